/*
 * Tests the study screen reached from MainActivity's class tile. Set-up starts the backend, keeps
 * its server so a test can change answers, and opens WjhYiYouClassActivity from the intent the
 * tile started. tab(i) reads the view of the i-th fragment in the support fragment manager. row
 * taps a data row of the base list once it has loaded, and delete removes a directory tree. The
 * tests cover the exam image download and unzip, the answer skills and rules pages, and the
 * subject videos and knowledge grid.
 */
package com.albetia.drivelearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.db.DBManager;
import com.albetia.drivelearn.model.WjhSubjectQuestionModel;
import com.albetia.drivelearn.utils.DownloadService;
import com.albetia.drivelearn.videoview.UniversalVideoView;
import com.albetia.hhbaseutils.frag.HHBaseRefreshListViewFragement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.Answers;
import backend.BackendServer;

/** The study screen's image download, answer skills and exam rules, subjects 2 and 3. */
@RunWith(RobolectricTestRunner.class)
public class StudyPagesTest {

	private WjhYiYouClassActivity study;
	/**
	 * Kept so a test can take entries out of the backend's answers with Answers.without.
	 */
	private BackendServer server;

	@Before
	public void studyScreen() {
		server = Screens.backend();
		MainActivity main = Screens.main();
		// Waits until home has laid out the class tile before clicking it.
		Screens.until(() -> main.findViewById(R.id.ll_main_class) != null);
		main.findViewById(R.id.ll_main_class).performClick();
		study = Screens.open(WjhYiYouClassActivity.class, Screens.started(WjhYiYouClassActivity.class));
	}

	View tab(int i) {
		// The index follows the fragment manager's list order; getView is null until that fragment
		// has made its view.
		return study.getSupportFragmentManager().getFragments().get(i).getView();
	}

	/** Taps a list's data row (0-based, after its headers) once it has that many rows. */
	static void row(View in, int i) {
		Screens.until(() -> {
			ListView lv = in.findViewById(R.id.hh_lv_base);
			// The count must exceed the headers plus i so that row i exists; with 1 header and i =
			// 1 the adapter needs at least 3 entries.
			return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + i;
		});
		ListView lv = in.findViewById(R.id.hh_lv_base);
		int p = lv.getHeaderViewsCount() + i;
		// getView builds a fresh row for position p, and p is passed as both position and id.
		lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, p);
	}

	static void delete(File f) {
		// Children are deleted first because a non-empty directory can't be deleted; listFiles
		// gives null for a plain file, which ends the recursion.
		File[] in = f.listFiles();
		for (int i = 0; in != null && i < in.length; i++) {
			delete(in[i]);
		}
		f.delete();
	}

	/** "More", confirm, the download service fetches the zip and unpacks every picture the question bank names. */
	@Test
	public void downloadExamImages() throws Exception {
		// Starts with no images on disk, so the file checks below prove this download made them.
		delete(new File(ConstantParam.IMAGE_VIDEO_RESOURCE));
		study.findViewById(R.id.hh_ll_top_more).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.tv_dialog_sure).performClick();
		// The confirm only starts the service; Robolectric doesn't run it by itself, so the next
		// line creates it and calls startCommand.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), i.getComponent().getClassName());
		Robolectric.buildService(DownloadService.class, i).create().startCommand(0, 1);
		Screens.toast("解压成功");
		// Copied into a new list so that adding subject 2 leaves the list DBManager returned
		// unchanged.
		List<WjhSubjectQuestionModel> all = new ArrayList<>(DBManager.getInstance(study).getQuestionBySubjectType("1"));
		all.addAll(DBManager.getInstance(study).getQuestionBySubjectType("2"));
		int pictures = 0;
		for (WjhSubjectQuestionModel q : all) {
			// Mediatype 1 marks a picture question; its file name is the text after the last '/'
			// of mediacontent.
			if (q.getMediatype() == 1) {
				String name = q.getMediacontent().substring(q.getMediacontent().lastIndexOf('/') + 1);
				assertTrue(name, new File(ConstantParam.IMAGE_VIDEO_RESOURCE + "exam_image/" + name).length() > 0);
				pictures++;
			}
		}
		// Subjects 1 and 2 together hold 12 picture questions.
		assertEquals(12, pictures);
	}

	/** Subject 1's answer skills open as a page; its exam rules page comes from the backend's help entry 8. */
	@Test
	public void answerSkillsAndRules() {
		tab(0).findViewById(R.id.ll_fso_answer_skill).performClick();
		WjhSubjectAnswerSkillActivity skills = Screens.open(WjhSubjectAnswerSkillActivity.class, Screens.started(WjhSubjectAnswerSkillActivity.class));
		row(skills.getWindow().getDecorView(), 0);
		Intent page = Screens.started(WebViewActivity.class);
		assertEquals("交通信号速记口诀", page.getStringExtra("title"));
		WebViewActivity web = Screens.open(WebViewActivity.class, page);
		// The loaded URL is read through the WebView shadow's last loaded URL.
		assertEquals("http://media.drivelearn.example/page/skill1.html", shadowOf((WebView) web.findViewById(R.id.wv_helper)).getLastLoadedUrl());

		tab(3).findViewById(R.id.ll_fso_test_ruler).performClick();
		WebViewHelperActivity rules = Screens.open(WebViewHelperActivity.class, Screens.started(WebViewHelperActivity.class));
		// The rules page loads its URL only after the backend answers, so the test waits for it.
		Screens.until(() -> rules.findViewById(R.id.wv_helper) != null
				&& "http://media.drivelearn.example/page/rule4.html".equals(shadowOf((WebView) rules.findViewById(R.id.wv_helper)).getLastLoadedUrl()));
	}

	/** Subject 2's videos and knowledge pages; a video plays with its title. */
	@Test
	public void videos() {
		// The second data row of tab 1 opens a video.
		row(tab(1), 1);
		Intent i = Screens.started(WjhVideoActivity.class);
		assertEquals("http://media.drivelearn.example/video/1202.mp4", i.getStringExtra("url"));
		WjhVideoActivity video = Screens.open(WjhVideoActivity.class, i);
		UniversalVideoView vv = video.findViewById(R.id.videoView);
		assertEquals("http://media.drivelearn.example/video/1202.mp4", shadowOf(vv).getVideoPath());
		video.findViewById(R.id.img_vedio_play).performClick();
		assertTrue(vv.isPlaying());
		assertTrue(Screens.texts(video.findViewById(R.id.media_controller)).contains("视频播放"));

		android.widget.AdapterView<?> grid = tab(1).findViewById(R.id.gv_hst);
		// The grid item is clicked at position 0 with no view.
		grid.performItemClick(null, 0, 0);
		assertEquals("http://media.drivelearn.example/page/know1.html", Screens.started(WebViewActivity.class).getStringExtra("url"));
		// Reloaded with videos but no knowledge pages: the grid keeps opening the pages it shows.
		Answers.without(server, "carvideolist", "car_knowledge_list");
		HHBaseRefreshListViewFragement<?> two = (HHBaseRefreshListViewFragement<?>) study.getSupportFragmentManager().getFragments().get(1);
		Object shown = two.getPageDataList();
		two.onRefresh();
		// The refresh is done once the page data list is a different object; the check compares
		// identity, not contents.
		Screens.until(() -> two.getPageDataList() != shown);
		// After the reload the grid still opens the first knowledge page it shows.
		grid.performItemClick(null, 0, 0);
		assertEquals("http://media.drivelearn.example/page/know1.html", Screens.started(WebViewActivity.class).getStringExtra("url"));
		row(tab(2), 0);
		assertEquals("http://media.drivelearn.example/video/1203.mp4", Screens.started(WjhVideoActivity.class).getStringExtra("url"));
	}
}
