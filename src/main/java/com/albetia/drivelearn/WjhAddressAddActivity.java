/*
 * Runs an address form that either adds a new delivery address or edits an existing one, depending
 * on the "isEdit" extra. onPageLoad fetches the address named by the "id" extra on a background
 * thread, and setAddressDetails fills the form once processHandlerMsg sees code 100. In add mode
 * the page is marked loaded straight away. The region is picked in WjhChooseAreaActivity and
 * returned through onActivityResult into provinceId, cityId and districtId. The top bar's more
 * button saves the form: the fields are validated, a thread calls WjhDataManager, and it posts a
 * Message whose what names the operation and whose arg1 carries the server code.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.model.WjhAddressListModel;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHFormatUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

/**
 * 添加地址界面
 * 
 */
public class WjhAddressAddActivity extends HHBaseDataActivity implements
		View.OnClickListener {

	/* 操作码 */
	private static final int GET_REGION_DATA = 1;
	/**
	 * ADD_ADDRESS, EDIT_ADDRESS and GET_ADDRESS_DETAILS are Message.what values, while
	 * GET_REGION_DATA is a request code, so its value 1 does not clash with them.
	 */
	private static final int ADD_ADDRESS = 0;
	private static final int EDIT_ADDRESS = 2;
	private static final int GET_ADDRESS_DETAILS = 3;
	/* 控件 */
	// 收件人
	private EditText consigneeEditText;
	// 收件人电话
	private EditText telEditText;
	// 地址
	private TextView addressTextView;
	// 详细地址
	private EditText detailEditText;
	// 是否默认
	private TextView defaultTextView;
	// 保存
	private TextView moreBaseTextView;

	/* 变量 */
	// 省ID
	private String provinceId;
	// 市ID
	private String cityId;
	// 县ID
	private String districtId;
	// 是否默认
	private boolean isDefault = false;
	//地址model
	private WjhAddressListModel model;

	@Override
	public boolean initOnCreate() {
		boolean isLoading = false;
		// The same extra is read again in onClick to choose between editAddress and addAddress.
		boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
		if (isEdit) {
			setPageTitle(R.string.address_edit);
		} else {
			setPageTitle(R.string.address_add);
			// Add mode has nothing to fetch, so the load state goes straight to SUCCESS and true
			// is returned; edit mode returns false.
			isLoading = true;
			changeLoadState(HHLoadState.SUCCESS);
		}
		return isLoading;
	}
	
	@Override
	public void onPageLoad() {
		getAddressDetails();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_user_address_add, null);
		consigneeEditText = getViewByID(view, R.id.et_address_add_user);
		addressTextView = getViewByID(view, R.id.tv_address_select);
		detailEditText = getViewByID(view, R.id.et_address_detail);
		telEditText = getViewByID(view, R.id.et_address_add_phone);
		defaultTextView = getViewByID(view, R.id.tv_address_default);
		return view;
	}

	@Override
	public void initValues() {
		// The cast expects the default top view manager; its more text view is reused as the save
		// button, and its clicks reach onClick as hh_tv_top_more.
		HHDefaultTopViewManager topViewManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		moreBaseTextView = topViewManager.getMoreTextView();
		moreBaseTextView.setText(R.string.save);
		moreBaseTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
	}

	@Override
	public void initListeners() {
		moreBaseTextView.setOnClickListener(this);
		addressTextView.setOnClickListener(this);
		defaultTextView.setOnClickListener(this);
	}

	/**
	 * 获取地址详情
	 */
	private void getAddressDetails() {
		// The same "id" extra identifies the address again when editAddress submits it.
		final String address_id = getIntent().getStringExtra("id");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = WjhDataManager.getAddressDetails(address_id);
				int code = JsonParse.getResponceCode(json);
				// The model is assigned before the message is posted, so setAddressDetails can
				// read it on the handler side; it is parsed whatever the code is, but only read on
				// 100.
				model = HHModelUtils.getModel("code", "result", WjhAddressListModel.class, json, true);
				Message msg = getNewHandlerMessage();
				msg.what = GET_ADDRESS_DETAILS;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 设置地址详情
	 */
	private void setAddressDetails() {
		consigneeEditText.setText(model.getConsignee());
		telEditText.setText(model.getTelphone());
		// The three names are joined with no separator, the same way onActivityResult builds this
		// text.
		addressTextView.setText(model.getProvince_name()+model.getCity_name()+model.getDistrict_name());
		detailEditText.setText(model.getAddress());
		provinceId = model.getProvince_id();
		cityId = model.getCity_id();
		districtId = model.getDistrict_id();
		// Only the exact string "1" marks the address as default; "0", null or any other value
		// gives false.
		isDefault = "1".equals(model.getIs_default());
		int drawableRes = isDefault ? R.drawable.t_default_address_select : R.drawable.t_default_address;
		// The icon goes in the right-hand drawable slot, and the zeros leave the other three slots
		// empty.
		defaultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
	}
	
	/**
	 * 编辑地址
	 */
	private void editAddress() {
		final String address_id = getIntent().getStringExtra("id");
		final String user_id = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		// Checks run in form order and stop at the first failure with a toast, so each tap reports
		// only one problem.
		final String consignee = consigneeEditText.getText().toString().trim();
		if (TextUtils.isEmpty(consignee)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_address_add_user);
			return;
		} 
		
		// A non-empty number must also pass HHFormatUtils.isMobile before the area is checked.
		final String telphone = telEditText.getText().toString().trim();
		if (TextUtils.isEmpty(telphone)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_address_add_phone);
			return;
		} else if (!HHFormatUtils.isMobile(telphone)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.tel_format_error);
			return;
		}
		
		// Only cityId is checked for the area; provinceId and districtId are sent as they are.
		if (TextUtils.isEmpty(cityId)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_select_area);
			return;
		}
		
		final String address = detailEditText.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_address_detail);
			return;
		}
		// Closed again in processHandlerMsg when EDIT_ADDRESS arrives.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.edit_ing);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// provinceId, cityId, districtId and isDefault are read from the fields when the
				// thread runs, not captured at validation time.
				String json = WjhDataManager.editAddressInfo(address_id, user_id, consignee, telphone, provinceId, cityId, districtId, address, isDefault);
				int code = JsonParse.getResponceCode(json);
				Message msg = getNewHandlerMessage();
				msg.what = EDIT_ADDRESS;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 添加地址
	 */
	private void addAddress() {
		// Uses the same checks, in the same order, as editAddress, but no address id is involved.
		final String uid = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		final String consignee = consigneeEditText.getText().toString().trim();
		if (TextUtils.isEmpty(consignee)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_address_add_user);
			return;
		} 
		
		final String telphone = telEditText.getText().toString().trim();
		if (TextUtils.isEmpty(telphone)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_address_add_phone);
			return;
		} else if (!HHFormatUtils.isMobile(telphone)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.tel_format_error);
			return;
		}
		
		if (TextUtils.isEmpty(cityId)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_select_area);
			return;
		}
		
		final String address = detailEditText.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_address_detail);
			return;
		}

		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.save_ing);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The argument order differs from editAddressInfo: address and isDefault come
				// before the region ids.
				String json = WjhDataManager.addAddress(uid, consignee, telphone, 
						address, isDefault, provinceId, cityId, districtId);
				int code = JsonParse.getResponceCode(json);
				Message msg = getNewHandlerMessage();
				msg.what = ADD_ADDRESS;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();

	}

	/**
	 * 获得区域返回值的处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled area choice keeps the previous region.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GET_REGION_DATA:
				// All three ids are replaced together; if the cityId extra is missing it becomes
				// null, and the next save asks for an area again.
				provinceId = data.getStringExtra("provinceId");
				cityId = data.getStringExtra("cityId");
				districtId = data.getStringExtra("districtId");
				String provinceName = data.getStringExtra("provinceName");
				String cityName = data.getStringExtra("cityName");
				String districtName = data.getStringExtra("districtName");
				addressTextView.setText(provinceName + cityName + districtName);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_address_select:// 选择地区信息
			// 跳转到获取三级地址Activity
			Intent intent = new Intent(getPageContext(),
					WjhChooseAreaActivity.class);
			// layerId代表第几层
			intent.putExtra("layerId", 1);
			// 省的地区Id
			intent.putExtra("pid", "1");
			// The reply comes back under GET_REGION_DATA and is handled in onActivityResult.
			startActivityForResult(intent, GET_REGION_DATA);
			break;

		case R.id.tv_address_default:// 设置为默认地址
			// Toggling only changes the local flag and the icon; the flag is sent when the form is
			// saved.
			isDefault = !isDefault;
			int drawableRes = isDefault ? R.drawable.t_default_address_select : R.drawable.t_default_address;
			defaultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
			break;

		case R.id.hh_tv_top_more:// 保存地址信息
			// The extra is read again here rather than kept from initOnCreate, so the click always
			// follows the launching intent.
			boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
			if (isEdit) {
				editAddress();
			} else {
				addAddress();
			}
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed for every message, including GET_ADDRESS_DETAILS, for which this class showed
		// no dialog.
		HHTipUtils.getInstance().dismissProgressDialog();
		int code = msg.arg1;
		switch (msg.what) {
		case ADD_ADDRESS://添加地址
			switch (code) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.add_su);
				// Only success sets RESULT_OK and closes the screen; on any failure the form stays
				// open so the user can try again.
				setResult(RESULT_OK);
				finish();
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.add_fa);
				break;
			}
			break;
		case EDIT_ADDRESS://修改地址
			switch (code) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.edit_su);
				setResult(RESULT_OK);
				finish();
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.edit_fa);
				break;
			}
			break;
		case GET_ADDRESS_DETAILS://获取地址详情
			switch (code) {
			case -1:
				// For the details fetch, -1 maps to FAILED and any other code except 100 maps to
				// NODATA, unlike the save cases, which only show a toast.
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				setAddressDetails();
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		}
	}
}
