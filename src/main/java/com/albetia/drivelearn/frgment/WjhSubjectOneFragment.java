/*
 * Builds the home page for one exam subject from eight tappable panels, each opening another
 * screen for that subject. initView inflates the layout and binds the panels to fields, and
 * initListeners attaches this fragment as their click listener, so it needs initView to have run
 * first. onClick picks the target screen from the tapped panel's id and passes along the
 * "subjectType" argument this fragment was created with.
 */
package com.albetia.drivelearn.frgment;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.WebViewHelperActivity;
import com.albetia.drivelearn.WjhSubjectAnswerSkillActivity;
import com.albetia.drivelearn.WjhSubjectChapterTestActivity;
import com.albetia.drivelearn.WjhSubjectMockTestActivity;
import com.albetia.drivelearn.WjhSubjectOrderTestActivity;
import com.albetia.hhbaseutils.frag.HHBaseFragment;

/**
 * 科目一专用首页
 */
public class WjhSubjectOneFragment extends HHBaseFragment implements
		View.OnClickListener {

	private LinearLayout myCollectLayout;
	private LinearLayout myErrorLayout;
	private LinearLayout answerSkillLayout;
	private LinearLayout testRulerLayout;
	private LinearLayout orderTestLayout;
	private LinearLayout chapterTestLayout;
	private LinearLayout randomTestLayout;
	private LinearLayout mockTestLayout;

	/**
	 * 界面布局
	 */
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.fragment_wjh_subject_one, null);

		myCollectLayout = (LinearLayout) getViewByID(view, R.id.ll_fso_my_collect);
		myErrorLayout = (LinearLayout) getViewByID(view, R.id.ll_fso_my_error);
		answerSkillLayout = (LinearLayout) getViewByID(view, R.id.ll_fso_answer_skill);
		testRulerLayout = (LinearLayout) getViewByID(view, R.id.ll_fso_test_ruler);
		orderTestLayout = (LinearLayout) getViewByID(view, R.id.ll_fso_order_test);
		chapterTestLayout = (LinearLayout) getViewByID(view, R.id.ll_fso_chapter_test);
		randomTestLayout = (LinearLayout) getViewByID(view, R.id.ll_fso_random_test);
		mockTestLayout = (LinearLayout) getViewByID(view, R.id.ll_fso_mock_test);
		return view;
	}

	/**
	 * 数据的加载
	 */
	@Override
	public void initValues() {

		// Empties the shared top bar of the base fragment, so this page shows nothing above its
		// own layout.
		getBaseTopLayout().removeAllViews();

	}

	/**
	 * 事件监听
	 */
	@Override
	public void initListeners() {

		myCollectLayout.setOnClickListener(this);
		myErrorLayout.setOnClickListener(this);
		answerSkillLayout.setOnClickListener(this);
		testRulerLayout.setOnClickListener(this);
		orderTestLayout.setOnClickListener(this);
		chapterTestLayout.setOnClickListener(this);
		randomTestLayout.setOnClickListener(this);
		mockTestLayout.setOnClickListener(this);

	}

	/**
	 * 对Handler数据处理
	 */
	@Override
	public void processHandlerMsg(Message msg) {

	}

	@Override
	public void onClick(View v) {
		// Each branch builds its own Intent, so this starting null is only a placeholder for the
		// switch.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ll_fso_my_collect:
			/* 我的收藏 */
			intent = new Intent(getPageContext(),
					WjhSubjectOrderTestActivity.class);
			// The fragment must have been given an arguments bundle holding "subjectType";
			// getArguments() returns null when no bundle was set, and every branch of this switch
			// except the default would then throw here.
			intent.putExtra("subjectType", getArguments().getString("subjectType"));
			// Collected questions, wrong questions, order practice and random practice all open
			// the same activity and differ only in this "type" extra: 3 here, 4 for wrong
			// questions, 0 for order practice and 2 for random practice.
			intent.putExtra("type", 3);
			startActivity(intent);
			break;
		case R.id.ll_fso_my_error:
			/* 我的错题 */
			intent = new Intent(getPageContext(),
					WjhSubjectOrderTestActivity.class);
			intent.putExtra("subjectType", getArguments().getString("subjectType"));
			intent.putExtra("type", 4);
			startActivity(intent);
			break;
		case R.id.ll_fso_answer_skill:
			/* 答题技巧查看 */
			intent = new Intent(getPageContext(),
					WjhSubjectAnswerSkillActivity.class);
			intent.putExtra("subjectType", getArguments().getString("subjectType"));
			startActivity(intent);
			break;
		case R.id.ll_fso_test_ruler:
			/* 考试规则查看 */
			intent = new Intent(getPageContext(),
					WebViewHelperActivity.class);
			intent.putExtra("title", getString(R.string.test_ruler));

			// The rules page is chosen by helper_id: subjectType "1" gives "8", and any other
			// value, including a missing one, gives "9".
			if ("1".equals(getArguments().getString("subjectType"))){
				intent.putExtra("helper_id", "8");
			}else{
				intent.putExtra("helper_id", "9");
			}
			startActivity(intent);
			break;
		case R.id.ll_fso_order_test:
			/* 顺序练习 */
			intent = new Intent(getPageContext(),
					WjhSubjectOrderTestActivity.class);
			intent.putExtra("subjectType", getArguments().getString("subjectType"));
			intent.putExtra("type", 0);
			startActivity(intent);
			break;
		case R.id.ll_fso_chapter_test:
			/* 章节练习 */
			intent = new Intent(getPageContext(),
					WjhSubjectChapterTestActivity.class);
			intent.putExtra("subjectType", getArguments().getString("subjectType"));
			startActivity(intent);
			break;
		case R.id.ll_fso_random_test:
			/* 随机练习 */
			intent = new Intent(getPageContext(),
					WjhSubjectOrderTestActivity.class);
			intent.putExtra("subjectType", getArguments().getString("subjectType"));
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.ll_fso_mock_test:
			/* 模拟考试 */
			intent = new Intent(getPageContext(),
					WjhSubjectMockTestActivity.class);
			intent.putExtra("subjectType", getArguments().getString("subjectType"));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	
}
