/*
 * Drives GameMainActivity through Robolectric and checks what it does from outside: log lines, the
 * home-key broadcast, back presses, the group-join link and game commands. logs keeps only the
 * entries with the given tags, formatted as tag.msg. That lets tests compare whole call sequences,
 * in order, as one list.
 */
package com.valbevan.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameMainActivityTest {

    private static List<String> logs(String... tags) {
        List<String> wanted = List.of(tags);
        return ShadowLog.getLogs().stream().filter(log -> wanted.contains(log.tag))
                .map(log -> log.tag + "." + log.msg).collect(Collectors.toList());
    }

    private static void pressHome(GameMainActivity game, String reason) {
        // Sends the close-system-dialogs broadcast that a Home press causes, with the given
        // reason, then idles so the receiver runs.
        game.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void forwardsItsLifecycleToTheSdksAndSetsIsDebugFromTheManifest() {
        // Set to true first, so a false afterwards shows the activity wrote it during setup.
        GameMainActivity.isDebug = true;
        Robolectric.buildActivity(GameMainActivity.class).setup().pause().stop().destroy();
        assertFalse(GameMainActivity.isDebug);
        // Each lifecycle step is logged under both tags, first tag before second. The debug and
        // check calls come right after the two initialisations.
        assertEquals(List.of("Elysium.Initalize", "GWADBox.initialize", "Elysium.EnableDebug", "Elysium.FastSafeCheck",
                "Elysium.onActivityStart", "GWADBox.onStart", "Elysium.onActivityResume", "GWADBox.onResume",
                "Elysium.onActivityPause", "GWADBox.onPause", "Elysium.onActivityStop", "GWADBox.onStop",
                "Elysium.onActivityDestroy", "GWADBox.onDestroy"), logs("Elysium", "GWADBox"));
    }

    @Test
    public void homePressSetsInstEnableOnlyWhileResumedAndResumeClearsIt() {
        ActivityController<GameMainActivity> controller = Robolectric.buildActivity(GameMainActivity.class).setup();
        GameMainActivity game = controller.get();
        // Any reason other than homekey is ignored.
        pressHome(game, "recentapps");
        assertFalse(GameMainActivity.inst_Enable);
        pressHome(game, "homekey");
        assertTrue(GameMainActivity.inst_Enable);

        controller.pause().resume();
        assertFalse(GameMainActivity.inst_Enable);
        controller.pause();
        // Once the activity is paused, a home press no longer sets the flag.
        pressHome(game, "homekey");
        assertFalse(GameMainActivity.inst_Enable);
    }

    @Test
    public void secondBackWithin2000msExits() {
        GameMainActivity game = Robolectric.setupActivity(GameMainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and only shows a toast, so the activity keeps running.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出键离开游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(game.isFinishing());

        // The two presses come straight after each other, well inside the 2000 ms window, so the
        // second one finishes the activity.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(game.isFinishing());
    }

    @Test
    public void joinQQGroupStartsItsLinkOrReturnsFalseWithoutAnApp() {
        GameMainActivity game = Robolectric.setupActivity(GameMainActivity.class);
        assertTrue(game.joinQQGroup());
        assertEquals("mqqopensdkapi", shadowOf(game).getNextStartedActivity().getData().getScheme());

        // With this on, Robolectric throws ActivityNotFoundException for intents that no activity
        // resolves. A false here means joinQQGroup handled that failure instead of throwing.
        shadowOf(game.getApplication()).checkActivities(true);
        assertFalse(game.joinQQGroup());
    }

    @Test
    public void gameCommandsShowTheAgeReminderOrLog() {
        GameMainActivity game = Robolectric.setupActivity(GameMainActivity.class);
        game.onBroadcastRecieved(GameMainActivity.OnLogin, "a");
        // 42 matches no command, and neither it nor OnLogin opens a dialog.
        game.onBroadcastRecieved(42, "b");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        game.onBroadcastRecieved(GameMainActivity.OpenMoment, "c");
        game.onBroadcastRecieved(GameMainActivity.UnlockAchievement, "d");
        game.onBroadcastRecieved(GameMainActivity.ShowAchievement, "e");
        // These three commands only log, under the tag "onBroadcastRecieved: ", with the command
        // name and the argument.
        assertEquals(List.of("onBroadcastRecieved: .OpenMoment_c", "onBroadcastRecieved: .UnlockAchievement_d",
                "onBroadcastRecieved: .ShowAchievement_e"), logs("onBroadcastRecieved: "));

        game.onBroadcastRecieved(GameMainActivity.OpenCadpa, "");
        // OpenCadpa opens an alert whose title is the age reminder text.
        assertEquals("适龄提醒", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
