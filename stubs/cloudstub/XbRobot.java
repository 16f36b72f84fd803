// Stands in for the Xiaobai robot beside the phone: it reads the QR code on the phone's screen and, when the code holds
// its Wi-Fi and a house, joins that Wi-Fi and reports to the cloud with its serial number (POST xb/scanned).
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The robot is the seed's first one (regWay 9) of no house; it is in reach of the Wi-Fi network given. Each code it
 * reads is taken once: an empty password, another network or no house in it is not joined.
 */
public final class XbRobot {
    private final String cloudUrl;
    private final String wifi;
    private final String sn;
    private String lastCode = "";

    public XbRobot(String cloudUrl, String wifi, File seed) throws IOException {
        this.cloudUrl = cloudUrl;
        this.wifi = wifi;
        JsonArray terminals = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("terminals");
        String found = "";
        for (JsonElement e : terminals) {
            JsonObject t = e.getAsJsonObject();
            if (found.isEmpty() && "9".equals(CloudApi.s(t, "regWay")) && CloudApi.s(t, "homeID").isEmpty()) found = CloudApi.s(t, "thinkID");
        }
        sn = found;
    }

    /** The robot's camera sees the screen (ARGB pixels, row by row); true if it read a new code and reported to the cloud. */
    public boolean see(int width, int height, int[] argb) {
        String text;
        try {
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, argb)))).getText();
        } catch (ReaderException noCode) {
            return false;
        }
        if (text.equals(lastCode) || sn.isEmpty()) return false;
        lastCode = text;
        JsonObject code;
        try {
            code = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException notJson) {
            return false;
        }
        JsonObject data = code.has("data") && code.get("data").isJsonObject() ? code.getAsJsonObject("data") : new JsonObject();
        if (!wifi.equals(CloudApi.s(code, "ssid")) || CloudApi.s(code, "psw").isEmpty() || CloudApi.s(data, "username").isEmpty()) return false;
        JsonObject report = new JsonObject();
        report.addProperty("username", CloudApi.s(data, "username"));
        report.addProperty("sn", sn);
        JsonObject body = new JsonObject();
        body.add("data", report);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(cloudUrl + "xb/scanned").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("cloudstub: robot " + sn + " read the code (Wi-Fi " + wifi + ", house " + CloudApi.s(data, "username") + ") and reported: " + answer);
            return true;
        } catch (IOException e) {
            System.out.println("cloudstub: robot " + sn + " could not report: " + e);
            return false;
        }
    }
}
