/*
 * Base class for the Robolectric tests. Before each test it clears static state (the GameHelper
 * instance, DBHelper.instance and SDKMethods.idUser), starts a new GameServer on a free local
 * port, points both Connect.host fields at it, makes AsyncTask work run inline, and then launches
 * MainActivity into game. After the test it stops the server. The static helpers wrap Robolectric
 * shadows to start activities, take started intents, click and idle, and read toasts, logs and
 * visibility. lastRequest reads the decrypted JSON of the latest request.
 */
package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dratatec.ownconnectsdk.DBHelper;
import com.dratatec.ownconnectsdk.SDKMethods;
import com.solrato.outfitofyourday.GameHelper;
import com.solrato.outfitofyourday.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import stubs.GameServer;

// Each test starts the game as its users do (MainActivity, which starts the engine's bridges), with the
// game server stand-in answering on 127.0.0.1 and both Connect.host settings pointing at it.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * A new server for each test, so requests holds only this test's POSTs.
     */
    protected GameServer server;
    protected MainActivity game;

    @Before
    public void launchGame() throws IOException {
        // Cleared before the launch; otherwise MainActivity takes its second-launch path and
        // finishes.
        ReflectionHelpers.setStaticField(GameHelper.class, "ourInstance", null);
        DBHelper.instance = null;
        SDKMethods.idUser = -1;
        server = new GameServer();
        com.solrato.outfitofyourday.Connect.host = server.url();
        com.dratatec.ownconnectsdk.Connect.host = server.url();
        // requests run in the calling thread; their results arrive when the main looper idles
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Launched last, so it already sees the server URL and the inline executor.
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.close();
    }

    protected static String hidden(int[] values, int[] shifts) {
        return SDKMethods.deobfuscate(values, shifts);
    }

    protected static void idle() {
        // Runs everything posted to the main looper, including AsyncTask results delivered there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Intent started(Activity activity) {
        // Each call takes the next started intent from the queue, so the order of calls matters.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click applies posted work and request results before any assertion.
        idle();
    }

    /**
     * Sets the text directly, without key events.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static String toast() {
        // Only the latest toast, or null when none was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static boolean logged(String tag, String text) {
        // A substring match over every entry for the tag, including entries from earlier in the
        // same test.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    protected String lastRequest() {
        // Throws if no request has been recorded yet.
        return server.requests.get(server.requests.size() - 1).json;
    }

    // the account settings file that the SDK and its screens share
    protected SharedPreferences accountPrefs() {
        return game.getSharedPreferences(hidden(new int[] {-1175493536, 498522656, -563096041, -714413165, 46839289, -1726800825, 1079613890, 1553307564, -1293122835, 924529132}, new int[] {23, 6, 4, 3, 17, 22, 2, 22, 23, 11}), Context.MODE_PRIVATE);
    }
}
