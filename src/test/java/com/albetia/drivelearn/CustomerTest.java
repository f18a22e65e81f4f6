/*
 * Drives the customer tab and the message board end to end with Robolectric, against the backend
 * that Screens.backend starts, after a login. send fills in the message and can feed a picture
 * through the picker Intent the screen starts, then taps submit. The tests call it with a real
 * PNG, a zero-byte file and no picture. Each test also reads the stored messages back through
 * ZsjDataManager, so the assertions check what was saved as well as what the screen showed.
 */
package com.albetia.drivelearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.albetia.drivelearn.data.ZsjDataManager;
import com.albetia.drivelearn.model.ZsjMsgBoardModel;
import com.albetia.hhbaseutils.HHModelUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The customer tab, my messages to the school, a new message with a picture. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

	/** Writes the message, picks the picture file through the picker the screen opens, and submits. */
	static void send(ZsjAddMsgBoardInfoActivity add, String text, File picture) {
		((EditText) add.findViewById(R.id.et_msg_content)).setText(text);
		// A null picture skips the picker, so only text is sent, which is what the blank-text
		// refusal needs.
		if (picture != null) {
			add.findViewById(R.id.iv_msg_photo).performClick();
			// The photo tap must have started an activity for a result. receiveResult answers that
			// same Intent with a file Uri, as if the user had chosen the file.
			Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
			shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		}
		add.findViewById(R.id.btn_submit).performClick();
	}

	@Test
	public void customerTabAndMessage() throws Exception {
		Screens.backend();
		Screens.login();
		MainActivity main = Screens.main();
		main.findViewById(3).performClick();
		Screens.until(() -> main.findViewById(R.id.tv_call_customer) != null);
		// The list is reached as the grandparent of the call button, so the button must sit two
		// levels inside a row of that ListView.
		ListView lv = (ListView) main.findViewById(R.id.tv_call_customer).getParent().getParent();
		Screens.until(() -> CommunityTest.rows(lv).contains("1. 报名需要带什么材料？\n身份证原件和一寸白底照片四张。"));
		main.findViewById(R.id.tv_call_customer).performClick();
		Intent dial = Screens.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0000-00000000", dial.getData().toString());

		main.findViewById(R.id.tv_online_consulting).performClick();
		ZsjMyMsgBoardActivity board = Screens.open(ZsjMyMsgBoardActivity.class, Screens.started(ZsjMyMsgBoardActivity.class));
		Screens.until(() -> board.getPageListView().getAdapter() != null);
		CommunityTest.tap(board.getWindow().getDecorView(), "留言");
		Intent ai = Screens.started(ZsjAddMsgBoardInfoActivity.class);
		ZsjAddMsgBoardInfoActivity add = Screens.open(ZsjAddMsgBoardInfoActivity.class, ai);
		File png = new File(add.getCacheDir(), "pic.png");
		// A real 64x48 image gives the backend pixels to process. The saved thumbnail name checked
		// at the end carries those same dimensions.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
		send(add, "什么时候能约考？", png);
		Screens.toast("提交成功");
		assertTrue(add.isFinishing());
		// The add screen's result is handed back to the board by hand. The board refreshes on that
		// result, and without it the new message would not be the first row.
		shadowOf(board).receiveResult(ai, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		ListView list = board.getPageListView();
		// Adding the header count makes getView build the first data row rather than a header.
		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertTrue(Screens.texts(first).startsWith("留言：什么时候能约考？"));
		assertEquals(View.VISIBLE, first.findViewById(R.id.tv_my_msg_board_img).getVisibility());
		// Parses the "result" array of page 1 for user "1001". Item 0 is expected to be the
		// message just sent.
		ZsjMsgBoardModel saved = HHModelUtils.getModelList("code", "result", ZsjMsgBoardModel.class,
				ZsjDataManager.getMyMsgBoard(1, "1001"), true).get(0);
		assertEquals("什么时候能约考？", saved.getMsg_content());
		assertTrue(saved.getGallery_list().get(0).getThumb_img().endsWith("_64x48.jpg"));
	}

	@Test
	public void refusals() throws Exception {
		Screens.backend();
		MainActivity main = Screens.main();
		main.findViewById(3).performClick();
		Screens.until(() -> main.findViewById(R.id.tv_online_consulting) != null);
		main.findViewById(R.id.tv_online_consulting).performClick();
		Screens.started(LoginActivity.class);

		Screens.login();
		ZsjAddMsgBoardInfoActivity add = Screens.open(ZsjAddMsgBoardInfoActivity.class);
		// Whitespace-only text must be refused before anything is uploaded.
		send(add, "   ", null);
		Screens.toast("请输入留言内容");
		// a picture the backend can't store
		File empty = new File(add.getCacheDir(), "empty.png");
		// createNewFile leaves a zero-byte file, which gives the backend an image it cannot
		// process.
		empty.createNewFile();
		send(add, "有图", empty);
		Screens.toast("图片处理失败");
		assertFalse(add.isFinishing());
		// The stored list is searched for CommunityTest.b64 of the text rather than the plain
		// text, so it must be in the form the backend returns.
		assertFalse(ZsjDataManager.getMyMsgBoard(1, "1001").contains(CommunityTest.b64("有图")));
	}
}
