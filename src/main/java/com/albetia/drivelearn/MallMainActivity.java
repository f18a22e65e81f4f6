/*
 * Lists mall goods in a two-column grid, loading pages on a background thread as the user scrolls,
 * and opens MallGoodsDetailsActivity with the tapped item's point_goods_id. page, isLoading and
 * hasMore are shared by the scroll listener, onPageLoad and processHandlerMsg. The listener bumps
 * page and loads, the message carries the page number back, and the handler appends the results or
 * rolls page back on failure.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.albetia.drivelearn.adapter.MellAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.MellDataManger;
import com.albetia.drivelearn.imp.OnItemClickListenerForPop;
import com.albetia.drivelearn.model.MallGoodsModel;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城：商品两列显示，滑到底部且上一页满页时加载下一页，点击进入商品详情
 */
public class MallMainActivity extends HHBaseDataActivity implements OnItemClickListenerForPop {
	private static final int GET_DATA = 1;
	private RecyclerView recyclerView;
	private MellAdapter adapter;
	private List<MallGoodsModel> list = new ArrayList<MallGoodsModel>();
	private int page = 1;
	/**
	 * isLoading blocks a second request while one is in flight; hasMore starts false, so no scroll
	 * load happens before the first page succeeds.
	 */
	private boolean isLoading = false;
	private boolean hasMore = false;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.mall_title);
		return false;
	}

	@Override
	public void onPageLoad() {
		isLoading = true;
		// Captures page now so the message reports which page it fetched, even if page changes
		// before the reply.
		final int loadPage = page;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = MellDataManger.getMallMain(loadPage, UserInfoUtils.getUserID(getPageContext()));
				Message msg = getNewHandlerMessage();
				msg.what = GET_DATA;
				msg.arg1 = JsonParse.getResponceCode(result);
				msg.arg2 = loadPage;
				msg.obj = HHModelUtils.getModelList("code", "result", MallGoodsModel.class, result, true);
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_mall_main, null);
		recyclerView = getViewByID(view, R.id.rv_mall_main);
		return view;
	}

	@Override
	public void initValues() {
		recyclerView.setLayoutManager(new GridLayoutManager(getPageContext(), 2));
		adapter = new MellAdapter(list, getPageContext());
		adapter.setOnitemClickListener(this);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void initListeners() {
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView view, int dx, int dy) {
				// dy > 0 limits this to downward scrolls; canScrollVertically(1) being false means
				// the end of the grid is reached.
				if (dy > 0 && !isLoading && hasMore && !view.canScrollVertically(1)) {
					page++;
					onPageLoad();
				}
			}
		});
	}

	@Override
	public void onItemClicked(int position) {
		Intent intent = new Intent(getPageContext(), MallGoodsDetailsActivity.class);
		intent.putExtra("goodsId", list.get(position).getPoint_goods_id());
		startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void processHandlerMsg(Message msg) {
		if (msg.what != GET_DATA) {
			return;
		}
		isLoading = false;
		List<MallGoodsModel> pageList = (List<MallGoodsModel>) msg.obj;
		// A failed first page changes the load state; a failed later page only undoes the page++,
		// so the next scroll to the end asks for the same page again.
		if (msg.arg1 != 100 || pageList == null) {
			if (msg.arg2 == 1) {
				changeLoadState(msg.arg1 == -1 ? HHLoadState.FAILED : HHLoadState.NODATA);
			} else {
				page--;
			}
			return;
		}
		// A full page means more may exist: with PAGE_SIZE 10, a reply of 10 items keeps paging on
		// and a reply of 7 stops it.
		hasMore = pageList.size() >= ConstantParam.PAGE_SIZE;
		// Page 1 replaces the list, so a reload does not duplicate items.
		if (msg.arg2 == 1) {
			list.clear();
		}
		list.addAll(pageList);
		if (list.size() == 0) {
			changeLoadState(HHLoadState.NODATA);
			return;
		}
		changeLoadState(HHLoadState.SUCCESS);
		adapter.notifyDataSetChanged();
	}
}
