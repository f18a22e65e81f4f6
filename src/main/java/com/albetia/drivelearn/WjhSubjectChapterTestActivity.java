/*
 * Lists the chapters of one subject for targeted practice and opens an ordered test for the
 * chapter tapped. A worker thread reads the chapters from the local database, stores them in the
 * list field and then posts GET_CHAPTER_LIST. Back on the main thread, processHandlerMsg marks the
 * page loaded and only then attaches the adapter. Item clicks read the same list, so they depend
 * on that load having finished.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.albetia.drivelearn.adapter.WjhSubjectChapterInfoAdapter;
import com.albetia.drivelearn.db.DBManager;
import com.albetia.drivelearn.model.WjhSubjectChapterInfoModel;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;

import java.util.List;

/**
 * android: 各章节专项练习页面
 */
public class WjhSubjectChapterTestActivity extends HHBaseDataActivity implements AdapterView.OnItemClickListener {
	/************** 常量声明 ******************/
	private static final int GET_CHAPTER_LIST = 0;
	/************** 数据源 ******************/
	private List<WjhSubjectChapterInfoModel> list;
	private WjhSubjectChapterInfoAdapter adapter;
	/************** 控件声明 ******************/
	private HHRefreshListView listView;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.special_test);
		return false;
	}

	@Override
	public void onPageLoad() {
		// 加载数据
		getChapterListByType();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.hh_activity_refresh_listview, null);
		listView = getViewByID(view, R.id.hh_lv_base);
		return view;
	}

	/**
	 * android: 查询章节数据
	 */
	private void getChapterListByType() {
		final String subjectType = getIntent().getStringExtra("subjectType");
		new Thread(new Runnable() {

			@Override
			public void run() {
				// No result is checked here, so the load is reported as a success whatever the
				// query returns.
				list = DBManager.getInstance(getPageContext()).getChapterInfoByType(subjectType);
				sendHandlerMessage(GET_CHAPTER_LIST);
			}
		}).start();
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(this);
	}

	/**
	 * Header rows are subtracted so that the tapped position indexes the chapter list; with one
	 * header, position 1 is chapter 0. Taps outside the data rows only end the refresh. The test
	 * screen gets type 1 and the chapter's id along with the subject type.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 重新计算position
		if (position >= listView.getHeaderViewsCount()
				&& position <= list.size() - 1 + listView.getHeaderViewsCount()) {
			position -= listView.getHeaderViewsCount();
			Intent intent = new Intent(getPageContext(), WjhSubjectOrderTestActivity.class);
			intent.putExtra("subjectType", getIntent().getStringExtra("subjectType"));
			intent.putExtra("type", 1);
			intent.putExtra("chapterId", list.get(position).getChapterId());
			startActivity(intent);
		} else {
			listView.onRefreshComplete();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Closes any progress dialog before handling the message, although this screen opens none
		// itself.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_CHAPTER_LIST:
			changeLoadState(HHLoadState.SUCCESS);
			// 设置适配器
			adapter = new WjhSubjectChapterInfoAdapter(getPageContext(), list);
			listView.setAdapter(adapter);
			break;
		default:
			break;
		}
	}
}
