package fennovio.optional.union;

import org.json.JSONObject;

/**
 * The page's "gallery" bridge call: open images in the gallery. The module serving it overrides
 * gallery.
 */
public abstract class BaseGalleryBridge {

    @BridgeMethod(name = "gallery")
    public abstract BridgeResult gallery(@ParamMarker BridgeHost host, @BridgeParam(name = "__all_params__") JSONObject jsonObject);
}
