/*
 * Account and security screen that lists the user name and two password actions, and runs each
 * password change as a chain of input screens. A row click opens CommonInputActivity with an
 * inputType and a matching request code, and onActivityResult passes the entered value to the
 * presenter $p according to that code. The view callbacks then show a Snackbar and, on success,
 * open the next step once it is dismissed. The pay-password flow branches on the session user's
 * isSetPassword flag, which setPayPassword changes to "1" after a successful first-time setup.
 */
package com.tortato.zc.casing.view.functional.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.android.pushservice.PushManager;
import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarForPresenterActivity;
import com.bellevex.phj.android.app.application.go.GoByBack;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.util.SnackbarUtil;
import com.bellevex.phj.android.widget.recyclerview.decoration.HorizontalDividerItemDecoration;
import com.bellevex.phj.android.widget.recyclerview.layoutManager.AdaptiveLinearLayoutManager;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.gc.materialdesign.views.ButtonRectangle;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.presenter.functional.user.IAccountSecurityPresenter;
import com.tortato.zc.casing.presenter.functional.user.impl.AccountSecurityPresenter;
import com.tortato.zc.casing.view.common.activity.CommonInputActivity;
import com.tortato.zc.casing.view.common.adapter.TextSettingItemAdapter;
import com.tortato.zc.casing.view.functional.user.iv.IAccountSecurityView;

/**
 * 账户与安全界面
 */
public class AccountSecurityActivity extends BaseToolBarForPresenterActivity<IAccountSecurityPresenter> implements BaseViewHolder.OnItemClickListener, IAccountSecurityView {

		private RecyclerView mRecyclerView;
		private TextSettingItemAdapter mAdapter;
		private AdaptiveLinearLayoutManager mLayoutManager;
		private ButtonRectangle mLogout;
		/**
		 * Holds the value last returned from the pay-password input or the THIRD or FOURTH
		 * password input. Each of those result cases overwrites it before passing it to the
		 * presenter.
		 */
		private String payPassword;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState, new AccountSecurityPresenter(this, this));
				setContentView(R.layout.activity_account_security);
		}

		@Override
		protected void go() {

		}

		@Override
		protected void initView() {
				setTitle("账户与安全");
				mRecyclerView = $(R.id.RecyclerView);
				mRecyclerView.setItemAnimator(new DefaultItemAnimator());
				mRecyclerView.setHasFixedSize(false);
				mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.line_border).size(1).showFirstDivider().build());
				mLayoutManager = new AdaptiveLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
				mRecyclerView.setLayoutManager(mLayoutManager);
				mRecyclerView.setNestedScrollingEnabled(false);
				mLogout = $(R.id.Logout);
		}

		@Override
		protected void initValue() {
				// initValue can run again on the same activity, so an existing adapter is cleared
				// and reused rather than stacking duplicate rows or attaching a second adapter.
				if (mAdapter != null) {
						mAdapter.clear();
				} else {
						mAdapter = new TextSettingItemAdapter(this);
						mRecyclerView.setAdapter(mAdapter);
				}
				SessionUserVo userVo = MyApplication.getInstance().getUserInfo();
				// Row order matters: onItemClick switches on positions 3 and 4 for the two
				// password rows, so inserting, removing or reordering entries here changes which
				// case each click reaches.
				mAdapter.addDivision();
				mAdapter.addItem("用户名", userVo.getUserName(), false);
				mAdapter.addDivision();
				mAdapter.addItem("修改登录密码", "");
				mAdapter.addItem("设置支付密码", "");
				mAdapter.refresh();
		}

		@Override
		protected void initListener() {
				// mAdapter is created only in initValue, so initValue must have run before this
				// line; otherwise the listener call fails on null.
				mAdapter.setOnItemClickListener(this);
				mLogout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								// Push work is stopped for this context before the
								// application-wide logout runs.
								PushManager.stopWork(AccountSecurityActivity.this);
								MyApplication.getInstance().logout();
						}
				});
		}

		@Override
		public void handleMessage(Message msg) {

		}

		@Override
		public void onItemClick(View v, int position) {
				switch (position) {
						// Change login password: the old password is asked for first, and its
						// entry comes back under INPUT_USER_PASSWORD.
						case 3:
								Bundle bundle = new Bundle();
								bundle.putInt("inputType", CommonInputActivity.INPUT_USER_PASSWORD);
								new GoByBack(this, CommonInputActivity.class).setBundle(bundle).setRequestCode(CommonInputActivity.INPUT_USER_PASSWORD).to();
								break;
						case 4:
								// isSetPassword is a numeric string. "0" starts first-time pay
								// password setup by asking for the login password, and "1" starts
								// a change by asking for it under the THIRD code. Any other number
								// leaves the click with no effect, and a non-numeric value makes
								// Integer.valueOf throw.
								if (Integer.valueOf(MyApplication.getInstance().getUserInfo().getIsSetPassword()) == 0) {

										Bundle bundle1 = new Bundle();
										bundle1.putInt("inputType", CommonInputActivity.INPUT_USER_PASSWORD_SECOND);
										new GoByBack(this, CommonInputActivity.class).setBundle(bundle1).setRequestCode(CommonInputActivity.INPUT_USER_PASSWORD_SECOND).to();
								} else if (Integer.valueOf(MyApplication.getInstance().getUserInfo().getIsSetPassword()) == 1) {
										Bundle bundle1 = new Bundle();
										bundle1.putInt("inputType", CommonInputActivity.INPUT_USER_PASSWORD_THIRD);
										new GoByBack(this, CommonInputActivity.class).setBundle(bundle1).setRequestCode(CommonInputActivity.INPUT_USER_PASSWORD_THIRD).to();


								}
								break;
				}
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
				// Only confirmed inputs continue a flow, so a cancelled input screen ends it
				// silently. Each case reads the entered text from the "value" extra.
				if (resultCode == RESULT_OK) {
						switch (requestCode) {
								case CommonInputActivity.INPUT_USER_PASSWORD:
										final String password = data.getExtras().getString("value").toString();
										$p.verifyOldPassword(password);
										break;

								// First-time setup: the entered login password goes to
								// verifyLoginPassword, and that callback's success opens the pay
								// password input.
								case CommonInputActivity.INPUT_USER_PASSWORD_SECOND:
										final String loginPassword = data.getExtras().getString("value").toString();
										$p.verifyLoginPassword(loginPassword);
										break;
								case CommonInputActivity.INPUT_USER_PAY_PASSWORD:
										payPassword = data.getExtras().getString("value").toString();
										$p.setPayPassword(payPassword);
										break;
								// Change flow: THIRD carries the login password for verification
								// and FOURTH carries the new pay password, and both pass through
								// the payPassword field.
								case CommonInputActivity.INPUT_USER_PASSWORD_THIRD:
										payPassword = data.getExtras().getString("value").toString();
										$p.verifyLoginPasswordAgain(payPassword);
										break;
								case CommonInputActivity.INPUT_USER_PASSWORD_FOURTH:
										payPassword = data.getExtras().getString("value").toString();
										$p.updataPayPassword(payPassword);
										break;
						}
				}
		}

		@Override
		public <T> T getValue(int what) {
				return null;
		}

		@Override
		public void verifyPasswordResult(Action action) {
				// Opening the login-password form waits for the Snackbar's onDismissed, so the
				// confirmation is seen first.
				if (action.isSuccess()) {
						SnackbarUtil.show(mRecyclerView, "验证密码成功", new Snackbar.Callback() {
								@Override
								public void onDismissed(Snackbar snackbar, int event) {
										new GoByBack(AccountSecurityActivity.this, UpdateLoginPasswordActivity.class).to();
								}
						});
				} else {
						SnackbarUtil.show(mRecyclerView, action.message);
				}

		}

		@Override
		public void verifyLoginPassword(Action action) {
				// On success, the next input asks for the new pay password. Its result returns
				// under INPUT_USER_PAY_PASSWORD and goes to $p.setPayPassword.
				if (action.isSuccess()) {
						SnackbarUtil.show(mRecyclerView, "验证登录密码成功", new Snackbar.Callback() {
								@Override
								public void onDismissed(Snackbar snackbar, int event) {
										Bundle bundle = new Bundle();
										bundle.putInt("inputType", CommonInputActivity.INPUT_USER_PAY_PASSWORD);
										new GoByBack(AccountSecurityActivity.this, CommonInputActivity.class).setBundle(bundle).setRequestCode(CommonInputActivity.INPUT_USER_PAY_PASSWORD).to();
								}
						});
				} else {
						SnackbarUtil.show(mRecyclerView, action.message);
				}

		}

		@Override
		public void verifyLoginPasswordAgain(Action action) {
				if (action.isSuccess()) {
						SnackbarUtil.show(mRecyclerView, "验证登录密码成功", new Snackbar.Callback() {
								@Override
								public void onDismissed(Snackbar snackbar, int event) {
										Bundle bundle = new Bundle();
										bundle.putInt("inputType", CommonInputActivity.INPUT_USER_PASSWORD_FOURTH);
										new GoByBack(AccountSecurityActivity.this, CommonInputActivity.class).setBundle(bundle).setRequestCode(CommonInputActivity.INPUT_USER_PASSWORD_FOURTH).to();
								}
						});
				} else {
						// This failure branch shows a fixed message rather than action.message.
						SnackbarUtil.show(mRecyclerView, "验证登录密码失败  密码错误");
				}
		}

		@Override
		public void setPayPassword(Action action) {
				// Saving isSetPassword as "1" on the session user makes the next click on position
				// 4 take the change branch instead of starting setup again.
				if (action.isSuccess()) {
						SnackbarUtil.show(mRecyclerView, "支付密码设置成功");
						SessionUserVo userVo = MyApplication.getInstance().getUserInfo();
						userVo.setIsSetPassword("1");
						userVo.save();
				} else {
						SnackbarUtil.show(mRecyclerView, action.message);
				}

		}

		@Override
		public void updataPayPassword(Action action) {
				// Last step of the change flow; no local state is updated on either outcome.
				if (action.isSuccess()) {
						SnackbarUtil.show(mRecyclerView, "修改支付密码成功");
				} else {
						SnackbarUtil.show(mRecyclerView, action.message);
				}
		}

}
