/*
 * Sets the payment password for the logged-in user. A code is requested for the stored login name,
 * then the code and a six-character password entered twice are sent with the stored user id. Each
 * request runs on its own Thread behind a progress dialog. It posts a Message with what set to
 * GET_CODE or SET_PSW and arg1 set to the JsonParse response code. processHandlerMsg closes the
 * dialog for either kind, turns the code into a toast, and on success records that a payment
 * password now exists.
 */
package com.albetia.drivelearn;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.utils.ShowTimerUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

/**
 * 支付密码设置页面
 * 
 */
public class SetPayPswActivity extends HHBaseActivity implements
		View.OnClickListener {

	private TextView sureTextView;// 确定
	private TextView getCodeTextView;// 获取验证码
	private EditText codeEditText;// 验证码
	private EditText pswEditText;// 密码
	private EditText surePswEditText;//确认密码
	
	/**
	 * These what values tell the two requests apart in processHandlerMsg.
	 */
	private static final int GET_CODE = 0;
	private static final int SET_PSW = 1;
	
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_set_pay_psw, null);
		sureTextView = (TextView) getViewByID(view, R.id.tv_set_pay_sure);
		getCodeTextView = (TextView) getViewByID(view, R.id.tv_set_pay_get);
		codeEditText = (EditText) getViewByID(view, R.id.et_set_pay_code);
		pswEditText = (EditText) getViewByID(view, R.id.et_set_pay_psw);
		surePswEditText = (EditText) getViewByID(view, R.id.et_set_pay_psw_ones);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.title_tixian_psw);
	}

	@Override
	public void initListeners() {
		getCodeTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//获取验证码
		case R.id.tv_set_pay_get:
			getcode();
			break;
		//设置支付密码
		case R.id.tv_set_pay_sure:
			setPayPsw();
			break;

		default:
			break;
		}
	}

	/**
	 * 设置支付密码
	 */
	private void setPayPsw() {
		
		// Checks stop at the first failure: empty code, empty password, length not exactly six,
		// empty confirmation, then mismatch.
		final String code = codeEditText.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_verify_code);
		} else {
			String psw = pswEditText.getText().toString().trim();
			if (TextUtils.isEmpty(psw)) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_login_pwd);
			} else if (psw.length() != 6) {
				// Length is taken after trim and must equal six. So "12345" and "1234567" are both
				// rejected, while "123456" passes.
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_psw_lenght_six);
			} else {
				final String pswsure = surePswEditText.getText().toString().trim();
				if (TextUtils.isEmpty(pswsure)) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_login_psw_sure);
				} else if (!pswsure.equals(psw)) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.psw_sure_error);
				} else {
					// 上面条件都符合
					HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							String user_id = UserInfoUtils.getUserID(getPageContext());
							// The confirmation value is sent. It is identical to psw here because
							// the mismatch check above passed.
							String result = UserDataManager.setPayPsw(user_id, code, pswsure);
							
							int code = JsonParse.getResponceCode(result);
							
							Message message = getNewHandlerMessage();
							message.what = SET_PSW;
							message.arg1 = code;
							sendHandlerMessage(message);
						}
					}).start();
				}
			}
		}
	}

	/**
	 * 获得验证码
	 */
	private void getcode() {
		
		// No phone is typed on this page. The worker reads the saved login_name and requests a
		// code with type "2", so it depends on login_name having been stored earlier, as
		// registration does on success.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				String tel = UserInfoUtils.getUserInfo(getPageContext(), "login_name");
				String result = UserDataManager.getVerifyCodeNew(tel, "2");
				int code = JsonParse.getResponceCode(result);
				// 发消息处理数据
				Message message = getNewHandlerMessage();
				message.what = GET_CODE;
				message.arg1 = code;
				sendHandlerMessage(message);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed before branching, so the dialog closes for both message kinds and for any
		// other what.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_CODE:
			// 获取验证码处理
			switch (msg.arg1) {
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.get_verify_code_su);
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
		case SET_PSW:
			switch (msg.arg1) {
			// On 100 the flag is_pay_pass_word is stored as "1" and the page closes. 103 and 104
			// show code errors, and any other code reaches the default with no toast.
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_su);
				UserInfoUtils.saveUserInfo(getPageContext(), "is_pay_pass_word", "1");
				finish();
				break;
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.verify_code_error);
				break;
			case 104:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.verify_code_out_time);
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}

}
