/*
 * Shows one study-package order loaded by the order_id extra and lets the user pay, cancel or
 * delete it. onPageLoad starts a worker thread. The thread fills the shared model field and posts
 * a GET_DATA message carrying the response code. processHandlerMsg then fills the views through
 * initValues and sets the load state. Cancel and delete first ask for confirmation in showDialog.
 * Each then runs its own request thread, which reads the order id from model and posts CANCLE or
 * DEL back to the same handler. A successful cancel or delete also sends a local orderChange
 * broadcast.
 */
package com.albetia.drivelearn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.imp.OnOptionDialogClickListener;
import com.albetia.drivelearn.model.StudyOrderDetailModel;
import com.albetia.drivelearn.utils.DialogUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

/**
 * 
 * 功能：预约列表：全部预约订单详情
 *
 */
public class StudyOrderDetailActivity extends HHBaseDataActivity implements View.OnClickListener{

	
	private TextView detailSnTextView,stateTextView,snTextView,buynumTextView,shopnumTextView,
					detailStateTextView,detailTimeTextView,nameTextView,desTextView,priceTextView,allpriceTextView,cancleTextView;
	private LinearLayout layout;
	
	/**
	 * These values are the message what codes for the three requests. CANCLE and DEL also serve as
	 * the dialog type given to showDialog, so all three values must stay distinct.
	 */
	private static final int GET_DATA = 6;
	private static final int CANCLE = 1;
	private static final int DEL = 0;
	
	/**
	 * getData sets this on a worker thread. initValues, the pay click and the cancel and delete
	 * threads all read it, so each of them depends on a completed load.
	 */
	private StudyOrderDetailModel model;
	private ImageView headImageView;
	private TextView payTextView,delTextView;
	
	@Override
	public void onPageLoad() {
		// A successful cancel calls this again, which reloads the order so the state and buttons
		// come from the server.
		getData(getIntent().getStringExtra("order_id"));
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.study_order_detail);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_study_order_detail, null);
		detailSnTextView = getViewByID(view, R.id.tv_study_order_detail_sn);
		detailStateTextView = getViewByID(view, R.id.tv_study_order_detail_state);
		detailTimeTextView = getViewByID(view, R.id.tv_study_order_detail_time);
		
		headImageView = HHViewHelper.getViewByID(view, R.id.img_study_order_head);
		snTextView = HHViewHelper.getViewByID(view, R.id.tv_study_order_sn);
		stateTextView = HHViewHelper.getViewByID(view, R.id.tv_study_order_state);
		nameTextView = HHViewHelper.getViewByID(view, R.id.tv_study_order_name);
		desTextView = HHViewHelper.getViewByID(view, R.id.tv_study_order_des);
		priceTextView = HHViewHelper.getViewByID(view, R.id.tv_study_order_price);
		buynumTextView = HHViewHelper.getViewByID(view, R.id.tv_study_order_buy_num);
		shopnumTextView = HHViewHelper.getViewByID(view, R.id.tv_study_order_shop_num);
		allpriceTextView = HHViewHelper.getViewByID(view, R.id.tv_study_order_all_price);
		payTextView = HHViewHelper.getViewByID(view, R.id.tv_study_order_pay);
		cancleTextView = HHViewHelper.getViewByID(view, R.id.tv_study_order_cancle);
		delTextView = HHViewHelper.getViewByID(view, R.id.tv_study_order_del);
		
		
		layout = getViewByID(view, R.id.ll_study_order_layout);
		
		return view;
	}

	@Override
	public void initValues() {
		
		detailSnTextView.setText(String.format(getString(R.string.order_sn), model.getOrder_sn()));
		detailStateTextView.setText(String.format(getString(R.string.order_state), model.getOrder_state_str()));
		detailTimeTextView.setText(String.format(getString(R.string.commit_time), model.getAdd_time()));
		
		// The card repeats the order number with the same format string as the header above.
		snTextView.setText(String.format(getString(R.string.order_sn), model.getOrder_sn()));
		stateTextView.setText(model.getOrder_state_str());
		nameTextView.setText(model.getPackage_title());
		desTextView.setText(String.format(getString(R.string.give_study), model.getGive_study_hour()));
		// A free-hours value of exactly "0" hides the line with INVISIBLE, so it still takes up
		// its space in the layout. Any other string shows it.
		if(model.getGive_study_hour().equals("0")){
			desTextView.setVisibility(View.INVISIBLE);
		}else{
			desTextView.setVisibility(View.VISIBLE);
		}
		// Prices are the currency string followed by the raw server value with no number
		// formatting. The same is done for total_fees below.
		priceTextView.setText(getString(R.string.rmb)+model.getPrice());
		buynumTextView.setText("x"+model.getBuy_num());
		// buy_num is used twice: once as the "x" count beside the price and once inside the
		// shop_num summary.
		shopnumTextView.setText(String.format(getString(R.string.shop_num), model.getBuy_num()));
		allpriceTextView.setText(getString(R.string.rmb)+model.getTotal_fees());
		// The same default image is used while loading and when loading fails.
		Glide.with(getPageContext()).load(model.getThum_bimg()).placeholder(R.drawable.default_img_5_4).error(R.drawable.default_img_5_4).crossFade().into(headImageView);
		// Pay is offered only when order_state is "1".
		if(model.getOrder_state().equals("1")){
			payTextView.setVisibility(View.VISIBLE);
		}else{
			payTextView.setVisibility(View.GONE);
		}
		// State "3" swaps cancel for delete. Every other state shows cancel and hides delete.
		if(model.getOrder_state().equals("3")){
			cancleTextView.setVisibility(View.GONE);
			delTextView.setVisibility(View.VISIBLE);
		}else{
			cancleTextView.setVisibility(View.VISIBLE);
			delTextView.setVisibility(View.GONE);
		}
		// State "2" hides the whole action layout. This method only ever hides it and never sets
		// it back to VISIBLE.
		if(model.getOrder_state().equals("2")){
			layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void initListeners() {
		payTextView.setOnClickListener(this);
		cancleTextView.setOnClickListener(this);
		delTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_study_order_pay:
			//调用支付页面
			Intent intent = new Intent(getPageContext(),WjhPayActivity.class);
			// The pay screen receives payMark "1", the order number and the total fee exactly as
			// the server gave them, with nothing recomputed.
			intent.putExtra("payMark", "1");
			intent.putExtra("orderSn", model.getOrder_sn());
			intent.putExtra("money", model.getTotal_fees());
			startActivity(intent);
			break;
			
		case R.id.tv_study_order_cancle:
			showDialog(CANCLE, getString(R.string.is_cancle));
			break;
		case R.id.tv_study_order_del:
			showDialog(DEL, getString(R.string.is_del));
			break;
		}
	}
	
	/**
	 * This confirmation dialog is shared by cancel and delete. The confirm listener dismisses
	 * first and then picks the request by type, and any type other than CANCLE means delete. The
	 * second listener only dismisses.
	 */
	private void showDialog(final int type,String msg){
		DialogUtils.showOptionDialog(getPageContext(), msg, new OnOptionDialogClickListener() {
			
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
				if(type == CANCLE){
					cancleOrder();
				}else{
					delOrder();
				}
			}
		}, new OnOptionDialogClickListener() {
			
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, true);
	}
	
	/**
	 * The network call runs off the main thread. model is assigned before the message is posted,
	 * so when code 100 arrives initValues can read it.
	 */
	private void getData(final String stringExtra) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = UserDataManager.getStudyOrderDetail(stringExtra);
				// The result part of the response becomes the model. The code is parsed separately
				// on the next line, and the handler acts on that code.
				model = HHModelUtils.getModel("code", "result", StudyOrderDetailModel.class, result, true);
				int code = JsonParse.getResponceCode(result);
				Message message = getNewHandlerMessage();
				message.what = GET_DATA;
				message.arg1 = code;
				sendHandlerMessage(message);
			}
		}).start();
	}
	
	private void cancleOrder(){
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The user id comes from stored user info and the order id from the loaded model.
				String user_id = UserInfoUtils.getUserID(getPageContext());
				String result = UserDataManager.updateStudyOrderState(user_id, model.getOrder_id());
				int code = JsonParse.getResponceCode(result);
				// what and arg1 carry the request kind and the server code to processHandlerMsg.
				Message message = new Message();
				message.what = CANCLE;
				message.arg1 = code;
				sendHandlerMessage(message);
			}
		}).start();
	}
	
	private void delOrder(){
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String user_id = UserInfoUtils.getUserID(getPageContext());
				String result = UserDataManager.delStudyOrder(user_id, model.getOrder_id());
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
		// The progress dialog is dismissed for every message, including GET_DATA, which opened no
		// dialog.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case DEL:
			switch (msg.arg1) {
			// On success the user sees a toast, the broadcast is sent, and the screen closes
			// because the order no longer exists.
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_su);
				sengAllBroad();
				finish();
				break;

			// Code 103 means the server refused the delete.
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.order_not_del);	
				break;	
				
			// -1 is treated as a network error. Every other code gets the generic failure toast.
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);	
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_fa);	
				break;
			}
			break;
		case CANCLE:
			switch (msg.arg1) {
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_su);
				sengAllBroad();
				 // Reloading re-runs initValues through GET_DATA, so the buttons follow the
				 // order's new state.
				 onPageLoad();
				break;

			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.order_not_update);	
				break;	
				
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);	
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_fa);	
				break;
			}
			break;
			
		case GET_DATA:
			switch (msg.arg1) {
			case 100:
				// The content is built once, at the first SUCCESS; a reload after cancel refills it.
				if (payTextView != null) {
					initValues();
				}
				changeLoadState(HHLoadState.SUCCESS);
				break;

			// Both -1 and every other code that is not 100 end in the FAILED load state.
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
				
			default:
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The broadcast carries action orderChange and order_mark "-1". Only receivers registered
	 * through LocalBroadcastManager in this process get it.
	 */
	private void sengAllBroad() {
		Intent intent = new Intent();
		intent.setAction("orderChange");
		intent.putExtra("order_mark", "-1");
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getPageContext());
		manager.sendBroadcast(intent);
	}
}
