/*
 * A JSON object holding an event name under "event" and its attribute object under "attributes".
 */
package so.plotline.insights.Models;

import org.json.JSONException;
import org.json.JSONObject;

public class AttributeEvent extends JSONObject {
    public AttributeEvent(String name, JSONObject attributes) throws JSONException {
        put("event", name);
        put("attributes", attributes);
    }
}
