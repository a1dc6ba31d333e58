/*
 * The game's role as the game reports it (submitUserInfoData and pay copy it from the game's JSON).
 * The raw role JSON is kept as the extension, which the channel adapters hand on to the SDK.
 */
package com.zenrivex.entity;

/**
 * A mutable bean of nineteen String fields. Only five have getters: server name, server id, role
 * id, role name and extension, which are the ones UserAdapter copies into YGSDK's UserGameInfo.
 * The other fourteen have only setters, so nothing outside this class reads them through this API.
 */
public class GameRoleInfo {
    /**
     * Numeric values such as balance, power and level are kept as text, just as they came from the
     * JSON, and are never parsed here.
     */
    private String gameBalance;
    private String gameRoleGender;
    private String partyRoleName;
    /**
     * Copied into UserGameInfo by UserAdapter.setGameRoleInfo.
     */
    private String gameRoleName;
    private String gameRolePower;
    private String professionId;
    private String serverName;
    private String gameRoleLevel;
    /**
     * Kept as a String even when the game sends a number; YGSDK receives it unchanged.
     */
    private String serverID;
    private String roleCreateTime;
    private String gameRoleEnterId;
    /**
     * The role id passed to YGSDK along with the server id.
     */
    private String gameRoleID;
    private String vipLevel;
    private String partyId;
    /**
     * Holds the friend list as one string, in whatever form the game sent it.
     */
    private String friendlist;
    private String partyName;
    private String profession;
    private String partyRoleId;
    /**
     * Passed to YGSDK as its extension data, unchanged.
     */
    private String extension;

    public void setGameBalance(String gameBalance) {
        this.gameBalance = gameBalance;
    }

    public void setGameRoleGender(String gameRoleGender) {
        this.gameRoleGender = gameRoleGender;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public String getGameRoleName() {
        return gameRoleName;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public void setGameRolePower(String gameRolePower) {
        this.gameRolePower = gameRolePower;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setGameRoleLevel(String gameRoleLevel) {
        this.gameRoleLevel = gameRoleLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setGameRoleEnterId(String gameRoleEnterId) {
        this.gameRoleEnterId = gameRoleEnterId;
    }

    public String getGameRoleID() {
        return gameRoleID;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setFriendlist(String friendlist) {
        this.friendlist = friendlist;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
