/*
 * Posts JSON bodies to paths under the endpoint configured in Plotline and reports whether the
 * server answered 200. registerAttributes sends a list of attribute names to /attributes. Only on
 * success does it add each name to Plotline's set of registered attributes, so names from a failed
 * post stay unregistered.
 */
package so.plotline.insights.Network;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

import so.plotline.insights.Plotline;

public class AttributeSyncClient {
    public static void registerAttributes(JSONArray names){
        if (post("/attributes", names.toString()))
            for (int i = 0; i < names.length(); i++)
                Plotline.getInstance().getAttributes().add(names.optString(i));
    }

    public static boolean post(String path, String body){
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Plotline.getInstance().getEndpoint() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Only exactly 200 counts as success; other 2xx codes and any IOException both give
            // false, so callers get a boolean and never an exception.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            return false;
        }
    }
}
