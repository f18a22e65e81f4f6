/*
 * Shows one paged list of the user's own topics, collected topics or replies, chosen by the tab
 * index held in mark. A tab click changes mark and calls onRefresh to reload. The base list
 * activity then gets rows from getListDataInThread and an adapter from instanceAdapter, and the
 * runtime type of the first row decides which adapter is built. Row clicks and the tagged views in
 * reply rows open the topic detail for a result, and an OK result reloads the list. Deleting a
 * reply runs on a new Thread, which posts a DEL_REPLY message to processHandlerMsg with the
 * response code in arg1 and the row position in arg2.
 */
package com.albetia.drivelearn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.drivelearn.adapter.TopicReplyAdpter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.TopicDataManager;
import com.albetia.drivelearn.imp.AdapterViewClickListener;
import com.albetia.drivelearn.imp.OnOptionDialogClickListener;
import com.albetia.drivelearn.model.TopicItemModel;
import com.albetia.drivelearn.model.TopicMyCollectModel;
import com.albetia.drivelearn.model.TopicMyReplyModel;
import com.albetia.drivelearn.utils.DialogUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的话题：我的话题(TopicItemModel)、我的收藏(TopicMyCollectModel)、我的回复(TopicMyReplyModel)三个标签，
 * 我的回复可以删除
 */
public class TopicMyActivity extends HHBaseListViewActivity<Object> implements View.OnClickListener,
		AdapterViewClickListener {

	/**
	 * Compared only against msg.what in processHandlerMsg, so it is a separate namespace from the
	 * request code below.
	 */
	private static final int DEL_REPLY = 1;
	private static final int TOPIC_DETAIL = 2;

	/**
	 * Index i is both the mark value and the label in names, so this array, names and the mark
	 * values must keep the same order.
	 */
	private TextView[] tabTextViews;
	/**
	 * 当前标签：0 我的话题，1 我的收藏，2 我的回复
	 */
	private int mark;
	/**
	 * The last adapter built by instanceAdapter, either the reply adapter or TopicAdapter.
	 * processHandlerMsg notifies it after a reply is removed locally.
	 */
	private BaseAdapter adapter;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.my_topic);
		View tabView = View.inflate(getPageContext(), R.layout.activity_topic_my, null);
		tabTextViews = new TextView[] { (TextView) getViewByID(tabView, R.id.tv_topic_my_topic),
				(TextView) getViewByID(tabView, R.id.tv_topic_my_collect),
				(TextView) getViewByID(tabView, R.id.tv_topic_my_reply) };
		// names[i] labels tabTextViews[i], so both arrays need the same length and order.
		int[] names = { R.string.my_topic, R.string.my_collection, R.string.topic_my_reply };
		for (int i = 0; i < tabTextViews.length; i++) {
			tabTextViews[i].setText(names[i]);
			tabTextViews[i].setOnClickListener(this);
		}
		// mark starts at 0, so the topics tab is highlighted first.
		setTabColor();
		// 标签放在标题栏下面，没有数据时也能切换
		LinearLayout layout = getBaseTopLayout();
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(tabView);
	}

	private void setTabColor() {
		for (int i = 0; i < tabTextViews.length; i++) {
			// Only the tab whose index equals mark gets the main colour. The rest use black text.
			tabTextViews[i].setTextColor(getResources().getColor(i == mark ? R.color.main_base_color : R.color.black_text));
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabTextViews.length; i++) {
			// Tabs are matched by identity, and clicking the tab already selected does nothing, so
			// it triggers no reload.
			if (tabTextViews[i] == v && i != mark) {
				mark = i;
				setTabColor();
				onRefresh();
			}
		}
	}

	@Override
	protected List<Object> getListDataInThread(int pageIndex) {
		// Called by the base list activity for each page. Each call fetches one endpoint and
		// parses it to one model class, chosen by mark; for example, mark 2 fetches replies as
		// TopicMyReplyModel.
		String user_id = UserInfoUtils.getUserID(getPageContext());
		List<?> list;
		switch (mark) {
		case 1:
			list = HHModelUtils.getModelList("code", "result", TopicMyCollectModel.class,
					TopicDataManager.getMyCollectTopicList(pageIndex, user_id), true);
			break;
		case 2:
			list = HHModelUtils.getModelList("code", "result", TopicMyReplyModel.class,
					TopicDataManager.getReplyTopicList(pageIndex, user_id), true);
			break;
		default:
			list = HHModelUtils.getModelList("code", "result", TopicItemModel.class,
					TopicDataManager.getMyTopicList(pageIndex, user_id), true);
			break;
		}
		// Copies the typed list into a List<Object> to match the activity's element type. A null
		// parse result is passed on as null, not turned into an empty list.
		return list == null ? null : new ArrayList<Object>(list);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected BaseAdapter instanceAdapter(List<Object> list) {
		// 按数据的类型选择适配器，加载过程中切换了标签也不会错
		if (list.size() > 0 && list.get(0) instanceof TopicMyReplyModel) {
			TopicReplyAdpter replyAdpter = new TopicReplyAdpter(getPageContext(), (List) list);
			// The activity receives the reply adapter's view clicks in adapterViewClick.
			replyAdpter.setViewClickListener(this);
			adapter = replyAdpter;
		} else {
			adapter = new TopicAdapter(list);
		}
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count header views, so taps on a header or past the last data row are ignored.
		// For example, with one header and 10 rows, only positions 1 to 10 pass.
		if (position < getPageListView().getHeaderViewsCount()
				|| position > getPageDataList().size() + getPageListView().getHeaderViewsCount() - 1) {
			return;
		}
		// Subtracting the header count turns the list position into an index into the page data.
		toDetail(getTopicId(getPageDataList().get(position - getPageListView().getHeaderViewsCount())));
	}

	/**
	 * Picks the id by runtime type. Anything that is neither a topic nor a collection is cast to
	 * TopicMyReplyModel.
	 */
	private String getTopicId(Object model) {
		if (model instanceof TopicItemModel) {
			return ((TopicItemModel) model).getTopic_id();
		} else if (model instanceof TopicMyCollectModel) {
			return ((TopicMyCollectModel) model).getTopic_id();
		}
		return ((TopicMyReplyModel) model).getTopic_id();
	}

	private void toDetail(String topicId) {
		Intent intent = new Intent(getPageContext(), TopicDetailActivity.class);
		intent.putExtra("topicId", topicId);
		// Started for a result so that onActivityResult can reload when the detail screen returns
		// OK.
		startActivityForResult(intent, TOPIC_DETAIL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 在详情中删除了话题或者取消了收藏
		if (requestCode == TOPIC_DETAIL && resultCode == RESULT_OK) {
			onRefresh();
		}
	}

	/**
	 * 我的回复：点击回复按钮删除这条回复，点击其中别人的评论进入话题
	 */
	@Override
	public void adapterViewClick(final int position, View view) {
		// A view with a tag opens that row's topic. An untagged view leads to the delete
		// confirmation. Here position indexes the page data directly.
		if (view.getTag() != null) {
			toDetail(getTopicId(getPageDataList().get(position)));
			return;
		}
		// The first listener confirms and deletes the reply; the second only closes the dialog.
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_del), new OnOptionDialogClickListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
				delReply(position);
			}
		}, new OnOptionDialogClickListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, true);
	}

	private void delReply(final int position) {
		// The progress dialog stays up until processHandlerMsg dismisses it, which it does for any
		// handler message.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling, false);
		// The comment id and user id are read on the main thread before the worker starts, so the
		// thread never reads the list itself.
		final String comment_id = ((TopicMyReplyModel) getPageDataList().get(position)).getComment_id();
		final String user_id = UserInfoUtils.getUserID(getPageContext());
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = TopicDataManager.delReply(comment_id, user_id);
				Message message = getNewHandlerMessage();
				message.what = DEL_REPLY;
				// arg1 carries the parsed response code and arg2 the row to remove, so the main
				// thread knows which row the result is for.
				message.arg1 = JsonParse.getResponceCode(result);
				message.arg2 = position;
				sendHandlerMessage(message);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed for every message, page loads included, before the base class handles it.
		HHTipUtils.getInstance().dismissProgressDialog();
		super.processHandlerMsg(msg);
		if (msg.what != DEL_REPLY) {
			return;
		}
		switch (msg.arg1) {
		// A code of 100 is treated as success. The row at arg2 is removed from the local data,
		// with no reload.
		case 100:
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.del_su);
			getPageDataList().remove(msg.arg2);
			// Removing the last row switches to the no-data state instead of showing an empty
			// adapter.
			if (getPageDataList().size() > 0) {
				adapter.notifyDataSetChanged();
			} else {
				changeLoadState(HHLoadState.NODATA);
			}
			break;
		// A code of -1 is reported as a network error, and any other code as a failed delete.
		case -1:
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
			break;
		default:
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.del_fa);
			break;
		}
	}

	/**
	 * 我的话题和我的收藏：标题，发布人/分类和时间
	 */
	private class TopicAdapter extends HHBaseAdapter<Object> {

		public TopicAdapter(List<Object> list) {
			super(getPageContext(), list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// The row view is reused when offered, but its text views are looked up on every
				// bind because no holder is kept.
				convertView = View.inflate(getContext(), R.layout.item_topic_row, null);
			}
			TextView titleTextView = getViewByID(convertView, R.id.tv_topic_row_title);
			TextView infoTextView = getViewByID(convertView, R.id.tv_topic_row_info);
			Object model = getList().get(position);
			// Collection rows show the category name and collect time. Every other row is cast to
			// TopicItemModel and shows the nickname and publish time.
			if (model instanceof TopicMyCollectModel) {
				TopicMyCollectModel collect = (TopicMyCollectModel) model;
				titleTextView.setText(collect.getTopic_title());
				infoTextView.setText(collect.getTopic_class_name() + "  " + collect.getCollect_time());
			} else {
				TopicItemModel topic = (TopicItemModel) model;
				titleTextView.setText(topic.getTopic_title());
				infoTextView.setText(topic.getNick_name() + "  " + topic.getPublish_time());
			}
			return convertView;
		}
	}

}
