/*
 * Lists the user's fund transactions page by page, filtered by the mark argument, which is sent to
 * the server as the type. Each page is parsed from the result array of a JSON reply whose code
 * field marks success. Taps on rows do nothing, and the base top bar is emptied.
 */
package com.albetia.drivelearn.frgment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivelearn.adapter.AmountWaterAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.model.AmountWaterModel;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.frag.HHBaseListViewFragement;

import java.util.List;

/**
 * 资金流水fragment
 * 
 */
public class AmountWaterFragment extends HHBaseListViewFragement<AmountWaterModel> {
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected void loadActivityInfo() {
		getBaseTopLayout().removeAllViews();
	}

	@Override
	protected List<AmountWaterModel> getListDataInThread(int page) {
		String user_id = UserInfoUtils.getUserID(getPageContext());
		// mark must be set by whoever creates the fragment, and it is passed through to the server
		// unchanged.
		String type = getArguments().getString("mark");
		String result = UserDataManager.getAmountWater(type, user_id, page);
		return HHModelUtils.getModelList("code", "result", AmountWaterModel.class, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<AmountWaterModel> list) {
		return new AmountWaterAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}
}
