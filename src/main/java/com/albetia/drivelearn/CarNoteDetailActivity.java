/*
 * Shows one driving appointment order, fetched by the "order_id" extra, and lets the user act on
 * it according to its state code. getDetail, updateState and delOrder each make their network call
 * on a new thread. Each then posts a Message whose what value (GET_DATA, UPDATE_STATE or DEL) and
 * arg1 response code pick the branch in processHandlerMsg. The model field is filled by getDetail
 * and then read by the click handlers and actions. A successful state change or deletion sends a
 * local "noteChange" broadcast, and a RESULT_OK return under GO_COM reloads the order.
 */
package com.albetia.drivelearn;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.model.CarNoteDetailModel;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

/**
 * 约车记录详情页
 */
public class CarNoteDetailActivity extends HHBaseDataActivity implements View.OnClickListener {

	/**
	 * GET_DATA, UPDATE_STATE and DEL are the what codes processHandlerMsg switches on; GO_COM is
	 * instead the request code for the evaluation screen, checked in onActivityResult.
	 */
	private static final int GET_DATA = 0;
	private static final int UPDATE_STATE = 1;
	private static final int DEL = 2;
	private static final int GO_COM = 10086;
	private ImageView headImageView;
	private TextView stateTextView, snTextView, downTimeTextView, nameTextView,
			telTextView, kemuTextView, typeTextView, addressTextView,
			timeTextView, cancleTextView, sureOrderTextView,
			cancleOrderTextView;
	private LinearLayout layout, orderLayout;
	private CarNoteDetailModel model;
	/**
	 * Holds the current order state code, copied from the model in setData; while it is still
	 * empty, a click on the action button matches no branch in onClick.
	 */
	private String state = "";

	@Override
	public void onPageLoad() {
		// Reads the order id extra on every call, so onActivityResult and a successful state
		// update can call this again to refetch the same order.
		getDetail(getIntent().getStringExtra("order_id"));
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.car_detail);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_car_note_detail, null);
		headImageView = getViewByID(view, R.id.img_order_detail_head);
		stateTextView = getViewByID(view, R.id.tv_order_detail_state);
		snTextView = getViewByID(view, R.id.tv_order_detail_sn);
		downTimeTextView = getViewByID(view, R.id.tv_order_detail_down_time);
		nameTextView = getViewByID(view, R.id.tv_order_detail_name);
		telTextView = getViewByID(view, R.id.tv_order_detail_tel);
		kemuTextView = getViewByID(view, R.id.tv_order_detail_kemu);
		typeTextView = getViewByID(view, R.id.tv_order_detail_car_type);
		addressTextView = getViewByID(view, R.id.tv_order_detail_address);
		timeTextView = getViewByID(view, R.id.tv_order_detail_start_time);
		cancleTextView = getViewByID(view, R.id.tv_order_detail_cancle);
		layout = getViewByID(view, R.id.ll_order_detail_layout);
		sureOrderTextView = getViewByID(view, R.id.tv_order_detail_sure);
		cancleOrderTextView = getViewByID(view, R.id.tv_order_detail_cancle_two);
		orderLayout = getViewByID(view, R.id.ll_car_note_detail_layout);
		return view;
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {
		addressTextView.setOnClickListener(this);
		cancleTextView.setOnClickListener(this);
		sureOrderTextView.setOnClickListener(this);
		cancleOrderTextView.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		telTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the coach page for the coach of this order, by the coach user id from the model.
		case R.id.ll_car_note_detail_layout:
			Intent intent6 = new Intent(getPageContext(),
					WjhCoachDetailActivity.class);
			intent6.putExtra("id", model.getCoach_user_id());
			startActivity(intent6);
			break;
		case R.id.tv_order_detail_tel:
			// Opens the dialer prefilled with getLogin_name, the same value setData shows in
			// telTextView; no call is placed from here.
			Intent intent5 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ model.getLogin_name()));
			startActivity(intent5);
			break;
		case R.id.tv_order_detail_address:
			// Passes the service address coordinates to the map page under the keys "la" and "lo".
			Intent intent = new Intent(getPageContext(), WjhMapActivity.class);
			intent.putExtra("title", getString(R.string.title_service_address));
			intent.putExtra("la", model.getLat());
			intent.putExtra("lo", model.getLng());
			startActivity(intent);
			break;
		case R.id.tv_order_detail_cancle:
			// This one button plays two roles chosen by state: in states 2 and 4 it opens the
			// evaluation screen and waits for a result under GO_COM, and in state 6 it deletes the
			// order. setData makes it visible only in those three states.
			if (state.equals("2") || state.equals("4")) {
				Intent intent3 = new Intent(getPageContext(),
						OrderEvaluateActivity.class);
				intent3.putExtra("order_id", model.getOrder_id());
				startActivityForResult(intent3, GO_COM);
			} else if (state.equals("6")) {
				delOrder();
			}
			break;
		case R.id.tv_order_detail_sure:
			// Confirm asks the server to move the order to state 2, and the second cancel button
			// asks for state 6. On success processHandlerMsg reloads the order, and setData then
			// shows the action for the new state.
			updateState("2");

			break;
		case R.id.tv_order_detail_cancle_two:
			updateState("6");
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return reloads the order, so a cancelled evaluation leaves the page as
		// it was.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case GO_COM:
				onPageLoad();
				break;

			default:
				break;
			}
		}
	}

	private void setData() {
		// 设置订单状态
		state = model.getOrder_state();
		stateTextView.setText(String.format(getString(R.string.order_state),
				model.getOrder_state_name()));
		snTextView.setText(String.format(getString(R.string.order_sn),
				model.getOrder_sn()));
		downTimeTextView.setText(String.format(getString(R.string.down_time),
				model.getAdd_time()));
		nameTextView.setText(model.getNick_name());
		telTextView.setText(model.getLogin_name());
		kemuTextView.setText(String.format(getString(R.string.kemu),
				model.getCar_subject_type_name()));
		typeTextView.setText(String.format(getString(R.string.car_type),
				model.getCar_type_name()));
		addressTextView.setText(String.format(
				getString(R.string.service_address), model.getAddress_detail()));
		timeTextView.setText(String.format(getString(R.string.start_time),
				model.getAppointment_time() + " " + model.getStart_time() + "-"
						+ model.getEnd_time()));
		// 设置头像
		Glide.with(getPageContext()).load(model.getHead_image())
				.error(R.drawable.default_img)
				.placeholder(R.drawable.default_img).crossFade()
				.into(headImageView);

		// Both action areas are hidden first so that a reload after a state change leaves none of
		// the old state's buttons showing; the switch then reveals at most one. For example, a
		// move from state 1 to 2 hides layout and shows the evaluate button.
		layout.setVisibility(View.GONE);
		cancleTextView.setVisibility(View.GONE);
		// 根据状态 判断设置哪条按钮
		switch (state) {
		case "1":
			layout.setVisibility(View.VISIBLE);
			break;
		case "2":
			cancleTextView.setVisibility(View.VISIBLE);
			cancleTextView.setText(getString(R.string.go_pinjia));
			break;
		case "3":
			break;
		case "4":
			cancleTextView.setVisibility(View.VISIBLE);
			cancleTextView.setText(getString(R.string.go_pinjia));
			break;
		case "5":
			break;
		case "6":
			cancleTextView.setVisibility(View.VISIBLE);
			cancleTextView.setText(getString(R.string.del_order));
			break;
		case "7":
			break;
		default:
			break;
		}

	}

	private void getDetail(final String order_id) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The model and the response code come from the same response string; the code,
				// not the model, decides in processHandlerMsg whether setData runs.
				String result = UserDataManager.orderDetail(order_id);
				model = HHModelUtils.getModel("code", "result",
						CarNoteDetailModel.class, result, true);
				int code = JsonParse.getResponceCode(result);
				Message message = getNewHandlerMessage();
				message.what = GET_DATA;
				message.arg1 = code;
				sendHandlerMessage(message);
			}
		}).start();
	}

	private void updateState(final String state) {
		// The progress dialog shown here is closed by processHandlerMsg, which dismisses it on
		// every message before branching.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.dealing, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String user_id = UserInfoUtils.getUserID(getPageContext());
				// The parameter state shadows the field, so the requested target state is sent
				// while the field still holds the current one until the reload.
				String result = UserDataManager.updateOrderState(user_id,
						state, model.getOrder_id());
				int code = JsonParse.getResponceCode(result);
				Message message = new Message();
				message.what = UPDATE_STATE;
				message.arg1 = code;
				sendHandlerMessage(message);
			}
		}).start();
	}

	private void delOrder() {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.dealing, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String user_id = UserInfoUtils.getUserID(getPageContext());
				// Deletes by the stored user id and the loaded order's id.
				String result = UserDataManager.delOrder(user_id,
						model.getOrder_id());
				int code = JsonParse.getResponceCode(result);
				Message message = new Message();
				message.what = DEL;
				message.arg1 = code;
				sendHandlerMessage(message);
			}
		}).start();

	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed for every message type, including GET_DATA, for which getDetail showed no
		// dialog.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_DATA:
			// A code of -1 shows the failed state and 100 shows the data; any other code on load
			// shows no-data instead.
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				setData();
				break;

			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}

			break;
		case UPDATE_STATE:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.net_error);
				break;
			// On success the order is refetched and other screens are told through the broadcast;
			// codes 103, 104 and 105 each map to their own message.
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.deal_su);
				onPageLoad();
				sengAllBroad();
				break;
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.update_state_error);
				break;
			case 104:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.cancle_time_out);
				break;
			case 105:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.sure_time_out);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.deal_fa);
				break;
			}
			break;

		case DEL:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.net_error);
				break;
			// After a deletion the page broadcasts the change and closes, since the order no
			// longer exists to show.
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.deal_su);
				sengAllBroad();
				finish();
				break;
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.order_not_del);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.deal_fa);
				break;
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 发送广播
	 */
	private void sengAllBroad() {
		// The action "noteChange" with note_mark "-1" goes through LocalBroadcastManager, so only
		// receivers in this app process registered for that action get it.
		Intent intent = new Intent();
		intent.setAction("noteChange");
		intent.putExtra("note_mark", "-1");
		LocalBroadcastManager manager = LocalBroadcastManager
				.getInstance(getPageContext());
		manager.sendBroadcast(intent);
	}
}
