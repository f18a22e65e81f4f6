/*
 * Lets the user pay an order from the account balance, Alipay, WeChat Pay, or the balance combined
 * with one of the other two, then moves on according to the payMark extra. onPageLoad fetches the
 * wallet on a worker thread. initValues then compares the amount due with the balance to set
 * enougth. For payMark 4 the amount due is a points shortfall instead of the money extra. onClick
 * uses enougth to decide which check boxes may be ticked together. Confirm posts the choice on
 * another thread, and processHandlerMsg either finishes a balance payment at once or hands
 * alipyInfo to AlipayTools or the WeChat model to WXPayTools. The Alipay result comes back as
 * handler message 10000 and the WeChat result as a local broadcast, and both lead to afterPAy.
 */
package com.albetia.drivelearn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.model.AccountBalanceModel;
import com.albetia.drivelearn.model.WXRechargeModel;
import com.albetia.drivelearn.utils.AlipayTools;
import com.albetia.drivelearn.utils.CommonUtils;
import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

import net.sourceforge.gallarel.WXPayTools;

/**
 * 预约报名，充值
 * 
 */
public class WjhPayActivity extends HHBaseDataActivity implements View.OnClickListener {
	/**
	 * 获取我的钱包
	 */
	private static final int GAT_MY_WALLET = 2;
	/**
	 * 支付
	 */
	private static final int PAY = 3;
	/**
	 * 支付需要的金额
	 */
	private TextView payMoneyTextView;
	/**
	 * "用余额支付"和选择框
	 */
	private CheckBox balanceBox;
	/**
	 * "支付宝支付"和选择框
	 */
	private CheckBox alipayBox;
	/**
	 * "微信支付"和选择框
	 */
	private CheckBox wechatBox;
	/**
	 * "确定"按钮
	 */
	private TextView sureTextView;
	/**
	 * 账户里面的钱
	 */
	private float haveMoney = 0.00f;
	/**
	 * 所需的钱
	 */
	private float needMoney = 0.00f;
	/**
	 * Registered in initOnCreate for the three pay_state_* local actions and unregistered in
	 * onDestroy.
	 */
	private CommonBroadcastReceiver receiver;
	/**
	 * 账户模型
	 */
	private AccountBalanceModel balaceModel;
	/**
	 * 钱够用
	 */
	private boolean enougth = true;
	/**
	 * 支付方式
	 */
	private String payType = "0";
	/**
	 * 我的余额
	 */
	private TextView balanceTextView;
	/**
	 * 用余额支付的布局
	 */
	private RelativeLayout blanceLayout;
	/**
	 * 还需支付的金额
	 */
	private TextView haveToPayTextView;
	/**
	 * 支付宝支付数据
	 */
	private String alipyInfo = "";
	/**
	 * 微信数据
	 */
	private WXRechargeModel model;
	/**
	 * 积分布局
	 */
	private LinearLayout pointsLayou;
	/**
	 * 商城花费的积分
	 */
	private TextView needPayPointsTextView;
	/**
	 * 用户拥有的积分
	 */
	private TextView havePointsTextview;

	@Override
	public void onPageLoad() {
		// The wallet reply reaches processHandlerMsg as GAT_MY_WALLET, and its code sets the page
		// load state.
		getMyWalletInfo();
	}

	@Override
	public boolean initOnCreate() {
		receiver = new CommonBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		// These three actions are the local broadcasts that carry the WeChat Pay outcome to
		// CommonBroadcastReceiver.
		filter.addAction("pay_state_success");
		filter.addAction("pay_state_cancel");
		filter.addAction("pay_state_failed");
		LocalBroadcastManager.getInstance(getPageContext()).registerReceiver(receiver, filter);
		setPageTitle(R.string.pay);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_pay, null);
		payMoneyTextView = (TextView) getViewByID(view, R.id.tv_pay_money);
		balanceBox = (CheckBox) getViewByID(view, R.id.cb_pay_balance);
		balanceTextView = (TextView) getViewByID(view, R.id.tv_pay_have_blance);
		haveToPayTextView = (TextView) getViewByID(view, R.id.tv_pay_need_to_pay);
		alipayBox = (CheckBox) getViewByID(view, R.id.cb_pay_alipay);
		wechatBox = (CheckBox) getViewByID(view, R.id.cb_pay_wechat);
		sureTextView = (TextView) getViewByID(view, R.id.tv_pay_sure);
		blanceLayout = (RelativeLayout) getViewByID(view, R.id.rl_pay_blance);
		pointsLayou = (LinearLayout) getViewByID(view, R.id.ll_pay_points);
		needPayPointsTextView = (TextView) getViewByID(view, R.id.tv_mall_pay_points);
		havePointsTextview = (TextView) getViewByID(view, R.id.tv_mall_have_points);
		return view;
	}

	@Override
	public void initValues() {
		// balaceModel is filled by the worker in getMyWalletInfo, so this method relies on that
		// fetch having finished; a fee that is missing or unparsable reads as 0.
		haveMoney = TurnsUtils.getFloat(balaceModel.getUser_fees(), 0);
		balanceTextView.setText(String.format(getString(R.string.have_balance),
				String.valueOf(haveMoney)));
		// A missing or unparsable money extra gives 0, which makes enougth true in choosePayWay.
		needMoney = TurnsUtils.getFloat(getIntent().getStringExtra("money"), 0);
		haveToPayTextView.setVisibility(View.GONE);
		// For a mall order (payMark 4) the cash due replaces the money extra: it is the goods
		// points minus the user's points, at 100 points per unit. For example, 1500 minus 1000
		// leaves 500, so needMoney is 5.00.
		if ("4".equals(getIntent().getStringExtra("payMark"))) {
			pointsLayou.setVisibility(View.VISIBLE);
			String goodsPoints = getIntent().getStringExtra("goodsPoints");
			needPayPointsTextView.setText(goodsPoints);
			havePointsTextview.setText(balaceModel.getScores());
			int otherPoints = TurnsUtils.getInt(goodsPoints, 0)
					- TurnsUtils.getInt(balaceModel.getScores(), 0);
			needMoney = otherPoints / (float) 100;

		}
		// The pay ways follow the amount to pay, which a mall order takes from its points.
		choosePayWay();
		// The amount is shown rounded to two decimals inside the formate_price pattern.
		String payMoneyStr = String.format(getString(R.string.formate_price),
				CommonUtils.setDecimalCount(needMoney, 2));
		payMoneyTextView.setText(payMoneyStr);
	}

	@Override
	public void initListeners() {
		balanceBox.setOnClickListener(this);
		// The balance row routes to the same onClick branch as its check box, and that branch
		// toggles the box by hand.
		blanceLayout.setOnClickListener(this);
		alipayBox.setOnClickListener(this);
		wechatBox.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			LocalBroadcastManager.getInstance(getPageContext()).unregisterReceiver(receiver);
		}
	}

	/**
	 * 选择支付方式
	 */
	private void choosePayWay() {
		// When the balance cannot cover the amount, the balance can only be part of the payment
		// and the shortfall text is prepared. For example, a need of 50 against a balance of 20
		// fills the pay_way pattern with 30.00.
		if (needMoney > haveMoney) {
			enougth = false;
			if (haveMoney == 0) {
				balanceBox.setFocusable(false);
			} else {
				balanceBox.setFocusable(true);
			}
			// The shortfall line appears only if balance is already ticked; after that, onClick
			// shows or hides it as the box changes.
			if (balanceBox.isChecked()) {
				haveToPayTextView.setVisibility(View.VISIBLE);
			}
			String moneyStr = TurnsUtils.setDecimalCount(needMoney - haveMoney, 2);
			String have_pay = String.format(getString(R.string.pay_way), moneyStr);
			haveToPayTextView.setText(have_pay);
		} else {
			enougth = true;
			if (haveToPayTextView.getVisibility() == View.VISIBLE) {
				haveToPayTextView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 支付之后跳转
	 */
	private void afterPAy() {
		// A missing or non-numeric payMark maps to -1, does nothing, and leaves the page open. 1
		// opens the study orders, 2 and 5 return RESULT_OK to the caller, 3 (sent by
		// WjhReTestActivity) just closes, and 4 opens the mall order detail for the orderId extra.
		switch (TurnsUtils.getInt(getIntent().getStringExtra("payMark"), -1)) {
		case 1:
			Intent intent = new Intent(getPageContext(), StudyOrderActivity.class);
			startActivity(intent);
			finish();
			break;

		case 2:
		case 5:
			setResult(RESULT_OK);
			finish();
			break;
		case 3:
			finish();
			break;
		case 4:
			Intent intent2 = new Intent();
			intent2.setClass(getPageContext(), MallOrderDetailActivity.class);
			intent2.putExtra("orderId", getIntent().getStringExtra("orderId"));
			startActivity(intent2);
			finish();
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_pay_blance:
		case R.id.cb_pay_balance:
			// Tapping the row does not flip the box, so it is flipped here; tapping the box itself
			// has already flipped it. Either way, the lines below read the new state.
			if (v.getId() == R.id.rl_pay_blance) {
				balanceBox.setChecked(!balanceBox.isChecked());
			}
			if (balanceBox.isChecked()) {
				// When the balance covers the amount, balance payment is exclusive: ticking it
				// clears Alipay and WeChat and sets payType to 0.
				if (enougth) {
					wechatBox.setChecked(false);
					alipayBox.setChecked(false);
					payType = "0";
					break;
				}
				// When the balance falls short, an outside payment way must stay ticked next to
				// it, so Alipay is picked unless WeChat already is, and the shortfall line is
				// shown.
				if (!wechatBox.isChecked()) {
					alipayBox.setChecked(true);
					payType = "1";
				}
				if (haveToPayTextView.getVisibility() == View.GONE) {
					haveToPayTextView.setVisibility(View.VISIBLE);
				}
			} else {
				// With enough balance, unticking balance is undone, so exactly one box stays
				// checked until the user picks Alipay or WeChat instead.
				if (enougth) {
					alipayBox.setChecked(false);
					wechatBox.setChecked(false);
					balanceBox.setChecked(true);
					payType = "0";
					break;
				}
				// With a shortfall and balance now off, the shortfall line is hidden and an
				// outside payment way stays ticked, with Alipay as the default.
				if (haveToPayTextView.getVisibility() == View.VISIBLE) {
					haveToPayTextView.setVisibility(View.GONE);
				}
				if (!wechatBox.isChecked()) {
					alipayBox.setChecked(true);
					payType = "1";
				}
			}
			break;
		case R.id.cb_pay_alipay:
			alipayBox.setChecked(true);
			payType = "1";
			// Balance is cleared only when it could have paid alone; with a shortfall, balance
			// plus Alipay remains a valid pair.
			if (enougth) {
				wechatBox.setChecked(false);
				balanceBox.setChecked(false);
			} else {
				wechatBox.setChecked(false);
			}
			break;
		case R.id.cb_pay_wechat:
			// Mirrors the Alipay case, using WeChat and payType 2.
			wechatBox.setChecked(true);
			payType = "2";
			if (enougth) {
				alipayBox.setChecked(false);
				balanceBox.setChecked(false);
			} else {
				alipayBox.setChecked(false);
			}
			break;
		case R.id.tv_pay_sure:
			// Confirm requires at least one payment way to be ticked.
			if (!balanceBox.isChecked() && !alipayBox.isChecked() && !wechatBox.isChecked()) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_pay_way);
				return;
			}
			pay();
			break;

		default:
			break;
		}

	}

	/**
	 * 获取我的钱包信息
	 */
	private void getMyWalletInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = UserDataManager.getUserAccountInfo(UserInfoUtils.getUserInfo(
						getPageContext(), "user_id"));
				int code = JsonParse.getResponceCode(result);
				// The model is stored before the message is sent, so when the handler sees
				// GAT_MY_WALLET, balaceModel already holds the parsed reply.
				balaceModel = HHModelUtils.getModel("code", "result", AccountBalanceModel.class,
						result, true);
				Message message = new Message();
				message.what = GAT_MY_WALLET;
				message.arg1 = code;
				sendHandlerMessage(message);
			}
		}).start();
	}

	/**
	 * 支付
	 */
	private void pay() {
		final String orderSn = getIntent().getStringExtra("orderSn");
		final String payMark = getIntent().getStringExtra("payMark");
		// Balance use is sent as a separate 1/0 flag next to payType. A partial balance payment
		// therefore goes out as flag 1 with payType 1 or 2.
		final String isUseBalace = balanceBox.isChecked() ? "1" : "0";
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = WjhDataManager.pay(isUseBalace, payMark, payType, orderSn);
				int code = JsonParse.getResponceCode(result);
				// Only a 100 reply is read for payment data: the Alipay order string when payType
				// is 1, or a WXRechargeModel when it is 2. processHandlerMsg uses these on the
				// main thread.
				if (code == 100) {
					if ("1".equals(payType)) {
						alipyInfo = JsonParse.getResult(result, "result", "alipay_result");
					} else if ("2".equals(payType)) {
						model = HHModelUtils.getModel("code", "result", WXRechargeModel.class,
								result, true);
					}
				}
				Message msg = getNewHandlerMessage();
				msg.what = PAY;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message dismisses the progress dialog first, whichever request it answers.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		// 支付宝支付结果
		case 10000:
			// msg.obj is read as the result string that AlipayTools.isSuccess checks; any other
			// outcome only closes the dialog.
			if (AlipayTools.isSuccess((String) msg.obj)) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_su);
				// 跳转到对应页面
				afterPAy();
			}
			break;
		case GAT_MY_WALLET:
			// -1 shows the failed state and 100 the loaded state; every other code shows no data.
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;

			}
			break;
		case PAY:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				// payType 0 means a balance-only payment that the 100 reply already settles, so it
				// broadcasts paySu and moves on at once. Types 1 and 2 start the outside payment
				// with the data saved in pay().
				switch (TurnsUtils.getInt(payType, -1)) {
				case 0:
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.pay_su);
					sengBroad();
					afterPAy();
					break;
				case 1:
					AlipayTools.pay(this, getHandler(), alipyInfo);
					break;
				case 2:
					// Without usable WeChat data, the page shows the WeChat failure toast and
					// stops here instead of calling WXPayTools.
					if (model == null || TextUtils.isEmpty(model.toString())) {
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.wx_pay_fa);
						return;
					}
					WXPayTools.getInstance(getPageContext()).pay(getPageContext(), model);
					break;

				default:
					break;
				}

				break;
			// The other codes each show their own toast and keep the page open, so the user can
			// press confirm again.
			case 105:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.balance_not_enougth);
				break;
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.order_error);
				break;
			case 104:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.order_no_pay);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.pay_fa);
				break;

			}
		default:
			break;
		}
	}

	/**
	 * 支付广播
	 */
	private class CommonBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			HHTipUtils.getInstance().dismissProgressDialog();
			// Success goes to afterPAy just as a balance or Alipay success does; cancel and every
			// other action only show a toast.
			if ("pay_state_success".equals(intent.getAction())) {
				afterPAy();
			} else if ("pay_state_cancel".equals(intent.getAction())) {
				HHTipUtils.getInstance().showToast(context, R.string.wx_pay_cancel);
			} else {
				HHTipUtils.getInstance().showToast(context, R.string.wx_pay_fa);
			}
		}

	}

	/**
	 * 发送广播
	 */
	private void sengBroad() {
		// Only a balance-only payment sends this paySu broadcast; Alipay and WeChat successes go
		// to afterPAy without it.
		Intent intent = new Intent();
		intent.setAction("paySu");
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getPageContext());
		manager.sendBroadcast(intent);
	}
}
