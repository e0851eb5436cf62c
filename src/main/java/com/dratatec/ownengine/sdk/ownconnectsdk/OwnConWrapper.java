/*
 * Connects the game engine's native code to the account SDK. The constructor registers this object
 * as the SDK's account, login, in-app purchase and report listener. Request methods forward to the
 * SDK, and the SDK answers through the callbacks below. Login, player-name and user-code results
 * are turned into strings and passed to native methods, while purchase and report results are only
 * logged. SDKMethods.idUser is shared state, where -1 means no logged-in user.
 */
package com.dratatec.ownengine.sdk.ownconnectsdk;

import android.util.Log;

import androidx.annotation.Keep;

import com.dratatec.ownconnectsdk.IAPListener;
import com.dratatec.ownconnectsdk.ReportListener;
import com.dratatec.ownconnectsdk.SDKMethods;
import com.dratatec.ownengine.OwnActivity;

import org.json.JSONArray;

@Keep
public class OwnConWrapper implements IAPListener, ReportListener {

    /**
     * Null until Initialize runs, and getInstance returns it unchecked.
     */
    public static OwnConWrapper Instance;

    public OwnConWrapper(OwnActivity activity)
    {
        // SDKMethods.Instance must be assigned first, since the next lines read it through
        // getInstance(); each call replaces any earlier SDK object.
        SDKMethods.Instance = new SDKMethods(activity);
        SDKMethods.getInstance().accountWrapper = this;
        SDKMethods.getInstance().loginWrapper = this;
        SDKMethods.getInstance().iapListener = this;
        SDKMethods.getInstance().reportListener = this;
    }

    /**
     * Must run before getInstance is used. Calling it again replaces both this wrapper and the SDK
     * object.
     */
    public static void Initialize(OwnActivity activity)
    {
        Instance = new OwnConWrapper(activity);
    }

    public static OwnConWrapper getInstance() {
        return Instance;
    }

    public void openLogin(String email, String pass, String userCode,boolean isNew) {
        SDKMethods.getInstance().login(email,pass,userCode,isNew);
    }
    /**
     * With idUser at -1 no user id is known yet, so the overload without an id is used.
     */
    public void tryGetUserCode(String email) {
        if (SDKMethods.idUser == -1){
            SDKMethods.getInstance().getUserCode(email);
        }else{
            SDKMethods.getInstance().getUserCode(email,SDKMethods.idUser);
        }
    }

    public void setPlayerName(String email,String userCode, String playerName) {
        SDKMethods.getInstance().setPlayerName(email,userCode,playerName);
    }

    public  boolean isLogin()
    {
        return SDKMethods.idUser != -1;
    }

    // Callbacks implemented on the native side of the engine.
    public native void onSuccessLogin(String login);

    public native void onFailedLogin(String message);

    public native void onSuccessSetName(String message);

    public native void onFailedSetName(String message);

    public native void onSuccessUserCode(String message);

    public native void onFailedUserCode(String code);

    public void isLoginSuccess(JSONArray result) {
        Log.d("LOGIN","SUCCESS");
        onSuccessLogin(result.toString());
    }

    public void isLoginFailed(String result) {
        onFailedLogin(result);
    }

    public void print() {
    }

    /**
     * Banned, not-activated and register outcomes are ignored, so nothing reaches the native side
     * for them.
     */
    public void isLoginBanned(JSONArray jsonString) {
    }

    public void isLoginNotActivated(JSONArray jsonString) {
    }

    public void isRegisterFailed(String result) {
    }

    public void isRegisterSuccess(JSONArray result) {
    }

    /**
     * Packs both strings into one JSON array, so result "x" and message "y" become ["x","y"].
     */
    public void isSetPlayerNameFailed(String result,String message) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(result);
        jsonArray.put(message);
        onFailedSetName(jsonArray.toString());
    }

    public void isSetPlayerNameSuccess(JSONArray json) {
        onSuccessSetName(json.toString());
    }

    public void isGetUserCodeFailed(String error) {
        onFailedUserCode(error);
    }

    public void isupdateUserCodeFailed(String result, String error) {

    }
    public void isupdateUserCodeSuccess(JSONArray result) {

    }

    public void getUserCodeSuccess(String json) {
        onSuccessUserCode(json);
    }

    /**
     * A failed user-code check reaches the native side as a login failure.
     */
    public void isCheckUserCodeFailed(String error) {
        onFailedLogin(error);
    }

    /**
     * Purchase and report outcomes are only logged and never forwarded to native code.
     */
    public void isSendIAPFailed(String result) {
        Log.d("IAP", "FAILED " + result);
    }

    public void isSendIAPSuccess(JSONArray result) {
        Log.d("IAP", "SUCCESS " + result);
    }

    public void isSendReportFailed(String result) {
        Log.d("REPORT", "FAILED " + result);
    }

    public void isSendReportSuccess(JSONArray result) {
        Log.d("REPORT", "SUCCESS " + result);
    }

}
