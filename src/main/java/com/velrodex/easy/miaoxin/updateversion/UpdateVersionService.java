/*
 * Compares the server's latest version with the installed versionCode and hands the result to
 * StartActivity. The first check is asynchronous and caches the reply in the static latest, so
 * later checks in the same process answer synchronously without a request. A positive comparison
 * also fills updateContent, downloadUrl and the static force flag, which the prompt and
 * showDownloadDialog then read.
 */
package com.velrodex.easy.miaoxin.updateversion;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.velrodex.easy.miaoxin.entities.VersionEntivity;
import com.velrodex.easy.miaoxin.nets.PGService;
import com.velrodex.easy.miaoxin.uis.activities.StartActivity;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

/**
 * 版本更新：向服务器查询最新版本（PGService.getVersion），只有服务器的 versionCode 大于本应用的
 * versionCode 时才提示更新。
 */
public class UpdateVersionService {
    private static final String TAG = "UpdateVersionService";

    /**
     * Static, so it is shared by all instances; it is written only by isNewer when a newer version
     * is found.
     */
    public static boolean is_强制更新;
    private static VersionEntivity latest;//本进程已查到的最新版本

    public String updateContent;
    private String downloadUrl;
    private StartActivity activity;

    public UpdateVersionService(StartActivity activity) {
        this.activity = activity;
    }

    /**
     * 已知的新版本立即返回 true；否则向服务器查询并返回 false，查到新版本时再经
     * StartActivity.updataStatus 提示更新。
     */
    public boolean checkUpdate() {
        if (latest != null) {
            return isNewer(latest);
        }
        PGService.getInstance().getVersion().subscribe(new AbsAPICallback<VersionEntivity>() {
            @Override
            public void onNext(VersionEntivity versionEntivity) {
                if (versionEntivity == null) {
                    return;
                }
                latest = versionEntivity;
                // isNewer runs before is_强制更新 is read, so the flag already reflects this reply
                // when the prompt type is chosen.
                if (isNewer(versionEntivity)) {
                    activity.updataStatus(is_强制更新 ? StartActivity.st_强制更新 : StartActivity.st_版本更新);
                }
            }

            @Override
            protected void onResultError(ApiException ex) {
                Log.i(TAG, "getVersion: " + ex.getCode() + " " + ex.getDisplayMessage());
            }
        });
        return false;
    }

    private boolean isNewer(VersionEntivity version) {
        int current;
        try {
            current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info can't be read, no update is offered.
            return false;
        }
        if (version.getVersionCode() <= current) {
            return false;
        }
        updateContent = version.getContent();
        downloadUrl = version.getUrl();
        is_强制更新 = version.isForce();
        return true;
    }

    /**
     * 交给系统（浏览器/下载管理）下载并安装新版本。
     */
    public void showDownloadDialog() {
        // downloadUrl is set only by a check that found a newer version, so call this after one.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
    }
}
