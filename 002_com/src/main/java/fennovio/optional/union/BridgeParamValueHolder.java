/*
 * Carries one parameter's data: an int type plus an optional class, name, value and flag. All five
 * are fixed at construction because there are no setters. The one-argument constructor sets only
 * the type, leaving clazz, name and value null and flag false.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

public class BridgeParamValueHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int type;
    private Class<?> clazz;
    private String name;
    private Object value;
    private boolean flag;


    public BridgeParamValueHolder(int type) {
        this.type = type;
    }

    public BridgeParamValueHolder(int type, Class<?> clazz, String name, Object value, boolean flag) {
        this.type = type;
        this.clazz = clazz;
        this.name = name;
        this.value = value;
        this.flag = flag;
    }
    public int getType(){
       return type;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public boolean getFlag() {
        return flag;
    }
}
