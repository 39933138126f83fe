/*
 * Callbacks that AvalonSDK sends to every registered listener on the caller's thread. onAuthResult
 * arrives on the main thread after a background verification.
 */
package com.zenrezo.sdkbox;

import java.util.HashMap;

public interface IAvalonSDKListener {
    public void onResult(int code, String msg);
    public void onLoginResult(String info);
    public void onSwitchAccount();
    public void onSwitchAccount(String info);
    public void onLogout();
    public void onPayResult(String payResult);
    public void onInitResult(String initResult);
    public void onAuthResult(HashMap<String, String> authData);
}
