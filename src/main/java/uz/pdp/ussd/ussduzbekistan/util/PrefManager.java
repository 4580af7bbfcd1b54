/*
 * Stores the app's language code and a signed-in flag in a private SharedPreferences file named
 * after this class, and exposes them through one lazily created shared instance.
 */
package uz.pdp.ussd.ussduzbekistan.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    private static PrefManager instance;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    private PrefManager(Context context) {
        prefs = context.getSharedPreferences(PrefManager.class.getName(), Context.MODE_PRIVATE);
    }

    /**
     * The first call creates the instance from the context it is given, and later calls return
     * that same instance and ignore their context argument. There is no synchronisation here.
     */
    public static PrefManager getInstance(Context context) {
        if (instance != null)
            return instance;
        instance = new PrefManager(context);
        return instance;
    }

    public String getLang() {
        // Returns "en" when no language has been stored yet.
        return prefs.getString("lang", "en");
    }

    public void setLang(String lang) {
        editor = prefs.edit();
        editor.putString("lang", lang);
        // apply saves the value asynchronously, but a getLang call made straight afterwards
        // already sees the new value.
        editor.apply();
    }

    public void setSigned(boolean state){
        editor = prefs.edit();
        editor.putBoolean("signed", state);
        editor.apply();
    }

    public Boolean isSigned() {
        return prefs.getBoolean("signed", false);
    }
}
