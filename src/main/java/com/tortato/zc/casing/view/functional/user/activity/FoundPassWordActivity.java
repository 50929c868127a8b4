/*
 * Password recovery screen that calls the server directly through AsyncTasks rather than through a
 * presenter. Requesting a code checks the phone number, disables the code button, starts a
 * 60-second countdown driven by Handler messages, and posts the number in the background, where it
 * is also stored in codephonestr. Submitting checks that the fields are filled, that the phone
 * number still matches the one the code was sent to, and that both passwords agree, then posts the
 * phone number, password and code. Both tasks parse a JSON reply in which a Status of 1 means
 * success and Result holds the message otherwise.
 */
package com.tortato.zc.casing.view.functional.user.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevex.phj.android.app.util.LoadDialogManage;
import com.bellevex.phj.android.app.util.SnackbarUtil;
import com.bellevex.phj.android.util.ValidationUtil;
import com.gc.materialdesign.views.ButtonRectangle;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.service.tools.Tools;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FoundPassWordActivity extends AppCompatActivity implements View.OnClickListener {
		private TextView forgot_back1;
		private TextView tv_forgot_yzm;
		private EditText forgot_phoneNum;
		private EditText et_forgot_yzm;
		private EditText edpasswork1;
		private EditText edpasswork2;
		private ButtonRectangle mFoundPassword;
		/**
		 * Phone number the last code was requested for. It is written on the background thread in
		 * HttpGetSMScode and is null until a code has been requested.
		 */
		private String codephonestr;
		protected LoadDialogManage loadDialogManager;
		/**
		 * Creates the dialog manager on first use; closeLoading does nothing if loading was never
		 * shown.
		 */
		public void showLoading() {
				if (loadDialogManager == null) {
						loadDialogManager = LoadDialogManage.getNewInstance(this);
				}
				loadDialogManager.showLoading();
		}

		public void closeLoading() {
				if (loadDialogManager != null) {
						loadDialogManager.closeLoading();
				}
		}

		@Override
		protected void onCreate(@Nullable Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_foundpassword_layout);
				initview();
		}

		private void initview() {
				forgot_back1 = findViewById(R.id.forgot_back1);
				forgot_back1.setOnClickListener(this);
				tv_forgot_yzm = findViewById(R.id.tv_forgot_yzm);
				tv_forgot_yzm.setOnClickListener(this);
				forgot_phoneNum = findViewById(R.id.forgot_phoneNum);
				et_forgot_yzm = findViewById(R.id.et_forgot_yzm);
				edpasswork1 = findViewById(R.id.edpasswork1);
				edpasswork2 = findViewById(R.id.edpasswork2);
				mFoundPassword = findViewById(R.id.forgot_next_layout);
				mFoundPassword.setOnClickListener(this);


		}

		@Override
		public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				switch (v.getId()) {
						case R.id.forgot_back1:
								finish();
								break;
						case R.id.tv_forgot_yzm:
								imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
								if (TextUtils.isEmpty(forgot_phoneNum.getText().toString().trim())) {
										SnackbarUtil.show(forgot_phoneNum, "手机号码不能为空！");
								} else {
										if (!ValidationUtil.isMobile(forgot_phoneNum.getText().toString().trim())) {
												SnackbarUtil.show(forgot_phoneNum, "手机号码格式有误！");
										} else {
												// The button stays disabled until the handler
												// receives -2 at the end of the countdown. Message 3
												// starts that countdown while the request runs.
												tv_forgot_yzm.setClickable(false);
												tv_forgot_yzm.setEnabled(false);
												handler.sendEmptyMessage(3);
												new Get_SMSTask().execute("");
										}
								}

								break;
						case R.id.forgot_next_layout:
								imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
								String code=et_forgot_yzm.getText().toString().trim();
								if (TextUtils.isEmpty(forgot_phoneNum.getText().toString().trim())) {
										SnackbarUtil.show(forgot_phoneNum, "手机号码不能为空！");
								} else if (TextUtils.isEmpty(code)) {
										SnackbarUtil.show(forgot_phoneNum, "验证码不能为空！");
								} else if (!forgot_phoneNum.getText().toString().trim().equals(codephonestr)) {
										SnackbarUtil.show(forgot_phoneNum, "手机号码与获取短信手机号不一致！");
								} else if (!edpasswork1.getText().toString().trim().equals(edpasswork2.getText().toString().trim())) {
										SnackbarUtil.show(forgot_phoneNum, "确认密码与新密码不一致！");
								} else {
										showLoading();
										new Updata_PassWordTask().execute("");

								}
								break;
				}

		}

		/**
		 * Seconds left on the resend button, shared by the countdown thread, the handler and the
		 * SMS task. Setting it to 0 ends the running loop.
		 */
		private int countdown;
		/**
		 * Message codes: 3 starts the countdown thread, -1 shows the remaining seconds, and -2
		 * restores the resend button. The handler is built on the thread that constructs the
		 * activity, so view updates run there and never on the countdown thread.
		 */
		Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {

						Log.e("Message msg =", "" + msg);
						if (msg.what == -1) {
								tv_forgot_yzm.setText(countdown + " s");
						} else if (msg.what == -2) {
								tv_forgot_yzm.setText("重新发送");
								tv_forgot_yzm.setEnabled(true);
								tv_forgot_yzm.setClickable(true);
								countdown = 60;
						} else if (msg.what == 3) {
								new Thread(new Runnable() {//线程
										@Override

										public void run() {

												countdown = 60;

												// Each pass posts -1, sleeps about a second and then
												// decrements. Starting from 60, the button shows
												// roughly 60 s down to 1 s, and -2 arrives about a
												// minute later. If the SMS task sets countdown to 0
												// during a sleep, the decrement gives -1, the loop
												// exits and -2 is sent at once.
												while (countdown > 0) {// 条件成立进入循环
														handler.sendEmptyMessage(-1);
														if (countdown <= 0) {
																break;
														}
														try {
																Thread.sleep(1000);
														} catch (InterruptedException e) {
																e.printStackTrace();
														}
														countdown--;
												}
												handler.sendEmptyMessage(-2);
										}

								}).start();

						}
				}

		};



		/**
		 * Called from Get_SMSTask.doInBackground. It records the phone number before posting so
		 * that a later submit can compare against it. On IOException, resString is returned with
		 * its initial value.
		 */
		private String HttpGetSMScode() {
				//执行服务端交互
				codephonestr=forgot_phoneNum.getText().toString().trim();
				HashMap<String, String> map = new HashMap<>();
				map.put("User_Phone","" +forgot_phoneNum.getText().toString().trim());
				Tools tools = new Tools();
				String resString = "";
				try {
						resString = tools.doPostTokenData2("http://app.example/API/index.php/Api/Send_Phone_Code", map);
						// 只记录返回内容的长度
						Log.e("获取验证码接口返回值",""+resString.length());
				} catch (IOException e) {
						e.printStackTrace();
			   }
				return resString;
		}

		private class Get_SMSTask extends AsyncTask<String, Integer, Object> {
				@Override
				protected String doInBackground(String... params) {

						return HttpGetSMScode();
				}

				@Override
				protected void onPostExecute(Object result) {
						super.onPostExecute(result);

						// result is the reply string produced by HttpGetSMScode.
						String reString = result.toString();
						try {
								JSONObject jsonObject = new JSONObject(reString);

								// A Status other than 1 shows the server's Result text. A reply
								// that is not valid JSON, or that lacks these keys, lands in the
								// catch block.
								if (jsonObject.getInt("Status") == 1) {
										SnackbarUtil.show(forgot_phoneNum,"短信验证码已发送!");
								} else {
										String resmsg = jsonObject.getString("Result");
										SnackbarUtil.show(forgot_phoneNum, "" + resmsg);
										// 结束正在走的倒计时，由它发出 -2 恢复按钮
										countdown = 0;

								}
						} catch (JSONException e) {
								e.printStackTrace();
								Log.e("接口异常输出-----", "" + e);
								SnackbarUtil.show(forgot_phoneNum,"数据异常，请联系客服!");
								countdown = 0;

						}

				}
		}

		/**
		 * Runs on the background thread of Updata_PassWordTask and sends the trimmed phone number,
		 * new password and code entered on screen.
		 */
		private String HttpUpdata_PassWord() {

				//执行服务端交互
				HashMap<String, String> map = new HashMap<>();
				map.put("User_Tel","" +forgot_phoneNum.getText().toString().trim());
				map.put("Password","" +edpasswork1.getText().toString().trim());
				map.put("Phone_Code","" +et_forgot_yzm.getText().toString().trim());
				Tools tools = new Tools();
				String resString = "";
				try {
						resString = tools.doPostTokenData2("http://app.example/API/index.php/Api/Get_User_Password", map);
						Log.e("找回密码接口返回值",""+resString);
				} catch (IOException e) {
						e.printStackTrace();
				}
				return resString;
		}


		private class Updata_PassWordTask extends AsyncTask<String, Integer, Object> {
				@Override
				protected String doInBackground(String... params) {

						return HttpUpdata_PassWord();
				}

				@Override
				protected void onPostExecute(Object result) {
						super.onPostExecute(result);

						String reString = result.toString();
						try {
								JSONObject  jsonObject = new JSONObject(reString);

								// On success the screen closes. Otherwise the server message is
								// shown both as a Toast and as a Snackbar, and the form stays open
								// for another try.
								if (jsonObject.getInt("Status") == 1) {
										SnackbarUtil.show(forgot_phoneNum,"密码修改成功!");
										finish();
								} else {
										String resmsg = jsonObject.getString("Result");
										Toast.makeText(FoundPassWordActivity.this, resmsg, Toast.LENGTH_SHORT).show();
										SnackbarUtil.show(forgot_phoneNum, "" + resmsg);
								}
						} catch (JSONException e) {
								e.printStackTrace();
								Log.e("接口异常输出-----", "" + e);
								SnackbarUtil.show(forgot_phoneNum,"数据异常，请联系客服!");

						}
						// Runs after every outcome, including JSON errors, so the loading dialog
						// shown before the task started is dismissed.
						closeLoading();

				}
		}
}
