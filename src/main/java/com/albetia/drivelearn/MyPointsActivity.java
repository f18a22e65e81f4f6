/*
 * Shows the user's points: a header with total points, sign-in state and a day count, above a
 * paged list of point records. getListDataInThread fetches each page by userId and keeps the whole
 * response in model. The header code and the sign-in code both read that model. Tapping the
 * sign-in label runs addSingle on a worker thread, which posts an ADD_SINGLE message.
 * processHandlerMsg then shows a toast and, on success, marks the user as signed in, adds one to
 * the day count, fills the header again and reloads page 1. The top bar is orange, and its more
 * view opens the points-rule list.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.drivelearn.adapter.PointsAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.model.PointsInfoModel;
import com.albetia.drivelearn.model.PointsModel;
import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能：我的积分
 */
public class MyPointsActivity extends HHBaseRefreshListViewActivity<PointsModel> implements View.OnClickListener{

	/**
	 * Message what value for the sign-in result, handled in the else branch of processHandlerMsg.
	 */
	private static final int ADD_SINGLE = 0;
	/**
	 * Holds the latest page response. List loading and addSingle write it on worker threads, and
	 * the UI thread reads it in the handler and in setVasuleByModel.
	 */
	private PointsInfoModel model;
	private TextView pointsTextView,qianTextView,countTextView;
	/**
	 * Empty until loadActivityInfo sets it, so no request can go out before loadActivityInfo has
	 * run.
	 */
	private String userId = "";

	
	@Override
	protected void onCreate(Bundle savedInstanceBundle) {
		super.onCreate(savedInstanceBundle);
		// 状态栏颜色
		try {
			// setStatusBarColor only exists from API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be
			// set before the color takes effect.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(R.color.orange));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void loadActivityInfo() {
		
		setPageTitle(R.string.my_points);
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		manager.setTopBackground(R.color.orange);
		manager.setTopLineHeight(0);
		
		manager.getTitleTextView().setTextColor(getResources().getColor(R.color.white));

		
		
		manager.getBackTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_w, 0, 0, 0);
		
		int pad = HHDensityUtils.dip2px(getPageContext(), 8);
		manager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.paint_rule, 0);
		// The left padding is doubled, so with 8 dp the rule icon gets 16 dp on the left and 8 dp
		// on the other sides.
		manager.getMoreTextView().setPadding(pad*2, pad, pad, pad);
		
		manager.getMoreTextView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getPageContext(), MyPointsRuleListActivity.class);
				startActivity(intent);
			}
		});
		
		userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id") ;
		
		// When no user_id is stored, "0" (no user, as UserInfoUtils.isLogin reads it) is used, so
		// requests never carry an empty id.
		userId = TextUtils.isEmpty(userId)?"0":userId;
	}

	@Override
	public void initValues() {
		super.initValues();
	}
	
	private void addTopView() {
		// Built once: a reload of page 1 only sets the values of the header already shown.
		if (getPageListView().getHeaderViewsCount() != 1) {
			return;
		}
		View view = View.inflate(getPageContext(), R.layout.view_points_top, null);
		pointsTextView = (TextView) getViewByID(view, R.id.tv_points);
		qianTextView = (TextView) getViewByID(view, R.id.tv_points_qian);
		countTextView = (TextView) getViewByID(view, R.id.tv_points_count);
		
		if (getPageListView().getHeaderViewsCount()==1) {
			getPageListView().addHeaderView(view);
		}
		
		// Removes the row dividers from the list.
		getPageListView().setDividerHeight(0);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Only qianTextView registers this listener, and only while not signed in, so every click here
	 * means sign-in.
	 */
	@Override
	public void onClick(View v) {
		addSingle();
	}


	
	/*
	 * 签到
	 */
	
	private void addSingle() {
		// The progress dialog is closed in processHandlerMsg, which dismisses it on every message
		// it receives.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				String result = WjhDataManager.addSingle(userId);
				
				int code = JsonParse.getResponceCode(result);
				
				if (code==100) { // 签到成功后积分随之增加 页面也要改变 所以在这里处理
					// Reads the new total from result.points and writes it into model before the
					// message goes out, so the handler already sees the updated points.
					String points = JsonParse.getResult(result, "result", "points");
					model.setUser_points(points);
				}
				
				Message msg = getNewHandlerMessage();
				msg.what = ADD_SINGLE;
				msg.arg1 = code;
				sendHandlerMessage(msg);
				
				
			}
		}).start();
	}

	@Override
	protected List<PointsModel> getListDataInThread(int pageIndex) {

		// pageIndex goes to the server, unlike the account lists, which fetch everything at once.
		String result = WjhDataManager.getPoints(userId, pageIndex);
		
		// model is replaced on every page load, so the header fields always come from the latest
		// response.
		model =  HHModelUtils.getModel("code", "result", PointsInfoModel.class, result, true);
		
		// When the response does not parse into a model, the list data is null.
		return model==null?null:model.getUser_points_list();
	}

	@Override
	protected BaseAdapter instanceAdapter(List<PointsModel> list) {
		return new PointsAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return ConstantParam.PAGE_SIZE;
	}
	
	
	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		
		HHTipUtils.getInstance().dismissProgressDialog();
		
		// For what LOAD_PAGE_DATA, the header is built only on page 1 and only when the response filled
		// is_sign.
		if (msg.what==LOAD_PAGE_DATA) {
			
			
			if (getPageIndex()==1&&model!=null&&!TextUtils.isEmpty(model.getIs_sign())) {
				
				changeLoadState(HHLoadState.SUCCESS);
				
				addTopView();
				
				// When there are no records, the ListView gets a new adapter over an empty list.
				if (model.getUser_points_list().size()==0) {
					getPageListView().setAdapter(instanceAdapter(new ArrayList<PointsModel>()));
				}
				
				setVasuleByModel();
			}
			
		}else {
			switch (msg.what) {
			
			case ADD_SINGLE:
				
				switch (msg.arg1) {
				// Sign-in codes: -1 shows a network-error toast, 100 is success, 103 shows the
				// already-signed text, and any other code shows a failure toast.
				case -1:
					
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
					break;
					
					
				case 100:
					
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_su);
					
					model.setIs_sign("1");
					// The day count is parsed with 0 passed as the fallback and then raised by
					// one, so "4" becomes "5".
					model.setFew_days(TurnsUtils.getInt(model.getFew_days(), 0)+1+"");
					
					setVasuleByModel();
					
					//重新加载第一页
					onRefresh();
					
					break;
					
				case 103:
					
					
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.have_qian);
					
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

	private void setVasuleByModel() {
		pointsTextView.setText(model.getUser_points());
		// "1" means the user has signed in today: the label says so and its listener is removed,
		// so it cannot start another sign-in. Any other value shows the sign-in text and makes the
		// label clickable.
		if ("1".equals(model.getIs_sign())) {
			qianTextView.setText(R.string.have_qian);
			qianTextView.setOnClickListener(null);
		}else {
			qianTextView.setText(R.string.qian);
			qianTextView.setOnClickListener(this);
		}
		// few_days is put into the qian_count format string.
		countTextView.setText(String.format(getString(R.string.qian_count),model.getFew_days()));
	}


	

}
