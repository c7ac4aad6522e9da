/*
 * Keeps one shared OkHttpClient for the navigation and bucket requests and can swap it for one
 * that trusts the PEM certificates DnsResolver.lookup returns for "https_certificates".
 * initRemoteCertificate must run before those requests read getClient if they are to use the
 * certificates. Until then, or when the lookup returns none, the default client is handed out.
 */
package com.dradario.network.https;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import unnamed.DnsResolver;

/**
 * The servers' certificate: initRemoteCertificate loads the PEM certificates the app's setting names
 * ("https_certificates"); the navigation requests' client then trusts them.
 */
public class HttpsManager {
    private static final HttpsManager INSTANCE = new HttpsManager();
    /**
     * Volatile so threads calling getClient see the client that initRemoteCertificate swaps in.
     */
    private volatile OkHttpClient client = new OkHttpClient();

    public static HttpsManager getInstance() {
        return INSTANCE;
    }

    public void initRemoteCertificate() throws Exception {
        List<String> pems = DnsResolver.lookup("https_certificates");
        if (pems.isEmpty()) {
            return;
        }
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with nulls creates an empty store, so only the fetched certificates end up in
        // it.
        store.load(null, null);
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        for (int i = 0; i < pems.size(); i++) {
            Certificate certificate = factory.generateCertificate(new ByteArrayInputStream(pems.get(i).getBytes(StandardCharsets.US_ASCII)));
            // Aliases server0, server1 and so on keep the entries apart; a repeated alias would
            // replace the earlier certificate.
            store.setCertificateEntry("server" + i, certificate);
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Trust managers built from this store accept only chains that lead to these certificates,
        // not to the system's.
        trust.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        client = new OkHttpClient.Builder()
                .sslSocketFactory(context.getSocketFactory(), (X509TrustManager) trust.getTrustManagers()[0]).build();
    }

    /** The HTTP client of the navigation and bucket requests. */
    public OkHttpClient getClient() {
        return client;
    }
}
