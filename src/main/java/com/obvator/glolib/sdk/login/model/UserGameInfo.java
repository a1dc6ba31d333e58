/*
 * Plain mutable holder of the player's server and role: the game sets each of the five strings
 * through its setter, any field left unset stays null, and the SDK reads them back through the
 * getters. toString prints all five, with unset ones as the text null, for logging.
 */
package com.obvator.glolib.sdk.login.model;

/**
 * Game role data the game submits through YGSDK.submitUserGameInfo.
 */
public class UserGameInfo {
    private String serverName;
    private String serverID;
    private String gameRoleID;
    private String gameRoleName;
    /**
     * Free text handed over by the game as is; nothing here checks its format.
     */
    private String extensionData;

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getGameRoleID() {
        return gameRoleID;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    public String getGameRoleName() {
        return gameRoleName;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public String getExtensionData() {
        return extensionData;
    }

    public void setExtensionData(String extensionData) {
        this.extensionData = extensionData;
    }

    @Override
    public String toString() {
        return "UserGameInfo{serverName='" + serverName + "', serverID='" + serverID + "', gameRoleID='" + gameRoleID
                + "', gameRoleName='" + gameRoleName + "', extensionData='" + extensionData + "'}";
    }
}
