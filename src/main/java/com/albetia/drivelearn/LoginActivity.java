/*
 * Runs the sign-in screen. It checks the phone number and password locally, then sends them with a
 * stored client id from a background thread. That thread parses the response into the shared model
 * field and, on code 100, saves the login name and head image. It then posts the code to
 * processHandlerMsg, which closes the progress dialog and shows a toast; on success it also saves
 * the full model and finishes. Other controls open the forgot-password or registration screens,
 * toggle password visibility, and hide the soft keyboard when the blank area is tapped.
 */
package com.albetia.drivelearn;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.model.LoginModel;
import com.albetia.drivelearn.utils.RegexUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHActivityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

public class LoginActivity extends HHBaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	private static final int LOGIN = 0;//登录
	
	private LinearLayout layout;//布局点击空白处
	private ImageView headImageView;//头像
	private EditText telEditText;//手机号
	private EditText pswEditText;//密码
	private ImageView allLoginImageView;//全部登录设备
	private CheckBox offPsw;//密码是否可见;
	private TextView sureTextView;//登录
	private TextView forgetTextView;//忘记密码
	private TextView registerTextView;//新用户注册
	/**
	 * Written by the login thread before its message is sent, and read in processHandlerMsg only
	 * for a 100 code.
	 */
	private LoginModel model;

	
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_login, null);
		layout = (LinearLayout) getViewByID(view, R.id.rl_login_view);
		headImageView = (ImageView) getViewByID(view, R.id.img_login_head);
		telEditText = (EditText) getViewByID(view, R.id.et_login_name);
		pswEditText = (EditText) getViewByID(view, R.id.et_login_psw);
		offPsw = (CheckBox) getViewByID(view, R.id.cb_psw_off);
		allLoginImageView = (ImageView) getViewByID(view, R.id.img_login_all_account);
		sureTextView = (TextView) getViewByID(view, R.id.tv_login_sure);
		forgetTextView = (TextView) getViewByID(view, R.id.tv_login_forget_psw);
		registerTextView = (TextView) getViewByID(view, R.id.tv_login_register);
		return view;
	}

	@Override
	public void initValues() {
		//添加此Activity到Activity管理器类
		HHActivityUtils.getInstance().addActivity(this);
		setPageTitle(R.string.login);
	}

	@Override
	public void initListeners() {
		allLoginImageView.setOnClickListener(this);
		offPsw.setOnCheckedChangeListener(this);
		sureTextView.setOnClickListener(this);
		forgetTextView.setOnClickListener(this);
		registerTextView.setOnClickListener(this);
		// Tapping the blank background hides the soft keyboard, using the decor view's window
		// token.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) LoginActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// A new Intent is created on every click but used only by the two navigation cases.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_login_sure:
			//登录接口
			login();
			break;
		case R.id.tv_login_forget_psw:
			//忘记密码
			intent.setClass(getPageContext(), ForgetPswActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_login_register:
			//注册
			intent.setClass(getPageContext(), RegisterActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void login() {
		// Validation stops at the first problem: empty phone, then a phone failing
		// RegexUtils.isMobileExact, then an empty password. Each shows its own toast and sends
		// nothing.
		final String login_name = telEditText.getText().toString().trim();
		if (TextUtils.isEmpty(login_name)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_phone_num);
			return;
		}else if (!RegexUtils.isMobileExact(login_name)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.phone_format_error);
			return;
		}
		final String psw = pswEditText.getText().toString().trim();
		if (TextUtils.isEmpty(psw)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_login_pwd);
			return;
		}
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.login_ing);
		new Thread(new Runnable() {
			public void run() {
				// The stored client_id is read on the worker thread and sent along with the
				// credentials.
				String id = UserInfoUtils.getUserInfo(getPageContext(), "client_id");
				String result = UserDataManager.login(login_name,psw,id);
				// Parsed from the code and result keys of the response before the code is checked.
				model = HHModelUtils.getModel("code", "result", LoginModel.class, result, true);
				int code = JsonParse.getResponceCode(result);
				if(code == 100){
					// These two values are saved on the worker thread at once; the whole model is
					// saved later in processHandlerMsg.
					UserInfoUtils.saveUserInfo(getPageContext(), "login_name", login_name);
					UserInfoUtils.saveUserInfo(getPageContext(), "head_image", model.getHead_image());
				}
				Message message = getNewHandlerMessage();
				message.arg1 = code;
				message.what = LOGIN;
				sendHandlerMessage(message);
			};
		}).start();
	}

	/************选中框移动监听************/
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String psw = pswEditText.getText().toString().trim();
		// Checked shows the password as plain text; unchecked restores the password variation.
		if (isChecked) {
			pswEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		}else {
			pswEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// After the input type changes, moves the cursor to the end, using the length of the
		// trimmed text.
		pswEditText.setSelection(psw.length());
	}

	/*************异步消息***********/
	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case LOGIN:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.login_su);
				// Saves the model filled by the login thread, then closes the screen.
				UserInfoUtils.saveUserInfo(getPageContext(), model);
				finish();
				break;
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.tel_format_error);
				break;
			case 104:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.login_name_not_have);
				break;
			case 105:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.login_psw_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.login_failed);
				break;
			}
			break;
		}
	}
}
