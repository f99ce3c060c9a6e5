/*
 * Shows the locally stored answer history as a single-column list, with a native ad row placed
 * before each group of eight answers. onCreate builds the views and wires the refresh and retry
 * handlers. It then either loads the history or shows the no-internet panel. getSpinHistory copies
 * rows from DatabaseHandler.getSpinData into paymentRequestArraylist, the same list object the
 * adapter reads, and notifies the adapter. CategoryItemAdapter maps each list position to an ad
 * slot or an answer index, colours each answer row by whether it was right and formats its points
 * and date.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Activities;

import android.app.Activity;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

import evdenix.mindactivation.generalknowledge.smartquiz.R;
import evdenix.mindactivation.generalknowledge.smartquiz.SQLDatabase.DatabaseHandler;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.ApiInterface;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Config;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.JsonUtils;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.MyApplication;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.PrefManager;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.UtilityAdClass;

public class AnswerHistoryActivity extends AppCompatActivity{
    public UtilityAdClass utilityAdClass;
    public DatabaseHandler databaseHandler;
    public Typeface tf;
    public Toolbar toolbar;
    public PrefManager prefManager;
    public RecyclerView recycler_view_category_item;
    public GridLayoutManager category_grid_layout;
    public CategoryItemAdapter categoryItemAdapter;
    public SwipeRefreshLayout swipe_refresh_category_item;
    public RelativeLayout relative_layout_load_more;
    /**
     * Shared with CategoryItemAdapter by reference; getSpinHistory fills it in place, and the
     * adapter sees the new rows after notifyDataSetChanged.
     */
    public ArrayList<JSONObject> paymentRequestArraylist = new ArrayList<>();
    public LinearLayout linear_layout_no_internet, linear_layout_no_data;
    public Button button_try_again;
    public MyApplication myApplication;
    public String languageAlias = null;
    public String Email, EmailUID;
    public int totalItemCount;
    public String categoryalias = null;
    public Integer lines_beetween_ads = 9;
    public Integer item = 0;
    public String Url;
    public Retrofit retrofit;
    public ApiInterface apiInterface;
    /**
     * Must run after initView, which finds the views these listeners attach to. Both handlers
     * reload only when a network is available; otherwise they show the no-internet panel and hide
     * the list, the no-data panel and the load-more row.
     */
    private void initAction() {

        swipe_refresh_category_item.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (JsonUtils.isNetworkAvailable(AnswerHistoryActivity.this))
                    getSpinHistory();
                else {
                    linear_layout_no_internet.setVisibility(View.VISIBLE);
                    linear_layout_no_data.setVisibility(View.GONE);
                    recycler_view_category_item.setVisibility(View.GONE);
                    relative_layout_load_more.setVisibility(View.GONE);
                    // Stops the pull-to-refresh spinner here, because getSpinHistory, which clears
                    // it on success, is not called on this path.
                    swipe_refresh_category_item.setRefreshing(false);
                }
            }
        });
        button_try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JsonUtils.isNetworkAvailable(AnswerHistoryActivity.this))
                    getSpinHistory();
                else {
                    linear_layout_no_internet.setVisibility(View.VISIBLE);
                    linear_layout_no_data.setVisibility(View.GONE);
                    recycler_view_category_item.setVisibility(View.GONE);
                    relative_layout_load_more.setVisibility(View.GONE);

                }
            }
        });

    }

    /**
     * Besides finding the views, creates prefManager, which onCreate reads right after this
     * returns, and the adapter that later binds to paymentRequestArraylist.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Answer History");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        databaseHandler = new DatabaseHandler(this);
        myApplication = (MyApplication) getApplicationContext();
        utilityAdClass = new UtilityAdClass(this, myApplication.mindyQuizAdClass.isGoogle,myApplication.mindyQuizAdClass.isGoogleSeventh);
        // The interstitial is requested only when a network is available; offline, a short toast
        // is shown instead.
        if (JsonUtils.isNetworkAvailable(this)){
            utilityAdClass.loadInterstitial(getResources().getString(R.string.gInterstitial),getResources().getString(R.string.gInterstitial));
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        prefManager= new PrefManager(getApplicationContext());
        tf = Typeface.createFromAsset(getAssets(),"font/b23.otf");
        swipe_refresh_category_item = (SwipeRefreshLayout) findViewById(R.id.swipe_refreshl_home_fragment);
        recycler_view_category_item = (RecyclerView) findViewById(R.id.recycle_view_home_fragment);
        relative_layout_load_more = (RelativeLayout) findViewById(R.id.relative_layout_load_more);
        linear_layout_no_internet = (LinearLayout) findViewById(R.id.linear_layout_page_error);
        linear_layout_no_data = (LinearLayout) findViewById(R.id.linear_layout_no_data);
        button_try_again = (Button) findViewById(R.id.btn_try_again);
        // Span count 1 gives a single-column list.
        category_grid_layout = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recycler_view_category_item.setLayoutManager(category_grid_layout);
        // The adapter is bound while the list is still empty, so rows appear only after
        // getSpinHistory fills it and notifies.
        categoryItemAdapter = new CategoryItemAdapter(this, paymentRequestArraylist);
        recycler_view_category_item.setAdapter(categoryItemAdapter);
    }


    /**
     * Replaces the list contents only when the database returns at least one row, so an empty
     * result keeps the rows already shown. On success the list is made visible and the spinner
     * stopped. An SQLiteException is only logged, and the views stay as they were.
     */
    public void getSpinHistory(){
        try {
            JSONArray jsonArray_category_data = databaseHandler.getSpinData();
            if (jsonArray_category_data.length() != 0) {
                paymentRequestArraylist.clear();
                for (int j = 0; j < jsonArray_category_data.length(); j++) {
                    paymentRequestArraylist.add(jsonArray_category_data.optJSONObject(j));
                }
            }
            categoryItemAdapter.notifyDataSetChanged();
            recycler_view_category_item.setVisibility(View.VISIBLE);
            linear_layout_no_internet.setVisibility(View.GONE);
            swipe_refresh_category_item.setRefreshing(false);
        }

        catch (SQLiteException e){

                    Log.d("result","Error message==>"+e.toString());

        }
    }
    /**
     * Interleaves ad rows with answer rows: positions that are multiples of 9 (0, 9, 18 and so on)
     * are ads, and the positions between them map in order to entries of category_item_array_list.
     */
    public class CategoryItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * getItemCount, getItemViewType and the index arithmetic in onBindViewHolder all assume
         * one ad per block of this many rows, so they must change together with this value.
         */
        public static final int AD_DISPLAY_FREQUENCY = 9;
        public static final int POST_TYPE = 0;
        public static final int AD_TYPE = 1;
        /**
         * Ad holders indexed by ad slot, where the slot is position / AD_DISPLAY_FREQUENCY.
         */
        public List<AdHolder> mAdItems;
        public ArrayList<JSONObject> category_item_array_list;
        public Activity activity;

        public CategoryItemAdapter(final Activity activity, ArrayList<JSONObject> category_item_array_list) {
            this.activity = activity;
            this.category_item_array_list = category_item_array_list;
            this.mAdItems = new ArrayList<>();
        }

        // Every block of AD_DISPLAY_FREQUENCY positions holds one ad and the rest are items.
        @Override
        public int getItemCount() {
            int size = category_item_array_list.size();
            // (size + 7) / 8 is size / 8 rounded up, one ad for each started group of eight
            // answers: 0 answers give 0 rows, 8 give 9 and 9 give 11.
            return size + (size + AD_DISPLAY_FREQUENCY - 2) / (AD_DISPLAY_FREQUENCY - 1);
        }

        @Override
        public int getItemViewType(int position) {
            // With 0 answers the count is 0, so position 0 is never asked for and no lone ad row
            // appears.
            if (position%AD_DISPLAY_FREQUENCY==0)
                return AD_TYPE;
            else
                return POST_TYPE;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any unknown view type falls through to the answer row layout.
            switch (viewType) {
                case AD_TYPE:
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adlist, parent, false);
                    return new AdHolder(v);

                case POST_TYPE:
                default:
                    View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_data, parent, false);
                    return new MyViewHolder(menuItemLayoutView);
            }

        }
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == AD_TYPE) {
                AdHolder adHolder;
                // Each ad slot (position / 9) keeps the holder last bound for it, so the ad loads
                // into the row on screen. Holders are appended, so slot k maps to the k-th holder
                // added; for example, position 18 is slot 2.
                if (mAdItems.size() > position / AD_DISPLAY_FREQUENCY) {
                    adHolder = (AdHolder) holder;
                    mAdItems.set(position / AD_DISPLAY_FREQUENCY, adHolder);
                } else {
                    adHolder = (AdHolder) holder;
                    mAdItems.add(adHolder);
                }
                // A native ad is requested on every bind, including when a recycled ad row scrolls
                // back into view.
                UtilityAdClass.loadNativeAd(AnswerHistoryActivity.this, adHolder.fl_adplaceholder);
            }
             else {
                final MyViewHolder myViewHolder = (MyViewHolder) holder;
                // Subtracts the ads before this position and the one at 0. For example, position
                // 10 has adsBefore = 1 and shows item 8, while position 1 shows item 0.
                int adsBefore = position / AD_DISPLAY_FREQUENCY;
                int itemIndex = (position - adsBefore) - 1;

                JSONObject jsonObject_list = category_item_array_list.get(itemIndex);
                // An isTrue value of "1", in any letter case, marks a correct answer. Any other
                // value, including a missing field read as "", gets the wrong-answer background.
                if (jsonObject_list.optString("isTrue").equalsIgnoreCase("1"))
                {
                    myViewHolder.llCard.setBackgroundResource(R.drawable.btn_pay_history_click);

                }
                else
                {
                    myViewHolder.llCard.setBackgroundResource(R.drawable.btn_wron_ans);

                }
                try {
                    // The question field itself holds JSON text, and only its inner question
                    // string is shown. If that text does not parse, the exception is printed and
                    // txtWin is left unchanged.
                    JSONObject jsonObject = new JSONObject(jsonObject_list.optString("question"));
                    myViewHolder.txtWin.setText(String.valueOf(jsonObject.optString("question")));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Shows the points, then " : ", then currentDate rewritten from Date.toString()
                // style into day, short month, year and 12-hour time with an AM/PM marker. A
                // missing point reads 0.
                myViewHolder.txtDate.setText(String.valueOf(jsonObject_list.optInt("point"))+" : "+changeDateFormat("EEE MMM dd HH:mm:ss zzz yyyy","dd MMM yyyy   hh:mm aa",jsonObject_list.optString("currentDate")));

            }

        }
        /**
         * Returns "" for an empty input or for one that does not parse with oldFormat. Parsing uses
         * English day and month names, as Date.toString() writes them; the output uses the default
         * locale.
         */
        private String changeDateFormat(String oldFormat, String newFormat, String _oldDateString) {
            if (_oldDateString.equalsIgnoreCase(""))
                return "";
            SimpleDateFormat sdf = new SimpleDateFormat(oldFormat, Locale.ENGLISH);
            SimpleDateFormat spf = new SimpleDateFormat(newFormat, Locale.getDefault());
            Date newDate = null;

            try {
                newDate = sdf.parse(_oldDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return (newDate != null ? spf.format(newDate) : "");
        }


        /**
         * The {@link RecyclerView} (or an associated {@link ViewGroup}) uses a {@link ViewHolder} to
         * represent items in the list. This custom implementation provides access to the sub-views.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txtWin,txtDate;
            public LinearLayout llCard;


            /**
             * Looks up the question text, the date text and the card background once, so binding
             * does not search the layout again.
             */
            public MyViewHolder(View view) {
                super(view);

                txtWin = (TextView) view.findViewById(R.id.txtWin);
                txtDate = (TextView) view.findViewById(R.id.txtDate);
                llCard = (LinearLayout) view.findViewById(R.id.llCard);
            }
        }

        public class AdHolder extends RecyclerView.ViewHolder {

            public FrameLayout fl_adplaceholder;

            /**
             * fl_adplaceholder is the container that loadNativeAd fills on each bind.
             */
            public AdHolder(View itemView) {
                super(itemView);
                fl_adplaceholder = (FrameLayout) itemView.findViewById(R.id.fl_adplaceholder);

            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up its views, and initView must run before
        // initAction and before prefManager is read below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_history);
        initView();
        initAction();
        if (JsonUtils.isNetworkAvailable(AnswerHistoryActivity.this)){
            // Email and EmailUID default to a single space when absent and are read only when
            // online; Email is only logged here.
            Email=  prefManager.getString(Config.KEY_EMAIL," ");
            EmailUID=  prefManager.getString(Config.KEY_EMAIL_UID," ");
            Log.d("INTENT_CATEGORY", "Pref Value" + Email);

            getSpinHistory();
        }else{
            linear_layout_no_internet.setVisibility(View.VISIBLE);
            linear_layout_no_data.setVisibility(View.GONE);
            recycler_view_category_item.setVisibility(View.GONE);
            relative_layout_load_more.setVisibility(View.GONE);
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is handled as a back press before the superclass handles it.
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
