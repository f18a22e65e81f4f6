/*
 * Settings screen linking to feedback, login password change, cache clearing, message settings,
 * payment password and logout. initValues shows the cache size, registers the page with
 * HHActivityUtils and hides entries according to login state. A confirmed logout runs updateToken,
 * which sends the stored client_id on a worker Thread and returns an UPDATE_TOKEN message carrying
 * the response code. On 100 the saved user info is reset and the login page opens.
 */
package com.albetia.drivelearn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.imp.OnOptionDialogClickListener;
import com.albetia.drivelearn.utils.ClearUtils;
import com.albetia.drivelearn.utils.DialogUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHActivityUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

/**
 * 设置页面
 * 
 */
public class SetUpActivity extends HHBaseActivity implements View.OnClickListener {

	private TextView opinionTextView;// 意见反馈
	private TextView UpdatePswTextView;// 修改登陆密码
	private TextView clearTextView;// 清理缓存
	private TextView msgTextView;// 消息
	private TextView loginOutTextView;// 退出登录
	private TextView payTextView;// 设置或者修改提现密码

	/**
	 * This is the only message kind this page handles, and processHandlerMsg compares against it.
	 */
	private static final int UPDATE_TOKEN = 3;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_set_up, null);
		opinionTextView = (TextView) getViewByID(view, R.id.tv_set_up_opinion);
		UpdatePswTextView = (TextView) getViewByID(view, R.id.tv_set_up_psw);
		clearTextView = (TextView) getViewByID(view, R.id.tv_set_up_clear);
		msgTextView = (TextView) getViewByID(view, R.id.tv_set_up_new_msg);
		loginOutTextView = (TextView) getViewByID(view, R.id.tv_set_up_login_out);
		payTextView = (TextView) getViewByID(view, R.id.tv_set_up_pay_psw);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.set_up);
		// 获取缓存
		ClearUtils.getInstance().getCacheSize(ConstantParam.BASE_CACHR_DIR, clearTextView, getPageContext());
		// 加入Activity管理
		HHActivityUtils.getInstance().addActivity(this);
		//隐藏部分组件
		if (!UserInfoUtils.isLogin(getPageContext())) {
			// 未登录时隐藏修改密码
			UpdatePswTextView.setVisibility(View.GONE);
		}
		// Hidden regardless of login state, whereas the password entry above is hidden only for
		// logged-out users.
		loginOutTextView.setVisibility(View.GONE);
	}

	@Override
	public void initListeners() {
		opinionTextView.setOnClickListener(this);
		UpdatePswTextView.setOnClickListener(this);
		clearTextView.setOnClickListener(this);
		msgTextView.setOnClickListener(this);
		loginOutTextView.setOnClickListener(this);
		payTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();

		// While logged out, tapping the pay password entry opens LoginActivity instead of
		// SetPayPswActivity. Clear cache and feedback still work.
		if (!UserInfoUtils.isLogin(getPageContext()) 
				&& v.getId() != R.id.tv_set_up_clear
				&& v.getId() != R.id.tv_set_up_opinion) {
			// 跳转登录界面
			Intent intents = new Intent(getPageContext(), LoginActivity.class);
			startActivity(intents);
		} else {
			switch (v.getId()) {
			// 意见反馈
			case R.id.tv_set_up_opinion:
				intent.setClass(getPageContext(), FeedBackActivity.class);
				startActivity(intent);
				break;
			// 修改密码
			case R.id.tv_set_up_psw:
				intent.setClass(getPageContext(), UpdateUserPswActivity.class);
				startActivity(intent);
				break;
			// 清理缓存
			case R.id.tv_set_up_clear:
				// Passes the same TextView that initValues used to show the cache size, together
				// with true.
				ClearUtils.getInstance().clear(ConstantParam.BASE_CACHR_DIR, clearTextView, getPageContext(), true);
				break;
			// 消息设置
			case R.id.tv_set_up_new_msg:
				intent.setClass(getPageContext(), NewMsgSetUpActivity.class);
				startActivity(intent);
				break;
			// 退出登录
			case R.id.tv_set_up_login_out:
				// 弹出对话框确定退出登录
				showLoginOutDialog();
				break;
			// 设置或者修改提现密码
			case R.id.tv_set_up_pay_psw:
				intent.setClass(getPageContext(), SetPayPswActivity.class);
				// Opens SetPayPswActivity with the isSetUp extra set to true.
				intent.putExtra("isSetUp", true);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 显示退出登陆对话框
	 */
	private void showLoginOutDialog() {
		// The first listener confirms: it dismisses the dialog and starts updateToken. The second
		// listener only dismisses.
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_login_out), new OnOptionDialogClickListener() {
			
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
				updateToken();
			}
		}, new OnOptionDialogClickListener() {
			
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, true);
	}

	/**
	 * 发送token给网络进行更新
	 */
	private void updateToken() {
		// The worker reads client_id, sends it, and reduces the response to its code before
		// posting it.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				//设备token
				String device_token = UserInfoUtils.getUserInfo(getPageContext(), "client_id"); 
				
				String result = UserDataManager.updateToken(device_token);
				
				int code = JsonParse.getResponceCode(result);
				
				// 发送消息
				Message message = getNewHandlerMessage();
				message.what = UPDATE_TOKEN;
				message.arg1 = code;
				sendHandlerMessage(message);
			}
		}).start();
	}

	/**********************************************************
	 ************************* 处理handler消息 *********************
	 **********************************************************/
	@Override
	public void processHandlerMsg(Message msg) {
		// 隐藏对话框
		HHTipUtils.getInstance().dismissProgressDialog();
		
		// On 100, user info is reset before LoginActivity starts and this page finishes, so login
		// opens with nothing saved. -1 shows the network error, and any other code shows deal_fa.
		switch (msg.what) {
		case UPDATE_TOKEN:
			// 更新token处理
			switch (msg.arg1) {
			case 100:
				// 更新成功
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_su);
				// 清理登录信息
				UserInfoUtils.resetUserInfo(getPageContext());
				
				// 跳转登录界面
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
				
				finish();
				
				break;
			case -1:
				// 网络异常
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
