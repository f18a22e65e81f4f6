/*
 * Shows the logged-in user's addresses as a refreshable list and lets the user add, edit, delete
 * or set a default address, or, when started with isChooseAddress true, pick one row and return it
 * as the result. getListDataInThread supplies the rows, and instanceAdapter builds the adapter
 * that is also kept in a field. Delete and set-default each run a network call on a new thread and
 * post a Message: what names the operation, arg1 holds the response code and arg2 the list
 * position, and processHandlerMsg acts on it. Add and edit open WjhAddressAddActivity for a
 * result, and a RESULT_OK reply reloads from page 1.
 */
package com.albetia.drivelearn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivelearn.adapter.WjhAddressListAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.imp.AdapterViewClickListener;
import com.albetia.drivelearn.imp.OnOptionDialogClickListener;
import com.albetia.drivelearn.model.WjhAddressListModel;
import com.albetia.drivelearn.utils.DialogUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 地址列表活动页面
 * 
 */
public class WjhAddressListActivity extends
		HHBaseRefreshListViewActivity<WjhAddressListModel> implements
		View.OnClickListener, AdapterViewClickListener {
	/**
	 * Kept so processHandlerMsg can refresh this same adapter after removing a row locally.
	 */
	private WjhAddressListAdapter adapter;
	/**
	 * Add and edit are request codes for startActivityForResult, and delete and set-default are
	 * Message.what tags; onActivityResult and processHandlerMsg switch on them.
	 */
	private static final int ADDRESS_ADD = 0;
	private static final int ADDRESS_EDIT = 1;
	private static final int ADDRESS_DElETE = 2;
	private static final int ADDRESS_SET_DEFAULT = 3;

	@Override
	protected void loadActivityInfo() {
		// 设置页面的标题
		setPageTitle(R.string.receive_address_manager);
		// 顶部管理者
		HHDefaultTopViewManager topManager = (HHDefaultTopViewManager) getTopManager()
				.getAvalibleManager();
		// Puts the add icon at the left of the top bar's more text; a tap on the more layout
		// reaches onClick as hh_ll_top_more.
		topManager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.add_account, 0, 0, 0); // 设置drawable
		topManager.getMoreLayout().setOnClickListener(this); // 监听事件
	}

	@Override
	public void initValues() {
		super.initValues();
	}

	@Override
	protected List<WjhAddressListModel> getListDataInThread(int pageIndex) {
		String userID = UserInfoUtils.getUserInfo(getPageContext(),
				"user_id");// 用户ID

		// pageIndex is not passed on, so each page request fetches the user's whole address list,
		// parsed from the JSON using its code and result keys.
		String json = WjhDataManager.getAddressList(userID); // 获取地址列表
		return HHModelUtils.getModelList("code", "result", WjhAddressListModel.class, json, true); // 返回一个列表
	}

	@Override
	protected BaseAdapter instanceAdapter(List<WjhAddressListModel> list) {
		// 根据是否为选择地址模式创建适配器
		adapter = new WjhAddressListAdapter(getPageContext(), list,
				getIntent().getBooleanExtra("isChooseAddress", false));
		// The same isChooseAddress flag also decides in onItemClick whether a row tap returns that
		// row.
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	/** 删除地址提示框 */
	private void deleteDialog(final int position) {
		// Confirm and cancel both dismiss the dialog, but only the confirm listener goes on to
		// deleteAddress with the same position.
		DialogUtils.showOptionDialog(getPageContext(),
				getPageContext().getString(R.string.is_del),
				new OnOptionDialogClickListener() {
					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.dismiss();
						deleteAddress(position);
					}
				}, new OnOptionDialogClickListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}, true);
	}

	/** 删除地址 */
	private void deleteAddress(final int position) {
		// This progress dialog is closed in processHandlerMsg, which dismisses it for every
		// handler message.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.deling);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = WjhDataManager
						.deleteAddress(getPageDataList().get(position).getId());
				// Only the response code comes back; arg2 carries the position so the success
				// branch can remove that row from the page list.
				int code = JsonParse.getResponceCode(json);
				Message msg = getNewHandlerMessage();
				msg.what = ADDRESS_DElETE;
				msg.arg1 = code;
				msg.arg2 = position;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/** 设置地址为默认地址 */
	private void setDefaultAddress(final int position) {
		// Both IDs are read before the worker starts, and the thread uses only these final copies.
		final String userId = UserInfoUtils.getUserInfo(getPageContext(),
				"user_id");
		final String addressId = getPageDataList().get(position).getId();
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.operting);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String xml = WjhDataManager.setDefaultAddress(userId, addressId);
				int code = JsonParse.getResponceCode(xml);
				Message msg = getNewHandlerMessage();
				msg.what = ADDRESS_SET_DEFAULT;
				msg.arg1 = code;
				msg.arg2 = position;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply from add or edit counts; it resets to page 1 and switches to
		// LOADING, the same reload step used after a default is set.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ADDRESS_ADD:
			case ADDRESS_EDIT:
				setPageIndex(1);
				changeLoadState(HHLoadState.LOADING);
				break;

			default:
				break;
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In choose mode the tapped model goes back under the extra key model and the page closes;
		// header views are subtracted because ListView positions count them. Outside choose mode a
		// tap does nothing.
		if (getIntent().getBooleanExtra("isChooseAddress", false)) {
			Intent intent = new Intent();
			intent.putExtra("model", (Serializable) getPageDataList().get(
					position - getPageListView().getHeaderViewsCount()));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void adapterViewClick(final int position, View v) {
		// Row buttons from the adapter: edit opens WjhAddressAddActivity with isEdit and the
		// address id, so its RESULT_OK reply reloads the list.
		switch (v.getId()) {
		case R.id.tv_address_default:
			setDefaultAddress(position);
			break;
		case R.id.tv_address_edit:
			Intent intent = new Intent(getPageContext(),
					WjhAddressAddActivity.class);
			intent.putExtra("isEdit", true);
			intent.putExtra("id", getPageDataList().get(position).getId());
			startActivityForResult(intent, ADDRESS_EDIT);
			break;
		case R.id.tv_address_del:
			deleteDialog(position);
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_ll_top_more:
			Intent intent = new Intent(getPageContext(),
					WjhAddressAddActivity.class);
			startActivityForResult(intent, ADDRESS_ADD);
			break;

		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// Dismissed before the switch, so success and failure alike close the progress dialog.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case ADDRESS_DElETE:
			// -1 shows the network error toast, 100 takes the success branch, and any other code
			// shows the failure toast; set-default follows the same pattern.
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.del_su);
				// The row is removed locally instead of reloading; e.g. deleting position 0 from a
				// one-row list leaves size 0, so NODATA is shown instead of refreshing an empty
				// adapter.
				getPageDataList().remove(msg.arg2);
				if(getPageDataList().size() == 0){
					changeLoadState(HHLoadState.NODATA);
				}else{
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.del_fa);
				break;
			}
			break;
		case ADDRESS_SET_DEFAULT:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.set_success);
				// Unlike delete, success here reloads from page 1 rather than changing the list
				// locally.
				setPageIndex(1);
				changeLoadState(HHLoadState.LOADING);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.set_failed);
				break;
			}
			break;
		default:
			break;
		}
	}

	

}
