/*
 * Shares text, links and images to Facebook, WeChat (timeline or chat session) or Twitter, chosen
 * by the numeric "channel" entry of the request map. Each channel reads the same keys ("type",
 * "content", "link", "title", "image", "thumb"). It loads a bitmap either from a resource key or
 * from an asset path, then builds that SDK's request object. The finished request goes to the
 * GooglePlayWrapper singleton, or to the Twitter composer activity for Twitter. Failures found
 * before sending are reported through actionShareResult to NativeInvoker. The constructor queues
 * the wrapper's SDK initialisation on the main thread.
 */
package com.zenrezo.sdkbox.googleplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zenrezo.sdkbox.AvalonSDK;
import com.zenrezo.sdkbox.Constants;
import com.zenrezo.sdkbox.IShare;
import com.zenrezo.sdkbox.NativeInvoker;
import com.zenrezo.sdkbox.SDKParams;
import com.zenrezo.sdkbox.SDKTools;
import com.zenrezo.sdkbox.plugin.AvalonShare;
import com.zenrezo.sdkbox.plugin.AvalonUser;
import com.zenrezo.utils.CommonUtil;
import com.zenrezo.utils.Versions;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class GooglePlayShare implements IShare {

    private Activity mContext = null;
    /**
     * This instance is the handle passed to GooglePlayWrapper.initSDK and to
     * NativeInvoker.onShareResult, so results are routed back to this plugin.
     */
    private GooglePlayShare mAdapter = this;

    public GooglePlayShare(Activity ctx) {
        mContext = ctx;
        configDeveloperInfo();
    }

    @Override
    public ArrayList<Integer> getSupportSdks() {
        // These four channel ids are exactly the cases handled by the switch in share(); a channel
        // added here also needs a case there.
        ArrayList<Integer> sdks = new ArrayList<Integer>();
        sdks.add(Versions.SHARE_CHANNEL_FB);
        sdks.add(Versions.SHARE_CHANNEL_WX);
        sdks.add(Versions.SHARE_CHANNEL_WX_SESSION);
        sdks.add(Versions.SHARE_CHANNEL_TWITTER);
        return sdks;
    }

    @Override
    public void initPlugin(HashMap<String, String> info) {

    }

    @Override
    public boolean isSupportMethod(String name) {
        return false;
    }

    @Override
    public void share(HashMap<String, String> info) {
        // A missing or non-numeric "channel" throws NumberFormatException here; an unknown number
        // only logs a warning and reports no result.
        int channel = Integer.parseInt(info.get("channel"));
        switch (channel) {
            case Versions.SHARE_CHANNEL_FB: {
                shareToFB(info);
            }
            break;
            case Versions.SHARE_CHANNEL_WX: {
                // The two WeChat channels share one builder and differ only in the scene value
                // written onto the request at the end of shareToWX.
                shareToWX(info, SendMessageToWX.Req.WXSceneTimeline);
            }
            break;
            case Versions.SHARE_CHANNEL_WX_SESSION: {
                shareToWX(info, SendMessageToWX.Req.WXSceneSession);
            }
            break;

            case Versions.SHARE_CHANNEL_TWITTER: {
                shareToTwitter(info);
            }
            break;
            default:
                Log.w("GoogleplayShare", "不支持的分享渠道---> " + channel);
                break;
        }
    }

    /**
     * Builds a WeChat request for share type text, link or image, then stamps the target scene on
     * it and sends it through the wrapper; any other type builds nothing and sends nothing.
     */
    private void shareToWX(HashMap<String, String> info, int mTargetScene) {

        String type = info.get("type");
        String content = info.get("content");
        String link = info.get("link");
        String title = info.get("title");

        String imgLocalKey = info.get("image");
        String imgUrl = info.get("thumb");
        int shareType = Integer.parseInt(type);
        Bitmap bmp = null;

        // A non-empty "image" resource key wins. Otherwise the "thumb" value is loaded as an asset
        // path.
        if ((imgLocalKey != null) && (!imgLocalKey.equals(""))) {
            bmp = CommonUtil.getBitmapFromRes(imgLocalKey);
        } else {
            bmp = CommonUtil.getBitmapFromAsserts(imgUrl, mContext);
        }

        // The bitmap check runs before the type switch, so every WeChat share type stops here with
        // kShareFail when no bitmap loads, text shares included.
        if (bmp == null) {
            actionShareResult(AvalonShare.kShareFail, "Bitmap is null");
            return;
        }
        SendMessageToWX.Req request = null;
        switch (shareType) {
            case AvalonShare.SHARE_TEXT: {
                request = new SendMessageToWX.Req();
                WXTextObject textObj = new WXTextObject();
                textObj.text = content;

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = textObj;
                msg.description = content;

                request.transaction = buildTransaction("text");
                request.message = msg;
            }
            break;
            case AvalonShare.SHARE_LINK: {
                WXWebpageObject wxMedia = new WXWebpageObject();
                wxMedia.webpageUrl = link;

                WXMediaMessage msg = new WXMediaMessage(wxMedia);
                msg.title = title;
                msg.description = content;

                // The thumbnail is always scaled to 100x100 before encoding, whatever the source
                // size.
                Bitmap thumb = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                msg.thumbData = CommonUtil.bmpToByteArray(thumb, true);
                int quality = 100;
                // Quality drops by 2 per pass until the encoded thumbnail is at most 32 KB (32768
                // bytes). For example, a first encoding of 40000 bytes is retried at 98, then 96,
                // and so on.
                while (msg.thumbData.length > (32 * 1024)) {
                    quality -= 2;
                    msg.thumbData = CommonUtil.bmpToByteArray(thumb, true, quality);
                }

                request = new SendMessageToWX.Req();
                // The transaction id is the type word followed by the current time in
                // milliseconds, for example "webpage" plus the millisecond count.
                request.transaction = buildTransaction("webpage");
                request.message = msg;
            }
            break;
            case AvalonShare.SHARE_IMAGE: {
                request = new SendMessageToWX.Req();
                WXImageObject imageObj = new WXImageObject(bmp);
                WXMediaMessage msg = new WXMediaMessage();

                msg.mediaObject = imageObj;

                // 压缩缩略图
                int quality = 100;
                Bitmap thumb = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                msg.thumbData = CommonUtil.bmpToByteArray(thumb, true);
                // Same 32 KB thumbnail limit as the link case. The full bitmap travels separately
                // in the WXImageObject.
                while (msg.thumbData.length > (32 * 1024)) {
                    quality -= 2;
                    msg.thumbData = CommonUtil.bmpToByteArray(thumb, true, quality);
                }

                request.transaction = buildTransaction("img");
                request.message = msg;
            }
            break;
            default:
                break;
        }

        // A null request means the share type matched no case. In that case nothing is sent and no
        // result is reported.
        if (request != null) {
            request.scene = mTargetScene;
            GooglePlayWrapper.getInstance().shareToWX(request);
        }
    }

    /**
     * Text and link shares both become a link post with the content as its quote. Image shares
     * check canShow before loading the bitmap, so a missing Facebook dialog is reported without
     * touching image resources.
     */
    private void shareToFB(HashMap<String, String> info) {
        String type = info.get("type");
        String content = info.get("content");
        String link = info.get("link");
        String title = info.get("title");

        String imgLocalKey = info.get("image");
        String imgUrl = info.get("thumb");

        int shareType = Integer.parseInt(type);
        switch (shareType) {
            case AvalonShare.SHARE_TEXT:
            case AvalonShare.SHARE_LINK: {
                if (ShareDialog.canShow(ShareLinkContent.class)) {

                    ShareLinkContent shareLinkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(link)).setQuote(content).build();

                    GooglePlayWrapper.getInstance().shareToFB(shareLinkContent);
                } else {
                    // When the dialog cannot show this content class, the result is
                    // kShareNeedThridAppInstalled, not a generic failure.
                    actionShareResult(AvalonShare.kShareNeedThridAppInstalled, "canShow return false");
                }
            }
            break;
            case AvalonShare.SHARE_IMAGE: {
                if (ShareDialog.canShow(SharePhotoContent.class)) {
                    Bitmap bmp = null;
                    if ((imgLocalKey != null) && (!imgLocalKey.equals(""))) {
                        bmp = CommonUtil.getBitmapFromRes(imgLocalKey);
                    } else {
                        bmp = CommonUtil.getBitmapFromAsserts(imgUrl, mContext);
                    }
                    if (bmp == null) {
                        actionShareResult(AvalonShare.kShareFail, "Bitmap is null");
                        return;
                    }

                    SharePhoto photo = new SharePhoto.Builder().setBitmap(bmp).build();
                    SharePhotoContent photoContent = new SharePhotoContent.Builder().addPhoto(photo).build();

                    GooglePlayWrapper.getInstance().shareToFB(photoContent);
                } else {
                    actionShareResult(AvalonShare.kShareNeedThridAppInstalled, "canShow return false");
                }
            }
            break;
            default:
                break;
        }

    }

    private void shareToTwitter(HashMap<String, String> info) {
        // The Twitter app package must be installed. The check runs before any map values are read
        // or images loaded.
        if (!checkApkExist(mContext, "com.twitter.android")) {
            actionShareResult(AvalonShare.kShareNeedThridAppInstalled, "twitter id not exist!!!!");
            Log.e("googlePlay", "twitter id not exist!!!!");
            return;
        }

        String type = info.get("type");
        String content = info.get("content");
        String link = info.get("link");
        String title = info.get("title");

        String imgLocalKey = info.get("image");
        String imgUrl = info.get("thumb");
        int shareType = Integer.parseInt(type);
        Bitmap bmp = null;
        if ((imgLocalKey != null) && (!imgLocalKey.equals(""))) {
            bmp = CommonUtil.getBitmapFromRes(imgLocalKey);
        } else {
            bmp = CommonUtil.getBitmapFromAsserts(imgUrl, mContext);
        }
        if (bmp == null) {
            actionShareResult(AvalonShare.kShareFail, "Bitmap is null");
            return;
        }
        // The bitmap is written to a file named "qqShare.png", and the returned path becomes the
        // tweet's image URI.
        String imgPath = CommonUtil.saveBitmap(bmp, "qqShare.png", mContext);

        switch (shareType) {
            case AvalonShare.SHARE_TEXT:
            case AvalonShare.SHARE_LINK:
            // All three share types build the same tweet, with link URL, image and text together.
            case AvalonShare.SHARE_IMAGE: {
                try {
                    TweetComposer.Builder builder = new TweetComposer.Builder(mContext);
                    URL url;
                    // A link that java.net.URL rejects lands in the catch below. There the stack
                    // trace is printed, no composer opens and no share result is reported.
                    url = new URL(link);
                    builder.url(url);
                    builder.image(Uri.parse(imgPath));
                    builder.text(content);
                    Intent intent = builder.createIntent();
                    // The request code identifies the composer result when it comes back to the
                    // Activity.
                    mContext.startActivityForResult(intent, Constants.REQUEST_CODE_TWITTER);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

            }
            break;
            default:
                break;
        }

    }

    /**
     * Queues GooglePlayWrapper.initSDK on the main thread with this adapter. A false return is
     * reported as kInitFail through the wrapper's user-result path rather than the share-result
     * path.
     */
    private void configDeveloperInfo() {
        final SDKParams params = AvalonSDK.getInstance().getSDKParams();

        AvalonSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (false == GooglePlayWrapper.getInstance().initSDK(mContext, params, mAdapter)) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("error", "初始化LeiTingShare SDK失败");
                    GooglePlayWrapper.getInstance().actionUserResult(AvalonUser.kInitFail, hashMap);
                }
            }
        });
    }

    /**
     * The result is logged, then forwarded to the native side tagged with this adapter instance.
     */
    public void actionShareResult(int ret, String msg) {
        SDKTools.logD("googleShare", "actionResult( " + ret + ", " + msg + ") invoked!");
        NativeInvoker.onShareResult(mAdapter, ret, msg);
    }

    /**
     * A null type gives just the millisecond timestamp; otherwise the type is prefixed, as in
     * "img" followed by the milliseconds.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * An empty or null package name returns false without querying the PackageManager. Otherwise
     * NameNotFoundException from getApplicationInfo means false and a normal return means true.
     */
    public boolean checkApkExist(Context context, String pkgname) {
        if (TextUtils.isEmpty(pkgname)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(pkgname, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
