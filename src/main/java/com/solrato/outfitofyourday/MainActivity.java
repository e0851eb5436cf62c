/*
 * Game activity that loads three native libraries when the class loads. On its first creation it
 * sets up GameHelper, the game, ads, analytics, sign-in and purchase managers. Any later creation
 * while GameHelper is set finishes at once instead. It stores the navigation bar height in canvas
 * units for GameHelper, and forwards activity results to the purchase and sign-in managers and
 * back presses to native code.
 */
package com.solrato.outfitofyourday;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.dratatec.ownengine.OwnActivity;
import com.dratatec.ownengine.OwnGameController;
import com.dratatec.ownengine.sdk.ads.AdsManager;
import com.dratatec.ownengine.sdk.analytics.AnalyticsManager;
import com.dratatec.ownengine.sdk.iap.IAPManager;
import com.dratatec.ownengine.sdk.playservice.PlayServiceManager;

public class MainActivity extends OwnActivity{

    static {
        System.loadLibrary("ownengine");
        System.loadLibrary("ownlibxml");
        System.loadLibrary("native-lib");
    }

    public native void backPressed();

    private int softKeyHeight =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (GameHelper.getInstance()==null){
            // A builder with no detection or penalties set, so VM-level StrictMode checks are
            // reset to none.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            GameHelper.initialize(this);

            // Width is fixed at 768 units and height follows the screen's aspect ratio; a
            // 1080x1920 screen gives 768*1920/1080 = 1365 after integer division, with
            // multiplication done first to keep precision.
            MainGame game = new MainGame(this,768,(768*getHeightScreen())/getWidthScreen());
            AdsManager.Initialize(this,null,getResources().getString(R.string.admob_app_id));
            AnalyticsManager.Initialize(this);
            Connect.setContext(this);

            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();
            PlayServiceManager.Initialize(this, gso);

            IAPManager.Initialzie(this, "com.solrato.outfitofyourday");

            AnalyticsManager.getInstance().sendEvent("opened_normal", "normal");

            softKeyHeight = getNavigationBarHeight(this);
            System.out.println("PRINT HEIGHT SOFTBUTTON222 "+getNavigationBarHeight(this));

            // A "Message" extra containing the marker text is split on '#'. Element 1 names the
            // launch source for analytics, and element 2, when exactly three parts exist, becomes
            // the language passed to the game; otherwise "en" is used.
            if (getIntent().getExtras()==null){
                AnalyticsManager.getInstance().sendEvent("opened_normal", "normal");
            }else{
                String message = getIntent().getExtras().getString("Message");
                if(message!=null && message.contains("DrataTec")){
                    String[] pesan = message.split("#");
                    if (pesan.length > 1)
                        AnalyticsManager.getInstance().sendEvent("opened_by_"+pesan[1], pesan[1]);
                    game.setCallDibukaDariluar((pesan.length==3)?pesan[2]:"en");
                }
            }
        }else{
            // A repeat creation reports RESULT_OK and closes rather than building a second game.
            setResult(RESULT_OK);
            finish();
            exitGame();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IAPManager.getInstance().onResultIAP(requestCode,resultCode,data);
        PlayServiceManager.getInstance().handleOnActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back behaviour of finishing the activity does not
        // run; native code decides instead.
        backPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is reapplied each time the window regains focus.
        if (hasFocus)
            setImmersive();
    }

    public int getSoftKeyHeight(){
        return softKeyHeight;
    }

    private int getSoftButtonsBarHeight() {
        // getRealMetrics is only available with API 17 and +
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight)
                return realHeight - usableHeight;
            else
                return 0;
        }
        return 0;
    }

    /**
     * Without a permanent menu key, reads the platform navigation_bar_height dimension and scales
     * it from screen pixels to canvas units. For example, 144 px on a 1920 px screen with a
     * 1365-unit canvas gives 0.075*1365 = 102 after truncation. Returns 0 when a menu key exists
     * or the resource id is 0.
     */
    private int getNavigationBarHeight(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        System.out.println("PRINT HASMENUKEY "+hasMenuKey);
        if(!hasMenuKey)
        {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");
            if (resourceId > 0) {
                return (int) ((1.0f*resources.getDimensionPixelSize(resourceId)/getHeightScreen())*OwnGameController.Instance.gethCanvas());
            }
        }
        return 0;
    }

}
