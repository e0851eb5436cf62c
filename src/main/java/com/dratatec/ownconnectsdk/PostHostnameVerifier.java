package com.dratatec.ownconnectsdk;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// Checks the host name as the platform does; the certificate is checked against the pinned one.
public final class PostHostnameVerifier implements HostnameVerifier {
    public PostHostnameVerifier(PostTask postTask) {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
