/*
 * Checks three list screens opened from the home screen, payment history, top winners and the
 * monthly event, against rows the tests post straight to the server. member and pay seed users,
 * payment requests and won points, and open taps a home button and builds the activity that tap
 * starts. list forces the RecyclerView into a 1000 by 5000 layout so every row exists as a child
 * view. texts flattens a row's text views into newline-separated text, which find and rows match
 * against; rows keeps only rows that have a txtDebit view, which leaves out ad rows.
 */
package evdenix.mindactivation.generalknowledge.smartquiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evdenix.mindactivation.generalknowledge.smartquiz.Activities.HomeActivity;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Config;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.PrefManager;

/** Payment history, top winners and the monthly event. */
public class PayListsTest extends QuizTestBase {

    @Test
    public void paymentHistoryListsPendingRequestsAndOpensDetails() throws Exception {
        signedIn("Ann", "Ann@lb.test", "Annlb0001", "9200000001", 70000);
        // Two requests in slot 1: type 0 with her phone number and type 2 with a PayPal address,
        // shown below as 100 Rs and 5 $.
        pay("Ann", "9200000001", 0, 1);
        pay("Ann", "ann@paypal.test", 2, 1);
        Activity a = open(R.id.btnPayHistory);
        waitFor(() -> find(a, "ann@paypal.test") != null);
        // On this screen txtRank holds Ann's request count, here 2.
        assertEquals("2", text(a, R.id.txtRank));
        String today = new SimpleDateFormat("dd MMM yyyy").format(new Date());
        View payTm = find(a, "9200000001");
        // Each row reads name, number, request date followed by a time, amount and status; the
        // pattern accepts any time after the date.
        assertTrue(texts(payTm).matches("Ann\n9200000001\n" + today + " .*\n100 Rs\nPending\n"));
        assertEquals(a.getColor(R.color.red), ((TextView) payTm.findViewById(R.id.txtAmt)).getCurrentTextColor());
        assertEquals(a.getColor(R.color.red), ((TextView) payTm.findViewById(R.id.txtApprovedDate)).getCurrentTextColor());
        ImageView icon = payTm.findViewById(R.id.imgApprovalIcon);
        waitFor(() -> icon.getDrawable() != null);
        // The icon is compared with the pending drawable by one rendered pixel.
        assertEquals(pixel(a.getDrawable(R.drawable.ic_panding60)), pixel(icon.getDrawable()));
        View payPal = find(a, "ann@paypal.test");
        assertTrue(texts(payPal).contains("5 $\nPending"));
        payPal.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Closing balance 10000 is 70000 less the 15000 of the PayTM slot-1 request and the 45000
        // debited for this one; Receive Date stays "---" while pending.
        assertEquals("Pending\nAnn\nann@paypal.test\nBy PayPal\nRewarded Amount : 5 $\nDebited Balance: 45000\n"
                + "Closing Balance: 10000\nRequest Date: " + today + "\nReceive Date: ---\n",
                texts(d.findViewById(R.id.txtName).getRootView()));
    }

    @Test
    public void historyOfUnknownUserShowsServerMessage() throws Exception {
        signedIn("Eve", "Eve@lb.test", "Evelb0001", "9200000005", 0);
        // The server never registered this uid, so the history request comes back with the
        // server's message as a toast.
        new PrefManager(RuntimeEnvironment.getApplication()).setString(Config.KEY_EMAIL_UID, "ghost0001");
        open(R.id.btnPayHistory);
        waitFor(() -> "User not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void topWinnersListsAllPayersAndMyRank() throws Exception {
        Activity a = board(R.id.btnTopWinner);
        // Rows run by earned reward, 400, 200, 100, so Ann's 100 puts her third.
        assertEquals("3", text(a, R.id.txtRank));
        assertEquals("1 : Bob\nEarned Reward : 400\nDebited Points : 55000\n2 : Cat\nEarned Reward : 200\n"
                + "Debited Points : 28000\n3 : Ann\nEarned Reward : 100\nDebited Points : 15000\n", rows(a));
    }

    @Test
    public void monthlyEventListsPointsWonAndMyRank() throws Exception {
        Activity a = board(R.id.btnEvent);
        // Here the reward column holds points posted through AddScore: Cat 900, Ann 500, Bob 300,
        // so Ann is second.
        assertEquals("2", text(a, R.id.txtRank));
        assertEquals("1 : Cat\nEarned Reward : 900\nDebited Points : 28000\n2 : Ann\nEarned Reward : 500\n"
                + "Debited Points : 15000\n3 : Bob\nEarned Reward : 300\nDebited Points : 55000\n", rows(a));
    }

    @Test
    public void listsOpenedOfflineShowEveryRowOnTryAgain() throws Exception {
        member("Bob", 60000, 3, 300);
        member("Cat", 30000, 2, 900);
        member("Dan", 15000, 1, 200);
        member("Eve", 16000, 1, 100);
        // 195000 covers 13 PayTM slot-1 requests at 15000 each: 13 × 15000 = 195000; member files
        // the first and the loop files 12 more.
        member("Ann", 195000, 1, 500);
        for (int i = 2; i <= 13; i++) {
            // Numbers run from 9200000012 to 9200000023, so no two requests share a number.
            pay("Ann", "92000000" + (10 + i), 0, 1); // 13 requests: ad rows at 0, 7 and 14
        }
        // Each entry: home button id, expected txtRank and text from the last row. With 1300 in
        // rewards Ann ranks first on top winners, while Cat's 900 keeps her second on the event.
        // The history shows the count 13, and its last row is the request member filed with
        // 93000195000.
        String[][] screens = {{"" + R.id.btnTopWinner, "1", "5 : "}, {"" + R.id.btnEvent, "2", "5 : "},
                {"" + R.id.btnPayHistory, "13", "93000195000"}};
        for (String[] screen : screens) {
            // Each screen first opens with no network and loads only after try again.
            Activity a = triedAgainAfterOfflineStart(() -> open(Integer.parseInt(screen[0])));
            waitFor(() -> text(a, R.id.txtRank).equals(screen[1]));
            assertNotNull(find(a, screen[2])); // the last row, in the first layout
            assertEquals(View.VISIBLE, list(a).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.linear_layout_page_error).getVisibility());
        }
    }

    /** Three users who redeemed and won points; Ann, signed in last, is the one on the phone. */
    private Activity board(int homeButton) throws Exception {
        // Each balance covers one request in the given slot, 60000 ≥ 55000, 30000 ≥ 28000 and
        // 20000 ≥ 15000, which gives the debited points the tests expect.
        member("Bob", 60000, 3, 300);
        member("Cat", 30000, 2, 900);
        member("Ann", 20000, 1, 500);
        Activity a = open(homeButton);
        // A row labelled "3 : " means all three data rows have loaded.
        waitFor(() -> rows(a).contains("3 : "));
        return a;
    }

    private void member(String name, int balance, int slot, int won) throws Exception {
        // The number is built from the balance, e.g. Bob with 60000 gets 9300060000, so members
        // with different balances get different numbers.
        String number = "93000" + balance;
        signedIn(name, name + "@lb.test", name + "lb0001", number, balance);
        pay(name, number, 0, slot);
        // won is sent as RandomNumber with RewardSlot 1, and the event screen later shows it as
        // Earned Reward.
        post("AddScore.php", "Email", name + "@lb.test", "EmailUID", name + "lb0001", "RandomNumber", "" + won,
                "FreeSpin", "0", "RewardSlot", "1", "RewardSpin", "0");
    }

    private void pay(String name, String number, int type, int slot) throws Exception {
        // The server answers value "1" when it accepts a request; the assert stops a test whose
        // seeding was refused. type goes in TEZ, where 0 is a phone-number request and 2 a PayPal
        // one.
        assertEquals("1", post("AddPaymentRequest.php", "Name", name, "Email", name + "@lb.test", "EmailUID",
                name + "lb0001", "Paytm_number", number, "Payment_approved", "0", "TEZ", "" + type,
                "payAmtSlot", "" + slot).getString("value"));
    }

    /** The data rows (not the ad rows) on screen, in order. */
    private static String rows(Activity a) {
        RecyclerView list = list(a);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Ad rows have no txtDebit view, so they are skipped.
            if (list.getChildAt(i).findViewById(R.id.txtDebit) != null) {
                s.append(texts(list.getChildAt(i)));
            }
        }
        return s.toString();
    }

    private static Activity open(int homeButton) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(homeButton).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
    }

    /** The list, laid out tall enough for every row. */
    private static RecyclerView list(Activity a) {
        RecyclerView list = a.findViewById(R.id.recycle_view_home_fragment);
        // Measuring and laying out at a fixed 1000 by 5000 makes the RecyclerView create child
        // views for rows that a default size would not fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    /** The row whose text contains the given text, or null. */
    private static View find(Activity a, String part) {
        RecyclerView list = list(a);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(part)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String texts(View v) {
        StringBuilder s = new StringBuilder();
        // Buttons are left out, so button labels never enter the row text matched by find and
        // rows.
        if (v instanceof TextView && !(v instanceof Button)) {
            s.append(((TextView) v).getText()).append('\n');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                s.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return s.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int pixel(Drawable d) {
        // The drawable is drawn into a 4 by 4 bitmap and the pixel at (2, 2) is returned.
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 4, 4);
        d.draw(new Canvas(b));
        return b.getPixel(2, 2);
    }
}
