// Stand-in for the Bugtags bug-reporting SDK (com.bugtags.library.Bugtags), which no registry here
// serves. Nothing is sent anywhere: feedback is written to the log with the user data set before.
package com.bugtags.library;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Bugtags {

    private static final String TAG = "Bugtags";
    private static final Map<String, String> USER_DATA = new LinkedHashMap<>();

    private Bugtags() {
    }

    /**
     * Attaches a key/value pair to the feedback sent after it.
     */
    public static synchronized void setUserData(String key, String value) {
        USER_DATA.put(key, value);
    }

    /**
     * Logs the feedback text with the user data (the stand-in has no service to send it to).
     */
    public static synchronized void sendFeedback(String content) {
        Log.i(TAG, "feedback " + USER_DATA + ": " + content);
    }
}
