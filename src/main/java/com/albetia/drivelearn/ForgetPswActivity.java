/*
 * Runs the password-reset screen on top of the registration layout. The user requests a
 * verification code for a phone number, then submits the phone, code and new password. Each
 * request is first checked on the UI thread, then shown behind a progress dialog and sent from a
 * new background thread. The server's response code comes back in a Message whose what tags the
 * request. processHandlerMsg closes the dialog and turns that code into a toast; on success it
 * starts the resend timer or closes the screen.
 */
package com.albetia.drivelearn;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.utils.RegexUtils;
import com.albetia.drivelearn.utils.ShowTimerUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

public class ForgetPswActivity extends HHBaseActivity implements View.OnClickListener {
	/**
	 * Message what values that tell processHandlerMsg which request a response code belongs to.
	 */
	private static final int GET_CODE = 0;//获取验证码
	private static final int FORGET = 1;//忘记密码
	
	private EditText telEditText;//手机号
	private EditText codeEditText;//验证码
	
	private EditText pswEditText;//密码
	private EditText pswsureEditText;//确认密码
	private TextView getCodeTextView;//获取验证码
	
	/**
	 * Hidden in initValues. Its click listener is still set, but onClick has no case for its id,
	 * so a click falls to the default branch and does nothing.
	 */
	private TextView haveTextView;
	private TextView sureTextView;//确定
	private LinearLayout agreeLayout;//同意设置布局

	@Override
	public View initView() {
		// The registration layout is reused, so initValues hides its register-only parts and
		// relabels the rest.
		View view = View.inflate(getPageContext(), R.layout.activity_register, null);
		telEditText = (EditText) getViewByID(view, R.id.et_register_tel);
		codeEditText = (EditText) getViewByID(view, R.id.et_register_code);
		pswEditText = (EditText) getViewByID(view, R.id.et_register_psw);
		pswsureEditText = (EditText) getViewByID(view, R.id.et_register_psw_sure);
		getCodeTextView = (TextView) getViewByID(view, R.id.et_register_get_code);
		haveTextView = (TextView) getViewByID(view, R.id.et_register_have);
		sureTextView = (TextView) getViewByID(view, R.id.et_register_sure);
		agreeLayout = (LinearLayout) getViewByID(view, R.id.ll_register_agree);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.forget_pwd);
		haveTextView.setVisibility(View.GONE);
		agreeLayout.setVisibility(View.GONE);
		pswEditText.setHint(R.string.ones_psw);
		sureTextView.setText(getString(R.string.sure));
	}

	@Override
	public void initListeners() {
		getCodeTextView.setOnClickListener(this);
		haveTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_register_get_code:
			//发送验证码
			getcode();
			break;
		case R.id.et_register_sure:
			findPsw();
			break;
		default:
			break;
		}
	}
	/**
	 * 找回密码
	 */
	private void findPsw() {
		// Checks run in field order and stop at the first failure with a toast. The dialog and
		// network call happen only when every field is filled, the phone passes
		// RegexUtils.isMobileExact and both password entries are equal.
		final String tel = telEditText.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_phone_num);
			return;
		}else if (!RegexUtils.isMobileExact(tel)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.tel_format_error);
			return;
		}
		final String code = codeEditText.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_verify_code);
			return;
		}
		String psw = pswEditText.getText().toString().trim();
		if (TextUtils.isEmpty(psw)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_login_pwd);
			return;
		}
		final String pswsure = pswsureEditText.getText().toString().trim();
		if (TextUtils.isEmpty(pswsure)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_login_psw_sure);
			return;
		}else if (!pswsure.equals(psw)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.psw_sure_error);
			return;
		}
		// Closed at the top of processHandlerMsg when the result message for this request arrives.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing,false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The confirmation value is sent as the new password, and the check above has
				// already made it equal to psw. Only the parsed response code crosses back to the
				// UI, in arg1.
				String result = UserDataManager.findPsw(tel,pswsure,code);
				int responceCode = JsonParse.getResponceCode(result);
				Message message = getNewHandlerMessage();
				message.what =FORGET;
				message.arg1 = responceCode;
				sendHandlerMessage(message);
			}
		}).start();
	}
	/**
	 * 获取验证码
	 */
	private void getcode() {
		// Requesting a code needs only the phone number, checked the same two ways as in findPsw.
		final String tel = telEditText.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_phone_num);
			return;
		}else if (!RegexUtils.isMobileExact(tel)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.tel_format_error);
			return;
		}
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing,false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The raw response is logged before parsing, and JsonParse.getResponceCode
				// supplies the code handled under GET_CODE.
				String result = UserDataManager.getVerifyCodeNew(tel,"1");
				HHLog.i("mtj", "result == " + result);
				int code = JsonParse.getResponceCode(result);
				Message message = getNewHandlerMessage();
				message.what =GET_CODE;
				message.arg1 = code;
				sendHandlerMessage(message);
			}
		}).start();
	}
	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed before the switch, so the dialog closes for every outcome, including unknown
		// what values.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_CODE:
			// -1 is reported as a network error and 100 as success. Other known codes map to
			// specific messages and anything else to a generic failure. The same codes 104 and 105
			// produce different messages here than under FORGET.
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.get_verify_code_su);
				// Only a 100 response starts the countdown on the get-code view through
				// ShowTimerUtils.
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
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.get_verify_code_fa);
				break;
			}
			break;
		case FORGET:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_su);
				// Only a 100 response closes the screen; every other code leaves the form as
				// entered so it can be corrected.
				finish();
				break;
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.tel_format_error);
				break;
			case 104:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.tel_regist_no);
				break;
			case 105:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.verify_code_error);
				break;
			case 106:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.verify_code_out_time);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.register_failed);
				break;
			}
			break;

		}
	}
}
