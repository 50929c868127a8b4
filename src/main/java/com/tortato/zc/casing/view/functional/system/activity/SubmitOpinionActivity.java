/*
 * Collects feedback text of at most 200 characters and submits it through the presenter. A
 * TextWatcher cuts longer input and keeps a remaining-character label up to date. On success a
 * snackbar is shown and a delayed message goes through the activity's handler to handleMessage,
 * which closes the screen. On failure only the presenter's message is shown.
 */
package com.tortato.zc.casing.view.functional.system.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarForPresenterActivity;
import com.bellevex.phj.android.app.util.SnackbarUtil;
import com.gc.materialdesign.views.ButtonRectangle;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.presenter.functional.system.ISubmitOpinionPresenter;
import com.tortato.zc.casing.presenter.functional.system.impl.SubmitOpinionPresenter;
import com.tortato.zc.casing.view.functional.system.iv.ISubmitOpinionView;

public class SubmitOpinionActivity extends BaseToolBarForPresenterActivity<ISubmitOpinionPresenter>
        implements ISubmitOpinionView, View.OnClickListener {

    private EditText mOpinion;
    private TextView mTextSize;
    private ButtonRectangle mSubmit;
    /**
     * The character limit and the remaining count shown in the label; the remaining count starts
     * at the full limit.
     */
    private final int MAX_LENGHT = 200;
    private int lenght = MAX_LENGHT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new SubmitOpinionPresenter(this, this));
        setContentView(R.layout.activity_submit_opinion);
        // Sets up the handler that the delayed message in submitSuccess goes through.
        initHandler();
    }

    @Override
    protected void initView() {
        setTitle("意见与反馈");
        mOpinion = $(R.id.Opinion);
        mTextSize = $(R.id.TextSize);
        mSubmit = $(R.id.Submit);
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initListener() {
        mSubmit.setOnClickListener(this);
        mOpinion.addTextChangedListener(new TextSizeUpdateListener());
    }

    /**
     * Every message that arrives here closes the screen, whatever its what value.
     */
    @Override
    public void handleMessage(Message msg) {
        finish();
    }

    @Override
    public <T> T getValue(int what) {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The raw text is sent as it is; any checks on it happen in the presenter.
        $p.submit(mOpinion.getText().toString());
    }

    @Override
    public void submitSuccess() {
        SnackbarUtil.show(mSubmit, "提交成功");
        // Waits one second so the success snackbar can be seen before handleMessage finishes the
        // activity.
        delayed(1, 1000L);
    }

    @Override
    public void submitFail(String message) {
        SnackbarUtil.show(mSubmit, message);
    }

    /**
     * Handles over-limit input by cutting it back. Pasting 250 characters keeps the first 200 and
     * moves a cursor at 250 to 200. The setText call runs the watcher again with 200 characters,
     * so the remaining count becomes 0 in that inner call.
     */
    class TextSizeUpdateListener implements TextWatcher {
        String temp = "";
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The label is refreshed before the change with the count from the last edit.
            mTextSize.setText("还可以输入" + lenght +"字");
            temp = mOpinion.getText().toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable editable = mOpinion.getText();
            int len = editable.length();
            if (len > MAX_LENGHT) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String newStr = editable.toString().substring(0, MAX_LENGHT);
                mOpinion.setText(newStr);
                editable = mOpinion.getText();

                //新字符串的长度
                int newLen = editable.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);

            } else {
                // The remaining count is the limit minus the current length; for example, 150
                // characters leaves 50, which afterTextChanged then displays.
                lenght = MAX_LENGHT - mOpinion.getText().length();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            mTextSize.setText("还可以输入" + lenght +"字");
        }
    }
}
