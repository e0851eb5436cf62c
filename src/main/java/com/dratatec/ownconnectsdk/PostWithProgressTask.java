/*
 * Performs the same background request as PostTask, but shows a progress dialog on Connect.context
 * while it runs and dismisses the dialog after the callback. Connect.context must hold an Activity
 * before the task is built, because the dialog field is created from it at construction and both
 * onPreExecute and onPostExecute cast it. The dialog is shown and dismissed only while that
 * activity is not finishing, with its title and body taken from string resources.
 */
package com.dratatec.ownconnectsdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.solrato.outfitofyourday.R;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;

public final class PostWithProgressTask extends AsyncTask<String, String, JSONArray> {

    /**
     * Created from Connect.context at construction, so a null context fails here. onPreExecute
     * replaces it with the dialog that ProgressDialog.show returns.
     */
    public ProgressDialog dialog = new ProgressDialog(Connect.context);
    public String url;
    public String [] keys;
    public String [] values;
    /**
     * Receives the parsed array in onPostExecute, before the dialog is dismissed.
     */
    public AsyncResponse callback = null;

    public PostWithProgressTask(AsyncResponse delegate,String url,String[] keys,String[] values){
        callback = delegate;
        this.url = url;
        this.keys = keys;
        this.values = values;
    }


    /**
     * The arguments given to execute are ignored. The method returns the parsed reply, or the
     * empty array created at the start if parsing fails.
     */
    @Override
    public JSONArray doInBackground(String... args) {
        String line = new String(SDKMethods.deobfuscate(new int[]{662326309}, new int[]{6}));
        StringBuilder result = new StringBuilder();
        JSONArray jsonArray = new JSONArray();
        try {

            java.net.URL localURL;
            System.out.println("PRINT HOST " + Connect.host);
            // A match with the marker selects plain HTTP; every other host uses HTTPS that trusts
            // only the cached certificate.
            if (Connect.host.contains(new String(SDKMethods.deobfuscate(new int[]{439994108, -1166613613, -1846578089,
                    -1881950092, -1014057929, -511953353, -170721746}, new int[]{22, 23, 8, 7, 14, 19, 12})))) {

                HttpURLConnection hc;
                localURL = new java.net.URL(url);
                hc = (HttpURLConnection) localURL.openConnection();
                hc.setRequestMethod(new String(SDKMethods.deobfuscate(new int[]{1643809287, -64511967,
                        1190613861, 338405912}, new int[]{5, 15, 8, 7})));
                hc.setDoInput(true);
                hc.setDoOutput(true);
                BufferedWriter output = new BufferedWriter(new OutputStreamWriter(hc.getOutputStream(),
                        new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654, 1669548904,
                        944755793}, new int[]{2, 5, 13, 6, 24}))));
                output.write(Connect.buildQuery(keys, values));
                output.flush();
                output.close();
                // The status is read and discarded, which sends the request, so the connect call
                // that follows is ignored.
                hc.getResponseCode();
                hc.connect();

                InputStream input = hc.getInputStream();
                // Verify if the content could be read
                if (input != null) {
                    line = new String(SDKMethods.deobfuscate(new int[0], new int[0]));
                    line = line + Connect.readAnswer(input);

                    // closing the input stream has the side effect of disconnecting the HTTP connection
                    input.close();
                }

            } else {
                CertificateFactory cf = CertificateFactory.getInstance(new String(SDKMethods.deobfuscate(
                        new int[]{1625544070, -196896939, -207345986, -1978106713, 466504781},
                        new int[]{4, 7, 5, 15, 14})));
                // Shares the certificate cache with Connect and PostTask, so the certificate is
                // downloaded only while the cache is empty.
                if (Connect.cachedCertificate.isEmpty()) {
                    Connect.cachedCertificate = Connect.downloadCertificate();
                    Log.d("CERT","PRINT CERT SETCERT ");
                } else
                    System.out.println("PRINT CERT NOT NULL");
                InputStream caInput = new ByteArrayInputStream(Connect.cachedCertificate.getBytes());

                Certificate ca;
                try {
                    // A parse failure throws here and ends the request with the failure string.
                    ca = cf.generateCertificate(caInput);
                } finally {
                    caInput.close();
                }

                // Create a KeyStore containing our trusted CAs
                String keyStoreType = KeyStore.getDefaultType();
                KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                // The empty store gets ca as its only trusted entry.
                keyStore.load(null, null);
                keyStore.setCertificateEntry(new String(SDKMethods.deobfuscate(new int[]{-598938510, -194966219},
                        new int[]{5, 16})), ca);

                // Create a TrustManager that trusts the CAs in our KeyStore
                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                tmf.init(keyStore);
                SSLContext sslContext = SSLContext.getInstance(new String(SDKMethods.deobfuscate(
                        new int[]{-2103012508, -1502266192, -1767399238}, new int[]{19, 23, 17})));
                sslContext.init(null, tmf.getTrustManagers(),
                        null);


                // Create an HttpsURLConnection and host resolution

                HostnameVerifier hv = new ProgressHostnameVerifier(this);
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(url).openConnection();
                httpsURLConnection.setHostnameVerifier(hv);
                httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());
                httpsURLConnection.setRequestMethod(new String(SDKMethods.deobfuscate(new int[]{1643809287, -64511967,
                        1190613861, 338405912}, new int[]{5, 15, 8, 7})));
                httpsURLConnection.setDoInput(true);
                httpsURLConnection.setDoOutput(true);
                BufferedWriter output = new BufferedWriter(new OutputStreamWriter(httpsURLConnection.getOutputStream(),
                        new String(SDKMethods.deobfuscate(new int[]{1979789654, 1032866451, -12005654, 1669548904,
                        944755793}, new int[]{2, 5, 13, 6, 24}))));
                output.write(Connect.buildQuery(keys, values));
                output.flush();
                output.close();
                // getInputStream below throws on an error status, which leads to the catch.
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

        } catch (Exception ex) {
            ex.printStackTrace();
            // Every failure gives this failure string and notifies the exception listener when one
            // is set.
            line = new String(SDKMethods.deobfuscate(new int[]{-1376144348, -48666335, 503871843, 547407465, 225806558},
                    new int[]{23, 14, 22, 9, 18}));
            if (SDKMethods.getInstance() != null && SDKMethods.getInstance().excListener != null) {
                SDKMethods.getInstance().excListener.sendEXC();
            }
        }
        result.append(line);
        try {
            System.out.println("PRINT RES " + result.toString());
            // A failed parse leaves jsonArray as the empty array.
            jsonArray = new JSONArray(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray;
    }
    /**
     * When dialog exists and the activity is not finishing, a new indeterminate dialog is shown
     * and stored, replacing the unshown one from construction. Otherwise a null dialog is
     * recreated, and a new one is shown only if the activity is not finishing. So a finishing
     * activity never gets a visible dialog.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if(dialog!=null && !((Activity)Connect.context).isFinishing()) {
            Context context = Connect.context;
            dialog = ProgressDialog.show(context,
                    context.getResources().getString(R.string.loadingTitle),
                    Connect.context.getResources().getString(R.string.loadingBody),
                    true);
        }else{
            // Recreated so that the field is non-null even when no dialog is shown.
            if(dialog == null)
                dialog = new ProgressDialog(Connect.context);
            if(!((Activity)Connect.context).isFinishing()) {
                Context context = Connect.context;
                dialog = ProgressDialog.show(context,
                        context.getResources().getString(R.string.loadingTitle),
                        Connect.context.getResources().getString(R.string.loadingBody),
                        true);
            }
        }
    }

    /**
     * The callback runs before dismissal, so the dialog stays visible while processFinish works. A
     * JSONException from processFinish is printed and not passed on.
     */
    @Override
    public void onPostExecute(JSONArray result) {
        super.onPostExecute(result);
        try {
            callback.processFinish(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If the activity is finishing, the dialog is left alone.
        if (!((Activity) Connect.context).isFinishing()){
            if(dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                // Cleared so that the dismissed dialog is not reused.
                dialog = null;
            }
        }
    }
}
