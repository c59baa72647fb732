/*
 * Records a set of user attributes and syncs them on a background thread. Before the SDK is
 * initialized, the attributes are only handed to the Plotline instance as pre-init attributes.
 * After that, the task registers keys the instance does not know yet and writes each key/value
 * pair to the local attribute database. It then submits an "$identify" event carrying either every
 * attribute or only the selected ones. The constructor runs on the calling thread, before
 * doInBackground.
 */
package so.plotline.insights.Database;

import android.os.AsyncTask;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import so.plotline.insights.Helpers.AttributeProcessor;
import so.plotline.insights.Helpers.DebugHelper;
import so.plotline.insights.Models.AttributeEvent;
import so.plotline.insights.Network.AttributeSyncClient;
import so.plotline.insights.Plotline;
import so.plotline.insights.Tasks.TaskDispatcher;

public class UploadAttributesTask extends AsyncTask<Void, Void, Void>{
    public final JSONObject attributes;
    public UploadAttributesTask(JSONObject attributes){
        super();
        // The field keeps the result of AttributeProcessor.process, while AttributeStore.save on
        // the next line gets the argument as it was passed in.
        this.attributes = AttributeProcessor.process(attributes);
        AttributeStore.save(attributes);
    }

    @Override
    public Void doInBackground(Void... voids) {
        // Before initialization, nothing is registered, written to the database or sent.
        if(!Plotline.getInstance().getInitialized()){
            // register the attributes as pre init and return
            Plotline.getInstance().addPreInitAttributes(attributes);
            return null;

        }

        Plotline p = Plotline.getInstance();

        // an empty attribute set is filled with the default device attributes
        if(attributes != null && attributes.length() == 0){
            try {
                attributes.put("os", p.getDefaultAttributes().getOs());
                attributes.put("deviceModel", p.getDefaultAttributes().getDeviceModel());
                attributes.put("deviceManufacturer", p.getDefaultAttributes().getDeviceManufacturer());
                attributes.put("appVersionCode", p.getDefaultAttributes().getAppVersionCode());
                attributes.put("appVersion", p.getDefaultAttributes().getAppVersion());
                attributes.put("androidVersion", p.getDefaultAttributes().getAndroidVersion());
                attributes.put("sdkVersion", p.getDefaultAttributes().getSdkVersion());
                attributes.put("locale", p.getLocale());
                attributes.put("userId", p.getIdentityManager().getUserId());

            } catch (JSONException e) {
                // If one put throws, the keys after it in this block are not added, and the task
                // goes on with the keys already added.
                e.printStackTrace();
            }
        }


        // Collects the keys missing from p.getAttributes(); for example, attributes {plan, city}
        // with known keys [plan] give [city].
        JSONArray newAttrs = new JSONArray();
        Iterator<String> attributeKeys = attributes.keys();
        while (attributeKeys.hasNext()){
            String key = attributeKeys.next();
            if(!p.getAttributes().contains(key))
                newAttrs.put(key);
        }
        // Registration happens only when it is enabled and at least one key is new.
        if(p.shouldRegisterAttributesEvents() && newAttrs.length() > 0) {
            AttributeSyncClient.registerAttributes(newAttrs);
        }

        // Without a database the task ends here, so no record is written and no $identify event is
        // submitted.
        if(p.getDb() == null){
            return null;
        }else{
            try {
                AttributeDatabase adb = p.getDb().attributeDatabase();
                Iterator<String> keys = attributes.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Upsert: a key with no record is inserted, and an existing one has its value
                    // replaced. A value that getString rejects is logged and that key is skipped.
                    if (adb.find(key) == null) {
                        AttributeRecord attRecord = new AttributeRecord();
                        attRecord.key = key;
                        try {
                            attRecord.value = attributes.getString(key);
                            adb.insert(attRecord);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }else{
                        try {
                            adb.update(key, attributes.getString(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // "ALL" sends every attribute. "SELECTED" sends only keys in getStoredAttributes,
                // so attributes {plan, city} with stored [plan] send {plan}. Any other type sends
                // nothing.
                String eventsType = Plotline.getInstance().getMetricEventsType();
                if(eventsType.equals("ALL")){
                    DebugHelper.log("Uploading Attributes" + attributes);
                    AttributeEvent event = new AttributeEvent("$identify",attributes);
                    TaskDispatcher.submit(event);
                }else if(eventsType.equals("SELECTED") && !Plotline.getInstance().getStoredAttributes().isEmpty()){
                    JSONObject filteredAttributes = new JSONObject();
                    Iterator<String> keysToFilter = attributes.keys();
                    while (keysToFilter.hasNext()) {
                        String nextKey = keysToFilter.next();
                        if (Plotline.getInstance().getStoredAttributes().contains(nextKey))
                            filteredAttributes.put(nextKey, attributes.getString(nextKey));
                    }
                    // No event is sent when none of the keys are selected.
                    if(filteredAttributes.length() > 0) {
                        AttributeEvent event = new AttributeEvent("$identify", filteredAttributes);
                        TaskDispatcher.submit(event);
                    }

                }


            }catch (Exception e){
                // Any exception here ends the task, and records already written stay in the
                // database.
                e.printStackTrace();
                return null;
            }


        }
        return null;
    }
}
