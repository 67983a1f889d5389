/*
 * Runs the app's launcher activity inside Robolectric and reports what a user would first see. It
 * resolves the activity from the package manager, drives it through setup and idles the main
 * looper so posted work runs. It then prints any activity it started, any showing dialog, and the
 * activity's visible text found by walking the view tree with print. Last, it draws the activity
 * window, with the dialog centred over it, into one PNG.
 */
package com.aldazo.dexdor.dosingcalculator.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import no.slomic.circularseekbar.CircularSeekBar;

/**
 * Starts the app as Android would: the manifest's launcher activity, with the main looper let run.
 * Prints what the screen shows and saves a picture of it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Uses the launch intent, so the activity started is whichever one the manifest marks as
        // launcher, not a class named here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Without this idle, dialogs and activity starts that the activity posts during setup
        // would not have happened yet.
        shadowOf(Looper.getMainLooper()).idle();

        // peek leaves the recorded intent in place, unlike getNextStartedActivity.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) {
            System.out.println("Opens " + next.getComponent().getShortClassName() + " on top");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
        }
        System.out.println(activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView());

        View screen = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the decor view must already have been
        // laid out by setup.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // The dialog window is shifted so that its centre falls on the screen's centre.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        // A view that isn't visible ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Dials are checked first and printed as their top text, selected value and bottom text,
        // so nothing inside them is walked.
        if (view instanceof CircularSeekBar) {
            CircularSeekBar dial = (CircularSeekBar) view;
            System.out.println("  [dial] " + dial.mTextTop + ": " + dial.getSelectedValue() + " " + dial.mTextBottom);
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
