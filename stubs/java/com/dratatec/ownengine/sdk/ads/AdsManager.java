/* Stand-in (stubs/): the engine's ads service wrapper. Ads can't run here; it only notes the app id. */
package com.dratatec.ownengine.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class AdsManager {

    public static void Initialize(Activity activity, Object listener, String appId) {
        Log.i("AdsManager", "initialized for " + appId);
    }
}
