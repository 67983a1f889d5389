/*
 * Base for the app's activities. It builds a disclaimer dialog whose two buttons store the chosen
 * solution strength (4 or 8 mcg/ml), shows it when a MainActivity is created, and shows it again
 * when the app returns from the background. Static flags shared by every activity track
 * backgrounding: onStop marks the app as backgrounded unless a window still has focus, and the
 * next onStart shows the dialog and clears the mark. onBackPressed and onWindowFocusChanged work
 * together so that back navigation between the app's own screens does not count as leaving the
 * app. The class also offers locale lookup and boolean preference helpers.
 */
package com.aldazo.dexdor.dosingcalculator;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;
import java.util.Locale;

@SuppressWarnings("WeakerAccess")
public abstract class BaseActivity extends Activity {
    protected static final String TAG = BaseActivity.class.getName();
    /**
     * These are the languages that have a translated About page; localeExist checks a language
     * against this list.
     */
    protected static final String[] locales = {"da", "en", "es", "fi", "it", "nb", "pt", "sv"};
    /**
     * These static flags are shared by all activity instances, so one activity's stop and the next
     * one's start read the same state.
     */
    public static boolean isAppWentToBg = false;
    public static boolean isWindowFocused = false;
    public static boolean isBackPressed = false;
    private CustomDialog dialog;
    private Boolean strengthSetRefresh = false;

    public CustomDialog getDialog() {
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.disclaimer));
        builder.setSecondTitle(getResources().getString(R.string.disclaimer));
        // Store 4 mcg/ml as the default strength when none is stored yet.
        if(!getPreferences(Context.MODE_PRIVATE).contains(getString(R.string.strength))){
            storeSelectedStrength(4);
        }

        // The flag is read from the shared file and is false by default, so until it is saved as
        // true the message gets the extra italic text and the strength is reset to 4.
        if(!getBooleanFromSP("FirstStartDisclaimer")){
            builder.setMessage(getResources().getString(R.string.disclaimer_description) + "<i>" + getResources().getString(R.string.disclaimer_description_new) + "</i>");
            storeSelectedStrength(4);
        }
        else {
            builder.setMessage(getResources().getString(R.string.disclaimer_description));
        }

        // Each button stores its strength through storeSelectedStrength, which also records
        // whether the value changed.
        builder.setPositiveButton("4 mcg/ml",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        storeSelectedStrength(4);
                        dialog.dismiss();

                    }
                });
        builder.setNegativeButton("8 mcg/ml",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        storeSelectedStrength(8);
                        dialog.dismiss();
                    }
                });
        dialog = builder.create();
        // The dialog is built for every activity so that onStart can show it later, but at
        // creation it is shown only on MainActivity.
        if(this instanceof MainActivity){
            dialog.show();
        }
        // Lock all activities to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    public static String getLanguageString() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The match is exact against the two-letter codes, for example "en".
     */
    public boolean localeExist(String locale) {
        return Arrays.asList(locales).contains(locale);
    }

    /**
     * getPreferences uses a file tied to this activity class. A missing value reads as 0, so the
     * first store always sets strengthDidChange to true. For example, with 4 stored, choosing 8
     * sets it true and choosing 4 sets it false.
     */
    private void storeSelectedStrength(int strength) {
        SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // Flag whether the stored strength changes.
        Log.d("previous strength", String.valueOf(settings.getInt(getString(R.string.strength), 0)));
        if(settings.getInt(getString(R.string.strength), 0) != strength){
            editor.putBoolean(getString(R.string.strengthDidChange), true);
        }
        else {
            editor.putBoolean(getString(R.string.strengthDidChange), false);
        }
        editor.putInt(getString(R.string.strength), strength);
        editor.apply();
        // apply updates the in-memory values at once, so this log already shows the new strength
        // even though the disk write is asynchronous.
        Log.d("current strength", String.valueOf(settings.getInt(getString(R.string.strength), 0)));
    }

    public void saveBooleanInSP(String key, boolean value) {
        // This is an app-wide file with the name shown, separate from the per-activity file used
        // by getPreferences; commit writes synchronously.
        SharedPreferences sharepreferences = getApplicationContext().getSharedPreferences(" SHARED_PREFERENCES_NAME ", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharepreferences.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }
    //Method is used for get updated/Changed data from SharedPreferences.
    public boolean getBooleanFromSP(String key) {
        SharedPreferences sharepreferences = getApplicationContext().getSharedPreferences(" SHARED_PREFERENCES_NAME ", Context.MODE_PRIVATE);
        // A missing key reads as false.
        return sharepreferences.getBoolean(key, false);
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart isAppWentToBg " + isAppWentToBg);

        // The background check runs before super.onStart, so the dialog is requested during this
        // start.
        applicationWillEnterForeground();
        super.onStart();
    }

    private void applicationWillEnterForeground() {
        // The flag is cleared so the dialog is shown only once per return from the background.
        if (isAppWentToBg) {
            isAppWentToBg = false;
            dialog.show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop ");
        applicationDidEnterBackground();


    }

    public void applicationDidEnterBackground() {
        // When moving from A to B, B gains focus before A stops, so isWindowFocused is true and
        // nothing is marked. When Home is pressed, focus is lost first, so the app is marked as
        // backgrounded.
        if (!isWindowFocused) {
            isAppWentToBg = true;
        }

        // Any exception thrown while dismissing is ignored.
        try {
            // dismiss the dialog when the app goes to the background
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {

        // Back from MainActivity leaves the app, so it is left to count as backgrounding; back
        // from other screens returns inside the app.
        if (!(this instanceof MainActivity)) {
            isBackPressed = true;
        }
        Log.d(TAG, "onBackPressed " + isBackPressed + getLocalClassName());
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        isWindowFocused = hasFocus;
        // After a back press, the leaving window's focus loss is overridden to true so its onStop
        // does not mark the app as backgrounded; the flag is cleared so this applies only once.
        if (isBackPressed && !hasFocus) {
            isBackPressed = false;
            isWindowFocused = true;
        }
        super.onWindowFocusChanged(hasFocus);
    }


}
