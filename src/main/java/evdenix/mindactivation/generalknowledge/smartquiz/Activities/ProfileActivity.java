/*
 * Shows the user's saved name, email, number and a refer code on a profile screen. When the
 * network is up and the ad config's isProfile flag is set, it also fetches a JSON array from the
 * server and shows the array's first entry as a promo card. onCreate fills the profile text from
 * PrefManager while getSingleApp runs in the background. Its Retrofit callback hands the first
 * object to displaySelfAd, which fills the card and makes a tap open that entry's store_link. The
 * two paths touch different view ids, so it does not matter whether the fetch finishes before or
 * after the profile text is set.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonArray;

import org.json.JSONArray;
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

public class ProfileActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public TextView tvName, tvEmail, tvNumber, tvRefer;
    public String Email, Number, Name;

    public ApiInterface apiInterface;
    public Retrofit retrofit;
    public PrefManager prefManager;

    public MyApplication myApplication;
    public UtilityAdClass utilityAdClass;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile2);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        myApplication = (MyApplication) getApplicationContext();
        // Built with isGoogle and isProfile from the application-wide ad config; the same
        // isProfile flag below also decides whether the promo fetch runs at all.
        utilityAdClass = new UtilityAdClass(this, myApplication.mindyQuizAdClass.isGoogle, myApplication.mindyQuizAdClass.isProfile);
        // Without a connection only a toast is shown and no request is made, so the promo card
        // stays as the layout defines it; the profile text below is filled either way.
        if (JsonUtils.isNetworkAvailable(this)) {
            if (myApplication.mindyQuizAdClass.isProfile) {
                getSingleApp();
            }

        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        prefManager = new PrefManager(this);

        // Each missing key reads as an empty string, so its label then shows only its prefix, such
        // as "Number : ".
        Email = prefManager.getString(Config.KEY_EMAIL, "");
        Number = prefManager.getString(Config.KEY_NUMBER, "");
        Name = prefManager.getString(Config.KEY_NAME, "");

        tvRefer = findViewById(R.id.tvRefer);
        tvName = findViewById(R.id.tvName);
        tvNumber = findViewById(R.id.tvNumber);
        tvEmail = findViewById(R.id.tvEmail);
        tvEmail.setText("Email ID : " + Email);
        tvNumber.setText("Number : " + Number);
        tvName.setText("Name : " + Name);
        // The refer code is the first six characters of the stored user id
        String emailUid = prefManager.getString(Config.KEY_EMAIL_UID, "");
        // Math.min keeps substring in range for short ids: "ab12cd34" gives "AB12CD", "ab" gives
        // "AB", and an empty id gives an empty code instead of throwing.
        tvRefer.setText("Refer Code : " + emailUid.substring(0, Math.min(6, emailUid.length())).toUpperCase());

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow therefore behaves exactly like the back button and finishes the
        // screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Builds a new Retrofit client on each call and enqueues the request, so the method returns at
     * once and onResponse or onFailure runs later on the main thread.
     */
    public void getSingleApp() {
        retrofit = new Retrofit.Builder().baseUrl(Glob.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        apiInterface = retrofit.create(ApiInterface.class);
        Call<JsonArray> callGetSingleApp = apiInterface.getSingleApp();
        callGetSingleApp.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                try {
                    // A null body becomes the text "null", which JSONArray rejects with a
                    // JSONException; that exception is caught below and logged, and no card is
                    // shown.
                    JSONArray userJson = new JSONArray(String.valueOf(response.body()));
                    // An empty array, or a screen already destroyed, leaves the card as it is. Only
                    // the first element is ever shown.
                    if (userJson.length() > 0 && !isDestroyed()) {
                        JSONObject joApp = userJson.getJSONObject(0);
                        displaySelfAd(joApp);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("userJson", "e.getMessage():- " + e.getMessage());
                }
            }

            // A failed request is ignored: the card is left untouched and nothing is logged.
            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
            }
        });
    }

    /**
     * Fills and reveals the promo card from one server object. The keys logo, banner, name,
     * description and store_link are read with optString, so a missing key yields an empty string
     * rather than an exception. The local tvName shadows the profile field and points at tvName1,
     * so the profile's name label is not overwritten.
     */
    public void displaySelfAd(final JSONObject joApp) {
        TextView tvName, tvDescription;
        ImageView ivLogo, ivBanner, ivInstall;
        CardView cv;

        tvName = findViewById(R.id.tvName1);
        tvDescription = findViewById(R.id.tvDescription);

        ivInstall = findViewById(R.id.ivInstall);
        ivLogo = findViewById(R.id.ivLogo);
        ivBanner = findViewById(R.id.ivBanner);
        cv = findViewById(R.id.cardview);

        cv.setVisibility(View.VISIBLE);

        // Both images keep original and transformed results in Glide's disk cache
        // (DiskCacheStrategy.ALL) and cross-fade in once loaded.
        Glide.with(ProfileActivity.this).load(joApp.optString("logo"))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .transition(DrawableTransitionOptions.withCrossFade()).into(ivLogo);
        Glide.with(ProfileActivity.this).load(joApp.optString("banner"))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .transition(DrawableTransitionOptions.withCrossFade()).into(ivBanner);

        tvName.setText(joApp.optString("name"));
        tvDescription.setText(joApp.optString("description"));

        cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty store_link parses to an empty Uri. If no app can handle the view
                    // intent, the inner catch swallows ActivityNotFoundException and the tap does
                    // nothing.
                    Uri uri = Uri.parse(joApp.optString("store_link"));
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }
}
