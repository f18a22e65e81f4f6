/*
 * Renders a list of driving-lesson orders and lets the user act on each row. getView fills in the
 * order fields and shows only the buttons that fit the row's order_state. Each button's MyOnclick
 * either opens the evaluation screen or runs updateState or delOrder on a new thread. Those
 * threads call the server and post the result code and row position to handler. The handler closes
 * the progress dialog, patches or removes the row in the shared list, redraws the list, and sends
 * a local "noteChange" broadcast so that other order lists can refresh.
 */
package com.albetia.drivelearn.adapter;

import android.annotation.SuppressLint;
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
import com.albetia.drivelearn.OrderEvaluateActivity;
import com.albetia.drivelearn.R;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.model.CarNoteModel;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class CarNoteAdatpter extends HHBaseAdapter<CarNoteModel> {

	/**
	 * Values for Message.what; in both cases arg1 carries the parsed server code and arg2 the row
	 * position.
	 */
	private static final int UPDATE_STATE = 1;
	private static final int DEL = 2;

	/**
	 * State sent by updateState and read back by handler when the reply arrives, so onClick must
	 * set it before calling updateState. The values written here are 2 for confirm and 6 for
	 * cancel.
	 */
	private int update_state = 2;// 要转换的状态
	/**
	 * Tag added to every "noteChange" broadcast from sengBroad, so that receivers can tell which
	 * list changed.
	 */
	private String note_mark;

	public CarNoteAdatpter(Context context, List<CarNoteModel> list,
			String note_mark) {
		super(context, list);
		this.note_mark = note_mark;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		// A row is inflated only once; later binds reuse the child views cached in its tag.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = View.inflate(getContext(), R.layout.item_car_note,
					null);
			hodler.snTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_car_order_sn);
			hodler.stateTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_car_order_state);

			hodler.headImageView = (ImageView) HHViewHelper.getViewByID(
					convertView, R.id.tv_car_order_head);

			hodler.nameTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_car_order_name);
			hodler.timeTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_car_order_time);
			hodler.sureTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_car_order_sure);
			hodler.cancleTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_car_order_cancle);
			hodler.delTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_car_order_del);
			hodler.goTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_car_order_commit);
			hodler.layout = (LinearLayout) HHViewHelper.getViewByID(
					convertView, R.id.ll_car_note_layout);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		CarNoteModel model = getList().get(position);

		Glide.with(getContext()).load(model.getHead_image())
				.error(R.drawable.default_img)
				.placeholder(R.drawable.default_img).crossFade()
				.into(hodler.headImageView);

		hodler.snTextView.setText(String.format(
				getContext().getString(R.string.order_sn),
				model.getOrder_sn()));

		hodler.stateTextView.setText(model.getOrder_state_name());
		hodler.nameTextView.setText(model.getNick_name());
		hodler.timeTextView.setText(model.getAppointment_time() + " "
				+ model.getStart_time() + " ~ " + model.getEnd_time());

		
		// Hide the button bar and all four buttons first, because a recycled row may still show
		// the buttons of its previous order. Each state branch below then turns on only what it
		// needs; for example, state "6" ends with the bar and the delete button visible and the
		// rest GONE.
		hodler.layout.setVisibility(View.GONE);
		hodler.sureTextView.setVisibility(View.GONE);
		hodler.cancleTextView.setVisibility(View.GONE);
		hodler.goTextView.setVisibility(View.GONE);
		hodler.delTextView.setVisibility(View.GONE);
		
		HHLog.i("devlog","state== "+model.getOrder_state()+" -- "+model.getOrder_state_name());
		// 1待确定 2待授课 3拒绝受课 4取消授课 5已受课 6已取消 7服务完成
		if (model.getOrder_state().equals("1")) {
			hodler.layout.setVisibility(View.VISIBLE);
			hodler.sureTextView.setVisibility(View.VISIBLE);
			hodler.cancleTextView.setVisibility(View.VISIBLE);
		} else if (model.getOrder_state().equals("2")) {
			hodler.layout.setVisibility(View.VISIBLE);
			hodler.goTextView.setVisibility(View.VISIBLE);
		} else if (model.getOrder_state().equals("3")) {
			// 无操作按钮
		} else if (model.getOrder_state().equals("4")) {
			hodler.layout.setVisibility(View.VISIBLE);
			hodler.goTextView.setVisibility(View.VISIBLE);
		} else if (model.getOrder_state().equals("5")) {
			// 无操作按钮
		} else if (model.getOrder_state().equals("6")) {
			hodler.layout.setVisibility(View.VISIBLE);
			hodler.delTextView.setVisibility(View.VISIBLE);
		} else if (model.getOrder_state().equals("7")) {
			// 无操作按钮
		}
		// Listeners are rebuilt on every bind so they hold this position, not the position the
		// recycled view was first made for.
		hodler.sureTextView.setOnClickListener(new MyOnclick(position));
		hodler.cancleTextView.setOnClickListener(new MyOnclick(position));
		hodler.goTextView.setOnClickListener(new MyOnclick(position));
		hodler.delTextView.setOnClickListener(new MyOnclick(position));
		return convertView;
	}

	/**
	 * Click handler tied to a row position; it looks the order up in the list again at click time
	 * rather than keeping the model.
	 */
	private class MyOnclick implements View.OnClickListener {
		int posi;

		private MyOnclick(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_car_order_sure:// 确认
				// Confirm and cancel differ only in the state written into update_state before the
				// shared request.
				update_state = 2;
				updateState(posi);
				break;
			case R.id.tv_car_order_cancle:// 取消
				update_state = 6;
				updateState(posi);
				break;
			case R.id.tv_car_order_commit:// 去评价
				// Evaluation sends no request from here; only the order id is passed to the new
				// screen.
				Intent intent = new Intent(getContext(),
						OrderEvaluateActivity.class);
				intent.putExtra("order_id", getList().get(posi).getOrder_id());
				getContext().startActivity(intent);
				break;
			case R.id.tv_car_order_del:// 删除
				delOrder(posi);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Created as a field with the no-argument constructor, so it runs on the Looper of the thread
	 * that builds the adapter. The replies from the worker threads are therefore handled there,
	 * where the list and views are changed.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Every reply closes the dialog opened by delOrder or updateState, whatever its code.
			HHTipUtils.getInstance().dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_STATE:
				switch (msg.arg1) {
				// On code 100 the row takes update_state as its new state; for example, confirming
				// writes "2", so the next getView shows the evaluate button for that row. A state
				// name is set for 2 and 6 only.
				case 100:
					HHTipUtils.getInstance().showToast(getContext(),
							R.string.deal_su);
					getList().get(msg.arg2).setOrder_state(
							update_state + "");
					if (update_state == 2) {
						getList()
								.get(msg.arg2)
								.setOrder_state_name(
										getContext().getString(
												R.string.study_car));
					} else if (update_state == 6) {
						getList()
								.get(msg.arg2)
								.setOrder_state_name(
										getContext().getString(
												R.string.cancle_ed));
					}
					notifyDataSetChanged();
					sengBroad();
					break;
				case 103:
					HHTipUtils.getInstance().showToast(getContext(),
							R.string.update_state_error);
					break;
				case 104:
					HHTipUtils.getInstance().showToast(getContext(),
							R.string.cancle_time_out);
					break;
				case 105:
					HHTipUtils.getInstance().showToast(getContext(),
							R.string.sure_time_out);
					break;
				case -1:
					// 网络错误
					HHTipUtils.getInstance().showToast(getContext(),
							R.string.net_error);
					break;
				default:
					HHTipUtils.getInstance().showToast(getContext(),
							R.string.deal_fa);
					break;
				}
				break;
			case DEL:
				switch (msg.arg1) {
				case 100:
					HHTipUtils.getInstance().showToast(getContext(),
							R.string.deal_su);
					// arg2 is the position captured when delete was tapped, so the row at that
					// index is the one dropped.
					getList().remove(msg.arg2);
					// If the last row was removed, a "-1" broadcast asking for every list to
					// refresh is sent instead.
					if (getList().size() > 0) {
						notifyDataSetChanged();
						sengBroad();
					} else {
						notifyDataSetChanged();
						sengAllBroad();

					}
					break;
				case 103:
					HHTipUtils.getInstance().showToast(getContext(),
							R.string.order_not_del);
					break;

				case -1:
					// 网络错误
					HHTipUtils.getInstance().showToast(getContext(),
							R.string.net_error);
					break;
				default:
					HHTipUtils.getInstance().showToast(getContext(),
							R.string.deal_fa);
					break;
				}
				break;
			}

		};
	};

	// 删除订单
	private void delOrder(final int posi) {
		HHTipUtils.getInstance().showProgressDialog(getContext(),
				R.string.dealing, false);
		// The request runs off the calling thread and reports back through handler with what DEL,
		// arg1 the parsed response code and arg2 the position.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String user_id = UserInfoUtils.getUserID(getContext());
				String result = UserDataManager.delOrder(user_id, getList()
						.get(posi).getOrder_id());
				int code = JsonParse.getResponceCode(result);
				Message message = new Message();
				message.what = DEL;
				message.arg1 = code;
				message.arg2 = posi;
				handler.sendMessage(message);
			}
		}).start();
	}

	// 更新状态
	private void updateState(final int posi) {
		HHTipUtils.getInstance().showProgressDialog(getContext(),
				R.string.dealing, false);
		// Same pattern as delOrder; update_state is read here when the request is built and read
		// again in handler when the reply arrives.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String user_id = UserInfoUtils.getUserID(getContext());
				String result = UserDataManager.updateOrderState(user_id,
						update_state + "", getList().get(posi).getOrder_id());
				int code = JsonParse.getResponceCode(result);
				Message msg = new Message();
				msg.what = UPDATE_STATE;
				msg.arg1 = code;
				msg.arg2 = posi;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Tells "noteChange" receivers that the list tagged with this adapter's note_mark changed.
	 */
	private void sengBroad() {
		Intent intent = new Intent();
		intent.setAction("noteChange");
		intent.putExtra("note_mark", note_mark);
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
		lbm.sendBroadcast(intent);
	}

	// 列表为空时通知全部刷新
	private void sengAllBroad() {
		Intent intent = new Intent();
		intent.setAction("noteChange");
		// This tag is the only difference from sengBroad.
		intent.putExtra("note_mark", "-1");
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
		lbm.sendBroadcast(intent);
	}

	/**
	 * Child views of one row, cached in its tag by getView.
	 */
	private class ViewHodler {
		TextView timeTextView, nameTextView, snTextView, stateTextView,
				cancleTextView, delTextView, goTextView, sureTextView;
		ImageView headImageView;
		LinearLayout layout;
	}

}
