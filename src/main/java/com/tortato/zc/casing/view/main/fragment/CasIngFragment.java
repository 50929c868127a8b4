/*
 * Payment home screen: it shows the session user's balance and card number, or a registration
 * panel when the user has no card, and sends each payment button through checks before acting. The
 * Zc, Rq and Nfc rows must pass Get_usercoding and isSetPayPassword, then open a 6-digit password
 * prompt. The presenter answers in verifyPayPassword with the same type code, which opens the QR
 * scanner (1), shows a QR code (2) or registers an NFC push message (3). The WeChat and Alipay
 * rows need only the card check. Card data reloads on resume, on unhide and after a successful
 * registration result.
 */
package com.tortato.zc.casing.view.main.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevex.phj.android.app.application.go.GoByBack;
import com.bellevex.phj.android.app.fragment.toolbar.BaseToolBarForPresenterFragment;
import com.bellevex.phj.android.app.fragment.toolbar.BaseToolBarFragment;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.util.ToastUtil;
import com.bellevex.phj.android.util.DensityUtil;
import com.bellevex.phj.android.util.StringUtil;
import com.gc.materialdesign.widgets.Dialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.app.util.AliPayUtil;
import com.tortato.zc.casing.app.util.WeChatUtil;
import com.tortato.zc.casing.app.zxing.CaptureActivity;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.presenter.main.ICasIngPresenter;
import com.tortato.zc.casing.presenter.main.impl.CasIngPresenter;
import com.tortato.zc.casing.view.common.activity.WebViewActivity;
import com.tortato.zc.casing.view.functional.card.activity.RegisterCardActivity;
import com.tortato.zc.casing.view.functional.user.activity.AccountSecurityActivity;
import com.tortato.zc.casing.view.main.dialog.RqDialog;
import com.tortato.zc.casing.view.main.iv.ICasIngView;

import java.nio.charset.Charset;

public class CasIngFragment extends BaseToolBarForPresenterFragment<ICasIngPresenter> implements ICasIngView, View.OnClickListener {
    private LinearLayout mPayByWeChat;
    private LinearLayout mPayByAlipay;
    private LinearLayout mZc;
    private FrameLayout view1;
    private RelativeLayout view2;
    private ImageView mPlus;
    private TextView mBalance;
    private TextView mCardNumber;
    private LinearLayout mNfc;
    private LinearLayout mRq;
    /**
     * Holds the most recent password prompt; each call to inputPayPassword replaces it.
     */
    private AlertDialog dialog;

    private NfcAdapter nfcAdapter;
    /**
     * Cached by initValue, and Get_usercoding reads this field, so initValue must have run before
     * any click is handled.
     */
    private SessionUserVo user;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is created here and handed to the base class; the rest of the class
        // reaches it as $p.
        super.onCreate(savedInstanceState, new CasIngPresenter(this, getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads user data on every resume, so card changes made in other screens show up.
        initValue();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_main_casing);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            initValue();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK are ignored. Request 100 is the card registration opened from
        // Plus; a successful result reloads the view so the card panel replaces the register
        // panel.
        if (resultCode != Activity.RESULT_OK)
            return;
        else if (requestCode == 100)
            initValue();
        else if (requestCode == 101) {
            // Request 101 is the CaptureActivity scan from type 1. The scanned text in the
            // "result" extra is opened as the Url of a WebViewActivity page.
            Bundle bundle = new Bundle();
            bundle.putString("Title", "安达付款");
            bundle.putString("Url", data.getStringExtra("result"));
            new GoByBack(this, WebViewActivity.class).setBundle(bundle).to();
        }
    }

    @Override
    protected void initView() {
        setTitle(BaseToolBarFragment.TitleType.Center, "加油·付款");
        mPayByWeChat = $(R.id.WeChat);
        mPayByAlipay = $(R.id.Alipay);
        mZc = $(R.id.Zc);
        view1 = $(R.id.view1);
        view2 = $(R.id.view2);
        mPlus = $(R.id.Plus);
        mBalance = $(R.id.Balance);
        mCardNumber = $(R.id.CardNumber);
        mNfc = $(R.id.Nfc);
        mRq = $(R.id.Rq);
    }

    @Override
    protected void initValue() {
        user = MyApplication.getInstance().getUserInfo();
        if (user != null) {
            // No card number shows view1 (the register panel); any card number shows view2 with
            // balance and card number.
            if (StringUtil.isEmpty(user.getCardNumber())) {
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
            } else {
                view2.setVisibility(View.VISIBLE);
                view1.setVisibility(View.GONE);
                mBalance.setText(user.getBalance());
                mCardNumber.setText("卡号:" + user.getCardNumber());
                // The presenter is asked about the card only when the number is longer than 4
                // characters and the user code is "A" or empty, which are the codes Get_usercoding
                // rejects. Card "12345" with code "A" triggers the call, and "1234" does not. The
                // reply arrives in verifyPayUserNumber.
                if (!user.getCardNumber().equals("") && user.getCardNumber().length() > 4 && (user.getUserCode().equals("A") || user.getUserCode().equals(""))) {
                    Log.e("获取用户卡号", "用户编号" + user.getUserCode());
                    $p.verifyPayNumber(1, user.getCardNumber());
                }
            }
        }

    }

    @Override
    protected void initListener() {
        mPayByAlipay.setOnClickListener(this);
        mPayByWeChat.setOnClickListener(this);
        mZc.setOnClickListener(this);
        mPlus.setOnClickListener(this);
        mNfc.setOnClickListener(this);
        mRq.setOnClickListener(this);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public <T> T getValue(int what) {
        // Returns null for every key.
        return null;
    }

    /**
     * Returns true only when a card number is present and the user code is neither "A" nor empty;
     * each failing case shows its own toast. A user with card "12345" and code "B" passes.
     */
    public boolean Get_usercoding() {
        if (StringUtil.isEmpty(user.getCardNumber())) {
            ToastUtil.show(getContext(), "您没有注册VIP卡,无法使用安达付款方式");
            return false;
        } else if (user.getUserCode().equals("A") || user.getUserCode().equals("")) {
            ToastUtil.show(getContext(), "请到安达加油站开卡!");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Plus opens registration with request code 100 and no checks; every other row first calls
        // Get_usercoding.
        switch (v.getId()) {
            case R.id.Alipay:
                if (Get_usercoding()) {
                    AliPayUtil.toPayment(getContext());
                }
                break;
            case R.id.Nfc:
                if (Get_usercoding()) {
                    // The numbers 1, 2 and 3 passed to inputPayPassword travel through the
                    // presenter and come back as the "type" attribute in verifyPayPassword.
                    if (isSetPayPassword()) {
                        inputPayPassword(3);
                    }
                }
                break;
            case R.id.Plus:
                new GoByBack(this, RegisterCardActivity.class).setRequestCode(100).to();
                break;
            case R.id.Rq:
                if (Get_usercoding()) {
                    if (isSetPayPassword()) {
                        inputPayPassword(2);
                    }
                }
                break;
            case R.id.WeChat:
                if (Get_usercoding()) {
                    WeChatUtil.toPayment(getContext());
                }
                break;
            case R.id.Zc:
                if (Get_usercoding()) {
                    if (isSetPayPassword()) {
                        inputPayPassword(1);
                    }
                }
                break;
        }
    }

    private boolean isSetPayPassword() {
        // The flag is parsed from a string. A value of 0 shows a prompt linking to
        // AccountSecurityActivity and returns false, which stops the caller; any other number
        // returns true.
        if (Integer.valueOf(MyApplication.getInstance().getUserInfo().getIsSetPassword()) == 0) {
            Dialog dialog = new Dialog(getActivity(), "提示", "请您先设置支付密码");
            dialog.setAcceptButton("确定");
            dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new GoByBack(CasIngFragment.this, AccountSecurityActivity.class).to();
                }
            });
            dialog.show();
            return false;
        }
        return true;
    }

    private void inputPayPassword(final int type) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.alertdialog_password_view, null);
        // type and password are final so that the button listener can capture them.
        final EditText password = view.findViewById(R.id.payPassword);
        dialog = new AlertDialog.Builder(getActivity()).setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only input exactly 6 characters long reaches the presenter; "12345" only shows a
                // toast, and the positive button still closes the dialog.
                if (password.getText().length() == 6) {
                    $p.verifyPayPassword(type, password.getText().toString());
                } else {
                    ToastUtil.show(getContext(), "支付密码少于6位，请重新输入!");
                }
            }
        }).setNegativeButton("取消", null).create();
        // The window size is changed after create and before show, giving a 100 by 120 dp window.
        WindowManager.LayoutParams params =
                dialog.getWindow().getAttributes();
        params.width = DensityUtil.dp2px(getContext(), 100);
        params.height = DensityUtil.dp2px(getContext(), 120);
        dialog.getWindow().setAttributes(params);
        // The prompt can be dismissed by back or an outside touch with nothing sent.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        dialog.show();
    }

    private void showNfc() {
        // nfc 不是所有手机都有,先判断是否存在,再开启
        nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
        // A null adapter means the device has no NFC hardware, so the user is sent to the QR
        // option.
        if (nfcAdapter == null) {
            ToastUtil.show(getContext(), "您的手机不支持NFC功能,请使用二维码进行付款");
        } else if (!nfcAdapter.isEnabled()) {
            // The adapter exists but is off; the accept button opens the system NFC settings.
            Dialog dialog = new Dialog(getContext(), "提示", "NFC功能没有打开");
            dialog.setAcceptButton("去打开");
            dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
                }
            });
            dialog.show();
        } else {
            SessionUserVo user = MyApplication.getInstance().getUserInfo();
            // The payload is a fixed prefix, then the card number twice, then a fixed suffix;
            // showRq builds the same text, so the NFC and QR paths carry identical content.
            String text = "101001888888" + user.getCardNumber() + user.getCardNumber() + "00000000000000000030314141383838382020202000000000000000000000000000000000";
            // The message holds two records: a MIME record carrying the text bytes, and an Android
            // application record.
            NdefMessage msg_nfc = new NdefMessage(new NdefRecord[]{
                    createMimeRecord(
                            "application/com.example.android.beam", text.getBytes()),
                    NdefRecord.createApplicationRecord("com.example.android.beam")
            });
            // Registers the message with the activity for the platform's NDEF push; this method
            // sends nothing by itself.
            nfcAdapter.setNdefPushMessage(msg_nfc, getActivity());
        }
    }


    public NdefRecord createMimeRecord(String mimeType, byte[] payload) {
        // The MIME type is encoded as US-ASCII bytes, and the record gets an empty id.
        byte[] mimeBytes = mimeType.getBytes(Charset.forName("US-ASCII"));
        NdefRecord mimeRecord = new NdefRecord(
                NdefRecord.TNF_MIME_MEDIA, mimeBytes, new byte[0], payload);
        return mimeRecord;
    }

    private void showRq() {
        SessionUserVo user = MyApplication.getInstance().getUserInfo();
        String text = "101001888888" + user.getCardNumber() + user.getCardNumber() + "00000000000000000030314141383838382020202000000000000000000000000000000000";
        Bitmap bitmap = createRqImage(text);
        Bundle bundle = new Bundle();
        bundle.putParcelable("rq", bitmap);
        RqDialog rqDialog = new RqDialog();
        rqDialog.setArguments(bundle);
        // RqDialog reads the bitmap back from the "rq" key.
        rqDialog.show((AppCompatActivity) getActivity());
    }

    private Bitmap createRqImage(String text) {
        try {
            QRCodeWriter writer = new QRCodeWriter();
            // Requests a 600 by 600 matrix; w and h are then read back from the matrix instead of
            // assumed.
            BitMatrix bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, 600, 600);
            int w = bitMatrix.getWidth();
            int h = bitMatrix.getHeight();
            int[] rawData = new int[w * h];
            for (int i = 0; i < w; i++) {
                for (int j = 0; j < h; j++) {
                    int color = Color.WHITE;
                    if (bitMatrix.get(i, j))
                        color = Color.BLACK;
                    // Row-major layout with stride w, as setPixels expects: with w = 600, module
                    // (5, 2) lands at index 5 + 2 × 600 = 1205.
                    rawData[i + j * w] = color;
                }
            }
            // RGB_565 is sufficient because only pure black and white are written.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            bitmap.setPixels(rawData, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reached only after a WriterException, in which case showRq passes a null bitmap on.
        return null;
    }

    @Override
    public void verifyPayPassword(Action action) {
        if (action.isSuccess()) {
            // The presenter sets "type" from the code that inputPayPassword received, so 1, 2 and
            // 3 match the Zc, Rq and Nfc rows.
            int type = (Integer) action.getAttribute("type");
            switch (type) {
                case 1:
                    new GoByBack(this, CaptureActivity.class).setRequestCode(101).to();
                    break;
                case 2:
                    showRq();
                    break;
                case 3:
                    showNfc();
                    break;
            }
        } else {
            ToastUtil.show(getActivity(), action.message);
        }
    }

    @Override
    public void verifyPayUserNumber(Action action) {
        if (action.isSuccess()) {
            // A successful check is only logged; a failure shows the presenter's message.
            Log.e("获取用户编码为", "" + user.getUserCode());
        } else {
            ToastUtil.show(getActivity(), action.message);
        }
    }

}
