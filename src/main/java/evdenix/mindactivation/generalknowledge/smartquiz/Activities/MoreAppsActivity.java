/*
 * Shows a list of other apps fetched from a remote server, plus a native ad slot and buttons to
 * exit or return to the start screen. onCreate inflates the layout, then runs initialization and
 * then declaration, and that order matters. initialization binds the views and attaches the
 * adapter to the shared appList. declaration then reads nativeAdContainer, exit and cancel and may
 * start getAllApp, whose callback fills appList and refreshes that adapter. Pressing back opens an
 * exit confirmation dialog instead of closing the screen.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import evdenix.mindactivation.generalknowledge.smartquiz.Adapters.AppAdapter;
import evdenix.mindactivation.generalknowledge.smartquiz.R;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.ApiInterface;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Glob;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.JsonUtils;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.MyApplication;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.UtilityAdClass;

public class MoreAppsActivity extends Activity {


    public Retrofit retrofit;
    public ApiInterface apiInterface;
    public LinearLayout recyclerview_Layout, adView;
    public TextView exit, cancel;
    public AppAdapter allAPPAdapter;
    public LinkedList<JSONObject> appList = new LinkedList<>();
    public RecyclerView rvApp;
    public FrameLayout nativeAdContainer;
    public MyApplication myApplication;
    public UtilityAdClass utilityAdClass;

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }
    public void declaration() {

        // The app list is fetched only when the network is up and the application's isSelfList
        // flag is set; otherwise the container stays hidden and nothing is requested.
        if (JsonUtils.isNetworkAvailable(MoreAppsActivity.this)) {
           if (myApplication.mindyQuizAdClass.isSelfList){
               nativeAdContainer.setVisibility(View.VISIBLE);
               getAllApp();
           }else {
               nativeAdContainer.setVisibility(View.GONE);
           }
        } else {
            nativeAdContainer.setVisibility(View.GONE);
        }

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the app-defined "ACTION_CLOSE" action, then finishes this screen. On API
                // 16 and later, finishAffinity also finishes every activity below it in the task.
                sendBroadcast(new Intent("ACTION_CLOSE"));
                finish();
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                // CLEAR_TOP means that if StartActivity is already in the task, the activities
                // above it are removed rather than a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Builds a fresh Retrofit client with a Gson converter on every call. The result arrives
     * asynchronously, so appList is empty until onResponse runs.
     */
    public void getAllApp() {
        retrofit = new Retrofit.Builder().baseUrl(Glob.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();

        apiInterface = retrofit.create(ApiInterface.class);

        Call<JsonArray> callGetAllApp = apiInterface.getAllApp();
        callGetAllApp.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                try {
                    // The Gson JsonArray is turned back into text and reparsed with org.json. A
                    // null body becomes the text "null", which does not parse as an array, so the
                    // catch below handles it.
                    JSONArray jsonArray = new JSONArray(String.valueOf(response.body()));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // appList is never cleared, so each call to getAllApp appends its entries
                        // after any already present.
                        appList.add(jsonArray.getJSONObject(i));
                    }
                    // Retrofit delivers this callback on the main thread on Android, so the
                    // adapter can be notified directly.
                    allAPPAdapter.notifyDataSetChanged();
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
     * Must run after setContentView, because every lookup here depends on the inflated
     * moreapp_activity layout.
     */
    public void initialization() {
        myApplication = (MyApplication) getApplication();
        utilityAdClass=new UtilityAdClass(MoreAppsActivity.this,myApplication.mindyQuizAdClass.isGoogle,myApplication.mindyQuizAdClass.isGoogleEighth);
        if(JsonUtils.isNetworkAvailable(MoreAppsActivity.this)) {
            // The same interstitial unit id is passed for both parameters.
            utilityAdClass.loadInterstitial(getResources().getString(R.string.gInterstitial), getResources().getString(R.string.gInterstitial));
            UtilityAdClass.loadNativeAd(MoreAppsActivity.this,(FrameLayout) findViewById(R.id.native_ad_container));
        }
        else{
            Toast.makeText(MoreAppsActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        exit = (TextView) findViewById(R.id.exit);
        cancel = (TextView) findViewById(R.id.cancel);
        rvApp = (RecyclerView) findViewById(R.id.rvApp);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        rvApp.setLayoutManager(layoutmanager);
        // The adapter wraps the appList instance itself, so entries added later by getAllApp
        // appear after notifyDataSetChanged.
        allAPPAdapter = new AppAdapter(this, appList);
        rvApp.setAdapter(allAPPAdapter);
        allAPPAdapter.notifyDataSetChanged();

        // Assigned last, yet declaration relies on it, so declaration must not run before this
        // method.
        nativeAdContainer = findViewById(R.id.native_ad_container);
    }

    /**
     * Replaces the default back behaviour with a confirmation dialog. The dialog is not
     * cancelable, so only its two buttons close it.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MoreAppsActivity.this);

        LayoutInflater factory = LayoutInflater.from(MoreAppsActivity.this);
        final View view = factory.inflate(R.layout.alert_label_editor, null);
        alertDialogBuilder.setView(view);

        alertDialogBuilder.setTitle("Exit!");

        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setMessage("Do you want to exit..?")
                .setCancelable(false)
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);

                        // Exit closes this screen and, on API 16 and later, the rest of its task
                        // affinity, as the exit button does.
                        finish();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            finishAffinity();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        Dialog dialog = alertDialogBuilder.create();

        // Sizes the dialog to 90% of the screen width, for example 1080 px to 972 px, with height
        // wrapping its content.
        dialog.getWindow().setLayout(((int) (width * .90f)), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreapp_activity);
        initialization();
        declaration();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
