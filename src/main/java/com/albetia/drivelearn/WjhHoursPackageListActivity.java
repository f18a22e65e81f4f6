/*
 * Paged list of study-hour packages. The base list activity calls getListDataInThread with a page
 * index. Each page is fetched from WjhDataManager and parsed from the JSON "code" and "result"
 * fields into WjhHoursPackageModel objects. instanceAdapter then wraps the list in
 * WjhHoursPackageListAdapter.
 */
package com.albetia.drivelearn;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivelearn.adapter.WjhHoursPackageListAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.model.WjhHoursPackageModel;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;

import java.util.List;

/**
 * 时长包列表
 */
public class WjhHoursPackageListActivity extends HHBaseListViewActivity<WjhHoursPackageModel> {

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.hours_package);
    }

    @Override
    protected List<WjhHoursPackageModel> getListDataInThread(int pageIndex) {
        String result = WjhDataManager.getHourPackageList(pageIndex);
        List<WjhHoursPackageModel> hourList = HHModelUtils.getModelList("code", "result", WjhHoursPackageModel.class, result, true);
        return hourList;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<WjhHoursPackageModel> list) {
        return new WjhHoursPackageListAdapter(getPageContext(), list);
    }

    /**
     * Tapping an item does nothing on this page.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected int getPageSize() {
        // Page size comes from ConstantParam.PAGE_SIZE.
        return ConstantParam.PAGE_SIZE;
    }

}
