/*
 * Plays the Unity game's side in one Robolectric test: launches the app through Game, then calls
 * the SDKWork_agl entry points one after another and prints page URLs, dialog states, selected log
 * lines and Unity messages. Before each step, heading clears the Unity messages and records how
 * many log entries exist, so waitFor and logs see only what that step produced. The steps depend
 * on their order: the uid from the guest login goes into the role, the order, the player id and
 * the invite link, and the final login expects the session the first login stored.
 */
package com.obvator.androidsupport;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.obvator.glolib.sdk.YGSDK;
import com.obvator.glolib.sdk.base.ChInit;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Does Unity's part: starts the app as a phone does, makes the game's calls on SDKWork_agl one by
 * one and prints what comes back (the UnityPlayer stand-in prints each UnitySendMessage). The
 * stand-in server must already run (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    /**
     * The launched app: its activity and its SDKWork_agl, used by every step and by feature.
     */
    private Game game;
    /**
     * Size of ShadowLog's list when the last heading ran; logs starts reading from this index.
     */
    private int logsSeen;

    @Test
    public void playAsUnity() throws Exception {
        // With no stream, Robolectric does not echo log calls to the console, but it still
        // collects them, so only what logs selects gets printed.
        ShadowLog.stream = null;
        // The phone's shared storage, where the OBB folder lives.
        ShadowEnvironment.addExternalDir("sdcard");
        heading("init (Application, SplashActivity, SupportActivity, then sdk.init)");
        // Must come first: every later step uses game.act and game.sdk.
        game = Game.launch();
        Game.idle(500);
        System.out.println("channel " + ChInit.getChName() + ", game activity "
                + game.act.getLocalClassName() + ", init state " + SDKWork_agl.eInitState);

        heading("login: guest through the login page");
        // An empty argument opens the login page; the guest button on that page is tapped next.
        game.sdk.login(game.act, "");
        System.out.println("login page: " + game.pageUrl());
        game.tap("Guest");
        Game.waitFor("loginLog|6;");
        Game.idle(500);
        // Kept for the rest of the run; for example, uid 1001 gives gameRoleID R1001 and playerOid
        // P1001.
        String uid = game.sdk.requestAccountId();
        System.out.println("requestAccountId: " + uid);
        logs("AppsFlyerLib", "FirebaseAnalytics");

        heading("submitUserInfoData");
        // Built once and reused by both pay calls, so each order goes with the same role.
        String role = "{\"serverID\":\"3\",\"serverName\":\"Asia-3\",\"gameRoleID\":\"R" + uid + "\","
                + "\"gameRoleName\":\"Aria\",\"gameRoleLevel\":\"12\",\"vipLevel\":\"1\",\"partyName\":\"Dawn\"}";
        game.sdk.submitUserInfoData(game.act, role, true);
        System.out.println("role given to the SDK: " + YGSDK.getInstance().getUserGameInfo());

        heading("pay gem_199 (the billing stand-in answers unpaid)");
        // Carries the uid from the login, so the order names the signed-in account.
        String order = "{\"goodsID\":\"gem_199\",\"goodsName\":\"199 Gems\",\"uid\":\"" + uid
                + "\",\"cpOrderID\":\"CP1001\",\"count\":\"1\",\"amount\":\"1.99\",\"extrasParams\":\"x\"}";
        game.sdk.pay(game.act, order, role);
        Game.waitFor("OnPurchaseFail|");

        heading("payVerify (no unconsumed purchase owned)");
        game.sdk.payVerify(game.act);
        Game.idle(500);
        logs("PayRecover");

        heading("advanceFeatures language set_language th");
        feature("{\"domain\":\"language\",\"feature\":\"set_language\",\"language\":\"th\"}");
        System.out.println("SDK language: " + YGSDK.getInstance().getLanguage(game.act));

        heading("advanceFeatures GpSDK AfEvent, Firebase, setPlayerOid, GameConfig");
        feature("{\"domain\":\"GpSDK\",\"feature\":\"AfEvent\",\"eventname\":\"af_level_up\","
                + "\"map\":{\"level\":12}}");
        feature("{\"domain\":\"GpSDK\",\"feature\":\"Firebase\",\"eventname\":\"level_up\","
                + "\"map\":{\"level\":12}}");
        feature("{\"domain\":\"GpSDK\",\"feature\":\"setPlayerOid\",\"playerOid\":\"P" + uid + "\"}");
        feature("{\"domain\":\"GpSDK\",\"feature\":\"GameConfig\",\"defaultLoginMethod\":\"Guest\"}");
        logs("AppsFlyerLib", "FirebaseAnalytics");
        System.out.println("default login method: " + YGSDK.getInstance().getdefaultLoginMethod());

        heading("advanceFeatures GpSDK PersonCenter, then close");
        feature("{\"domain\":\"GpSDK\",\"feature\":\"PersonCenter\"}");
        System.out.println("user center page: " + game.pageUrl());
        game.tap("close");

        heading("advanceFeatures GpSDK openCustomerService, then close");
        feature("{\"domain\":\"GpSDK\",\"feature\":\"openCustomerService\",\"isShowClose\":true,"
                + "\"isFullScreen\":true,\"enableBackkey\":true,\"trans_data\":\"from_settings\"}");
        System.out.println("customer service page: " + game.pageUrl());
        game.tap("close");

        heading("advanceFeatures notch getNotch");
        feature("{\"domain\":\"notch\",\"feature\":\"getNotch\"}");
        Game.waitFor("OnNotchAdapt|");

        heading("advanceFeatures tload showloading, showDialog, repair, TLoadDownloadExtRes");
        // getLatestDialog returns the most recently shown dialog. Hiding the loader leaves it as
        // the latest, so the second print reads the same dialog as not showing.
        feature("{\"domain\":\"tload\",\"feature\":\"showloading\",\"isShow\":true}");
        System.out.println("loading shown: " + ShadowDialog.getLatestDialog().isShowing());
        feature("{\"domain\":\"tload\",\"feature\":\"showloading\",\"isShow\":false}");
        System.out.println("loading shown: " + ShadowDialog.getLatestDialog().isShowing());
        feature("{\"domain\":\"tload\",\"feature\":\"showDialog\",\"msgType\":2}");
        // The message is read through android.R.id.message, the view an AlertDialog puts its text
        // in. Dismissing it keeps it from staying open under the later pages.
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("dialog message: " + ((TextView) d.findViewById(android.R.id.message)).getText());
        d.dismiss();
        feature("{\"domain\":\"tload\",\"feature\":\"repair\"}");
        feature("{\"domain\":\"GpSDK\",\"feature\":\"TLoadDownloadExtRes\"}");
        logs("TLoadSDK");

        heading("advanceFeaturesRet tload getTLoadSavePath");
        // Unlike advanceFeatures, this call answers synchronously, so its value is printed
        // directly and needs no wait.
        System.out.println("returns: " + game.sdk.advanceFeaturesRet(game.act,
                "{\"domain\":\"tload\",\"feature\":\"getTLoadSavePath\"}"));

        heading("advanceFeatures syncvar");
        feature("{\"domain\":\"syncvar\"}");

        heading("openWebPage");
        game.sdk.openWebPage(game.act,
                "{\"url\":\"https://portal.example/usercenter.html?tab=news\",\"isShowClose\":true}");
        System.out.println("web page: " + game.pageUrl());
        // The web page is closed by dismissing the latest dialog, not by a tap.
        ShadowDialog.getLatestDialog().dismiss();

        heading("shareSendWebpage FB and MESSENGER (no Facebook app here: cancelled)");
        // A JSON fragment without braces, spliced into both share requests so FB and MESSENGER get
        // the same title and link.
        String link = "\"TITLE\":\"Join me\",\"LINK_URL\":\"https://portal.example/invite?from=" + uid + "\"";
        game.sdk.shareSendWebpage(game.act, "{\"TARGET\":\"FB\"," + link + "}");
        game.sdk.shareSendWebpage(game.act, "{\"TARGET\":\"MESSENGER\"," + link + "}");
        // Only the MESSENGER reply, the second of the two, is awaited.
        Game.waitFor("PhotoSdkBackMsg|0;MESSENGER");

        heading("shareSendPhoto PHOTO_LIB and FB");
        // A real 64x64 PNG is written to the cache dir so IMG_PATH names an existing file. The
        // try-with-resources closes the stream before either share reads the file.
        File png = new File(game.act.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        game.sdk.shareSendPhoto(game.act, "{\"TARGET\":\"PHOTO_LIB\",\"IMG_PATH\":\"" + png + "\"}");
        game.sdk.shareSendPhoto(game.act, "{\"TARGET\":\"FB\",\"IMG_PATH\":\"" + png + "\"}");
        Game.waitFor("PhotoSdkBackMsg|0;FB");

        heading("changeAccount, then close the switch page");
        game.sdk.changeAccount(game.act);
        System.out.println("switch page: " + game.pageUrl());
        game.tap("close");
        // Closing the switch page must still produce the login center callback before the run goes
        // on.
        Game.waitFor("GpSDK_LoginCenter_Callback|");

        heading("logout (this channel has none: hasLogout " + game.sdk.hasLogout() + ")");
        game.sdk.logout(game.act);
        Game.idle(200);
        // Printed again after logout to show whether the account id survives it.
        System.out.println("requestAccountId: " + game.sdk.requestAccountId());

        heading("onBackPressed, then showExitView");
        // SupportActivity hands the back key to sdkWork.onBackPressed, so the answer arrives as a
        // Unity message, not as the activity closing.
        game.act.onBackPressed();
        Game.waitFor("backKeyDownCallBack|");
        game.sdk.showExitView(game.act);
        Game.idle(100);

        heading("mistake: pay with an empty order JSON");
        // The same role as before with an empty order, so only the order JSON is at fault.
        game.sdk.pay(game.act, "", role);
        Game.waitFor("OnPurchaseFail|1;;9984");

        heading("login again: the saved session signs in, its token checked by the server");
        game.sdk.login(game.act, "");
        Game.waitFor("loginLog|4;1;{channel=guest,code=0,msg=login_auto_success}");
        Game.waitFor("loginCallBack|");
        System.out.println("\n== done");
    }

    /** Prints a heading and forgets earlier messages, so Game.waitFor sees this call's alone. */
    private void heading(String title) {
        // Without clearing, waitFor could match a message left over from an earlier step with the
        // same prefix.
        UnityPlayer.messages.clear();
        logsSeen = ShadowLog.getLogs().size();
        System.out.println("\n== " + title);
    }

    /**
     * Every advanceFeatures call is followed by a 200 ms idle, so its effects are in place before
     * the caller prints or logs them.
     */
    private void feature(String json) {
        game.sdk.advanceFeatures(game.act, json);
        Game.idle(200);
    }

    /** Prints what the given stand-ins logged since the heading. */
    private void logs(String... tags) {
        List<ShadowLog.LogItem> all = ShadowLog.getLogs();
        // Only entries added since the last heading are scanned. A tag matches by suffix, so a
        // logger tag that adds text before the given name still matches.
        for (ShadowLog.LogItem item : all.subList(logsSeen, all.size())) {
            for (String tag : tags) {
                if (item.tag.endsWith(tag)) {
                    System.out.println(item.tag + ": " + item.msg);
                }
            }
        }
    }
}
