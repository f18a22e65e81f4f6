/*
 * Lets the user add an account by entering a verification code, an account and a holder name, then
 * submitting them with the account type taken from the fragment arguments. Two requests, one
 * fetching a code and one adding the account, each run on a new thread and pass only the server's
 * integer response code back through the fragment handler. processHandlerMsg closes the shared
 * progress dialog and turns each code into a toast; a successful code request also starts a
 * countdown on the get-code button. After a successful add, control goes back to the host through
 * AdapterViewClickListener or on to MyAccountSetUpActivity, depending on isChoose.
 */
package com.albetia.drivelearn.frgment;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.drivelearn.MyAccountSetUpActivity;
import com.albetia.drivelearn.R;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.imp.AdapterViewClickListener;
import com.albetia.drivelearn.utils.ShowTimerUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseFragment;

/**
 * 添加支付宝或微信账号
 * 
 */
public class AddAccountFragment extends HHBaseFragment implements View.OnClickListener {

	private TextView getcodeTextView, sureTextView, typeTextView;
	private EditText codeEditText, accountEditText, nameEditText;
	private CheckBox defBox;
	/**
	 * Values of Message.what that tell processHandlerMsg which of the two background requests has
	 * finished.
	 */
	private static final int GET_CODE = 0;
	private static final int ADD_ACCOUNT = 1;
	/**
	 * Set from the isChoose argument; on a successful add it decides whether the host activity is
	 * called back or MyAccountSetUpActivity is started.
	 */
	private boolean isChoose=false;
	private String is_def = "0", account_type;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.fragment_add_account, null);
		typeTextView = (TextView) getViewByID(view, R.id.tv_add_account_type);
		getcodeTextView = (TextView) getViewByID(view, R.id.tv_add_account_get_code);
		sureTextView = (TextView) getViewByID(view, R.id.tv_add_account_sure);
		codeEditText = (EditText) getViewByID(view, R.id.et_add_account_code);
		accountEditText = (EditText) getViewByID(view, R.id.et_add_account_account);
		nameEditText = (EditText) getViewByID(view, R.id.et_add_account_name);
		defBox = (CheckBox) getViewByID(view, R.id.cb_is_def);
		return view;
	}

	@Override
	public void initValues() {
		// The arguments must carry account_type, because equals is called on it below; isChoose
		// falls back to false when it is absent.
		isChoose=getArguments().getBoolean("isChoose",false);
		account_type = getArguments().getString("account_type");
		getBaseTopLayout().removeAllViews();
		// A type of "0" gets the Alipay label and any other value gets the WeChat label, and the
		// same raw value is sent to the server.
		if (account_type.equals("0")) {
			typeTextView.setText(getString(R.string.alipay_account));
		} else {
			typeTextView.setText(getString(R.string.weixin_account));
		}
	}

	@Override
	public void initListeners() {
		sureTextView.setOnClickListener(this);
		getcodeTextView.setOnClickListener(this);
		defBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// The flag is kept as the string "1" or "0" and is sent unchanged as the
					// default-account field of the add request.
					is_def = "1";
				} else {
					is_def = "0";
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_account_get_code:
			getcode();
			break;
		case R.id.tv_add_account_sure:

			AddAccount();
			break;
		}

	}

	private void AddAccount() {
		final String code = codeEditText.getText().toString().trim();
		// Checks stop at the first empty field, in the order code, account, name, so each tap
		// shows at most one toast and starts no request.
		if (TextUtils.isEmpty(code)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_verify_code);
			return;
		}
		final String account = accountEditText.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_account);
			return;
		}
		final String name = nameEditText.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_name);
			return;
		}
		// The dialog cannot be cancelled, so it stays up until processHandlerMsg dismisses it when
		// the thread posts its result.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The network call and JSON parsing run off the UI thread; only the integer
				// response code returns, in msg.arg1.
				String user_id = UserInfoUtils.getUserID(getPageContext());
				String result = UserDataManager.addAccount(name, user_id, code, account_type, account, is_def);
				int responseCode = JsonParse.getResponceCode(result);
				Message msg = new Message();
				msg.what = ADD_ACCOUNT;
				msg.arg1 = responseCode;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	private void getcode() {
		// The code goes to the stored login_name value, not to anything typed on this screen, and
		// "2" is passed as the request type.
		final String tel = UserInfoUtils.getUserInfo(getPageContext(), "login_name");
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = UserDataManager.getVerifyCodeNew(tel, "2");
				int responseCode = JsonParse.getResponceCode(result);
				Message msg = new Message();
				msg.what = GET_CODE;
				msg.arg1 = responseCode;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed before the switch, because both request kinds opened the same dialog.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_CODE:
			switch (msg.arg1) {
			// A code of -1 is reported with the net_error message; codes not listed fall to the
			// generic failure toast.
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.get_verify_code_su);
				// 显示倒计时
				ShowTimerUtils.getInstence().showTimer(getcodeTextView, getPageContext());
				break;
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.phone_format_error);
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
		case ADD_ACCOUNT:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.add_su);
				// In choose mode the host activity must implement AdapterViewClickListener or the
				// cast throws; it receives the value 13 and a null view.
				if(isChoose){
					((AdapterViewClickListener) getPageContext()).adapterViewClick(13, null);
				}else{
					Intent intent = new Intent(getPageContext(), MyAccountSetUpActivity.class);
					// CLEAR_TOP brings back an existing MyAccountSetUpActivity and finishes the
					// screens above it, this one included.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				break;
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.account_error);
				break;
			case 104:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.verify_code_error);
				break;
			case 105:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.verify_code_out_time);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_fa);
				break;
			}
			break;
		}
	}

}
