/*
 * Keeps one process-wide Volley queue whose HTTP work runs through an Apache HttpClient built
 * here. init must run before getRequestQueue, which otherwise throws IllegalStateException. Each
 * init call builds and starts a new queue and replaces the stored one. The client registers plain
 * HTTP on port 80 and HTTPS on 443, and HTTPS sockets come from the nested factory.
 */
package com.priridex.app.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.priridex.app.network.toolbox.ExtHttpClientStack;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;

public class RequestManager {

    /**
     * Null until init runs; no lock guards reads or writes.
     */
    private static RequestQueue requestQueue = null;

    public static RequestQueue getRequestQueue() {
        if (requestQueue != null) {
            return requestQueue;
        } else {
            throw new IllegalStateException("Not initialized");
        }
    }

    public static void init(Context context) {
        // Builds the client first, wraps it in ExtHttpClientStack and hands it to Volley, which
        // creates and starts the queue immediately.
        requestQueue = Volley.newRequestQueue(context, new ExtHttpClientStack(createHttpClient()));
    }

    /**
     * Any failure while building the TLS setup falls back to a plain DefaultHttpClient, so this
     * method never throws; that fallback uses the library's own connection manager and default
     * schemes.
     */
    private static HttpClient createHttpClient() {
        DefaultHttpClient client = null;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A KeyStore must be loaded before use; loading from null creates an empty store,
            // which the parent factory's constructor takes as an argument.
            trustStore.load(null, null);

            // keeps the factory's default hostname verification
            SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);

            BasicHttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // A thread-safe manager is needed because Volley runs several network dispatcher
            // threads that share this one client.
            ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);

            client =  new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            client = new DefaultHttpClient();
        }
        return client;
    }

    /**
     * Creates sockets from a TLS context that uses the platform's default trust managers.
     */
    private static class SSLSocketFactoryEx extends SSLSocketFactory {

        /**
         * Initialised after super(truststore) returns and before the constructor body, so a
         * missing TLS provider surfaces as the NoSuchAlgorithmException the constructor declares.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public SSLSocketFactoryEx(KeyStore truststore)
                throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // Null arguments also select the default key managers and the default random source.
            sslContext.init(null, null, null);
        }

        /**
         * This override cannot declare IOException, so any exception from the socket factory is
         * rethrown unchanged through doThrow.
         */
        @Override
        public Socket createSocket() {
            try {
                return sslContext.getSocketFactory().createSocket();
            } catch (Throwable t) {
                throw doThrow(t);
            }
        }

        /**
         * Wraps an already connected socket in TLS for the given host and port; autoClose decides
         * whether closing the TLS socket also closes the underlying one.
         */
        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        /**
         * The cast to T is unchecked and erased, so the original Throwable, checked or not, is
         * thrown as is; the RuntimeException return type only lets callers write throw doThrow(t).
         */
        private static <T extends Throwable> RuntimeException doThrow(Throwable t) throws T {
            throw (T)t;
        }
    }

}
