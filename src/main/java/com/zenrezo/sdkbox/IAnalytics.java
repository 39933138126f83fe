/*
 * Analytics plugin contract with type code 5. Most events take a string map of attributes, while
 * the level and task events take plain names, plus a reason when they fail. It redeclares
 * getSupportSdks and isSupportMethod from its parent interface so callers can check support before
 * sending an event.
 */
package com.zenrezo.sdkbox;

import java.util.ArrayList;
import java.util.HashMap;

public interface IAnalytics extends IPlugin {
    public static final int PLUGIN_TYPE = 5;
    public void login(HashMap<String, String> info);
    public void buy(HashMap<String, String> info);
    public void bonus(HashMap<String, String> info);
    public void createAccount(HashMap<String, String> info);
    public void levelup(HashMap<String, String> info);
    public void activity(HashMap<String, String> info);
    public void logout(HashMap<String, String> info);
    public void pay(HashMap<String, String> info);
    public void use(HashMap<String, String> info);
    public void createRole(HashMap<String,String> info);
    public void EnterNormalShopCave(HashMap<String,String> info);
    public void finishCaveGuild(HashMap<String,String> info);
    public void uploadNetDelayInfo(HashMap<String,String> info);
    /**
     * Level events are keyed by the level name alone. failLevel adds a reason.
     */
    public void startLevel(String levelName);
    public void finishLevel(String levelName);
    public void failLevel(String levelName, String reason);
    public void startTask(String taskType, String taskName);
    public void finishTask(String taskType);
    public void failTask(String taskType, String reason);

    @Override
    public ArrayList<Integer> getSupportSdks();

    @Override
    public boolean isSupportMethod(String methodName);
}
