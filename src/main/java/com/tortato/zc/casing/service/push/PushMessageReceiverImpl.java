package com.tortato.zc.casing.service.push;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.bellevex.phj.android.util.SharedPerUtil;
import com.tortato.zc.casing.model.app.impl.PushMessageModel;
import com.tortato.zc.casing.view.main.activity.MainActivity;

/**
 * The app's push receiver (declared in the manifest). A message is the JSON
 * {"type": "1" system or "2" mine, "id": message id}; it is kept as unread.
 */
public class PushMessageReceiverImpl extends PushMessageReceiver {

    /**
     * The channel id is bound to the user at login (and from the settings screen).
     */
    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        if (errorCode == 0)
            SharedPerUtil.put(context, "shared.channel.id", channelId);
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        JSONObject jObj = JSON.parseObject(message);
        new PushMessageModel().addUnreadMessage(jObj.getString("type"), jObj.getString("id"));
    }

    /**
     * Back to the main screen, whose onNewIntent shows the home tab with the unread count.
     */
    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
