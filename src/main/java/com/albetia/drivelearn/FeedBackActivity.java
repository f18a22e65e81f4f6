/*
 * Takes a feedback text, submits it with the user id on a new thread, and turns the response code
 * into a toast, closing the page on success.
 */
package com.albetia.drivelearn;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

/**
 * 意见反馈页
 */
public class FeedBackActivity extends HHBaseActivity implements View.OnClickListener {

	private EditText feedEditText;
	private TextView sureTextView;
	private String user_id;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_feedback,
				null);
		feedEditText = getViewByID(view, R.id.et_feedback);
		sureTextView = getViewByID(view, R.id.tv_feedback_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.opinion);
	}

	@Override
	public void initListeners() {
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_feedback_sure:
			// The input is trimmed first, so text made only of spaces counts as empty and is
			// refused with a hint instead of being sent.
			String msg = feedEditText.getText().toString().trim();
			if (TextUtils.isEmpty(msg)) {
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.hint_opinion);
				return;
			}
			FeedBack(msg);
			break;

		default:
			break;
		}
	}

	private void FeedBack( final String msg) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing,
				false);
		user_id = UserInfoUtils.getUserID(getPageContext());
		// When no user id is stored, the feedback is sent under user id "0" rather than an empty
		// value.
		if (TextUtils.isEmpty(user_id)) {
			user_id = "0";
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = UserDataManager.feedback(user_id, msg);
				int code = JsonParse.getResponceCode(result);
				Message message = getNewHandlerMessage();
				message.what = 0;
				message.arg1 = code;
				sendHandlerMessage(message);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The dialog is dismissed before branching, so it closes for every result.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			// A code of -1 shows the network error, 100 shows success and closes the page, and any
			// other code shows the failure message.
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.deal_su);
				finish();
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
}
