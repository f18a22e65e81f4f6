/*
 * Shows the wallet balance passed in by the caller and routes to funds detail, account setup or
 * withdrawal. Withdrawal first checks a stored user flag: "0" sends the user to set a payment
 * password, and anything else opens withdrawal for a result, whose returned amount then replaces
 * the balance text.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

/**
 * 我的钱包
 */
public class MyWalletActivity extends HHBaseActivity implements View.OnClickListener{
	private TextView balanceTextView;//我的余额
	private TextView waterTextView;//资金明细
	private TextView accountTextView;//我的账号
	private TextView tixianTextView;//提现
	
	/**
	 * Request code that pairs the withdrawal launch with its handling in onActivityResult.
	 */
	private static final int T_X = 10086;

	@Override
	public void processHandlerMsg(Message msg) {
		
	}

	@Override
	public View initView() {
		View view=View.inflate(getPageContext(), R.layout.activity_my_wallet, null);
		balanceTextView=getViewByID(view,R.id.tv_wallet_balance);
		waterTextView=getViewByID(view, R.id.tv_wallet_water);
		accountTextView=getViewByID(view, R.id.tv_wallet_account);
		tixianTextView=getViewByID(view, R.id.tv_wallet_tixian);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.my_qian);
		// Currency prefix plus the raw "balance" extra; a missing extra shows as "null".
		balanceTextView.setText(getString(R.string.rmb)+getIntent().getStringExtra("balance"));
	}

	@Override
	public void initListeners() {
		waterTextView.setOnClickListener(this);
		accountTextView.setOnClickListener(this);
		tixianTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wallet_water:
			Intent intent_water=new Intent(getPageContext(), AmountWaterActivity.class);
			startActivity(intent_water);
			break;
		case R.id.tv_wallet_account:
			Intent intent_3=new Intent(getPageContext(), MyAccountSetUpActivity.class);
			startActivity(intent_3);	
			break;
		case R.id.tv_wallet_tixian:
			// Any value other than "0" is treated as a payment password already set.
			String is_pay_pass_word=UserInfoUtils.getUserInfo(getPageContext(), "is_pay_pass_word");
			//是否设置支付密码，0为未设置
			if (is_pay_pass_word.equals("0")) {
				Intent intent_4=new Intent(getPageContext(), SetPayPswActivity.class);
				startActivity(intent_4);	
			}else {
				Intent intent_5=new Intent(getPageContext(), WithDrawalsActivity.class);
				startActivityForResult(intent_5,T_X);
			}
			break;

		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or other results leave the shown balance unchanged.
		if (resultCode==RESULT_OK) {
			switch (requestCode) {
			case T_X:
				// Relies on the withdrawal screen returning data with a "fees" extra when it
				// reports RESULT_OK.
				balanceTextView.setText(getString(R.string.rmb)+data.getStringExtra("fees"));
				break;

			default:
				break;
			}
		}
	}

}
