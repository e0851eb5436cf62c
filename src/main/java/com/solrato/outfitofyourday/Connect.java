/*
 * Fetches ad image and link pairs from a remote endpoint. getListAds XORs a JSON request with a
 * fresh random key, Base64-encodes it, and posts both the payload and the key through
 * getDataWithPOST. That method runs the HTTP call on a worker thread and blocks until it ends. The
 * reply holds an encoded payload and its own key, and xor_decrypt recovers an error code and an ad
 * list from them.
 */
package com.solrato.outfitofyourday;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Connect {
    /**
     * Base address; getListAds appends the endpoint file name to it, and since it is public and
     * static, a change applies to every later request.
     */
    public static String host = "https://games-host.example/api/";

    static Context context;

    /**
     * Last parsed reply, replaced on each getDataWithPOST call and set to an empty array when
     * parsing fails, so the returned value is the one to use.
     */
    static JSONArray jsonarr = new JSONArray();

    /**
     * Pairs names[i] with values[i] as form fields joined by '&', so values needs at least
     * names.length entries. For example {"json","k"} and {"a b","x"} give "json=a+b&k=x", since
     * URLEncoder turns a space into '+'.
     */
    private static String getQuery(String[] names, String[] values) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (int i = 0; i < names.length; i++) {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(names[i], "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(values[i], "UTF-8"));
        }

        return result.toString();
    }

    /**
     * Posts the form body and parses the reply text as a JSONArray. Because join follows start at
     * once, the caller still waits for the whole exchange. Any exception in the request gives
     * ["exc"], and text that is not a JSON array gives an empty array.
     */
    public static JSONArray getDataWithPOST(final String url, final String[] names, final String[] values) {

        final StringBuilder output = new StringBuilder();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays "0" if no input stream is returned; "0" is not a JSON array, so the parse
                // below fails and an empty array comes back.
                String data = "0";
                try {
                    HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                    con.setRequestMethod("POST");
                    con.setDoInput(true);
                    con.setDoOutput(true);
                    con.setConnectTimeout(3000);

                    // Opening the output stream connects implicitly, so the body is sent before
                    // connect() is called, and that later call does nothing more.
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(con.getOutputStream(), "UTF-8"));
                    writer.write(getQuery(names,values));
                    writer.flush();
                    writer.close();

                    con.connect();

                    // For an HTTP error status this throws, which falls into the catch below and
                    // yields the sentinel.
                    InputStream inputStream = con.getInputStream();

                    if (inputStream != null) {

                        data = new String(deobfuscate(new int[] {}, new int[]{}));

                        BufferedInputStream bis = new BufferedInputStream(inputStream);
                        byte[] buffer = new byte[1024];
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        int length = 0;
                        while ((length = bis.read(buffer)) != -1) {
                            bytes.write(buffer, 0, length);
                        }
                        data += bytes.toString("UTF-8");
                        inputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parses to the one-element array that getListAds compares against before
                    // reading any fields.
                    data="[\"exc\"]";
                    System.out.println("PRINT EXC");
                }
                output.append(data);
            }
        });

        thread.start();

        try {
            // If interrupted, join returns early and output may hold nothing yet, which fails to
            // parse and gives an empty array.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        try {
            jsonarr = new JSONArray(output.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            jsonarr = new JSONArray();
        }

        return jsonarr;
    }

    public static void setContext(Context _context) {
        context = _context;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Returns 2*nAds strings, with each ad's image at an even index and its link at the next one,
     * all starting blank so failures and missing ads leave blanks. Only a decoded payload starting
     * with error code 1 fills slots; with nAds 2 and one ad returned, the result is {image, link,
     * blank, blank}.
     */
    public static String[] getListAds(String apikey, int nAds) {

        String[] output = new String[nAds*2];
        for (int i =0; i < output.length;++i) {
            output[i] = "";
        }
        String url = host +"getAds.php";
        System.out.println("PRINT HOST "+url);

        JSONArray jarr1 = new JSONArray();
        JSONObject jobj = new JSONObject();
        try { jobj.put("apikey",apikey);
            jobj.put("nAds",nAds);
            jarr1.put(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A 25-character key is drawn on each call and sent beside the payload as field k.
        String randomKeys = randomString(25);
        String encrypted = xor_encrypt(jarr1.toString(),randomKeys);
        String[] names = {"json","k"};
        String[] values = {encrypted,randomKeys};

        System.out.println("PRINT ENK "+encrypted);

        JSONArray response = getDataWithPOST(url,names,values);

        try {
            // An empty reply makes get(0) throw, which the outer handler catches, leaving every
            // slot blank.
            if (!response.get(0).equals("exc")) {

                try {
                    String key = response.getString(1);

                    String encryptedAnswer = response.getString(0);
                    JSONArray jsonarray = new JSONArray(xor_decrypt(encryptedAnswer,key));
                    System.out.println("PRINT OUTPUT GETLISTADS " + jsonarray.toString());

                    int errNo = jsonarray.getInt(0);
                    // Code 0, and any code other than 1, leave every slot blank.
                    if (errNo != 0) {
                        switch (errNo) {
                            case 1:
                                JSONArray ads = jsonarray.getJSONArray(1);
                                if (ads.length() > 0) {
                                    for (int i = 0; i < ads.length(); ++i) {
                                        JSONObject ad = ads.getJSONObject(i);
                                        String image = ad.getString("image");
                                        String name = ad.getString("link");
                                        output[i*2] = image;
                                        output[i*2+1] = name;
                                        System.out.println("PRINT ADS "+image+" dan "+name);
                                    }
                                }
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return output;
    }

    public static String deobfuscate(int[] obfuscated, int[] shifts) {
        byte[] out = new byte[obfuscated.length];
        for (int i = 0; i < obfuscated.length; i++) {
            out[i] = (byte)(obfuscated[i] >>> shifts[i]);
        }
        return new String(out);
    }

    /**
     * Base64-encodes the UTF-8 message, XORs that text with the repeated key, then Base64-encodes
     * the result's UTF-8 bytes. Null input gives null, while an empty key throws
     * ArithmeticException from i % kl, uncaught here.
     */
    public static String xor_encrypt_2(String message, String key){
        if(message == null || key == null ) return null;
        char[] keys=key.toCharArray();
        byte[] messageByte = new byte[0];
        try {
            messageByte = message.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String stringbase64 = Base64.encodeToString(messageByte,Base64.NO_WRAP);
        char[] mesc=stringbase64.toCharArray();

        int ml=mesc.length;
        int kl=keys.length;
        char[] newmsg=new char[ml];
        for(int i=0; i<ml; i++){
            newmsg[i]=(char)(mesc[i]^keys[i%kl]);
        }
        String result = new String(newmsg);

        byte[] resultBytes = new byte[0];
        try {
            resultBytes = result.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(resultBytes,Base64.NO_WRAP);
    }

    /**
     * XORs each char with keys[i % kl] and Base64-encodes the result's default-charset bytes
     * without line breaks. For example, "ab" with key "K" gives chars 42 and 41, encoded as
     * "Kik=". Null input or any exception, such as an empty key, gives null.
     */
    public static String xor_encrypt(String message, String key){
        try {
            if(message == null || key == null ) return null;

            char[] keys=key.toCharArray();
            char[] mesc=message.toCharArray();

            int ml=mesc.length;
            int kl=keys.length;
            char[] newmsg=new char[ml];
            for(int i=0; i<ml; i++){
                newmsg[i]=(char)(mesc[i]^keys[i%kl]);
            }

            return Base64.encodeToString(new String(newmsg).getBytes(),Base64.NO_WRAP);
        }catch (Exception e){}
        return null;
    }

    public static String xor_decrypt_2(String message, String key){
        try {
            if(message == null || key == null ) return null;
            message = new String(Base64.decode(message,Base64.NO_WRAP));

            char[] keys=key.toCharArray();
            char[] mesc=message.toCharArray();

            int ml=mesc.length;
            int kl=keys.length;
            char[] newmsg=new char[ml];
            for(int i=0; i<ml; i++){
                newmsg[i]=(char)(mesc[i]^keys[i%kl]);
            }
            return new String(Base64.decode(new String(newmsg),Base64.NO_WRAP));
        }catch (Exception e){}
        return null;
    }

    /**
     * Undoes xor_encrypt, because XOR with the same key char restores the original. "Kik=" with
     * "K" decodes to chars 42 and 41, which XOR back to "ab"; null input or any exception gives
     * null.
     */
    public static String xor_decrypt(String message, String key){
        try {
            if(message == null || key == null ) return null;
            message = new String(Base64.decode(message,Base64.NO_WRAP));

            char[] keys=key.toCharArray();
            char[] mesc=message.toCharArray();

            int ml=mesc.length;
            int kl=keys.length;
            char[] newmsg=new char[ml];
            for(int i=0; i<ml; i++){
                newmsg[i]=(char)(mesc[i]^keys[i%kl]);
            }
            return new String(newmsg);
        }catch (Exception e){}
        return null;
    }

    /**
     * Draws len characters, redrawing any already in result, so all of them are distinct. Only 44
     * codes exist, so a len above 44 never ends and redraws grow as the pool fills; getListAds
     * asks for 25.
     */
    public static String randomString(int len){
        Random rd = new Random();
        StringBuilder result = new StringBuilder();
        String rand;
        // distinct characters from '0' up to '['
        for (int i = 0; i < len; i++) {
            do{
                rand = (char)(rd.nextInt(44)+48)+"";
            }while (result.indexOf(rand)>-1);
            result.append(rand);
        }
        return result.toString();
    }
}
