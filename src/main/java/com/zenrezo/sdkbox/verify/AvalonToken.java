/*
 * Holds one player's login state as a plain mutable bean whose setters store values as given,
 * nulls included. A new instance reads as not successful and not logged in, with an empty player
 * id and token, nick name "unknown", zone "0" and a status of 6, the same value as
 * AvalonUser.kLoginFail.
 */
package com.zenrezo.sdkbox.verify;

public class AvalonToken {

    private boolean suc = false;

    private boolean isLogined = false;
    
    //CP登录的状态
    private int loginStatus = 6;

    //CP登录的playerID
    private String playerID = "";

    //CP登录凭证
    private String avalonLoginToken = "";
    
    //平台登录的用户名
    private String nickName = "unknown";

    /**
     * Channel and account both stay 0 until set.
     */
    private int channel = 0;

    /**
     * The default "0" matches the zone id that AvalonUser returns.
     */
    private String zoneId = "0";

    private int account = 0;

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getPlayerID() {
        return playerID;
    }

    public void setPlayerID(String playerID) {
        this.playerID = playerID;
    }

    public String getAvalonLoginToken() {
        return avalonLoginToken;
    }

    public void setAvalonLoginToken(String avalonLoginToken) {
        this.avalonLoginToken = avalonLoginToken;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isLogined() {
        return isLogined;
    }

    public void setLogined(boolean logined) {
        isLogined = logined;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }
}
