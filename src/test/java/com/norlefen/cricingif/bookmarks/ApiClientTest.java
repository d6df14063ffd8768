/*
 * Checks how ApiClient's static getters report to a RequestCallback. A com.sun HttpServer on a
 * free loopback port serves a 200 with a UTF-8 body, a 500 and a 204. Every callback call is
 * logged as a string naming the overload, the request code and the payload. Comparing the whole
 * log with a one-element text proves both the outcome and that it came once. awaitResult pumps the
 * main looper while it waits, so replies posted to the main thread are delivered.
 */
package com.norlefen.cricingif.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.norlefen.cricingif.callbacks.RequestCallback;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * ApiClient against a loopback server: success, HTTP failure, 204 on the allow-empty call, and
 * the offline answer. Each outcome must reach the callback once, with the caller's code.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private HttpServer server;
    private String base;
    private final List<String> results = new ArrayList<>();
    private final RequestCallback callback = new RequestCallback() {
        @Override
        public void onFailure(String message, int requestCode) {
            results.add("failure:" + requestCode + ":" + message);
        }

        @Override
        public void onSuccess(String jsonString) {
            // A separate tag for the no-code overload makes any test fail if ApiClient answers
            // through it instead of the overload carrying the request code.
            results.add("success-nocode:" + jsonString);
        }

        @Override
        public void onSuccess(String jsonString, int requestCode) {
            results.add("success:" + requestCode + ":" + jsonString);
        }
    };

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build base.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ok", exchange -> {
            // Ü takes two bytes in UTF-8, so the length sent is counted in bytes, and the
            // assertion fails if ApiClient decodes with another charset.
            byte[] body = "{\"name\":\"Ünal\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/broken", exchange -> {
            byte[] body = "{\"error\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/empty", exchange -> {
            // A length of -1 tells HttpServer there is no body at all, which is how a 204 must be
            // sent.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void awaitResult() throws InterruptedException {
        // Returns as soon as the first entry appears. If none comes within 10 s, it returns with
        // the log still empty, and the assertion then fails showing [].
        long deadline = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void successHandsTheUtf8BodyAndCodeBack() throws Exception {
        ApiClient.getJson(RuntimeEnvironment.getApplication(), callback, base + "/ok", 11);
        awaitResult();
        assertEquals("[success:11:{\"name\":\"Ünal\"}]", results.toString());
    }

    @Test
    public void httpFailureGivesAnEmptyFailureWithTheCode() throws Exception {
        ApiClient.getJson(RuntimeEnvironment.getApplication(), callback, base + "/broken", 12);
        awaitResult();
        // The 500 body is not passed on; the failure carries an empty message and the caller's
        // code.
        assertEquals("[failure:12:]", results.toString());
    }

    @Test
    public void noContentIsAnEmptySuccessOnTheAllowEmptyCall() throws Exception {
        ApiClient.getJsonAllowEmpty(RuntimeEnvironment.getApplication(), callback, base + "/empty", 13);
        awaitResult();
        assertEquals("[success:13:]", results.toString());
    }

    @Test
    public void offlineFailsAtOnce() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the failure is expected before getJson returns, so this test
        // asserts without awaitResult.
        shadowOf(manager).setActiveNetworkInfo(null);
        ApiClient.getJson(context, callback, base + "/ok", 14);
        assertEquals("[failure:14:]", results.toString());
    }
}
