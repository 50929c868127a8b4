package com.tortato.zc.casing.app.util;

import android.content.Context;
import android.content.Intent;

import com.bellevex.phj.android.app.util.ToastUtil;

/**
 * Opens the Alipay app to pay at the station; nothing is paid through this app.
 */
public class AliPayUtil {

    public static void toPayment(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");
        if (intent == null) {
            ToastUtil.show(context, "您还没有安装支付宝");
        } else {
            context.startActivity(intent);
        }
    }
}
