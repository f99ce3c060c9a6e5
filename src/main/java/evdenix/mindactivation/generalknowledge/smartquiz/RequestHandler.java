/*
 * Sends a form-encoded POST over HttpURLConnection and gathers the reply into one string;
 * getPostDataString builds the body that sendPostRequest writes.
 */
package evdenix.mindactivation.generalknowledge.smartquiz;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RequestHandler {

    /**
     * Posts the params form-encoded to requestURL and returns the response body, or "" when the
     * request fails or the server does not answer 200.
     */
    public String sendPostRequest(String requestURL, HashMap<String, String> postDataParams) {
        StringBuilder response = new StringBuilder();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
            // Connecting and waiting for data get 15 seconds each; a timeout throws, and the catch
            // turns it into an empty result.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            OutputStream os = conn.getOutputStream();
            os.write(getPostDataString(postDataParams).getBytes("UTF-8"));
            os.close();

            // getResponseCode waits for the reply, and any code other than 200 skips reading, so
            // the result is an empty string.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                String line;
                while ((line = br.readLine()) != null) {
                    // readLine drops line breaks, so a body with the lines a and b comes back as
                    // ab.
                    response.append(line);
                }
                br.close();
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return response.toString();
    }

    private String getPostDataString(HashMap<String, String> params) throws Exception {
        StringBuilder result = new StringBuilder();
        // HashMap order is not fixed, so the pairs may come out in any order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            // URLEncoder turns a space into + and @ into %40, so a b@x becomes a+b%40x; a null
            // value throws, and the caller turns that into an empty string.
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }
}
