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
        Game game = Game.start();
        assertTrue(game.guestLogin().contains("\"ok\":0"));
    }

    @Test
    public void autoLogin() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Game game = Game.start();
        game.guestLogin();
        UnityPlayer.messages.clear();
        game.sdk.login(game.act, "");
        System.out.println(Game.waitFor("loginCallBack|"));
    }
}
