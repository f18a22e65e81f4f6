/*
 * Shows the user's account balance, study hours and points, and opens the wallet, study-time and
 * points screens from them. onPageLoad calls getData, which starts a worker thread. That thread
 * fetches account info for the stored user id, parses it into model and posts the response code as
 * a GET_ACCOUNT_INFO message. processHandlerMsg turns that code into a load state and, on 100,
 * fills the views through setData. onResume runs onPageLoad again on each resume after the first,
 * so the figures are fetched again whenever the user comes back to this screen.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.model.AccountBalanceModel;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

/**
 * 
 * 功能：我的账户资金
 */
public class MyAccountAmmountActivity extends HHBaseDataActivity implements View.OnClickListener {

	/**
	 * Message what value that marks the account-info result; processHandlerMsg switches on it.
	 */
	private static final int GET_ACCOUNT_INFO = 0;
	
	private TextView balanceTextView, houseTextView, pointTextView;
	/**
	 * Written by getData's worker thread before it posts its message, then read on the UI thread
	 * by setData and onClick.
	 */
	private AccountBalanceModel model;

	/**
	 * Lets the first onResume pass without loading; from then on, each resume calls onPageLoad and
	 * fetches again.
	 */
	private boolean isFrist = true;
	
	@Override
	public boolean initOnCreate() {
		
		setPageTitle(R.string.my_account);
		return false;
	}

	/**
	 * {@inheritDoc}
	 * Activity中的数据加载工作<br>
	 * 该方法运行在UI线程中，不要进行数据请求一类的耗时操作。
	 */
	@Override
	public void onPageLoad() {
		
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFrist) {
			isFrist = false;
		}else {
			onPageLoad();
		}
	}




	@Override
	public View initView() {
		
		View view = View.inflate(getPageContext(), R.layout.activity_my_account_ammount, null);
		
		balanceTextView = (TextView) getViewByID(view, R.id.tv_account_balance);
		houseTextView = (TextView) getViewByID(view, R.id.tv_account_study);
		pointTextView = (TextView) getViewByID(view, R.id.tv_account_point);
		
		return view;
	}

	@Override
	public void initValues() {
		
		
	}
	
	private void setData() {
		
		// The balance text is the rmb string followed by user_fees, so fees "12.50" show as that
		// prefix plus 12.50.
		balanceTextView.setText(getString(R.string.rmb)+model.getUser_fees());
		houseTextView.setText(model.getStudy_hour());
		pointTextView.setText(model.getScores());

		// Saves the payment-password flag from this response in the stored user info, under the
		// key is_pay_pass_word.
		UserInfoUtils.saveUserInfo(getPageContext(), "is_pay_pass_word", model.getIs_pay_pass_word());
				
	}

	@Override
	public void initListeners() {
		balanceTextView.setOnClickListener(this);
		houseTextView.setOnClickListener(this);
		pointTextView.setOnClickListener(this);
		
	}

	@Override
	public void processHandlerMsg(Message msg) {
		
		switch (msg.what) {
		
		case GET_ACCOUNT_INFO:
			
			// arg1 holds the response code parsed in getData: -1 gives FAILED, 100 gives SUCCESS
			// and fills the views, and any other code, such as 101, gives NODATA.
			switch (msg.arg1) {
			case -1:
				
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				
				changeLoadState(HHLoadState.SUCCESS);
				
				setData();
				
				break;
			
			default:
				
				changeLoadState(HHLoadState.NODATA);
				
				break;
			}
			
			break;
		}
	}
	
	


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.tv_account_balance:
			// Opens the wallet and passes the balance and frozen amount from the last loaded
			// model.
			Intent intent = new Intent(getPageContext(), WjhMyWalletActivity.class);
			intent.putExtra("balance", model.getUser_fees());
			intent.putExtra("frozenAmount", model.getFrozen_fees());
			
			startActivity(intent);
			
			break;

		case R.id.tv_account_study:

			// Passes study hours, the inside-employee flag and special study hours to the
			// study-time screen.
			Intent intent2 = new Intent(getPageContext(), MyStudyTimeActivity.class);
			intent2.putExtra("studytime", model.getStudy_hour());
			intent2.putExtra("isInsideEmployee", model.getIs_inside_employee());
			intent2.putExtra("special_study_hour", model.getSpecial_study_hour()); // 特训学时
			startActivity(intent2);
			
			break;

		case R.id.tv_account_point:
		
			Intent intent3 = new Intent(getPageContext(), MyPointsActivity.class);
			startActivity(intent3);
			
			break;

		default:
			break;
		}
		
	}

	
	
	/**
	 * 联网请求数据
	 */
	private void getData() {
		// The request blocks, so it runs on its own thread. Its result reaches the UI only through
		// the handler message.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String user_id = UserInfoUtils.getUserID(getPageContext());
				String result = UserDataManager.getUserAccountInfo(user_id);
				
				// model is set before the message is sent, so setData reads this response when
				// code 100 arrives.
				model = HHModelUtils.getModel("code", "result", AccountBalanceModel.class, result, true);
				
				// The response code is parsed on its own from the same raw result string that was
				// used to build model.
				int code = JsonParse.getResponceCode(result);
				
				Message msg = getNewHandlerMessage();
				msg.what = GET_ACCOUNT_INFO;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
		
	}

	

}
