/*
 * Exercises the PayTM and PayPal redeem screens opened from the payment request screen. open taps
 * a pay button and builds the activity it starts, send checks a slot radio and taps the request
 * button, then returns the latest toast. requests and score read the server's request list and the
 * local score. Tests walk the checks in order, no slot, too few points and an empty name, then a
 * granted request and the balance it leaves, and last a request refused by the server and one to
 * an unreachable server.
 */
package evdenix.mindactivation.generalknowledge.smartquiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evdenix.mindactivation.generalknowledge.smartquiz.Activities.MainPaymentRequestActivity;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Config;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.PrefManager;

/** Redeem through PayTM and PayPal, the PayPal slot checks and the redeem error paths. */
public class RedeemTest extends QuizTestBase {
    /**
     * %d takes the slot's cost: PayTM slots cost 15000, 28000 and 55000, and PayPal slots cost
     * 45000, 85000 and 160000.
     */
    private static final String LOW = "You Don't Have %d Points to Make Request...";

    @Test
    public void payTmChecksThenGrantedRequestStoresClosingBalance() throws Exception {
        signedIn("Ann", "ann@pay.test", "annpay01", "9100000001", 20000);
        Activity a = open(R.id.ivPayTM);
        assertEquals("Please select Payment Slot", send(a, 0));
        assertEquals(String.format(LOW, 28000), send(a, R.id.rbSecondSlot));
        assertEquals(String.format(LOW, 55000), send(a, R.id.rbThirdSlot));
        EditText name = a.findViewById(R.id.edtName);
        name.setText("");
        // The name check runs only once the points check passes: slot 1 costs 15000, within 20000.
        send(a, R.id.rbFirstSlot);
        assertEquals("Enter your name", String.valueOf(name.getError()));
        // The empty-name attempt sent nothing to the server.
        assertEquals(0, requests("ann@pay.test", "annpay01").length());
        name.setText("Ann P");
        send(a, R.id.rbFirstSlot);
        waitFor(a::isFinishing);
        // 20000 - 15000 = 5000, both in the prefs and on the server.
        assertEquals(5000, score());
        assertEquals(5000, serverUser("ann@pay.test", "annpay01").getInt("Balance"));
        JSONArray rows = requests("ann@pay.test", "annpay01");
        assertEquals(1, rows.length());
        assertEquals("Ann P", rows.getJSONObject(0).getString("Name"));
        assertEquals("9100000001", rows.getJSONObject(0).getString("Paytm_number"));
        assertEquals(0, rows.getJSONObject(0).getInt("TEZ"));
        // PayTM slot 1 pays out 100.
        assertEquals(100, rows.getJSONObject(0).getInt("payAmt"));
        Activity again = open(R.id.ivPayTM);
        assertEquals("Your Points: 5000", ((TextView) again.findViewById(R.id.tvPoints)).getText().toString());
        // 5000 points no longer cover slot 1.
        assertEquals(String.format(LOW, 15000), send(again, R.id.rbFirstSlot));
    }

    @Test
    public void payPalChecksThenGrantedRequestStoresClosingBalance() throws Exception {
        signedIn("Bob", "bob@pay.test", "bobpay01", "9100000002", 90000);
        Activity a = open(R.id.ivPayPal);
        assertEquals("Please select Payment Slot", send(a, 0));
        assertEquals(String.format(LOW, 160000), send(a, R.id.rbThirdSlot));
        EditText name = a.findViewById(R.id.edtName);
        name.setText("");
        send(a, R.id.rbSecondSlot);
        assertEquals("Enter your name", String.valueOf(name.getError()));
        name.setText("Bob");
        // Slot 2 costs 85000, so Bob's 90000 leaves 5000.
        send(a, R.id.rbSecondSlot);
        waitFor(a::isFinishing);
        assertEquals(5000, score());
        JSONArray rows = requests("bob@pay.test", "bobpay01");
        assertEquals(1, rows.length());
        // PayPal requests store the email in Paytm_number, with TEZ 2 and a payout of 10 for slot
        // 2.
        assertEquals("bob@pay.test", rows.getJSONObject(0).getString("Paytm_number"));
        assertEquals(2, rows.getJSONObject(0).getInt("TEZ"));
        assertEquals(10, rows.getJSONObject(0).getInt("payAmt"));
        assertEquals(String.format(LOW, 85000), send(open(R.id.ivPayPal), R.id.rbSecondSlot));
    }

    @Test
    public void issue4PayPalFirstSlotNeeds45000Points() throws Exception {
        signedIn("Cat", "cat@pay.test", "catpay01", "9100000003", 20000);
        // 20000 is below 45000, so the screen refuses at once, with no dialog and no request.
        assertEquals(String.format(LOW, 45000), send(open(R.id.ivPayPal), R.id.rbFirstSlot));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, requests("cat@pay.test", "catpay01").length());
    }

    @Test
    public void refusedOrUnreachableRequestKeepsScoreAndScreen() throws Exception {
        signedIn("Dan", "dan@pay.test", "danpay01", "9100000004", 20000);
        // The server balance drops to 1000 while the prefs still say 20000, so the screen's own
        // check passes and the server refuses.
        post("GetUserLocalData.php", "Name", "Dan", "Balance", "1000", "Email", "dan@pay.test",
                "EmailUID", "danpay01", "Number", "9100000004");
        Activity a = open(R.id.ivPayTM);
        send(a, R.id.rbFirstSlot);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
        assertEquals("You don't have 15000 points to make this request", ShadowToast.getTextOfLatestToast());
        // A refused request leaves the local score alone.
        assertEquals(20000, score());
        assertEquals(0, requests("dan@pay.test", "danpay01").length());
        // With the server stopped, the next request fails to connect.
        server.stop();
        send(a, R.id.rbFirstSlot);
        Dialog second = ShadowDialog.getLatestDialog();
        // Each send shows a new loading dialog.
        assertNotSame(loading, second);
        waitFor(() -> !second.isShowing());
        // After the failure the screen stays open and the score is unchanged.
        assertFalse(a.isFinishing());
        assertEquals(20000, score());
    }

    private Activity open(int payButton) throws Exception {
        MainPaymentRequestActivity main = Robolectric.buildActivity(MainPaymentRequestActivity.class).setup().get();
        main.findViewById(payButton).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
    }

    private static String send(Activity a, int slot) {
        // Slot 0 leaves every radio unchecked.
        if (slot != 0) {
            ((RadioButton) a.findViewById(slot)).setChecked(true);
        }
        a.findViewById(R.id.btnPaymentRequest).performClick();
        // If the tap shows no new toast, an earlier toast comes back, which is why the empty-name
        // cases read the field error instead.
        return ShadowToast.getTextOfLatestToast();
    }

    private JSONArray requests(String email, String uid) throws Exception {
        return post("ViewUserPaymentRequest.php", "Email", email, "EmailUID", uid).getJSONArray("user");
    }

    private static int score() {
        return new PrefManager(RuntimeEnvironment.getApplication()).getInt(Config.KEY_SCORE, 0);
    }
}
