/*
 * Coach list of one driving school, paged by the base list fragment. Each page is fetched with the
 * orderType argument, the school "id" from the activity intent and the user id, with "0" sent when
 * the user id is empty. Tapping a row opens that coach's details unless the school id and
 * "isStudent" are both "0".
 */
package com.albetia.drivelearn.frgment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivelearn.WjhCoachDetailActivity;
import com.albetia.drivelearn.adapter.WjhCoachListAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.model.WjhCoachModel;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.frag.HHBaseListViewFragement;

import java.util.List;

/**
 * 教练列表fragement
 */
public class WjhCoachListFragment extends HHBaseListViewFragement<WjhCoachModel>{

	@Override
	protected void loadActivityInfo() {
		getBaseTopLayout().removeAllViews();
	}

	@Override
	protected List<WjhCoachModel> getListDataInThread(int pageIndex) {
		String orderType = getArguments().getString("orderType");
		// School id from the launching intent; onItemClick reads the same extra.
		String id = getActivity().getIntent().getStringExtra("id");
		String userId = UserInfoUtils.getUserID(getPageContext());
		if (TextUtils.isEmpty(userId)) {
			userId = "0";
		}
		String result = WjhDataManager.getDriveSchooCoachList(pageIndex, orderType, id,userId);
		List<WjhCoachModel> coachList = HHModelUtils.getModelList("code", "result", WjhCoachModel.class, result,true);
		return coachList;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<WjhCoachModel> list) {
		return new WjhCoachListAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows offset positions. Example: 1 header and 5 rows accept 1 to 5, and other taps
		// end the refresh and return.
		if (position<getPageListView().getHeaderViewsCount()||position>getPageDataList().size()-1+getPageListView().getHeaderViewsCount()){
			getPageListView().onRefreshComplete();
			return;
		}
		int posi = position - getPageListView().getHeaderViewsCount();
		String schoolId = getActivity().getIntent().getStringExtra("id");
		// With school id "0" and isStudent "0", taps are ignored and no details page opens.
		if ("0".equals(schoolId)) {
			String isStudent = getActivity().getIntent().getStringExtra("isStudent");
			if ("0".equals(isStudent)) {
				return;
			}
		}
		Intent intent = new Intent(getPageContext(), WjhCoachDetailActivity.class);
		// The coach's user id, not the school id, is passed as "id" to the details page.
		intent.putExtra("id", getPageDataList().get(posi).getUser_id());
		startActivity(intent);
	}
	

}
