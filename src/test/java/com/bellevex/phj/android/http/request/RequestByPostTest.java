/*
 * Tests the request builders against a local HTTP server. The server records the method, path,
 * body and raw query of each call and always answers the same JSON body, with status 500 for paths
 * ending in "Broken" and 200 otherwise. The JVM proxy properties route the app's requests for the
 * configured base URL to that server, so the real URL building and parameter encoding run.
 * Callbacks arrive on the main looper, which await() runs until an answer comes or 10 s pass.
 */
package com.bellevex.phj.android.http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.bellevex.phj.android.app.application.BaseApplication;
import com.bellevex.phj.android.http.request.general.RequestByGet;
import com.bellevex.phj.android.http.request.general.RequestByPost;
import com.bellevex.phj.android.http.result.Result;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RequestByPostTest {
    private HttpServer server;
    private final AtomicReference<String> seen = new AtomicReference<>();
    private final AtomicReference<String> query = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            seen.set(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body);
            query.set(exchange.getRequestURI().getRawQuery());
            byte[] answer = "{\"Status\":1,\"Result\":\"好\"}".getBytes(StandardCharsets.UTF_8);
            int status = exchange.getRequestURI().getPath().endsWith("Broken") ? 500 : 200;
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // With http.proxyHost and http.proxyPort set, plain HTTP connections go through the local
        // server, which therefore sees the base URL's full path.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Each test installs a default config holding the base URL, so the builders only need an
        // action name.
        RequestConfig.Config config = RequestConfig.getInstance().createConfig();
        config.BaseUrl = "http://api.example/index.php/Home/Api/";
        RequestConfig.getInstance().setDefaultConfig(config);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Posts three parameters, including a null Lon, and returns the callback's Result, or null if
     * none came within the limit.
     */
    private Result post(String action) {
        AtomicReference<Result> answer = new AtomicReference<>();
        new RequestByPost.Builder(action)
                .addParam("User_Name", "13800000000")
                .addParam("PageSize", 15)
                .addParam("Lon", (Object) null)
                .setRequestCallBack(answer::set)
                .build()
                .go();
        return await(answer);
    }

    /** Runs the main looper until the answer is there, for at most 10 s. */
    private static Result await(AtomicReference<Result> answer) {
        long end = System.currentTimeMillis() + 10000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }

    @Test
    public void postsTheFormToTheBaseUrlAndHandsBackTheBody() {
        Result result = post("User_Login");
        assertNotNull(result);
        assertTrue(result.isSuccess());
        assertEquals("{\"Status\":1,\"Result\":\"好\"}", result.getResult());
        // The recorded body shows the form encoding: the null Lon is sent with an empty value, and
        // every pair, the last one included, is followed by '&'.
        assertEquals("POST /index.php/Home/Api/User_Login User_Name=13800000000&PageSize=15&Lon=&", seen.get());
    }

    @Test
    public void anHttpFailureReachesTheCallbackAsCodeZero() {
        // A 500 status must reach the callback as a failed Result that carries the library's fixed
        // error text, not the server's body.
        Result result = post("Broken");
        assertFalse(result.isSuccess());
        assertEquals("网络异常！！！", result.getResult());
    }

    @Test
    public void aGetSendsEachParameterValueWhole() throws Exception {
        AtomicReference<Result> answer = new AtomicReference<>();
        new RequestByGet.Builder("Station_Search")
                .addParam("Keyword", "中石化 加油站&便利店")
                .addParam("Page", 1)
                .setRequestCallBack(answer::set)
                .build()
                .go();
        assertTrue(await(answer).isSuccess());
        // A GET has an empty body, so its parameters travel in the query. The query is split on
        // '&' and each piece is decoded, so the value holding '&' and spaces must arrive encoded
        // as one piece.
        assertEquals("GET /index.php/Home/Api/Station_Search ", seen.get());
        List<String> params = new ArrayList<>();
        for (String param : query.get().split("&")) {
            params.add(URLDecoder.decode(param, "UTF-8"));
        }
        assertEquals(Arrays.asList("Keyword=中石化 加油站&便利店", "Page=1"), params);
    }
}
