// Stands in for Firebase Authentication: one signed-in user, kept in memory for as long as the
// app's Application lives (a new Application, e.g. a new Robolectric test, starts signed out).
package com.google.firebase.auth;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;
    private static Object instanceApp;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AuthStateListener> listeners = new ArrayList<>();
    // Phone verifications issued by PhoneAuthProvider: verification id -> code, and -> number.
    final Map<String, String> issuedCodes = new ConcurrentHashMap<>();
    final Map<String, String> issuedNumbers = new ConcurrentHashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        Object app = currentApplication();
        if (instance == null || app != instanceApp) {
            instance = new FirebaseAuth();
            instanceApp = app;
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    // A new listener is told the current state, later on the main thread.
    public void addAuthStateListener(final AuthStateListener listener) {
        listeners.add(listener);
        main.post(() -> {
            if (listeners.contains(listener)) {
                listener.onAuthStateChanged(this);
            }
        });
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    // Answers on the main thread: signs the credential's user in and tells the listeners,
    // or fails with FirebaseAuthInvalidCredentialsException.
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        final TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        final FirebaseUser user = userOf(credential);
        main.post(() -> {
            if (user == null) {
                source.setException(new FirebaseAuthInvalidCredentialsException(
                        credential instanceof PhoneAuthCredential
                                ? "The verification code is not the one sent for this verification id."
                                : "The Google id token cannot be read."));
                return;
            }
            currentUser = user;
            source.setResult(new AuthResult());
            for (AuthStateListener listener : new ArrayList<>(listeners)) {
                listener.onAuthStateChanged(this);
            }
        });
        return source.getTask();
    }

    /**
     * Unlike Firebase, which checks credentials with its servers and assigns its own uid, this
     * builds the user locally: a phone uid is "phone" plus the number without its first character,
     * and a Google uid is the token's sub, padded with '0' to six characters.
     */
    private FirebaseUser userOf(AuthCredential credential) {
        if (credential instanceof PhoneAuthCredential) {
            PhoneAuthCredential phone = (PhoneAuthCredential) credential;
            String code = phone.verificationId == null ? null : issuedCodes.get(phone.verificationId);
            if (code == null || !code.equals(phone.getSmsCode())) {
                return null;
            }
            return new FirebaseUser("phone" + issuedNumbers.get(phone.verificationId).substring(1), null, null, null);
        }
        // The id token is only base64url-decoded JSON here; Firebase verifies a signed Google
        // token.
        try {
            JSONObject claims = new JSONObject(new String(Base64.decode(credential.idToken, Base64.URL_SAFE),
                    StandardCharsets.UTF_8));
            StringBuilder uid = new StringBuilder(claims.getString("sub"));
            while (uid.length() < 6) {
                uid.append('0');
            }
            String photo = claims.optString("picture", null);
            return new FirebaseUser(uid.toString(), claims.optString("name", null), claims.optString("email", null),
                    photo == null ? null : Uri.parse(photo));
        } catch (Exception e) {
            return null;
        }
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
