// Stand-in for Unity's player activity, which hosts the game engine. The engine is not rebuilt:
// this is a plain Activity that GameMainActivity can extend.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerGameActivity extends Activity {
}
