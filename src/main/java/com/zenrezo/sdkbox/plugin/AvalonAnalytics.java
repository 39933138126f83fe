package com.zenrezo.sdkbox.plugin;

import com.zenrezo.sdkbox.IAnalytics;
import com.zenrezo.sdkbox.PluginFactory;

import java.util.HashMap;

/**
 * The wrapper of analytics plugin.
 */
public class AvalonAnalytics {
    /**
     * One shared wrapper, created on the first getInstance call. Every event method below does
     * nothing and logs nothing until init has set analyticsPlugin. Events sent before that are
     * dropped rather than queued.
     */
    private static AvalonAnalytics instance;

    private IAnalytics analyticsPlugin;

    private AvalonAnalytics() {
    }

    public static AvalonAnalytics getInstance() {
        if (instance == null) {
            instance = new AvalonAnalytics();
        }

        return instance;
    }

    /**
     * Init the plugin.
     */
    public void init() {
        // The factory result is cast to IAnalytics, so an object of another type throws
        // ClassCastException. A null result leaves the wrapper in its no-op state, and a second
        // call replaces the current plugin.
        analyticsPlugin = (IAnalytics)PluginFactory.getInstance().initPlugin(IAnalytics.PLUGIN_TYPE);
    }

    /**
     * Set informations to plugin to invoke directly while needed.
     *
     * @param info Parameters for plugin used.
     */
    public void initPlugin(HashMap<String, String> info) {
        // init must run first; until then the parameters are discarded.
        if (analyticsPlugin == null) {
            return;
        }

        analyticsPlugin.initPlugin(info);
    }

    /**
     * check whether support the method or not.
     *
     * @return whether the method is supported. 
     */
    public boolean isSupport(String key) {
        // Reports false with no plugin, so a caller can test this before sending an event. This
        // wrapper calls it isSupport, while the others use isSupportMethod.
        if(analyticsPlugin == null){
            return false;
        }
        return analyticsPlugin.isSupportMethod(key);
    }

    /**
     * The level start action.
     * @details the user starting to playing the level.
     * @param levelID The level ID.
     */
    public void startLevel(String levelID) {
        if(analyticsPlugin == null){
            return;
        }
        // levelID is passed as given, and null or empty values reach the plugin unchecked.
        analyticsPlugin.startLevel(levelID);
    }

    /**
     * The level fail action.
     * @details the user failed to complete the level.
     * @param levelID The level ID.
     * @param cause   The failed cause.
     */
    public void failLevel(String levelID, String cause) {
        if(analyticsPlugin == null){
            return;
        }
        // cause is forwarded unchanged, and the wrapper supplies no default when it is null.
        analyticsPlugin.failLevel(levelID, cause);
    }

    /**
     * The level finish action.
     * @details the user complete the level playing.
     * @param levelID The level ID.
     */
    public void finishLevel(String levelID) {
        if(analyticsPlugin == null){
            return;
        }
        analyticsPlugin.finishLevel(levelID);
    }

    /**
     * The task start action.
     * @details the user starting to preform the task.
     * @param taskID The task ID.
     */
    public void startTask(String taskID, String taskName) {
        if(analyticsPlugin == null){
            return;
        }
        analyticsPlugin.startTask(taskID, taskName);
    }

    /**
     * The fail task action.
     * @details the user failed to preform the task.
     * @param taskID  The task ID.
     * @param reason  The task failed reason.
     */
    public void failTask(String taskID, String reason) {
        if(analyticsPlugin == null){
            return;
        }
        analyticsPlugin.failTask(taskID, reason);
    
    }

    /**
     * The finishTask action.
     * @details the user preform the task finished.
     * @param taskID  The task ID.
     */
    public void finishTask(String taskID) {
        if(analyticsPlugin == null){
            return;
        }
        analyticsPlugin.finishTask(taskID);
    }

    /**
     * The pay action.
     * @param  info Contains the information of pay action.
     */
    public void pay(HashMap<String, String> info) {
        if(analyticsPlugin == null){
            return;
        }
        analyticsPlugin.pay(info);
    }

    /**
     * The buy action.
     * @details the user buy item or data from the game.
     * @param  info Contained the information of buy action.
     */
    public void buy(HashMap<String, String> info) {
        if(analyticsPlugin == null){
            return;
        }
        analyticsPlugin.buy(info);
    }

    /**
     * The use action.
     * @details the user uses some thing from game.
     * @param info  Contained the information of use action.
     */
    public void use(HashMap<String, String> info) {
        if(analyticsPlugin == null){
            return;
        }
        analyticsPlugin.use(info);
    }

    /**
     * The bonus action.
     * @details the user gets some thing from game.
     * @param info Contained the information of bonus action.
     */
    public void bonus(HashMap<String, String> info) {
        if(analyticsPlugin == null){
            return;
        }
        analyticsPlugin.bonus(info);
    }

    /**
     * The activity action.
     * @param info Contained the information of activity action.
     */
    public void activity(HashMap<String, String> info) {
        if(analyticsPlugin == null){
            return;
        }
        analyticsPlugin.activity(info);
    }


    /**
     * The create account action.
     * @details The user create account.
     * @param info Contained the collected information.
     */
    public void createAccount(HashMap<String, String> info) {
        if(analyticsPlugin == null){
            return;
        }
        analyticsPlugin.createAccount(info);
    }

    /**
     * The create role action.
     * @details The user create role.
     * @param info Contained the collected information.
     */
    public void createRole(HashMap<String, String> info) {
        if(analyticsPlugin == null){
            return;
        }
        analyticsPlugin.createRole(info);
    }

    /**
     * The login action.
     * @param info Contained the collected information. 
     */
    public void login(HashMap<String, String> info) {
        if(analyticsPlugin == null){
            return;
        }
        analyticsPlugin.login(info);
    }

    /**
     * The logout action.
     * @param info Contained the collected information. 
     */
    public void logout(HashMap<String, String> info) {
        if(analyticsPlugin == null){
            return;
        }
        analyticsPlugin.logout(info);
    }

    /**
     * The levelup action.
     * @param info Contained the collected information. 
     */
    public void levelup(HashMap<String, String> info) {
        if(analyticsPlugin == null){
            return;
        }
        analyticsPlugin.levelup(info);
    }

    /**
     * The finish cave guide.
     * @param info Contained the collected information. 
     */
    public void finishCaveGuild(HashMap<String, String> info){
        if(analyticsPlugin == null){
            return;
        }
        analyticsPlugin.finishCaveGuild(info);
    }


    /**
     * The enter normal shop cave action.
     * @param info Contained the collected information. 
     */
    public void EnterNormalShopCave(HashMap<String, String> info){
        if(analyticsPlugin == null){
            return;
        }
        analyticsPlugin.EnterNormalShopCave(info);
    }


    /**
     * Same guard as the event methods: nothing is sent before init.
     */
    public void uploadNetDelayInfo(HashMap<String, String> info) {
        if(analyticsPlugin == null){
            return;
        }

        analyticsPlugin.uploadNetDelayInfo(info);
    }
}
