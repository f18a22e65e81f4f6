/*
 * Shows paged answer-technique articles for one subject, whose type comes in the intent. The base
 * list class calls getListDataInThread with a page index off the main thread, wraps the results in
 * the adapter and sizes pages by ConstantParam.PAGE_SIZE. Tapping an item opens its article in a
 * web view.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivelearn.adapter.WjhSubjectAnswerSkillAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.model.WjhSubjectAnswerSkillModel;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;

import java.util.List;

/**
 * android: 做题技巧页面
 */
public class WjhSubjectAnswerSkillActivity extends HHBaseListViewActivity<WjhSubjectAnswerSkillModel> {
	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.answer_skill);
	}

	@Override
	protected List<WjhSubjectAnswerSkillModel> getListDataInThread(int pageIndex) {
		String json = WjhDataManager.getAnswerSkill(getIntent().getStringExtra("subjectType"), pageIndex);
		List<WjhSubjectAnswerSkillModel> list = HHModelUtils.getModelList("code", "result",
				WjhSubjectAnswerSkillModel.class, json, true);
		return list;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<WjhSubjectAnswerSkillModel> list) {
		return new WjhSubjectAnswerSkillAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	/**
	 * List positions count header rows, so only positions from the header count up to header count
	 * plus item count minus one map to data. With 1 header and 10 items, positions 1 to 10 become
	 * indexes 0 to 9, while a tap on a header or footer only ends any refresh.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 重新计算position
		if (position >= getPageListView().getHeaderViewsCount()
				&& position <= getPageDataList().size() - 1 + getPageListView().getHeaderViewsCount()) {
			position -= getPageListView().getHeaderViewsCount();
			Intent intent = new Intent(getPageContext(), WebViewActivity.class);
			intent.putExtra("title", getPageDataList().get(position).getAnswer_method_title());
			// The article body is passed under the url key, so the web view receives the content
			// field itself.
			intent.putExtra("url", getPageDataList().get(position).getAnswer_method_content());
			startActivity(intent);
		} else {
			getPageListView().onRefreshComplete();
		}
	}
}
