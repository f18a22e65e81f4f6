/*
 * Shows a paged list of comments for the id passed as the "id" intent extra, with a summary header
 * above it. The base list activity calls getListDataInThread for each page; that method also keeps
 * the whole parsed reply in the field model. Once the base class has handled a LOAD_PAGE_DATA
 * message, processHandlerMsg rebuilds the header from the latest model.
 */
package com.albetia.drivelearn;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.albetia.drivelearn.adapter.WjhCoachCommentAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.model.CoachCommentModel;
import com.albetia.drivelearn.model.CommentReceivedModel;
import com.albetia.drivelearn.utils.CommonUtils;
import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;

import java.util.List;

/**
 * {评论列表}
 */
public class WjhCoachCommentListActivity extends HHBaseRefreshListViewActivity<CoachCommentModel> {

	private RatingBar avgScoreRatingBar;
	private View headView;
	private TextView avgScoreTextView, commentNumTextView, serviceScoreTextView, teachingScoreTextView;
	private ProgressBar serviceScoreProgressBar, teachingScoreProgressBar;
	/**
	 * Replaced on every page fetch, so the header always reflects the reply most recently parsed.
	 */
	private CommentReceivedModel model;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.comment_list);
	}

	@Override
	protected List<CoachCommentModel> getListDataInThread(int pageIndex) {
		String result = WjhDataManager.getCommentList(pageIndex, getIntent().getStringExtra("id"));
		model = HHModelUtils.getModel("code", "result", CommentReceivedModel.class, result, true);
		// Returns null when the reply could not be parsed into a model.
		return model == null ? null : model.getComment_list();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}

	@Override
	protected BaseAdapter instanceAdapter(List<CoachCommentModel> list) {
		return new WjhCoachCommentAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	// 设置值
	private void setValuseByModel() {
		// The header is inflated and added to the base top layout only once; later calls only
		// refresh the values it shows.
		if (headView == null) {
			headView = View.inflate(getPageContext(), R.layout.header_wjh_doctor_hospital_comment, null);
			// 平均分
			avgScoreTextView = (TextView) getViewByID(headView, R.id.tv_hdhc_avg_score);
			// 总评论数
			commentNumTextView = (TextView) getViewByID(headView, R.id.tv_hdhc_comment_num);
			// 平均分评分条
			avgScoreRatingBar = (RatingBar) getViewByID(headView, R.id.rat_hdhc_avg_score);
			// 服务质量进度条
			serviceScoreProgressBar = (ProgressBar) getViewByID(headView, R.id.pb_hdhc_service_score);
			// 教学质量进度条
			teachingScoreProgressBar = (ProgressBar) getViewByID(headView, R.id.pb_hdhc_doctor_score);
			// 服务质量分数
			serviceScoreTextView = (TextView) getViewByID(headView, R.id.tv_hdhc_service_score);
			// 教学质量分数
			teachingScoreTextView = (TextView) getViewByID(headView, R.id.tv_hdhc_doctor_score);
			// 把头部添加上
			LinearLayout layout = getBaseTopLayout();
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(headView);
		}
		// With no model or an empty average score, the header keeps whatever it showed before.
		if (model != null && !TextUtils.isEmpty(model.getAvg_score())) {
			avgScoreTextView.setText(model.getAvg_score());
			String commentNumStr = String.format(getString(R.string.formate_dd_comment_num), model.getComment_count());
			commentNumTextView.setText(commentNumStr);
			// getFloat is given 0 as its second argument throughout; the same average string fills
			// both the text and the rating.
			avgScoreRatingBar.setRating(TurnsUtils.getFloat(model.getAvg_score(), 0));
			serviceScoreTextView.setText(CommonUtils.setDecimalCount(TurnsUtils.getFloat(model.getAvg_attitude_score(), 0), 1));
			teachingScoreTextView.setText(CommonUtils.setDecimalCount(TurnsUtils.getFloat(model.getAvg_quality_score(), 0), 1));
			// The progress bars take the score times ten, truncated to an int, so an attitude
			// score of "4.56" gives progress 45.
			serviceScoreProgressBar.setProgress((int) (TurnsUtils.getFloat(model.getAvg_attitude_score(), 0) * 10));
			teachingScoreProgressBar.setProgress((int) (TurnsUtils.getFloat(model.getAvg_quality_score(), 0) * 10));
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// The header is refreshed only for messages with what LOAD_PAGE_DATA, after the base class has
		// handled them.
		if (msg.what == LOAD_PAGE_DATA) {
			setValuseByModel();
		}
	}

}
