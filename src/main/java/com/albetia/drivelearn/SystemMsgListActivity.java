/*
 * Paged list of the user's system messages. Tapping a row opens a screen chosen by the message
 * type. Swiping a row offers a delete button, and the title bar's more button empties all messages
 * after a confirmation. The list base class loads pages through getListDataInThread and owns the
 * data list, and this class keeps the adapter to redraw rows after local changes. Delete and empty
 * run on worker threads and post DETELE or EMPTY. processHandlerMsg handles those after the base
 * class has processed the message.
 */
package com.albetia.drivelearn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.drivelearn.adapter.SystemMsgAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.SystemDataManager;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.imp.OnOptionDialogClickListener;
import com.albetia.drivelearn.model.SystemMsgModel;
import com.albetia.drivelearn.utils.DialogUtils;
import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.albetia.hhbaseutils.view.swipe.SwipeMenu;
import com.albetia.hhbaseutils.view.swipe.SwipeMenuCreator;
import com.albetia.hhbaseutils.view.swipe.SwipeMenuItem;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;

import java.util.List;

/**
 * 
 * 功能：系统消息列表（根据消息类型跳转到不同的具体页面）
 *
 */
public class SystemMsgListActivity extends HHBaseListViewActivity<SystemMsgModel> implements
		View.OnClickListener {
	/**
	 * The adapter is kept from instanceAdapter so row changes can be shown without a reload.
	 */
	private SystemMsgAdapter adapter;

	private TextView moreBaseTextView;
	
	/**
	 * DETELE and EMPTY are the handler what codes for the delete and empty replies.
	 * super.processHandlerMsg also receives these messages.
	 */
	private static final int DETELE = 13;
	
	private static final int EMPTY = 14;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions include header views, so only positions from the header count up to the
		// header count plus the list size minus one map to data. For example, with 1 header and 3
		// items, positions 1 to 3 map to indices 0 to 2, and positions 0 and 4 are ignored.
		if(position >= getPageListView().getHeaderViewsCount() && position <= getPageDataList().size() + getPageListView().getHeaderViewsCount() -1){
			int posi = position - getPageListView().getHeaderViewsCount();
			SystemMsgModel model = getPageDataList().get(posi);
			Intent intent = new Intent();
			// A type that getInt turns into its -1 default opens the same detail screen as type 0.
			switch (TurnsUtils.getInt(model.getType(), -1)) {
			case 0:
				intent.setClass(getPageContext(), MySystemMsgDetailActivity.class);
				intent.putExtra("system_id", getPageDataList().get(posi).getSystem_id());
				break;
				
			// Types 1 and 2 both open the mall order detail, passing the message's system_id as
			// orderId.
			case 1:
				intent.setClass(getPageContext(), MallOrderDetailActivity.class);
				intent.putExtra("orderId", model.getSystem_id());
				break;
			case 2:
				intent.setClass(getPageContext(), MallOrderDetailActivity.class);
				intent.putExtra("orderId", model.getSystem_id());
				break;	
				
			// Types 3 and 4 open list screens and pass no id.
			case 3:
				intent.setClass(getPageContext(), TopicMyActivity.class);
				break;
				
			case 4:
				intent.setClass(getPageContext(), ZsjMyMsgBoardActivity.class);
				break;
				
			case -1:
				intent.setClass(getPageContext(), MySystemMsgDetailActivity.class);
				intent.putExtra("system_id", getPageDataList().get(posi).getSystem_id());
				break;						

			default:
				break;
			}
			// An unknown type gives no screen to open.
			if(intent.getComponent() != null){
				startActivity(intent);
			}
			// The row is marked state "2" locally even when no screen opened. Nothing is sent to
			// the server here.
			getPageDataList().get(posi).setState("2");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.system_msg);
	}

	@Override
	protected List<SystemMsgModel> getListDataInThread(int pageIndex) {
		String user_id = UserInfoUtils.getUserID(getPageContext());
		String result = SystemDataManager.getSystemMsg(pageIndex, user_id);
		return HHModelUtils.getModelList("code", "result",
				SystemMsgModel.class, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<SystemMsgModel> list) {
		adapter = new SystemMsgAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}
	
	
	@Override
	public void initValues() {
		super.initValues();
		// The cast assumes the default top view manager. Its more text view becomes the remove-all
		// button.
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager)getTopManager().getAvalibleManager();
		int pading = HHDensityUtils.dip2px(getPageContext(), 8);
		moreBaseTextView = manager.getMoreTextView();
		moreBaseTextView.setText(R.string.remove_all);
		moreBaseTextView.setTextSize(14);
		moreBaseTextView.setPadding(pading, pading, pading, pading);
		moreBaseTextView.setTextColor(getResources().getColor(R.color.main_base_color));
		// onClick checks for id 0 to recognise this button.
		moreBaseTextView.setId(0);
		
		getPageListView().setMenuCreator(new SwipeMenuCreator() {
			
			@Override
			public boolean create(SwipeMenu menu, int posi) {
				// Each row gets one red 90dp delete item with a white title.
				SwipeMenuItem deleteItem = new SwipeMenuItem(getPageContext());
				deleteItem.setBackground(R.color.red);
				deleteItem.setWidth(HHDensityUtils.dip2px(getPageContext(), 90));
				deleteItem.setTitle(R.string.del);
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(0xffffffff);
				menu.addMenuItem(deleteItem);
				return true;
			}
		});
	}

	@Override
	public void initListeners() {
		super.initListeners();
		moreBaseTextView.setOnClickListener(this);
		getPageListView().setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The swipe list's position is used directly as the data index in delete.
				delete(position);
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 0:
			DialogUtils.showOptionDialog(getPageContext(), getString(R.string.empty_sure), new OnOptionDialogClickListener() {
				
				@Override
				public void onClick(Dialog dialog, View view) {
					// The empty request starts before the dialog is dismissed, so its progress
					// dialog appears right away.
					emptyMsg();
					dialog.dismiss();
				}
			}, new OnOptionDialogClickListener() {
				
				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
				}
			}, true);
			
			break;

		default:
			break;
		}
	}
	
	private void delete(final int position){
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		
		// Both ids are read on the main thread before the worker starts. The user id here comes
		// from getUserInfo with the user_id key, not from getUserID.
		final String info_id = getPageDataList().get(position).getSystem_id();
		final String user_id = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = UserDataManager.deteleSystemMsg(info_id, user_id);
				int code = JsonParse.getResponceCode(result);
				Message message = getNewHandlerMessage();
				message.what = DETELE;
				message.arg1 = code;
				// arg2 carries the row position so the success branch removes that entry.
				message.arg2 = position;
				sendHandlerMessage(message);
			}
		}).start();
	}
	
	private void emptyMsg(){
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String user_id = UserInfoUtils.getUserID(getPageContext());
				String result = UserDataManager.emptySystemMsg(user_id);
				int code = JsonParse.getResponceCode(result);
				Message message = getNewHandlerMessage();
				message.what = EMPTY;
				message.arg1 = code;
				sendHandlerMessage(message);
			}
		}).start();
	}
	
	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		// The base class handles the message first. The switch below acts only on DETELE and
		// EMPTY.
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case DETELE:
			switch (msg.arg1) {
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.del_su);
				getPageDataList().remove(msg.arg2);
				// When the last item is removed, the page switches to NODATA instead of showing an
				// empty list.
				if(getPageDataList().size()>0){
					adapter.notifyDataSetChanged();
				}else{
					changeLoadState(HHLoadState.NODATA);
				}
				break;

			// -1 is treated as a network error. Every other code gets the generic failure toast.
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);	
				break;	
				
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_fa);	
				break;
			}
			break;
		case EMPTY:
			switch (msg.arg1) {
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_su);
				// After emptying, the list is reloaded from the server rather than cleared
				// locally.
				onRefresh();
				break;

			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);	
				break;	
				
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_fa);	
				break;
			}
			break;

		default:
			break;
		}
	}
}
