/*
 * Online sign-up screen. When the page loads, it fetches the sign-up details (price, notice,
 * adverts and share text) on a worker thread. The user then fills in name, phone, ID card and
 * referral fields, which are checked and sent on another worker thread. Each worker stores its
 * result in a field (model or order_sn) and posts a Message: what names the request and arg1
 * carries the response code. processHandlerMsg then updates the screen. A code of 100 for sign-up
 * opens the payment screen for a result, and RESULT_OK coming back from it clears the form.
 */
package com.albetia.drivelearn;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.albetia.drivelearn.adapter.CommonAdvertAdapter;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.model.WjhMainAdvertModel;
import com.albetia.drivelearn.model.WjhSignUpModel;
import com.albetia.drivelearn.utils.PagerTask;
import com.albetia.drivelearn.utils.RegexUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHShareActivity;
import com.albetia.hhbaseutils.view.HHSelectCircleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能:在线报名
 *
 */
@SuppressLint("HandlerLeak") public class OnlineSignUpActivity extends HHShareActivity implements OnClickListener , OnPageChangeListener{
	
	private EditText nameEditText , telEditText , cardEditText , tuiEditText;
	private HHSelectCircleView circleView;
	private ViewPager viewPager;
	private TextView noticeTextView , sureTextView;
	
	/**
	 * Set only by the worker in getPrice. It is read by initValues, setViewPageInfo, the share
	 * click and the payment intent, so these all rely on the fetch having filled it.
	 */
	private WjhSignUpModel model;
	
	private CommonAdvertAdapter adapter;
	private PagerTask pagerTask;
	
	/**
	 * Request code given to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int PAY = 10010;
	
	/**
	 * Values of Message.what that tell processHandlerMsg which background request finished.
	 */
	private static final int GET_SIGN_INFO = 0 , SIGN_UP = 1;
	
	/**
	 * order_sn is overwritten by the sign-up worker only on code 100 and is passed to the payment
	 * screen. apply_info_str holds the joined form fields sent to the server.
	 */
	private String order_sn = "" , apply_info_str = "";

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.online_sign_up);
		return false;
	}

	@Override
	public void onPageLoad() {
		// Starts the info fetch; its outcome comes back as a GET_SIGN_INFO message.
		getPrice();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_online_baom, null);
		viewPager = getViewByID(view, R.id.viewpager);
		circleView = getViewByID(view, R.id.scv_view_posi);
		noticeTextView = getViewByID(view, R.id.tv_online_notice);
		nameEditText = getViewByID(view, R.id.et_online_name);
		telEditText = getViewByID(view, R.id.et_online_tel);
		cardEditText = getViewByID(view, R.id.et_online_card);
		tuiEditText = getViewByID(view, R.id.et_online_tui);
		sureTextView = getViewByID(view, R.id.tv_online_sure);
		return view;
	}
	/**
	 * 设置一些必要的信息
	 */
	@Override
	public void initValues() {
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		TextView shareTextView = manager.getMoreTextView();
		shareTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_bottom_share, 0, 0, 0);
		manager.getMoreLayout().setOnClickListener(this);
		//设置Viewpager高度
		int width = HHScreenUtils.getScreenWidth(getPageContext());
		// The pager is as tall as half the screen width, for example 1080 px wide gives a 1080 x
		// 540 banner.
		FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(width, width / 2);
		viewPager.setLayoutParams(linearParams);
		// The price is formatted into the button label, so model must already be set at this
		// point.
		sureTextView.setText(String.format(getString(R.string.student_sure), model.getApply_price()));
		noticeTextView.setText(model.getApply_notice_content());
	}
	@Override
	public void initListeners() {
		sureTextView.setOnClickListener(this);
		viewPager.addOnPageChangeListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from payment clears the form; a cancelled payment leaves the
		// entries for another try.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PAY:
				nameEditText.setText("");
				telEditText.setText("");
				cardEditText.setText("");
				tuiEditText.setText("");
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 报名
	 */
	private void signUp() {
		// Fields are checked in screen order. Each failure shows a toast and returns before the
		// progress dialog opens, so nothing is sent.
		final String name ,  tel , card , tui , id;
		name = nameEditText.getText().toString().trim();
		if(TextUtils.isEmpty(name)){
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_student_name);
			return;
		}
		tel = telEditText.getText().toString().trim();
		if(TextUtils.isEmpty(tel)){
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_student_tel);
			return;
		}else if (!RegexUtils.isMobileExact(tel)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.tel_format_error);
			return ;
		}
		card = cardEditText.getText().toString().trim();
		if(TextUtils.isEmpty(card)){
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_student_idcard);
			return;
		}else if (!RegexUtils.isIDCard18(card)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.idcard_format_error);
			return ;
		}
		// The referral field is not checked and may be empty.
		tui = tuiEditText.getText().toString().trim();
		// When no user ID is stored, "0" is sent in its place. getPrice uses the same rule.
		if(TextUtils.isEmpty(UserInfoUtils.getUserID(getPageContext()))){
			id = "0";
		}else {
			id = UserInfoUtils.getUserID(getPageContext());
		}
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		// Fields are joined with "$,$", for example name$,$tel$,$card$,$ref. An empty referral
		// leaves the string ending in "$,$".
		apply_info_str = name +"$,$"+tel+"$,$"+card+"$,$"+tui;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String json = UserDataManager.signUp(apply_info_str, "1", id);
				int responceCode = JsonParse.getResponceCode(json);
				// On any other code, order_sn keeps whatever value it had before.
				if(responceCode == 100){
					order_sn = JsonParse.getResult(json, "result", "order_sn");
				}
				// The response code travels to processHandlerMsg under SIGN_UP.
				Message msg = getNewHandlerMessage();
				msg.what = SIGN_UP;
				msg.arg1 = responceCode;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	/**
	 * 获取对应信息
	 */
	private void getPrice() {
		final String id;
		if(TextUtils.isEmpty(UserInfoUtils.getUserID(getPageContext()))){
			id = "0";
		}else {
			id = UserInfoUtils.getUserID(getPageContext());
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = WjhDataManager.getSignUpInfo(id);
				int responceCode = JsonParse.getResponceCode(json);
				// The model is parsed before the code is checked. Only the 100 branch goes on to
				// use it for the pager.
				model = HHModelUtils.getModel("code", "result", WjhSignUpModel.class, json, true);
				Message msg = getNewHandlerMessage();
				msg.what = GET_SIGN_INFO;
				msg.arg1 = responceCode;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	/**
	 * 设置viewpager
	 * 
	 */
	private void setViewPageInfo() {
		// This list belongs to the model and is modified in place below.
		List<WjhMainAdvertModel> adList = model.getAdvert_list();
		FrameLayout.LayoutParams circleLayParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		circleLayParams.bottomMargin = HHDensityUtils.dip2px(getPageContext(), 10);
		circleLayParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
		circleView.setLayoutParams(circleLayParams);
		// An empty advert list gets one blank entry, so the pager always has at least one page.
		if(adList.size() == 0){
			adList.add(new WjhMainAdvertModel());
		}
		
		// The position dots are hidden for a single page; otherwise one dot is added per advert.
		if(adList.size() == 1){
			circleView.setVisibility(View.GONE);
		}else {
			circleView.setVisibility(View.VISIBLE);
			circleView.clear();
			circleView.addChild(adList.size());
		}
		adapter = new CommonAdvertAdapter(getPageContext(), adList);
		viewPager.setAdapter(adapter);
		int size = 0;
		if(adList != null){
			size = adList.size();
		}
		// 广告数大于1时才自动切换
		if (adList.size() > 1) {
			// Any earlier timer is cancelled before a new one is made, so only one PagerTask
			// drives the pager.
			if (pagerTask != null) {
				pagerTask.cancelTask();
				pagerTask = null;
			}
			pagerTask = new PagerTask(size, viewPager);
			pagerTask.startChange();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The advert pager's timer stops with the screen.
		if (pagerTask != null) {
			// Cancelling here stops the timer from paging a view that is gone.
			pagerTask.cancelTask();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int position) {
		// Keeps the highlighted dot in step with the current page.
		circleView.setSelectPosition(position);
	}
	@Override
	protected void onShareFinishListener(int state, int errorCode) {}

	@Override
	protected void onImageSelectFinish(ArrayList<String> imageList) {
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_ll_top_more://分享
			HHShareModel shareModel = new HHShareModel();
			shareModel.setTitle(model.getShare_title());
			shareModel.setDescription(model.getShare_content());
			// decodeResource can return null, so the thumbnail is set only when decoding succeeds.
			Bitmap thumpImage = BitmapFactory.decodeResource(getResources(), R.drawable.logo_share);
			if(thumpImage != null){
				shareModel.setThumpBitmap(thumpImage);
			}
			shareModel.setLinkUrl(model.getShare_url());
			showShareWindow(shareModel);
			break;
		case R.id.tv_online_sure://报名
			signUp();
			break;
		default:
			break;
		}
	}
	@Override
	public void processHandlerMsg(Message msg) {
		// Runs for every message, including GET_SIGN_INFO, where this class showed no dialog.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_SIGN_INFO:
			switch (msg.arg1) {
			// A network failure (-1) and any unknown code both mark the page load as failed.
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				// The pager is built only on success, because it reads the advert list from model.
				setViewPageInfo();
				break;
			default:
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;
		case SIGN_UP:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_su);
				// The payment screen gets the price, the mark "2" and the new order number, and
				// its result returns to onActivityResult as PAY.
				Intent intent = new Intent(getPageContext(), WjhPayActivity.class);
				intent.putExtra("money", model.getApply_price());
				intent.putExtra("payMark", "2");
				intent.putExtra("orderSn", order_sn);
				startActivityForResult(intent,PAY);
				break;
			// Codes 104 and 105 each get their own message; every other code falls to the generic
			// failure toast.
			case 104:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.student_tel_have);
				break;
			case 105:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.student_crad_have);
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
