// Stands in for a signed-in Google account. Its id token is the account itself
// (base64url JSON: sub, email, name, picture), which the Firebase Auth stand-in reads back.
package com.google.android.gms.auth.api.signin;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInAccount {
    private final String id;
    private final String idToken;

    GoogleSignInAccount(String id, String email, String name, String photoUrl) {
        this.id = id;
        JSONObject claims = new JSONObject();
        try {
            claims.put("sub", id);
            claims.putOpt("email", email);
            claims.putOpt("name", name);
            claims.putOpt("picture", photoUrl);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        idToken = Base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
