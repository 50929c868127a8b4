/*
 * Sends each card operation as a POST request named by an action string and turns the JSON reply
 * into an Action for the caller's ActionReceiver. The callbacks share one pattern: a failed
 * request or a parse exception yields FAILURE with a fixed text, Status 1 yields SUCCESS with data
 * or attributes, and any other Status yields FAILURE carrying the server's Result text. The
 * recharge record list is the exception, turning a non-1 Status into an empty successful page.
 * Registration and binding report the Cardno and Kc_khbm fields as cardNumber and userCode
 * attributes, while the queries send a user code and card number as User_Coding and
 * User_Cardnumber.
 */
package com.tortato.zc.casing.model.card.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.model.BaseModelImpl;
import com.bellevex.phj.android.app.model.PageResult;
import com.bellevex.phj.android.http.callback.RequestCallBack;
import com.bellevex.phj.android.http.request.general.RequestByPost;
import com.bellevex.phj.android.http.result.Result;
import com.tortato.zc.casing.model.card.ICardModel;
import com.tortato.zc.casing.model.vo.RechargeRecordVo;
import com.tortato.zc.casing.model.vo.SessionUserVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields of its own; each call builds its own parameters and callback, so calls do not
 * share state here.
 */
public class CardModel extends BaseModelImpl implements ICardModel {

    /**
     * 注册卡
     */
    @Override
    public void registerCard(String userId, String userName, String email, String userTel, String userNumber, String carNumber, String log, String lat, final ActionReceiver actionReceiver) {

        // Keys must match the server's field names exactly, including their mixed case; the log
        // and lat arguments go out as Lon and Lat.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("User_Id", userId);
        params.put("True_name", userName);
        params.put("Email", email);
        params.put("Tel", userTel);
        params.put("User_number", userNumber);
        params.put("Car_number", carNumber);
        params.put("Lon", log);
        params.put("Lat", lat);

        // User_Reg_Cardnumber names the server action; build().go() sends the request and the
        // reply is handled in onResult below.
        new RequestByPost.Builder("User_Reg_Cardnumber")
                .addParams(params)
                .setRequestCallBack(new RequestCallBack() {
                    @Override
                    public void onResult(Result result) {
                        // Beyond the request itself succeeding, the server's own verdict sits in
                        // the JSON Status field read below.
                        if (result.isSuccess()) {
                            try {
                                JSONObject jObj = JSON.parseObject(result.getResult());
                                // fastjson's getIntValue yields 0 for a missing Status, so a reply
                                // without one takes the failure branch.
                                int status = jObj.getIntValue("Status");
                                if (status == 1) {
                                    // If Result is not an object, getJSONObject returns null and
                                    // the chained getString throws; the empty catch then lets
                                    // control fall to the generic failure below.
                                    String cardNumber = jObj.getJSONObject("Result").getString("Cardno");
                                    String userCode = jObj.getJSONObject("Result").getString("Kc_khbm");

                                    Action action = Action.buildMessage(Action.SUCCESS, "注册成功");
                                    action.addAttribute("cardNumber", cardNumber);
                                    action.addAttribute("userCode", userCode);
                                    // The values travel as attributes named cardNumber and
                                    // userCode, not as Action data, so the receiver must read them
                                    // by those keys.
                                    actionReceiver.receiveIng(action);
                                } else {
                                    // On any Status other than 1 the server's Result text is
                                    // passed on as the failure message.
                                    actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, jObj.getString("Result")));
                                }
                                // Returning here keeps the generic failure below from following a
                                // reply that was already delivered.
                                return;
                            } catch (Exception e) {

                            }
                        }
                        // Reached only when the request failed or parsing threw, giving the caller
                        // a FAILURE with a fixed text.
                        actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "注册失败"));
                    }
                })
                .build().go();
    }


    /**
     * 绑定卡
     */
    @Override
    public void bindCard(String userId, String userNumber, String code, final ActionReceiver actionReceiver) {

        // The code argument goes out as Phone_Code next to the user id and number.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("User_Id", userId);
        params.put("User_number", userNumber);
        params.put("Phone_Code", code);

        new RequestByPost.Builder("User_binding_Cardnumber")
                .addParams(params)
                .setRequestCallBack(new RequestCallBack() {
                    @Override
                    public void onResult(Result result) {
                        if (result.isSuccess()) {
                            try {
                                JSONObject jObj = JSON.parseObject(result.getResult());
                                int status = jObj.getIntValue("Status");
                                if (status == 1) {
                                    // The success reply has the same Result object shape as
                                    // registration, with Cardno and Kc_khbm read the same way.
                                    String cardNumber = jObj.getJSONObject("Result").getString("Cardno");
                                    String userCode = jObj.getJSONObject("Result").getString("Kc_khbm");

                                    Action action = Action.buildMessage(Action.SUCCESS, "绑定成功");
                                    action.addAttribute("cardNumber", cardNumber);
                                    action.addAttribute("userCode", userCode);
                                    actionReceiver.receiveIng(action);
                                } else {
                                    actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, jObj.getString("Result")));
                                }
                                return;
                            } catch (Exception e) {

                            }
                        }
                        // Same fallthrough as registration: a failed request or swallowed
                        // exception ends here with a fixed failure text.
                        actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "绑定失败"));
                    }
                })
                .build().go();
    }

    /**
     * 余额查询
     */
    @Override
    public void getBalance(String userCode, String user_cardnumber, final ActionReceiver actionReceiver) {
        // Unlike register and bind, this callback reports failures inside its catch and else
        // branches instead of falling through after an early return.
        new RequestByPost.Builder("User_Get_Balance")
                .addParam("User_Coding", userCode)
                .addParam("User_Cardnumber", user_cardnumber)
                .setRequestCallBack(new RequestCallBack() {
                    @Override
                    public void onResult(Result result) {
                        if (result.isSuccess()) {
                            try {
                                JSONObject jObj = JSON.parseObject(result.getResult());
                                int status = jObj.getIntValue("Status");
                                if (status == 1) {
                                    // On success Result holds the balance and a separate top-level
                                    // Amount field holds the amount; both stay strings with no
                                    // numeric parsing.
                                    String balance = jObj.getString("Result");
                                    String amount = jObj.getString("Amount");
                                    SessionUserVo sessionUserVo = new SessionUserVo();
                                    sessionUserVo.setBalance(balance);
                                    sessionUserVo.setAmount(amount);
                                    // Delivered as Action data: a new SessionUserVo with only
                                    // balance and amount set.
                                    actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, sessionUserVo));
                                } else {
                                    actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, jObj.getString("Result")));
                                }
                            } catch (Exception e) {
                                // A parse error or a missing field here gives the same fixed text
                                // as a failed request.
                                actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "查询失败"));
                            }
                        } else {
                            actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "查询失败"));
                        }
                    }
                })
                .build().go();
    }


    /**
     * 获取充值记录
     */
    @Override
    public void getRechargeRecord(final int currentPage, final int pageSize, String userCoding, String userCardNumber, final ActionReceiver actionReceiver) {
        // Sends the requested page and size; the callback copies these arguments back into the
        // PageResult instead of reading them from the reply.
        new RequestByPost.Builder("Recharge_Log")
                .addParam("CurrentPage", currentPage)
                .addParam("PageSize", pageSize)
                .addParam("User_Coding", userCoding)
                .addParam("User_Cardnumber", userCardNumber)
                .setRequestCallBack(new RequestCallBack() {
                    @Override
                    public void onResult(Result result) {
                        if (result.isSuccess()) {
                            try {
                                JSONObject jObj = JSON.parseObject(result.getResult());
                                int status = jObj.getIntValue("Status");
                                if (status == 1) {
                                    PageResult<RechargeRecordVo> pageResult = new PageResult<RechargeRecordVo>();
                                    pageResult.currentPage = currentPage;
                                    pageResult.pageCount = pageSize;
                                    // TotalCount and TotalPages fall back to 0 through getIntValue
                                    // when the reply omits them.
                                    pageResult.totalCount = jObj.getIntValue("TotalCount");
                                    pageResult.totalPage = jObj.getIntValue("TotalPages");
                                    // Result is a JSON array string parsed into RechargeRecordVo
                                    // objects; a malformed array throws and ends in the generic
                                    // failure below.
                                    List<RechargeRecordVo> rechargeRecordVos = JSON.parseArray(jObj.getString("Result"), RechargeRecordVo.class);
                                    pageResult.datas = rechargeRecordVos;

                                    actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, pageResult));
                                } else {
                                    // A non-1 Status is not reported as failure: the caller gets
                                    // SUCCESS with an empty page, so page 3 of size 10 yields
                                    // currentPage 3, pageCount 10, both totals 0 and an empty
                                    // list.
                                    PageResult<RechargeRecordVo> pageResult = new PageResult<RechargeRecordVo>();
                                    pageResult.currentPage = currentPage;
                                    pageResult.pageCount = pageSize;
                                    pageResult.totalCount = 0;
                                    pageResult.totalPage = 0;
                                    pageResult.datas = new ArrayList<>();
                                    actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, pageResult));
                                }
                                // Returning here stops the generic failure below from following
                                // either page.
                                return;
                            } catch (Exception e) {

                            }
                        }
                        // Only a failed request or a swallowed exception reaches this FAILURE.
                        actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
                    }
                })
                .build().go();
    }

    /**
     * 充值
     */
    @Override
    public void recharge(String userId, String payName, String payMoney, final ActionReceiver actionReceiver) {
        // payName must not be null, since equals is called on it before any request is built. When
        // it matches this literal the request also carries Edition set to 2; otherwise both
        // branches send the same parameters and handle the reply identically.
        if (payName.equals("支付宝")) {
            new RequestByPost.Builder("Recharge")
                    .addParam("Edition", "2")
                    .addParam("User_Id", userId)
                    .addParam("Pay_Name", payName)
                    .addParam("Pay_money", payMoney)
                    .setRequestCallBack(new RequestCallBack() {
                        @Override
                        public void onResult(Result result) {
                            if (result.isSuccess()) {
                                try {
                                    JSONObject jObj = JSON.parseObject(result.getResult());
                                    int status = jObj.getIntValue("Status");
                                    if (status == 1) {
                                        // Undoes two HTML escapes in the returned pay string.
                                        // &quot; is replaced before &amp;, so "&amp;quot;" becomes
                                        // "&quot;" and not a bare quote.
                                        String payInfo = jObj.getString("Result").replace("&quot;", "\"").replace("&amp;","&");
                                        // The unescaped string is delivered as Action data; no
                                        // other field of the reply is read.
                                        actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, payInfo));
                                    } else {
                                        actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, jObj.getString("Result")));
                                    }
                                } catch (Exception e) {
                                    // A parse error is reported with the same fixed text as a
                                    // failed request.
                                    actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "查询失败"));
                                }
                            } else {
                                actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "查询失败"));
                            }
                        }
                    })
                    .build().go();
        } else {
            // Same Recharge action without the Edition parameter.
            new RequestByPost.Builder("Recharge")
                    .addParam("User_Id", userId)
                    .addParam("Pay_Name", payName)
                    .addParam("Pay_money", payMoney)
                    .setRequestCallBack(new RequestCallBack() {
                        @Override
                        public void onResult(Result result) {
                            if (result.isSuccess()) {
                                try {
                                    JSONObject jObj = JSON.parseObject(result.getResult());
                                    int status = jObj.getIntValue("Status");
                                    if (status == 1) {
                                        // Same two-step unescaping as the Edition branch, in the
                                        // same order.
                                        String payInfo = jObj.getString("Result").replace("&quot;", "\"").replace("&amp;","&");
                                        actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, payInfo));
                                    } else {
                                        actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, jObj.getString("Result")));
                                    }
                                } catch (Exception e) {
                                    actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "查询失败"));
                                }
                            } else {
                                actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "查询失败"));
                            }
                        }
                    })
                    .build().go();
        }
    }

    /**
     * 获取验证码
     */
    @Override
    public void getVerifyCode(String userNumber, final ActionReceiver actionReceiver) {
        // User_number is the only parameter sent.
        new RequestByPost.Builder("Get_Phone_Code")
                .addParam("User_number", userNumber)
                .setRequestCallBack(new RequestCallBack() {
                    @Override
                    public void onResult(Result result) {
                        if (result.isSuccess()) {
                            try {
                                JSONObject jObj = JSON.parseObject(result.getResult());
                                int status = jObj.getIntValue("Status");
                                if (status == 1) {
                                    // The server's Result string is delivered as data on success.
                                    actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, jObj.getString("Result")));
                                } else {
                                    actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, jObj.getString("Result")));
                                }
                                // Returning here keeps the generic failure below from following a
                                // delivered reply.
                                return;
                            } catch (Exception e) {
                            }
                        }
                        // Reached only after a failed request or a swallowed parse exception.
                        actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
                    }
                })
                .build().go();
    }
}
