/*
 * Tests the splash screen's launch flow: a privacy dialog, then on agreeing a guide that waits for
 * a tap before opening the main screen, on disagreeing a closed splash, and on later launches
 * neither dialog nor guide. The static helpers start the splash from the launcher intent, click
 * dialog buttons and tap views, each idling the main looper so posted work runs before the caller
 * checks. They are package-private so other tests in the package, such as AppStartRun, drive the
 * splash the same way.
 */
package com.smart.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.smart.scan.homepage.flash.view.FlashActivity;
import com.smart.scan.homepage.flash.view.SampleGuideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import privacy.PrivacyState;

@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {

    /** Starts the splash as a tap on the launcher icon does. */
    static FlashActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        FlashActivity activity = Robolectric.buildActivity(FlashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at (10, 10), in the view's own coordinates, make one tap
        // through the view's touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String startedActivity(FlashActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when the splash has started nothing; otherwise the started component's class name.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void agreeingShowsTheGuideWhoseTapOpensTheMainScreen() {
        FlashActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        click(dialog, R.id.btn_agree);
        // Agreement is recorded in PrivacyState, which the later-start test depends on.
        assertTrue(PrivacyState.isAgreed());
        FrameLayout container = activity.findViewById(R.id.container);
        assertEquals(1, container.getChildCount());
        View guide = container.getChildAt(0);
        assertTrue(guide instanceof SampleGuideView);

        // The guide stays until it is tapped, even once the splash is ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(startedActivity(activity));
        tap(guide);
        assertEquals(MainActivity.class.getName(), startedActivity(activity));
        // The splash finishes as it opens the main screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeingClosesTheSplash() {
        FlashActivity activity = launch();
        click(ShadowDialog.getLatestDialog(), R.id.btn_disagree);
        assertFalse(PrivacyState.isAgreed());
        assertTrue(activity.isFinishing());
        assertNull(startedActivity(activity));
    }

    @Test
    public void laterStartSkipsDialogAndGuide() {
        launch();
        click(ShadowDialog.getLatestDialog(), R.id.btn_agree);

        FlashActivity activity = launch();
        // Only the first launch's dialog has been shown; the second launch adds none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        FrameLayout container = activity.findViewById(R.id.container);
        assertFalse(container.getChildAt(0) instanceof SampleGuideView);
        assertNull(startedActivity(activity));

        // Ready once the splash time has passed and the home configuration fetch has ended (it
        // fails here: no server is set).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The fetch ends on a background thread, so the looper is polled until the splash finishes
        // rather than idled once.
        TestServer.idleUntil(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), startedActivity(activity));
    }
}
