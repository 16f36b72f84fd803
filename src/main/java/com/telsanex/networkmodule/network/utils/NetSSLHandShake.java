/*
 * Builds an OkHttp client with a 20-second connect timeout, kept as a lazily created singleton.
 * ignoreSSLCheck replaces the client's TLS socket factory and hostname verifier by reflection. The
 * replacement trust manager still passes every server certificate chain to the platform's default
 * X509 trust manager. The replacement verifier defers to the HttpsURLConnection default, so server
 * checks follow the system rules.
 */
package com.telsanex.networkmodule.network.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class NetSSLHandShake {

    private String TAG = NetSSLHandShake.class.getSimpleName();
    private OkHttpClient sClient;
    private static NetSSLHandShake mNetworks;
    /**
     * In milliseconds: 20 * 1000 = 20000, which is 20 seconds.
     */
    private static final int DEFAULT_TIMEOUT = 20 * 1000;

    public NetSSLHandShake(){
        sClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
    }

    public static NetSSLHandShake getInstance(){
        if(mNetworks == null){
            mNetworks = new NetSSLHandShake();
        }
        return mNetworks;
    }

    /**
     * Passing a null KeyStore to the factory loads the system's default trusted certificates, and
     * the first X509TrustManager found is returned. Security exceptions are wrapped as
     * CertificateException, and the same type is thrown when no X509 manager exists, so
     * checkServerTrusted reports either case as a certificate failure.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

    public void ignoreSSLCheck(){

        Log.e(TAG,"ignoreSSLCheck()");

        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

                }

                @Override
                public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                    // A default trust manager is looked up on each check, so a chain the system
                    // rejects still fails the handshake.
                    defaultTrustManager().checkServerTrusted(x509Certificates, s);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return null;
                }
            }}, new SecureRandom());
        } catch (Exception e) {
            // If setup fails here, the block below sets the hostname verifier and then fails at
            // getSocketFactory, and its catch absorbs that, so the socket factory is left as
            // built.
            e.printStackTrace();
        }
        final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession sslSession) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
            }
        };
        try {
            // The built client has no setters for these, so they are written by reflection. A
            // library without fields of these names throws NoSuchFieldException, which is caught
            // and printed.
            Class<?> cls = Class.forName("okhttp3.OkHttpClient");
            Field hostnameVerifieriField = cls.getDeclaredField("hostnameVerifier");
            hostnameVerifieriField.setAccessible(true);
            hostnameVerifieriField.set(sClient,hostnameVerifier);
            Field sslSocketFactoryField = cls.getDeclaredField("sslSocketFactory");
            sslSocketFactoryField.setAccessible(true);
            sslSocketFactoryField.set(sClient,sslContext.getSocketFactory());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
