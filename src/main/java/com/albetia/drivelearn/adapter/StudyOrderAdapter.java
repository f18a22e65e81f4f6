/*
 * Shows study-hour package orders and handles the pay, cancel and delete buttons on each row.
 * getView fills a recycled item_study_order row and picks which buttons show from the order state.
 * Pay opens WjhPayActivity, while cancel and delete first ask for confirmation and then call the
 * server on a new thread. Each thread posts its result code and row position to handler, which
 * dismisses the progress dialog and shows a toast. On code 100 handler also changes the list in
 * place, refreshes it and sends an "orderChange" local broadcast. The list this adapter holds is
 * read and changed by both getView and handler.
 */
package com.albetia.drivelearn.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivelearn.R;
import com.albetia.drivelearn.WjhPayActivity;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.imp.OnOptionDialogClickListener;
import com.albetia.drivelearn.model.StudyOrderModel;
import com.albetia.drivelearn.utils.DialogUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 学时订单列表
 */
public class StudyOrderAdapter extends HHBaseAdapter<StudyOrderModel> {

	/**
	 * Values of msg.what that tell handler which worker a result came from.
	 */
	private static final int DEL = 0;

	private static final int CANCLE = 1;

	private static final int PAY = 2;

	/**
	 * Mark given by the owner and sent back in each orderChange broadcast after a change that
	 * leaves rows in the list. sengAllBroad sends "-1" instead.
	 */
	private String order_mark;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Dismissed first for every message, since both workers open the progress dialog
			// before they start.
			HHTipUtils.getInstance().dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case DEL: {
				// arg1 holds the server result code: -1 shows the network error, 100 means
				// success, 103 shows its own refusal message and any other code shows a generic
				// failure.
				switch (msg.arg1) {
				case -1:
					HHTipUtils.getInstance().showToast(getContext(),
							R.string.net_error);
					break;
				case 100: {
					HHTipUtils.getInstance().showToast(getContext(),
							R.string.deal_su);
					// arg2 is the row position captured when the worker started. Removing it
					// shifts every later row up by one.
					getList().remove(msg.arg2);
					// If rows remain, the list is refreshed and the change is announced for this
					// order_mark. If the last row went, the broadcast carries "-1" instead and no
					// refresh is done here.
					if (getList().size() > 0) {
						notifyDataSetChanged();
						sengBroad();
					} else {
						sengAllBroad();
					}
				}
					break;
				case 103: {
					HHTipUtils.getInstance().showToast(getContext(),
							R.string.order_not_del);
					break;
				}
				default:
					HHTipUtils.getInstance().showToast(getContext(),
							R.string.deal_fa);
					break;
				}
			}
				break;
			case CANCLE: {
				switch (msg.arg1) {
				case -1: {
					HHTipUtils.getInstance().showToast(getContext(),
							R.string.net_error);
					break;
					}
				case 100: {
					HHTipUtils.getInstance().showToast(getContext(),
							R.string.deal_su);
					// Cancel keeps the row but marks it state "3", which makes getView hide cancel
					// and show delete on the refresh that follows.
					getList().get(msg.arg2).setOrder_state("3");
					getList().get(msg.arg2).setOrder_state_str(
							getContext().getString(R.string.cancle_ed));
					notifyDataSetChanged();
					sengBroad();
				}
					break;
				case 103: {
					HHTipUtils.getInstance().showToast(getContext(),
							R.string.order_not_update);
					break;
					}
				default: {
					HHTipUtils.getInstance().showToast(getContext(),
							R.string.deal_fa);
					break;
					}
				}
			}
				break;
			}

		}
	};

	public StudyOrderAdapter(Context context, List<StudyOrderModel> list,String order_mark) {
		super(context, list);
		this.order_mark = order_mark;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = View.inflate(getContext(), R.layout.item_study_order,
					null);
			hodler.headImageView = (ImageView) HHViewHelper.getViewByID(
					convertView, R.id.img_study_order_head);
			hodler.snTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_study_order_sn);
			hodler.stateTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_study_order_state);
			hodler.nameTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_study_order_name);
			hodler.desTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_study_order_des);
			hodler.priceTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_study_order_price);
			hodler.buynumTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_study_order_buy_num);
			hodler.shopnumTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_study_order_shop_num);
			hodler.allpriceTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_study_order_all_price);
			hodler.payTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_study_order_pay);
			hodler.cancleTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_study_order_cancle);
			hodler.delTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_study_order_del);
			hodler.layout = (LinearLayout) HHViewHelper.getViewByID(
					convertView, R.id.ll_study_order_layout);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		StudyOrderModel model = getList().get(position);
		HHLog.i("mtj", "stateStr == " + model.getOrder_state() + " -- "
				+ model.getOrder_state_str());
		hodler.snTextView.setText(String.format(
				getContext().getString(R.string.order_sn),
				model.getOrder_sn()));
		hodler.stateTextView.setText(model.getOrder_state_str());
		hodler.nameTextView.setText(model.getPackage_title());
		hodler.desTextView.setText(String.format(getContext().getString(R.string.give_study), model.getGive_study_hour()));
		// INVISIBLE keeps the line's space in the layout when the bonus study hours are exactly
		// "0", while any other value shows the formatted text.
		hodler.desTextView.setVisibility(model.getGive_study_hour().equals("0") ? View.INVISIBLE : View.VISIBLE);
		hodler.priceTextView.setText(getContext().getString(R.string.rmb)
				+ model.getPrice());
		hodler.buynumTextView.setText("x" + model.getBuy_num());
		hodler.shopnumTextView.setText(String.format(
				getContext().getString(R.string.shop_num), model.getBuy_num()));
		hodler.allpriceTextView.setText(getContext().getString(R.string.rmb)
				+ model.getTotal_fees());
		Glide.with(getContext())
				.load(model.getThum_bimg())
				.placeholder(R.drawable.default_img_5_4)
				.error(R.drawable.default_img_5_4).crossFade()
				.into(hodler.headImageView);
		// Pay shows only for state "1". Each branch sets visibility both ways because a recycled
		// row keeps whatever its previous item left.
		if (model.getOrder_state().equals("1")) {// 未付款
			hodler.payTextView.setVisibility(View.VISIBLE);
		} else {
			hodler.payTextView.setVisibility(View.GONE);
		}
		// State "3" swaps the cancel button for delete, and every other state shows cancel.
		if (model.getOrder_state().equals("3")) {// 已取消
			hodler.cancleTextView.setVisibility(View.GONE);
			hodler.delTextView.setVisibility(View.VISIBLE);
		} else {
			hodler.cancleTextView.setVisibility(View.VISIBLE);
			hodler.delTextView.setVisibility(View.GONE);
		}
		// State 2 hides the whole button row; a recycled row shows it again for other states.
		if (model.getOrder_state().equals("2")) {
			hodler.layout.setVisibility(View.GONE);
		} else {
			hodler.layout.setVisibility(View.VISIBLE);
		}
		// New listeners are attached on every call, so a recycled row's buttons act on its current
		// position and not the one it was first made for.
		hodler.payTextView.setOnClickListener(new Myclick(position));
		hodler.cancleTextView.setOnClickListener(new Myclick(position));
		hodler.delTextView.setOnClickListener(new Myclick(position));
		return convertView;
	}

	/**
	 * One listener class serves all three buttons and tells them apart by the clicked view's id.
	 * posi indexes the adapter list when the click happens.
	 */
	private class Myclick implements View.OnClickListener {

		int posi;

		private Myclick(int posi) {
			super();
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_study_order_pay:
				Intent payIntent = new Intent(getContext(),
						WjhPayActivity.class);
				// WjhPayActivity receives payMark "1", the order number and the order's total fees
				// as extras.
				payIntent.putExtra("payMark", "1");
				payIntent
						.putExtra("orderSn", getList().get(posi).getOrder_sn());
				payIntent.putExtra("money", getList().get(posi)
						.getTotal_fees());
				getContext().startActivity(payIntent);
				break;
			case R.id.tv_study_order_cancle:
				showDialog(posi, CANCLE, getContext().getString(
						R.string.is_cancle));
				break;
			case R.id.tv_study_order_del:
				// Delete passes PAY as its type. showDialog sends any type other than CANCLE to
				// delOrder.
				showDialog(posi, PAY, getContext().getString(R.string.is_del));
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 取消或删除订单的确认对话框
	 */
	private void showDialog(final int posi, final int type, String msg) {

		// The left button confirms: it closes the dialog, then cancels for CANCLE and deletes for
		// any other type.
		OnOptionDialogClickListener leftListener = new OnOptionDialogClickListener() {

			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
				if (type == CANCLE) {
					cancleOrder(posi);
				} else {
					delOrder(posi);
				}

			}
		};

		// The right button only closes the dialog and leaves the order unchanged.
		OnOptionDialogClickListener rightListener = new OnOptionDialogClickListener() {

			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
			}
		};
		DialogUtils.showOptionDialog(getContext(), msg, leftListener,
				rightListener, true);

	}

	/**
	 * 取消时的修改状态
	 * 
	 * @param position
	 */
	private void cancleOrder(final int position) {
		// Opened here and closed by handler when the worker's result message arrives.
		HHTipUtils.getInstance().showProgressDialog(getContext(),
				R.string.dealing, false);
		// The network call runs off the calling thread. The result code and position travel back
		// in a Message tagged CANCLE.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String userID = UserInfoUtils.getUserID(getContext());
				String json = UserDataManager.updateStudyOrderState(
						userID, getList().get(position).getOrder_id());
				int resultCode = JsonParse.getResponceCode(json);
				Message msg = new Message();
				msg.what = CANCLE;
				msg.arg1 = resultCode;
				msg.arg2 = position;
				handler.sendMessage(msg);
			}
		}).start();

	}

	/**
	 * 删除订单
	 * 
	 * @param position
	 */
	private void delOrder(final int position) {
		HHTipUtils.getInstance().showProgressDialog(getContext(),
				R.string.dealing, false);
		// Follows the same pattern as cancleOrder, but calls delStudyOrder and tags the Message
		// DEL, so handler removes the row on success.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String userID = UserInfoUtils.getUserID(getContext());
				String json = UserDataManager.delStudyOrder(userID,
						getList().get(position).getOrder_id());
				int resultCode = JsonParse.getResponceCode(json);
				Message msg = new Message();
				msg.what = DEL;
				msg.arg1 = resultCode;
				msg.arg2 = position;
				handler.sendMessage(msg);
			}
		}).start();

	}

	/**
	 * 发送局部广播
	 */
	private void sengBroad() {
		// The local broadcast reaches only receivers inside this app that are registered for
		// "orderChange". The extra tells them which order list changed.
		Intent intent = new Intent();
		intent.setAction("orderChange");
		intent.putExtra("order_mark", order_mark);
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(getContext());
		localBroadcastManager.sendBroadcast(intent);
	}

	/**
	 * 发送全部广播
	 */
	private void sengAllBroad() {
		Intent intent = new Intent();
		intent.setAction("orderChange");
		// "-1" is sent only after the last remaining row has been deleted.
		intent.putExtra("order_mark", "-1");
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(getContext());
		localBroadcastManager.sendBroadcast(intent);
	}

	private class ViewHodler {

		ImageView headImageView;

		TextView snTextView;

		TextView stateTextView;

		TextView nameTextView;

		TextView desTextView;

		TextView priceTextView;

		TextView buynumTextView;

		TextView shopnumTextView;

		TextView allpriceTextView;

		TextView payTextView;

		TextView cancleTextView;

		TextView delTextView;

		LinearLayout layout;

	}

}
