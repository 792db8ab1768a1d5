/*
 * Exercises RealNameDialog under Robolectric against a RegisterServer started for each test. setUp
 * points REGISTER_URL at that server and initialises the platform with a GameMainActivity,
 * recording each result code in results. Tests that pass listener record its arguments in
 * callbacks. Dialogs and answers come through the main looper, so every check first idles it:
 * shown does this after opening, and idleUntil waits for answers that take time. CommonConfig is a
 * shared singleton, so each test sets its own address.
 */
package com.brineria.gwaddiction.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brineria.gwaddiction.AntiAddictionPlatform;
import com.brineria.gwaddiction.CommonConfig;
import com.brineria.gwaddiction.entity.RegisterResponseData;
import com.brineria.gwaddiction.server.RegisterServer;
import com.valbevan.app.GameMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RealNameDialogTest {

    /**
     * Its 17 weighted digits sum to 174, and 174 % 11 is 9, which picks check character 3, its
     * last digit.
     */
    private static final String VALID_ID = "110101199003071233";

    /**
     * Result codes passed to the platform's callback, in the order they arrive.
     */
    private final List<Integer> results = new ArrayList<>();
    /** What a listener of the test's own was given: isSuccess, then the data. */
    private final List<Object> callbacks = new ArrayList<>();
    private final RealNameDialog.IRealNameCallbackListener listener = (isSuccess, data) -> {
        callbacks.add(isSuccess);
        callbacks.add(data);
    };
    private RegisterServer server;

    @Before
    public void setUp() throws IOException {
        server = new RegisterServer(0);
        setServer(server.url());
        // Initialising again in each test replaces the platform callback, so codes land in this
        // test's own list.
        AntiAddictionPlatform.init(Robolectric.setupActivity(GameMainActivity.class), (code, msg) -> results.add(code));
    }

    @After
    public void tearDown() {
        // Runs after every test, even a failing one, so each server is stopped.
        server.stop();
    }

    private static void setServer(String url) {
        // A null url is stored as a null value, so get returns null later, just as for an address
        // that was never set.
        CommonConfig.getInstance().updateFromMaps(Collections.singletonMap(CommonConfig.REGISTER_URL, url));
    }

    private static RealNameDialog shown() {
        // Runs everything posted to the main looper first, so the newest dialog is the one just
        // opened.
        shadowOf(getMainLooper()).idle();
        return (RealNameDialog) ShadowDialog.getLatestDialog();
    }

    private static void submit(RealNameDialog dialog, String name, String idcard) {
        ((EditText) dialog.findViewById("et_name")).setText(name);
        ((EditText) dialog.findViewById("et_identify")).setText(idcard);
        dialog.findViewById("bt_submit").performClick();
    }

    /** Lets the main looper run until done, or for about five seconds. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // On timeout it returns without error and leaves the assertions that follow to report what
        // is missing. Each round sleeps so work on other threads can progress, then idles so the
        // results it posted run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void registeringReports1500Then2500ClosesAndKeepsTheAnswer() throws InterruptedException {
        RealNameDialog.openRealNameDialog(RealNameDialog.e_DialogStrictType.ForceRealName);
        RealNameDialog dialog = shown();
        submit(dialog, "张三", VALID_ID);
        // Waits for exactly two codes. If one is missing, the list check below fails.
        idleUntil(() -> results.size() == 2);

        assertEquals(List.of(1500, 2500), results);
        assertFalse(dialog.isShowing());
        // The answer's message entry is expected to end up in CommonConfig.
        assertEquals("registered 张三", CommonConfig.getInstance().get("message"));
    }

    @Test
    public void badNameOrIdShowsAToastAndSendsNothing() throws InterruptedException {
        RealNameDialog.openRealNameDialog(RealNameDialog.e_DialogStrictType.ForceRealName, listener);
        RealNameDialog dialog = shown();
        // The ID here is valid, so this toast can only come from the Latin letter in the name.
        submit(dialog, "张a三", VALID_ID);
        assertEquals("请输入有效姓名。", ShadowToast.getTextOfLatestToast());
        // This ID's weighted sum gives check character 3, not 4, so only the ID fails here.
        submit(dialog, "张三", "110101199003071234");
        assertEquals("请输入有效的居民身份证号码。", ShadowToast.getTextOfLatestToast());

        // Always runs the full wait, so any request sent by mistake has time to answer before
        // callbacks is checked.
        idleUntil(() -> false);
        assertTrue(callbacks.isEmpty());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void unreachableOrUnsetServerGivesFalseNullAndKeepsTheDialog() throws IOException, InterruptedException {
        RegisterServer closed = new RegisterServer(0);
        setServer(closed.url());
        // Stopped before use, so the address points at a closed server and the request cannot
        // connect.
        closed.stop();
        RealNameDialog.openRealNameDialog(RealNameDialog.e_DialogStrictType.ForceRealName, listener);
        RealNameDialog dialog = shown();
        submit(dialog, "张三", VALID_ID);
        idleUntil(() -> !callbacks.isEmpty());
        assertEquals(List.of(false), callbacks.subList(0, 1));
        assertNull(callbacks.get(1));

        // Next comes the unset-address path, which gives the same false and null pair.
        setServer(null);
        submit(dialog, "张三", VALID_ID);
        idleUntil(() -> callbacks.size() == 4);
        assertEquals(false, callbacks.get(2));
        assertNull(callbacks.get(3));
        // Neither failure closes the dialog, so the user can try again.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void closeAndBackFollowTheStrictType() {
        RealNameDialog.openRealNameDialog(RealNameDialog.e_DialogStrictType.ForceRealName, listener);
        RealNameDialog force = shown();
        assertEquals(View.GONE, force.findViewById("iv_auth_back").getVisibility());
        force.findViewById("iv_auth_close").performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定不进行实名登记吗？", shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(false, callbacks.get(0));
        // Confirming gives false with a data object that carries a cancel message, unlike the
        // plain close below, which gives null.
        assertEquals("用户已取消", ((RegisterResponseData) callbacks.get(1)).getMessage());
        assertFalse(force.isShowing());

        RealNameDialog.openRealNameDialog(RealNameDialog.e_DialogStrictType.Cancelable, listener);
        RealNameDialog cancelable = shown();
        // Cancelable closes at once, with no prompt.
        cancelable.findViewById("iv_auth_close").performClick();
        assertEquals(List.of(false), callbacks.subList(2, 3));
        assertNull(callbacks.get(3));
        assertFalse(cancelable.isShowing());

        RealNameDialog.openRealNameDialog(RealNameDialog.e_DialogStrictType.NotCancelable, listener);
        assertEquals(View.GONE, shown().findViewById("iv_auth_close").getVisibility());

        boolean[] backed = {false};
        // Passing a back action hides close even though the type is Cancelable.
        RealNameDialog.openRealNameDialog(RealNameDialog.e_DialogStrictType.Cancelable, listener, () -> backed[0] = true);
        RealNameDialog withBack = shown();
        assertEquals(View.GONE, withBack.findViewById("iv_auth_close").getVisibility());
        withBack.findViewById("iv_auth_back").performClick();
        assertTrue(backed[0]);
        assertFalse(withBack.isShowing());
        // Back runs the action and closes without calling the listener, so the count stays at the
        // four entries from the two earlier closes.
        assertEquals(4, callbacks.size());
    }

    @Test
    public void tappingTheTipTogglesTheNoticeBubble() {
        RealNameDialog.openRealNameDialog(RealNameDialog.e_DialogStrictType.ForceRealName);
        View tip = shown().findViewById("ll_auth_tip");
        tip.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's content is a BubbleLayout whose first child holds the notice text.
        TextView notice = (TextView) ((BubbleLayout) popup.getContentView()).getChildAt(0);
        assertTrue(notice.getText().toString().contains("实名注册和登录"));

        tip.performClick();
        // A second tap on the same tip dismisses the same popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void forceShowLocksTheShowingDialogAndANewDialogReplacesIt() {
        RealNameDialog.openRealNameDialog(RealNameDialog.e_DialogStrictType.Cancelable);
        RealNameDialog first = shown();
        // This acts on the dialog already showing: both buttons become invisible and unclickable.
        RealNameDialog.setDialogForceShow();
        for (String button : new String[]{"iv_auth_back", "iv_auth_close"}) {
            assertEquals(View.INVISIBLE, first.findViewById(button).getVisibility());
            assertFalse(first.findViewById(button).isClickable());
        }

        RealNameDialog.openRealNameDialog(RealNameDialog.e_DialogStrictType.Cancelable);
        RealNameDialog second = shown();
        // Opening another dialog dismisses the first instead of stacking on top of it.
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
    }
}
