/*
 * Sends form-encoded requests to a server and parses each reply as a JSON array, and holds the
 * shared settings that PostTask and PostWithProgressTask also read. Several static fields carry
 * state between calls: host picks the transport branch and the certificate source,
 * cachedCertificate keeps downloaded certificate text so that later requests skip the download,
 * and context must be set through setContext before the progress variant runs. getDataWithPOST
 * does the request on a worker thread and waits for it. getDataWithPOSTJson and
 * getDataWithPOSTJsonWithoutLoading hand the request to an AsyncTask that reports to an
 * AsyncResponse. buildQuery encodes the request body and readAnswer decodes the reply for every
 * request path.
 */
package com.dratatec.ownconnectsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;

public class Connect {
    /**
     * Server address string. The request paths and downloadCertificate test it with contains(), so
     * its content decides both the transport branch and which certificate address is fetched.
     */
    public static String host = new String(SDKMethods.deobfuscate(new int[]{436768539, 1432832973, 497977665,
            -1014941153, -1556438810, -828372221, -66008112, -395944134, 833866911, 1343019641, 193472060, -74668671,
            593252173, 204770669, -2007066823, -1146735542, -965508390, -1799874962, -2068161679, -1597723649,
            1519488218, -407335716, 1636561648, 1468965429, 701202066, -525125854, -871883306, 645045102, 260828029,
            -1258389699, -932929959, 1978795343, -929273909, 1361965465, -1934184928, -504781342},
            new int[]{22, 12, 13, 19, 1, 22, 6, 9, 24, 14, 22, 14, 20, 22, 7, 13, 12, 1, 18, 18, 6, 6, 4, 3, 11, 4, 2,
            3, 14, 20, 21, 2, 21, 18, 22, 5}));

    /**
     * Marker tested first against host in downloadCertificate. When host contains it, the first
     * certificate address is used, even if host also contains IPQWORDS.
     */
    public static String IPAWS = new String(SDKMethods.deobfuscate(new int[]{2086828775, -1605690915, -614110023,
            -1492544031, 901734294, -1532619618, 777969218, 828115364, -1312671234, -1569861412, 782380537, -969838812,
            1291401944, 216245807}, new int[]{17, 7, 2, 11, 24, 13, 24, 24, 19, 2, 24, 21, 22, 22}));

    /**
     * Second marker, tested only when host does not contain IPAWS.
     */
    public static String IPQWORDS = new String(SDKMethods.deobfuscate(new int[]{-1818690289, 2099224966, 1456608358,
            1432009913, 34369803, -1329359871, 801220909, -1775323455, 759643337, 1354957971, 985896831, -183736059,
            506722040, 715667533}, new int[]{15, 3, 1, 2, 14, 12, 11, 16, 13, 12, 7, 14, 16, 8}));

    /**
     * Certificate text that the TLS branch trusts. It is shared by Connect, PostTask and
     * PostWithProgressTask, and each of them refills it through downloadCertificate whenever
     * isEmpty() reports true.
     */
    public static String cachedCertificate = new String(SDKMethods.deobfuscate(new int[0], new int[0]));

    /**
     * Pairs lblVals[i] with vals[i], URL-encodes both with the charset name built here, and puts
     * the joining string between them and the separator string before every pair except the first.
     * For labels {a,b} and values {1,2} the output is a, joiner, 1, separator, b, joiner, 2. An
     * empty lblVals gives an empty string. If vals is shorter than lblVals, an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static String buildQuery(String[] lblVals, String[] vals) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (int i = 0; i < lblVals.length; i++) {

            // first is cleared on the first pass, so the separator only ever goes between pairs
            // and never at the front.
            if (first)
                first = false;
            else
                result.append(new String(SDKMethods.deobfuscate(new int[]{-215850244}, new int[]{12})));

            result.append(URLEncoder.encode(lblVals[i], new String(SDKMethods.deobfuscate(new int[]{1979789654,
                    1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24}))));
            // Joining string placed between each encoded label and its encoded value.
            result.append(new String(SDKMethods.deobfuscate(new int[]{1468693012}, new int[]{9})));
            result.append(URLEncoder.encode(vals[i], new String(SDKMethods.deobfuscate(new int[]{1979789654,
                    1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24}))));

        }

        return result.toString();

    }

    /**
     * Fetches certificate text over a plain URLConnection from one of two fixed addresses, chosen
     * by which marker host contains. It caches the text in cachedCertificate and returns it. On
     * any exception the stack trace is printed, cachedCertificate is left as it was, and whatever
     * text was read before the failure is returned.
     */
    public static String downloadCertificate() {

        String result = new String(SDKMethods.deobfuscate(new int[0], new int[0]));
        String url = new String(SDKMethods.deobfuscate(new int[0], new int[0]));
        // IPAWS is checked before IPQWORDS, so a host containing both markers gets the first
        // address.
        if (host.contains(IPAWS))
            url = new String(SDKMethods.deobfuscate(new int[]{-1268196835, 339875661, 329602361, 2128020797, 279564747,
                    -1825594066, -1470720125, 207579778, 2081218014, 956348617, 491552853, -851407931, -435684586,
                    1632682357, -392755659, -159380367, 1116999141, 1415886990, -1785869214, 828795395, -617768551,
                    1385687444, -1905072245, 543750957, -1271313770, -481792550, -335128490, -325277131, 731344354,
                    1664503615, -1779087574, 1372837395},
                    new int[]{6, 4, 19, 12, 11, 16, 7, 22, 14, 10, 14, 22, 21, 3, 5, 1, 6, 10, 6, 13, 3, 15, 9, 3, 15,
                    2, 12, 14, 15, 24, 4, 18}));
        else if (host.contains(IPQWORDS))
            url = new String(SDKMethods.deobfuscate(new int[]{2122162264, 433929272, 1021860325, -1375436842, 1863742637,
                    1769570444, -1623579146, -651093632, -1740699186, 1448347855, 415619332, 1206269861, -808504206,
                    113064199, -1953113675, 1506480113, -1944677857, -291187526, -734959064, 644188063, 142777384,
                    1690087806, 368745516, 1071156290, -1619890514, -434175000, 927148294, 1415356160, 739015328,
                    -1667829762, -1995556241},
                    new int[]{10, 14, 17, 21, 9, 19, 5, 16, 23, 2, 13, 13, 1, 21, 22, 19, 22, 2, 16, 21, 7, 18, 6, 6, 8,
                    20, 20, 17, 13, 22, 7}));
        // When host contains neither marker, url keeps its initial value and this test decides
        // whether any request is made.
        if(!url.isEmpty())
            try {

                URL urlc = new URL(url);
                URLConnection uc = urlc.openConnection();
                InputStream inputStream = uc.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

                byte buffer[] = new byte[1024];

                // Reads up to 1024 bytes per pass until read returns -1, decodes each chunk with
                // the charset name and appends it to result.
                for (int read = bufferedInputStream.read(buffer); read != -1; read = bufferedInputStream.read(buffer))
                    result = result + new String(buffer, 0, read, new String(SDKMethods.deobfuscate(new int[]{1979789654,
                            1032866451, -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24})));
                inputStream.close();
                // Written here as well as by the callers that assign the return value, so either
                // path fills the shared cache.
                cachedCertificate = result;

            } catch (Exception ex) {
                ex.printStackTrace();

            }
        return result;

    }

    // Reads the whole answer and decodes it once, so that a character split between two reads stays whole.
    public static String readAnswer(InputStream input) throws IOException {
        // read returns -1 only at end of stream, so every byte is collected, and an empty stream
        // gives an empty string.
        BufferedInputStream bufferedInput = new BufferedInputStream(input);
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream fetchedBytes = new ByteArrayOutputStream();
        int bytesRead = bufferedInput.read(buffer);
        while (bytesRead != -1) {
            fetchedBytes.write(buffer, 0, bytesRead);
            bytesRead = bufferedInput.read(buffer);
        }
        return fetchedBytes.toString(new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451,
                -12005654, 1669548904, 944755793}, new int[]{2, 5, 13, 6, 24})));
    }

    /**
     * Set by setContext. getDataWithPOSTJson and PostWithProgressTask cast it to Activity, so it
     * must hold an Activity when they run.
     */
    public static Context context = null;
    /**
     * Array from the most recent getDataWithPOST call, replaced by an empty array when the reply
     * does not parse.
     */
    public static JSONArray lastResult = new JSONArray();
    /**
     * Sends the encoded lblVals/vals body to url on a new thread and blocks the caller in join
     * until that thread ends, then parses the collected text. The worker appends exactly one
     * string to result: the reply, the initial value of line if the input stream is null, or the
     * failure string from the catch. Any text that does not parse as a JSON array gives an empty
     * array.
     */
    public static JSONArray getDataWithPOST(final String url, final String[] lblVals, final String[] vals) {

        final StringBuilder result = new StringBuilder();


        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                String line = new String(SDKMethods.deobfuscate(new int[]{662326309}, new int[]{6}));
                try {

                    java.net.URL localURL;
                    System.out.println("PRINT HOST " + host);
                    // Hosts containing this marker use a plain HttpURLConnection with default
                    // trust. Every other host takes the branch below, which trusts only the cached
                    // certificate.
                    if (host.contains(new String(SDKMethods.deobfuscate(new int[]{439994108, -1166613613,
                            -1846578089, -1881950092, -1014057929, -511953353, -170721746},
                            new int[]{22, 23, 8, 7, 14, 19, 12})))) {

                        HttpURLConnection hc;
                        localURL = new java.net.URL(url);
                        hc = (HttpURLConnection) localURL.openConnection();
                        hc.setRequestMethod(new String(SDKMethods.deobfuscate(new int[]{1643809287, -64511967,
                                1190613861, 338405912}, new int[]{5, 15, 8, 7})));
                        hc.setDoInput(true);
                        hc.setDoOutput(true);
                        BufferedWriter output = new BufferedWriter(new OutputStreamWriter(hc.getOutputStream(),
                                new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654,
                                1669548904, 944755793}, new int[]{2, 5, 13, 6, 24}))));
                        output.write(buildQuery(lblVals, vals));
                        output.flush();
                        output.close();
                        // getResponseCode sends the request and reads the status, and its value is
                        // discarded. The following connect call is ignored because the connection
                        // is already open.
                        hc.getResponseCode();
                        hc.connect();

                        InputStream input = hc.getInputStream();
                        // Verify if the content could be read
                        if (input != null) {
                            // line is reset before the reply is appended, which drops its initial
                            // value.
                            line = new String(SDKMethods.deobfuscate(new int[0], new int[0]));
                            line = line + Connect.readAnswer(input);

                            // closing the input stream has the side effect of disconnecting the HTTP connection
                            input.close();
                        }

                    } else {
                        // Factory of the type named by the built string. It parses the cached
                        // certificate text below.
                        CertificateFactory cf = CertificateFactory.getInstance(new String(SDKMethods.deobfuscate(
                                new int[]{1625544070, -196896939, -207345986, -1978106713, 466504781},
                                new int[]{4, 7, 5, 15, 14})));
                        // The download happens on the first TLS request, and again on any later
                        // request while the cache still reports empty.
                        if (cachedCertificate.isEmpty()) {
                            cachedCertificate = downloadCertificate();
                            Log.d("CERT","PRINT CERT SETCERT ");
                        } else
                            System.out.println("PRINT CERT NOT NULL");
                        // getBytes uses the platform default charset. If the text is not a
                        // certificate, generateCertificate throws, which ends in the catch and
                        // yields the failure string.
                        InputStream caInput = new ByteArrayInputStream(cachedCertificate.getBytes());

                        Certificate ca;
                        try {
                            ca = cf.generateCertificate(caInput);
                        } finally {
                            caInput.close();
                        }

                        // Create a KeyStore containing our trusted CAs
                        String keyStoreType = KeyStore.getDefaultType();
                        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                        // load(null, null) creates an empty store, so the single entry added next
                        // is the only trust anchor.
                        keyStore.load(null, null);
                        keyStore.setCertificateEntry(new String(SDKMethods.deobfuscate(new int[]{-598938510,
                                -194966219}, new int[]{5, 16})), ca);

                        // Create a TrustManager that trusts the CAs in our KeyStore
                        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                        tmf.init(keyStore);
                        // Initialised with no key managers, only the trust managers from tmf, and
                        // the default random source.
                        SSLContext sslContext = SSLContext.getInstance(new String(SDKMethods.deobfuscate(
                                new int[]{-2103012508, -1502266192, -1767399238}, new int[]{19, 23, 17})));
                        sslContext.init(null, tmf.getTrustManagers(),
                                null);


                        // Create an HttpsURLConnection and host resolution

                        HostnameVerifier hv = new HostnameVerifier() {
                            // Defers to the platform default hostname verifier, so hostname
                            // checking is unchanged and only the set of trusted certificates
                            // differs.
                            @Override
                            public boolean verify(String hostname, SSLSession session) {

                                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                            }
                        };
                        // The cast throws ClassCastException unless url is HTTPS, and that
                        // exception also ends in the catch.
                        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(url).openConnection();
                        httpsURLConnection.setHostnameVerifier(hv);
                        httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());
                        httpsURLConnection.setRequestMethod(new String(SDKMethods.deobfuscate(new int[]{1643809287,
                                -64511967, 1190613861, 338405912}, new int[]{5, 15, 8, 7})));
                        httpsURLConnection.setDoInput(true);
                        httpsURLConnection.setDoOutput(true);
                        BufferedWriter output = new BufferedWriter(new OutputStreamWriter(httpsURLConnection.getOutputStream(),
                                new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654,
                                1669548904, 944755793}, new int[]{2, 5, 13, 6, 24}))));
                        output.write(buildQuery(lblVals, vals));
                        output.flush();
                        output.close();
                        // No getResponseCode call here. getInputStream sends the request and
                        // throws IOException on an error status, which leads to the failure
                        // string.
                        httpsURLConnection.connect();

                        InputStream input = httpsURLConnection.getInputStream();
                        // Verify if the content could be read
                        if (input != null) {
                            line = new String(SDKMethods.deobfuscate(new int[0], new int[0]));
                            line = line + Connect.readAnswer(input);

                            // closing the input stream has the side effect of disconnecting the HTTP connection
                            input.close();
                        }


                    }

                } catch (Exception excText) {
                    excText.printStackTrace();
                    // Any failure in either branch replaces line with this failure string. The
                    // exception listener is notified only when SDKMethods has an instance with a
                    // listener set.
                    line = new String(SDKMethods.deobfuscate(new int[]{-1376144348, -48666335, 503871843, 547407465,
                            225806558}, new int[]{23, 14, 22, 9, 18}));

                    if(SDKMethods.getInstance()!=null && SDKMethods.getInstance().excListener!=null){
                        SDKMethods.getInstance().excListener.sendEXC();
                    }
                }
                result.append(line);
            }


        });
        // join makes the call synchronous, so calling this on the main thread blocks it until the
        // request finishes.
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        try {
            lastResult = new JSONArray(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            lastResult = new JSONArray();
        }
        return lastResult;
    }

    /**
     * Starts a PostWithProgressTask on the UI thread of the Activity held in context, so that
     * execute and the progress dialog run where AsyncTask requires. The result arrives through
     * delegate.processFinish. Without a context no request is sent, and sendEXCError is called
     * with a built message if a listener exists.
     */
    public static void getDataWithPOSTJson(AsyncResponse delegate,final String url,final String[] lblVals,final String[] vals) {
        if (context != null) {
            final AsyncResponse asyncResponse = delegate;
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PostWithProgressTask asyncTask = new PostWithProgressTask(asyncResponse,url,lblVals,vals);
                    asyncTask.execute();
                }
            });
        } else{
            System.out.println("PRINT CONNECT - CONTEXT NULL");
            if(SDKMethods.getInstance()!=null && SDKMethods.getInstance().excListener!=null)
                SDKMethods.getInstance().excListener.sendEXCError(new String(SDKMethods.deobfuscate(
                        new int[]{425997837, 298007602, -1312292519, 671912056}, new int[]{22, 7, 23, 14})));
        }
    }

    /**
     * Runs PostTask without a dialog, so context is not needed. AsyncTask rules still require
     * execute to be called on the main thread.
     */
    public static void getDataWithPOSTJsonWithoutLoading(AsyncResponse delegate,final String url,final String[] lblVals,final String[] vals){
        PostTask asyncTask = new PostTask(delegate,url,lblVals,vals);
        asyncTask.execute();
    }

    /**
     * Needs an Activity before getDataWithPOSTJson is called or a PostWithProgressTask is
     * constructed, since both cast this value.
     */
    public static void setContext(Context context) {
            Connect.context = context;
    }


}
