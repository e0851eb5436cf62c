package com.dratatec.ownconnectsdk;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

// Accepts any host name; trust comes from the pinned certificate only.
public final class TrustAllVerifier implements HostnameVerifier {
    public TrustAllVerifier(PostTask postTask) {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
