/*
 * Gives one shared instance whose doExit ends the app by killing its own process.
 */
package com.dratatec.ownengine;

import android.os.Process;

public class Helper {

    private static final Helper instance = new Helper();

    public static Helper getInstance() {
        return instance;
    }

    // Ends the game's process.
    public void doExit() {
        Process.killProcess(Process.myPid());
    }
}
