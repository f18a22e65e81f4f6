/*
 * Shows one tab of the user's mall orders, loaded page by page for the tab mark passed in the
 * arguments, and handles the buttons on each row. Row buttons reach adapterViewClick through the
 * adapter, and each state change first asks for confirmation in a dialog. updateState then sends
 * the order id and an action code to the server on a new thread. The result comes back to
 * processHandlerMsg with the row position and action; there the list is edited in place and an
 * orderChange local broadcast carries this tab's mark. refreshData reloads from page one only when
 * the given mark differs from this tab's own, so the tab that made the change keeps its in-place
 * edits.
 */
package com.albetia.drivelearn.frgment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivelearn.MallGoodsDetailsActivity;
import com.albetia.drivelearn.MallOrderDetailActivity;
import com.albetia.drivelearn.R;
import com.albetia.drivelearn.WjhPayActivity;
import com.albetia.drivelearn.adapter.MallOrderAdatpter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.MellDataManger;
import com.albetia.drivelearn.imp.AdapterViewClickListener;
import com.albetia.drivelearn.imp.OnOptionDialogClickListener;
import com.albetia.drivelearn.model.MallOrderModel;
import com.albetia.drivelearn.utils.DialogUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseListViewFragement;
import com.albetia.hhbaseutils.model.HHLoadState;

import java.util.List;

/**
 * 商城订单fragment
 * 
 */
public class MallOrderFragment extends HHBaseListViewFragement<MallOrderModel> implements AdapterViewClickListener {
	/**
	 * Message.what for the result of a server state change.
	 */
	private static final int UPDATE_STATE = 1;
	private MallOrderAdatpter adapter;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows are skipped. With 1 header and 5 orders, positions 1 to 5 map to list
		// indices 0 to 4, while position 0 and any position above 5 are ignored.
		if (position >= getPageListView().getHeaderViewsCount() && position <= getPageDataList().size() + getPageListView().getHeaderViewsCount() - 1) {
			int posi = position - getPageListView().getHeaderViewsCount();
			Intent intent = new Intent(getPageContext(), MallOrderDetailActivity.class);
			intent.putExtra("orderId", getPageDataList().get(posi).getExchange_record_id());
			startActivity(intent);
		}
	}

	@Override
	protected void loadActivityInfo() {
		getBaseTopLayout().removeAllViews();
	}

	@Override
	protected List<MallOrderModel> getListDataInThread(int page) {
		String user_id = UserInfoUtils.getUserID(getPageContext());
		String mark = getArguments().getString("mark");
		String result = MellDataManger.getOrderList(user_id, mark, page);
		return HHModelUtils.getModelList("code", "result", MallOrderModel.class, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<MallOrderModel> list) {
		adapter = new MallOrderAdatpter(getPageContext(), list);
		adapter.setViewClicklistener(this);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	// 发送广播
	private void sengBroad() {
		// The intent carries only the tab mark, so receivers learn which tab changed but not which
		// order.
		Intent intent = new Intent();
		intent.setAction("orderChange");
		intent.putExtra("orderMark", getArguments().getString("mark"));
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
		lbm.sendBroadcast(intent);
	}

	public void refreshData(String refreshMark) {
		String mark = getArguments().getString("mark");
		// mark must be present in the arguments, since equals is called on it; the tab whose mark
		// matches refreshMark is left alone.
		if (!mark.equals(refreshMark)) {
			// Resetting the index to 1 before onPageLoad makes the reload start from the first
			// page rather than the current one.
			setPageIndex(1);
			onPageLoad();
		}
	}

	/**
	 * Once the server has accepted the change, the list is edited in place on the UI thread. In
	 * tab mark "2", cancelled and refund-requested orders are removed. In tab mark "3", received
	 * orders are removed. Other tabs rewrite the state fields. Delete always removes the row.
	 */
	private void updateState(final int posi, final String state_mark) {
		HHTipUtils.getInstance().showProgressDialog(getContext(), R.string.dealing, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String user_id = UserInfoUtils.getUserID(getContext());
				// The order id is read from the list by position inside the thread.
				String result = MellDataManger.updateOrderState(user_id, getPageDataList().get(posi).getExchange_record_id(), state_mark);
				int code = JsonParse.getResponceCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = UPDATE_STATE;
				msg.arg1 = code;
				// The position and action code travel in arg2 and obj, so the handler edits the
				// right row for the right action.
				msg.arg2 = posi;
				msg.obj = state_mark;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void adapterViewClick(final int posi, View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.tv_mall_order_operation1: // 功能1
			// The adapter stores the action type as an Integer tag; a button with no tag does
			// nothing.
			if (view.getTag() == null) {
				return;
			}
			int type = (Integer) view.getTag();
			// Types 1 to 3 map to the server action codes "3", "1" and "2"; type 0 opens the
			// payment screen and makes no state change here.
			switch (type) {
			case 0: // 立即支付
				intent = new Intent();
				intent.setClass(getPageContext(), WjhPayActivity.class);
				// payMark "4", along with the points, order number and order id, is handed to
				// WjhPayActivity, which carries out the payment.
				intent.putExtra("payMark", "4");
				intent.putExtra("goodsPoints", getPageDataList().get(posi).getPoints());
				intent.putExtra("orderSn", getPageDataList().get(posi).getOrder_sn());
				intent.putExtra("orderId", getPageDataList().get(posi).getExchange_record_id());
				startActivity(intent);
				break;
			case 1: // 申请退款
				showOperation(posi, "3", getString(R.string.mall_order_sure_to_replay));
				break;
			case 2: // 确认收货
				showOperation(posi, "1", getString(R.string.mall_order_sure_to_sure));
				break;
			case 3: // 删除订单
				showOperation(posi, "2", getString(R.string.mall_order_sure_to_del));
				break;
			default:
				break;
			}
			break;
		case R.id.tv_mall_order_operation2: // 功能2
			// 拨打电话
			intent = new Intent(Intent.ACTION_DIAL);
			// ACTION_DIAL only opens the dialer with a fixed number; the user still has to place
			// the call.
			Uri data = Uri.parse("tel:" + "0000-00000000");
			intent.setData(data);
			startActivity(intent);
			break;
		case R.id.tv_mall_order_cancle: // 取消订单
			showOperation(posi, "4", getString(R.string.mall_order_sure_to_cancel));
			break;
		case R.id.ll_mall_order_goods: // 查看商品详情
			intent = new Intent();
			intent.setClass(getPageContext(), MallGoodsDetailsActivity.class);
			intent.putExtra("goodsId", getPageDataList().get(posi).getPoint_goods_id());
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	// 显示操作提示
	private void showOperation(final int posi, final String state_mark, final String msg) {
		// The first listener confirms, starting updateState before it closes the dialog; the
		// second listener only closes it.
		DialogUtils.showOptionDialog(getPageContext(), msg, new OnOptionDialogClickListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				updateState(posi, state_mark);
				dialog.dismiss();
			}
		}, new OnOptionDialogClickListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, true);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// The progress dialog is dismissed for every message, including the ones the base class
		// handles for list loading.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case UPDATE_STATE:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getContext(), R.string.deal_su);
				int posi = msg.arg2;
				String mark = getArguments().getString("mark");
				// For example, confirming receipt (action "1") on tab "3" removes the row, while
				// on any other tab the row stays and its order_state becomes "4".
				switch ((String) msg.obj) {
				case "4": // 取消订单
					if ("2".equals(mark)) {
						getPageDataList().remove(posi);
					} else {
						getPageDataList().get(posi).setOrder_state("5");
						getPageDataList().get(posi).setOrder_state_str(getString(R.string.mall_order_have_cancel));
					}
					break;
				case "1": // 确认收货
					if ("3".equals(mark)) {
						getPageDataList().remove(posi);
					} else {
						getPageDataList().get(posi).setOrder_state("4");
						getPageDataList().get(posi).setOrder_state_str(getString(R.string.mall_order_have_get));
					}
					break;
				case "2": // 删除订单
					getPageDataList().remove(posi);
					break;
				case "3": // 申请退款
					if ("2".equals(mark)) {
						getPageDataList().remove(posi);
					} else {
						getPageDataList().get(posi).setRefund_state("2");
					}
					break;
				default:
					break;
				}
				// When the last row is removed, the empty state is shown instead of refreshing the
				// adapter.
				if (getPageDataList().size() == 0) {
					changeLoadState(HHLoadState.NODATA);
				} else {
					adapter.notifyDataSetChanged();
				}
				// The broadcast is sent only after a successful change, so other tabs reload only
				// when the data really changed.
				sengBroad();
				break;
			case 103:
				HHTipUtils.getInstance().showToast(getContext(), R.string.update_state_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getContext(), R.string.deal_fa);
				break;
			}
			break;
		}
	}
}
