/*
 * Lazily built singleton that the googleplay user, pay, share and ads plug-ins all pass through
 * initSDK. The first successful call sets up WeChat, Facebook login and sharing, Google sign-in,
 * Play Billing and AppsFlyer; later calls only record the adapter. Guest, Google and Facebook
 * logins are sent as JSON to AvalonSDK, whose listener, installed by the constructor, turns the
 * verified token into the user adapter's result. Purchases are kept by product id from billing's
 * update until onFinishTransaction consumes them, and checkLostPurchases reports any that are
 * still unconsumed.
 */
package com.zenrezo.sdkbox.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rewardvideo.sdk.RewardVideoAd;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenrezo.sdkbox.ActivityCallbackAdapter;
import com.zenrezo.sdkbox.AvalonSDK;
import com.zenrezo.sdkbox.Constants;
import com.zenrezo.sdkbox.DefaultAvalonSDKListener;
import com.zenrezo.sdkbox.SDKParams;
import com.zenrezo.sdkbox.SDKTools;
import com.zenrezo.sdkbox.plugin.AvalonADS;
import com.zenrezo.sdkbox.plugin.AvalonPay;
import com.zenrezo.sdkbox.plugin.AvalonShare;
import com.zenrezo.sdkbox.plugin.AvalonUser;
import com.zenrezo.sdkbox.verify.AvalonToken;
import com.zenrezo.utils.CommonUtil;
import com.zenrezo.utils.Versions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Lazily created singleton shared by the googleplay plug-ins. It sets the outside SDKs up once
 * (WeChat, Facebook, Google sign-in, Play Billing, AppsFlyer), runs logins, payments, shares and
 * rewarded videos, and routes their results back to the plug-in of each kind.
 */
public class GooglePlayWrapper {
    private static final String TAG = "GooglePlayWrapper";

    /**
     * Request code that marks the Google sign-in screen's answer when it returns through
     * onActivityResult.
     */
    private static final int REQUEST_CODE_GOOGLE_SIGN_IN = 9001;

    /**
     * Public and static, and set only by the first successful initSDK. Both stay null before that,
     * so shareToWX and shareToFB need initSDK to have run.
     */
    public static IWXAPI api = null;
    public static ShareDialog fbShareDialog = null;

    private static GooglePlayWrapper mInstance = null;

    /**
     * The Activity from the latest initSDK call. Logins, billing flows, ads, logout and exit all
     * start from it.
     */
    private Activity mContext;
    /**
     * Set only after every outside SDK has been set up without an exception, so a failed attempt
     * is tried again on the next initSDK.
     */
    private boolean isInited = false;
    /**
     * One adapter per plug-in kind, replaced whenever initSDK receives an adapter of that kind.
     */
    private GooglePlayUser mUserAdapter = null;
    private GooglePlayPay mPayAdapter = null;
    private GooglePlayShare mShareAdapter = null;
    private GooglePlayAds mAdsAdapter = null;

    /**
     * Created in initSDK and fed every activity result, so Facebook's login and share callbacks
     * fire.
     */
    private CallbackManager mCallbackManager;
    private GoogleSignInClient mGoogleSignInClient;
    private BillingClient mBillingClient;

    // 已购买未消耗的订单，以商品id为键
    private HashMap<String, Purchase> mPurchases = new HashMap<>();
    /**
     * Loaded rewarded videos keyed by code id. Showing an ad removes it, so each load serves a
     * single show.
     */
    private HashMap<String, RewardVideoAd> mRewardVideoAds = new HashMap<>();

    private GooglePlayWrapper() {
        // The activity callback and SDK listener are installed once, when the singleton is first
        // built.
        setActivityCallback();
        AvalonSDK.getInstance().setSDKListener(new DefaultAvalonSDKListener() {
            @Override
            public void onLoginResult(String data) {
                // The login reply is parsed as JSON. Only a reply with an error field produces a
                // user result here, and that field's integer becomes the result code.
                JsonObject jb = (JsonObject) new JsonParser().parse(data);
                if (jb.has("error")) {
                    actionUserResult(jb.get("error").getAsInt(), new HashMap<String, String>());
                }
                SDKTools.logD(TAG, "登陆结果" + data);
            }

            @Override
            public void onAuthResult(AvalonToken authResult) {
                // A null or unsuccessful token reports kLoginFail. A good token is completed
                // first: channel (0 when no user adapter is set), zone and account come from
                // AvalonUser, and it is marked as logged in before being turned into the result
                // map.
                if (authResult != null && authResult.isSuc()) {
                    authResult.setChannel(mUserAdapter == null ? 0 : mUserAdapter.getChannel());
                    authResult.setZoneId(AvalonUser.getInstance().getZoneId());
                    authResult.setAccount(AvalonUser.getInstance().getVersionAccount());
                    authResult.setLogined(true);
                    actionUserResult(AvalonUser.kLoginSuccess, SDKTools.utoken2map(authResult));
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("error", "验证失败");
                    actionUserResult(AvalonUser.kLoginFail, params);
                }
            }
        });
    }

    public static GooglePlayWrapper getInstance() {
        if (mInstance == null)
            mInstance = new GooglePlayWrapper();

        return mInstance;
    }

    private void setActivityCallback() {
        // Facebook's callback manager sees every result first. After that, the sign-in request
        // code goes to the Google handler and the Twitter code becomes a share result.
        AvalonSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (mCallbackManager != null) {
                    mCallbackManager.onActivityResult(requestCode, resultCode, data);
                }
                if (requestCode == REQUEST_CODE_GOOGLE_SIGN_IN) {
                    onGoogleSignInResult(data);
                } else if (requestCode == Constants.REQUEST_CODE_TWITTER) {
                    // Only RESULT_OK counts as a shared post; every other result code is reported
                    // as a cancel.
                    if (resultCode == Activity.RESULT_OK) {
                        actionShareResult(AvalonShare.kShareSuccess, "success");
                    } else {
                        actionShareResult(AvalonShare.kShareCancel, "cancel");
                    }
                }
            }
        });
    }

    /**
     * Keeps the adapter by its kind; the outside SDKs are set up on the first call only. False when
     * they cannot be set up from the settings.
     */
    public boolean initSDK(Activity context, SDKParams params, Object adapter) {
        // The context and adapter are updated even when the SDKs are already set up, so later
        // flows use the latest Activity.
        mContext = context;
        if (adapter instanceof GooglePlayUser) {
            mUserAdapter = (GooglePlayUser) adapter;
        } else if (adapter instanceof GooglePlayPay) {
            mPayAdapter = (GooglePlayPay) adapter;
        } else if (adapter instanceof GooglePlayShare) {
            mShareAdapter = (GooglePlayShare) adapter;
        } else if (adapter instanceof GooglePlayAds) {
            mAdsAdapter = (GooglePlayAds) adapter;
        }
        if (isInited) {
            return true;
        }
        try {
            // A missing setting gives null from getString. Any exception thrown while setting an
            // SDK up is caught below and makes this call return false.
            api = WXAPIFactory.createWXAPI(context, params.getString("WX_APP_ID"), true);
            api.registerApp(params.getString("WX_APP_ID"));

            FacebookSdk.setApplicationId(params.getString("FACEBOOK_APP_ID"));
            FacebookSdk.sdkInitialize(context.getApplicationContext());
            // A single callback manager serves both the login callback and the share dialog
            // registered below.
            mCallbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // Facebook's user id and access token are sent on as the player id and token.
                    onLoginResult(Versions.VERSION_ACCOUNT_FB, loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken());
                }

                @Override
                public void onCancel() {
                    onLoginError(AvalonUser.kLoginCancel, "facebook login cancel");
                }

                @Override
                public void onError(FacebookException error) {
                    onLoginError(AvalonUser.kLoginFail, String.valueOf(error.getMessage()));
                }
            });
            fbShareDialog = new ShareDialog(context);
            fbShareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    actionShareResult(AvalonShare.kShareSuccess, "success");
                }

                @Override
                public void onCancel() {
                    actionShareResult(AvalonShare.kShareCancel, "cancel");
                }

                @Override
                public void onError(FacebookException error) {
                    actionShareResult(AvalonShare.kShareFail, String.valueOf(error.getMessage()));
                }
            });

            // requestIdToken asks Google for an ID token for the server client id.
            // onGoogleSignInResult passes that token on with the account id.
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(params.getString("GOOGLE_SERVER_CLIENT_ID"))
                    .requestId()
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(context, options);

            // Play Billing refuses to build a client without enablePendingPurchases. Every
            // purchase update goes to onPurchaseResult.
            mBillingClient = BillingClient.newBuilder(context).setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                    onPurchaseResult(result, purchases);
                }
            }).enablePendingPurchases().build();

            // AppsFlyer gets the dev key with no conversion listener, and then starts tracking on
            // the application.
            AppsFlyerLib.getInstance().init(params.getString("APPSFLYER_DEV_KEY"), null, context.getApplicationContext());
            AppsFlyerLib.getInstance().startTracking(context.getApplication());
        } catch (Exception e) {
            SDKTools.logE(TAG, "initSDK", e);
            return false;
        }
        isInited = true;
        return true;
    }

    /********************* user **********************/

    public void guestLogin() {
        // A guest login uses CommonUtil.getOpenUDID() as the player id and sends no token.
        onLoginResult(Versions.VERSION_ACCOUNT_GUEST, CommonUtil.getOpenUDID(), null);
    }

    public void googleLogin() {
        // The sign-in screen's answer comes back through onActivityResult under
        // REQUEST_CODE_GOOGLE_SIGN_IN.
        mContext.startActivityForResult(mGoogleSignInClient.getSignInIntent(), REQUEST_CODE_GOOGLE_SIGN_IN);
    }

    public void facebookLogin() {
        // Only public_profile is requested. The answer reaches the LoginManager callback from
        // initSDK through the callback manager.
        LoginManager.getInstance().logInWithReadPermissions(mContext, Arrays.asList("public_profile"));
    }

    private void onGoogleSignInResult(Intent data) {
        try {
            // getResult throws ApiException when the sign-in task failed. SIGN_IN_CANCELLED is
            // reported as a cancel, and any other status becomes a failure that names the code.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            onLoginResult(Versions.VERSION_ACCOUNT_GOOGLEPLAY, account.getId(), account.getIdToken());
        } catch (ApiException e) {
            if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                onLoginError(AvalonUser.kLoginCancel, "google login cancel");
            } else {
                onLoginError(AvalonUser.kLoginFail, "google login failed: " + e.getStatusCode());
            }
        }
    }

    /**
     * Hands the login to AvalonSDK, which verifies it with the game's login server.
     */
    private void onLoginResult(int account, String playerID, String token) {
        // For example, a Google login sends playerID, token, platform, channel and account as one
        // JSON string. The token key is left out when the token is null, as it is for guests.
        JsonObject params = new JsonObject();
        params.addProperty("playerID", playerID);
        if (token != null) {
            params.addProperty("token", token);
        }
        params.addProperty("platform", Versions.VERSION_PLATFORM_ANDROID);
        params.addProperty("channel", mUserAdapter.getChannel());
        params.addProperty("account", account);
        AvalonSDK.getInstance().onLoginResult(params.toString());
    }

    private void onLoginError(int code, String msg) {
        HashMap<String, String> params = new HashMap<>();
        params.put("error", msg);
        actionUserResult(code, params);
    }

    /**
     * Signs out of Google and Facebook where they were set up, tells AvalonSDK, and reports
     * kLogoutSuccess before any restart.
     */
    public void logout(boolean restartLauncher) {
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient.signOut();
        }
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }
        AvalonSDK.getInstance().onLogout();
        actionUserResult(AvalonUser.kLogoutSuccess, new HashMap<String, String>());
        if (restartLauncher) {
            // With restartLauncher, the app's launch intent starts in a new, cleared task and this
            // Activity finishes, so the app starts over from its launcher screen.
            Intent launcher = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
            launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(launcher);
            mContext.finish();
        }
    }

    public void exit() {
        // Finishes this Activity and the ones immediately below it in the same task that share its
        // affinity.
        mContext.finishAffinity();
    }

    /**
     * A review can be opened only where the Play Store is installed.
     */
    public boolean isCanOpenReview() {
        try {
            // Flag 0 asks for no extra package details; the only thing that matters is whether the
            // Play Store package exists.
            mContext.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * User results are dropped while no user adapter is registered.
     */
    public void actionUserResult(int code, HashMap<String, String> msg) {
        if (mUserAdapter != null) {
            mUserAdapter.actionUserResult(code, msg);
        }
    }

    /********************* pay **********************/

    private void actionPayResult(int code, HashMap<String, String> msg) {
        // Pay results are dropped while no pay adapter is registered.
        if (mPayAdapter != null) {
            mPayAdapter.actionPayResult(code, msg);
        }
    }

    /**
     * productID is always set, and error only when it is not null. For example, payInfo("gem1",
     * null) gives {productID=gem1}.
     */
    private HashMap<String, String> payInfo(String productID, String error) {
        HashMap<String, String> info = new HashMap<>();
        info.put("productID", productID);
        if (error != null) {
            info.put("error", error);
        }
        return info;
    }

    /**
     * Runs the task once billing is connected; otherwise reports failCode with the product and
     * billing's answer.
     */
    private void runWithBilling(final Runnable task, final int failCode, final String productID) {
        // A ready client runs the task at once. Otherwise a connection is started, and the task
        // runs only if setup answers OK.
        if (mBillingClient.isReady()) {
            task.run();
            return;
        }
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    task.run();
                } else {
                    actionPayResult(failCode, payInfo(productID, "billing unavailable: " + result.getResponseCode()));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged. The next call finds the client not ready and starts
                // a new connection.
                SDKTools.logD(TAG, "billing service disconnected");
            }
        });
    }

    /**
     * Every lookup is for in-app product details. When billing cannot connect, failCode is
     * reported for productID.
     */
    private void querySkuDetails(final List<String> skus, final int failCode, final String productID, final SkuDetailsResponseListener listener) {
        runWithBilling(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus)
                        .setType(BillingClient.SkuType.INAPP).build();
                mBillingClient.querySkuDetailsAsync(params, listener);
            }
        }, failCode, productID);
    }

    public void purchase(HashMap<String, String> param) {
        // The product is looked up first because a billing flow needs its SkuDetails.
        final String productID = param.get("productID");
        querySkuDetails(Arrays.asList(productID), AvalonPay.kPayFail, productID, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
                // A failed query reports kPayFail, and an empty answer reports kPayInvalidSku.
                // Otherwise the first detail launches the purchase screen, whose outcome arrives
                // in onPurchaseResult.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    actionPayResult(AvalonPay.kPayFail, payInfo(productID, result.getDebugMessage()));
                } else if (details == null || details.isEmpty()) {
                    actionPayResult(AvalonPay.kPayInvalidSku, payInfo(productID, "invalid sku"));
                } else {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build();
                    mBillingClient.launchBillingFlow(mContext, flowParams);
                }
            }
        });
    }

    private void onPurchaseResult(BillingResult result, List<Purchase> purchases) {
        int code = result.getResponseCode();
        // An OK code with a null list matches none of the branches before the last one, so it
        // reports kPayFail.
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                reportPurchase(purchase);
            }
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            // These results name no product, so productID is the empty string.
            actionPayResult(AvalonPay.kPayCancel, payInfo("", result.getDebugMessage()));
        } else if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            actionPayResult(AvalonPay.kPayAlreadyPurchased, payInfo("", result.getDebugMessage()));
        } else {
            actionPayResult(AvalonPay.kPayFail, payInfo("", result.getDebugMessage()));
        }
    }

    private void reportPurchase(Purchase purchase) {
        // Purchases that are not yet PURCHASED, such as pending ones, are neither kept nor
        // reported here.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        // One purchase can cover several products. Each product is kept and reported separately,
        // so a single purchase can give several kPaySuccess results.
        for (String sku : purchase.getSkus()) {
            mPurchases.put(sku, purchase);
            HashMap<String, String> info = payInfo(sku, null);
            info.put("orderId", purchase.getOrderId());
            info.put("purchaseToken", purchase.getPurchaseToken());
            actionPayResult(AvalonPay.kPaySuccess, info);
        }
    }

    /**
     * Consumes the kept purchase of that product, so that it can be bought again.
     */
    public void onFinishTransaction(final String iapid) {
        // Only purchases kept by reportPurchase can be consumed; an unknown id fails at once
        // without contacting billing.
        final Purchase purchase = mPurchases.get(iapid);
        if (purchase == null) {
            actionPayResult(AvalonPay.kPayFail, payInfo(iapid, "no purchase to finish"));
            return;
        }
        runWithBilling(new Runnable() {
            @Override
            public void run() {
                ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                mBillingClient.consumeAsync(params, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult result, String purchaseToken) {
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // The entry is removed only after Play confirms the consume, so a
                            // failed consume can be retried with the same id.
                            mPurchases.remove(iapid);
                            actionPayResult(AvalonPay.kPayRechargeSuccess, payInfo(iapid, null));
                        } else {
                            actionPayResult(AvalonPay.kPayFail, payInfo(iapid, result.getDebugMessage()));
                        }
                    }
                });
            }
        }, AvalonPay.kPayFail, iapid);
    }

    /**
     * The kept purchase's data and signature for the game server, or "" when there is none.
     */
    public String onGetCompletionInfoForIAPID(String iapid) {
        Purchase purchase = mPurchases.get(iapid);
        if (purchase == null) {
            return "";
        }
        JsonObject info = new JsonObject();
        // The result holds the purchase's original JSON and its signature, shaped as
        // {"data":…,"signature":…}.
        info.addProperty("data", purchase.getOriginalJson());
        info.addProperty("signature", purchase.getSignature());
        return info.toString();
    }

    /**
     * Reports again each purchase that was paid but not yet consumed.
     */
    public void checkLostPurchases() {
        runWithBilling(new Runnable() {
            @Override
            public void run() {
                // Play answers with the in-app purchases the account still owns, which are those
                // not yet consumed. Each PURCHASED one is kept and reported again as kPaySuccess.
                mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            actionPayResult(AvalonPay.kPayFail, payInfo("", result.getDebugMessage()));
                            return;
                        }
                        // A product already kept is overwritten under the same id, so a second
                        // report still leaves one entry per product.
                        for (Purchase purchase : purchases) {
                            reportPurchase(purchase);
                        }
                    }
                });
            }
        }, AvalonPay.kPayFail, "");
    }

    /**
     * skuInfo is a comma-separated list of product ids; the answer maps each id to its price.
     */
    public void requestIAPInfoData(final String skuInfo) {
        // "a,b" becomes [a, b]. Ids are not trimmed, so "a, b" asks for " b". A failure reports
        // the whole skuInfo as productID.
        querySkuDetails(new ArrayList<>(Arrays.asList(skuInfo.split(","))), AvalonPay.kPayRequestSkuDetailFailed, skuInfo,
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details == null) {
                            actionPayResult(AvalonPay.kPayRequestSkuDetailFailed, payInfo(skuInfo, result.getDebugMessage()));
                            return;
                        }
                        HashMap<String, String> prices = new HashMap<>();
                        // Ids that Play does not know are simply missing from the map. Each value
                        // is Play's formatted price text.
                        for (SkuDetails detail : details) {
                            prices.put(detail.getSku(), detail.getPrice());
                        }
                        actionPayResult(AvalonPay.kPayRequestSkuDetailSuccess, prices);
                    }
                });
    }

    /**
     * The currency of the product's price, which tells where the player pays.
     */
    public void getPriceLocationCode(HashMap<String, String> param) {
        final String productID = param.get("productID");
        querySkuDetails(Arrays.asList(productID), AvalonPay.kPayRequestSkuDetailFailed, productID, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details == null || details.isEmpty()) {
                    actionPayResult(AvalonPay.kPayRequestSkuDetailFailed, payInfo(productID, result.getDebugMessage()));
                    return;
                }
                HashMap<String, String> info = payInfo(productID, null);
                // locationCode is the ISO 4217 currency code of the price, for example "USD".
                info.put("locationCode", details.get(0).getPriceCurrencyCode());
                actionPayResult(AvalonPay.kPayRequestSkuDetailSuccess, info);
            }
        });
    }

    /********************* share **********************/

    public void actionShareResult(int code, String msg) {
        // Share results are dropped while no share adapter is registered.
        if (mShareAdapter != null) {
            mShareAdapter.actionShareResult(code, msg);
        }
    }

    public void shareToWX(SendMessageToWX.Req req) {
        // Without WeChat installed, kShareNeedThridAppInstalled is reported and nothing is sent.
        if (!api.isWXAppInstalled()) {
            actionShareResult(AvalonShare.kShareNeedThridAppInstalled, "wechat not installed");
            return;
        }
        api.sendReq(req);
    }

    public void shareToFB(ShareContent content) {
        // The outcome arrives through the share callback that initSDK registered on this dialog.
        fbShareDialog.show(content);
    }

    /********************* ads **********************/

    public void loadRewardedVideoAd(final String codeId, String userId, String extraParams) {
        RewardVideoAd.load(mContext, codeId, userId, extraParams, new RewardVideoAd.LoadListener() {
            @Override
            public void onLoaded(RewardVideoAd ad) {
                // A new load replaces any unused ad under the same code id before kLoadSuccess is
                // reported with that id. A failed load reports the error text instead.
                mRewardVideoAds.put(codeId, ad);
                mAdsAdapter.actionLoadAdsResult(AvalonADS.kLoadSuccess, codeId);
            }

            @Override
            public void onLoadFailed(String error) {
                mAdsAdapter.actionLoadAdsResult(AvalonADS.kLoadFail, error);
            }
        });
    }

    public void showRewardedVideoAd(final String codeId, String userId, String extraParams) {
        // Removing the ad before showing it makes each loaded ad playable once. When no ad is
        // stored, kPlayNoReady is reported and a new load is needed.
        RewardVideoAd ad = mRewardVideoAds.remove(codeId);
        if (ad == null) {
            mAdsAdapter.onPlayAdsResult(AvalonADS.kPlayNoReady, codeId);
            return;
        }
        ad.show(mContext, new RewardVideoAd.ShowListener() {
            @Override
            public void onShow() {
                mAdsAdapter.onPlayAdsResult(AvalonADS.kPlayStart, codeId);
            }

            @Override
            public void onReward() {
                // Reaching the reward reports kPlayFinishEnd with the code id. A show failure
                // reports the error text in place of the code id.
                mAdsAdapter.onPlayAdsResult(AvalonADS.kPlayFinishEnd, codeId);
            }

            @Override
            public void onShowFailed(String error) {
                mAdsAdapter.onPlayAdsResult(AvalonADS.kPlayFail, error);
            }
        });
    }
}
