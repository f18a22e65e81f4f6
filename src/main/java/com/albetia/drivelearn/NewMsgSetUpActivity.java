/*
 * Loads the user's push-notification flag and lets a tap toggle it. onPageLoad fetches the flag on
 * a worker thread into model and posts GET_DATA. On code 100 the handler marks the page loaded and
 * caches the flag under "is_push", after which initValues draws the switch icon from model. A tap
 * computes the opposite value into is_push and sends it under UPDATE. Only a code-100 reply
 * redraws the icon and writes is_push into model and the cache, so model follows what the server
 * accepted.
 */
package com.albetia.drivelearn;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.model.IsPushModel;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

/**
 * 新消息通知设置
 * 
 * 
 */
public class NewMsgSetUpActivity extends HHBaseDataActivity implements OnClickListener {
	/**
	 * Values for msg.what that tell processHandlerMsg whether a reply belongs to the initial load
	 * or to a toggle.
	 */
	private static final int GET_DATA = 0;
	private static final int UPDATE = 1;
	private TextView tuiTextView;
	private IsPushModel model;
	/**
	 * Value being sent by the current toggle request. It is copied into model only when the server
	 * replies with code 100.
	 */
	private String is_push;

	@Override
	public void onPageLoad() {
		getIsPush();
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.new_msg_set);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_new_msg_set, null);
		tuiTextView = (TextView) getViewByID(view, R.id.tv_tuisong_set);
		return view;
	}

	@Override
	public void initValues() {
		// "0" means off; any other value is drawn as on.
		if (model.getIs_push().equals("0")) {
			tuiTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.set_up_off, 0);
		}
		else {
			tuiTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.set_up_on, 0);
		}
	}

	@Override
	public void initListeners() {
		tuiTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 是否推送
		case R.id.tv_tuisong_set:
			// If model holds "0", "1" is sent; any other value sends "0". model keeps its value
			// until the server confirms, so after a failed request the next tap sends the same
			// value again.
			is_push = model.getIs_push().equals("0") ? "1" : "0";
			updateIsPush();
			break;
		}
	}

	/**
	 * 是否推送
	 */
	private void updateIsPush() {
		// The progress dialog shown here is dismissed at the top of processHandlerMsg.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		final String user_id = UserInfoUtils.getUserID(getPageContext());
		final String token = UserInfoUtils.getUserInfo(getPageContext(), "client_id");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = UserDataManager.updatePush(user_id, token, is_push);
				int code = JsonParse.getResponceCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = UPDATE;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	private void getIsPush() {
		final String user_id = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		final String token = UserInfoUtils.getUserInfo(getPageContext(), "client_id");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = UserDataManager.getIsPush(user_id, token);
				model = HHModelUtils.getModel("code", "result", IsPushModel.class, result, true);
				int code = JsonParse.getResponceCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = GET_DATA;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed for every message type, including GET_DATA replies where no dialog was shown.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_DATA:
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				// Caches the server's value locally under "is_push" along with the successful
				// load.
				UserInfoUtils.saveUserInfo(getPageContext(), "is_push", model.getIs_push());
				break;
			default:
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;
		case UPDATE:
			switch (msg.arg1) {
			case -1:
				// -1 shows the network-error toast; any other code except 100 falls to the generic
				// failure toast below.
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_su);
				// The icon is redrawn from the value that was sent, because model still holds the
				// old value at this point.
				if (is_push.equals("0")) {
					tuiTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.set_up_off, 0);
				}
				else {
					tuiTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.set_up_on, 0);
				}
				model.setIs_push(is_push);
				UserInfoUtils.saveUserInfo(getPageContext(), "is_push", is_push);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_fa);
				break;
			}
			break;
		}

	}

}
