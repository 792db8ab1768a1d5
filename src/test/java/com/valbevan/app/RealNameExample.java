/*
 * Renders the real-name dialog as a game would open it and saves a screenshot. It starts the game
 * activity and a RegisterServer, then points REGISTER_URL at the server. It initialises the
 * platform with a callback that prints each code, opens the dialog and idles the main looper so
 * the dialog shows. Finally it writes the dialog's decor view to real-name-dialog.png.
 */
package com.valbevan.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brineria.gwaddiction.AntiAddictionPlatform;
import com.brineria.gwaddiction.CommonConfig;
import com.brineria.gwaddiction.server.RegisterServer;
import com.brineria.gwaddiction.view.RealNameDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Map;

/** The game side's part: opens the real-name dialog on the running game activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RealNameExample {

    @Test
    public void openRealNameDialog() throws IOException {
        Activity game = Robolectric.setupActivity(GameMainActivity.class);
        RegisterServer server = new RegisterServer(0);
        CommonConfig.getInstance().updateFromMaps(Map.of(CommonConfig.REGISTER_URL, server.url()));
        AntiAddictionPlatform.init(game, (code, msg) -> System.out.println("onResult " + code));

        RealNameDialog.openRealNameDialog(RealNameDialog.e_DialogStrictType.ForceRealName);
        shadowOf(Looper.getMainLooper()).idle();
        // The NATIVE graphics mode set on the class lets the decor view draw real pixels for the
        // screenshot.
        StartApp.screenshot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "real-name-dialog.png");
        server.stop();
    }
}
