/*
 * Runs the app start end to end with native graphics. After Screens.backend() it opens
 * SplashActivity and moves the main looper 3000 ms forward. It then opens MainActivity from the
 * intent the splash started and waits until that window's text holds the expected word. The
 * screen's text is printed, and the decor view is drawn at 480 by 800 into a PNG; if drawing
 * throws, a notice is printed instead.
 */
package com.albetia.drivelearn;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part of the start (README's start command): the backend stand-in, then SplashActivity as the
 * launcher starts it; once the splash has run out, what MainActivity shows, as text and as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		Screens.backend();
		SplashActivity splash = Screens.open(SplashActivity.class);
		System.out.println("== splash shown, waiting " + 3000 + " ms");
		// Moves the looper's clock forward so tasks the splash posted with a delay run before
		// MainActivity's start intent is looked up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		MainActivity main = Screens.open(MainActivity.class, Screens.started(MainActivity.class));
		Screens.until(() -> Screens.texts(main.getWindow().getDecorView()).contains("驾校"));
		View screen = main.getWindow().getDecorView();
		System.out.println("== MainActivity shows:\n" + Screens.texts(screen));
		try {
			// Measured and laid out at exactly 480x800 so that drawing fills the bitmap of the
			// same size made below.
			screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			screen.layout(0, 0, 480, 800);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			File png = new File("target/start.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== screen saved as " + png.getAbsolutePath());
		} catch (Throwable e) {
			System.out.println("== no native graphics here, no picture: " + e);
		}
		splash.finish();
	}
}
