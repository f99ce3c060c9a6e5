/*
 * Shows the signed-in user's past support queries as a vertical list, with a native ad placed at
 * the head of each block of nine rows. onCreate builds the views and listeners, then
 * getQueryHistory posts the stored email and UID through Retrofit. The asynchronous reply refills
 * paymentRequestArraylist, which is the same list object CategoryItemAdapter reads, and the
 * adapter is then notified. Swipe-to-refresh and the try-again button rerun the same fetch, or
 * show the no-internet layout when offline. Tapping a row opens QueryDetailsActivity with that
 * row's JSON as a string extra.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.google.gson.JsonObject;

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
import evdenix.mindactivation.generalknowledge.smartquiz.SQLDatabase.DatabaseHandler;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.ApiInterface;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Config;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Glob;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.JsonUtils;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.MyApplication;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.PrefManager;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.UtilityAdClass;

public class QueryHistoryActivity extends AppCompatActivity implements NativeAdsManager.Listener {

    public Toolbar toolbar;

    public PrefManager prefManager;
    public ApiInterface apiInterface;
    public Retrofit retrofit;
    public String Url;
    public String Email, EmailUID;

    /**
     * Owned by the activity and handed by reference to the adapter; getQueryHistory clears and
     * refills it in place, so the adapter sees the new rows without being given a new list.
     */
    public ArrayList<JSONObject> paymentRequestArraylist = new ArrayList<>();
    public int totalItemCount;

    public MyApplication myApplication;
    public SwipeRefreshLayout swipe_refresh_category_item;
    public RecyclerView recycler_view_category_item;
    public CategoryItemAdapter categoryItemAdapter;
    public GridLayoutManager category_grid_layout;
    public DatabaseHandler databaseHandler;
    public LinearLayout linear_layout_no_internet, linear_layout_no_data;
    public RelativeLayout relative_layout_load_more;
    public Button button_try_again;
    public ProgressDialog progressDialog;

    public String languageAlias = null;
    public String categoryalias = null;
    public Integer item = 0;
    public Integer lines_beetween_ads = 9;

    public UtilityAdClass utilityAdClass;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_query_history);

        // Order matters: initView creates prefManager and every view that the listeners in
        // initAction and the offline branch below touch, so it must run first.
        initView();
        initAction();

        // A missing preference yields a single space, not null. They are read before the network
        // check, so a later retry or refresh sends them too.
        Email = prefManager.getString(Config.KEY_EMAIL, " ");
        EmailUID = prefManager.getString(Config.KEY_EMAIL_UID, " ");
        if (JsonUtils.isNetworkAvailable(QueryHistoryActivity.this)) {
            Log.d("INTENT_CATEGORY", "Pref Value" + Email);
            getQueryHistory();
        } else {
            // Offline start: only the error layout stays visible, and its try-again button is the
            // way to retry.
            linear_layout_no_internet.setVisibility(View.VISIBLE);
            linear_layout_no_data.setVisibility(View.GONE);
            recycler_view_category_item.setVisibility(View.GONE);
            relative_layout_load_more.setVisibility(View.GONE);
        }
    }

    private void initView() {

        toolbar =(Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Query History");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        databaseHandler = new DatabaseHandler(this);
        myApplication = (MyApplication) getApplicationContext();
        prefManager = new PrefManager(getApplicationContext());

        swipe_refresh_category_item = (SwipeRefreshLayout) findViewById(R.id.swipe_refreshl_home_fragment);

        recycler_view_category_item = (RecyclerView) findViewById(R.id.recycle_view_home_fragment);
        relative_layout_load_more = (RelativeLayout) findViewById(R.id.relative_layout_load_more);
        linear_layout_no_internet = (LinearLayout) findViewById(R.id.linear_layout_page_error);
        linear_layout_no_data = (LinearLayout) findViewById(R.id.linear_layout_no_data);
        button_try_again = (Button) findViewById(R.id.btn_try_again);

        // One span, not reversed, which gives a plain vertical list.
        category_grid_layout = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recycler_view_category_item.setLayoutManager(category_grid_layout);

        categoryItemAdapter = new CategoryItemAdapter(this, paymentRequestArraylist);
        recycler_view_category_item.setAdapter(categoryItemAdapter);

    }

    private void initAction() {
        // Both the refresh gesture and the retry button recheck connectivity on each use rather
        // than trusting the state seen in onCreate.
        swipe_refresh_category_item.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (JsonUtils.isNetworkAvailable(QueryHistoryActivity.this)) {
                    getQueryHistory();
                } else {
                    linear_layout_no_internet.setVisibility(View.VISIBLE);
                    linear_layout_no_data.setVisibility(View.GONE);
                    recycler_view_category_item.setVisibility(View.GONE);
                    relative_layout_load_more.setVisibility(View.GONE);
                    // Stops the spinner here because no request is made, so no callback would
                    // clear it.
                    swipe_refresh_category_item.setRefreshing(false);
                }
            }
        });

        button_try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JsonUtils.isNetworkAvailable(QueryHistoryActivity.this)) {
                    getQueryHistory();
                } else {
                    linear_layout_no_internet.setVisibility(View.VISIBLE);
                    linear_layout_no_data.setVisibility(View.GONE);
                    recycler_view_category_item.setVisibility(View.GONE);
                    relative_layout_load_more.setVisibility(View.GONE);

                }
            }
        });
    }

    public void getQueryHistory(){
        // A new Retrofit instance and ApiInterface proxy are built on every call, including each
        // refresh and retry.
        retrofit = new Retrofit.Builder()
                .baseUrl(Glob.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.getQueryHistory(Email ,EmailUID);
        // enqueue runs the request off the main thread and delivers onResponse or onFailure back
        // on it, which is why the callbacks can touch views directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {

                    // The Gson JsonObject body is turned back into text and reparsed with
                    // org.json; a body that doesn't parse or lacks an expected key throws
                    // JSONException, which the catch below absorbs, leaving the current list
                    // untouched.
                    JSONObject result = new JSONObject(String.valueOf(response.body()));
                    // Only a response value of "1" replaces the list; "0" just shows the server's
                    // message, and any other value changes nothing on screen.
                    if (result.getString(Config.KEY_RESPONSE_VALUE).equals("1")) {

                        JSONArray jArray = result.getJSONArray(Config.KEY_USER_ARRAY);

                        // Clearing before adding keeps a refresh from appending duplicates of rows
                        // already shown.
                        paymentRequestArraylist.clear();

                        for (int i = 0; i < jArray.length(); i++) {
                            // optJSONObject gives null for an element that isn't an object, so
                            // such an entry is stored as null in the list.
                            JSONObject oj = jArray.optJSONObject(i);
                            paymentRequestArraylist.add(oj);
                        }

                        // With the list filled, getItemCount grows by the ad rows too, so a full
                        // rebind is used rather than range notifications.
                        categoryItemAdapter.notifyDataSetChanged();
                        recycler_view_category_item.setVisibility(View.VISIBLE);
                        linear_layout_no_internet.setVisibility(View.GONE);

                    } else if (result.getString("value").equals("0")) {
                        Toast.makeText(QueryHistoryActivity.this, result.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("userJson", "e.getMessage():- " + e.getMessage());
                }
                // Placed after the try/catch so the spinner stops whether parsing succeeded,
                // failed or matched neither value.
                swipe_refresh_category_item.setRefreshing(false);

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("userJson API CAll", "e.getMessage():- " + t.getMessage());
                // Network or conversion failures only log and stop the spinner; the list and
                // layouts keep their current state.
                swipe_refresh_category_item.setRefreshing(false);

            }
        });

    }

    /**
     * Lays out data rows and ad rows in one position space: positions 0, 9, 18 and so on are ad
     * rows, and the eight positions after each are data rows; getItemCount, getItemViewType and
     * onBindViewHolder must agree on this layout.
     */
    public class CategoryItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Activity activity;
        public List<JSONObject> category_item_array_list;

        public CategoryItemAdapter(Activity context, List<JSONObject> array_list) {
            activity = context;
            category_item_array_list = array_list;
        }

        public static final int AD_DISPLAY_FREQUENCY = 9;

        /**
         * Holds the ad holder last bound for each ad slot, indexed by position /
         * AD_DISPLAY_FREQUENCY.
         */
        public List<AdHolder> mAdItems = new ArrayList<>();

        public static final int POST_TYPE = 0;

        public static final int AD_TYPE = 1;

        // every AD_DISPLAY_FREQUENCY-th row, starting at the first, shows an ad
        @Override
        public int getItemViewType(int position) {
            return position % AD_DISPLAY_FREQUENCY == 0 ? AD_TYPE : POST_TYPE;
        }

        @Override
        public int getItemCount() {
            // Every block of AD_DISPLAY_FREQUENCY positions holds one ad and eight data rows, so the
            // count is the data size plus ceil(size / 8), whether or not ad rows are bound.
            return (category_item_array_list.size() + (category_item_array_list.size() + AD_DISPLAY_FREQUENCY - 2) / (AD_DISPLAY_FREQUENCY - 1));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == AD_TYPE) {
                AdHolder adHolder;

                // Keeps one cached holder per ad slot, with slot index position /
                // AD_DISPLAY_FREQUENCY. For example, position 18 uses mAdItems[2]. Each binding
                // of a slot stores the holder being bound, so the ad loads into the row on screen.
                if (mAdItems.size() > position / AD_DISPLAY_FREQUENCY) {
                    adHolder = (AdHolder) holder;
                    mAdItems.set(position / AD_DISPLAY_FREQUENCY, adHolder);
                } else {
                    adHolder = (AdHolder) holder;
                    // When the slot index equals the list size, this appends the next slot. If a
                    // slot were bound while an earlier one had never been bound, the holder would
                    // land at a smaller index than position / AD_DISPLAY_FREQUENCY.
                    mAdItems.add(adHolder);
                }
                // A native ad is requested into the placeholder on every bind, including rebinding
                // after scrolling or notifyDataSetChanged.
                UtilityAdClass.loadNativeAd(QueryHistoryActivity.this,adHolder.fl_adplaceholder);
            } else {
                MyViewHolder MyHolder = (MyViewHolder) holder;
                // map the adapter position to the data index, skipping the ad rows before it
                position = position - position / AD_DISPLAY_FREQUENCY - 1;
                JSONObject joData = category_item_array_list.get(position);

                // A non-empty ReplayMessage marks a query that has a reply, shown by the "Rep : "
                // prefix; optString returns "" when the key is absent, so such rows show the plain
                // subject.
                if (joData.optString("ReplayMessage").equalsIgnoreCase("")){
                    MyHolder.txtSub.setText(joData.optString("Subject"));
                }else{
                    MyHolder.txtSub.setText("Rep : "+joData.optString("Subject"));
                }

                MyHolder.txtMessage.setText(joData.optString("Message"));
                // Server timestamps are parsed as yyyy-MM-dd HH:mm:ss and reformatted with the
                // device's default locale, so month names and the AM/PM marker follow the device
                // language.
                MyHolder.txtDate.setText(changeDateFormat("yyyy-MM-dd HH:mm:ss","dd MMM yyyy   hh:mm aa",joData.optString("CreatedDate")));


                MyHolder.card_view_launguagevideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(QueryHistoryActivity.this, QueryDetailsActivity.class);
                        // The whole row object is passed as its JSON text, which the detail screen
                        // has to parse back.
                        intent.putExtra("joData", String.valueOf(joData));
                        startActivity(intent);
                        // The interstitial is shown only when an ad helper has been assigned;
                        // otherwise the tap just opens the detail screen.
                        if (utilityAdClass != null) {
                            utilityAdClass.showInterstitial();
                        }
                    }
                });
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Chooses the layout from the type given by getItemViewType, so an AD_TYPE holder is
            // always an AdHolder and the casts in onBindViewHolder hold.
            if (viewType == AD_TYPE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adlist,
                        parent, false);
                return new AdHolder(view);
            } else {
                View itemView;
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_query_data, parent, false);
                return new MyViewHolder(itemView);
            }
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txtSub;
            public TextView txtMessage;
            public TextView txtDate;

            public CardView card_view_launguagevideo;

            public MyViewHolder(View itemView) {
                super(itemView);

                txtSub = (TextView) itemView.findViewById(R.id.txtSub);
                txtMessage = (TextView) itemView.findViewById(R.id.txtMessage);
                txtDate = (TextView) itemView.findViewById(R.id.txtDate);

                card_view_launguagevideo = (CardView) itemView.findViewById(R.id.card_view_launguagevideo);
            }
        }

        public class AdHolder extends RecyclerView.ViewHolder {

            public FrameLayout fl_adplaceholder;

            public AdHolder(@NonNull View itemView) {
                super(itemView);
                fl_adplaceholder = (FrameLayout) itemView.findViewById(R.id.fl_adplaceholder);
            }
        }

        /**
         * Returns "" for an empty input or for text that doesn't match inputFormat; a parse
         * failure is only printed, never thrown.
         */
        private String changeDateFormat(String inputFormat, String outputFormat, String dt) {
            String date = "";
            if (dt.equalsIgnoreCase("")) {
                return "";
            }
            SimpleDateFormat originalFormat = new SimpleDateFormat(inputFormat, Locale.getDefault());
            SimpleDateFormat targetFormat = new SimpleDateFormat(outputFormat, Locale.getDefault());
            Date dateT = null;
            try {
                dateT = originalFormat.parse(dt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (dateT != null) {

                date = targetFormat.format(dateT);
            }
            return date;
        }
    }

    @Override
    public void onAdsLoaded() {
        // Rebinds every row so ad placeholders are refreshed once ads are ready.
        categoryItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAdError(AdError adError) {

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation follows the same path as the back key, which finishes this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Glob.isBack is a shared flag consumed once here; it is reset before loading so later
        // resumes don't request another interstitial until it is set again.
        if (Glob.isBack) {
            Glob.isBack = false;

            if (utilityAdClass != null && JsonUtils.isNetworkAvailable(QueryHistoryActivity.this)) {
                utilityAdClass.loadInterstitial(getResources().getString(R.string.gInterstitial),getResources().getString(R.string.gInterstitial));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
