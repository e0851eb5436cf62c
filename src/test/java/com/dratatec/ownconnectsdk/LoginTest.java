/*
 * Tests the login flow on a scripted server. It covers opening login from the engine with or
 * without a saved account or user code. It covers the login screen's field checks and its three
 * failure layouts, and the success screen's logout and back buttons. It also covers resending the
 * activation mail at most once in 24 hours, changing the email, and how server answers are read.
 */
package com.dratatec.ownconnectsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dratatec.ownengine.sdk.ownconnectsdk.OwnConWrapper;
import com.solrato.outfitofyourday.R;

import org.json.JSONArray;
import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import support.AppTest;

public class LoginTest extends AppTest {

    // the SDK's own names, through its own calls
    static final String EMAIL = hidden(new int[] {-1598159816, 1519975046, -60213592, -881294529, 1389530042, 210287158, -215181708}, new int[] {23, 3, 13, 10, 22, 13, 15});
    /**
     * USERNAME, PASSWORD and USER_ID are keys in accountPrefs; USERNAME is also a field of the
     * login request.
     */
    static final String USERNAME = hidden(new int[] {1327617974, 1784913295, -1933653314, -1141865578, -1941775250, -1809367869, 1370338622, 426975426}, new int[] {10, 11, 21, 3, 9, 1, 10, 22});
    static final String PASSWORD = hidden(new int[] {467229702, 1321457247, -353946348, -1554194686, -1407782976, 1100061675, -1907882434, 1693367961}, new int[] {6, 17, 12, 14, 9, 6, 21, 24});
    static final String USER_ID = hidden(new int[] {-890942173, 1797389267, -148195175, -1933264490, -443283896, -1435305433}, new int[] {5, 19, 15, 7, 18, 16});
    /**
     * NOT_ACTIVATED and BANNED arrive as the sixth element of an account; WRONG_LOGIN arrives as
     * the second element of a failed reply.
     */
    static final String NOT_ACTIVATED = hidden(new int[] {-1228887255, 389332138, 925332062, 1297900827}, new int[] {3, 15, 23, 9});
    static final String BANNED = hidden(new int[] {1710967929, 1540005285, -1984349295, 12930043}, new int[] {24, 2, 18, 18});
    static final String WRONG_LOGIN = hidden(new int[] {528459353, 379069139, 215502044, 1812565222}, new int[] {4, 20, 1, 6});
    /**
     * HIDE_REGISTER and EMAIL are extra keys on the intent that opens the login screen.
     */
    static final String HIDE_REGISTER = hidden(new int[] {234992316, -581436388, 1028353547, 2035096733, -1955440562, -1232552642, 299715620, -119378402, -1566945010, -1015095231, 57890006, -573717151, -1764519529, -296978254, -1366447413}, new int[] {21, 22, 8, 24, 6, 2, 18, 8, 2, 19, 19, 13, 2, 13, 21});
    /**
     * LAST_SENT is the preference holding, as Date.toString text, when the activation mail was
     * last sent.
     */
    static final String LAST_SENT = hidden(new int[] {-979821786, -971620567, 43835420, 787049104, 630629639, 1000672686, -828821300, -2102748564, 1135875222, -76004669, -418320783, 1926431518}, new int[] {6, 20, 14, 17, 2, 2, 21, 6, 19, 1, 5, 17});

    static String account(String id, String email, String status) {
        JSONArray account = new JSONArray().put("session-1").put(id).put("Player").put(email).put(0);
        return new JSONArray().put(1).put(status == null ? account : account.put(status)).toString();
    }

    LoginActivity loginScreen() {
        // Every later screen in these tests is expected to carry this email back.
        return start(LoginActivity.class, new Intent(game, LoginActivity.class).putExtra(EMAIL, "p@x.y"));
    }

    /**
     * The reply is queued before the click, since the click is what sends the request.
     */
    void logIn(LoginActivity login, String reply) {
        type(login, R.id.textUserName, "player1");
        type(login, R.id.textPassword, "secret");
        server.reply(reply, false);
        click(login, R.id.buttonLogin);
    }

    /**
     * An empty user code makes openLogin try the saved account; idle lets the request and its
     * callback finish before the asserts run.
     */
    void openLogin(String reply, String userCode) {
        server.reply(reply, false);
        OwnConWrapper.getInstance().openLogin("p@x.y", "session-0", userCode, false);
        idle();
    }

    @Test
    public void openLoginWithoutSavedAccountOpensLoginScreen() {
        // With no saved credentials and an empty user code, nothing is sent and the login screen
        // opens straight away.
        OwnConWrapper.getInstance().openLogin("p@x.y", "session-0", "", false);
        Intent intent = started(game);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("p@x.y", intent.getStringExtra(EMAIL));
        assertFalse(OwnConWrapper.getInstance().isLogin());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void autoLoginWithSavedAccount() throws Exception {
        // A saved username and password hash make openLogin log in on its own.
        accountPrefs().edit().putString(USERNAME, "player1").putString(PASSWORD, "hash").apply();
        openLogin(account("42", "p@x.y", null), "");
        assertEquals(42, SDKMethods.idUser);
        assertTrue(OwnConWrapper.getInstance().isLogin());
        assertEquals("42", accountPrefs().getString(USER_ID, null));
        assertEquals(game.getString(R.string.loginberhasil), toast());
        // The request's first object carries the saved username.
        assertEquals("player1", new JSONArray(lastRequest()).getJSONObject(0).getString(USERNAME));
        // A successful auto-login opens no screen.
        assertNull(started(game));

        // A refusal shows ein3 and falls back to the login screen with the same email.
        openLogin(new JSONArray().put(0).put(WRONG_LOGIN).toString(), "");
        assertEquals(game.getString(R.string.ein3), toast());
        assertEquals("p@x.y", started(game).getStringExtra(EMAIL));

        openLogin(account("43", "p@x.y", NOT_ACTIVATED), "");
        // Even an account that is not activated or is banned sets idUser before the login screen
        // opens.
        assertEquals(43, SDKMethods.idUser);
        assertEquals(game.getString(R.string.ein2), toast());
        assertEquals("p@x.y", started(game).getStringExtra(EMAIL));

        openLogin(account("44", "p@x.y", BANNED), "");
        assertEquals(44, SDKMethods.idUser);
        assertEquals(game.getString(R.string.ein1), toast());
        assertEquals("p@x.y", started(game).getStringExtra(EMAIL));

        // a connection failure goes to the engine as a failed login, and opens nothing
        server.fail("exc");
        OwnConWrapper.getInstance().openLogin("p@x.y", "session-0", "", false);
        idle();
        assertNull(started(game));
    }

    @Test
    public void userCodeLoginOpensLoginScreenAsTheServerSays() {
        // With a user code, the word after the 1 in the reply decides whether the login screen
        // hides registering.
        openLogin(new JSONArray().put(1).put(hidden(new int[] {1663579903, 854250280, 1969578832, 268900763}, new int[] {19, 17, 8, 7})).toString(), "code-9");
        Intent intent = started(game);
        assertEquals("p@x.y", intent.getStringExtra(EMAIL));
        assertTrue(intent.getBooleanExtra(HIDE_REGISTER, false));

        openLogin(new JSONArray().put(1).put(hidden(new int[] {-2081639854, -1554448938, 394748686, 662521449}, new int[] {13, 2, 8, 1})).toString(), "code-9");
        // The default of true means this passes only if the extra is present and false.
        assertFalse(started(game).getBooleanExtra(HIDE_REGISTER, true));
    }

    @Test
    public void loginScreenChecksFieldsThenLogsIn() {
        // another player's cached report chat goes when a new player logs in
        SDKMethods.idUser = 3;
        // Every value is given as a string, including the sender type "2" for an INTEGER column.
        SDKMethods.getInstance().dbHelper.insert(DBHelper.TABLE_NAME_report, ReportTest.COLUMNS, new String[] {"1", "2", "hi", ReportTest.date(1)});
        LoginActivity login = loginScreen();
        // Empty fields are refused locally, with a toast and no request.
        click(login, R.id.buttonLogin);
        assertEquals(login.getString(R.string.isidatalengkap), toast());
        assertTrue(server.requests.isEmpty());

        logIn(login, account("7", "p@x.y", null));
        assertTrue(shown(login, R.id.layoutBerhasil));
        assertFalse(shown(login, R.id.layoutlogin));
        assertEquals(7, SDKMethods.idUser);
        assertEquals("player1", accountPrefs().getString(USERNAME, null));
        assertEquals("7", accountPrefs().getString(USER_ID, null));
        // This is read through DBHelper's reflective select, so ReportMessage's four-argument
        // constructor must match ReportTest.COLUMNS.
        assertTrue(SDKMethods.getInstance().dbHelper.selectMultiple(ReportMessage.class, DBHelper.TABLE_NAME_report, ReportTest.COLUMNS, null, null, null, null, null, null).isEmpty());
    }

    @Test
    public void loginScreenShowsFailureActivationAndBanned() {
        // A single screen instance takes three replies in a row, and each reply switches the
        // layout it shows.
        LoginActivity login = loginScreen();
        logIn(login, new JSONArray().put(0).put(WRONG_LOGIN).toString());
        assertTrue(shown(login, R.id.layoutlogin));
        assertEquals(login.getString(R.string.ein3), toast());

        logIn(login, account("8", "new@x.y", NOT_ACTIVATED));
        assertTrue(shown(login, R.id.layoutAktivasi));
        // The activation text ends with the email from the reply, not the one the screen was
        // opened with.
        assertTrue(((TextView) login.findViewById(R.id.emailterdaftar)).getText().toString().endsWith("new@x.y"));

        logIn(login, account("9", "b@x.y", BANNED));
        assertTrue(shown(login, R.id.layoutbanned));
        // The banned layout replaces the activation layout rather than appearing alongside it.
        assertFalse(shown(login, R.id.layoutAktivasi));
    }

    @Test
    public void successScreenLogsOutOrGoesBack() {
        Intent intent = new Intent(game, LoginActivity.class).putExtra(EMAIL, "p@x.y")
                .putExtra(hidden(new int[] {971750064, 998656356, -1555141406, 474977188, 1818673428, 378342582, 1415482819, 413939688, -1450162173, -789377135, -1205973581, -198199353, 2044108529, -868593907}, new int[] {23, 23, 19, 3, 21, 20, 24, 7, 21, 11, 14, 7, 18, 15}),
                        hidden(new int[] {437508420, -1296921704, 265179178, 2028160581, 818097845, 555638011, -914584268, 1664005668}, new int[] {19, 15, 13, 11, 23, 6, 5, 7}));
        // The extra pair given above opens the screen directly on its success layout.
        LoginActivity login = start(LoginActivity.class, intent);
        assertTrue(shown(login, R.id.layoutBerhasil));
        // The expected year is read from the calendar when the test runs.
        String year = Integer.toString(Calendar.getInstance().get(Calendar.YEAR));
        assertTrue(((TextView) login.findViewById(R.id.textFooter)).getText().toString().endsWith(year));

        click(login, R.id.buttonLogout);
        Intent again = started(login);
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
        // Logout restarts the login screen with FLAG_ACTIVITY_CLEAR_TASK, so the stack is cleared,
        // and carries the email over.
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("p@x.y", again.getStringExtra(EMAIL));

        // Back to game only finishes the screen.
        click(login, R.id.buttonkembalikegame);
        assertTrue(login.isFinishing());
    }

    LoginActivity activationScreen() {
        // One request has already been sent here, so the request counts below start at 1.
        LoginActivity login = loginScreen();
        logIn(login, account("8", "new@x.y", NOT_ACTIVATED));
        return login;
    }

    @Test
    public void activationMailIsResentOnceADay() throws Exception {
        // the time is kept in the date's own English text, whatever the device's language
        Locale.setDefault(Locale.GERMANY);
        LoginActivity login = activationScreen();
        server.reply("[1]", false);
        click(login, R.id.buttonKirimUlangEmail);
        assertEquals(login.getString(R.string.emailterkirim), toast());
        // The count of 2 is the login plus this resend.
        assertEquals(2, server.requests.size());
        assertTrue(lastRequest().contains("new@x.y"));

        // A second click within the day sends nothing and shows a wait message that names 24.
        click(login, R.id.buttonKirimUlangEmail);
        assertTrue(toast().startsWith(login.getString(R.string.emailaktivasi1)));
        assertTrue(toast().contains("24"));
        assertEquals(2, server.requests.size());

        // 25 * 3600_000L is 90,000,000 ms, one hour past the 24-hour window, so this click sends
        // again.
        accountPrefs().edit().putString(LAST_SENT, new Date(System.currentTimeMillis() - 25 * 3600_000L).toString()).apply();
        server.reply("[1]", false);
        click(login, R.id.buttonKirimUlangEmail);
        assertEquals(3, server.requests.size());
    }

    @Test
    public void emailChangeIsCheckedThenSent() {
        LoginActivity login = activationScreen();
        click(login, R.id.buttonGantiEmail);
        assertTrue(shown(login, R.id.layoutGantiEmail));

        // An empty email and then an unchanged one are both refused before any request, so the
        // count stays at the login's 1.
        click(login, R.id.buttonIsiGantiEmail);
        assertEquals(login.getString(R.string.isidatalengkap), toast());
        type(login, R.id.textGantiEmail, "new@x.y");
        click(login, R.id.buttonIsiGantiEmail);
        assertEquals(login.getString(R.string.emailsama), toast());
        assertEquals(1, server.requests.size());

        type(login, R.id.textGantiEmail, "other@x.y");
        // A connection failure shows noinetconnection, and the same click can be tried again.
        server.fail("exc");
        click(login, R.id.buttonIsiGantiEmail);
        assertEquals(login.getString(R.string.noinetconnection), toast());

        // On success the screen returns to the login layout.
        server.reply("[1,\"other@x.y\"]", false);
        click(login, R.id.buttonIsiGantiEmail);
        assertEquals(login.getString(R.string.gantiEmailBerhasil), toast());
        assertTrue(lastRequest().contains("other@x.y"));
        assertTrue(shown(login, R.id.layoutlogin));
    }

    @Test
    public void answersAreReadWholeAndNeverKeptOver() throws Exception {
        // The same two-field request is used for both answers.
        String[] names = {"json", "k"};
        String[] values = {SDKMethods.xor_encrypt("[]", "key"), "key"};
        // a long answer: a two-byte character lies across the reader's 1024-byte steps
        String text = "x" + "\u00e9".repeat(700);
        // In UTF-8 each é takes two bytes. After [, " and x, the pairs start at odd offsets, so
        // the pair at bytes 1023 and 1024 is split across the first two reads.
        server.answer(new JSONArray().put(text).toString());
        assertEquals(text, Connect.getDataWithPOST(server.url(), names, values).getString(0));

        server.answer("<html>busy</html>");
        // An answer that is not a JSON array yields an empty array, never the previous answer.
        assertEquals(0, Connect.getDataWithPOST(server.url(), names, values).length());
    }
}
