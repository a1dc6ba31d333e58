/*
 * Robolectric tests of what a signed-in player can do: each test starts a fresh app through Game
 * and logs in as a guest by tapping the login page, then drives the SDK and checks the Unity
 * messages and the page URLs the SDK's web views load.
 */
package com.obvator.androidsupport;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What a signed-in player reaches: switching account and the user center. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Test
    public void changeAccountOpensTheSwitchPageForTheSessionAndClosingGoesHome() throws Exception {
        Game game = Game.start();
        game.guestLogin();
        game.sdk.changeAccount(game.act);
        assertEquals("loginLog|9;1;{channel=agl,code=0,msg=changeAccount}", Game.waitFor("loginLog|9;1;{channel=agl,code=0,msg=changeAccount"));
        String url = game.pageUrl();
        // The switch page is the same login page a first login opens, but its query carries the
        // current session's openid, oid here.
        assertTrue(url, url.startsWith("https://auth.example/login.html?") && url.contains("&openid=oid"));
        game.tap("close");
        assertEquals("GpSDK_LoginCenter_Callback|GoToHome;", Game.waitFor("GpSDK_LoginCenter_Callback|"));
    }

    @Test
    public void userCenterOpensOnlyWhenSignedInAndLeadsToSwitching() throws Exception {
        Game game = Game.start();
        String open = "{\"domain\":\"GpSDK\",\"feature\":\"PersonCenter\"}";
        game.sdk.advanceFeatures(game.act, open);
        Game.idle(300);
        // Before login the PersonCenter request opens no window at all, so no web view appears
        // even after waiting.
        assertTrue(Game.webViews(game.act).isEmpty());
        game.guestLogin();
        game.sdk.advanceFeatures(game.act, open);
        String url = game.pageUrl();
        assertTrue(url, url.startsWith("https://portal.example/usercenter.html?") && url.contains("openid=oid"));
        game.tap("ShowLoginMainPage");
        url = game.pageUrl();
        assertTrue(url, url.startsWith("https://auth.example/login.html?"));
    }
}
