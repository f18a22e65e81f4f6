/*
 * Form for transferring study hours to another phone number. It checks hours, phone and reason in
 * turn and stops with a toast at the first problem, then sends the transfer on a worker thread.
 * The reply comes back as a SURE message. On code 100 the entered hours go back to the caller as
 * the studytime extra with RESULT_OK, and the screen finishes. Known error codes each show a
 * specific toast.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHFormatUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

/**
 * 
 * 功能：发起学时转让页面
 *
 */
public class StudyRangActivity extends HHBaseActivity {
	
	/**
	 * This is the only message code used here. The handler ignores any other what.
	 */
	private static final int SURE = 0;
	
	private EditText studyEditText,telEditText,becausEditText;
	private TextView sureTextView;
	
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_study_rang, null);
		studyEditText = getViewByID(view, R.id.et_study_rang_study);
		telEditText = getViewByID(view, R.id.et_study_rang_tel);
		sureTextView = getViewByID(view, R.id.tv_study_rang_sure);
		becausEditText = getViewByID(view, R.id.et_study_rang_because);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.study_rang);
	}

	@Override
	public void initListeners() {
		sureTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				studyRang();
			}
		});
	}

	/**
	 * The checks run in this order and stop at the first failure: empty hours, hours not above
	 * zero, empty phone, phone not in mobile format, empty reason.
	 */
	private void studyRang() {
		final String study = studyEditText.getText().toString().trim();
		if(TextUtils.isEmpty(study)){
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_rang_study);
		}else {
			// getInt is given 0 as its default, and any result of 0 or less is rejected. For
			// example, "0" and "-3" are both refused.
			int timeInt = TurnsUtils.getInt(study, 0);
			if(timeInt <= 0){
				//学时不能小于等于0
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_rang_hour_less_than_1);
			}else{
				final String tel = telEditText.getText().toString().trim();
				if(TextUtils.isEmpty(tel)){
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_phone_num);
				}else{
					if(!HHFormatUtils.isMobile(tel)){
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.tel_format_error);
					}else{
						final String because = becausEditText.getText().toString().trim();
						if(TextUtils.isEmpty(because)){
							HHTipUtils.getInstance().showToast(getPageContext(), R.string.rang_because);
						}else{
							HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
							
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									String user_id = UserInfoUtils.getUserID(getPageContext());
									// The trimmed hours text is sent as typed, not the parsed int.
									// For example, " 05 " is sent as "05".
									String result = UserDataManager.studyRang(user_id, study, tel, because);
									int code = JsonParse.getResponceCode(result);
									Message msg = getNewHandlerMessage();
									msg.what = SURE;
									msg.arg1 = code;
									// The hours string travels in obj so the handler can return it
									// to the caller.
									msg.obj = study;
									sendHandlerMessage(msg);
								}
							}).start();
						}
					}
				}
			}
		}
	}	
	
	@Override
	public void processHandlerMsg(Message msg) {
		// The dialog is closed first, so every reply, including unknown codes, removes the
		// progress dialog.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case SURE:
			switch (msg.arg1) {
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_su);
				Intent data = new Intent();
				data.putExtra("studytime", (String)msg.obj);
				setResult(RESULT_OK, data);
				finish();
				break;

			// Codes 103 to 107 each map to their own toast.
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.tel_format_error);	
				break;	
				
			case 104:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.tel_regist_no);
				break;	
				
			case 105:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.study_not_have);	
				break;
			case 106:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.not_rang_self);	
				break;
			case 107:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.not_rang_study);	
				break;

			// Any other code, including -1, only closes the dialog and leaves the form open.
			default:
				break;
			}
			break;

		default:
			break;
		}
	}
}
