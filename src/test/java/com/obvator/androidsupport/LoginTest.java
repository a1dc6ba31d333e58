/*
 * Robolectric tests of login through the login page and the auth server: a guest login, the saved
 * session reused after logout, a login dropped when the activity is destroyed mid-fetch, an
 * expired token refreshed, a forged token ending the session, and a third-party check refusing an
 * unknown token. Sessions are read and altered through PrefUtils under PREF_LOGIN_RESULT, and
 * results come from the loginLog and loginCallBack messages Unity receives.
 */
package com.obvator.androidsupport;

import static org.junit.Assert.*;

import android.os.Looper;

import com.obvator.glolib.sdk.YGSDK;
import com.obvator.glolib.sdk.login.presenter.BaseLoginPresenter;
import com.obvator.glolib.sdk.login.view.BaseLogin;
import com.obvator.glolib.sdk.utils.PrefUtils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** Login through the login page and the auth server, the saved session, and their failures. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void guestSignsInThroughTheServerAndUnityGetsTheAccount() throws Exception {
        Game game = Game.start();
        // The payload after the loginCallBack| prefix is JSON; ok 0 marks success and its uid must
        // equal the one the activity kept in result_uid.
        JSONObject result = new JSONObject(game.guestLogin().substring("loginCallBack|".length()));
        assertEquals(0, result.getInt("ok"));
        assertEquals(result.getString("uid"), game.act.result_uid);
        assertEquals("loginLog|6;1;{channel=guest,code=0,msg=3auth_success}", Game.waitFor("loginLog|6;"));
    }

    @Test
    public void savedSessionSignsInAgainAfterLogout() throws Exception {
        Game game = Game.start();
        // 14 is the length of "loginCallBack|", the prefix stripped before parsing.
        JSONObject first = new JSONObject(game.guestLogin().substring(14));
        String uid = first.getString("uid");
        int registrations = registrations(first);
        // This channel has no logout of its own: the session stays.
        assertFalse(game.sdk.hasLogout());
        game.sdk.logout(game.act);
        // Clearing makes waitFor see only the second login's messages, not the first login's step
        // 4 or callback.
        UnityPlayer.messages.clear();
        game.sdk.login(game.act, "");
        // Step 4 with login_auto_success shows the saved session signed in again.
        assertEquals("loginLog|4;1;{channel=guest,code=0,msg=login_auto_success}", Game.waitFor("loginLog|4;"));
        JSONObject again = new JSONObject(Game.waitFor("loginCallBack|").substring(14));
        assertEquals(uid, again.getString("uid"));
        // The returning player is not registered again.
        assertEquals(registrations, registrations(again));
    }

    @Test
    public void closingTheGameWhileTheProfileIsFetchedDropsTheLogin() throws Exception {
        Game game = Game.start();
        game.guestLogin();
        UnityPlayer.messages.clear();
        game.sdk.login(game.act, "");
        Field presenter = BaseLogin.class.getDeclaredField("presenter");
        Field profile = BaseLoginPresenter.class.getDeclaredField("callGetUserInfo");
        presenter.setAccessible(true);
        profile.setAccessible(true);
        Object loginPresenter = presenter.get(YGSDK.getInstance().loginActivityResult);
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        // Steps the main looper one task at a time, sleeping while it is idle, for at most 500
        // rounds until the presenter holds its profile call, so the activity is destroyed while
        // that call is set.
        for (int i = 0; i < 500 && profile.get(loginPresenter) == null; i++) {
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }
        assertNotNull(profile.get(loginPresenter));
        // After the destroy Unity must get no loginCallBack, even with a further second of idling.
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(game.act);
        Game.idle(1000);
        assertFalse(UnityPlayer.messages.toString().contains("loginCallBack"));
    }

    @Test
    public void expiredAccessTokenIsRefreshed() throws Exception {
        Game game = Game.start();
        game.guestLogin();
        JSONObject saved = session();
        // Writing 1 as access_token_expire into the saved session makes the next login treat the
        // token as expired, so it must still succeed and leave a different access_token saved.
        saved.put("access_token_expire", 1);
        PrefUtils.putString("PREF_LOGIN_RESULT", saved.toString());
        UnityPlayer.messages.clear();
        game.sdk.login(game.act, "");
        assertTrue(new JSONObject(Game.waitFor("loginCallBack|").substring(14)).getInt("ok") == 0);
        assertNotEquals(saved.getString("access_token"), session().getString("access_token"));
    }

    @Test
    public void tokenTheServerDidNotIssueEndsTheSession() throws Exception {
        Game game = Game.start();
        game.guestLogin();
        JSONObject saved = session();
        // A token the auth server never issued makes auto login log step 4 with code 1; the loop
        // then waits up to about 10 s (100 rounds of 100 ms) for the saved session to be removed,
        // and no loginCallBack may follow.
        saved.put("access_token", "forged");
        PrefUtils.putString("PREF_LOGIN_RESULT", saved.toString());
        UnityPlayer.messages.clear();
        game.sdk.login(game.act, "");
        assertTrue(Game.waitFor("loginLog|4;").startsWith("loginLog|4;1;{channel=guest,code=1,msg=login_auto_error"));
        for (int i = 0; i < 100 && PrefUtils.getString("PREF_LOGIN_RESULT") != null; i++) {
            Game.idle(100);
        }
        assertNull(PrefUtils.getString("PREF_LOGIN_RESULT"));
        assertFalse(UnityPlayer.messages.toString().contains("loginCallBack"));
    }

    @Test
    public void thirdPartyCheckRefusesAnUnknownTokenAndReopensLogin() throws Exception {
        Game game = Game.start();
        // OnLoginCallBack is called directly, without the page, with a guest token the server
        // refuses: Unity gets a nonzero ok, step 6 logs 3auth_error and the login page opens
        // again.
        game.sdk.OnLoginCallBack(game.act, "guest", "{\"openid\":\"someone\",\"access_token\":\"forged\"}");
        assertNotEquals(0, new JSONObject(Game.waitFor("loginCallBack|").substring(14)).getInt("ok"));
        assertTrue(Game.waitFor("loginLog|6;").contains("code=1,msg=3auth_error"));
        Game.idle(300);
        assertTrue(game.pageUrl().startsWith("https://auth.example/login.html?"));
    }

    /** Waits for the login's account to reach YGSDK, then counts the registrations sent to tracking. */
    private static int registrations(JSONObject login) throws Exception {
        Game.waitForAccount(login.getString("sid"));
        int n = 0;
        // Counts only af_complete_registration lines, so other tracking events under the same tag
        // don't change the number.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyerLib")) {
            n += item.msg.startsWith("logEvent (stand-in) af_complete_registration") ? 1 : 0;
        }
        return n;
    }

    private static JSONObject session() throws Exception {
        return new JSONObject(PrefUtils.getString("PREF_LOGIN_RESULT"));
    }
}
