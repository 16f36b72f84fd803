/*
 * Builds an HTTPS socket factory that trusts only the certificates in a supplied key store. The
 * typical path is createFromAssets, which reads the bundled "server.cer" asset, passes it to
 * loadKeyStore to get a key store holding that single certificate, and then constructs the
 * factory. The constructor hands the store to the Apache parent and also builds a separate TLS
 * context from it. The no-argument createSocket then draws its sockets from that context.
 */
package app.device.bridge;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class CertPinnedSocketFactory extends SSLSocketFactory {
    public SSLContext sslContext;

    /**
     * The trust managers come from the default algorithm initialised with this key store, so peers
     * are accepted only if their chain leads to a certificate in it. No key managers are given, so
     * no client certificate is offered.
     */
    public CertPinnedSocketFactory(KeyStore keyStore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(keyStore);
        this.sslContext = SSLContext.getInstance("TLS");
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        this.sslContext.init(null, tmf.getTrustManagers(), null);
    }

    /**
     * Parses one X.509 certificate from the stream and stores it under the alias "ca" in an empty
     * key store of the platform default type. Exceptions are printed rather than thrown, so a
     * caller may get null back.
     */
    public static KeyStore loadKeyStore(InputStream ca) {
        BufferedInputStream bis = null;
        Certificate certificate = null;
        String defaultType = "X.509";

        try {
            CertificateFactory factory = CertificateFactory.getInstance(defaultType);
            bis = new BufferedInputStream(ca);
            certificate = factory.generateCertificate(bis);
        } catch (CertificateException e) {
            e.printStackTrace();
        } finally {
            try {
                if(bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // The same local variable is reused here, now holding the key store type rather than the
        // certificate type.
        defaultType = KeyStore.getDefaultType();

        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance(defaultType);
            // Loading with a null stream and null password creates an empty store, which must
            // happen before any entry can be set.
            keyStore.load((InputStream)null, (char[])null);
            keyStore.setCertificateEntry("ca", certificate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return keyStore;
    }

    /**
     * Returns null on any failure, such as a missing asset, so callers must check the result.
     */
    public static SSLSocketFactory createFromAssets(Context context) {
        try {
            AssetManager assets = context.getAssets();
            InputStream in = assets.open("server.cer");
            KeyStore keyStore = loadKeyStore(in);
            return new CertPinnedSocketFactory(keyStore);
        } catch (Exception e) {

            return null;
        }
    }

    /**
     * Without this override, unconnected sockets would come from the parent rather than from the
     * pinned TLS context built in the constructor.
     */
    @Override
    public Socket createSocket() throws IOException {
        javax.net.ssl.SSLSocketFactory factory = this.sslContext.getSocketFactory();
        return factory.createSocket();
    }
}
