// Stands in for Facebook Login's callback manager. The login screen is outside the app: LoginButton
// starts ACTION_LOGIN for result with LOGIN_REQUEST_CODE; the answer (the data of onActivityResult)
// carries the person as string extras "id" (needed), "name", "email"; RESULT_CANCELED, no data or no
// "id" = onCancel.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private FacebookCallback<LoginResult> loginCallback;

    // Called by LoginButton.registerCallback.
    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    // Returns whether the result was a Facebook login's; other request codes are left alone.
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || loginCallback == null) {
            return false;
        }
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        if (resultCode != Activity.RESULT_OK || id == null || id.isEmpty()) {
            loginCallback.onCancel();
            return true;
        }
        JSONObject profile = new JSONObject();
        try {
            profile.put("id", id);
            profile.putOpt("name", data.getStringExtra(EXTRA_NAME));
            profile.putOpt("email", data.getStringExtra(EXTRA_EMAIL));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        loginCallback.onSuccess(new LoginResult(new AccessToken(profile)));
        return true;
    }
}
