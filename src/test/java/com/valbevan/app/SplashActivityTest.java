/*
 * Checks SplashActivity's timed path from launch to the privacy prompt and on to the game. launch
 * builds it with a launcher intent. wait advances the paused main looper's clock and runs whatever
 * falls due. startedClass reads the next activity the splash started. The tests pin the delay at
 * 3000 ms, check that destroying the splash cancels it, cover both answers to the prompt, and
 * check that a confirmed prompt is not shown again.
 */
package com.valbevan.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static SplashActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private static void wait(int millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String startedClass(SplashActivity splash) {
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashShowsItsImageSwallowsBackAndGoesOnAfter3000ms() {
        SplashActivity splash = launch();
        ImageView image = splash.findViewById(R.id.splashView);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());

        // Back is consumed during the splash and does not finish it.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());

        // At 2800 ms it is too early, and 200 ms more reach exactly 3000, which pins the delay
        // between the two.
        wait(2800);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        wait(200);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void destroyingTheSplashWithinTheDelayCancelsTheNextStep() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        wait(1000);
        // Destroyed at 1000 ms, then given 3000 ms more, past the original 3000 ms mark, with no
        // prompt and no started activity.
        controller.pause().stop().destroy();
        wait(3000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void confirmingPrivacyOpensTheGameAndLaterStartsSkipThePopup() {
        SplashActivity splash = launch();
        wait(3000);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("个人信息保护政策", shadowOf(popup).getTitle());
        assertEquals("拒绝", popup.getButton(DialogInterface.BUTTON_NEGATIVE).getText());

        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // wait(0) runs tasks already due without moving the clock.
        wait(0);
        assertEquals(GameMainActivity.class.getName(), startedClass(splash));
        assertTrue(splash.isFinishing());

        SplashActivity next = launch();
        wait(3000);
        // The second launch builds no new prompt, so the latest is still the first one, and the
        // game starts directly.
        assertSame(popup, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(GameMainActivity.class.getName(), startedClass(next));
    }

    @Test
    public void denyingPrivacyQuitsTheApp() {
        launch();
        wait(3000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        wait(0);
        // Refusing ends with the app's own process being killed.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
