/*
 * Paged list of learning-progress entries. The base list activity calls getListDataInThread with a
 * page index; this activity fetches that page for the logged-in user and the "driveSchedule"
 * intent extra, parses the "result" array into models, and instanceAdapter wraps the list for
 * display.
 */
package com.albetia.drivelearn;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivelearn.adapter.WjhDriveScheduleDetailsAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.model.WjhDriveScheduleDetailsModel;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;

import java.util.List;

/**
 * 学车进度详情
 */
public class WjhDriveScheduleDetailsActivity extends
		HHBaseListViewActivity<WjhDriveScheduleDetailsModel> {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.schedule_details);
	}

	/**
	 * Item taps do nothing on this screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * The user ID and schedule key are re-read for each page request, so every page queries the
	 * same schedule and only pageIndex changes.
	 */
	@Override
	protected List<WjhDriveScheduleDetailsModel> getListDataInThread(
			int pageIndex) {
		String userID = UserInfoUtils.getUserID(getPageContext());
		String driveSchedule = getIntent().getStringExtra("driveSchedule");
		String driveScheduleDetail = WjhDataManager.getDriveScheduleDetail(
				userID, driveSchedule, pageIndex);
		List<WjhDriveScheduleDetailsModel> scheduleDetailsModelList = HHModelUtils
				.getModelList("code", "result", WjhDriveScheduleDetailsModel.class, driveScheduleDetail, true);
		return scheduleDetailsModelList;
	}

	@Override
	protected BaseAdapter instanceAdapter(
			List<WjhDriveScheduleDetailsModel> list) {
		return new WjhDriveScheduleDetailsAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

}
