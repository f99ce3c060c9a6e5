/*
 * Covers answer history, referrals, support queries and their history screens against the local
 * server. text flattens a view tree into lines, and row lays the list out and finds the row
 * showing some text. next taps a button and builds whatever activity the tap started, and store
 * writes an answer record straight into the phone's database. Tests seed the server with post and
 * the database with store. They then check rows, background drawables, the clipboard, share
 * intents and toasts, including the paths where the network or the user is missing.
 */
package evdenix.mindactivation.generalknowledge.smartquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import evdenix.mindactivation.generalknowledge.smartquiz.Activities.*;
import evdenix.mindactivation.generalknowledge.smartquiz.SQLDatabase.DatabaseHandler;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Functions;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Glob;

public class ReferSupportTest extends QuizTestBase {

    private static String text(View v) {
        // Any TextView counts, buttons included, since Button extends TextView.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        // For a view that is neither a TextView nor a ViewGroup the loop never runs and the result
        // is empty.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            s.append(text(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    private static View row(Activity a, String shown) {
        RecyclerView list = a.findViewById(R.id.recycle_view_home_fragment);
        // Measures with zero specs, which mean unspecified, then lays the list out at 1000 by 5000
        // so its rows become child views.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i)).contains(shown)) return list.getChildAt(i);
        return null;
    }

    /** Opens the screen that the click on `from` starts. */
    private static Activity next(Activity from, int button) {
        from.findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The shadow resolves the intent's target class, so any screen the tap starts can be
        // built.
        return Robolectric.buildActivity(shadowOf(intent).getIntentClass().asSubclass(Activity.class), intent).setup().get();
    }

    private static void store(String question, String point, String isTrue, Date when) throws Exception {
        // A bare Activity is only the Context for the database. The date is stored in
        // Date.toString() form, and the question as a JSON string with a "question" key.
        new DatabaseHandler(Robolectric.setupActivity(Activity.class)).addSpinData(new JSONObject()
                .put("point", point).put("isTrue", isTrue).put("currentDate", when.toString())
                .put("question", new JSONObject().put("question", question).toString()));
    }

    @Test
    public void answerHistoryShowsRightAndWrongAnswersAmongAds() throws Exception {
        signedIn("Ann", "ann@a.com", "ansuid01", "9000000001", 75);
        Date when = new Date();
        store("Capital of France?", "100", "1", when);
        store("Largest ocean?", "-25", "0", when);
        Activity history = next(Robolectric.setupActivity(HomeActivity.class), R.id.btnHistory);
        View right = row(history, "Capital of France?"), wrong = row(history, "Largest ocean?");
        // A right answer's card has the btn_pay_history_click background and a wrong one has
        // btn_wron_ans, checked by the resource each drawable came from.
        assertEquals(R.drawable.btn_pay_history_click, shadowOf(right.findViewById(R.id.llCard).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.btn_wron_ans, shadowOf(wrong.findViewById(R.id.llCard).getBackground()).getCreatedFromResId());
        // The row shows the points, " : ", then the date as "dd MMM yyyy   hh:mm aa", with three
        // spaces before the time.
        assertTrue(text(right).contains("100 : " + new SimpleDateFormat("dd MMM yyyy   hh:mm aa").format(when)));
        assertTrue(text(wrong).contains("-25 : "));
        // The first child is an ad row; the wait ends once its placeholder holds a view.
        FrameLayout ad = ((RecyclerView) history.findViewById(R.id.recycle_view_home_fragment)).getChildAt(0).findViewById(R.id.fl_adplaceholder);
        waitFor(() -> ad.getChildCount() > 0);
    }

    @Test
    public void historiesOpenedOfflineLoadOnTryAgain() throws Exception {
        signedIn("Ivy", "ivy@a.com", "ivyuid09", "9000000009", 0);
        // Jon registers with Ivy's code, giving Ivy's refer history a row.
        post("NewUser.php", "Name", "Jon", "Email", "jon@a.com", "EmailUID", "jonuid10", "Number", "9000000010", "ReferralCode", "IVYUID");
        post("SendQuery.php", "Email", "ivy@a.com", "EmailUID", "ivyuid09", "Subject", "Late", "Message", "Late payout");
        Date when = new Date();
        store("Capital of Peru?", "100", "1", when);
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE); // stored dates stay in Date.toString()'s English form
        try {
            Class<?>[] screens = {AnswerHistoryActivity.class, QueryHistoryActivity.class, ReferHistoryActivity.class};
            // The expected date is formatted after the switch, so it is in French form, and the
            // screen must show the same form.
            String[] shown = {"100 : " + new SimpleDateFormat("dd MMM yyyy   hh:mm aa").format(when), "Late payout", "Name : Jon"};
            for (int i = 0; i < screens.length; i++) {
                Class<? extends Activity> screen = screens[i].asSubclass(Activity.class);
                // Each history screen opens with no network and loads through try again.
                Activity a = triedAgainAfterOfflineStart(() -> Robolectric.setupActivity(screen));
                String part = shown[i];
                waitFor(() -> row(a, part) != null);
                assertEquals(View.VISIBLE, a.findViewById(R.id.recycle_view_home_fragment).getVisibility());
                assertEquals(View.GONE, a.findViewById(R.id.linear_layout_page_error).getVisibility());
            }
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void referScreenCopiesSharesAndOpensHistory() throws Exception {
        signedIn("Ben", "ben@a.com", "benuid02", "9000000002", 0);
        Activity refer = next(Robolectric.setupActivity(HomeActivity.class), R.id.btnReference);
        // Ben's uid benuid02 gives the code BENUID.
        assertEquals("BENUID", ((TextView) refer.findViewById(R.id.tvCode)).getText().toString());
        refer.findViewById(R.id.ivCopy).performClick();
        assertEquals("BENUID", ((ClipboardManager) refer.getSystemService(ClipboardManager.class)).getPrimaryClip().getItemAt(0).getText());
        refer.findViewById(R.id.btnReference).performClick();
        Intent chooser = shadowOf(refer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is Glob.shareReferCode followed by the code.
        assertTrue(shared.startsWith(Glob.shareReferCode) && shared.endsWith("BENUID"));
        assertTrue(next(refer, R.id.btnReferenceHistory) instanceof ReferHistoryActivity);
    }

    @Test
    public void referHistoryListsWhoUsedTheCodeWithTotal() throws Exception {
        signedIn("Cat", "cat@a.com", "catuid03", "9000000003", 0);
        post("NewUser.php", "Name", "Dan", "Email", "dan@a.com", "EmailUID", "danuid04", "Number", "9000000004", "ReferralCode", "CATUID");
        // Eve enters "catuid" in lowercase and is still counted for Cat.
        post("NewUser.php", "Name", "Eve", "Email", "eve@a.com", "EmailUID", "eveuid05", "Number", "9000000005", "ReferralCode", "catuid");
        Activity history = next(Robolectric.buildActivity(ReferActivity.class).setup().get(), R.id.btnReferenceHistory);
        waitFor(() -> row(history, "Name : Dan") != null && row(history, "Name : Eve") != null);
        assertTrue(text(row(history, "Name : Dan")).contains("Earned Coin : 500"));
        // Two referrals at 500 each make 1000.
        assertEquals("Total Earned Coin : 1000", ((TextView) history.findViewById(R.id.tvNumber)).getText().toString());
    }

    @Test
    public void supportSendsQueryThenHistoryOpensDetails() throws Exception {
        signedIn("Fay", "fay@a.com", "fayuid06", "9000000006", 0);
        Activity quiz = Robolectric.setupActivity(PlayQuizActivity.class);
        // Support is opened from the quiz screen's menu.
        shadowOf(quiz).clickMenuItem(R.id.action_support);
        Intent intent = shadowOf(quiz).getNextStartedActivity();
        Activity support = Robolectric.buildActivity(SupportActivity.class, intent).setup().get();
        EditText subject = support.findViewById(R.id.edtSubject), message = support.findViewById(R.id.edtMessage);
        message.setText("No coins");
        support.findViewById(R.id.btnSend).performClick();
        // With an empty subject the field shows an error.
        assertNotNull(subject.getError());
        for (String s : new String[] {"Coins", "Payout"}) {
            subject.setText(s);
            message.setText(s + " missing");
            support.findViewById(R.id.btnSend).performClick();
            // The subject is cleared once the server accepts the query, so each query waits for
            // the last one.
            waitFor(() -> subject.length() == 0);
            assertEquals("Your query has been sent", ShadowToast.getTextOfLatestToast());
        }
        Activity history = next(support, R.id.btnQueryHistory);
        waitFor(() -> row(history, "Coins missing") != null && row(history, "Payout missing") != null);
        row(history, "Coins missing").findViewById(R.id.card_view_launguagevideo).performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(QueryDetailsActivity.class, open).setup().get();
        int[] ids = {R.id.tvQuerySubject, R.id.tvQueryMessage, R.id.tvReplayMessage, R.id.tvReplayDate};
        String shown = "";
        for (int id : ids) shown += text(details.findViewById(id));
        // Without a reply, both reply fields show "-".
        assertEquals("Coins\nCoins missing\n-\n-\n", shown);
    }

    @Test
    public void unknownUserGetsServerMessageOnSupportAndHistories() throws Exception {
        signedIn("Gus", "gus@a.com", "gusuid07", "9000000007", 0);
        server.stop(); // a fresh server that does not know the signed-in user
        // The new server must be set in Glob.BASE_URL too, or the app would still send to the
        // stopped one.
        server = quizserver.QuizServer.start(0);
        Glob.BASE_URL = server.baseUrl();
        Activity support = Robolectric.setupActivity(SupportActivity.class);
        EditText subject = support.findViewById(R.id.edtSubject);
        subject.setText("Hi");
        ((EditText) support.findViewById(R.id.edtMessage)).setText("Help");
        support.findViewById(R.id.btnSend).performClick();
        waitFor(() -> "User not found".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the subject is kept.
        assertEquals("Hi", subject.getText().toString());
        for (Class<? extends Activity> list : new Class[] {QueryHistoryActivity.class, ReferHistoryActivity.class}) {
            // Clearing toasts keeps an earlier "User not found" from ending the wait early.
            ShadowToast.reset();
            Robolectric.setupActivity(list);
            waitFor(() -> "User not found".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void insertUserDataRegistersTheUserOnTheServer() throws Exception {
        // InsertUserData takes key, value pairs and the full NewUser URL.
        Functions.InsertUserData(Robolectric.setupActivity(Activity.class), "Name", "Hal", "Email", "hal@a.com",
                "EmailUID", "haluid08", "Number", "9000000008", server.baseUrl() + "admin/MindyQiuz/v1/NewUser.php");
        // The server is polled on every pass, and any failure, such as the user not being there
        // yet, counts as not yet.
        waitFor(() -> {
            try {
                return serverUser("hal@a.com", "haluid08").getString("Number").equals("9000000008");
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("Hal", serverUser("hal@a.com", "haluid08").getString("Name"));
    }
}
