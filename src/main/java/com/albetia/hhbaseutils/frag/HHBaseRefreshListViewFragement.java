/*
 * Fragment base class for a paged list with pull-to-refresh and load-more. Each page is fetched on
 * a new thread by getListDataInThread. The result goes back as a LOAD_PAGE_DATA message carrying
 * its page number, and processHandlerMsg handles it on the UI thread. Page 1 replaces the list and
 * sets the load state, while later pages append and notify the adapter. pageIndex, isLoading and
 * hasMore are shared by the refresh, load-more and reload paths.
 */
package com.albetia.hhbaseutils.frag;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivelearn.R;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表Fragment基类(下拉刷新列表)。页码从1开始，子线程中加载数据后以what为1000的消息
 * 交给processHandlerMsg：第一页替换列表，之后的页追加到同一个列表；下拉刷新加载第一页，
 * 滚动到底部且上一页满页时加载下一页。
 */
public abstract class HHBaseRefreshListViewFragement<T> extends HHBaseDataFragment implements
		AdapterView.OnItemClickListener, HHRefreshListView.OnRefreshListener {
	/** 一页数据加载完成的消息 */
	protected static final int LOAD_PAGE_DATA = 1000;
	private View contentView;
	private HHRefreshListView listView;
	/**
	 * Created anew on each page-1 result; the adapter is built around this same list, so appending
	 * to it plus notifyDataSetChanged updates the view.
	 */
	private List<T> pageDataList;
	private BaseAdapter adapter;
	private int pageIndex = 1;
	/**
	 * True while a fetch is running; onLoadMore checks it so that a scroll does not start a second
	 * fetch.
	 */
	private boolean isLoading = false;
	/**
	 * True only when the last page came back full, which is the sign that another page may exist.
	 */
	private boolean hasMore = false;

	/** 加载页面信息(标题等) */
	protected abstract void loadActivityInfo();

	/**
	 * 子线程中加载数据，该方法在子线程中运行，不可进行UI操作
	 * 
	 * @param pageIndex 页码，从1开始
	 * @return 加载失败时返回null
	 */
	protected abstract List<T> getListDataInThread(int pageIndex);

	/** 创建列表的适配器，list即getPageDataList() */
	protected abstract BaseAdapter instanceAdapter(List<T> list);

	/** 分页加载的页容量 */
	protected abstract int getPageSize();

	/** 创建列表所在的布局，列表的id为hh_lv_base */
	View createListLayout() {
		return View.inflate(getActivity(), R.layout.hh_activity_refresh_listview, null);
	}

	@Override
	public boolean initOnCreate() {
		// Content is built here rather than in initView, because the listeners and title must be
		// set before the first load starts.
		contentView = createListLayout();
		listView = (HHRefreshListView) contentView.findViewById(R.id.hh_lv_base);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		loadActivityInfo();
		// false makes the base class call reload, which starts loading page 1.
		return false;
	}

	/** 点击失败或没有数据的提示时重新加载第一页 */
	@Override
	void reload() {
		// Does not call the base reload, which would call onPageLoad a second time;
		// changeLoadState below already does it for LOADING.
		pageIndex = 1;
		changeLoadState(HHLoadState.LOADING);
	}

	/**
	 * 改变加载状态，LOADING时重新加载当前页
	 */
	@Override
	public void changeLoadState(HHLoadState state) {
		super.changeLoadState(state);
		if (state == HHLoadState.LOADING) {
			// Any switch to LOADING, from this class or the base, starts a fetch of the current
			// pageIndex.
			onPageLoad();
		}
	}

	@Override
	public void onPageLoad() {
		isLoading = true;
		// Copied to a final local so that the worker fetches the page that was current now, even
		// if pageIndex changes before it runs.
		final int page = pageIndex;
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<T> list = getListDataInThread(page);
				Message msg = getNewHandlerMessage();
				msg.what = LOAD_PAGE_DATA;
				// The page number travels with the result, so processHandlerMsg knows whether to
				// replace or append.
				msg.arg1 = page;
				msg.obj = list;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public View initView() {
		return contentView;
	}

	@Override
	public void initValues() {
	}

	@Override
	public void initListeners() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void processHandlerMsg(Message msg) {
		if (msg.what != LOAD_PAGE_DATA) {
			return;
		}
		isLoading = false;
		// Ends the refresh or load-more indicator whatever the outcome.
		listView.onRefreshComplete();
		List<T> list = (List<T>) msg.obj;
		// A short or null page ends paging: with page size 20, a page of 20 leaves hasMore true,
		// and a page of 7 sets it false.
		hasMore = list != null && list.size() >= getPageSize();
		if (msg.arg1 == 1) {
			// A null result for page 1 is treated like an empty one and ends in NODATA.
			pageDataList = new ArrayList<T>();
			if (list != null) {
				pageDataList.addAll(list);
			}
			if (pageDataList.size() == 0) {
				changeLoadState(HHLoadState.NODATA);
			} else {
				// State goes to SUCCESS before the adapter is set, because the first SUCCESS is
				// what builds and attaches contentView.
				changeLoadState(HHLoadState.SUCCESS);
				adapter = instanceAdapter(pageDataList);
				listView.setAdapter(adapter);
			}
		} else if (list != null && pageDataList != null && adapter != null) {
			pageDataList.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}

	/** 下拉刷新，重新加载第一页 */
	@Override
	public void onRefresh() {
		// Unlike reload, this keeps the load view hidden, so the list stays visible while page 1
		// is fetched again.
		pageIndex = 1;
		onPageLoad();
	}

	/** 加载下一页 */
	@Override
	public void onLoadMore() {
		// Example: after page 1 returns 20 of 20, this moves to page 2; a call during that fetch
		// is ignored because isLoading is true.
		if (!isLoading && hasMore) {
			pageIndex++;
			onPageLoad();
		}
	}

	public HHRefreshListView getPageListView() {
		return listView;
	}

	public List<T> getPageDataList() {
		return pageDataList;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
}
