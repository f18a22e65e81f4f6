/*
 * Shows one coach's profile. getData runs on a background thread: it fetches the detail JSON for
 * the "id" intent extra, parses it into the shared model field and posts a message with the
 * response code. processHandlerMsg turns that code into a load state: 100 is success, -1 is
 * failure and any other value is no data. initValues fills every view from model, and onClick
 * reads model for the phone number and user id passed to other screens, so both need a parsed
 * model already stored.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.drivelearn.adapter.WjhCoachCommentAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.model.CoachDetailModel;
import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHAtMostListView;

/**
 * 教练详情
 */
public class WjhCoachDetailActivity extends HHBaseDataActivity implements
		View.OnClickListener {
	/**
	 * Message "what" value for the detail result; getData sets it and processHandlerMsg matches on
	 * it.
	 */
	private static final int GET_COACH_DETAIL = 0;
	private ImageView imageView, goldImageView;// 头像/金牌标识
	private TextView nameTextView, scoreTextView;// 姓名/评价
	private TextView driveSchoolNameTextView, carTypeTextView;// 驾校/车型
	private TextView appointNumTextView, teachAgeTextView;// 预约人数/教龄
	private TextView projectTextView, callPhoneTextView;// 科目/拨打电话
	private TextView serviceTextView, teachingTextView, commentCountTextView,
			moreTextview;// 服务/教学/评论数/更多
	private HHAtMostListView listView;// 评论列表
	private TextView appointTextView;// 预约时间
	/**
	 * Assigned on the worker thread in getData and read on the UI thread by setValuseByModel and
	 * onClick.
	 */
	private CoachDetailModel model;// 数据模型

	/**
	 * Starts the network fetch; the result comes back through the handler, not through a return
	 * value.
	 */
	@Override
	public void onPageLoad() {
		getData();
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.coach_detail);
		return false;
	}

	@Override
	public View initView() {

		View view = View.inflate(getPageContext(),
				R.layout.activity_wjh_coach_detail, null);
		imageView = getViewByID(view, R.id.img_icl);
		goldImageView = getViewByID(view, R.id.img_icl_gold);
		nameTextView = getViewByID(view, R.id.tv_icl_name);
		scoreTextView = getViewByID(view, R.id.tv_icl_score);
		driveSchoolNameTextView = getViewByID(view, R.id.tv_icl_drive_school_name);
		carTypeTextView = getViewByID(view, R.id.tv_icl_car_type);
		appointNumTextView = getViewByID(view, R.id.tv_icl_appoint_num);
		teachAgeTextView = getViewByID(view, R.id.tv_icl_teach_age);
		projectTextView = getViewByID(view, R.id.tv_coach_detail_poject);
		callPhoneTextView = getViewByID(view, R.id.tv_coach_detail_call);
		serviceTextView = getViewByID(view, R.id.tv_coach_detail_service);
		teachingTextView = getViewByID(view, R.id.tv_coach_detail_teaching);
		commentCountTextView = getViewByID(view, R.id.tv_coach_detail_commnet);
		moreTextview = getViewByID(view, R.id.tv_coach_detail_more);
		listView = getViewByID(view, R.id.lv_coach_detail);
		appointTextView = getViewByID(view, R.id.tv_coach_detail_appoint);
		return view;
	}

	/**
	 * setValuseByModel calls getters on model with no null check, so this must run only after
	 * getData has stored a parsed model, or the first getter throws.
	 */
	@Override
	public void initValues() {
		// 设置页面数据
		setValuseByModel();
	}

	@Override
	public void initListeners() {
		callPhoneTextView.setOnClickListener(this);
		moreTextview.setOnClickListener(this);
		appointTextView.setOnClickListener(this);
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// A plain thread keeps the blocking network call off the UI thread; no views are touched
		// here, only the model field and a handler message.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 调用接口
				String coachDetail = WjhDataManager.getCoachDetail(getIntent()
						.getStringExtra("id"));
				// The model is assigned before the message is sent, so it is in place by the time
				// the handler sees the response code.
				model = HHModelUtils.getModel("code", "result",
						CoachDetailModel.class, coachDetail, true);
				// The code travels in arg1: 100 means success, -1 failure, and any other value is
				// shown as no data.
				int responceCode = JsonParse.getResponceCode(coachDetail);
				Message msg = getNewHandlerMessage();
				msg.what = GET_COACH_DETAIL;
				msg.arg1 = responceCode;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 根据数据模型为页面设值
	 */
	private void setValuseByModel() {
		// 为基本信息设值
		HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(
				R.drawable.default_img, model.getHead_image(), imageView);
		// 姓名
		nameTextView.setText(model.getNick_name());
		// 驾校
		driveSchoolNameTextView.setText(model.getDriving_school_name());
		// 车型
		String carTypeStr = String.format(
				getPageContext().getString(R.string.formate_car_type),
				model.getCar_type_name());
		carTypeTextView.setText(carTypeStr);
		// Only this formatted string goes through Html.fromHtml, so its format resource may carry
		// markup; the car-type and teach-age strings are set as plain text.
		String appointNumStr = String.format(
				getPageContext().getString(R.string.formate_appoint_num),
				model.getAppointment_count());
		appointNumTextView.setText(Html.fromHtml(appointNumStr));
		// 教龄
		String teachAgeStr = String.format(
				getPageContext().getString(R.string.formate_teach_age),
				model.getEducate_age());
		teachAgeTextView.setText(teachAgeStr);
		// 金牌教练
		if ("1".equals(model.getIs_gold_medal())) {
			goldImageView.setVisibility(View.VISIBLE);
		} else {
			goldImageView.setVisibility(View.GONE);
		}
		// 评价星级
		String scoreStr = String.format(
				getPageContext().getString(R.string.formate_score),
				model.getAvg_score());
		scoreTextView.setText(scoreStr);
		// 科目
		projectTextView.setText(String.format(
				getString(R.string.coach_detail_project),
				model.getCar_subject_type_name()));
		// 评论条数
		commentCountTextView.setText(String.format(
				getString(R.string.coach_detail_comment),
				model.getComment_count()));
		// 服务星级0-5，超出按5显示
		switch ((int) TurnsUtils.getFloat(model.getAvg_attitude_score(), 0)) {
		case 0:
			serviceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score0, 0);
			break;
		case 1:
			serviceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score1, 0);
			break;
		case 2:
			serviceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score2, 0);
			break;
		case 3:
			serviceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score3, 0);
			break;
		case 4:
			serviceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score4, 0);
			break;
		case 5:
			serviceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score5, 0);
			break;
		default:
			serviceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score5, 0);
			break;
		}
		// 教学星级0-5
		switch ((int) TurnsUtils.getFloat(model.getAvg_quality_score(), 0)) {
		case 0:
			teachingTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score0, 0);
			break;
		case 1:
			teachingTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score1, 0);
			break;
		case 2:
			teachingTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score2, 0);
			break;
		case 3:
			teachingTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score3, 0);
			break;
		case 4:
			teachingTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score4, 0);
			break;
		case 5:
			teachingTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score5, 0);
			break;
		default:
			teachingTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score5, 0);
			break;
		}
		// The comments shown here come straight from the detail response; the "more" link opens
		// the full list screen.
		listView.setAdapter(new WjhCoachCommentAdapter(getPageContext(),
				model.getComment_list()));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// ACTION_DIAL only fills in the dialer, so no call is placed without the user; the coach's
		// login name is used as the number.
		case R.id.tv_coach_detail_call:
			Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ model.getLogin_name()));
			startActivity(dialIntent);
			break;
		// The coach's user_id is passed under the "id" key for the comment list screen.
		case R.id.tv_coach_detail_more:
			Intent moreIntent = new Intent(getPageContext(),
					WjhCoachCommentListActivity.class);
			moreIntent.putExtra("id", model.getUser_id());
			startActivity(moreIntent);
			break;
		// Appointments need a login: a logged-out user is sent to LoginActivity instead, and
		// nothing here resumes the appointment afterwards, so the user must tap again.
		case R.id.tv_coach_detail_appoint:
			boolean isLogin = UserInfoUtils.isLogin(getPageContext());
			if (!isLogin) {
				Intent loginIntent = new Intent(getPageContext(),
						LoginActivity.class);
				startActivity(loginIntent);
			} else {
				Intent appointIntent = new Intent(getPageContext(),
						WjhCoachAppointTimeActivity.class);
				appointIntent.putExtra("id", model.getUser_id());
				startActivity(appointIntent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_COACH_DETAIL:
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			// Only code 100 counts as success; -1 is the failure code and every other code shows
			// the empty state.
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;

		default:
			break;
		}
	}

}
