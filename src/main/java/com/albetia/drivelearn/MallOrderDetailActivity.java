/*
 * Loads one mall order by the "orderId" extra and shows its number, state, address, goods and
 * cost, with one action button chosen from order_state and refund_state. The load thread fills
 * model and the consignee, telphone and address strings, and a successful GET_DATA calls
 * showOrder. The button's tag picks a mark through showOperation, and after confirmation
 * updateState posts UPDATE_STATE. On success it broadcasts "orderChange" and then either closes
 * the page (delete) or reloads.
 */
package com.albetia.drivelearn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.MellDataManger;
import com.albetia.drivelearn.imp.OnOptionDialogClickListener;
import com.albetia.drivelearn.model.MallOrderModel;
import com.albetia.drivelearn.utils.DialogUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.bumptech.glide.Glide;

/**
 * 商城订单详情。按钮与MallOrderAdatpter的一行相同：操作按钮的tag 0 付款，1 申请退款，
 * 2 确认收货，3 删除订单；待付款时还可取消订单。
 */
public class MallOrderDetailActivity extends HHBaseDataActivity implements View.OnClickListener {
	private static final int GET_DATA = 1;
	private static final int UPDATE_STATE = 2;
	private TextView snTextView, stateTextView, addressTextView, nameTextView, priceTextView, totalTextView;
	private TextView cancelTextView, operationTextView;
	private ImageView goodsImageView;
	private LinearLayout goodsLayout;
	private MallOrderModel model;
	/** 收货人、电话、地址（不在MallOrderModel中） */
	private String consignee, telphone, address;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.study_order_detail);
		return false;
	}

	@Override
	public void onPageLoad() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = MellDataManger.getOrderDetail(getIntent().getStringExtra("orderId"));
				model = HHModelUtils.getModel("code", "result", MallOrderModel.class, result, true);
				consignee = JsonParse.getResult(result, "result", "consignee");
				telphone = JsonParse.getResult(result, "result", "telphone");
				address = JsonParse.getResult(result, "result", "address");
				Message msg = getNewHandlerMessage();
				msg.what = GET_DATA;
				// 100 with a parsed model shows the order; -1 gives the failed state and any other
				// outcome gives no data.
				msg.arg1 = JsonParse.getResponceCode(result);
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_mall_order_detail, null);
		snTextView = getViewByID(view, R.id.tv_mall_order_detail_sn);
		stateTextView = getViewByID(view, R.id.tv_mall_order_detail_state);
		addressTextView = getViewByID(view, R.id.tv_mall_order_detail_address);
		goodsLayout = getViewByID(view, R.id.ll_mall_order_detail_goods);
		goodsImageView = getViewByID(view, R.id.img_mall_order_detail_goods);
		nameTextView = getViewByID(view, R.id.tv_mall_order_detail_name);
		priceTextView = getViewByID(view, R.id.tv_mall_order_detail_price);
		totalTextView = getViewByID(view, R.id.tv_mall_order_detail_total);
		cancelTextView = getViewByID(view, R.id.tv_mall_order_detail_cancel);
		operationTextView = getViewByID(view, R.id.tv_mall_order_detail_operation);
		return view;
	}

	/**
	 * Left empty: the views are filled by showOrder on each successful GET_DATA, including the
	 * reload after every state change.
	 */
	@Override
	public void initValues() {
	}

	@Override
	public void initListeners() {
		goodsLayout.setOnClickListener(this);
		cancelTextView.setOnClickListener(this);
		operationTextView.setOnClickListener(this);
	}

	/**
	 * 每次加载后显示订单，状态与按钮同MallOrderAdatpter
	 */
	private void showOrder() {
		snTextView.setText(String.format(getString(R.string.order_sn), model.getOrder_sn()));
		stateTextView.setText(String.format(getString(R.string.order_state), model.getOrder_state_str()));
		// 1 自提，不显示收货地址
		if ("1".equals(model.getDelivery_type())) {
			// Otherwise the consignee and telphone go on one line and the address on the next.
			addressTextView.setVisibility(View.GONE);
		} else {
			addressTextView.setVisibility(View.VISIBLE);
			addressTextView.setText(String.format(getString(R.string.address_user_name), consignee) + "  " + telphone
					+ "\n" + String.format(getString(R.string.format_address_info), address));
		}
		Glide.with(getPageContext()).load(model.getThumb_img()).placeholder(R.drawable.default_img)
				.error(R.drawable.default_img).crossFade().into(goodsImageView);
		nameTextView.setText(model.getPoint_goods_name());
		// Exchange type "1" shows points for both price and total; any other value shows study
		// hours. The totals go through Html.fromHtml, so their format strings may carry markup.
		if ("1".equals(model.getExchange_type())) {
			priceTextView.setText(String.format(getString(R.string.mall_goods_points), model.getPoints()));
			totalTextView.setText(Html.fromHtml(String.format(getString(R.string.mall_goods_total_points), model.getPoints())));
		} else {
			priceTextView.setText(String.format(getString(R.string.mall_goods_time), model.getStudy_hour()));
			totalTextView.setText(Html.fromHtml(String.format(getString(R.string.mall_goods_total_time), model.getStudy_hour())));
		}
		// Reset before choosing, so a reload after a state change does not keep the previous
		// buttons: cancel only reappears for order_state "1", and only the refund branches below
		// change the operation button.
		cancelTextView.setVisibility(View.GONE);
		operationTextView.setVisibility(View.VISIBLE);
		// refund_state "1" is the normal path, chosen by order_state: "1" pays (tag 0) with cancel
		// shown, "2" asks for a refund (tag 1), "3" confirms receipt (tag 2, with other text for
		// delivery type "1"), and any other state deletes (tag 3).
		if ("1".equals(model.getRefund_state())) {
			switch (model.getOrder_state()) {
			case "1":
				operationTextView.setText(R.string.mall_order_pay);
				operationTextView.setTag(0);
				cancelTextView.setVisibility(View.VISIBLE);
				break;
			case "2":
				operationTextView.setText(R.string.mall_order_replay);
				operationTextView.setTag(1);
				break;
			case "3":
				operationTextView.setText("1".equals(model.getDelivery_type()) ? R.string.mall_order_taked
						: R.string.mall_order_sure);
				operationTextView.setTag(2);
				break;
			default:
				operationTextView.setText(R.string.mall_order_del);
				operationTextView.setTag(3);
				break;
			}
		} else if ("2".equals(model.getRefund_state())) {
			// refund_state "2" hides the button and replaces the state text; any other
			// refund_state offers delete and replaces the state text with a different string.
			operationTextView.setVisibility(View.GONE);
			stateTextView.setText(String.format(getString(R.string.order_state), getString(R.string.mall_order_replayed)));
		} else {
			operationTextView.setText(R.string.mall_order_del);
			operationTextView.setTag(3);
			stateTextView.setText(String.format(getString(R.string.order_state), getString(R.string.mall_order_replayed_get)));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_mall_order_detail_goods:
			Intent goodsIntent = new Intent(getPageContext(), MallGoodsDetailsActivity.class);
			// Opens the goods page for the order's point_goods_id.
			goodsIntent.putExtra("goodsId", model.getPoint_goods_id());
			startActivity(goodsIntent);
			break;
		case R.id.tv_mall_order_detail_cancel:
			showOperation("4", R.string.mall_order_sure_to_cancel);
			break;
		case R.id.tv_mall_order_detail_operation:
			// The Integer tag set by showOrder picks the mark: tag 1 sends "3", tag 2 sends "1",
			// tag 3 or any other tag sends "2", and the cancel view sends "4".
			switch ((Integer) v.getTag()) {
			case 0:
				// Tag 0 needs no server call: it opens payment with payMark "4" and closes this
				// page.
				Intent intent = new Intent(getPageContext(), WjhPayActivity.class);
				intent.putExtra("payMark", "4");
				intent.putExtra("goodsPoints", model.getPoints());
				intent.putExtra("orderSn", model.getOrder_sn());
				intent.putExtra("orderId", model.getExchange_record_id());
				startActivity(intent);
				finish();
				break;
			case 1:
				showOperation("3", R.string.mall_order_sure_to_replay);
				break;
			case 2:
				showOperation("1", R.string.mall_order_sure_to_sure);
				break;
			default:
				showOperation("2", R.string.mall_order_sure_to_del);
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 确认后修改订单：mark 1 确认收货，2 删除，3 申请退款，4 取消（同MallOrderFragment）
	 */
	private void showOperation(final String mark, int msgID) {
		// Only the first listener goes on to updateState; the second just closes the dialog.
		DialogUtils.showOptionDialog(getPageContext(), getString(msgID), new OnOptionDialogClickListener() {
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
				updateState(mark);
			}
		}, new OnOptionDialogClickListener() {
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, true);
	}

	private void updateState(final String mark) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// mark travels back in msg.obj so the handler can tell a delete from the other
				// changes.
				String result = MellDataManger.updateOrderState(UserInfoUtils.getUserID(getPageContext()),
						model.getExchange_record_id(), mark);
				Message msg = getNewHandlerMessage();
				msg.what = UPDATE_STATE;
				msg.arg1 = JsonParse.getResponceCode(result);
				msg.obj = mark;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_DATA:
			if (msg.arg1 == 100 && model != null) {
				changeLoadState(HHLoadState.SUCCESS);
				showOrder();
			} else {
				changeLoadState(msg.arg1 == -1 ? HHLoadState.FAILED : HHLoadState.NODATA);
			}
			break;
		case UPDATE_STATE:
			switch (msg.arg1) {
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_su);
				// The broadcast goes out before finish or reload, so other order lists refresh in
				// both cases.
				sendBroad();
				// A deleted order ("2") has nothing left to show, so the page closes; other marks
				// reload to show the new state.
				if ("2".equals(msg.obj)) {
					finish();
				} else {
					onPageLoad();
				}
				break;
			// 103 shows update_state_error, -1 a network error, and other codes a generic failure;
			// the page is not reloaded on any of these.
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.update_state_error);
				break;
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_fa);
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 通知商城订单列表全部刷新（键同MallOrderFragment）
	 */
	private void sendBroad() {
		Intent intent = new Intent();
		intent.setAction("orderChange");
		// "-1" goes under the key "orderMark".
		intent.putExtra("orderMark", "-1");
		LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
	}
}
