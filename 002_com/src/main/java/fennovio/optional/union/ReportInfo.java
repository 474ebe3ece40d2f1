/*
 * Mutable pair of name and value strings with plain getters and setters and no validation; both
 * stay null until their setters run.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

public class ReportInfo {
    public static ChangeQuickRedirect patchRedirect;
    private String name;
    private String value;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
