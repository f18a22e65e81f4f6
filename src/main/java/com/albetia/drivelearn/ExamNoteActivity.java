/*
 * Paged list of the current user's exam records, fetched page by page with the stored user id and
 * shown through ExamNoteAdapter; tapping a row opens ExamDetailActivity for that record.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivelearn.adapter.ExamNoteAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.model.KNoteModel;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;

import java.util.List;

/**
 * 考证记录
 */
public class ExamNoteActivity extends HHBaseListViewActivity<KNoteModel> {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions include header views, so taps on headers or past the last item are ignored.
		// With one header and 10 items, positions 1 to 10 open records 0 to 9, while positions 0
		// and 11 return.
		if (position < getPageListView().getHeaderViewsCount()
				|| position > getPageDataList().size()
						+ getPageListView().getHeaderViewsCount() - 1) {
			return;
		} else {
			int posi = position - getPageListView().getHeaderViewsCount();
			Intent intent = new Intent(getPageContext(), ExamDetailActivity.class);
			intent.putExtra("appointment_exam_id", getPageDataList().get(posi).getAppointment_exam_id());
			startActivity(intent);
		}
	}

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.k_note);
	}

	@Override
	protected List<KNoteModel> getListDataInThread(int pageIndex) {
		// Fetches one page for the stored user id, passing pageIndex unchanged to the request and
		// parsing the "result" list.
		String user_id = UserInfoUtils.getUserID(getPageContext());
		String result = UserDataManager.getKNote(user_id, pageIndex);
		return HHModelUtils.getModelList("code", "result", KNoteModel.class,
				result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<KNoteModel> list) {
		return new ExamNoteAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

}
