/*
 * Holds plain int codes in separate groups, told apart by name prefix: zone, platform, target,
 * channel, account and share channel. The groups reuse the same small integers, so a bare value
 * such as 2 means nothing until you know which group it came from. Callers must pair each value
 * with its group. The channel and account groups mostly share the same names at the same numbers,
 * but not everywhere.
 */
package com.zenrezo.utils;

/**
 * @ClassName: Versions.java
 * @Description:存放版本号
 */
public class Versions {
    
    /**
     * Zone codes run from 0 to 4, and 0 is the default.
     */
    public static final int VERSION_ZONE_DEFAULT = 0;
    public static final int VERSION_ZONE_US = 1;
    public static final int VERSION_ZONE_EUR = 2;
    public static final int VERSION_ZONE_SA = 3;
    public static final int VERSION_ZONE_JK = 4;
    
    /**
     * Platform codes run from 0 to 2, the same values used by the target group that follows.
     */
    public static final int VERSION_PLATFORM_MAC = 0;
    public static final int VERSION_PLATFORM_IOS = 1;
    public static final int VERSION_PLATFORM_ANDROID = 2;
    
    /**
     * Target codes also run from 0 to 2, so a target of 1 and a platform of 1 are the same int.
     */
    public static final int VERSION_TARGET_DEV = 0;
    public static final int VERSION_TARGET_GLOBAL = 1;
    public static final int VERSION_TARGET_CN = 2;
    
    /**
     * 99999 sits far above the sequential codes (1 to 47). It will not collide with an assigned
     * channel as long as new channels keep counting up from 48.
     */
    public static final int VERSION_CHANNEL_UNKNOWN = 99999;
    /**
     * Channel numbering starts at 1, and this group has no 0 code.
     */
    public static final int VERSION_CHANNEL_DEV = 1;
    public static final int VERSION_CHANNEL_APPSTORE = 2;
    public static final int VERSION_CHANNEL_GOOGLEPLAY = 3;
    public static final int VERSION_CHANNEL_YYB = 4;
    public static final int VERSION_CHANNEL_XINYUE = 5;
    public static final int VERSION_CHANNEL_360 = 6;
    public static final int VERSION_CHANNEL_BAIDU = 7;
    public static final int VERSION_CHANNEL_LEITING = 8;
    public static final int VERSION_CHANNEL_UC = 9;
    public static final int VERSION_CHANNEL_DOWNJOY = 10;
    public static final int VERSION_CHANNEL_XIAOMI = 11;
    public static final int VERSION_CHANNEL_WANDOUJIA = 12;
    public static final int VERSION_CHANNEL_ANZHI = 13;
    public static final int VERSION_CHANNEL_LENOVO = 14;
    public static final int VERSION_CHANNEL_OPPO = 15;
    public static final int VERSION_CHANNEL_GIONEE = 16;
    public static final int VERSION_CHANNEL_HUAWEI = 17;
    public static final int VERSION_CHANNEL_COOLPAD = 18;
    public static final int VERSION_CHANNEL_VIVO = 19;
    public static final int VERSION_CHANNEL_4399 = 20;
    public static final int VERSION_CHANNEL_MUZHIWAN = 21;
    public static final int VERSION_CHANNEL_MEIZU = 22;
    public static final int VERSION_CHANNEL_MIGU = 23;
    public static final int VERSION_CHANNEL_GUOPAN = 24;
    public static final int VERSION_CHANNEL_YIWAN = 25;
    public static final int VERSION_CHANNEL_LINYOU = 26;
    public static final int VERSION_CHANNEL_DOUYU = 27;
    public static final int VERSION_CHANNEL_YY = 28;
    public static final int VERSION_CHANNEL_MANGUO = 29;
    public static final int VERSION_CHANNEL_IAPPAY = 30;
    public static final int VERSION_CHANNEL_WOW = 31;
    public static final int VERSION_CHANNEL_YIDONGMM = 32;
    public static final int VERSION_CHANNEL_YAODIAN = 33;
    public static final int VERSION_CHANNEL_DIANHUN = 34;
    public static final int VERSION_CHANNEL_YOUXIMAO = 35;
    public static final int VERSION_CHANNEL_IQIYI = 36;
    public static final int VERSION_CHANNEL_SOUGOU = 37;
    public static final int VERSION_CHANNEL_SAMSUNG = 38;
    public static final int VERSION_CHANNEL_LESHI = 39;
    public static final int VERSION_CHANNEL_KUAIFA = 40;
    public static final int VERSION_CHANNEL_SMARTISAN = 41;
    public static final int VERSION_CHANNEL_NUBIA = 42; // 努比亚
    public static final int VERSION_CHANNEL_BILIBILI = 43; // bilibili
    /**
     * At 44 the channel and account groups part ways: channel 44 is CATAPPULT, while account 44 is
     * QQ.
     */
    public static final int VERSION_CHANNEL_CATAPPULT = 44;
    public static final int VERSION_CHANNEL_AMAZON = 45; // 亚马逊
    public static final int VERSION_CHANNEL_ONESTORE = 46; // oneStore
    public static final int VERSION_CHANNEL_HUAEWEI_GLOBAL = 47; // 华为global
    
    /**
     * Uses the same 99999 sentinel as VERSION_CHANNEL_UNKNOWN.
     */
    public static final int VERSION_ACCOUNT_UNKNOWN = 99999;
    /**
     * Unlike channels, accounts have a 0 code meaning no account.
     */
    public static final int VERSION_ACCOUNT_NONE = 0;
    public static final int VERSION_ACCOUNT_GUEST = 1;
    /**
     * Codes 2 to 4 differ from the channel group at the same numbers. For example, channel 2 is
     * APPSTORE but account 2 is GAMECENTER.
     */
    public static final int VERSION_ACCOUNT_GAMECENTER = 2;
    public static final int VERSION_ACCOUNT_GOOGLEPLAY = 3;
    public static final int VERSION_ACCOUNT_FB = 4;
    /**
     * From 5 up, each account code equals the channel code of the same name, except that LEITING
     * is 5 here but 8 as a channel.
     */
    public static final int VERSION_ACCOUNT_LEITING = 5;
    public static final int VERSION_ACCOUNT_360 = 6;
    public static final int VERSION_ACCOUNT_BAIDU = 7;
    public static final int VERSION_ACCOUNT_WX = 8;
    public static final int VERSION_ACCOUNT_UC = 9;
    public static final int VERSION_ACCOUNT_DOWNJOY = 10;
    public static final int VERSION_ACCOUNT_XIAOMI = 11;
    public static final int VERSION_ACCOUNT_WANDOUJIA = 12;
    public static final int VERSION_ACCOUNT_ANZHI = 13;
    public static final int VERSION_ACCOUNT_LENOVO = 14;
    public static final int VERSION_ACCOUNT_OPPO = 15;
    public static final int VERSION_ACCOUNT_GIONEE = 16;
    public static final int VERSION_ACCOUNT_HUAWEI = 17;
    public static final int VERSION_ACCOUNT_COOLPAD = 18;
    public static final int VERSION_ACCOUNT_VIVO = 19;
    
    /**
     * Codes 20 to 43 match the channel group by both name and number.
     */
    public static final int VERSION_ACCOUNT_4399 = 20;
    public static final int VERSION_ACCOUNT_MUZHIWAN = 21;
    public static final int VERSION_ACCOUNT_MEIZU = 22;
    public static final int VERSION_ACCOUNT_MIGU = 23;
    public static final int VERSION_ACCOUNT_GUOPAN = 24;
    public static final int VERSION_ACCOUNT_YIWAN = 25;
    public static final int VERSION_ACCOUNT_LINYOU = 26;
    public static final int VERSION_ACCOUNT_DOUYU = 27;
    public static final int VERSION_ACCOUNT_YY = 28;
    public static final int VERSION_ACCOUNT_MANGUO = 29;
    public static final int VERSION_ACCOUNT_IAPPAY = 30;
    public static final int VERSION_ACCOUNT_WOW = 31;
    public static final int VERSION_ACCOUNT_YIDONGMM = 32;
    public static final int VERSION_ACCOUNT_YAODIAN = 33;
    public static final int VERSION_ACCOUNT_DIANHUN = 34;
    public static final int VERSION_ACCOUNT_YOUXIMAO = 35;
    public static final int VERSION_ACCOUNT_IQIYI = 36;
    public static final int VERSION_ACCOUNT_SOUGOU = 37;
    public static final int VERSION_ACCOUNT_SAMSUNG = 38;
    public static final int VERSION_ACCOUNT_LESHI = 39;
    public static final int VERSION_ACCOUNT_KUAIFA = 40;
    public static final int VERSION_ACCOUNT_SMARTISAN = 41;
    public static final int VERSION_ACCOUNT_NUBIA = 42;
    public static final int VERSION_ACCOUNT_BILIBILI = 43; // bilibili
    public static final int VERSION_ACCOUNT_QQ = 44;

    
    // share params
    public static final int SHARE_CHANNEL_FB = 1;
    /**
     * Share channel numbering starts at 1 with no 0 code. WX and WX_SESSION are separate codes (2
     * and 3), as are QQ and QQ_SESSION (4 and 5).
     */
    public static final int SHARE_CHANNEL_WX = 2;
    public static final int SHARE_CHANNEL_WX_SESSION = 3;
    public static final int SHARE_CHANNEL_QQ = 4;
    public static final int SHARE_CHANNEL_QQ_SESSION = 5;
    public static final int SHARE_CHANNEL_TWITTER = 6;
    public static final int SHARE_CHANNEL_WEIBO = 7;
}
