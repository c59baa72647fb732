/*
 * Keeps a process-wide, in-memory map of attribute names to their latest JSON values. save copies
 * in every top-level key of a JSONObject, replacing earlier values.
 */
package so.plotline.insights.Database;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AttributeStore {
    public static final Map<String, Object> attributes = new ConcurrentHashMap<>();

    public static void save(JSONObject json){
        Iterator<String> keys = json.keys();
        while (keys.hasNext()){
            String key = keys.next();
            attributes.put(key, json.opt(key));
        }
    }
}
