/*
 * Holds shared values: server path segments used by ApiInterface annotations, share text, a few
 * global flags and an md5 helper that returns a lowercase hex digest.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Glob {

    public static String BASE_URL = "https://quizserver.example";
    /**
     * These are final, making them compile-time constants that the Retrofit annotations in
     * ApiInterface can use.
     */
    public static final String serverDirectory = "/admin/MindyQiuz/";
    public static final String serverVersion = "v1";
    public static final String GKServerDirectory = "/admin/GkQuestion/";
    public static final String GKServerVersion = "v1";
    public static String shareReferCode = "Wow,Quizzy cash an Amazing Application to earn Money with Increase your Knowledge also Just Answer General Knowledge Question’s Answer and Win 10$ Daily," +
            "\n" +
            "Invite Your Friends or anyone to get 500 Points Instantly and Increase your Earning.Thank You.\n" +
            "App Link:- https://play.google.com/store/apps/details?id=";
    public static String app_name = "Lucky Spin";
    public static boolean isBack = true;
    public static boolean isBackReward = true;

    public static final String startAppID = "YOUR_STARTAPP_APP_ID";

    public static final String md5(final String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            md.update(input.getBytes());
            byte[] messageDigest = md.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF maps a signed byte to 0–255: byte -1 becomes 255, "ff", and
                // byte 10 becomes "a", padded to "0a". Each of the 16 digest bytes therefore
                // yields two characters, 32 in all.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, in which case an empty string is returned.
        return "";
    }


}
