/*
 * Tests the sign-in screen's routing under Robolectric. Each sign-in feeds a login answer back
 * into GoogleSignInActivity, then checks which screen it opens and what ends up in the shared
 * preferences. An account the server does not yet hold goes to NumberVerification. Once the
 * account is on the server and the prefs are wiped, the same sign-in goes to StartActivity and
 * restores score, free spins, number and date. The Google and Facebook buttons follow this flow
 * and differ in the uid stored. A third test covers the offline panel and its retry button.
 */
package evdenix.mindactivation.generalknowledge.smartquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import evdenix.mindactivation.generalknowledge.smartquiz.Activities.GoogleSignInActivity;
import evdenix.mindactivation.generalknowledge.smartquiz.Activities.NumberVerification;
import evdenix.mindactivation.generalknowledge.smartquiz.Activities.StartActivity;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Config;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Glob;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.PrefManager;

public class SignInTest extends QuizTestBase {

    // Presses a sign-in button, answers the outside login screen with the account and returns the
    // screen the app routed to.
    private String signIn(int button, String id, String email, String name) {
        new PrefManager(RuntimeEnvironment.getApplication()).setString("show", "no");
        GoogleSignInActivity activity = Robolectric.buildActivity(GoogleSignInActivity.class).setup().get();
        activity.findViewById(button).performClick();
        // Null here would mean the click started no login, as in the offline test, and the next
        // line would then throw.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // receiveResult finds the request code that login.intent was started with, so
        // onActivityResult gets the right code. The extras id, email and name are what the login
        // code reads; for example, CallbackManager turns them into the profile.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK,
                new Intent().putExtra("id", id).putExtra("email", email).putExtra("name", name));
        // Routing happens after the result on the main looper (GraphRequest, for one, posts its
        // answer there), so the test waits until the activity is finishing before reading which
        // screen it started.
        waitFor(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * An unset key gives "", so a missing value fails the equality checks instead of throwing.
     */
    private static String pref(String key) {
        return new PrefManager(RuntimeEnvironment.getApplication()).getString(key, "");
    }

    @Test
    public void googleNewAccountGoesToNumberVerificationAndKnownOneToStart() throws Exception {
        assertEquals(NumberVerification.class.getName(), signIn(R.id.sign_in_button, "g1000001", "ann@quiz.test", "Ann"));
        assertEquals("Ann", pref(Config.KEY_NAME));
        assertEquals("ann@quiz.test", pref(Config.KEY_EMAIL));
        assertEquals("g1000001", pref(Config.KEY_EMAIL_UID));
        // A fresh account is stored with number "0" rather than a real number.
        assertEquals("0", pref(Config.KEY_NUMBER));

        signedIn("Ann", "ann@quiz.test", "g1000001", "9000000001", 0);
        post("AddScore.php", "Email", "ann@quiz.test", "EmailUID", "g1000001", "RandomNumber", "300",
                "FreeSpin", "1", "RewardSlot", "1", "RewardSpin", "0");
        // With every pref wiped, the values checked below can only come back from the server
        // during this sign-in.
        new PrefManager(RuntimeEnvironment.getApplication()).pref.edit().clear().commit();
        assertEquals(StartActivity.class.getName(), signIn(R.id.sign_in_button, "g1000001", "ann@quiz.test", "Ann"));
        PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());
        assertEquals(300, prefs.getInt(Config.KEY_SCORE, -1));
        assertEquals(50, prefs.getInt(Config.KEY_FREE_SPIN, -1));
        assertEquals("9000000001", pref(Config.KEY_NUMBER));
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()), pref(Config.KEY_TO_DATE));
    }

    @Test
    public void facebookRoutesTheSameWithMd5OfItsIdAsUid() throws Exception {
        assertEquals(NumberVerification.class.getName(), signIn(R.id.login_button, "fb4242", "bo@quiz.test", "Bo"));
        // The Facebook path stores the MD5 of its id as the uid and the raw id under KEY_USER_ID,
        // while the Google path stores its id as the uid directly.
        assertEquals(Glob.md5("fb4242"), pref(Config.KEY_EMAIL_UID));
        assertEquals("fb4242", pref(Config.KEY_USER_ID));
        assertEquals("Bo", pref(Config.KEY_NAME));

        signedIn("Bo", "bo@quiz.test", Glob.md5("fb4242"), "9000000002", 700);
        new PrefManager(RuntimeEnvironment.getApplication()).pref.edit().clear().commit();
        assertEquals(StartActivity.class.getName(), signIn(R.id.login_button, "fb4242", "bo@quiz.test", "Bo"));
        // 700 is the score handed to signedIn above, so this shows the score was restored from the
        // server.
        assertEquals(700, new PrefManager(RuntimeEnvironment.getApplication()).getInt(Config.KEY_SCORE, -1));
    }

    @Test
    public void noInternetPanelUntilTryAgainFindsANetwork() {
        new PrefManager(RuntimeEnvironment.getApplication()).setString("show", "no");
        GoogleSignInActivity activity = Robolectric.buildActivity(GoogleSignInActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The original network info is kept for restoring later; a null active network makes the
        // app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.btnSignIn.performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(View.VISIBLE, activity.linear_layout_no_internet.getVisibility());
        assertEquals(View.GONE, activity.linear_layout_sign_in.getVisibility());

        // The first retry is still offline, so the panel must stay.
        activity.btn_try_again.performClick();
        assertEquals(View.VISIBLE, activity.linear_layout_no_internet.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(network);
        activity.btn_try_again.performClick();
        assertEquals(View.GONE, activity.linear_layout_no_internet.getVisibility());
        assertEquals(View.VISIBLE, activity.linear_layout_sign_in.getVisibility());
    }
}
