/*
 * Robolectric tests of notifications, the push token, the greeting notice, tracking, crash logging
 * and the activity lifecycle. Notification and window state are read through Robolectric shadows,
 * tracking through ShadowLog entries, and the push token back through YcEasyExtend.callFunction.
 * The crash test starts no Game and relies on what the application sets up for uncaught
 * exceptions.
 */
package com.obvator.androidsupport;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obvator.glolib.sdk.fcm.FCMMessagingService;
import com.obvator.glolib.sdk.notice.NoticeFrameLayout;
import com.unity3d.player.UnityPlayer;
import com.zenrivex.YcEasyExtend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;

/** Notifications and the push token, the greeting notice, tracking, crashes and the lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTrackingTest {
    @Test
    public void notificationsAreReportedByIdAndClearedAndThePushTokenIsKept() throws Exception {
        Game game = Game.start();
        NotificationManager manager = (NotificationManager) game.act.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("news", "News", NotificationManager.IMPORTANCE_DEFAULT));
        for (int id : new int[]{3, 4, 5}) {
            manager.notify(id, new Notification.Builder(game.act, "news").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        }
        ShadowNotificationManager notifications = Shadows.shadowOf(manager);
        // " 4", with its leading space, is accepted and clears notification 4 alone, leaving two
        // of the three; "four" is not a number, returns false and clears nothing.
        assertTrue(game.sdk.ReportNotification(game.act, " 4"));
        assertFalse(game.sdk.ReportNotification(game.act, "four"));
        assertEquals(2, notifications.size());
        assertNull(notifications.getNotification(4));
        game.sdk.initPush(game.act);
        // initPush clears the remaining notifications, leaving none.
        assertEquals(0, notifications.size());

        Robolectric.setupService(FCMMessagingService.class).onNewToken("push-token-1");
        String[] answered = new String[1];
        // The token comes in through FCMMessagingService.onNewToken; call 160 hands the kept token
        // to the callback before callFunction returns, so the array holds it right away.
        YcEasyExtend.getInstance().callFunction(game.act, 160, args -> answered[0] = (String) args[0]);
        assertEquals("push-token-1", answered[0]);
    }

    @Test
    public void guestLoginIsGreetedAndTheAccountReachesTracking() throws Exception {
        Game game = Game.start();
        game.guestLogin();
        String greeting = notice(game.act);
        // Polls up to 200 times 50 ms, about 10 s, for the greeting notice to appear over the
        // activity after the login.
        for (int i = 0; i < 200 && greeting == null; i++) {
            Game.idle(50);
            greeting = notice(game.act);
        }
        assertTrue(greeting, greeting.startsWith("Welcome, Guest_"));
        // The tracking server answers ok 0 only for an account it issued, named by the 3auth uid.
        for (int i = 0; i < 200 && !logged("YGSDK", "{\"ok\":0}"); i++) {
            Game.idle(50);
        }
        assertTrue(logged("YGSDK", "{\"ok\":0}"));
    }

    @Test
    public void uncaughtExceptionIsWrittenToTheCrashFile() throws Exception {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom in worker");
        }, "worker-7");
        // The worker's exception is uncaught; join waits for the thread to die, after which the
        // crash file in the app's files directory must name both the thread and the exception.
        worker.start();
        worker.join();
        File crash = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ObvaTorLogCrash.txt");
        String text = new String(Files.readAllBytes(crash.toPath()));
        assertTrue(text, text.contains("worker-7") && text.contains("IllegalStateException: boom in worker"));
    }

    @Test
    public void activityLifecycleReachesTheOpenSdkScreen() throws Exception {
        Game game = Game.start();
        game.sdk.login(game.act, "");
        Game.idle(300);
        WebView page = game.page();
        // The phone's side of the activity lifecycle, as Robolectric's ActivityController drives it.
        Instrumentation phone = ShadowInstrumentation.getInstrumentation();
        phone.callActivityOnPause(game.act);
        // Pausing and resuming the activity must reach the open page's WebView.
        assertTrue(Shadows.shadowOf(page).wasOnPauseCalled());
        phone.callActivityOnResume(game.act);
        assertTrue(Shadows.shadowOf(page).wasOnResumeCalled());

        game.tap("Google");
        Intent signIn = Shadows.shadowOf(game.act).getNextStartedActivityForResult().intent;
        UnityPlayer.messages.clear();
        // Tapping Google starts an activity for result; answering it with RESULT_CANCELED logs
        // login_cancel with code -1 on the google channel.
        Shadows.shadowOf(game.act).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());
        assertTrue(Game.waitFor("loginLog|").endsWith("{channel=google,code=-1,msg=login_cancel}"));

        phone.callActivityOnPause(game.act);
        phone.callActivityOnStop(game.act);
        phone.callActivityOnDestroy(game.act);
        // Destroying the activity destroys the page's WebView and removes every SDK window.
        assertTrue(Shadows.shadowOf(page).wasDestroyCalled());
        assertTrue(Game.webViews(game.act).isEmpty());
    }

    /** The text of the notice TopNotice shows over the activity, or null. */
    private static String notice(Activity act) {
        ShadowWindowManagerImpl windows = Shadow.extract(act.getSystemService(Context.WINDOW_SERVICE));
        for (View v : windows.getViews()) {
            if (v instanceof NoticeFrameLayout) {
                // Only the first NoticeFrameLayout among the window views is read, and its top
                // notice view is cast to TextView.
                return ((TextView) ((NoticeFrameLayout) v).getTopNoticeView()).getText().toString();
            }
        }
        return null;
    }

    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Compares whole messages, so a log line must equal msg exactly, not just contain it.
            if (msg.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }
}
