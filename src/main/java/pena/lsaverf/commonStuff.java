/*
 * Holds the program's settings as static fields shared across components, such as the overlay
 * colour that LLView paints and the on/off flags that llserv checks. init copies them from a
 * private SharedPreferences file once per process, and preparetoexit writes every field back under
 * a key equal to its name, so the two methods must list the same keys.
 */
package pena.lsaverf;

import android.content.Context;
import android.content.SharedPreferences;

//A shared state / settings store for this program 

public class commonStuff {

    //	Settings are kept in shared preferences between runs.
    public static final String SHARED_PREFS_NAME = "lightsaver11";
    /**
     * Set by the first init call and never cleared, so later init calls leave the in-memory
     * values, including unsaved edits, untouched.
     */
    public static boolean hasbeeninitialized = false;

    public static void init(Context pcontext) {
        if (hasbeeninitialized == false) {
                SharedPreferences mPrefs = pcontext.getSharedPreferences(SHARED_PREFS_NAME, 0);
                // The second getInt argument applies only when the key has never been saved, such
                // as on a first run.
                shalpha = mPrefs.getInt("shalpha",129);
                shR = mPrefs.getInt("shR",0);
                shG = mPrefs.getInt("shG",0);
                shB = mPrefs.getInt("shB",0);
                lightsaverison = mPrefs.getBoolean("lightsaverison",true);
                lightsavernotifyison = mPrefs.getBoolean("lightsavernotifyison",true);
                defbualpha = mPrefs.getInt("defbualpha",129);
                hueLockMode = mPrefs.getBoolean("hueLockMode",false);
        		blev = mPrefs.getInt("blev", 1);
        		animatetab = mPrefs.getBoolean("animatetab", true);
        		bannind = mPrefs.getInt("bannind", 0);
        		firstTime = mPrefs.getBoolean("firstTime", true);
            hasbeeninitialized = true;
        }
            return;
    }

    public static void preparetoexit(Context pcontext) {
        SharedPreferences mPrefs = pcontext.getSharedPreferences(SHARED_PREFS_NAME, 0);
        SharedPreferences.Editor editor = mPrefs.edit();
            // Each put mirrors one get in init; a field left out here would fall back to its init
            // default on the next process start.
            editor.putInt("shalpha", shalpha);
            editor.putInt("shR", shR);
            editor.putInt("shG", shG);
            editor.putInt("shB", shB);
            editor.putBoolean("lightsaverison", lightsaverison);
            editor.putBoolean("lightsavernotifyison", lightsavernotifyison);
            editor.putInt("defbualpha", defbualpha);
            editor.putBoolean("hueLockMode", hueLockMode);
            editor.putInt("blev", blev);
            editor.putBoolean("animatetab", animatetab);
            editor.putInt("bannind", bannind);
            editor.putBoolean("firstTime", firstTime);
            // commit writes synchronously before returning, so the values are on disk when the
            // caller continues.
            editor.commit();
            return;
    }
    
            // shared -- active filter ***************************************
    public static int shalpha = 128;
    /**
     * shalpha, shR, shG and shB go straight to Paint.setARGB in LLView, which takes each component
     * in the range 0 to 255.
     */
    public static int shR = 0;
    public static int shG = 0;
    public static int shB = 0;
        // more shared stuff ************************************************
            // used to enable and disable service
    public static boolean lightsaverison = true;
            // used to enable and disable notification icon
    public static boolean lightsavernotifyison = true;
            // default user given alpha channel
    public static int defbualpha = 179;
    public static boolean hueLockMode = false;
        public static int blev = 1;
		//used to store if tab animation is desired
        public static boolean animatetab = true;
        public static int bannind = 0;
		public static boolean firstTime = true;


}
