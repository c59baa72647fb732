/*
 * Returns a deep copy of a JSONObject by serialising and reparsing it, or null if that throws.
 */
package so.plotline.insights.Helpers;

import org.json.JSONObject;

public class AttributeProcessor {
    public static JSONObject process(JSONObject attributes){
        try {
            return new JSONObject(attributes.toString());
        } catch (Exception e) {
            return null;
        }
    }
}
