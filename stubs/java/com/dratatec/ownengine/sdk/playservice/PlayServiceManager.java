/* Stand-in (stubs/): the engine's games sign-in wrapper. No sign-in service here: the player stays signed out. */
package com.dratatec.ownengine.sdk.playservice;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class PlayServiceManager {

    private static PlayServiceManager instance;

    public static void Initialize(Activity activity, GoogleSignInOptions options) {
        instance = new PlayServiceManager();
    }

    public static PlayServiceManager getInstance() {
        return instance;
    }

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("PlayServiceManager", "request " + requestCode + ": signed out");
    }
}
