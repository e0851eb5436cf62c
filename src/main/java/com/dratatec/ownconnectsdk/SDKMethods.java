/*
 * Client side of an account and in-app purchase service. Each public call packs its arguments into
 * a one-object JSON array and scrambles it with a fresh 25-character key using the XOR and Base64
 * helpers. It then posts the result and the key as two form parameters to a path under
 * Connect.host. A reply holds either a single failure text or a scrambled payload plus its key;
 * the payload decodes to an array whose element 0 is 0 for failure or 1 for success, and the
 * outcome goes to the wrapper or listener fields of the getInstance singleton. Shared static state
 * (context, preferences, singleton, current user id and name) is filled by the constructor and
 * login, so a constructor call with a non-null context must come first, and listeners must be set
 * on the singleton before any reply arrives.
 */
package com.dratatec.ownconnectsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Toast;

import com.solrato.outfitofyourday.R;
import com.dratatec.ownengine.sdk.ownconnectsdk.OwnConWrapper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every reply callback below goes through getInstance() rather than this, so an object built
 * directly with new is not the one that receives results unless it is also stored in Instance.
 */
public class SDKMethods {
    /**
     * Receives the get-user-code, check-user-code and set-player-name outcomes; it is never
     * assigned in this class, so the caller must set it on the singleton before those requests
     * return.
     */
    public OwnConWrapper accountWrapper;
    /**
     * Receives every login outcome, and also the fixed failure code used when the check-user-code
     * path runs with a null context.
     */
    public OwnConWrapper loginWrapper;
    /**
     * Read only through getIapListener inside the sendIAP reply callback.
     */
    public IAPListener iapListener;
    public ReportListener reportListener;
    public SignOffListener signOffListener;
    public ExcListener excListener;
    /**
     * Created only when the constructor gets a non-null context; login clears it when a different
     * user id signs in.
     */
    public DBHelper dbHelper;
    /**
     * Holds the name read back from preferences after a successful login; it starts as the
     * zero-length string built from two empty arrays.
     */
    public static String username=new String(deobfuscate(new int[] {}, new int[] {}));
    /**
     * Stays -1 until a login reply sets it from the user id string; only values above 0 trigger
     * the different-user check in login.
     */
    public static int idUser=-1;
    /**
     * Overwritten by every constructor call and used by the reply callbacks for toasts and for
     * starting LoginActivity, so it must still be valid when a reply arrives.
     */
    public static Context context;
    /**
     * Stays null when the constructor gets a null context; login checks it before reading, and the
     * preference writes in login sit on the branch where that check already passed.
     */
    public static SharedPreferences sharedpreferences;
    /**
     * Filled lazily by getInstance from the static context; the constructor itself never assigns
     * it.
     */
    public static SDKMethods Instance;
    /**
     * Maps reply codes to localized texts from string resources. It is filled only when a context
     * is available, so with a null context every lookup through checkErrorCode misses.
     */
    public Map<String, String> errorMessages = new HashMap<>();

    /**
     * Stores the context both here and in Connect before anything else, because the preferences,
     * database and message lookups below all need it.
     */
    public SDKMethods(Context ctx) {
        context = ctx;
        Connect.context = ctx;
        if (context!=null){
            // The preferences file name is decoded at runtime from the two arrays and opened
            // privately for this app.
            String prefsName=deobfuscate(new int[] {-1175493536,498522656,-563096041,-714413165,46839289,-1726800825,1079613890,1553307564,-1293122835,924529132}, new int[] {23,6,4,3,17,22,2,22,23,11});
            sharedpreferences = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            dbHelper=new DBHelper(ctx);
            // Registers eight codes, a one-character prefix followed by the digits 1 to 8, and
            // maps all of them to the same message resource.
            for (int i=1;i<9;i++){
                errorMessages.put(deobfuscate(new int[] {1436016070}, new int[] {18})+i,context.getString(R.string.e1sd8));
            }

            // Three codes for one group of messages, each mapped to its own resource.
            errorMessages.put(deobfuscate(new int[] {-1298490517,-1083013222,1709378766,1333647567,181670282}, new int[] {23,16,24,1,3}),context.getString(R.string.ereg1));
            errorMessages.put(deobfuscate(new int[] {-1072589306,-1135643983,1805215146,-1934364174,840915868}, new int[] {10,8,8,15,24}),context.getString(R.string.ereg2));
            errorMessages.put(deobfuscate(new int[] {374689943,-476649241,991321410,904967147,1545200830}, new int[] {20,19,12,7,15}),context.getString(R.string.ereg3));


            // Five more codes, each mapped to its own message resource.
            errorMessages.put(deobfuscate(new int[] {892783311,1768314635,-304325707,-1315399238}, new int[] {9,24,21,15}),context.getString(R.string.ein1));
            errorMessages.put(deobfuscate(new int[] {-183868113,-1103848581,1079750098,1905700084}, new int[] {8,15,5,19}),context.getString(R.string.ein2));
            errorMessages.put(deobfuscate(new int[] {528459353,379069139,215502044,1812565222}, new int[] {4,20,1,6}),context.getString(R.string.ein3));
            errorMessages.put(deobfuscate(new int[] {-1787861551,416473065,-754230367,-858683168}, new int[] {8,17,6,18}),context.getString(R.string.ein4));
            errorMessages.put(deobfuscate(new int[] {1306891886,469160615,1676819316,2119355719}, new int[] {10,9,3,6}),context.getString(R.string.ein5));

            errorMessages.put(deobfuscate(new int[] {321737791,567042698,14726844,-899534512}, new int[] {19,13,17,8}),context.getString(R.string.ecp1));

            // The success messages are stored under their own codes; login later looks one of them
            // up by code to show a toast.
            errorMessages.put(deobfuscate(new int[] {-1383798317,-864619229,-1742621068,1284196553,77820207,1784833178,850705353,1640559697,1078434629,1136013478,1194482607,-1996565081,-1823007977}, new int[] {21,12,4,11,11,16,23,18,3,7,20,2,6}),context.getString(R.string.loginberhasil));
            errorMessages.put(deobfuscate(new int[] {-1975751530,1216462349,-1153494737,-2143826832,1422734027,-2040348244,-1319517207,1703510955,964602427,1147713547,-451312520,-1967533038,1768266352,-1920456738}, new int[] {8,10,19,15,17,20,23,24, 23,16,10,15, 6,21}),context.getString(R.string.logoffberhasil));
        }else {
            // With no context there are no preferences, database or messages, and login then takes
            // the branch for empty preferences.
            sharedpreferences=null;
        }
    }

    /**
     * Builds a string by taking element a of longValues, shifting it right without sign by
     * longIdxs[a], keeping the low 8 bits as one byte and decoding the bytes with the platform
     * default charset. Both arrays must be the same length, or a shorter index array throws
     * ArrayIndexOutOfBoundsException. Because every shift used here is at most 24, the kept bits
     * always come from inside the 32-bit value, so negative inputs work the same as positive ones.
     * For example, 0x4100 shifted by 8 keeps 0x41, the byte 65. Empty arrays give a zero-length
     * string.
     */
    public static String deobfuscate(int[] longValues, int[] longIdxs)
    {
        byte [] barray=new byte[longValues.length];
        for (int a=0;a<longValues.length;a++)
        {
            barray[a]= (byte) (longValues[a]>>>longIdxs[a]);
        }
        return new String(barray);
    }

    /**
     * Creates the singleton from whatever the static context holds at that moment; a null context
     * yields an instance with no preferences, database or messages. Later calls return that same
     * object even after a new context is set.
     */
    public static SDKMethods getInstance(){
        if (Instance==null){
            Instance=new SDKMethods(context);
        }
        return Instance;
    }



    /**
     * Returns len distinct characters drawn from codes 48 to 91 (digits, seven punctuation marks,
     * A to Z and the left bracket), 44 codes in all. Because repeats are rejected, len must not
     * exceed 44 or the retry loop never ends. Every caller in this class asks for 25.
     */
    public static String randomString(int len){
        Random rnd = new Random();
        StringBuilder sb= new StringBuilder();
        char c;
        int off=48;
        int diff=44;
        // distinct characters only
        for (int a=0;a<len;a++){
            // Redraws until the character is not yet in the builder. When the last of 25
            // characters is drawn, 20 of the 44 codes are still free, so each try succeeds with
            // probability 20/44.
            do {
                c = (char)(off+rnd.nextInt(diff));
            }while ((sb.indexOf(String.valueOf(c))) >= 0);
            sb.append(c);
        }

        return sb.toString();
    }

    /**
     * Reverses xor_encrypt: it Base64-decodes the text, turns the bytes back into chars with the
     * default charset, and XORs char i with key char i modulo the key length. For example, message
     * char 65 with key char 49 gives 65^49 = 112. It returns null on null input and on any
     * exception, including bad Base64 or an empty key with a non-empty message (i % 0 throws).
     */
    public static String xor_decrypt(String message, String key) {
        if (message == null || key == null) return null;

        try {
            message= new String(Base64.decode(message,Base64.NO_WRAP));

            char[] keys = key.toCharArray();
            char[] mesg = message.toCharArray();

            int ml = mesg.length;
            int kl = keys.length;
            char[] newmsg = new char[ml];

            for (int i = 0; i < ml; i++) {
                newmsg[i] = (char) (mesg[i] ^ keys[i % kl]);
            }
            return new String(newmsg);
        } catch (Exception e){
            return null;
        }
    }
    /**
     * Same steps as xor_decrypt, followed by a second Base64 decode of the XOR result, which makes
     * it the inverse of xor_encrypt_2. The reply of setPlayerName is read this way, while the
     * other replies use the single-layer form.
     */
    public static String xor_decrypt_2(String message, String key) {
        if (message == null || key == null) return null;

        try {
            message= new String(Base64.decode(message,Base64.NO_WRAP));

            char[] keys = key.toCharArray();
            char[] mesg = message.toCharArray();

            int ml = mesg.length;
            int kl = keys.length;
            char[] newmsg = new char[ml];

            for (int i = 0; i < ml; i++) {
                newmsg[i] = (char) (mesg[i] ^ keys[i % kl]);
            }
            // The second decode's bytes become a string with the default charset; invalid Base64
            // here falls into the catch block and yields null.
            return new String(Base64.decode(new String(newmsg),Base64.NO_WRAP));
        } catch (Exception e){
            return null;
        }
    }

    /**
     * XORs each char with the cycling key and Base64-encodes the default-charset bytes of the
     * result. Key chars from randomString are all below 128, so ASCII message chars stay below 128
     * and map to one byte each, which lets xor_decrypt restore them exactly. It returns null on
     * null input or on any exception, such as an empty key with a non-empty message.
     */
    public static String xor_encrypt(String message, String key) {
        if (message == null || key == null) return null;

        try {
            char[] keys = key.toCharArray();
            char[] mesg = message.toCharArray();

            int ml = mesg.length;
            int kl = keys.length;
            char[] newmsg = new char[ml];

            for (int i = 0; i < ml; i++) {
                newmsg[i] = (char) (mesg[i] ^ keys[i % kl]);
            }
            String fd= new String(newmsg);
            return Base64.encodeToString(fd.getBytes(), Base64.NO_WRAP);
        } catch (Exception e){
            return null;
        }
    }

    /**
     * Double-layer form: the message bytes in a named charset are Base64-encoded, the Base64 text
     * is XORed with the key, and the result is encoded to bytes and Base64-encoded again. Both the
     * Base64 alphabet and the key chars lie below 128, so the XORed text is pure ASCII whatever
     * the message holds. Unlike xor_encrypt it has no catch-all, and an empty key with a non-empty
     * message throws ArithmeticException.
     */
    public static String xor_encrypt_2(String message, String key) {
        if (message == null || key == null) return null;

        // Starts empty so that, if the charset name is rejected, the stack trace is printed and
        // zero bytes are encoded instead of failing.
        byte[] data = new byte[0];
        try {
            data = message.getBytes(deobfuscate(new int[] {-1125470967,-1441108941,-543075954,-1958440369,-1267691534}, new int[] {13,23,6,22,17}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
        char[] keys = key.toCharArray();
        char[] mesg = base64.toCharArray();

        int ml = mesg.length;
        int kl = keys.length;
        char[] newmsg = new char[ml];

        // Same cyclic pairing as the other helpers: with a 25-char key, char 25 uses key char 0
        // again.
        for (int i = 0; i < ml; i++) {
            newmsg[i] = (char) (mesg[i] ^ keys[i % kl]);
        }
        String fd= new String(newmsg);
        byte[] data2 = new byte[0];
        try {
            data2 = fd.getBytes(deobfuscate(new int[] {-1125470967,-1441108941,-543075954,-1958440369,-1267691534}, new int[] {13,23,6,22,17}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The outer Base64 layer is what xor_decrypt_2 removes first.
        base64 = Base64.encodeToString(data2, Base64.NO_WRAP);

        return base64;
    }


    /**
     * Returns the localized text registered for the code, or a zero-length string for an unknown
     * code; with a null constructor context every code is unknown.
     */
    public String checkErrorCode(String errorCode){
        if (errorMessages.containsKey(errorCode)){
            return errorMessages.get(errorCode);
        }else {
            return deobfuscate(new int[] {}, new int[] {});
        }
    }

    /**
     * Sends email and userId to a user-code path, then reports the decoded reply to
     * accountWrapper. Its reply handling matches the one-argument getUserCode below.
     */
    public void getUserCode(String email, int userId){
        String url=new StringBuilder().append(Connect.host).append(deobfuscate(new int[] {1032968664,1093854794,-821126234,-1420678422,1194855536,-843188844,-1931122903,779502583,1375254268,6703809,1952462419,-1246566973,234977881,1381643851,1437712558}, new int[] {6,15,13,7,20,2,17,8,4,12,4,5,21,14,10})).toString();
        // The server receives an array holding one object, not a bare object; every request in
        // this class uses this shape.
        JSONArray output=new JSONArray();
        JSONObject obj=new JSONObject();
        try {
            obj.put(deobfuscate(new int[] {-108612070,945796517,2128248108,931302765,-713018694,-836870585}, new int[] {4,23,14,5,7,14}),email);
            obj.put(deobfuscate(new int[] {-1256089964,1692934381,-1685758634,1071441743,44413604,-409683666}, new int[] {4,24,2,9,7,7}),userId);
            output.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new 25-character key is made per request and sent as the second parameter beside the
        // payload, so the server can reverse the XOR.
        final String k=randomString(25);
        final String json=xor_encrypt(output.toString(),k);
        String[] paramName={deobfuscate(new int[] {651057806,-1038289815,-1447212925,1499819735}, new int[] {6,14,18,8}),deobfuscate(new int[] {-1017946497}, new int[] {11})};
        String[] paramValue={json,k};
        // A one-element reply is passed through unchanged as the failure text. Otherwise element 0
        // is the scrambled payload and element 1 its key.
        Connect.getDataWithPOSTJsonWithoutLoading((arg) -> {
            if (arg.length()==1){
                String returnPost = arg.getString(0);
                getInstance().accountWrapper.isGetUserCodeFailed(returnPost);
            }else {
                String k2 = arg.getString(1);
                String json2 = arg.getString(0);
                // The decoded payload must parse as a JSON array whose element 0 is the success
                // flag and element 1 the result text.
                JSONArray m=new JSONArray(xor_decrypt(json2,k2));
                int isSuccess=m.getInt(0);
                // Flags other than 0 and 1 trigger no callback at all.
                if (isSuccess == 0){
                    String res = m.getString(1);
                    getAccountWrapper(getInstance()).isGetUserCodeFailed(res);
                }else if (isSuccess==1){
                    String res = m.getString(1);
                    getAccountWrapper(getInstance()).getUserCodeSuccess(res);
                }
            }

        },url,paramName,paramValue);
    }

    /**
     * Takes one of two paths. If preferences hold both stored values checked below, it posts them
     * with email and flagFB to a login path and handles the reply. Otherwise, an empty or null
     * flagFB opens LoginActivity directly, and any other flagFB is first checked with the server.
     * The password travels only as an Intent extra to LoginActivity, never in a request.
     */
    public void login(final String email, final String pass, final String flagFB, final boolean isNew){
        System.out.println("PRINT LOGIN USERCODE "+flagFB);
        // Both stored values must be present, and null preferences (null constructor context)
        // always send control to the else branch.
        if (sharedpreferences!=null && sharedpreferences.getString(deobfuscate(new int[] {1327617974,1784913295,-1933653314,-1141865578,-1941775250,-1809367869,1370338622,426975426}, new int[] {10,11,21,3,9,1,10,22}), null) != null && sharedpreferences.getString(deobfuscate(new int[] {467229702,1321457247,-353946348,-1554194686,-1407782976,1100061675,-1907882434,1693367961}, new int[] {6,17,12,14,9,6,21,24}), null) != null){
            System.out.println("PRINT SP "+sharedpreferences.getString(deobfuscate(new int[] {1327617974,1784913295,-1933653314,-1141865578,-1941775250,-1809367869,1370338622,426975426}, new int[] {10,11,21,3,9,1,10,22}), null)+" , "+sharedpreferences.getString(deobfuscate(new int[] {467229702,1321457247,-353946348,-1554194686,-1407782976,1100061675,-1907882434,1693367961}, new int[] {6,17,12,14,9,6,21,24}), null));
            String url=new StringBuilder().append(Connect.host).append(deobfuscate(new int[] {182139492,-1213773201,-2074030147,160560548,-628527475,1120633963,-588531103,2059603647,-832427213,2095818613,886683339,-2132423075,-804221435,932290603,1884233572}, new int[] {14,23,9,2,8,14,7,11,16,17,4,13,5,10,24})).toString();
            JSONArray output=new JSONArray();
            JSONObject obj=new JSONObject();
            try {
                // The two stored values are sent back under the same keys they are stored under in
                // preferences.
                obj.put(deobfuscate(new int[] {1327617974,1784913295,-1933653314,-1141865578,-1941775250,-1809367869,1370338622,426975426}, new int[] {10,11,21,3,9,1,10,22}),sharedpreferences.getString(deobfuscate(new int[] {1327617974,1784913295,-1933653314,-1141865578,-1941775250,-1809367869,1370338622,426975426}, new int[] {10,11,21,3,9,1,10,22}), null));
                obj.put(deobfuscate(new int[] {467229702,1321457247,-353946348,-1554194686,-1407782976,1100061675,-1907882434,1693367961}, new int[] {6,17,12,14,9,6,21,24}),sharedpreferences.getString(deobfuscate(new int[] {467229702,1321457247,-353946348,-1554194686,-1407782976,1100061675,-1907882434,1693367961}, new int[] {6,17,12,14,9,6,21,24}), null));
                obj.put(deobfuscate(new int[] {-1889135739,267763961,758790342,-1301558430,-934501786,1239769640}, new int[] {12,10,21,16,13,18}),email);
                obj.put(deobfuscate(new int[] {-637372936,-1177366941,1663921794,-712221541,578044680,1874108551,2509880,1920501333}, new int[] {8,23,19,6,8,24,12,4}),flagFB);
                output.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String k=randomString(25);
            final String json=xor_encrypt(output.toString(),k);
            // These parameter names match those of the one-argument getUserCode and of sendIAP.
            String[] paramName={deobfuscate(new int[] {813911386,485585895,1985207266,-1955677049}, new int[] {5,22,6,16}),deobfuscate(new int[] {359490203}, new int[] {13})};
            String[] paramValue={json,k};
            Connect.getDataWithPOSTJsonWithoutLoading((arg) -> {
                Toast toast;
                if (arg.length()==1){
                    String returnPost = arg.getString(0);
                    getInstance().loginWrapper.isLoginFailed(returnPost);
                }else {
                    String k2 = arg.getString(1);
                    String json2 = arg.getString(0);
                    JSONArray m = new JSONArray(xor_decrypt(json2, k2));
                    int isSuccess = m.getInt(0);
                    // On failure, a third element in the reply is shown as the toast text
                    // directly; without one, element 1 is mapped through checkErrorCode.
                    // LoginActivity is then reopened with the email.
                    if (isSuccess==0){
                        String res = m.getString(1);
                        getInstance().loginWrapper.isLoginFailed(res);
                        String toastCode;
                        if (m.length()>2){
                            toastCode = m.getString(2) ;
                            toast = Toast.makeText(context, toastCode, Toast.LENGTH_SHORT);
                            toast.show();
                        }else{
                            toastCode = getInstance().checkErrorCode(res);
                            toast = Toast.makeText(context, toastCode, Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra(deobfuscate(new int[] {-2079287309,-1024292323,2005359762,-1361109888,-377630969,-1024110233,-1960636901}, new int[] {20,5,1,2,21,6,21}), email);
                        context.startActivity(intent);
                    }else if (isSuccess==1){
                        // On success, element 1 is itself an array: index 0 session token, index 1
                        // user id as a decimal string, index 4 an int, index 5 a status code when
                        // the array has at least six entries.
                        JSONArray resArr = m.getJSONArray(1);

                        if (resArr.length()>=6){
                            // Either of two status codes ends the login early. The user id is
                            // still recorded, the first code goes to isLoginNotActivated and the
                            // second to isLoginBanned, a toast is shown and LoginActivity is
                            // reopened. Nothing is written to preferences on this path.
                            if ((resArr.get(5).equals(deobfuscate(new int[] {321842527,-1044166133,-1038805279,-1557974113}, new int[] {19,11,4,20}))) || (resArr.get(5).equals(deobfuscate(new int[] {-1289121108,-1216965970,-304462505,279124156}, new int[] {19,12,21,7})))){
                                // The value is discarded; the call only makes sure element 4 can
                                // be read as an int, throwing JSONException before any state
                                // changes if it cannot.
                                resArr.getInt(4);
                                String toastCode = checkErrorCode(resArr.getString(5));
                                if (resArr.get(5).equals(deobfuscate(new int[] {321842527,-1044166133,-1038805279,-1557974113}, new int[] {19,11,4,20}))){
                                    String strUserId = resArr.getString(1);
                                    // Integer.parseInt throws NumberFormatException if the id is
                                    // not a plain decimal string.
                                    idUser = Integer.parseInt(strUserId);
                                    getInstance().loginWrapper.isLoginNotActivated(resArr);
                                }else if (resArr.get(5).equals(deobfuscate(new int[] {-1289121108,-1216965970,-304462505,279124156}, new int[] {19,12,21,7}))){
                                    String strUserId = resArr.getString(1);
                                    idUser = Integer.parseInt(strUserId);
                                    getInstance().loginWrapper.isLoginBanned(resArr);
                                }
                                Toast.makeText(context, toastCode, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra(deobfuscate(new int[] {-2079287309,-1024292323,2005359762,-1361109888,-377630969,-1024110233,-1960636901}, new int[] {20,5,1,2,21,6,21}), email);
                                intent.putExtra(deobfuscate(new int[] {-1931932515,797315827,-1801735580,-1281123486}, new int[] {17,12,14,23}), pass);
                                context.startActivity(intent);
                                return;
                            }
                        }
                        String sessionToken=resArr.getString(0);
                        String strUserId=resArr.getString(1);
                        // The status code at index 5 is passed to LoginActivity only in the isNew
                        // case below; shorter arrays leave it a zero-length string.
                        String toastCode=deobfuscate(new int[] {}, new int[] {});
                        if (resArr.length()>=6){
                            toastCode = resArr.getString(5);
                        }

                        // a different user logged in: drop the previous user's local data
                        if (idUser>0){
                            if (Integer.parseInt(strUserId)!=idUser){
                                getDbHelper(this).clearDB();
                            }
                        }
                        // The user id and session token are stored under their own keys and
                        // replace earlier values.
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(deobfuscate(new int[] {-845043865,704210003,1429386588,-509276576,-501852777,-592899640}, new int[] {10,8,4,5,12,2}), strUserId);
                        editor.putString(deobfuscate(new int[] {-407671105,1636541601,980263876,818775729}, new int[] {8,24,13,23}), sessionToken);
                        editor.putString(deobfuscate(new int[] {-303591702,-1688889542,-1188565828,-17720138,1851653253,383780230,250066622,-1296137914}, new int[] {1,4,5,6,24,2,7,23}), sharedpreferences.getString(deobfuscate(new int[] {-303591702,-1688889542,-1188565828,-17720138,1851653253,383780230,250066622,-1296137914}, new int[] {1,4,5,6,24,2,7,23}),null));
                        editor.putString(deobfuscate(new int[] {2122433131,1931633037,-1946280741,1677315887,-555256413,-1172344835,-2123307999,1925741513}, new int[] {10,8,6,10,12,8,9,17}), sharedpreferences.getString(deobfuscate(new int[] {2122433131,1931633037,-1946280741,1677315887,-555256413,-1172344835,-2123307999,1925741513}, new int[] {10,8,6,10,12,8,9,17}),null));
                        // apply writes to disk in the background but updates the in-memory
                        // preferences at once, so the read of username a few lines below already
                        // sees the new values.
                        editor.apply();

                        resArr.getInt(4);
                        // Set only after the database check above, which needs the previous id.
                        idUser = Integer.parseInt(strUserId);
                        username = sharedpreferences.getString(deobfuscate(new int[] {-303591702,-1688889542,-1188565828,-17720138,1851653253,383780230,250066622,-1296137914}, new int[] {1,4,5,6,24,2,7,23}),deobfuscate(new int[] {}, new int[] {}));
                        // The listener gets the whole success array, including token and id.
                        getInstance().loginWrapper.isLoginSuccess(resArr);
                        // The toast text is looked up by a fixed code, so it stays empty unless
                        // the constructor had a context to fill errorMessages.
                        String toastCodes=getInstance().checkErrorCode(deobfuscate(new int[] {-1392286655,-554944587,-2133937604,-1563223140,409874829,389613095,57004608,1555120349,-1051823291,716368651,-1568962755,-1259920415,548246906}, new int[] {11,7,17,17,16,4,16,22,3,3,4,23,13}));
                        Toast.makeText(context, toastCodes, Toast.LENGTH_SHORT).show();
                        // For a new account LoginActivity is opened again with the email,
                        // password, a true flag, the status code and a fixed marker string;
                        // existing users get only the listener call and toast.
                        if (isNew){
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra(deobfuscate(new int[] {1510750780,309253152,-1599528160,75501933,-2024489370,-1464228047,302721736}, new int[] {19,6,13,18,12,21,13}), email);
                            intent.putExtra(deobfuscate(new int[] {1641002504,-1508521094,-1593303843,35246167}, new int[] {7,20,1,14}), pass);
                            intent.putExtra(deobfuscate(new int[] {773760449,-582017699,393667449,1975293275,-1004698024,1825525736,-1945764936,-1074937193,-2014279712,249677244,1841825961,1680980608,-2045564606,-656115428,-169809453}, new int[] {21,22,12,15,10,8,3,13,9,2,21,10,11,22,2}),true);
                            intent.putExtra(deobfuscate(new int[] {-1579910205,473920440,-465384517,1634643551,1131819965,-143795246,-218143509,-1919498181}, new int[] {18,8,9,5,24,6,8,18}),toastCode);
                            intent.putExtra(deobfuscate(new int[] {-288464639,820992628,-694582069,973939192,-756889642,1755829846,462761066,504978375,-1499043145,-356476861,-490871731,-421607601,-828051247,1560321882}, new int[] {13,17,20,23,9,24,14,6,15,6,10,17,21,22}),deobfuscate(new int[] {1411072749,-113390423,-1872829304,2078005776,-1737286345,-1174628349,-2033300174,272026796}, new int[] {8,5,9,6,22,23,5,12}));
                            context.startActivity(intent);
                        }
                    }
                }
            },url,paramName,paramValue);
        }else {
            System.out.println("PRINT SP KOSONG ");
            // With no usable flagFB there is nothing to check on the server; LoginActivity is
            // opened with a false flag, or, without a context, the login listener gets a fixed
            // failure code.
            if (flagFB == null || flagFB.equals(deobfuscate(new int[] {}, new int[] {}))){
                if (context!=null){
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra(deobfuscate(new int[] {1583103236,706391674,-1725480224,-125682322,-497320122,-237938735,492022923}, new int[] {2,21,18,18,19,14,7}), email);
                    intent.putExtra(deobfuscate(new int[] {1724755329,-1048175907,785648861,753594563}, new int[] {20,12,1,21}), pass);
                    intent.putExtra(deobfuscate(new int[] {788016007,-2043759978,-1506273559,-1144725905,467753031,-1483358751,-596740296,-1916242519,788308478,1869559204,-736661813,2015074112,-135345414,619588726,977324316}, new int[] {3,13,4,6,6,23,8,21,7,24,8,14,9,5,23}),false);
                    intent.putExtra(deobfuscate(new int[] {-1298949207,723558862,490098843,365621711,-1060993053,-1128679683,-43718064,-552233544}, new int[] {3,2,12,18,9,4,16,10}),flagFB);
                    context.startActivity(intent);
                }else {
                    String toastCode=deobfuscate(new int[] {-266941592,-1647399454,-1350737210,-778926519}, new int[] {9,2,1,19});
                    getInstance().loginWrapper.isLoginFailed(toastCode);
                }
                return;
            }
            // A non-empty flagFB is checked with the server before LoginActivity is opened.
            String url=new StringBuilder().append(Connect.host).append(deobfuscate(new int[] {1361326874,-1273055536,213107086,586881951,1800770525,-1722475633,121036755,-1213419911,166249363,-7185786,-1209143730,-1608967051,-281267567,1021578845,-955647970,-909949085,822451651}, new int[] {3,1,21,11,24,18,20,13,3,1,23,14,7,1,20,11,2})).toString();
            JSONArray output=new JSONArray();
            JSONObject obj=new JSONObject();
            try {
                obj.put(deobfuscate(new int[] {1481548223,-1091398777,-1858801817,-1609306758,848486285,-62416194}, new int[] {22,3,15,5,23,12}),email);
                obj.put(deobfuscate(new int[] {-1298949207,723558862,490098843,365621711,-1060993053,-1128679683,-43718064,-552233544}, new int[] {3,2,12,18,9,4,16,10}),flagFB);
                output.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String k=randomString(25);
            final String json=xor_encrypt(output.toString(),k);
            String[] paramName={deobfuscate(new int[] {-212359481,-2098834382,-1211331291,1347872923}, new int[] {19,17,23,12}),deobfuscate(new int[] {1158245271}, new int[] {8})};
            String[] paramValue={json,k};
            // Transport and server failures go to accountWrapper.isCheckUserCodeFailed, while the
            // no-context case below goes to loginWrapper.isLoginFailed, so both fields must be set
            // for this path.
            Connect.getDataWithPOSTJsonWithoutLoading((arg) -> {
                if (arg.length()==1){
                    String returnPost = arg.getString(0);
                    getInstance().accountWrapper.isCheckUserCodeFailed(returnPost);
                }else {
                    String k2 = arg.getString(1);
                    String json2 = arg.getString(0);
                    JSONArray m=new JSONArray(xor_decrypt(json2,k2));
                    System.out.println("PRINT checkUserCode "+m.toString());
                    int isSuccess=m.getInt(0);
                    if (isSuccess==0){
                        String res = m.getString(1);
                        getInstance().accountWrapper.isCheckUserCodeFailed(res);
                    }else if (isSuccess==1){
                        String res = m.getString(1);
                        if (context!=null){
                            // The first result code opens LoginActivity with the boolean extra
                            // true, the second with false; any other success code does nothing.
                            if (res.equals(deobfuscate(new int[] {1663579903,854250280,1969578832,268900763}, new int[] {19,17,8,7}))){
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra(deobfuscate(new int[] {1583103236,706391674,-1725480224,-125682322,-497320122,-237938735,492022923}, new int[] {2,21,18,18,19,14,7}), email);
                                intent.putExtra(deobfuscate(new int[] {1724755329,-1048175907,785648861,753594563}, new int[] {20,12,1,21}), pass);
                                intent.putExtra(deobfuscate(new int[] {788016007,-2043759978,-1506273559,-1144725905,467753031,-1483358751,-596740296,-1916242519,788308478,1869559204,-736661813,2015074112,-135345414,619588726,977324316}, new int[] {3,13,4,6,6,23,8,21,7,24,8,14,9,5,23}),true);
                                intent.putExtra(deobfuscate(new int[] {-1298949207,723558862,490098843,365621711,-1060993053,-1128679683,-43718064,-552233544}, new int[] {3,2,12,18,9,4,16,10}),flagFB);
                                context.startActivity(intent);
                                return;
                            }else if (res.equals(deobfuscate(new int[] {-2081639854,-1554448938,394748686,662521449}, new int[] {13,2,8,1}))){
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra(deobfuscate(new int[] {1583103236,706391674,-1725480224,-125682322,-497320122,-237938735,492022923}, new int[] {2,21,18,18,19,14,7}), email);
                                intent.putExtra(deobfuscate(new int[] {1724755329,-1048175907,785648861,753594563}, new int[] {20,12,1,21}), pass);
                                intent.putExtra(deobfuscate(new int[] {788016007,-2043759978,-1506273559,-1144725905,467753031,-1483358751,-596740296,-1916242519,788308478,1869559204,-736661813,2015074112,-135345414,619588726,977324316}, new int[] {3,13,4,6,6,23,8,21,7,24,8,14,9,5,23}),false);
                                intent.putExtra(deobfuscate(new int[] {-1298949207,723558862,490098843,365621711,-1060993053,-1128679683,-43718064,-552233544}, new int[] {3,2,12,18,9,4,16,10}),flagFB);
                                context.startActivity(intent);
                                return;
                            }
                        }else {
                            String toastCode=deobfuscate(new int[] {-266941592,-1647399454,-1350737210,-778926519}, new int[] {9,2,1,19});
                            getInstance().loginWrapper.isLoginFailed(toastCode);
                        }

                    }
                }

            },url,paramName,paramValue);
        }
    }


    /**
     * Reports a store purchase: product, transaction, purchase token, quantity, currency,
     * username, user code and price are sent in one object. The username parameter hides the
     * static field of the same name inside this method.
     */
    public void sendIAP(final String usercode, final String price, final String productID,final String transactionID, final String purchaseToken, final int quant, final String currency, String username){
        String url=new StringBuilder().append(Connect.host).append(deobfuscate(new int[] {1282634746,-324104702,-766256231,1009459269,518601392,518209796,155847434,-1952240087,802661253,-2004662385,1046218179}, new int[] {8,21,6,11,13,8,13,22,3,11,14})).toString();
        System.out.println("PRINT URL SENDIAP "+url);
        JSONArray output=new JSONArray();
        JSONObject obj=new JSONObject();
        try {
            obj.put(deobfuscate(new int[] {-1889135739,267763961,758790342,-1301558430,-934501786,1239769640}, new int[] {12,10,21,16,13,18}),productID);
            obj.put(deobfuscate(new int[] {887290034,1265188361,-1349969562,-662908153,-1797598902,-1648877744}, new int[] {23,19,6,9,9,15}),transactionID);
            obj.put(deobfuscate(new int[] {1709913277,-18291222,147456015,-1780620069}, new int[] {7,17,17,1}),purchaseToken);
            obj.put(deobfuscate(new int[] {-282688197,-190740841,-1791425963,179558304,-351657985}, new int[] {12,10,15,15,19}),quant);
            obj.put(deobfuscate(new int[] {70378892,-48879147,-963058236,-1755004188,-1289014183,923239854,1956038618,-1470596852}, new int[] {2,2,9,1,19,23,9,8}),currency);
            obj.put(deobfuscate(new int[] {-1305217627,629897708,1500176128,-1311119406,-709782487,-1494549716,1675417771,1995790040,910398706,489227053}, new int[] {15,11,9,14,18,3,24,20,20,3}), username);
            obj.put(deobfuscate(new int[] {925669665,-1016720963,-805878493,1448989450}, new int[] {13,12,12,3}),usercode);
            obj.put(deobfuscate(new int[] {-1386099712,-526860892,217274481,596276082,-856850749,795296111,-1423030443,1918243399,-1248571130}, new int[] {10,2,21,3,1,12,4,24,18}),price);
            output.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String k=randomString(25);
        // The request uses the double-layer xor_encrypt_2, while the reply below is decoded with
        // the single-layer xor_decrypt.
        final String json=xor_encrypt_2(output.toString(),k);
        System.out.println("PRINT SENDIAP ARR= "+output.toString());
        String[] paramName={deobfuscate(new int[] {813911386,485585895,1985207266,-1955677049}, new int[] {5,22,6,16}),deobfuscate(new int[] {359490203}, new int[] {13})};
        String[] paramValue={json,k};
        System.out.println("PRINT SENDIAP JSON= "+json);
        System.out.println("PRINT SENDIAP K= "+k);
        // Calls getDataWithPOSTJson, not the WithoutLoading variant used by every other request in
        // this class.
        Connect.getDataWithPOSTJson((arg) -> {
            if (arg.length()==1){
                String returnPost = arg.getString(0);
                getIapListener(getInstance()).isSendIAPFailed(returnPost);
            }else {
                String k2 = arg.getString(1);
                String json2 = arg.getString(0);
                JSONArray m=new JSONArray(xor_decrypt(json2,k2));
                System.out.println("PRINT SENDIAP OUTPUT "+m.toString());
                // On success the listener gets the whole decoded array; on failure only element 1.
                // Flags other than 0 and 1 are ignored.
                int isSuccess=m.getInt(0);
                if (isSuccess == 0){
                    String res = m.getString(1);
                    getIapListener(getInstance()).isSendIAPFailed(res);
                }else if (isSuccess==1){
                    getIapListener(getInstance()).isSendIAPSuccess(m);
                }
            }

        },url,paramName,paramValue);
    }



    /**
     * Sends email, user code and the new player name to its own path. Here both directions use the
     * double-layer helpers: xor_encrypt_2 out, xor_decrypt_2 back.
     */
    public void setPlayerName(String email, String usercode, String playername){
        String url=Connect.host+deobfuscate(new int[] {1979478067,756685698,-1620356920,-822153534,1287527737,-1229791875,-1985830877,-1150506235,1444597343,2018458398,-1335557841,90053789,657398208,-460115822,479422558,-1203889821,-1195806422,-1366724456,2006032081,59035635}, new int[] {24,3,1,1,6,15,9,16,20,13,16,6,23,7,11,6,18,8,1,19});
        JSONArray output=new JSONArray();
        JSONObject obj=new JSONObject();
        try {
            obj.put(deobfuscate(new int[] {-868451361,-1674483389,1762143996,-848100743,-2073867574,-1756224269}, new int[] {21,22,24,21,1,1}),email);
            obj.put(deobfuscate(new int[] {-552118024,-1415530696,-1637262646,-32909877,922041478,1250654724,-644847382,338469204}, new int[] {12,4,1,2,1,11,18,13}),usercode);
            obj.put(deobfuscate(new int[] {-820120702,1529721288,-445771000,1498717801,222712182,-1742499582,1571406890,892383473,-795128916,-1535749310}, new int[] {3,22,3,6,12,11,13,15,14,12}),playername);
            output.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String k=randomString(25);
        final String json=xor_encrypt_2(output.toString(),k);
        String[] paramName={deobfuscate(new int[] {-1766880900,1941070329,82246011,393085814}, new int[] {20,24,12,3}),deobfuscate(new int[] {918163612}, new int[] {20})};
        String[] paramValue={json,k};
        Connect.getDataWithPOSTJsonWithoutLoading((arg) -> {
            if (arg.length()==1){
                String returnPost = arg.getString(0);
                // For a one-element reply the second argument is always a zero-length string,
                // because no name is available.
                getInstance().accountWrapper.isSetPlayerNameFailed(returnPost,deobfuscate(new int[] {}, new int[] {}));
            }else {
                String k2 = arg.getString(1);
                String json2 = arg.getString(0);
                JSONArray m=new JSONArray(xor_decrypt_2(json2,k2));
                System.out.println("PRINT OUTPUT SETPLAYERNAME "+m.toString());
                int isSuccess=m.getInt(0);
                if (isSuccess == 0){
                    String res = m.getString(1);
                    // A local variable that hides the static username; the static field is not
                    // changed by this method.
                    String username=deobfuscate(new int[] {}, new int[] {});
                    // A third element, when the server sends one, is passed on as the name in the
                    // failure callback.
                    if (m.length()>2){
                        username=m.getString(2);
                    }
                    getInstance().accountWrapper.isSetPlayerNameFailed(res,username);
                }else if (isSuccess==1){
                    // On success the listener gets the whole decoded array.
                    getInstance().accountWrapper.isSetPlayerNameSuccess(m);
                }
            }

        },url,paramName,paramValue);


    }

    /**
     * Static accessor for the given instance's field; a null instance throws NullPointerException.
     * Callers pass getInstance(), which never returns null.
     */
    public static OwnConWrapper getAccountWrapper(SDKMethods instance){
        return instance.accountWrapper;
    }
    public static DBHelper getDbHelper(SDKMethods instance){
        return instance.dbHelper;
    }
    public static IAPListener getIapListener(SDKMethods inst){
        return inst.iapListener;
    }

    /**
     * Overload that sends only the email to its own path, with the same parameter names as login.
     * The reply goes to the same accountWrapper callbacks as the two-argument form.
     */
    public void getUserCode(String email){

        String url=new StringBuilder().append(Connect.host).append(deobfuscate(new int[] {377413500,-1570389201,1364502993,-1011142998,1993110386,-1691524629,1774950014,-789658015,1131278386,2139943717,375066113,-87317499,-1967626374,1751987464,1660310978}, new int[] {20,16,2,1,8,19,11,22,13,3,20,14,15,24,2})).toString();
        JSONArray output=new JSONArray();
        JSONObject obj=new JSONObject();
        try {
            obj.put(deobfuscate(new int[] {-1889135739,267763961,758790342,-1301558430,-934501786,1239769640}, new int[] {12,10,21,16,13,18}),email);

            output.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Like every request here, it uses a fresh 25-character key and the single-layer
        // xor_encrypt.
        final String k=randomString(25);
        final String json=xor_encrypt(output.toString(),k);
        String[] paramName={deobfuscate(new int[] {813911386,485585895,1985207266,-1955677049}, new int[] {5,22,6,16}),deobfuscate(new int[] {359490203}, new int[] {13})};
        String[] paramValue={json,k};
        Connect.getDataWithPOSTJsonWithoutLoading((arg) -> {
            if (arg.length()==1){
                String returnPost = arg.getString(0);
                getInstance().accountWrapper.isGetUserCodeFailed(returnPost);
            }else {
                String k2 = arg.getString(1);
                String json2 = arg.getString(0);
                // A payload that does not decode makes xor_decrypt return null, and then the
                // JSONArray constructor throws instead of a callback being made.
                JSONArray m=new JSONArray(xor_decrypt(json2,k2));
                int isSuccess=m.getInt(0);
                // Flag 0 passes element 1 to isGetUserCodeFailed and flag 1 passes it to
                // getUserCodeSuccess; other flags are ignored.
                if (isSuccess == 0){
                    String res = m.getString(1);
                    getAccountWrapper(getInstance()).isGetUserCodeFailed(res);
                }else if (isSuccess==1){
                    String res = m.getString(1);
                    getAccountWrapper(getInstance()).getUserCodeSuccess(res);
                }
            }
        },url,paramName,paramValue);
    }

}
