/*
 * Supplies no-op listener callbacks, except the map form of onAuthResult. That method parses the
 * raw auth map into an AvalonToken and forwards it to the token overload, which subclasses
 * override to receive the parsed login.
 */
package com.zenrezo.sdkbox;

import com.zenrezo.sdkbox.verify.AvalonToken;

import java.util.HashMap;

/**
 * IAvalonSDKListener with empty bodies. The auth result map arrives as an AvalonToken through
 * onAuthResult(AvalonToken).
 */
public class DefaultAvalonSDKListener implements IAvalonSDKListener {
    @Override
    public void onResult(int code, String msg) {
    }

    @Override
    public void onLoginResult(String info) {
    }

    @Override
    public void onSwitchAccount() {
    }

    @Override
    public void onSwitchAccount(String info) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onPayResult(String payResult) {
    }

    @Override
    public void onInitResult(String initResult) {
    }

    @Override
    public void onAuthResult(HashMap<String, String> authData) {
        AvalonToken token = new AvalonToken();
        // A missing isSuc gives null, and "true".equalsIgnoreCase(null) is false, so an absent
        // flag means failure; "TRUE" also counts as success.
        token.setSuc("true".equalsIgnoreCase(authData.get("isSuc")));
        // Each optional field is copied only when its key is present, so absent keys leave the
        // token's own defaults untouched.
        if (authData.containsKey("playerID")) {
            token.setPlayerID(authData.get("playerID"));
        }
        if (authData.containsKey("loginStatus")) {
            // The value must be decimal text: "2" sets 2, while a non-number makes
            // Integer.parseInt throw NumberFormatException.
            token.setLoginStatus(Integer.parseInt(authData.get("loginStatus")));
        }
        if (authData.containsKey("nickName")) {
            token.setNickName(authData.get("nickName"));
        }
        if (authData.containsKey("avalonLoginToken")) {
            token.setAvalonLoginToken(authData.get("avalonLoginToken"));
        }
        // The argument's static type is AvalonToken, so this calls the overload below rather than
        // recursing into this method.
        onAuthResult(token);
    }

    public void onAuthResult(AvalonToken authResult) {
    }
}
