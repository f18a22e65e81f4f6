/*
 * Shows one driving school's details. The "id" extra is sent to the server on a background thread,
 * the reply is parsed into model, and a handler message with the response code chooses the load
 * state. Only on code 100 does setDetailsInfo fill the texts and build the image carousel. Page
 * changes move the selected dot, an image tap opens the gallery viewer, and the address, phone and
 * sign-up links each read fields from the same model.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.albetia.drivelearn.adapter.CommonImageListAdapter;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.imp.AdapterViewClickListener;
import com.albetia.drivelearn.model.WjhDriveSchoolDetailsGalleryModel;
import com.albetia.drivelearn.model.WjhDriveSchoolDetailsModel;
import com.albetia.drivelearn.utils.CommonUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHSelectCircleView;

import java.util.ArrayList;

/**
 * 驾校详情
 */
public class WjhDriveSchoolDetailsActivity extends HHBaseDataActivity implements
		View.OnClickListener, AdapterViewClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Message "what" value for the details result, shared by the worker thread and
	 * processHandlerMsg.
	 */
	private static final int GET_DRIVE_SCHOOL_DETAILS = 0;
	private ViewPager viewPager;// 轮播
	private HHSelectCircleView circleView;// 索引圆点
	private TextView nameTextView, carTypeTextView, addressTextView;// 名称,车型,地址
	private TextView callTextView, descTextView, joinTextView;// 联系,描述,报名
	private CommonImageListAdapter adapter;// 适配器
	private WjhDriveSchoolDetailsModel model;// 数据模型

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.drive_school_details);
		return false;
	}

	@Override
	public void onPageLoad() {
		getDriveSchoolDetails();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_wjh_drive_school_details, null);
		viewPager = getViewByID(view, R.id.viewpager);
		circleView = getViewByID(view, R.id.scv_view_posi);
		nameTextView = getViewByID(view, R.id.tv_dsd_name);
		carTypeTextView = getViewByID(view, R.id.tv_dsd_car_type);
		addressTextView = getViewByID(view, R.id.tv_dsd_address);
		callTextView = getViewByID(view, R.id.tv_dsd_call);
		descTextView = getViewByID(view, R.id.tv_dsd_desc);
		joinTextView = getViewByID(view, R.id.tv_dsd_join);
		return view;
	}

	@Override
	public void initValues() {
		// The pager is four fifths as tall as the screen is wide, for example 864px tall on a
		// 1080px-wide screen; the FrameLayout params assume the pager's parent is a FrameLayout.
		int width = HHScreenUtils.getScreenWidth(getPageContext());
		viewPager.setLayoutParams(new FrameLayout.LayoutParams(width, width * 4 / 5));
	}

	@Override
	public void initListeners() {
		callTextView.setOnClickListener(this);
		addressTextView.setOnClickListener(this);
		viewPager.addOnPageChangeListener(this);
		joinTextView.setOnClickListener(this);
	}

	/**
	 * 获取驾校详情
	 */
	private void getDriveSchoolDetails() {
		// 获取传递过来的驾校ID
		final String id = getIntent().getStringExtra("id");
		// The id is read on the UI thread before the thread starts, so the runnable captures a
		// final local rather than calling getIntent itself.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 调用接口
				String driveSchoolDetails = WjhDataManager
						.getDriveSchoolDetails(id);
				// 解析返回码
				int responceCode = JsonParse.getResponceCode(driveSchoolDetails);
				// The model field is set before the message is posted, so it is in place once the
				// handler switches on the code.
				model = HHModelUtils.getModel("code", "result",
						WjhDriveSchoolDetailsModel.class,
						driveSchoolDetails, true);
				Message msg = getNewHandlerMessage();
				msg.what = GET_DRIVE_SCHOOL_DETAILS;
				msg.arg1 = responceCode;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 设置圆点和ViewPager
	 */
	private void setViewPageInfo() {
		// This is the model's own gallery list, and the empty-list step below changes it in place.
		ArrayList<WjhDriveSchoolDetailsGalleryModel> list = model
				.getGallery_list();
		// The dots sit 10dp above the bottom edge, centred.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = HHDensityUtils.dip2px(getPageContext(), 10.0f);
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		circleView.setLayoutParams(lp);
		// An empty gallery gets one blank entry so the pager has one page instead of none;
		// afterwards the model's list is no longer empty, and adapterViewClick passes this same
		// list on.
		if (list.size() == 0) {
			list.add(new WjhDriveSchoolDetailsGalleryModel());
		}
		// With a single page the dots are hidden; otherwise clear() is called before one dot is
		// added per image, so calling this again does not stack a second set of dots.
		if (list.size() == 1) {
			circleView.setVisibility(View.GONE);
		} else {
			circleView.setVisibility(View.VISIBLE);
			circleView.clear();
			circleView.addChild(list.size());
		}
		adapter = new CommonImageListAdapter(getPageContext(), list);
		adapter.setOnItemClickListener(this);
		viewPager.setAdapter(adapter);
	}

	/**
	 * 设置详情
	 */
	private void setDetailsInfo() {
		// The carousel is set up first, then the text fields; all of them read model, which is
		// non-null only on the success path.
		setViewPageInfo();
		nameTextView.setText(model.getDriving_school_name());
		String carTypeStr = String.format(
				getString(R.string.formate_car_type_2),
				model.getCoach_car_str());
		// The car-type format goes through Html.fromHtml, so its format resource may contain
		// markup.
		carTypeTextView.setText(Html.fromHtml(carTypeStr));
		addressTextView.setText(model.getAddress_detail());
		descTextView.setText(model.getDriving_school_desc());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Keeps the dot indicator in step with the pager; the indices match because the dots were
	 * created from the same list size.
	 */
	@Override
	public void onPageSelected(int position) {
		circleView.setSelectPosition(position);
	}

	/**
	 * Opens the large-image viewer on the whole gallery list, starting at the tapped position.
	 */
	@Override
	public void adapterViewClick(int position, View view) {
		CommonUtils.LookBigImg(getPageContext(), model.getGallery_list(),
				position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The school's coordinates go to the map screen as the "la" and "lo" extras.
		case R.id.tv_dsd_address:
			Intent mapIntent = new Intent(getPageContext(), WjhMapActivity.class);
			mapIntent.putExtra("la", model.getLat());
			mapIntent.putExtra("lo", model.getLng());
			startActivity(mapIntent);
			break;
		// ACTION_DIAL only pre-fills the school's phone number in the dialer; the user still
		// places the call.
		case R.id.tv_dsd_call:
			Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ model.getDriving_school_tel()));
			startActivity(dialIntent);
			break;
		// The school's name and id are passed to the sign-up screen so it knows which school is
		// chosen.
		case R.id.tv_dsd_join:
			Intent signIntent = new Intent(getPageContext(),
					WjhSignUpActivity.class);
			signIntent.putExtra("schoolName", model.getDriving_school_name());
			signIntent.putExtra("schoolId", model.getDriving_school_id());
			startActivity(signIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_DRIVE_SCHOOL_DETAILS:
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			// setDetailsInfo dereferences model, so it is called only here, after the success
			// state is set.
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				setDetailsInfo();
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;

		default:
			break;
		}
	}
}
