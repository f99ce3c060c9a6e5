/*
 * Shows a screen for choosing a payout method: one image opens PaymentRequest and the other opens
 * PaymentRequestPayPal, each followed by an interstitial. When a network is available and the
 * application object's isGoogleFourteenth flag is set, getSingleApp fetches a list of apps. If the
 * list is not empty, displaySelfAd fills a promo card from its first entry. Leaving by back or the
 * up arrow also shows an interstitial.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Glob;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.JsonUtils;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.MyApplication;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.UtilityAdClass;

public class MainPaymentRequestActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public ApiInterface apiInterface;
    public Retrofit retrofit;
    public MyApplication myApplication;
    public UtilityAdClass utilityAdClass;

    /**
     * These are tapped to pick a payout form and are wired at the end of onCreate.
     */
    public ImageView ivPayTM, ivPayPal;

    /**
     * Makes the promo card visible, fills it from the keys logo, banner, name and description, and
     * makes a tap on the card open store_link. Missing keys give empty text through optString.
     */
    public void displaySelfAd(JSONObject joApp) {
        TextView tvName = (TextView) findViewById(R.id.tvName);
        TextView tvDescription = (TextView) findViewById(R.id.tvDescription);
        ImageView ivInstall = (ImageView) findViewById(R.id.ivInstall);
        ImageView ivLogo = (ImageView) findViewById(R.id.ivLogo);
        ImageView ivBanner = (ImageView) findViewById(R.id.ivBanner);
        CardView cardView = (CardView) findViewById(R.id.cardview);
        Button btnClose = (Button) findViewById(R.id.btnClose);

        // The card is shown as soon as data arrives. Close only hides it, and the card is not
        // reloaded while this screen lives.
        cardView.setVisibility(View.VISIBLE);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardView.setVisibility(View.GONE);
            }
        });

        Glide.with(this).load(joApp.optString("logo"))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .transition(DrawableTransitionOptions.withCrossFade()).into(ivLogo);

        Glide.with(this).load(joApp.optString("banner"))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .transition(DrawableTransitionOptions.withCrossFade()).into(ivBanner);

        tvName.setText(joApp.optString("name"));
        tvDescription.setText(joApp.optString("description"));

        // The link is opened with ACTION_VIEW. If no app can handle it, the
        // ActivityNotFoundException is swallowed and nothing happens.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri mUri = Uri.parse(joApp.optString("store_link"));
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                    try {
                        startActivity(mIntent);
                    } catch (ActivityNotFoundException e) {

                    }
                } catch (NumberFormatException nbfe) {
                    nbfe.printStackTrace();
                } catch (NoSuchMethodError nse) {
                    nse.printStackTrace();
                } catch (IllegalArgumentException ie) {
                    ie.printStackTrace();
                } catch (NullPointerException np) {
                    np.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Requests the app list asynchronously. Only the first element is used. A failed request
     * leaves the card as laid out.
     */
    public void getSingleApp() {
        retrofit = new Retrofit.Builder()
                .baseUrl(Glob.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);

        Call<JsonArray> call = apiInterface.getSingleApp();
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {

                try {
                    // A null body becomes "null", which JSONArray rejects with a JSONException
                    // that is logged below, so no card appears.
                    JSONArray userJson = new JSONArray(String.valueOf(response.body()));

                    // A screen already destroyed shows no card.
                    if (userJson.length() > 0 && !isDestroyed()) {

                        JSONObject joApp = userJson.getJSONObject(0);
                        displaySelfAd(joApp);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("userJson", "e.getMessage():- " + e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {

            }
        });

    }

    /**
     * Finishes the screen through the default back handling, then shows an interstitial.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        utilityAdClass.showInterstitial();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_payment_request);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Select Payment Request");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        myApplication = (MyApplication) getApplicationContext();

        // The same isGoogleFourteenth flag both configures the ad helper and decides below whether
        // the promo request is made.
        utilityAdClass = new UtilityAdClass(MainPaymentRequestActivity.this, myApplication.mindyQuizAdClass.isGoogle, myApplication.mindyQuizAdClass.isGoogleFourteenth);

        // Offline, only a toast is shown and no promo is requested, but the payout buttons are
        // still wired below.
        if (JsonUtils.isNetworkAvailable(MainPaymentRequestActivity.this)) {

            if (myApplication.mindyQuizAdClass.isGoogleFourteenth) {
                getSingleApp();
            }

        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        ivPayTM = (ImageView) findViewById(R.id.ivPayTM);
        ivPayPal = (ImageView) findViewById(R.id.ivPayPal);

        // Both payout images start their form screen first, then show an interstitial.
        ivPayTM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               startActivity(new Intent(MainPaymentRequestActivity.this, PaymentRequest.class));
                utilityAdClass.showInterstitial();
            }
        });

        ivPayPal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainPaymentRequestActivity.this, PaymentRequestPayPal.class));
                utilityAdClass.showInterstitial();
            }
        });

    }

    /**
     * The toolbar up arrow goes through onBackPressed, so it also closes the screen and shows an
     * interstitial.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
