/*
 * Checks that CookieUtils keeps cookies across separate runs and drops one whose Max-Age has
 * passed. A local HttpServer records each request's Cookie header and answers with three
 * Set-Cookie lines.
 */
package evdenix.mindactivation.generalknowledge.smartquiz;

import static org.junit.Assert.assertEquals;

import com.startapp.common.cookies.CookieUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CookieUtilsTest {

    @Test
    public void cookiesSetByServerAreSentAgainInALaterRunUntilExpired() throws Exception {
        List<String> sent = new ArrayList<>();
        // Port 0 picks a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // String.valueOf turns a missing header into the text null, which the first assertion
            // relies on.
            sent.add(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
            exchange.getResponseHeaders().add("Set-Cookie", "session=abc; Path=/");
            exchange.getResponseHeaders().add("Set-Cookie", "lang=en; Path=/");
            exchange.getResponseHeaders().add("Set-Cookie", "short=1; Max-Age=1; Path=/");
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ads";
        try {
            request(url);
            request(url);
            // Waiting more than one second lets the Max-Age=1 cookie expire before the third
            // request.
            Thread.sleep(1100);
            request(url);
        } finally {
            server.stop(0);
        }
        assertEquals("null", sent.get(0));
        // The second request sends all three cookies; the third sends only session and lang, which
        // have no Max-Age.
        assertEquals(3, sent.get(1).split("; ").length);
        assertEquals(2, sent.get(2).split("; ").length);
        assertEquals(true, sent.get(2).contains("session=abc") && sent.get(2).contains("lang=en"));
    }

    // Each request stands for a new run: a new manager over a new PersistentCookieStore.
    private static void request(String url) throws Exception {
        CookieUtils.initCookies(RuntimeEnvironment.getApplication());
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Cookies are applied before getResponseCode sends the request, and stored only after it,
        // once the response headers exist.
        CookieUtils.applyCookies(connection, url);
        connection.getResponseCode();
        CookieUtils.storeCookies(connection, url);
        connection.disconnect();
    }
}
