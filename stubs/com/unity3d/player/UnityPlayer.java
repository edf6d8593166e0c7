/*
 * Stand-in for the Unity engine's UnityPlayer (com.unity3d.player), which no registry serves.
 * UnitySendMessage logs each message and keeps it, in order, in MESSAGES, where the start example
 * and the tests read what reached Unity's scripts.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Each message as {gameObject, method, message}. */
    public static final List<String[]> MESSAGES = Collections.synchronizedList(new ArrayList<>());

    /**
     * Only logs and records; in Unity the message calls the named method on the named GameObject.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
        MESSAGES.add(new String[]{gameObject, method, message});
    }
}
