/*
 * On creation it hands itself to the asset loader and the connect wrapper. It then answers the
 * engine's queries for screen size and handles requests to go immersive or to quit.
 */
package com.dratatec.ownengine;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.dratatec.ownengine.io.AssetsLoader;
import com.dratatec.ownengine.sdk.ownconnectsdk.OwnConWrapper;

// The engine's base activity: screen size, immersive mode, exit, and the Java bridges the engine calls.
public class OwnActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both run after super.onCreate, so subclasses that call super first find them ready.
        AssetsLoader.Initialize(this);
        OwnConWrapper.Initialize(this);
    }

    public int getWidthScreen() {
        return getMetrics().widthPixels;
    }

    public int getHeightScreen() {
        return getMetrics().heightPixels;
    }

    /**
     * Fills a new DisplayMetrics on every call, so the size reflects the display as it is at that
     * moment.
     */
    private DisplayMetrics getMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public void setImmersive() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Kills the process at once, so lifecycle callbacks such as onDestroy do not run.
     */
    public void exitGame() {
        Helper.getInstance().doExit();
    }
}
