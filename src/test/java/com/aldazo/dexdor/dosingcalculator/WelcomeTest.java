/*
 * Tests the first-run intro under Robolectric. Each test launches MainActivity through its launch
 * intent and checks that it starts WelcomeActivity. It then builds that activity from the started
 * intent and keeps its WorkspaceView. The helpers send synthetic touches at a fixed y of 200 and
 * advance the main looper so that scrolling and delayed work can run. The tests check that swiping
 * to the last slide ends the intro, that swipes stop at both ends, that an existing slide picture
 * is kept and that Back closes the intro without saving.
 */
package com.aldazo.dexdor.dosingcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.aldazo.dexdor.dosingcalculator.utils.WorkspaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    private WelcomeActivity intro;
    private WorkspaceView workspace;

    @Before
    public void firstStart() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs the activity through create, start and resume. With empty preferences, the
        // test expects MainActivity to have queued WelcomeActivity as its next started activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), opened.getComponent().getClassName());
        intro = Robolectric.buildActivity(WelcomeActivity.class, opened).setup().get();
        workspace = (WorkspaceView) intro.findViewById(R.id.workspace_container);
    }

    private boolean firstStartSaved() {
        // The file name is used exactly as given, spaces included. Any other name would open a
        // different, empty file and give false.
        return intro.getSharedPreferences(" SHARED_PREFERENCES_NAME ", Context.MODE_PRIVATE).getBoolean("FirstStart", false);
    }

    private void touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        // The arguments are downTime, eventTime, action, x, y and metaState. Down time and event
        // time are both set to now.
        workspace.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 200, 0));
    }

    /** Drags a finger from one x to another, then lets the workspace settle. */
    private void swipe(float fromX, float toX) {
        touch(MotionEvent.ACTION_DOWN, fromX);
        for (int i = 1; i <= 5; i++) {
            // The finger moves in five equal steps. For swipe(250, 50) the x values are 210, 170,
            // 130, 90 and 50.
            touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5);
            // Under Robolectric this advances the clock, so each event carries a later timestamp.
            SystemClock.sleep(10);
        }
        touch(MotionEvent.ACTION_UP, toX);
        // This runs the tasks and scroll animation posted within the next 500 ms, so the workspace
        // settles before any assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private int shownSlide() {
        // Integer division: scrollX equal to one width gives slide 1, and a partial scroll rounds
        // down.
        return workspace.getScrollX() / workspace.getWidth();
    }

    @Test
    public void swipeToTheLastSlideFinishesTheIntro() {
        assertEquals(2, workspace.getChildCount());
        swipe(250, 50);
        assertEquals(1, shownSlide());
        assertTrue(workspace.getSignalOk());
        assertTrue(firstStartSaved());
        // getNextStartedActivity removes the intent it returns, so the check after the tap sees
        // only the newly started activity.
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // A tap on the last slide opens the main screen too.
        touch(MotionEvent.ACTION_DOWN, 150);
        touch(MotionEvent.ACTION_UP, 150);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        // A second after the intro opened, the picture of the first slide is saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        File picture = new File(intro.getDir("imageDir", Context.MODE_PRIVATE), "intro1_en.png");
        assertTrue(picture.length() > 0);

        // The next start goes straight to the main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void swipesStayWithinTheSlides() {
        swipe(50, 250);
        // Dragging right on the first slide must not scroll before slide 0 and must not end the
        // intro.
        assertEquals(0, workspace.getScrollX());
        assertFalse(firstStartSaved());
        swipe(250, 50);
        // A further left swipe on the last slide must not scroll past one width.
        swipe(250, 50);
        assertEquals(1, shownSlide());
        assertEquals(workspace.getWidth(), workspace.getScrollX());
        swipe(50, 250);
        assertEquals(0, workspace.getScrollX());
    }

    @Test
    public void existingPictureIsKept() throws Exception {
        File picture = new File(intro.getDir("imageDir", Context.MODE_PRIVATE), "intro1_en.png");
        // A one-byte file is written before the delayed save runs. A length of 1 afterwards shows
        // that it was not overwritten.
        java.nio.file.Files.write(picture.toPath(), new byte[] {1});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, picture.length());
    }

    @Test
    public void backClosesTheIntroWithoutSaving() {
        // Only the key-down event is sent, and the activity is expected to finish on that alone.
        intro.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(intro.isFinishing());
        assertFalse(firstStartSaved());
    }
}
