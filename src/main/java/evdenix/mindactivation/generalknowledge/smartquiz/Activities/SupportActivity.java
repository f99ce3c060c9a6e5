/*
 * Checks the two fields, then posts the subject and message with the email and uid saved in
 * PrefManager through an ApiInterface call built with Retrofit. The server's reply decides what
 * the user sees: its message is toasted, and a value of "1" clears the form. The history button
 * only opens QueryHistoryActivity.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.PrefManager;

/**
 * Sends a support query (subject and message) for the signed-in user and opens the query history.
 */
public class SupportActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public EditText edtSubject, edtMessage;
    public Button btnSend, btnQueryHistory;
    public PrefManager prefManager;
    public Retrofit retrofit;
    public ApiInterface apiInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Support");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        prefManager = new PrefManager(this);
        edtSubject = (EditText) findViewById(R.id.edtSubject);
        edtMessage = (EditText) findViewById(R.id.edtMessage);
        btnSend = (Button) findViewById(R.id.btnSend);
        btnQueryHistory = (Button) findViewById(R.id.btnQueryHistory);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts are trimmed, so input made only of spaces counts as empty.
                String subject = edtSubject.getText().toString().trim();
                String message = edtMessage.getText().toString().trim();
                // Subject is checked first, so when both are empty only the subject shows an error
                // and gets focus.
                if (subject.isEmpty()) {
                    edtSubject.setError("Enter subject");
                    edtSubject.requestFocus();
                    return;
                }
                if (message.isEmpty()) {
                    edtMessage.setError("Enter message");
                    edtMessage.requestFocus();
                    return;
                }
                sendQuery(subject, message);
            }
        });

        btnQueryHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SupportActivity.this, QueryHistoryActivity.class));
            }
        });
    }

    public void sendQuery(String subject, String message) {
        // A new Retrofit client and ApiInterface are built on each send and stored in the fields,
        // replacing the previous ones.
        retrofit = new Retrofit.Builder().baseUrl(Glob.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        apiInterface = retrofit.create(ApiInterface.class);

        // Missing prefs are sent as empty strings rather than stopping the send.
        Call<JsonObject> call = apiInterface.sendQuery(prefManager.getString(Config.KEY_EMAIL, ""), prefManager.getString(Config.KEY_EMAIL_UID, ""), subject, message);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so the views can be touched here.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // The Gson body is turned back into text for org.json. A null body, as on a
                    // non-2xx reply, becomes the text null, which JSONObject rejects, so the catch
                    // below ends the call without a toast.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                    Toast.makeText(SupportActivity.this, jsonObject.optString(Config.KEY_RESPONSE_MESSAGE), Toast.LENGTH_SHORT).show();
                    // Any other value, or a missing one (optString gives an empty string), keeps
                    // the typed text.
                    if (jsonObject.optString(Config.KEY_RESPONSE_VALUE).equals("1")) {
                        edtSubject.setText("");
                        edtMessage.setText("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failures are only logged, and the user gets no message.
                Log.d("userJson API CAll", "e.getMessage():- " + t.getMessage());
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // With no onBackPressed override here, this finishes the screen before the superclass
        // handles the up navigation.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
