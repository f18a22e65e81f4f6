/*
 * Shows the community screen as a list fragment. Its header holds an advert pager, a row of topic
 * categories, the selected category's abstract and its pinned topics. A page-one load fetches both
 * the main data and the first page of the selected category, storing them in mainModel and
 * listModel; later pages fetch only topics. After each page-one load that has main data,
 * processHandlerMsg rebuilds the header on the main thread. Tapping a category changes classId and
 * reloads from page one, and opening a topic's detail for a result can also trigger a reload.
 */
package com.albetia.drivelearn.frgment;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.TopicDetailActivity;
import com.albetia.drivelearn.adapter.CommonAdvertAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.TopicDataManager;
import com.albetia.drivelearn.model.TopicCLazzModel;
import com.albetia.drivelearn.model.TopicHotItemModel;
import com.albetia.drivelearn.model.TopicItemModel;
import com.albetia.drivelearn.model.TopicListModel;
import com.albetia.drivelearn.model.TopicMainModel;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.frag.HHBaseListViewFragement;
import com.albetia.hhbaseutils.model.HHLoadState;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区：广告、话题分类，选中分类的置顶话题和话题列表
 */
public class TopicMainFragment extends HHBaseListViewFragement<TopicItemModel> {

	private static final int TOPIC_DETAIL = 1;

	/**
	 * 第一页加载时在子线程中赋值
	 */
	private TopicMainModel mainModel;
	/**
	 * The selected category's info and pinned topics from the last page-one load. It is null when
	 * there is no category or that request failed.
	 */
	private TopicListModel listModel;
	/**
	 * 当前选中的分类，默认第一个
	 */
	private String classId;

	/**
	 * Header views, found once in initValues and refilled by setHeadInfo.
	 */
	private ViewPager viewPager;
	private LinearLayout classLayout, topLayout;
	private TextView abstractTextView;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.topic_community);
	}

	@Override
	public void initValues() {
		super.initValues();
		View topView = View.inflate(getPageContext(), R.layout.fragment_topic_main, null);
		viewPager = getViewByID(topView, R.id.vp_topic_main);
		classLayout = getViewByID(topView, R.id.ll_topic_main_class);
		abstractTextView = getViewByID(topView, R.id.tv_topic_main_abstract);
		topLayout = getViewByID(topView, R.id.ll_topic_main_top);
		int width = HHScreenUtils.getScreenWidth(getPageContext());
		// The advert pager's height is half the screen width; for example, a screen 1080 px wide
		// gives a 540 px tall pager.
		viewPager.setLayoutParams(new LinearLayout.LayoutParams(width, width / 2));
		// Added as a list header, so onItemClick must subtract the header count from the position.
		getPageListView().addHeaderView(topView);
	}

	@Override
	protected List<TopicItemModel> getListDataInThread(int pageIndex) {
		if (pageIndex == 1) {
			// 城市未定位，传空
			String result = TopicDataManager.getTopicMain(1, "");
			// If the main request fails, the whole page-one load fails by returning null.
			mainModel = HHModelUtils.getModel("code", "result", TopicMainModel.class, result, true);
			if (mainModel == null) {
				return null;
			}
			// classId is only defaulted when it is unset, so a category the user picked survives
			// reloads. With no categories it stays null.
			if (classId == null && mainModel.getTopic_class_list().size() > 0) {
				classId = mainModel.getTopic_class_list().get(0).getTopic_class_id();
			}
		}
		// With no category there are no topics: an empty list is returned, and listModel is
		// cleared so the header shows no abstract or pinned topics.
		if (classId == null) {
			listModel = null;
			return new ArrayList<TopicItemModel>();
		}
		String user_id = UserInfoUtils.getUserID(getPageContext());
		String result = TopicDataManager.getTopicList(pageIndex, classId, "0", user_id);
		TopicListModel model = HHModelUtils.getModel("code", "result", TopicListModel.class, result, true);
		// Only page one replaces listModel, keeping the header in step with the first page. A
		// failed list request also clears mainModel, so processHandlerMsg skips the header
		// rebuild.
		if (pageIndex == 1) {
			listModel = model;
			if (model == null) {
				mainModel = null;
			}
		}
		if (model == null) {
			return null;
		}
		return model.getTopic_list();
	}

	@Override
	protected BaseAdapter instanceAdapter(List<TopicItemModel> list) {
		return new TopicAdapter(list);
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions include the header, so taps on the header or past the last topic are ignored.
		if (position < getPageListView().getHeaderViewsCount()
				|| position > getPageDataList().size() + getPageListView().getHeaderViewsCount() - 1) {
			return;
		}
		int posi = position - getPageListView().getHeaderViewsCount();
		toDetail(getPageDataList().get(posi).getTopic_id());
	}

	private void toDetail(String topicId) {
		Intent intent = new Intent(getPageContext(), TopicDetailActivity.class);
		intent.putExtra("topicId", topicId);
		startActivityForResult(intent, TOPIC_DETAIL);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 话题被删除后刷新
		if (requestCode == TOPIC_DETAIL && resultCode == Activity.RESULT_OK) {
			// Resetting the page index to one before onPageLoad makes the reload fetch the main
			// data and rebuild the header too.
			setPageIndex(1);
			onPageLoad();
		}
	}

	/**
	 * 填充广告、分类、分类简介和置顶话题
	 */
	private void setHeadInfo() {
		// Reached only when mainModel is non-null. A new advert adapter is set each time, and the
		// pager is hidden when there are no adverts.
		viewPager.setAdapter(new CommonAdvertAdapter(getPageContext(), mainModel.getAdvert_list()));
		viewPager.setVisibility(mainModel.getAdvert_list().size() > 0 ? View.VISIBLE : View.GONE);

		int pad = HHDensityUtils.dip2px(getPageContext(), 10);
		// Cleared first so that repeated page-one loads do not duplicate the category views.
		classLayout.removeAllViews();
		for (final TopicCLazzModel clazz : mainModel.getTopic_class_list()) {
			TextView textView = new TextView(getPageContext());
			textView.setPadding(pad, pad, pad, pad);
			textView.setText(clazz.getTopic_class_name());
			// The highlight follows classId, compared with TextUtils.equals, which accepts null
			// values.
			textView.setTextColor(getResources().getColor(
					TextUtils.equals(clazz.getTopic_class_id(), classId) ? R.color.main_base_color : R.color.black_text));
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stores the chosen id and reloads from page one. When that load finishes, the
					// header is rebuilt and the highlight moves.
					classId = clazz.getTopic_class_id();
					setPageIndex(1);
					onPageLoad();
				}
			});
			classLayout.addView(textView);
		}

		topLayout.removeAllViews();
		if (listModel == null || listModel.getTopic_class_info() == null
				|| TextUtils.isEmpty(listModel.getTopic_class_info().getTopic_class_abstract())) {
			abstractTextView.setVisibility(View.GONE);
		} else {
			abstractTextView.setVisibility(View.VISIBLE);
			abstractTextView.setText(listModel.getTopic_class_info().getTopic_class_abstract());
		}
		// Without listModel there are no pinned topics, so topLayout stays empty.
		if (listModel == null) {
			return;
		}
		for (final TopicHotItemModel top : listModel.getTop_topic_list()) {
			TextView textView = new TextView(getPageContext());
			textView.setPadding(pad, pad, pad, pad);
			// Each pinned title is filled into the topic_top format string.
			textView.setText(String.format(getString(R.string.topic_top), top.getTopic_title()));
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toDetail(top.getTopic_id());
				}
			});
			topLayout.addView(textView);
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// The header is refreshed only after a page-one load whose main data arrived. Later pages
		// leave it untouched.
		if (msg.what == LOAD_PAGE_DATA && getPageIndex() == 1 && mainModel != null) {
			// 分类下没有话题时也显示头部
			if (getPageDataList() == null || getPageDataList().size() == 0) {
				changeLoadState(HHLoadState.SUCCESS);
				// A fresh empty adapter keeps the list, and with it the header views, on screen
				// instead of the no-data state.
				getPageListView().setAdapter(instanceAdapter(new ArrayList<TopicItemModel>()));
			}
			setHeadInfo();
		}
	}

	/**
	 * 话题列表：标题，发布人和发布时间
	 */
	private class TopicAdapter extends HHBaseAdapter<TopicItemModel> {

		public TopicAdapter(List<TopicItemModel> list) {
			super(getPageContext(), list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row view is reused when offered, but its text views are looked up on every bind
			// because no holder is kept.
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.item_topic_row, null);
			}
			TextView titleTextView = getViewByID(convertView, R.id.tv_topic_row_title);
			TextView infoTextView = getViewByID(convertView, R.id.tv_topic_row_info);
			TopicItemModel model = getList().get(position);
			titleTextView.setText(model.getTopic_title());
			infoTextView.setText(model.getNick_name() + "  " + model.getPublish_time());
			return convertView;
		}
	}

}
