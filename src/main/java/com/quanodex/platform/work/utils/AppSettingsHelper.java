package com.quanodex.platform.work.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions and the system settings page where the user grants what was refused.
 * Recording voice and recording phone calls both need RECORD_AUDIO.
 */
public class AppSettingsHelper {

    private static final AppSettingsHelper instance = new AppSettingsHelper();

    private AppSettingsHelper() {
    }

    public static AppSettingsHelper getInstance() {
        return instance;
    }

    public boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks the user for the permission; the answer goes to the activity's
     * onRequestPermissionsResult with the request code.
     */
    public void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Opens this app's page in the system settings, where permissions are switched on. A request
     * code below 0 starts it without waiting for a result.
     */
    public void requestPermission(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    public boolean checkVoiceRecordPermission(Context context) {
        return checkPermission(context, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Whether calls can be recorded, i.e. the app may record audio.
     */
    public boolean isRecordEnabled(Activity activity) {
        return checkVoiceRecordPermission(activity);
    }

    /**
     * Sends the user to the settings page where recording is allowed.
     */
    public void openRecordSettings(Activity activity, int requestCode) {
        requestPermission(activity, requestCode);
    }

    /**
     * Tells the user a permission the screen needs is off and offers the settings page.
     */
    public void showSettingsDialog(final Activity activity, final int requestCode) {
        new AlertDialog.Builder(activity)
                .setTitle("权限提示")
                .setMessage("缺少必要的权限，请在设置中打开")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermission(activity, requestCode);
                    }
                })
                .show();
    }
}
