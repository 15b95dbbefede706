/*
 * Gives every test its own ApiServer: before each test it routes the JVM's http and https traffic
 * to that server through proxy system properties and trusts its keystore, so the app's fixed hosts
 * reach it; after each test it stops it. The static helpers drive Robolectric's main looper, the
 * toasts, the stored login and started activities.
 */
package com.example.yujian.myapplication;

import android.content.Intent;
import android.os.Looper;

import com.vondear.rxtools.RxSPTool;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the API server stand-in for each test and points the app's fixed hosts at it.
 */
public abstract class ServerTest {
    protected ApiServer server;

    @Before
    public void startServer() throws IOException {
        server = new ApiServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getPort());
        System.setProperty("https.proxyHost", "127.0.0.1");
        // https goes to a separate tunnel port, through which the proxied connections are opened.
        System.setProperty("https.proxyPort", "" + server.getTunnelPort());
        System.setProperty("javax.net.ssl.trustStore", ApiServer.KEYSTORE);
        System.setProperty("javax.net.ssl.trustStorePassword", ApiServer.PASSWORD);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Runs main-looper tasks due within the next 20 ms, then sleeps the same real time so
            // the server's threads and network callbacks can move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * From here on the app reaches the server through https alone.
     */
    public static void httpsOnly() {
        // Only the http host is cleared; the https settings stay for the rest of the test.
        System.clearProperty("http.proxyHost");
    }

    public static void waitForToast(String text) {
        // Compares only the latest toast, so an earlier toast with the same text satisfies it at
        // once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Logs in the data file's user, as NewLoginActivity keeps it.
     */
    public static void login() {
        RxSPTool.putContent(RuntimeEnvironment.getApplication(), "userinfo", "{\"username\":\"demo\",\"authcode\":\"u1001\"}");
    }

    public static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
