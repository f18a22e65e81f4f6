/*
 * Shows a paged list of points rules. Each page comes from WjhDataManager.getPointsRule, is parsed
 * from the "result" field into models and is shown through MyPointsRuleListAdapter. Tapping a row
 * does nothing.
 */
package com.albetia.drivelearn;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivelearn.adapter.MyPointsRuleListAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.model.MyPointsRuleListModel;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;

import java.util.List;

/**
 * 
 * 功能：积分规则
 */
public class MyPointsRuleListActivity extends HHBaseRefreshListViewActivity<MyPointsRuleListModel>{

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.points_rule);
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//什么都不用做
	}

	
	@Override
	protected List<MyPointsRuleListModel> getListDataInThread(int pageIndex) {

		String result = WjhDataManager.getPointsRule(pageIndex);
		// The "code" and "result" keys passed here name the response fields that hold the status
		// code and the rule list.
		List<MyPointsRuleListModel> list = HHModelUtils.getModelList("code", "result", MyPointsRuleListModel.class, result, true);
		return list;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<MyPointsRuleListModel> list) {
		return new MyPointsRuleListAdapter(getPageContext(), list);
	}

	
	@Override
	public void initValues() {
		// The base initValues runs first; after it, the top bar's bottom line height is set to 0.
		super.initValues();
		((HHDefaultTopViewManager) getTopManager().getAvalibleManager()).setTopLineHeight(0);
	}
	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	
}
