/*
 * Runs a timed mock exam. Questions are loaded from DBManager on a worker thread; the handler
 * message then builds one WjhSubjectQuestionFragment per question inside a ViewPager. The right
 * and wrong tallies exist only as the text of two TextViews, and every update or check parses them
 * back into integers. A CountDownTimer in the top bar's "more" text counts down the exam length.
 * The exam is submitted automatically when time runs out, when the last answer is counted as
 * wrong, or after a confirmation dialog from back, submit or the popup. submitTest derives the
 * used time from the remaining clock, hands the score and list to WjhSubjectMockTestScoreActivity,
 * and finishes.
 */
package com.albetia.drivelearn;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.drivelearn.adapter.CommonVPAdapter;
import com.albetia.drivelearn.db.DBManager;
import com.albetia.drivelearn.frgment.WjhSubjectQuestionFragment;
import com.albetia.drivelearn.imp.AdapterViewClickListener;
import com.albetia.drivelearn.imp.OnOptionDialogClickListener;
import com.albetia.drivelearn.model.WjhSubjectQuestionModel;
import com.albetia.drivelearn.utils.DialogUtils;
import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.drivelearn.view.AnswerCountPopupWindow;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 模拟考试答题界面
 */
public class WjhSubjectMockTestStartActivity extends HHBaseDataActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, AdapterViewClickListener {

	/**
	 * Handler message id posted by the loader thread once list has been filled.
	 */
	private static final int GET_MOCK_TEST_LIST = 0;
	private ViewPager viewPager;
	private LinearLayout answerOrderLayout;
	private List<Fragment> fragments;
	private TextView currentTotalTextView, noCountTextView, yesCountTextView, submitTextView, moreTextView;
	/** 题数据集合 */
	private List<WjhSubjectQuestionModel> list;

	/** 用户在某几题上的选择答案缓存 */
	public Map<String, String> map = new HashMap<>();
	/**
	 * "1" marks subject one: 100 questions worth one point each and 45 minutes. Any other value is
	 * treated as the 50-question, two-points-each, 30-minute paper.
	 */
	private String subjectType = "1";
	/**
	 * Reassigned on every loop pass in initQuestions, so after loading it refers to the last
	 * question's fragment.
	 */
	private WjhSubjectQuestionFragment fragment;
	private AnswerCountPopupWindow popupWindow;
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceBundle) {
		// Set before super.onCreate so the window format is in place before the base class sets
		// anything up.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		super.onCreate(savedInstanceBundle);
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.mock_test);
		// Returning false leaves loading to onPageLoad rather than doing it during creation.
		return false;
	}

	@Override
	public void onPageLoad() {
		getMockTestQuestions();
	}

	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_subject_mock_test_start, null);
		viewPager = (ViewPager) getViewByID(view, R.id.vp_smts);
		answerOrderLayout = (LinearLayout) getViewByID(view, R.id.ll_smts_answer_order);
		submitTextView = (TextView) getViewByID(view, R.id.tv_smts_submit);
		yesCountTextView = (TextView) getViewByID(view, R.id.tv_smts_count_yes);
		noCountTextView = (TextView) getViewByID(view, R.id.tv_smts_count_no);
		currentTotalTextView = (TextView) getViewByID(view, R.id.tv_smts_count_total);
		return view;
	}

	public void initValues() {
		subjectType = getIntent().getStringExtra("subjectType");
		HHTopViewManagerImp avalibleManager = getTopManager().getAvalibleManager();
		HHDefaultTopViewManager defaultTopViewManager = ((HHDefaultTopViewManager) avalibleManager);

		moreTextView = defaultTopViewManager.getMoreTextView();
		moreTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
		defaultTopViewManager.getBackTextView().setOnClickListener(this);
		// 科目一四十五分钟 ，科目四30分钟
		long milliSeconds;
		if ("1".equals(subjectType)) {
			milliSeconds = 2700000;
		} else {
			milliSeconds = 1800000;
		}
		// With the zone at GMT, formatting a millisecond count as a date reads it as plain minutes
		// and seconds. For example, 2700000 ms gives "45:00" and 750000 ms gives "12:30"; the
		// pattern has no hour field, so it only fits spans under an hour.
		final SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT0"));
		moreTextView.setText(formatter.format(milliSeconds));
		timer = new CountDownTimer(milliSeconds, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				moreTextView.setText(formatter.format(millisUntilFinished));

			}

			@Override
			public void onFinish() {
				// Time running out submits directly, with no confirmation dialog.
				submitTest();
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer starts with the questions, so a screen closed while loading has none.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void initListeners() {
		viewPager.addOnPageChangeListener(this);
		submitTextView.setOnClickListener(this);
		answerOrderLayout.setOnClickListener(this);
	}

	// 监听返回事件
	@Override
	public void onBackPressed() {
		// super is not called, so back never closes the exam directly; it always goes through the
		// submit confirmation.
		clickSubmitTest();
	}

	/**
	 * 加载模拟考试的题
	 */
	private void getMockTestQuestions() {
		final String subjectType = getIntent().getStringExtra("subjectType");
		new Thread(new Runnable() {

			@Override
			public void run() {
				// list is written on the worker thread and first read in processHandlerMsg after
				// the message arrives, so the handler must be the only path that reads it after
				// loading.
				list = DBManager.getInstance(getPageContext()).getMockTestQuestions(subjectType);
				sendHandlerMessage(GET_MOCK_TEST_LIST);
			}
		}).start();
	}

	/**
	 * 为模拟考试题添加fragment
	 */
	private void initQuestions() {
		fragments = new ArrayList<>();
		// Each fragment gets its question model as the "model" argument; the fragment order
		// matches the list order, so pager positions equal list indices.
		for (int i = 0; i < list.size(); i++) {
			fragment = new WjhSubjectQuestionFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("model", list.get(i));
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}

		viewPager.setAdapter(new CommonVPAdapter(getSupportFragmentManager(), fragments));
		String totalCount = String.format(getString(R.string.selection_img), (viewPager.getCurrentItem() + 1) + "", list.size() + "");
		currentTotalTextView.setText(totalCount);

	}

	/**
	 * 答对一题记做一个1分,计数增加一次
	 */
	public void updateAnswYesCount() {
		// A blank or non-numeric text falls back to 0, so the empty starting text counts as zero.
		int count = TurnsUtils.getInt(yesCountTextView.getText().toString().trim(), 0);
		yesCountTextView.setText((count + 1) + "");
	}

	/**
	 * 答错一题记做增加一次，已判断是否需要提交试卷
	 */
	public void updateAnswNoCount() {
		// count is the wrong tally before this answer and score the right tally. Both are read
		// before the new wrong count is written.
		int count = TurnsUtils.getInt(noCountTextView.getText().toString().trim(), 0);
		int score = TurnsUtils.getInt(yesCountTextView.getText().toString().trim(), 0);
		noCountTextView.setText((count + 1) + "");
		// 若是科目一，默认一百道题全部判断完
		if ("1".equals(subjectType)) {
			// The completion check comes first, so the last answer submits even if it is also the
			// eleventh wrong one. For example, 89 right and 10 previous wrong gives 89 + 11 = 100,
			// so the exam is submitted without a dialog.
			if (count + 1 + score == 100) {
				submitTest();
			} else if (count == 10) {
				String notPassStr = String.format(getString(R.string.formate_answer_not_pass), count + 1 + "", score + "");
				showHintDialog(notPassStr);
			}
		} else {
			if (count + 1 + score == 50) {
				submitTest();
			} else if (count == 5) {
				String notPassStr = String.format(getString(R.string.formate_answer_not_pass), count + 1 + "", score * 2 + "");
				showHintDialog(notPassStr);
			}
		}
	}

	/**
	 * 提示交卷。
	 * 
	 * @param msg
	 */
	private void showHintDialog(String msg) {
		DialogUtils.showSubmitTestDialog(getPageContext(), msg, new OnOptionDialogClickListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				// Submitting finishes this activity, so the dialog is not dismissed explicitly
				// here.
				submitTest();
			}
		}, new OnOptionDialogClickListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 点击提交试卷，返回键等
	 */
	private void clickSubmitTest() {
		int count = TurnsUtils.getInt(noCountTextView.getText().toString().trim(), 0);
		int score = TurnsUtils.getInt(yesCountTextView.getText().toString().trim(), 0);
		if ("1".equals(subjectType)) {
			String hintStr;
			// The pass mark is 90 points. For example, on the 50-question paper 44 right gives 88,
			// which fails, while 45 right gives 90, which passes. The first template argument,
			// count + score, is the number answered so far.
			if (score < 90) {
				hintStr = String.format(getString(R.string.formate_submit_test_not_pass), (count + score) + "", score + "");
			} else {
				hintStr = String.format(getString(R.string.formate_submit_test_pass), (count + score) + "", score + "");
			}

			showHintDialog(hintStr);
		} else {
			String hintStr;
			if (score * 2 < 90) {
				hintStr = String.format(getString(R.string.formate_submit_test_not_pass), (count + score) + "", score * 2 + "");
			} else {
				hintStr = String.format(getString(R.string.formate_submit_test_pass), (count + score) + "", score * 2 + "");
			}
			showHintDialog(hintStr);
		}

	}

	/**
	 * 跳转到结果界面（成绩）
	 */
	private void submitTest() {
		// This stops the countdown so onFinish cannot submit a second time after this screen has
		// already moved on.
		timer.cancel();
		Intent intent = new Intent(getPageContext(), WjhSubjectMockTestScoreActivity.class);
		intent.putExtra("subjectType", getIntent().getStringExtra("subjectType"));
		intent.putExtra("list", (Serializable) list);
		int score = TurnsUtils.getInt(yesCountTextView.getText().toString().trim(), 0);
		if ("1".equals(subjectType)) {
			intent.putExtra("score", score + "");
		} else {
			intent.putExtra("score", score * 2 + "");
		}
		String date = moreTextView.getText().toString().trim();
		DateFormat df = new SimpleDateFormat("mm:ss");
		// As for the clock, GMT makes the difference read as plain elapsed time.
		df.setTimeZone(TimeZone.getTimeZone("GMT0"));
		try {
			Date d1;
			if ("1".equals(subjectType)) {
				// The full exam length is parsed with the same format as the clock so that both
				// values use the same epoch base.
				d1 = df.parse("45:00");
			} else {
				d1 = df.parse("30:00");
			}

			Date d2 = df.parse(date);
			// Used time is the full length minus the remaining clock. For example, "45:00" minus
			// "12:30" is 1950000 ms, which formats as "32:30".
			long diff = d1.getTime() - d2.getTime();
			moreTextView.setText(df.format(diff));
			String usedTime = df.format(diff);
			intent.putExtra("time", usedTime);
		} catch (Exception e) {
			// If the clock text cannot be parsed, the result screen shows "00:00" rather than
			// failing.
			intent.putExtra("time", "00:00");
		}
		startActivity(intent);
		finish();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Reads the pager's current item instead of position; both refer to the newly selected
		// page. The label is one-based, for example "1/100" on the first page.
		String totalCount = String.format(getString(R.string.selection_img), (viewPager.getCurrentItem() + 1) + "", list.size() + "");
		currentTotalTextView.setText(totalCount);

	}

	@Override
	public void adapterViewClick(int position, View view) {
		switch (view.getId()) {
		case R.id.tv_pac_collect:// 交卷
			// The click is ignored until questions have loaded.
			if (list == null || (list.size() == 0)) {
				return;
			}
			clickSubmitTest();
			break;
		case R.id.most_gv_answer_count:
			// The popup's grid positions index the same list as the pager, so a grid cell jumps
			// straight to its question.
			viewPager.setCurrentItem(position);
			break;
		default:
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_smts_answer_order:
			if (list == null || (list.size() == 0)) {
				return;
			}
			// A new popup is built on each click from the current page and the displayed tallies,
			// so it always reflects the latest counts.
			popupWindow = new AnswerCountPopupWindow(getPageContext(), list, viewPager.getCurrentItem(), yesCountTextView.getText().toString().trim(), noCountTextView.getText().toString().trim(), -1);
			popupWindow.showAsDropDown(getBaseBottomLayout(), 0, 0);
			break;
		case R.id.tv_smts_submit:
		case R.id.hh_tv_top_back:
			clickSubmitTest();
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Any progress dialog shown during loading is closed before the message is handled.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_MOCK_TEST_LIST:// 加载模拟测评题
			// The load state is switched to success before the fragments are attached.
			changeLoadState(HHLoadState.SUCCESS);
			initQuestions();
			break;
		default:
			break;
		}
	}
}
