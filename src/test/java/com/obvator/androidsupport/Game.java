package com.obvator.androidsupport;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obvator.glolib.sdk.YGSDK;
import com.unity3d.player.UnityPlayer;
import com.zenrivex.YcEasyUser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

/**
 * Does Unity's and the phone user's part for tests and the example: starts the app as the
 * manifest does (Application, SplashActivity, SupportActivity), follows pages' ycwebcommand links
 * and waits for the messages that reach UnityPlayer.
 */
public class Game {
    public final SupportActivity act;
    public final SDKWork_agl sdk;

    private Game(SupportActivity act) {
        this.act = act;
        this.sdk = SupportActivity.getSDKWork();
    }

    /** Starts the stand-in server, then the app from its launcher, and calls init as Unity does. */
    public static Game start() throws Exception {
        StandInServer.start();
        return launch();
    }

    /** Starts the app from its launcher and calls init as Unity does; the server runs already. */
    public static Game launch() throws Exception {
        // On a phone Retrofit hands its callbacks to the main thread; it chooses so by this name.
        System.setProperty("java.vm.name", "Dalvik");
        // Each test is a new app process: signed out, with no SDK windows of an earlier run.
        YGSDK.getInstance().viewList.clear();
        YcEasyUser.getInstance().setUserInfo(null);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.BLUETOOTH_CONNECT);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            idle(50);
            next = Shadows.shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) {
            throw new IllegalStateException("SplashActivity opened nothing");
        }
        SupportActivity act = Robolectric.buildActivity(SupportActivity.class, next).setup().get();
        UnityPlayer.messages.clear();
        Game game = new Game(act);
        game.sdk.init(act, "");
        idle(200);
        return game;
    }

    /** Logs in as a guest through the login page, as a player would, and returns Unity's result. */
    public String guestLogin() throws Exception {
        sdk.login(act, "");
        idle(300);
        tap("Guest");
        return waitFor("loginCallBack|");
    }

    /** Waits up to 5 s for the account of a login with this sid to reach YGSDK (set off the main thread). */
    public static void waitForAccount(String sid) {
        for (int i = 0; i < 100 && (YGSDK.getInstance().getPraInfo() == null
                || !sid.equals(YGSDK.getInstance().getPraInfo().getSid())); i++) {
            idle(50);
        }
    }

    /** Runs the main looper and lets background calls to the server finish for about ms. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Waits up to 10 s for a Unity message whose payload starts with prefix, and returns it. */
    public static String waitFor(String prefix) {
        for (int i = 0; i < 200; i++) {
            synchronized (UnityPlayer.messages) {
                for (String m : UnityPlayer.messages) {
                    String payload = m.substring(m.indexOf(' ', m.indexOf(' ') + 1) + 1);
                    if (payload.startsWith(prefix)) {
                        return payload;
                    }
                }
            }
            idle(50);
        }
        throw new AssertionError("no Unity message " + prefix + " in " + UnityPlayer.messages);
    }

    /** The web views in the windows the SDK added over the activity, the newest last. */
    public static List<WebView> webViews(Activity act) {
        List<WebView> found = new ArrayList<>();
        ShadowWindowManagerImpl windows = Shadow.extract(act.getSystemService(Context.WINDOW_SERVICE));
        for (View v : windows.getViews()) {
            collect(v, found);
        }
        return found;
    }

    private static void collect(View v, List<WebView> found) {
        if (v instanceof WebView) {
            found.add((WebView) v);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), found);
            }
        }
    }

    /** The newest web view's page, as its URL was loaded. */
    public WebView page() {
        List<WebView> views = webViews(act);
        if (views.isEmpty()) {
            throw new AssertionError("no web view showing");
        }
        return views.get(views.size() - 1);
    }

    /** Lets the SDK open its page, then returns the address the newest web view loaded. */
    public String pageUrl() {
        idle(300);
        for (int i = 0; i < 100 && (webViews(act).isEmpty() || Shadows.shadowOf(page()).getLastLoadedUrl() == null); i++) {
            idle(100);
        }
        return Shadows.shadowOf(page()).getLastLoadedUrl();
    }

    /** Fetches the newest page from its server and follows its link with the given id, as a tap would. */
    public void tap(String linkId) throws Exception {
        WebView view = page();
        String url = Shadows.shadowOf(view).getLastLoadedUrl();
        String html;
        // Percent-encodes what a browser would before sending the address.
        String sent = url.replace("{", "%7B").replace("}", "%7D").replace("\"", "%22").replace(" ", "%20");
        try (InputStream in = new URL(sent).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher m = Pattern.compile("id=\"" + linkId + "\" href=\"([^\"]+)\"").matcher(html);
        if (!m.find()) {
            throw new AssertionError("no link " + linkId + " on " + url);
        }
        Shadows.shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, m.group(1));
        idle(200);
    }
}
