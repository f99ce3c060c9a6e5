/*
 * Shows a title-less tip dialog from R.layout.popup_tip in a custom font, and closes only after
 * the user ticks its checkbox, which records the choice under the preference key "show". The font
 * is loaded in the constructor from the activity's assets and applied in onCreate. The PrefManager
 * is created in onCreate, before the close button's listener that writes to it.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Tools;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import evdenix.mindactivation.generalknowledge.smartquiz.R;

public class PopUp_tip_Dialog extends Dialog {


    public Activity activity;

    public PrefManager prefManager;
    public Typeface tf;

    public PopUp_tip_Dialog(Activity activity) {
        super(activity);

        this.activity = activity;

        tf = Typeface.createFromAsset(activity.getAssets(), "font/b23.otf");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_tip);
        prefManager = new PrefManager(activity);

        final CheckBox checkDontAskAgain = (CheckBox) findViewById(R.id.dont_show);


        TextView tvUserTerms  = (TextView) findViewById(R.id.tvUserTerms);
        TextView tvCheckText  = (TextView) findViewById(R.id.tvCheckText);
        TextView tvCheckTextTitle  = (TextView) findViewById(R.id.tvCheckTextTitle);


        tvCheckTextTitle.setTypeface(tf);
        tvCheckText.setTypeface(tf);
        tvUserTerms.setTypeface(tf);

        Button iv_dialog_close = (Button) findViewById(R.id.dismiss);
        iv_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the box is unticked, the dialog stays open and the checkbox shows an error.
                // If it is ticked, the code stores "no" and dismisses the dialog.
                if (checkDontAskAgain.isChecked()){
                    prefManager.setString("show", "no");
                    dismiss();
                }else {
                    checkDontAskAgain.setError("Select Option..");
                    checkDontAskAgain.requestFocus();
                }



            }
        });
    }
}
