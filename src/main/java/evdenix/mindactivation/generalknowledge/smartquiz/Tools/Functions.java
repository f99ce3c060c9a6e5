/*
 * Posts user details to a URL in the background. InsertUserData packs four caller-named key/value
 * pairs into a map and sends them through RequestHandler.sendPostRequest off the main thread.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Tools;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.HashMap;

import evdenix.mindactivation.generalknowledge.smartquiz.RequestHandler;

public class Functions {


    public static void InsertUserData(final Activity context, final String keyName, final String valuName, final String keyEmail, final String valueEmail, final String keyEmailUID, final String valueEmailUID, final String keyNumner, final String valueNumber, final String urlDpFavMaster) {

        //Class For Insert Data
        class InsertUserData extends AsyncTask<Void, Void, String> {

            @Override
            public void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            public String doInBackground(Void... v) {
                // Key/value pairs posted to the PHP API
                HashMap<String, String> params = new HashMap<>();

                // Keys come from the caller, so if two key names are equal the later put
                // overwrites the earlier value and fewer fields are sent.
                params.put(keyName, valuName);
                params.put(keyEmail, valueEmail);
                params.put(keyEmailUID, valueEmailUID);
                params.put(keyNumner, valueNumber);


                RequestHandler requestHandler = new RequestHandler();
                return requestHandler.sendPostRequest(urlDpFavMaster, params);
            }

            @Override
            public void onPostExecute(String s) {
                super.onPostExecute(s);
            }
        }

        // AsyncTask.execute must be called from the main thread, and each task instance can run
        // only once.
        new InsertUserData().execute();
    }


}
