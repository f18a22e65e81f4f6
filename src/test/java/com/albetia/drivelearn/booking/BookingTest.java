package com.albetia.drivelearn.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.albetia.drivelearn.MainActivity;
import com.albetia.drivelearn.MyCarNoteActivity;
import com.albetia.drivelearn.NoteActivity;
import com.albetia.drivelearn.OrderEvaluateActivity;
import com.albetia.drivelearn.R;
import com.albetia.drivelearn.Screens;
import com.albetia.drivelearn.WjhCoachAppointSureActivity;
import com.albetia.drivelearn.WjhCoachAppointTimeActivity;
import com.albetia.drivelearn.WjhCoachCommentListActivity;
import com.albetia.drivelearn.WjhCoachDetailActivity;
import com.albetia.drivelearn.WjhCoachListActivity;
import com.albetia.drivelearn.model.CarNoteModel;
import com.albetia.drivelearn.model.WjhCoachModel;
import com.albetia.hhbaseutils.frag.HHBaseRefreshListViewFragement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/** B5, B6: coaches in three orders, detail and comments; booking a free slot, and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	static final int[] DAYS = { R.id.fl_cat_one, R.id.fl_cat_two, R.id.fl_cat_three, R.id.fl_cat_four,
			R.id.fl_cat_five, R.id.fl_cat_six, R.id.fl_cat_seven };

	@Before
	public void setUp() {
		Screens.backend();
		Screens.login();
	}

	static String coaches(List<WjhCoachModel> l) {
		StringBuilder sb = new StringBuilder();
		for (WjhCoachModel m : l) {
			sb.append(m.getUser_id()).append(' ');
		}
		return sb.toString().trim();
	}

	/** The booking screen for a coach, with the day (0 = today) chosen and its slots loaded. */
	static WjhCoachAppointTimeActivity day(Intent i, int day) {
		WjhCoachAppointTimeActivity time = Screens.open(WjhCoachAppointTimeActivity.class, i);
		Screens.until(() -> time.findViewById(R.id.gv_cat_time) != null && !busy());
		time.findViewById(DAYS[day]).performClick();
		Screens.until(() -> !busy());
		return time;
	}

	/** A progress dialog is up: the screen waits for the backend. */
	static boolean busy() {
		return ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog && ShadowDialog.getLatestDialog().isShowing();
	}

	static WjhCoachAppointSureActivity sure(Intent i) {
		WjhCoachAppointSureActivity sure = Screens.open(WjhCoachAppointSureActivity.class, i);
		Screens.until(() -> Screens.texts(sure.getWindow().getDecorView()).contains("李教练"));
		sure.findViewById(R.id.tv_cas_sure).performClick();
		return sure;
	}

	@Test
	public void coachListDetailCommentsAndBooking() {
		MainActivity main = Screens.open(MainActivity.class);
		Screens.until(() -> main.findViewById(R.id.img_main_more_coach) != null);
		main.findViewById(R.id.img_main_more_coach).performClick();
		WjhCoachListActivity list = Screens.open(WjhCoachListActivity.class, Screens.started(WjhCoachListActivity.class));
		List<List<WjhCoachModel>> tabs = SchoolsCoachesTest.tabs(list);
		assertEquals("2001 2002 2003 2004", coaches(tabs.get(0)));
		assertEquals("2003 2001 2002 2004", coaches(tabs.get(1)));
		assertEquals("4.8", tabs.get(0).get(0).getAvg_scores());

		ListView lv = ((HHBaseRefreshListViewFragement<?>) SchoolsCoachesTest.pages(list).get(0)).getPageListView();
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		WjhCoachDetailActivity detail = Screens.open(WjhCoachDetailActivity.class,
				Screens.started(WjhCoachDetailActivity.class));
		Screens.until(() -> Screens.texts(detail.getWindow().getDecorView()).contains("李教练讲解耐心"));
		detail.findViewById(R.id.tv_coach_detail_more).performClick();
		WjhCoachCommentListActivity comments = Screens.open(WjhCoachCommentListActivity.class,
				Screens.started(WjhCoachCommentListActivity.class));
		Screens.until(() -> Screens.texts(comments.getWindow().getDecorView()).contains("准时，车况好。"));

		// Tomorrow, first slot: confirmed, then it is in the practice notes and taken on the booking screen.
		detail.findViewById(R.id.tv_coach_detail_appoint).performClick();
		Intent timeIntent = Screens.started(WjhCoachAppointTimeActivity.class);
		WjhCoachAppointTimeActivity time = day(timeIntent, 1);
		GridView grid = time.findViewById(R.id.gv_cat_time);
		grid.performItemClick(null, 0, 0);
		time.findViewById(R.id.tv_cat_sure).performClick();
		Intent sureIntent = Screens.started(WjhCoachAppointSureActivity.class);
		assertEquals("51", sureIntent.getStringExtra("timeId"));
		assertEquals("08:00-09:00", sureIntent.getStringExtra("timeStr"));
		sure(sureIntent);
		SchoolsCoachesTest.sureDialog();
		Intent back = Screens.started(MainActivity.class);
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		NoteActivity notes = Screens.open(NoteActivity.class);
		notes.findViewById(R.id.tv_note_car).performClick();
		MyCarNoteActivity car = Screens.open(MyCarNoteActivity.class, Screens.started(MyCarNoteActivity.class));
		List<CarNoteModel> all = ((HHBaseRefreshListViewFragement<CarNoteModel>) SchoolsCoachesTest.pages(car).get(0))
				.getPageDataList();
		Screens.until(() -> all != null && all.size() == 1);
		assertEquals("李教练", all.get(0).getNick_name());
		assertEquals("08:00", all.get(0).getStart_time());
		assertEquals(sureIntent.getStringExtra("appointTime"), all.get(0).getAppointment_time());

		time = day(timeIntent, 1);
		assertEquals("0", ((com.albetia.drivelearn.model.WjhCoachAppointTimeModel) time.<GridView>findViewById(
				R.id.gv_cat_time).getAdapter().getItem(0)).getIs_appointment());
	}

	@Test
	public void refusals() {
		Intent i = new Intent().putExtra("id", "2001");
		// No slot chosen.
		WjhCoachAppointTimeActivity time = day(new Intent(i).setClass(RuntimeEnvironment.getApplication(), WjhCoachAppointTimeActivity.class), 1);
		time.findViewById(R.id.tv_cat_sure).performClick();
		Screens.toast(time.getString(R.string.please_choose_appoint_date));

		// A slot someone took after the screen was shown.
		Intent sure = new Intent(i).setClass(RuntimeEnvironment.getApplication(), WjhCoachAppointSureActivity.class)
				.putExtra("appointTime", time.<android.widget.TextView>findViewById(R.id.tv_cat_two_date).getText().toString())
				.putExtra("timeId", "52").putExtra("timeStr", "09:00-10:00");
		sure(sure);
		SchoolsCoachesTest.optionDialog();
		sure(sure);
		Screens.toast(time.getString(R.string.have_people_appoint));

		// 王教练 takes Sundays off: the day shows the notice and no slots.
		Calendar c = Calendar.getInstance();
		int sunday = (Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK) + 7) % 7;
		WjhCoachAppointTimeActivity leave = day(new Intent(RuntimeEnvironment.getApplication(), WjhCoachAppointTimeActivity.class)
				.putExtra("id", "2002"), sunday);
		assertEquals(View.VISIBLE, leave.findViewById(R.id.tv_cat_coach_vacation).getVisibility());
		assertFalse(leave.findViewById(R.id.gv_cat_time).getVisibility() == View.VISIBLE);
	}

	@Test
	public void ratePracticeOrderFromNotes() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		sure(new Intent(RuntimeEnvironment.getApplication(), WjhCoachAppointSureActivity.class).putExtra("id", "2001")
				.putExtra("timeId", "54").putExtra("appointTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime())));
		SchoolsCoachesTest.optionDialog();
		MyCarNoteActivity car = Screens.open(MyCarNoteActivity.class);
		ListView lv = SchoolsCoachesTest.rows(car);
		// Confirm the order, then rate it.
		SchoolsCoachesTest.row(lv, 0).findViewById(R.id.tv_car_order_sure).performClick();
		Screens.toast(car.getString(R.string.deal_su));
		View row = SchoolsCoachesTest.row(lv, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_car_order_commit).getVisibility());
		row.findViewById(R.id.tv_car_order_commit).performClick();
		Intent i = Screens.started(OrderEvaluateActivity.class);
		OrderEvaluateActivity rate = Screens.open(OrderEvaluateActivity.class, i);
		SignUpTest.submit(rate, R.id.tv_commount_sure, "hint_commount_des");
		((RatingBar) rate.findViewById(R.id.rtb_attitude)).setRating(3);
		((RatingBar) rate.findViewById(R.id.rtb_quality)).setRating(0);
		SignUpTest.submit(rate, R.id.tv_commount_sure, "deal_su", R.id.et_commount_des, "很耐心");
		assertTrue(rate.isFinishing());
		// Rated once only; the comment is the coach's newest, scored (3 + 1) / 2.
		OrderEvaluateActivity again = Screens.open(OrderEvaluateActivity.class, i);
		SignUpTest.submit(again, R.id.tv_commount_sure, "deal_fa", R.id.et_commount_des, "再评");
		WjhCoachCommentListActivity comments = Screens.open(WjhCoachCommentListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WjhCoachCommentListActivity.class).putExtra("id", "2001"));
		String first = Screens.texts(SchoolsCoachesTest.row(SchoolsCoachesTest.rows(comments), 0));
		assertTrue(first, first.contains("很耐心") && first.contains("张学员"));
	}
}
