package com.zenrezo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;

import com.zenrezo.sdkbox.AvalonSDK;
import com.zenrezo.sdkbox.SDKTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.UUID;

public class CommonUtil {

    private static final String TAG = "CommonUtil";

    /**
     * The device id: ANDROID_ID, or a random one where the device has none, kept in preferences so
     * that it stays the same across starts.
     */
    public static String getOpenUDID() {
        Context context = AvalonSDK.getInstance().getApplication();
        SharedPreferences prefs = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
        String udid = prefs.getString("openudid", null);
        if (udid == null) {
            udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (SDKTools.isNullOrEmpty(udid)) {
                udid = UUID.randomUUID().toString().replace("-", "");
            }
            prefs.edit().putString("openudid", udid).apply();
        }
        return udid;
    }

    /**
     * The version name, or null when it cannot be read.
     */
    public static String getVersion() {
        Context context = AvalonSDK.getInstance().getApplication();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            SDKTools.logE(TAG, "getVersion", e);
            return null;
        }
    }

    /**
     * The drawable of that name, or null when there is none.
     */
    public static Bitmap getBitmapFromRes(String name) {
        Context context = AvalonSDK.getInstance().getApplication();
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    /**
     * The asset at that path, or null when it cannot be read.
     */
    public static Bitmap getBitmapFromAsserts(String path, Context context) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            SDKTools.logE(TAG, "getBitmapFromAsserts " + path, e);
            return null;
        }
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        return bmpToByteArray(bmp, needRecycle, 100);
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle, int quality) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * Writes the bitmap as a PNG in the app's external files (internal where there are none) and
     * returns its path, or null when it cannot be written.
     */
    public static String saveBitmap(Bitmap bmp, String fileName, Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            SDKTools.logE(TAG, "saveBitmap " + fileName, e);
            return null;
        }
    }
}
