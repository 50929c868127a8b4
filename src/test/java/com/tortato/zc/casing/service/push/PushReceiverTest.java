/*
 * Starts the push library with the manifest's api_key, checks that the bound channel id was saved,
 * then delivers one message through Screens.push and checks it counts as unread under its type.
 */
package com.tortato.zc.casing.service.push;

import static com.tortato.zc.casing.Screens.idle;
import static com.tortato.zc.casing.Screens.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.baidu.android.pushservice.PushManager;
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
        // idle(0) runs the main looper's pending tasks, so the bind callback has run and saved the
        // channel id before it is read.
        idle(0);
        assertNotEquals("", SharedPerUtil.get(app, "shared.channel.id", ""));

        push("2", "9");
        assertEquals(1, new PushMessageModel().getUnreadMessageCount("2"));
    }
}
