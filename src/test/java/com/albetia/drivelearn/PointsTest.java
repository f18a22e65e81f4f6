/*
 * Checks the daily sign-in on MyPointsActivity and the points rules list reached from its top bar.
 * Two points screens are opened before one of them signs in, so the other keeps the state from
 * before the sign-in and its own sign-in reaches the backend as a second one that day. points runs
 * the given tap, opens the MyPointsActivity Intent it started, and waits for the points view.
 */
package com.albetia.drivelearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Points with the daily sign-in, and the points rules. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	static MyPointsActivity points(Runnable tap) {
		tap.run();
		MyPointsActivity p = Screens.open(MyPointsActivity.class, Screens.started(MyPointsActivity.class));
		Screens.until(() -> p.findViewById(R.id.tv_points) != null);
		return p;
	}

	static String shown(MyPointsActivity p) {
		return Screens.texts(p.getWindow().getDecorView());
	}

	@Test
	public void signInOncePerDayAndRules() {
		Screens.backend();
		Screens.login();
		MyAccountAmmountActivity a = WalletTest.myAccount();
		View entry = a.findViewById(R.id.tv_account_point);
		MyPointsActivity p = points(entry::performClick);
		// Opened before the sign-in, so it still shows 120 points and the "签到" button.
		MyPointsActivity other = points(entry::performClick);
		assertEquals("120", WalletTest.text(p, R.id.tv_points));
		assertEquals("签到", WalletTest.text(p, R.id.tv_points_qian));
		p.findViewById(R.id.tv_points_qian).performClick();
		Screens.toast("处理成功");
		Screens.until(() -> shown(p).contains("每日签到"));
		// 120 plus the 5 points for signing in gives 125, which matches the rule the list shows at
		// the end.
		assertEquals("125", WalletTest.text(p, R.id.tv_points));
		assertEquals("已签到", WalletTest.text(p, R.id.tv_points_qian));
		assertTrue(shown(p).contains("已连续签到1天"));
		// a second sign-in the same day, from a screen loaded before the first: refused by the backend
		other.findViewById(R.id.tv_points_qian).performClick();
		Screens.toast("已签到");
		// The refused screen keeps its old 120 and does not reload.
		assertEquals("120", WalletTest.text(other, R.id.tv_points));
		MyPointsActivity again = points(entry::performClick);
		Screens.until(() -> shown(again).contains("已签到"));
		assertEquals("125", WalletTest.text(again, R.id.tv_points));

		((HHDefaultTopViewManager) p.getTopManager().getAvalibleManager()).getMoreTextView().performClick();
		MyPointsRuleListActivity rules = Screens.open(MyPointsRuleListActivity.class,
				Screens.started(MyPointsRuleListActivity.class));
		Screens.until(() -> Screens.texts(rules.getWindow().getDecorView()).contains("每日签到\n5积分"));
	}
}
