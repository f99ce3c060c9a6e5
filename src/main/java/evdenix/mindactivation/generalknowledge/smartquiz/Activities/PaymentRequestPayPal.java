/*
 * Lets a user spend stored quiz points on a payout request, using its own layout, title, ad flag
 * and slot thresholds Config.KEY_FirstSlotPP, KEY_SecondSlotPP and KEY_ThirdSlotPP. onCreate loads
 * the saved profile and score from PrefManager into the form, and two radio groups keep slotNumber
 * (1 to 3, or 0) and payType (2 or 1, or -1) current. Pressing the request button runs ordered
 * checks and then makePaymentRequest, which sends the form through Retrofit, saves the returned
 * closing balance on a success code and closes the screen.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.gson.JsonObject;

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

public class PaymentRequestPayPal extends AppCompatActivity {
    public Toolbar toolbar;
    public String Email,Number,Name,formattedDate3;
    /**
     * Holds the score from Config.KEY_SCORE as of onCreate; only the slot checks read it, and it
     * is not refreshed after a request.
     */
    public int balance=0;
    public PrefManager prefManager;
    public ImageView btnPaymentRequest;
    public TextView tvPoints,tvPaymentType;
    public EditText edtEmail,edtName,edtNumber;
    public RadioGroup rgPaymentSlot,rgPaymentType;
    public RadioButton rbFirstSlot,rbSecondSlot,rbThirdSlot,rbPayTM,rbTEZ;
    /**
     * Set by the radio-group listeners alone; 0 and -1 are the "nothing chosen" values that the
     * click handler rejects.
     */
    public int slotNumber=0,payType=-1;
    public Retrofit retrofit;
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdLayout;
    public ProgressDialog progress;
    public LinearLayout adView;
    public UtilityAdClass utilityAdClass;
    /**
     * The progress dialog for the request in flight; each Retrofit callback dismisses it.
     */
    public ProgressDialog loading;
    public ApiInterface apiInterface;
    public MyApplication myApplication;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow finishes the screen the same way the back key does, then the default up
        // handling runs.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_request_paypal);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Make Paypal Money Request");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // ---------- Ad Code ----------

        myApplication = (MyApplication) getApplicationContext();
        // The ad helper is built with this screen's own flag from the shared ad settings; its
        // interstitial appears only after a successful request.
        utilityAdClass = new UtilityAdClass(PaymentRequestPayPal.this,myApplication.mindyQuizAdClass.isGoogle,myApplication.mindyQuizAdClass.isGoogleFifteenth);
        // Without a network, no ads are requested and only a toast is shown; the button repeats
        // the network check before any request.
        if (JsonUtils.isNetworkAvailable(PaymentRequestPayPal.this)) {
            utilityAdClass.loadInterstitial(getResources().getString(R.string.gInterstitial),getResources().getString(R.string.gInterstitial));
            // ----- Native Ad Call -----
            UtilityAdClass.loadNativeAd(this,(FrameLayout) findViewById(R.id.native_ad_container));
        } else {
            Toast.makeText(PaymentRequestPayPal.this,getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        // ---------- Ad Code ----------
        prefManager = new PrefManager(this);
        Email=prefManager.getString(Config.KEY_EMAIL, "");
        Number=prefManager.getString(Config.KEY_NUMBER, "");
        Name=prefManager.getString(Config.KEY_NAME, "");
        // A missing score reads as 0, so every positive threshold check stops the request.
        balance =prefManager.getInt(Config.KEY_SCORE, 0);
        btnPaymentRequest = (ImageView) findViewById(R.id.btnPaymentRequest);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtNumber=findViewById(R.id.edtNumber);
        edtName=findViewById(R.id.edtName);
        tvPaymentType=findViewById(R.id.tvPaymentType);
        tvPoints=findViewById(R.id.tvPoints);
        rgPaymentSlot=findViewById(R.id.rgPaymentSlot);
        rgPaymentType=findViewById(R.id.rgPaymentType);
        rbFirstSlot=findViewById(R.id.rbFirstSlot);
        rbSecondSlot=findViewById(R.id.rbSecondSlot);
        rbThirdSlot=findViewById(R.id.rbThirdSlot);
        rbPayTM=findViewById(R.id.rbPayTM);
        rbTEZ=findViewById(R.id.rbTEZ);
        // The fields start from stored profile values, but the request sends the text they hold
        // when the button is pressed.
        edtEmail.setText(Email);
        edtNumber.setText(Email);
        edtName.setText(Name);
        tvPoints.setText("Your Points: "+balance);
        rgPaymentSlot.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Ids other than the three slot buttons, including -1 from a cleared group, set
                // slotNumber back to 0 so nothing can be sent.
                switch (checkedId){
                    case R.id.rbFirstSlot:
                        slotNumber=1;
                        Toast.makeText(PaymentRequestPayPal.this, "You select 45000 point slot", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.rbSecondSlot:
                        slotNumber=2;
                        Toast.makeText(PaymentRequestPayPal.this, "You select 85000 point slot", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.rbThirdSlot:
                        slotNumber=3;
                        Toast.makeText(PaymentRequestPayPal.this, "You select 160000 point slot", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        slotNumber=0;
                        Toast.makeText(PaymentRequestPayPal.this, "You Not select any slot", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        rgPaymentType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The button with id rbPayTM maps to code 2 and shows R.string.selectPayPal, and
                // rbTEZ maps to 1; these codes go to the server as sent.
                switch (checkedId){
                    case R.id.rbPayTM:
                        payType=2;
                        tvPaymentType.setText(getResources().getString(R.string.selectPayPal));
                        break;
                    case R.id.rbTEZ:
                        payType=1;
                        tvPaymentType.setText(getResources().getString(R.string.selectTEZ));
                        break;
                    default:
                        payType=-1;
                        break;
                }
            }
        });
        // The programmatic click runs the type listener once, so payType starts at 2 and the label
        // is filled before the user touches anything; without it payType would stay -1.
        rbPayTM.performClick();
        // OnClick method for btnPaymentRequest Button
        btnPaymentRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JsonUtils.isNetworkAvailable(PaymentRequestPayPal.this)) {

                    // Checks run top to bottom and stop at the first failure; for example, slot 3
                    // with a balance below Config.KEY_ThirdSlotPP shows that threshold and sends
                    // nothing.
                    if(slotNumber==0){
                        Toast.makeText(PaymentRequestPayPal.this, "Please select Payment Slot",Toast.LENGTH_SHORT).show();
                    } else if(payType ==-1){
                        Toast.makeText(PaymentRequestPayPal.this, "Please select Payment Type",Toast.LENGTH_SHORT).show();
                    }else if(edtName.getText().toString().isEmpty()){
                        // An empty name sets an error on the field only, with no toast and no
                        // request.
                        edtName.setError(getResources().getString(R.string.name_validation));
                    } else if(slotNumber ==1 && balance<Config.KEY_FirstSlotPP){
                        Toast.makeText(PaymentRequestPayPal.this, "You Don't Have "+Config.KEY_FirstSlotPP+" Points to Make Request...",Toast.LENGTH_SHORT).show();
                    }else if(slotNumber ==2 && balance<Config.KEY_SecondSlotPP){
                        Toast.makeText(PaymentRequestPayPal.this, "You Don't Have "+Config.KEY_SecondSlotPP+" Points to Make Request...",Toast.LENGTH_SHORT).show();
                    }else if(slotNumber ==3 && balance<Config.KEY_ThirdSlotPP){
                        Toast.makeText(PaymentRequestPayPal.this, "You Don't Have "+Config.KEY_ThirdSlotPP+" Points to Make Request...",Toast.LENGTH_SHORT).show();
                    }else{
                        // call payment request API
                        makePaymentRequest();
                    }
                } else {
                    Toast.makeText(PaymentRequestPayPal.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    public void makePaymentRequest() {
        // The dialog is not cancellable, so the user waits until a callback dismisses it.
        loading = ProgressDialog.show(this, "Updating...", "Wait...", false, false);
        // A new Retrofit client with Gson conversion is built for Glob.BASE_URL on each call.
        retrofit = new Retrofit.Builder().baseUrl(Glob.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        apiInterface = retrofit.create(ApiInterface.class);
        // Argument order: typed name, typed email, stored Config.KEY_EMAIL_UID or "", typed
        // number, literal "0", payType, slotNumber.
        Call<JsonObject> callPaymentRequest = apiInterface.makePaymentRequest(edtName.getText().toString(),edtEmail.getText().toString(),prefManager.getString(Config.KEY_EMAIL_UID, ""),edtNumber.getText().toString(),"0",payType,slotNumber);
        callPaymentRequest.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {
                // On a network or conversion failure the dialog closes and the error is only
                // logged, without any toast.
                loading.dismiss();
                Log.d("makeRequest API CAll", "e.getMessage():- " + e.getMessage());
            }
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // The body goes through its string form into org.json; a null body gives
                    // "null", which throws JSONException and leads to the retry toast.
                    JSONObject userJson = new JSONObject(String.valueOf(response.body()));
                    String message = String.valueOf(userJson.optString(Config.KEY_RESPONSE_MESSAGE));
                    // A missing or non-numeric response value reads as 0, which is treated as
                    // failure; a value of 1 with "closing_balance" 160 saves 160 as the new score.
                    String responseNumber = String.valueOf(userJson.optInt(Config.KEY_RESPONSE_VALUE));
                    if(responseNumber.equals("1")){
                        // If the reply has no "closing_balance", 0 is saved as the score.
                        int closing_balance = userJson.optInt("closing_balance");
                        prefManager.setInt(Config.KEY_SCORE, closing_balance);
                        Toast.makeText(PaymentRequestPayPal.this, message, Toast.LENGTH_SHORT).show();
                        Log.d("message", "KEY_PAYMENT_ID:- " + message);
                        // The activity finishes before the interstitial is shown.
                        PaymentRequestPayPal.this.onBackPressed();
                        utilityAdClass.showInterstitial();
                    }else {
                        Log.d("message", "KEY_PAYMENT_ID:- " + message);
                        // On any code but 1 the server message is shown unchanged and the screen
                        // stays open.
                        Toast.makeText(PaymentRequestPayPal.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("userJson", "e.getMessage():- " + e.getMessage());
                    Config.showtoast(PaymentRequestPayPal.this, "Please try after some time...");
                }
                // Runs after the success branch, the failure branch or the catch, so the dialog
                // always closes once a response arrives.
                loading.dismiss();
            }
        });
    }


}
