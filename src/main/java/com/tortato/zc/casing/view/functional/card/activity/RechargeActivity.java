/*
 * Recharges the fuel card: the user picks or types an amount and a payment type, and Pay either
 * starts a direct HTTP order for a WeChat payment or hands the amount to the presenter. For
 * payType 1, WChatPayTask posts the order off the main thread, builds a PayModel from the reply
 * and sends message 1 to handler. handler sets webBol and loads the payment page in a WebView, and
 * the page's weixin pay link is handed to an external app with request code 101. Pay is disabled
 * on tap and re-enabled on each error path, in onActivityResult, rechargeResult and chatpay. Each
 * resume refreshes the balance through User_Get_BalanceTask.
 */
package com.tortato.zc.casing.view.functional.card.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarForPresenterActivity;
import com.bellevex.phj.android.app.application.go.GoByBack;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.util.SnackbarUtil;
import com.bellevex.phj.android.app.util.ToastUtil;
import com.bellevex.phj.android.util.StringUtil;
import com.gc.materialdesign.views.ButtonRectangle;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.card.impl.PayModel;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.presenter.functional.card.IRechargePresenter;
import com.tortato.zc.casing.presenter.functional.card.impl.RechargePresenter;
import com.tortato.zc.casing.service.tools.Tools;
import com.tortato.zc.casing.view.functional.card.iv.IRechargeView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值Activity
 */
public class RechargeActivity extends BaseToolBarForPresenterActivity<IRechargePresenter> implements IRechargeView, View.OnClickListener {
    /**
     * lastPrice and lastPayType hold the currently selected option views, so that picking another
     * option can clear the old selection.
     */
    View lastPrice;//上一个选择的价格
    View lastPayType;//上一个选择的支付方式

    private FrameLayout mView1;
    private EditText mPrice;
    private ImageView mPlus;
    private ButtonRectangle mPay;
    private TextView mBalance;
    /**
     * Stays 0 until switchPayType reads a view tag. onClick treats 0 as nothing chosen, 1 as
     * WeChat through the WebView, and any other value as a presenter recharge.
     */
    private int payType;
    private SessionUserVo user;
    public PayModel payModel;
    public  WebSettings mWebSettings;
    public  WebView mWebView;
    /**
     * Set just before the payment page loads and cleared once a weixin pay link is handed off, so
     * each handler message lets one such link through; later ones load inside the WebView.
     */
    public Boolean webBol=false;

    @SuppressLint({"HandlerLeak", "ShowToast"})
    Handler handler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e("come in","");
            switch (msg.what) {
                case 1:
                    webBol=true;
                    wchatpay(payModel);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new RechargePresenter(this, this));
        setContentView(R.layout.activity_recharge);
    }





    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are told apart: 100 is card registration, which reloads the card state,
        // and 101 is the external payment app started from the WebView.
        if(resultCode==Activity.RESULT_OK){
            if(requestCode == 100) {
                Log.e("requestCode == 100回调","这里回调了显示按钮");
                //更新数据
                initValue();
            }
            else if(requestCode == 101)
            {
                Log.e("微信支付回调requestCode == 101","这里回调了显示按钮");
            }
        }
        Log.e("微信支付回调","这里回调了显示按钮");
        // Runs for every result, cancellation included, so coming back from the payment app always
        // frees the Pay button that onClick disabled.
        mPay.setEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        // This item opens the recharge record screen once Get_usercoding passes; the listener in
        // initListener does not check which item was tapped.
        addMenu(1, 1, 1, "记录", MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return result;
    }

    @Override
    protected void initView() {
        setTitle("充值");
        mView1 = $(R.id.view1);
        mPrice = $(R.id.Price);
        mBalance = $(R.id.Balance);
        mPlus = $(R.id.Plus);
        mPay = $(R.id.Pay);

    }
    public void wchatpay(PayModel payModel){
        // The WebView is looked up again each time a payment starts.
        mWebView = findViewById(R.id.webviewid);
        Map extraHeaders=new HashMap();
        // The reply's url value goes out as the Referer header, while its Result value is the page
        // loaded. Concatenating with "" turns a null into the text "null" instead of throwing.
        extraHeaders.put("Referer", ""+payModel.getUrlstring());
        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebView.loadUrl("" + payModel.getPayUrlString(), extraHeaders);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100)
                    Log.e("微信webview","onProgressChanged");
            }
        });
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back presses inside the WebView step back through its history; with no history
                // the event falls through to onKeyDown.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();  //可返回上一个网页
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("微信webview","shouldOverrideUrlLoading");
                // 微信支付链接交给微信客户端处理，其余链接留在当前WebView中加载
                if (webBol&&url.startsWith("weixin://wap/pay?"))
                {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // Request code 101 brings the return from the payment app to onActivityResult,
                    // which re-enables Pay.
                    RechargeActivity.this.startActivityForResult(intent, 101);
                    webBol=false;
                }else {
                    view.loadUrl(url);
                }
                // Returning true stops the WebView from loading the url itself, since both
                // branches above have already dealt with it.
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("微信webview","onPageFinished");
            }

            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e("微信webview","onReceivedError");
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes the screen, whether or not the WebView had history to step back
        // through first.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if(mWebView!=null) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is torn down only if a payment page was opened. Nulling the field keeps
        // later code from touching the destroyed view.
        if(mWebView!=null)
        {
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView=null;
        }
    }
    @Override
    protected void initValue() {
        user = MyApplication.getInstance().getUserInfo();
        // Without a card number, the overlay view1 is shown and consumes every touch, blocking the
        // form beneath it; with a card number it is hidden. The cached balance is shown in both
        // cases.
        if (StringUtil.isEmpty(user.getCardNumber())) {
            mView1.setVisibility(View.VISIBLE);
            mView1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            mView1.setVisibility(View.GONE);
        }
        mBalance.setText(user.getBalance());
    }
    /**
     * True only with a card number and a user code other than "A" or empty; otherwise the matching
     * toast is shown and false returned.
     */
    public boolean Get_usercoding() {
        boolean result = false;
        if (StringUtil.isEmpty(user.getCardNumber())) {
            ToastUtil.show(RechargeActivity.this, "您没有注册VIP卡,无法使用恒远付款方式");
        } else {
                if (user.getUserCode().equals("A") || user.getUserCode().equals("")) {
                    ToastUtil.show(RechargeActivity.this, "请到恒远加油站开卡!");
                } else {
                    result = true;
                }
        }
        return result;
    }
    @Override
    protected void initListener() {
        mPlus.setOnClickListener(this);
        mPay.setOnClickListener(this);
        setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if(Get_usercoding())
                    new GoByBack(RechargeActivity.this, RechargeRecordActivity.class).to();
                return false;
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public <T> T getValue(int what) {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.Plus) {
            new GoByBack(this, RegisterCardActivity.class).setRequestCode(100).to();
        } else if (v.getId() == R.id.Pay) {
            //禁掉充值按钮，防止反复多次充值
            mPay.setEnabled(false);
            //检查权限
            if(Get_usercoding()) {
                // Checks run in order: empty amount, then non-positive amount, then no payment
                // type, and each failure re-enables Pay. For example, "50" with payType 1 reaches
                // WChatPayTask.
                if (mPrice.getText().toString().trim().length() == 0) {
                    SnackbarUtil.show(mPay, "请输入充值金额");
                    mPay.setEnabled(true);
                }
                else if (Integer.parseInt(mPrice.getText().toString().trim()) <= 0) {
                    SnackbarUtil.show(mPay, "充值金额无效");
                    mPay.setEnabled(true);
                }
                else if (payType == 0) {
                    SnackbarUtil.show(mPay, "请选择支付方式");
                    mPay.setEnabled(true);
                }
                else if (payType == 1) {
                    // Pay stays disabled here until WChatPayTask hits an error branch or
                    // onActivityResult runs.
                    new WChatPayTask().execute("");
                }
                else {
                    // Any other pay type goes through the presenter with the trimmed amount and
                    // "1"; rechargeResult or chatpay re-enables Pay.
                    $p.recharge("" + mPrice.getText().toString().trim(), "1");
                }
            } else {
                mPay.setEnabled(true);
            }

        }
    }

    //选择价格
    public synchronized void switchPrice(View view) {
        // The tapped view is selected, and the previous one is cleared unless it is the same view.
        // The label without the yuan character becomes the amount, so "100元" gives "100".
        view.setSelected(true);
        if (lastPrice == null) {
            lastPrice = view;
        } else if (lastPrice != view) {
            lastPrice.setSelected(false);
        }
        lastPrice = view;

        TextView textView = (TextView) view;
        mPrice.setText(textView.getText().toString().replace("元", ""));
    }

    //选择支付方式
    public synchronized void switchPayType(View view) {
        view.setSelected(true);
        if (lastPayType == null) {
            lastPayType = view;
        } else if (lastPayType != view) {
            lastPayType.setSelected(false);
        }
        // The tag has to hold an integer string, which becomes payType; tag "1" selects the
        // WebView WeChat flow.
        payType = Integer.parseInt(view.getTag().toString());
        lastPayType = view;
    }

    @Override
    public void showBalance(Action action) {
        if (action.isSuccess()) {
            // Here the result data is the balance string itself, so only the balance is cached and
            // the amount is left as it was. A failed result changes nothing.
            String balance = action.getData();
            mBalance.setText(balance);
            SessionUserVo user = MyApplication.getInstance().getUserInfo();
            user.setBalance(balance);
            user.save();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is fetched directly over HTTP, not through the presenter, and the reply also
        // updates the cached amount.
        new User_Get_BalanceTask().execute("");
    }

    @Override
    public void rechargeResult(Action action) {
        // Reloads the card state from the session user after a presenter recharge, whatever the
        // outcome, and frees Pay.
        initValue();
        mPay.setEnabled(true);
    }
    @Override
    public void chatpay(String aggOrderNo, String orderStr) {
        mPay.setEnabled(true);
    }
    private String HttpGet_Balance() {
        String resString = "", url1 = "";
        SessionUserVo user = MyApplication.getInstance().getUserInfo();
        // Skips the request only when the user code is empty and the card number is null together.
        // The empty string then reaches onPostExecute, where JSON parsing fails and the error is
        // logged.
        if (user.getUserCode().equals("") && user.getCardNumber() == null) {
            return resString;
        }
        url1 = "http://app.fuel-card.example/API/index.php/Api/User_Get_Balance";
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("User_Coding", "" + user.getUserCode());
        map1.put("User_Cardnumber", "" + user.getCardNumber());
        Tools tools = new Tools();
        try {
            // IO failures are printed and leave resString empty, which the task then treats like a
            // failed parse.
            resString = tools.doPostTokenData2(url1, map1);
            Log.e("更新余额接口返回值", "" + resString);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resString;
    }
    private String HttpWChatPay() {
        String resString = "", url1 = "";
        SessionUserVo user = MyApplication.getInstance().getUserInfo();
        if (user.getUserCode().equals("") && user.getCardNumber() == null) {
            return resString;
        }
        url1 = "http://app.fuel-card.example/API/index.php/Api/Recharge";
        HashMap<String, String> map1 = new HashMap<>();
        // The order carries the user id, a fixed WeChat pay name, the amount as typed (trimmed)
        // and Edition "2".
        map1.put("User_Id", "" + user.getUserId());
        map1.put("Pay_Name", "微信");
        map1.put("Pay_money", "" + mPrice.getText().toString().trim());
        map1.put("Edition","2");
        Tools tools = new Tools();
        try {
            resString = tools.doPostTokenData2(url1, map1);
            Log.e("微信支付接口返回值", "" + resString);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resString;
    }
    /**
     * Runs HttpGet_Balance off the main thread and applies the reply on it. Status 1 puts Result
     * into the balance view and saves Result and Amount into the session user; any other status
     * leaves everything unchanged.
     */
    private class User_Get_BalanceTask extends AsyncTask<String, Integer, Object> {
        @Override
        protected String doInBackground(String... params) {
            String resString = HttpGet_Balance();
            return resString;
        }
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            String reString = result.toString();//得到Post请求返回值
            try {
                JSONObject jsonObject = new JSONObject(reString);
                int status = jsonObject.getInt("Status");
                if (status == 1) {
                    String balance = jsonObject.getString("Result");
                    String amount = jsonObject.getString("Amount");
                    mBalance.setText(balance);
                    SessionUserVo user = MyApplication.getInstance().getUserInfo();
                    user.setBalance(balance);
                    user.setAmount(amount);
                    user.save();
                } else {
                    String resmsg = jsonObject.getString("Result");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("接口异常输出-----", "" + e);
            }
            // closeLoading runs after a success, a non-1 status and a parse failure alike.
            closeLoading();
        }
    }
    /**
     * A Status 1 reply puts url (the Referer) and Result (the page to load) into a new PayModel
     * and passes control to handler. Any other status shows Result as a toast, and a malformed
     * reply shows a generic error; both re-enable Pay.
     */
    private class WChatPayTask extends AsyncTask<String, Integer, Object> {
        @Override
        protected String doInBackground(String... params) {
            return  HttpWChatPay();
        }
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            String reString = result.toString();//得到Post请求返回值
            try {
                JSONObject jsonObject = new JSONObject(reString);
                int status = jsonObject.getInt("Status");
                if (status == 1) {
                    payModel=new PayModel();
                    payModel.setUrlstring(""+jsonObject.getString("url"));
                    payModel.setPayUrlString(""+jsonObject.getString("Result"));
                    // Going through handler message 1 sets webBol before wchatpay loads the page.
                    sendHandlerMessage(1,"");
                } else {
                    String resmsg = jsonObject.getString("Result");
                    Toast.makeText(RechargeActivity.this, "" + resmsg, Toast.LENGTH_SHORT).show();
                    mPay.setEnabled(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("接口异常输出-----", "" + e);
                Toast.makeText(RechargeActivity.this, "数据异常，请联系客服!", Toast.LENGTH_SHORT).show();
                mPay.setEnabled(true);
            }
            closeLoading();
        }
    }

    /**
     * Builds a message with the given what and obj and queues it on handler, which handles it on
     * the main thread.
     */
    private void sendHandlerMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what=what;
        msg.obj=obj;
        handler.sendMessage(msg);
    }


}
