package com.aldazo.dexdor.dosingcalculator;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aldazo.dexdor.dosingcalculator.utils.WorkspaceView;

import java.io.File;
import java.io.FileOutputStream;

public class WelcomeActivity extends Activity implements WorkspaceView.ViewChangedListener {

    /**
     * Slides are added to the workspace in this order; the last index marks the end of the intro
     * in onViewChange.
     */
    private static final int[] SLIDERS = {R.id.intro1Layout, R.id.intro2Layout};
    private ImageView mImageViewWelcome = null;
    private WorkspaceView mWorkspaceView = null;
    private float mLastMotionX;
    private boolean hasNavigationBar;

    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.welcome_activity);
        mImageViewWelcome = findViewById(R.id.image_view_welcome);
        mWorkspaceView = findViewById(R.id.workspace_container);

        popupSliders();

        mWorkspaceView.setOnViewChangedListener(this);

        // Take a screenshot of the first slide once it has been laid out
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The one-second delay gives the first slide time to draw. The file name carries
                // the locale, e.g. "intro1_en".
                String locale = getResources().getString(R.string.locale);
                Log.v("Current locale: ", locale);
                takeScreenshot("intro1_"+locale);
            }
        }, 1000);

    }

    /**
     * Method to define which sliders will be shown or hidden,
     * if there are more sliders
     */
    private void popupSliders() {

        // Workspace setup
        mImageViewWelcome.setVisibility(View.GONE);

        for (int i = 0; i < SLIDERS.length; i++) {
            RelativeLayout slide = findViewById(SLIDERS[i]);
            ((ViewGroup) slide.getParent()).removeView(slide);
            // Each slide is detached from its layout parent first, because a view that already has
            // a parent cannot be added to another.
            mWorkspaceView.addView(slide);
        }

        // Show the workspace
        mWorkspaceView.setVisibility(View.VISIBLE);
    }

    /**
     * Saves a screenshot of the window into the app's image directory,
     * unless one with the given name already exists
     */
    private void takeScreenshot(String fileName) {
        // Check if file already exists or not
        File image = new File(getDir("imageDir", Context.MODE_PRIVATE), fileName + ".png");
        // The check looks in the directory that getDir("imageDir") returns below, so an existing
        // screenshot is never rewritten.
        if(image.exists()){
            System.out.println(fileName + ".png exists");
        } else {

        System.out.println(fileName + ".png doesn't exist");

        try {
            // create bitmap screen capture
            View v1 = getWindow().getDecorView().getRootView();

            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = v1.getDrawingCache();
            // The copy must be taken before the cache is disabled, since disabling it discards the
            // cached bitmap.
            bitmap = Bitmap.createBitmap(bitmap);

            v1.setDrawingCacheEnabled(false);

            ContextWrapper cw = new ContextWrapper(getApplicationContext());

            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            File mypath=new File(directory,fileName + ".png");
            System.out.println(fileName + "saved to: " + directory);

            // write bitmap to a file
            FileOutputStream outStream = new FileOutputStream(mypath);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);

            outStream.flush();
            outStream.close();

            System.out.println(fileName + "saved");


        } catch (Throwable e) {
            // Any failure is only printed, so the welcome screen carries on without a screenshot.
            e.printStackTrace();
        }
        }
    }

    /**
     * Listener for view changes
     */
    @Override
    public void onViewChange(final int pCurrentScreen) {
        System.out.println("HEO MAP HEO MAP HEocon");
        System.out.println(pCurrentScreen);
        // On the last slide, finish the first run
        if (pCurrentScreen == SLIDERS.length - 1) {
            // The flag is saved before leaving, so reaching the last slide counts as done even if
            // MainActivity isn't started here.
            saveBooleanInSP("FirstStart", true);
            // Every slide is ready, finish the first run
            if (mWorkspaceView.getSignalOk()) {
                Intent mainActivity = new Intent(getApplicationContext(), MainActivity.class);
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainActivity);
            }
            // Add on click to the view
            final View childView = mWorkspaceView.getChildAt(pCurrentScreen);
            // On the last slide a tap also opens MainActivity.
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mMainActivity =
                            new Intent(getApplicationContext(), MainActivity.class);
                    mMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mMainActivity);
                }
            });
        }
    }

    /**
     * User touches the screen
     */
    @Override
    public boolean onTouchEvent(MotionEvent pEvent) {
        int event = pEvent.getAction();
        float x = pEvent.getX();
        System.out.println("Heocon1: onTouchEvent");

        switch (event) {
            case MotionEvent.ACTION_MOVE:
                // Scrolling horizontally
                int deltaX = (int) (mLastMotionX - x);
                mLastMotionX = x;

                if (deltaX < 0) {
                    System.out.println("Heocon1: deltaX < 0");
                } else if (deltaX > 0) {
                    System.out.println("Heocon2: deltaX > 0");
                }
                break;
            default:
                break;

        }
        // Returning true consumes every touch, so later move events keep arriving here.
        return true;
        }

    /**
     * Back key closes the welcome screen
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the intro without setting FirstStart.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void saveBooleanInSP(String key, boolean value) {
        // Same file name, spaces included, as in SpcPiActivity.
        SharedPreferences pref = getApplicationContext().getSharedPreferences(
                " SHARED_PREFERENCES_NAME ", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean(key, value);

        // commit writes synchronously, so the flag is stored before MainActivity starts.
        editor.commit();

    }
}
