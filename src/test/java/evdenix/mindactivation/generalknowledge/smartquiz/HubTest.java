/*
 * Drives the screens after sign-in under Robolectric. These are StartActivity and what its buttons
 * and Back open, the daily alarm and the notification it leads to, and the home, profile and spin
 * status screens showing saved user data and server answers. hub and open hold the navigation
 * steps that the tests reuse.
 */
package evdenix.mindactivation.generalknowledge.smartquiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import okhttp3.OkHttpClient;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evdenix.mindactivation.generalknowledge.smartquiz.Activities.*;
import evdenix.mindactivation.generalknowledge.smartquiz.Service.*;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.*;

public class HubTest extends QuizTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    private StartActivity hub() throws Exception {
        signedIn("Ann Hub", "ann@hub.test", "hubuid01", "9876500001", 300);
        // Registers ScheduleService's binder for bindService, so StartActivity's connection
        // receives a real service and sets its alarm.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScheduleService.class),
                Robolectric.buildService(ScheduleService.class).create().get().onBind(null));
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private <T extends Activity> T open(Activity from, View button, Class<T> cls) {
        // A null button means pressing Back instead of clicking.
        if (button != null) button.performClick(); else from.onBackPressed();
        // getNextStartedActivity takes the oldest started intent off the queue, so each open
        // consumes the intent it checks.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The next screen is built from that intent, so its extras reach it as they would in the
        // app.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void hubExitScreenAndDailyNotification() throws Exception {
        StartActivity start = hub();
        open(start, start.btnSpinStatus, TodaySpinStatusActivity.class);
        open(start, start.btnInstruction, UserInstruction.class);
        open(start, start.btnHome, HomeActivity.class);

        ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // 86,400,000 ms is 24 hours, and the one-minute tolerance covers the time the test takes.
        assertEquals(System.currentTimeMillis() + 86400000L, alarm.getTriggerAtMs(), 60000);
        // The alarm's PendingIntent must start MyNewIntentService, and handling that intent
        // directly must post notification 3, whose tap opens GoogleSignInActivity.
        Intent fire = shadowOf(alarm.operation).getSavedIntent();
        assertTrue(shadowOf(alarm.operation).isService());
        assertEquals(MyNewIntentService.class.getName(), fire.getComponent().getClassName());
        Robolectric.buildIntentService(MyNewIntentService.class, fire).create().get().onHandleIntent(fire);
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3);
        assertEquals("Lucky Spin Receive", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(GoogleSignInActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        MoreAppsActivity exit = open(start, null, MoreAppsActivity.class);
        // The exit screen's list fills asynchronously, so the test waits for its three entries.
        waitFor(() -> exit.appList.size() == 3);
        RecyclerView rv = exit.rvApp;
        // RecyclerView creates row views only when measured and laid out. The width is exactly
        // 1000, a spec of 0 leaves the height unspecified, and 3000 px of height gives the three
        // rows room.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        rv.layout(0, 0, 1000, 3000);
        String rows = "";
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows += ((TextView) rv.getChildAt(i).findViewById(R.id.tvName)).getText() + ";";
        }
        assertEquals("Word Puzzle;Math Trainer;Flag Quiz;", rows);
        // Cancel goes back to StartActivity and finishes the exit screen, and the exit button
        // finishes it directly. Back shows an AlertDialog whose positive button leads to
        // finishing, which is waited for.
        open(exit, exit.cancel, StartActivity.class);
        assertTrue(exit.isFinishing());

        MoreAppsActivity exit2 = open(start, null, MoreAppsActivity.class);
        exit2.exit.performClick();
        assertTrue(exit2.isFinishing());
        MoreAppsActivity exit3 = open(start, null, MoreAppsActivity.class);
        exit3.onBackPressed();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(exit3::isFinishing);
    }

    @Test
    public void homeShowsUserAndUpdateDialog() throws Exception {
        StartActivity start = hub();
        HomeActivity home = open(start, start.btnHome, HomeActivity.class);
        // The first Home start must show no dialog while isVersion is unchanged.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Name : Ann Hub", text(home, R.id.tvName));
        assertEquals("Email ID : ann@hub.test", text(home, R.id.tvEmail));
        assertEquals("Number : 9876500001", text(home, R.id.tvNumber));
        // Refer codes match the uid's first six characters in upper case: hubuid01 gives HUBUID
        // and profid77 gives PROFID.
        assertEquals("Score : 300    Ref : HUBUID", text(home, R.id.tvRefer));
        open(home, null, StartActivity.class);
        assertTrue(home.isFinishing());

        ((MyApplication) app).mindyQuizAdClass.isVersion = "2.0";
        open(start, start.btnHome, HomeActivity.class);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertTrue(((TextView) update.findViewById(android.R.id.message)).getText().toString().startsWith("New version 2.0"));
    }

    @Test
    public void spinStatusShowsPrefCounts() throws Exception {
        StartActivity start = hub();
        PrefManager prefs = new PrefManager(app);
        prefs.setInt(Config.KEY_FREE_SPIN, 3);
        prefs.setInt(Config.KEY_REWARD_SPIN, 1);
        prefs.setInt(Config.KEY_REWARD_SLOT, 2);
        TodaySpinStatusActivity spin = open(start, start.btnSpinStatus, TodaySpinStatusActivity.class);
        assertEquals("Name : Ann Hub\n \nYour Total Score : 300", text(spin, R.id.tvName));
        // The expected remaining and used counts come from the three spin prefs set just before
        // the screen opens.
        assertEquals("Today Remaining Spin : 14", text(spin, R.id.tvNumber));
        assertEquals("Today Used Spin : 36", text(spin, R.id.tvEmail));
    }

    @Test
    public void profileShowsUserAndPromotedApp() throws Exception {
        signedIn("Bo Prof", "bo@hub.test", "profid77", "9876500002", 0);
        PlayQuizActivity play = Robolectric.buildActivity(PlayQuizActivity.class).setup().get();
        // The profile is reached from PlayQuizActivity's menu, and its card becomes visible only
        // once the promoted app has loaded.
        shadowOf(play).clickMenuItem(R.id.action_profile);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(play).getNextStartedActivity()).setup().get();
        waitFor(() -> profile.findViewById(R.id.cardview).getVisibility() == View.VISIBLE);
        assertEquals("Word Puzzle", text(profile, R.id.tvName1));
        assertEquals("Find hidden words in letter grids.", text(profile, R.id.tvDescription));
        assertEquals("Name : Bo Prof", text(profile, R.id.tvName));
        assertEquals("Email ID : bo@hub.test", text(profile, R.id.tvEmail));
        assertEquals("Refer Code : PROFID", text(profile, R.id.tvRefer));
    }

    @Test
    public void promotedAppCardKeepsToItsSwitchAndSkipsClosedScreens() throws Exception {
        signedIn("Bo Prof", "bo@hub.test", "profid77", "9876500002", 0);
        MindyQuizAdClass flags = ((MyApplication) app).mindyQuizAdClass;
        // The flag is false only while the first screen is set up, and that screen must still have
        // a hidden card at the end, after the flag is true again.
        flags.isProfile = false;
        ProfileActivity off = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        flags.isProfile = true;
        // Screens left before the answer arrives: it comes after they are destroyed.
        Robolectric.buildActivity(ProfileActivity.class).setup().pause().stop().destroy().get().getSingleApp();
        Robolectric.buildActivity(MainPaymentRequestActivity.class).setup().pause().stop().destroy().get().getSingleApp();
        // The off screen is checked only after the on screen's card shows, which gives any answer
        // to the off screen time to arrive too.
        ProfileActivity on = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitFor(() -> on.findViewById(R.id.cardview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, off.findViewById(R.id.cardview).getVisibility());
    }

    @Test
    public void setLocalUserDataSavesScore() throws Exception {
        signedIn("Cy Local", "cy@hub.test", "localu55", "9876500003", 300);
        PrefManager prefs = new PrefManager(app);
        // The local score 1234 must reach the server as the user's Balance, and the Set_Local_User
        // flag must become 1 once it is saved.
        prefs.setInt(Config.KEY_SCORE, 1234);
        Robolectric.buildActivity(HomeActivity.class).setup().get().setLocalUserData();
        waitFor(() -> prefs.getInt(Config.KEY_Set_Local_User, 0) == 1);
        assertEquals(1234, serverUser("cy@hub.test", "localu55").getInt("Balance"));
    }

    @Test
    public void setLocalUserDataUnknownUserAndNoServer() throws Exception {
        signedIn("Di Gone", "di@hub.test", "goneuid9", "9876500004", 300);
        PrefManager prefs = new PrefManager(app);
        // The server does not know this email, so the call completes but the flag must stay 0.
        prefs.setString(Config.KEY_EMAIL, "nobody@hub.test");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.setLocalUserData();
        OkHttpClient client = (OkHttpClient) home.retrofit.callFactory();
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        // Retrofit posts callbacks to the main looper, so the looper is idled after the calls
        // finish to let the response handler run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, prefs.getInt(Config.KEY_Set_Local_User, 0));

        // With the server stopped the call fails, and the failure path must toast Not Set.
        server.stop();
        home.setLocalUserData();
        waitFor(() -> "Not Set".equals(ShadowToast.getTextOfLatestToast()));
    }
}
