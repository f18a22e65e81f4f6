/*
 * Shows one exam notice, fetched on a new thread by the "appointment_exam_id" extra. getData
 * stores the parsed model and posts what 0 with the response code, which processHandlerMsg turns
 * into a load state. The text views are filled in initValues, which reads the model field, so that
 * field has to be set before initValues runs.
 */
package com.albetia.drivelearn;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.model.ExamDetailModel;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

/**
 * 考照通知详情页
 */
public class ExamDetailActivity extends HHBaseDataActivity {

	private TextView timeTextView, roomTextView, accountTextView,
			pswTextView, nameTextView, telTextView, stateTextView,
			msgTextView;
	private ExamDetailModel model;
	private LinearLayout layout;


	@Override
	public void onPageLoad() {
		// Uses the same extra key that ExamNoteActivity puts when opening this page.
		getData(getIntent().getStringExtra("appointment_exam_id"));
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.k_note_detail);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_k_note_detail, null);
		timeTextView = getViewByID(view, R.id.tv_k_detail_time);
		roomTextView = getViewByID(view, R.id.tv_k_detail_room);
		accountTextView = getViewByID(view, R.id.tv_k_detail_account);
		pswTextView = getViewByID(view, R.id.tv_k_detail_psw);
		nameTextView = getViewByID(view, R.id.tv_k_detail_name);
		telTextView = getViewByID(view, R.id.tv_k_detail_tel);
		stateTextView = getViewByID(view, R.id.tv_k_detail_state);
		msgTextView = getViewByID(view, R.id.tv_k_detail_msg);
		layout = getViewByID(view, R.id.ll_k_detail_msg);
		return view;
	}

	@Override
	public void initValues() {
		// Reuses the start_time format string, filled with the add time of the notice.
		timeTextView.setText(String.format(getString(R.string.start_time),
				model.getAdd_time()));
		roomTextView.setText(String.format(getString(R.string.k_note_room),
				model.getExam_room_name()));
		accountTextView.setText(String.format(
				getString(R.string.k_note_account), model.getExam_account()));
		pswTextView.setText(String.format(getString(R.string.k_note_psw),
				model.getExam_pwd()));
		nameTextView.setText(String.format(getString(R.string.k_note_name),
				model.getUser_name()));
		telTextView.setText(String.format(getString(R.string.k_note_tel),
				model.getUser_tel()));
		stateTextView.setText(String.format(getString(R.string.k_note_state),
				model.getDeal_state_str()));

		// The memo text is set in every case; the whole memo row is hidden only when the memo is
		// null or empty, and nothing here makes it visible again.
		msgTextView.setText(model.getMemo());

		if (TextUtils.isEmpty(model.getMemo())) {
			layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void initListeners() {
	}

	private void getData(final String stringExtra) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = UserDataManager.getKNoteDetail(stringExtra);
				// The model and the response code are read from the same response string; only the
				// code reaches processHandlerMsg.
				model = HHModelUtils.getModel("code", "result",
						ExamDetailModel.class, result, true);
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
		switch (msg.what) {
		case 0:
			// Unlike the order detail page, every code other than 100 shows the failed state
			// rather than no-data, and success only changes the load state without writing views
			// here.
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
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
}
