/*
 * Tests how HttpRequest turns a server body into a result, using an in-process com.sun HttpServer
 * on a free local port. One handler routes by path. post queues one POST through RequestManager
 * and polls a shared slot, which ends up holding either the ResponseData from the success listener
 * or the VolleyError from the error listener.
 */
package com.priridex.app.network;

import android.app.Application;
import android.os.Looper;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.business.data.ResponseData;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTest {

    private HttpServer server;
    /**
     * JUnit builds a new test object for each test, so this slot starts empty every time.
     */
    private final Object[] answer = new Object[1];

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; post reads the real one back through
        // getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only /nodata answers with JSON, and that JSON has code and message but no data
            // field; every other path gets HTML.
            String body = exchange.getRequestURI().getPath().equals("/nodata")
                    ? "{\"code\":0,\"message\":\"成功\"}" : "<html>not json</html>";
            byte[] bytes = body.getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The length is in bytes, not characters: the two-character message alone encodes to
            // six UTF-8 bytes.
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        RequestManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Object post(String path) throws InterruptedException {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        RequestManager.getRequestQueue().add(new HttpRequest(Request.Method.POST, url, new HashMap<String, String>(),
                new Response.Listener<ResponseData>() {
                    @Override
                    public void onResponse(ResponseData response) {
                        answer[0] = response;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        answer[0] = error;
                    }
                }));
        // Waits at most 200 × 25 ms, about 5 seconds, idling the main looper so Volley can
        // deliver; on timeout null is returned.
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }

    @Test
    public void missingDataBecomesEmptyString() throws Exception {
        ResponseData data = (ResponseData) post("/nodata");

        assertEquals(0, data.code);
        assertEquals("成功", data.message);
        // A response without a data field is expected to carry an empty string, not null.
        assertEquals("", data.data);
    }

    @Test
    public void badJsonGoesToErrorListener() throws Exception {
        // HTML sent under a JSON content type must reach the error listener as a ParseError.
        assertTrue(post("/bad") instanceof ParseError);
    }
}
