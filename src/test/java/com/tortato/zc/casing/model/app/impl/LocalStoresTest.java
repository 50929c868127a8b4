/*
 * Exercises two stores kept on the device with no server: search history per search type, and
 * unread push message counts per message type.
 */
package com.tortato.zc.casing.model.app.impl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

    @Test
    public void searchHistoryIsNewestFirstWithoutRepeatsPerType() {
        HistorySearchRecordModel history = new HistorySearchRecordModel();
        history.insertRecord(1, "北京");
        history.insertRecord(1, "天津");
        history.insertRecord(2, "美丽加油站");
        // Inserting 北京 again moves it to the front instead of adding a copy, so type 1 reads 北京
        // then 天津, and type 2 is untouched.
        history.insertRecord(1, "北京");
        assertEquals(Arrays.asList("北京", "天津"), history.getRecords(1));

        history.deleteRecord(1);
        assertEquals(Collections.emptyList(), history.getRecords(1));
        assertEquals(Collections.singletonList("美丽加油站"), history.getRecords(2));
    }

    @Test
    public void unreadCountsFollowArrivalsReadsAndClearing() {
        PushMessageModel messages = new PushMessageModel();
        messages.addUnreadMessage("1", "5,6");
        messages.addUnreadMessage("2", "7");
        // Ids arrive as a comma list; the repeated 5 for type 1 is not counted again, giving 2 for
        // type 1 (5 and 6) and 3 in all with type 2's 7.
        messages.addUnreadMessage("1", "5");
        assertEquals(2, messages.getUnreadMessageCount("1"));
        assertEquals(3, messages.getUnreadMessageCount());

        messages.readMessage("1", "5");
        assertEquals(1, messages.getUnreadMessageCount("1"));
        assertEquals(1, messages.getUnreadMessageCount("2"));

        messages.delMessage();
        assertEquals(0, messages.getUnreadMessageCount());
    }
}
