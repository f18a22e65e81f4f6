/*
 * Shows the learner's study-hour summary from values passed in the launching Intent and sends taps
 * to the detail, order, special-hours and give-away screens. initView binds the text views, and
 * initValues fills the hours from the extras "studytime" and "special_study_hour". The give-away
 * row is shown only when "isInsideEmployee" is "1". The give-away screen is started for a result,
 * and on RESULT_OK the hours it returns are subtracted from the displayed total, which never goes
 * below zero.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

/**
 * 我的学时
 * 
 * 
 */
public class MyStudyTimeActivity extends HHBaseActivity implements OnClickListener {
	private TextView studydetailTextView;
	private TextView studyorderTextView;
	private TextView studyTimeTextView;
	private TextView studyrangTextView;
	private TextView teTextView;
	/**
	 * Request code passed to startActivityForResult for StudyRangActivity, and matched again in
	 * onActivityResult to recognise that return.
	 */
	private static final int RANG = 10086;

	@Override
	public void processHandlerMsg(Message msg) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Status bar colouring needs API 21 or later. Any exception here is caught and printed, so
		// onCreate still finishes.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(R.color.orange));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_my_study_time, null);
		studyTimeTextView = (TextView) getViewByID(view, R.id.tv_my_study_time);
		studydetailTextView = (TextView) getViewByID(view, R.id.tv_my_study_detail);
		studyorderTextView = (TextView) getViewByID(view, R.id.tv_my_study_order);
		studyrangTextView = (TextView) getViewByID(view, R.id.tv_my_study_rang);
		teTextView = (TextView) getViewByID(view, R.id.tv_te_study_time);
		return view;
	}

	@Override
	public void initValues() {
		HHDefaultTopViewManager topViewManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		topViewManager.setTopBackground(R.color.orange);
		topViewManager.setTopLineHeight(0);
		topViewManager.getTitleTextView().setTextColor(getResources().getColor(R.color.white));
		topViewManager.getBackTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_w, 0, 0, 0);
		setPageTitle(R.string.my_study);
		studyTimeTextView.setText(getIntent().getStringExtra("studytime"));
		teTextView.setText(getIntent().getStringExtra("special_study_hour"));
		String isInside = getIntent().getStringExtra("isInsideEmployee");
		HHLog.i("mtj", "isInside== " + isInside);
		// Calling equals on the literal means a missing extra (null) hides the row instead of
		// throwing; only the exact string "1" shows it.
		if ("1".equals(isInside)) {
			studyrangTextView.setVisibility(View.VISIBLE);
		}
		else {
			studyrangTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public void initListeners() {
		studydetailTextView.setOnClickListener(this);
		studyorderTextView.setOnClickListener(this);
		studyrangTextView.setOnClickListener(this);
		teTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 特殊学时
		case R.id.tv_te_study_time:
			Intent tiIntent = new Intent(getPageContext(), StudyMXActivity.class);
			// Opens the same StudyMXActivity as the detail entry below; the only difference is the
			// boolean extra "is_te" set to true.
			tiIntent.putExtra("is_te", true);
			startActivity(tiIntent);
			break;
		// 我的学习明细
		case R.id.tv_my_study_detail:
			Intent mxIntent = new Intent(getPageContext(), StudyMXActivity.class);
			startActivity(mxIntent);
			break;
		case R.id.tv_my_study_order:
			Intent orderIntent = new Intent(getPageContext(), StudyOrderActivity.class);
			startActivity(orderIntent);
			break;
		// 让出学时，返回后从当前学时中扣减
		case R.id.tv_my_study_rang:
			Intent rangIntent = new Intent(getPageContext(), StudyRangActivity.class);
			startActivityForResult(rangIntent, RANG);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return changes the total; a cancelled give-away screen leaves the
		// displayed hours as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RANG:
				// The current total is read back from the text view itself, so earlier
				// subtractions carry forward. Both strings are parsed with 0 passed as the
				// default.
				int myStudyTime = TurnsUtils.getInt(studyTimeTextView.getText().toString(), 0);
				int rangTime = TurnsUtils.getInt(data.getStringExtra("studytime"), 0);
				int total = myStudyTime - rangTime;
				// For example, 10 shown and 4 returned gives 6; 10 shown and 12 returned gives -2,
				// so "0" is shown instead.
				if (total >= 0) {
					studyTimeTextView.setText(total + "");
				}
				else {
					studyTimeTextView.setText("0");
				}
				break;
			}
		}
	}

}
