/*
 * Collects a retest application from the user and sends it on to payment. The fee settings load on
 * a worker thread and appear as a single-choice horizontal list. The user adds a last-test date
 * from a wheel popup, plus name, mobile number and ID number. Confirm validates these fields in
 * order and posts them on another thread. On a 100 reply it opens WjhPayActivity with payMark 3
 * and the order number and fee from that reply. list, subjectType and applyPayModel are written by
 * worker threads or taps and read later by the handler.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.drivelearn.adapter.WjhReTestAdapter;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.model.WjhReTestApplyPayModel;
import com.albetia.drivelearn.model.WjhReTestSubjectModel;
import com.albetia.drivelearn.utils.RegexUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.drivelearn.view.HorizontalListView;
import com.albetia.drivelearn.view.wheelview.TimePopupWindow;
import com.albetia.hhbaseutils.HHFormatUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

import java.util.Date;
import java.util.List;

/**
 * 重听预科
 * 
 */
public class WjhReTestActivity extends HHBaseDataActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * 支付
	 */
	private static final int PAY_RETEST = 0;
	/**
	 * 获取重听预科相关费用
	 */
	private static final int GET_RETEST_FEE = 1;
	/**
	 * 上次预科时间
	 */
	private TextView lastTestTimeTextView;
	/**
	 * 上次预科时间箭头
	 */
	private ImageView lastTestTimeImageView;
	/**
	 * 预科科目
	 */
	private HorizontalListView listView;
	/**
	 * 姓名
	 */
	private EditText nameEdidText;
	/**
	 * 手机号码
	 */
	private EditText telEditText;
	/**
	 * 身份证号码
	 */
	private EditText cardNoEditText;
	/**
	 * 确定
	 */
	private TextView sureTextView;
	/**
	 * 数据
	 */
	private List<WjhReTestSubjectModel> list;
	/**
	 * 适配器
	 */
	private WjhReTestAdapter adapter;
	/**
	 * 选中的科目
	 */
	private String subjectType = "";
	/**
	 * 报名后返回数据
	 */
	private WjhReTestApplyPayModel applyPayModel;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.retest_pay);
		return false;
	}

	@Override
	public void onPageLoad() {
		// The fee reply reaches processHandlerMsg as GET_RETEST_FEE, which builds the subject list
		// only on success.
		getReTestFeeSetting();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_test_again, null);
		lastTestTimeTextView = (TextView) getViewByID(view, R.id.tv_ta_last_test_time);
		lastTestTimeImageView = (ImageView) getViewByID(view, R.id.img_ta_last_test_time);
		listView = (HorizontalListView) getViewByID(view, R.id.hlv_ta_subject_type);
		nameEdidText = (EditText) getViewByID(view, R.id.et_ta_name);
		telEditText = (EditText) getViewByID(view, R.id.et_ta_tel);
		cardNoEditText = (EditText) getViewByID(view, R.id.et_ta_card_no);
		sureTextView = (TextView) getViewByID(view, R.id.tv_ta_sure);
		return view;
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {
		sureTextView.setOnClickListener(this);
		lastTestTimeTextView.setOnClickListener(this);
		lastTestTimeImageView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 重听预科报名
	 */
	private void payRetest() {
		final String userId = UserInfoUtils.getUserID(getPageContext());
		// The checks run in screen order and stop at the first failure with its own toast, so one
		// press reports at most one problem.
		if (TextUtils.isEmpty(subjectType)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.choose_retest_subject);
			return;
		}
		// Only the time popup writes this text, so a non-empty value is in yyyy-MM-dd form.
		final String time = lastTestTimeTextView.getText().toString().trim();
		if (TextUtils.isEmpty(time)) {
			HHTipUtils.getInstance()
					.showToast(getPageContext(), R.string.please_choose_appoint_date);
			return;
		}
		final String name = nameEdidText.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_student_name);
			return;
		}
		final String tel = telEditText.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_student_tel);
			return;
		}

		if (!HHFormatUtils.isMobile(tel)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.tel_format_error);
			return;
		}
		final String cardNo = cardNoEditText.getText().toString().trim();
		if (TextUtils.isEmpty(cardNo)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_student_idcard);
			return;
		}
		// The pattern requires 18 characters ending in a digit or X/x, with the two-digit month
		// and day positions limited to fixed ranges.
		final String regex = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9Xx])$";
		if (!RegexUtils.isMatch(regex, cardNo)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.idcard_format_error);
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = WjhDataManager.payRetest(subjectType, time, name, tel, cardNo,
						userId);
				// applyPayModel is set before PAY_RETEST is posted, because the 100 branch of
				// processHandlerMsg reads its order number and fee.
				applyPayModel = HHModelUtils.getModel("code", "result",
						WjhReTestApplyPayModel.class, result, true);
				int code = JsonParse.getResponceCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = PAY_RETEST;
				msg.arg1 = code;
				sendHandlerMessage(msg);

			}
		}).start();
	}

	/**
	 * 选择上次预科时间
	 * 
	 * @param textView
	 */
	private void showSelectTimeWindow(final TextView textView) {
		// Shows a year-month-day wheel at the bottom of the window, starting on today; a pick
		// writes the date into the given text view.
		TimePopupWindow window = new TimePopupWindow(getPageContext(), TimePopupWindow.Type.YEAR_MONTH_DAY);
		// 激活时间滚轮对话框
		window.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				String formatDateString = HHFormatUtils.convertToString(date, "yyyy-MM-dd");
				textView.setText(formatDateString);
			}
		});
		window.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0,
				new Date());
	}

	/**
	 * 获取重听预科的相关费用信息
	 */
	private void getReTestFeeSetting() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = WjhDataManager.getReTestFeeSetting();
				int code = JsonParse.getResponceCode(result);
				// list is replaced by the parsed settings, but the adapter is built from it only
				// for a 100 reply.
				list = HHModelUtils.getModelList("code", "result", WjhReTestSubjectModel.class,
						result, true);
				Message msg = getNewHandlerMessage();
				msg.what = GET_RETEST_FEE;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Single choice: the tapped item is flagged 1 and every other item 0, and its
		// retest_setting_id becomes subjectType. Taps arrive only after the adapter exists, which
		// the fee load creates.
		for (int i = 0; i < list.size(); i++) {
			if (i == position) {
				list.get(i).setIsChoose("1");
				subjectType = list.get(i).getRetest_setting_id();
			} else {
				list.get(i).setIsChoose("0");
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ta_last_test_time:
		case R.id.img_ta_last_test_time:
			showSelectTimeWindow(lastTestTimeTextView);
			break;
		case R.id.tv_ta_sure:
			payRetest();
			break;

		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case PAY_RETEST:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_su);
				// Payment continues in WjhPayActivity, where payMark 3 just closes that page
				// afterwards, returning here.
				Intent intent = new Intent(getPageContext(), WjhPayActivity.class);
				intent.putExtra("payMark", "3");
				intent.putExtra("orderSn", applyPayModel.getRetest_order_sn());
				intent.putExtra("money", applyPayModel.getRetest_fees());
				startActivity(intent);
				break;
			case 103:
				// Replies 103 and 104 point the user back to the mobile number and the ID number.
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.tel_format_error);
				break;
			case 104:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.idcard_format_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_fa);
				break;

			}
			break;
		case GET_RETEST_FEE:
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				// This is the only place the adapter is created, so onItemClick relies on it
				// having run.
				adapter = new WjhReTestAdapter(getPageContext(), list);
				listView.setAdapter(adapter);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;

			}
			break;
		default:
			break;
		}
	}
}
