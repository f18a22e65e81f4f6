/*
 * Shows the current user's recommendations as a paged list. For each page index, the base list
 * activity gets rows from getListDataInThread, wraps them in a MySuggestAdapter and pages by
 * ConstantParam.PAGE_SIZE. Tapping a row does nothing.
 */
package com.albetia.drivelearn;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivelearn.adapter.MySuggestAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.model.MySuggestModel;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;

import java.util.List;

/**
 * 我的推荐
 */
public class MySuggestActivity extends HHBaseListViewActivity<MySuggestModel> {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.my_tui);
	}

	@Override
	protected List<MySuggestModel> getListDataInThread(int pageIndex) {
		// The user id and page index go to the server call, and the response is parsed into models
		// using its "code" and "result" fields.
		String user_id = UserInfoUtils.getUserID(getPageContext());
		String result = UserDataManager.getMySuggest(user_id, pageIndex);
		return HHModelUtils.getModelList("code", "result", MySuggestModel.class, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<MySuggestModel> list) {
		return new MySuggestAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	/**
	 * Left empty, so a tap on a recommendation row has no effect.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

}
