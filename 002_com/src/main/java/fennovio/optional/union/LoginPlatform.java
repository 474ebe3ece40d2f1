/*
 * Lists the four login platforms. Each one's server value is fixed by the constructor, while tag,
 * label and order are mutable. Because an enum constant is a single shared instance, a setter call
 * changes that platform for the whole process. The values equal the PlatformNames constants.
 */
package fennovio.optional.union;

public enum LoginPlatform {
    Toutiao("toutiao_v2"),
    Aweme("aweme_v2"),
    Mobile("mobile"),
    Device("guest");

    private String tag;
    private String label;
    private String value;
    private int order;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTag() {
        return tag;
    }

    public String getValue() {
        return value;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    LoginPlatform(String value) {
        this.value = value;
    }
}
