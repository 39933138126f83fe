package com.zenrezo.sdkbox.verify;

/**
 * Login state for one player. Fields start at failure values until the server result is copied in.
 */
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


}
