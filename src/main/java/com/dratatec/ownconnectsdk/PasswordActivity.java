/*
 * Runs one screen that shows either a forgot-password form or a change-password form, chosen by
 * the "mode" intent extra. onCreate reads the email, mode and session token extras (plus an int
 * extra in change mode), shows only the matching layout, and wires each button to validate input
 * before calling a static sender. Both senders put one JSON object in an array, xor_encrypt it
 * with a fresh 25-character random key, and POST the ciphertext and the key through
 * Connect.getDataWithPOSTJson. The callback treats a one-element reply as no connection, otherwise
 * xor_decrypts element 0 with element 1 and acts on the status: 0 shows the mapped error, 1 opens
 * login (forgot) or stores the new hash and closes the screen (change).
 */
package com.dratatec.ownconnectsdk;

import util.MessageHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrato.outfitofyourday.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Screen for the forgot-password and change-password forms.
public class PasswordActivity extends Activity {
    public EditText emailField;
    public EditText oldPasswordField;
    public EditText newPasswordField;
    public EditText confirmPasswordField;
    public Button forgotButton;
    public Button changeButton;
    /**
     * Email received in the launching intent; both requests send it, and a successful forgot
     * request passes it on to LoginActivity.
     */
    public String email;
    /**
     * Compared with two fixed strings to pick the visible form; any other value leaves both forms
     * hidden.
     */
    public String mode;
    /**
     * Session token from the launching intent, included in the body of both requests.
     */
    public String sessionToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stores this activity in the static Connect.context before any request can be started
        // from this screen.
        Connect.context = this;

        // Hide title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        // Set layout resource.
        setContentView(R.layout.activity_password);
        emailField = (EditText) findViewById(R.id.emaillupapassword);
        oldPasswordField = (EditText) findViewById(R.id.passwordlama);
        newPasswordField = (EditText) findViewById(R.id.passwordbaru);
        confirmPasswordField = (EditText) findViewById(R.id.ulangipasswordbaru);

        forgotButton = (Button) findViewById(R.id.buttonlupapassword);
        changeButton = (Button) findViewById(R.id.buttongantipassword);

        Intent i = getIntent();

        email = i.getStringExtra(new String(SDKMethods.deobfuscate(new int[]{1277861506, 1893480214, -598920477, 1802181374, -1243559373, 21470133}, new int[]{21, 14, 13, 24, 9, 12})));
        mode = i.getStringExtra(new String(SDKMethods.deobfuscate(new int[]{1843873929, 878269381, -723653404, -1683213133}, new int[]{24, 14, 17, 19})));
        sessionToken = i.getStringExtra(new String(SDKMethods.deobfuscate(new int[]{476893350, 517264136, 474735475, -1393438991}, new int[]{16, 3, 3, 21})));

        // Stays -1 unless the mode is change-password and the extra is present, since getIntExtra
        // also falls back to -1.
        int isPlayerInChat = -1;

        // The change-password mode carries an extra int value.
        if (mode.equals(new String(SDKMethods.deobfuscate(new int[]{-1666113739, -377103438, -1916010189, 554363296, 1810248865, -1829598912, 1632991305, -136527158, 1921363687}, new int[]{10, 18, 21, 9, 7, 2, 24, 14, 1})))) {
            // Copied afterwards into the final isPlayerInChat2 so the anonymous change-button
            // listener can capture it.
            isPlayerInChat = i.getIntExtra(new String(SDKMethods.deobfuscate(new int[]{-1823545342, 1113898578, 1909806409, -1185467128, -111125814, -842278197}, new int[]{19, 16, 6, 12, 1, 18})), -1);
        }

        // Set up xml interface.
        final int isPlayerInChat2 = isPlayerInChat;

        LinearLayout lupaLayout = (LinearLayout) findViewById(R.id.layoutemaillupapass);
        LinearLayout gantiLayout = (LinearLayout) findViewById(R.id.layoutgantipassword);

        // Both forms start hidden so that at most one becomes visible below.
        lupaLayout.setVisibility(View.GONE);
        gantiLayout.setVisibility(View.GONE);

        // Set visibility according to the transferred mode.
        if (mode.equals(new String(SDKMethods.deobfuscate(new int[]{2022225455, 1050307948, 2060851543, -957532225, 477851014, -1991495455, 1966446815, -741469833, -70950598, 2031656974, -123488737, 1301329712, -1995321392}, new int[]{13, 8, 12, 13, 5, 16, 24, 13, 8, 9, 4, 4, 10})))) {
            lupaLayout.setVisibility(View.VISIBLE);
        }
        else if (mode.equals(new String(SDKMethods.deobfuscate(new int[]{-1666113739, -377103438, -1916010189, 554363296, 1810248865, -1829598912, 1632991305, -136527158, 1921363687}, new int[]{10, 18, 21, 9, 7, 2, 24, 14, 1})))) {
            gantiLayout.setVisibility(View.VISIBLE);
        }

        forgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emailForgot = emailField.getText().toString();

                // Only emptiness is checked here; the format of the address is left to the server
                // reply.
                if (emailForgot.isEmpty()) {
                    MessageHelper.showMessage(PasswordActivity.this, R.string.isidatalengkap, PasswordActivity.this, 0);
                }
                else {
                    // Send activation data.
                    sendForgotPassword(PasswordActivity.this, emailForgot);
                }
            }
        });

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassword, newPassword, confirmPassword;

                // Checks run in order: all three filled, new equals confirmation, both old and new
                // at least 6 characters, then at most 26. For example a 5-character new password
                // that matches its confirmation stops at the minimum-length message. The
                // confirmation needs no length check because it already equals the new password.
                oldPassword = oldPasswordField.getText().toString();
                newPassword = newPasswordField.getText().toString();
                confirmPassword = confirmPasswordField.getText().toString();

                // Data check.
                if (oldPassword.isEmpty() || newPassword.isEmpty() || confirmPassword.isEmpty()) {
                    MessageHelper.showMessage(PasswordActivity.this, R.string.isidatalengkap, PasswordActivity.this, 0);
                }
                else if (!newPassword.equals(confirmPassword)) {
                    MessageHelper.showMessage(PasswordActivity.this, R.string.passwordbeda, PasswordActivity.this, 0);
                }
                else if (oldPassword.length()<6 || newPassword.length()<6) {
                    MessageHelper.showMessage(PasswordActivity.this, R.string.passwordminimal, PasswordActivity.this, 0);
                }
                else if (oldPassword.length()>26 || newPassword.length()>26) {
                    MessageHelper.showMessage(PasswordActivity.this, R.string.passwordmaksimal, PasswordActivity.this, 0);
                }
                else {
                    // Sends the int read from the intent in onCreate, or -1 when it was absent.
                    sendChangePassword(PasswordActivity.this, isPlayerInChat2, oldPassword, newPassword);
                }
            }
        });

        // Footer reads a fixed text followed by the current year from the device calendar.
        TextView footerText = (TextView) findViewById(R.id.footer).findViewById(R.id.textFooter);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        footerText.setText(new String(SDKMethods.deobfuscate(new int[]{-7998263, -11311644, 1930499649, 705202660, -1759022113, -1795949708, 271453690, -1348211347, -126926460, 611343171, -2132218692, -1553044559, 1511700739, -431328891, 1622344333, -155367027, 58117195, -1410234334, -1950590392, 998015926}, new int[]{17, 17, 1, 5, 12, 3, 23, 15, 2, 6, 5, 13, 3, 21, 12, 3, 20, 6, 9, 10})) + year);
    }

    /**
     * Sends a forgot-password request for the given email.
     * @param activity The password activity that shows the result.
     * @param email The email entered in the forgot-password form.
     */
    public static void sendForgotPassword(final PasswordActivity activity, String email) {
        // The endpoint is Connect.host with a fixed path appended.
        String link = Connect.host + new String(SDKMethods.deobfuscate(new int[]{-110704178, -827272288, 2037856274, 592194151, 1469289499, 1927796816, -831865433, -1014746905, -910466595, 908670921, 730962047, 990745304, -1024479805, 470339631, -509908159, 1392809733}, new int[]{12, 21, 7, 13, 6, 6, 21, 1, 2, 7, 19, 10, 20, 22, 3, 4}));

        String key, encrypt;
        String[] postparameternames, postparameterswithvalues;

        JSONArray jsonArray = new JSONArray();
        JSONObject data = new JSONObject();

        try {
            // The body carries the email typed in the form plus the email and session token
            // received in the intent. A JSONException is only printed, in which case jsonArray
            // stays empty and the empty array is encrypted and sent.
            data.put(new String(SDKMethods.deobfuscate(new int[]{-305810743, 409822362, -971055738, -1087149752, -1236345425}, new int[]{7, 16, 2, 8, 23})), email);
            data.put(new String(SDKMethods.deobfuscate(new int[]{1277861506, 1893480214, -598920477, 1802181374, -1243559373, 21470133}, new int[]{21, 14, 13, 24, 9, 12})), activity.email);
            data.put(new String(SDKMethods.deobfuscate(new int[]{476893350, 517264136, 474735475, -1393438991}, new int[]{16, 3, 3, 21})), activity.sessionToken);
            jsonArray.put(data);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        // A new 25-character key is made for each request and sent as the second POST parameter
        // next to the ciphertext.
        key = SDKMethods.getInstance().randomString(25);
        encrypt = SDKMethods.getInstance().xor_encrypt(jsonArray.toString(), key);

        // Names pair by position with postparameterswithvalues: the first name goes with the
        // ciphertext, the second with the key.
        postparameternames =
                new String[] {
                        new String(SDKMethods.deobfuscate(new int[]{-1496638839, 816637515, 468169163, 921479637}, new int[]{6, 9, 22, 20})),
                        new String(SDKMethods.deobfuscate(new int[]{-155861764}, new int[]{20}))
                };

        postparameterswithvalues =
                new String[] {
                        encrypt, key
                };

        AsyncResponse asyncResponse = new AsyncResponse() {
            @Override
            public void processFinish(JSONArray output) throws JSONException {
                // A one-element output means the request failed to connect; otherwise element 0 is
                // the encrypted reply and element 1 the key used to decrypt it.
                if(output.length() == 1) {
                    Toast.makeText(activity,activity.getString(R.string.noinetconnection),Toast.LENGTH_SHORT).show();
                }
                else {
                    String responseKey = output.getString(1);
                    String encryptedResponse = output.getString(0);
                    String decrypt = SDKMethods.getInstance().xor_decrypt(encryptedResponse, responseKey);

                    JSONArray jArray = new JSONArray(decrypt);

                    System.out.println("PRINT OUTPUT SENDLUPAPASS " + jArray.toString());

                    // Element 0 of the decrypted array is the status; for status 0, element 1 is
                    // an error code that checkErrorCode turns into display text. Any other status
                    // shows nothing.
                    int status = jArray.getInt(0);

                    if (status == 0) {
                        String err = jArray.getString(1);
                        String errorMsg = SDKMethods.getInstance().checkErrorCode(err);

                        Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                    else if (status == 1) {
                        Toast.makeText(activity,activity.getString(R.string.passterkirim),Toast.LENGTH_SHORT).show();

                        Intent loginIntent = new Intent(activity, LoginActivity.class);
                        // Start the login screen in a fresh task.
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // With NEW_TASK, CLEAR_TASK removes the activities already in the task, so
                        // Back from the login screen does not return to this form.
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                        // Passes the email this screen received in its intent, not the address
                        // typed in the forgot form.
                        loginIntent.putExtra(new String(SDKMethods.deobfuscate(new int[]{1666875906, -1185898975, 193442450, -1339947969, 1519789351, 72858516, 932492247}, new int[]{9, 16, 1, 12, 17, 20, 9})), getEmail(activity));
                        activity.startActivity(loginIntent);
                    }
                }
            }
        };

        // The outcome is handled only in asyncResponse.processFinish.
        Connect.getDataWithPOSTJson(asyncResponse, link, postparameternames, postparameterswithvalues);
    }

    /**
     * Sends a change-password request with MD5 hashes of the old and new passwords.
     * @param activity The password activity that shows the result.
     * @param isPlayerInChat Int value received with the change-password mode, sent along with the request.
     * @param oldPassword The old password entered in the form.
     * @param newPassword The new password entered in the form.
     */
    public static void sendChangePassword(final PasswordActivity activity, final int isPlayerInChat, String oldPassword, String newPassword) {
        MessageDigest mdNew = null;

        try {
            mdNew = MessageDigest.getInstance(new String(SDKMethods.deobfuscate(new int[]{-928603701, -517908475, -93919190, 1834716763, -1972924274, 839530683, 1560389338}, new int[]{17, 18, 5, 1, 17, 8, 11})));
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // getBytes uses the platform default charset, so the resulting hash depends on it for
        // non-ASCII passwords.
        mdNew.update(newPassword.getBytes());
        byte byteData[] = mdNew.digest();

        // Convert the bytes to hex format.
        StringBuffer sb2 = new StringBuffer();

        for (int i = 0; i < byteData.length; i++) {
            // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, keeping
            // the zero padding: byte 0x0a gives 0x10a, "10a", then "0a"; byte -1 gives 255 after
            // the mask, 511, "1ff", then "ff".
            sb2.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
        }

        final String newPassMD5 = sb2.toString();

        String oldPassMD5 = new String(SDKMethods.deobfuscate(new int[]{}, new int[]{}));

        MessageDigest mdOld = null;

        try {
            mdOld = MessageDigest.getInstance(new String(SDKMethods.deobfuscate(new int[]{-928603701, -517908475, -93919190, 1834716763, -1972924274, 839530683, 1560389338}, new int[]{17, 18, 5, 1, 17, 8, 11})));
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Hashed separately with its own digest instance and the same default-charset bytes as the
        // new password.
        mdOld.update(oldPassword.getBytes());
        byteData = mdOld.digest();

        // Convert the bytes to hex format.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < byteData.length; i++) {
            // Same two-hex-digits-per-byte conversion as the new-password loop.
            sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
        }

        oldPassMD5 = sb.toString();

        // A different endpoint path from the forgot request, on the same host.
        String link = Connect.host + new String(SDKMethods.deobfuscate(new int[]{-892897890, -715060606, -261205880, 1323852572, -962283097, 1339705884, -1240299762, 969861762, -1952693391, -1682220379, -1287012479, 1491400522, -1833754475, -960999238, -1600571968, 1748220686, -1375145045}, new int[]{2, 16, 16, 17, 2, 5, 20, 23, 19, 19, 10, 17, 11, 2, 2, 24, 21}));

        String key, encrypt;
        String[] postparameternames, postparameterswithvalues;

        JSONArray jsonArray = new JSONArray();
        JSONObject data = new JSONObject();

        try {
            // The body holds the intent email, the int from the intent, both hex hashes and the
            // session token.
            data.put(new String(SDKMethods.deobfuscate(new int[]{1277861506, 1893480214, -598920477, 1802181374, -1243559373, 21470133}, new int[]{21, 14, 13, 24, 9, 12})), activity.email);
            data.put(new String(SDKMethods.deobfuscate(new int[]{-1823545342, 1113898578, 1909806409, -1185467128, -111125814, -842278197}, new int[]{19, 16, 6, 12, 1, 18})), isPlayerInChat);
            data.put(new String(SDKMethods.deobfuscate(new int[]{853558963, -2108001527, -2026028595, -963949105, -844033698, 1228976337, 767462207, -1084013025}, new int[]{17, 3, 2, 2, 18, 7, 21, 4})), oldPassMD5);
            data.put(new String(SDKMethods.deobfuscate(new int[]{-2029380118, -664067110, -831116367, 468612562, 382486722, -1330726092, 1313707892, 1439513324}, new int[]{20, 22, 21, 13, 13, 23, 21, 7})), newPassMD5);
            data.put(new String(SDKMethods.deobfuscate(new int[]{476893350, 517264136, 474735475, -1393438991}, new int[]{16, 3, 3, 21})), activity.sessionToken);
            jsonArray.put(data);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        key = SDKMethods.getInstance().randomString(25);
        encrypt = SDKMethods.getInstance().xor_encrypt(jsonArray.toString(), key);

        postparameternames =
                new String[] {
                        new String(SDKMethods.deobfuscate(new int[]{-1496638839, 816637515, 468169163, 921479637}, new int[]{6, 9, 22, 20})),
                        new String(SDKMethods.deobfuscate(new int[]{-155861764}, new int[]{20}))
                };

        postparameterswithvalues =
                new String[] {
                        encrypt, key
                };

        AsyncResponse asyncResponse = new AsyncResponse() {
            @Override
            public void processFinish(JSONArray output) throws JSONException {
                // Reply layout and status handling match the forgot-password callback.
                if(output.length() == 1) {
                    Toast.makeText(activity,activity.getString(R.string.noinetconnection),Toast.LENGTH_SHORT).show();
                }
                else {
                    String responseKey = output.getString(1);
                    String encryptedResponse = output.getString(0);
                    String decrypt = SDKMethods.getInstance().xor_decrypt(encryptedResponse, responseKey);

                    JSONArray jArray = new JSONArray(decrypt);

                    System.out.println("PRINT OUTPUT GANTIPASS " + jArray.toString());

                    int status = jArray.getInt(0);

                    if (status == 0) {
                        String err = jArray.getString(1);
                        String errorMsg = SDKMethods.getInstance().checkErrorCode(err);

                        Toast toast = Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    else if (status == 1) {
                        // Store it to shared preferences.
                        SharedPreferences settings;
                        SharedPreferences.Editor editor;
                        // On success the new password hash is saved under a fixed key in a private
                        // preferences file; apply writes it to disk in the background.
                        settings = activity.getSharedPreferences(new String(SDKMethods.deobfuscate(new int[]{2120732279, 2127055683, 819848941, -595528431, 1736436900, -1541839647, -687373935, -1267595697, 26629260, 885790341}, new int[]{5, 3, 23, 22, 5, 8, 20, 16, 18, 17})), Context.MODE_PRIVATE);
                        editor = settings.edit();
                        editor.putString(new String(SDKMethods.deobfuscate(new int[]{129513414, 144857207, 2000318010, 778927283, 1963957731, -1729512195, -1612917867, -1114564838}, new int[]{15, 6, 20, 21, 6, 10, 3, 18})), newPassMD5);
                        editor.apply();

                        MessageHelper.showMessage(activity, R.string.gantipassberhasil, activity, 0);

                        // Closes this screen after the success message is shown.
                        activity.finish();
                    }
                }
            }
        };

        Connect.getDataWithPOSTJson(asyncResponse, link, postparameternames, postparameterswithvalues);
    }

    /**
     * Returns whatever onCreate assigned, so null until onCreate has run; the same holds for the
     * other static getters below.
     */
    public static EditText getEmailField(PasswordActivity instance) {
        return instance.emailField;
    }

    public static EditText getOldPasswordField(PasswordActivity instance) {
        return instance.oldPasswordField;
    }

    public static EditText getNewPasswordField(PasswordActivity instance) {
        return instance.newPasswordField;
    }

    public static EditText getConfirmPasswordField(PasswordActivity instance) {
        return instance.confirmPasswordField;
    }

    /**
     * Used by the forgot-password callback to pass the intent email to LoginActivity.
     */
    public static String getEmail(PasswordActivity instance) {
        return instance.email;
    }
}
