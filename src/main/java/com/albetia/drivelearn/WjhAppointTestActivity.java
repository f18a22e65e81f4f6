/*
 * Offers two ways to book an exam. The customer-service option opens WjhAppointByCustomerActivity,
 * or LoginActivity first when the user is not logged in. The self-service option opens a fixed web
 * address in a browser.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

/**
 * 约定考试
 */
public class WjhAppointTestActivity extends HHBaseActivity implements View.OnClickListener {
	private TextView customerAppointTextView;
	private TextView selfAppointTextView;
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_appoint_test, null);
		customerAppointTextView = (TextView) getViewByID(view, R.id.tv_at_customer_appoint);
		selfAppointTextView = (TextView) getViewByID(view, R.id.tv_at_self_appoint);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.appoint_test);
	}

	@Override
	public void initListeners() {
		customerAppointTextView.setOnClickListener(this);
		selfAppointTextView.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_at_customer_appoint:
			// The login check runs on every tap; LoginActivity is started without a result, so
			// after logging in the user taps again.
			boolean isSuccess = UserInfoUtils.isLogin(getPageContext());
			if(!isSuccess){
				Intent intent = new Intent(getPageContext(),
						LoginActivity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(getPageContext(),
						WjhAppointByCustomerActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_at_self_appoint:
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setData(Uri.parse("http://ha.122.gov.cn"));
			// Checking for a handler first means a device with no browser gets a toast instead of
			// the ActivityNotFoundException that startActivity would throw.
			if (HHSystemUtils.isIntentAvailable(getPageContext(), intent)) {
				startActivity(intent);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.no_useable_browse);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void processHandlerMsg(Message msg) {
	}

}
