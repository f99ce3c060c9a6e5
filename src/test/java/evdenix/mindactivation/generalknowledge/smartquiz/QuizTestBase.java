/*
 * Shared base for the Robolectric tests. Each test starts a quiz server on a free port, points
 * Glob.BASE_URL at it and stops it afterwards. Helpers seed the server directly (post, signedIn),
 * read a user back (serverUser), and run the main looper until an asynchronous result shows
 * (waitFor). triedAgainAfterOfflineStart opens a screen with no network and then loads it through
 * try again. Glob.BASE_URL is a static field, so a test that swaps in a new server must set it
 * again.
 */
package evdenix.mindactivation.generalknowledge.smartquiz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Config;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Glob;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.PrefManager;
import quizserver.QuizServer;

/**
 * Each test gets a fresh quiz server stand-in on 127.0.0.1 with the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class QuizTestBase {
    protected QuizServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port; baseUrl reports the address it got.
        server = QuizServer.start(0);
        // Set before each test body runs, so every screen built later sends its requests to this
        // server.
        Glob.BASE_URL = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where the server's answers arrive, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // The condition gets a ten-second deadline.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Callbacks posted to the main looper run only when it is idled here, so results that
            // reach the UI through it appear only during this loop.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is tested after every idle, and only then the deadline, so a condition
            // that holds at the last moment still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The short sleep gives the server and background threads time between looper
                // runs.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens a screen with no network, then brings the network back and taps try again. */
    public static Activity triedAgainAfterOfflineStart(Callable<Activity> open) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored after the screen has opened offline.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity a = open.call();
        shadowOf(cm).setActiveNetworkInfo(network);
        // The try again button is tapped only after the network is restored, so the retry can
        // reach the server.
        a.findViewById(R.id.btn_try_again).performClick();
        return a;
    }

    /** Posts a form straight to the server, as the app's ApiInterface does, and returns its answer. */
    public JSONObject post(String endpoint, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        // Arguments come in key, value pairs; an odd count fails with
        // ArrayIndexOutOfBoundsException. Only values are URL-encoded, so ("Email", "a b") becomes
        // Email=a+b.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        // Every endpoint sits under admin/MindyQiuz/v1/ on the server's base URL.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "admin/MindyQiuz/v1/" + endpoint).openConnection();
        // Enabling output turns the connection into a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The delimiter \A makes Scanner return the whole body as one token, which is parsed as a
        // JSON object.
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(in.next());
        }
    }

    /** Registers a user on the server and leaves the prefs a finished sign-in leaves. */
    public void signedIn(String name, String email, String uid, String number, int balance) throws Exception {
        // NewUser registers the user with an empty referral code and takes no balance, so the
        // second post sets the starting balance.
        post("NewUser.php", "Name", name, "Email", email, "EmailUID", uid, "Number", number,
                "ReferralCode", "", "FacebookID", "0", "countryName", "in");
        post("GetUserLocalData.php", "Name", name, "Balance", String.valueOf(balance), "Email", email,
                "EmailUID", uid, "Number", number);
        PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());
        prefs.setString(Config.KEY_NAME, name);
        prefs.setString(Config.KEY_EMAIL, email);
        prefs.setString(Config.KEY_EMAIL_UID, uid);
        prefs.setString(Config.KEY_NUMBER, number);
        prefs.setInt(Config.KEY_SCORE, balance);
        prefs.setString("show", "no");
    }

    /** The user's record on the server. */
    public JSONObject serverUser(String email, String uid) throws Exception {
        // The server wraps the record in a "user" object.
        return post("GetUserDetails.php", "apicall", "login", "Email", email, "EmailUID", uid).getJSONObject("user");
    }
}
