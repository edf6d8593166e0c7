/*
 * Stand-in for the Unity engine's host activity (com.unity3d.player), which no registry serves.
 * It publishes itself as UnityPlayer.currentActivity and shows a plain FrameLayout where Unity's
 * player view would be.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        setContentView(new FrameLayout(this));
    }
}
