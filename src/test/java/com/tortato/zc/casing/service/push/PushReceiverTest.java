package com.tortato.zc.casing.service.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.bellevex.phj.android.util.SharedPerUtil;
import com.tortato.zc.casing.model.app.impl.PushMessageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    @Test
    public void theBoundChannelIsKeptAndAnArrivingMessageCountsAsUnread() {
        Application app = RuntimeEnvironment.getApplication();
        PushManager.startWork(app, 0, Utils.getMetaValue(app, "api_key"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("", SharedPerUtil.get(app, "shared.channel.id", ""));

        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, "{\"type\":\"2\",\"id\":\"9\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, new PushMessageModel().getUnreadMessageCount("2"));
    }
}
