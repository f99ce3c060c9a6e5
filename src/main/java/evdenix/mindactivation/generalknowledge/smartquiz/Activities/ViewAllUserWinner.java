/*
 * Shows a ranked list of users returned by the server, with native ad rows mixed into it. onCreate
 * builds the views, wires swipe refresh and the retry button, and reads the stored email and email
 * UID. When a network is available it calls get100UserHistory, which both listeners call again.
 * The Retrofit callback refills the shared paymentRequestArraylist in place, works out the
 * signed-in user's rank and tells ItemAdapter to redraw. ItemAdapter turns every fifth position
 * into an ad pulled from mNativeAdsManager and maps the other positions to user rows by index
 * arithmetic.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdsManager;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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
import evdenix.mindactivation.generalknowledge.smartquiz.RequestHandler;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.ApiInterface;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Config;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Glob;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.JsonUtils;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.MyApplication;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.PrefManager;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.UserDataModel;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.UtilityAdClass;

/**
 * Implements NativeAdsManager.Listener so onAdsLoaded can redraw the list once ads arrive; ad rows
 * bound before that get a null ad and are left without ad content.
 */
public class ViewAllUserWinner extends AppCompatActivity implements NativeAdsManager.Listener {

    /**
     * The same list object is held by categoryItemAdapter, so fetches must clear and add to this
     * list and then notify; assigning a new list here would leave the adapter showing the old one.
     */
    public ArrayList<UserDataModel> paymentRequestArraylist = new ArrayList<>();
    public TextView txtRank, txtTitle;
    public RelativeLayout relative_layout_load_more;

    public UtilityAdClass utilityAdClass;
    public MyApplication myApplication;

    public Toolbar toolbar;
    public String Email, EmailUID;
    public String Url;
    public PrefManager prefManager;
    public SwipeRefreshLayout swipe_refresh_category_item;
    public RecyclerView recycler_view_category_item;
    public Button button_try_again;
    public ItemAdapter categoryItemAdapter;
    public int totalItemCount;
    public LinearLayout linear_layout_no_internet, linear_layout_no_data;
    public GridLayoutManager category_grid_layout;
    public String languageAlias = null;
    public String categoryalias = null;
    public Integer item = 0; // element which is visible to user.
    public Integer lines_beetween_ads = 6; // add after these number of lines in the List

    //    Native Ad
    public NativeAdsManager mNativeAdsManager;

    public Typeface tf;
    /**
     * 1-based place of the signed-in user in the last successful response, reset to 0 before each
     * parse and shown as is in txtRank, so 0 means the user was not found.
     */
    public int userRank = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);

        // initView must run first: it finds the views that initAction attaches listeners to and
        // creates prefManager, which the pref reads below need.
        initView();
        initAction();
        // Prefs are read before the network check, so a later retry or refresh has them too. A
        // missing pref yields a single space, not null.
        // get prefs value
        Email = prefManager.getString(Config.KEY_EMAIL, " ");
        EmailUID = prefManager.getString(Config.KEY_EMAIL_UID, " ");
        // Without a network the error layout replaces the list and no request is made; the retry
        // button and swipe refresh repeat this same check.
        if (JsonUtils.isNetworkAvailable(ViewAllUserWinner.this)) {
            Log.d("INTENT_CATEGORY", "Pref Value" + Email);
            get100UserHistory();
        } else {
            linear_layout_no_internet.setVisibility(View.VISIBLE);
            linear_layout_no_data.setVisibility(View.GONE);
            recycler_view_category_item.setVisibility(View.GONE);
            relative_layout_load_more.setVisibility(View.GONE);
        }
    }

    private void initAction() {
        // Swipe refresh starts a new fetch; the Retrofit callback stops the spinner, except
        // offline, where no callback will come and the spinner is stopped here at once.
        swipe_refresh_category_item.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (JsonUtils.isNetworkAvailable(ViewAllUserWinner.this)) {
                    get100UserHistory();
                } else {
                    linear_layout_no_internet.setVisibility(View.VISIBLE);
                    linear_layout_no_data.setVisibility(View.GONE);
                    recycler_view_category_item.setVisibility(View.GONE);
                    relative_layout_load_more.setVisibility(View.GONE);
                    swipe_refresh_category_item.setRefreshing(false);
                }
            }
        });

        // After a successful retry, onResponse hides the error layout again and shows the list.
        button_try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JsonUtils.isNetworkAvailable(ViewAllUserWinner.this)) {
                    get100UserHistory();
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

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Top 100 Winners");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The cast requires the app's Application class to be MyApplication; its ad class supplies
        // the two flags passed to UtilityAdClass.
        myApplication = (MyApplication) getApplicationContext();
        utilityAdClass = new UtilityAdClass(ViewAllUserWinner.this, myApplication.mindyQuizAdClass.isGoogle,
                myApplication.mindyQuizAdClass.isGoogleSixth);


        // Only a toast; the error layout for this case is set up later in onCreate.
        if (!JsonUtils.isNetworkAvailable(ViewAllUserWinner.this)) {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        prefManager = new PrefManager(getApplicationContext());

        // Native Ad1
        mNativeAdsManager = new NativeAdsManager(ViewAllUserWinner.this, getResources().getString(R.string.gNative), 5);
        // Requests up to 5 native ads; the adapter takes them one at a time with nextNativeAd, and
        // onAdsLoaded redraws the list once they are ready.
        mNativeAdsManager.loadAds();
        mNativeAdsManager.setListener(this);

        // Loaded once and reused for txtRank, txtTitle and every user row the adapter binds.
        tf = Typeface.createFromAsset(getAssets(), "font/b23.otf");

        swipe_refresh_category_item = findViewById(R.id.swipe_refreshl_home_fragment);
        recycler_view_category_item = findViewById(R.id.recycle_view_home_fragment);
        relative_layout_load_more = findViewById(R.id.relative_layout_load_more);

        linear_layout_no_internet = findViewById(R.id.linear_layout_page_error);
        linear_layout_no_data = findViewById(R.id.linear_layout_no_data);
        button_try_again = findViewById(R.id.btn_try_again);


        txtRank = findViewById(R.id.txtRank);
        txtTitle = findViewById(R.id.txtTitle);

        txtTitle.setText("Top 100 Winners");

        txtRank.setTypeface(tf);
        txtTitle.setTypeface(tf);


        // A grid with one column and vertical orientation, which lays the rows out as a single
        // list.
        category_grid_layout = new GridLayoutManager(ViewAllUserWinner.this, 1, GridLayoutManager.VERTICAL, false);
        recycler_view_category_item.setLayoutManager(category_grid_layout);
        // The adapter starts on the still-empty list, for which getItemCount returns 0, so nothing
        // is drawn until a fetch succeeds.
        categoryItemAdapter = new ItemAdapter(ViewAllUserWinner.this, paymentRequestArraylist);
        recycler_view_category_item.setAdapter(categoryItemAdapter);
    }

    /**
     * Posts the email to Config.VIEW_PAYMENT_REQUEST on an AsyncTask and fills
     * paymentRequestArraylist with full payment records, adding a placeholder with view type 4
     * before every sixth record. onCreate and both listeners call get100UserHistory instead; this
     * path reads more fields per record and computes no rank.
     */
    private void userLogin(final String username) {
        class UserLogin extends AsyncTask<Void, Void, String> {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            /**
             * Runs on a worker thread because Android refuses network calls on the main thread;
             * the raw response text is passed to onPostExecute on the main thread.
             */
            @Override
            public String doInBackground(Void... voids) {
                //creating request handler object
                RequestHandler requestHandler = new RequestHandler();

                //creating request parameters
                HashMap<String, String> params = new HashMap<>();
                params.put(Config.KEY_EMAIL, username);

                //returing the response
                return requestHandler.sendPostRequest(Config.VIEW_PAYMENT_REQUEST, params);
            }

            @Override
            public void onPostExecute(String userJson) {
                super.onPostExecute(userJson);

                // Stopped before parsing, so the spinner also stops when parsing throws.
                swipe_refresh_category_item.setRefreshing(false);
                try {
                    //converting response to json object
                    JSONObject jObj = new JSONObject(userJson);

                    if (jObj.getString(Config.KEY_RESPONSE_VALUE).equals("1")) {

                        JSONArray userJsonArray = jObj.getJSONArray(Config.KEY_USER_ARRAY);
                        // Cleared only after a success value, so an error response keeps the old
                        // rows on screen.
                        paymentRequestArraylist.clear();

                        for (int i = 0; i < userJsonArray.length(); i++) {
                            JSONObject obj = userJsonArray.getJSONObject(i);

                            UserDataModel userDataModel = new UserDataModel();
                            userDataModel.setPayment_id(obj.getInt(Config.KEY_PAYMENT_ID));
                            userDataModel.setName(obj.getString(Config.KEY_NAME));
                            userDataModel.setEmail(obj.getString(Config.KEY_EMAIL));
                            userDataModel.setPaytm_number(obj.getString(Config.KEY_PAYTM_NUMBER));
                            userDataModel.setPayment_approved(obj.getInt(Config.KEY_PAYENT_APPROVED));
                            userDataModel.setRequest_Date(obj.getString(Config.KEY_REQUEST_DATE));
                            userDataModel.setApproved_Date(obj.getString(Config.KEY_APPROVED_DATE));
                            userDataModel.setTEZ(obj.optInt("TEZ"));
                            userDataModel.setPayAmt(obj.optInt("payAmt"));

                            // item is a field and is not reset per call, so the count carries over
                            // between responses: if the first response had 8 records, item ends at
                            // 2, and in the next one records 1 to 4 take it to 6, so the
                            // placeholder goes in before the fourth record.
                            item = item + 1; // get visible element seen by user
                            // add ad item on particular position
                            if (item.equals(lines_beetween_ads)) {
                                item = 0;
                                Log.d("ArrayList", " Inner Item :- " + String.valueOf(item));
                                // ItemAdapter picks row types from position alone and never reads
                                // this view type.
                                paymentRequestArraylist.add(new UserDataModel().setViewType(4));  // add ad
                            }
                            Log.d("userJson", "KEY_PAYMENT_ID:- " + obj.getInt(Config.KEY_PAYMENT_ID));
                            Log.d("userJson", "KEY_NAME:- " + obj.getString(Config.KEY_NAME));
                            Log.d("userJson", "KEY_EMAIL:- " + obj.getString(Config.KEY_EMAIL));
                            Log.d("userJson", "KEY_PAYTM_NUMBER:- " + obj.getString(Config.KEY_PAYTM_NUMBER));
                            Log.d("userJson", "KEY_PAYENT_APPROVED:- " + obj.getString(Config.KEY_PAYENT_APPROVED));
                            paymentRequestArraylist.add(userDataModel);
                        }
                        categoryItemAdapter.notifyDataSetChanged();
                    } else if (jObj.getString("value").equals("0")) {
                        //     Post error in UI
                        Toast.makeText(ViewAllUserWinner.this, jObj.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ViewAllUserWinner.this, "Check Exception :- " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.d("userJson", "e.getMessage():- " + e.getMessage());
                }
            }
        }

        //executing the async task
        UserLogin ul = new UserLogin();
        ul.execute();
    }

    /**
     * Built anew on each get100UserHistory call rather than kept from the first one.
     */
    public Retrofit retrofit;
    public ApiInterface apiInterface;

    /**
     * Fetches the ranked list with the stored email and email UID through
     * ApiInterface.getAllUserPaymentHistory, asynchronously via enqueue. Retrofit on Android
     * delivers both callbacks on the main thread, which lets them change views directly.
     */
    public void get100UserHistory() {
        retrofit = new Retrofit.Builder()
                .baseUrl(Glob.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
        // Uses the values read in onCreate, which fall back to a single space when the prefs are
        // missing, so the request is still sent.
        Call<JsonObject> call = apiInterface.getAllUserPaymentHistory(Email, EmailUID);

        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // Only logs and stops the spinner; the list, rank and error layouts keep what they
                // showed before, and the user gets no message.
                Log.d("userJson API CAll", "e.getMessage():- " + t.getMessage());
                swipe_refresh_category_item.setRefreshing(false);
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    //converting response to json object
                    JSONObject jObj = new JSONObject(String.valueOf(response.body()));

                    // Only a value of 1 replaces the list; any other value leaves the old rows and
                    // rank in place.
                    if (jObj.getString(Config.KEY_RESPONSE_VALUE).equals("1")) {

                        JSONArray userJsonArray = jObj.getJSONArray(Config.KEY_USER_ARRAY);
                        paymentRequestArraylist.clear();
                        // Reset so a rank from an earlier response isn't kept when the user is
                        // absent from this one.
                        userRank = 0;

                        for (int i = 0; i < userJsonArray.length(); i++) {
                            JSONObject obj = userJsonArray.getJSONObject(i);

                            UserDataModel userDataModel = new UserDataModel();
                            // A missing name or email throws and ends the loop with only the rows
                            // added so far in the cleared list and no notify call; missing payAmt
                            // or debitBalance read as 0 through optInt.
                            userDataModel.setName(obj.getString(Config.KEY_NAME));
                            userDataModel.setEmail(obj.getString(Config.KEY_EMAIL));
                            userDataModel.setPayAmt(obj.optInt("payAmt"));
                            userDataModel.setDebit_balance(obj.optInt("debitBalance"));


                            // The rank is the user's 1-based place in server order, matched on
                            // email ignoring case. If no row matches, userRank stays 0.
                            if (Email.equalsIgnoreCase(userDataModel.getEmail())) {
                                // Later matches overwrite earlier ones, so with duplicate emails
                                // the lowest-placed row sets the rank; a match at i = 2 gives rank
                                // 3.
                                userRank = i + 1;
                            }


                            paymentRequestArraylist.add(userDataModel);
                        }
                        // Adding the int to an empty string passes text; setText with a bare int
                        // would treat it as a string resource id.
                        txtRank.setText("" + userRank);
                        categoryItemAdapter.notifyDataSetChanged();
                        // These undo the offline layout that onCreate or a listener may have
                        // shown.
                        recycler_view_category_item.setVisibility(View.VISIBLE);
                        linear_layout_no_internet.setVisibility(View.GONE);
                    } else if (jObj.getString("value").equals("0")) {
                        //     Post error in UI
                        Toast.makeText(ViewAllUserWinner.this, jObj.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    Log.d("userJson", "e.getMessage():- " + e.getMessage());
                    // Shows a fixed message, unlike userLogin, which shows the parser's own
                    // message.
                    Config.showtoast(ViewAllUserWinner.this, "Please try after some time...");
                }
                // Runs after both the success path and the catch, so the spinner stops whenever a
                // response arrives.
                swipe_refresh_category_item.setRefreshing(false);
            }
        });
    }


    @Override
    public void onAdsLoaded() {
        // Redraws every row so ad slots bound while no ad was ready, holding null in mAdItems, are
        // bound again and take an ad.
        categoryItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAdError(AdError adError) {

    }

    /**
     * Lays rows out in blocks of AD_DISPLAY_FREQUENCY positions: the first position of each block
     * is an ad and the next four are users in list order. Ads are pulled lazily from the outer
     * mNativeAdsManager and cached in mAdItems, one per block. getItemViewType returns POST_TYPE
     * or AD_TYPE, and onCreateViewHolder inflates the matching layout.
     */
    public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Activity activity;
        public List<UserDataModel> category_item_array_list;
        public static final int POST_TYPE = 0;
        public static final int AD_TYPE = 1;
        /**
         * Block length: one ad position followed by AD_DISPLAY_FREQUENCY - 1 user rows.
         * getItemCount, getItemViewType and the index math in onBindViewHolder all depend on it.
         */
        public static final int AD_DISPLAY_FREQUENCY = 5;
        /**
         * Slot k is read for the ad row at position k * AD_DISPLAY_FREQUENCY; entries are null
         * when nextNativeAd had no ad to give.
         */
        public List<NativeAd> mAdItems = new ArrayList<>();

        public ItemAdapter(Activity activity, List<UserDataModel> category_item_array_list) {
            this.activity = activity;
            this.category_item_array_list = category_item_array_list;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == AD_TYPE) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.native_ad_unit, parent, false);
                return new AdHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_user, parent, false);
                return new MyViewHolder(view);
            }

        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == AD_TYPE) {

                NativeAd mNativeAd;
                final int numAdItems = mAdItems.size();
                // When ad rows are bound in order this is 1 for a new block and 0 or less for a
                // cached one; position 10 with two cached ads gives 10 / 5 - 2 + 1 = 1 and appends
                // a third. At most one ad is appended per call, whatever the value.
                final int adItemsNeeded = (position / (AD_DISPLAY_FREQUENCY)) - numAdItems + 1;
                if (adItemsNeeded > 0) {
                    // The result is stored even when null, so the slot is taken; a later bind of
                    // the same position reuses it, or fetches again if it is still null.
                    mNativeAd = mNativeAdsManager.nextNativeAd();
                    mAdItems.add(mNativeAd);
                } else {
                    // Slot 1 for position 5, slot 2 for position 10, and so on.
                    mNativeAd = mAdItems.get(position / AD_DISPLAY_FREQUENCY);
                    // A slot bound before the ads loaded holds null and takes an ad now.
                    if (mNativeAd == null) {
                        mNativeAd = mNativeAdsManager.nextNativeAd();
                        mAdItems.set(position / AD_DISPLAY_FREQUENCY, mNativeAd);
                    }
                }
                final AdHolder adHolder = (AdHolder) holder;
                // Cleared on every bind because a recycled holder still holds the AdChoicesView of
                // the ad it showed before.
                adHolder.adChoicesContainer.removeAllViews();

                // With no ad, the texts and button keep whatever the layout or an earlier bind put
                // there.
                if (mNativeAd != null) {


                    // Set the Text.
                    adHolder.tvAdTitle.setText(mNativeAd.getAdvertiserName());
                    adHolder.tvAdBody.setText(mNativeAd.getAdBodyText());
                    adHolder.tvAdSocialContext.setText(mNativeAd.getAdSocialContext());
                    adHolder.tvAdSponsoredLabel.setText(mNativeAd.getSponsoredTranslation());
                    adHolder.btnAdCallToAction.setText(mNativeAd.getAdCallToAction());
                    // INVISIBLE keeps the button's space in the row, unlike GONE.
                    adHolder.btnAdCallToAction.setVisibility(mNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

                    // Create an AdChoicesView.
                    AdChoicesView adChoicesView = new AdChoicesView(ViewAllUserWinner.this, mNativeAd, true);
                    adHolder.adChoicesContainer.addView(adChoicesView, 0);

                    // Register the icon, media and CTA button to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(adHolder.ivAdIcon);
                    clickableViews.add(adHolder.mvAdMedia);
                    clickableViews.add(adHolder.btnAdCallToAction);

                    // Ties the row to this ad so taps on the icon, media or button are handled by
                    // the ad SDK.
                    mNativeAd.registerViewForInteraction(
                            adHolder.itemView, adHolder.mvAdMedia, adHolder.ivAdIcon, clickableViews);

                    // A new listener is attached on every bind of this ad; its onAdLoaded redraws
                    // the whole list.
                    mNativeAd.setAdListener(new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Native ad failed to load
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Native ad is loaded and ready to be displayed
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Native ad clicked
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Native ad impression
                        }
                    });

                }


            } else {

                // Offset for the ad at position 0 of the first block.
                int insert_position_recycler_item = 1;
                final MyViewHolder insert_holder = (MyViewHolder) holder;
                // Removes one ad per earlier block plus the leading ad: position 1 gives 1 - 0 - 1
                // = 0, position 4 gives 3, position 6 gives 6 - 1 - 1 = 4 and position 9 gives 7;
                // positions 0 and 5 are ads and never reach here.
                int index = position - position / AD_DISPLAY_FREQUENCY - insert_position_recycler_item;
                final UserDataModel category_item = category_item_array_list.get(index);
                insert_holder.txtName.setTypeface(tf);
                insert_holder.txtNumber.setTypeface(tf);
                insert_holder.txtDebit.setTypeface(tf);
                // index + 1 is added as ints before the string join, since + is evaluated left to
                // right, so it shows the 1-based place, counted the same way as userRank.
                insert_holder.txtName.setText(index + 1 + " : " + category_item.getName());

                insert_holder.txtNumber.setText("Earned Reward : " + category_item.getPayAmt());


                insert_holder.txtDebit.setText("Debited Points : " + category_item.getDebit_balance());
            }
        }

        /**
         * Worked count: 5 users give 5 + 8 / 4 = 7 positions, ads at 0 and 5 and users at 1 to 4
         * and 6; 0 users give 3 / 4 = 0, so an empty list shows no ad either.
         */
        @Override
        public int getItemCount() {
            // Every block of AD_DISPLAY_FREQUENCY positions holds one ad and four user rows, so the
            // count is the user count plus ceil(users / 4), whether or not ads are bound.
            return category_item_array_list.size() + (category_item_array_list.size() + AD_DISPLAY_FREQUENCY - 2) / (AD_DISPLAY_FREQUENCY - 1);
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is always an ad, so the list starts with an ad slot even while no ads are
            // loaded.
            if (position % AD_DISPLAY_FREQUENCY == 0) {
                return AD_TYPE;
            }
            return POST_TYPE;
        }

        /**
         * Finds the native ad layout's views once per inflated row, so binds reuse the references.
         */
        public class AdHolder extends RecyclerView.ViewHolder {
            public TextView tvAdTitle;
            public TextView tvAdBody;
            public TextView tvAdSocialContext;
            public TextView tvAdSponsoredLabel;
            public Button btnAdCallToAction;
            public MediaView mvAdMedia;
            public AdIconView ivAdIcon;
            public LinearLayout adChoicesContainer;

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
         * Holds the name, reward and debit views of one user row for reuse across binds.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txtName, txtNumber, txtDebit;

            public MyViewHolder(View view) {
                super(view);
                txtName = view.findViewById(R.id.txtName);
                txtNumber = view.findViewById(R.id.txtNumber);
                txtDebit = view.findViewById(R.id.txtDebit);
            }
        }

        // Shows a dialog with the payment details of the given user.
        public void payDetails(final UserDataModel user) {
            // The phone number, dates, pay type and approval flag shown here are set by
            // userLogin's parse; get100UserHistory sets only name, email, payAmt and debit
            // balance.
            final Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.pay_details);

            Button btnOK = dialog.findViewById(R.id.btnOK);
            ImageView imgApprovalIcon = dialog.findViewById(R.id.imgApprovalIcon);
            TextView txtName = dialog.findViewById(R.id.txtName);
            TextView txtNumber = dialog.findViewById(R.id.txtNumber);
            TextView txtAmt = dialog.findViewById(R.id.txtAmt);
            TextView txtRequestDate = dialog.findViewById(R.id.txtRequestDate);
            TextView txtApprovedDate = dialog.findViewById(R.id.txtApprovedDate);
            TextView txtStatus = dialog.findViewById(R.id.txtStatus);
            TextView txtPayType = dialog.findViewById(R.id.txtPayType);
            TextView txtDebitBalance = dialog.findViewById(R.id.txtDebitBalance);
            TextView txtClosingBalance = dialog.findViewById(R.id.txtClosingBalance);

            txtName.setText(user.getName());
            txtNumber.setText(user.getPaytm_number());
            txtAmt.setText("Rewarded Amount : " + user.getPayAmt());
            txtDebitBalance.setText("Debited Balance: " + user.getDebit_balance());
            txtClosingBalance.setText("Closing Balance: " + user.getClosing_balance());
            txtRequestDate.setText("Request Date: " + changeDateFormat("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy", user.getRequest_Date()));


            // An all-zero timestamp is shown as dashes instead of being passed to the date parser.
            if (user.getApproved_Date().equalsIgnoreCase("0000-00-00 00:00:00")) {
                txtApprovedDate.setText("Receive Date: ---");

            } else {
                txtApprovedDate.setText("Receive Date: " + changeDateFormat("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy", user.getApproved_Date()));
            }


            // Any nonzero TEZ value counts as Google Pay.
            if (user.getTEZ() == 0) {
                txtPayType.setText("By PayTM");
            } else {
                txtPayType.setText("By Google Pay(TEZ)");
            }


            // Any nonzero approval value counts as received, with the green icon and colour.
            if (user.getPayment_approved() == 0) {
                Glide.with(activity).load(R.drawable.ic_panding60).into(imgApprovalIcon);
                txtStatus.setText("Pending");
                txtStatus.setTextColor(ContextCompat.getColor(activity, R.color.red));
            } else {
                Glide.with(activity).load(R.drawable.ic_receive60).into(imgApprovalIcon);
                txtStatus.setText("Received");
                txtStatus.setTextColor(ContextCompat.getColor(activity, R.color.green));
            }

            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            //show dialog
            dialog.show();
        }

        /**
         * Re-formats a date string from currentFormat to requiredFormat, both with the default
         * locale, so month names follow the device language. An empty input, or one that fails to
         * parse, yields an empty string instead of an exception.
         */
        private String changeDateFormat(String currentFormat, String requiredFormat, String dateString) {
            String result = "";
            if (dateString.equalsIgnoreCase("")) {
                return result;
            }

            SimpleDateFormat formatterOld = new SimpleDateFormat(currentFormat, Locale.getDefault());
            SimpleDateFormat formatterNew = new SimpleDateFormat(requiredFormat, Locale.getDefault());
            Date date = null;
            try {
                date = formatterOld.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // date stays null when parse threw, so the result stays empty.
            if (date != null) {
                result = formatterNew.format(date);
            }
            return result;
        }
    }

    /**
     * Defers to the default, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();

        return super.onSupportNavigateUp();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
