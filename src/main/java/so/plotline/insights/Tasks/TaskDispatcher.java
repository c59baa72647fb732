/*
 * Runs each event post to /events one at a time on a single background thread, in submission
 * order, and ignores whether the post succeeded.
 */
package so.plotline.insights.Tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import so.plotline.insights.Models.AttributeEvent;
import so.plotline.insights.Network.AttributeSyncClient;

public class TaskDispatcher {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void submit(final AttributeEvent event){
        executor.execute(() -> AttributeSyncClient.post("/events", event.toString()));
    }
}
