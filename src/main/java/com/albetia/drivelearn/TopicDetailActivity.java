/*
 * Shows a topic as a list header, with its comments as the paged list below, and runs collect,
 * praise, comment, report and delete actions for it. Page 1 of getTopicDetail is parsed twice, as
 * TopicInfoModel for the header and as CommentPage for the comments; later pages only give
 * comments. Each action goes through submit on a worker thread and comes back as a message whose
 * what is the action constant. processHandlerMsg turns that into a toast plus a local model
 * update, a list refresh, or finishing with RESULT_OK.
 */
package com.albetia.drivelearn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.TopicDataManager;
import com.albetia.drivelearn.data.ZsjDataManager;
import com.albetia.drivelearn.imp.OnOptionDialogClickListener;
import com.albetia.drivelearn.model.TopicInfoModel;
import com.albetia.drivelearn.model.TopicReplyCommentModel;
import com.albetia.drivelearn.utils.DialogUtils;
import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.drivelearn.view.MultiImageView;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情：话题内容和评论列表；收藏、点赞、评论、举报，自己的话题可以删除
 * <p>
 * topicdetail 的 result 是话题(TopicInfoModel)，同一个对象里的 comment_list 是这一页的评论
 */
public class TopicDetailActivity extends HHBaseListViewActivity<TopicReplyCommentModel> implements View.OnClickListener {

	/**
	 * Action codes double as message what values; processHandlerMsg relies on COLLECT to DELETE
	 * being one contiguous range, with COMMENT and REPORT at or above COMMENT.
	 */
	private static final int COLLECT = 1;
	private static final int PRAISE = 2;
	private static final int COMMENT = 3;
	private static final int REPORT = 4;
	private static final int DELETE = 5;

	private String topicId;
	/**
	 * 第一页加载时在子线程中赋值
	 */
	private TopicInfoModel model;
	private TextView titleTextView, infoTextView, contentTextView, collectTextView, praiseTextView,
			commentTextView, reportTextView, delTextView, commentCountTextView;
	private MultiImageView galleryView;

	/**
	 * 评论页，只解析 result 中的 comment_list
	 */
	public static class CommentPage {
		/**
		 * Starts empty rather than null.
		 */
		private ArrayList<TopicReplyCommentModel> comment_list = new ArrayList<>();
	}

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.topic_detail);
		topicId = getIntent().getStringExtra("topicId");
	}

	@Override
	protected List<TopicReplyCommentModel> getListDataInThread(int pageIndex) {
		String user_id = UserInfoUtils.getUserID(getPageContext());
		String result = TopicDataManager.getTopicDetail(pageIndex, topicId, "0", user_id);
		// Only page 1 reads the topic; when the topic does not parse, null is returned with no
		// comments, and the header stays unfilled because model is null.
		if (pageIndex == 1) {
			model = HHModelUtils.getModel("code", "result", TopicInfoModel.class, result, true);
			if (model == null) {
				return null;
			}
		}
		CommentPage page = HHModelUtils.getModel("code", "result", CommentPage.class, result, true);
		// A failed comment parse also returns null.
		return page == null ? null : page.comment_list;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<TopicReplyCommentModel> list) {
		return new CommentAdapter(list);
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	@Override
	public void initValues() {
		super.initValues();
		View view = View.inflate(getPageContext(), R.layout.activity_topic_detail, null);
		titleTextView = getViewByID(view, R.id.tv_topic_detail_title);
		infoTextView = getViewByID(view, R.id.tv_topic_detail_info);
		contentTextView = getViewByID(view, R.id.tv_topic_detail_content);
		galleryView = getViewByID(view, R.id.miv_topic_detail_gallery);
		collectTextView = getViewByID(view, R.id.tv_topic_detail_collect);
		praiseTextView = getViewByID(view, R.id.tv_topic_detail_praise);
		commentTextView = getViewByID(view, R.id.tv_topic_detail_comment);
		reportTextView = getViewByID(view, R.id.tv_topic_detail_report);
		delTextView = getViewByID(view, R.id.tv_topic_detail_del);
		commentCountTextView = getViewByID(view, R.id.tv_topic_detail_comment_count);
		// The topic layout becomes the list header, so onItemClick offsets positions by
		// getHeaderViewsCount.
		getPageListView().addHeaderView(view);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		collectTextView.setOnClickListener(this);
		praiseTextView.setOnClickListener(this);
		commentTextView.setOnClickListener(this);
		reportTextView.setOnClickListener(this);
		delTextView.setOnClickListener(this);
	}

	/**
	 * 填充话题内容
	 */
	private void setTopicInfo() {
		titleTextView.setText(model.getTopic_title());
		infoTextView.setText(model.getNick_name() + "  " + model.getPublish_time() + "  " + model.getTopic_class_name());
		contentTextView.setText(model.getTopic_content());
		// Gallery width is the screen width minus 20dp.
		int width = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 20);
		galleryView.setList(model.getTopic_gallery(), width);
		commentCountTextView.setText(String.format(getString(R.string.formate_dd_comment_num), model.getComment_count()));
		// 只有自己发布的话题可以删除
		boolean isMine = UserInfoUtils.getUserID(getPageContext()).equals(model.getUser_id());
		// Compares the current user id with the topic's user_id.
		delTextView.setVisibility(isMine ? View.VISIBLE : View.GONE);
		setCollectPraise();
	}

	private void setCollectPraise() {
		// is_collect and is_praise equal to "1" mark the current user's state; praise shows it by
		// text colour next to the count.
		collectTextView.setText("1".equals(model.getIs_collect()) ? R.string.yet_collect : R.string.collect);
		praiseTextView.setText(String.format(getString(R.string.topic_praise), model.getPraise_count()));
		praiseTextView.setTextColor(getResources().getColor(
				"1".equals(model.getIs_praise()) ? R.color.main_base_color : R.color.black_text));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Skips taps on the header and on any row past the last comment.
		if (position < getPageListView().getHeaderViewsCount()
				|| position > getPageDataList().size() + getPageListView().getHeaderViewsCount() - 1) {
			return;
		}
		TopicReplyCommentModel comment = getPageDataList().get(position - getPageListView().getHeaderViewsCount());
		// 回复别人的评论
		if (!UserInfoUtils.getUserID(getPageContext()).equals(comment.getUser_id())) {
			// Tapping your own comment does nothing; a reply passes the commenter's user id as
			// puserId.
			showInputDialog(getString(R.string.topic_huifu) + comment.getNick_name(), COMMENT, comment.getUser_id());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_topic_detail_collect:
			submit(COLLECT, null, null);
			break;
		case R.id.tv_topic_detail_praise:
			submit(PRAISE, null, null);
			break;
		case R.id.tv_topic_detail_comment:
			// "0" as puserId marks a comment on the topic itself.
			showInputDialog(getString(R.string.topic_comment), COMMENT, "0");
			break;
		case R.id.tv_topic_detail_report:
			// Report passes a null puserId, which submit does not use for reports.
			showInputDialog(getString(R.string.topic_report), REPORT, null);
			break;
		case R.id.tv_topic_detail_del:
			DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_del), new OnOptionDialogClickListener() {

				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
					submit(DELETE, null, null);
				}
			}, new OnOptionDialogClickListener() {

				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
				}
			}, true);
			break;
		default:
			break;
		}
	}

	/**
	 * 输入评论内容或者举报原因
	 * 
	 * @param puserId
	 *            被回复的用户，评论话题时为"0"
	 */
	private void showInputDialog(String title, final int what, final String puserId) {
		// The input box is built in code, with no layout.
		final EditText editText = new EditText(getPageContext());
		new AlertDialog.Builder(getPageContext()).setTitle(title).setView(editText)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String content = editText.getText().toString().trim();
						// Empty or whitespace-only input shows a prompt toast, but the AlertDialog
						// positive button still closes the dialog, so the user must reopen it to
						// retry.
						if (TextUtils.isEmpty(content)) {
							HHTipUtils.getInstance().showToast(getPageContext(),
									what == COMMENT ? R.string.topic_input_comment : R.string.topic_input_report);
						} else {
							submit(what, content, puserId);
						}
					}
				}).show();
	}

	private void submit(final int what, final String content, final String puserId) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		// The user id is read on the UI thread before the worker starts.
		final String user_id = UserInfoUtils.getUserID(getPageContext());
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result;
				switch (what) {
				case COLLECT:
					result = TopicDataManager.collect(topicId, user_id);
					break;
				case PRAISE:
					// type 1 为给话题点赞
					result = TopicDataManager.praise(topicId, user_id, "1");
					break;
				case COMMENT:
					result = TopicDataManager.commentTopic(user_id, topicId, "0", content, puserId,
							new ArrayList<String>());
					break;
				case REPORT:
					// topic_report_type 1 为举报话题
					result = ZsjDataManager.submitReportReason(user_id, content, "1", topicId);
					break;
				// The default branch covers DELETE, the only other code passed here.
				default:
					result = TopicDataManager.delTopic(topicId);
					break;
				}
				Message message = getNewHandlerMessage();
				message.what = what;
				// arg1 carries the response code; the handler reads 100 as success and -1 as a
				// network error.
				message.arg1 = JsonParse.getResponceCode(result);
				sendHandlerMessage(message);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		// The base class handles list page loads first.
		super.processHandlerMsg(msg);
		if (msg.what == LOAD_PAGE_DATA) {
			// A page 1 with no comments but a loaded topic still counts as success, and an empty
			// adapter is set so the header with the topic shows instead of the empty state.
			if ((getPageDataList() == null || getPageDataList().size() == 0) && getPageIndex() == 1 && model != null) {
				changeLoadState(HHLoadState.SUCCESS);
				getPageListView().setAdapter(instanceAdapter(new ArrayList<TopicReplyCommentModel>()));
			}
			// The header is refilled only on page 1 loads, because later pages do not parse model
			// again.
			if (getPageIndex() == 1 && model != null) {
				setTopicInfo();
			}
			return;
		}
		// Drops every other message that is not in the action range.
		if (msg.what < COLLECT || msg.what > DELETE) {
			return;
		}
		if (msg.arg1 == -1) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
			return;
		}
		if (msg.arg1 != 100) {
			// Failure text by action: DELETE gives del_fa, COMMENT and REPORT (what >= COMMENT)
			// give submit_fa, and COLLECT and PRAISE give deal_fa; REPORT is 4, so it takes the
			// submit branch.
			HHTipUtils.getInstance().showToast(getPageContext(),
					msg.what == DELETE ? R.string.del_fa : (msg.what >= COMMENT ? R.string.submit_fa : R.string.deal_fa));
			return;
		}
		switch (msg.what) {
		case COLLECT:
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_su);
			// The collect state flips locally instead of reloading the topic.
			model.setIs_collect("1".equals(model.getIs_collect()) ? "0" : "1");
			setCollectPraise();
			// 通知我的收藏刷新
			setResult(RESULT_OK);
			break;
		case PRAISE:
			boolean praised = "1".equals(model.getIs_praise());
			model.setIs_praise(praised ? "0" : "1");
			// Praise flips locally and moves the count by one: is_praise "1" with count "12"
			// becomes "0" and "11". A count that TurnsUtils.getInt cannot read uses the fallback
			// 0, so it becomes "-1" or "1". Praise shows no success toast.
			model.setPraise_count(TurnsUtils.getInt(model.getPraise_count(), 0) + (praised ? -1 : 1) + "");
			setCollectPraise();
			break;
		case COMMENT:
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.submit_sucess);
			// Reloads so the new comment shows in the list.
			onRefresh();
			break;
		case REPORT:
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.submit_sucess);
			break;
		case DELETE:
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.del_su);
			// RESULT_OK tells the opening screen the topic is gone before this page closes.
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 评论列表：评论人（回复 被回复人）和内容
	 */
	private class CommentAdapter extends HHBaseAdapter<TopicReplyCommentModel> {

		public CommentAdapter(List<TopicReplyCommentModel> list) {
			super(getPageContext(), list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView but looks up its child views on every call.
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.item_topic_row, null);
			}
			TextView nameTextView = getViewByID(convertView, R.id.tv_topic_row_title);
			TextView contentTextView = getViewByID(convertView, R.id.tv_topic_row_info);
			TopicReplyCommentModel comment = getList().get(position);
			String name = comment.getNick_name();
			// The reply form (nick name, topic_huifu, pnick_name) is used only when puser_id is
			// set, is not "0" and is not the commenter's own id; puser_id "0" shows just the nick
			// name.
			if (!TextUtils.isEmpty(comment.getPuser_id()) && !"0".equals(comment.getPuser_id())
					&& !comment.getPuser_id().equals(comment.getUser_id())) {
				name = name + getString(R.string.topic_huifu) + comment.getPnick_name();
			}
			nameTextView.setText(name);
			contentTextView.setText(comment.getContent());
			return convertView;
		}
	}

}
