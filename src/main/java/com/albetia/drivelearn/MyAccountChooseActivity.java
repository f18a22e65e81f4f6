/*
 * Lists the user's saved accounts so one can be picked. A tapped row returns its type, id, account
 * number and holder name with RESULT_OK, then finishes. loadActivityInfo adds an add-account view
 * to the top layout. That view opens AddAccountActivity for a result with isChoose set, and a
 * RESULT_OK return under ADD reloads the list with onRefresh. Rows are fetched in
 * getListDataInThread and shown through MyAccountListAdapter.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.drivelearn.adapter.MyAccountListAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.imp.AdapterViewClickListener;
import com.albetia.drivelearn.model.MyAccountListModel;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;

import java.util.List;

/**
 * 
 * 功能：选择账户
 */
public class MyAccountChooseActivity extends HHBaseListViewActivity<MyAccountListModel> implements View.OnClickListener,AdapterViewClickListener{

	

	/**
	 * Request code for AddAccountActivity, matched in onActivityResult.
	 */
	private static final int ADD = 10086;
	private TextView addTextView;
	
	/**
	 * {@inheritDoc}
	 * 类似于BaseAdapter中的OnItemClickListener<br>
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		// ListView positions count header views first. With 1 header and 3 accounts, only
		// positions 1 to 3 pass; position 0 (the header) and 4 or more are ignored.
		if (position < getPageListView().getHeaderViewsCount() || position > getPageDataList().size()+getPageListView().getHeaderViewsCount()-1) {
			return;
		}
		
		// Turns the ListView position into a data index, so position 2 with 1 header becomes index
		// 1.
		int posi= position-getPageListView().getHeaderViewsCount();
		
		MyAccountListModel model =getPageDataList().get(posi);
		Intent intent = new Intent();
		intent.putExtra("type", model.getAccount_type());
		intent.putExtra("account_id", model.getUser_account_id());
		intent.putExtra("account", model.getUser_account());
		intent.putExtra("name", model.getCard_master());
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * {@inheritDoc}
	 * 加载Activity信息
	 */
	@Override
	protected void loadActivityInfo() {

		setPageTitle(R.string.choose_account);
		
		View view =View.inflate(getPageContext(), R.layout.include_add_top, null);
		addTextView = (TextView) getViewByID(view, R.id.tv_add_account);
		
		// A vertical orientation stacks the add view below whatever the top layout already holds.
		getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
		
		
		getBaseTopLayout().addView(view);
		
		addTextView.setOnClickListener(this);
	}

	
	/**
	 * {@inheritDoc}
	 * 子线程中加载数据<br>
	 * 该方法在子线程中运行，不可进行UI操作
	 */
	@Override
	protected List<MyAccountListModel> getListDataInThread(int pageIndex) {
		
		String user_id = UserInfoUtils.getUserID(getPageContext());
		// pageIndex is not sent, so each call asks for the user's whole account list.
		String result = UserDataManager.getMyAccountList(user_id);
		
		List<MyAccountListModel > list = HHModelUtils.getModelList("code", "result" , MyAccountListModel.class, result, true );
		
		return list;
	}

	

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected BaseAdapter instanceAdapter(List<MyAccountListModel> list) {
		
		return new MyAccountListAdapter(getPageContext(), list);
	}

	/**
	 * {@inheritDoc}
	 * 分页加载的页容量
	 */
	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	/**
	 * {@inheritDoc}
	 * 正常流程中的点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_add_account:
			
			Intent intent = new Intent(getPageContext(), AddAccountActivity.class);
			intent.putExtra("isChoose", true);
			startActivityForResult(intent, ADD);
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * {@inheritDoc}
	 * 返回后刷新页面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled return leaves the list as it is, and so does any other result code.
		if (resultCode == RESULT_OK) {
			
			switch (requestCode) {
			case ADD:
				
				onRefresh();
				
				break;

			default:
				break;
			}
			
		}
		
	}

	@Override
	public void adapterViewClick(int position, View view) {
		
		// Here position works as an action code, not a row: 0 switches to the NODATA state and 1
		// reloads the list.
		switch(position) {
			
		case 0:
			
			changeLoadState(HHLoadState.NODATA);
			
			break;
			
		case 1:

			onRefresh();
			
			break;
		}
	}

	

}
