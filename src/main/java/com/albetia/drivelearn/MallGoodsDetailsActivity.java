/*
 * Shows one mall item fetched by the "goodsId" extra, together with a delivery address, and places
 * an exchange order for it. onPageLoad fetches the goods detail on a background thread, and also
 * the default address if none is held yet, then posts GET_DATA. initValues fills the views from
 * the model, bigImg, stockNum and goodsDesc fields that thread wrote. Tapping the address opens
 * WjhAddressListActivity for a result that replaces addressModel. Tapping exchange asks for a
 * login, then for a way to pay, then calls exchange, whose EXCHANGE message leads to payment, to
 * the order detail or to a toast.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.MellDataManger;
import com.albetia.drivelearn.imp.OnItemClickListenerForPop;
import com.albetia.drivelearn.model.MallGoodsModel;
import com.albetia.drivelearn.model.MallOrderModel;
import com.albetia.drivelearn.model.WjhAddressListModel;
import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.drivelearn.view.ProductContentPage;
import com.albetia.drivelearn.view.ShowGoodsBuyPopupWindow;
import com.albetia.drivelearn.view.SnapPageLayout;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.bumptech.glide.Glide;

/**
 * 商品详情：上一页商品信息和收货地址（默认地址，点击可另选），上拉为商品介绍；
 * 兑换后未支付的订单去支付（payMark "4"），其它进入订单详情
 */
public class MallGoodsDetailsActivity extends HHBaseDataActivity implements View.OnClickListener {
	/**
	 * Message what values for the two background tasks, plus the request code for choosing an
	 * address; processHandlerMsg and onActivityResult switch on them.
	 */
	private static final int GET_DATA = 1;
	private static final int EXCHANGE = 2;
	private static final int CHOOSE_ADDRESS = 3;
	private SnapPageLayout snapPageLayout;
	private ScrollView infoScrollView;
	private WebView descWebView;
	private ImageView goodsImageView;
	private TextView nameTextView, priceTextView, sellTextView, stockTextView, addressTextView, exchangeTextView;
	private MallGoodsModel model;
	/** 详情中MallGoodsModel之外的字段 */
	private String bigImg, stockNum, goodsDesc;
	/** 收货地址，没有时为null（自提） */
	private WjhAddressListModel addressModel;
	/**
	 * Result of the last exchange call, written on the worker thread and read in processHandlerMsg
	 * once the EXCHANGE message arrives.
	 */
	private MallOrderModel orderModel;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.mall_goods_detail);
		return false;
	}

	@Override
	public void onPageLoad() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String user_id = UserInfoUtils.getUserID(getPageContext());
				String result = MellDataManger.getGoodsDetail(getIntent().getStringExtra("goodsId"), user_id);
				model = HHModelUtils.getModel("code", "result", MallGoodsModel.class, result, true);
				bigImg = JsonParse.getResult(result, "result", "big_img");
				stockNum = JsonParse.getResult(result, "result", "stock_num");
				goodsDesc = JsonParse.getResult(result, "result", "goods_desc");
				// The default address is only fetched while addressModel is null, so an address
				// the user already picked survives a later reload.
				if (addressModel == null) {
					addressModel = HHModelUtils.getModel("code", "result", WjhAddressListModel.class,
							MellDataManger.getDefaultAddress(user_id), true);
				}
				Message msg = getNewHandlerMessage();
				msg.what = GET_DATA;
				// arg1 carries the response code; processHandlerMsg treats 100 with a parsed model
				// as success, -1 as a failed load and anything else as no data.
				msg.arg1 = JsonParse.getResponceCode(result);
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_mall_goods_details, null);
		snapPageLayout = getViewByID(view, R.id.spl_mall_goods);
		infoScrollView = getViewByID(view, R.id.sv_mall_goods);
		descWebView = getViewByID(view, R.id.wv_mall_goods_desc);
		goodsImageView = getViewByID(view, R.id.img_mall_goods);
		nameTextView = getViewByID(view, R.id.tv_mall_goods_name);
		priceTextView = getViewByID(view, R.id.tv_mall_goods_price);
		sellTextView = getViewByID(view, R.id.tv_mall_goods_sell);
		stockTextView = getViewByID(view, R.id.tv_mall_goods_stock);
		addressTextView = getViewByID(view, R.id.tv_mall_goods_address);
		exchangeTextView = getViewByID(view, R.id.tv_mall_goods_exchange);
		return view;
	}

	/**
	 * Reads model and the three detail strings, so it depends on running after GET_DATA has
	 * reported a non-null model.
	 */
	@Override
	public void initValues() {
		Glide.with(getPageContext()).load(bigImg).placeholder(R.drawable.default_img).error(R.drawable.default_img)
				.crossFade().into(goodsImageView);
		nameTextView.setText(model.getPoint_goods_name());
		String price = "";
		// Price text lists points, study hours or both: points "200" with study_hour "1.5" gives
		// the points text, " / ", then the hours text; with points "0" only the hours text
		// remains, and no separator is added because price is still empty.
		if (TurnsUtils.getInt(model.getPoints(), 0) > 0) {
			price = String.format(getString(R.string.mall_posints), model.getPoints());
		}
		if (TurnsUtils.getFloat(model.getStudy_hour(), 0) > 0) {
			price += (price.length() > 0 ? " / " : "") + String.format(getString(R.string.mall_time), model.getStudy_hour());
		}
		priceTextView.setText(price);
		sellTextView.setText(String.format(getString(R.string.mall_sell), model.getSale_num()));
		stockTextView.setText(String.format(getString(R.string.formate_cun), stockNum));
		showAddress();
		descWebView.loadDataWithBaseURL(null, goodsDesc, "text/html", "utf-8", null);
		// 商品介绍页记录是否在顶部，在顶部继续下拉回到商品信息
		final ProductContentPage descPage = new ProductContentPage(getPageContext(), descWebView);
		// Returning false leaves the touch to the WebView, so it still scrolls normally while
		// descPage is told whether it sits at scroll offset 0.
		descWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				descPage.returnTop(v.getScrollY() == 0);
				return false;
			}
		});
		// The info page counts as at its bottom when the scroll view cannot scroll further down
		// (direction 1), and at its top when its scroll offset is 0; SnapPageLayout switches
		// between it and descPage using these checks.
		snapPageLayout.setSnapPages(new SnapPageLayout.SnapPage() {
			@Override
			public View getRootView() {
				return infoScrollView;
			}

			@Override
			public boolean isAtTop() {
				return infoScrollView.getScrollY() == 0;
			}

			@Override
			public boolean isAtBottom() {
				return !infoScrollView.canScrollVertically(1);
			}
		}, descPage);
	}

	@Override
	public void initListeners() {
		addressTextView.setOnClickListener(this);
		exchangeTextView.setOnClickListener(this);
	}

	/**
	 * Builds two lines: the name, then the phone, then province, city, district and street joined
	 * with no separator. When addressModel is null, the text view keeps whatever it already shows.
	 */
	private void showAddress() {
		if (addressModel != null) {
			addressTextView.setText(String.format(getString(R.string.address_user_name), addressModel.getConsignee())
					+ "  " + addressModel.getTelphone() + "\n"
					+ String.format(getString(R.string.format_address_info), addressModel.getProvince_name()
							+ addressModel.getCity_name() + addressModel.getDistrict_name() + addressModel.getAddress()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mall_goods_address:
			// isChooseAddress true opens the list for picking; the pick comes back through
			// onActivityResult under CHOOSE_ADDRESS.
			Intent addressIntent = new Intent(getPageContext(), WjhAddressListActivity.class);
			addressIntent.putExtra("isChooseAddress", true);
			startActivityForResult(addressIntent, CHOOSE_ADDRESS);
			break;
		case R.id.tv_mall_goods_exchange:
			// When not logged in, only the login screen opens and no popup appears, so the user
			// taps exchange again after logging in.
			if (!UserInfoUtils.isLogin(getPageContext())) {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
				return;
			}
			// "1" 只能积分兑换，"2" 只能学时兑换，"0" 两者可选
			boolean byPoints = TurnsUtils.getInt(model.getPoints(), 0) > 0;
			boolean byHours = TurnsUtils.getFloat(model.getStudy_hour(), 0) > 0;
			// Points "200" with study_hour "0" gives byPoints true, byHours false and type "1". A
			// goods item with neither value positive also gets "2".
			String type = byPoints && byHours ? "0" : byPoints ? "1" : "2";
			ShowGoodsBuyPopupWindow window = new ShowGoodsBuyPopupWindow(getPageContext(),
					new OnItemClickListenerForPop() {
						// Popup position 1 sends exchange_type "1"; every other position sends
						// "2".
						@Override
						public void onItemClicked(int position) {
							// 1 积分兑换，0 学时兑换
							exchange(position == 1 ? "1" : "2");
						}
					}, type);
			window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or missing data leaves the current address untouched.
		if (requestCode == CHOOSE_ADDRESS && resultCode == RESULT_OK && data != null) {
			addressModel = (WjhAddressListModel) data.getSerializableExtra("model");
			showAddress();
		}
	}

	/**
	 * 兑换一件，没有收货地址时为自提
	 */
	private void exchange(final String exchange_type) {
		// The dialog cannot be cancelled and is dismissed in processHandlerMsg when the EXCHANGE
		// message arrives.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// With no address the order goes out with an empty address_id.
				String address_id = addressModel == null ? "" : addressModel.getId();
				String result = MellDataManger.sureToOrder(UserInfoUtils.getUserID(getPageContext()),
						getIntent().getStringExtra("goodsId"), "1", exchange_type, address_id, "");
				orderModel = HHModelUtils.getModel("code", "result", MallOrderModel.class, result, true);
				Message msg = getNewHandlerMessage();
				msg.what = EXCHANGE;
				msg.arg1 = JsonParse.getResponceCode(result);
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Runs for every message, including GET_DATA, where no dialog was shown.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_DATA:
			if (msg.arg1 == 100 && model != null) {
				changeLoadState(HHLoadState.SUCCESS);
			} else {
				changeLoadState(msg.arg1 == -1 ? HHLoadState.FAILED : HHLoadState.NODATA);
			}
			break;
		case EXCHANGE:
			switch (msg.arg1) {
			case 100:
				// A 100 code whose body did not parse into an order still ends with the failure
				// toast and no navigation.
				if (orderModel == null) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_fa);
					return;
				}
				Intent intent = new Intent();
				// 未支付（积分不足的部分需付款）去支付，否则查看订单
				if ("1".equals(orderModel.getOrder_state())) {
					// Payment gets payMark "4", the order's points and its order number; both
					// branches add orderId from exchange_record_id before starting.
					intent.setClass(getPageContext(), WjhPayActivity.class);
					intent.putExtra("payMark", "4");
					intent.putExtra("goodsPoints", orderModel.getPoints());
					intent.putExtra("orderSn", orderModel.getOrder_sn());
				} else {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_su);
					intent.setClass(getPageContext(), MallOrderDetailActivity.class);
				}
				intent.putExtra("orderId", orderModel.getExchange_record_id());
				startActivity(intent);
				break;
			// Codes 103 and 105 map to the stock and study-hour shortage messages, -1 maps to a
			// network error, and every other code gives the generic failure toast.
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.mall_goods_stock_not_enough);
				break;
			case 105:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hour_not_enough);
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
