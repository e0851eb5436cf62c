package com.dratatec.ownengine.sound;

import android.app.Activity;
import android.content.res.AssetManager;

// Background music: keeps what it needs to open the packed music assets.
public class OwnBGMPlayer {

    private static AssetManager assetManager;
    private static Activity activity;

    public static void initialize(AssetManager assets, Activity owner) {
        assetManager = assets;
        activity = owner;
    }
}
