/*
 * Shows the signed-in user's profile and lets them change the head image, edit the exam password
 * and log out. Each server call runs on a new worker thread and posts a handler Message whose what
 * names the request and whose arg1 holds the response code. processHandlerMsg then reacts to that
 * Message on the handler. Changing the head image takes several steps: a click calls getImage,
 * onImageSelectFinish starts a crop into smallPath, and onActivityResult uploads that file through
 * updateUserInfo. The fields model, mark and smallPath are shared between these steps and the
 * worker threads.
 */
package com.albetia.drivelearn;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.imp.OnOptionDialogClickListener;
import com.albetia.drivelearn.model.UserInfoModel;
import com.albetia.drivelearn.utils.DialogUtils;
import com.albetia.drivelearn.utils.GlideCircleTransform;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 个人中心
 */
public class UserInfoActivity extends HHBaseImageActivity implements View.OnClickListener {
	/**
	 * Values for Message.what, one for each kind of background request; processHandlerMsg switches
	 * on them to choose how arg1 is read.
	 */
	private static final int GET_DATE = 0;
	private static final int UPDATE_HEAD = 1;
	private static final int DROP = 2;
	private static final int UPDATE_TOKEN = 3;
	/** 更改昵称界面的requestCode */
	private static final int UPDATE_NICK = 10086;
	/** 修改账号界面的requestCode */
	private static final int UPDATE_ACCOUNT = 10087;
	/** 修改K考密码界面的requestCode */
	private static final int UPDATE_K_PSW = 10088;
	/** 用户信息实体类 */
	private UserInfoModel model;
	/** 头像 */
	private ImageView headImageView;
	/** 姓名 */
	private TextView nameTextView;
	/** 二维码 */
	private LinearLayout qrLayout;
	/** K考账号 */
	private TextView kAccountTextView;
	/** K考密码 */
	private TextView kPswTextView;
	/** 手机号 */
	private TextView telTextView;
	/** 修改登录密码 */
	private TextView updatePswTextView;
	/** 退出登录 */
	private TextView tuiTextView;
	/** 修改标志 */
	private int mark = 1;
	/**
	 * Output file of the head crop. It is set in onImageSelectFinish and uploaded when
	 * onActivityResult sees request code HHSystemUtils.REQUEST_CODE_CROP.
	 */
	private String smallPath;

	/**
	 * Starts the profile fetch, whose result comes back as a GET_DATE message.
	 */
	@Override
	public void onPageLoad() {
		getUserInfo();
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.title_my);
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so coming back after the login state was cleared elsewhere
		// closes this page at once.
		if (!UserInfoUtils.isLogin(getPageContext()))
			finish();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_userinfo, null);
		headImageView = getViewByID(view, R.id.img_userinfo_head);
		nameTextView = getViewByID(view, R.id.tv_userinfo_name);
		qrLayout = getViewByID(view, R.id.ll_userinfo_qr);
		kAccountTextView = getViewByID(view, R.id.tv_userinfo_k_account);
		kPswTextView = getViewByID(view, R.id.tv_userinfo_k_psw);
		telTextView = getViewByID(view, R.id.tv_userinfo_tel);
		updatePswTextView = getViewByID(view, R.id.tv_userinfo_update_psw);
		tuiTextView = getViewByID(view, R.id.tv_userinfo_tui);
		return view;
	}

	/**
	 * Reads model directly, so it must run only after getUserInfo has assigned model; a null model
	 * throws here.
	 */
	@Override
	public void initValues() {
		// 加载头像
		Glide.with(getPageContext()).load(model.getHead_image()).placeholder(R.drawable.default_head)
				.transform(new GlideCircleTransform(getPageContext())).error(R.drawable.default_head).crossFade()
				.into(headImageView);
		nameTextView.setText(model.getNick_name());
		kAccountTextView.setText(model.getExam_account());
		kPswTextView.setText(model.getExam_pwd());
		telTextView.setText(model.getLogin_name());

		// Stores the exam account, exam password and QR URL in the user-info store;
		// onActivityResult later overwrites the same keys when an edit comes back.
		UserInfoUtils.saveUserInfo(getPageContext(), "test_account", model.getExam_account());
		UserInfoUtils.saveUserInfo(getPageContext(), "test_pwd", model.getExam_pwd());
		UserInfoUtils.saveUserInfo(getPageContext(), "qr_code_url", model.getQr_code_url());
		// The change-password row is hidden, although initListeners still registers its click
		// listener.
		updatePswTextView.setVisibility(View.GONE);
	}

	@Override
	public void initListeners() {
		headImageView.setOnClickListener(this);
		nameTextView.setOnClickListener(this);
		qrLayout.setOnClickListener(this);
		kAccountTextView.setOnClickListener(this);
		kPswTextView.setOnClickListener(this);
		telTextView.setOnClickListener(this);
		updatePswTextView.setOnClickListener(this);
		tuiTextView.setOnClickListener(this);
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {
		// A null or empty selection does nothing; only the first photo is used when several come
		// back.
		if (photoList != null && photoList.size() > 0) {
			// The millisecond timestamp gives each crop its own file name, so a new crop never
			// overwrites an earlier one still waiting to be uploaded.
			smallPath = ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg";
			Uri photoUri = Uri.fromFile(new File(photoList.get(0)));
			// The cropped result comes back to onActivityResult under REQUEST_CODE_CROP and is
			// then uploaded from smallPath.
			HHSystemUtils.cropImage(this, photoUri, smallPath, 1, 1, 300);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.img_userinfo_head:
			// 修改头像
			mark = 1;
			getImage(1);
			break;
		case R.id.ll_userinfo_qr:
			// 我的二维码
			intent = new Intent(getPageContext(), MyQrActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_userinfo_k_psw:
			// K考密码
			mark = 4;
			intent = new Intent(getPageContext(), UpdateUserInfoActivity.class);
			intent.putExtra("mark", mark);
			intent.putExtra("title", getString(R.string.k_psw));
			intent.putExtra("msg", "");
			startActivityForResult(intent, UPDATE_K_PSW);
			break;
		case R.id.tv_userinfo_update_psw:
			// 修改密码
			intent = new Intent(getPageContext(), UpdateUserPswActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_userinfo_tui:
			// 退出登录
			showDialog(getString(R.string.sure_login_out));
			break;

		default:
			break;
		}
	}

	/**
	 * 退出登录确认弹窗
	 * 
	 * @param msg
	 *            提示信息
	 */
	private void showDialog(String msg) {
		DialogUtils.showOptionDialog(getPageContext(), msg, new OnOptionDialogClickListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				// The dialog is dismissed before updateToken shows its own progress dialog.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled crop or edit is ignored, so no upload or field change happens.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 修改头像
			case HHSystemUtils.REQUEST_CODE_CROP:
				// An empty info string plus the cropped file path means the request carries only
				// the new head image.
				updateUserInfo("", smallPath);
				break;
			// 修改内容成功返回后
			case UPDATE_NICK:
				// Assumes the edit screen returned a non-null Intent with the "nick" extra.
				model.setNick_name(data.getStringExtra("nick"));
				nameTextView.setText(data.getStringExtra("nick"));
				break;
			case UPDATE_ACCOUNT:
				model.setExam_account(data.getStringExtra("account"));
				kAccountTextView.setText(data.getStringExtra("account"));
				UserInfoUtils.saveUserInfo(getPageContext(), "test_account", data.getStringExtra("account"));

				break;
			case UPDATE_K_PSW:
				model.setExam_pwd(data.getStringExtra("k_psw"));
				kPswTextView.setText(data.getStringExtra("k_psw"));
				UserInfoUtils.saveUserInfo(getPageContext(), "test_pwd", data.getStringExtra("k_psw"));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 更新
	 */
	private void updateToken() {
		// This progress dialog stays up until processHandlerMsg dismisses it on the UPDATE_TOKEN
		// reply.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The device token is read from the stored "client_id" value and sent to the
				// server as part of logging out.
				String device_token = UserInfoUtils.getUserInfo(getPageContext(),
						"client_id");
				String json = UserDataManager.updateToken(device_token);
				// processHandlerMsg reads -1 as a network error and 100 as success; any other code
				// counts as failure.
				int code = JsonParse.getResponceCode(json);
				Message message = getNewHandlerMessage();
				message.what = UPDATE_TOKEN;
				message.arg1 = code;
				sendHandlerMessage(message);
			}
		}).start();

	}

	/**
	 * 申请退住
	 */
	private void getDrop() {
		// Reports as DROP; a code of 100 hides the logout row tuiTextView.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = UserDataManager.applyDrop(UserInfoUtils.getUserID(getPageContext()));
				int code = JsonParse.getResponceCode(json);
				Message message = getNewHandlerMessage();
				message.what = DROP;
				message.arg1 = code;
				sendHandlerMessage(message);
			}
		}).start();
	}

	/**
	 * 请求数据
	 */
	private void getUserInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String id = UserInfoUtils.getUserID(getPageContext());
				String json = UserDataManager.getUserInfoData(id);
				// model is assigned on this worker before the message is sent, so the GET_DATE
				// branch can rely on it when the code is 100.
				model = HHModelUtils.getModel("code", "result", UserInfoModel.class, json, true);
				int code = JsonParse.getResponceCode(json);
				Message message = getNewHandlerMessage();
				message.what = GET_DATE;
				message.arg1 = code;
				sendHandlerMessage(message);
			}
		}).start();
	}

	/**
	 * 更新用户信息
	 * 
	 * @param userinfo_str
	 * @param headImg
	 */
	private void updateUserInfo(final String userinfo_str, final String headImg) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String userid = UserInfoUtils.getUserID(getPageContext());
				// mark tells the server which field is being changed; it is read at run time, so
				// it is the value from the most recent click.
				String json = UserDataManager.updateUserInfo(userid, userinfo_str, mark, headImg);
				int code = JsonParse.getResponceCode(json);
				Message message = getNewHandlerMessage();
				message.what = UPDATE_HEAD;
				message.arg1 = code;
				// obj defaults to the info string. Example: with code 100 and mark 1 it becomes
				// the returned head_image URL, which the UPDATE_HEAD branch loads; with code 104
				// it stays "" and only a toast is shown.
				message.obj = userinfo_str;
				if (code == 100 & mark == 1) {
					String head = JsonParse.getResult(json, "result", "head_image");
					message.obj = head;
				}
				sendHandlerMessage(message);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed for every message, including GET_DATE, for which no progress dialog was shown.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_DATE:
			switch (msg.arg1) {
			// Only 100 counts as success; -1 and every other code both mark the page as failed.
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			default:
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;
		case UPDATE_HEAD:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.update_su);
				// Holds the server's head_image URL when the head update succeeded, as set in
				// updateUserInfo.
				String headString = (String) msg.obj;
				Glide.with(getPageContext()).load(headString).placeholder(R.drawable.default_head)
						.transform(new GlideCircleTransform(getPageContext())).error(R.drawable.default_head)
						.crossFade().into(headImageView);
				// Saves the new head URL so the stored profile matches what is shown.
				UserInfoUtils.saveUserInfo(getPageContext(), "head_image", headString);
				break;
			case 103:
				// 切图失败
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.pic_load_fa);
				break;
			case 104:
				// 上传头像失败
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.head_load_fa);
				break;
			default:
				// 处理失败
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_fa);
				break;
			}
			break;
		case DROP:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_su);
				tuiTextView.setVisibility(View.GONE);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_fa);
				break;
			}
			break;
		case UPDATE_TOKEN:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_su);
				// The stored user info is cleared before LoginActivity starts, so the isLogin
				// check in onResume fails for any page that resumes after this.
				UserInfoUtils.resetUserInfo(getPageContext());
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
				finish();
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
	
	@Override
	protected void onDestroy() {
		// Cancels any pending Glide load into headImageView before the view goes away.
		Glide.clear(headImageView);
		super.onDestroy();
	}
	
}
