/*
 * Builds the profile screen: it reads the signed-in user's name, email, number, score, uid and
 * picture from PrefManager, fills the labels and avatar, and wires seven buttons that each open
 * another screen and then show an interstitial through UtilityAdClass. onCreate sets up views, ads
 * and listeners, then calls checkVersion, which compares the installed version with the one held
 * in the application object and may show an update dialog. onResume refreshes the score label and
 * reloads an interstitial when the shared Glob.isBack flag is set. Back and the toolbar up arrow
 * both lead to StartActivity.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import evdenix.mindactivation.generalknowledge.smartquiz.R;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.ApiInterface;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Config;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Glob;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.JsonUtils;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.MyApplication;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.PrefManager;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.UtilityAdClass;

public class HomeActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public ImageView ivProfile;
    public Button btnReference, btnHistory, btnRedeem, btnPayHistory, btnTopWinner, btnEvent, btnPlaySpin;
    public TextView tvName, tvNumber, tvEmail, tvRefer;

    public Typeface tf;
    public PrefManager prefManager;
    /**
     * Read once in onCreate from preferences and used only to fill the profile labels.
     */
    public String Email, Name, Number;
    public LinearLayout llPlaySpin;
    public ApiInterface apiInterface;
    public Retrofit retrofit;
    public MyApplication myApplication;
    public UtilityAdClass utilityAdClass;
    public String referCode;

    /**
     * Stays "0" when the package lookup fails, so any numeric version above zero from the
     * application object then triggers the update dialog.
     */
    public String appVersion="0";
    /**
     * Parses both versions as doubles and shows the update dialog only when the version in the
     * application object is numerically greater. It relies on myApplication, so it must run after
     * onCreate has assigned that field.
     */
    public void checkVersion(){
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
            appVersion="0";
        }catch (NumberFormatException n){
            n.printStackTrace();
            appVersion="0";
        }
        try {
            // For example, "1.5" against an installed "1.4" shows the dialog. A version string
            // such as "1.2.3" fails parseDouble, and the catch below skips the dialog.
            if (Double.parseDouble(myApplication.mindyQuizAdClass.isVersion) > Double.parseDouble(appVersion)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                builder.setCancelable(true);

                // When the update is required, the dialog cannot be dismissed by back or by
                // tapping outside it.
                if (myApplication.mindyQuizAdClass.isUpdate)
                    builder.setCancelable(false);

                builder.setTitle("Update!");
                builder.setMessage("New version " + myApplication.mindyQuizAdClass.isVersion + " is available! \nDo you want to update..?");
                // Opens the store app's market: link first. If no activity handles that scheme,
                // ActivityNotFoundException falls back to the web store page for the same package.
                builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            String appPackageName = getApplication().getPackageName();
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            String appPackageName = getApplication().getPackageName();
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                }).setNegativeButton(myApplication.mindyQuizAdClass.isUpdate ? null : "Cancel",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        }).setIcon(R.mipmap.ic_launcher);
                final AlertDialog dialog = builder.create();
                dialog.show();

            }
        }catch (NumberFormatException n){
            n.printStackTrace();
        }

    }
    /**
     * Passes the same interstitial unit string for both arguments of loadInterstitial.
     */
    public void loadInterstitialAds() {
        utilityAdClass.loadInterstitial(getResources().getString(R.string.gInterstitial), getResources().getString(R.string.gInterstitial));
    }


    /**
     * Instead of returning to whatever screen is below in the back stack, this always opens
     * StartActivity and closes this screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        myApplication = (MyApplication) getApplicationContext();

        // Created before any listener or onResume uses it. The two flags from the application
        // object are passed through unchanged.
        utilityAdClass = new UtilityAdClass(HomeActivity.this, myApplication.mindyQuizAdClass.isGoogle, myApplication.mindyQuizAdClass.isGoogleFifteenth);

        // The native ad is requested only when a network is available. Offline, the container is
        // left as laid out.
        if (JsonUtils.isNetworkAvailable(HomeActivity.this) ){

            UtilityAdClass.loadNativeAd(HomeActivity.this, (FrameLayout) findViewById(R.id.native_ad_container));

        }

        tf = Typeface.createFromAsset(this.getAssets(), "font/b23.otf");

        prefManager=new PrefManager(this);
        Email = prefManager.getString(Config.KEY_EMAIL,"");
        Number = prefManager.getString(Config.KEY_NUMBER,"");
        Name = prefManager.getString(Config.KEY_NAME,"");

        tvRefer = (TextView) findViewById(R.id.tvRefer);
        tvName = (TextView) findViewById(R.id.tvName);
        tvNumber = (TextView) findViewById(R.id.tvNumber);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        ivProfile = (ImageView) findViewById(R.id.ivProfile);
        btnReference = (Button) findViewById(R.id.btnReference);
        btnRedeem = (Button) findViewById(R.id.btnRedeem);
        btnPayHistory = (Button) findViewById(R.id.btnPayHistory);
        btnTopWinner = (Button) findViewById(R.id.btnTopWinner);
        btnEvent = (Button) findViewById(R.id.btnEvent);
        btnPlaySpin = (Button) findViewById(R.id.btnPlaySpin);
        btnHistory = (Button) findViewById(R.id.btnHistory);
        llPlaySpin = (LinearLayout) findViewById(R.id.llPlaySpin);

        btnReference.setTypeface(tf);
        btnRedeem.setTypeface(tf);
        btnPayHistory.setTypeface(tf);
        btnTopWinner.setTypeface(tf);
        btnEvent.setTypeface(tf);
        btnPlaySpin.setTypeface(tf);
        btnHistory.setTypeface(tf);

        tvName.setTypeface(tf);
        tvRefer.setTypeface(tf);
        btnReference.setTypeface(tf);

        tvEmail.setText("Email ID : "+ Email);
        tvNumber.setText("Number : "+ Number);
        tvName.setText("Name : "+ Name);
        // Shows the stored score and, as a reference code, the first six characters of the stored
        // email uid in upper case. onResume rebuilds the same text.
        tvRefer.setText("Score : "+prefManager.getInt(Config.KEY_SCORE,0)+"    Ref : " +prefManager.getString(Config.KEY_EMAIL_UID,"").substring(0,6).toUpperCase());

        // The play button blinks continuously to draw attention to it.
        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinking_animation);
               btnPlaySpin.startAnimation(myAnim);
        // A 16-character thumbnail value is treated as a Facebook user id
        if(prefManager.getString(Config.KEY_THUMBNAIL,"").length()!=16) {
            Glide.with(this).load(prefManager.getString(Config.KEY_THUMBNAIL,""))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .transition(DrawableTransitionOptions.withCrossFade()).into(ivProfile);
        }else {
            // The stored id is inserted into the Graph picture endpoint, asking for a 256 by 256
            // image.
            Glide.with(this).load("https://graph.facebook.com/"+prefManager.getString(Config.KEY_THUMBNAIL,"")+"/picture?type=large&width=256&height=256") .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .transition(DrawableTransitionOptions.withCrossFade()).into(ivProfile);
        }
        // Each button below follows the same order: it starts its target screen first, then asks
        // UtilityAdClass to show an interstitial.
        btnReference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, ReferActivity.class));
                utilityAdClass.showInterstitial();
            }
        });

        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, AnswerHistoryActivity.class));
                utilityAdClass.showInterstitial();
            }
        });

        btnRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, MainPaymentRequestActivity.class));
                utilityAdClass.showInterstitial();
            }
        });


        btnPayHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, ViewAllPaymentRequest.class));
                utilityAdClass.showInterstitial();
            }
        });


        btnTopWinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, ViewAllUserWinner.class));
                utilityAdClass.showInterstitial();
            }
        });

        btnEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, EventActivity.class));
                utilityAdClass.showInterstitial();
            }
        });

        btnPlaySpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, PlayQuizActivity.class));
                utilityAdClass.showInterstitial();
            }
        });


        // Runs last, after myApplication has been assigned above, because it reads the version and
        // update flag from it.
        checkVersion();

    }

    @Override
    public void onResume() {
        super.onResume();

        // One-shot flag: it is cleared before reloading, so a single set causes only one
        // interstitial reload. The null check guards the case where onCreate did not create the ad
        // helper.
        if (Glob.isBack) {
            Glob.isBack = false;

            if (utilityAdClass != null) {
                loadInterstitialAds();
            }
        }
        // Re-read from preferences on every resume, so the label shows whatever score is stored
        // when the screen returns to the front.
        tvRefer.setText("Score : "+prefManager.getInt(Config.KEY_SCORE,0)+"    Ref : " +prefManager.getString(Config.KEY_EMAIL_UID,"").substring(0,6).toUpperCase());

    }

    /**
     * Routes the toolbar up arrow through onBackPressed, so it also opens StartActivity and
     * finishes this screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }



    /**
     * Sends the locally stored profile to the server and, on a response_value of "1", records in
     * preferences that the user was set. A new Retrofit instance is built on each call.
     */
    public void setLocalUserData(){
        retrofit = new Retrofit.Builder()
                .baseUrl(Glob.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiInterface=retrofit.create(ApiInterface.class);

        // Arguments in order: name, score converted to a string, email, email uid, number, all
        // read from preferences at call time.
        Call<JsonObject> call = apiInterface.setUserLocalData(prefManager.getString(Config.KEY_NAME,""),String.valueOf(prefManager.getInt(Config.KEY_SCORE,0)),prefManager.getString(Config.KEY_EMAIL,""),prefManager.getString(Config.KEY_EMAIL_UID,""),prefManager.getString(Config.KEY_NUMBER,""));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // A null body becomes the text "null", which JSONObject rejects with a
                    // JSONException that is caught below, so the flag stays unset.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                    String responseValue = jsonObject.optString(Config.KEY_RESPONSE_VALUE);
                    // Any other value, or a missing key (optString yields ""), leaves
                    // KEY_Set_Local_User unchanged.
                    if (responseValue.equals("1")) {

                        prefManager.setInt(Config.KEY_Set_Local_User, 1);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network or conversion failure only shows a short toast. The preference flag is
                // not touched.
                Toast.makeText(HomeActivity.this, "Not Set", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
