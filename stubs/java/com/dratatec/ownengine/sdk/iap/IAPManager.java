/* Stand-in (stubs/): the engine's in-app billing wrapper. No billing service here: nothing is ever bought. */
package com.dratatec.ownengine.sdk.iap;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class IAPManager {

    private static IAPManager instance;

    // spelled as its caller spells it
    public static void Initialzie(Activity activity, String packageName) {
        instance = new IAPManager();
    }

    public static IAPManager getInstance() {
        return instance;
    }

    public void onResultIAP(int requestCode, int resultCode, Intent data) {
        Log.i("IAPManager", "request " + requestCode + ": nothing bought");
    }
}
