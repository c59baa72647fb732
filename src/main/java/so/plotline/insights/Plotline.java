/*
 * Holds the SDK's one shared state: settings, device attributes, user identity, the local database
 * and the set of attribute names already registered with the server. Attribute uploads made before
 * init are queued through addPreInitAttributes. init builds the helpers from the context and
 * settings, sets initialized, then starts an UploadAttributesTask for each queued object and
 * empties the queue. Both methods lock the same instance, so an addition cannot interleave with
 * the replay. The getters that read settings need init to have run first.
 */
package so.plotline.insights;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

import so.plotline.insights.Database.AttributeStore;
import so.plotline.insights.Database.PlotlineDatabase;
import so.plotline.insights.Database.UploadAttributesTask;
import so.plotline.insights.Helpers.IdentityManager;
import so.plotline.insights.Models.DefaultAttributes;

public class Plotline {
    private static final Plotline instance = new Plotline();
    private final List<JSONObject> preInitAttributes = new ArrayList<>();
    /**
     * A synchronized wrapper, so concurrent adds and lookups are serialised; iterating over it
     * still needs the set's own lock.
     */
    private final Set<String> attributes = Collections.synchronizedSet(new HashSet<String>());
    /**
     * volatile, so a thread calling getInitialized sees the flag set by init without taking the
     * lock.
     */
    private volatile boolean initialized;
    private JSONObject settings;
    private DefaultAttributes defaultAttributes;
    private IdentityManager identityManager;
    private PlotlineDatabase db;

    public static Plotline getInstance(){ return instance; }

    public synchronized void init(Context context, JSONObject settings){
        this.settings = settings;
        defaultAttributes = new DefaultAttributes(context);
        identityManager = new IdentityManager(settings.optString("userId"));
        db = new PlotlineDatabase(context);
        initialized = true;
        for (JSONObject attributes : preInitAttributes)
            new UploadAttributesTask(attributes).execute();
        preInitAttributes.clear();
    }

    public boolean getInitialized(){ return initialized; }
    public synchronized void addPreInitAttributes(JSONObject attributes){ preInitAttributes.add(attributes); }
    public DefaultAttributes getDefaultAttributes(){ return defaultAttributes; }
    public String getLocale(){ return Locale.getDefault().toString(); }
    public IdentityManager getIdentityManager(){ return identityManager; }
    public Set<String> getAttributes(){ return attributes; }
    /**
     * Defaults apply when a key is absent: registration events on, metric type ALL, and an empty
     * endpoint string.
     */
    public boolean shouldRegisterAttributesEvents(){ return settings.optBoolean("registerAttributesEvents", true); }
    public PlotlineDatabase getDb(){ return db; }
    public String getMetricEventsType(){ return settings.optString("metricEventsType", "ALL"); }
    public Set<String> getStoredAttributes(){ return AttributeStore.attributes.keySet(); }
    public String getEndpoint(){ return settings.optString("endpoint"); }
}
