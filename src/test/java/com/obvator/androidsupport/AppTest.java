/*
 * Robolectric tests of starting the app and of the Unity calls that need no login: init from the
 * launcher and its saved config, the default channel when the manifest has no meta-data, the
 * language handed to pages, advanceFeatures and advanceFeaturesRet replies, and the back key.
 * Results are read from the messages UnityPlayer received and from the URLs the SDK's web views
 * loaded.
 */
package com.obvator.androidsupport;

import static org.junit.Assert.*;

import android.app.Application;

import com.obvator.glolib.sdk.base.ChInit;
import com.obvator.glolib.sdk.init.model.InitModel;
import com.obvator.glolib.sdk.utils.PrefUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/** The start, init and the calls Unity makes that need no login. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void startsFromTheLauncherReadsClientConfigAndInits() throws Exception {
        Game game = Game.start();
        // Init saves the client config it read under PREF_INIT_MODEL, so reading it back shows
        // init ran and parsed appId and gameName.
        InitModel model = PrefUtils.getObject("PREF_INIT_MODEL", InitModel.class);
        assertEquals("1001", model.getAppId());
        assertEquals("Sample Game", model.getGameName());
        assertEquals("agl", ChInit.getChName());
        // Step 9 follows step 8 at once only when init has finished.
        game.sdk.login(game.act, "");
        assertEquals("loginLog|9;1;{channel=agl,code=0,msg=dologin}", Game.waitFor("loginLog|9;"));
        assertTrue(game.pageUrl().startsWith("https://auth.example/login.html?"));
    }

    @Test
    public void appWithoutMetaDataStartsOnTheDefaultChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the application's meta-data before onCreateStatic leaves the channel lookup
        // nothing to read, and the test shows agl is chosen anyway.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        SDKWorkBaseApplication.onCreateStatic(app);
        assertEquals("agl", ChInit.getChName());
    }

    @Test
    public void languageReachesPagesAndUnknownCodesFallBackToEnglish() throws Exception {
        Game game = Game.start();
        game.sdk.advanceFeatures(game.act, "{\"domain\":\"language\",\"feature\":\"set_language\",\"language\":\"th\"}");
        game.sdk.login(game.act, "");
        assertTrue(game.pageUrl().contains("&language=th&"));
        game.tap("close");
        game.sdk.advanceFeatures(game.act, "{\"domain\":\"language\",\"feature\":\"set_language\",\"language\":\"fr\"}");
        game.sdk.login(game.act, "");
        // "th" is supported and reaches the page as given; "fr" is not, so the next login page
        // carries en instead.
        assertTrue(game.pageUrl().contains("&language=en&"));
    }

    @Test
    public void advanceFeaturesAnswerUnity() throws Exception {
        Game game = Game.start();
        game.sdk.advanceFeatures(game.act, "{\"domain\":\"syncvar\"}");
        // One syncvar request yields two Unity messages, the app version and the share channels,
        // each found by its own prefix.
        assertEquals("OnSyncVar|APP_VERSION;1;1.0;com.obvator.glolib.sdk", Game.waitFor("OnSyncVar|APP_VERSION"));
        assertEquals("OnSyncShareChannel|PHOTO_LIB;FB", Game.waitFor("OnSyncShareChannel|"));
        game.sdk.advanceFeatures(game.act, "{\"domain\":\"notch\",\"feature\":\"getNotch\"}");
        assertTrue(Game.waitFor("OnNotchAdapt").length() > 0);
        assertTrue(game.sdk.advanceFeaturesRet(game.act, "{\"domain\":\"tload\",\"feature\":\"getTLoadSavePath\"}").startsWith("{\"TLoadSavePath\":"));
        // advanceFeaturesRet returns an empty string both for a domain it gives no direct answer
        // for and for input that is not JSON.
        assertEquals("", game.sdk.advanceFeaturesRet(game.act, "{\"domain\":\"syncvar\"}"));
        assertEquals("", game.sdk.advanceFeaturesRet(game.act, "not json"));
        // An event without a "map" goes out with no values.
        game.sdk.advanceFeatures(game.act, "{\"domain\":\"GpSDK\",\"feature\":\"AfEvent\",\"eventname\":\"lvl_up\"}");
        game.sdk.advanceFeatures(game.act, "{\"domain\":\"GpSDK\",\"feature\":\"Firebase\",\"eventname\":\"lvl_up\"}");
        // Only the newest entry under each log tag is compared, since a tag's log can hold events
        // sent earlier in the test.
        assertEquals("logEvent (stand-in) lvl_up {}", ShadowLog.getLogsForTag("AppsFlyerLib").get(ShadowLog.getLogsForTag("AppsFlyerLib").size() - 1).msg);
        assertEquals("logEvent (stand-in) lvl_up Bundle[{}]", ShadowLog.getLogsForTag("FirebaseAnalytics").get(ShadowLog.getLogsForTag("FirebaseAnalytics").size() - 1).msg);
    }

    @Test
    public void backKeyAsksUnityOnlyWhenNoSdkScreenIsOpen() throws Exception {
        Game game = Game.start();
        game.sdk.login(game.act, "");
        Game.idle(300);
        // While the login page is open the back key goes to that SDK screen and Unity hears
        // nothing; once the guest login closes it, the same key reaches Unity as
        // backKeyDownCallBack.
        game.act.onBackPressed();
        Game.idle(200);
        assertFalse(UnityPlayer.messages.toString().contains("backKeyDownCallBack"));
        game.tap("Guest");
        Game.waitFor("loginCallBack|");
        game.act.onBackPressed();
        assertEquals("backKeyDownCallBack|", Game.waitFor("backKeyDownCallBack"));
        game.sdk.exit(game.act);
        assertTrue(game.act.isFinishing());
    }
}
