package com.zenrezo.sdkbox;

import java.util.HashMap;

public interface IPay extends IPlugin {

    /**
     * Plugin type code. The shown kinds use distinct values: user 1, pay 2, push 3, share 4. Give
     * any new kind a value outside these.
     */
    public static final int PLUGIN_TYPE = 2;

    /**
     * 获取支付所在地信息
     * @param param
     */
    public void getPriceLocationCode(HashMap<String, String> param);

    /**
     * 向所有渠道请求IAP信息
     * @param skuInfo
     */
    public abstract void requestIAPInfoData(String skuInfo);

    /**
     * 购买
     * @param payInfo
     */
    public abstract void purchase(HashMap<String, String> payInfo);

    /**
     *  finish 交易
     * @param transactionId
     */
    public abstract void finishTransactionLua(String transactionId);

    /**
     *  获取订单完成信息
     * @param transactionId
     */
    public abstract String getCompletionInfoForIAPID(String transactionId);


    /**
     * check 订单入账信息
     */
    public abstract void checkLostPayment();

    public abstract boolean isSupportMergePay();
}
