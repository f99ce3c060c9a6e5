// Stands in for a Facebook access token; it carries the profile the login screen answered with.
package com.facebook;

import org.json.JSONObject;

public class AccessToken {
    final JSONObject profile;

    AccessToken(JSONObject profile) {
        this.profile = profile;
    }
}
