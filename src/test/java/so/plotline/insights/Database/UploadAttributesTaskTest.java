/*
 * Checks, under Robolectric against a local mock server, that an attribute upload made before init
 * is held and replayed once init runs. It also checks that a later upload overwrites stored values
 * and adds new ones. It then expects four POSTs in any order: the names to register and an
 * $identify event for each upload.
 */
package so.plotline.insights.Database;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import so.plotline.insights.Plotline;

@RunWith(RobolectricTestRunner.class)
public class UploadAttributesTaskTest {
    @Test
    public void attributesBeforeInitAreReplayedAndLaterOnesUpserted() throws Exception {
        MockWebServer backend = new MockWebServer();
        ((QueueDispatcher) backend.getDispatcher()).setFailFast(new MockResponse());
        new UploadAttributesTask(new JSONObject("{\"plan\":\"pro\",\"seats\":1}")).execute().get();
        Plotline.getInstance().init(RuntimeEnvironment.getApplication(), new JSONObject()
                .put("endpoint", "http://127.0.0.1:" + backend.getPort()).put("metricEventsType", "ALL"));
        new UploadAttributesTask(new JSONObject("{\"seats\":3,\"team\":true}")).execute().get();

        AttributeDatabase adb = Plotline.getInstance().getDb().attributeDatabase();
        assertEquals("pro", adb.find("plan").value);
        // seats was first stored from 1 and now reads "3", so the second upload overwrote the row;
        // values are kept as text.
        assertEquals("3", adb.find("seats").value);
        Set<String> posts = new HashSet<>();
        // Four requests, because the second names list holds only team: plan and seats were
        // registered after the first post.
        for (int i = 0; i < 4; i++) {
            RecordedRequest request = backend.takeRequest(2, TimeUnit.SECONDS);
            posts.add(request.getPath() + " " + request.getBody().readUtf8());
        }
        assertEquals(new HashSet<>(Arrays.asList("/attributes [\"plan\",\"seats\"]", "/attributes [\"team\"]",
                "/events {\"event\":\"$identify\",\"attributes\":{\"plan\":\"pro\",\"seats\":1}}",
                "/events {\"event\":\"$identify\",\"attributes\":{\"seats\":3,\"team\":true}}")), posts);
    }
}
