/*
 * Drives the number verification screen against the local quiz server through each check in turn.
 * A five-digit number is refused on the field and a number the server already holds gets a toast.
 * A new number shows the code section with a six-digit code already filled in. A short code and a
 * wrong code are refused, and the right code with a referral finishes the screen. The test then
 * reads the server back for the stored number, the referrer's balance and the referrer's history.
 */
package evdenix.mindactivation.generalknowledge.smartquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import evdenix.mindactivation.generalknowledge.smartquiz.Activities.NumberVerification;
import evdenix.mindactivation.generalknowledge.smartquiz.Activities.StartActivity;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Config;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.PrefManager;

public class NumberVerificationTest extends QuizTestBase {

    @Test
    public void numberAndCodeAreCheckedThenTheUserIsRegisteredWithReferral() throws Exception {
        // The referrer is registered first, so his number counts as taken and his code can be
        // entered later.
        signedIn("Ref", "ref@quiz.test", "refuid01", "9111111111", 0);
        PrefManager prefs = new PrefManager(org.robolectric.RuntimeEnvironment.getApplication());
        // Cy is only put in the prefs, never posted to the server by the test, so the server reads
        // at the end show what the screen's own requests stored.
        prefs.setString(Config.KEY_NAME, "Cy");
        prefs.setString(Config.KEY_EMAIL, "cy@quiz.test");
        prefs.setString(Config.KEY_EMAIL_UID, "cyuid001");
        prefs.setString(Config.KEY_NUMBER, "0");
        NumberVerification screen = Robolectric.buildActivity(NumberVerification.class).setup().get();

        screen.editTextMobile.setText("98765");
        screen.buttonMobileNumber.performClick();
        // Five digits are refused on the field itself, before the number is tried on the server.
        assertNotNull(screen.editTextMobile.getError());

        screen.editTextMobile.setText("9111111111");
        screen.buttonMobileNumber.performClick();
        waitFor(() -> "Already Registered...".equals(ShadowToast.getTextOfLatestToast()));

        screen.editTextMobile.setText("9222222222");
        screen.buttonMobileNumber.performClick();
        // The code shows up in the field without typing, so the test reads it from there.
        waitFor(() -> screen.linear_layout_verify_code.getVisibility() == View.VISIBLE
                && screen.editTextCode.length() == 6);
        String code = screen.editTextCode.getText().toString();

        screen.editTextCode.setText("123");
        screen.buttonVerifyCode.performClick();
        assertNotNull(screen.editTextCode.getError());

        // Picks a six-digit code that surely differs from the real one: 111111 when the real code
        // is 000000, otherwise 000000.
        screen.editTextCode.setText(code.equals("000000") ? "111111" : "000000");
        screen.buttonVerifyCode.performClick();
        waitFor(() -> "Invalid code entered...".equals(ShadowToast.getTextOfLatestToast()));

        screen.editTextCode.setText(code);
        // Lowercase "refuid" still credits Ref, whose history is fetched below under "REFUID".
        screen.editTextReference.setText("refuid");
        screen.buttonVerifyCode.performClick();
        waitFor(screen::isFinishing);
        assertEquals(StartActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("9222222222", serverUser("cy@quiz.test", "cyuid001").getString("Number"));
        // Ref signed in with 0 points, so 500 is the whole referral reward.
        assertEquals(500, serverUser("ref@quiz.test", "refuid01").getInt("Balance"));
        JSONArray referHistory = post("ReferHistory.php", "Email", "ref@quiz.test", "EmailUID", "refuid01",
                "ReferralCode", "REFUID").getJSONArray("user");
        assertEquals("Cy", referHistory.getJSONObject(0).getString("Name"));
    }
}
