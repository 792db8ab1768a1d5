/*
 * Hosts the Unity game screen and forwards each lifecycle step to the Elysium and GWADBox classes,
 * which are initialized in onCreate before any later callback uses them. Back presses go through a
 * two-press exit check. Numeric commands from the game arrive through onBroadcastRecieved: one id
 * opens an age-rating notice and three others are only logged. A Home-key receiver is registered
 * in onResume and unregistered in onPause, so it exists only while the activity is in the
 * foreground.
 */
package com.valbevan.app;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.brineria.gameworks_adsdk.gwadsdkcore.GWADBox;
import com.brineria.gameworks_payment_java.Elysium;
import com.brineria.gwjniutils.gwcoreutils.GWCoreUtils;
import com.brineria.gwjniutils.gwcoreutils.apk.IGameCommandHandler;
import com.unity3d.player.UnityPlayerGameActivity;

public class GameMainActivity extends UnityPlayerGameActivity implements IGameCommandHandler {

    private Handler handler;

    /**
     * Static, so it stays false until onCreate runs; it then mirrors whether the installed app is
     * marked debuggable.
     */
    public static boolean isDebug = false;

    /**
     * Command ids matched in onBroadcastRecieved; OnLogin has no case there, so an id of 1000
     * falls through with no effect.
     */
    public final static int OnLogin = 1000;

    public final static int OpenCadpa = 1001;

    public final static int OpenMoment = 1002;

    public final static int UnlockAchievement = 1003;

    public final static int ShowAchievement = 1004;


    /**
     * Time of the last press that showed the exit prompt; starting at 0 makes the first press
     * always show it.
     */
    private long mExitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameMainActivity.isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        Elysium.Initalize(this);
        GWADBox.initialize(this);

        Elysium.EnableDebug(false);
        Elysium.FastSafeCheck();


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so a later getIntent returns it instead of the launch intent.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Elysium.onActivityStart();
        GWADBox.onStart(this);

        runOnUiThread(() -> {
            handler = new Handler();
            handler.postDelayed(() -> {

            }, 3000);
        });
    }

    @Override
    protected void onStop() {
        Elysium.onActivityStop();
        GWADBox.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Elysium.onActivityDestroy();
        GWADBox.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Elysium.onActivityPause();
        HomeReceiverUtil.unregisterHomeKeyReceiver(this);

        GWADBox.onPause(this);
    }

    // 按下 Home 键时置位
    public static boolean inst_Enable = false;

    @Override
    protected void onResume() {
        super.onResume();

        Elysium.onActivityResume();
        // Registered on every resume and removed in onPause, which keeps registrations paired.
        HomeReceiverUtil.registerHomeKeyReceiver(this, () -> {
            inst_Enable = true;
        });

        if (inst_Enable) {
            inst_Enable = false;
        }

        GWADBox.onResume(this);
    }

    private void ForceExit(int keyCode, KeyEvent event) {
        // Example: with mExitTime 0, a press at 10000 ms gives a gap of 10000, which is over 2000,
        // so the prompt shows and mExitTime becomes 10000. A second press at 11500 gives a gap of
        // 1500, so the key goes to Elysium.onKeyDown instead. That branch leaves mExitTime
        // unchanged.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出键离开游戏", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();

        } else {
            Elysium.onKeyDown(keyCode, event);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                // Only the first event of a press is consumed; auto-repeat events from a held key
                // fall through to the default handling.
                if (event.getRepeatCount() == 0) {
                    ForceExit(keyCode, event);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean joinQQGroup() {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DYOUR_QQ_GROUP_KEY"));
        // Returns false when startActivity throws, as it does when no installed app can handle the
        // URI.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    @Override
    public void onBroadcastRecieved(int id, String msg) {
        switch (id) {
            case OpenCadpa: {
                // Shows a fixed age-appropriateness notice stating that the game is for users aged
                // twelve and over, followed by the play rules for minors.
                GWCoreUtils.showAlertDialog(this, "适龄提醒", "本游戏是一款非常有趣的文字冒险解谜游戏，适用于年满12周岁及以上的用户，建议未成年人在家长监护下使用游戏产品。\n" +
                        "\n" +
                        "本游戏以架空故事为背景，围绕男主的故事剧情展开，游戏玩法基于简单的肢体操作，鼓励培养玩家竞技概念及勇气，游戏中没有基于文字和语音的陌生人社交系统。\n" +
                        "\n" +
                        "本游戏中有用户实名认证系统，认证为未成年人的用户将接受以下管理：游戏中无收费内容。未成年人用户仅可在周五、周六、周日和法定节假日的20至21时进入游戏。\n" +
                        "\n" +
                        "本游戏以文字冒险为核心玩法，有助于锻炼玩家独立思考和分析解决问题的能力。游戏玩法简单易懂、关卡设计精妙，画面精美，致力于以出色的试听和游玩效果带给玩家积极愉悦的情绪体验，增强玩家的自信心。");
            }
            break;

            case OpenMoment: {
                Log.d("onBroadcastRecieved: ", "OpenMoment_" + msg);
            }
            break;

            case UnlockAchievement: {
                Log.d("onBroadcastRecieved: ", "UnlockAchievement_" + msg);
            }
            break;

            case ShowAchievement: {
                Log.d("onBroadcastRecieved: ", "ShowAchievement_" + msg);
            }
            break;

        }
    }


}
