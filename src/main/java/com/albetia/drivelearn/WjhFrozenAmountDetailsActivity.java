/*
 * Paged list of the logged-in user's frozen-amount records. For each page index the base list
 * activity asks for, getListDataInThread fetches that page for the user ID and parses the "result"
 * array into models, and instanceAdapter wraps the list for display.
 */
package com.albetia.drivelearn;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivelearn.adapter.WjhFrozenAmountDetailsAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.model.WjhFrozenAmountDetailsModel;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;

import java.util.List;

/**
 * 冻结金额流水
 */
public class WjhFrozenAmountDetailsActivity extends
		HHBaseListViewActivity<WjhFrozenAmountDetailsModel> {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.frozen_amount_water);
	}

	/**
	 * Item taps do nothing on this screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Only the user ID and page index are sent; the page size is not part of the request and is
	 * only reported to the base class through getPageSize.
	 */
	@Override
	protected List<WjhFrozenAmountDetailsModel> getListDataInThread(int pageIndex) {
		String userID = UserInfoUtils.getUserID(getPageContext());
		String frozenRecordList = WjhDataManager.getFrozenRecordList(userID, pageIndex);
		List<WjhFrozenAmountDetailsModel> wjhFrozenAmountDetailsModelList = HHModelUtils.getModelList("code", "result", WjhFrozenAmountDetailsModel.class, frozenRecordList, true);
		return wjhFrozenAmountDetailsModelList;
	}

	@Override
	protected BaseAdapter instanceAdapter(
			List<WjhFrozenAmountDetailsModel> list) {
		return new WjhFrozenAmountDetailsAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

}
