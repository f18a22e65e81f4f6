/*
 * Runs a withdrawal screen. It loads the user's withdrawable balance and default payout account on
 * a background thread. The user can pick another account through MyAccountChooseActivity, and the
 * amount is submitted after a payment password is entered. Both background threads post a Message
 * whose what is GET_DATA or COMMIT and whose arg1 is the server code, and processHandlerMsg reacts
 * to it on the handler side. The fields account_id and amount are shared state: withDrawals fills
 * amount, initValues or an account choice fills account_id, and the submit thread reads both once
 * the password arrives.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.model.DefaultAccountModel;
import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.roundimageview.RoundedImageView;

/**
 * 提现界面
 */
public class WithDrawalsActivity extends PutInPswActivity {

	//选择账户返回标识
	private static final int CHOOSE_ACCOUNT = 10086;
	//提交申请返回标识
	private static final int COMMIT = 12;
	//获取数据返回标识
	private static final int GET_DATA = 13;
	
	//可提现金额
	private TextView balanceTextView;
	//输入框
	private EditText amountEditText;
	//去选择
	private TextView chooseTextView;
	//提交按钮
	private TextView sureTextView;
	
	//选择账户总布局
	private LinearLayout accountLayout;
	//账户头像
	private RoundedImageView headImageView;
	//账户名称
	private TextView nameTextView;
	//账户信息
	private TextView numTextView;
	
	//默认账户model
	private DefaultAccountModel model;
	
	//账户id
	private String account_id = "";
	//提现金额
	private String amount = "";
	
	/**
	 * 执行加载数据
	 */
	@Override
	public void onPageLoad() {
		getDefaultAccount();
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.title_tixian);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_withdrawals, null);
		balanceTextView = getViewByID(view, R.id.tv_tixian_can_balance);
		amountEditText = getViewByID(view, R.id.et_tixian_amount);
		chooseTextView = getViewByID(view, R.id.tv_tixian_choose);
		sureTextView = getViewByID(view, R.id.tv_tixian_sure);
		accountLayout = getViewByID(view, R.id.ll_tixian_account);
		headImageView = getViewByID(view, R.id.img_tixian_head);
		nameTextView = getViewByID(view, R.id.tv_tixian_account_name);
		numTextView = getViewByID(view, R.id.tv_tixian_account_num);
		return view;
	}

	@Override
	public void initValues() {
		// Reads the model filled by getDefaultAccount's thread, so that load must have finished
		// first; the balance is shown exactly as the server sent it.
		balanceTextView.setText(model.getUser_fees());
		//如果账户id为空--->未设置或者已删除
		if (TextUtils.isEmpty(model.getAccount_info().getUser_account_id())) {
			accountLayout.setVisibility(View.GONE);
		}else {
			accountLayout.setVisibility(View.VISIBLE);
			// Seeding account_id from the default account lets the user submit without opening the
			// chooser.
			account_id = model.getAccount_info().getUser_account_id();
			// Account type "0" shows the alipay drawable, and any other value, for example "1",
			// shows the weixin drawable.
			if (model.getAccount_info().getAccount_type().equals("0")) {
				headImageView.setImageResource(R.drawable.alipay);
			}else {
				headImageView.setImageResource(R.drawable.weixin);
			}
			numTextView.setText(getString(R.string.account)+model.getAccount_info().getUser_account());
			nameTextView.setText(model.getAccount_info().getCard_master());
		}
		TurnsUtils.zero(amountEditText);
	}

	@Override
	public void initListeners() {
		chooseTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		// Lets the inherited handler see the click before this screen's own cases.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_tixian_choose:
			Intent intent = new Intent(getPageContext(), MyAccountChooseActivity.class);
			// CHOOSE_ACCOUNT is the request code that onActivityResult uses to recognise the
			// chooser's reply.
			startActivityForResult(intent, CHOOSE_ACCOUNT);
			break;
		case R.id.tv_tixian_sure:
			withDrawals();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取返回数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled choice is ignored, so the previously selected account stays in effect.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CHOOSE_ACCOUNT:
				String type = data.getStringExtra("type");
				// account_id is overwritten even when the reply carries none; the panel then keeps
				// its old contents, but withDrawals will ask for an account again.
				account_id = data.getStringExtra("account_id");
				if (!TextUtils.isEmpty(account_id)) {
					accountLayout.setVisibility(View.VISIBLE);
					numTextView.setText(getString(R.string.account)+data.getStringExtra("account"));
					// Uses the same type rule as initValues: "0" gives the alipay icon and
					// anything else gives the weixin icon.
					if (type.equals("0")) {
						headImageView.setImageResource(R.drawable.alipay);
					}else {
						headImageView.setImageResource(R.drawable.weixin);
					}
					nameTextView.setText(data.getStringExtra("name"));
				}
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * 提现申请
	 */
	private void withDrawals() {
		// Kept in a field because the submit thread in onPswInPutComplete reads it later, after
		// the password popup.
		amount = amountEditText.getText().toString().trim();
		if (TextUtils.isEmpty(amount)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.tixian_amount);
			return;
		}
		if (TextUtils.isEmpty(account_id)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.choose_account);
			return;
		}
		// Validation has passed, so the inherited password step takes over; the request itself is
		// only sent from onPswInPutComplete.
		putInPsw();
	}
	
	/**
	 * 获取默认账户和余额
	 */
	private void getDefaultAccount() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String user_id = UserInfoUtils.getUserID(getPageContext());
				String json = UserDataManager.defaultAccountFees(user_id);
				// The model is assigned before the message is posted, so handler-side code finds
				// it set; it is parsed whatever the response code is.
				model = HHModelUtils.getModel("code", "result", DefaultAccountModel.class, json, true);
				int code = JsonParse.getResponceCode(json);
				Message msg = getNewHandlerMessage();
				msg.what = GET_DATA;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed on every message, including GET_DATA, for which this class showed no dialog.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_DATA:
			// Only code 100 counts as loaded; -1 and every other code both end in FAILED.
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
		case COMMIT:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.tixian_su);
				Intent intent = new Intent();
				// The new balance, parsed on the submit thread, is handed back to the caller under
				// the "fees" extra.
				intent.putExtra("fees", (String)msg.obj);
				setResult(RESULT_OK, intent);
				finish();
				break;
			case 103:
				//密码输入错误
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.tixian_psw_error);
				break;
			case 104:
				//余额不足
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.amount_not);
				break;
			case 105:
				//账号信息不存在
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.account_not_have);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_fa);
				break;
			}
			break;
		default:
			break;
		}
	}

	
	@Override
	protected void onPswInPutComplete(final String psw, PopupWindow window) {
		// The popup closes before the progress dialog appears; processHandlerMsg closes the dialog
		// when COMMIT arrives.
		window.dismiss();
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String user_id = UserInfoUtils.getUserID(getPageContext());
				// amount and account_id come from the fields set by withDrawals and by the account
				// choice.
				String json = UserDataManager.applyWithDrawals(user_id, amount, account_id, psw);
				int code = JsonParse.getResponceCode(json);
				Message msg = getNewHandlerMessage();
				msg.what = COMMIT;
				msg.arg1 = code;
				// Fees are parsed only on success; for other codes obj stays null, and the handler
				// reads it only in the 100 case.
				if (code == 100) {
					msg.obj = JsonParse.getResult(json, "result", "fees");
				}
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	protected void forgetPSw() {
		// Opens the pay-password setup screen without waiting for a result.
		Intent intent = new Intent(getPageContext(), SetPayPswActivity.class);
		startActivity(intent);
	}
}
