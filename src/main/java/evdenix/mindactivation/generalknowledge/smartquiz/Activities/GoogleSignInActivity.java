/*
 * Signs the user in with Google (through Firebase) or Facebook, asks the backend whether that
 * account already exists, copies the profile into preferences and moves on to the next screen. The
 * Google path runs signIn, then onActivityResult, then firebaseAuthWithGoogle; the auth state
 * listener then sees the new Firebase user and calls getUser. The Facebook path runs from the
 * LoginButton callback through a Graph "me" request into getUser. When getUser gets "1" it stores
 * the server profile and opens StartActivity; when it gets "0" it calls createUserName, which
 * picks its branch from the shared isGoogle, user, userFacebook and md5FBid fields. onCreate must
 * build mAuth and the listener before onStart registers it, and a stored profile lets onCreate
 * skip sign-in entirely.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Activities;

import static evdenix.mindactivation.generalknowledge.smartquiz.Tools.Config.*;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import evdenix.mindactivation.generalknowledge.smartquiz.R;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.ApiInterface;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Glob;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.JsonUtils;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.MyApplication;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.PopUp_tip_Dialog;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.PrefManager;

public class GoogleSignInActivity extends AppCompatActivity {
  public static final String TAG = "SignInActivity";
  /**
   * Request code that onActivityResult uses to pick out the Google picker result from results the
   * Facebook CallbackManager also receives.
   */
  public static final int RC_SIGN_IN = 0;
  /**
   * Parses the server's "Last_spin" text in year-month-day form; targetFormat then rewrites it as
   * day, short month name and year for KEY_TO_DATE.
   */
  public SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
  public SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MMM-yyyy");
  public FirebaseAuth mAuth;
  public FirebaseAuth.AuthStateListener mAuthListener;
  public GoogleApiClient mGoogleApiClient;
  public SignInButton btnSignIn;
  public LinearLayout linear_layout_sign_in, linear_layout_no_internet, linear_layout_no_data;
  public Button btn_try_again;
  public ApiInterface apiInterface;
  public Retrofit retrofit;
  public ProgressDialog progressDialog;
  public MyApplication myApp;
  public FirebaseUser user;
  public PrefManager prefManager;
  public GoogleSignInActivity mCurrentActivity;
  public LoginButton loginButton;
  public CallbackManager callbackManager;
  public static final String FBEMAIL = "email";
  /**
   * Decides which branch createUserName takes: signIn sets it true and the Facebook Graph callback
   * sets it false, so the most recent sign-in path wins.
   */
  public boolean isGoogle = true;
  /**
   * Graph "me" result for the Facebook user, read by the Facebook branch of createUserName.
   */
  public JSONObject userFacebook;
  /**
   * Identifier sent to the backend and stored as KEY_EMAIL_UID for Facebook users; it stays "0"
   * until a Facebook profile arrives.
   */
  public String md5FBid = "0";

  /**
   * Gets the FirebaseAuth instance and builds the listener but does not register it; onStart
   * attaches it, so this must run in onCreate first. Firebase also calls the listener on
   * registration, so a user already signed in to Firebase goes straight to getUser when the
   * activity starts.
   */
  private void FirebaseAuthListener() {
    mAuth = FirebaseAuth.getInstance();
    mAuthListener = new FirebaseAuth.AuthStateListener() {
      @Override
      public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
        user = firebaseAuth.getCurrentUser();
        if (user != null) {
          Log.d(TAG, "onAuthStateChanged:signed_in:" + user.getUid());
          // The backend lookup happens only for users with a display name; the thumbnail falls
          // back to an empty string when there is no photo URL.
          if (user.getDisplayName() != null) {
            prefManager.setString(KEY_THUMBNAIL, user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : "");
            // The Firebase uid serves as the second identifier, while Facebook users send md5FBid
            // in that slot.
            getUser(user.getEmail(), user.getUid());
          }
        } else {
          Log.d(TAG, "onAuthStateChanged:signed_out");
        }
      }
    };
  }

  /**
   * The ID token is requested because firebaseAuthWithGoogle builds its Firebase credential from
   * acct.getIdToken(), and requesting the email lets user.getEmail() carry a value later.
   * enableAutoManage ties the client's connection to this activity's lifecycle.
   */
  private void InitializeGSO() {
    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken(getString(R.string.default_web_client_id))
        .requestEmail()
        .build();

    mGoogleApiClient = new GoogleApiClient.Builder(this)
        .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
          @Override
          public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

          }
        })
        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
        .build();
  }

  /**
   * Runs only when the backend reports no account ("0"). The name argument is the email or
   * Facebook id passed to getUser, so the Google branch needs that value non-null and isGoogle
   * true. Otherwise it reads userFacebook.
   */
  private void createUserName(String name) {
    if (name != null && isGoogle) {
      prefManager.setString(KEY_EMAIL, user.getEmail());
      prefManager.setString(KEY_EMAIL_UID, user.getUid());
      prefManager.setString(KEY_USER_ID, "0");
      prefManager.setString(KEY_NAME, user.getDisplayName());
      prefManager.setInt(KEY_SCORE, 0);
      prefManager.setString(KEY_NUMBER, "0");
    } else {
      // The stored email falls back to the Facebook id when no email came back, matching the
      // identifier the Graph callback sent to getUser.
      if (userFacebook.optString("email").equalsIgnoreCase("")) {
        prefManager.setString(KEY_EMAIL, userFacebook.optString("id"));
      } else {
        prefManager.setString(KEY_EMAIL, userFacebook.optString("email"));
      }
      prefManager.setString(KEY_EMAIL_UID, md5FBid);
      prefManager.setString(KEY_USER_ID, userFacebook.optString("id"));
      prefManager.setString(KEY_NAME, userFacebook.optString("name"));
      prefManager.setInt(KEY_SCORE, 0);
      prefManager.setString(KEY_NUMBER, "0");
    }

    // New accounts get number "0", which onCreate also routes to NumberVerification on later
    // launches.
    Intent userCtrl = new Intent(GoogleSignInActivity.this, NumberVerification.class);
    startActivity(userCtrl);
    finish();
  }

  /**
   * Exchanges the Google ID token for a Firebase credential. Success needs no handling here
   * because the auth state listener picks up the signed-in user and calls getUser; only failure
   * shows a toast.
   */
  private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
    Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());
    AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
    mAuth.signInWithCredential(credential)
        .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
          @Override
          public void onComplete(@NonNull Task<AuthResult> task) {
            if (!task.isSuccessful()) {
              Log.w(TAG, "signInWithCredential", task.getException());
              Toast.makeText(GoogleSignInActivity.this, "Authentication failed.", Toast.LENGTH_SHORT).show();

            }
          }
        });
  }

  /**
   * Opens the Google account picker; the result returns to onActivityResult under RC_SIGN_IN.
   */
  private void signIn() {
    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
    startActivityForResult(signInIntent, RC_SIGN_IN);
    isGoogle = true;
  }

  /**
   * Shows the sign-in panel and hides the no-data and no-internet panels.
   */
  private void updateUI() {
    linear_layout_sign_in.setVisibility(View.VISIBLE);

    linear_layout_no_data.setVisibility(View.GONE);
    linear_layout_no_internet.setVisibility(View.GONE);
  }

  /**
   * Asks the backend to "login" with the given email and id. A non-cancelable progress dialog
   * blocks the screen until one of the callbacks dismisses it.
   */
  public void getUser(final String email, String fID) {
    // A dialog still showing from an earlier call is closed before it is replaced.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    progressDialog = new ProgressDialog(this);
    progressDialog.setCancelable(false);
    progressDialog.setTitle("Mindy Quiz");
    progressDialog.setMessage("Login Process\n Please wait...");
    progressDialog.show();

    // Retrofit and ApiInterface are rebuilt on every call, against Glob.BASE_URL.
    retrofit = new Retrofit.Builder().baseUrl(Glob.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
    apiInterface = retrofit.create(ApiInterface.class);

    Call<JsonObject> call = apiInterface.getUser("login", email, fID);

    call.enqueue(new Callback<JsonObject>() {
      @Override
      public void onFailure(Call<JsonObject> call, Throwable t) {
        Log.d("userJson API CAll", "e.getMessage():- " + t.getMessage());
        if (progressDialog != null && progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
        showtoast(GoogleSignInActivity.this, "Please try after some time...");
      }

      @Override
      public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (progressDialog != null && progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
        try {
          // The Gson body is turned back into text and parsed with org.json; a missing body
          // becomes the text "null", which is not an object and lands in the JSONException catch
          // below.
          JSONObject userJson = new JSONObject(String.valueOf(response.body()));
          // "1" means the account exists. optString gives "" when the key is absent, so that case
          // falls to the else-if, whose getString throws and ends in the catch.
          if (userJson.optString(KEY_RESPONSE_VALUE).equals("1")) {
            JSONObject userObject = userJson.optJSONObject("user");

            prefManager.setString(KEY_NAME, userObject.optString(KEY_NAME));
            prefManager.setString(KEY_EMAIL, userObject.optString(KEY_EMAIL));
            prefManager.setString(KEY_EMAIL_UID, userObject.optString(KEY_EMAIL_UID));
            prefManager.setString(KEY_NUMBER, userObject.optString(KEY_NUMBER));
            // The server's balance becomes the local score, and "FacebookID" below becomes the
            // local user id.
            prefManager.setInt(KEY_SCORE, userObject.optInt(KEY_BALANCE));
            prefManager.setString(KEY_USER_ID, userObject.optString("FacebookID"));
            prefManager.setInt(KEY_FREE_SPIN, userObject.optInt(KEY_FREE_SPIN));
            prefManager.setInt(KEY_REWARD_SLOT, userObject.optInt(KEY_REWARD_SLOT));
            prefManager.setInt(KEY_REWARD_SPIN, userObject.optInt(KEY_REWARD_SPIN));
            try {
              // If Last_spin does not parse, KEY_TO_DATE keeps its old value and the login still
              // continues to StartActivity.
              prefManager.setString(KEY_TO_DATE, targetFormat.format(formatter.parse(userObject.optString("Last_spin"))));
            } catch (ParseException e) {
              e.printStackTrace();
            }
            Intent userCtrl = new Intent(GoogleSignInActivity.this, StartActivity.class);
            startActivity(userCtrl);
            finish();
          } else if (userJson.getString(KEY_RESPONSE_VALUE).equals("0")) {

            Toast.makeText(mCurrentActivity, userJson.getString(KEY_RESPONSE_MESSAGE), Toast.LENGTH_SHORT).show();
            // Passes the email as createUserName's name, which that method only checks for null.
            createUserName(email);

          }
        } catch (JSONException e) {
          e.printStackTrace();
          Log.d("userJson", "e.getMessage():- " + e.getMessage());
          showtoast(GoogleSignInActivity.this, "Please try after some time...");
        }
      }
    });

  }

  /**
   * Every result goes to the Facebook CallbackManager first so the LoginButton flow can finish.
   * After that, only an RC_SIGN_IN result is read as a Google sign-in, and a failed Google result
   * is ignored.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    callbackManager.onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == RC_SIGN_IN) {
      GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
      if (result.isSuccess()) {
        GoogleSignInAccount account = result.getSignInAccount();
        firebaseAuthWithGoogle(account);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_google_sign_in);

    myApp = (MyApplication) this.getApplication();
    prefManager = new PrefManager(this);
    mCurrentActivity = GoogleSignInActivity.this;

    btnSignIn = (SignInButton) findViewById(R.id.sign_in_button);
    btn_try_again = (Button) findViewById(R.id.btn_try_again);
    linear_layout_sign_in = (LinearLayout) findViewById(R.id.linear_layout_sign_in);
    linear_layout_no_data = (LinearLayout) findViewById(R.id.linear_layout_no_data);
    linear_layout_no_internet = (LinearLayout) findViewById(R.id.linear_layout_no_internet);
    loginButton = (LoginButton) findViewById(R.id.login_button);

    Dialog dialog = new PopUp_tip_Dialog(GoogleSignInActivity.this);
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    // The tip dialog is shown only while preferences hold no "show" entry.
    if (!prefManager.pref.contains("show")) {
      dialog.show();
    }

    // Routing from stored state: an empty number, email or uid shows sign-in again; number "0"
    // goes to NumberVerification; any other number goes to StartActivity. For example, after
    // createUserName stores number "0" with an email and uid, the next launch opens
    // NumberVerification.
    if (prefManager.pref.contains(KEY_NUMBER) && prefManager.pref.contains(KEY_EMAIL)) {
      if (prefManager.getString(KEY_NUMBER, "").isEmpty() || prefManager.getString(KEY_EMAIL, "").isEmpty() || prefManager.getString(KEY_EMAIL_UID, "").isEmpty()) {
        updateUI();
      } else if (prefManager.getString(KEY_NUMBER, "").equalsIgnoreCase("0")) {
        Intent userCtrl = new Intent(GoogleSignInActivity.this, NumberVerification.class);
        startActivity(userCtrl);
        finish();
      } else {
        Intent startSelfPactActivity = new Intent(GoogleSignInActivity.this, StartActivity.class);
        startActivity(startSelfPactActivity);
        finish();
      }
    } else {
      updateUI();
    }

    // Runs even after finish() above, since finish() does not return early, and must come before
    // onStart, which uses mAuth and mAuthListener.
    InitializeGSO();
    FirebaseAuthListener();

    // Must exist before registerCallback and before any result reaches onActivityResult, which
    // calls it unconditionally.
    callbackManager = CallbackManager.Factory.create();

    // Asks for the email permission, yet the Graph callback still handles an empty email.
    loginButton.setReadPermissions(Arrays.asList("public_profile", FBEMAIL));
    loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
      @Override
      public void onSuccess(LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(
            loginResult.getAccessToken(),
            new GraphRequest.GraphJSONObjectCallback() {
              @Override
              public void onCompleted(JSONObject object, GraphResponse response) {
                Log.d("Result", "FacebookLogin Code:- " + Glob.md5(object.optString("id")) + " FB DAda" + object);
                userFacebook = object;
                isGoogle = false;
                prefManager.setString(KEY_THUMBNAIL, object.optString("id"));
                // The hash of the Facebook id serves as the uid sent to the backend in place of a
                // Firebase uid.
                md5FBid = Glob.md5(object.optString("id"));
                // Use the raw id when no hash could be produced
                if (md5FBid.equalsIgnoreCase("")) {
                  md5FBid = object.optString("id");
                }

                // Sends the email when Facebook returned one and the raw id otherwise, the same
                // choice createUserName makes for KEY_EMAIL.
                if (object.optString("email").equalsIgnoreCase("")) {
                  getUser(object.optString("id"), md5FBid);
                } else {
                  getUser(object.optString("email"), md5FBid);
                }

              }
            });
        Bundle parameters = new Bundle();
        // Limits the Graph response to these fields; createUserName reads id, name and email from
        // them.
        parameters.putString("fields", "id,name,email,gender");
        request.setParameters(parameters);
        request.executeAsync();
      }

      @Override
      public void onCancel() {
      }

      @Override
      public void onError(FacebookException exception) {
      }
    });
    btnSignIn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Checks connectivity before opening the picker; offline, only the no-internet panel stays
        // visible.
        if (JsonUtils.isNetworkAvailable(GoogleSignInActivity.this)) {
          signIn();
        } else {
          linear_layout_no_internet.setVisibility(View.VISIBLE);

          linear_layout_no_data.setVisibility(View.GONE);
          linear_layout_sign_in.setVisibility(View.GONE);
        }
      }
    });
    // Only switches panels back when the network returns; the user must still press a sign-in
    // button.
    btn_try_again.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        if (JsonUtils.isNetworkAvailable(GoogleSignInActivity.this)) {
          linear_layout_no_internet.setVisibility(View.GONE);
          linear_layout_no_data.setVisibility(View.GONE);
          linear_layout_sign_in.setVisibility(View.VISIBLE);
        } else {
          linear_layout_no_internet.setVisibility(View.VISIBLE);

          linear_layout_no_data.setVisibility(View.GONE);
          linear_layout_sign_in.setVisibility(View.GONE);
        }
      }
    });
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registering the listener here also triggers its first callback, which can start getUser for
    // an existing Firebase user.
    mAuth.addAuthStateListener(mAuthListener);
  }

  @Override
  public void onStop() {
    super.onStop();
    // Removed in onStop so the listener stops firing while the activity is not visible, and
    // onStart adds it back.
    if (mAuthListener != null) {
      mAuth.removeAuthStateListener(mAuthListener);
    }
  }
}
