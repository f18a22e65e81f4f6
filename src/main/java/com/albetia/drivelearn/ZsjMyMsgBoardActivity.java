/*
 * Lists the user's message-board entries page by page, with a top-bar text button that opens the
 * add screen for a result. If a model comes back and an adapter exists, the model is inserted at
 * the top of the adapter's list without a reload. Otherwise the list is reloaded. After a page-one
 * load that comes back empty, processHandlerMsg still installs an empty adapter so that later
 * additions have a list to join.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.drivelearn.adapter.ZsjMyMsgBoardAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.ZsjDataManager;
import com.albetia.drivelearn.imp.AdapterViewClickListener;
import com.albetia.drivelearn.model.ZsjMsgBoardModel;
import com.albetia.drivelearn.utils.CommonUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的留言：留言列表，右上角进入添加留言，添加成功后新留言插到列表最前面
 */
public class ZsjMyMsgBoardActivity extends HHBaseListViewActivity<ZsjMsgBoardModel> implements View.OnClickListener {

	private static final int ADD_MSG = 1;

	/**
	 * Set by instanceAdapter. It stays null until an adapter is built, and onActivityResult checks
	 * for that.
	 */
	private ZsjMyMsgBoardAdapter adapter;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.online_customer);
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		// 8 dp converted to pixels and used as equal padding on all four sides of the button.
		int pading = HHDensityUtils.dip2px(getPageContext(), 8);
		TextView moreTextView = manager.getMoreTextView();
		moreTextView.setText(R.string.msg_board_add);
		moreTextView.setTextSize(14);
		moreTextView.setPadding(pading, pading, pading, pading);
		moreTextView.setTextColor(getResources().getColor(R.color.main_base_color));
		moreTextView.setOnClickListener(this);
	}

	@Override
	protected List<ZsjMsgBoardModel> getListDataInThread(int pageIndex) {
		String user_id = UserInfoUtils.getUserID(getPageContext());
		String result = ZsjDataManager.getMyMsgBoard(pageIndex, user_id);
		return HHModelUtils.getModelList("code", "result", ZsjMsgBoardModel.class, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<ZsjMsgBoardModel> list) {
		// 点击留言图片查看大图
		adapter = new ZsjMyMsgBoardAdapter(getPageContext(), list, new AdapterViewClickListener() {

			@Override
			public void adapterViewClick(int position, View view) {
				// The click position indexes the adapter's own list, so the gallery opened belongs
				// to that row.
				CommonUtils.LookBigImg(getPageContext(), adapter.getList().get(position).getGallery_list(), 0);
			}
		});
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}

	/**
	 * Row clicks do nothing on this screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getPageContext(), ZsjAddMsgBoardInfoActivity.class);
		startActivityForResult(intent, ADD_MSG);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result that carries an Intent is handled, so leaving the add screen any other
		// way leaves the list untouched.
		if (requestCode == ADD_MSG && resultCode == RESULT_OK && data != null) {
			ZsjMsgBoardModel model = (ZsjMsgBoardModel) data.getSerializableExtra("model");
			// 列表还没有加载成功或者没有返回留言时，重新加载第一页
			if (model == null || adapter == null) {
				onRefresh();
			} else {
				// The new entry goes in at index 0 of the list the adapter shows, with no network
				// request.
				adapter.getList().add(0, model);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		if (msg.what == LOAD_PAGE_DATA) {
			// 第一页没有留言时也显示空列表，新留言可以加到里面
			if ((getPageDataList() == null || getPageDataList().size() == 0) && getPageIndex() == 1) {
				changeLoadState(HHLoadState.SUCCESS);
				// instanceAdapter also stores this adapter in the field, so onActivityResult can
				// add to it.
				getPageListView().setAdapter(instanceAdapter(new ArrayList<ZsjMsgBoardModel>()));
			}
		}
	}

}
