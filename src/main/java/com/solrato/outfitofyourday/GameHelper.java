/*
 * Keeps one process-wide instance wrapping the activity passed to initialize. getInstance returns
 * null until initialize runs, and MainActivity uses that null to tell a first creation from a
 * repeat. sendResult sets the result code, finishes the activity, then calls Helper's doExit.
 */
package com.solrato.outfitofyourday;

import android.app.Activity;

import com.dratatec.ownengine.Helper;

import java.util.Locale;

public class GameHelper {
    private static GameHelper ourInstance;

    public static GameHelper getInstance() {
        return ourInstance;
    }

    public static void initialize(Activity activity) {
        ourInstance = new GameHelper(activity);
    }

    private Activity activity;

    private GameHelper(Activity activity) {
        this.activity = activity;
    }

    public void sendResult(int results){
        System.out.println("PRINT RESULT JAVA "+results);
        activity.setResult(results);
        activity.finish();
        Helper.getInstance().doExit();
    }

    /**
     * Casts to MainActivity, so initialize must have received one, or this throws
     * ClassCastException.
     */
    public int getSoftButtonsBarHeight(){
        return ((MainActivity)activity).getSoftKeyHeight();
    }

    public boolean isIndonesia() {
        boolean hasil = Locale.getDefault().getLanguage().equals(new Locale("id").getLanguage());
        System.out.println("PRINT RES INDONESIA "+hasil);
        return hasil;
    }
}
