/*
 * Lists all study-hour orders (ORDER_MARK "0") through the paged list base class, with
 * StudyOrderAdapter for the rows; a tap opens StudyOrderDetailActivity with the order's order_id.
 * An "orderChange" local broadcast, registered in loadActivityInfo and removed in onDestroy,
 * reloads page 1 unless its order_mark is this list's own.
 */
package com.albetia.drivelearn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivelearn.adapter.StudyOrderAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.model.StudyOrderModel;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;

import java.util.List;

/**
 * 学时订单列表（order_mark "0"：全部订单）。列表或订单详情修改订单后发出本地广播
 * "orderChange"(order_mark)，别的列表发出的（包括"-1"）时重新加载第一页。
 */
public class StudyOrderActivity extends HHBaseListViewActivity<StudyOrderModel> {
	private static final String ORDER_MARK = "0";
	private OrderChangeReceiver receiver;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ListView positions include header rows: with 1 header and 5 orders, positions 1 to 5 map
		// to indexes 0 to 4, and taps on headers or on rows past the data are ignored.
		if (position >= getPageListView().getHeaderViewsCount()
				&& position <= getPageDataList().size() + getPageListView().getHeaderViewsCount() - 1) {
			int posi = position - getPageListView().getHeaderViewsCount();
			Intent intent = new Intent(getPageContext(), StudyOrderDetailActivity.class);
			intent.putExtra("order_id", getPageDataList().get(posi).getOrder_id());
			startActivity(intent);
		}
	}

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.study_order);
		// The receiver lives as long as the activity; the null check in onDestroy covers a destroy
		// before this ran.
		receiver = new OrderChangeReceiver();
		LocalBroadcastManager.getInstance(getPageContext()).registerReceiver(receiver,
				new IntentFilter("orderChange"));
	}

	@Override
	protected List<StudyOrderModel> getListDataInThread(int pageIndex) {
		String user_id = UserInfoUtils.getUserID(getPageContext());
		String result = UserDataManager.getStudyOrder(user_id, pageIndex, ORDER_MARK);
		return HHModelUtils.getModelList("code", "result", StudyOrderModel.class, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<StudyOrderModel> list) {
		return new StudyOrderAdapter(getPageContext(), list, ORDER_MARK);
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			LocalBroadcastManager.getInstance(getPageContext()).unregisterReceiver(receiver);
		}
	}

	/**
	 * 本列表已自行修改了自己的数据，只有别处的修改才重新加载
	 */
	private class OrderChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String mark = intent.getStringExtra("order_mark");
			// A missing extra is ignored, and so is "0", since this list's own edits are already
			// applied; "-1" or any other mark resets to page 1 and reloads.
			if (mark != null && !ORDER_MARK.equals(mark)) {
				setPageIndex(1);
				onPageLoad();
			}
		}
	}
}
