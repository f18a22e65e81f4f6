/*
 * Exercises the points mall: exchanging goods for points, paying a shortfall from the balance, and
 * moving orders through their states from the detail screen and from the per-state order lists.
 * setUp starts the backend, logs in as user 1001 and adds a default address, which
 * exchangeByPoints waits to see before it taps. The helpers follow a fixed order: goods screen,
 * then the points popup, then either the order detail or WjhPayActivity, whose balance payment
 * leads back to the detail. The server handle is kept so the orders test can move the HTTP proxy
 * port away from the backend and back.
 */
package com.albetia.drivelearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.MellDataManger;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.frgment.MallOrderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MallTest {

	/**
	 * Kept from setUp so the proxy port can be set back to the backend's own port after an
	 * unreachable server has been simulated.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		server = Screens.backend();
		Screens.login();
		// The default address must exist before any goods screen loads, because exchangeByPoints
		// waits for its street text to appear.
		WjhDataManager.addAddress("1001", "张三", "13800000001", "文化路1号", true, "2", "21", "211");
	}

	static String texts(Activity a) {
		return Screens.texts(a.getWindow().getDecorView());
	}

	static String account(String key) {
		// Reads one key of the "result" object in user 1001's account info as a string, so numbers
		// are compared as formatted text such as "20" or "4996.20".
		return JsonParse.getResult(UserDataManager.getUserAccountInfo("1001"), "result", key);
	}

	/** Taps "立即兑换", chooses points in the popup and confirms. */
	static void exchangeByPoints(MallGoodsDetailsActivity goods) {
		// Waiting for the address means the goods detail has loaded before the exchange button is
		// tapped.
		Screens.until(() -> texts(goods).contains("文化路1号"));
		goods.findViewById(R.id.tv_mall_goods_exchange).performClick();
		// The popup is taken as the application's latest PopupWindow, so no other popup may open
		// between the tap and this lookup.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((RadioButton) pop.findViewById(R.id.rb_mall_goods_buy_point)).setChecked(true);
		pop.findViewById(R.id.tv_mall_goods_buy_sure).performClick();
	}

	static MallGoodsDetailsActivity goods(String id) {
		return Screens.open(MallGoodsDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MallGoodsDetailsActivity.class).putExtra("goodsId", id));
	}

	/** Pays on WjhPayActivity with the balance; the order's detail opens. */
	static MallOrderDetailActivity payByBalance(Intent payIntent) {
		WjhPayActivity pay = Screens.open(WjhPayActivity.class, payIntent);
		Screens.until(() -> pay.findViewById(R.id.tv_pay_sure) != null);
		pay.findViewById(R.id.cb_pay_balance).performClick();
		pay.findViewById(R.id.tv_pay_sure).performClick();
		Screens.toast("支付成功");
		// The detail screen is opened from whatever Intent the pay screen started after the
		// success toast.
		return Screens.open(MallOrderDetailActivity.class, Screens.started(MallOrderDetailActivity.class));
	}

	static void confirm(Activity a, int button) {
		a.findViewById(button).performClick();
		// Takes the latest dialog, so the tapped button must be one that opens a dialog with
		// tv_dialog_sure.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
	}

	@Test
	public void exchange() {
		MainActivity main = Screens.main();
		Screens.until(() -> main.findViewById(R.id.ll_main_integral_shop) != null);
		main.findViewById(R.id.ll_main_integral_shop).performClick();
		MallMainActivity mall = Screens.open(MallMainActivity.class, Screens.started(MallMainActivity.class));
		// All three goods must be loaded before a holder of view type 0 is created and bound by
		// hand at position 0.
		Screens.until(() -> mall.<RecyclerView>findViewById(R.id.rv_mall_main) != null
				&& mall.<RecyclerView>findViewById(R.id.rv_mall_main).getAdapter().getItemCount() == 3);
		RecyclerView rv = mall.findViewById(R.id.rv_mall_main);
		RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
		rv.getAdapter().bindViewHolder(h, 0);
		assertTrue(Screens.texts(h.itemView).contains("驾考学车定制水杯\n100积分"));
		h.itemView.performClick();
		MallGoodsDetailsActivity goods = Screens.open(MallGoodsDetailsActivity.class,
				Screens.started(MallGoodsDetailsActivity.class));
		exchangeByPoints(goods);
		MallOrderDetailActivity order = Screens.open(MallOrderDetailActivity.class,
				Screens.started(MallOrderDetailActivity.class));
		Screens.until(() -> texts(order).contains("订单状态：待发货"));
		assertTrue(texts(order).contains("收货地址：河南省郑州市金水区文化路1号"));
		// The 120 starting points, which tooFewPointsAndWrongState asserts, less the 100-point
		// item leaves 20.
		assertEquals("20", account("scores"));
		// the message about it opens the same order
		SystemMsgListActivity msgs = Screens.open(SystemMsgListActivity.class);
		Screens.until(() -> CommunityTest.rows(msgs.getPageListView()).contains("兑换成功"));
		CommunityTest.tapRow(msgs.getPageListView(), "兑换成功");
		// The "兑换成功" message row must open the same orderId as the exchange produced.
		assertEquals(order.getIntent().getStringExtra("orderId"),
				Screens.started(MallOrderDetailActivity.class).getStringExtra("orderId"));
	}

	@Test
	public void tooFewPointsAndWrongState() {
		// 500 points wanted, 120 held: the order waits for the difference to be paid
		exchangeByPoints(goods("83"));
		Intent payIntent = Screens.started(WjhPayActivity.class);
		// payMark "4" is the mall order kind, as PaymentTest uses it, and no points have been
		// taken while the order is unpaid.
		assertEquals("4", payIntent.getStringExtra("payMark"));
		assertEquals("120", account("scores"));
		String id = payIntent.getStringExtra("orderId");
		Intent detail = new Intent(RuntimeEnvironment.getApplication(), MallOrderDetailActivity.class).putExtra("orderId", id);
		// This detail is opened before paying, so it still holds the unpaid state when its cancel
		// is tried later.
		MallOrderDetailActivity unpaid = Screens.open(MallOrderDetailActivity.class, detail);
		Screens.until(() -> texts(unpaid).contains("订单状态：待支付"));
		// paid meanwhile: cancelling is refused
		MallOrderDetailActivity paid = payByBalance(payIntent);
		Screens.until(() -> texts(paid).contains("订单状态：待发货"));
		assertEquals("0", account("scores"));
		// All 120 points are used, and the balance of 5000.0 seen in PaymentTest drops by 3.80 to
		// "4996.20".
		assertEquals("4996.20", account("user_fees"));
		// The stale unpaid screen asks to cancel an order that is already paid, and the backend
		// refuses it.
		confirm(unpaid, R.id.tv_mall_order_detail_cancel);
		Screens.toast("订单状态有误");
	}

	/** The mall orders list of one state (mark), hosted as its screen would host it. */
	static MallOrderFragment ordersTab(String mark) {
		// A bare FragmentActivity hosts the fragment, and commitNow makes its view exist by the
		// time the method returns.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		MallOrderFragment f = new MallOrderFragment();
		Bundle args = new Bundle();
		// "mark" picks the order state the list shows. "1" lists the unpaid orders created below
		// and "3" the shipped ones.
		args.putString("mark", mark);
		f.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return f;
	}

	@Test
	public void orders() {
		// Two unpaid orders, for goods 83 and 82, are created through the data layer before the
		// list loads.
		MellDataManger.sureToOrder("1001", "83", "1", "1", "", "");
		MellDataManger.sureToOrder("1001", "82", "1", "1", "", "");
		ListView lv = ordersTab("1").getPageListView();
		Screens.until(() -> CommunityTest.rows(lv).contains("车载手机支架"));
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		// operation1 on an unpaid row leads to WjhPayActivity, which payByBalance then completes.
		row.findViewById(R.id.tv_mall_order_operation1).performClick();
		MallOrderDetailActivity order = payByBalance(Screens.started(WjhPayActivity.class));
		Screens.until(() -> texts(order).contains("车载手机支架"));
		// The operation button on the paid order, once confirmed, puts it into the refund state.
		confirm(order, R.id.tv_mall_order_detail_operation);
		Screens.until(() -> texts(order).contains("订单状态：退款中"));
		// The other order is still unpaid, and it is opened from its row in the same list.
		CommunityTest.tapRow(lv, "1学时练车券");
		MallOrderDetailActivity other = Screens.open(MallOrderDetailActivity.class,
				Screens.started(MallOrderDetailActivity.class));
		Screens.until(() -> texts(other).contains("订单状态：待支付"));
		confirm(other, R.id.tv_mall_order_detail_cancel);
		Screens.until(() -> texts(other).contains("订单状态：已取消"));
		// On a cancelled order the same operation button ends with the detail screen finishing.
		confirm(other, R.id.tv_mall_order_detail_operation);
		Screens.until(other::isFinishing);
		// the order the school has shipped: its receipt confirmed in the 已发货 tab
		ListView shipped = ordersTab("3").getPageListView();
		Screens.until(() -> CommunityTest.rows(shipped).contains("驾考学车定制水杯"));
		// with the server out of reach the row stays
		System.setProperty("http.proxyPort", "1");
		shipped.getAdapter().getView(shipped.getHeaderViewsCount(), null, shipped)
				.findViewById(R.id.tv_mall_order_operation1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
		Screens.toast("网络错误，请稍后再试");
		assertTrue(CommunityTest.rows(shipped).contains("驾考学车定制水杯"));
		// Restored to the backend's port so the next confirm reaches it.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		shipped.getAdapter().getView(shipped.getHeaderViewsCount(), null, shipped)
				.findViewById(R.id.tv_mall_order_operation1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
		// the row is removed when the answer has come
		Screens.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(!CommunityTest.rows(shipped).contains("驾考学车定制水杯"));
		// The received order now appears in the state-"4" list for user 1001.
		assertTrue(MellDataManger.getOrderList("1001", "4", 1).contains(CommunityTest.b64("驾考学车定制水杯")));
		assertTrue(!MellDataManger.getOrderList("1001", "0", 1).contains("ODM="));
	}
}
