package app.gateway;

import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

import java.util.List;

/**
 * Gson type of a scan answer's device list.
 */
public class ScanListTypeToken extends TypeToken<List<GatewayScanDevice>> {

    public ScanListTypeToken(ScanResultTask task) {
    }
}
