/*
 * Drives phone-number sign-up in four steps. The typed number is first checked against the server
 * through checkNumber, and only unregistered numbers get a Firebase SMS code. After Firebase
 * sign-in succeeds, userRegistration posts profile values held in PrefManager along with the
 * number, an upper-cased referral code and the network country. The four LinearLayouts work as
 * panels, and each branch shows one and hides the rest. State shared across the steps is kept in
 * fields: mobile, mVerificationId and countryName.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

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

public class NumberVerification extends AppCompatActivity {

    public String email, phoneNo;
    /**
     * Starts as "in" and is overwritten in onCreate from the telephony network country. The same
     * "in" is restored if that lookup throws.
     */
    public String countryName="in";
    public MyApplication myApplication;
    public PrefManager prefManager;
    public ProgressDialog progressDialog;
    public Retrofit retrofit;
    public ApiInterface apiInterface;
    public UtilityAdClass utilityAdClass;
    public LinearLayout linear_layout_verify_code;
    public LinearLayout linear_layout_container;
    public LinearLayout linear_layout_no_data;
    public LinearLayout linear_layout_no_internet;
    public String mVerificationId;
    public String mobile;
    public FirebaseAuth mAuth;
    public Button buttonVerifyCode,buttonMobileNumber;
    public EditText editTextReference,editTextCode,editTextMobile;

    /**
     * Always prefixes "+91" to the typed number, whatever countryName holds. Firebase waits up to
     * 60 seconds for auto-retrieval and delivers the callbacks on the main thread.
     */
    private void sendVerificationCode(String number) {
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                "+91" + number,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                TaskExecutors.MAIN_THREAD,               // Executor for the callbacks
                mCallbacks);        // OnVerificationStateChangedCallbacks
    }

    //the callback to detect the verification status
    public PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks=new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(verificationId, forceResendingToken);
            //storing the verification id that is sent to the user
            mVerificationId = verificationId;
            // Switches to the code-entry panel only once an SMS has actually been sent.
            linear_layout_no_internet.setVisibility(View.GONE);
            linear_layout_no_data.setVisibility(View.GONE);
            linear_layout_container.setVisibility(View.GONE);
            linear_layout_verify_code.setVisibility(View.VISIBLE);
        }

        // When Firebase reads the SMS on its own, the code is only placed in the field and the
        // user still taps verify. A credential without a code signs in at once.
        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            //Getting the code sent by SMS
            String code = phoneAuthCredential.getSmsCode();

            //an instant verification carries no code
            //in this case the credential itself signs in
            if (code != null) {
                Log.d("Result", "onCodeSent:- " + mVerificationId);
                editTextCode.setText(code);
            } else {
                signInWithPhoneAuthCredential(phoneAuthCredential);
            }
        }

        // Only a toast is shown; the number panel stays, so the user can edit and resubmit.
        @Override
        public void onVerificationFailed(FirebaseException e) {
            Toast.makeText(NumberVerification.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.number_verification_activity);
        // prefManager must exist before the number button handler and userRegistration use it.
        prefManager=new PrefManager(NumberVerification.this);

        editTextMobile = (EditText)findViewById(R.id.editTextMobile);
        editTextReference = (EditText)findViewById(R.id.editTextReference);
        buttonMobileNumber =(Button)findViewById(R.id.buttonMobileNumber);
        buttonVerifyCode =(Button)findViewById(R.id.buttonVerifyCode);
        linear_layout_verify_code = (LinearLayout) findViewById(R.id.linear_layout_verify_code);
        linear_layout_container = (LinearLayout) findViewById(R.id.container);
        linear_layout_no_data = (LinearLayout) findViewById(R.id.linear_layout_no_data);
        linear_layout_no_internet = (LinearLayout) findViewById(R.id.linear_layout_no_internet);
        editTextCode = (EditText)findViewById(R.id.editTextCode);


        mAuth = FirebaseAuth.getInstance();
        // Casts the application context to MyApplication to reach the shared ad flags used on the
        // next line.
        myApplication = (MyApplication) getApplicationContext();
        utilityAdClass=new UtilityAdClass(NumberVerification.this,myApplication.mindyQuizAdClass.isGoogle,myApplication.mindyQuizAdClass.isGoogleNinth);
        if(JsonUtils.isNetworkAvailable(NumberVerification.this)){
            // Errors thrown while loading ads are printed and swallowed, so the screen still
            // finishes setting up.
            try {
                utilityAdClass.loadInterstitial(getResources().getString(R.string.gInterstitial), getResources().getString(R.string.gInterstitial));
                UtilityAdClass.loadNativeAd(NumberVerification.this,(FrameLayout) findViewById(R.id.native_ad_container));
            } catch (IllegalStateException e){
                e.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }
        }

        buttonMobileNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (JsonUtils.isNetworkAvailable(NumberVerification.this)) {
                    mobile = editTextMobile.getText().toString().trim();

                    // The code checks only the trimmed length. For example, "98765 4321" is 10
                    // characters and passes, while "987654321" is rejected.
                    if (mobile.isEmpty() || mobile.length() < 10) {
                        editTextMobile.setError(getResources().getString(R.string.number_validation));
                        editTextMobile.requestFocus();
                        return;
                    }
                    // The number is saved before the server check, because userRegistration reads
                    // it back from preferences rather than from the field.
                    prefManager.setString(Config.KEY_NUMBER,mobile);
                    checkNumber();
                } else {
                    linear_layout_no_internet.setVisibility(View.VISIBLE);
                    linear_layout_no_data.setVisibility(View.GONE);
                    linear_layout_container.setVisibility(View.GONE);
                    linear_layout_verify_code.setVisibility(View.GONE);
                }
            }
        });

        buttonVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = editTextCode.getText().toString();
                // Requires at least six characters. The code then goes to verifyVerificationCode,
                // which pairs it with mVerificationId stored by onCodeSent.
                if ((code.isEmpty() || code.length() < 6)) {
                    editTextCode.setError(getResources().getString(R.string.verification_code_validation));
                    editTextCode.requestFocus();
                    return;
                }
                verifyVerificationCode(code);

            }
        });
        try {
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Reads the country ISO code of the current mobile network; it is sent as the last
            // argument of userRegistration.
            countryName = manager.getNetworkCountryIso();
        }catch (Exception e){
            countryName="in";
        }
    }

    private void verifyVerificationCode(String code) {
        Log.d("Result1234", "verifyVerificationCode:- " + mVerificationId);
        // The credential combines the id from onCodeSent with the typed code. Firebase rejects it
        // if either does not match.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
        signInWithPhoneAuthCredential(credential);
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // The listener is registered with this activity, so Tasks drops it when the activity
        // stops.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Server registration starts only after Firebase sign-in succeeds.
                            userRegistration();
                        } else {
                            //verification unsuccessful.. display an error message
                            String message = "Somthing is wrong, we will fix it soon...";
                            // A wrong code gets its own message; any other sign-in error shows the
                            // generic text.
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                message = "Invalid code entered...";
                            }
                            Toast.makeText(NumberVerification.this, ""+message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Asks the server whether mobile is already registered. mobile must have been set and
     * validated by the number button first.
     */
    public void checkNumber() {
        retrofit = new Retrofit.Builder().baseUrl(Glob.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();

        apiInterface = retrofit.create(ApiInterface.class);

        Call<JsonObject> callCheckNumber = apiInterface.checkNumber(mobile);
        callCheckNumber.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {

                    // A null body parses as "null", not as an object, so it lands in the catch and
                    // shows the retry toast.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                    // Only a value of exactly "1" blocks sign-up. Any other value, including a
                    // missing key (optString gives ""), goes on to send the SMS code.
                    if (jsonObject.optString(Config.KEY_RESPONSE_VALUE).equals("1")) {
                        Toast.makeText(NumberVerification.this, "Already Registered...", Toast.LENGTH_SHORT).show();
                    } else {
                        sendVerificationCode(mobile);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("userJson", "e.getMessage():- " + e.getMessage());
                    Config.showtoast(NumberVerification.this, "Please try after some time...");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure is only logged. No code is sent and the user sees no message.
                Log.d("userJson API CAll", "e.getMessage():- " + t.getMessage());
            }
        });
    }

    /**
     * Shows a blocking progress dialog, then posts the registration. Both callbacks dismiss the
     * dialog before handling the result.
     */
    public void userRegistration() {
        progressDialog = new ProgressDialog(NumberVerification.this);
        progressDialog.setTitle("Spin To Win");
        progressDialog.setMessage("Registration in Process...\n Please wait...");
        progressDialog.show();
        retrofit = new Retrofit.Builder().baseUrl(Glob.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();

        apiInterface = retrofit.create(ApiInterface.class);

        // Arguments are sent in this order: name, email, email UID, number, upper-cased referral
        // code, user id and country. Any preference never set is sent as "".
        Call<JsonObject> callUserRegistration = apiInterface.userRegistration(prefManager.getString(Config.KEY_NAME,""), prefManager.getString(Config.KEY_EMAIL,""), prefManager.getString(Config.KEY_EMAIL_UID,""), prefManager.getString(Config.KEY_NUMBER,""), editTextReference.getText().toString().toUpperCase(),prefManager.getString(Config.KEY_USER_ID,""),countryName);
        callUserRegistration.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                    // On "1", opens StartActivity, finishes this screen and then shows the
                    // interstitial prepared in onCreate.
                    if (jsonObject.optString(Config.KEY_RESPONSE_VALUE).equals("1")) {
                        Intent intent = new Intent(NumberVerification.this, StartActivity.class);

                        startActivity(intent);
                        finish();
                        utilityAdClass.showInterstitial();
                    } else if (jsonObject.getString(Config.KEY_RESPONSE_VALUE).equals("0")) {
                        Toast.makeText(NumberVerification.this, jsonObject.getString(Config.KEY_RESPONSE_MESSAGE), Toast.LENGTH_SHORT).show();
                        // A rejected registration overwrites the stored number with "0".
                        prefManager.setString(Config.KEY_NUMBER,"0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("userJson", "e.getMessage():- " + e.getMessage());
                    Config.showtoast(NumberVerification.this, "Please try after some time...");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("userJson API CAll", "e.getMessage():- " + t.getMessage());
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // A failed request also resets the stored number to "0", the same as a server
                // rejection.
                prefManager.setString(Config.KEY_NUMBER,"0");
            }

        });
    }


}
