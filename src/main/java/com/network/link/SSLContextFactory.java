/*
 * Builds one Netty client TLS context from a PKCS12 client key store and a single CA certificate,
 * both read from the application's assets, and hands out client-mode SSL engines made from it. The
 * first context that builds is kept in a static field and reused. Later calls therefore get that
 * context whatever paths or password they pass. Engine creation goes through the same getter.
 */
package com.network.link;

import android.util.Log;

import com.ixsazo.yxchat.App;

import io.netty.buffer.ByteBufAllocator;
import io.netty.handler.ssl.OpenSsl;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.SslProvider;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Objects;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManagerFactory;

/**
 * 实例ssl context 工厂类
 */
public class SSLContextFactory {
    private static final String KEY_STORE_TYPE = "PKCS12";
    /**
     * Stays null until a build succeeds; the code here only assigns it while it is null, so it is
     * never replaced once set.
     */
    private static  SslContext openSslClientContext;

    public static SslContext getOpenSslClientContext(String p12Path, String certPath, String password){
        // The cache check comes first, so a cached context is returned even when the later
        // arguments are null.
        if (openSslClientContext != null) {
            return openSslClientContext;
        }
        if (p12Path == null) {
            return null;
        }
        if (certPath == null) {
            return null;
        }
        // Try-with-resources closes both asset streams; a missing asset throws and lands in the
        // catch below.
        try (InputStream keyInput = App.getInstance().getAssets().open(p12Path);
             InputStream certInput = App.getInstance().getAssets().open(certPath)) {

            // ------- 客户端证书 -----
            KeyStore clientKS = KeyStore.getInstance(KEY_STORE_TYPE);
            // The same password unlocks the store here and its private keys at kmf.init.
            clientKS.load(keyInput, password.toCharArray());

            KeyManagerFactory kmf = KeyManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            kmf.init(clientKS, password.toCharArray());

            // ------- 信任的ca根证书 ------
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
            KeyStore trustKS = KeyStore.getInstance(KeyStore.getDefaultType());
            Certificate ca = certificateFactory.generateCertificate(certInput);
            // Loading with null creates an empty store, which must be initialised before
            // setCertificateEntry can add the CA.
            trustKS.load(null, null);
            trustKS.setCertificateEntry("melonchat", ca);

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            tmf.init(trustKS);

            SslProvider provider;
            // The native OpenSSL provider is used when Netty's native library loaded; otherwise
            // the JDK provider is used. Only the log line differs.
            if (OpenSsl.isAvailable()) {
                provider = SslProvider.OPENSSL;
                Log.d("getOpenSslServerContext", "Native SSL provider is available; Link will use native provider. ");
            } else {
                provider = SslProvider.JDK;
                Log.d("getOpenSslServerContext", "Native SSL provider not available; Link will use JDK SSL provider. ");
            }

            // Only a successful build reaches this assignment, so a failed attempt caches nothing
            // and the next call retries.
            openSslClientContext = SslContextBuilder.forClient()
                    .sslProvider(provider)
                    .keyManager(kmf)
                    .trustManager(tmf)
                    .build();

            return openSslClientContext;
        } catch (Exception e) {
              // Any failure, including a null password, is printed and ends with a null return.
              e.printStackTrace();
        }
        return null;
    }


    /**
     * Openssl 的客户端ssl engine
     *
     * @param alloc buff缓冲类
     */
    public static SSLEngine getOpenSslClientEngine(String p12Path, String certPath, String password, ByteBufAllocator alloc) {
        SslContext openSslContext = getOpenSslClientContext(p12Path, certPath, password);
        // This throws NullPointerException when no context could be built, rather than returning a
        // null engine.
        SSLEngine ssl = Objects.requireNonNull(openSslContext).newEngine(alloc);
        ssl.setEnabledProtocols(new String[]{"TLSv1", "TLSv1.1", "TLSv1.2"});
        ssl.setUseClientMode(true);
        return ssl;
    }
}
