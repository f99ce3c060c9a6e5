/*
 * Wraps one private SharedPreferences file, named by PREF_NAME, for typed reads and writes. The
 * constructor opens the file and creates one Editor kept for the object's whole life. Every setter
 * and remove commits synchronously through that editor, so each write is on disk before the call
 * returns.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Tools;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    public SharedPreferences pref;
    public SharedPreferences.Editor editor;
    public Context _context;

    // shared pref mode
    public int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Shared preferences file name
    public static final String PREF_NAME = "RewardAdPreference";

    public static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * defValue is unboxed, so passing null throws a NullPointerException; the same holds for a
     * null value passed to setBoolean.
     */
    public boolean getBoolean(String key, Boolean defValue){
        return pref.getBoolean(key, defValue);
    }

    public int getInt(String key, int intValue) {
        return pref.getInt(key, intValue);
    }

    public String getString(String key, String stringKey){
        return  pref.getString(key, stringKey);
    }

    public void remove(String key){
        // Commits only when the key exists, so removing an absent key writes nothing.
        if(pref.contains(key)) {
            editor.remove(key);
            editor.commit();
        }
    }

    public void setBoolean(String key, Boolean booleanValue){
        editor.putBoolean(key, booleanValue);
        editor.commit();
    }

    public void setInt(String key, int intValue) {

        editor.putInt(key, intValue);
        editor.commit();
    }

    public void setString(String key, String stringValue){
        editor.putString(key, stringValue);
        editor.commit();
    }


}
