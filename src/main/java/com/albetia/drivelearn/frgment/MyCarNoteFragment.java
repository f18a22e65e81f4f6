/*
 * Lists the user's car records page by page for the note_mark given in the arguments, and opens
 * CarNoteDetailActivity with the order id of a tapped row. The same note_mark goes to the adapter,
 * and refreshData compares it with a given mark, reloading from page one only when they differ.
 */
package com.albetia.drivelearn.frgment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivelearn.CarNoteDetailActivity;
import com.albetia.drivelearn.adapter.CarNoteAdatpter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.model.CarNoteModel;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.frag.HHBaseListViewFragement;

import java.util.List;

/**
 * 车辆记录列表fragment
 * 
 */
public class MyCarNoteFragment extends HHBaseListViewFragement<CarNoteModel> {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position counts only if it falls between the header count and the last data row; it is
		// then shifted down by the header count, so 1 header makes position 1 index 0.
		if (position >= getPageListView().getHeaderViewsCount() && position <= getPageDataList().size() + getPageListView().getHeaderViewsCount() - 1) {
			int posi = position - getPageListView().getHeaderViewsCount();
			Intent intent = new Intent(getPageContext(), CarNoteDetailActivity.class);
			intent.putExtra("order_id", getPageDataList().get(posi).getOrder_id());
			startActivity(intent);
		}
	}

	@Override
	protected void loadActivityInfo() {
		getBaseTopLayout().removeAllViews();
	}

	@Override
	protected List<CarNoteModel> getListDataInThread(int page) {
		String user_id = UserInfoUtils.getUserID(getPageContext());
		String note_mark = getArguments().getString("note_mark");
		// The page number and note_mark are passed to the server with the user id, so each page
		// holds one kind of record.
		String result = UserDataManager.getCarNote(user_id, page, note_mark);
		return HHModelUtils.getModelList("code", "result", CarNoteModel.class, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<CarNoteModel> list) {
		String note_mark = getArguments().getString("note_mark");
		return new CarNoteAdatpter(getPageContext(), list, note_mark);
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	public void refreshData(String refreshMark) {
		String mark = getArguments().getString("note_mark");
		// note_mark must be in the arguments, since equals is called on it; a matching mark leaves
		// the current list and page untouched.
		if (!mark.equals(refreshMark)) {
			setPageIndex(1);
			onPageLoad();
		}
	}
}
