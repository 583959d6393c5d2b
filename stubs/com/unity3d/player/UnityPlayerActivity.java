// Stand-in for the Unity engine's launcher activity (cannot be had): a plain activity that is the game's, showing the player's view.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new UnityPlayer(this));
        UnityPlayer.currentActivity = this;
    }
}
