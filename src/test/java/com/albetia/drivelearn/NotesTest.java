/*
 * Tests the notes reached from the Me tab: the exam booking list and detail, and the practice
 * orders with confirm, cancel, delete, the detail's actions and rating. The @Before makes two
 * coach bookings for tomorrow and one exam booking through the data layer and expects code 100 for
 * each, so every test starts with two practice orders and one exam booking. notes() opens the
 * notes screen through the UI. rows, orders, order and tapRow then read and act on the hh_lv_base
 * lists, offsetting by header views only where the header-wrapping adapter is used. refusals
 * changes order states directly in the backend while screens still hold older data, which brings
 * out the backend's refusals.
 */
package com.albetia.drivelearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.model.CarNoteModel;

import com.albetia.hhbaseutils.HHModelUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The notes from the Me tab: exam bookings, practice orders and what the backend refuses. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	/**
	 * Set before each test to the day after now as yyyy-MM-dd, because both coach bookings are
	 * made for that day.
	 */
	private String tomorrow;

	@Before
	public void bookings() {
		Screens.backend();
		Screens.login();
		// 86,400,000 ms is one day, and the date is formatted in the default time zone.
		tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
		// a practice order is made by booking a coach, an exam booking by booking an exam
		assertEquals(100, JsonParse.getResponceCode(WjhDataManager.sureAppointCoach("1001", "2001", tomorrow, "51")));
		assertEquals(100, JsonParse.getResponceCode(WjhDataManager.sureAppointCoach("1001", "2001", tomorrow, "52")));
		assertEquals(100, JsonParse.getResponceCode(WjhDataManager.appointTest("1001", "410100199001011234", "666666", "张学员", "13800000000")));
	}

	static NoteActivity notes() {
		MainActivity main = Screens.main();
		for (View v : main.getWindow().getDecorView().getTouchables()) {
			// The Me tab is found among the touchable RadioButtons by its label, and every match
			// is clicked.
			if (v instanceof RadioButton && "我的".contentEquals(((RadioButton) v).getText())) {
				v.performClick();
			}
		}
		Screens.until(() -> main.findViewById(R.id.tv_center_my_note) != null);
		main.findViewById(R.id.tv_center_my_note).performClick();
		return Screens.open(NoteActivity.class, Screens.started(NoteActivity.class));
	}

	static <T extends android.app.Activity> T next(Class<T> c) {
		return Screens.open(c, Screens.started(c));
	}

	/** The list under the view once it shows n rows. */
	static ListView rows(View in, int n) {
		Screens.until(() -> {
			ListView lv = in.findViewById(R.id.hh_lv_base);
			// Header and footer rows are subtracted so that n counts data rows only. The wait
			// lasts until the loaded count matches exactly.
			return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == n;
		});
		return in.findViewById(R.id.hh_lv_base);
	}

	/** The "all" tab's list once it shows n orders. */
	static ListView orders(MyCarNoteActivity a, int n) {
		// Fragment index 0 is the "all" tab here and index 3 the cancelled tab, so the order of
		// the fragment list matters.
		return rows(a.getSupportFragmentManager().getFragments().get(0).getView(), n);
	}

	static CarNoteModel order(ListView lv, int i) {
		// Reads through the header-wrapped adapter, so i is offset by the header count.
		return (CarNoteModel) lv.getAdapter().getItem(lv.getHeaderViewsCount() + i);
	}

	/** Taps a button on an order's row. */
	static void tapRow(ListView lv, int i, int button) {
		// Unlike order, this unwraps the HeaderViewListAdapter, so i is a data position with no
		// header offset. The cast needs the list to have that wrapper.
		Adapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		a.getView(i, null, lv).findViewById(button).performClick();
	}

	/** Exam booking and its detail; practice orders confirmed, cancelled, deleted; the detail's map, call, coach and rating. */
	@Test
	public void notesJob() {
		NoteActivity notes = notes();
		notes.findViewById(R.id.tv_note_k).performClick();
		ExamNoteActivity exams = next(ExamNoteActivity.class);
		ListView el = rows(exams.getWindow().getDecorView(), 1);
		int p = el.getHeaderViewsCount();
		// The row position passed includes the header offset, so the first booking is the one
		// opened.
		el.performItemClick(el.getAdapter().getView(p, null, el), p, p);
		ExamDetailActivity exam = next(ExamDetailActivity.class);
		Screens.until(() -> Screens.texts(exam.getWindow().getDecorView()).contains("快车号：410100199001011234"));
		assertTrue(Screens.texts(exam.getWindow().getDecorView()).contains("状态：待处理"));

		notes.findViewById(R.id.tv_note_car).performClick();
		MyCarNoteActivity cars = next(MyCarNoteActivity.class);
		ListView lv = orders(cars, 2);
		tapRow(lv, 0, R.id.tv_car_order_sure);
		Screens.toast("处理成功");
		// The first order, confirmed from its row, reads the state name "学车中".
		assertEquals("学车中", order(lv, 0).getOrder_state_name());
		tapRow(lv, 1, R.id.tv_car_order_cancle);
		// "6" is the state the cancelled order reaches, and it is the one the cancelled tab at
		// fragment 3 lists.
		Screens.until(() -> "6".equals(order(lv, 1).getOrder_state()));
		// The only cancelled order, deleted in its own tab: that list is told of its change.
		ListView cancelled = rows(cars.getSupportFragmentManager().getFragments().get(3).getView(), 1);
		// Clearing toasts makes sure the next toast check matches the delete's toast and not the
		// cancel's.
		ShadowToast.reset();
		tapRow(cancelled, 0, R.id.tv_car_order_del);
		Screens.toast("处理成功");
		// The adapter's count equals the ListView's own count only if the adapter notified the
		// list of the removed row.
		assertEquals(cancelled.getAdapter().getCount(), cancelled.getCount());
		orders(cars, 1);
		java.util.List<CarNoteModel> left = HHModelUtils.getModelList("code", "result", CarNoteModel.class, UserDataManager.getCarNote("1001", 1, "0"), true);
		assertEquals(1, left.size());
		// The order left in the backend is the one confirmed above, in state "2".
		assertEquals("2", left.get(0).getOrder_state());

		CarNoteDetailActivity detail = detail(lv, 0);
		// Drains started Intents so that the next nextStarted returns the dial Intent from the
		// phone tap.
		while (Screens.nextStarted() != null) {
		}
		detail.findViewById(R.id.tv_order_detail_tel).performClick();
		assertEquals("tel:13900000001", Screens.nextStarted().getDataString());
		detail.findViewById(R.id.tv_order_detail_address).performClick();
		// The map screen gets the order address's latitude in the "la" extra.
		assertEquals("34.7725", String.valueOf(Screens.started(WjhMapActivity.class).getExtras().get("la")));
		detail.findViewById(R.id.ll_car_note_detail_layout).performClick();
		assertEquals("2001", Screens.started(WjhCoachDetailActivity.class).getStringExtra("id"));
		// On a confirmed order this button starts OrderEvaluateActivity for rating.
		detail.findViewById(R.id.tv_order_detail_cancle).performClick();
		Intent rate = Screens.started(OrderEvaluateActivity.class);
		OrderEvaluateActivity evaluate = Screens.open(OrderEvaluateActivity.class, rate);
		((RatingBar) evaluate.findViewById(R.id.rtb_quality)).setRating(5);
		((RatingBar) evaluate.findViewById(R.id.rtb_attitude)).setRating(4);
		((EditText) evaluate.findViewById(R.id.et_commount_des)).setText("耐心细致");
		evaluate.findViewById(R.id.tv_commount_sure).performClick();
		Screens.until(evaluate::isFinishing);
		// The result is handed back by hand. The detail then reloads, shows "服务完成" and hides the
		// button.
		shadowOf(detail).receiveResult(rate, Activity.RESULT_OK, null);
		Screens.until(() -> Screens.texts(detail.getWindow().getDecorView()).contains("服务完成"));
		assertEquals(View.GONE, detail.findViewById(R.id.tv_order_detail_cancle).getVisibility());
	}

	static CarNoteDetailActivity detail(ListView lv, int i) {
		int row = lv.getHeaderViewsCount() + i;
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		CarNoteDetailActivity detail = next(CarNoteDetailActivity.class);
		Screens.until(() -> detail.findViewById(R.id.tv_order_detail_tel) != null
				&& "13900000001".contentEquals(((TextView) detail.findViewById(R.id.tv_order_detail_tel)).getText()));
		return detail;
	}

	/** What the notes refuse: a stale order's confirm and delete (103), a rating with no text or of an order gone. */
	@Test
	public void refusals() {
		NoteActivity notes = notes();
		notes.findViewById(R.id.tv_note_car).performClick();
		MyCarNoteActivity cars = next(MyCarNoteActivity.class);
		ListView lv = orders(cars, 2);
		String a = order(lv, 0).getOrder_id(), b = order(lv, 1).getOrder_id();
		CarNoteDetailActivity detail = detail(lv, 0);
		// confirmed meanwhile elsewhere
		assertEquals(100, JsonParse.getResponceCode(UserDataManager.updateOrderState("1001", "2", a)));
		detail.findViewById(R.id.tv_order_detail_sure).performClick();
		Screens.toast("订单状态有误");

		tapRow(lv, 1, R.id.tv_car_order_cancle);
		Screens.until(() -> "6".equals(order(lv, 1).getOrder_state()));
		// Deleting through the data layer first means the row's own delete of the same order is
		// refused.
		assertEquals(100, JsonParse.getResponceCode(UserDataManager.delOrder("1001", b)));
		tapRow(lv, 1, R.id.tv_car_order_del);
		Screens.toast("该订单不能删除");

		// The rating screen is opened directly for order b, which was deleted above.
		Intent i = new Intent(cars, OrderEvaluateActivity.class).putExtra("order_id", b);
		OrderEvaluateActivity evaluate = Screens.open(OrderEvaluateActivity.class, i);
		evaluate.findViewById(R.id.tv_commount_sure).performClick();
		// Empty text is refused on screen. After text is entered, the deleted order gives the
		// deal_fa string as its toast.
		Screens.toast("请输入评价内容");
		((EditText) evaluate.findViewById(R.id.et_commount_des)).setText("好");
		evaluate.findViewById(R.id.tv_commount_sure).performClick();
		Screens.toast(evaluate.getString(R.string.deal_fa));
	}
}
