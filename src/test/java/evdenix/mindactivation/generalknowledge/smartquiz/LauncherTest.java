/*
 * Starts the app's launcher activity the way a home screen would and checks the tip dialog on
 * first start. The dialog stays open until its checkbox is ticked, then saves show as no and does
 * not appear on the next launch.
 */
package evdenix.mindactivation.generalknowledge.smartquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import evdenix.mindactivation.generalknowledge.smartquiz.Activities.GoogleSignInActivity;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.MyApplication;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.PrefManager;

public class LauncherTest extends QuizTestBase {

    private Activity launch() throws Exception {
        // The launch intent comes from the package manager, so the test follows whichever activity
        // the manifest marks as the launcher.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void firstStartShowsTipUntilTickedAndNeverAgain() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof GoogleSignInActivity);
        assertTrue(activity.getApplication() instanceof MyApplication);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());

        tip.findViewById(R.id.dismiss).performClick();
        CheckBox box = tip.findViewById(R.id.dont_show);
        assertTrue(tip.isShowing());
        // Dismissing without the tick keeps the dialog open and sets an error on the checkbox.
        assertNotNull(box.getError());

        box.setChecked(true);
        tip.findViewById(R.id.dismiss).performClick();
        assertFalse(tip.isShowing());
        assertEquals("no", new PrefManager(activity).getString("show", ""));

        // Reset clears the remembered dialog, so a null latest dialog after relaunching means none
        // was shown.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
