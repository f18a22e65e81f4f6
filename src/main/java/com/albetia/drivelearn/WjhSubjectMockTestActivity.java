/*
 * Start screen for a mock exam. It picks the subject's title, time limit and description text from
 * the intent's subjectType, and for a logged-in user it shows the nickname and avatar. It does no
 * background work, so processHandlerMsg stays empty. The start button passes the same subjectType
 * on to WjhSubjectMockTestStartActivity.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.roundimageview.CircleImageView;

/**
 * android: 模拟考试起始页面
 */
public class WjhSubjectMockTestActivity extends HHBaseActivity implements View.OnClickListener {
	/************** 控件声明 ******************/
	// 头像
	private CircleImageView headImageView;
	// 用户昵称
	private TextView nameTextView;
	// 开始模拟考试
	private TextView startTestTextView;
	//subjectType
	private TextView subjectTypeTextView;
	//time
	private TextView timeTextView;
	//desc
	private TextView descTextView;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_subject_mock_test, null);
		headImageView = getViewByID(view, R.id.img_mock_head);
		nameTextView = getViewByID(view, R.id.tv_mock_name);
		startTestTextView = getViewByID(view, R.id.tv_smt_test);
		subjectTypeTextView = getViewByID(view, R.id.tv_smt_subject_type);
		timeTextView = getViewByID(view, R.id.tv_smt_time);
		descTextView = getViewByID(view, R.id.tv_smt_desc);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.mock_test);
		String subjectType = getIntent().getStringExtra("subjectType");
		// Only the value "1" selects subject one. Any other value, including a missing extra,
		// falls back to the subject-four texts.
		if ("1".equals(subjectType)) {
			subjectTypeTextView.setText(R.string.test_subject_one);
			timeTextView.setText(R.string.test_subject_one_time);
			descTextView.setText(R.string.subject_one_test_desc);
		} else {
			subjectTypeTextView.setText(R.string.test_subject_four);
			timeTextView.setText(R.string.test_subject_four_time);
			descTextView.setText(R.string.subject_four_test_desc);
		}
		// 初始化用户信息
		if (UserInfoUtils.isLogin(getPageContext())) {
			// 昵称
			String nickName = UserInfoUtils.getUserInfo(getPageContext(), "nick_name");
			// The name view is made visible only for a logged-in user; guests keep whatever state
			// the layout gives it.
			nameTextView.setVisibility(View.VISIBLE);
			nameTextView.setText(nickName);
			// 头像
			String headImage = UserInfoUtils.getUserInfo(getPageContext(), "head_image");
			// The avatar goes through the cache-backed image loader, which is given the default
			// head drawable along with the stored image address.
			HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.default_head, headImage, headImageView);
		}
	}

	@Override
	public void initListeners() {
		startTestTextView.setOnClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_smt_test:
			Intent intent = new Intent(getPageContext(), WjhSubjectMockTestStartActivity.class);
			// The subject type is forwarded unchanged, so the exam screen sees the same value that
			// chose the texts here.
			intent.putExtra("subjectType", getIntent().getStringExtra("subjectType"));
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
