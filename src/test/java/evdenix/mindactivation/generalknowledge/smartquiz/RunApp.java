/*
 * Runs the app end to end under Robolectric and dumps its first screen as text. The server's
 * address is written into Glob.BASE_URL before the launcher activity is built, so the activity
 * already sees the new address while it is created, started and resumed. The activity class is
 * looked up at run time from the package's launch intent rather than named in code. The dump
 * covers the window's view tree and then, if one is showing, the most recent dialog's tree.
 */
package evdenix.mindactivation.generalknowledge.smartquiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Glob;
import quizserver.QuizServer;

/**
 * The README's start command: runs the app in its host, Robolectric. It starts the quiz server
 * stand-in, points the app at it, launches the manifest's launcher activity and prints what the
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() throws Exception {
        QuizServer server = QuizServer.start(0);
        Glob.BASE_URL = server.baseUrl();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Quiz server: " + Glob.BASE_URL);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        server.stop();
    }

    /**
     * A depth-first walk that returns at any view that is not VISIBLE, so an INVISIBLE or GONE
     * view hides its whole subtree. Only TextViews with non-empty text print, buttons included,
     * since Button extends TextView. The indent is passed on unchanged, so every printed line has
     * the same two spaces.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
