/*
 * Wraps the app's SharedPreferences as static getters and setters keyed by fixed strings, so a
 * value written on one screen can be read on another and survives restarts. Every method except
 * the relock timer pair opens the private file "PROJECT_NAME"; that pair uses
 * "SplashScreen_sportGuru", so its value never mixes with the rest. Each setter opens an editor,
 * puts one value and calls commit, which writes to disk before returning. Each getter supplies its
 * own default for a key never written, and that default is what callers see on first run.
 */
package com.rentario.gallerylocker.util2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;

/**
 * Holds no fields; each call reads or writes the preferences file directly.
 */
public class AppPreferences {
    /**
     * Picks a default by matching the key case-insensitively against a fixed list, then reads the
     * stored boolean under prefKey exactly as passed. Stored keys are case-sensitive, so
     * "lock_new_app" takes the Lock_new_App branch and its default true, yet reads an entry
     * separate from one written as "Lock_new_App". A null prefKey throws NullPointerException at
     * the first comparison.
     */
    public static boolean isSettingEnabled(Context context, String prefKey) {

        SharedPreferences sp = context
                .getSharedPreferences("PROJECT_NAME",
                        0);
        // With nothing stored, APP_LOCK_SERVICS reads true while NOTIFACTION below reads false; a
        // default applies only until setFlag writes that key.
        if (prefKey.equalsIgnoreCase("APP_LOCK_SERVICS")) {
            return sp.getBoolean(prefKey,true);
        } else
        if (prefKey.equalsIgnoreCase("Lock_new_App")) {
            return sp.getBoolean(prefKey,true);
        } else
            if (prefKey.equalsIgnoreCase("NOTIFACTION")) {
                return sp.getBoolean(prefKey,false);
            } else if (prefKey.equalsIgnoreCase("LOCKTYPE")) {
                return sp.getBoolean(prefKey,false);
            } else if (prefKey.equalsIgnoreCase("PREVENTINSTALLER")) {
                return sp.getBoolean(prefKey,false);
            } else if (prefKey.equalsIgnoreCase("SAVERMADE")) {
                return sp.getBoolean(prefKey,false);
            } else if (prefKey.equalsIgnoreCase("ASSIBILITY_POUP")) {
                return sp.getBoolean(prefKey,true);
            } else if (prefKey.equalsIgnoreCase("VISIBLE_PTNER")) {
                 return sp.getBoolean(prefKey,false);
            } else if (prefKey.equalsIgnoreCase("VIBRATION_ON_OFF")) {
                return sp.getBoolean(prefKey,false);
            } else if (prefKey.equalsIgnoreCase("RANDOM_KEYBOARD")) {
                return sp.getBoolean(prefKey,false);
            } else if (prefKey.equalsIgnoreCase("CHARGINGTIMEING")) {
                return sp.getBoolean(prefKey,true);
            } else if (prefKey.equalsIgnoreCase("INCOMINGALL")) {
                return sp.getBoolean(prefKey,false);
            } else if (prefKey.equalsIgnoreCase("INTRUDERSELFE")) {
                return sp.getBoolean(prefKey,true);
            } else if (prefKey.equalsIgnoreCase("CLICKSOUND")) {
                return sp.getBoolean(prefKey,false);
            } else if (prefKey.equalsIgnoreCase("SELFE")) {
                return sp.getBoolean(prefKey,false);
            } else if (prefKey.equalsIgnoreCase("VIDEOALERT")) {
                return sp.getBoolean(prefKey,true);
            } else if (prefKey.equalsIgnoreCase("IMAGEALERT")) {
                return sp.getBoolean(prefKey,true);
            } else if (prefKey.equalsIgnoreCase("DILOG")) {
                return sp.getBoolean(prefKey,true);
            }else if (prefKey.equalsIgnoreCase("RATE_DILOG")) {
                return sp.getBoolean(prefKey,true);
            }
        else if (prefKey.equalsIgnoreCase("ISTC")) {
            return sp.getBoolean(prefKey,false);
        } else if (prefKey.equalsIgnoreCase("FINGERPRINT")) {
            return sp.getBoolean(prefKey,false);
        }
        else if (prefKey.equalsIgnoreCase("CALLFIREBASE")) {
            return sp.getBoolean(prefKey,true);
        }
        else {
         // A key outside the list returns false without reading storage, even if setFlag stored
         // true under it.
         return false;
        }

            }


    /**
     * Writes prefKey verbatim with its case kept, so isSettingEnabled finds it only when called
     * with the same spelling.
     */
    public static void setFlag(Context context,  String prefKey,boolean flag) {
        SharedPreferences sp = context
                .getSharedPreferences("PROJECT_NAME",
                        0);
        Editor editor = sp.edit();
        editor.putBoolean(prefKey, flag);

        editor.commit();
    }

    public static void setNoThemeColor(Context context, int color) {
    SharedPreferences sp = context
            .getSharedPreferences("PROJECT_NAME",
                    0);
    Editor editor = sp.edit();
    editor.putInt("COLORNOTHEAM", color);
    editor.commit();
}
    /**
     * Returns 0 when no colour was saved, so a stored 0 cannot be told apart from an unset value.
     */
    public static int getNoThemeColor(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences("PROJECT_NAME",
                        0);
        return sp.getInt("COLORNOTHEAM", 0);

    }


    public static void setHide(Context context, boolean flag) {
        SharedPreferences sp = context
                .getSharedPreferences("PROJECT_NAME",
                        0);
        Editor editor = sp.edit();
        editor.putBoolean("HIDE", flag);

        editor.commit();
    }
    /**
     * False until setHide(true) has been called.
     */
    public static boolean isHidden(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences("PROJECT_NAME",
                        0);
        return sp.getBoolean("HIDE",false);
    }

    /**
     * Whatever the parameter is called, the value goes under key CT, which getCounter reads back
     * with default 0.
     */
    public static void setCounter(Context context,  int backgroundIndex) {
        SharedPreferences sp = context
                .getSharedPreferences("PROJECT_NAME",
                        0);
        Editor editor = sp.edit();
        editor.putInt("CT", backgroundIndex);
        editor.commit();
    }
    public static int getCounter(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences("PROJECT_NAME",
                        0);

        return sp.getInt("CT",0);
    }
    public static void setThemeType(Context context,  String themeType) {
        SharedPreferences sp = context
                .getSharedPreferences("PROJECT_NAME",
                        0);
        Editor editor = sp.edit();
        editor.putString("THEAMTYPE", themeType);

        editor.commit();
    }
    public static String getThemeType(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences("PROJECT_NAME",
                        0);
        // Falls back to "TWO" when no theme type has been stored.
        return sp.getString("THEAMTYPE","TWO");
    }
    /**
     * Writes under LNAME, a key apart from the LANGUAGE_CODE used by setLanguageCode.
     */
    public static void setLastName(Context context,  String languageName) {
        SharedPreferences sp = context
                .getSharedPreferences("PROJECT_NAME",
                        0);
        Editor editor = sp.edit();
        editor.putString("LNAME", languageName);
        editor.commit();
    }
    /**
     * Takes an Activity rather than a Context but writes the same PROJECT_NAME file; the value is
     * also printed to standard output before it is stored.
     */
    public static void setFileManager(String parentDir, Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                "PROJECT_NAME", 0);
        Editor editor = sharedPreferences.edit();
        System.out.println("game coin here save" + parentDir);
        editor.putString("FILEMANAGER", parentDir);

        editor.commit();
    }
    public static void setGallery(String parentDir, Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                "PROJECT_NAME", 0);
        Editor editor = sharedPreferences.edit();
        System.out.println("game coin here save" + parentDir);
        editor.putString("Gallery", parentDir);
        editor.commit();
    }
    /**
     * Reads the Gallery key written by setGallery, with an empty string as default.
     */
    public static String getGallery(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                "PROJECT_NAME", 0);
        return sharedPreferences.getString("Gallery", "");
    }


    /**
     * Reads FILEMANAGER as stored by setFileManager, with an empty default.
     */
    public static String getFileManager(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                "PROJECT_NAME", 0);
        return sharedPreferences.getString("FILEMANAGER", "");
    }

    public static void setPassCount(Context context,  int count) {
        SharedPreferences sp = context
                .getSharedPreferences("PROJECT_NAME",
                        0);
        Editor editor = sp.edit();
        editor.putInt("IPASS", count);
        editor.commit();
    }
    /**
     * IPASS reads 0 before setPassCount has run.
     */
    public static int getPassCount(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences("PROJECT_NAME",
                        0);

        return sp.getInt("IPASS",0);
    }
    /**
     * Goes through the application context while getRelockTimer uses the context it is given; both
     * name the same file, so they reach the same stored value.
     */
    public static void setRelockTimer(Context context,  int millis) {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences("SplashScreen_sportGuru",
                        0);
        Editor editor = sp.edit();
        editor.putInt("RELOCK_TIMER", millis);
        editor.commit();
    }
    /**
     * Unlike every other member this is an instance method, so a caller needs an AppPreferences
     * object; it returns 0 when no timer was set.
     */
    public  int getRelockTimer(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences("SplashScreen_sportGuru",
                        0);
        return sp.getInt("RELOCK_TIMER",0);
    }



    public static void setLanguageCode(Context context,  String languageCode) {
        SharedPreferences sp = context
                .getSharedPreferences("PROJECT_NAME",
                        0);
        Editor editor = sp.edit();
        editor.putString("LANGUAGE_CODE", languageCode);
        editor.commit();
    }

    public static void setUntilScreen(Context context,  boolean flag) {
        SharedPreferences sp = context
                .getSharedPreferences("PROJECT_NAME",
                        0);
        Editor editor = sp.edit();
        editor.putBoolean("untilscreen", flag);

        editor.commit();
    }
    /**
     * Reads untilscreen, false until setUntilScreen(true) runs.
     */
    public static boolean isUntilScreen(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences("PROJECT_NAME",
                        0);
        return sp.getBoolean("untilscreen",false);
    }

    public static void setKeyboardColor(Context context,  int keyboard_color) {
        SharedPreferences sp = context
                .getSharedPreferences("PROJECT_NAME",
                        0);
        Editor editor = sp.edit();
        editor.putInt("keyboard_color", keyboard_color);
        editor.commit();
    }

    public static int getKeyboardColor(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences("PROJECT_NAME",
                        0);
        // An unset colour reads as opaque white, since parseColor fills in full alpha for a
        // six-digit colour.
        return sp.getInt("keyboard_color", Color.parseColor("#ffffff"));
    }
    public static void setProgress(Context context,  int progress) {
        SharedPreferences sp = context.getSharedPreferences("PROJECT_NAME", 0);
        Editor editor = sp.edit();
        editor.putInt("progress", progress);

        editor.commit();
    }
    /**
     * Reads progress, 0 when unset.
     */
    public static int getProgress(Context context) {
        SharedPreferences sp = context.getSharedPreferences("PROJECT_NAME", 0);
        return sp.getInt("progress",0);
    }

    public static void setLanPosition(Context context,  int position) {
        SharedPreferences sp = context
                .getSharedPreferences("PROJECT_NAME",
                        0);
        Editor editor = sp.edit();
        editor.putInt("lanpo", position);

        editor.commit();
    }
    /**
     * Reads lanpo as written by setLanPosition, 0 when unset.
     */
    public static int getLanPosition(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences("PROJECT_NAME",
                        0);
        return sp.getInt("lanpo",0);
    }
    /**
     * Defaults to "en" when no language code is stored; setLanguageCode writes the same key.
     */
    public static String getLanguageCode(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences("PROJECT_NAME",
                        0);
        return sp.getString("LANGUAGE_CODE","en");
    }


    /**
     * Returns true, meaning no ads, whenever the context is null or reading throws
     * NullPointerException; only with a usable context does it return the stored NOADS flag, false
     * by default.
     */
    public static boolean isNoAds(Context context) {
        try{
            if (context != null) {
                SharedPreferences sp = context.getSharedPreferences("PROJECT_NAME", 0);
                return sp.getBoolean("NOADS", false);
            }
            return true;
        }
        catch(NullPointerException n){
            return true;
        }
    }

}
