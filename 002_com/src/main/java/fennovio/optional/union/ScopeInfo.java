// A bridge scope rule BridgeSettings keeps per key: a page pattern, its group, and the bridge methods it is granted (included) and refused (excluded).
package fennovio.optional.union;

import java.util.List;

public class ScopeInfo {
    private String name;
    private String visibility;
    private List<String> grantedScopes;
    private List<String> requestedScopes;

    public String getName() {
        return name;
    }

    public String getVisibility() {
        return visibility;
    }

    public List<String> getGrantedScopes() {
        return grantedScopes;
    }

    public List<String> getRequestedScopes() {
        return requestedScopes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public void setGrantedScopes(List<String> grantedScopes) {
        this.grantedScopes = grantedScopes;
    }

    public void setRequestedScopes(List<String> requestedScopes) {
        this.requestedScopes = requestedScopes;
    }
}
