/*
 * Robolectric tests that drive the game SDK's web page and share entry points with JSON strings,
 * then check the URL the web view loaded and the reply posted to UnityPlayer.messages. Each test
 * starts a fresh Game and reads replies through Game.waitFor with a message prefix. Messages are
 * cleared before the next expected reply, so an earlier reply with the same prefix cannot answer a
 * later check. The photo test also reads the saved image back from the media store and counts the
 * media store inserts.
 */
package com.obvator.androidsupport;

import static org.junit.Assert.*;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.obvator.glolib.sdk.YGSDK;
import com.obvator.glolib.sdk.webview.model.WebviewInfo;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** Web pages the game opens, and sharing to Facebook, Messenger and the photo library. */
@RunWith(RobolectricTestRunner.class)
public class WebShareTest {
    @Test
    public void openWebPageShowsTheUrlWithATimestampFirst() throws Exception {
        Game game = Game.start();
        game.sdk.openWebPage(game.act, "{\"url\":\"https://portal.example/news.html?id=7\",\"isShowClose\":true}");
        String url = game.pageUrl();
        // The timestamp parameter becomes the first query parameter, ahead of the page's own id=7,
        // for example ...news.html?tmstamp_standard=1700&id=7.
        assertTrue(url, url.matches("https://portal\\.example/news\\.html\\?tmstamp_standard=\\d+&id=7"));
    }

    @Test
    public void sdkWebviewLoadsItsPageShowsTheErrorPageOnFailureAndCloses() throws Exception {
        Game game = Game.start();
        WebviewInfo info = new WebviewInfo();
        info.setFullScreen(true);
        info.setUrl("https://service.example/transfer.html");
        YGSDK.getInstance().openWebview(game.act, info);
        WebView page = game.page();
        assertEquals("https://service.example/transfer.html", Shadows.shadowOf(page).getLastLoadedUrl());

        UnityPlayer.messages.clear();
        // -2 is WebViewClient.ERROR_HOST_LOOKUP. It is fed straight to the client the SDK
        // installed, as if the page failed to load.
        Shadows.shadowOf(page).getWebViewClient().onReceivedError(page, -2, "host lookup", info.getUrl());
        // The error page is a bundled asset, loaded with the language as a query parameter.
        assertEquals("file:///android_asset/html/errorPage.html?language=en", Shadows.shadowOf(page).getLastLoadedUrl());
        assertTrue(Game.waitFor("webLog|").endsWith("{channel=agl,code=-2,msg={url:service.example/transfer.html,error:host lookup}}"));
        // Reading one byte only proves that the error page asset exists.
        try (InputStream in = game.act.getAssets().open("html/errorPage.html")) {
            assertTrue(in.read() >= 0);
        }

        // The SDK's close command arrives as a navigation the client intercepts, and it removes
        // the web view from the activity.
        Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "ycwebcommand://yc.mobilesdk.common/close");
        assertTrue(Game.webViews(game.act).isEmpty());
    }

    @Test
    public void facebookAndMessengerSharesReportTheDialogOutcome() throws Exception {
        Game game = Game.start();
        assertTrue(game.sdk.shareSendWebpage(game.act, "{\"TARGET\":\"FB\",\"LINK_URL\":\"https://portal.example/\"}"));
        // The first field is the outcome, which is 0 here because no Facebook dialog completes.
        // The second field echoes TARGET.
        assertEquals("PhotoSdkBackMsg|0;FB", Game.waitFor("PhotoSdkBackMsg|"));
        UnityPlayer.messages.clear();
        assertTrue(game.sdk.shareSendWebpage(game.act, "{\"TARGET\":\"MESSENGER\",\"LINK_URL\":\"https://portal.example/\"}"));
        assertEquals("PhotoSdkBackMsg|0;MESSENGER", Game.waitFor("PhotoSdkBackMsg|"));
        UnityPlayer.messages.clear();
        // On a phone Messenger answers through the activity result (its request code 64208).
        game.act.onActivityResult(64208, Activity.RESULT_CANCELED, null);
        // A cancelled result under Messenger's request code gives the same 0 outcome.
        assertEquals("PhotoSdkBackMsg|0;MESSENGER", Game.waitFor("PhotoSdkBackMsg|"));
        UnityPlayer.messages.clear();
        // A target the SDK does not know makes the call return false.
        assertFalse(game.sdk.shareSendWebpage(game.act, "{\"TARGET\":\"LINE\"}"));
        assertTrue(game.sdk.shareSendPhoto(game.act, "{\"TARGET\":\"FB\",\"IMG_PATH\":\"/nowhere.png\"}"));
        assertEquals("PhotoSdkBackMsg|0;FB", Game.waitFor("PhotoSdkBackMsg|"));
        // Only the FB photo reply is present: the LINE call posted nothing, and a missing image
        // path still yields a single reply.
        assertEquals(1, UnityPlayer.messages.size());
    }

    @Test
    public void photoGoesToTheDeviceImagesOnlyWithPermission() throws Exception {
        Game game = Game.start();
        File png = new File(game.act.getCacheDir(), "shot.png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        String json = "{\"TARGET\":\"PHOTO_LIB\",\"IMG_PATH\":\"" + png + "\"}";
        assertTrue(game.sdk.shareSendPhoto(game.act, json));
        assertEquals("PhotoSdkBackMsg|1;PHOTO_LIB", Game.waitFor("PhotoSdkBackMsg|"));
        // The saved image must match the cache file byte for byte.
        assertArrayEquals(Files.readAllBytes(png.toPath()), savedImage(game, "shot.png"));

        UnityPlayer.messages.clear();
        Shadows.shadowOf(game.act.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        assertTrue(game.sdk.shareSendPhoto(game.act, json));
        // Without READ_MEDIA_IMAGES the share still returns true but reports outcome 0 and
        // requests the permission.
        assertEquals("PhotoSdkBackMsg|0;PHOTO_LIB", Game.waitFor("PhotoSdkBackMsg|"));
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, Shadows.shadowOf(game.act).getLastRequestedPermission().requestedPermissions[0]);
        // Only the first, permitted share inserted a row.
        assertEquals(1, Shadows.shadowOf(game.act.getContentResolver()).getInsertStatements().size());
    }

    /** The bytes of the device image with this name, as the media store keeps them. */
    private static byte[] savedImage(Game game, String name) throws Exception {
        ContentResolver resolver = game.act.getContentResolver();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The image is looked up by its display name, and only its _ID column is read.
        try (Cursor c = resolver.query(images, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[]{name}, null)) {
            assertTrue("no image " + name, c.moveToFirst());
            // The row's _ID is appended to the images URI to get a content URI whose stream holds
            // the stored bytes.
            try (InputStream in = resolver.openInputStream(ContentUris.withAppendedId(images, c.getLong(0)))) {
                return in.readAllBytes();
            }
        }
    }
}
