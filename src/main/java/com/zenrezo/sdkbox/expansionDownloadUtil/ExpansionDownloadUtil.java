/*
 * Checks for and downloads a game expansion (OBB) file with the Play expansion downloader library,
 * and reports progress, completion and failures to one IExpansion.ExpansionCallback. The owning
 * Activity supplies the OBB directory, the package metadata and the class that the download intent
 * relaunches. The inner DownloaderClient hears from the service only between onStart and onStop,
 * which register and unregister it, and its handlers turn states and progress into callback calls.
 * checkLocalExpansionExists is the gate before startDownloading: it reads a manifest metadata flag
 * and then scans the OBB directory by file name.
 */
package com.zenrezo.sdkbox.expansionDownloadUtil;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.zenrezo.sdkbox.AvalonSDK;
import com.zenrezo.sdkbox.IExpansion;
import com.zenrezo.sdkbox.SDKTools;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.impl.BroadcastDownloaderClient;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import java.io.File;

public class ExpansionDownloadUtil {
    private static final String TAG = "ExpansionDownloadUtil";

    private static final byte[] SALT = new byte[]{
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    private boolean mIsDownloadOverCellularEnabled = false;
    /**
     * Only one callback is held, so each setCallback call replaces the previous one; while it is
     * null, every report is dropped.
     */
    private IExpansion.ExpansionCallback mCallback;

    private Activity mContext;
    /**
     * Created once with this object, so register and unregister in onStart and onStop act on the
     * same receiver.
     */
    private final DownloaderClient mClient = new DownloaderClient();
    private static final String BASE64_PUBLIC_KEY = "";

    public ExpansionDownloadUtil(Activity activity) {
        mContext = activity;
    }

    public void setCallback(IExpansion.ExpansionCallback callbacks) {
        mCallback = callbacks;
    }

    public void onCreate(){

    }
    public void startDownloading(){
        File obbDir=mContext.getObbDir();
        if(!obbDir.exists()){
            obbDir.mkdirs();
        }
        // The intent reopens this same Activity class, and CLEAR_TOP brings a running instance
        // forward instead of stacking a new one. FLAG_UPDATE_CURRENT with request code 0 reuses
        // any matching PendingIntent and gives it this intent's extras; the result is handed to
        // the downloader service.
        final Intent intent = new Intent(mContext, mContext.getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The service starts on the main thread. An exception reaches the callback as a failure.
        AvalonSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    DownloaderService.startDownloadServiceIfRequired(mContext,
                            "downloader-channel", pendingIntent, SALT, BASE64_PUBLIC_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mCallback != null) {
                        mCallback.onError(IDownloaderClient.STATE_FAILED, e.toString());
                    }
                }
            }
        });

    }


    public void enableDownloadOverCellular() {
        mIsDownloadOverCellularEnabled = true;
    }

    public boolean checkLocalExpansionExists(){
        // The check is opt-in: if METAKEY_CHECK_APK_EXPANSION is absent or false, the expansion
        // counts as present and true is returned without touching storage.
        if (getMetaData().containsKey("METAKEY_CHECK_APK_EXPANSION")) {
            if (!getMetaData().getBoolean("METAKEY_CHECK_APK_EXPANSION"))
                return true;
        } else{
            return true;
        }
        try{
            // Matches only a main expansion with a numeric version, such as "main.12.<fixed
            // package name>.obb"; a "patch." file or a non-numeric version does not match.
            String obbPattern = "main\\.\\d+\\.com\\.avalon\\.caveonline\\.global\\.googleplay\\.obb";
            // listFiles returns null when the directory is missing or unreadable, and the
            // exception that follows lands in the catch below with the same false result as an
            // empty scan.
            File[] fs = mContext.getObbDir().listFiles();
            for(File f : fs) {
                String fName = f.getName();
                SDKTools.logI(TAG, "正在检查OBB文件: " + fName);
                if (fName.matches(obbPattern))
                    return true;
            }
            // When no file matches, storage read permission is requested with request code 101 and
            // false is returned, so the caller can go on to download.
            AvalonSDK.getInstance().requirePermission(Manifest.permission.READ_EXTERNAL_STORAGE, "CaveOnline needs to read game data from external storage!", 101);
            return false;
        }catch (Exception e){
            AvalonSDK.getInstance().requirePermission(Manifest.permission.READ_EXTERNAL_STORAGE, "CaveOnline needs to read game data from external storage!", 101);
            return false;
        }

    }

    public void onStart(){
        mClient.register(mContext);
    }

    public void onStop(){
        mClient.unregister(mContext);
    }

    /**
     * Never returns null: it gives the manifest metadata, or an empty Bundle when there is none or
     * the package is not found, so callers can test keys directly.
     */
    private Bundle getMetaData() {
        try{
            ApplicationInfo ai = mContext.getPackageManager().
                    getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);

            Bundle metaData = ai != null ? ai.metaData : null;
            if (metaData != null) {
                return metaData;
            }

        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        return new Bundle();

    }

    class DownloaderClient extends BroadcastDownloaderClient {

        @Override
        public void onDownloadStateChanged(int newState) {
            // Only completion and failure states reach the callback; any other state below
            // STATE_FAILED_UNLICENSED is ignored.
            if(newState== IDownloaderClient.STATE_COMPLETED){
                if(mCallback !=null){
                    mCallback.onDone();
                }
                Log.d(TAG,"Download Succeeded");
            }else if(newState>= IDownloaderClient.STATE_FAILED_UNLICENSED) {
                // states from STATE_FAILED_UNLICENSED upward are download failures
                int strId = Helpers.getDownloaderStringResourceIDFromState(newState);
                // The message is the library's string for that state, read from the Activity's
                // resources.
                String msg=mContext.getResources().getString(strId);
                if(mCallback!=null){
                    mCallback.onError(newState,msg);
                }
                Log.d(TAG, msg);
            }
        }

        @Override
        public void onDownloadProgress(DownloadProgressInfo progress) {
            // Updates with a total of zero or less are dropped, so the callback never gets a
            // percentage without a size.
            if(progress.mOverallTotal>0){
                // The percentage is computed in long arithmetic before the float cast, so it is
                // truncated: 250 of 1000 bytes gives 25.0, and 333 of 1000 gives 33.0, not 33.3.
                if(mCallback!=null)
                    mCallback.onUpdateProgress(
                            progress.mOverallTotal,
                            progress.mOverallTotal == 0 ? 0 : (float) (progress.mOverallProgress * 100 / progress.mOverallTotal),
                            progress.mCurrentSpeed,
                            progress.mTimeRemaining
                    );
                Log.i(TAG, "downloading progress: "+Helpers.getDownloadProgressPercent(progress.mOverallProgress,progress.mOverallTotal));
            }
        }
    }
}
