/*
 * Runs the login screen: onCreate reads email, sessionToken, extraUsername, hideRegister and an
 * optional initialScreen from the launching intent, wires the buttons, and showScreen switches
 * between five stacked ScrollView layouts. login hashes the password, XOR-encrypts a one-object
 * JSON array with a fresh 25-character key, posts both to Connect.host, then decrypts the reply
 * and calls isLoginFailed, isLoginNotActivated, isLoginBanned or isLoginSuccess on
 * SDKMethods.getInstance().loginWrapper. sendActivationEmail and sendEmailChange use the same
 * encrypt-and-post scheme and read the activity's public fields directly. userId and
 * registeredEmail are set from the login reply and gate the resend and change-email buttons. A
 * timestamp in shared preferences limits the resend button to one send per 24 hours.
 */
package com.dratatec.ownconnectsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import util.MessageHelper;

import com.solrato.outfitofyourday.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stored in Connect.context on creation; its public fields double as shared state for the static
 * request methods below, which take the activity as a parameter.
 */
public class LoginActivity extends Activity  {

    /**
     * Used only when a successful login writes the account fields; the resend handler and
     * sendEmailChange use local editors instead.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Reassigned from getSharedPreferences each time it is needed: by login, by the resend handler
     * and by sendEmailChange on the activity it receives, always under the same preferences name.
     */
    public SharedPreferences prefs;
    /**
     * Replaced in onCreate by the intent's token extra, then sent with every login, activation and
     * email-change request and forwarded to PasswordActivity and RegisterActivity.
     */
    public String sessionToken = new String(SDKMethods.deobfuscate(new int[0], new int[0]));
    /**
     * Read from the intent, forwarded to RegisterActivity and sent as the fifth field of the login
     * request.
     */
    public String extraUsername;

    /**
     * Set from the intent in onCreate and overwritten by a registration result in
     * onActivityResult; login, logout, password reset, registration and both static requests send
     * whatever value it holds at the moment of the click.
     */
    public String email;

    /**
     * These public widget fields alias the matching LoginViews entries; the click listeners go
     * through them, while showScreen reads the layouts from views.
     */
    public EditText usernameInput;

    public EditText passwordInput;

    public Button loginButton;

    public Button registerButton;

    public Button logoutButton;

    public Button resendEmailButton;

    public Button backToGameButton;

    public TextView forgotPasswordLabel;

    /**
     * Taken from a boolean intent extra that defaults to false; when true the register button and
     * the labelAtau view are removed with GONE.
     */
    public boolean hideRegister;

    public TextView registeredEmailLabel;

    /**
     * Set from index 3 of the login reply's account array; the email-change submit rejects an
     * address equal to it, and the resend button needs it non-empty.
     */
    public String registeredEmail = new String(SDKMethods.deobfuscate(new int[0], new int[0]));

    public Button changeEmailButton;

    public EditText newEmailInput;

    public Button submitEmailButton;

    /**
     * Zero means no account id has come back from a login yet; while it is zero the change-email
     * submit and the resend button do nothing. Set from index 1 of the reply's account array.
     */
    public int userId = 0;

    /**
     * Replaced only when the intent carries the matching extra; onCreate passes it to showScreen
     * when it is non-empty.
     */
    public String initialScreen = new String(SDKMethods.deobfuscate(new int[0], new int[0]));

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String email = data.getStringExtra(new String(SDKMethods.deobfuscate(new int[]{-1598159816, 1519975046, -60213592, -881294529, 1389530042, 210287158, -215181708}, new int[]{23, 3, 13, 10, 22, 13, 15})));
                this.email = email;
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published before any request can be started from this screen.
        Connect.context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        setContentView(R.layout.activity_login);

        // getStringExtra returns null for a missing extra, so these fields may be null;
        // JSONObject.put with a null value removes the key, so such fields are left out of the
        // JSON requests.
        Intent intent = getIntent();
        this.email = intent.getStringExtra(new String(SDKMethods.deobfuscate(new int[]{-1598159816, 1519975046, -60213592, -881294529, 1389530042, 210287158, -215181708}, new int[]{23, 3, 13, 10, 22, 13, 15})));
        this.sessionToken = intent.getStringExtra(new String(SDKMethods.deobfuscate(new int[]{-613655787, 1277543040, 1189521095, 871175419}, new int[]{6, 21, 20, 23})));
        this.extraUsername = intent.getStringExtra(new String(SDKMethods.deobfuscate(new int[]{-1636461781, -976387238, -2051897780, 924948783, 755901333, 1844478329, 1824775368, 425991868}, new int[]{16, 18, 15, 20, 18, 21, 1, 22})));
        // initialScreen keeps its field default unless the intent carries this extra.
        if (intent.hasExtra(new String(SDKMethods.deobfuscate(new int[]{971750064, 998656356, -1555141406, 474977188, 1818673428, 378342582, 1415482819, 413939688, -1450162173, -789377135, -1205973581, -198199353, 2044108529, -868593907}, new int[]{23, 23, 19, 3, 21, 20, 24, 7, 21, 11, 14, 7, 18, 15})))){
            this.initialScreen = intent.getStringExtra(new String(SDKMethods.deobfuscate(new int[]{971750064, 998656356, -1555141406, 474977188, 1818673428, 378342582, 1415482819, 413939688, -1450162173, -789377135, -1205973581, -198199353, 2044108529, -868593907}, new int[]{23, 23, 19, 3, 21, 20, 24, 7, 21, 11, 14, 7, 18, 15})));
        }

        // Every widget is looked up once into a fresh LoginViews; each cast throws
        // ClassCastException if activity_login declares a different widget type for that id.
        this.views = new LoginViews();
        if(views.bannedLayout == null || views.loginLayout == null || views.activationLayout == null || views.usernameField == null
        || views.loginButtonView == null || views.resendEmailButtonView == null){
            this.views.activationLayout = (ScrollView)findViewById(R.id.layoutAktivasi);
            this.views.successLayout = (ScrollView)findViewById(R.id.layoutBerhasil);
            this.views.changeEmailLayout = (ScrollView)findViewById(R.id.layoutGantiEmail);
            this.views.backToGameButtonView = (Button)findViewById(R.id.buttonkembalikegame);
            this.views.bannedLayout = (ScrollView)findViewById(R.id.layoutbanned);
            this.views.loginLayout = (ScrollView)findViewById(R.id.layoutlogin);
            this.views.usernameField = (EditText)findViewById(R.id.textUserName);
            this.views.passwordField = (EditText)findViewById(R.id.textPassword);
            this.views.loginButtonView = (Button)findViewById(R.id.buttonLogin);
            this.views.registerButtonView = (Button)findViewById(R.id.buttonRegisLogin);
            this.views.logoutButtonView = (Button)findViewById(R.id.buttonLogout);
            this.views.resendEmailButtonView = (Button)findViewById(R.id.buttonKirimUlangEmail);
            this.views.changeEmailButtonView = (Button)findViewById(R.id.buttonGantiEmail);
            this.views.newEmailField = (EditText)findViewById(R.id.textGantiEmail);
            this.views.submitEmailButtonView = (Button)findViewById(R.id.buttonIsiGantiEmail);
            this.views.registeredEmailView = (TextView)findViewById(R.id.emailterdaftar);
            this.views.forgotPasswordView = (TextView)findViewById(R.id.lupapassword);
        }

        this.usernameInput = this.views.usernameField;
        this.passwordInput = this.views.passwordField;
        this.loginButton = this.views.loginButtonView;
        this.registerButton = this.views.registerButtonView;
        this.logoutButton = this.views.logoutButtonView;
        this.resendEmailButton = this.views.resendEmailButtonView;
        this.backToGameButton = this.views.backToGameButtonView;
        this.forgotPasswordLabel = this.views.forgotPasswordView;
        this.registeredEmailLabel = this.views.registeredEmailView;
        this.changeEmailButton = this.views.changeEmailButtonView;
        this.newEmailInput = this.views.newEmailField;
        this.submitEmailButton = this.views.submitEmailButtonView;

        forgotPasswordLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens PasswordActivity with the current email, a fixed extra pair and the
                // session token; no result is awaited.
                Intent intent = new Intent(LoginActivity.this, PasswordActivity.class);
                intent.putExtra(new String(SDKMethods.deobfuscate(new int[]{1344636369, -436050163, 524210819, 28248761, 1575469770, 1898920053}, new int[]{10, 4, 9, 18, 1, 13})), email);
                intent.putExtra(new String(SDKMethods.deobfuscate(new int[]{-373896952, 1701488637, -1676822074, 1250925923}, new int[]{18, 24, 10, 6})), new String(SDKMethods.deobfuscate(new int[]{-1847090519, -1092994198, 1259313732, 2074760853, 1824230765, 348629114, 1864952627, 275799643, 1630957711, -1723683338, 1731811416, 186440859, -1853206916}, new int[]{7, 17, 19, 4, 24, 20, 9, 16, 24, 18, 6, 14, 5})));
                intent.putExtra(new String(SDKMethods.deobfuscate(new int[]{-613655787, 1277543040, 1189521095, 871175419}, new int[]{6, 21, 20, 23})), sessionToken);
                startActivity(intent);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields must be non-empty; whitespace-only input passes this check and is
                // sent as typed.
                if(usernameInput.getText().toString().isEmpty() || passwordInput.getText().toString().isEmpty()){
                    MessageHelper.showToast(LoginActivity.this, R.string.isidatalengkap, LoginActivity.this, Toast.LENGTH_SHORT);
                }else {
                    // Passes the email field as it is now, which may already have been replaced by
                    // a registration result.
                    login(email, usernameInput.getText().toString(), passwordInput.getText().toString());
                }
            }
        });
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts this activity in a new task; FLAG_ACTIVITY_CLEAR_TASK together with
                // FLAG_ACTIVITY_NEW_TASK removes every activity already in the task, so back
                // cannot return to earlier screens. The new instance receives only two extras: a
                // fixed value and the email.
                Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(new String(SDKMethods.deobfuscate(new int[]{-1636328247, -1667944254, 1634873990, 866702329}, new int[]{1, 1, 16, 9})), new String(SDKMethods.deobfuscate(new int[]{-1631642853, -924949753, -569166224, 771006826, 664029652, -1024381308}, new int[]{6, 17, 4, 21, 2, 5})));
                intent.putExtra(new String(SDKMethods.deobfuscate(new int[]{-1598159816, 1519975046, -60213592, -881294529, 1389530042, 210287158, -215181708}, new int[]{23, 3, 13, 10, 22, 13, 15})), email);
                startActivity(intent);
            }
        });
        // The register button and its labelAtau separator are shown or hidden together.
        hideRegister = intent.getBooleanExtra(new String(SDKMethods.deobfuscate(new int[]{234992316, -581436388, 1028353547, 2035096733, -1955440562, -1232552642, 299715620, -119378402, -1566945010, -1015095231, 57890006, -573717151, -1764519529, -296978254, -1366447413}, new int[]{21, 22, 8, 24, 6, 2, 18, 8, 2, 19, 19, 13, 2, 13, 21})), false);
        if(hideRegister){
            registerButton.setVisibility(View.GONE);
            ((TextView)findViewById(R.id.labelAtau)).setVisibility(View.GONE);
        }else{
            registerButton.setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.labelAtau)).setVisibility(View.VISIBLE);
        }
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started for result with request code 1, which onActivityResult matches to pick
                // up the registered email.
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                intent.putExtra(new String(SDKMethods.deobfuscate(new int[]{-1598159816, 1519975046, -60213592, -881294529, 1389530042, 210287158, -215181708}, new int[]{23, 3, 13, 10, 22, 13, 15})), email);
                intent.putExtra(new String(SDKMethods.deobfuscate(new int[]{-613655787, 1277543040, 1189521095, 871175419}, new int[]{6, 21, 20, 23})), sessionToken);
                intent.putExtra(new String(SDKMethods.deobfuscate(new int[]{-1636461781, -976387238, -2051897780, 924948783, 755901333, 1844478329, 1824775368, 425991868}, new int[]{16, 18, 15, 20, 18, 21, 1, 22})), extraUsername);
                startActivityForResult(intent, 1);
            }
        });
        changeEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same key that showScreen tests in its last branch, so the change-email
                // layout becomes the only visible one.
                showScreen(new String(SDKMethods.deobfuscate(new int[]{747608239, -331662667, 1563794323, 2101583881, 78943199, -1355904858, 913919194, 1394000738, -630294301, 1324604201}, new int[]{17, 21, 6, 11, 15, 5, 1, 9, 22, 6})));
            }
        });
        submitEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // Checks run in order: empty, then unchanged from registeredEmail, each with its own
            // toast; a new address is sent only once a login reply has set userId, otherwise the
            // click does nothing.
            String newEmail = newEmailInput.getText().toString();
                if(newEmail.isEmpty()){
                    MessageHelper.showToast(LoginActivity.this, R.string.isidatalengkap, LoginActivity.this, Toast.LENGTH_SHORT);
                }else if(newEmail.equals(registeredEmail)){
                    MessageHelper.showToast(LoginActivity.this, R.string.emailsama, LoginActivity.this, Toast.LENGTH_SHORT);
                }else{
                    if(userId != 0){
                        sendEmailChange(LoginActivity.this, newEmail, userId);
                    }
                }
            }
        });
        resendEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference under this key holds the last send time as Date.toString() text;
                // it is written here after a send and by a successful sendEmailChange.
                prefs = getSharedPreferences(new String(SDKMethods.deobfuscate(new int[]{1482473649, 141080113, -144992136, -113535567, 427073942, -1237271725, -155777235, 478530472, -177294662, -1486457237}, new int[]{14, 16, 6, 11, 22, 20, 12, 10, 7, 4})), MODE_PRIVATE);
                SharedPreferences.Editor  editor = prefs.edit();
                Date currentdate = new Date();
                // A stored, non-empty stamp takes the timed path; a missing or empty stamp goes to
                // the else branch and sends right away.
                if (prefs.contains(new String(SDKMethods.deobfuscate(new int[]{-979821786, -971620567, 43835420, 787049104, 630629639, 1000672686, -828821300, -2102748564, 1135875222, -76004669, -418320783, 1926431518}, new int[]{6, 20, 14, 17, 2, 2, 21, 6, 19, 1, 5, 17}))) && !prefs.getString(new String(SDKMethods.deobfuscate(new int[]{-979821786, -971620567, 43835420, 787049104, 630629639, 1000672686, -828821300, -2102748564, 1135875222, -76004669, -418320783, 1926431518}, new int[]{6, 20, 14, 17, 2, 2, 21, 6, 19, 1, 5, 17})), new String(SDKMethods.deobfuscate(new int[0], new int[0]))).isEmpty()){
                    String lastSent = prefs.getString(new String(SDKMethods.deobfuscate(new int[]{-979821786, -971620567, 43835420, 787049104, 630629639, 1000672686, -828821300, -2102748564, 1135875222, -76004669, -418320783, 1926431518}, new int[]{6, 20, 14, 17, 2, 2, 21, 6, 19, 1, 5, 17})), new String(SDKMethods.deobfuscate(new int[0], new int[0])));
                    if (!lastSent.isEmpty()){
                        // The stored text is parsed back with this Locale.US pattern; if it does
                        // not parse, ParseException leaves hoursSinceSent at its sentinel and the
                        // send goes ahead.
                        SimpleDateFormat formatter = new SimpleDateFormat(new String(SDKMethods.deobfuscate(new int[]{-1391156295, -1708563744, -607054479, -81773734, 1780650864, 1418153381, 127144804, 844120586, 1109350684, 2116851608, 352445442, -921165544, 1215110990, -1418038075, -38429863, -432130341, 1488438176, 1136238125, -838015030, -1862128548, 198680956, -2131486907, -159714485, 1514259643, 1592968002, -143017610, -1915340046, 255154250}, new int[]{18, 19, 10, 16, 6, 8, 6, 4, 6, 13, 5, 21, 24, 9, 6, 4, 4, 15, 9, 19, 19, 17, 16, 17, 17, 16, 1, 21})), Locale.US);
                        // -999 lies outside the 0..23 window, so a failed parse never blocks a
                        // send.
                        long hoursSinceSent = -999;
                        try {
                            Date oldDate = formatter.parse(lastSent);
                            if(oldDate != null){
                                long diff = currentdate.getTime() - oldDate.getTime();
                                // toHours truncates toward zero: 23 h 59 min gives 23, so the
                                // block lasts a full 24 hours. A stamp more than an hour in the
                                // future gives a negative value, which falls outside the window
                                // and allows a send.
                                hoursSinceSent = TimeUnit.MILLISECONDS.toHours(diff);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // the activation email may be resent only once every 24 hours
                        if(hoursSinceSent < 24 && hoursSinceSent >= 0){
                            // The message is emailaktivasi1, a separator, the hours left, the
                            // separator again and emailaktivasi2; a send 5 h 40 min ago gives
                            // hoursSinceSent 5 and shows 19.
                            StringBuilder waktuemail = MessageHelper.newBuilder(getString(R.string.emailaktivasi1));
                            waktuemail.append(new String(SDKMethods.deobfuscate(new int[]{1671604487}, new int[]{3})));
                            waktuemail.append(24 - hoursSinceSent);
                            waktuemail.append(new String(SDKMethods.deobfuscate(new int[]{1671604487}, new int[]{3})));
                            Toast.makeText(LoginActivity.this,MessageHelper.newBuilder(waktuemail.toString()).append(getString(R.string.emailaktivasi2)).toString(), Toast.LENGTH_LONG).show();
                        }else{
                            // Nothing is sent or stamped until a login reply has set userId and
                            // registeredEmail; the success toast and the new stamp follow the call
                            // whatever the server answers, since sendActivationEmail reports no
                            // outcome.
                            if(userId != 0 && !registeredEmail.isEmpty()){
                                sendActivationEmail(LoginActivity.this, registeredEmail, userId);
                                Toast.makeText(LoginActivity.this, getString(R.string.emailterkirim), Toast.LENGTH_LONG).show();
                                editor.putString(new String(SDKMethods.deobfuscate(new int[]{-979821786, -971620567, 43835420, 787049104, 630629639, 1000672686, -828821300, -2102748564, 1135875222, -76004669, -418320783, 1926431518}, new int[]{6, 20, 14, 17, 2, 2, 21, 6, 19, 1, 5, 17})), currentdate.toString());
                                editor.apply();
                            }
                        }

                    }
                }else{
                    // First send, behind the same guard, with the same toast and the same stamp as
                    // the timed path.
                    if(userId != 0 && !registeredEmail.isEmpty()){
                        sendActivationEmail(LoginActivity.this, registeredEmail, userId);
                        Toast.makeText(LoginActivity.this, getString(R.string.emailterkirim), Toast.LENGTH_LONG).show();
                        editor.putString(new String(SDKMethods.deobfuscate(new int[]{-979821786, -971620567, 43835420, 787049104, 630629639, 1000672686, -828821300, -2102748564, 1135875222, -76004669, -418320783, 1926431518}, new int[]{6, 20, 14, 17, 2, 2, 21, 6, 19, 1, 5, 17})), currentdate.toString());
                        editor.apply();
                    }
                }
            }
        });

        backToGameButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Closes only this activity; whatever started it is shown again.
                finish();
            }
        });

        // Applied after all listeners are set; a name that matches no layout leaves all five
        // hidden.
        if(!initialScreen.isEmpty()){
            showScreen(initialScreen);
        }

        // textFooter sits inside the included footer view and is looked up through it; the text is
        // a fixed prefix followed by the current year from Calendar.
        TextView textFooter = (TextView)findViewById(R.id.footer).findViewById(R.id.textFooter);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        textFooter.setText(new String(SDKMethods.deobfuscate(new int[]{-63328, -2776, -1020132339, 1749673967, 1217329983, 806921955, 549355637, -2028124239, -1332083940, -502156123, 1448540038, -1729756864, -154724094, -1749824338, 657501259, -776182986, -1493695348, 586481924, 315882627, -2000417788}, new int[]{10, 5, 12, 13, 13, 4, 24, 8, 23, 10, 20, 17, 3, 6, 16, 9, 21, 3, 20, 13})) + year);
    }

    /**
     * Hides all five layouts, then makes visible the one whose name matches screen, so at most one
     * is visible; a name matching none leaves every layout hidden. Needs views filled by onCreate,
     * and screen must not be null because equals is called on it.
     */
    public final void showScreen(String screen){
        LoginViews views = this.views;
        ScrollView scrLogin = views.loginLayout;
        ScrollView scrBanned = views.bannedLayout;
        ScrollView scrActivation = views.activationLayout;
        ScrollView scrSuccess = views.successLayout;
        ScrollView scrChangeEmail = views.changeEmailLayout;

        scrBanned.setVisibility(View.GONE);
        scrLogin.setVisibility(View.GONE);
        scrActivation.setVisibility(View.GONE);
        scrSuccess.setVisibility(View.GONE);
        scrChangeEmail.setVisibility(View.GONE);

        if(screen.equals(new String(SDKMethods.deobfuscate(new int[]{-1591003495, 935920184, -440913505, -1286828903, -478936072}, new int[]{1, 23, 2, 19, 19})))){
            scrLogin.setVisibility(View.VISIBLE);
        }else if(screen.equals(new String(SDKMethods.deobfuscate(new int[]{1682385426, 1338762777, -361842708, 1861213324, -1248521614, -1439537138}, new int[]{3, 4, 16, 24, 18, 15})))){
            scrBanned.setVisibility(View.VISIBLE);
        }else if(screen.equals(new String(SDKMethods.deobfuscate(new int[]{1296925727, 1109834712, 1489215748, 125489861, -826842585, -108640363, 926854976, -629926339}, new int[]{4, 12, 11, 9, 12, 18, 20, 22})))){
            scrActivation.setVisibility(View.VISIBLE);
        }else if(screen.equals(new String(SDKMethods.deobfuscate(new int[]{1136873609, -1165309179, -215859996, 112462051, 820564963, 1055321379, 1665904037, -617030306}, new int[]{6, 9, 1, 15, 23, 17, 19, 22})))){
            scrSuccess.setVisibility(View.VISIBLE);
        }else if(screen.equals(new String(SDKMethods.deobfuscate(new int[]{747608239, -331662667, 1563794323, 2101583881, 78943199, -1355904858, 913919194, 1394000738, -630294301, 1324604201}, new int[]{17, 21, 6, 11, 15, 5, 1, 9, 22, 6})))){
            scrChangeEmail.setVisibility(View.VISIBLE);
        }
    }

    public void login(final String email,String username,String password){

        // Refreshed here because the success branch of the reply callback writes through prefs.
        prefs = getSharedPreferences(new String(SDKMethods.deobfuscate(new int[]{1482473649, 141080113, -144992136, -113535567, 427073942, -1237271725, -155777235, 478530472, -177294662, -1486457237}, new int[]{14, 16, 6, 11, 22, 20, 12, 10, 7, 4})), MODE_PRIVATE);

        // Endpoint is Connect.host followed by a fixed path.
        String Url = Connect.host + new String(SDKMethods.deobfuscate(new int[]{-1920512875, -523931814, -1531734824, -1800079615, 1689743942, -1430850843, -545729815, 952268335, 931136197, 982375796, 414601402, -97596951, -1674566374, -724472042, -602146323}, new int[]{21, 8, 15, 15, 15, 4, 1, 17, 1, 6, 15, 16, 22, 17, 22}));
        JSONArray jData = new JSONArray();
        JSONObject jLogin = new JSONObject();
        MessageDigest md = null;
        try {
            // The digest algorithm comes from a fixed name; password.getBytes uses the platform
            // default charset, so the hash depends on it.
            md = MessageDigest.getInstance(new String(SDKMethods.deobfuscate(new int[]{-1879487011, -967751465, 1945560194, 1614437229, -13390089, 380565952, 1432030825}, new int[]{10, 8, 1, 9, 16, 3, 1})));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        md.update(password.getBytes());
        byte byteData[] = md.digest();
        // convert the bytes to hex format
        StringBuffer sb = new StringBuffer();
        // Adding 0x100 forces three hex digits and substring(1) keeps the low two, giving zero
        // padding: byte 0x0A becomes 266, "10a", then "0a"; byte -1 becomes 255 + 256 = 511,
        // "1ff", then "ff".
        for (int i = 0; i < byteData.length; i++) {
            sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
        }
        String hashedPassword = sb.toString();
        // The request is a JSON array holding one object with username, hashed password, email,
        // sessionToken and extraUsername.
        try {
            jLogin.put(new String(SDKMethods.deobfuscate(new int[]{2111244788, -183857558, -17541548, 1623104401, 786195474, -1777110975, 651910936, 1033218796}, new int[]{18, 5, 4, 3, 17, 20, 20, 18})), username);
            jLogin.put(new String(SDKMethods.deobfuscate(new int[]{-485064254, -313702206, 611518531, 1557578742, -2092765440, 341841656, 1461858873, -101933783}, new int[]{2, 1, 16, 22, 9, 4, 20, 13})), hashedPassword);
            jLogin.put(new String(SDKMethods.deobfuscate(new int[]{1344636369, -436050163, 524210819, 28248761, 1575469770, 1898920053}, new int[]{10, 4, 9, 18, 1, 13})), email);
            jLogin.put(new String(SDKMethods.deobfuscate(new int[]{-613655787, 1277543040, 1189521095, 871175419}, new int[]{6, 21, 20, 23})), sessionToken);
            jLogin.put(new String(SDKMethods.deobfuscate(new int[]{-913723730, 1133386982, 931795658, 1625652905, 272873186, -295244931, 561881888, -1999896887}, new int[]{5, 6, 1, 17, 16, 3, 3, 17})), extraUsername);
            jData.put(jLogin);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new 25-character key is drawn for every request; the serialized array is XOR-encrypted
        // with it, and the key itself travels as the second POST field.
        String passPublic = SDKMethods.getInstance().randomString(25);
        String cipherData = SDKMethods.getInstance().xor_encrypt(jData.toString(),passPublic);

        // varname and valuename are parallel arrays paired by index: the first field carries
        // cipherData, the second passPublic.
        final String[] varname = {new String(SDKMethods.deobfuscate(new int[]{648459510, 792456818, 742134495, -614980746}, new int[]{20, 5, 1, 3})),new String(SDKMethods.deobfuscate(new int[]{-449641638}, new int[]{3}))};
        final String[] valuename = {cipherData,passPublic};

        // The reply is handled later in processFinish; login returns before it runs.
        Connect.getDataWithPOSTJson(new AsyncResponse() {
            @Override
            public void processFinish(JSONArray jOutput) throws JSONException {
                // A one-element reply is treated as a plain failure value and passed to
                // isLoginFailed without decryption.
                if(jOutput.length() == 1){
                    String output = jOutput.getString(0);
                    SDKMethods.getInstance().loginWrapper.isLoginFailed(output);
                }else{
                    // Otherwise index 0 is the server's ciphertext and index 1 the key it chose;
                    // if the decrypted text is not a JSON array, the JSONException leaves
                    // processFinish.
                    String key = jOutput.getString(1);
                    String jDecrypt = jOutput.getString(0);
                    jDecrypt = SDKMethods.getInstance().xor_decrypt(jDecrypt,key);
                    JSONArray hasilLogin = new JSONArray(jDecrypt);

                    // Status 0 is a failure and 1 returns an account; any other status changes
                    // nothing on screen.
                    int status = hasilLogin.getInt(0);
                    if(status == 0){
                        // Index 1 is an error code; an optional index 2 carries a ready message,
                        // otherwise checkErrorCode turns the code into one. Either way the login
                        // layout, the first key showScreen tests, is shown again.
                        String output = hasilLogin.getString(1);
                        SDKMethods.getInstance().loginWrapper.isLoginFailed(output);
                        if(hasilLogin.length() > 2){
                            String message = hasilLogin.getString(2);
                            Toast.makeText(LoginActivity.this, message  , Toast.LENGTH_SHORT).show();
                        }else{
                            String errorMessage = SDKMethods.getInstance().checkErrorCode(output);
                            Toast.makeText(LoginActivity.this, errorMessage  , Toast.LENGTH_SHORT).show();
                        }
                        showScreen(new String(SDKMethods.deobfuscate(new int[]{-1591003495, 935920184, -440913505, -1286828903, -478936072}, new int[]{1, 23, 2, 19, 19})));
                    }else if(status == 1){
                        // The account array holds the session token at 0, the user id as text at
                        // 1, namaNote at 2, the email at 3, an int at 4 and an optional state code
                        // at 5.
                        JSONArray akun = hasilLogin.getJSONArray(1);
                        // A sixth element equal to either of two state codes stops the login: the
                        // first leads to isLoginNotActivated, the second to isLoginBanned. Both
                        // branches still store the user id and email, so the resend and
                        // change-email buttons can act; checkErrorCode turns the same code into
                        // the toast shown after either branch.
                        if(akun.length() >= 6 && (akun.get(5) .equals(new String(SDKMethods.deobfuscate(new int[]{-1228887255, 389332138, 925332062, 1297900827}, new int[]{3, 15, 23, 9}))) || akun.get(5) .equals(new String(SDKMethods.deobfuscate(new int[]{1710967929, 1540005285, -1984349295, 12930043}, new int[]{24, 2, 18, 18}))))){
                            akun.getInt(4);
                            String errorMessage = SDKMethods.getInstance().checkErrorCode(akun.getString(5));
                            if(akun.get(5) .equals(new String(SDKMethods.deobfuscate(new int[]{-1228887255, 389332138, 925332062, 1297900827}, new int[]{3, 15, 23, 9})))){
                                akun.getString(0);
                                String strUserId = akun.getString(1);
                                akun.getString(2);
                                String emailAktivasi = akun.getString(3);
                                setRegisteredEmail(emailAktivasi);
                                // Integer.parseInt throws NumberFormatException on a non-numeric
                                // id, and that exception is not caught in processFinish.
                                setUserId(Integer.parseInt(strUserId));
                                SDKMethods.idUser = Integer.parseInt(strUserId);
                                SDKMethods.getInstance().loginWrapper.isLoginNotActivated(akun);
                                // Fills the registered-email label before switching screen so it
                                // is current when shown.
                                registeredEmailLabel.setText(getString(R.string.emailTerdaftar) + new String(SDKMethods.deobfuscate(new int[]{-394140359}, new int[]{18})) + getRegisteredEmail());
                                showScreen(new String(SDKMethods.deobfuscate(new int[]{423907423, 430948242, 1209659029, 1799434450, 1994484279, 712119053, 1936838316, 275327932}, new int[]{6, 18, 5, 1, 24, 3, 10, 16})));
                            }else if(akun.get(5) .equals(new String(SDKMethods.deobfuscate(new int[]{1710967929, 1540005285, -1984349295, 12930043}, new int[]{24, 2, 18, 18})))){
                                akun.getString(0);
                                String strUserId = akun.getString(1);
                                akun.getString(2);
                                String emailAktivasi = akun.getString(3);
                                setRegisteredEmail(emailAktivasi);
                                setUserId(Integer.parseInt(strUserId));
                                SDKMethods.idUser = Integer.parseInt(strUserId);
                                SDKMethods.getInstance().loginWrapper.isLoginBanned(akun);
                                showScreen(new String(SDKMethods.deobfuscate(new int[]{1473292209, -83012793, -776256642, -395433823, 400122901, -1002338743}, new int[]{14, 19, 18, 16, 14, 4})));
                            }
                            Toast.makeText(LoginActivity.this, errorMessage  , Toast.LENGTH_SHORT).show();
                        }else{
                            // No blocking state code: the account is accepted and its first four
                            // entries are read below.
                            showScreen(new String(SDKMethods.deobfuscate(new int[]{442737038, 379442928, 1076574357, 668435273, 700012636}, new int[]{19, 4, 11, 3, 18})));
                            String sessionTokenResponse = akun.getString(0);
                            String strUserId = akun.getString(1);
                            String namaNote = akun.getString(2);
                            String emailUpdate = akun.getString(3);
                            if(akun.length()>= 6){
                                akun.getString(5);
                            }

                            // a different user logged in: clear the local database
                            if(SDKMethods.idUser > 0){
                                // This comparison must run before SDKMethods.idUser is overwritten
                                // below; an idUser of 0 or less means no earlier user, so nothing
                                // is cleared. The DBHelper singleton is created on first use or
                                // given this activity as its context before clearDB.
                                if (Integer.parseInt(strUserId) != SDKMethods.idUser){
                                    DBHelper dbHelper = DBHelper.instance;
                                    if (dbHelper == null) {
                                        DBHelper.instance = new DBHelper(LoginActivity.this);
                                    } else {
                                        dbHelper.setContext(LoginActivity.this);
                                    }
                                    DBHelper.instance.clearDB();
                                }
                            }

                            // Persists the user id, the reply's session token, the typed username,
                            // the hashed password, namaNote and the email; apply writes in the
                            // background.
                            prefsEditor = prefs.edit();
                            prefsEditor.putString(new String(SDKMethods.deobfuscate(new int[]{-890942173, 1797389267, -148195175, -1933264490, -443283896, -1435305433}, new int[]{5, 19, 15, 7, 18, 16})), strUserId);
                            prefsEditor.putString(new String(SDKMethods.deobfuscate(new int[]{927104289, 1259197916, 114892352, -163178470}, new int[]{23, 19, 20, 12})), sessionTokenResponse);
                            prefsEditor.putString(new String(SDKMethods.deobfuscate(new int[]{1706129245, 1463587395, 1823106785, 730744044, -1696629900, 1062762451, 1293006453, -1903223606}, new int[]{4, 20, 21, 13, 3, 14, 10, 1})), username);
                            prefsEditor.putString(new String(SDKMethods.deobfuscate(new int[]{-1670549502, 1990078853, -1873484071, 1822415771, -679672122, -134890154, -2061790209, 286671384}, new int[]{8, 2, 9, 3, 20, 10, 11, 12})), hashedPassword);
                            prefsEditor.putString(new String(SDKMethods.deobfuscate(new int[]{1589014133, -1295807099, -910939540, 2112717926, -1759436723, -1661285703, 1936133563, -1607792168, -2135574045, 1587432501, 1305108248, 760061540}, new int[]{8, 2, 18, 10, 15, 9, 19, 11, 15, 5, 21, 10})), namaNote);
                            prefsEditor.putString(new String(SDKMethods.deobfuscate(new int[]{2053485470, 564445622, 1639066565, -288150987, -211302087}, new int[]{16, 2, 24, 17, 19})), emailUpdate);
                            prefsEditor.apply();
                            setRegisteredEmail(emailUpdate);
                            setUserId(Integer.parseInt(strUserId));
                            akun.getInt(4);
                            // Static SDK state is updated only after the database check above has
                            // used the old id; the success callback then receives the whole
                            // account array.
                            SDKMethods.idUser = Integer.parseInt(strUserId);
                            SDKMethods.username = username;
                            SDKMethods.getInstance().loginWrapper.isLoginSuccess(akun);
                            MessageHelper.showToast(LoginActivity.this, R.string.loginberhasil, LoginActivity.this, Toast.LENGTH_SHORT);
                            // Shows the screen for a finished login after the success toast.
                            showScreen(new String(SDKMethods.deobfuscate(new int[]{437508420, -1296921704, 265179178, 2028160581, 818097845, 555638011, -914584268, 1664005668}, new int[]{19, 15, 13, 11, 23, 6, 5, 7})));
                        }
                    }
                }

            }
        },Url,varname,valuename);
    }

    /**
     * Posts an activation request for userId and email, plus the activity's own email and session
     * token, with the same XOR scheme as login but through Connect.getDataWithPOST, which returns
     * the reply directly; the decrypted reply is only printed, and the caller learns nothing of
     * the outcome.
     */
    public static void sendActivationEmail(final LoginActivity activity, String email,int userId) {
        String Url = Connect.host + new String(SDKMethods.deobfuscate(new int[]{1323510700, -239722530, 410958986, 882846682, 708359011, 830433974, 1195338319, 1377512737, 479683790, -676176743, 331943435, 1994946256, 1871372745}, new int[]{11, 18, 22, 23, 3, 5, 20, 11, 22, 9, 5, 1, 9}));
        JSONArray jData = new JSONArray();
        JSONObject jKirimAktivasi = new JSONObject();
        try {
            jKirimAktivasi.put(new String(SDKMethods.deobfuscate(new int[]{609898139, 1734632313, 1326096459, -1368204382, 1913432991, -1222470644}, new int[]{14, 16, 13, 21, 13, 20})), Integer.toString(userId));
            jKirimAktivasi.put(new String(SDKMethods.deobfuscate(new int[]{1531128145, -1916885027, 241281679, 721106106, -1357542009}, new int[]{11, 21, 16, 7, 5})), email);
            jKirimAktivasi.put(new String(SDKMethods.deobfuscate(new int[]{1344636369, -436050163, 524210819, 28248761, 1575469770, 1898920053}, new int[]{10, 4, 9, 18, 1, 13})), activity.email);
            jKirimAktivasi.put(new String(SDKMethods.deobfuscate(new int[]{-613655787, 1277543040, 1189521095, 871175419}, new int[]{6, 21, 20, 23})), activity.sessionToken);
            jData.put(jKirimAktivasi);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String passPublic = SDKMethods.getInstance().randomString(25);
        String cipherData = SDKMethods.getInstance().xor_encrypt(jData.toString(),passPublic);
        final String[] varname = {new String(SDKMethods.deobfuscate(new int[]{648459510, 792456818, 742134495, -614980746}, new int[]{20, 5, 1, 3})),new String(SDKMethods.deobfuscate(new int[]{-449641638}, new int[]{3}))};
        final String[] valuename = {cipherData,passPublic};
        JSONArray hasilAktivasi = Connect.getDataWithPOST(Url, varname, valuename);
        try {
            // Index 0 equal to this fixed marker shows the no-connection toast; any other reply is
            // decrypted like the login reply.
            if(hasilAktivasi.get(0).equals(new String(SDKMethods.deobfuscate(new int[]{-714772036, -1284104642, -1424062847}, new int[]{16, 6, 19})))){
                Toast.makeText(activity,activity.getString(R.string.noinetconnection),Toast.LENGTH_SHORT).show();
            }else{
                try {

                    String key = hasilAktivasi.getString(1);
                    String jDecrypt = hasilAktivasi.getString(0);
                    jDecrypt = SDKMethods.getInstance().xor_decrypt(jDecrypt,key);
                    JSONArray hasilKirimEmailAktivasi = new JSONArray(jDecrypt);

                    System.out.println("PRINT Aktivasi LOGIN " + hasilKirimEmailAktivasi.toString());

                }catch (JSONException e){
                    // A reply that does not decrypt to a JSON array is logged and ignored.
                    e.printStackTrace();
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a change of the account address to email for userId, sending the activity's email
     * and session token as well; the reply arrives later in processFinish.
     */
    public static void sendEmailChange(final LoginActivity activity, String email, int userId) {
        String Url = Connect.host + new String(SDKMethods.deobfuscate(new int[]{-1711915793, -434845636, -1224544854, 115969797, 1294629987, 689930792, 1348162878, 1759470043, -1604425430, 1921857107, -900771099, -1469179787, -308263710, -1193232628}, new int[]{22, 20, 23, 17, 21, 3, 14, 8, 8, 7, 4, 13, 18, 4}));
        JSONArray jData = new JSONArray();
        JSONObject jGantiEmail = new JSONObject();
        try {
            jGantiEmail.put(new String(SDKMethods.deobfuscate(new int[]{609898139, 1734632313, 1326096459, -1368204382, 1913432991, -1222470644}, new int[]{14, 16, 13, 21, 13, 20})), Integer.toString(userId));
            jGantiEmail.put(new String(SDKMethods.deobfuscate(new int[]{1531128145, -1916885027, 241281679, 721106106, -1357542009}, new int[]{11, 21, 16, 7, 5})), email);
            jGantiEmail.put(new String(SDKMethods.deobfuscate(new int[]{1344636369, -436050163, 524210819, 28248761, 1575469770, 1898920053}, new int[]{10, 4, 9, 18, 1, 13})), activity.email);
            jGantiEmail.put(new String(SDKMethods.deobfuscate(new int[]{-613655787, 1277543040, 1189521095, 871175419}, new int[]{6, 21, 20, 23})), activity.sessionToken);
            jData.put(jGantiEmail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String passPublic = SDKMethods.getInstance().randomString(25);
        String cipherData = SDKMethods.getInstance().xor_encrypt(jData.toString(),passPublic);
        final String[] varname = {new String(SDKMethods.deobfuscate(new int[]{648459510, 792456818, 742134495, -614980746}, new int[]{20, 5, 1, 3})),new String(SDKMethods.deobfuscate(new int[]{-449641638}, new int[]{3}))};
        final String[] valuename = {cipherData,passPublic};
        Connect.getDataWithPOSTJson(new AsyncResponse() {
            @Override
            public void processFinish(JSONArray jOutput) throws JSONException {
                // A one-element reply is taken as no connection and ends the handling.
                if(jOutput.length() == 1){
                    Toast.makeText(activity,activity.getString(R.string.noinetconnection),Toast.LENGTH_SHORT).show();
                    return;
                }
                String key = jOutput.getString(1);
                String jDecrypt = jOutput.getString(0);
                jDecrypt = SDKMethods.getInstance().xor_decrypt(jDecrypt,key);
                JSONArray hasilGantiEmail = new JSONArray(jDecrypt);
                System.out.println("PRINT OUTPUT GANTIEMAIL " + hasilGantiEmail.toString());

                int status = hasilGantiEmail.getInt(0);
                // Status 0 shows the error code mapped through checkErrorCode and leaves the
                // current screen up; statuses other than 0 and 1 do nothing.
                if(status == 0){
                    String errorMessage = hasilGantiEmail.getString(1);
                    errorMessage = SDKMethods.getInstance().checkErrorCode(errorMessage);
                    Toast.makeText(activity,errorMessage,Toast.LENGTH_SHORT).show();
                }else if(status == 1){
                    // On success the resend stamp is set to now, so the resend button then waits
                    // 24 hours from this change; afterwards the login layout, the first key
                    // showScreen tests, is shown.
                    final Date currentdate = new Date();
                    activity.prefs = activity.getSharedPreferences(new String(SDKMethods.deobfuscate(new int[]{1482473649, 141080113, -144992136, -113535567, 427073942, -1237271725, -155777235, 478530472, -177294662, -1486457237}, new int[]{14, 16, 6, 11, 22, 20, 12, 10, 7, 4})), MODE_PRIVATE);
                    SharedPreferences.Editor  editor = activity.prefs.edit();
                    editor.putString(new String(SDKMethods.deobfuscate(new int[]{-979821786, -971620567, 43835420, 787049104, 630629639, 1000672686, -828821300, -2102748564, 1135875222, -76004669, -418320783, 1926431518}, new int[]{6, 20, 14, 17, 2, 2, 21, 6, 19, 1, 5, 17})), currentdate.toString());
                    editor.apply();
                    Toast.makeText(activity, activity.getString(R.string.gantiEmailBerhasil), Toast.LENGTH_LONG).show();

                    String dataEmail = hasilGantiEmail.getString(1);
                    System.out.println("PRINT SENDEMAILAKTIVASI " + dataEmail);
                    activity.showScreen(new String(SDKMethods.deobfuscate(new int[]{-1591003495, 935920184, -440913505, -1286828903, -478936072}, new int[]{1, 23, 2, 19, 19})));
                }
            }
        },Url,varname,valuename);
    }

    /**
     * Filled once in onCreate; showScreen and the widget alias fields depend on it.
     */
    public LoginViews views;

    public String getRegisteredEmail() {
        return registeredEmail;
    }

    public void setRegisteredEmail(String registeredEmail) {
        this.registeredEmail = registeredEmail;
    }

    /**
     * A non-zero id enables the change-email submit and the resend button.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Holds every widget resolved in onCreate, so showScreen can reach the five layouts without
     * repeating lookups.
     */
    private static final class LoginViews {
        public ScrollView loginLayout;
        public ScrollView bannedLayout;
        public ScrollView activationLayout;
        public ScrollView successLayout;
        public ScrollView changeEmailLayout;
        public EditText usernameField;
        public EditText passwordField;
        public EditText newEmailField;
        public TextView registeredEmailView;
        public TextView forgotPasswordView;
        public Button loginButtonView;
        public Button logoutButtonView;
        public Button registerButtonView;
        public Button resendEmailButtonView;
        public Button backToGameButtonView;
        public Button changeEmailButtonView;
        public Button submitEmailButtonView;
    }

}
