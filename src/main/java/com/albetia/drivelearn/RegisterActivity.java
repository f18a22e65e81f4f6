/*
 * Runs the sign-up screen. The user enters a phone number and requests a verification code. They
 * then submit the code, a password typed twice, an optional referrer number and the agreement
 * tick. Each network call runs on a new Thread behind a progress dialog. It posts a Message whose
 * what tells which request finished and whose arg1 holds the JsonParse response code, and
 * processHandlerMsg maps that code to a toast. The field model is the only state shared between
 * threads: the worker writes it before sending REGISTER, and the handler reads it on success.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.model.LoginModel;
import com.albetia.drivelearn.utils.RegexUtils;
import com.albetia.drivelearn.utils.ShowTimerUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHActivityUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

/**
 * 注册页面
 * 
 */
public class RegisterActivity extends HHBaseActivity implements
		View.OnClickListener {

	private EditText telEditText;// 手机号
	private EditText codeEditText;// 验证码
	private EditText pswEditText;// 密码
	private EditText pswsureEditText;// 确认密码
	private TextView getCodeTextView;// 获取验证码
	private TextView haveTextView;// 已有账号
	private TextView sureTextView;// 确定注册按钮
	private TextView agreeTextView;// 服务协议
	private CheckBox box;// 复选框
	private EditText recommendEditText;// 推荐人手机号
	
	/**
	 * These are the message what values that tell processHandlerMsg which request a result belongs
	 * to, so the two must differ.
	 */
	private static final int GET_CODE = 0;
	private static final int REGISTER = 1;
	
	/**
	 * 登录获取的信息
	 */
	private LoginModel model;

	@Override
	public View initView() {

		View  view = View.inflate(getPageContext(), R.layout.activity_register, null);
		telEditText = (EditText) getViewByID(view, R.id.et_register_tel);
		codeEditText = (EditText) getViewByID(view, R.id.et_register_code);
		pswEditText = (EditText) getViewByID(view, R.id.et_register_psw);
		pswsureEditText = (EditText) getViewByID(view, R.id.et_register_psw_sure);
		getCodeTextView = (TextView) getViewByID(view, R.id.et_register_get_code);
		recommendEditText = (EditText) getViewByID(view, R.id.et_recommend);
		haveTextView = (TextView) getViewByID(view, R.id.et_register_have);
		sureTextView = (TextView) getViewByID(view, R.id.et_register_sure);
		agreeTextView = (TextView) getViewByID(view, R.id.et_register_agree);
		box = (CheckBox) getViewByID(view, R.id.et_register_box);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.title_register);
	}

	@Override
	public void initListeners() {
		getCodeTextView.setOnClickListener(this);
		haveTextView.setOnClickListener(this);
		agreeTextView.setOnClickListener(this);
		box.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Built on every click, but only the agreement case fills and starts it.
		Intent intent = new Intent();
		
		switch (v.getId()) {
		// 获取验证码
		case R.id.et_register_get_code:
			//判断获取验证码
			getcode();
			break;
		// 已有账号
		case R.id.et_register_have:
			finish();
			break;
		// 注册
		case R.id.et_register_sure:
			register();
			break;
		// 服务协议
		case R.id.et_register_agree:
			// Opens the web help page with helper_id "2" and the agreement string as its title.
			intent.setClass(getPageContext(), WebViewHelperActivity.class);
			intent.putExtra("helper_id", "2");
			intent.putExtra("title", getString(R.string.agree));
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 注册账号
	 */
	private void register() {

		// 手机号
		final String tel = telEditText.getText().toString().trim();
		// Checks run in a fixed order and stop at the first failure with one toast: empty phone,
		// bad phone format, empty code, empty or short password, empty or mismatched confirmation,
		// then unticked agreement. A request is sent only when all of them pass.
		if (TextUtils.isEmpty(tel)) {
			// 手机号为空
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_phone_num);
		} else {
			// 判断是否为手机号
			boolean is = RegexUtils.isMobileExact(tel);
			if (!is) {
				// 手机号格式有误
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.tel_format_error);
			} else {
				// 验证码获取
				final String code = codeEditText.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					// 验证码为空
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_verify_code);
				} else {
					final String psw = pswEditText.getText().toString().trim();
					if (TextUtils.isEmpty(psw)) {
						// 密码为空
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_login_pwd);
					} else if (psw.length() < 6) {
						// Length is measured after trim, so "  12345 " becomes "12345" with length
						// 5 and is rejected; six or more characters pass.
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_psw_lenght_error);
					} else {
						String pswsure = pswsureEditText.getText().toString().trim();
						if (TextUtils.isEmpty(pswsure)) {
							// 确认密码为空
							HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_login_psw_sure);
						} else if (!pswsure.equals(psw)) {
							// 两次密码输入不一致
							HHTipUtils.getInstance().showToast(getPageContext(), R.string.psw_sure_error);
						} else if (!box.isChecked()) {
							// Reached only when both passwords match exactly after trimming. For
							// example, "abc123" against "abc124" stops at the mismatch toast above
							// instead.
							HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.hint_agree));
						} else {

							// The stored client_id is sent as the device token. The referrer
							// number is not validated and may be empty.
							final String device_token = UserInfoUtils.getUserInfo(getPageContext(), "client_id"); 
							final String recommendTel = recommendEditText.getText().toString().trim();
							// 上面条件都符合,发送数据到网络
							HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
							new Thread(new Runnable() {
								@Override
								public void run() {
									// Sends phone, password, code, device token, three "0"
									// arguments and the referrer number, then parses model from
									// the same result before reading the code.
									String result = UserDataManager.register(tel, psw, code, device_token, "0", "0", "0", recommendTel);
									
									// 解析对象
									model = HHModelUtils.getModel("code", "result", LoginModel.class, result, true);
									
									// 发送消息
									int code = JsonParse.getResponceCode(result);
									
									// 保存登录名和头像
									if (code == 100) {
										// 保存账号登陆名
										UserInfoUtils.saveUserInfo(getPageContext(), "login_name", tel);
										// 保存头像
										UserInfoUtils.saveUserInfo(getPageContext(), "head_image", model.getHead_image());
									}
									// The message is sent only after model is assigned, so on code
									// 100 the handler saves the model from this response. Login
									// name and head image were already saved here on the worker
									// thread.
									Message message = getNewHandlerMessage();
									message.what = REGISTER;
									message.arg1 = code;
									sendHandlerMessage(message);
								}
							}).start();
						}
					}
				}
			}
		}
	}
	
	/**
	 * 获得验证码
	 */
	private void getcode() {
		
		// Applies the same empty and format checks as register. Nothing is sent if either check
		// fails.
		final String tel = telEditText.getText().toString().trim();
		
		if (TextUtils.isEmpty(tel)) {
			// 手机号为空
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_phone_num);
		} else {
			// 判断是否为手机号
			boolean is = RegexUtils.isMobileExact(tel);
			if (!is) {
				// 手机号格式有误
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.tel_format_error);
			} else {
				// 发送到网络获取验证码
				HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// Requests a code for tel with type "0", logs the raw response, then
						// reduces it to its response code.
						String result = UserDataManager.getVerifyCodeNew(tel, "0");
						HHLog.i("mtj", "result == " + result);
						// 验证码返回数据
						
						int code = JsonParse.getResponceCode(result);
						
						Message message = getNewHandlerMessage();
						message.what = GET_CODE;
						message.arg1 = code;
						sendHandlerMessage(message);
					}
				}).start();
			}
		}
		
	}
	
	/**
	 * Dismisses the progress dialog for both request types, then shows a toast for each response
	 * code. The same number is read per request: 104 shows tel_regist_yes after GET_CODE but
	 * verify_code_error after REGISTER. -1 shows the network error, and any unlisted code falls to
	 * a generic failure toast.
	 */
	@Override
	public void processHandlerMsg(Message msg) {
		
		switch (msg.what) {
		case GET_CODE:
			HHTipUtils.getInstance().dismissProgressDialog();
			switch (msg.arg1) {
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.get_verify_code_su);
				// 获取验证码成功后开始倒计时
				ShowTimerUtils.getInstence().showTimer(getCodeTextView, getPageContext());
				break;
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.tel_format_error);
				break;
			case 104:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.tel_regist_yes);
				break;
			case 105:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.user_already_has);
				break;
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.get_verify_code_fa);
				break;
			}
			break;

		case REGISTER:
			HHTipUtils.getInstance().dismissProgressDialog();
			// 确定按钮返回的信息
			switch (msg.arg1) {
			// On success the model set by the worker is saved whole, closeActivity is called with
			// 3, and this page finishes.
			case 100:
				// 注册成功
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.register_su);
				//保存信息
				UserInfoUtils.saveUserInfo(getPageContext(), model);
				HHActivityUtils.getInstance().closeActivity(3);
				finish();
				break;
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.tel_format_error);
				break;
			case 104:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.verify_code_error);
				break;
			case 105:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.verify_code_out_time);
				break;
			case 106:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.tel_regist_yes);
				break;
			case 107:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.recommend_not_exist);
				break;
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.register_failed);
				break;
			}
			break;
		default:
			break;
		}
		
	}

}
