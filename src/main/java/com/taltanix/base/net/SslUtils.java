/*
 * Builds an OkHttpClient whose TLS trust tries a caller-supplied trust manager first and the
 * platform's default trust store second. loadCertificate reads the bundled X.509 certificate, and
 * createHostnameVerifier gives a separate exact-host check. createClient merges the managers,
 * initialises a TLS SSLContext with them and hands its socket factory to OkHttp.
 */
package com.taltanix.base.net;

import android.content.Context;

import com.taltanix.sdk.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * HTTPS towards the app's own server: its certificate ships as res/raw/server_cert and is trusted
 * beside the system's certificates.
 */
public class SslUtils {

    public static Certificate loadCertificate(Context context) throws CertificateException, IOException {
        // try-with-resources closes the raw resource stream even when parsing throws.
        try (InputStream in = context.getResources().openRawResource(R.raw.server_cert)) {
            return CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    /**
     * One trust manager that accepts what the given managers accept, or else what the system
     * accepts.
     */
    public static TrustManager[] mergeTrustManagers(TrustManager[] trustManagers, Certificate ca) {
        // Only the first of the given managers is consulted, and it must be an X509TrustManager or
        // the cast throws.
        final X509TrustManager own = (X509TrustManager) trustManagers[0];
        final X509TrustManager system;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
            system = (X509TrustManager) factory.getTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            // If the default trust store cannot be loaded, the given managers are returned
            // unchanged.
            return trustManagers;
        }
        return new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                system.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // A server chain is checked against the given manager first; only when it rejects
                // the chain does the system check run, and the system's exception then propagates.
                try {
                    own.checkServerTrusted(chain, authType);
                } catch (CertificateException e) {
                    system.checkServerTrusted(chain, authType);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return system.getAcceptedIssuers();
            }
        }};
    }

    /**
     * Accepts the server's own host name only.
     */
    public static HostnameVerifier createHostnameVerifier(final String host) {
        // A case-insensitive exact match: for host a.b, the name sub.a.b is rejected.
        return (hostname, session) -> host.equalsIgnoreCase(hostname);
    }

    public static OkHttpClient createClient(TrustManager[] trustManagers, Certificate ca) throws java.security.NoSuchAlgorithmException, java.security.KeyManagementException {
        TrustManager[] merged = mergeTrustManagers(trustManagers, ca);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // OkHttp receives the same merged manager that the socket factory was built with, so both
        // agree on what is trusted.
        sslContext.init(null, merged, null);
        return new OkHttpClient.Builder()
                .sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) merged[0])
                .build();
    }
}
