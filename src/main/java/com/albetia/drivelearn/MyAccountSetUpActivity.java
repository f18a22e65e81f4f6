/*
 * Has two modes, chosen by the isChoose intent extra. In choose mode a tapped row returns its
 * account type, id and account number with RESULT_OK and finishes. In manage mode the title is
 * account_set, the adapter is built with the extra argument 2, and tapping a row does nothing. The
 * top bar's more view becomes an add button with id 0, which onClick sends to AddAccountActivity
 * and forwards isChoose. The list is fetched only for page 1.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.drivelearn.adapter.MyAccountListAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.imp.AdapterViewClickListener;
import com.albetia.drivelearn.model.MyAccountListModel;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;

import java.util.List;

/**
 * 功能：账户设置/选择账户<br/>
 */
public class MyAccountSetUpActivity extends HHBaseListViewActivity<MyAccountListModel> implements View.OnClickListener,AdapterViewClickListener{

	/**
	 * The top bar's more view, reused as the add button; loadActivityInfo gives it id 0.
	 */
	private TextView moreTextView;
	/**
	 * {@inheritDoc}
	 * 类似于BaseAdapter中的OnItemClickListener<br>
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (position < getPageListView().getHeaderViewsCount() || position > getPageDataList().size()+getPageListView().getHeaderViewsCount()-1) {
			return;
		}

		int posi= position-getPageListView().getHeaderViewsCount();
		
		MyAccountListModel model = getPageDataList().get(posi);
		// In manage mode (no isChoose extra) a row tap falls through and does nothing.
		if (getIntent().getBooleanExtra("isChoose", false)) {
			Intent intent = new Intent();
			intent.putExtra("type", model.getAccount_type());
			intent.putExtra("account_id", model.getUser_account_id());
			intent.putExtra("account", model.getUser_account());
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	/**
	 * {@inheritDoc}
	 * 加载Activity信息
	 */
	@Override
	protected void loadActivityInfo() {
		
		if (getIntent().getBooleanExtra("isChoose", false)) {
			
			setPageTitle(R.string.choose_account);
		}else {
			
			setPageTitle(R.string.account_set);
		}
		
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		// 8 dp turned into pixels by HHDensityUtils, used as the padding on all four sides of the
		// add icon.
		int pading = HHDensityUtils.dip2px(getPageContext(), 8);
		
		moreTextView = manager.getMoreTextView();
		
		moreTextView.setPadding(pading, pading, pading, pading);

		moreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.add_account, 0);

		moreTextView.setOnClickListener(this);
		
		// Id 0 is the value that onClick's case 0 matches to open the add screen.
		moreTextView.setId(0);
	}

	
	/**
	 * {@inheritDoc}
	 * 子线程中加载数据<br>
	 * 该方法在子线程中运行，不可进行UI操作
	 */
	@Override
	protected List<MyAccountListModel> getListDataInThread(int pageIndex) {
		
		String user_id = UserInfoUtils.getUserID(getPageContext());
		// The backend's account list has no pages: it all comes with page 1.
		String result = pageIndex == 1 ? UserDataManager.getMyAccountList(user_id) : null;
		
		List<MyAccountListModel > list = HHModelUtils.getModelList("code", "result" , MyAccountListModel.class, result, true );
		
		return list;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected BaseAdapter instanceAdapter(List<MyAccountListModel> list) {
	
		// Choose mode uses the two-argument adapter; manage mode also passes 2.
		return getIntent().getBooleanExtra("isChoose", false)?new MyAccountListAdapter(getPageContext(), list):new MyAccountListAdapter(getPageContext(), list,2);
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
		
		case 0:
			
			Intent intent = new Intent(getPageContext(),AddAccountActivity.class);
			// isChoose is passed on only in choose mode. The screen starts without asking for a
			// result, so nothing here reloads the list on return.
			if (getIntent().getBooleanExtra("isChoose", false)) {
				intent.putExtra("isChoose", true);
			}
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void adapterViewClick(int position, View view) {
		
		// The same action codes as the choose screen: 0 switches to the NODATA state and 1 reloads
		// the list.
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
