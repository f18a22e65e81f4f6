/*
 * Lets a logged-in user send an exam appointment request. The page first loads the user's profile
 * on a background thread, and initValues prefills the form from the model field that thread
 * stores. On confirm appointTest validates the fields and submits them on another thread. Both
 * threads report through handler messages tagged GET_USER_DATA and APPOINT_TEST, with the response
 * code in arg1; the profile result moves the page to SUCCESS or FAILED.
 */
package com.albetia.drivelearn;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.model.UserInfoModel;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHFormatUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

public class WjhAppointByCustomerActivity extends HHBaseDataActivity implements
		View.OnClickListener {
	private EditText accountEditText;
	private EditText pwdEditText;
	private EditText nameEditText;
	private EditText telEditText;
	private TextView sureTextView;
	/**
	 * Profile stored by the getUserInfo thread and read by initValues to prefill the form.
	 */
	private UserInfoModel model;
	private final static int APPOINT_TEST = 0x00;
	private final static int GET_USER_DATA = 0x01;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.customer_appoint);
		return false;
	}

	@Override
	public void onPageLoad() {
		// Starts the profile fetch; the page state then follows from its GET_USER_DATA message.
		getUserInfo();
	}

	@Override
	public View initView() {
		View view = View
				.inflate(getPageContext(),
						R.layout.activity_wjh_appoint_by_customer, null);
		accountEditText = (EditText) getViewByID(view, R.id.et_abc_account);
		pwdEditText = (EditText) getViewByID(view, R.id.et_abc_pwd);
		nameEditText = (EditText) getViewByID(view, R.id.et_abc_name);
		telEditText = (EditText) getViewByID(view, R.id.et_abc_tel);
		sureTextView = (TextView) getViewByID(view, R.id.tv_abc_sure);
		return view;
	}

	@Override
	public void initValues() {
		accountEditText.setText(model.getExam_account());
		pwdEditText.setText(model.getExam_pwd());
		nameEditText.setText(model.getNick_name());
		// The contact phone field gets the login name, and appointTest later checks it with
		// isMobile.
		telEditText.setText(model.getLogin_name());
	}

	@Override
	public void initListeners() {
		sureTextView.setOnClickListener(this);
	}

	private void getUserInfo() {
		final String userId = UserInfoUtils.getUserID(getPageContext());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String xml = UserDataManager.getUserInfoData(userId);
				// model is assigned on the worker thread before the message is posted, so it is
				// already set when GET_USER_DATA is handled.
				model = HHModelUtils.getModel("code", "result", UserInfoModel.class, xml, true);
				int code = JsonParse.getResponceCode(xml);
				Message message = getNewHandlerMessage();
				message.what = GET_USER_DATA;
				message.arg1 = code;
				sendHandlerMessage(message);
			}
		}).start();
	}

	/**
	 * 预约考试
	 * 
	 */
	private void appointTest() {
		// Checks fields in form order and stops at the first problem with its own toast: account,
		// password, name, then phone, which must also pass isMobile. The progress dialog is shown
		// and the request sent only when every check passes.
		final String userId = UserInfoUtils.getUserID(getPageContext());
		final String account = accountEditText.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.input_test_account);
		} else {
			final String pwd = pwdEditText.getText().toString().trim();
			if (TextUtils.isEmpty(pwd)) {
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.input_test_pwd);
			} else {
				final String name = nameEditText.getText().toString().trim();
				if (TextUtils.isEmpty(name)) {
					HHTipUtils.getInstance().showToast(getPageContext(),
							R.string.input_name);
				} else {
					final String tel = telEditText.getText().toString().trim();
					if (TextUtils.isEmpty(tel)) {
						HHTipUtils.getInstance().showToast(getPageContext(),
								R.string.input_contact_tel);
					} else if (!HHFormatUtils.isMobile(tel)) {
						HHTipUtils.getInstance().showToast(getPageContext(),
								R.string.tel_format_error);
					} else {
						HHTipUtils.getInstance().showProgressDialog(
								getPageContext(), R.string.dealing);
						new Thread(new Runnable() {
							@Override
							public void run() {
								// The trimmed values are final locals captured by this worker
								// thread.
								String xml = WjhDataManager.appointTest(userId,
										account, pwd, name, tel);
								int code = JsonParse.getResponceCode(xml);
								Message msg = getNewHandlerMessage();
								msg.what = APPOINT_TEST;
								msg.arg1 = code;
								sendHandlerMessage(msg);
							}
						}).start();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_abc_sure:
			appointTest();
			break;

		default:
			break;
		}
	}
	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case APPOINT_TEST:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
				break;
			// Success shows the customer_contact_you message and finishes the page; other codes
			// leave the form open for another try.
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.customer_contact_you);
				finish();
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.appoint_fa);
				break;
			}
			break;
		case GET_USER_DATA:
			// Any code other than 100, including -1, leaves the page in FAILED.
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			default:
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;
		default:
			break;
		}
	}

}
