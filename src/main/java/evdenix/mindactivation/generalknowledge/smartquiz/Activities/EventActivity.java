/*
 * Shows a monthly event leaderboard. The screen fetches a ranked list of users from a web service,
 * keeps it in one shared list that a RecyclerView adapter reads, and shows the current user's
 * place in that list. onCreate builds the views and listeners, reads the stored email and UID,
 * then calls getMonthlyEvent, which refills the list and notifies the adapter. Swipe-to-refresh
 * and the retry button repeat that call. The adapter places native ad rows among the entries
 * purely by position arithmetic and takes the ads from a NativeAdsManager, whose load callback
 * rebinds the list. A second loader, userLogin, parses payment requests into the same shared list,
 * and the adapter also offers a payment-detail dialog.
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
 * Owns the ad manager, the shared entry list and the adapter, and implements
 * NativeAdsManager.Listener so that a finished ad load redraws the list.
 */
public class EventActivity extends AppCompatActivity               implements NativeAdsManager.Listener{



    /**
     * Stored email and UID of the current user. They are sent as the two arguments of the
     * monthly-event request, and Email is compared with each returned entry's email to find the
     * rank.
     */
    public String Email,EmailUID;
    public GridLayoutManager category_grid_layout;
    public SwipeRefreshLayout swipe_refresh_category_item;
    public RecyclerView recycler_view_category_item;
    public LinearLayout linear_layout_no_internet,linear_layout_no_data;
    public Button button_try_again;
    public ItemAdapter categoryItemAdapter;
    public RelativeLayout relative_layout_load_more;
    public int totalItemCount;
    public String Url;
    /**
     * One list shared by reference with categoryItemAdapter. Loaders clear and refill it in place
     * and then call notifyDataSetChanged, so replacing it with a new list object would leave the
     * adapter showing the old one.
     */
    public ArrayList<UserDataModel> paymentRequestArraylist = new ArrayList<>();
    public String languageAlias = null;
    public String categoryalias = null;
    /**
     * Running count that userLogin uses to place ad placeholders. It is a field and is not reset
     * when the list is cleared, so the count carries over from one load to the next.
     */
    public Integer item = 0;
    /**
     * Spacing for those placeholders. With 6, the counter reaches 6 on every sixth parsed entry,
     * resets to 0, and a placeholder is added just before that entry.
     */
    public Integer lines_beetween_ads = 6;
    public TextView txtRank,txtTitle;
    public Typeface tf;
    public Toolbar toolbar;
    public PrefManager prefManager;
    public MyApplication myApplication;
    public UtilityAdClass utilityAdClass;
    public Retrofit retrofit;
    public ApiInterface apiInterface;

    /**
     * Supplies native ads to the adapter's ad rows. It is created in initView with a request for 5
     * ads.
     */
    public NativeAdsManager mNativeAdsManager;
    /**
     * 1-based position of the current user in the last loaded list, or 0 when no entry matched.
     */
    public int userRank=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);

        // initView must run first. It creates prefManager, which the lines below read, and the
        // views that initAction attaches listeners to.
        initView();
        initAction();

        // Email and EmailUID are read before the network check, so a later refresh or retry has
        // them too. The fallback value is a single space, not an empty string.
        Email  =  prefManager.getString(Config.KEY_EMAIL," ");
        EmailUID  =  prefManager.getString(Config.KEY_EMAIL_UID," ");
        // Without a connection, the error layout replaces the list and no request is sent. Refresh
        // or the retry button makes the next attempt.
        if (JsonUtils.isNetworkAvailable(EventActivity.this)) {
            Log.d("INTENT_CATEGORY","Pref Value"+ Email);
            getMonthlyEvent();
        } else {
            linear_layout_no_internet.setVisibility(View.VISIBLE);
            linear_layout_no_data.setVisibility(View.GONE);
            recycler_view_category_item.setVisibility(View.GONE);
            relative_layout_load_more.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed finishes this screen, so the up arrow acts like the back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Binds the toolbar, views and typeface, creates the preference manager, starts the native ad
     * load and attaches the adapter to the shared list.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Top 10 Event");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        myApplication = (MyApplication) getApplicationContext();
        utilityAdClass = new UtilityAdClass(this,myApplication.mindyQuizAdClass.isGoogle,
                myApplication.mindyQuizAdClass.isGoogleFifth);

        // This toast comes on top of the error layout that onCreate shows when offline.
        if (!JsonUtils.isNetworkAvailable(EventActivity.this)) {
            Toast.makeText(EventActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        prefManager = new PrefManager(getApplicationContext());

        // The third argument asks for 5 ads. The adapter pulls them one at a time with
        // nextNativeAd as ad rows bind, and onAdsLoaded arrives through the listener set two lines
        // below.
        mNativeAdsManager = new NativeAdsManager(this, getResources().getString(R.string.gNative), 5);
        mNativeAdsManager.loadAds();
        mNativeAdsManager.setListener(this);

        // The asset typeface is applied to the header texts here and to every entry row in the
        // adapter.
        tf = Typeface.createFromAsset(getAssets(), "font/b23.otf");
        swipe_refresh_category_item = (SwipeRefreshLayout) findViewById(R.id.swipe_refreshl_home_fragment);
        recycler_view_category_item = (RecyclerView) findViewById(R.id.recycle_view_home_fragment);
        relative_layout_load_more = (RelativeLayout) findViewById(R.id.relative_layout_load_more);
        linear_layout_no_internet = (LinearLayout) findViewById(R.id.linear_layout_page_error);
        linear_layout_no_data = (LinearLayout) findViewById(R.id.linear_layout_no_data);
        button_try_again = (Button) findViewById(R.id.btn_try_again);
        txtRank = (TextView) findViewById(R.id.txtRank);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("Monthly Event");
        txtRank.setTypeface(tf);
        txtTitle.setTypeface(tf);

        // A span count of 1 with vertical orientation makes the grid behave as a single-column
        // list.
        category_grid_layout = new GridLayoutManager(EventActivity.this, 1, GridLayoutManager.VERTICAL, false);
        recycler_view_category_item.setLayoutManager(category_grid_layout);
        // The adapter receives the same list object that the loaders fill, so later loads only
        // need notifyDataSetChanged.
        categoryItemAdapter = new ItemAdapter(EventActivity.this, paymentRequestArraylist);
        recycler_view_category_item.setAdapter(categoryItemAdapter);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Both swipe-to-refresh and the retry button reload through getMonthlyEvent when online.
     * Offline they show the error layout, and the refresh path also stops the spinner, since no
     * network callback will stop it.
     */
    private void initAction() {
        swipe_refresh_category_item.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (JsonUtils.isNetworkAvailable(EventActivity.this)) {
                    getMonthlyEvent();
                } else {
                    linear_layout_no_internet.setVisibility(View.VISIBLE);
                    linear_layout_no_data.setVisibility(View.GONE);
                    recycler_view_category_item.setVisibility(View.GONE);
                    relative_layout_load_more.setVisibility(View.GONE);
                    swipe_refresh_category_item.setRefreshing(false);
                }
            }
        });
        button_try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (JsonUtils.isNetworkAvailable(EventActivity.this)) {
                    getMonthlyEvent();
                } else {
                    linear_layout_no_internet.setVisibility(View.VISIBLE);
                    linear_layout_no_data.setVisibility(View.GONE);
                    recycler_view_category_item.setVisibility(View.GONE);
                    relative_layout_load_more.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Posts the email to the payment-request endpoint on a background thread, then rebuilds the
     * shared list from the reply on the main thread. Each array element becomes a UserDataModel.
     * TEZ and payAmt are read with optInt, so a missing key gives 0. The other keys are required,
     * and a missing one aborts parsing with a toast. Ad placeholders of view type 4 are inserted
     * into the list as item and lines_beetween_ads dictate.
     */
    private void userLogin(String emailAddress) {

        class UserLogin extends AsyncTask<Void, Void, String> {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();

                HashMap<String, String> params = new HashMap<>();
                params.put(Config.KEY_EMAIL, emailAddress);
                // The raw response string goes to onPostExecute, which runs on the main thread and
                // may touch views.
                return requestHandler.sendPostRequest(Config.VIEW_PAYMENT_REQUEST, params);
            }

            @Override
            public void onPostExecute(String s) {
                super.onPostExecute(s);
                // The spinner stops before parsing, so it also stops when the reply cannot be
                // parsed.
                swipe_refresh_category_item.setRefreshing(false);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString(Config.KEY_RESPONSE_VALUE).equals("1")) {
                        JSONArray jsonArray = object.getJSONArray(Config.KEY_USER_ARRAY);
                        // Clearing happens only once the response value is 1, so a rejected reply
                        // leaves the previous entries showing.
                        paymentRequestArraylist.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            UserDataModel contentdata = new UserDataModel();
                            contentdata.setPayment_id(jsonObject.getInt(Config.KEY_PAYMENT_ID));
                            contentdata.setName(jsonObject.getString(Config.KEY_NAME));
                            contentdata.setEmail(jsonObject.getString(Config.KEY_EMAIL));
                            contentdata.setPaytm_number(jsonObject.getString(Config.KEY_PAYTM_NUMBER));
                            contentdata.setPayment_approved(jsonObject.getInt(Config.KEY_PAYENT_APPROVED));
                            contentdata.setRequest_Date(jsonObject.getString(Config.KEY_REQUEST_DATE));
                            contentdata.setApproved_Date(jsonObject.getString(Config.KEY_APPROVED_DATE));
                            contentdata.setTEZ(jsonObject.optInt("TEZ"));
                            contentdata.setPayAmt(jsonObject.optInt("payAmt"));

                            // With spacing 6 and item starting at 0, entries one to five raise
                            // item to 5. Entry six raises it to 6, which equals the spacing by
                            // boxed value, so item resets to 0 and a placeholder goes in before
                            // that entry. The list then reads five entries, a placeholder, then
                            // entry six.
                            item = item + 1;
                            if (item.equals(lines_beetween_ads)) {

                                item = 0;
                                Log.d("ArrayList", " Inner Item :- " + String.valueOf(item));

                                paymentRequestArraylist.add(new UserDataModel().setViewType(4));

                            }


                            Log.d("userJson", "KEY_PAYMENT_ID:- " + jsonObject.getInt(Config.KEY_PAYMENT_ID));
                            Log.d("userJson", "KEY_NAME:- " + jsonObject.getString(Config.KEY_NAME));
                            Log.d("userJson", "KEY_EMAIL:- " + jsonObject.getString(Config.KEY_EMAIL));
                            Log.d("userJson", "KEY_PAYTM_NUMBER:- " + jsonObject.getString(Config.KEY_PAYTM_NUMBER));
                            Log.d("userJson", "KEY_PAYENT_APPROVED:- " + jsonObject.getString(Config.KEY_PAYENT_APPROVED));

                            paymentRequestArraylist.add(contentdata);

                        }
                        categoryItemAdapter.notifyDataSetChanged();
                    } else if (object.getString("value").equals("0")) {
                        // A value of 0 shows the server's message and leaves the list as it was.
                        Toast.makeText(EventActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any missing required key or a reply that is not a JSON object lands here,
                    // and the exception message is shown in a toast.
                    Toast.makeText(EventActivity.this, "Check Exception :- " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.d("userJson", "e.getMessage():- " + e.getMessage());

                }
            }
        }
        UserLogin userLogin = new UserLogin();
        userLogin.execute();
    }

    /**
     * Maps list positions to ad rows and entry rows without storing ads in the data list.
     * Positions 0, 5, 10 and so on are ads. Every other position maps back to an entry index by
     * subtracting the ad positions before it. Ads are cached in mAdItems by slot number, which is
     * the position divided by AD_DISPLAY_FREQUENCY.
     */
    public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Period of the ad rows. getItemViewType, getItemCount and the entry index formula all
         * depend on it and must change together.
         */
        public static final int AD_DISPLAY_FREQUENCY = 5;
        public Activity activity;
        public List<UserDataModel> category_item_array_list;

        public static final int POST_TYPE = 0;
        public static final int AD_TYPE = 1;

        /**
         * One ad per slot, indexed by position / AD_DISPLAY_FREQUENCY. An element can be null when
         * its slot was bound before ads were available.
         */
        public List<NativeAd> mAdItems;

        public ItemAdapter(Activity activity, List<UserDataModel> category_item_array_list) {
            mAdItems = new ArrayList<>();
            this.activity = activity;
            this.category_item_array_list = category_item_array_list;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is always an ad, so the first entry appears at position 1. For example,
            // positions 0 and 5 are ads, while 1 to 4 and 6 to 9 are entries.
            return position % AD_DISPLAY_FREQUENCY == 0 ? AD_TYPE : POST_TYPE;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The inflated layout follows the view type from getItemViewType, and onBindViewHolder
            // casts the holder on the same basis.
            if (viewType == AD_TYPE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_unit, parent, false);
                return new AdHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_user, parent, false);
                return new MyViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder.getItemViewType() == AD_TYPE){
                NativeAd ad;
                // For example, position 10 is slot 2, the third cached ad.
                if(mAdItems.size() > (position / AD_DISPLAY_FREQUENCY)){
                    ad = mAdItems.get(position / AD_DISPLAY_FREQUENCY);
                    // A slot bound before the ads loaded holds null and takes an ad now.
                    if (ad == null) {
                        ad = mNativeAdsManager.nextNativeAd();
                        mAdItems.set(position / AD_DISPLAY_FREQUENCY, ad);
                    }
                }else{
                    // Slots not yet cached take the next ad from the manager and append it. The
                    // result is null until the ads load, and the row shows empty ad views until
                    // a later bind.
                    ad = mNativeAdsManager.nextNativeAd();
                    mAdItems.add(ad);
                }
                AdHolder adHolder = (AdHolder) holder;
                // Clearing first keeps a recycled holder from piling up one AdChoices view per
                // bind.
                adHolder.adChoicesContainer.removeAllViews();
                if(ad != null){
                    // Setting the Text.
                    adHolder.tvAdTitle.setText(ad.getAdvertiserName());
                    adHolder.tvAdBody.setText(ad.getAdBodyText());
                    adHolder.tvAdSocialContext.setText(ad.getAdSocialContext());
                    adHolder.tvAdSponsoredLabel.setText(ad.getSponsoredTranslation());
                    adHolder.btnAdCallToAction.setText(ad.getAdCallToAction());
                    // INVISIBLE rather than GONE keeps the button's space in the row when the ad
                    // has no call to action.
                    adHolder.btnAdCallToAction.setVisibility(
                            ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    // Creating the Ad choices Icon
                    AdChoicesView adChoicesView = new AdChoicesView(EventActivity.this, ad, true);
                    adHolder.adChoicesContainer.addView(adChoicesView, 0);
                    // Setting the Click-ability of the controls.
                    List<View> clickableViews = new ArrayList<>();

                    clickableViews.add(adHolder.ivAdIcon);
                    clickableViews.add(adHolder.mvAdMedia);
                    clickableViews.add(adHolder.btnAdCallToAction);

                    // Registers the whole row with the ad, but only the icon, media and button
                    // take clicks.
                    ad.registerViewForInteraction(
                            adHolder.itemView, adHolder.mvAdMedia, adHolder.ivAdIcon, clickableViews);

                    ad.setAdListener(new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // A load callback on this ad redraws the whole list.
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    });
                }
            }
            else{
                // For an entry position, the number of ad positions before it is position /
                // AD_DISPLAY_FREQUENCY + 1, so position 1 gives index 0, position 4 gives 3,
                // position 6 gives 4 and position 11 gives 8.
                final UserDataModel category_object = category_item_array_list.get(position - (position / AD_DISPLAY_FREQUENCY) - 1);
                MyViewHolder myViewHolder = (MyViewHolder) holder;

                myViewHolder.txtName.setTypeface(tf);
                myViewHolder.txtNumber.setTypeface(tf);
                myViewHolder.txtDebit.setTypeface(tf);

                // The shown number is the entry index plus one, so it follows the list order. For
                // example, position 6 shows 5.
                myViewHolder.txtName.setText((position - (position / AD_DISPLAY_FREQUENCY) - 1)+1 +" : "+category_object.getName());
                myViewHolder.txtNumber.setText("Earned Reward : "+category_object.getPayAmt());
                // Debit_balance is filled by getMonthlyEvent from debitBalance, but userLogin does
                // not set it.
                myViewHolder.txtDebit.setText("Debited Points : "+category_object.getDebit_balance());
            }
        }

        @Override
        public int getItemCount() {
            // Every block of AD_DISPLAY_FREQUENCY positions holds one ad and the rest are entries,
            // so the count is the entry count plus ceil(entries / 4), whether or not ads are bound.
            return category_item_array_list.size() + (category_item_array_list.size() + AD_DISPLAY_FREQUENCY - 2) / (AD_DISPLAY_FREQUENCY - 1);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView txtName,txtNumber, txtDebit;


            public MyViewHolder(View itemView) {
                super(itemView);
                txtName = (TextView) itemView.findViewById(R.id.txtName);
                txtNumber =  (TextView) itemView.findViewById(R.id.txtNumber);
                txtDebit = (TextView) itemView.findViewById(R.id.txtDebit);
            }
        }

        /**
         * Looks up the native ad row's views once per holder, so binding does not search for them
         * again.
         */
        public class AdHolder extends RecyclerView.ViewHolder{
            public MediaView mvAdMedia;
            public TextView tvAdTitle;
            public TextView tvAdBody;
            public TextView tvAdSocialContext;
            public TextView tvAdSponsoredLabel;
            public Button btnAdCallToAction;
            public AdIconView ivAdIcon;
            public LinearLayout adChoicesContainer;
            public AdHolder(View itemView) {
                super(itemView);
                mvAdMedia = (MediaView) itemView.findViewById(R.id.native_ad_media);
                tvAdTitle = (TextView) itemView.findViewById(R.id.native_ad_title);
                tvAdBody = (TextView) itemView.findViewById(R.id.native_ad_body);
                tvAdSocialContext = (TextView) itemView.findViewById(R.id.native_ad_social_context);
                tvAdSponsoredLabel = (TextView) itemView.findViewById(R.id.native_ad_sponsored_label);
                btnAdCallToAction = (Button) itemView.findViewById(R.id.native_ad_call_to_action);
                // Icon
                ivAdIcon = (AdIconView) itemView.findViewById(R.id.native_ad_icon);
                adChoicesContainer = (LinearLayout) itemView.findViewById(R.id.ad_choices_container);

            }
        }

        /**
         * Shows a modal dialog with one payment request's details, and OK dismisses it. Request
         * and approval timestamps are reformatted through changeDateFormat.
         */
        public void payDetails(UserDataModel userDataModel) {

            final Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.pay_details);
            Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
            ImageView imgApprovalIcon = (ImageView) dialog.findViewById(R.id.imgApprovalIcon);
            TextView txtName = (TextView) dialog.findViewById(R.id.txtName);
            TextView txtNumber = (TextView) dialog.findViewById(R.id.txtNumber);
            TextView txtAmt = (TextView) dialog.findViewById(R.id.txtAmt);
            TextView txtRequestDate = (TextView) dialog.findViewById(R.id.txtRequestDate);
            TextView txtApprovedDate = (TextView) dialog.findViewById(R.id.txtApprovedDate);
            TextView txtStatus = (TextView) dialog.findViewById(R.id.txtStatus);
            TextView txtPayType = (TextView) dialog.findViewById(R.id.txtPayType);
            TextView txtDebitBalance = (TextView) dialog.findViewById(R.id.txtDebitBalance);
            TextView txtClosingBalance = (TextView) dialog.findViewById(R.id.txtClosingBalance);


            txtName.setText(userDataModel.getName());
            txtNumber.setText(userDataModel.getPaytm_number());
            txtAmt.setText("Rewarded Amount : " + (userDataModel.getPayAmt()));
            txtDebitBalance.setText("Debited Balance: " + (userDataModel.getDebit_balance()));
            txtClosingBalance.setText("Closing Balance: "+userDataModel.getClosing_balance());
            txtRequestDate.setText("Request Date: " + changeDateFormat("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy", userDataModel.getRequest_Date()));
            // The all-zero timestamp marks an approval date that was not set, and the dialog shows
            // three dashes instead of passing it to the formatter.
            if(userDataModel.getApproved_Date().equalsIgnoreCase("0000-00-00 00:00:00")) {
                txtApprovedDate.setText("Receive Date: " + "---");
            }else{
                txtApprovedDate.setText("Receive Date: " + changeDateFormat("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy", userDataModel.getApproved_Date()));
            }

            // TEZ 0 selects the first payment-method label, and any other value selects the
            // second.
            if(userDataModel.getTEZ()==0){
                txtPayType.setText("By PayTM");
            }else{
                txtPayType.setText("By Google Pay(TEZ)");
            }

            // Payment_approved 0 shows the pending icon with red status text, and any other value
            // shows the received icon in green.
            if (userDataModel.getPayment_approved()==0){
                Glide.with(activity).load(R.drawable.ic_panding60).into(imgApprovalIcon);
                txtStatus.setText("Pending");
                txtStatus.setTextColor(ContextCompat.getColor(activity, R.color.red));
            }
            else {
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
            dialog.show();
        }

        /**
         * Reparses a date string from one SimpleDateFormat pattern into another in the default
         * locale. An empty input, or one that does not parse, yields an empty string, and the
         * parse error is only printed. With the patterns payDetails uses, the time part is dropped
         * and the month appears as a short name in the device language.
         */
        private String changeDateFormat(String strCurrentDateFormat, String strNewDateFormat, String OldDateString) {
            String NewDateString = "";
            if(OldDateString.equalsIgnoreCase("")) return NewDateString;
            SimpleDateFormat sdf = new SimpleDateFormat(strCurrentDateFormat, Locale.getDefault());
            SimpleDateFormat sdfNewDateFormat = new SimpleDateFormat(strNewDateFormat, Locale.getDefault());
            Date d = null;
            try {
                d = sdf.parse(OldDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d != null) NewDateString = sdfNewDateFormat.format(d);
            return NewDateString;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }



    /**
     * Requests the monthly event list for Email and EmailUID. When the reply's value is 1, it
     * refills the shared list, computes userRank and shows the list. A new Retrofit instance and
     * ApiInterface are built on every call and stored in the fields. Retrofit delivers callbacks
     * on the Android main thread, so they can update views directly.
     */
    public void getMonthlyEvent() {

        retrofit = new Retrofit.Builder()
                .baseUrl(Glob.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        apiInterface = retrofit.create(ApiInterface.class);

        Call<JsonObject> call = apiInterface.getMonthlyEvent(Email,EmailUID);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    // The Gson JsonObject is turned back into text and reparsed with org.json. A
                    // null body becomes the text "null", which org.json rejects with a
                    // JSONException, so it goes to the catch below.
                    JSONObject object = new JSONObject(String.valueOf(response.body()));
                    if (object.getString(Config.KEY_RESPONSE_VALUE).equals("1")) {

                        JSONArray jsonArray = object.getJSONArray(Config.KEY_USER_ARRAY);
                        // Unlike userLogin, this path adds no placeholder rows, because the
                        // adapter reserves the ad positions itself.
                        paymentRequestArraylist.clear();
                        // The reset makes a reload without a matching entry show 0 instead of an
                        // older rank.
                        userRank = 0;
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            UserDataModel contentdata = new UserDataModel();
                            contentdata.setName(jsonObject.getString(Config.KEY_NAME));
                            contentdata.setEmail(jsonObject.getString(Config.KEY_EMAIL));

                            // optInt gives 0 when payAmt or debitBalance is missing, while a
                            // missing name or email throws and aborts the whole load.
                            contentdata.setPayAmt(jsonObject.optInt("payAmt"));
                            contentdata.setDebit_balance(jsonObject.optInt("debitBalance"));

                            // The user's rank is their position in the returned list
                            if(Email.equalsIgnoreCase(contentdata.getEmail())){
                                // Rank is the 1-based index of the entry whose email matches the
                                // stored one. If several match, the last one wins. If none match,
                                // userRank stays 0.
                                userRank = i+1;
                            }

                            paymentRequestArraylist.add(contentdata);

                        }

                        // Written after the loop so the rank reflects the whole list. With no
                        // matching entry, 0 is shown.
                        txtRank.setText(""+userRank);
                        categoryItemAdapter.notifyDataSetChanged();
                        // Showing the list and hiding the error layout here is what brings the
                        // screen back after an earlier offline attempt.
                        recycler_view_category_item.setVisibility(View.VISIBLE);
                        linear_layout_no_internet.setVisibility(View.GONE);
                    } else if (object.getString("value").equals("0")) {
                        // A value of 0 only shows the server's message, and the list and rank keep
                        // their previous contents.
                        Toast.makeText(EventActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    Log.d("userJson", "e.getMessage():- " + e.getMessage());
                    // Any parse failure, including a missing required key or a null body, ends in
                    // this generic retry message.
                    Config.showtoast(EventActivity.this, "Please try after some time...");
                }
                // Stopping the spinner after both outcomes means it never stays on once a reply
                // has arrived.
                swipe_refresh_category_item.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure only logs and stops the spinner, and the layout stays as it
                // was.
                Log.d("userJson API CAll", "e.getMessage():- " + t.getMessage());
                swipe_refresh_category_item.setRefreshing(false);
            }
        });
    }

    @Override
    public void onAdsLoaded() {
        // Rebinding all rows lets ad slots that were bound with null pick up an ad through
        // nextNativeAd.
        categoryItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAdError(AdError adError) {

    }
}
