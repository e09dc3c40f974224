package com.quanodex.platform.work.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.prileria.android.network.config.AppConfig;
import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.EventBusType;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.UpdateEntity;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the update server for the latest version. The answer goes to EventBusType.UpdateSubject as
 * a Boolean (true = a newer version exists); for a newer version the user is offered its download.
 */
public class UpdateChecker {

    // The update service's path, resolved against the address of the server the app is set to;
    // the app's id and key there are set per release, like the other placeholder keys of the app.
    private static final String UPDATE_URL = "update/check";
    private static final String APP_ID = "UPDATE_APP_ID";
    private static final String API_KEY = "UPDATE_API_KEY";

    private final Activity activity;
    private Subscription subscription;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * A check still running is dropped for the new one.
     */
    public void check() {
        TaskUtils.unsubscribe(subscription);
        subscription = WorkService.getInstance().checkUpdate(UPDATE_URL, APP_ID, API_KEY)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "检查更新失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(UpdateEntity entity) {
                        boolean hasNewVersion = entity != null
                                && compareVersions(entity.getVersionName(), AppConfig.Instance.getVersionName()) > 0;
                        EventBusType.UpdateSubject.send(hasNewVersion);
                        if (hasNewVersion) {
                            offerDownload(entity);
                        }
                    }
                });
    }

    private void offerDownload(final UpdateEntity entity) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + entity.getVersionName())
                .setNegativeButton("以后再说", null)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getDownloadUrl())));
                    }
                })
                .show();
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10.0" is after "1.9"); a missing part
     * counts as 0, a null version as "0".
     */
    static int compareVersions(String first, String second) {
        String[] a = first == null ? new String[0] : first.split("\\.");
        String[] b = second == null ? new String[0] : second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parsePart(a[i]) : 0;
            int y = i < b.length ? parsePart(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * The leading digits of a version part ("3-beta" gives 3); none gives 0.
     */
    private static int parsePart(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
