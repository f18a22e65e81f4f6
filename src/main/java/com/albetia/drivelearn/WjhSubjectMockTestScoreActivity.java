/*
 * Shows the result of a finished mock test. The score, used time, question list and subject type
 * all arrive as intent extras from the answering screen. If the user is logged in, their nickname
 * and avatar are shown. The top bar's "more" button opens a full-screen popup that opens
 * WjhSubjectOrderTestActivity with either the whole paper or only the wrongly answered questions.
 * "Do again" starts a fresh mock test for the same subject type and closes this screen.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.model.WjhSubjectQuestionModel;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.roundimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 模拟考试成绩界面
 */
public class WjhSubjectMockTestScoreActivity extends HHBaseActivity implements View.OnClickListener {

	private TextView scoreTextView, usedTimeTextView, doAgainTextView, nameTextView;
	private CircleImageView headImageView;
	/**
	 * The answered question models, each carrying its correct answer and the user's chosen one.
	 * The sender passes them as a Serializable list under "list", and this screen forwards them
	 * unchanged or filtered.
	 */
	private List<WjhSubjectQuestionModel> list;

	/**
	 * Created on the first "more" click and kept for later clicks, so both anonymous listeners
	 * below dismiss this same instance.
	 */
	private PopupWindow popupWindow;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_subject_mock_test_score, null);
		scoreTextView = (TextView) getViewByID(view, R.id.tv_smts_score);
		usedTimeTextView = (TextView) getViewByID(view, R.id.tv_smts_used_time);
		headImageView = (CircleImageView) getViewByID(view, R.id.img_smts_head);
		nameTextView = (TextView) getViewByID(view, R.id.tv_smts_name);
		doAgainTextView = (TextView) getViewByID(view, R.id.tv_smts_do_again);
		return view;
	}

	@Override
	public void initValues() {
		// 标题
		setPageTitle(R.string.test_result);
		// When the user is not logged in, the name view keeps its layout visibility and the head
		// image stays at whatever the layout sets.
		if (UserInfoUtils.isLogin(getPageContext())) {
			String name = UserInfoUtils.getUserInfo(getPageContext(), "nick_name");
			nameTextView.setVisibility(View.VISIBLE);
			nameTextView.setText(name);
			String headPath = UserInfoUtils.getUserInfo(getPageContext(), "head_image");
			HHImageUtils imageUtils = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
			// R.drawable.default_head is passed as the placeholder for when the stored head path
			// cannot be shown.
			imageUtils.loadImage(R.drawable.default_head, headPath, headImageView);
		}

		// This is null if the sender omitted the extra; both popup actions would then fail when
		// they read it.
		list = (List<WjhSubjectQuestionModel>) getIntent().getSerializableExtra("list");

		// The cast assumes the base activity is using its default top bar manager.
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		manager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.more, 0, 0, 0);
		manager.getMoreLayout().setOnClickListener(this);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/black.otf"); // 根据路径得到Typeface

		scoreTextView.setTypeface(tf);

		// Score and time are preformatted strings from the answering screen, for example "92" and
		// "32:30", and are inserted into localized templates.
		String scoreStr = String.format(getString(R.string.formate_get_score), getIntent().getStringExtra("score"));
		scoreTextView.setText(scoreStr);
		String usedTimeStr = String.format(getString(R.string.formate_used_time), getIntent().getStringExtra("time"));
		scoreTextView.setText(scoreStr);
		usedTimeTextView.setText(usedTimeStr);
	}

	@Override
	public void initListeners() {
		doAgainTextView.setOnClickListener(this);
	}

	/**
	 * 展示PopupWindow
	 */
	private void showPopupWindow() {
		// A new content view is inflated on every call even though the window is reused.
		// setContentView swaps it in, so the listeners below are always bound to the view
		// currently shown.
		View view = View.inflate(getPageContext(), R.layout.window_wjh_subject_mock_test_score, null);
		// PopupWindow只创建一次，之后重复使用
		if (popupWindow == null) {
			popupWindow = new PopupWindow(view);
		}
		// 点击视图关闭
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setContentView(view);
		// 设置属性
		popupWindow.setFocusable(true);// 设置焦点(默认没有焦点，不能点击)
		popupWindow.setOutsideTouchable(true);// 是否支持在外部触摸
		// 设置宽高
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		// 设置背景颜色
		ColorDrawable cd = new ColorDrawable(0x000000);
		popupWindow.setBackgroundDrawable(cd);
		// The popup is anchored just below the base top layout, leaving the title bar visible.
		popupWindow.showAsDropDown(getBaseTopLayout(), 0, 0);
		popupWindow.setAnimationStyle(R.style.window_select_anim);

		TextView seeTestPaperTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_wsmts_see_test_paper);
		TextView seeErrorQuestionsTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_wsmts_see_error_questions);
		seeTestPaperTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(getPageContext(), WjhSubjectOrderTestActivity.class);
				intent.putExtra("list", (Serializable) list);
				// Type 6 (full paper) and type 5 (wrong questions below) are the only thing
				// telling the target screen which mode to open.
				intent.putExtra("type", 6);
				intent.putExtra("subjectType", getIntent().getStringExtra("subjectType"));
				startActivity(intent);
			}
		});

		seeErrorQuestionsTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<WjhSubjectQuestionModel> errorList = new ArrayList<>();
				for (int i = 0; i < list.size(); i++) {
					WjhSubjectQuestionModel model = list.get(i);
					// Unanswered questions, whose chosen answer is empty, are excluded. For
					// example, with answer "A", a choice of "B" is listed, a choice of "A" is not,
					// and a choice of "" is not.
					if (!TextUtils.isEmpty(model.getChooseAnswer()) && !model.getAnswer().equals(model.getChooseAnswer())) {
						errorList.add(list.get(i));
					}
				}
				popupWindow.dismiss();
				Intent intent = new Intent(getPageContext(), WjhSubjectOrderTestActivity.class);
				intent.putExtra("list", errorList);
				intent.putExtra("type", 5);
				intent.putExtra("subjectType", getIntent().getStringExtra("subjectType"));
				startActivity(intent);
			}
		});
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_smts_do_again:// 重新再做
			Intent intent = new Intent(getPageContext(), WjhSubjectMockTestStartActivity.class);
			intent.putExtra("subjectType", getIntent().getStringExtra("subjectType"));
			startActivity(intent);
			// This screen is finished so that going back from the new test does not return to the
			// old result.
			finish();
			break;
		case R.id.hh_ll_top_more:// 更多
			showPopupWindow();
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
	}
}
