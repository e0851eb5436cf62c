/*
 * Drives the registration flow the way a player reaches it. registerScreen opens the login screen
 * with an email extra, presses its register button and starts the intent that press fired, so each
 * test holds a live RegisterActivity. fill enters form values and expect presses register, then
 * compares the latest toast with a string resource. The tests cover the order of form checks,
 * picking a profile picture through UploadAttachment and sending it, a cancelled pick, the
 * birth-date dialog, and the privacy link in the consent checkbox. The requests recorded by the
 * AppTest server show what, if anything, was sent.
 */
package com.dratatec.ownconnectsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solrato.outfitofyourday.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import support.AppTest;

public class RegisterTest extends AppTest {

    RegisterActivity registerScreen() {
        LoginActivity login = start(LoginActivity.class, new Intent(game, LoginActivity.class).putExtra(LoginTest.EMAIL, "p@x.y"));
        click(login, R.id.buttonRegisLogin);
        // started(login) takes the intent the button fired, and starting it through Robolectric
        // yields the register screen.
        return start(RegisterActivity.class, started(login));
    }

    /**
     * Email, names and birth date are fixed; only username, password and retyped password vary.
     * Text is set directly, so no click listener or date dialog runs.
     */
    static void fill(Activity screen, String username, String password, String retyped) {
        type(screen, R.id.isiEmail, "new@x.y");
        type(screen, R.id.isiNama, "Nadia");
        type(screen, R.id.isiNamaBelakang, "Putri");
        type(screen, R.id.isiTanggalLahir, "2001-2-3");
        type(screen, R.id.isiUserNama, username);
        type(screen, R.id.isiPassword, password);
        type(screen, R.id.isiPasswordUlang, retyped);
    }

    /**
     * click idles the main looper, so the toast raised by the press is already the latest one when
     * it is compared.
     */
    void expect(Activity screen, int message) {
        click(screen, R.id.buttonRegis);
        assertEquals(screen.getString(message), toast());
    }

    @Test
    public void registerChecksComeInOrder() {
        RegisterActivity register = registerScreen();
        // With every field blank, the incomplete-data message wins before any other check.
        expect(register, R.string.isidatalengkap);
        fill(register, "player1", "secret1", "secret1");
        // All fields are filled but the consent box is unchecked, so the agreement message comes
        // next; the checks that follow run only once it is ticked.
        expect(register, R.string.belumsetujuregis);
        ((CheckBox) register.findViewById(R.id.checkboxsetuju)).setChecked(true);
        fill(register, "player1", "secret1", "secret2");
        // Retyped password differs, and this check comes before the length checks.
        expect(register, R.string.passwordbeda);
        fill(register, "player1", "abc", "abc");
        // "abc" is three characters, below the password minimum, while "secret1" (seven) passes.
        expect(register, R.string.passwordminimal);
        // 27 characters, which the code rejects as too long.
        String tooLong = "abcdefghijklmnopqrstuvwxyz1";
        fill(register, "player1", tooLong, tooLong);
        expect(register, R.string.passwordmaksimal);
        fill(register, "abc", "secret1", "secret1");
        // A three-letter username fails its minimum; the 22-letter one on the next line fails its
        // maximum.
        expect(register, R.string.usernameminimal);
        fill(register, "abcdefghijklmnopqrstuv", "secret1", "secret1");
        expect(register, R.string.usernamemaksimal);
        // None of the rejected submissions reached the server.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void registerWithProfilePicture() throws Exception {
        RegisterActivity register = registerScreen();
        // Robolectric keeps the focused view apart from the window's: hand it the field that has focus
        shadowOf(register).setCurrentFocus(register.findViewById(R.id.isiEmail));
        // The tap starts UploadAttachment; its intent is kept so the result can be delivered back
        // to register with the same intent later.
        click(register, R.id.setProfilePict);
        Intent upload = started(register);
        UploadAttachment picker = start(UploadAttachment.class, upload);
        Intent pick = started(picker);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A real 3x3 PNG is registered under a content Uri so the picker's content resolver can
        // read it.
        Bitmap image = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/picture/1");
        shadowOf(picker.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Returning RESULT_OK with the Uri lets the picker read the image, then finish with
        // RESULT_OK.
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result carries no data; the picture reaches the request through the static
        // UploadAttachment.uploadAtcStrReal compared below.
        shadowOf(register).receiveResult(upload, Activity.RESULT_OK, null);
        assertNotNull(register.profileImage.getDrawable());

        fill(register, "player1", "secret1", "secret1");
        ((CheckBox) register.findViewById(R.id.checkboxsetuju)).setChecked(true);
        // Encoded with the first scheme (second = false): status 1 followed by an array with the
        // username, a hash and a session value.
        server.reply("[1,[\"player1\",\"hash\",\"session-2\"]]", false);
        click(register, R.id.buttonRegis);
        // hidden(...) builds the JSON key under which the request carries the picture.
        String picture = hidden(new int[] {-145362845, -398971647, 1819068645, -956913138, 1916997022, 1821658239, -845526026, 1664283503, -1758616036, -965476090, 1858227402}, new int[] {20, 15, 24, 20, 11, 21, 11, 3, 4, 20, 1});
        // The first object of the last request must hold exactly the value the picker left in
        // uploadAtcStrReal.
        assertEquals(UploadAttachment.uploadAtcStrReal, new JSONArray(lastRequest()).getJSONObject(0).getString(picture));
        assertTrue(lastRequest().contains("new@x.y"));
        // Success swaps layouts: the success panel shows and the form hides.
        assertTrue(shown(register, R.id.registerBerhasilLayout));
        assertFalse(shown(register, R.id.registerlayout));
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("p@x.y", shadowOf(register).getResultIntent().getStringExtra(LoginTest.EMAIL));
        assertEquals(register.getString(R.string.toastregisberhasil), toast());
    }

    @Test
    public void cancelledPickHandsNothingBack() {
        UploadAttachment picker = start(UploadAttachment.class, new Intent(game, UploadAttachment.class));
        // Clearing the static first keeps a value left by another test from satisfying the null
        // check.
        UploadAttachment.uploadAtcStrReal = null;
        // A cancelled pick finishes the picker with RESULT_CANCELED and leaves the static
        // untouched.
        shadowOf(picker).receiveResult(started(picker), Activity.RESULT_CANCELED, null);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(UploadAttachment.uploadAtcStrReal);
    }

    @Test
    public void birthDatePickerAndPrivacyLink() {
        RegisterActivity register = registerScreen();
        click(register, R.id.isiTanggalLahir);
        // Tapping the birth-date field opened this dialog; ShadowDialog returns the most recent
        // one.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 1 is February and the field shows month "2".
        dialog.updateDate(2001, 1, 3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's date listener update the field before it is read.
        idle();
        // hidden(...) builds the separator the screen puts between year, month and day.
        String dash = hidden(new int[] {2091048622}, new int[] {12});
        assertEquals("2001" + dash + "2" + dash + "3", ((TextView) register.findViewById(R.id.isiTanggalLahir)).getText().toString());

        CheckBox agree = register.findViewById(R.id.checkboxsetuju);
        Spanned text = (Spanned) agree.getText();
        // The consent text is Spanned, and its first ClickableSpan opens an ACTION_VIEW intent to
        // the privacy-policy link resource.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(agree);
        Intent link = started(register);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(register.getString(R.string.linkprivacypolicy), link.getDataString());
    }
}
