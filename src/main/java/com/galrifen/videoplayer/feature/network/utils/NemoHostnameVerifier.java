package com.galrifen.videoplayer.feature.network.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Checks host names against the certificate using the platform's default verifier.
 */
public class NemoHostnameVerifier implements HostnameVerifier {

    /**
     * The platform verifier is read once when the class loads, so a default installed later
     * through HttpsURLConnection is not picked up.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
