package com.zenrezo.sdkbox.plugin;

import com.zenrezo.sdkbox.IPay;
import com.zenrezo.sdkbox.PluginFactory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The wrapper of pay plugin.
 */
public class AvalonPay {
    /**
     * One shared wrapper, created on the first getInstance call. The result codes below are
     * chained by +1 from kPaySuccess 0, so kPayInitSuccess is 5 and kPayNotLoginMarketplace is 14.
     * Inserting a code mid-chain renumbers every later one. kPayExtension, 30000, lies well above
     * that range.
     */
    private static AvalonPay instance;

    /**
     * Pay success.
     */
    public static final int kPaySuccess = 0;

    /**
     * Pay fail.
     */
    public static final int kPayFail = kPaySuccess + 1;

    /**
     * Pay cancel.
     */
    public static final int kPayCancel = kPayFail + 1;

    /**
     * Pay network error.
     */
    public static final int kPayNetworkError = kPayCancel + 1;

    /**
     * Pay production information incomplete.
     */
    public static final int kPayProductionInforIncomplete = kPayNetworkError + 1;

    /**
     * Pay InitSuccess.
     */
    public static final int kPayInitSuccess = kPayProductionInforIncomplete + 1;

    /**
     * Pay InitFail.
     */
    public static final int kPayInitFail = kPayInitSuccess + 1;

    /**
     * Pay RechargeSuccess.
     */
    public static final int kPayRechargeSuccess = kPayInitFail + 1;

    /**
     * Pay PayNowPaying.
     */
    public static final int kPayNowPaying = kPayRechargeSuccess + 1;

    /**
     * Pay RequestSkuDetailFailed.
     */
    public static final int kPayRequestSkuDetailFailed = kPayNowPaying + 1;

    /**
     * Pay RequestSkuDetailSuccess.
     */
    public static final int kPayRequestSkuDetailSuccess = kPayRequestSkuDetailFailed + 1;

    /**
     * Pay already purchased.
     */
    public static final int kPayAlreadyPurchased = kPayRequestSkuDetailSuccess + 1;

    /**
     * Pay invalid sku.
     */
    public static final int kPayInvalidSku = kPayAlreadyPurchased + 1;

    /**
     * Pay not supported.
     */
    public static final int kPayNotSupported = kPayInvalidSku + 1;

    /**
     * Pay not login marketplace.
     */
    public static final int kPayNotLoginMarketplace = kPayNotSupported + 1;

    /**
     * The pay plugin begin number.
     */
    public static final int kPayExtension = 30000;

    /**
     * Pay plugin.
     */
    private IPay payPlugin; 

    /**
     * Set initial information to plugin by call directly.
     *
     * @param info The info will send to plugin.
     */
    public void initPlugin(HashMap<String, String> info) {
        // Discarded silently if init has not set payPlugin.
        if (payPlugin == null) {
            return;
        }
        payPlugin.initPlugin(info);
    }

    private AvalonPay() {

    }

    public static AvalonPay getInstance() {
        if (instance == null) {
            instance = new AvalonPay();
        }

        return instance;
    }

    /**
     * Init the plugin.
     */

    public void init() {
        // The factory result is cast to IPay. A null result leaves every method on its fallback:
        // false, an empty list, an empty string or nothing.
        payPlugin = (IPay)PluginFactory.getInstance().initPlugin(IPay.PLUGIN_TYPE);
    }

    /**
     * check whether support the method or not by the key.
     * @param  key  The method who would check for support or not.
     * @return whether the key is supported.
     */
    public boolean isSupportMethod(String key) {
        if (payPlugin == null) {
            return false;
        }
        return payPlugin.isSupportMethod(key);
    }

    /**
     * check whether merge pay is supported.
     * @return whether merge pay is supported.
     */
    public boolean isSupportMergePay() {
        // Reports false with no plugin, so merge pay counts as unsupported before init.
        if (payPlugin == null) {
            return false;
        }
        return payPlugin.isSupportMergePay();
    }

    /**
     * Get the supported sdk types.
     * @return  The supported sdk types.
     */
    public ArrayList<Integer> getSupportSdks() {
        if (payPlugin == null) {
            // Each call with no plugin gets a fresh empty list, never null.
            return new ArrayList<Integer>();
        }
        return payPlugin.getSupportSdks();
    }

    /**
     * The order purchase.
     * @param info    Includes production information.
     */
    public void purchase(HashMap<String, String> info) {
        if (payPlugin == null) {
            return;
        }
        // With no plugin the purchase is dropped and the wrapper reports no result code.
        payPlugin.purchase(info);
    }

    /**
     * The transaction consume.
     * @param  transactionIdentifier The transaction identifier.
     */ 
    public void finishTransactionLua(String transactionIdentifier) {
        if (payPlugin == null) {
            return;
        }
        payPlugin.finishTransactionLua(transactionIdentifier);
    }

    /**
     * Get the completion information of the IAP ID.
     * @param  iapID The IAP ID.
     */
    public String getCompletionInfoForIAPID(String iapID) {
        if (payPlugin == null) {
            return "";
        }
        return payPlugin.getCompletionInfoForIAPID(iapID);
    }

    /**
     * Check lost payment information.
     */
    public void checkLostPayment() {
        if (payPlugin == null) {
            return;
        }
        payPlugin.checkLostPayment();
    }

    public void requestIAPInfoData(String iapProductList) {
        if (payPlugin == null) {
            return;
        }
        payPlugin.requestIAPInfoData(iapProductList);
    }

    public void getPriceLocationCode(HashMap<String, String> info) {
        if (payPlugin == null) {
            return;
        }
        payPlugin.getPriceLocationCode(info);
    }
}
