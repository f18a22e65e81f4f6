/*
 * Shows a paged list of classes for the school given by the "schoolId" extra. The base list
 * activity calls getListDataInThread for each page, using getPageSize, and wraps the rows with
 * instanceAdapter. Tapping a data row returns its class name, class id and apply price as the
 * result and finishes.
 */
package com.albetia.drivelearn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivelearn.adapter.WjhSchoolClassListAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.model.WjhSchoolClassListModel;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;

import java.util.List;

/**
 * 描述 ：WjhChooseClassActivity
 */
public class WjhChooseClassActivity extends HHBaseListViewActivity<WjhSchoolClassListModel>{

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.cc_choose_school_class);
    }

    @Override
    protected List<WjhSchoolClassListModel> getListDataInThread(int pageIndex) {
        // Read again for every page, then sent with the page index.
        String schoolId = getIntent().getStringExtra("schoolId");
        String result = WjhDataManager.getSchoolClassList(schoolId,pageIndex);
        List<WjhSchoolClassListModel> tempList = HHModelUtils.getModelList("code", "result", WjhSchoolClassListModel.class, result, true);
        return tempList;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<WjhSchoolClassListModel> list) {
        WjhSchoolClassListAdapter adapter = new WjhSchoolClassListAdapter(getPageContext(),list);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return ConstantParam.PAGE_SIZE;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions count header views, so data rows run from the header count to header count
        // plus size minus one; with one header and 10 rows, positions 1 to 10 map to indices 0 to
        // 9.
        if (position >= getPageListView().getHeaderViewsCount() && position <= getPageDataList().size() - 1 + getPageListView().getHeaderViewsCount()) {
            int posi = position - getPageListView().getHeaderViewsCount();
            Intent intent = new Intent();
            intent.putExtra("className",getPageDataList().get(posi).getClass_name());
            intent.putExtra("classId",getPageDataList().get(posi).getClass_id());
            intent.putExtra("price",getPageDataList().get(posi).getApply_price());
            setResult(Activity.RESULT_OK,intent);
            finish();
        } else {
            // A tap outside the data rows, such as on a header, only ends the list's refresh
            // state.
            getPageListView().onRefreshComplete();
        }
    }
}
