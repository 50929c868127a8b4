/*
 * Profile screen that lists the session user's fields in a RecyclerView and lets some of them be
 * edited through CommonInputActivity. initValue rebuilds the list from MyApplication's session
 * user. Tapping an editable row starts the input screen with the field's input type as both bundle
 * value and request code, and onActivityResult maps that code to a field key and passes code, key
 * and value to the presenter. saveResult copies a successful change into the user, saves it and
 * rebuilds the list, so the positions in onItemClick must follow the row order in initValue.
 */
package com.tortato.zc.casing.view.functional.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarForPresenterActivity;
import com.bellevex.phj.android.app.application.go.GoByBack;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.util.SnackbarUtil;
import com.bellevex.phj.android.util.DateUtil;
import com.bellevex.phj.android.widget.recyclerview.decoration.HorizontalDividerItemDecoration;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.presenter.functional.user.IUserInfoPresenter;
import com.tortato.zc.casing.presenter.functional.user.impl.UserInfoPresenter;
import com.tortato.zc.casing.view.common.activity.CommonInputActivity;
import com.tortato.zc.casing.view.common.adapter.TextSettingItemAdapter;
import com.tortato.zc.casing.view.functional.user.iv.IUserInfoView;

/**
 * 用户个人信息
 */
public class UserInfoActivity extends BaseToolBarForPresenterActivity<IUserInfoPresenter> implements IUserInfoView,BaseViewHolder.OnItemClickListener {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private TextSettingItemAdapter mAdapter;
    /**
     * Session user read in initValue; saveResult edits and saves this object.
     */
    private SessionUserVo user;

    /**********************************
     * activity
     *****************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new UserInfoPresenter(this, this));
        setContentView(R.layout.activity_user_info);
    }

    @Override
    protected void initView() {
        setTitle("个人信息");
        mRecyclerView = $(R.id.RecyclerView);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(false);
        // Divider of size 1 in line_border colour, also drawn above the first row.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.line_border).size(1).showFirstDivider().build());
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
    }


    @Override
    protected void initValue() {
        // get session user info
        user = MyApplication.getInstance().getUserInfo();

        // add data
        if (mAdapter != null) {
            // On a rebuild from saveResult the adapter is cleared and reused; the first call
            // creates it and attaches it. initListener relies on initValue running first, since
            // mAdapter is only created here.
            mAdapter.clear();
        } else {
            mAdapter = new TextSettingItemAdapter(this);
            mRecyclerView.setAdapter(mAdapter);
        }
        // Counting each division as a row, the order is: division 0, user name 1, true name 2, sex
        // 3, division 4, phone 5, email 6, division 7, id number 8, car number 9, division 10, the
        // two times 11 and 12, division 13.
        mAdapter.addDivision();
        // The rows given false (user name and the two times) are also rows that onItemClick
        // ignores.
        mAdapter.addItem("用户名", user.getUserName(), false);
        mAdapter.addItem("真实姓名", user.getFormatTrueName());
        mAdapter.addItem("性别", user.getFormatSex());
        mAdapter.addDivision();
        mAdapter.addItem("联系电话", user.getFormatTelPhone());
        mAdapter.addItem("邮箱", user.getFormatEmail());
        mAdapter.addDivision();
        mAdapter.addItem("身份证号", user.getFormatNumber());
        mAdapter.addItem("车牌号", user.getFormatCarNumber());
        mAdapter.addDivision();
        // Both times are formatted by DateUtil.timeStamp2Date with the pattern yyyy-MM-dd HH:mm.
        mAdapter.addItem("注册时间", DateUtil.timeStamp2Date(user.getRegTime(), "yyyy-MM-dd HH:mm"), false);
        mAdapter.addItem("上次登录时间", DateUtil.timeStamp2Date(user.getLoginTime(), "yyyy-MM-dd HH:mm"), false);
        mAdapter.addDivision();
        mAdapter.refresh();
    }

    @Override
    protected void initListener() {
        // mAdapter must already exist here, which holds only if initValue ran before this.
        mAdapter.setOnItemClickListener(this);
    }


    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public <T> T getValue(int what) {
        return null;
    }

    /**
     * 点击事件
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // -1 is never sent: every unmatched position returns before the bundle is used.
        int inputType = -1;
        switch (position) {
            case 2:
                inputType = CommonInputActivity.INPUT_TRUE_NAME;
                break;
            case 3:
                inputType = CommonInputActivity.INPUT_SEX;
                break;
            case 5:
                inputType = CommonInputActivity.INPUT_PHONE;
                break;
            case 6:
                inputType = CommonInputActivity.INPUT_EMAIL;
                break;
            case 8:
                inputType = CommonInputActivity.INPUT_NUMBER;
                break;
            case 9:
                inputType = CommonInputActivity.INPUT_CAR_NUMBER;
                break;
            default:
                // Divisions and the user-name and time rows (0, 1, 4, 7, 10 to 13) open nothing.
                return;
        }
        bundle.putInt("inputType", inputType);
        // The input type doubles as the request code so onActivityResult can tell which field was
        // edited.
        new GoByBack(this, CommonInputActivity.class)
                .setBundle(bundle)
                .setRequestCode(inputType)
                .to();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled input leaves the profile unchanged.
        if(resultCode == RESULT_OK) {

            // An unknown request code keeps the empty key but is still passed on.
            String key = "";
            String value = data.getStringExtra("value");
            switch (requestCode) {
                case CommonInputActivity.INPUT_TRUE_NAME:
                    key = "True_name";
                    break;
                case CommonInputActivity.INPUT_SEX:
                    key = "Sex";
                    break;
                case CommonInputActivity.INPUT_PHONE:
                    key = "Tel";
                    break;
                case CommonInputActivity.INPUT_EMAIL:
                    key = "Email";
                    break;
                case CommonInputActivity.INPUT_NUMBER:
                    key = "User_number";
                    break;
                case CommonInputActivity.INPUT_CAR_NUMBER:
                    key = "Car_number";
                    break;
            }
            // saveResult later switches on a modifyType attribute over the same INPUT constants.
            $p.saveUserInfo(requestCode, key, value);
        }
    }

    /**
     * 保存修改后的信息的结果
     * @param action
     */
    @Override
    public void saveResult(Action action) {
        if(action.isSuccess()) {
            // modifyType is parsed from the attribute's text, so a value equal to INPUT_SEX
            // selects setSex; other values change no field but the user is still saved and the
            // list rebuilt.
            int modifyType = Integer.parseInt(action.getAttribute("modifyType").toString());
            String modifyValue = action.getAttribute("modifyValue");
            switch (modifyType) {
                case CommonInputActivity.INPUT_TRUE_NAME:
                    user.setTrueName(modifyValue);
                    break;
                case CommonInputActivity.INPUT_SEX:
                    user.setSex(modifyValue);
                    break;
                case CommonInputActivity.INPUT_PHONE:
                    user.setTelPhone(modifyValue);
                    break;
                case CommonInputActivity.INPUT_EMAIL:
                    user.setEmail(modifyValue);
                    break;
                case CommonInputActivity.INPUT_NUMBER:
                    user.setNumber(modifyValue);
                    break;
                case CommonInputActivity.INPUT_CAR_NUMBER:
                    user.setCarNumber(modifyValue);
                    break;
            }
            // Saves the edited user, then initValue reloads the session user and rebuilds every
            // row so the list shows the change.
            user.save();
            initValue();
            SnackbarUtil.show(mRecyclerView, "修改成功");

        } else  {
            // On failure the user object is left unchanged.
            SnackbarUtil.show(mRecyclerView, "保存失败");
        }
    }


}
