/*
 * Fetches a user's points and two paged lists over POST requests and reports each outcome to the
 * caller's ActionReceiver as an Action. The points query reports a non-1 Status as FAILURE with
 * the server's text, while both list queries turn it into SUCCESS carrying an empty page. In every
 * method a failed request or a parse exception ends in FAILURE with a fixed text. The paged
 * methods echo the requested page and size back into the PageResult and take the totals from the
 * reply.
 */
package com.tortato.zc.casing.model.integral.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.model.BaseModelImpl;
import com.bellevex.phj.android.app.model.PageResult;
import com.bellevex.phj.android.http.callback.RequestCallBack;
import com.bellevex.phj.android.http.request.general.RequestByPost;
import com.bellevex.phj.android.http.result.Result;
import com.tortato.zc.casing.model.integral.IIntegralModel;
import com.tortato.zc.casing.model.vo.ExchangeRecordVo;
import com.tortato.zc.casing.model.vo.IntegralGetRecordVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no fields of its own; each call builds its own request and callback, so calls share no
 * state here.
 */
public class IntegralModel extends BaseModelImpl implements IIntegralModel {

    /**
     * 获取我的积分
     */
    @Override
    public void getMyIntegral(String userCode, String cardNumber, final ActionReceiver actionReceiver) {
        // Sends the user code and card number as User_Coding and User_Cardnumber.
        new RequestByPost.Builder("User_Get_Integral")
                .addParam("User_Coding", userCode)
                .addParam("User_Cardnumber", cardNumber)
                .setRequestCallBack(new RequestCallBack() {
                    @Override
                    public void onResult(Result result) {
                        if (result.isSuccess()) {
                            try {
                                JSONObject jObj = JSON.parseObject(result.getResult());
                                int status = jObj.getIntValue("Status");
                                // fastjson's getIntValue yields 0 when Status is missing, so such
                                // a reply is treated as failure.
                                if (status == 1) {
                                    // The points value is passed on as the raw Result string with
                                    // no numeric parsing.
                                    String integral = jObj.getString("Result");
                                    actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, integral));
                                } else {
                                    actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, jObj.getString("Result")));
                                }
                            } catch (Exception e) {
                                // A parse error is reported with the same fixed text as a failed
                                // request.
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
     * 获取我的兑换记录
     */
    @Override
    public void getMyExchangeRecord(final int currentPage, final int pageCount, String userCode, String cardNumber, final ActionReceiver actionReceiver) {
        // Page and size go out as CurrentPage and PageSize; the callback reuses the same arguments
        // when filling the PageResult.
        new RequestByPost.Builder("User_Get_Integralrec")
                .addParam("CurrentPage", currentPage)
                .addParam("PageSize", pageCount)
                .addParam("User_Coding", userCode)
                .addParam("User_Cardnumber", cardNumber)
                .setRequestCallBack(new RequestCallBack() {
                    @Override
                    public void onResult(Result result) {
                        if (result.isSuccess()) {
                            try {
                                JSONObject jObj = JSON.parseObject(result.getResult());
                                int status = jObj.getIntValue("Status");
                                if (status == 1) {
                                    PageResult<ExchangeRecordVo> pageResult = new PageResult<ExchangeRecordVo>();
                                    pageResult.currentPage = currentPage;
                                    pageResult.pageCount = pageCount;
                                    // Totals fall back to 0 through getIntValue when the reply
                                    // omits them.
                                    pageResult.totalCount = jObj.getIntValue("TotalCount");
                                    pageResult.totalPage = jObj.getIntValue("TotalPages");
                                    // Result must be a JSON array string of ExchangeRecordVo
                                    // entries; a malformed array throws and lands in the generic
                                    // failure below.
                                    List<ExchangeRecordVo> records = JSON.parseArray(jObj.getString("Result"), ExchangeRecordVo.class);
                                    pageResult.datas = records;

                                    actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, pageResult));
                                } else {
                                    // A non-1 Status still yields SUCCESS, here an empty page:
                                    // page 2 of size 20 gives currentPage 2, pageCount 20, both
                                    // totals 0 and an empty list.
                                    PageResult<ExchangeRecordVo> pageResult = new PageResult<ExchangeRecordVo>();
                                    pageResult.currentPage = currentPage;
                                    pageResult.pageCount = pageCount;
                                    pageResult.totalCount = 0;
                                    pageResult.totalPage = 0;
                                    pageResult.datas = new ArrayList<>();
                                    actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, pageResult));
                                }
                                // Returning here stops the generic failure from following either
                                // page.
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
     * 获取积分领取新闻记录
     */
    @Override
    public void getIntegralGetRecord(final int currentPage, final int pageCount, String userCode, String cardNumber, final ActionReceiver actionReceiver) {
        // Calls the Get_News action with the page, the size and a fixed Type_Id of 4.
        new RequestByPost.Builder("Get_News")
                .addParam("CurrentPage", currentPage)
                .addParam("PageSize", pageCount)
                .addParam("Type_Id", 4)
                .setRequestCallBack(new RequestCallBack() {
                    @Override
                    public void onResult(Result result) {
                        if (result.isSuccess()) {
                            try {
                                JSONObject jObj = JSON.parseObject(result.getResult());
                                int status = jObj.getIntValue("Status");
                                if (status == 1) {
                                    PageResult<IntegralGetRecordVo> pageResult = new PageResult<IntegralGetRecordVo>();
                                    pageResult.currentPage = currentPage;
                                    pageResult.pageCount = pageCount;
                                    pageResult.totalCount = jObj.getIntValue("TotalCount");
                                    pageResult.totalPage = jObj.getIntValue("TotalPages");
                                    // Result is parsed as an array of IntegralGetRecordVo; a parse
                                    // error falls through to the fixed failure below.
                                    List<IntegralGetRecordVo> records = JSON.parseArray(jObj.getString("Result"), IntegralGetRecordVo.class);
                                    pageResult.datas = records;

                                    actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, pageResult));
                                } else {
                                    // As with the exchange list, a non-1 Status becomes SUCCESS
                                    // with an empty page keeping the requested page and size.
                                    PageResult<IntegralGetRecordVo> pageResult = new PageResult<IntegralGetRecordVo>();
                                    pageResult.currentPage = currentPage;
                                    pageResult.pageCount = pageCount;
                                    pageResult.totalCount = 0;
                                    pageResult.totalPage = 0;
                                    pageResult.datas = new ArrayList<>();
                                    actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, pageResult));
                                }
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
