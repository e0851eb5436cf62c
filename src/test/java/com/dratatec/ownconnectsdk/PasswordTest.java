/*
 * Tests the password screen in its two modes. Forgot-password is reached from the login screen;
 * change-password is opened with the account's extras. Each check clicks a button and compares the
 * resulting toast. The change test also shows that local checks send nothing, and that the new
 * password's hex digest is both sent and saved.
 */
package com.dratatec.ownconnectsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solrato.outfitofyourday.R;

import org.json.JSONArray;
import org.junit.Test;

import java.math.BigInteger;
import java.security.MessageDigest;

import support.AppTest;

public class PasswordTest extends AppTest {

    /**
     * Every refusal and every success is checked through the toast the click leaves.
     */
    void expect(PasswordActivity screen, int button, int message) {
        click(screen, button);
        assertEquals(screen.getString(message), toast());
    }

    @Test
    public void forgotPasswordFromLoginScreen() {
        LoginActivity login = start(LoginActivity.class, new Intent(game, LoginActivity.class).putExtra(LoginTest.EMAIL, "p@x.y"));
        click(login, R.id.lupapassword);
        // Started from the intent the login link fired, so the email extra comes along with it.
        PasswordActivity forgot = start(PasswordActivity.class, started(login));
        assertTrue(shown(forgot, R.id.layoutemaillupapass));
        assertFalse(shown(forgot, R.id.layoutgantipassword));
        expect(forgot, R.id.buttonlupapassword, R.string.isidatalengkap);

        type(forgot, R.id.emaillupapassword, "lost@x.y");
        // This refusal word in the reply maps to ecp1.
        server.reply(new JSONArray().put(0).put(hidden(new int[] {321737791, 567042698, 14726844, -899534512}, new int[] {19, 13, 17, 8})).toString(), false);
        expect(forgot, R.id.buttonlupapassword, R.string.ecp1);

        server.reply("[1,\"sent\"]", false);
        expect(forgot, R.id.buttonlupapassword, R.string.passterkirim);
        assertTrue(lastRequest().contains("lost@x.y"));
        // After sending, the login screen opens again with the original email, not the one typed.
        assertEquals("p@x.y", started(forgot).getStringExtra(LoginTest.EMAIL));
    }

    @Test
    public void changePasswordChecksThenSavesTheNewHash() throws Exception {
        // These extras select the change layout instead of the email layout.
        Intent intent = new Intent(game, PasswordActivity.class)
                .putExtra(hidden(new int[] {1277861506, 1893480214, -598920477, 1802181374, -1243559373, 21470133}, new int[] {21, 14, 13, 24, 9, 12}), "p@x.y")
                .putExtra(hidden(new int[] {1843873929, 878269381, -723653404, -1683213133}, new int[] {24, 14, 17, 19}),
                        hidden(new int[] {-1666113739, -377103438, -1916010189, 554363296, 1810248865, -1829598912, 1632991305, -136527158, 1921363687}, new int[] {10, 18, 21, 9, 7, 2, 24, 14, 1}))
                .putExtra(hidden(new int[] {-1823545342, 1113898578, 1909806409, -1185467128, -111125814, -842278197}, new int[] {19, 16, 6, 12, 1, 18}), 5);
        PasswordActivity change = start(PasswordActivity.class, intent);
        assertTrue(shown(change, R.id.layoutgantipassword));
        assertFalse(shown(change, R.id.layoutemaillupapass));
        // The checks are hit in order: empty fields, mismatch, too short, too long.
        expect(change, R.id.buttongantipassword, R.string.isidatalengkap);
        type(change, R.id.passwordlama, "secret1");
        type(change, R.id.passwordbaru, "secret2");
        type(change, R.id.ulangipasswordbaru, "secret3");
        expect(change, R.id.buttongantipassword, R.string.passwordbeda);
        type(change, R.id.passwordbaru, "abc");
        type(change, R.id.ulangipasswordbaru, "abc");
        // "abc" at 3 characters is too short and tooLong at 27 is too long, while "secret2" at 7
        // is accepted below.
        expect(change, R.id.buttongantipassword, R.string.passwordminimal);
        String tooLong = "abcdefghijklmnopqrstuvwxyz1";
        type(change, R.id.passwordbaru, tooLong);
        type(change, R.id.ulangipasswordbaru, tooLong);
        expect(change, R.id.buttongantipassword, R.string.passwordmaksimal);
        // None of the local refusals sent a request.
        assertTrue(server.requests.isEmpty());

        type(change, R.id.passwordbaru, "secret2");
        type(change, R.id.ulangipasswordbaru, "secret2");
        server.reply("[1,\"changed\"]", false);
        expect(change, R.id.buttongantipassword, R.string.gantipassberhasil);
        // Success finishes the screen.
        assertTrue(change.isFinishing());
        MessageDigest digest = MessageDigest.getInstance(hidden(new int[] {-928603701, -517908475, -93919190, 1834716763, -1972924274, 839530683, 1560389338}, new int[] {17, 18, 5, 1, 17, 8, 11}));
        // The hex is padded to twice the digest length so leading zero bytes keep their digits: a
        // 2-byte digest 0x0a0b prints 0a0b, not a0b.
        String hash = String.format("%0" + digest.getDigestLength() * 2 + "x", new BigInteger(1, digest.digest("secret2".getBytes())));
        // The saved hash and the sent hash are the same hex string.
        assertEquals(hash, accountPrefs().getString(LoginTest.PASSWORD, null));
        assertTrue(lastRequest().contains(hash));
    }
}
