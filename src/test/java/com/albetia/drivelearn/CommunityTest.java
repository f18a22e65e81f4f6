package com.albetia.drivelearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.drivelearn.data.TopicDataManager;
import com.albetia.drivelearn.frgment.TopicMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;

/** The community tab, a topic, my topics. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

	/** Taps the list row (not a header) that shows the text. */
	static void tapRow(ListView lv, String text) {
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			if (Screens.texts(v).contains(text)) {
				lv.performItemClick(v, i, lv.getAdapter().getItemId(i));
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** The texts of all rows, headers included. */
	static String rows(ListView lv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			sb.append(Screens.texts(lv.getAdapter().getView(i, null, lv)));
		}
		return sb.toString();
	}

	/** Taps the view that shows exactly this text. */
	static void tap(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			v.performClick();
			return;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			tap(((ViewGroup) v).getChildAt(i), text);
		}
	}

	static String texts(Activity a) {
		return Screens.texts(a.getWindow().getDecorView());
	}

	/** Types into the input dialog and confirms. */
	static void input(String text) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(text);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	static String b64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	static TopicDetailActivity detail(String topicId) {
		TopicDetailActivity d = Screens.open(TopicDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("topicId", topicId));
		Screens.until(() -> texts(d).contains("共"));
		return d;
	}

	@Test
	public void communityTabAndTopic() {
		Screens.backend();
		Screens.login();
		MainActivity main = Screens.main();
		main.findViewById(2).performClick();
		Screens.until(() -> texts(main).contains("考试交流"));
		TopicMainFragment f = null;
		for (Fragment x : main.getSupportFragmentManager().getFragments()) {
			f = x instanceof TopicMainFragment ? (TopicMainFragment) x : f;
		}
		ListView lv = f.getPageListView();
		assertTrue(rows(lv).contains("学车经验\n考试交流\n驾校点评\n分享学车路上的心得\n置顶：科目二一次过的经验"));
		ViewPager adverts = main.findViewById(R.id.vp_topic_main);
		assertEquals(1, adverts.getAdapter().getCount());
		adverts.getChildAt(0).performClick();
		assertEquals("7001", Screens.started(TopicDetailActivity.class).getStringExtra("topicId"));

		tap(lv, "考试交流");
		Screens.until(() -> rows(lv).contains("科目一错题怎么记"));
		tapRow(lv, "科目一错题怎么记");
		TopicDetailActivity d = Screens.open(TopicDetailActivity.class, Screens.started(TopicDetailActivity.class));
		Screens.until(() -> texts(d).contains("把错题本每天过一遍，效果很好。\n收藏\n赞(1)"));
		assertEquals(View.GONE, d.findViewById(R.id.tv_topic_detail_del).getVisibility());
		d.findViewById(R.id.tv_topic_detail_collect).performClick();
		Screens.until(() -> texts(d).contains("已收藏"));
		d.findViewById(R.id.tv_topic_detail_praise).performClick();
		Screens.until(() -> texts(d).contains("赞(0)"));
		d.findViewById(R.id.tv_topic_detail_comment).performClick();
		input("很有用");
		Screens.until(() -> rows(d.getPageListView()).contains("张学员\n很有用"));
		assertTrue(texts(d).contains("共1条评论"));
		d.findViewById(R.id.tv_topic_detail_report).performClick();
		input("广告");
		Screens.toast("提交成功");
		String backend = TopicDataManager.getTopicDetail(1, "7002", "0", "1001");
		assertTrue(backend.contains("\"is_collect\":\"" + b64("1") + "\",\"praise_count\":\"" + b64("0")));
		assertTrue(backend.contains(b64("很有用")));

		// my own topic, with its picture: deleted, the list refreshes
		tap(lv, "学车经验");
		Screens.until(() -> rows(lv).contains("张学员  2026-12-01"));
		tapRow(lv, "科目二一次过的经验");
		Intent di = Screens.started(TopicDetailActivity.class);
		TopicDetailActivity mine = Screens.open(TopicDetailActivity.class, di);
		Screens.until(() -> texts(mine).contains("删除"));
		assertTrue(rows(mine.getPageListView()).contains("小陈回复张学员\n感谢分享！"));
		assertEquals(1, ((ViewGroup) mine.findViewById(R.id.miv_topic_detail_gallery)).getChildCount());
		mine.findViewById(R.id.tv_topic_detail_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
		Screens.toast("删除成功");
		assertTrue(mine.isFinishing());
		shadowOf(main).receiveResult(di, Activity.RESULT_OK, null);
		Screens.until(() -> !rows(lv).contains("张学员  2026-12-01"));
	}

	@Test
	public void myTopicsCollectionsReplies() {
		Screens.backend();
		Screens.login();
		TopicDataManager.collect("7002", "1001");
		TopicDataManager.commentTopic("1001", "7002", "0", "我来回复", "0", new ArrayList<String>());
		MainActivity main = Screens.main();
		main.findViewById(4).performClick();
		Screens.until(() -> main.findViewById(R.id.tv_center_my_topic) != null);
		main.findViewById(R.id.tv_center_my_topic).performClick();
		TopicMyActivity my = Screens.open(TopicMyActivity.class, Screens.started(TopicMyActivity.class));
		ListView lv = my.getPageListView();
		Screens.until(() -> rows(lv).contains("科目二一次过的经验\n张学员"));
		my.findViewById(R.id.tv_topic_my_collect).performClick();
		Screens.until(() -> rows(lv).contains("科目一错题怎么记\n考试交流"));
		my.findViewById(R.id.tv_topic_my_reply).performClick();
		Screens.until(() -> rows(lv).contains("我来回复"));
		assertTrue(rows(lv).contains("小陈：科目一错题怎么记"));
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		row.findViewById(R.id.tv_topic_my_topic_raply_reply).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
		Screens.toast("删除成功");
		assertFalse(rows(lv).contains("我来回复"));
		assertFalse(TopicDataManager.getReplyTopicList(1, "1001").contains(b64("我来回复")));
	}

	@Test
	public void refusals() {
		Screens.backend();
		MainActivity main = Screens.main();
		main.findViewById(2).performClick();
		Screens.started(LoginActivity.class);
		assertTrue(((android.widget.RadioButton) main.findViewById(1)).isChecked());

		Screens.login();
		TopicDetailActivity d = detail("7002");
		d.findViewById(R.id.tv_topic_detail_comment).performClick();
		input("  ");
		Screens.toast("请输入评论内容");
		d.findViewById(R.id.tv_topic_detail_report).performClick();
		input("");
		Screens.toast("请输入举报原因");
		// the topic is gone meanwhile: the backend refuses, the screen says so
		TopicDataManager.delTopic("7002");
		d.findViewById(R.id.tv_topic_detail_comment).performClick();
		input("还在吗");
		Screens.toast("提交失败");
		d.findViewById(R.id.tv_topic_detail_collect).performClick();
		Screens.toast("处理失败");
		assertTrue(texts(d).contains("收藏\n赞(1)"));
	}
}
