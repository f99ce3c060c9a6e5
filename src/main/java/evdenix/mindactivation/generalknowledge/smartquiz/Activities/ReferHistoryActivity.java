/*
 * Shows a signed-in user's referral history: the profile kept in preferences fills a header, and a
 * Retrofit request sends the email, the UID and a code taken from the UID. The response fills a
 * shared list of JSON entries, and their earned coins are summed. That list feeds a one-column
 * RecyclerView whose adapter puts a StartApp native ad row at every fifth position, and once
 * entries arrive the activity asks for as many native ads as there are ad slots. onCreate,
 * swipe-to-refresh and the try-again button all make the same network check before calling
 * getReferHistory. Back and the toolbar up arrow show an interstitial and set the static
 * Glob.isBack flag, which onResume here clears before loading an interstitial.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.google.gson.JsonObject;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import evdenix.mindactivation.generalknowledge.smartquiz.R;
import evdenix.mindactivation.generalknowledge.smartquiz.SQLDatabase.DatabaseHandler;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.ApiInterface;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Config;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Glob;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.JsonUtils;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.MyApplication;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.PrefManager;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.UtilityAdClass;

public class ReferHistoryActivity extends AppCompatActivity {
    public MyApplication myApplication;

    // VAR
    public Retrofit retrofit;
    public ApiInterface apiInterface;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced; a new list object would leave the adapter showing the old one.
     */
    public ArrayList<JSONObject> paymentRequestArraylist = new ArrayList<>();
    public DatabaseHandler databaseHandler;


    public SwipeRefreshLayout swipe_refresh_category_item;
    public Button button_try_again;
    public CategoryItemAdapter categoryItemAdapter;
    public RecyclerView recycler_view_category_item;
    public PrefManager prefManager;
    public GridLayoutManager category_grid_layout;
    public TextView txtRank, txtTitle, tvName, tvNumber, tvEmail;
    public Typeface tf;
    public LinearLayout linear_layout_no_internet, linear_layout_no_data;
    public RelativeLayout relative_layout_load_more;
    /**
     * Email, Name, EmailUID and referCode are filled once in onCreate and reused as request
     * parameters on every getReferHistory call.
     */
    public String languageAlias = null, categoryalias = null, Url, Email, Name, referCode, EmailUID;
    public Integer item = 0;
    public ProgressDialog progressDialog;
    public UtilityAdClass utilityAdClass;
    public Toolbar toolbar;

    public Integer lines_beetween_ads = 9;
    /**
     * Created when the activity object is constructed, with the activity as its context;
     * getReferHistory loads ads into it and mNativeAdListener reads them back out.
     */
    public StartAppNativeAd mStartAppNativeAd = new StartAppNativeAd(this);
    public int totalItemCount;



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super, which starts finishing the activity; onResume clears this flag and
        // loads an interstitial whenever it finds the flag set.
        Glob.isBack = true;
        utilityAdClass.showInterstitial();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_history);
        // initView must run first, because it creates prefManager, the views and the adapter that
        // initAction and the lines below use.
        initView();
        initAction();

        // The profile fields are read and shown before the network check, so a later retry or
        // refresh sends them too. Without a network connection, only the error layout is shown.
        Email = prefManager.getString(Config.KEY_EMAIL, " ");
        Name = prefManager.getString(Config.KEY_NAME, " ");
        EmailUID = prefManager.getString(Config.KEY_EMAIL_UID, " ");

        // EmailUID needs at least six characters or substring throws; a UID starting "ab12cd"
        // gives the code "AB12CD".
        referCode = EmailUID.substring(0, 6).toUpperCase();
        tvEmail.setText("Email ID : " + Email);
        // Placeholder total until a successful response replaces it with the summed coins.
        tvNumber.setText("Total Referral Coin : 0");
        tvName.setText("Name : " + Name);
        if (JsonUtils.isNetworkAvailable(ReferHistoryActivity.this)) {

            Log.d("INTENT_CATEGORY", "Pref Value" + Email);
            getReferHistory();
        } else {
            linear_layout_no_internet.setVisibility(View.VISIBLE);
            linear_layout_no_data.setVisibility(View.GONE);
            recycler_view_category_item.setVisibility(View.GONE);
            relative_layout_load_more.setVisibility(View.GONE);

        }


    }


    private void initAction() {

        // Every path stops the spinner: here directly when offline, otherwise in getReferHistory's
        // callbacks.
        swipe_refresh_category_item.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (JsonUtils.isNetworkAvailable(ReferHistoryActivity.this)) {


                    getReferHistory();
                } else {

                    linear_layout_no_internet.setVisibility(View.VISIBLE);
                    linear_layout_no_data.setVisibility(View.GONE);
                    recycler_view_category_item.setVisibility(View.GONE);
                    relative_layout_load_more.setVisibility(View.GONE);



                    swipe_refresh_category_item.setRefreshing(false);

                }
            }
        });


        // Unlike the refresh path, this one never touches the spinner, and the error layout stays
        // visible until a successful response hides it.
        button_try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JsonUtils.isNetworkAvailable(ReferHistoryActivity.this)) {

                    getReferHistory();

                } else {
                    linear_layout_no_internet.setVisibility(View.VISIBLE);
                    linear_layout_no_data.setVisibility(View.GONE);
                    recycler_view_category_item.setVisibility(View.GONE);
                    relative_layout_load_more.setVisibility(View.GONE);

                }


            }
        });


    }

    private void initView() {


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just given the
        // layout's toolbar.
        getSupportActionBar().setTitle("Refer History");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        databaseHandler = new DatabaseHandler(ReferHistoryActivity.this);
        // The cast requires MyApplication to be the app's application class; its ad settings
        // supply the two flags passed to UtilityAdClass below.
        myApplication = (MyApplication) getApplicationContext();
        utilityAdClass = new UtilityAdClass(ReferHistoryActivity.this, myApplication.mindyQuizAdClass.isGoogle, myApplication.mindyQuizAdClass.isGoogleSeventeenth);
        prefManager = new PrefManager(getApplicationContext());
        // The font is loaded from assets each time the activity is created and is applied only to
        // the count and title headers.
        tf = Typeface.createFromAsset(this.getAssets(), "font/b23.otf");
        swipe_refresh_category_item = (SwipeRefreshLayout) findViewById(R.id.swipe_refreshl_home_fragment);
        recycler_view_category_item = (RecyclerView) findViewById(R.id.recycle_view_home_fragment);
        relative_layout_load_more = (RelativeLayout) findViewById(R.id.relative_layout_load_more);
        linear_layout_no_internet = (LinearLayout) findViewById(R.id.linear_layout_page_error);
        linear_layout_no_data = (LinearLayout) findViewById(R.id.linear_layout_no_data);
        button_try_again = (Button) findViewById(R.id.btn_try_again);
        txtRank = (TextView) findViewById(R.id.txtRank);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        tvName = (TextView) findViewById(R.id.tvName);
        tvNumber = (TextView) findViewById(R.id.tvNumber);
        tvEmail = (TextView) findViewById(R.id.tvEmail);

        txtTitle.setText("Refer Earned History");
        txtRank.setTypeface(tf);
        txtTitle.setTypeface(tf);


        // With one span and a vertical orientation, this grid behaves as a plain vertical list.
        category_grid_layout = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recycler_view_category_item.setLayoutManager(category_grid_layout);
        categoryItemAdapter = new CategoryItemAdapter(this, paymentRequestArraylist);
        recycler_view_category_item.setAdapter(categoryItemAdapter);


    }


    public void getReferHistory() {
        // A new Retrofit instance and service are built for each request from Glob.BASE_URL, with
        // Gson turning the body into a JsonObject.
        retrofit = new Retrofit.Builder()
                .baseUrl(Glob.BASE_URL)

                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.getReferHistory(Email, EmailUID, referCode);

        // enqueue runs the request off the main thread, and Retrofit on Android delivers
        // onResponse and onFailure on the main thread, so the callbacks can change views directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {

                    // The Gson tree is turned into text and parsed again with org.json. A missing
                    // body gives the text "null", which makes the JSONObject constructor throw and
                    // ends in the retry toast below.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));

                    // Only "1" loads entries. A "0" in the "value" field shows the server's
                    // message, and any other value leaves the list and views unchanged. Missing
                    // keys throw JSONException, which is caught below.
                    if (jsonObject.getString(Config.KEY_RESPONSE_VALUE).equals("1")) {

                        JSONArray jsonArray = jsonObject.getJSONArray(Config.KEY_USER_ARRAY);

                        // The list is cleared before it is refilled, so a refresh replaces the
                        // entries instead of appending to them.
                        paymentRequestArraylist.clear();
                        int length = jsonArray.length();
                        // The header shows how many referral entries came back.
                        txtRank.setText(length + "");
                        int totalCoins = 0;
                        for (int i = 0; i < length; i++) {
                            {
                                JSONObject referEntry = jsonArray.optJSONObject(i);
                                paymentRequestArraylist.add(referEntry);
                                // Each entry's ReferenceUsed must be an integer in text form;
                                // entries worth 10, 5 and 20 make the total line read 35.
                                totalCoins += Integer.parseInt(jsonArray.optJSONObject(i).optString("ReferenceUsed"));

                            }

                        }
                        tvNumber.setText("Total Earned Coin : " + totalCoins);
                        // The adapter is notified only after the loop, so it sees the whole new
                        // list at once. With 6 entries it reports 6 + 9 / 4 = 8 rows, so the ad
                        // request that follows asks for 2 ads.
                        categoryItemAdapter.notifyDataSetChanged();
                        recycler_view_category_item.setVisibility(View.VISIBLE);
                        // Hides the offline layout that an earlier try-again may have left
                        // visible.
                        linear_layout_no_internet.setVisibility(View.GONE);

                        // One ad per ad slot: the adapter's rows less the entries.
                        mStartAppNativeAd.loadAd(new NativeAdPreferences()
                                        .setAdsNumber(categoryItemAdapter.getItemCount() - paymentRequestArraylist.size())
                                        .setAutoBitmapDownload(true)
                                        .setPrimaryImageSize(4),
                                mNativeAdListener);
                    } else if (jsonObject.getString("value").equals("0")) {
                        Toast.makeText(ReferHistoryActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("userJson", "e.getMessage():- " + e.getMessage());
                    // JSON errors reach the user only as this generic toast; the detail goes to
                    // the log.
                    Config.showtoast(ReferHistoryActivity.this, "Please try after some time...");
                }
                // Runs after every response, parsed or not, so the spinner stops on success, on
                // server errors and on JSON errors alike.
                swipe_refresh_category_item.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network and conversion failures are only logged; the list and the visible
                // layouts keep their previous state.
                Log.d("userJson API CAll", "e.getMessage():- " + t.getMessage());
                swipe_refresh_category_item.setRefreshing(false);
            }
        });
    }


    /**
     * Passed to each native ad load. It runs once the ads arrive, which can be after the list is
     * drawn, and until then ad slots find no ad to bind.
     */
    public AdEventListener mNativeAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            // Replacing the ad list changes the ad rows, so the whole list is redrawn.
            categoryItemAdapter.setItems(mStartAppNativeAd.getNativeAds());
        }

        // On failure mAdItems keeps its previous contents, so the ad slots bind whatever ads were
        // loaded before, if any.
        @Override
        public void onFailedToReceiveAd(Ad ad) {
            // something went wrong
        }
    };

    /**
     * Interleaves two lists by position: position p is an ad slot when p % 5 is 0 and then shows
     * mAdItems[p / 5]; every other position shows an entry from the shared list.
     */
    public class CategoryItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Activity activity;
        public ArrayList<JSONObject> category_item_array_list;
        public static final int POST_TYPE = 0;
        public static final int AD_TYPE = 1;
        /**
         * One ad opens each block of five positions, so four entries sit between consecutive ads.
         */
        public static final int AD_DISPLAY_FREQUENCY = 5;

        public CategoryItemAdapter(Activity activity, ArrayList<JSONObject> category_item_array_list) {
            this.activity = activity;
            this.category_item_array_list = category_item_array_list;
        }

        /**
         * Replaced as a whole by setItems. It starts empty, so ad slots bind nothing until ads
         * load.
         */
        public ArrayList<NativeAdDetails> mAdItems = new ArrayList<>();


        @Override
        public int getItemViewType(int position) {

            // Position 0 is always an ad, then 5, 10 and so on; positions 1 to 4 and 6 to 9 are
            // entries.
            return position % AD_DISPLAY_FREQUENCY == 0 ? AD_TYPE : POST_TYPE;
        }

        @Override
        public int getItemCount() {

            // Every block of AD_DISPLAY_FREQUENCY positions holds one ad and four entries, so the
            // count is the entry count plus ceil(entries / 4), whether or not ads have arrived.
            return category_item_array_list.size() + (category_item_array_list.size() + AD_DISPLAY_FREQUENCY - 2) / (AD_DISPLAY_FREQUENCY - 1);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // The row layout follows the viewType from getItemViewType, and each branch's holder
            // type matches the cast made in onBindViewHolder.
            if (viewType == AD_TYPE) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_ad_row, parent, false);
                return new NativeAdHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_query_data, parent, false);

                return new MyViewHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Branches on the holder's own view type, which RecyclerView takes from
            // getItemViewType for this position, so each cast below matches the holder
            // onCreateViewHolder returned.
            if (holder.getItemViewType() == AD_TYPE) {
                NativeAdHolder adHolder = (NativeAdHolder) holder;

                try {
                    // Slot 0 uses ad 0, slot 5 uses ad 1 and slot 10 uses ad 2. When fewer ads
                    // have arrived than there are slots, get throws and the row gets no ad data in
                    // this pass.
                    adHolder.bindView(mAdItems.get(position / AD_DISPLAY_FREQUENCY));
                } catch (IndexOutOfBoundsException e) {
                }

            } else {
                MyViewHolder myViewHolder = (MyViewHolder) holder;
                // Maps a list position to its data index by removing the ad slots at or before it.
                // Position 1 gives 0, position 4 gives 3, position 6 gives 6 - 1 - 1 = 4.
                JSONObject jsonObject = category_item_array_list.get(position - position / AD_DISPLAY_FREQUENCY - 1);
                // optString gives an empty string for a missing field, so a missing name or coin
                // value shows as the label alone.
                myViewHolder.txtSub.setText("Name : " + jsonObject.optString("Name"));
                myViewHolder.txtMessage.setText("Earned Coin : " + jsonObject.optString("ReferenceUsed"));
                String inputPattern = "yyyy-MM-dd HH:mm:ss";
                String outputPattern = "dd MMM yyyy   hh:mm aa";
                // A missing or unparsable date shows as an empty string through changeDateFormat.
                myViewHolder.txtDate.setText(changeDateFormat(inputPattern, outputPattern, jsonObject.optString("CreatedDateTime")));

            }


        }

        /**
         * Takes the ad list by reference, and the full refresh rebinds every ad slot with it.
         */
        public void setItems(ArrayList<NativeAdDetails> adItems) {
            mAdItems = adItems;
            notifyDataSetChanged();
        }


        /**
         * Returns an empty string for empty input or text that fails to parse with inputPattern.
         * The input is 24-hour HH and the output 12-hour hh, both in the device locale.
         */
        private String changeDateFormat(String inputPattern, String outputPattern, String inputDate) {
            // Also the value returned when parsing throws, since date then stays null.
            String result = "";
            if (inputDate.equalsIgnoreCase(""))
                return "";
            // New formatters are made on each call; Locale.getDefault makes month names and the
            // AM/PM marker follow the device language.
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.getDefault());
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.getDefault());
            Date date = null;

            try {
                date = inputFormat.parse(inputDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                result = outputFormat.format(date);
            }
            return result;
        }

        /**
         * Holds the media, title, body, social-context, sponsored-label, call-to-action, icon and
         * ad-choices views looked up in its row.
         */
        public class AdHolder extends RecyclerView.ViewHolder {
            public MediaView mvAdMedia;
            public Button btnAdCallToAction;
            public TextView tvAdBody;
            public TextView tvAdSocialContext;
            public TextView tvAdSponsoredLabel;
            public TextView tvAdTitle;
            public LinearLayout adChoicesContainer;
            public AdIconView ivAdIcon;

            public AdHolder(View itemView) {
                super(itemView);

                mvAdMedia = itemView.findViewById(R.id.native_ad_media);
                tvAdTitle = itemView.findViewById(R.id.native_ad_title);
                tvAdBody = itemView.findViewById(R.id.native_ad_body);
                tvAdSocialContext = itemView.findViewById(R.id.native_ad_social_context);
                tvAdSponsoredLabel = itemView.findViewById(R.id.native_ad_sponsored_label);
                btnAdCallToAction = itemView.findViewById(R.id.native_ad_call_to_action);
                ivAdIcon = itemView.findViewById(R.id.native_ad_icon);
                adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);


            }
        }

        /**
         * Entry row holder; onBindViewHolder fills its three text views, and the card view is only
         * looked up.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txtSub, txtMessage, txtDate;
            public CardView card_view_launguagevideo;

            public MyViewHolder(View view) {
                super(view);
                txtSub = view.findViewById(R.id.txtSub);
                txtMessage = view.findViewById(R.id.txtMessage);
                txtDate = view.findViewById(R.id.txtDate);
                card_view_launguagevideo = view.findViewById(R.id.card_view_launguagevideo);

            }
        }


    }

    /**
     * Static, so it keeps no reference to the activity; the enclosing class can still reach its
     * private constructor and bindView, which the adapter calls.
     */
    public static class NativeAdHolder extends RecyclerView.ViewHolder {

        public TextView mTitle;
        public TextView mDescription;
        public TextView mImageUrl;
        public ImageView mIcon;
        public LinearLayout mContainer;

        private NativeAdHolder(View itemView) {
            super(itemView);
            mContainer = itemView.findViewById(R.id.container);
            mIcon = itemView.findViewById(R.id.ivIcon);
            mTitle = itemView.findViewById(R.id.tvTitle);
            mDescription = itemView.findViewById(R.id.tvDescription);
            mImageUrl = itemView.findViewById(R.id.tvImageUrl);

        }

        private void bindView(@NonNull NativeAdDetails item) {
            // Populate the item's data views with the data from object item
            mIcon.setImageBitmap(item.getImageBitmap());
            mTitle.setText(item.getTitle());
            mDescription.setText(item.getDescription());
            mImageUrl.setText(item.getImageUrl());

            // Hands the row container to the ad object so it can track and handle interaction with
            // the whole row.
            item.registerViewForInteraction(mContainer);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs on first start, and the flag check limits the load to times when a
        // back press has set the flag.
        if (Glob.isBack) {
            Glob.isBack = false;
            if (utilityAdClass != null) {
                if (JsonUtils.isNetworkAvailable(ReferHistoryActivity.this))
                    utilityAdClass.loadInterstitial(getResources().getString(R.string.gInterstitial),
                            getResources().getString(R.string.gInterstitial));
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow takes the same path as back, interstitial included.
        onBackPressed();
        return super.onSupportNavigateUp();
    }


}
