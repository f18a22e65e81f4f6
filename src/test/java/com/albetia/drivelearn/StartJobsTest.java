/*
 * Drives the start and home-tab flows through the real activities. Each test begins with
 * Screens.backend() in setUp, opens screens through Screens, clicks views, and checks which
 * activity Screens.started reports and what text the windows show. Small helpers read the resource
 * a drawable came from, send a back key, sleep the real thread, and open MainActivity once its
 * home content is there. The tests cover the splash image cache, the community tab's login gate,
 * home tiles and banners, guest refusals, the unread badge, barcode scanning and the version
 * update download.
 */
package com.albetia.drivelearn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.drivelearn.constant.ConstantParam;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * The start and the home tab, as a user runs them from SplashActivity and MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	/**
	 * The application context, set again before every test and used for preferences and intents.
	 */
	private Context app;

	@Before
	public void setUp() {
		// Runs before each test and ahead of any screen, so every test starts from the same
		// backend set-up.
		Screens.backend();
		app = RuntimeEnvironment.getApplication();
	}

	private static int resId(Drawable d) {
		// A missing drawable gives 0, so comparing it with an R id fails instead of throwing;
		// otherwise this is the resource id the shadow recorded when the drawable was loaded.
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	private static void back(MainActivity main) {
		// Only ACTION_DOWN is sent; the exit checks count each call as one back press.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static void sleep(long ms) {
		try {
			// Sleeps the real thread, not the looper, so more than 3 s of clock time can pass
			// between back presses; an interrupt is rethrown unchecked so callers need not declare
			// it.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	private static MainActivity home() {
		MainActivity main = Screens.main();
		// Returns only once the home text holds the school name, so callers can click home-tab
		// views straight away.
		Screens.until(() -> Screens.texts(main.getWindow().getDecorView()).contains("阳光驾校"));
		return main;
	}

	/** Splash (bundled image), MainActivity's tabs, the login gate, back twice; the next start shows the stored image. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void startShowsSplashThenTabsAndStoresTheNextSplash() {
		SplashActivity splash = Screens.open(SplashActivity.class);
		ImageView splashImage = splash.findViewById(R.id.hh_img_splash);
		// On the first start nothing is stored yet, so the splash shows the bundled
		// R.drawable.start.
		assertEquals(R.drawable.start, resId(splashImage.getDrawable()));
		MainActivity main = Screens.main(Screens.started(MainActivity.class)).get();
		Screens.until(splash::isFinishing);
		String shown = Screens.texts(main.getWindow().getDecorView());
		for (String tab : new String[] { "首页", "社区", "客服", "我的" }) {
			assertTrue(tab, shown.contains(tab));
		}
		// The next start reads this file, so the test waits until it is non-empty and its path is
		// the one saved under preference_splash_drawable_local_path.
		File stored = new File(ConstantParam.IMAGE_SAVE_CACHE + "load_img.jpg");
		Screens.until(() -> stored.length() > 0 && stored.getPath().equals(app.getSharedPreferences("preference_file",
				Context.MODE_PRIVATE).getString("preference_splash_drawable_local_path", "")));

		// Community needs a login: the login screen opens and the home tab stays checked.
		RadioGroup tabs = (RadioGroup) main.findViewById(1).getParent();
		main.findViewById(2).performClick();
		Screens.started(LoginActivity.class);
		assertEquals(1, tabs.getCheckedRadioButtonId());

		// The next start shows the stored image; meanwhile back once warns, a second back after
		// more than 3 s warns again, and a third within 3 s leaves.
		SplashActivity next = Screens.open(SplashActivity.class);
		ImageView nextImage = next.findViewById(R.id.hh_img_splash);
		// Glide loads the image asynchronously, so the test waits for Glide's drawable type before
		// reading its bitmap.
		Screens.until(() -> nextImage.getDrawable() instanceof GlideBitmapDrawable);
		Bitmap shownSplash = ((GlideBitmapDrawable) nextImage.getDrawable()).getBitmap();
		// RGB_565 makes the decoded pixel at (0,0) the same 16-bit colour as the shown bitmap; a
		// full-colour decode could differ in the low bits.
		BitmapFactory.Options asGlideDecodes = new BitmapFactory.Options();
		asGlideDecodes.inPreferredConfig = Bitmap.Config.RGB_565;
		assertEquals(BitmapFactory.decodeFile(stored.getPath(), asGlideDecodes).getPixel(0, 0), shownSplash.getPixel(0, 0));
		// The first back only shows the exit toast.
		back(main);
		Screens.toast(main.getString(R.string.eixt_soft));
		// 3.1 s puts the next back outside the 3 s window, so it warns again and does not finish.
		sleep(3100);
		back(main);
		assertFalse(main.isFinishing());
		// This third back comes within 3 s of the second, so main finishes.
		back(main);
		assertTrue(main.isFinishing());
		// Checks that the second splash started MainActivity as well.
		Screens.started(MainActivity.class);
	}

	/** The bottom tabs' fragments all open for a logged-in user. */
	@Test
	public void everyTabOpensWhenLoggedIn() {
		Screens.login();
		MainActivity main = home();
		RadioGroup tabs = (RadioGroup) main.findViewById(1).getParent();
		// expect[i] is the text of tab button i + 2; the checked id shows the tab switched with no
		// redirect to the login screen.
		String[] expect = { "学车经验", "报名需要带什么材料？", "张学员" };
		for (int i = 0; i < expect.length; i++) {
			String text = expect[i];
			main.findViewById(i + 2).performClick();
			assertEquals(i + 2, tabs.getCheckedRadioButtonId());
			Screens.until(() -> Screens.texts(main.getWindow().getDecorView()).contains(text));
		}
	}

	/** The home tab's banners, schools and coaches from the backend; each tile and banner opens its screen. */
	@Test
	public void homeTilesAndBannersOpenTheirScreens() {
		Screens.login();
		MainActivity main = home();
		((ViewGroup) main.findViewById(R.id.ll_main_drive_school_list)).getChildAt(0).performClick();
		// The first school row carries id "11" in its intent.
		Intent school = Screens.started(WjhDriveSchoolDetailsActivity.class);
		assertEquals("11", school.getStringExtra("id"));
		WjhDriveSchoolDetailsActivity detail = Screens.open(WjhDriveSchoolDetailsActivity.class, school);
		// The detail screen opened with that intent loads its address from the backend.
		Screens.until(() -> Screens.texts(detail.getWindow().getDecorView()).contains("花园路100号"));
		((ViewGroup) main.findViewById(R.id.ll_main_coach_list)).getChildAt(0).performClick();
		assertEquals("2001", Screens.started(WjhCoachDetailActivity.class).getStringExtra("id"));

		// tiles and screens are paired by index, so a new tile needs its activity class at the
		// same position.
		int[] tiles = { R.id.ll_main_class, R.id.ll_main_appoint_test, R.id.ll_main_appoint_practice,
				R.id.ll_main_buy_hours, R.id.ll_main_integral_shop, R.id.ll_main_on_line,
				R.id.img_main_more_drive_school, R.id.img_main_more_coach };
		Class<?>[] screens = { WjhYiYouClassActivity.class, WjhAppointTestActivity.class,
				WjhAppointPracticeActivity.class, WjhHoursPackageListActivity.class, MallMainActivity.class,
				OnlineSignUpActivity.class, WjhAppointPracticeActivity.class, WjhCoachListActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			Screens.started(screens[i]);
		}

		ViewPager pager = main.findViewById(R.id.viewpager);
		// The backend supplies three banners.
		assertEquals(3, pager.getAdapter().getCount());
		Class<?>[] banners = { WebViewActivity.class, TopicDetailActivity.class, MallGoodsDetailsActivity.class };
		Intent[] opened = new Intent[3];
		for (int i = 0; i < 3; i++) {
			((View) pager.getAdapter().instantiateItem(new FrameLayout(main), i)).performClick();
			opened[i] = Screens.started(banners[i]);
		}
		// Banner 0 opens a web page by title and url, banner 1 a topic by topicId, and banner 2
		// goods by goodsId.
		assertEquals("冬季学车优惠", opened[0].getStringExtra("title"));
		assertEquals("http://media.drivelearn.example/page/winter.html", opened[0].getStringExtra("url"));
		assertEquals("7001", opened[1].getStringExtra("topicId"));
		assertEquals("81", opened[2].getStringExtra("goodsId"));
	}

	/** A guest is turned away from what needs a student or a login. */
	@Test
	public void guestIsRefusedWhatNeedsAStudentOrLogin() {
		// No Screens.login() here, so the user is a guest.
		MainActivity main = home();
		main.findViewById(R.id.ll_main_appoint_practice).performClick();
		// Practice appointment answers with a toast and opens nothing.
		Screens.toast(main.getString(R.string.can_not_appoint));
		((ViewGroup) main.findViewById(R.id.ll_main_coach_list)).getChildAt(0).performClick();
		// A guest's tap on a coach starts no activity.
		assertNull(Screens.nextStarted());
		main.findViewById(R.id.ll_main_integral_shop).performClick();
		Screens.started(LoginActivity.class);
		// The top-right message icon also needs a login.
		main.findViewById(R.id.hh_ll_top_more).performClick();
		Screens.started(LoginActivity.class);
	}

	/** The top-right icon shows the unread message, opens the list; once read the icon clears. */
	@Test
	public void unreadBadgeOpensMessagesAndClearsOnceRead() {
		Screens.login();
		// The controller is kept so this activity can be paused and resumed later.
		ActivityController<MainActivity> controller = Screens.main(new Intent(app, MainActivity.class));
		MainActivity main = controller.get();
		TextView icon = main.findViewById(R.id.hh_tv_top_more);
		// The icon's left compound drawable is main_chat_msg while a message is unread.
		Screens.until(() -> resId(icon.getCompoundDrawables()[0]) == R.drawable.main_chat_msg);
		main.findViewById(R.id.hh_ll_top_more).performClick();
		SystemMsgListActivity list = Screens.open(SystemMsgListActivity.class, Screens.started(SystemMsgListActivity.class));
		Screens.until(() -> Screens.texts(list.getWindow().getDecorView()).contains("科目一考试安排"));
		ViewGroup rows = list.getPageListView();
		// The test waits for at least two rows, then clicks the second at position 1.
		Screens.until(() -> rows.getChildCount() > 1);
		list.getPageListView().performItemClick(rows.getChildAt(1), 1, 0);
		MySystemMsgDetailActivity detail = Screens.open(MySystemMsgDetailActivity.class,
				Screens.started(MySystemMsgDetailActivity.class));
		Screens.until(() -> Screens.texts(detail.getWindow().getDecorView()).contains("科目一考试安排"));
		// Pausing and resuming main after the message was read is what is followed by the icon
		// turning back to main_chat.
		controller.pause().resume();
		Screens.until(() -> resId(icon.getCompoundDrawables()[0]) == R.drawable.main_chat);
	}

	/** Top-left opens the scanner, whose decoded text BarCodeResultActivity shows. */
	@Test
	public void scanShowsTheDecodedText() throws Exception {
		// Encodes the text as a 200x200 QR matrix and paints set modules black and the rest white.
		BitMatrix matrix = new QRCodeWriter().encode("DL-COACH-2001", BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		File png = File.createTempFile("scan", ".png");
		ImageIO.write(image, "png", png);
		// The PNG path goes through the zxing.capture.image system property, which is cleared in
		// finally so later tests don't see it.
		System.setProperty("zxing.capture.image", png.getPath());
		try {
			MainActivity main = home();
			main.findViewById(R.id.hh_tv_top_back).performClick();
			// Opening CaptureActivity with its intent leads to BarCodeResultActivity being started
			// with the decoded text.
			Screens.open(CaptureActivity.class, Screens.started(CaptureActivity.class));
			BarCodeResultActivity result = Screens.open(BarCodeResultActivity.class,
					Screens.started(BarCodeResultActivity.class));
			assertTrue(Screens.texts(result.getWindow().getDecorView()).contains("DL-COACH-2001"));
		} finally {
			System.clearProperty("zxing.capture.image");
		}
	}

	/** At start a newer version is offered; confirmed, it is downloaded and handed to the installer. */
	@Test
	public void newVersionIsOfferedDownloadedAndInstalled() throws Exception {
		home();
		// The update dialog shows some time after home has loaded, so the test waits for it.
		Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("新增积分商城"));
		// Confirming must close the dialog; the download then runs and starts the installer.
		dialog.findViewById(R.id.tv_dialog_sure).performClick();
		assertFalse(dialog.isShowing());
		Intent[] started = new Intent[1];
		// A one-slot array holds the lambda's result because captured locals must be effectively
		// final; the wait ends when any intent has been started.
		Screens.until(() -> (started[0] = Screens.nextStarted()) != null);
		Intent install = started[0];
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(ConstantParam.APK_DOWNLOAD_PATH);
		assertEquals(Uri.fromFile(apk), install.getData());
		// The downloaded file must match, byte for byte, what the backend serves at the same
		// address.
		try (InputStream served = new URL("http://download.example/UploadImage/drivelearn.apk").openStream()) {
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
	}
}
