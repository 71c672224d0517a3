package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer, from the Unity export's classes.jar).
 * It renders nothing: a plain dark view takes the game's place. UnitySendMessage, the call that hands a message to a
 * script object of the game, keeps each message in {@link #sent} (in order) so that a run or a test sees what the game
 * was sent.
 */
public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    public static final List<Message> sent = new ArrayList<Message>();

    public static final class Message {
        public final String gameObject;
        public final String method;
        public final String message;

        Message(String gameObject, String method, String message) {
            this.gameObject = gameObject;
            this.method = method;
            this.message = message;
        }

        @Override
        public String toString() {
            return gameObject + "." + method + "(" + message + ")";
        }
    }

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (sent) {
            sent.add(new Message(gameObject, method, message));
        }
        System.out.println("UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }

    // Nothing to release: no engine runs
    public void destroy() {
    }
}
