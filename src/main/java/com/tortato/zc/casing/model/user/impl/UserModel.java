/*
 * Sends user account requests as POSTs with named parameters: registration, login, profile update,
 * paged records, login and pay password changes and checks, and push binding. Each decodes a JSON
 * reply where an integer "Status" of 1 means success and reports to the ActionReceiver with a
 * SUCCESS or FAILURE Action; several pass the server's "Result" text as the failure message. Some
 * success paths also persist data: register stores the user name, login stores the user as JSON,
 * and verifyPayUserNumber saves a user code on the session user. Three methods reuse "User_Login"
 * only to check a password.
 */
package com.tortato.zc.casing.model.user.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.model.BaseModelImpl;
import com.bellevex.phj.android.app.model.PageResult;
import com.bellevex.phj.android.http.callback.RequestCallBack;
import com.bellevex.phj.android.http.request.general.RequestByPost;
import com.bellevex.phj.android.http.result.Result;
import com.bellevex.phj.android.util.SharedPerUtil;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.user.IUserModel;
import com.tortato.zc.casing.model.vo.GasRecordVo;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.model.vo.UserVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on BaseModelImpl for applicationContext and declares no fields of its own, so calls share
 * nothing apart from the stored preferences and the session user.
 */
public class UserModel extends BaseModelImpl implements IUserModel {

    @Override
    public void register(final String userName, String password, String code, final ActionReceiver actionReceiver) {
        // The request always carries "Type" set to "android" alongside the user name, password and
        // phone code.
        new RequestByPost.Builder("User_Reg")
                .addParam("User_Name", userName)
                .addParam("User_Password", password)
                .addParam("Phone_Code", code)
                .addParam("Type", "android")
                .setRequestCallBack(new RequestCallBack() {
                    // Shared reply pattern for most methods below: the early return after the
                    // status branch means the closing failure call runs only for an unsuccessful
                    // result or a parsing exception.
                    @Override
                    public void onResult(Result result) {
                        if (result.isSuccess()) {
                            try {
                                JSONObject jObj = JSON.parseObject(result.getResult());
                                int status = jObj.getIntValue("Status");
                                // Status 1 is the only success; the receiver then gets a fixed
                                // message and no user data.
                                if (status == 1) {
                                    // Only the user name is kept, under "shared.user.name" through
                                    // SharedPerUtil and the inherited applicationContext; the
                                    // password is not stored.
                                    SharedPerUtil.put(applicationContext, "shared.user.name", userName);
                                    actionReceiver.receiveIng(Action.buildMessage(Action.SUCCESS, "注册成功"));
                                } else {
                                    // On a non-1 status the server's "Result" text becomes the
                                    // failure message, which is null if the reply has no "Result"
                                    // key.
                                    actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, jObj.getString("Result")));
                                }
                                return;
                            }catch (Exception ex){
                            }
                        }
                        actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "注册失败"));
                    }
                }).build().go();
    }



    @Override
    public void login(String userName, String password, final ActionReceiver actionReceiver) {
        new RequestByPost.Builder("User_Login")
                .addParam("User_Name", userName)
                .addParam("User_Password", password)
                .setRequestCallBack(new RequestCallBack() {
                    @Override
                    public void onResult(Result result) {
                        if (result.isSuccess()) {
                            try {
                                JSONObject jObj = JSON.parseObject(result.getResult());
                                int status = jObj.getIntValue("Status");
                                if (status == 1) {
                                    // "Result" is mapped to UserVo and serialized again, so the
                                    // JSON stored under "shared.user.info" holds only what UserVo
                                    // maps; other keys in the reply are dropped.
                                    UserVo user = JSON.parseObject(jObj.getString("Result"), UserVo.class);
                                    String userJson = JSON.toJSONString(user);
                                    SharedPerUtil.put(applicationContext, "shared.user.info", userJson);
                                    // The receiver gets a message only; the logged-in user is
                                    // reachable through the stored preference, not through this
                                    // Action.
                                    actionReceiver.receiveIng(Action.buildMessage(Action.SUCCESS, "登录成功"));
                                } else {
                                    actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, jObj.getString("Result")));
                                }
                                return;
                            }catch (Exception ex){
                            }
                        }
                        actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "登录失败"));
                    }
                }).build().go();
    }


    /**
     * 保存用户基本信息
     *
     * @param userId
     * @param key
     * @param value
     */
    @Override
    public void saveUserInfo(String userId, String key, String value, final ActionReceiver actionReceiver) {
        // The caller's key is sent as the parameter name, so each call carries one field of the
        // caller's choosing next to the user id and the fixed "Type".
        new RequestByPost.Builder("User_Update")
                .addParam("User_Id", userId)//用户id
                .addParam(key, value)
                .addParam("Type", "android")
                .setRequestCallBack(new RequestCallBack() {
                    @Override
                    public void onResult(Result result) {
                        // This method does not return early: each of the three paths below sends
                        // its own message, and both an unsuccessful result and a parsing exception
                        // give "修改失败".
                        if (result.isSuccess()) {
                            try{
                                JSONObject jObj = JSON.parseObject(result.getResult());
                                int status = jObj.getIntValue("Status");
                                if (status == 1) {
                                    actionReceiver.receiveIng(Action.buildMessage(Action.SUCCESS, "修改成功"));
                                } else {
                                    actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, jObj.getString("Result")));
                                }
                            }catch (Exception ex){
                                actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "修改失败"));
                            }
                        } else {
                            actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "修改失败"));
                        }
                    }
                }).build().go();
    }

    /**
     * 获取加油记录
     * @param currentPage
     * @param pageCount
     * @param userCode
     * @param cardNumber
     * @param actionReceiver
     */
    @Override
    public void getMyGasRecord(final int currentPage, final int pageCount, String userCode, String cardNumber, final ActionReceiver actionReceiver) {
        new RequestByPost.Builder("User_Get_Balancerec")
                .addParam("CurrentPage", currentPage)
                .addParam("PageSize", pageCount)
                .addParam("User_Coding", userCode)
                .addParam("User_Cardnumber", cardNumber)
                .setRequestCallBack(new RequestCallBack() {
                    @Override
                    public void onResult(Result result) {
                        // Any reply that parses without an exception ends in SUCCESS here,
                        // whatever its status.
                        if (result.isSuccess()) {
                            try{
                                JSONObject jObj = JSON.parseObject(result.getResult());
                                int status = jObj.getIntValue("Status");
                                if (status == 1) {
                                    // PageResult is filled field by field; datas holds the
                                    // GasRecordVo list parsed from the "Result" array.
                                    PageResult<GasRecordVo> pageResult = new PageResult<GasRecordVo>();
                                    // currentPage and pageCount are echoed from the arguments into
                                    // the PageResult, not read from the reply.
                                    pageResult.currentPage = currentPage;
                                    pageResult.pageCount = pageCount;
                                    // Totals come from "TotalCount" and "TotalPages"; a missing
                                    // key counts as 0.
                                    pageResult.totalCount = jObj.getIntValue("TotalCount");
                                    pageResult.totalPage = jObj.getIntValue("TotalPages");
                                    List<GasRecordVo> records = JSON.parseArray(jObj.getString("Result"), GasRecordVo.class);
                                    pageResult.datas = records;
                                    actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, pageResult));
                                } else {
                                    // A non-1 status is still reported as SUCCESS with an empty
                                    // page, so the receiver cannot tell it apart from a user with
                                    // no records; for page 3 of size 10 it gets currentPage 3,
                                    // pageCount 10, both totals 0 and an empty list.
                                    PageResult<GasRecordVo> pageResult = new PageResult<GasRecordVo>();
                                    pageResult.currentPage = currentPage;
                                    pageResult.pageCount = pageCount;
                                    pageResult.totalCount = 0;
                                    pageResult.totalPage = 0;
                                    pageResult.datas = new ArrayList<GasRecordVo>();
                                    actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, pageResult));
                                }
                                return;
                            }catch (Exception ex){
                            }
                        }
                        // FAILURE reaches the receiver here only for an unsuccessful result or a
                        // parsing exception.
                        actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
                    }
                }).build().go();
    }

    /**
     * 更新登录密码
     *
     * @param userId
     * @param password
     * @param actionReceiver
     */
    @Override
    public void updateLoginPassword(String userId, String password, final ActionReceiver actionReceiver) {
        // Sends the user id and new password; on a non-1 status the server's "Result" text is
        // passed on, while the closing fallback uses the message "获取失败".
        new RequestByPost.Builder("User_Update_Password")
                .addParam("User_Id", userId)
                .addParam("Password", password)
                .setRequestCallBack(new RequestCallBack() {
                    @Override
                    public void onResult(Result result) {
                        if (result.isSuccess()) {
                            try{
                                JSONObject jObj = JSON.parseObject(result.getResult());
                                int status = jObj.getIntValue("Status");
                                if (status == 1) { //修改成功
                                    actionReceiver.receiveIng(Action.buildMessage(Action.SUCCESS, "修改成功"));
                                } else {
                                    actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, jObj.getString("Result")));
                                }
                                return;
                            }catch (Exception ex){
                            }
                        }
                        actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
                    }
                }).build().go();
    }

    /**
     * 验证支付卡号
     *
     * @param userId
     * @param payNumber
     * @param actionReceiver
     */
    @Override
    public void verifyPayUserNumber(String userId, final String payNumber, final ActionReceiver actionReceiver) {
        // Only the card number is sent; on status 1 the reply's "Result" is stored below as the
        // user code.
        new RequestByPost.Builder("Get_usercoding")
                .addParam("User_Cardnumber", payNumber)
                .setRequestCallBack(new RequestCallBack() {
                    @Override
                    public void onResult(Result result) {
                        if (result.isSuccess()) {
                            try{
                                JSONObject jObj = JSON.parseObject(result.getResult());
                                int status = jObj.getIntValue("Status");

                                if (status == 1) { //修改成功
                                     // 保存用户编码
                                    SessionUserVo user = MyApplication.getInstance().getUserInfo();
                                    // A missing "Result" makes the toString call throw, which also
                                    // ends in that no-card message.
                                    String userCode = jObj.getString("Result").toString();
                                    user.setUserCode(userCode);
                                    user.save();

                                    actionReceiver.receiveIng(Action.buildMessage(Action.SUCCESS, "修改成功"));
                                } else {
                                    actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, jObj.getString("Result")));
                                }
                                return;
                            }catch (Exception ex){
                            }
                        }
                        // Here both an unsuccessful result and any parsing or saving exception are
                        // reported with the no-card text rather than a generic error.
                        actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "您还没有开卡，请去众城加油站开卡!"));
                    }
                }).build().go();
    }

    /**
     * 设置支付密码
     *
     * @param userId
     * @param payPassword
     * @param actionReceiver
     */
    @Override
    public void setPayPassword(String userId, String payPassword, final ActionReceiver actionReceiver) {
        new RequestByPost.Builder("User_Update_Paypass")
                .addParam("User_Id", userId)
                .addParam("Paypass", payPassword)
                .setRequestCallBack(new RequestCallBack() {
                    @Override
                    public void onResult(Result result) {
                        if (result.isSuccess()) {
                            try{
                                JSONObject jObj = JSON.parseObject(result.getResult());
                                int status = jObj.getIntValue("Status");

                                if (status == 1) {
                                    actionReceiver.receiveIng(Action.buildMessage(Action.SUCCESS, "设置成功"));
                                } else {
                                    // Unlike most methods here, a non-1 status discards the
                                    // server's text and reports the fixed "设置失败"; an unsuccessful
                                    // result or an exception reports "验证失败".
                                    actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "设置失败"));
                                }
                                return;
                            }catch (Exception ex){
                            }
                        }
                        actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "验证失败"));
                    }
                }).build().go();
    }

    /**验证支付密码
     * @param userId
     * @param payPassword
     * @param actionReceiver
     */
    @Override
    public void verifyPayPassword(String userId, String payPassword, final ActionReceiver actionReceiver) {
        new RequestByPost.Builder("User_Ver_Paypass")
                .addParam("User_Id", userId)
                .addParam("Paypass", payPassword)
                .setRequestCallBack(new RequestCallBack() {
                    @Override
                    public void onResult(Result result) {
                        if (result.isSuccess()) {
                            try{
                                JSONObject jObj = JSON.parseObject(result.getResult());
                                int status = jObj.getIntValue("Status");

                                if (status == 1) {
                                    // Both branches pass the server's "Result" text, so even the
                                    // success message is whatever the server sent.
                                    actionReceiver.receiveIng(Action.buildMessage(Action.SUCCESS, jObj.getString("Result")));
                                } else {
                                    actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, jObj.getString("Result")));
                                }
                                return;
                            }catch (Exception ex){
                            }
                        }
                        actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "验证失败"));
                    }
                }).build().go();
    }

    /**
     * 绑定推送pushId
     * @param userId
     * @param pushType
     * @param channelId
     * @param actionReceiver
     */
    @Override
    public void bindPushChannelId(String userId, String pushType, String channelId, final ActionReceiver actionReceiver) {
        // Push type, user id and channel id are sent; the status picks between two fixed messages
        // and the server's text is never used.
        new RequestByPost.Builder("User_Update_Push")
                .addParam("Push_Type", pushType)
                .addParam("User_Id", userId)
                .addParam("Push", channelId)
                .setRequestCallBack(new RequestCallBack() {
                    @Override
                    public void onResult(Result result) {
                        // The try wraps the isSuccess check as well, so an exception from either
                        // the check or the parsing falls through to the failure call at the end.
                        try{
                            if (result.isSuccess()) {
                                JSONObject jObj = JSON.parseObject(result.getResult());
                                int status = jObj.getIntValue("Status");
                                if (status == 1) {
                                    actionReceiver.receiveIng(Action.buildMessage(Action.SUCCESS, "修改pushId信息成功"));
                                } else {
                                    actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "修改pushId信息上失败"));
                                }
                                return;
                            }
                        }catch (Exception ex){
                        }
                        actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "修改pushId信息上失败"));
                    }
                }).build().go();
    }

    /**
     * 验证原登录密码
     * @param userName
     * @param password
     * @param actionReceiver
     */
    @Override
    public void verifyOldPassword(String userName, String password, final ActionReceiver actionReceiver) {
        // Reuses the "User_Login" request purely as a check: nothing is stored, and every non-1
        // status maps to "原密码错误" whatever the server says.
        new RequestByPost.Builder("User_Login")
                .addParam("User_Name", userName)
                .addParam("User_Password", password)
                .setRequestCallBack(new RequestCallBack() {
                    @Override
                    public void onResult(Result result) {
                        if (result.isSuccess()) {
                            try{
                                JSONObject jObj = JSON.parseObject(result.getResult());
                                int status = jObj.getIntValue("Status");
                                if (status == 1) {
                                    actionReceiver.receiveIng(Action.buildMessage(Action.SUCCESS, "验证成功"));
                                } else {
                                    actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "原密码错误"));
                                }
                                return;
                            }catch (Exception ex){
                            }
                        }
                        actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "验证失败"));
                    }
                }).build().go();
    }

    /**
     * 验证登录密码
     * @param userCode
     * @param loginPassword
     * @param actionReceiver
     */
    @Override
    public void verifyLoginPassword(String userCode, String loginPassword, final ActionReceiver actionReceiver) {
        // Same request and reply mapping as verifyOldPassword, with the user code sent as
        // "User_Name".
        new RequestByPost.Builder("User_Login")
                .addParam("User_Name", userCode)
                .addParam("User_Password", loginPassword)
                .setRequestCallBack(new RequestCallBack() {
                    @Override
                    public void onResult(Result result) {
                        if (result.isSuccess()) {
                            try {
                                JSONObject jObj = JSON.parseObject(result.getResult());
                                int status = jObj.getIntValue("Status");
                                if (status == 1) {
                                    actionReceiver.receiveIng(Action.buildMessage(Action.SUCCESS, "验证成功"));
                                } else {
                                    actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "原密码错误"));
                                }
                                return;
                            } catch (Exception ex) {
                            }
                        }
                        actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "验证失败"));
                    }
                }).build().go();
    }

}
