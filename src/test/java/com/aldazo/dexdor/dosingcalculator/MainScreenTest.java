/*
 * Checks the main dosing screen started from the launcher. It covers the disclaimer dialog that
 * picks the concentration, the two dials and the fusion rate they produce, and how the dial values
 * and the choice survive going to the background and recreation. Each test starts from reset
 * static BaseActivity flags and a FirstStart preference, and keeps the controller so it can drive
 * lifecycle steps. Helpers click a dialog button and idle the main looper, read the rate text, and
 * send synthetic touches to a dial.
 */
package com.aldazo.dexdor.dosingcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import no.slomic.circularseekbar.CircularSeekBar;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startFromLauncher() {
        // These flags are static, so values left by an earlier test in the same JVM would
        // otherwise decide whether the disclaimer comes back.
        BaseActivity.isAppWentToBg = false;
        BaseActivity.isWindowFocused = false;
        BaseActivity.isBackPressed = false;
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(" SHARED_PREFERENCES_NAME ", Context.MODE_PRIVATE).edit().putBoolean("FirstStart", true).commit();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Built from the launch intent, as the launcher would start it. The controller is kept for
        // pause, stop, start and recreate.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
    }

    private void choose(int strengthButtonId) {
        activity.getDialog().findViewById(strengthButtonId).performClick();
        // Idling runs what the click posted to the main looper before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String rate() {
        return ((TextView) activity.findViewById(R.id.FusionRate)).getText().toString();
    }

    private CircularSeekBar dial(int id) {
        return (CircularSeekBar) activity.findViewById(id);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Events go straight to the view, with coordinates in its own space and no meta keys.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Presses the up button in the dial's centre. */
    private static void pressUp(CircularSeekBar dial, int times) {
        for (int i = 0; i < times; i++) {
            // Five pixels above the centre is where the test expects the up button. Each press is
            // a down and then an up at the same point.
            touch(dial, MotionEvent.ACTION_DOWN, dial.getWidth() / 2f, dial.getHeight() / 2f - 5);
            touch(dial, MotionEvent.ACTION_UP, dial.getWidth() / 2f, dial.getHeight() / 2f - 5);
        }
    }

    @Test
    public void disclaimerSetsTheStrength() {
        CustomDialog dialog = activity.getDialog();
        assertTrue(dialog.isShowing());
        // The disclaimer must not close when touched outside it.
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        assertEquals("Disclaimer", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Disclaimer", ((TextView) dialog.findViewById(R.id.dialog_second_title)).getText().toString());
        Spanned message = (Spanned) ((TextView) dialog.findViewById(R.id.dialog_message)).getText();
        StyleSpan[] italic = message.getSpans(0, message.length(), StyleSpan.class);
        assertEquals(1, italic.length);
        assertEquals(Typeface.ITALIC, italic[0].getStyle());
        // The single italic span starts right after the disclaimer_description text, so the italic
        // part is whatever follows that string in the message.
        assertEquals(activity.getString(R.string.disclaimer_description).length(), message.getSpanStart(italic[0]));
        assertEquals("4 mcg/ml", ((Button) dialog.findViewById(R.id.dialog_positive)).getText().toString());

        // The negative button picks 8 mcg/ml. The main button shows it, the plain background is
        // used, and the rate at the starting dial values reads 1.3.
        choose(R.id.dialog_negative);

        assertFalse(dialog.isShowing());
        assertEquals("8 mcg/ml", ((Button) activity.findViewById(R.id.button)).getText().toString());
        assertEquals(R.drawable.background, shadowOf(activity.findViewById(R.id.main_bg).getBackground()).getCreatedFromResId());
        assertEquals("1.3", rate());

        // The strength button reopens the same dialog object.
        activity.findViewById(R.id.button).performClick();
        assertTrue(dialog.isShowing());
        choose(R.id.dialog_positive);
        assertEquals("4 mcg/ml", ((Button) activity.findViewById(R.id.button)).getText().toString());
        assertEquals(R.drawable.background_blue, shadowOf(activity.findViewById(R.id.main_bg).getBackground()).getCreatedFromResId());
    }

    @Test
    public void disclaimerReturnsAfterTheBackground() {
        choose(R.id.dialog_positive);
        // With focus not kept, pause and then stop mark the app as gone to the background, and the
        // next start must show the disclaimer again.
        controller.pause().stop();
        assertTrue(BaseActivity.isAppWentToBg);
        controller.start();
        assertTrue(activity.getDialog().isShowing());
    }

    @Test
    public void disclaimerStaysAwayWhenFocusWasKept() {
        choose(R.id.dialog_positive);
        // With the window-focus flag set, the same pause, stop and start leave the dialog closed.
        BaseActivity.isWindowFocused = true;
        controller.pause().stop().start();
        assertFalse(activity.getDialog().isShowing());
    }

    @Test
    public void dialsShowTheRateForTheStrength() {
        choose(R.id.dialog_positive);
        // Six presses at 4 mcg/ml give weight 80 and rate 4.0. The same six presses at 8 mcg/ml
        // give 2.0 below, half the rate at double the strength.
        pressUp(dial(R.id.weightSeekBar), 6);
        assertEquals(80.0, dial(R.id.weightSeekBar).getSelectedValue(), 0);
        assertEquals("4.0", rate());

        // Another strength sets the dials back to their first steps.
        activity.findViewById(R.id.button).performClick();
        choose(R.id.dialog_negative);
        // Switching strength must put the weight dial back at step 0 and the rate back to 1.3.
        assertEquals(0, dial(R.id.weightSeekBar).getSelectedStep());
        assertEquals("1.3", rate());
        pressUp(dial(R.id.weightSeekBar), 6);
        assertEquals("2.0", rate());

        // A drag around the dose ring moves one step per 30 degrees.
        CircularSeekBar dose = dial(R.id.doseSeekBar);
        float cx = dose.getWidth() / 2f;
        float cy = dose.getHeight() / 2f;
        float r = Math.min(cx, cy) - 20;
        // The drag starts at the top of the ring, with r set 20 pixels inside the smaller
        // half-size. It passes 35 and 65 degrees clockwise and lifts at 90 degrees.
        touch(dose, MotionEvent.ACTION_DOWN, cx, cy - r);
        touch(dose, MotionEvent.ACTION_MOVE, cx + r * (float) Math.sin(Math.toRadians(35)), cy - r * (float) Math.cos(Math.toRadians(35)));
        touch(dose, MotionEvent.ACTION_MOVE, cx + r * (float) Math.sin(Math.toRadians(65)), cy - r * (float) Math.cos(Math.toRadians(65)));
        touch(dose, MotionEvent.ACTION_UP, cx + r, cy);
        // The dose must end at 0.4, which brings the rate at the same weight back to 4.0.
        assertEquals(0.4, dose.getSelectedValue(), 0);
        assertEquals("4.0", rate());
    }

    @Test
    public void sameStrengthKeepsTheDialsAndEndsStayShut() {
        choose(R.id.dialog_positive);
        pressUp(dial(R.id.weightSeekBar), 40);
        // After forty presses the weight reads 185. Picking the same strength again must keep it
        // and give rate 9.2.
        assertEquals(185.0, dial(R.id.weightSeekBar).getSelectedValue(), 0);
        activity.findViewById(R.id.button).performClick();
        choose(R.id.dialog_positive);
        assertEquals(185.0, dial(R.id.weightSeekBar).getSelectedValue(), 0);
        assertEquals("9.2", rate());
    }

    @Test
    public void rateIsDashForAValueOffTheTable() {
        choose(R.id.dialog_positive);
        // 52 is written straight into the field, bypassing the dials, and the test expects the
        // calculation to show a dash for it.
        activity.weight = 52;
        activity.fusionRateCalc();
        assertEquals("-", rate());
    }

    @Test
    public void selectionSurvivesRecreation() {
        choose(R.id.dialog_negative);
        pressUp(dial(R.id.weightSeekBar), 2);
        pressUp(dial(R.id.doseSeekBar), 1);
        // recreate destroys the activity and builds a new one, so the dial values and the strength
        // must be carried across.
        activity = controller.recreate().get();
        assertEquals(60.0, dial(R.id.weightSeekBar).getSelectedValue(), 0);
        assertEquals(0.3, dial(R.id.doseSeekBar).getSelectedValue(), 0);
        // The chosen strength is kept, so choosing it again leaves the dials alone.
        assertEquals(R.drawable.background, shadowOf(activity.findViewById(R.id.main_bg).getBackground()).getCreatedFromResId());
        // Picking the kept strength again must leave the dials at 60 and 0.3.
        choose(R.id.dialog_negative);
        assertEquals(60.0, dial(R.id.weightSeekBar).getSelectedValue(), 0);
        assertEquals("8 mcg/ml", ((Button) activity.findViewById(R.id.button)).getText().toString());
    }
}
