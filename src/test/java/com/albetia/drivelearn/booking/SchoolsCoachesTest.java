package com.albetia.drivelearn.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.albetia.drivelearn.ImageBrowerActivity;
import com.albetia.drivelearn.MainActivity;
import com.albetia.drivelearn.R;
import com.albetia.drivelearn.Screens;
import com.albetia.drivelearn.WjhAppointPracticeActivity;
import com.albetia.drivelearn.WjhCoachCommentListActivity;
import com.albetia.drivelearn.WjhCoachDetailActivity;
import com.albetia.drivelearn.WjhCoachListActivity;
import com.albetia.drivelearn.WjhDriveSchoolDetailsActivity;
import com.albetia.drivelearn.WjhMapActivity;
import com.albetia.drivelearn.WjhSignUpActivity;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.model.WjhAppointPracticeModel;
import com.albetia.drivelearn.model.WjhCoachModel;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** B1, B2, B5: schools and coaches from the home tab, in their three orders; gallery, map, call, join, comments. */
@RunWith(RobolectricTestRunner.class)
public class SchoolsCoachesTest {

	@Before
	public void setUp() {
		Screens.backend();
		Screens.login();
	}

	/** The lists of the tabs (fragments in tab order), once all have loaded. */
	@SuppressWarnings("unchecked")
	static <T> List<List<T>> tabs(FragmentActivity a) {
		List<List<T>> out = new ArrayList<List<T>>();
		Screens.until(() -> {
			out.clear();
			for (Fragment f : pages(a)) {
				List<T> l = ((HHBaseRefreshListViewFragement<T>) f).getPageDataList();
				if (l == null || l.isEmpty()) {
					return false;
				}
				out.add(l);
			}
			return out.size() == 3;
		});
		return out;
	}

	/** The tab pages in tab order. */
	static List<Fragment> pages(FragmentActivity a) {
		List<Fragment> l = new ArrayList<Fragment>();
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f instanceof HHBaseRefreshListViewFragement) {
				l.add(f);
			}
		}
		return l;
	}

	/** Taps the sure button of the option dialog the screen shows. */
	static void sureDialog() {
		optionDialog().findViewById(R.id.tv_dialog_sure).performClick();
	}

	static android.app.Dialog optionDialog() {
		Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** The list view of a list screen, once it shows rows. */
	static ListView rows(android.app.Activity a) {
		ListView[] lv = new ListView[1];
		Screens.until(() -> (lv[0] = find(a.getWindow().getDecorView(), ListView.class)) != null
				&& lv[0].getAdapter() != null
				&& lv[0].getAdapter().getCount() > lv[0].getHeaderViewsCount() + lv[0].getFooterViewsCount());
		return lv[0];
	}

	/** The view of a list row (position among the data), as the adapter makes it. */
	static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position + lv.getHeaderViewsCount(), null, lv);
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

	static String schools(List<WjhAppointPracticeModel> l) {
		StringBuilder sb = new StringBuilder();
		for (WjhAppointPracticeModel m : l) {
			sb.append(m.getDriving_school_id()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void schoolListDetailGalleryMapAndJoin() throws Exception {
		// The user stands next to 平安驾校 (13); 顺达 (12) is nearer than 阳光 (11).
		MainActivity main = Screens.open(MainActivity.class);
		UserInfoUtils.saveUserInfo(main, "la", "34.7480");
		UserInfoUtils.saveUserInfo(main, "lo", "113.6050");
		Screens.until(() -> main.findViewById(R.id.img_main_more_drive_school) != null);
		main.findViewById(R.id.img_main_more_drive_school).performClick();
		WjhAppointPracticeActivity list = Screens.open(WjhAppointPracticeActivity.class,
				Screens.started(WjhAppointPracticeActivity.class));
		List<List<WjhAppointPracticeModel>> tabs = tabs(list);
		String[] titles = main.getResources().getStringArray(R.array.appoint_practice_type);
		assertEquals("距离最近", titles[1]);
		assertEquals("13 12 11", schools(tabs.get(1)));
		assertEquals("0.0km", tabs.get(1).get(0).getDistance());
		assertEquals("评价最高", titles[2]);
		assertEquals("11 12 13", schools(tabs.get(2)));

		// Tap 阳光驾校 on the rating tab: its detail, gallery, map, call and join.
		ListView lv = ((HHBaseRefreshListViewFragement<?>) pages(list).get(2))
				.getPageListView();
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		Intent i = Screens.started(WjhDriveSchoolDetailsActivity.class);
		assertEquals("11", i.getStringExtra("id"));
		WjhDriveSchoolDetailsActivity detail = Screens.open(WjhDriveSchoolDetailsActivity.class, i);
		Screens.until(() -> Screens.texts(detail.getWindow().getDecorView()).contains("阳光驾校"));

		// Gallery: tap the first picture, swipe to the second, save it into the cache folder.
		ViewPager gallery = find(detail.getWindow().getDecorView(), ViewPager.class);
		Screens.until(() -> gallery.getChildCount() > 0);
		gallery.getChildAt(0).performClick();
		ImageBrowerActivity browser = Screens.open(ImageBrowerActivity.class, Screens.started(ImageBrowerActivity.class));
		browser.getViewPager().setCurrentItem(1);
		assertTrue(Screens.texts(browser.getWindow().getDecorView())
				.contains(browser.getString(R.string.selection_img, 2, 2)));
		browser.findViewById(R.id.hh_tv_top_more).performClick();
		Screens.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(ConstantParam.IMAGE_SAVE_CACHE));
		File saved = new File(ShadowToast.getTextOfLatestToast().toString().replaceAll("^.*?(/\\S+\\.jpg).*$", "$1"));
		assertTrue(saved.length() > 0);

		detail.findViewById(R.id.tv_dsd_address).performClick();
		WjhMapActivity map = Screens.open(WjhMapActivity.class, Screens.started(WjhMapActivity.class));
		MapView mv = map.findViewById(R.id.map_wjh);
		MarkerOptions marker = (MarkerOptions) mv.getMap().getOverlays().get(0);
		assertEquals(34.772, marker.getPosition().latitude, 1e-6);
		assertEquals(113.672, marker.getPosition().longitude, 1e-6);

		detail.findViewById(R.id.tv_dsd_call).performClick();
		Intent dial = Screens.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertTrue(dial.getDataString().startsWith("tel:0371"));

		detail.findViewById(R.id.tv_dsd_join).performClick();
		Intent join = Screens.started(WjhSignUpActivity.class);
		assertEquals("11", join.getStringExtra("schoolId"));
		assertEquals("阳光驾校", join.getStringExtra("schoolName"));
	}
}
