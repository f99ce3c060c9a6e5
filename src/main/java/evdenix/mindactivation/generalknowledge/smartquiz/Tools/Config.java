/*
 * Collects shared constants: endpoint URLs built from BASE_URL, JSON response key names and
 * numeric score thresholds. It also provides small helpers for short toasts and debug logging.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Tools;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class Config {
    /**
     * All fields are public static and not final, so any code can reassign them at runtime.
     */
    public static String BASE_URL = "https://quizserver.example";
    /**
     * These URLs are concatenated once when the class initializes, so reassigning BASE_URL later
     * does not change them. The empty string adds nothing, leaving each URL as BASE_URL followed
     * immediately by the script name.
     */
    public static String CHECK_NUMBER_AVAILABLE_URL = BASE_URL + "" + "CheckNumberAvailable.php";
    public static String GET_USER_URL = BASE_URL + "GetUser.php?apicall=login";
    public static String ADD_NEW_USER_URL = BASE_URL + "" + "NewUser.php";
    public static String ADD_PAYMENT_REQUEST = BASE_URL + "" + "AddPaymentRequest.php";
    public static String VIEW_PAYMENT_REQUEST = BASE_URL + "" + "ViewUserPaymentRequest.php?apicall=login";

    // Response Key
    public static String KEY_RESPONSE_MESSAGE = "message";
    public static String KEY_USER_ARRAY = "user";
    public static String KEY_RESPONSE_VALUE = "value";
    public static String KEY_SCORE = "Score";
    public static String KEY_FREE_SPIN = "FreeSpin";
    public static String KEY_REWARDED_CHECK = "isRewarded";
    public static String KEY_REWARD_SLOT = "RewardSlot";
    public static String KEY_REWARD_SPIN = "RewardSpin";
    /**
     * These thresholds are boxed Integers, so comparing two of them with == compares references;
     * use equals or intValue.
     */
    public static Integer KEY_MINIMUM_SCORE = 6000;
    public static Integer KEY_FirstSlot = 15000;
    public static Integer KEY_SecondSlot = 28000;
    public static Integer KEY_ThirdSlot = 55000;
    public static Integer KEY_FirstSlotPP = 45000;
    public static Integer KEY_SecondSlotPP = 85000;
    public static Integer KEY_ThirdSlotPP = 160000;
    public static Integer winScore = 100;
    public static String KEY_DAILY_EXTRA_SPIN = "DailyExtraSpin";
    public static String KEY_USER_ID = "User_id";
    public static String KEY_EMAIL_UID = "EmailUID";
    public static String KEY_NAME = "Name";
    public static String KEY_EMAIL = "Email";
    public static String KEY_NUMBER = "Number";
    public static String KEY_THUMBNAIL = "Thumbnail";
    public static String KEY_BALANCE = "Balance";
    public static String KEY_PAYMENT_ID = "Payment_id";
    public static String KEY_PAYTM_NUMBER = "Paytm_number";
    public static String KEY_PAYENT_APPROVED = "Payment_approved";
    public static String KEY_REQUEST_DATE = "Request_Date";
    public static String KEY_APPROVED_DATE = "Approved_Date";
    public static String KEY_TO_DATE = "TodayDate";
    public static String KEY_Set_Local_User = "localUserSet";

    public static void showtoast(Activity context, String msg) {
        // Toast must be shown from a thread with a Looper, normally the UI thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void writeLogD(String label, String value) {
        // Both overloads log at debug level under the tag "Result" and join label and value with
        // no space; for example, ("score=", 5) logs "score=5".
        Log.d("Result", label + value);
    }

    public static void writeLogD(String label, int value) {
        Log.d("Result", label + value);
    }


}
