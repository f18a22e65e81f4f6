/*
 * Shows the personal-centre screen: avatar, name, a seven-step driving-test progress row and menu
 * entries that open other activities. initValues fills the step labels and, when logged in, shows
 * the cached avatar and name and calls getData. getData fetches the user-centre JSON on a worker
 * thread and stores the parsed result in model. It then posts GET_DATA with the response code, and
 * processHandlerMsg calls setData only for code 100. setData restyles the steps, sizes the
 * progress line, caches the avatar and QR URL and attaches click listeners to the reached steps.
 * Every onResume after the first either refetches or, if the user is logged out, resets the
 * screen.
 */
package com.albetia.drivelearn.frgment;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivelearn.AboutUsActivity;
import com.albetia.drivelearn.LoginActivity;
import com.albetia.drivelearn.MyAccountAmmountActivity;
import com.albetia.drivelearn.MySuggestActivity;
import com.albetia.drivelearn.NoteActivity;
import com.albetia.drivelearn.R;
import com.albetia.drivelearn.SetUpActivity;
import com.albetia.drivelearn.TopicMyActivity;
import com.albetia.drivelearn.UserInfoActivity;
import com.albetia.drivelearn.WjhAddressListActivity;
import com.albetia.drivelearn.WjhDriveScheduleDetailsActivity;
import com.albetia.drivelearn.WjhReTestActivity;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.model.UserCenterModel;
import com.albetia.drivelearn.utils.GlideCircleTransform;
import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.frag.HHBaseDataFragment;
import com.albetia.hhbaseutils.model.HHLoadState;

/**
 * 个人中心
 */
public class UserCenterFragment extends HHBaseDataFragment implements View.OnClickListener{

	/**
	 * Message "what" posted by the worker in getData and matched in processHandlerMsg.
	 */
	private static final int GET_DATA = 0;
	/**
	 * The seven pointNImageView dots sit under the seven drivNTextView step labels in the same
	 * order; setData and onResume index both arrays with one counter.
	 */
	private ImageView headImageView,pointoneImageView,pointtwoImageView,pointthreeImageView,pointfourImageView,
					pointfiveImageView,pointsixImageView,pointsevenImageView;
     private TextView	nameTextView,accountTextView,noteTextView,topicTextView,setupTextView,aboutTextView,tuiTextView,retestPayTextView,
     							receiveAddressTextView,drivoneTextView,drivtwoTextView,drivthreeTextView,drivfourTextView,drivfiveTextView,
     							drivsixTextView,drivsevenTextView;
    /**
     * Progress bar under the steps; setData shows it and sets its width to reach the last finished
     * step, and it is hidden otherwise.
     */
    private View line; 
    /**
     * Written by the worker thread in getData and read by setData after the handler message
     * arrives.
     */
    private UserCenterModel model;//个人中心信息
    /**
     * Re-read in initValues and on every onResume; onClick uses it to send logged-out taps to
     * LoginActivity.
     */
    private boolean isLogin = false;//是否已登录
    /**
     * Lets the first onResume skip reloading, because initValues has just done it.
     */
    private boolean isFrist = true;//是否第一次进入
    
    
	@Override
	public boolean initOnCreate() {
		// 加载布局是去掉默认的标题栏
		getBaseTopLayout().removeAllViews();
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.fragment_usercenter, null);
		// Every view field is bound here; initValues, initListeners, onResume and setData
		// dereference them, so they rely on this having run.
		headImageView = (ImageView) getViewByID(view, R.id.img_usercenter_head);
		nameTextView = (TextView) getViewByID(view, R.id.tv_center_name);
		accountTextView = (TextView) getViewByID(view, R.id.tv_center_my_account);
		noteTextView = (TextView) getViewByID(view, R.id.tv_center_my_note);
		topicTextView = (TextView) getViewByID(view, R.id.tv_center_my_topic);
		setupTextView = (TextView) getViewByID(view, R.id.tv_center_set_up);
		aboutTextView = (TextView) getViewByID(view, R.id.tv_center_about_us);
		tuiTextView = (TextView) getViewByID(view, R.id.tv_center_my_tui);
		retestPayTextView = (TextView) getViewByID(view, R.id.tv_center_retest_pay);
		receiveAddressTextView = (TextView) getViewByID(view, R.id.tv_center_receive_address);
		drivoneTextView = (TextView) getViewByID(view, R.id.tv_center_driv_1);
		drivtwoTextView = (TextView) getViewByID(view, R.id.tv_center_driv_2);
		drivthreeTextView = (TextView) getViewByID(view, R.id.tv_center_driv_3);
		drivfourTextView = (TextView) getViewByID(view, R.id.tv_center_driv_4);
		drivfiveTextView = (TextView) getViewByID(view, R.id.tv_center_driv_5);
		drivsixTextView = (TextView) getViewByID(view, R.id.tv_center_driv_6);
		drivsevenTextView = (TextView) getViewByID(view, R.id.tv_center_driv_7);
		pointoneImageView = (ImageView) getViewByID(view, R.id.img_center_point1);
		pointtwoImageView = (ImageView) getViewByID(view, R.id.img_center_point2);
		pointthreeImageView = (ImageView) getViewByID(view, R.id.img_center_point3);
		pointfourImageView = (ImageView) getViewByID(view, R.id.img_center_point4);
		pointfiveImageView = (ImageView) getViewByID(view, R.id.img_center_point5);
		pointsixImageView = (ImageView) getViewByID(view, R.id.img_center_point6);
		pointsevenImageView = (ImageView) getViewByID(view, R.id.img_center_point7);
		line = getViewByID(view, R.id.main_viewline);
		return view;
	}

	@Override
	public void initValues() {
		line.setVisibility(View.GONE);//隐藏线条
		// 设置是否登录
		isLogin = UserInfoUtils.isLogin(getPageContext());
		// The array needs at least seven entries, or the loop below throws
		// ArrayIndexOutOfBoundsException.
		String[] tname = getResources().getStringArray(R.array.user_study_type);
		TextView []textViewtname={drivoneTextView,drivtwoTextView,drivthreeTextView,drivfourTextView,drivfiveTextView,
								drivsixTextView,drivsevenTextView};
		for (int i = 0; i < textViewtname.length; i++) {
			textViewtname[i].setText(tname[i]);
		}
		// When logged out, no request is made, and the avatar and name keep their layout defaults.
		if (isLogin) {
			// 设置头像
			Glide.with(getPageContext()).load(UserInfoUtils.getUserInfo(getPageContext(), "head_image"))
			.placeholder(R.drawable.default_head).transform(new GlideCircleTransform(getPageContext()))
			.error(R.drawable.default_head).crossFade().into(headImageView);
			// 设置姓名
			nameTextView.setText(UserInfoUtils.getUserInfo(getPageContext(), "nick_name"));
			// The cached avatar and nickname show at once; setData replaces them when the request
			// returns code 100.
			getData();
		}
	}

	@Override
	public void initListeners() {
		// The seven step labels are not registered here; setData attaches them according to the
		// schedule.
		headImageView.setOnClickListener(this);
		accountTextView.setOnClickListener(this);
		noteTextView.setOnClickListener(this);
		topicTextView.setOnClickListener(this);
		setupTextView.setOnClickListener(this);
		aboutTextView.setOnClickListener(this);
		tuiTextView.setOnClickListener(this);
		retestPayTextView.setOnClickListener(this);
		receiveAddressTextView.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Login state is re-read because it can change while other activities, such as
		// LoginActivity, are in front.
		isLogin = UserInfoUtils.isLogin(getPageContext());
		if (isFrist) {
			isFrist = false;
		} else {
			// Logged out: the avatar falls back to the default head drawable, the name becomes
			// not_login, and every step gets the unfinished style.
			if (!isLogin) {
				// 未登录或者退出时，重置
				Glide.with(getPageContext()).load("")
						.placeholder(R.drawable.default_head).transform(new GlideCircleTransform(getPageContext()))
						.error(R.drawable.default_head).crossFade().into(headImageView);

				nameTextView.setText(getString(R.string.not_login));
				TextView []textViewtname={drivoneTextView,drivtwoTextView,drivthreeTextView,drivfourTextView,drivfiveTextView,
						drivsixTextView,drivsevenTextView};
				ImageView []pointviews={pointoneImageView,pointtwoImageView,pointthreeImageView,pointfourImageView,
						pointfiveImageView,pointsixImageView,pointsevenImageView};
				for (int i = 0; i < pointviews.length; i++) {
					textViewtname[i].setTextColor(getResources().getColor(R.color.black_text));
					// Even indexes use the top-droplet background and odd ones the bottom one, so
					// the styles alternate along the row.
					if(i%2==0){
						textViewtname[i].setBackgroundResource(R.drawable.water_top);
					}else{
						textViewtname[i].setBackgroundResource(R.drawable.water_down);
					}
					pointviews[i].setImageResource(R.drawable.w_point);
				}
				line.setVisibility(View.GONE);//隐藏线条
				// Returning skips getData; step listeners left by an earlier setData stay
				// attached, but onClick routes those taps to login while isLogin is false.
				return;
			}
			// Each later resume while logged in refetches, so changes made in other screens show
			// up.
			getData();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Logged out, only settings and about-us open; any other tap opens LoginActivity and
		// stops.
		if(!isLogin){
			if(v.getId()!= R.id.tv_center_set_up && v.getId()!= R.id.tv_center_about_us){//未登录点击除设置和关于我们其他都需要登录
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
				return;
			}
		}
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_center_my_account://我的账户
			 intent=new Intent(getPageContext(), MyAccountAmmountActivity.class);
			 startActivity(intent);
			break;
		case R.id.tv_center_my_note:
			 intent=new Intent(getPageContext(), NoteActivity.class);
			 startActivity(intent);
			break;
		case R.id.tv_center_my_topic:
			 intent=new Intent(getPageContext(), TopicMyActivity.class);
			 startActivity(intent);
			break;
		case R.id.tv_center_set_up:
			 intent=new Intent(getPageContext(), SetUpActivity.class);
			 startActivity(intent);
			break;
		case R.id.tv_center_about_us:
			 intent=new Intent(getPageContext(), AboutUsActivity.class);
			 startActivity(intent);
			break;
		case R.id.tv_center_my_tui://意见建议
			 intent=new Intent(getPageContext(), MySuggestActivity.class);
			 startActivity(intent);
			break;
		case R.id.img_usercenter_head://头像
			 intent=new Intent(getPageContext(), UserInfoActivity.class);
			 startActivity(intent);
			break;
        // Each step label opens the schedule details with its 1-based position as the
        // "driveSchedule" string, e.g. the third label sends "3".
        case R.id.tv_center_driv_1://点击查看驾考流程
        	 intent=new Intent(getPageContext(), WjhDriveScheduleDetailsActivity.class);
        	 intent.putExtra("driveSchedule", "1");
			 startActivity(intent);
			break;
        case R.id.tv_center_driv_3://点击查看驾考流程
       	 intent=new Intent(getPageContext(), WjhDriveScheduleDetailsActivity.class);
       	 intent.putExtra("driveSchedule", "3");
			 startActivity(intent);
			break;
        case R.id.tv_center_driv_5://点击查看驾考流程
       	 intent=new Intent(getPageContext(), WjhDriveScheduleDetailsActivity.class);
       	 intent.putExtra("driveSchedule", "5");
			 startActivity(intent);
			break;
        case R.id.tv_center_driv_7://点击查看驾考流程
       	 intent=new Intent(getPageContext(), WjhDriveScheduleDetailsActivity.class);
       	 intent.putExtra("driveSchedule", "7");
			 startActivity(intent);
			break;
        case R.id.tv_center_driv_2://点击查看驾考流程
       	 intent=new Intent(getPageContext(), WjhDriveScheduleDetailsActivity.class);
       	 intent.putExtra("driveSchedule", "2");
			 startActivity(intent);
			break;
        case R.id.tv_center_driv_4://点击查看驾考流程
       	 intent=new Intent(getPageContext(), WjhDriveScheduleDetailsActivity.class);
       	 intent.putExtra("driveSchedule", "4");
			 startActivity(intent);
			break;
        case R.id.tv_center_driv_6://点击查看驾考流程
       	 intent=new Intent(getPageContext(), WjhDriveScheduleDetailsActivity.class);
       	 intent.putExtra("driveSchedule", "6");
			 startActivity(intent);
			break;
        case R.id.tv_center_receive_address://收货地址
       	 intent=new Intent(getPageContext(), WjhAddressListActivity.class);
			 startActivity(intent);
			break;
        case R.id.tv_center_retest_pay://补考支付
       	  intent=new Intent(getPageContext(), WjhReTestActivity.class);
			 startActivity(intent);
			break;

		default:
			break;
		}
	}
	

	/**
	 * 将数据显示
	 */
	private void setData() {
		TextView[] textViewtname={drivoneTextView,drivtwoTextView,drivthreeTextView,drivfourTextView,drivfiveTextView,
						drivsixTextView,drivsevenTextView};
		ImageView []pointviews={pointoneImageView,pointtwoImageView,pointthreeImageView,pointfourImageView,
				pointfiveImageView,pointsixImageView,pointsevenImageView};
		// The schedule string becomes an int, with 0 passed as the fallback.
		int schealt = TurnsUtils.getInt(model.getDriving_schedule(), 0);
		// Only 3 to 9 draw progress; subtracting 3 maps 3 to step index 0 and 9 to index 6, and
		// indexes up to that value count as finished.
		if(schealt>=3&&schealt<=9){
			 line.setVisibility(View.VISIBLE);//显示线
			 schealt = schealt-3;
			 for (int j = 0; j < pointviews.length; j++) {
				 // Example: schedule 5 gives schealt 2, so labels 0 to 2 and their dots take the
				 // highlighted style.
				 if(j<=schealt){//已经完成的
					 textViewtname[j].setTextColor(getResources().getColor(R.color.main_base_color));
						if(j%2==0){
							textViewtname[j].setBackgroundResource(R.drawable.water_top_click);
						}else{
							textViewtname[j].setBackgroundResource(R.drawable.water_down_click);
						}
						 pointviews[j].setImageResource(R.drawable.m_point);
				 }else{
					 textViewtname[j].setTextColor(getResources().getColor(R.color.black_text));
					 if(j%2==0){
						 textViewtname[j].setBackgroundResource(R.drawable.water_top);
					 }else{
						 textViewtname[j].setBackgroundResource(R.drawable.water_down);
					 }
					 pointviews[j].setImageResource(R.drawable.w_point);
				 }
			}
			 // Width of one of seven columns after 32dp of margin. Example: a 1080px screen at
			 // density 3 gives (1080-96)/7 = 140 in integer division.
			 int width_one = (HHScreenUtils.getScreenWidth(getPageContext())-HHDensityUtils.dip2px(getPageContext(), 32))/7;
			 RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) line.getLayoutParams();
			// Before the last step, the line stops mid-column: schealt 2 gives 3*140-70 = 350. At
			// step 6 it spans all seven columns, 980.
			if (schealt < 6) {
				params.width = ((schealt + 1) * width_one - width_one / 2);
			} else {
				params.width = ((schealt + 1) * width_one);
			}
			 line.setLayoutParams(params);
		}else{
			// Outside 3 to 9, all steps look unfinished, as in the logged-out reset.
			line.setVisibility(View.GONE);//隐藏线条
			for (int i = 0; i < pointviews.length; i++) {
				textViewtname[i].setTextColor(getResources().getColor(R.color.black_text));
				if(i%2==0){
					textViewtname[i].setBackgroundResource(R.drawable.water_top);
				}else{
					textViewtname[i].setBackgroundResource(R.drawable.water_down);
				}
				pointviews[i].setImageResource(R.drawable.w_point);
		}
		}
		// 设置头像
		Glide.with(getPageContext()).load(model.getHead_image())
		.placeholder(R.drawable.default_head).transform(new GlideCircleTransform(getPageContext()))
		.error(R.drawable.default_head).crossFade().into(headImageView);
		// Both the QR URL and the avatar go into the same store that initValues reads "head_image"
		// from, so a later start shows the latest avatar before the request returns.
		UserInfoUtils.saveUserInfo(getPageContext(), "qr_code_url", model.getQr_code_url());
		// An empty nickname falls back to the stored login name.
		if (TextUtils.isEmpty(model.getNick_name())) {// 如果没有昵称，则显示用户名
			nameTextView.setText(UserInfoUtils.getUserInfo(getPageContext(), "login_name"));
		}else{
			nameTextView.setText(model.getNick_name());
		}
		UserInfoUtils.saveUserInfo(getPageContext(), "head_image", model.getHead_image());
		 // A missing schedule is switched as "" and, like any value outside 1 to 9, takes the default
		 // branch.
		 String point=model.getDriving_schedule();
		// Clickable nodes follow the schedule. Values 1 to 3 enable node 1 only; each step from 4
		// to 9 adds the next node, so 9 enables all seven. The listeners of an earlier answer are
		// removed first.
		for (TextView node : textViewtname) {
			node.setOnClickListener(null);
		}
		switch (point == null ? "" : point) {
		case "1":
			 break;
		case "2":
			 break;
		case "3":
			 break;
		case "4":
			 drivtwoTextView.setOnClickListener(this);
			 break;
		case "5":
			 drivthreeTextView.setOnClickListener(this);
			 drivtwoTextView.setOnClickListener(this);
			 break;
		case "6":
			 drivfourTextView.setOnClickListener(this);
			 drivthreeTextView.setOnClickListener(this);
			 drivtwoTextView.setOnClickListener(this);
			 break;
		case "7":
			 drivfiveTextView.setOnClickListener(this);
			 drivfourTextView.setOnClickListener(this);
			 drivthreeTextView.setOnClickListener(this);
			 drivtwoTextView.setOnClickListener(this);
			 break;
		case "8":
			 drivsixTextView.setOnClickListener(this);
			 drivfiveTextView.setOnClickListener(this);
			 drivfourTextView.setOnClickListener(this);
			 drivthreeTextView.setOnClickListener(this);
			 drivtwoTextView.setOnClickListener(this);
			 break;
		case "9":
			 drivsevenTextView.setOnClickListener(this);
			 drivsixTextView.setOnClickListener(this);
			 drivfiveTextView.setOnClickListener(this);
			 drivfourTextView.setOnClickListener(this);
			 drivthreeTextView.setOnClickListener(this);
			 drivtwoTextView.setOnClickListener(this);
			 break;
		default:
			return;
		}
		 // Only values 1 to 9 reach this line, because the default branch returns.
		 drivoneTextView.setOnClickListener(this);
	}

	// -------------------请求数据类--------------------

	/**
	 * 获取个人中心数据
	 */
	private void getData() {

		// A new thread runs for each call; the result reaches the UI only through
		// sendHandlerMessage, so setData runs in processHandlerMsg rather than on this thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = UserDataManager.getUserCenterData(UserInfoUtils.getUserID(getPageContext()));
				// model is replaced even when the code is not 100; setData just is not called
				// then.
				model = HHModelUtils.getModel("code", "result", UserCenterModel.class, json,true);
				int code = JsonParse.getResponceCode(json);
				Message msg = new Message();
				msg.what = GET_DATA;
				// arg1 carries the server response code for processHandlerMsg to check.
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_DATA:
			switch (msg.arg1) {
			// Only code 100 updates the screen; other codes leave it unchanged and show nothing.
			case 100:
				setData();
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageLoad() {
		// Marks the page loaded at once; the content arrives through getData instead of this hook.
		changeLoadState(HHLoadState.SUCCESS);
	}

}
