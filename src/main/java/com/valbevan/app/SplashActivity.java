/*
 * Shows a splash image from the assets for three seconds, then decides where to go. When
 * GameConf.json in the assets sets IsCn to true, a privacy popup must be accepted first unless a
 * confirmation is already stored; otherwise the next screen opens at once. The next screen is the
 * class named by the gameworks_jump_activity manifest metadata entry, and this activity finishes
 * as it starts. Font scale is pinned to 1.0, back presses are swallowed, and pending timer
 * callbacks are dropped on destroy.
 */
package com.valbevan.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.brineria.gameworks_adsdk.utils.FrameworkUtils;
import com.brineria.gameworks_payment_java.privacy.IPrivacyDialogEventListener;
import com.brineria.gameworks_payment_java.privacy.PrivacyPolicyPopup;
import com.brineria.gameworks_payment_java.utility.GLog;
import com.brineria.gameworks_payment_java.utility.GlobalPreferences;
import com.brineria.gameworks_payment_java.utility.Utility;
import com.brineria.gwjniutils.gwcoreutils.apk.GWApkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends Activity {

    ImageView imgView;
    //Splash显示时长
    private final int SPLASH_DISPLAY_LENGHT = 3000;
    private Handler handler;
    private Map<String, String> configMap = new HashMap<>();

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 进入应用后去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Utility.adjustFontScale(this, 1.0f);

        setContentView(R.layout.activity_splash_launcher);
        imgView = findViewById(R.id.splashView);
        imgView.setVisibility(View.VISIBLE);
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // onCreate already runs on the UI thread, so this block runs immediately. The delayed
        // callback is the only step that moves past the splash.
        runOnUiThread(() -> {
            getImageResource("pujia8_splash2.png", this.imgView);
            GLog.Log("SplashActivity", "Loading splash");
            handler = new Handler();
            handler.postDelayed(() -> {
                if (checkIsCn()) {
                    startPrivacyOnStartup();
                } else {
                    game_StartMainActivity();
                }
            }, SPLASH_DISPLAY_LENGHT);

        });

    }

    private boolean checkIsCn() {
        String rawConf = FrameworkUtils.ReadTextFileFromAssets(this, "GameConf.json");
        configMap = FrameworkUtils.JsonMapConverter(rawConf);
        // Boolean.parseBoolean returns true only for "true" in any letter case, so a missing key
        // (null), "1" or "yes" all skip the privacy popup.
        String ischn = configMap.get("IsCn");
        return Boolean.parseBoolean(ischn);
    }

    private void startPrivacyOnStartup() {

        // A stored true skips the popup; with no stored value, the default of false shows it.
        if (GlobalPreferences.getBoolean(this, "privacy_confirm", false)) {
            game_StartMainActivity();
            return;
        }

        PrivacyPolicyPopup popup = new PrivacyPolicyPopup(this);
        popup.setTitle("个人信息保护政策");
        popup.seDenyButtonText("拒绝");
        popup.setEventListener(new IPrivacyDialogEventListener() {
            @Override
            public void onConfirm() {
                game_StartMainActivity();
            }

            @Override
            public void onDeny() {
                // Denying quits the app instead of opening the game.
                GWApkUtils.execApplicationQuit();
            }
        });

        popup.show();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Copies the configuration with fontScale forced to 1.0 so the system font-size setting
        // does not resize this screen. This runs before onCreate.
        Configuration newConfig = new Configuration(newBase.getResources().getConfiguration());
        newConfig.fontScale = 1.0f;
        final Context newContext = newBase.getApplicationContext().createConfigurationContext(newConfig);
        super.attachBaseContext(newContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated or closed splash must not go on to the next screen.
        if (handler != null) {
            // A null token removes every pending callback, including the delayed navigation.
            handler.removeCallbacksAndMessages(null);
        }
    }

    // 不保存实例状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }


    //禁用返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                return true;
            }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void getImageResource(String imgName, ImageView imgView) {
        Bitmap bm = null;
        InputStream is = null;
        try {
            // 获取资源图片
            AssetManager am = getAssets();
            // An open failure is only printed and leaves is null. Decoding still runs, and any
            // exception it throws is also caught, so image problems never stop the splash timer.
            try {
                is = am.open(imgName);
            } catch (IOException e) {
                e.printStackTrace();
            }
            bm = BitmapFactory.decodeStream(is, null, new BitmapFactory.Options());
            imgView.setImageBitmap(bm);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream whether decoding succeeded or threw.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void game_StartMainActivity() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.setPackage(getPackageName());
            String jumpActivity = getJumpActivity();
            // Without the metadata entry the method returns without finishing, so the splash stays
            // on screen.
            if (jumpActivity == null) {
                GLog.LogError("no gameworks_jump_activity found in metadata,exit");
                return;
            }
            Class jumpActivityClass = Class.forName(jumpActivity);
            intent.setClass(this, jumpActivityClass);
            // Finishing before starting keeps the splash out of the back stack; the fade replaces
            // the default transition.
            this.finish();
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        } catch (ClassNotFoundException e) {
            // An unknown class name closes the splash without opening another screen.
            e.printStackTrace();
            this.finish();
        }
    }

    private String getJumpActivity() {
        PackageManager packageManager = getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            // The GET_META_DATA flag is needed for applicationInfo.metaData to be filled in.
            applicationInfo = packageManager.getApplicationInfo(getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        Bundle metaData = applicationInfo.metaData;
        return metaData.getString("gameworks_jump_activity");
    }

}
