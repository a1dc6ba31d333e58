package com.obvator.androidsupport;

import static org.junit.Assert.*;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void guestLogin() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Thread.setDefaultUncaughtExceptionHandler((t, ex) -> { System.out.println("UNCAUGHT " + t); ex.printStackTrace(System.out); });
        Game game = Game.start();
        game.sdk.login(game.act, "");
        Game.idle(300);
        System.out.println("URL " + org.robolectric.Shadows.shadowOf(game.page()).getLastLoadedUrl());
        game.tap("Guest");
        Game.idle(5000); for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) { if (java.util.Arrays.toString(e.getValue()).contains("SDKWork")) { System.out.println("THREAD " + e.getKey()); for (StackTraceElement el : e.getValue()) System.out.println("   " + el); } }
        System.out.println(UnityPlayer.messages);
    }
}
