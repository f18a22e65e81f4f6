/*
 * Exercises MultiImageView and SwitchButtonView inside a bare Activity built by Robolectric.
 * picture makes a gallery model whose source and big image share one name. The grid test taps a
 * cell and reads the extras of the image browser intent. The switch test puts the view in padded
 * frames and sends a touch at its window location.
 */
package com.albetia.drivelearn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.albetia.drivelearn.model.WjhDriveSchoolDetailsGalleryModel;
import com.albetia.drivelearn.view.MultiImageView;
import com.albetia.drivelearn.view.SwitchButtonView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The app's own views the screens rest on: the topic picture grid and the practice screen's switch. */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

	static WjhDriveSchoolDetailsGalleryModel picture(String name) {
		WjhDriveSchoolDetailsGalleryModel m = new WjhDriveSchoolDetailsGalleryModel();
		m.setSource_img(name);
		m.setBig_img(name);
		return m;
	}

	/** A first picture with no address is left out of the browser, which opens the one tapped, and the list given
	 * stays whole; a single big picture whose name gives no size shows as a square cell. */
	@Test
	public void pictureGrid() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		MultiImageView grid = new MultiImageView(a);
		ArrayList<WjhDriveSchoolDetailsGalleryModel> pictures = new ArrayList<>();
		// The first entry has an empty name; the others carry a size in their names.
		for (String name : new String[] { "", "a_300x200.jpg", "b_300x200.jpg" }) {
			pictures.add(picture(name));
		}
		grid.setList(pictures, 600);
		// Tapped twice to show that repeated taps give the same extras and leave the caller's list
		// at its 3 entries.
		for (int tap = 0; tap < 2; tap++) {
			((ViewGroup) grid.getChildAt(0)).getChildAt(2).performClick();
			Intent browser = shadowOf(a).getNextStartedActivity();
			assertEquals(1, browser.getIntExtra("flag_image_position", -1));
			assertEquals(2, browser.getIntExtra("flag_image_length", -1));
		}
		assertEquals(3, pictures.size());

		ArrayList<WjhDriveSchoolDetailsGalleryModel> one = new ArrayList<>();
		one.add(picture("photo.jpg"));
		grid.setList(one, 600);
		// A single picture whose name has no size gets a cell as wide as it is tall.
		ViewGroup.LayoutParams cell = grid.getChildAt(0).getLayoutParams();
		assertEquals(cell.width, cell.height);
	}

	/** Made in code, the switch has its default labels; a tap picks the segment under the finger, wherever its
	 * parent sits. */
	@Test
	public void switchPicksTheTappedSegment() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout outer = new FrameLayout(a), inner = new FrameLayout(a);
		// 200 px of left padding moves the switch off the window origin, so the tap at its window
		// location plus (10, 5) tests the hit against the switch's own position.
		outer.setPadding(200, 0, 0, 0);
		SwitchButtonView sw = new SwitchButtonView(a);
		inner.addView(sw, new FrameLayout.LayoutParams(-2, -2));
		outer.addView(inner);
		a.setContentView(outer);
		// Running pending work lets layout finish, so getLocationInWindow gives final positions.
		shadowOf(Looper.getMainLooper()).idle();
		String[] got = new String[1];
		// The label goes into a one-slot array because captured locals must be effectively final.
		sw.setSwitchOnClickListener((v, index, label) -> got[0] = label);
		int[] at = new int[2];
		sw.getLocationInWindow(at);
		// Down time, event time and meta state are all 0; only the touch position matters here.
		a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 5, 0));
		assertEquals("item01", got[0]);
	}
}
