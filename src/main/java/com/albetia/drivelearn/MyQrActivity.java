/*
 * Shows the user's QR card: the nickname, with the login name as a fallback, plus the avatar and
 * the QR image, all taken from stored user info. onPageLoad reads the "id" extra and sets the
 * SUCCESS state at once, without any request. processHandlerMsg turns a GET_DATA response code
 * into a load state.
 */
package com.albetia.drivelearn;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.roundimageview.RoundedImageView;

/**
 * 
 * 功能：我的二维码
 */
public class MyQrActivity extends HHBaseDataActivity {

	/**
	 * Message what value checked in processHandlerMsg.
	 */
	private static final int GET_DATA = 0;
	private RoundedImageView headImageView;
	private TextView nickTextView;
	private TextView cityTextView;
	private ImageView qrImageView;
	private String user_id;
	
	
	/**
	 * {@inheritDoc}
	 * Activity中的数据加载工作<br>
	 * 该方法运行在UI线程中，不要进行数据请求一类的耗时操作。
	 */
	@Override
	public void onPageLoad() {
		
		// Reads the "id" intent extra; when it is missing, user_id is null.
		user_id = getIntent().getStringExtra("id");
		
		changeLoadState(HHLoadState.SUCCESS);
		
	}

	
	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.title_my_qr);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_my_qr, null);
		headImageView = (RoundedImageView) getViewByID(view, R.id.my_qr_head);
		nickTextView= (TextView) getViewByID(view, R.id.my_qr_nick);
		cityTextView= (TextView) getViewByID(view, R.id.my_qr_address);
		qrImageView= (ImageView) getViewByID(view, R.id.my_qr_img);
		return view;
	}

	@Override
	public void initValues() {
		
		String name = UserInfoUtils.getUserInfo(getPageContext(), "nick_name");
		if (TextUtils.isEmpty(name)) { // 没有设置昵称 则显示登录名
			nickTextView.setText(UserInfoUtils.getUserInfo(getPageContext(), "login_name"));
		}else {
			nickTextView.setText(name);
		}
		// Images load through the IMAGE_SAVE_CACHE instance, with default_img as the avatar
		// placeholder and qr_code_2x as the QR placeholder. Their URLs come from stored user info.
		HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.default_img, UserInfoUtils.getUserInfo(getPageContext(), "head_image"), headImageView);
		HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.qr_code_2x, UserInfoUtils.getUserInfo(getPageContext(), "qr_code_url"), qrImageView);
	}

	
	@Override
	public void initListeners() {

	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {

		case GET_DATA:

			// Only 100 gives SUCCESS; -1 and every other code give FAILED.
			switch (msg.arg1) {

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

		}
	}
	
}
