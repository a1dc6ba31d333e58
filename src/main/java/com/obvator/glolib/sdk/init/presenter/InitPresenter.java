/*
 * Loads the SDK client config from the asset client.txt and saves it for later use. All lines are
 * read as UTF-8 and joined, parsed as one JSON object, and copied into an InitModel, which is
 * stored in preferences under "PREF_INIT_MODEL". Other classes, such as BaseGoogleLogin, read that
 * stored model back. This method must therefore run before them.
 */
package com.obvator.glolib.sdk.init.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.internal.Validate;
import com.obvator.glolib.sdk.R;
import com.obvator.glolib.sdk.base.YGSDKContext;
import com.obvator.glolib.sdk.init.model.InitModel;
import com.obvator.glolib.sdk.utils.PrefUtils;
import com.obvator.glolib.sdk.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class InitPresenter {

    public static void readParamsFromAssets(
                           Context context) {
        BufferedReader reader = null;
        StringBuilder content = new StringBuilder();
        try {
            // Lines are joined without separators. This works because JSON does not need line
            // breaks between tokens.
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open("client.txt"), "UTF-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
        } catch (IOException e) {
            // If the asset is missing or cannot be read, an init-error toast is shown and nothing
            // is saved. A model from an earlier run may then still be read from preferences.
            Utils.showToast(YGSDKContext.getApplicationContext(), YGSDKContext.getApplicationContext().getString(R.string.ygsdk_error_init));
            return;
        } finally {
            if(reader != null) {
                try {
                    reader.close();
                } catch(IOException e) {}
            }
        }
        JSONObject jConfig = null;
        try {
            jConfig = new JSONObject(content.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A parse failure leaves jConfig null. This check stops such a config here, before the
        // first optString call.
        Validate.notNull(jConfig, "client.txt");
        InitModel model = new InitModel();
        // optString returns "" for any key that is missing, so absent IDs are stored as empty
        // strings, not null.
        model.setAppId(jConfig.optString("app_id"));
        model.setAppSecret(jConfig.optString("app_secret"));
        model.setAppIdFacebook(jConfig.optString("app_id_facebook"));
        model.setAppIdGoogle(jConfig.optString("app_id_google"));
        model.setAppIdAppsflyer(jConfig.optString("app_id_appsflyer"));
        model.setAppIdLine(jConfig.optString("app_id_line"));
        // game_name is copied in as the client name only when getGameName() is empty.
        if (TextUtils.isEmpty(model.getGameName())) {
            model.setClientName(jConfig.optString("game_name"));
        }

        PrefUtils.putObject("PREF_INIT_MODEL", model);
    }
}
