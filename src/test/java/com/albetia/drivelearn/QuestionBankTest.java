/*
 * Runs the bundled question bank through its screens: in-order, chapter and random practice,
 * collecting, the error list, resuming, and subject-4 mock tests with their score screen. Before
 * each test the local database file is deleted, so records, errors and collections start empty.
 * subject opens the study screen and returns one tab's view. tap, page, model, go and answer then
 * drive a practice screen's ViewPager of WjhSubjectQuestionFragment pages, reading each page's
 * question from its "model" argument. dialog and popup reach the confirm dialog and the
 * popupWindow field, and loaded waits on the "n/total" counter, which tells which question and
 * list are shown.
 */
package com.albetia.drivelearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.drivelearn.db.DBManager;
import com.albetia.drivelearn.frgment.WjhSubjectQuestionFragment;
import com.albetia.drivelearn.model.WjhSubjectQuestionModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/** The bundled question bank from the study screen: practice, records, errors, resume, mock test. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {

	@Before
	public void freshBank() {
		Screens.backend();
		// Deleting the DBManager database file keeps answers, errors and collections from carrying
		// over between tests.
		new File(DBManager.getInstance(RuntimeEnvironment.getApplication()).getDataBaseFilePath(null)).delete();
	}

	/** The study screen as the home tab's study tile opens it; the view of tab 0 (subject 1) or 3 (subject 4). */
	static View subject(int tab) {
		MainActivity main = Screens.main();
		Screens.until(() -> main.findViewById(R.id.ll_main_class) != null);
		main.findViewById(R.id.ll_main_class).performClick();
		WjhYiYouClassActivity study = Screens.open(WjhYiYouClassActivity.class, Screens.started(WjhYiYouClassActivity.class));
		// The tab fragments must already be added when the study screen opens, since they are
		// taken by index straight away.
		return study.getSupportFragmentManager().getFragments().get(tab).getView();
	}

	static <T extends Activity> T tap(View from, int id, Class<T> next) {
		from.findViewById(id).performClick();
		return Screens.open(next, Screens.started(next));
	}

	/** The question page shown now. */
	static WjhSubjectQuestionFragment page(FragmentActivity a) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// Only the current ViewPager page is marked menu-visible, so this finds the page on
			// screen and skips pages kept alive off-screen.
			if (f instanceof WjhSubjectQuestionFragment && f.isMenuVisible() && f.getView() != null) {
				return (WjhSubjectQuestionFragment) f;
			}
		}
		// Null until a page is current, which is why callers wait on page rather than calling it
		// once.
		return null;
	}

	static WjhSubjectQuestionModel model(FragmentActivity a) {
		Screens.until(() -> page(a) != null);
		return (WjhSubjectQuestionModel) page(a).getArguments().getSerializable("model");
	}

	static void go(FragmentActivity a, int pager, int index) {
		((ViewPager) a.findViewById(pager)).setCurrentItem(index, false);
		// Jumps without smooth scrolling, then waits until the pager reports that index and a
		// visible page exists.
		Screens.until(() -> page(a) != null && ((ViewPager) a.findViewById(pager)).getCurrentItem() == index);
	}

	/** Taps the options ("1,3") on the page shown; several options are then submitted. */
	static void answer(FragmentActivity a, String options) {
		WjhSubjectQuestionFragment p = page(a);
		ListView lv = p.getView().findViewById(R.id.lv_fsq_answer);
		String[] o = options.split(",");
		for (String s : o) {
			// Options are 1-based in the string and 0-based in the answer list, so "1" clicks row
			// 0.
			int i = Integer.parseInt(s) - 1;
			lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		}
		// One option is taken on click. Several need the multi-select submit button before they
		// count.
		if (o.length > 1) {
			p.getView().findViewById(R.id.tv_fsq_multi_select_submit).performClick();
		}
	}

	/** A wrong choice for the page shown. */
	static String wrong(WjhSubjectQuestionModel m) {
		// A type-2 question gets "3,4" when its answer is "1,2" and "1,2" otherwise. Other types
		// get "2" when the answer is "1" and "1" otherwise, so the result always differs from the
		// answer.
		return m.getOptiontype() == 2 ? ("1,2".equals(m.getAnswer()) ? "3,4" : "1,2") : "1".equals(m.getAnswer()) ? "2" : "1";
	}

	/** The popup the screen shows (its answer card). */
	static View popup(Activity a) {
		try {
			// Reads the private popupWindow field declared on the activity's own class. A screen
			// without it fails with an AssertionError.
			java.lang.reflect.Field f = a.getClass().getDeclaredField("popupWindow");
			f.setAccessible(true);
			return ((android.widget.PopupWindow) f.get(a)).getContentView();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static String text(Activity a, int id) {
		TextView v = a.findViewById(id);
		// Gives an empty string while the view is absent, so waits can poll before layout without
		// throwing.
		return v == null ? "" : v.getText().toString();
	}

	static String dialog(boolean sure) {
		Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		String msg = ((TextView) d.findViewById(R.id.tv_dialog_msg)).getText().toString();
		// true taps confirm and false taps cancel. The message is returned so callers can assert
		// on the text.
		d.findViewById(sure ? R.id.tv_dialog_sure : R.id.tv_dialog_cancel).performClick();
		return msg;
	}

	static WjhSubjectOrderTestActivity loaded(WjhSubjectOrderTestActivity a, String total) {
		Screens.until(() -> text(a, R.id.tv_sot_count_total).equals(total));
		return a;
	}

	/** In-order practice with the answer card, collecting, resume; chapter, random, collection and error lists. */
	@Test
	public void practice() {
		View one = subject(0);
		// The in-order list of subject 1 holds 100 questions, and the counter starts at "1/100".
		WjhSubjectOrderTestActivity order = loaded(tap(one, R.id.ll_fso_order_test, WjhSubjectOrderTestActivity.class), "1/100");
		answer(order, "1");
		// the answer card jumps to question 2
		order.findViewById(R.id.ll_sot_answer_order).performClick();
		AdapterView<?> card = popup(order).findViewById(R.id.most_gv_answer_count);
		// Card position 1 is question 2, because positions are 0-based.
		card.performItemClick(null, 1, 1);
		Screens.until(() -> text(order, R.id.tv_sot_count_total).equals("2/100"));
		answer(order, "1");
		order.findViewById(R.id.tv_sot_collect).performClick();
		Screens.until(() -> text(order, R.id.tv_sot_collect).equals("已收藏"));
		// Both questions got option 1; one was counted right and one wrong, giving "1 1".
		assertEquals("1 1", text(order, R.id.tv_sot_count_yes) + " " + text(order, R.id.tv_sot_count_no));
		order.onBackPressed();
		// Confirming the leave dialog saves the records that the next visit offers to resume.
		assertEquals("已答2题，答对1题，答错1题", dialog(true));
		Screens.until(order::isFinishing);

		// again: resume at question 2 with the recorded answers
		WjhSubjectOrderTestActivity again = tap(one, R.id.ll_fso_order_test, WjhSubjectOrderTestActivity.class);
		assertEquals("是否继续上次的答题？", dialog(true));
		loaded(again, "2/100");
		assertEquals("1 1", text(again, R.id.tv_sot_count_yes) + " " + text(again, R.id.tv_sot_count_no));
		// The resumed page keeps the option chosen before.
		assertEquals("1", model(again).getChooseAnswer());

		// errors and collection hold question 2; removing it empties the error list
		WjhSubjectOrderTestActivity errors = loaded(tap(one, R.id.ll_fso_my_error, WjhSubjectOrderTestActivity.class), "1/1");
		assertEquals(2, model(errors).getQuestionid());
		errors.findViewById(R.id.tv_sot_collect).performClick();
		// The collect button on the error list removes its only question, so the counter goes to
		// "0/0" while the collection still holds it.
		loaded(errors, "0/0");
		WjhSubjectOrderTestActivity collected = loaded(tap(one, R.id.ll_fso_my_collect, WjhSubjectOrderTestActivity.class), "1/1");
		assertEquals(2, model(collected).getQuestionid());
		// With question 5 collected too, two quick taps on Remove take off the question shown, once.
		DBManager bank = DBManager.getInstance(collected);
		// Collects question 5 of subject "1" straight through DBManager, so the collection has two
		// questions.
		bank.addOrCancelCollect(5, "1");
		WjhSubjectOrderTestActivity two = loaded(tap(one, R.id.ll_fso_my_collect, WjhSubjectOrderTestActivity.class), "1/2");
		two.findViewById(R.id.tv_sot_collect).performClick();
		two.findViewById(R.id.tv_sot_collect).performClick();
		// both taps' workers, if there were two, have answered
		Screens.until(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.noneMatch(f -> f.getClassName().startsWith(WjhSubjectOrderTestActivity.class.getName() + "$")));
		loaded(two, "1/1");
		assertEquals(5, model(two).getQuestionid());
		// Only one question was removed, even though the button was tapped twice.
		assertEquals(1, bank.getCollectQuestionBySubjectType("1").size());

		// chapter 2 and random practice
		WjhSubjectChapterTestActivity chapters = tap(one, R.id.ll_fso_chapter_test, WjhSubjectChapterTestActivity.class);
		Screens.until(() -> chapters.findViewById(R.id.hh_lv_base) != null && ((ListView) chapters.findViewById(R.id.hh_lv_base)).getAdapter() != null);
		ListView lv = chapters.findViewById(R.id.hh_lv_base);
		Screens.until(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + 1);
		// Header count plus one is the second chapter row.
		int row = lv.getHeaderViewsCount() + 1;
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		WjhSubjectOrderTestActivity chapter = Screens.open(WjhSubjectOrderTestActivity.class, Screens.started(WjhSubjectOrderTestActivity.class));
		Screens.until(() -> text(chapter, R.id.tv_sot_count_total).startsWith("1/"));
		// Chapter 2 starts at question id 31.
		assertEquals(31, model(chapter).getQuestionid());
		loaded(tap(one, R.id.ll_fso_random_test, WjhSubjectOrderTestActivity.class), "1/100");
	}

	/** A subject-4 mock test, scored 2 a question against the pass mark of 90; the errors, the paper, again. */
	@Test
	public void mockTest() {
		WjhSubjectMockTestActivity intro = tap(subject(3), R.id.ll_fso_mock_test, WjhSubjectMockTestActivity.class);
		assertTrue(Screens.texts(intro.getWindow().getDecorView()).contains("30"));
		WjhSubjectMockTestStartActivity test = tap(intro.getWindow().getDecorView(), R.id.tv_smt_test, WjhSubjectMockTestStartActivity.class);
		Screens.until(() -> text(test, R.id.tv_smts_count_total).equals("1/50"));
		WjhSubjectQuestionModel missed = model(test);
		answer(test, wrong(missed));
		// Question 1 wrong and questions 2 to 45 right gives 44 × 2 = 88, below 90, so the first
		// dialog is cancelled.
		for (int k = 1; k <= 44; k++) {
			go(test, R.id.vp_smts, k);
			answer(test, model(test).getAnswer());
		}
		test.findViewById(R.id.tv_smts_submit).performClick();
		assertEquals("已答45题，得分88分，未及格，确定交卷吗？", dialog(false));
		// One more right answer makes 45 × 2 = 90, which passes, so this dialog is confirmed.
		go(test, R.id.vp_smts, 45);
		answer(test, model(test).getAnswer());
		test.findViewById(R.id.tv_smts_submit).performClick();
		assertEquals("已答46题，得分90分，已及格，确定交卷吗？", dialog(true));
		WjhSubjectMockTestScoreActivity score = Screens.open(WjhSubjectMockTestScoreActivity.class, Screens.started(WjhSubjectMockTestScoreActivity.class));
		assertEquals("90分", text(score, R.id.tv_smts_score));
		// handed in: its clock running out starts no second score screen
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
		assertNull(Screens.nextStarted());

		// the errors: only the missed question, answered as chosen; leaving the review closes it
		score.findViewById(R.id.hh_ll_top_more).performClick();
		popup(score).findViewById(R.id.tv_wsmts_see_error_questions).performClick();
		WjhSubjectOrderTestActivity errors = loaded(Screens.open(WjhSubjectOrderTestActivity.class, Screens.started(WjhSubjectOrderTestActivity.class)), "1/1");
		assertEquals(missed.getQuestionid(), model(errors).getQuestionid());
		// The review shows the wrong option that was chosen, computed again from the same model.
		assertEquals(wrong(missed), model(errors).getChooseAnswer());
		errors.onBackPressed();
		Screens.until(errors::isFinishing);
		score.findViewById(R.id.hh_ll_top_more).performClick();
		popup(score).findViewById(R.id.tv_wsmts_see_test_paper).performClick();
		WjhSubjectOrderTestActivity paper = loaded(Screens.open(WjhSubjectOrderTestActivity.class, Screens.started(WjhSubjectOrderTestActivity.class)), "1/50");
		paper.onBackPressed();
		Screens.until(paper::isFinishing);
		score.findViewById(R.id.tv_smts_do_again).performClick();
		// "Do again" restarts the mock test with the subjectType extra "2".
		assertEquals("2", Screens.started(WjhSubjectMockTestStartActivity.class).getStringExtra("subjectType"));
	}

	/** Rules: declining the resume clears the records but not the errors; errors are kept per subject; a mock test
	 * that can no longer pass says so at the 6th wrong answer of subject 4. */
	@Test
	public void resumeDeclinedErrorsAndFailingEarly() {
		View four = subject(3);
		// The in-order list of subject 4 holds 50 questions.
		WjhSubjectOrderTestActivity order = loaded(tap(four, R.id.ll_fso_order_test, WjhSubjectOrderTestActivity.class), "1/50");
		answer(order, model(order).getAnswer());
		go(order, R.id.vp_sot, 1);
		WjhSubjectQuestionModel missed = model(order);
		answer(order, wrong(missed));
		order.onBackPressed();
		dialog(true);
		Screens.until(order::isFinishing);
		WjhSubjectOrderTestActivity again = tap(four, R.id.ll_fso_order_test, WjhSubjectOrderTestActivity.class);
		// Declining the resume starts again at question 1 with counts 0 and no chosen answer.
		dialog(false);
		loaded(again, "1/50");
		assertEquals("0 0", text(again, R.id.tv_sot_count_yes) + " " + text(again, R.id.tv_sot_count_no));
		assertTrue(android.text.TextUtils.isEmpty(model(again).getChooseAnswer()));
		WjhSubjectOrderTestActivity errors = loaded(tap(four, R.id.ll_fso_my_error, WjhSubjectOrderTestActivity.class), "1/1");
		assertEquals(missed.getQuestionid(), model(errors).getQuestionid());
		// The subject-4 error remains while subject "1" has none, so errors are kept per subject.
		assertTrue(DBManager.getInstance(errors).getErrorQuestionBySubjectType("1").isEmpty());

		WjhSubjectMockTestActivity intro = tap(four, R.id.ll_fso_mock_test, WjhSubjectMockTestActivity.class);
		WjhSubjectMockTestStartActivity test = tap(intro.getWindow().getDecorView(), R.id.tv_smt_test, WjhSubjectMockTestStartActivity.class);
		Screens.until(() -> text(test, R.id.tv_smts_count_total).equals("1/50"));
		answer(test, model(test).getAnswer());
		// Question 1 right, then six wrong: the sixth wrong answer opens the dialog by itself,
		// with the score at 2.
		for (int k = 1; k <= 6; k++) {
			go(test, R.id.vp_smts, k);
			answer(test, wrong(model(test)));
		}
		assertEquals("已答错6题，当前得分2分，已不能及格，是否交卷？", dialog(true));
		WjhSubjectMockTestScoreActivity score = Screens.open(WjhSubjectMockTestScoreActivity.class, Screens.started(WjhSubjectMockTestScoreActivity.class));
		assertEquals("2分", text(score, R.id.tv_smts_score));
	}
}
