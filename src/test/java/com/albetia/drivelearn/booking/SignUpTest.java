package com.albetia.drivelearn.booking;

import static com.albetia.drivelearn.booking.SchoolsCoachesTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.drivelearn.MainActivity;
import com.albetia.drivelearn.OnlineSignUpActivity;
import com.albetia.drivelearn.R;
import com.albetia.drivelearn.Screens;
import com.albetia.drivelearn.WjhChooseClassActivity;
import com.albetia.drivelearn.WjhPayActivity;
import com.albetia.drivelearn.WjhReTestActivity;
import com.albetia.drivelearn.WjhSignUpActivity;
import com.albetia.drivelearn.view.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** B3, B4, B8: school and online sign-up, retest: orders created, then the pay screen with their payMark. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

	@Before
	public void setUp() {
		Screens.backend();
		Screens.login();
	}

	/** Fills the fields (ids and texts in pairs), taps submit and waits for the toast named. */
	static void submit(Activity a, int sure, String toast, Object... fields) {
		for (int i = 0; i < fields.length; i += 2) {
			((EditText) a.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		org.robolectric.shadows.ShadowToast.reset();
		a.findViewById(sure).performClick();
		if (toast != null) {
			Screens.toast(a.getString(a.getResources().getIdentifier(toast, "string", a.getPackageName())));
		}
	}

	@Test
	public void schoolSignUpWithClass() {
		WjhSignUpActivity su = Screens.open(WjhSignUpActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				WjhSignUpActivity.class).putExtra("schoolId", "11").putExtra("schoolName", "阳光驾校"));
		Screens.until(() -> su.findViewById(R.id.tv_su_sure) != null);
		submit(su, R.id.tv_su_sure, "su_choose_class");
		su.findViewById(R.id.tv_su_choose_class).performClick();
		Intent choose = Screens.started(WjhChooseClassActivity.class);
		WjhChooseClassActivity classes = Screens.open(WjhChooseClassActivity.class, choose);
		ListView lv = rows(classes);
		lv.performItemClick(null, lv.getHeaderViewsCount() + 1, 0);
		shadowOf(su).receiveResult(choose, Activity.RESULT_OK, shadowOf(classes).getResultIntent());
		assertEquals("C1VIP班", ((TextView) su.findViewById(R.id.tv_su_choose_class)).getText().toString());

		int name = R.id.et_su_name, tel = R.id.et_su_tel, card = R.id.et_su_id_card;
		submit(su, R.id.tv_su_sure, "su_input_name", name, "");
		submit(su, R.id.tv_su_sure, "tel_format_error", name, "王五", tel, "2380000000");
		submit(su, R.id.tv_su_sure, "idcard_format_error", tel, "13812345678", card, "41010119900101123");
		submit(su, R.id.tv_su_sure, "tel_format_error", card, "410101900101123", R.id.et_su_inviter_tel, "123");
		submit(su, R.id.tv_su_sure, null, R.id.et_su_inviter_tel, "");
		Intent pay = Screens.started(WjhPayActivity.class);
		assertEquals("5", pay.getStringExtra("payMark"));
		assertEquals("4980.00", pay.getStringExtra("money"));
		assertTrue(pay.getStringExtra("orderSn").length() > 10);
		// The same phone again.
		submit(su, R.id.tv_su_sure, "student_tel_have", card, "410101199001011235");
	}

	@Test
	public void onlineSignUpFromHomeTile() {
		MainActivity main = Screens.open(MainActivity.class);
		Screens.until(() -> main.findViewById(R.id.ll_main_on_line) != null);
		main.findViewById(R.id.ll_main_on_line).performClick();
		OnlineSignUpActivity on = Screens.open(OnlineSignUpActivity.class, Screens.started(OnlineSignUpActivity.class));
		Screens.until(() -> on.findViewById(R.id.tv_online_sure) != null);
		on.findViewById(R.id.hh_ll_top_more).performClick();
		Intent share = Screens.nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());

		int name = R.id.et_online_name, tel = R.id.et_online_tel, card = R.id.et_online_card;
		submit(on, R.id.tv_online_sure, "hint_student_name", name, "");
		submit(on, R.id.tv_online_sure, "tel_format_error", name, "赵六", tel, "1381234567");
		submit(on, R.id.tv_online_sure, "idcard_format_error", tel, "13812345679", card, "410101900101123");
		submit(on, R.id.tv_online_sure, null, card, "410101199001011236");
		Intent pay = Screens.started(WjhPayActivity.class);
		assertEquals("2", pay.getStringExtra("payMark"));
		assertTrue(pay.getStringExtra("orderSn").length() > 10);
		// The pay screen answers RESULT_OK: the form is cleared.
		shadowOf(on).receiveResult(pay, Activity.RESULT_OK, null);
		assertEquals("", ((EditText) on.findViewById(name)).getText().toString());
		assertEquals("", ((EditText) on.findViewById(card)).getText().toString());
		submit(on, R.id.tv_online_sure, "student_crad_have", name, "赵六", tel, "13812345670", card, "410101199001011236");
	}

	@Test
	public void retestWithDatePicker() {
		WjhReTestActivity re = Screens.open(WjhReTestActivity.class);
		Screens.until(() -> re.findViewById(R.id.hlv_ta_subject_type) != null
				&& re.<HorizontalListView>findViewById(R.id.hlv_ta_subject_type).getAdapter() != null
				&& re.<HorizontalListView>findViewById(R.id.hlv_ta_subject_type).getAdapter().getCount() == 3);
		HorizontalListView subjects = re.findViewById(R.id.hlv_ta_subject_type);
		submit(re, R.id.tv_ta_sure, "choose_retest_subject");
		subjects.performItemClick(null, 1, 1);
		submit(re, R.id.tv_ta_sure, "please_choose_appoint_date");
		re.findViewById(R.id.tv_ta_last_test_time).performClick();
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		clickText(window.getContentView(), "确定");
		String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		assertEquals(date, ((TextView) re.findViewById(R.id.tv_ta_last_test_time)).getText().toString());

		int name = R.id.et_ta_name, tel = R.id.et_ta_tel, card = R.id.et_ta_card_no;
		submit(re, R.id.tv_ta_sure, "hint_student_name", name, "");
		submit(re, R.id.tv_ta_sure, "tel_format_error", name, "张学员", tel, "12345");
		submit(re, R.id.tv_ta_sure, "idcard_format_error", tel, "13800000000", card, "410101900101123");
		submit(re, R.id.tv_ta_sure, null, card, "410101199001011234");
		Intent pay = Screens.started(WjhPayActivity.class);
		assertEquals("3", pay.getStringExtra("payMark"));
		assertEquals("200.00", pay.getStringExtra("money"));
		assertTrue(pay.getStringExtra("orderSn").length() > 10);
	}

	static void clickText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			v.performClick();
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			clickText(((android.view.ViewGroup) v).getChildAt(i), text);
		}
	}
}
