// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

import io.netty.handler.ssl.ClientAuth;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.SslProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;

/**
 * The link's TLS keys. The server's key pair and self-signed certificate are in sChatServer.p12;
 * that certificate is the app's asset sChat.crt, the one certificate the app trusts. The app
 * shows its own key pair from the asset cChat.p12, whose self-signed certificate (cChat.crt here)
 * is the one client certificate the server accepts. All were made once with keytool.
 *
 * The files are read from the class path, else from the folder named by the system property
 * "stubserver.resources", else from stubs/server/resources under the working directory.
 */
final class TlsKeys {

    static final String SERVER_KEYSTORE = "sChatServer.p12";
    static final String CLIENT_CERT = "cChat.crt";
    /** Password of both key stores; the app names it in LinkClientInitializer. */
    static final String PASSWORD = "KEYSTORE_PASSWORD";

    static final String RESOURCES_PROPERTY = "stubserver.resources";
    private static final String RESOURCES_DIR = "stubs/server/resources";

    private TlsKeys() {
    }

    /** Server side TLS that requires the app's client certificate. */
    static SslContext serverContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = open(SERVER_KEYSTORE)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());

        X509Certificate client;
        try (InputStream in = open(CLIENT_CERT)) {
            client = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        return SslContextBuilder.forServer(kmf)
                .sslProvider(SslProvider.JDK)
                .trustManager(client)
                .clientAuth(ClientAuth.REQUIRE)
                .build();
    }

    private static InputStream open(String name) throws IOException {
        InputStream in = TlsKeys.class.getResourceAsStream("/" + name);
        if (in != null) {
            return in;
        }
        String dir = System.getProperty(RESOURCES_PROPERTY);
        File file = new File(dir != null ? dir : RESOURCES_DIR, name);
        if (!file.isFile()) {
            throw new IOException("stand-in server key file " + name + " not found on the class path nor at "
                    + file.getAbsolutePath());
        }
        return new FileInputStream(file);
    }
}
