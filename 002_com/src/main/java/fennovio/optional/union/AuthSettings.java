/*
 * Mutable settings bean holding a name, a visibility string, and lists of granted and requested
 * scopes.
 */
package fennovio.optional.union;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.List;

public class AuthSettings {
    private String name;
    /**
     * Defaults to "public"; the name and both scope lists start as null until their setters run.
     */
    private String visibility = "public";
    private List<String> grantedScopes = null;
    private List<String> requestedScopes = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public List<String> getGrantedScopes() {
        return grantedScopes;
    }

    public void setGrantedScopes(List<String> grantedScopes) {
        // The incoming list is passed through ZeusTransformUtils.wrapperContextForParams and
        // whatever that returns is stored; the getter hands back that same reference.
        grantedScopes = (List<String>) ZeusTransformUtils.wrapperContextForParams(grantedScopes, List.class, "jaldalix.plugin.union");
        this.grantedScopes = grantedScopes;
    }

    public List<String> getRequestedScopes() {
        return requestedScopes;
    }

    public void setRequestedScopes(List<String> requestedScopes) {
        requestedScopes = (List<String>) ZeusTransformUtils.wrapperContextForParams(requestedScopes, List.class, "jaldalix.plugin.union");
        this.requestedScopes = requestedScopes;
    }
}
