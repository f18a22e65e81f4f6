/*
 * Confirms a coach appointment in two steps. On load, confirmCoachInfo fetches the coach's details
 * for the "id" extra on a worker thread, and the handler shows them when the code is 100. Tapping
 * the sure button runs sureOrder, which sends the user id and the coach, time and time-slot extras
 * on another worker thread. processHandlerMsg tells the two answers apart by Message.what. A
 * booking answer is shown either as a toast for the specific reason or as a success dialog that
 * leads back to MainActivity. The success text reads the school name from the model loaded in the
 * first step.
 */
package com.albetia.drivelearn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.imp.OnOptionDialogClickListener;
import com.albetia.drivelearn.model.WjhCoachConfirmInfoModel;
import com.albetia.drivelearn.utils.DialogUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

/**
 * 描述 ：WjhCoachAppointSureActivity
 */
public class WjhCoachAppointSureActivity extends HHBaseDataActivity implements View.OnClickListener{

	/**
	 * Message.what values that tell the info answer from the booking answer.
	 */
	private static final int CONFIRM_COACH_INFO = 0;
	private static final int SURE_APPOINT = 1;
	private TextView nameTextView, projectTextView, carTypeTextView, telTextView;
	private TextView addressTextView, appointTimeTextView, sureTextView;
	/**
	 * Assigned on the worker thread in confirmCoachInfo and read on the handler side by
	 * setConfirmInfo and the success hint.
	 */
	private WjhCoachConfirmInfoModel model;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.sure_pratice);
		return false;
	}

	@Override
	public void onPageLoad() {
		confirmCoachInfo();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_coach_appoint_sure,
		null);
		nameTextView = getViewByID(view, R.id.tv_cas_coach_name);
		projectTextView = getViewByID(view, R.id.tv_cas_project);
		carTypeTextView = getViewByID(view, R.id.tv_cas_car_type);
		telTextView = getViewByID(view, R.id.tv_cas_tel);
		addressTextView = getViewByID(view, R.id.tv_cas_address);
		appointTimeTextView = getViewByID(view, R.id.tv_cas_appoint_time);
		sureTextView = getViewByID(view, R.id.tv_cas_sure);
		return view;
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {
		sureTextView.setOnClickListener(this);
	}

	private void confirmCoachInfo() {
        final String id = getIntent().getStringExtra("id");
		new Thread(new Runnable() {
            @Override
            public void run() {
                String result = WjhDataManager.confirmCoachInfo(id);
                int code = JsonParse.getResponceCode(result);
                // Parsed whatever the code is, but shown only when the code is 100.
                model = HHModelUtils.getModel("code", "result", WjhCoachConfirmInfoModel.class, result, true);
                Message msg = getNewHandlerMessage();
                msg.what = CONFIRM_COACH_INFO;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
	}

	private void setConfirmInfo() {
		// Each line fills a format string resource from the model; the service place format takes
		// the address detail and then the school name.
		String nameStr = String.format(getString(R.string.formate_coach_name), model.getNick_name());
		nameTextView.setText(nameStr);
		String projectStr = String.format(getString(R.string.formate_project), model.getCar_subject_type_name());
		projectTextView.setText(projectStr);
		String carTypeStr = String.format(getString(R.string.formate_coach_car_type), model.getCar_type_name());
		carTypeTextView.setText(carTypeStr);
		String telStr = String.format(getString(R.string.formate_coach_tel), model.getLogin_name());
		telTextView.setText(telStr);
		String servicePlaceStr = String.format(getString(R.string.formate_service_place), model.getAddress_detail(), model.getDriving_school_name());
		addressTextView.setText(servicePlaceStr);
		// The appointment time and its time text come from the intent extras, not from the model.
		String appointTimeStr = String.format(getString(R.string.formate_appoint_time), getIntent().getStringExtra("appointTime"), getIntent().getStringExtra("timeStr"));
		appointTimeTextView.setText(appointTimeStr);
	}

	private void sureOrder() {
		final String userId = UserInfoUtils.getUserID(getPageContext());
		final String coachId = getIntent().getStringExtra("id");
		final String appointTime = getIntent().getStringExtra("appointTime");
		final String timeId = getIntent().getStringExtra("timeId");
		// The dialog shown here is closed at the top of processHandlerMsg.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),R.string.dealing);
		new Thread(new Runnable() {
            @Override
            public void run() {
                String result = WjhDataManager.sureAppointCoach(userId, coachId, appointTime, timeId);
                int code = JsonParse.getResponceCode(result);
                Message msg = getNewHandlerMessage();
                msg.what = SURE_APPOINT;
                msg.arg1 = code;
                // The order id is put into obj only for a successful booking.
                if (code == 100) {
                    msg.obj = JsonParse.getResult(result, "result", "order_id");
                }
                sendHandlerMessage(msg);
            }
        }).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cas_sure:
			sureOrder();
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismisses for both message kinds, which ends the dialog that sureOrder shows.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case CONFIRM_COACH_INFO:
			// -1 shows the failed state, 100 shows the details, and any other code shows no data.
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				setConfirmInfo();
			break;

			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case SURE_APPOINT:
			// -1 is a network error, 100 is success, and 103 to 110 each map to their own reason
			// toast.
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			case 100:
				String appointSuHint = String.format(getString(R.string.formate_appoint_coach_su), model.getDriving_school_name(), getIntent().getStringExtra("appointTime"));
				// Confirming the dialog starts MainActivity with CLEAR_TOP, so activities above an
				// existing MainActivity in the task are closed.
				DialogUtils.showOptionDialog(getPageContext(), appointSuHint, new OnOptionDialogClickListener() {
					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.dismiss();
						Intent intent = new Intent(getPageContext(), MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}, null, false);
				break;
				case 103:
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.have_people_appoint);
					break;
				case 104:
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.coach_vacation);
					break;
				case 105:
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.you_appoint_other_coach);
					break;
				case 106:
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hour_not_enough);
					break;
				case 107:
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.time_before);
					break;
				case 108:
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.appoint_by_process);
					break;
				case 109:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.appoint_most);
					break;
				case 110:
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.yiyou_user_only_can_appoint);
					break;
			// Any code not matched above gets the generic booking-failed toast.
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.appoint_fa);
				break;
			}
			break;
		default:
			break;
		}
	}

}
