/*
 * Paged list of study-time records. loadActivityInfo reads the is_te intent extra, which picks
 * both the page title and which UserDataManager call getListDataInThread uses for each page. Each
 * page's result is parsed into StudyXModel items and displayed through StudyMXAdapter.
 */
package com.albetia.drivelearn;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivelearn.adapter.StudyMXAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.model.StudyXModel;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;

import java.util.List;

/**
 * 学习时间明细
 * 
 */
public class StudyMXActivity extends HHBaseListViewActivity<StudyXModel> {

	/**
	 * Set from the intent in loadActivityInfo and false when the extra is absent.
	 */
	private boolean is_te;

	@Override
	protected void loadActivityInfo() {

		is_te = getIntent().getBooleanExtra("is_te", false);
		if (is_te) {
			setPageTitle(R.string.te_study_time_de);
		} else {
			setPageTitle(R.string.study_detail);
		}
	}

	@Override
	protected List<StudyXModel> getListDataInThread(int pageIndex) {
		String user_id = UserInfoUtils.getUserID(getPageContext());
		
		String result;
		if (is_te) {
			// getListDataInThread reads is_te, so loadActivityInfo must already have run. The page
			// index and stored user id are passed through unchanged.
			result = UserDataManager.getTeStudyMX(user_id, pageIndex);
		} else {
			result = UserDataManager.getStudyMX(user_id, pageIndex);
		}
		
		// 解析
		List<StudyXModel> studyXList = HHModelUtils.getModelList("code", "result", StudyXModel.class, result, true);
		return studyXList;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<StudyXModel> list) {
		return new StudyMXAdapter(getPageContext(), list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		
	}
	@Override
	protected int getPageSize() {
		// Page size comes from the shared ConstantParam value.
		return ConstantParam.PAGE_SIZE;
	}

}
