/*
 * Writes debug-level messages to the Android log under one fixed tag.
 */
package so.plotline.insights.Helpers;

import android.util.Log;

public class DebugHelper {
    public static void log(String message){ Log.d("Plotline", message); }
}
