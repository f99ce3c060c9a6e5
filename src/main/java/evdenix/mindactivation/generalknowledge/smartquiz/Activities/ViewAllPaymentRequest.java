/*
 * Shows the payout request history for the email stored in preferences as a single-column list,
 * with a native ad slot at every seventh row, and opens a detail dialog when a request is tapped.
 * onCreate builds the views and handlers, reads the stored email and UID, then fetches the history
 * over Retrofit when the network is up. Swipe-to-refresh and the retry button repeat that fetch.
 * Each successful response refills the list the adapter shares, redraws it and asks the ad SDK for
 * one native ad per ad slot. The listener hands those ads to the adapter once they arrive, and
 * without a connection the error layout replaces the list.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Activities;

import android.app.Activity;
import android.app.Dialog;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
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
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.ApiInterface;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Config;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Glob;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.JsonUtils;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.MyApplication;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.PrefManager;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.UserDataModel;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.UtilityAdClass;

public class ViewAllPaymentRequest extends AppCompatActivity {
    public Toolbar toolbar;
    public RelativeLayout relative_layout_load_more;
    public SwipeRefreshLayout swipe_refresh_category_item;
    public RecyclerView recycler_view_category_item;
    /**
     * Shared by reference with the adapter, which is built on this same list object. The fetch
     * clears and refills it in place, so the adapter has to be notified after each change.
     */
    public ArrayList<UserDataModel> paymentRequestArraylist = new ArrayList<>();
    public String Url;
    public String languageAlias = null;
    public String categoryalias = null;
    public String EmailUID;
    public CategoryItemAdapter categoryItemAdapter;
    public GridLayoutManager category_grid_layout;
    public LinearLayout linear_layout_no_internet;
    public LinearLayout linear_layout_no_data;
    public Button button_try_again;
    public Typeface tf;
    public TextView txtRank, txtTitle;
    public PrefManager prefManager;
    public String Email;
    public Retrofit retrofit;
    public ApiInterface apiInterface;
    public Integer item = 0;
    public Integer lines_beetween_ads = 7;
    public int totalItemCount;
    /**
     * Created while the activity object is constructed, with the activity as its context.
     * getPaymentHistory loads ads into it, and the listener below reads them back.
     */
    public StartAppNativeAd mStartAppNativeAd = new StartAppNativeAd(this);
    /**
     * Keeps its last value when a later fetch fails or returns no success value.
     */
    public int paymentCount = 0;
    public MyApplication myApplication;
    public UtilityAdClass utilityAdClass;

    /**
     * Connects the ad SDK to the list. On success it passes the SDK's full set of native ads to
     * the adapter, which redraws; on failure nothing changes, so ad slots stay without ad content.
     */
    public AdEventListener mNativeAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) { categoryItemAdapter.setItems(mStartAppNativeAd.getNativeAds());
        }
        @Override
        public void onFailedToReceiveAd(Ad ad) {
        }
    };


    /**
     * Wires the two ways to reload. It reads views set in initView, so it must run after that.
     * Both paths fetch when online and otherwise swap the list for the no-connection layout.
     */
    private void initAction() {

        swipe_refresh_category_item.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (JsonUtils.isNetworkAvailable(ViewAllPaymentRequest.this)) {
                    getPaymentHistory();
                } else {
                    linear_layout_no_internet.setVisibility(View.VISIBLE);
                    linear_layout_no_data.setVisibility(View.GONE);
                    recycler_view_category_item.setVisibility(View.GONE);
                    relative_layout_load_more.setVisibility(View.GONE);
                    // Only the swipe path ends the spinner here; on the fetch path the Retrofit
                    // callbacks end it.
                    swipe_refresh_category_item.setRefreshing(false);
                }
            }
        });

        button_try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JsonUtils.isNetworkAvailable(ViewAllPaymentRequest.this)) {
                    getPaymentHistory();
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
     * Binds the toolbar, layouts and adapter, and creates prefManager, utilityAdClass and the
     * typeface that later code uses. onCreate calls it first because everything after it reads
     * these fields.
     */
    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(("Earn History"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        myApplication = (MyApplication) getApplicationContext();
        // The ad flags come from the application object, so the cast above requires the app's
        // application class to be MyApplication.
        utilityAdClass=new UtilityAdClass(ViewAllPaymentRequest.this,myApplication.mindyQuizAdClass.isGoogle,myApplication.mindyQuizAdClass.isGoogleForth);
        if (JsonUtils.isNetworkAvailable(ViewAllPaymentRequest.this)) {
            // The interstitial is preloaded only when online, but a row click later calls
            // showInterstitial either way.
            utilityAdClass.loadInterstitial(getResources().getString(R.string.gInterstitial), getResources().getString(R.string.gInterstitial));
        } else {
            Toast.makeText(ViewAllPaymentRequest.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        prefManager = new PrefManager(getApplicationContext());
        tf = Typeface.createFromAsset(getAssets(), "font/b23.otf");
        swipe_refresh_category_item = findViewById(R.id.swipe_refreshl_home_fragment);
        recycler_view_category_item = findViewById(R.id.recycle_view_home_fragment);
        relative_layout_load_more = findViewById(R.id.relative_layout_load_more);
        linear_layout_no_internet = findViewById(R.id.linear_layout_page_error);
        linear_layout_no_data = findViewById(R.id.linear_layout_no_data);
        button_try_again = findViewById(R.id.btn_try_again);
        txtRank=(TextView)findViewById(R.id.txtRank);
        txtTitle=(TextView)findViewById(R.id.txtTitle);
        txtTitle.setText("Earn History");
        txtRank.setTypeface(tf);
        txtTitle.setTypeface(tf);
        // One span, vertical and not reversed, which gives a plain single-column list.
        category_grid_layout = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recycler_view_category_item.setLayoutManager(category_grid_layout);
        // The adapter stores this list object itself, not a copy, as its constructor shows.
        categoryItemAdapter = new CategoryItemAdapter(this, paymentRequestArraylist);
        recycler_view_category_item.setAdapter(categoryItemAdapter);
    }

    /**
     * Holds one StartApp native ad row. It is static, so it keeps no reference to the activity.
     */
    public static class NativeAdHolder extends RecyclerView.ViewHolder {
        public LinearLayout mContainer;
        public ImageView mIcon;
        public TextView mTitle, mDescription, mImageUrl;
        private NativeAdHolder(View itemView) {
            super(itemView);
            this.mContainer = (LinearLayout) itemView.findViewById(R.id.container);
            this.mIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            this.mTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            this.mDescription = (TextView) itemView.findViewById(R.id.tvDescription);
            this.mImageUrl = (TextView) itemView.findViewById(R.id.tvImageUrl);
        }
        /**
         * Fills the row from the ad's details and registers the container with the SDK, so taps on
         * the row go to the ad.
         */
        private void bindView(@NonNull NativeAdDetails details) {
            this.mIcon.setImageBitmap(details.getImageBitmap());
            this.mTitle.setText(details.getTitle());
            this.mDescription.setText(details.getDescription());
            this.mImageUrl.setText(details.getImageUrl());
            details.registerViewForInteraction(mContainer);
        }
    }

    /**
     * Supplies two row kinds: data rows from the shared list and ad rows from mAdItems, laid out
     * so each block of seven positions starts with an ad slot. Row count, data index, ad index and
     * the number of ads requested all derive from AD_DISPLAY_FREQUENCY, so changing it shifts them
     * together.
     */
    public class CategoryItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int AD_DISPLAY_FREQUENCY = 7;
        public Activity activity;
        public List<UserDataModel> category_item_array_list;
        public static final int AD_TYPE = 1;
        public static final int POST_TYPE = 0;
        /**
         * Starts empty, so until ads arrive, binding an ad slot finds no entry for it.
         */
        public ArrayList<NativeAdDetails> mAdItems = new ArrayList<>();

        public void setItems(ArrayList<NativeAdDetails> items) {
            // The list is replaced, not copied, and a full redraw follows so the ad slots show the
            // new ads.
            this.mAdItems = items;
            notifyDataSetChanged();
        }
        // Every AD_DISPLAY_FREQUENCY-th row, starting at the first, is an ad slot
        @Override
        public int getItemViewType(int position) {
            return position % AD_DISPLAY_FREQUENCY == 0 ? AD_TYPE : POST_TYPE;
        }

        @Override
        public int getItemCount() {
            // Every block of AD_DISPLAY_FREQUENCY positions holds one ad slot and six data rows, so
            // the count is the data size plus ceil(size / 6), whether or not the ads have arrived.
            return this.category_item_array_list.size() + (this.category_item_array_list.size() + AD_DISPLAY_FREQUENCY - 2) / (AD_DISPLAY_FREQUENCY - 1);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Uses the holder's own type, which matches the class onCreateViewHolder built for it,
            // so the casts below hold.
            int viewType = holder.getItemViewType();
            final int dataIndex;
            if (viewType == AD_TYPE) {
                NativeAdHolder adHolder = (NativeAdHolder) holder;
                try {
                    // Ad slots are numbered by block: position 0 takes ad 0, position 7 takes ad 1
                    // and position 14 takes ad 2.
                    adHolder.bindView(this.mAdItems.get(position / AD_DISPLAY_FREQUENCY));
                } catch (IndexOutOfBoundsException e) {
                    // Data Change not Notified
                }

            } else {
                MyViewHolder myViewHolder = (MyViewHolder) holder;
                // Map the row position to the data index, skipping the ad slots before it
                dataIndex = position - position / AD_DISPLAY_FREQUENCY - 1;
                // For example, position 8 gives 8 - 1 - 1 = 6, and position 15 gives 15 - 2 - 1 =
                // 12.
                final UserDataModel userDataModel = category_item_array_list.get(dataIndex);
                // A payment_approved of 0 means pending. Any other value is shown as received, in
                // green.
                if (userDataModel.getPayment_approved() == 0) {
                    Glide.with(activity).load(R.drawable.ic_panding60).into(myViewHolder.imgApprovalIcon);
                    myViewHolder.txtApprovedDate.setText("Pending");
                    myViewHolder.txtApprovedDate.setTextColor(ContextCompat.getColor(activity, R.color.red));
                    myViewHolder.txtAmt.setTextColor(ContextCompat.getColor(activity, R.color.red));
                } else {
                    Glide.with(activity).load(R.drawable.ic_receive60).into(myViewHolder.imgApprovalIcon);
                    myViewHolder.txtApprovedDate.setText("Received");
                    myViewHolder.txtApprovedDate.setTextColor(ContextCompat.getColor(activity, R.color.green));
                    myViewHolder.txtAmt.setTextColor(ContextCompat.getColor(activity, R.color.green));
                }
                // Only TEZ 2 is shown in dollars. Every other code, including a missing value
                // parsed as 0, is shown in rupees.
                if (userDataModel.getTEZ() == 2) {
                    myViewHolder.txtAmt.setText(userDataModel.getPayAmt() + " $");

                } else {
                    myViewHolder.txtAmt.setText(userDataModel.getPayAmt() + " Rs");
                }
                myViewHolder.txtName.setText(userDataModel.getName());
                myViewHolder.txtNumber.setText(userDataModel.getPaytm_number());
                // Rewrites the server's 24-hour timestamp as day, short month, year and 12-hour
                // time with a marker. Month names and markers follow the device locale, and an
                // empty or unparseable value leaves the field blank.
                myViewHolder.txtRequestDate.setText(changeDateFormat("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy  hh:mm aa", userDataModel.getRequest_Date()));
                // The listener is set again on every bind and captures this row's record, so a
                // recycled card opens the record it currently shows.
                myViewHolder.mCardViewLaunguageVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payDetails(userDataModel);
                        // The dialog opens first, then the preloaded interstitial is asked to show
                        // over it.
                        utilityAdClass.showInterstitial();
                    }
                });

            }
        }

        /**
         * Converts a string between two SimpleDateFormat patterns. Empty input returns empty at
         * once. A parse failure prints the stack trace and also returns empty, because result
         * keeps its initial value.
         */
        private String changeDateFormat(String currentFormat, String requiredFormat, String dateString) {
            String result = "";

            if(dateString.equalsIgnoreCase("")){
                return "";
            }else {
                SimpleDateFormat formatterOld = new SimpleDateFormat(currentFormat, Locale.getDefault());
                SimpleDateFormat formatterNew = new SimpleDateFormat(requiredFormat, Locale.getDefault());
                Date date = null;
                try {
                    date = formatterOld.parse(dateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date != null) {
                    result = formatterNew.format(date);
                }
                return result;
            }
        }
        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any view type other than AD_TYPE falls through to the data row layout.
            switch (viewType) {
                case AD_TYPE:
                    View adLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_ad_row, parent, false);
                    return new NativeAdHolder(adLayoutView);
                case POST_TYPE:
                default:
                    View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_row, parent, false);
                    return new MyViewHolder(itemLayoutView);
            }
        }

        /**
         * Keeps the views of one payout row, so binding does not have to look them up again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public CardView mCardViewLaunguageVideo;
            public ImageView imgApprovalIcon;
            public TextView txtName, txtNumber, txtRequestDate, txtApprovedDate, txtAmt;

            public MyViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                mCardViewLaunguageVideo = itemLayoutView.findViewById(R.id.card_view_launguagevideo);
                imgApprovalIcon = itemLayoutView.findViewById(R.id.imgApprovalIcon);
                txtName = itemLayoutView.findViewById(R.id.txtName);
                txtNumber = itemLayoutView.findViewById(R.id.txtNumber);
                txtRequestDate = itemLayoutView.findViewById(R.id.txtRequestDate);
                txtApprovedDate = itemLayoutView.findViewById(R.id.txtApprovedDate);
                txtAmt = itemLayoutView.findViewById(R.id.txtAmt);

            }
        }

        /**
         * Holds the views of a native ad layout: media, icon, title, body, social context,
         * sponsored label, call-to-action button and choices container.
         */
        public class AdHolder extends RecyclerView.ViewHolder {
            public MediaView mvAdMedia;
            public TextView tvAdTitle;
            public TextView tvAdBody;
            public TextView tvAdSocialContext;
            public TextView tvAdSponsoredLabel;
            public Button btnAdCallToAction;
            public AdIconView ivAdIcon;
            public LinearLayout adChoicesContainer;

            public AdHolder(View itemLayoutView) {
                super(itemLayoutView);
                // itemView is the field that super set from itemLayoutView, so these lookups
                // search the same row.
                mvAdMedia = (MediaView) itemView.findViewById(R.id.native_ad_media);
                tvAdTitle = (TextView) itemView.findViewById(R.id.native_ad_title);
                tvAdBody = (TextView) itemView.findViewById(R.id.native_ad_body);
                tvAdSocialContext = (TextView) itemView.findViewById(R.id.native_ad_social_context);
                tvAdSponsoredLabel = (TextView) itemView.findViewById(R.id.native_ad_sponsored_label);
                btnAdCallToAction = (Button) itemView.findViewById(R.id.native_ad_call_to_action);
                ivAdIcon = (AdIconView) itemView.findViewById(R.id.native_ad_icon);
                adChoicesContainer = (LinearLayout) itemView.findViewById(R.id.ad_choices_container);
            }
        }

        public CategoryItemAdapter(Activity activity, ArrayList<UserDataModel> category_item_array_list) {
            this.activity = activity;
            this.category_item_array_list = category_item_array_list;
        }

        /**
         * Builds and shows a dialog with the full record: name, number, amount, balances, both
         * dates, status and payment method. Each call inflates a new dialog, and the OK button
         * only dismisses it.
         */
        public void payDetails(UserDataModel userDataModel) {
            final Dialog infoDialog = new Dialog(activity);
            infoDialog.setContentView(R.layout.pay_details);
            Button btnInfoSave = (Button) infoDialog.findViewById(R.id.btnOK);
            ImageView imgApprovalIcon = (ImageView) infoDialog.findViewById(R.id.imgApprovalIcon);
            TextView txtName = (TextView) infoDialog.findViewById(R.id.txtName);
            TextView txtNumber = (TextView) infoDialog.findViewById(R.id.txtNumber);
            TextView txtAmt = (TextView) infoDialog.findViewById(R.id.txtAmt);
            TextView txtRequestDate = (TextView) infoDialog.findViewById(R.id.txtRequestDate);
            TextView txtApprovedDate = (TextView) infoDialog.findViewById(R.id.txtApprovedDate);
            TextView txtStatus = (TextView) infoDialog.findViewById(R.id.txtStatus);
            TextView txtPayType = (TextView) infoDialog.findViewById(R.id.txtPayType);
            TextView txtDebitBalance = (TextView) infoDialog.findViewById(R.id.txtDebitBalance);
            TextView txtClosingBalance = (TextView) infoDialog.findViewById(R.id.txtClosingBalance);
            txtName.setText(userDataModel.getName());
            txtNumber.setText(userDataModel.getPaytm_number());
            txtAmt.setText("Rewarded Amount : " + userDataModel.getPayAmt());
            txtDebitBalance.setText("Debited Balance: " + userDataModel.getDebit_balance());
            txtClosingBalance.setText("Closing Balance: " + userDataModel.getClosing_balance());
            txtRequestDate.setText("Request Date: " + changeDateFormat("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy", userDataModel.getRequest_Date()));
            // The literal zero timestamp is shown as dashes rather than being passed to the date
            // parser.
            if (userDataModel.getApproved_Date().equalsIgnoreCase("0000-00-00 00:00:00")) {
                txtApprovedDate.setText("Receive Date: " + "---");
            } else {
                txtApprovedDate.setText("Receive Date: " + changeDateFormat("yyyy-MM-dd HH:mm:ss","dd MMM yyyy",userDataModel.getApproved_Date()));
            }
            // The status icon is loaded first. The payment-method branch below may load its own
            // icon into the same view, and Glide's later request replaces the earlier one.
            if (userDataModel.getPayment_approved()==0) {
                Glide.with(activity).load(R.drawable.ic_panding60).into(imgApprovalIcon);
                txtStatus.setText("Pending");
                txtStatus.setTextColor(ContextCompat.getColor(activity, R.color.red));
            } else {
                Glide.with(activity).load(R.drawable.ic_receive60).into(imgApprovalIcon);
                txtStatus.setText("Received");
                txtStatus.setTextColor(ContextCompat.getColor(activity, R.color.green));
            }
            // TEZ selects the method label: 0 is PayTM, 1 is Google Pay, 2 is PayPal with a dollar
            // amount, and anything else gets a no-payment label. Only codes 0 and 2 replace the
            // status icon with a method logo.
            if (userDataModel.getTEZ() == 0) {
                txtPayType.setText("By PayTM");
                Glide.with(activity).load(R.drawable.ic_paytm).into(imgApprovalIcon);
            } else if (userDataModel.getTEZ() == 1) {
                txtPayType.setText("By Google Pay(TEZ)");
            } else if (userDataModel.getTEZ() == 2) {
                txtPayType.setText("By PayPal");
                txtAmt.setText("Rewarded Amount : " + userDataModel.getPayAmt() + " $");
                Glide.with(activity).load(R.drawable.ic_paypal).into(imgApprovalIcon);
            } else {
                txtPayType.setText("By Not Pay");
            }
            btnInfoSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    infoDialog.dismiss();
                }
            });

            infoDialog.show();
        }
    }

    /**
     * Fetches the history for the stored email and UID and rebuilds the list from it. The call is
     * queued, so results arrive later in the callbacks. A new Retrofit client and service are
     * built on every call.
     */
    public void getPaymentHistory() {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Glob.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiInterface = retrofit.create(ApiInterface.class);

        // On Android, Retrofit delivers these callbacks on the main thread, so they can update
        // views directly.
        apiInterface.getPaymentHistory(Email, EmailUID).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // A null body becomes the text "null", which JSONObject rejects with a
                    // JSONException that is caught below.
                    JSONObject jsonStringObject = new JSONObject(String.valueOf(response.body()));
                    // A value of 1 means success. The other branch shows the server message only
                    // for 0; any other value changes nothing but the spinner.
                    if (jsonStringObject.getString(Config.KEY_RESPONSE_VALUE).equals("1")) {
                        JSONArray jsonArrayData = jsonStringObject.getJSONArray(Config.KEY_USER_ARRAY);
                        paymentRequestArraylist.clear();
                        // The count is shown in txtRank and bounds the loop.
                        paymentCount = jsonArrayData.length();
                        for (int i = 0; i < paymentCount; i++) {
                            JSONObject jsonObject = jsonArrayData.getJSONObject(i);
                            UserDataModel userDataModel = new UserDataModel();
                            // Keys read with getInt or getString are required. A missing one
                            // throws, and the rest of this block, including the adapter refresh,
                            // is skipped after the list has already been cleared.
                            userDataModel.setPayment_id(jsonObject.getInt(Config.KEY_PAYMENT_ID));
                            userDataModel.setName(jsonObject.getString(Config.KEY_NAME));
                            userDataModel.setEmail(jsonObject.getString(Config.KEY_EMAIL));
                            userDataModel.setPaytm_number(jsonObject.getString(Config.KEY_PAYTM_NUMBER));
                            userDataModel.setPayment_approved(jsonObject.getInt(Config.KEY_PAYENT_APPROVED));
                            userDataModel.setRequest_Date(jsonObject.getString(Config.KEY_REQUEST_DATE));
                            userDataModel.setApproved_Date(jsonObject.getString(Config.KEY_APPROVED_DATE));
                            // optInt fields default to 0 when absent, so a record without TEZ is
                            // treated as PayTM and one without payAmt shows an amount of 0.
                            userDataModel.setDebit_balance(jsonObject.optInt("Debit_balance"));
                            userDataModel.setClosing_balance(jsonObject.optInt("Closing_balance"));
                            userDataModel.setTEZ(jsonObject.optInt("TEZ"));
                            userDataModel.setPayAmt(jsonObject.optInt("payAmt"));
                            paymentRequestArraylist.add(userDataModel);
                        }
                        txtRank.setText(paymentCount + "");
                        // Needed because the adapter's list was changed in place above.
                        categoryItemAdapter.notifyDataSetChanged();
                        recycler_view_category_item.setVisibility(View.VISIBLE);
                        linear_layout_no_internet.setVisibility(View.GONE);
                        // Requests one ad per slot the list needs: the adapter's rows less the data
                        // rows. For example, 13 rows give 3 ads, filling positions 0, 7 and 14 in a
                        // 16-row list whose data rows are 1-6, 8-13 and 15.
                        NativeAdPreferences nativeAdPreferences = new NativeAdPreferences()
                                .setAdsNumber(categoryItemAdapter.getItemCount() - paymentRequestArraylist.size())
                                .setAutoBitmapDownload(true)
                                .setPrimaryImageSize(4);
                        // Ads arrive later through mNativeAdListener, which replaces the adapter's
                        // ad list.
                        mStartAppNativeAd.loadAd(nativeAdPreferences, mNativeAdListener);
                    } else if (jsonStringObject.getString("value").equals("0")) {
                        Toast.makeText(ViewAllPaymentRequest.this, jsonStringObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("userJson", "e.getMessage():- " + e.getMessage());
                }
                // Reached after success, after a non-success value and after a JSON error, so the
                // spinner stops in each of these cases.
                swipe_refresh_category_item.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failures only log and stop the spinner. The list keeps
                // whatever it showed before.
                Log.d("userJson API CAll", "e.getMessage():- " + t.getMessage());
                swipe_refresh_category_item.setRefreshing(false);
            }
        });

    }

    /**
     * Only delegates to the default behaviour, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initAction and before the preference reads, because both use
        // fields it sets.
        setContentView(R.layout.activity_payment_history);
        initView();
        initAction();
        // Email and EmailUID are read before the network check; the refresh and retry handlers
        // send whatever these fields hold.
        Email = prefManager.getString(Config.KEY_EMAIL, " ");
        EmailUID = prefManager.getString(Config.KEY_EMAIL_UID, " ");
        if (JsonUtils.isNetworkAvailable(ViewAllPaymentRequest.this)) {
            Log.d("INTENT_CATEGORY", "Pref Value" + Email);
            getPaymentHistory();
        } else {
            // This is the same offline layout the retry and refresh handlers use, without the
            // spinner call.
            linear_layout_no_internet.setVisibility(View.VISIBLE);
            linear_layout_no_data.setVisibility(View.GONE);
            recycler_view_category_item.setVisibility(View.GONE);
            relative_layout_load_more.setVisibility(View.GONE);
        }

    }

    /**
     * Adds nothing to the default pause handling.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }


}
