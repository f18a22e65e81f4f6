/*
 * Driving-school list for booking practice, paged by the base list fragment. Each page request
 * uses the stored "la" and "lo" location, the orderType argument, the user id and a mark taken
 * from the activity's "isDriveShool" flag. The same flag decides whether a tapped row opens that
 * school's details or its coach list.
 */
package com.albetia.drivelearn.frgment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivelearn.WjhCoachListActivity;
import com.albetia.drivelearn.WjhDriveSchoolDetailsActivity;
import com.albetia.drivelearn.adapter.WjhAppointPracticeAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.model.WjhAppointPracticeModel;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.frag.HHBaseListViewFragement;

import java.util.List;

/**
 * 预约练车fragement
 */
public class WjhAppointPracticeFragment extends HHBaseListViewFragement<WjhAppointPracticeModel>{

	@Override
	protected void loadActivityInfo() {
		getBaseTopLayout().removeAllViews();
	}

	@Override
	protected List<WjhAppointPracticeModel> getListDataInThread(int pageIndex) {
		String la = UserInfoUtils.getUserInfo(getPageContext(), "la");
		String lo = UserInfoUtils.getUserInfo(getPageContext(), "lo");
		// Needs an arguments bundle; a fragment created without one throws NullPointerException
		// here.
		String orderType = getArguments().getString("orderType");
		String userId = UserInfoUtils.getUserID(getPageContext());
		// The extra key is spelled "isDriveShool", and the sender must use the same spelling, or
		// this reads false.
		boolean isDriveSchool = getActivity().getIntent().getBooleanExtra("isDriveShool", false);
		// Sent to the server as "1" in school mode and "0" otherwise.
		String mark = "";
		if (isDriveSchool) {
			mark = "1";
		}else {
			mark = "0";
		}
		String result = WjhDataManager.getDriveSchooList(pageIndex, orderType, la, lo,userId,mark);
		List<WjhAppointPracticeModel> appointList = HHModelUtils.getModelList("code", "result", WjhAppointPracticeModel.class, result,true);
		return appointList;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<WjhAppointPracticeModel> list) {
		return new WjhAppointPracticeAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count header rows. Example: 1 header and 10 rows accept 1 to 10, and any other
		// tap just ends the refresh indicator.
		if (position<getPageListView().getHeaderViewsCount()||position>getPageDataList().size()-1+getPageListView().getHeaderViewsCount()){
			getPageListView().onRefreshComplete();
			return;
		}
		// Converts the list position to an index into the page data by removing the headers.
		int posi = position - getPageListView().getHeaderViewsCount();
		boolean isDriveSchool = getActivity().getIntent().getBooleanExtra("isDriveShool", false);
		if (isDriveSchool) {
			Intent intent = new Intent(getPageContext(), WjhDriveSchoolDetailsActivity.class);
			intent.putExtra("id", getPageDataList().get(posi).getDriving_school_id());
			startActivity(intent);
		}else {
			Intent intent = new Intent(getPageContext(), WjhCoachListActivity.class);
			intent.putExtra("id", getPageDataList().get(posi).getDriving_school_id());
			startActivity(intent);
		}
	}
	

}
