/*
 * Drives three of the app's screens under Robolectric to check behaviour they share: paged loading
 * on the message board, the failed-load state with tap-to-retry on the main screen, and the title
 * bar's back button. Each test starts its own backend through Screens.backend, then waits with
 * Screens.until, which idles the main looper until results from worker threads have been applied.
 * The two private helpers find a TextView by exact text anywhere in a view tree, and move a list
 * to its last row and let the looper run briefly.
 */
package com.albetia.drivelearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.drivelearn.data.ZsjDataManager;
import com.albetia.drivelearn.utils.version.VersionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

/**
 * The base library's rules the screens rest on, through the app's own screens: paging, load states with
 * retry, the title bar's back.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRulesTest {

	/**
	 * Depth-first search that returns the first TextView whose text equals the string exactly, or
	 * null. Hidden views are searched too, so callers check isShown themselves.
	 */
	private static TextView find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void scrollToEnd(ListView list) {
		// Selecting position count minus one puts the last row in view; with 30 rows loaded that
		// is position 29.
		list.setSelection(list.getCount() - 1);
		// Advances the looper by 100 ms so callbacks posted by the scroll run. It does not wait
		// for worker threads, which Screens.until handles.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** A paged list shows the first page, loads the next when scrolled to the end, and stops after a short page. */
	@Test
	public void pagedListLoadsMoreUntilTheEnd() {
		Screens.backend();
		Screens.login();
		// 31 messages is one more than the first page of 30 the next wait expects, so the second
		// page holds exactly one row and is short.
		for (int i = 1; i <= 31; i++) {
			ZsjDataManager.submitMsgInfo("1001", "留言" + i, null);
		}
		ZsjMyMsgBoardActivity board = Screens.open(ZsjMyMsgBoardActivity.class);
		Screens.until(() -> board.getPageDataList() != null && board.getPageDataList().size() == 30);
		// The newest message comes first, so the last one submitted heads the first page.
		assertEquals("留言31", board.getPageDataList().get(0).getMsg_content());
		scrollToEnd(board.getPageListView());
		Screens.until(() -> board.getPageDataList().size() == 31);
		assertEquals("留言1", board.getPageDataList().get(30).getMsg_content());
		// Scrolling to the end after the short page must not load a third page: the index stays at
		// 2 and the size at 31.
		scrollToEnd(board.getPageListView());
		assertEquals(2, board.getPageIndex());
		assertEquals(31, board.getPageDataList().size());
	}

	/** With the backend unreachable a screen shows the failed state; a tap on it loads again. */
	@Test
	public void failedLoadIsRetriedByATap() {
		// Stopping the freshly started server leaves the screen's requests unanswered.
		Screens.backend().stop();
		MainActivity main = Screens.open(MainActivity.class);
		View screen = main.getWindow().getDecorView();
		String failed = main.getString(R.string.hh_load_failed);
		// Checks isShown because find also returns hidden views.
		Screens.until(() -> find(screen, failed) != null && find(screen, failed).isShown());
		assertFalse(Screens.texts(screen).contains("阳光驾校"));
		// the version check has failed too before the backend is back
		Screens.until(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.noneMatch(f -> f.getClassName().startsWith(VersionUtils.class.getName())));
		// A fresh backend is started before the tap so that the retry reaches a live server.
		Screens.backend();
		((View) find(screen, failed).getParent()).performClick();
		// The retry must replace the failed state with the loaded content, so the failure text is
		// gone as well.
		Screens.until(() -> Screens.texts(screen).contains("阳光驾校"));
		assertFalse(Screens.texts(screen).contains(failed));
	}

	/** The title bar's back closes the screen. */
	@Test
	public void titleBarBackClosesTheScreen() {
		// The screen is opened with a "result" extra of "x".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarCodeResultActivity.class);
		BarCodeResultActivity screen = Screens.open(BarCodeResultActivity.class, intent.putExtra("result", "x"));
		screen.findViewById(R.id.hh_tv_top_back).performClick();
		assertTrue(screen.isFinishing());
	}
}
