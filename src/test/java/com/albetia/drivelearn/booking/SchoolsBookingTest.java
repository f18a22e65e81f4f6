/*
 * Robolectric tests for the school and coach lists and their sort orders, school details (gallery,
 * map, call, sign-up), coach details and comments, booking a slot, refused bookings and rating an
 * order. The static helpers here are also imported by ExamsAddressTest. They open screens from the
 * intents the app starts, fill and submit forms, and check toasts by resource name. Before reading
 * a screen they wait for data: a shown progress dialog means the screen is still loading, and tab
 * pages count as ready once every list holds data.
 */
package com.albetia.drivelearn.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.albetia.drivelearn.*;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.model.CarNoteModel;
import com.albetia.drivelearn.model.WjhAppointPracticeModel;
import com.albetia.drivelearn.model.WjhCoachAppointTimeModel;
import com.albetia.drivelearn.model.WjhCoachModel;
import com.albetia.drivelearn.model.WjhDriveSchoolDetailsGalleryModel;
import com.albetia.drivelearn.utils.CommonUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/** Schools and coaches in their orders, gallery, map, call, join; booking a coach; rating. */
@RunWith(RobolectricTestRunner.class)
public class SchoolsBookingTest {

	/**
	 * The seven day tabs of the booking screen; the index is the number of days from today, as
	 * day() takes it.
	 */
	static final int[] DAYS = { R.id.fl_cat_one, R.id.fl_cat_two, R.id.fl_cat_three, R.id.fl_cat_four,
			R.id.fl_cat_five, R.id.fl_cat_six, R.id.fl_cat_seven };

	@Before
	public void setUp() {
		Screens.backend();
		Screens.login();
	}

	/** MainActivity on the tab, with the entry tapped once it can be. */
	static MainActivity home(int tab, int entry) {
		MainActivity main = Screens.main();
		main.chooseFragment(tab);
		// The entry must exist and have a click listener, because performClick does nothing on a
		// view built before its listener was set.
		Screens.until(() -> main.findViewById(entry) != null && main.findViewById(entry).hasOnClickListeners());
		main.findViewById(entry).performClick();
		return main;
	}

	/** Opens the screen the app just started, with the app's intent. */
	static <T extends Activity> T next(Class<T> c) {
		return Screens.open(c, Screens.started(c));
	}

	static Intent intent(Class<?> c) {
		// An application-context intent, for opening a screen directly instead of through the app.
		return new Intent(RuntimeEnvironment.getApplication(), c);
	}

	static String text(Activity a, int id) {
		TextView v = a.findViewById(id);
		return v == null ? "" : v.getText().toString();
	}

	/** Fills the fields (id, text pairs), taps the button and waits for the toast named (a string name). */
	static void submit(Activity a, int button, String toast, Object... fields) {
		// fields alternate id (Integer) and text (String); for example R.id.et_abc_pwd, "pw123"
		// sets one field, and an odd-length list runs past the end at fields[i + 1].
		for (int i = 0; i < fields.length; i += 2) {
			((EditText) a.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		// Clears earlier toasts so the check below can only match one caused by this click.
		ShadowToast.reset();
		a.findViewById(button).performClick();
		if (toast != null) {
			// The toast is named by its string resource name and resolved in the app's package; a
			// null name skips the wait.
			Screens.toast(a.getString(a.getResources().getIdentifier(toast, "string", a.getPackageName())));
		}
	}

	/** A progress dialog is up: the screen waits for the backend. */
	static boolean busy() {
		return ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing();
	}

	static Dialog optionDialog() {
		// Waits for a showing dialog that has the sure button, which the confirm dialogs carry.
		Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure) != null);
		return ShadowDialog.getLatestDialog();
	}

	static void sureDialog() {
		optionDialog().findViewById(R.id.tv_dialog_sure).performClick();
	}

	/** The list view of a screen, once it shows rows. */
	static ListView rows(Activity a) {
		// A one-element array so the lambda can keep the ListView it found.
		ListView[] lv = new ListView[1];
		Screens.until(() -> (lv[0] = find(a.getWindow().getDecorView(), ListView.class)) != null
				&& lv[0].getAdapter() != null
				&& lv[0].getAdapter().getCount() > lv[0].getHeaderViewsCount() + lv[0].getFooterViewsCount());
		return lv[0];
	}

	/** A row's view (position among the data) as the adapter makes it. */
	static View row(ListView lv, int position) {
		// Adapter positions include headers, so data position 0 becomes getHeaderViewsCount().
		return lv.getAdapter().getView(position + lv.getHeaderViewsCount(), null, lv);
	}

	static void tapRow(ListView lv, int position) {
		lv.performItemClick(null, position + lv.getHeaderViewsCount(), 0);
	}

	@SuppressWarnings("unchecked")
	static <V extends View> V find(View v, Class<V> c) {
		if (c.isInstance(v)) {
			return (V) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			V found = find(((ViewGroup) v).getChildAt(i), c);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The tab pages' lists in tab order, once all have loaded. */
	@SuppressWarnings("unchecked")
	static <T> List<HHBaseRefreshListViewFragement<T>> tabs(FragmentActivity a, int n) {
		// out is cleared on every check, so fragments collected by a failed attempt are not
		// counted twice.
		List<HHBaseRefreshListViewFragement<T>> out = new ArrayList<>();
		Screens.until(() -> {
			out.clear();
			for (Fragment f : a.getSupportFragmentManager().getFragments()) {
				if (f instanceof HHBaseRefreshListViewFragement) {
					out.add((HHBaseRefreshListViewFragement<T>) f);
				}
			}
			// Ready only with exactly n list fragments, each holding a non-empty page.
			return out.size() == n && out.stream().allMatch(f -> f.getPageDataList() != null
					&& !f.getPageDataList().isEmpty());
		});
		return out;
	}

	static <T> String ids(HHBaseRefreshListViewFragement<T> tab, Function<T, String> id) {
		// Joins the ids in list order with spaces, for example "13 12 11".
		return tab.getPageDataList().stream().map(id).collect(Collectors.joining(" "));
	}

	static String tomorrow() {
		Calendar c = Calendar.getInstance();
		// Calendar carries over month and year ends, so the last day of a month gives the first of
		// the next.
		c.add(Calendar.DAY_OF_MONTH, 1);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The booking screen, with the day (0 = today) tapped and its slots loaded. */
	static WjhCoachAppointTimeActivity day(Intent i, int day) {
		WjhCoachAppointTimeActivity time = Screens.open(WjhCoachAppointTimeActivity.class, i);
		// Waits for the slot grid and for any progress dialog to close before a day is tapped, and
		// again after the tap while its slots load.
		Screens.until(() -> time.findViewById(R.id.gv_cat_time) != null && !busy());
		time.findViewById(DAYS[day]).performClick();
		Screens.until(() -> !busy());
		return time;
	}

	/** The confirm screen for 李教练, loaded, then confirmed. */
	static WjhCoachAppointSureActivity sure(Intent i) {
		WjhCoachAppointSureActivity sure = Screens.open(WjhCoachAppointSureActivity.class, i);
		// The coach's name appearing marks the confirm screen as loaded.
		Screens.until(() -> Screens.texts(sure.getWindow().getDecorView()).contains("李教练"));
		sure.findViewById(R.id.tv_cas_sure).performClick();
		return sure;
	}

	static Intent sureIntent(String coach, String slot) {
		// Booking extras: coach id, slot id, and tomorrow's date as the booking day.
		return intent(WjhCoachAppointSureActivity.class).putExtra("id", coach).putExtra("timeId", slot)
				.putExtra("appointTime", tomorrow());
	}

	@Test
	public void schoolsInTheirOrdersDetailGalleryMapCallJoin() {
		// The user stands next to 平安驾校 (13); 顺达 (12) is nearer than 阳光 (11).
		UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "la", "34.7480");
		UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "lo", "113.6050");
		MainActivity main = home(0, R.id.img_main_more_drive_school);
		WjhAppointPracticeActivity list = next(WjhAppointPracticeActivity.class);
		List<HHBaseRefreshListViewFragement<WjhAppointPracticeModel>> tabs = tabs(list, 3);
		String[] titles = main.getResources().getStringArray(R.array.appoint_practice_type);
		assertEquals("距离最近", titles[1]);
		// Tab 1 is nearest first and tab 2 best rated first, matching the titles array.
		assertEquals("13 12 11", ids(tabs.get(1), WjhAppointPracticeModel::getDriving_school_id));
		assertEquals("0.0km", tabs.get(1).getPageDataList().get(0).getDistance());
		ListView near = tabs.get(1).getPageListView();
		assertTrue(Screens.texts(near.getAdapter().getView(near.getHeaderViewsCount(), null, near)).contains("教练0名 车辆80台"));
		assertEquals("评价最高", titles[2]);
		assertEquals("11 12 13", ids(tabs.get(2), WjhAppointPracticeModel::getDriving_school_id));
		// The coach list's 距离最近 orders by the distance from the location the school list sent.
		main.findViewById(R.id.img_main_more_coach).performClick();
		// The school list passed the location on, so the coach list's nearest tab follows it
		// rather than the order in which coaches were entered.
		assertEquals("2003 2002 2001 2004", ids(SchoolsBookingTest.<WjhCoachModel>tabs(next(WjhCoachListActivity.class), 3)
				.get(1), WjhCoachModel::getUser_id));

		// The first row of the best-rated tab is school 11, whose name, sign-up extras and map
		// marker are checked below.
		tapRow(tabs.get(2).getPageListView(), 0);
		WjhDriveSchoolDetailsActivity detail = next(WjhDriveSchoolDetailsActivity.class);
		Screens.until(() -> Screens.texts(detail.getWindow().getDecorView()).contains("阳光驾校"));

		// Gallery: tap the first picture, swipe to the second, save it into the cache folder.
		ViewPager gallery = find(detail.getWindow().getDecorView(), ViewPager.class);
		Screens.until(() -> gallery.getChildCount() > 0);
		gallery.getChildAt(0).performClick();
		ImageBrowerActivity browser = next(ImageBrowerActivity.class);
		// Swiping to the second picture makes the title show it as 2 of 2.
		browser.getViewPager().setCurrentItem(1);
		assertTrue(Screens.texts(browser.getWindow().getDecorView()).contains(browser.getString(R.string.selection_img, 2, 2)));
		browser.findViewById(R.id.hh_tv_top_more).performClick();
		Screens.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(ConstantParam.IMAGE_SAVE_CACHE));
		// The regex takes the first /...jpg path from the toast, and the saved file must be
		// non-empty.
		assertTrue(new File(ShadowToast.getTextOfLatestToast().toString().replaceAll("^.*?(/\\S+\\.jpg).*$", "$1")).length() > 0);
		// A picture with no address at all: saving it ends at once.
		CommonUtils.LookBigImg(detail, new ArrayList<>(List.of(new WjhDriveSchoolDetailsGalleryModel())), 0);
		ImageBrowerActivity none = next(ImageBrowerActivity.class);
		none.findViewById(R.id.hh_tv_top_more).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		detail.findViewById(R.id.tv_dsd_address).performClick();
		MapView map = next(WjhMapActivity.class).findViewById(R.id.map_wjh);
		// The map's first overlay is the school's marker; its position is compared within 1e-6.
		MarkerOptions marker = (MarkerOptions) map.getMap().getOverlays().get(0);
		assertEquals(34.772, marker.getPosition().latitude, 1e-6);
		assertEquals(113.672, marker.getPosition().longitude, 1e-6);

		detail.findViewById(R.id.tv_dsd_call).performClick();
		Intent dial = Screens.nextStarted();
		// Calling opens the dialer with the school's number rather than placing the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0371-00000001", dial.getDataString());

		detail.findViewById(R.id.tv_dsd_join).performClick();
		Intent join = Screens.started(WjhSignUpActivity.class);
		// Joining starts the sign-up screen with the school's id and name as extras.
		assertEquals("11", join.getStringExtra("schoolId"));
		assertEquals("阳光驾校", join.getStringExtra("schoolName"));
	}

	@Test
	public void coachesCommentsAndBookingIntoTheNotes() {
		home(0, R.id.img_main_more_coach);
		List<HHBaseRefreshListViewFragement<WjhCoachModel>> tabs = tabs(next(WjhCoachListActivity.class), 3);
		assertEquals("2001 2002 2003 2004", ids(tabs.get(0), WjhCoachModel::getUser_id));
		// No location sent yet: 距离最近 keeps the order as entered.
		assertEquals("2001 2002 2003 2004", ids(tabs.get(1), WjhCoachModel::getUser_id));
		assertEquals("4.8", tabs.get(0).getPageDataList().get(0).getAvg_scores());

		tapRow(tabs.get(0).getPageListView(), 0);
		WjhCoachDetailActivity detail = next(WjhCoachDetailActivity.class);
		Screens.until(() -> Screens.texts(detail.getWindow().getDecorView()).contains("李教练讲解耐心"));
		detail.findViewById(R.id.tv_coach_detail_more).performClick();
		WjhCoachCommentListActivity comments = next(WjhCoachCommentListActivity.class);
		Screens.until(() -> Screens.texts(comments.getWindow().getDecorView()).contains("准时，车况好。"));

		// From the practice tile: a school's own coaches.
		MainActivity main = Screens.main();
		// Waits for the home screen's school data before tapping the practice tile.
		Screens.until(() -> Screens.texts(main.getWindow().getDecorView()).contains("阳光驾校"));
		main.findViewById(R.id.ll_main_appoint_practice).performClick();
		// Row 1 of the first practice tab leads to a coach list holding only coach 2003.
		tapRow(SchoolsBookingTest.<WjhAppointPracticeModel>tabs(next(WjhAppointPracticeActivity.class), 3).get(0)
				.getPageListView(), 1);
		assertEquals("2003", ids(SchoolsBookingTest.<WjhCoachModel>tabs(next(WjhCoachListActivity.class), 3).get(0),
				WjhCoachModel::getUser_id));

		// Tomorrow's first slot: confirmed, then it is in the practice notes and taken on the booking screen.
		detail.findViewById(R.id.tv_coach_detail_appoint).performClick();
		Intent timeIntent = Screens.started(WjhCoachAppointTimeActivity.class);
		WjhCoachAppointTimeActivity time = day(timeIntent, 1);
		// Picks the first slot of tomorrow's grid; its id and time range travel in the confirm
		// intent.
		time.<GridView>findViewById(R.id.gv_cat_time).performItemClick(null, 0, 0);
		time.findViewById(R.id.tv_cat_sure).performClick();
		Intent sureIntent = Screens.started(WjhCoachAppointSureActivity.class);
		assertEquals("51", sureIntent.getStringExtra("timeId"));
		assertEquals("08:00-09:00", sureIntent.getStringExtra("timeStr"));
		sure(sureIntent);
		sureDialog();
		// Confirming the dialog returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP set.
		assertTrue((Screens.started(MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		Screens.open(NoteActivity.class).findViewById(R.id.tv_note_car).performClick();
		ListView notes = rows(next(MyCarNoteActivity.class));
		// getItem at the header count is the first note, read as a CarNoteModel.
		CarNoteModel note = (CarNoteModel) notes.getAdapter().getItem(notes.getHeaderViewsCount());
		assertEquals("李教练 08:00 " + tomorrow(), note.getNick_name() + " " + note.getStart_time() + " "
				+ note.getAppointment_time());

		// Reopening the booking screen with the same intent, the first slot's is_appointment reads
		// "0".
		GridView grid = day(timeIntent, 1).findViewById(R.id.gv_cat_time);
		assertEquals("0", ((WjhCoachAppointTimeModel) grid.getAdapter().getItem(0)).getIs_appointment());
	}

	@Test
	public void bookingRefusals() {
		Intent i = intent(WjhCoachAppointTimeActivity.class).putExtra("id", "2001");
		WjhCoachAppointTimeActivity time = day(i, 1);
		// Sure without a chosen slot gives the choose-a-date toast.
		submit(time, R.id.tv_cat_sure, "please_choose_appoint_date");

		// A slot someone took after the screen was shown.
		sure(sureIntent("2001", "52"));
		optionDialog();
		ShadowToast.reset();
		sure(sureIntent("2001", "52"));
		Screens.toast(time.getString(R.string.have_people_appoint));

		// 王教练 takes Sundays off: that day shows the notice and no slots.
		int sunday = (Calendar.SUNDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 7) % 7;
		WjhCoachAppointTimeActivity leave = day(new Intent(i).putExtra("id", "2002"), sunday);
		assertEquals(View.VISIBLE, leave.findViewById(R.id.tv_cat_coach_vacation).getVisibility());
		assertEquals(View.GONE, leave.findViewById(R.id.gv_cat_time).getVisibility());
	}

	@Test
	public void ratePracticeOrderFromNotes() {
		// Books slot 54 first, so the notes list has an order to confirm and rate.
		sure(sureIntent("2001", "54"));
		optionDialog();
		MyCarNoteActivity car = Screens.open(MyCarNoteActivity.class);
		ListView lv = rows(car);
		// Confirm the order, then rate it.
		row(lv, 0).findViewById(R.id.tv_car_order_sure).performClick();
		Screens.toast(car.getString(R.string.deal_su));
		// The row view is built again from the adapter, since the earlier one was made before the
		// confirmation.
		View r = row(lv, 0);
		assertEquals(View.VISIBLE, r.findViewById(R.id.tv_car_order_commit).getVisibility());
		r.findViewById(R.id.tv_car_order_commit).performClick();
		Intent i = Screens.started(OrderEvaluateActivity.class);
		OrderEvaluateActivity rate = Screens.open(OrderEvaluateActivity.class, i);
		// An empty description is refused before any rating is checked.
		submit(rate, R.id.tv_commount_sure, "hint_commount_des");
		((RatingBar) rate.findViewById(R.id.rtb_attitude)).setRating(3);
		((RatingBar) rate.findViewById(R.id.rtb_quality)).setRating(0);
		submit(rate, R.id.tv_commount_sure, "deal_su", R.id.et_commount_des, "很耐心");
		assertTrue(rate.isFinishing());
		// Rated once only; the comment is the coach's newest.
		submit(Screens.open(OrderEvaluateActivity.class, i), R.id.tv_commount_sure, "deal_fa", R.id.et_commount_des, "再评");
		WjhCoachCommentListActivity comments = Screens.open(WjhCoachCommentListActivity.class,
				intent(WjhCoachCommentListActivity.class).putExtra("id", "2001"));
		// The first comment row must show the new comment and the rating user, since it is the
		// newest.
		String first = Screens.texts(row(rows(comments), 0));
		assertTrue(first, first.contains("很耐心") && first.contains("张学员"));
	}
}
