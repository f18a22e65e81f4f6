/*
 * Lets the user pick a day and a time slot for an appointment with the coach whose id arrives as
 * the "id" intent extra, then passes the choice on to WjhCoachAppointSureActivity.
 * getAppointTimeList fetches on a worker thread, stores the parsed reply in the shared field
 * dateModel and posts a message; processHandlerMsg then fills the slot list on the UI thread. The
 * first fetch, with an empty date, builds the adapter and sets the load state. Each later fetch is
 * for a tapped day, reuses that adapter and is dropped if the user has since picked another day.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.albetia.drivelearn.adapter.WjhCoachAppointTimeAdapter;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.model.WjhCoachAppointDateModel;
import com.albetia.drivelearn.model.WjhCoachAppointTimeModel;
import com.albetia.drivelearn.model.WjhCoachAppointWeekModel;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * {选择预约时间}
 */
public class WjhCoachAppointTimeActivity extends HHBaseDataActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Message codes: an empty date string means the first page load, and any other date means a
	 * later day change.
	 */
	private static final int GET_APPOINT_DATE = 0, SECOND_GET_APPOINT_DATE = 1;

	private FrameLayout oneFrameLayout, twoFrameLayout, threeFrameLayout, fourFrameLayout, fiveFrameLayout, sixFrameLayout, sevenFrameLayout;

	private TextView oneNameTextView, twoNameTextView, threeNameTextView, fourNameTextView, fiveNameTextView, sixNameTextView, sevenNameTextView,
			oneDateTextView, twoDateTextView, threeDateTextView, fourDateTextView, fiveDateTextView, sixDateTextView, sevenDateTextView, coachVacationTextView,sureTextView;

	private HHAtMostGridView gridView;
	private WjhCoachAppointDateModel dateModel;
	private List<WjhCoachAppointTimeModel> list;
	private List<WjhCoachAppointWeekModel> dateList;
	private WjhCoachAppointTimeAdapter adapter;

	/**
	 * appointTime is the date of the highlighted day, and timeId and timeStr describe the chosen
	 * slot; both stay empty while no slot is chosen, which is what the confirm button checks.
	 */
	private String appointTime = "", timeId = "", timeStr = "";

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.choose_appoint_time);
		return false;
	}

	@Override
	public void onPageLoad() {
		// 获得预约日期列表
		getAppointTimeList("");
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_coach_appoint_time, null);
		// 实例化7个日期的父容器空间
		oneFrameLayout = (FrameLayout) getViewByID(view, R.id.fl_cat_one);
		oneNameTextView = (TextView) getViewByID(view, R.id.tv_cat_one_name);
		oneDateTextView = (TextView) getViewByID(view, R.id.tv_cat_one_date);
		twoFrameLayout = (FrameLayout) getViewByID(view, R.id.fl_cat_two);
		twoNameTextView = (TextView) getViewByID(view, R.id.tv_cat_two_name);
		twoDateTextView = (TextView) getViewByID(view, R.id.tv_cat_two_date);
		threeFrameLayout = (FrameLayout) getViewByID(view, R.id.fl_cat_three);
		threeNameTextView = (TextView) getViewByID(view, R.id.tv_cat_three_name);
		threeDateTextView = (TextView) getViewByID(view, R.id.tv_cat_three_date);
		fourFrameLayout = (FrameLayout) getViewByID(view, R.id.fl_cat_four);
		fourNameTextView = (TextView) getViewByID(view, R.id.tv_cat_four_name);
		fourDateTextView = (TextView) getViewByID(view, R.id.tv_cat_four_date);
		fiveFrameLayout = (FrameLayout) getViewByID(view, R.id.fl_cat_five);
		fiveNameTextView = (TextView) getViewByID(view, R.id.tv_cat_five_name);
		fiveDateTextView = (TextView) getViewByID(view, R.id.tv_cat_five_date);
		sixFrameLayout = (FrameLayout) getViewByID(view, R.id.fl_cat_six);
		sixNameTextView = (TextView) getViewByID(view, R.id.tv_cat_six_name);
		sixDateTextView = (TextView) getViewByID(view, R.id.tv_cat_six_date);
		sevenFrameLayout = (FrameLayout) getViewByID(view, R.id.fl_cat_seven);
		sevenNameTextView = (TextView) getViewByID(view, R.id.tv_cat_seven_name);
		sevenDateTextView = (TextView) getViewByID(view, R.id.tv_cat_seven_date);
		// 教练休息时，显示休息时间段的提示TextView
		coachVacationTextView = (TextView) getViewByID(view, R.id.tv_cat_coach_vacation);
		// 用于显示可预约时间段的gridview
		gridView = (HHAtMostGridView) getViewByID(view, R.id.gv_cat_time);
		// 确认预约TextView
		sureTextView = (TextView) getViewByID(view, R.id.tv_cat_sure);
		return view;
	}

	@Override
	public void initValues() {
		list = new ArrayList<WjhCoachAppointTimeModel>();
		// Relies on dateModel already holding the reply of the first fetch; the week list is read
		// only here and is not replaced by later fetches.
		dateList = dateModel.getWeek_day_list();
		// Starts with the first of the seven days highlighted.
		setDateList(0);
	}

	@Override
	public void initListeners() {
		oneFrameLayout.setOnClickListener(this);
		twoFrameLayout.setOnClickListener(this);
		threeFrameLayout.setOnClickListener(this);
		fourFrameLayout.setOnClickListener(this);
		fiveFrameLayout.setOnClickListener(this);
		sixFrameLayout.setOnClickListener(this);
		sevenFrameLayout.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	/**
	 * 设置七个日期数据
	 */
	private void setDateList(int day) {
		// Storing the day's date here, before the matching fetch starts, lets processHandlerMsg
		// recognise replies for days the user has already left.
		appointTime = dateList.get(day).getDate_time();
		// Changing the day discards any chosen slot, so confirming then shows a toast until a new
		// slot is picked.
		timeId = "";
		timeStr = "";
		// 将所有背景恢复为未选中状态
		oneFrameLayout.setBackgroundResource(R.drawable.cat_date);
		twoFrameLayout.setBackgroundResource(R.drawable.cat_date);
		threeFrameLayout.setBackgroundResource(R.drawable.cat_date);
		fourFrameLayout.setBackgroundResource(R.drawable.cat_date);
		fiveFrameLayout.setBackgroundResource(R.drawable.cat_date);
		sixFrameLayout.setBackgroundResource(R.drawable.cat_date);
		sevenFrameLayout.setBackgroundResource(R.drawable.cat_date);
		// 持久化数据到每个控件中
		oneNameTextView.setText(dateList.get(0).getWeek_day());
		oneDateTextView.setText(dateList.get(0).getDate_time());
		twoNameTextView.setText(dateList.get(1).getWeek_day());
		twoDateTextView.setText(dateList.get(1).getDate_time());
		threeNameTextView.setText(dateList.get(2).getWeek_day());
		threeDateTextView.setText(dateList.get(2).getDate_time());
		fourNameTextView.setText(dateList.get(3).getWeek_day());
		fourDateTextView.setText(dateList.get(3).getDate_time());
		fiveNameTextView.setText(dateList.get(4).getWeek_day());
		fiveDateTextView.setText(dateList.get(4).getDate_time());
		sixNameTextView.setText(dateList.get(5).getWeek_day());
		sixDateTextView.setText(dateList.get(5).getDate_time());
		sevenNameTextView.setText(dateList.get(6).getWeek_day());
		sevenDateTextView.setText(dateList.get(6).getDate_time());
		// 使星期几和日期的字体改变颜色
		TextView[] nameViews = { oneNameTextView, twoNameTextView, threeNameTextView, fourNameTextView, fiveNameTextView, sixNameTextView,
				sevenNameTextView }, daTextViews = { oneDateTextView, twoDateTextView, threeDateTextView, fourDateTextView, fiveDateTextView,
				sixDateTextView, sevenDateTextView };
		// For example, with day 2 the third name and date turn white, while the other six become
		// the normal name and grey date colours.
		for (int i = 0; i < daTextViews.length; i++) {
			if (day == i) {
				nameViews[day].setTextColor(getResources().getColor(R.color.white));
				daTextViews[day].setTextColor(getResources().getColor(R.color.white));
			} else {
				nameViews[i].setTextColor(getResources().getColor(R.color.black_little_text));
				daTextViews[i].setTextColor(getResources().getColor(R.color.gray_text));
			}
		}
		// 将选中日期的背景设置为选中状态
		switch (day) {
		case 0:
			oneFrameLayout.setBackgroundResource(R.drawable.cat_date_check);
			break;
		case 1:
			twoFrameLayout.setBackgroundResource(R.drawable.cat_date_check);
			break;
		case 2:
			threeFrameLayout.setBackgroundResource(R.drawable.cat_date_check);
			break;
		case 3:
			fourFrameLayout.setBackgroundResource(R.drawable.cat_date_check);
			break;
		case 4:
			fiveFrameLayout.setBackgroundResource(R.drawable.cat_date_check);
			break;
		case 5:
			sixFrameLayout.setBackgroundResource(R.drawable.cat_date_check);
			break;
		case 6:
			sevenFrameLayout.setBackgroundResource(R.drawable.cat_date_check);
			break;
		}
	}

	/**
	 * 获得预约日期列表
	 * @param time 预约日期标识
	 */
	private void getAppointTimeList(String time) {
		// 获得用户标识
		String userId = UserInfoUtils.getUserID(getPageContext()), coachId = getIntent().getStringExtra("id");
		// 显示等待对话框
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.getting_data);
		// 子线程获得数据
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Runs off the UI thread; userId, time and coachId are captured from the enclosing
				// method.
				String result = WjhDataManager.getCoachAppointTimeList(userId, time, coachId);
				int code = JsonParse.getResponceCode(result);
				// The reply code is passed back into getModel as a string alongside the JSON.
				dateModel = HHModelUtils.getModel("code",code+"", "result", WjhCoachAppointDateModel.class,
						result, true);
				// msg.obj carries the requested date, so the handler can compare it with the
				// current appointTime.
				Message msg = getNewHandlerMessage();
				msg.arg1 = code;
				msg.obj = time;
				if(TextUtils.isEmpty(time)){
					msg.what = GET_APPOINT_DATE;
				}else{
					msg.what = SECOND_GET_APPOINT_DATE;
				}
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		WjhCoachAppointTimeModel model = list.get(position);
		// Only slots marked "1" as bookable react to a tap; other taps change nothing.
		if ("1".equals(model.getIs_appointment())) {// 是否可以预约
			// 遍历所有的时间，将被选择的时间修改状态，并把其他时间改成普通状态
			for (int i = 0; i < list.size(); i++) {
				if (i == position) {
					if ("1".equals(model.getIs_select())) {
						model.setIs_select("0");
						timeId = "";
						timeStr = "";
					} else {
						timeId = model.getTime_seting_id();
						// timeStr is built from the slot's start and end times through the
						// formate_start_end_time string resource.
						timeStr = String.format(getPageContext().getString(R.string.formate_start_end_time), model.getStart_time(), model.getEnd_time());
						model.setIs_select("1");
					}
				} else {
					list.get(i).setIs_select("0");
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_cat_one:
			// setDateList must run before the fetch so that appointTime already matches the date
			// the reply will carry.
			setDateList(0);
			getAppointTimeList(dateList.get(0).getDate_time());
			break;
		case R.id.fl_cat_two:
			setDateList(1);
			getAppointTimeList(dateList.get(1).getDate_time());
			break;
		case R.id.fl_cat_three:
			setDateList(2);
			getAppointTimeList(dateList.get(2).getDate_time());
			break;
		case R.id.fl_cat_four:
			setDateList(3);
			getAppointTimeList(dateList.get(3).getDate_time());
			break;
		case R.id.fl_cat_five:
			setDateList(4);
			getAppointTimeList(dateList.get(4).getDate_time());
			break;
		case R.id.fl_cat_six:
			setDateList(5);
			getAppointTimeList(dateList.get(5).getDate_time());
			break;
		case R.id.fl_cat_seven:
			setDateList(6);
			getAppointTimeList(dateList.get(6).getDate_time());
			break;
		case R.id.tv_cat_sure:
			// Without a chosen slot only a toast is shown and nothing starts.
			if(TextUtils.isEmpty(timeId)){
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_appoint_date);
			}else{
				Intent intent = new Intent(getPageContext(), WjhCoachAppointSureActivity.class);
				intent.putExtra("id", getIntent().getStringExtra("id"));
				intent.putExtra("appointTime", appointTime);
				intent.putExtra("timeId", timeId);
				intent.putExtra("timeStr", timeStr);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// 取消等待对话框
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_APPOINT_DATE:
			switch (msg.arg1) {
			// -1 marks a failed request and sets the page's load state to FAILED.
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			// 100 shows the slot grid and the confirm button, and 103 shows the coach-vacation
			// notice instead. In both cases the list is still filled here.
			case 100:
			case 103:
				changeLoadState(HHLoadState.SUCCESS);
				// 持久化数据
				list.clear();
				list.addAll(dateModel.getTime_seting_list());
				if (msg.arg1 == 100) {
					coachVacationTextView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					sureTextView.setVisibility(View.VISIBLE);
				} else {
					coachVacationTextView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
					sureTextView.setVisibility(View.GONE);
				}
				// The adapter is created only on the first load; SECOND_GET_APPOINT_DATE calls
				// notifyDataSetChanged on it, so it depends on this having run.
				adapter = new WjhCoachAppointTimeAdapter(getPageContext(), list);
				gridView.setAdapter(adapter);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case SECOND_GET_APPOINT_DATE:
			// An answer for a day the user has since left is dropped.
			if (!TextUtils.equals(appointTime, (String) msg.obj)) {
				break;
			}
			// The list is emptied before the code is checked, so on -1, 103 or any unlisted code
			// the grid shows no slots.
			list.clear();
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			case 100:
			case 103:
				if (msg.arg1 == 100) {
					list.addAll(dateModel.getTime_seting_list());
					coachVacationTextView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					sureTextView.setVisibility(View.VISIBLE);
				} else {
					coachVacationTextView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
					sureTextView.setVisibility(View.GONE);
				}
				break;
			}
			// Redraws from the same list instance that the adapter was built on.
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
