/*
 * Runs a sign-up screen that collects the user's profile, checks the form locally, and posts it to
 * the server. onCreate wires listeners for the birth date picker, the login link, the profile
 * picture picker and the register button. The picture comes back through onActivityResult and is
 * kept in pictureData until submission. When the register button's checks pass, submitRegistration
 * hashes the password and builds one JSON object from the fields and the launching intent's
 * extras. It encrypts that JSON with a fresh random key, sends it through Connect, and then either
 * reports the error or shows the success layout.
 */
package com.dratatec.ownconnectsdk;

import util.MessageHelper;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrato.outfitofyourday.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the view references and the values gathered across callbacks, so the picture and the
 * extras read from the launching intent are still there when the form is submitted.
 */
public class RegisterActivity extends Activity {

    public EditText emailInput;
    public EditText nameInput;
    public EditText usernameInput;
    public EditText passwordInput;
    public EditText retypePasswordInput;
    public Button registerButton;
    public CircleImageView profileImage;
    public TextView profilePictButton;
    public ScrollView scrollLayout;
    public LinearLayout successLayout;
    public Button loginButton;
    public EditText lastNameInput;
    public EditText birthDateInput;
    public EditText phoneInput;
    public CheckBox agreeCheckBox;
    public SharedPreferences prefs;
    /**
     * Holds the Base64 image text copied from UploadAttachment in onActivityResult; it is sent
     * as-is with the registration, even if no picture was chosen.
     */
    public String pictureData = new String(SDKMethods.deobfuscate(new int[]{}, new int[]{}));
    /**
     * Both values are refreshed from the launching intent's extras, by the login button and again
     * by submitRegistration, before they are used.
     */
    public String loginUsername = new String(SDKMethods.deobfuscate(new int[]{}, new int[]{}));
    public String loginEmail = new String(SDKMethods.deobfuscate(new int[]{}, new int[]{}));

    /**
     * Closes the screen without starting any other activity.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * Handles only request code 1, the code the profile picture listener passes to
     * startActivityForResult, and only when the result is RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The picker activity hands its result through a static field on UploadAttachment
                // rather than the result Intent, so this reads that field once the picker returns.
                pictureData = UploadAttachment.uploadAtcStrReal;

                // The stored text is Base64, so it is decoded to bytes and then to a Bitmap for
                // the circular preview; pictureData itself stays encoded for upload.
                byte[] decodedString = Base64.decode(pictureData, Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                profileImage.setImageBitmap(decodedByte);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(0);

        setContentView(R.layout.activity_register);
        // Connect keeps a static context, set here and set again just before the POST in
        // submitRegistration.
        Connect.context = this;

        emailInput = (EditText) findViewById(R.id.isiEmail);
        nameInput = (EditText) findViewById(R.id.isiNama);
        usernameInput = (EditText) findViewById(R.id.isiUserNama);
        passwordInput = (EditText) findViewById(R.id.isiPassword);
        retypePasswordInput = (EditText) findViewById(R.id.isiPasswordUlang);
        registerButton = (Button) findViewById(R.id.buttonRegis);
        profilePictButton = (TextView) findViewById(R.id.setProfilePict);
        profileImage = (CircleImageView) findViewById(R.id.imageSetProfilePict);
        scrollLayout = (ScrollView) findViewById(R.id.registerlayout);
        scrollLayout.setVisibility(View.VISIBLE);
        successLayout = (LinearLayout) findViewById(R.id.registerBerhasilLayout);

        loginButton = (Button) findViewById(R.id.buttonLoginRegister);
        lastNameInput = (EditText) findViewById(R.id.isiNamaBelakang);
        birthDateInput = (EditText) findViewById(R.id.isiTanggalLahir);
        phoneInput = (EditText) findViewById(R.id.isiNoHP);
        agreeCheckBox = (CheckBox) findViewById(R.id.checkboxsetuju);

        // A LinkMovementMethod lets the ClickableSpan set below receive taps inside the checkbox
        // label.
        agreeCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        agreeCheckBox.setLinksClickable(false);
        agreeCheckBox.setClickable(false);

        String firstClause = getString(R.string.checkbox1);
        String headline = getString(R.string.checkbox2);
        // The label is the first string, a short separator, then the second string; the span range
        // below depends on this order.
        String strLabelText = MessageHelper.newBuilder(firstClause).append(new String(SDKMethods.deobfuscate(new int[]{1644494976}, new int[]{20}))).append(headline).toString();

        SpannableString spannableString = new SpannableString(strLabelText);

        // Everything from the end of the first clause to the end of the label becomes the link,
        // which covers the separator and the second string. For example, a 20 character first
        // clause and a 30 character total give the range 20 to 30.
        int start = firstClause.length(); // panjang string firstclause menjadi start
        int end = spannableString.length(); // panjang string STRING KESELURUHAN (concated string)

        // Tapping the linked part opens the privacy policy address from resources in whatever app
        // handles ACTION_VIEW.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.linkprivacypolicy)));
                startActivity(i);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Underline and colour cover the same range as the click span, so the clickable text is
        // the styled text.
        spannableString.setSpan(new UnderlineSpan(), start, end, 0);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(new String(SDKMethods.deobfuscate(new int[]{1174237766, -1271687946, -627776731, -1432728121, 1101988824, 1907066961, 2122876550}, new int[]{1, 16, 4, 6, 19, 5, 5})))), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeCheckBox.setText(spannableString);

        // Opens a date picker set to today's date and writes the chosen date into the field, which
        // is filled only through this dialog.
        birthDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int currentYear, currentMonth, currentDay;
                currentYear = c.get(Calendar.YEAR); //GET CALENDAR TAHUN
                currentMonth = c.get(Calendar.MONTH); //GET CALENDAR BULAN
                currentDay = c.get(Calendar.DAY_OF_MONTH); //GET CALENDAR HARI BULAN

                // DIALOGBOX MONTH DIMULAI DARI MONTH==0 (JANUARI) = MONTH 1, SO FINAL MONTHOFYEAR = N + 1
                final DatePickerDialog tanggalLahirDtPicDialog = new DatePickerDialog(RegisterActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // DatePicker months start at 0, so month + 1 gives the calendar number:
                        // picking March yields 2, which is written as 3. The year, month and day
                        // are joined with the same separator string, without zero padding.
                        birthDateInput.setText(String.valueOf(year) + new String(SDKMethods.deobfuscate(new int[]{2091048622}, new int[]{12})) + String.valueOf(month + 1) + new String(SDKMethods.deobfuscate(new int[]{2091048622}, new int[]{12})) + String.valueOf(dayOfMonth));
                    }
                }, currentYear, currentMonth, currentDay);
                tanggalLahirDtPicDialog.show();
            }
        });

        // Opens LoginActivity, forwarding the username extra this screen was started with; the
        // email extra is read here but not forwarded.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fillUserMail = getIntent();
                loginUsername = fillUserMail.getStringExtra(new String(SDKMethods.deobfuscate(new int[]{-1969176709, 513888491, -328797623, 1724302345, -1586942715, -1665457413, -84227545}, new int[]{15, 17, 3, 5, 10, 7, 11})));
                loginEmail = fillUserMail.getStringExtra(new String(SDKMethods.deobfuscate(new int[]{-241749148, 1789671510, 57528397, 1290367366}, new int[]{3, 13, 13, 21})));
                Intent a = new Intent(RegisterActivity.this, LoginActivity.class);
                a.putExtra(new String(SDKMethods.deobfuscate(new int[]{-1969176709, 513888491, -328797623, 1724302345, -1586942715, -1665457413, -84227545}, new int[]{15, 17, 3, 5, 10, 7, 11})), loginUsername); //isi username
                startActivity(a);
            }
        });

        profilePictButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard from the focused view before leaving for the picker.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                Intent a = new Intent(RegisterActivity.this, UploadAttachment.class);
                a.putExtra(new String(SDKMethods.deobfuscate(new int[]{512208017, -919552965, 245833893, 1114256594}, new int[]{5, 15, 12, 1})), new String(SDKMethods.deobfuscate(new int[]{676631309, 2032872518, 698267652, -1772360393, 845508838, -1094238201, -1722664025, 2146122061, 1205759237, -547517316, 1659668289, 1302598650, 898223818, -434664749, -965472389, 434535273}, new int[]{14, 11, 18, 5, 1, 12, 22, 7, 2, 5, 4, 18, 5, 1, 16, 18})));
                a.putExtra(new String(SDKMethods.deobfuscate(new int[]{-1362861624, -2095761729, -760156557, -925217065}, new int[]{8, 4, 5, 14})), new String(SDKMethods.deobfuscate(new int[]{-1537418812, -454926007, -807807568, 908376342, 1972214165, -1003246003, -1763806065}, new int[]{6, 8, 2, 23, 2, 5, 14})));
                // Request code 1 is what onActivityResult checks to recognise the picture result.
                startActivityForResult(a, 1);
            }
        });

        // Reads every field and runs the checks in order; only the first failing rule shows a
        // message, and submission happens only when all pass.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String emailInputText = emailInput.getText().toString();
                String nameInputText = nameInput.getText().toString();
                String usernameInputText = usernameInput.getText().toString();
                String passwordInputText = passwordInput.getText().toString();
                String retypePasswordInputText = retypePasswordInput.getText().toString();
                String lastNameInputText = lastNameInput.getText().toString();
                String birthDateInputText = birthDateInput.getText().toString();
                String phoneInputText = phoneInput.getText().toString();

                // Every field except phone is required. The single-bar operator still evaluates
                // each isEmpty call, but the outcome is the same as with short-circuit OR.
                if (emailInputText.isEmpty() | nameInputText.isEmpty() | usernameInputText.isEmpty() | passwordInputText.isEmpty() | retypePasswordInputText.isEmpty() | lastNameInputText.isEmpty() | birthDateInputText.isEmpty()){
                    MessageHelper.showMessage(RegisterActivity.this, R.string.isidatalengkap, RegisterActivity.this, 0);
                } else if (!agreeCheckBox.isChecked()){
                    MessageHelper.showMessage(RegisterActivity.this, R.string.belumsetujuregis, RegisterActivity.this, 0 );
                } else if (!passwordInputText.equals(retypePasswordInputText)){
                    MessageHelper.showMessage(RegisterActivity.this, R.string.passwordbeda, RegisterActivity.this, 0);
                } else if (passwordInputText.length() < 6){
                    MessageHelper.showMessage(RegisterActivity.this, R.string.passwordminimal, RegisterActivity.this, 0);
                } else if (passwordInputText.length() > 26){
                    MessageHelper.showMessage(RegisterActivity.this, R.string.passwordmaksimal, RegisterActivity.this, 0);
                } else if (usernameInputText.length() < 6) {
                    MessageHelper.showMessage(RegisterActivity.this, R.string.usernameminimal, RegisterActivity.this, 0);
                } else if (usernameInputText.length() > 21){
                    MessageHelper.showMessage(RegisterActivity.this, R.string.usernamemaksimal, RegisterActivity.this, 0);
                } else {
                    // The retyped password is not passed on, because it already matched; only the
                    // original is hashed.
                    submitRegistration(emailInputText, nameInputText, usernameInputText, passwordInputText, lastNameInputText, birthDateInputText, phoneInputText);
                }
            }
        });

        TextView appInfo = (TextView) findViewById(R.id.footer).findViewById(R.id.textFooter);
        int actualYear = Calendar.getInstance().get(Calendar.YEAR);
        // Footer text is a fixed string followed by the current year from the device clock.
        appInfo.setText(new String(SDKMethods.deobfuscate(new int[]{-16036655, -11331992, -1654445951, -2140102736, -1082690748, -96882468, -96444925, -2065400201, 1844845664, -36934299, -1292136166, 1605298154, -413071308, 425171320, -1665638263, -1626583781, -1841885404, -1727767058, -1702137394, -234331952}, new int[]{18, 17, 2, 9, 12, 1, 17, 12, 12, 8, 23, 9, 6, 7, 9, 14, 16, 19, 14, 20})) + actualYear);
    }

    /**
     * Builds the registration payload, encrypts it, posts it, and handles the server's reply
     * asynchronously in the AsyncResponse callback.
     */
    private void submitRegistration(String emailAddressData, String nameData, String usernameData, String password, String lastNameData, String birthDateData, String phoneNumberData) {

        // The preferences handle is stored in the field, but this method never reads from it.
        prefs = getSharedPreferences(new String(SDKMethods.deobfuscate(new int[]{872631924, -673118585, -1710127393, -591424131, -1885781572, 1076662879, -2029943854, -443691447, -952998710, -25513143}, new int[]{5, 4, 10, 22, 14, 13, 20, 5, 1, 7})), MODE_PRIVATE);
        MessageDigest messageDigestHash = null;
        try {
            // create named MessageDigest object of given algorithm
            messageDigestHash = MessageDigest.getInstance(new String(SDKMethods.deobfuscate(new int[]{648446388, -1471632719, 326375451, -1761755986, 1292186391, -2088637863, 1496627798}, new int[]{17, 16, 12, 23, 8, 20, 16})));
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }

        messageDigestHash.update(password.getBytes());
        byte byteData[] = messageDigestHash.digest();

        // two lowercase hex digits per byte
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < byteData.length; i++) {
            // Adding 0x100 forces a three-digit hex string, and substring(1) drops the leading 1,
            // giving exactly two lowercase digits per byte. For example, 0x0a becomes 266, then
            // "10a", then "0a", and byte -1 becomes 255 + 256 = 511, then "1ff", then "ff".
            hexString.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
        }
        String hashedPassword = hexString.toString();


        // Username, email and register date come from the extras of the intent that started this
        // activity, not from the form; they are null when the starter left them out.
        Intent intentFromMail = getIntent();
        loginUsername = intentFromMail.getStringExtra(new String(SDKMethods.deobfuscate(new int[]{-1969176709, 513888491, -328797623, 1724302345, -1586942715, -1665457413, -84227545}, new int[]{15, 17, 3, 5, 10, 7, 11})));
        loginEmail = intentFromMail.getStringExtra(new String(SDKMethods.deobfuscate(new int[]{-241749148, 1789671510, 57528397, 1290367366}, new int[]{3, 13, 13, 21})));

        String registerDate = intentFromMail.getStringExtra(new String(SDKMethods.deobfuscate(new int[]{1327155036, -439355836, 402967224, -482789623, -791312650, -1594936452, 1689228123, -2128191816}, new int[]{4, 18, 9, 15, 22, 3, 24, 12})));

        // The endpoint is the path appended to the shared host held by Connect.
        String url = Connect.host + new String(SDKMethods.deobfuscate(new int[]{1554120757, 1311270243, -988152777, -753246650, -1766332185, -1734153831, 1971512514, 1180195129, 365794026, 2099989020, 786342700, 1027629289, 850147072, -1783342959, 318441707, 2105488958, 1085825739, 1434793409, 1030601536, 226550045}, new int[]{22, 8, 14, 14, 1, 9, 9, 14, 18, 11, 24, 1, 13, 6, 1, 7, 18, 2, 3, 9}));

        // The server receives a JSON array holding this one object; if a put throws, the array
        // stays empty and an empty array is still sent.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(new String(SDKMethods.deobfuscate(new int[]{-279123322, -201470456, -1235935533, -1353496794, -1120312125, 1637657220, 968295750, -912317036}, new int[]{9, 10, 20, 4, 18, 24, 18, 2})), usernameData);
            jsonObject.put(new String(SDKMethods.deobfuscate(new int[]{1728214428, 1637010999, -1863419129, 1224875230, 1332928238, -119640111, -1994620111, 1692348828}, new int[]{20, 24, 13, 6, 1, 17, 14, 24})), hashedPassword);
            jsonObject.put(new String(SDKMethods.deobfuscate(new int[]{-860637463, -1084804967, 1076587921, 988567626}, new int[]{4, 7, 11, 6})), nameData);
            jsonObject.put(new String(SDKMethods.deobfuscate(new int[]{848919673, 409803624, -1483801845, -895267653, -1125727823}, new int[]{14, 6, 3, 11, 12})), emailAddressData);
            jsonObject.put(new String(SDKMethods.deobfuscate(new int[]{570136092, 573225014, -1187725160, -1636013353, 160887782, -1121589477}, new int[]{4, 7, 15, 1, 18, 10})), loginUsername);
            jsonObject.put(new String(SDKMethods.deobfuscate(new int[]{-842424101, 1903003609, 1399767852, -590581370, 1117971412, 1488345255, 1067493064, -1624895452, -423752152, 1631775814, 1490139670, -908377286}, new int[]{21, 10, 19, 2, 24, 12, 4, 12, 20, 24, 10, 3})), lastNameData);
            jsonObject.put(new String(SDKMethods.deobfuscate(new int[]{1805777228, -1951361786, 2001656714, 1744196269, -284362226, 1480867501, 1113490272, 2053608756, 1675122445, 1524923203, 1452959786, 1802690649}, new int[]{19, 15, 6, 24, 13, 22, 3, 19, 14, 3, 14, 16})), birthDateData);
            jsonObject.put(new String(SDKMethods.deobfuscate(new int[]{282700660, -1913051644, 1044801822, -1434026892}, new int[]{3, 21, 5, 19})), phoneNumberData);
            jsonObject.put(new String(SDKMethods.deobfuscate(new int[]{-145362845, -398971647, 1819068645, -956913138, 1916997022, 1821658239, -845526026, 1664283503, -1758616036, -965476090, 1858227402}, new int[]{20, 15, 24, 20, 11, 21, 11, 3, 4, 20, 1})), pictureData);
            // The register date is sent under the same key that was used to read it from the
            // intent extras.
            jsonObject.put(new String(SDKMethods.deobfuscate(new int[]{1327155036, -439355836, 402967224, -482789623, -791312650, -1594936452, 1689228123, -2128191816}, new int[]{4, 18, 9, 15, 22, 3, 24, 12})), registerDate);
            jsonObject.put(new String(SDKMethods.deobfuscate(new int[]{-241749148, 1789671510, 57528397, 1290367366}, new int[]{3, 13, 13, 21})), loginEmail);
            jsonArray.put(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new 25-character key is generated for each submission and sent next to the data it
        // encrypted, so the server can reverse the XOR.
        String kunciEncrypted = SDKMethods.getInstance().randomString(25);
        String dataJsonEncrypted = SDKMethods.getInstance().xor_encrypt(jsonArray.toString(), kunciEncrypted);

        // The two parameter names line up by index with paramValues: the first carries the
        // encrypted JSON and the second carries the key.
        String[] paramNames = {new String(SDKMethods.deobfuscate(new int[]{1689856848, -952366692, 29310363, -1443205673}, new int[]{3, 20, 18, 5})), new String(SDKMethods.deobfuscate(new int[]{232142327}, new int[]{7}))};
        String[] paramValues = {dataJsonEncrypted, kunciEncrypted};

        Connect.setContext(RegisterActivity.this);
        Connect.getDataWithPOSTJson(new AsyncResponse() {
            @Override
            public void processFinish(JSONArray output) throws JSONException {
                // A one-element reply is an error string passed straight to the login wrapper;
                // only one specific value of it also shows the no-connection message.
                if (output.length() == 1) {

                    String errorRegis = output.getString(0);

                    SDKMethods.getInstance().loginWrapper.isRegisterFailed(errorRegis);

                    if (output.get(0).equals(new String(SDKMethods.deobfuscate(new int[]{513170443, -142542454, -1503436981}, new int[]{12, 20, 16})))) {
                        MessageHelper.showMessage(RegisterActivity.this, R.string.noinetconnection, RegisterActivity.this, 0);
                    }
                } else {
                    // Any longer reply has the XOR-encrypted payload at index 0 and its key at
                    // index 1; decrypting it gives a JSON array whose first element is the status.
                    String dataDecryptKey = output.getString(1);
                    String dataEncrypted = output.getString(0);
                    String registeredData = SDKMethods.getInstance().xor_decrypt(dataEncrypted, dataDecryptKey);
                    JSONArray registrasi = new JSONArray(registeredData);
                    // Status 0 means failure, with an error code at index 1. Status 1 means
                    // success. Any other status is ignored, with no message shown.
                    int registrationResponse = registrasi.getInt(0);
                    if (registrationResponse == 0) {
                        String errorCode = registrasi.getString(1);

                        SDKMethods.getInstance().loginWrapper.isRegisterFailed(errorCode);

                        // With only a status and a code, the text comes from checkErrorCode. If a
                        // third element is present, the server's own message at index 2 is shown
                        // instead.
                        if (registrasi.length() <= 2) {
                            String errorMessage = SDKMethods.getInstance().checkErrorCode(errorCode);
                            Toast.makeText(RegisterActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                        } else {
                            String message = registrasi.getString(2);
                            Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_LONG).show();
                        }

                        // RESPONSE == 1 = MESSAGE HINT UNTUK VALID REGISTRATION
                    } else if (registrationResponse == 1) {
                        // On success, index 1 is an array holding username, password and session
                        // ID at positions 0, 1 and 2. The whole array is handed to the login
                        // wrapper, and the three locals are not used further.
                        JSONArray finalRegistrationData = registrasi.getJSONArray(1);
                        String outputUsername = finalRegistrationData.getString(0);
                        String outputPassword = finalRegistrationData.getString(1);
                        String outputSessionID = finalRegistrationData.getString(2);
                        SDKMethods.getInstance().loginWrapper.isRegisterSuccess(finalRegistrationData);

                        // The result returned to the caller carries the username from the
                        // launching intent, not the username typed into the form.
                        Intent result = new Intent();
                        result.putExtra(new String(SDKMethods.deobfuscate(new int[]{-1969176709, 513888491, -328797623, 1724302345, -1586942715, -1665457413, -84227545}, new int[]{15, 17, 3, 5, 10, 7, 11})), loginUsername); //isi username
                        setResult(RESULT_OK, result);
                        // Swaps from the form to the success layout only when the form is showing
                        // and the success view is hidden, so a repeated success does not toggle
                        // the views back.
                        if (scrollLayout.getVisibility() == View.VISIBLE && successLayout.getVisibility() == View.GONE) {
                            successLayout.setVisibility(View.VISIBLE);
                            scrollLayout.setVisibility(View.GONE);
                        }
                        MessageHelper.showMessage(RegisterActivity.this, R.string.toastregisberhasil, RegisterActivity.this, 1);
                    }
                }
            }
        }, url, paramNames, paramValues);
    }
}
