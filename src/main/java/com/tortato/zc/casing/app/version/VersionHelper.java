/*
 * Posts a Get_Version request and, in its callback, compares the server's Version_Code with the
 * installed code from AppInfoUtil. A higher server code opens a dialog whose download button hands
 * the server's Url to whatever app handles ACTION_VIEW. The activity is kept to show the toast and
 * the dialog and to start that intent. Each call to start() sends a new request.
 */
package com.tortato.zc.casing.app.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellevex.phj.android.app.util.ToastUtil;
import com.bellevex.phj.android.http.callback.RequestCallBack;
import com.bellevex.phj.android.http.request.general.RequestByPost;
import com.bellevex.phj.android.http.result.Result;
import com.bellevex.phj.android.util.AppInfoUtil;

/**
 * 检查更新: asks the server for the latest version and offers its download link when it is newer
 * than the installed one. Only a check started by hand says that the app is up to date; failures
 * are silent.
 */
public class VersionHelper {
    private final Activity activity;
    private final boolean isManual;

    public VersionHelper(Activity activity, boolean isManual) {
        this.activity = activity;
        this.isManual = isManual;
    }

    public void start() {
        new RequestByPost.Builder("Get_Version")
                .setRequestCallBack(new RequestCallBack() {
                    @Override
                    public void onResult(Result result) {
                        // An unsuccessful request shows nothing, even for a check started by hand.
                        if (!result.isSuccess())
                            return;
                        try {
                            JSONObject jObj = JSON.parseObject(result.getResult());
                            // Only Status 1 means the reply carries version data in Result.
                            if (jObj.getIntValue("Status") != 1)
                                return;
                            JSONObject version = jObj.getJSONObject("Result");
                            // Strictly greater. Example: installed code 12 and server code 12
                            // counts as up to date, so a check started by hand shows the toast;
                            // server code 13 opens the dialog.
                            if (version.getIntValue("Version_Code") > AppInfoUtil.getVersionCode(activity)) {
                                showUpdate(version.getString("Version_Name"), version.getString("Content"), version.getString("Url"));
                            } else if (isManual) {
                                ToastUtil.show(activity, "已是最新版本");
                            }
                        } catch (Exception e) {
                        }
                    }
                }).build().go();
    }

    private void showUpdate(String versionName, String content, final String url) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + versionName)
                .setMessage(content)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The download itself is left to the app that opens the URL.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
