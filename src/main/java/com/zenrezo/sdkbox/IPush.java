/*
 * Declares the push-notification plugin contract on top of IPlugin: turning push on and off,
 * adding or removing tags and aliases, scheduling or clearing timed notifications, and showing a
 * message inside the running game.
 */
package com.zenrezo.sdkbox;

import java.util.HashMap;

public interface IPush extends IPlugin {
    /**
     * Plugin type 3, distinct from IUser 1, IPay 2 and IShare 4 in this package.
     */
    public static final int PLUGIN_TYPE = 3;

    /**
     * 推送开启
     */
    public abstract void startPush();

    /**
     * 推送关闭
     */
    public abstract void stopPush();

    /**
     * 添加标签
     * @param tags
     */
    public abstract void addTags(String... tags);


    public abstract void addAlias(String alias);

    /**
     * 删除标签
     * @param tags
     */
    public abstract void removeTags(String... tags);

    public abstract void removeAlias(String alias);

    /**
     * 删除所有定时任务
     */
    public abstract void unscheduleAllNotifications();

    /**
     * 添加定时任务
     * @param para 定时任务参数
     */
    public abstract void scheduleNotification(HashMap<String, String> para);

    /**
     * 游戏中通知
     * @param text
     */
    public abstract void showInAppPushMessage(String text);

    /**
     * 游戏中通知关闭
     */
    public static final int kInAppPushMessageClosed =  0;
}
