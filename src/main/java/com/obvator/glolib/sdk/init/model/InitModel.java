/*
 * Client config read from the asset client.txt by InitPresenter and kept in preferences under
 * "PREF_INIT_MODEL". The fields carry the keys of client.txt.
 */
package com.obvator.glolib.sdk.init.model;

public class InitModel {
    private String app_id;
    private String app_secret;
    private String app_id_facebook;
    private String app_id_google;
    private String app_id_appsflyer;
    private String app_id_line;
    private String game_name;

    public String getAppId() {
        return app_id;
    }

    public void setAppId(String appId) {
        this.app_id = appId;
    }

    public String getAppSecret() {
        return app_secret;
    }

    public void setAppSecret(String appSecret) {
        this.app_secret = appSecret;
    }

    public String getAppIdFacebook() {
        return app_id_facebook;
    }

    public void setAppIdFacebook(String appIdFacebook) {
        this.app_id_facebook = appIdFacebook;
    }

    public String getAppIdGoogle() {
        return app_id_google;
    }

    public void setAppIdGoogle(String appIdGoogle) {
        this.app_id_google = appIdGoogle;
    }

    public String getAppIdAppsflyer() {
        return app_id_appsflyer;
    }

    public void setAppIdAppsflyer(String appIdAppsflyer) {
        this.app_id_appsflyer = appIdAppsflyer;
    }

    public String getAppIdLine() {
        return app_id_line;
    }

    public void setAppIdLine(String appIdLine) {
        this.app_id_line = appIdLine;
    }

    public String getGameName() {
        return game_name;
    }

    /**
     * The client name is the game_name of client.txt, the same value getGameName answers.
     */
    public void setClientName(String clientName) {
        this.game_name = clientName;
    }
}
