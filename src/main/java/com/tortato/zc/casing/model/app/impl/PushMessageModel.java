/*
 * Fetches paged push message lists and single message details with Get_Push_Message and
 * Get_Push_Message_Info posts. Results go to the caller's ActionReceiver as a SUCCESS data action
 * or a FAILURE message. Read state lives only in the local UnreadMessage table: callers add ids as
 * unread and remove them when read. getMessages marks each fetched item from that table before
 * delivering the page. Every table method opens the AppDB helper and closes it in finally.
 */
package com.tortato.zc.casing.model.app.impl;

import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.model.BaseModelImpl;
import com.bellevex.phj.android.app.model.PageResult;
import com.bellevex.phj.android.db.DbHelper;
import com.bellevex.phj.android.http.callback.RequestCallBack;
import com.bellevex.phj.android.http.request.general.RequestByPost;
import com.bellevex.phj.android.http.result.Result;
import com.tortato.zc.casing.app.db.AppDB;
import com.tortato.zc.casing.model.app.IPushMessageModel;
import com.tortato.zc.casing.model.vo.PushMessageVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息: the lists and details come from the server (Push_Type 1 system, 2 mine); the unread
 * ids are kept locally per kind ("1" system, "2" mine), which is what every caller passes as its
 * first String.
 */
public class PushMessageModel extends BaseModelImpl implements IPushMessageModel {

    @Override
    public void getSystemMessage(int currentPage, int pageCount, ActionReceiver actionReceiver) {
        // System messages are requested without a User_Id.
        getMessages("1", null, currentPage, pageCount, actionReceiver);
    }

    @Override
    public void getSystemMessageDetails(String messageId, ActionReceiver actionReceiver) {
        getMessageDetails(messageId, actionReceiver);
    }

    @Override
    public void getMyMessage(String userId, int currentPage, int pageCount, ActionReceiver actionReceiver) {
        // Only the user's own messages carry a User_Id, added in getMessages.
        getMessages("2", userId, currentPage, pageCount, actionReceiver);
    }

    @Override
    public void getMyMessageDetails(String messageId, ActionReceiver actionReceiver) {
        getMessageDetails(messageId, actionReceiver);
    }

    private void getMessages(final String pushType, String userId, final int currentPage, final int pageCount, final ActionReceiver actionReceiver) {
        RequestByPost.Builder builder = new RequestByPost.Builder("Get_Push_Message")
                .addParam("CurrentPage", currentPage)
                .addParam("PageSize", pageCount)
                .addParam("Push_Type", pushType);
        // A null userId leaves the parameter out of the request altogether.
        if (userId != null)
            builder.addParam("User_Id", userId);
        builder.setTag(getTag())
                .setRequestCallBack(new RequestCallBack() {
                    @Override
                    public void onResult(Result result) {
                        if (result.isSuccess()) {
                            try {
                                JSONObject jObj = JSON.parseObject(result.getResult());
                                // Status 1 carries the page. Any other status puts a message text
                                // in Result, which is passed on as the failure message.
                                if (jObj.getIntValue("Status") == 1) {
                                    PageResult<PushMessageVo> pageResult = new PageResult<PushMessageVo>();
                                    pageResult.currentPage = currentPage;
                                    pageResult.pageCount = pageCount;
                                    pageResult.totalCount = jObj.getIntValue("TotalCount");
                                    pageResult.totalPage = jObj.getIntValue("TotalPages");
                                    // The page numbers are echoed from the request; the totals
                                    // come from the reply's TotalCount and TotalPages.
                                    pageResult.datas = JSON.parseArray(jObj.getString("Result"), PushMessageVo.class);
                                    // The server is never told what was read, so the badge
                                    // follows the local unread ids.
                                    List<String> unread = getUnreadMessages(pushType);
                                    // Status 0 marks unread and 1 read. Example: local unread ids
                                    // [7, 9] and fetched ids 7, 8 and 9 give statuses 0, 1 and 0.
                                    for (PushMessageVo item : pageResult.datas) {
                                        item.setStatus(unread.contains(item.getId()) ? 0 : 1);
                                    }
                                    actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, pageResult));
                                } else {
                                    actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, jObj.getString("Result")));
                                }
                                // Returns once a reply has been delivered. An exception in the
                                // try, for example from a malformed reply, falls through to the
                                // generic failure below, as does an unsuccessful request.
                                return;
                            } catch (Exception e) {
                            }
                        }
                        actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
                    }
                }).build().go();
    }

    /**
     * System and personal details use the same request keyed only by Push_ID.
     */
    private void getMessageDetails(String messageId, final ActionReceiver actionReceiver) {
        new RequestByPost.Builder("Get_Push_Message_Info")
                .addParam("Push_ID", messageId)
                .setTag(getTag())
                .setRequestCallBack(new RequestCallBack() {
                    @Override
                    public void onResult(Result result) {
                        if (result.isSuccess()) {
                            try {
                                JSONObject jObj = JSON.parseObject(result.getResult());
                                if (jObj.getIntValue("Status") == 1) {
                                    PushMessageVo message = JSON.parseObject(jObj.getString("Result"), PushMessageVo.class);
                                    actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, message));
                                } else {
                                    actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, jObj.getString("Result")));
                                }
                                return;
                            } catch (Exception e) {
                            }
                        }
                        actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
                    }
                }).build().go();
    }

    @Override
    public int getUnreadMessageCount(String messageType) {
        // Counts unread ids of one kind, "1" or "2".
        return count("SELECT COUNT(*) FROM UnreadMessage WHERE type = ?", messageType);
    }

    @Override
    public int getUnreadMessageCount() {
        // Counts unread ids of every kind together.
        return count("SELECT COUNT(*) FROM UnreadMessage");
    }

    private int count(String sql, String... args) {
        DbHelper helper = AppDB.getDbHelper();
        helper.open();
        try {
            // COUNT(*) returns one row, which the helper gives back as text to be parsed.
            return Integer.parseInt(helper.getString(sql, args));
        } finally {
            helper.close();
        }
    }

    @Override
    public List<String> getUnreadMessages(String messageType) {
        List<String> ids = new ArrayList<>();
        DbHelper helper = AppDB.getDbHelper();
        helper.open();
        try {
            // The ids come back in no stated order; getMessages only tests membership.
            Cursor cursor = helper.query("SELECT id FROM UnreadMessage WHERE type = ?", messageType);
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
            cursor.close();
        } finally {
            helper.close();
        }
        return ids;
    }

    /**
     * messageIds is one id or a comma-separated list.
     */
    @Override
    public void addUnreadMessage(String messageType, String messageIds) {
        // The primary key on (type, id) makes a repeated id a no-op. Example: adding "12, 15"
        // after "12" stores 12 once and adds 15.
        update("INSERT OR IGNORE INTO UnreadMessage (type, id) VALUES (?, ?)", messageType, messageIds);
    }

    @Override
    public void readMessage(String messageType, String messageIds) {
        // Deleting an id that is not stored changes nothing.
        update("DELETE FROM UnreadMessage WHERE type = ? AND id = ?", messageType, messageIds);
    }

    private void update(String sql, String type, String messageIds) {
        DbHelper helper = AppDB.getDbHelper();
        helper.open();
        try {
            // Splits on commas and trims each piece: "3, 4" runs the statement for "3" and for "4"
            // inside one open helper.
            for (String id : messageIds.split(",")) {
                helper.execSQL(sql, new Object[]{type, id.trim()});
            }
        } finally {
            helper.close();
        }
    }

    @Override
    public void delMessage() {
        DbHelper helper = AppDB.getDbHelper();
        helper.open();
        try {
            // Clears the unread ids of every kind; the messages themselves stay on the server.
            helper.execSQL("DELETE FROM UnreadMessage");
        } finally {
            helper.close();
        }
    }
}
