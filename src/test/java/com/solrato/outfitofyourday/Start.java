package com.solrato.outfitofyourday;

import com.dratatec.ownengine.OwnGameController;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubs.GameServer;

/**
 * Starts the game here: MainActivity launched under Robolectric, its Android host, with the native
 * stand-ins loaded and the game server stand-in running; prints what the launch did.
 * Not part of the test suite: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        try (GameServer server = new GameServer()) {
            Connect.host = server.url();
            com.dratatec.ownconnectsdk.Connect.host = server.url();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            System.out.println("screen " + activity.getWidthScreen() + " x " + activity.getHeightScreen()
                    + ", canvas 768 x " + OwnGameController.Instance.gethCanvas());
            ShadowLog.getLogsForTag("Analytics").forEach(event -> System.out.println("analytics " + event.msg));
            System.out.println("soft-key height " + GameHelper.getInstance().getSoftButtonsBarHeight());
            System.out.println("game server stand-in at " + server.url());
        }
    }
}
