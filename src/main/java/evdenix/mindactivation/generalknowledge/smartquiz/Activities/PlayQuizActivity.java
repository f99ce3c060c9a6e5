/*
 * Shows one quiz question at a time from the server, lets the user pick one of four answers and
 * then confirm or skip, and keeps a running score in preferences. Each result is also saved as a
 * row in the local database. addAnsScore clears the board, sends the result of the last answer and
 * fills the board from the question in the reply through setQuestion. Confirm waits four seconds
 * in getQuestionUpdate before that request, while skip sends it at once. The handlers share
 * selectedAnswer, rightAnswer and the two button references, and isActivity stops the delayed
 * reload after the user leaves.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;

import java.util.Date;
import java.util.LinkedList;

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
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.MindyQuizAdClass;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.MyApplication;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.PrefManager;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.UtilityAdClass;

public class PlayQuizActivity extends AppCompatActivity {

    public String appVersion = "0";
    public Toolbar toolbar;
    /**
     * Filled by nothing in this class; only questionQuizList receives server data.
     */
    public LinkedList<JSONObject> appList = new LinkedList<>();
    /**
     * Replaced with the reply's whole "question" array on each successful load, though only its
     * first element is ever shown.
     */
    public LinkedList<JSONObject> questionQuizList = new LinkedList<>();

    public DatabaseHandler databaseHandler;
    public PrefManager prefManager;
    public String Name, Number, Email;

    public TextView txtScore, tvQuestion;
    public Button btnAns1,btnAns2,btnAns3,btnAns4,btnConfirm,btnSkip;
    /**
     * The question on screen; its string form is stored with each local result, so it must be set
     * before a confirm or skip is recorded.
     */
    public JSONObject joQuestion = new JSONObject();
    /**
     * Both use 0 for "none" and 1 to 4 for buttons A to D; confirm scores only when both are
     * non-zero.
     */
    public int selectedAnswer = 0, rightAnswer = 0;

    public Retrofit retrofit;
    public ApiInterface apiInterface;
    public ProgressDialog progressDialog;
    /**
     * Point at the correct and chosen buttons; reSetQuestion points both at btnConfirm rather than
     * leaving them null, so later calls on them do not fail before a question arrives.
     */
    public Button rightAns = null;
    public Button selectedAns = null;
    /**
     * Cleared on back press so the four-second delayed reload and a confirm-triggered reload stop
     * once the user leaves.
     */
    public boolean isActivity = true;
    public int winnerScore = 0;
    public TextView tvObtScore, tvScoreLabel;
    public String referCode;

    public UtilityAdClass utilityAdClass;
    public MyApplication myApplication;

    /**
     * Counts question loads and skips; setQuestion shows an interstitial and starts again at zero
     * when it reaches five.
     */
    public int isAdCnt = 0;

    // Sends the answer result to the server and loads the next question from its reply.
    public void addAnsScore(final Integer score, final int type, final int isUpdate){
        // Each call replaces the shared dialog field, and whichever callback runs next dismisses
        // whatever dialog the field then holds.
        progressDialog = new ProgressDialog(PlayQuizActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Mindy Quiz");
        progressDialog.setMessage("Retrieving question...\n Please wait...");
        progressDialog.show();

        retrofit = new Retrofit.Builder().baseUrl(Glob.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        apiInterface = retrofit.create(ApiInterface.class);
        // The board is cleared before the request goes out, so rightAnswer is 0 until a reply
        // arrives and confirm reloads instead of scoring.
        joQuestion = new JSONObject();
        reSetQuestion();
        // The score, type and isUpdate values go to the server as given: (0,0,0) for the first
        // load, 1 for a correct answer, 2 for a wrong one, and 3 for a skip with isUpdate 1.
        Call<JsonObject> call = apiInterface.addSpinNumber(prefManager.getString(Config.KEY_EMAIL, ""),
                prefManager.getString(Config.KEY_EMAIL_UID, ""), score, type, isUpdate, 0);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                try {
                    // A null body becomes the text "null", which the JSONObject constructor
                    // rejects with a JSONException, so it falls to the catch below.
                    JSONObject joResult = new JSONObject(response.body() + "");
                    if (joResult.optString(Config.KEY_RESPONSE_VALUE).equals("1")) {
                        JSONArray jaData = joResult.optJSONArray("question");

                        if (jaData.length() > 0) {
                            questionQuizList.clear();

                            for (int appno = 0; appno < jaData.length(); appno++) {
                                questionQuizList.add(jaData.getJSONObject(appno));
                            }
                            joQuestion = questionQuizList.get(0);
                            setQuestion();
                        } else {
                            Config.showtoast(PlayQuizActivity.this, "Please try after some time");
                        }
                    } else if (joResult.getString(Config.KEY_RESPONSE_VALUE).equals("0")) {
                        Toast.makeText(PlayQuizActivity.this, joResult.getString(Config.KEY_RESPONSE_MESSAGE), Toast.LENGTH_SHORT).show();
                    } else {
                        Config.showtoast(PlayQuizActivity.this, "Please try after some time...");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Config.showtoast(PlayQuizActivity.this, "Please try after some time");
                }
                // Runs after every branch, including the parse error, so the non-cancelable dialog
                // always goes away on a response.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.d("userJson API CAll", "e.getMessage():- " + t.getMessage());
                // String.valueOf turns a null message into "null", so the contains check is safe;
                // only a hostname lookup failure is reported as a connection problem.
                if (String.valueOf(t.getMessage()).contains("No address associated with hostname")) {
                    Toast.makeText(PlayQuizActivity.this, "Please check your Internet connection...", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PlayQuizActivity.this, "Your Answer not Authorised...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads a question without reporting any score; the reply is handled the same way as in
     * addAnsScore, except that a failure other than a lookup error shows the generic retry toast.
     */
    public void getQuestion(){
        progressDialog = new ProgressDialog(PlayQuizActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Mindy Quiz");
        progressDialog.setMessage("Retrieving question...\n Please wait...");
        progressDialog.show();

        retrofit = new Retrofit.Builder().baseUrl(Glob.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        apiInterface = retrofit.create(ApiInterface.class);
        joQuestion = new JSONObject();
        reSetQuestion();
            Call<JsonObject> call = apiInterface.getSingleGKQ();
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                    try {
                        JSONObject joResult = new JSONObject(response.body() + "");
                        if (joResult.optString(Config.KEY_RESPONSE_VALUE).equals("1")) {
                            JSONArray jaData = joResult.optJSONArray("question");

                            if (jaData.length() > 0) {
                                questionQuizList.clear();

                                for (int appno = 0; appno < jaData.length(); appno++) {
                                    questionQuizList.add(jaData.getJSONObject(appno));
                                }
                                joQuestion = questionQuizList.get(0);
                                setQuestion();
                            } else {
                                Config.showtoast(PlayQuizActivity.this, "Please try after some time");
                            }
                        } else if (joResult.getString(Config.KEY_RESPONSE_VALUE).equals("0")) {
                            Toast.makeText(PlayQuizActivity.this, joResult.getString(Config.KEY_RESPONSE_MESSAGE), Toast.LENGTH_SHORT).show();
                        } else {
                            Config.showtoast(PlayQuizActivity.this, "Please try after some time...");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Config.showtoast(PlayQuizActivity.this, "Please try after some time");
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (String.valueOf(t.getMessage()).contains("No address associated with hostname")) {
                        Toast.makeText(PlayQuizActivity.this, "Please check your Internet connection...", Toast.LENGTH_SHORT).show();
                    } else {
                        Config.showtoast(PlayQuizActivity.this, "Please try after some time...");
                    }
                }
            });
    }

    /**
     * Keeps the blinking correct answer on screen for 4000 ms, then stops the animation and sends
     * the result, which also loads the next question.
     */
    public void getQuestionUpdate(final int score,
                                  final int type, final int isUpdate) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped after back press; rightAns is btnConfirm or an answer button at this
                // point, never null, so clearAnimation cannot fail here.
                if (isActivity){
                    rightAns.clearAnimation();
                    addAnsScore(score, type, isUpdate);
                }
            }
        }, 4000);
    }

    public void loadGoogleInterstitialAds() {
        // The same resource string is passed for both ad unit arguments.
        utilityAdClass.loadInterstitial(getResources().getString(R.string.gInterstitial),
                getResources().getString(R.string.gInterstitial));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed so a reload already scheduled by getQuestionUpdate does
        // nothing when it fires.
        isActivity = false;
        utilityAdClass.showInterstitial();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_quiz);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Mindy Quiz");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The ad settings come from the application object, so the cast requires the app's
        // application class to be MyApplication.
        myApplication = (MyApplication) getApplicationContext();
        MindyQuizAdClass mindyQuizAdClass = myApplication.mindyQuizAdClass;
        utilityAdClass = new UtilityAdClass(this, mindyQuizAdClass.isGoogle, mindyQuizAdClass.isProfile);

        // The native ad is requested only when a network is available; otherwise a toast is shown
        // and the container stays empty.
        if (JsonUtils.isNetworkAvailable(PlayQuizActivity.this)) {
            UtilityAdClass.loadNativeAd(PlayQuizActivity.this, (FrameLayout) findViewById(R.id.native_ad_container));
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        databaseHandler = new DatabaseHandler(PlayQuizActivity.this);
        prefManager = new PrefManager(PlayQuizActivity.this);
        Email = prefManager.getString(Config.KEY_EMAIL, "");
        Number = prefManager.getString(Config.KEY_NUMBER, "");
        Name = prefManager.getString(Config.KEY_NAME, "");

        tvObtScore = (TextView)findViewById(R.id.tvObtScore);
        tvScoreLabel = (TextView)findViewById(R.id.tvScoreLabel);
        txtScore = (TextView)findViewById(R.id.txtScore);

        // The referral code is the first six characters of the stored uid in upper case, for
        // example "ab12cd34ef" becomes "AB12CD"; substring throws if the stored value is shorter
        // than six.
        referCode = prefManager.getString(Config.KEY_EMAIL_UID, "")
                .substring(0, 6).toUpperCase();
        tvQuestion = (TextView) findViewById(R.id.tvQuestion);
        btnAns1 = (Button) findViewById(R.id.btnAns1);
        btnAns2 = (Button) findViewById(R.id.btnAns2);
        btnAns3 = (Button) findViewById(R.id.btnAns3);
        btnAns4 = (Button) findViewById(R.id.btnAns4);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnSkip = (Button) findViewById(R.id.btnSkip);

        // Must come after every button and text view is found, because addAnsScore calls
        // reSetQuestion, which touches them all.
        addAnsScore(0,0,0);

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The skip penalty is a tenth of winScore by integer division: with winScore 20 it
                // costs 2, and with winScore 5 it costs 0.
                tvObtScore.setText(String.valueOf(-(Config.winScore / 10)));

                winnerScore = prefManager.getInt(Config.KEY_SCORE, 0) - (Config.winScore / 10);
                // The stored score never goes below zero: a score of 1 minus a penalty of 2 is
                // saved as 0.
                if (winnerScore < 0){
                    winnerScore = 0;
                }
                txtScore.setText(String.valueOf(winnerScore));
                prefManager.setInt(Config.KEY_SCORE, winnerScore);
                Config.showtoast(PlayQuizActivity.this, "Ohh.. You lose : " + (Config.winScore / 10));

                try {
                    // The local record holds the signed points, isTrue "0" for a loss, the current
                    // date and the question JSON as text.
                    JSONObject joSpitToWin = new JSONObject();

                    Date currentDate = new Date();

                    joSpitToWin.put("point", "" + String.valueOf(-(Config.winScore / 10)));
                    joSpitToWin.put("isTrue", "0");
                    joSpitToWin.put("currentDate", currentDate.toString());
                    joSpitToWin.put("question", String.valueOf(joQuestion));
                    databaseHandler.addSpinData(joSpitToWin);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The skip adds one to the ad counter, and the next question adds another in
                // setQuestion, so a skip moves the interstitial two steps closer.
                isAdCnt++;
                // Unlike confirm, skip sends the result and loads the next question at once, with
                // no delay and without disabling the buttons first.
                addAnsScore(-(Config.winScore / 10), 3, 1);
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a loaded question (rightAnswer 0) no answer counts; the question is
                // loaded again instead.
                if (selectedAnswer != 0 && rightAnswer != 0) {
                    try {
                        JSONObject joSpitToWin = new JSONObject();
                        // Every button is disabled during the four-second delay so the same
                        // question cannot be scored twice; reSetQuestion turns them back on when
                        // the next load starts.
                        btnAns1.setEnabled(false);
                        btnAns2.setEnabled(false);
                        btnAns3.setEnabled(false);
                        btnAns4.setEnabled(false);
                        btnConfirm.setEnabled(false);
                        btnSkip.setEnabled(false);

                        // The correct button is always highlighted and made to blink, whatever the
                        // user chose.
                        rightAns.setBackgroundResource(R.drawable.btn_pay_history_click);
                        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim
                                .blinking_animation);
                        rightAns.startAnimation(myAnim);

                        if (selectedAnswer == rightAnswer) {
                            tvObtScore.setText(String.valueOf(Config.winScore));
                            // A correct answer adds the full winScore to the stored score, and
                            // this sum is not capped.
                            winnerScore = prefManager.getInt(Config.KEY_SCORE, 0) + Config.winScore;
                            txtScore.setText(String.valueOf(winnerScore));
                            prefManager.setInt(Config.KEY_SCORE, winnerScore);
                            Config.showtoast(PlayQuizActivity.this, "Congratulations.. You won : " + Config.winScore);
                            getQuestionUpdate(Config.winScore, 1, 1);
                            joSpitToWin.put("point", "" + Config.winScore);
                            joSpitToWin.put("isTrue", "1");
                        } else {
                            // A wrong answer costs a quarter of winScore by integer division: with
                            // winScore 20 the user loses 5, and a stored score of 3 becomes 0
                            // rather than -2.
                            tvObtScore.setText(String.valueOf(-(Config.winScore / 4)));
                            // selectedAns is the chosen answer button here, because selectedAnswer
                            // is non-zero only after one of the four answer handlers has run.
                            selectedAns.setBackgroundResource(R.drawable.btn_wron_ans);
                            winnerScore = prefManager.getInt(Config.KEY_SCORE, 0) - (Config.winScore / 4);
                            if (winnerScore < 0){
                                winnerScore = 0;
                            }
                            txtScore.setText(String.valueOf(winnerScore));
                            prefManager.setInt(Config.KEY_SCORE, winnerScore);
                            Config.showtoast(PlayQuizActivity.this, "Ohh.. You lose : " + (Config.winScore / 4));
                            getQuestionUpdate(-(Config.winScore / 4), 2, 1);
                            joSpitToWin.put("point", "" + String.valueOf(-(Config.winScore / 4)));
                            joSpitToWin.put("isTrue", "0");
                        }
                        // The date and question are added after the branch so both outcomes write
                        // the same record layout.
                        Date currentDate = new Date();

                        joSpitToWin.put("currentDate", currentDate.toString());
                        joSpitToWin.put("question", String.valueOf(joQuestion));
                        databaseHandler.addSpinData(joSpitToWin);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no question loaded, confirm starts a new plain load, but only while the
                    // activity has not been left.
                    if (rightAnswer == 0) {
                        if (isActivity){
                            addAnsScore(0, 0 , 0);
                        }
                    }else {
                        Config.showtoast(PlayQuizActivity.this, "Please select answer...");
                    }
                }
            }
        });

        btnAns1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each answer handler marks its own button as selected, resets the other three,
                // and records both the index and the button for the confirm handler.
                btnAns1.setBackgroundResource(R.drawable.btn_selected_ans);
                btnAns2.setBackgroundResource(R.drawable.btn_redeem_click);
                btnAns3.setBackgroundResource(R.drawable.btn_redeem_click);
                btnAns4.setBackgroundResource(R.drawable.btn_redeem_click);
                selectedAnswer = 1;
                selectedAns = btnAns1;
            }
        });

        btnAns2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAns1.setBackgroundResource(R.drawable.btn_redeem_click);
                btnAns2.setBackgroundResource(R.drawable.btn_selected_ans);
                btnAns3.setBackgroundResource(R.drawable.btn_redeem_click);
                btnAns4.setBackgroundResource(R.drawable.btn_redeem_click);
                selectedAnswer = 2;
                selectedAns = btnAns2;
            }
        });

        btnAns3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAns1.setBackgroundResource(R.drawable.btn_redeem_click);
                btnAns2.setBackgroundResource(R.drawable.btn_redeem_click);
                btnAns3.setBackgroundResource(R.drawable.btn_selected_ans);
                btnAns4.setBackgroundResource(R.drawable.btn_redeem_click);
                selectedAnswer = 3;
                selectedAns = btnAns3;
            }
        });

        btnAns4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAns1.setBackgroundResource(R.drawable.btn_redeem_click);
                btnAns2.setBackgroundResource(R.drawable.btn_redeem_click);
                btnAns3.setBackgroundResource(R.drawable.btn_redeem_click);
                btnAns4.setBackgroundResource(R.drawable.btn_selected_ans);
                selectedAnswer = 4;
                selectedAns = btnAns4;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_spitowin, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only rateapp falls through to the super call after break; the other handled items return
        // true themselves.
        switch (item.getItemId()) {
            case R.id.rateapp:
                final String appName = getApplication().getPackageName();
                try {
                    // The store app is tried through the market scheme first, and if no app
                    // handles it, the same details page opens in a browser.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
                }
                break;
            case R.id.shareapp:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The shared text is Glob.shareReferCode followed by the package name, a newline
                // and the six-character referral code built in onCreate.
                share.putExtra(Intent.EXTRA_TEXT, Glob.shareReferCode + getPackageName() + "\n" + "Referral Code: " + referCode);
                startActivity(Intent.createChooser(share, "Share App via"));
                return true;
            case R.id.moreapp:
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio&hl=en");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        // A missing store app is caught here and shown as a long toast, so the
                        // outer catches handle only other failures.
                        startActivity(goToMarket);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Toast.makeText(getApplicationContext()," unable to find market app", Toast.LENGTH_LONG).show();
                    }
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                } catch (NoSuchMethodError nsme) {
                    nsme.printStackTrace();
                } catch (IllegalArgumentException iae) {
                    iae.printStackTrace();
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.action_support:
                startActivity(new Intent(PlayQuizActivity.this, SupportActivity.class));
                // The interstitial is asked for right after the new screen starts.
                utilityAdClass.showInterstitial();
                return true;
            case R.id.action_profile:
                startActivity(new Intent(PlayQuizActivity.this, ProfileActivity.class));
                utilityAdClass.showInterstitial();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the interstitial is reloaded, so one setting of Glob.isBack
        // causes only one reload.
        if (Glob.isBack){
            Glob.isBack = false;
            if (utilityAdClass != null){
                loadGoogleInterstitialAds();
            }
        }
        // The score field is overwritten only when the preference store already holds a score, so
        // the layout's text stays until the first result.
        if (prefManager.pref.contains(Config.KEY_SCORE)){
            txtScore.setText(String.valueOf(prefManager.getInt(Config.KEY_SCORE, 0)));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar up arrow through onBackPressed so it also clears isActivity and shows
        // the interstitial.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Puts the board back to its blank state: all buttons enabled, label-only texts, default
     * backgrounds and both indices at 0.
     */
    public void reSetQuestion(){
        btnAns1.setEnabled(true);
        btnAns2.setEnabled(true);
        btnAns3.setEnabled(true);
        btnAns4.setEnabled(true);
        btnConfirm.setEnabled(true);
        btnSkip.setEnabled(true);

        tvQuestion.setText("Question:- ");
        btnAns1.setText("A. ");
        btnAns2.setText("B. ");
        btnAns3.setText("C. ");
        btnAns4.setText("D. ");
        rightAns = null;
        selectedAns = null;
        rightAnswer = 0;
        selectedAnswer = 0;
        btnAns1.setBackgroundResource(R.drawable.btn_redeem_click);
        btnAns2.setBackgroundResource(R.drawable.btn_redeem_click);
        btnAns3.setBackgroundResource(R.drawable.btn_redeem_click);
        btnAns4.setBackgroundResource(R.drawable.btn_redeem_click);
        // Both references are pointed at btnConfirm so that later clearAnimation or background
        // calls on them have a real view.
        rightAns = selectedAns = btnConfirm;
    }

    /**
     * Fills the board from joQuestion; optString returns an empty string for a missing field, so
     * absent answers show only their letter.
     */
    public void setQuestion(){
        tvQuestion.setText("Question:- " + joQuestion.optString("question"));
        btnAns1.setText("A. " + joQuestion.optString("ans1"));
        btnAns2.setText("B. " + joQuestion.optString("ans2"));
        btnAns3.setText("C. " + joQuestion.optString("ans3"));
        btnAns4.setText("D. " + joQuestion.optString("ans4"));
        // The right button is the first answer whose text matches ansRight, ignoring case; "paris"
        // against an ans3 of "Paris" gives rightAnswer 3, and two equal answer texts resolve to
        // the earlier letter.
        if (joQuestion.optString("ans1").equalsIgnoreCase(joQuestion.optString("ansRight"))) {
            rightAns = btnAns1;
            rightAnswer = 1;
        } else if (joQuestion.optString("ans2").equalsIgnoreCase(joQuestion.optString("ansRight"))) {
            rightAns = btnAns2;
            rightAnswer = 2;
        } else if (joQuestion.optString("ans3").equalsIgnoreCase(joQuestion.optString("ansRight"))) {
            rightAns = btnAns3;
            rightAnswer = 3;
        } else if (joQuestion.optString("ans4").equalsIgnoreCase(joQuestion.optString("ansRight"))) {
            rightAns = btnAns4;
            rightAnswer = 4;
        } else {
            // When no answer text matches ansRight, A is treated as correct so that confirm still
            // has a non-zero rightAnswer.
            rightAns = btnAns1;
            rightAnswer = 1;
        }

        // Each question shown counts toward the interstitial: on the fifth the counter goes back
        // to 0 and an ad is shown.
        isAdCnt++;
        if (isAdCnt >= 5) {
            isAdCnt = 0;
            utilityAdClass.showInterstitial();
        }
    }
}
