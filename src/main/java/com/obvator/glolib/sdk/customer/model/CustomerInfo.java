/*
 * The player's role as submitted by the game: server and character, plus the role's extension
 * JSON, which the payment verification sends as role_info.
 */
package com.obvator.glolib.sdk.customer.model;

import com.obvator.glolib.sdk.base.PraInfo;

public class CustomerInfo {
    private PraInfo praInfo;
    private String server_name;
    private String server_id;
    private String character_id;
    private String character_name;
    private String pay_role_info;

    public CustomerInfo(PraInfo praInfo, String serverName, String serverID, String gameRoleID, String roleName, String extensionData) {
        this.praInfo = praInfo;
        this.server_name = serverName;
        this.server_id = serverID;
        this.character_id = gameRoleID;
        this.character_name = roleName;
        this.pay_role_info = extensionData;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getCharacter_id() {
        return character_id;
    }

    public String getCharacter_name() {
        return character_name;
    }

    public String getPayRoleInfo() {
        return pay_role_info;
    }
}
