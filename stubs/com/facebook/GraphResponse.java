// Stands in for a Facebook Graph API response (the answer itself is the JSONObject beside it).
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}
