/*
 * Provides account login and the AIHelp customer-support screen for this channel, plus store-page
 * links. The Activity constructor queues wrapper SDK initialisation on the main thread. It then
 * registers an AIHelp initialised callback, reads the AIHelp key, id and domain from manifest
 * meta-data and starts AIHelp. loginCustom records the account type in mVersionAccount and
 * dispatches the matching wrapper login; getAuthURL maps that same field to an authorization path,
 * so its answer depends on the last loginCustom call. helper does nothing until the AIHelp
 * callback has set isAIHelpInit.
 */
package com.zenrezo.sdkbox.googleplay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.zenrezo.sdkbox.AvalonSDK;
import com.zenrezo.sdkbox.AvalonUserAdapter;
import com.zenrezo.sdkbox.NativeInvoker;
import com.zenrezo.sdkbox.SDKParams;
import com.zenrezo.sdkbox.SDKTools;
import com.zenrezo.sdkbox.plugin.AvalonUser;
import com.zenrezo.utils.CommonUtil;
import com.zenrezo.utils.Versions;

import java.util.ArrayList;
import java.util.HashMap;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.FaqConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.ConversationIntent;
import net.aihelp.config.enums.ShowConversationMoment;
import net.aihelp.core.util.elva.json.JSONObject;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

public class GooglePlayUser extends AvalonUserAdapter {

	private Activity mContext = null;
	/**
	 * This instance is the handle given to the wrapper's initSDK and to
	 * NativeInvoker.onUserResult.
	 */
	private GooglePlayUser mAdapter = null;
	/**
	 * Shared between loginCustom, which writes it, and getAuthURL, which reads it.
	 */
	private int mVersionAccount = 0;

	/**
	 * Set only by the AIHelp initialised callback; helper returns immediately while it is false.
	 */
	private boolean isAIHelpInit = false;

	private static final String METAKEY_AI_HELP_APP_KEY = "METAKEY_AI_HELP_APP_KEY";
	private static final String METAKEY_AI_HELP_APP_ID = "METAKEY_AI_HELP_APP_ID";
	private static final String METAKEY_AI_HELP_APP_DOMAIN = "METAKEY_AI_HELP_APP_DOMAIN";

	private static String TAG = "GooglePlayUser";

	private static final String mGuestUrl = "/authorizations/guest";
	private static final String mGoogleUrl = "/authorizations/google";
	private static final String mFacebookUrl = "/authorizations/facebook";

	/**
	 * This constructor leaves mContext null, so methods that use the Activity (getMetaData,
	 * jumpToAppStore) need the Activity constructor.
	 */
	public GooglePlayUser()
	{

	}
	public GooglePlayUser(Activity mContext) {
		this.mAdapter = this;
		this.mContext = mContext;
		configDeveloperInfo();
		// The AIHelp callback is registered before AIHelpSupport.init is called below.
		setInitCallback();

		// Each AIHelp setting whose meta-data key is absent stays an empty string and is passed to
		// init as such.
		Bundle metaData = getMetaData();
		String appKey = "";
		String appId = "";
		String domain = "";
		if (metaData.containsKey(METAKEY_AI_HELP_APP_KEY))
		{
			appKey = metaData.getString(METAKEY_AI_HELP_APP_KEY);
		}
		if (metaData.containsKey(METAKEY_AI_HELP_APP_ID))
		{
			appId = metaData.getString(METAKEY_AI_HELP_APP_ID);
		}
		if (metaData.containsKey(METAKEY_AI_HELP_APP_DOMAIN))
		{
			domain = metaData.getString(METAKEY_AI_HELP_APP_DOMAIN);
		}
		AIHelpSupport.init(mContext, appKey, domain, appId);
	}

	public void setInitCallback()
	{
		AIHelpSupport.setOnAIHelpInitializedCallback(new OnAIHelpInitializedCallback() {
			@Override
			public void onAIHelpInitialized() {
				isAIHelpInit = true;
			}
		});
	}

	/**
	 * Returns an empty Bundle when the package is not found or has no meta-data, so callers can
	 * use containsKey without a null check.
	 */
	private Bundle getMetaData(){
		try{
			ApplicationInfo appInfo = mContext.getApplication()
					.getPackageManager()
					.getApplicationInfo(mContext.getApplication().getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null){
				return appInfo.metaData;
			}
		}
		catch (PackageManager.NameNotFoundException e){

		}
		return new Bundle();
	}

	public ArrayList<Integer> getSupportSdks() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		list.add(Versions.VERSION_ACCOUNT_FB);
		list.add(Versions.VERSION_ACCOUNT_GOOGLEPLAY);
		list.add(Versions.VERSION_ACCOUNT_GUEST);
		return list;
	}

	public boolean isSupportMethod(String name) {
		return false;
	}

	public boolean showAccountCenter() {
		return true;
	}

	public void showHelpPage() {

	}

	public void submitExtraData(HashMap<String, String> info) {

	}

	public void loginCustom(HashMap<String, String> info) {
		// Without a "versionAccount" entry the previous value is kept; a non-numeric entry throws
		// NumberFormatException.
		if (info.containsKey("versionAccount")) {
			mVersionAccount = Integer.parseInt(info.get("versionAccount"));
		}
		// A value matching none of the three account constants starts no login and reports
		// nothing.
		if (mVersionAccount == Versions.VERSION_ACCOUNT_GUEST) {
			GooglePlayWrapper.getInstance().guestLogin();
		} else if (mVersionAccount == Versions.VERSION_ACCOUNT_GOOGLEPLAY) {
			GooglePlayWrapper.getInstance().googleLogin();
		} else if (mVersionAccount == Versions.VERSION_ACCOUNT_FB) {
			GooglePlayWrapper.getInstance().facebookLogin();
		}
	}

	public void helper(HashMap<String, String> info) {
		if (!this.isAIHelpInit)
		{
			return;
		}

		String lang =  info.get("lang");
		if (lang != null)
		{
			AIHelpSupport.updateSDKLanguage(lang);
		}

		String roleId = info.get("roleId");
		// Without "roleId", only the language (if given) is updated; no user info is sent and no
		// FAQ screen opens.
		if (roleId == null)
		{
			return;
		}
		String roleName = info.get("roleName");
		String zoneId = info.get("zoneId");

		UserConfig.Builder builder = new UserConfig.Builder();
		builder.setServerId(zoneId);
		builder.setUserId(roleId);
		builder.setUserName(roleName);

		JSONObject customData = new JSONObject();
		try {
			customData.put("level", info.get("roleLevel"));

			int payMoney  = 0;
			HashMap<String,String> extData = new HashMap<>();
			// "payMoney" is read in units that are divided by 100 for total_recharge. For example,
			// "250000" gives total_recharge 2500.0 and tag vip2. A non-numeric value stays 0,
			// giving an empty tag and 0.0.
			String roleMoney = info.get("payMoney");
			if (roleMoney != null)
			{
				try
				{
					payMoney = Integer.parseInt(roleMoney);
				}
				catch(NumberFormatException e)
				{

				}

				String tag = "";
				// Tiers are below 100000 for vip1, below 300000 for vip2, and vip3 above that.
				// Zero or negative amounts leave the tag empty.
				if (payMoney > 0)
				{
					if(payMoney<100000) {tag = "vip1";}
					else if(payMoney<300000) {tag = "vip2";}
					else {tag = "vip3";}
				}
				customData.put("total_recharge", (double)payMoney/100);
				builder.setUserTags(tag);
			}
		}
		catch (Exception e)
		{
			// A failure while filling customData is only printed; the user info is still sent with
			// whatever was added.
			e.printStackTrace();
		}

		builder.setCustomData(customData.toString());
		builder.setSyncCrmInfo(true);

		UserConfig userConfig = builder.build();
		AIHelpSupport.updateUserInfo(userConfig);

		ConversationConfig.Builder conversationBuilder = new ConversationConfig.Builder();
		FaqConfig.Builder faqBuilder = new FaqConfig.Builder();
		// The role name appears in the welcome message unless it is null, empty, or one of the two
		// placeholder names tested here.
		if (roleName != null && !roleName.equals("") &&
				!roleName.equals("unkown") && !roleName.equals("匿名"))
		{
			conversationBuilder.setConversationIntent(ConversationIntent.HUMAN_SUPPORT)
					.setWelcomeMessage("How can we help you, " + roleName + "?");
		}
		else
		{
			conversationBuilder.setConversationIntent(ConversationIntent.HUMAN_SUPPORT)
					.setWelcomeMessage("How can we help you?");
		}
		faqBuilder.setShowConversationMoment(ShowConversationMoment.ALWAYS)
				.setConversationConfig(conversationBuilder.build());
		AIHelpSupport.showAllFAQSections(faqBuilder.build());
	}

	public boolean isCanOpenReview() {
		return GooglePlayWrapper.getInstance().isCanOpenReview();
	}

	/**
	 * Opens this app's store page in the app named by marketName. It uses the amzn scheme when
	 * getChannel reports the Amazon channel and the market scheme otherwise. If that activity
	 * cannot start, it falls back to a plain VIEW intent for baseUrl followed by the package name.
	 * A null baseUrl throws at the trim, before any of the try blocks.
	 */
	public void jumpToAppStore(String baseUrl, String marketName) {
		String packageName = mContext.getPackageName();
		baseUrl = baseUrl.trim();
		try {
			Uri uri = Uri.parse("market://details?id="+packageName);
			if(getChannel() == Versions.VERSION_CHANNEL_AMAZON) {
				uri = Uri.parse("amzn://apps/android?p="+packageName);
			}
			Intent googlePlay = new Intent(Intent.ACTION_VIEW, uri);
			googlePlay.setPackage(marketName);
			googlePlay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(googlePlay);
		} catch (ActivityNotFoundException anf) {
			try {
				Uri uri = Uri.parse(baseUrl + packageName);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				mContext.startActivity(i);
			}
			catch (Exception e) {
				Log.e(TAG, "url is erroe");
			}
		} catch (Exception e) {
			try {
				Uri uri = Uri.parse(baseUrl + packageName);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				mContext.startActivity(i);
			}
			catch (Exception err) {
				Log.e("TAG", "url is erroe");
			}
		}
	}

	/**
	 * Same flow as jumpToAppStore, but for the package name supplied by the caller instead of this
	 * app's own.
	 */
	public void jumpToAppStoreByGameName(String baseUrl, String marketName, String packageName) {
		baseUrl = baseUrl.trim();
		try {
			Uri uri = Uri.parse("market://details?id="+packageName);
			if(getChannel() == Versions.VERSION_CHANNEL_AMAZON) {
				uri = Uri.parse("amzn://apps/android?p="+packageName);
			}
			Intent googlePlay = new Intent(Intent.ACTION_VIEW, uri);
			googlePlay.setPackage(marketName);
			googlePlay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(googlePlay);
		} catch (ActivityNotFoundException anf) {
			try {
				Uri uri = Uri.parse(baseUrl + packageName);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				mContext.startActivity(i);
			}
			catch (Exception e) {
				Log.e(TAG, "url is erroe");
			}
		} catch (Exception e) {
			try {
				Uri uri = Uri.parse(baseUrl + packageName);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				mContext.startActivity(i);
			}
			catch (Exception err) {
				Log.e("TAG", "url is erroe");
			}
		}
	}

	public void logout(boolean restartLauncher) {
		GooglePlayWrapper.getInstance().logout(restartLauncher);
	}

	public void exit() {
		GooglePlayWrapper.getInstance().exit();
	}

	public int getChannel() {

		// A version string ending in "c" selects the Catappult channel. A null or any other
		// version gives the Google Play channel.
		String version = CommonUtil.getVersion();
		if(version!=null && version.endsWith("c"))
			return Versions.VERSION_CHANNEL_CATAPPULT;

		return Versions.VERSION_CHANNEL_GOOGLEPLAY;
	}

	public int getSubChannel() {
		return 0;
	}

	public String getOAID() {
		return "";
	}

	/**
	 * Maps the account type recorded by the last loginCustom to its authorization path. An
	 * unmatched type gives an empty string.
	 */
	public String getAuthURL() {
		if (mVersionAccount == Versions.VERSION_ACCOUNT_GUEST) {
			return mGuestUrl;
		} else if (mVersionAccount == Versions.VERSION_ACCOUNT_GOOGLEPLAY) {
			return mGoogleUrl;
		} else if (mVersionAccount == Versions.VERSION_ACCOUNT_FB) {
			return mFacebookUrl;
		}
		else
		{
			return "";
		}
	}

	public int getTargetVersion() {
		return Versions.VERSION_TARGET_GLOBAL;
	}

	/**
	 * Same main-thread wrapper initialisation as the share plugin, but an init failure is reported
	 * through this class's own actionUserResult.
	 */
	private void configDeveloperInfo() {
		final SDKParams params = AvalonSDK.getInstance().getSDKParams();

		AvalonSDK.getInstance().runOnMainThread(new Runnable() {
			public void run() {
				if (false == GooglePlayWrapper.getInstance().initSDK(mContext, params, mAdapter)) {
					HashMap<String, String> hashMap = new HashMap<>();
					hashMap.put("error", "初始化googleplayUser SDK失败");
					actionUserResult(AvalonUser.kInitFail, hashMap);
				}
			}
		});
	}

	/**
	 * The result is logged with its data map, then forwarded to the native side tagged with this
	 * adapter.
	 */
	public void actionUserResult(int ret, HashMap<String, String> datas) {
		SDKTools.logD(TAG, "actionResult( " + ret + ", " + datas + ") invoked!");
		NativeInvoker.onUserResult(mAdapter, ret, datas);
	}
}
