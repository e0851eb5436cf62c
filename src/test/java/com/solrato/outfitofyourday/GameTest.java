/*
 * Tests MainActivity as AppTest launches it: the engine controller and its canvas, analytics
 * events for launches with a "Message" extra, a second launch that finishes at once, back, focus
 * and activity results reaching the engine wrappers, GameHelper's result and language checks, and
 * Connect.getListAds reading server answers. launchWith clears GameHelper's static instance before
 * building another MainActivity. Without that reset, as secondLaunchEndsWithResultOk shows, the
 * new activity would finish straight away.
 */
package com.solrato.outfitofyourday;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.view.View;

import com.dratatec.ownengine.OwnGameController;
import com.dratatec.ownengine.io.AssetsLoader;
import com.dratatec.ownengine.sdk.ownconnectsdk.OwnConWrapper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import support.AppTest;

public class GameTest extends AppTest {

    private MainActivity launchWith(String message) {
        ReflectionHelpers.setStaticField(GameHelper.class, "ourInstance", null);
        Intent intent = new Intent(game, MainActivity.class).putExtra("Message", message);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void firstLaunchSetsUpTheGame() {
        // The canvas is 768 wide and scaled in height by the screen ratio, with integer division:
        // 1080 x 1920 gives 768 * 1920 / 1080 = 1365.
        assertEquals(768 * game.getHeightScreen() / game.getWidthScreen(), OwnGameController.Instance.gethCanvas());
        assertTrue(OwnGameController.Instance instanceof MainGame);
        assertTrue(logged("Analytics", "opened_normal"));
        assertNotNull(AssetsLoader.getInstance());
        assertNotNull(OwnConWrapper.getInstance());
        assertEquals(game.getSoftKeyHeight(), GameHelper.getInstance().getSoftButtonsBarHeight());
        assertFalse(game.isFinishing());
    }

    @Test
    public void launchFromOutsideNamesItsSource() {
        // The second '#'-separated field is the source named in the event.
        launchWith("DrataTec#promo#id");
        assertTrue(logged("Analytics", "opened_by_promo = promo"));
        // without a language the game is told "en"
        launchWith("DrataTec#newsletter");
        assertTrue(logged("Analytics", "opened_by_newsletter = newsletter"));
        // A message with no second field logs no opened_by event, and neither does one with
        // another prefix.
        launchWith("DrataTec");
        assertFalse(logged("Analytics", "opened_by_DrataTec"));
        launchWith("someone else");
        assertFalse(logged("Analytics", "opened_by_someone"));
    }

    @Test
    public void secondLaunchEndsWithResultOk() {
        // Built while the instance from launchGame still exists.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        // Besides finishing, it kills the process, which ShadowProcess records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backFocusAndResultsReachTheEngine() {
        game.onBackPressed();
        game.onWindowFocusChanged(true);
        // Gaining focus sets immersive sticky mode.
        assertTrue((game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        Intent buy = new Intent("buy");
        game.startActivityForResult(buy, 7);
        shadowOf(game).receiveResult(buy, Activity.RESULT_CANCELED, null);
        // Request code 7 is forwarded to both the billing and the sign-in result handlers.
        assertTrue(logged("IAPManager", "request 7"));
        assertTrue(logged("PlayServiceManager", "request 7"));
    }

    @Test
    public void gameHelperSendsResultAndKnowsTheLanguage() {
        // sendResult sets the result code, finishes the activity and kills the process.
        GameHelper.getInstance().sendResult(3);
        assertEquals(3, shadowOf(game).getResultCode());
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // isIndonesia follows the default Locale. The test ends by setting it to US so later code
        // is not left with id-ID.
        Locale.setDefault(new Locale("id", "ID"));
        assertTrue(GameHelper.getInstance().isIndonesia());
        Locale.setDefault(Locale.US);
        assertFalse(GameHelper.getInstance().isIndonesia());
    }

    @Test
    public void adsListGivesImageAndLinkPairs() throws Exception {
        server.reply("[1,[{\"image\":\"a.png\",\"link\":\"market://a\"},{\"image\":\"b.png\",\"link\":\"market://b\"}]]", false);
        // Three ads are asked for but two come back, so the pairs are padded with empty strings up
        // to 2 * nAds entries.
        assertArrayEquals(new String[] {"a.png", "market://a", "b.png", "market://b", "", ""}, Connect.getListAds("key-1", 3));
        JSONObject request = new JSONArray(lastRequest()).getJSONObject(0);
        assertEquals("key-1", request.getString("apikey"));
        assertEquals(3, request.getInt("nAds"));

        // an answer that is not JSON gives no ads, and not the last ones
        server.answer("<html>busy</html>");
        // Even asking for one ad gives one empty pair.
        assertArrayEquals(new String[] {"", ""}, Connect.getListAds("key-1", 1));

        // A failure answer also gives one empty pair.
        server.fail("exc");
        assertArrayEquals(new String[] {"", ""}, Connect.getListAds("key-1", 1));
        // no answer at all: the connection fails
        assertArrayEquals(new String[] {"", ""}, Connect.getListAds("key-1", 1));
    }
}
