/* Stand-in (stubs/): the engine's analytics service wrapper. Events are logged under the tag "Analytics". */
package com.dratatec.ownengine.sdk.analytics;

import android.app.Activity;
import android.util.Log;

public class AnalyticsManager {

    private static AnalyticsManager instance;

    public static void Initialize(Activity activity) {
        instance = new AnalyticsManager();
    }

    public static AnalyticsManager getInstance() {
        return instance;
    }

    public void sendEvent(String name, String value) {
        Log.i("Analytics", name + " = " + value);
    }
}
