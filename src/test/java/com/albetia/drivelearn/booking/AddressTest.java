package com.albetia.drivelearn.booking;

import static com.albetia.drivelearn.booking.SchoolsCoachesTest.row;
import static com.albetia.drivelearn.booking.SchoolsCoachesTest.rows;
import static com.albetia.drivelearn.booking.SignUpTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.drivelearn.MainActivity;
import com.albetia.drivelearn.R;
import com.albetia.drivelearn.Screens;
import com.albetia.drivelearn.WjhAddressAddActivity;
import com.albetia.drivelearn.WjhAddressListActivity;
import com.albetia.drivelearn.WjhChooseAreaActivity;
import com.albetia.drivelearn.model.WjhAddressListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** B13: addresses from the Me tab: add with the region picker, list, default, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	@Before
	public void setUp() {
		Screens.backend();
		Screens.login();
	}

	/** Taps the region rows named, layer by layer ("<x": once x shows, back one layer), and hands the answer back. */
	static void pickArea(Activity form, String... names) {
		form.findViewById(R.id.tv_address_select).performClick();
		Intent i = Screens.started(WjhChooseAreaActivity.class);
		WjhChooseAreaActivity area = Screens.open(WjhChooseAreaActivity.class, i);
		String[] before = { "" };
		for (String name : names) {
			String shown = name.replace("<", "");
			Screens.until(() -> !area.isFinishing() && Screens.texts(area.findViewById(R.id.lv_ca_choose_area))
					.contains(shown + "\n") && !Screens.texts(area.findViewById(R.id.lv_ca_choose_area)).equals(before[0]));
			before[0] = Screens.texts(area.findViewById(R.id.lv_ca_choose_area));
			if (name.startsWith("<")) {
				area.findViewById(R.id.hh_tv_top_back).performClick();
				continue;
			}
			ListView lv = area.findViewById(R.id.lv_ca_choose_area);
			for (int p = 0; p < lv.getAdapter().getCount(); p++) {
				if (Screens.texts(lv.getAdapter().getView(p, null, lv)).contains(name)) {
					lv.performItemClick(null, p, p);
					break;
				}
			}
		}
		assertTrue(area.isFinishing());
		shadowOf(form).receiveResult(i, Activity.RESULT_OK, shadowOf(area).getResultIntent());
	}

	static List<WjhAddressListModel> saveAndList(WjhAddressListActivity list, Activity form, Intent i, String toast) {
		submit(form, R.id.hh_tv_top_more, toast);
		assertTrue(form.isFinishing());
		shadowOf(list).receiveResult(i, Activity.RESULT_OK, null);
		Screens.until(() -> list.getPageDataList() != null && !list.getPageDataList().isEmpty());
		return list.getPageDataList();
	}

	@Test
	public void addListDefaultEditDelete() {
		MainActivity main = Screens.open(MainActivity.class);
		main.chooseFragment(3);
		Screens.until(() -> main.findViewById(R.id.tv_center_receive_address) != null);
		main.findViewById(R.id.tv_center_receive_address).performClick();
		WjhAddressListActivity list = Screens.open(WjhAddressListActivity.class,
				Screens.started(WjhAddressListActivity.class));

		// First address, with the form's refusals and the picker's back step.
		list.findViewById(R.id.hh_ll_top_more).performClick();
		Intent add = Screens.started(WjhAddressAddActivity.class);
		WjhAddressAddActivity form = Screens.open(WjhAddressAddActivity.class, add);
		int user = R.id.et_address_add_user, tel = R.id.et_address_add_phone, detail = R.id.et_address_detail;
		submit(form, R.id.hh_tv_top_more, "input_address_add_user");
		submit(form, R.id.hh_tv_top_more, "input_address_add_phone", user, "张学员");
		submit(form, R.id.hh_tv_top_more, "tel_format_error", tel, "1380000000");
		submit(form, R.id.hh_tv_top_more, "please_select_area", tel, "13800000000");
		pickArea(form, "河南省", "<洛阳市", "河南省", "郑州市", "二七区");
		assertEquals("河南省郑州市二七区", ((TextView) form.findViewById(R.id.tv_address_select)).getText().toString());
		submit(form, R.id.hh_tv_top_more, "input_address_detail");
		((TextView) form.findViewById(detail)).setText("大学路1号");
		List<WjhAddressListModel> l = saveAndList(list, form, add, "add_su");
		assertEquals("1", l.get(0).getIs_default());
		assertEquals("二七区", l.get(0).getDistrict_name());

		// A second one, then made the default.
		list.findViewById(R.id.hh_ll_top_more).performClick();
		WjhAddressAddActivity form2 = Screens.open(WjhAddressAddActivity.class, add = Screens.started(WjhAddressAddActivity.class));
		pickArea(form2, "北京市", "北京市", "海淀区");
		submit(form2, R.id.hh_tv_top_more, "add_su", user, "李四", tel, "13912345678", detail, "中关村2号");
		shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
		Screens.until(() -> list.getPageDataList().size() == 2);
		ListView lv = rows(list);
		assertEquals("李四", list.getPageDataList().get(0).getConsignee());
		assertEquals("0", list.getPageDataList().get(0).getIs_default());
		row(lv, 0).findViewById(R.id.tv_address_default).performClick();
		Screens.toast(list.getString(R.string.set_success));
		Screens.until(() -> "1".equals(list.getPageDataList().get(0).getIs_default())
				&& "0".equals(list.getPageDataList().get(1).getIs_default()));

		// Edit the first one: the form is filled from the backend.
		row(rows(list), 1).findViewById(R.id.tv_address_edit).performClick();
		Intent edit = Screens.started(WjhAddressAddActivity.class);
		WjhAddressAddActivity form3 = Screens.open(WjhAddressAddActivity.class, edit);
		Screens.until(() -> form3.findViewById(detail) != null
				&& "大学路1号".equals(((TextView) form3.findViewById(detail)).getText().toString()));
		assertEquals("河南省郑州市二七区", ((TextView) form3.findViewById(R.id.tv_address_select)).getText().toString());
		((TextView) form3.findViewById(detail)).setText("大学路9号");
		l = saveAndList(list, form3, edit, "edit_su");
		Screens.until(() -> "大学路9号".equals(list.getPageDataList().get(1).getAddress()));

		// Delete the default one.
		row(rows(list), 0).findViewById(R.id.tv_address_del).performClick();
		SchoolsCoachesTest.sureDialog();
		Screens.toast(list.getString(R.string.del_su));
		assertEquals(1, list.getPageDataList().size());
		assertEquals("张学员", list.getPageDataList().get(0).getConsignee());
	}
}
