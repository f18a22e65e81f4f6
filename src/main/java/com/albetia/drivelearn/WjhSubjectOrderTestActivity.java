/*
 * Runs a question-answering screen in which the int `type` from the intent chooses where questions
 * come from, which header shows and what the collect button does. Questions load on worker
 * threads, from DBManager or from the intent. Results are posted with sendHandlerMessage and
 * handled in processHandlerMsg, which builds one fragment per question in the ViewPager. For types
 * 0 and 1 the last answered question is looked up first, and the user chooses to continue from it
 * or to clear answers. Leaving the screen saves the current question through addLastAnswerInfo
 * before finishing.
 */
package com.albetia.drivelearn;

import android.app.Dialog;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.drivelearn.adapter.CommonVPRefreshAdapter;
import com.albetia.drivelearn.db.DBManager;
import com.albetia.drivelearn.frgment.WjhSubjectQuestionFragment;
import com.albetia.drivelearn.imp.AdapterViewClickListener;
import com.albetia.drivelearn.imp.OnOptionDialogClickListener;
import com.albetia.drivelearn.model.WjhSubjectQuestionModel;
import com.albetia.drivelearn.utils.DialogUtils;
import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.drivelearn.view.AnswerCountPopupWindow;
import com.albetia.drivelearn.view.SwitchButtonView;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 顺序答题
 * 
 */
public class WjhSubjectOrderTestActivity extends HHBaseActivity implements View.OnClickListener,SwitchButtonView.SwitchOnClickListener,AdapterViewClickListener,ViewPager.OnPageChangeListener {
	/**
	 * Message codes sent from the worker threads and dispatched in processHandlerMsg.
	 */
	private static final int GET_QUESTIONS = 0x000;
	private static final int ADD_CANCEL_COLLECT = 0x001;
	private static final int GET_LAST_ANSWER_QUESTION_ID = 0x002;
	private static final int REMOVE = 0x003;
	private static final int ADD_LASTANSWER_INFO = 0x004;
	private View headView;
	private SwitchButtonView switchButton;
	private ViewPager viewPager;
	private TextView collectTextView,yesCountTextView,noCountTextView,currentTotalTextView;
	private LinearLayout answerOrderLayout;
	// 顺序答题为0，章节为1，随机为2，收藏为3，错题为4，错题重考为5，考卷回顾为6
	private int type;
	/**
	 * Kept parallel to list: index i in both refers to the same question, so REMOVE deletes the
	 * same index from each.
	 */
	private List<Fragment> fragments;
	private WjhSubjectQuestionFragment fragment;
	/**
	 * Written on a worker thread in getQuestions and read after GET_QUESTIONS arrives; null until
	 * then.
	 */
	private List<WjhSubjectQuestionModel> list;
	/** A removal is under way (collection and wrong-answer modes). */
	private boolean removing;
	// 答对题目数
	private int yesCount = 0;
	// 答错题目数
	private int noCount = 0;
	public Map<String, String> map = new HashMap<String, String>();
	private CommonVPRefreshAdapter adapter;
	private AnswerCountPopupWindow popupWindow;
	/**
	 * Empty means start at the first question; getLastAnswerNumber sets it and clearAnswerByType
	 * empties it.
	 */
	private String lastQuestionId = "";
	private String subjectType = "";
	private ImageView backImageView;
	@Override
	protected void onCreate(Bundle savedInstanceBundle) {
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		super.onCreate(savedInstanceBundle);
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_subject_order_test, null);
		viewPager = (ViewPager) getViewByID(view, R.id.vp_sot);
		collectTextView = (TextView) getViewByID(view, R.id.tv_sot_collect);
		yesCountTextView = (TextView) getViewByID(view, R.id.tv_sot_count_yes);
		noCountTextView = (TextView) getViewByID(view, R.id.tv_sot_count_no);
		currentTotalTextView = (TextView) getViewByID(view, R.id.tv_sot_count_total);
		answerOrderLayout = (LinearLayout) getViewByID(view, R.id.ll_sot_answer_order);
		return view;
	}

	@Override
	public void initValues() {
		// A missing extra gives -1, which matches no case in the switch below, so nothing is
		// loaded.
		type = getIntent().getIntExtra("type", -1);
		// 题目所属科目类型
		subjectType = getIntent().getStringExtra("subjectType");
		if(type==5){
			// 错题重考
			setPageTitle(R.string.see_error_questions);
		}else if(type==6){
			//考卷回顾--考试结束时的试卷
			setPageTitle(R.string.see_test_paper);
		}else{
			// 顶部控件
			getBaseTopLayout().removeAllViews();
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HHDensityUtils.dip2px(getPageContext(), 48));
			headView = View.inflate(getPageContext(), R.layout.header_wjh_order_test, null);
			switchButton = (SwitchButtonView) getViewByID(headView, R.id.sb_hot);
			backImageView = (ImageView) getViewByID(headView, R.id.img_hot_back);
			getBaseTopLayout().addView(headView, layoutParams);
		}
		// Types 0 and 1 reach getQuestions only through getLastAnswerNumber, which may first ask
		// whether to continue; the other types load directly.
		switch (type) {
		case 0:
		case 1:
			// 顺序答题/章节答题
			getLastAnswerNumber();
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			getQuestions();
			break;
		}
		// Set here as well as in initQuestions so the remove label shows before loading ends and
		// stays if the list is empty.
		if (type == 3 || type == 4) {
			// 收藏和错题显示移除
			collectTextView.setText(R.string.remove);
			collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.question_remove, 0, 0, 0);
		}
	}

	@Override
	public void initListeners() {
		// The header views exist only when type is neither 5 nor 6, because only then does
		// initValues inflate them.
		if(type!=5 && type!=6){
			backImageView.setOnClickListener(this);
			switchButton.setSwitchOnClickListener(this);
		}
		collectTextView.setOnClickListener(this);
		answerOrderLayout.setOnClickListener(this);
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public void onBackPressed() {
		backClickDeal();
	}

	/**
	 * 获取最后答题数
	 */
	private void getLastAnswerNumber() {
		// A non-chapter mode passes "-1"; clearAnswerByType and addLastAnswerInfo build the same
		// type/chapter/subjectType triple for their DB calls.
		final String chapter;
		if (type == 1) {
			chapter = getIntent().getStringExtra("chapterId");
		} else {
			chapter = "-1";
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				lastQuestionId = DBManager.getInstance(getPageContext()).getLastAnswerNumberByType(type, chapter,subjectType);
				// With no stored id the continue dialog is skipped and lastQuestionId stays empty,
				// so initQuestions starts at question 1.
				if(TextUtils.isEmpty(lastQuestionId)){
					getQuestions();
				}else {
					sendHandlerMessage(GET_LAST_ANSWER_QUESTION_ID);
				}
			}
		}).start();
	}

	/**
	 * 子线程获取题目
	 */
	@SuppressWarnings("unchecked")
	private void getQuestions() {
		// This local shadows the field and defaults to 0 instead of -1, so inside this method a
		// missing extra loads the sequential list.
		final int type = getIntent().getIntExtra("type", 0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				switch (type) {
				case 0:
					list = DBManager.getInstance(getPageContext()).getQuestionBySubjectType(subjectType);
					break;
				case 1:
					String chapterId = getIntent().getStringExtra("chapterId");
					list = DBManager.getInstance(getPageContext()).getQuestionByChapterId(chapterId);
					break;
				case 2:
					list = DBManager.getInstance(getPageContext()).getRandomQuestionBySubjectType(subjectType);
					break;
				case 3:
					list = DBManager.getInstance(getPageContext()).getCollectQuestionBySubjectType(subjectType);
					break;
				case 4:
					list = DBManager.getInstance(getPageContext()).getErrorQuestionBySubjectType(subjectType);
					break;
				case 5:
				case 6:
					// Retake and review modes take the list from the intent instead of the
					// database.
					list=(List<WjhSubjectQuestionModel>) getIntent().getSerializableExtra("list");
					break;
				}
				// Sent even when list is null or empty; the handler checks before building pages.
				sendHandlerMessage(GET_QUESTIONS);
			}
		}).start();
	}

	/**
	 * 更新题目数据
	 */
	private void initQuestions() {
		fragments = new ArrayList<Fragment>();
		for (int i = 0; i < list.size(); i++) {
			fragment = new WjhSubjectQuestionFragment();
			Bundle bundle = new Bundle();
			// 设置参数
			bundle.putSerializable("model",list.get(i)); 
			if(type==6){
				bundle.putInt("answerModule", 1);
			}
			fragment.setArguments(bundle);
			fragments.add(fragment);
			// A question with a stored chosen answer counts as already answered. For example, 10
			// questions with 3 chosen, 2 of them matching getAnswer, give yesCount 2 and noCount
			// 1. backClickDeal compares these baselines with the counters on screen.
			if(!TextUtils.isEmpty(list.get(i).getChooseAnswer())){
				if(list.get(i).getAnswer().equals(list.get(i).getChooseAnswer())){
					yesCount++;
				}else{
					noCount++;
				}
			}
		}
		adapter = new CommonVPRefreshAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		// Otherwise the question whose id as a string equals lastQuestionId becomes current: a
		// match at index 4 shows "5" of the size. With no match the pager stays at 0 and the label
		// keeps its old text.
		if(TextUtils.isEmpty(lastQuestionId)){
			String currentQuestion = String.format(getString(R.string.selection_img), "1",list.size());
			currentTotalTextView.setText(currentQuestion);
		}else{
			for(int j=0;j<list.size();j++){
				if(lastQuestionId.equals(list.get(j).getQuestionid()+"")){
					viewPager.setCurrentItem(j);
					String currentQuestion = String.format(getString(R.string.selection_img), (j+1)+"", list.size());
					currentTotalTextView.setText(currentQuestion);
					break;
				}
			}
		}
		yesCountTextView.setText(yesCount+"");
		noCountTextView.setText(noCount+"");
		// Read after the possible setCurrentItem, so the collect label follows the restored page.
		WjhSubjectQuestionModel model = list.get(viewPager.getCurrentItem());
		if (type == 3 || type == 4) {
			// 收藏和错题显示移除
			collectTextView.setText(R.string.remove);
			collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.question_remove, 0, 0, 0);
		} else {
			if("1".equals(model.getIsCollect())){
				collectTextView.setText(R.string.yet_collect);
				collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.question_collect_yes, 0, 0, 0);
			}else{
				collectTextView.setText(R.string.collect);
				collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.question_collect_no, 0, 0, 0);
			}
		}
	}

	/**
	 * 添加收藏或取消收藏
	 */
	private void addOrCancelCollect() {
		// The model is taken before the thread starts, so the question that was showing when
		// tapped is toggled even if the user swipes meanwhile.
		final WjhSubjectQuestionModel model = list.get(viewPager.getCurrentItem());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The returned state is stored as a string, and the UI treats "1" as collected.
				int collectState = DBManager.getInstance(getPageContext()).addOrCancelCollect(model.getQuestionid(),model.getSubjectType());
				model.setIsCollect(collectState+"");
				sendHandlerMessage(ADD_CANCEL_COLLECT);
			}
		}).start();
	}

	/**
	 * 根据类型清除题目的答案
	 */
	private void clearAnswerByType() {
		final String chapter;
		if(type==1){
			chapter = getIntent().getStringExtra("chapterId");
		}else{
			chapter="-1";
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				DBManager.getInstance(getPageContext()).clearAnswerByType(type, chapter,subjectType);
				// Emptying the id before reloading makes initQuestions start at question 1.
				lastQuestionId="";
				getQuestions();
			}
		}).start();
	}
	/**
	 * 更改最后答题的题目以及答题情况
	 */
	private void addLastAnswerInfo() {
		final String chapter;
		if (type == 1) {
			chapter = getIntent().getStringExtra("chapterId");
		} else {
			chapter = "-1";
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The handler for ADD_LASTANSWER_INFO finishes the activity, so this save runs
				// before the screen closes.
				DBManager.getInstance(getPageContext()).addLastAnswerInfo(list.get(viewPager.getCurrentItem()).getQuestionid(), type, chapter,subjectType);
				sendHandlerMessage(ADD_LASTANSWER_INFO);
			}
		}).start();
		
	}

	/**
	 * 回答正确题数加1
	 */
	public void updateAnswYesCount() {
		// The running totals are kept only in the text views; backClickDeal reads them back and
		// parses them with 0 as the fallback.
		int count = TurnsUtils.getInt(yesCountTextView.getText().toString().trim(), 0);
		yesCountTextView.setText((count+1)+"");
	}
	/**
	 * 回答错误题数加1
	 */
	public void updateAnswNoCount() {
		int count = TurnsUtils.getInt(noCountTextView.getText().toString().trim(), 0);
		noCountTextView.setText((count+1)+"");
	}

	/**
	 * 删除收藏和错误题目
	 */
	private void removeCollectOrErrorQuestion() {
		// One removal at a time: a second tap before REMOVE is handled would remove the same
		// question again.
		if (removing) {
			return;
		}
		removing = true;
		// The index is captured now, so REMOVE deletes the tapped question even if the pager has
		// moved.
		final int posi = viewPager.getCurrentItem();
		final WjhSubjectQuestionModel model = list.get(posi);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(type==3){
					// 收藏
					DBManager.getInstance(getPageContext()).addOrCancelCollect(model.getQuestionid(), subjectType);
				}else if(type==4){
					// 错题
					DBManager.getInstance(getPageContext()).removeErrorQuestionByQuestionId(model.getQuestionid());
				}
				Message msg = getNewHandlerMessage();
				msg.what = REMOVE;
				// arg1 carries the captured index to the REMOVE handler.
				msg.arg1 = posi;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 回退处理
	 */
	private void backClickDeal() {
		String yesCountStr = yesCountTextView.getText().toString().trim();
		String noCountStr = noCountTextView.getText().toString().trim();
		int currentYesCount = TurnsUtils.getInt(yesCountStr, 0);
		int currentNoCount = TurnsUtils.getInt(noCountStr, 0);
		// 退出，判断本次是否有新的答题
		if(currentYesCount+currentNoCount>yesCount+noCount){
			int answerCount = currentYesCount+currentNoCount-(yesCount+noCount);
			int answerYesCount = currentYesCount-yesCount;
			int answerNoCount=currentNoCount-noCount;
			String hintStr = String.format(getString(R.string.formate_answer_count_hint), answerCount+"",answerYesCount+"",answerNoCount+"");
			DialogUtils.showOptionDialog(getPageContext(), hintStr, new OnOptionDialogClickListener() {
				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
					// fragments is null or empty when no questions were loaded; finishing directly
					// skips addLastAnswerInfo, which reads list at the current item.
					if(fragments == null || fragments.size() ==0 ){
						finish();
					}else{
						addLastAnswerInfo();
					}
				}
			}, new OnOptionDialogClickListener() {
				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
				}
			},true);
		}else{
			// No new answers: leave without a dialog, the same way as confirming above.
			if(fragments == null || fragments.size() ==0 ){
				finish();
			}else{
				addLastAnswerInfo();
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// The position label updates on every page, but collection and wrong-answer modes keep the
		// remove label.
		String currentQuestion = String.format(getString(R.string.selection_img), (position+1)+"",list.size());
		currentTotalTextView.setText(currentQuestion);
		if (type == 3 || type == 4) {
			return;
		}
		if("1".equals(list.get(position).getIsCollect())){
			collectTextView.setText(R.string.yet_collect);
			collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.question_collect_yes, 0, 0, 0);
		}else{
			collectTextView.setText(R.string.collect);
			collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.question_collect_no, 0, 0, 0);
		}
	}
	
	@Override
	public void adapterViewClick(int position, View view) {
		switch (view.getId()) {
		// Matches the tv_sot_collect handling in onClick for clicks relayed through
		// AdapterViewClickListener.
		case R.id.tv_pac_collect:
			if(list==null||list.size()==0){
				return;
			}
			if(type==3||type==4){
				removeCollectOrErrorQuestion();
			}else{
				addOrCancelCollect();
			}
			break;
		case R.id.most_gv_answer_count:
			// Moves the pager to the position reported by the adapter.
			viewPager.setCurrentItem(position);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View view, int index, String buttonName) {
		fragments.clear();
		for (int i = 0; i < list.size(); i++) {
			fragment = new WjhSubjectQuestionFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("model",list.get(i)); 
			bundle.putInt("answerModule",index);
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sot_collect:
			if(list==null||list.size()==0){
				return;
			}
			if(type==3||type==4){
				removeCollectOrErrorQuestion();
			}else{
				addOrCancelCollect();
			}
			
			break;
		case R.id.ll_sot_answer_order:
			if(list==null||list.size()==0){
				return;
			}
			// The popup gets the list, the current index, the on-screen totals and the type
			// re-read with a default of -1.
			popupWindow = new AnswerCountPopupWindow(getPageContext(), list, viewPager.getCurrentItem(),yesCountTextView.getText().toString().trim(),noCountTextView.getText().toString().trim(),getIntent().getIntExtra("type", -1));
			popupWindow.showAsDropDown(getBaseBottomLayout(), 0, 0);
			break;
		case R.id.img_hot_back:
			backClickDeal();
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Runs first for every message, so any progress dialog closes whichever result arrives.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_QUESTIONS:
			if(list!=null&&list.size()!=0){
				initQuestions();
			}
			break;
		case GET_LAST_ANSWER_QUESTION_ID:
			DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_continue_last_question), new OnOptionDialogClickListener() {
				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
					getQuestions();
				}
			}, new OnOptionDialogClickListener() {
				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
					clearAnswerByType();
				}
			}, true);
			break;
		case ADD_CANCEL_COLLECT:
			// Reads the page current now, which may differ from the one toggled if the user
			// swiped.
			if("1".equals(list.get(viewPager.getCurrentItem()).getIsCollect())){
				collectTextView.setText(R.string.yet_collect);
				collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.question_collect_yes, 0, 0, 0);
			}else{
				collectTextView.setText(R.string.collect);
				collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.question_collect_no, 0, 0, 0);
			}
			break;
		case REMOVE:
			// Clearing the flag lets the next removal through.
			removing = false;
			list.remove(msg.arg1);
			fragments.remove(msg.arg1);
			adapter.notifyDataSetChanged();
			// For example, removing index 3 of 10 leaves 9 and shows the current item + 1 of 9.
			// When the list becomes empty, the label shows 0 of 0.
			int posi = 0;
			if(list.size()!=0){
				posi = viewPager.getCurrentItem()+1;
			}
			String currentQuestion = String.format(getString(R.string.selection_img), posi,list.size());
			currentTotalTextView.setText(currentQuestion);	
			break;
		case ADD_LASTANSWER_INFO:
			fragments.clear();
			adapter.notifyDataSetChanged();
			finish();
			break;
		}
	}

}
