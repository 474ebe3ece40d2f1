/*
 * Gson-mapped response body that parses the devices array into LoginDevice objects.
 */
package fennovio.optional.union;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceListResponse {
    @SerializedName("devices")
    public List<LoginDevice> devices;
}
