/*
 * Overlay view that builds its own title bar and bottom bar in code and drives a
 * UniversalVideoView attached through setVideoView. Two Runnables posted on this view share the
 * timing. progressRunnable refreshes the seek bar and time every 500 ms, but only while the bars
 * are visible. hideRunnable hides the bars three seconds after show, and only when the video is
 * playing. Taps on the overlay toggle the bars, the play button toggles playback, and the text
 * button flips fullscreen on the video view.
 */
package com.albetia.drivelearn.videoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.albetia.drivelearn.R;

import java.util.Locale;

/**
 * 盖在 UniversalVideoView 上的播放控制：顶部标题，底部播放/暂停、进度条、时间和全屏按钮。
 * 点击画面显示或隐藏控制栏，播放中 3 秒后自动隐藏。
 */
public class UniversalMediaController extends FrameLayout implements View.OnClickListener {

	private static final int HIDE_DELAY = 3000;
	private static final int PROGRESS_INTERVAL = 500;

	private UniversalVideoView videoView;
	private final TextView titleTextView;
	private final LinearLayout bottomLayout;
	private final ImageView playImageView;
	private final SeekBar seekBar;
	private final TextView timeTextView;
	private final TextView scaleTextView;

	private final Runnable hideRunnable = new Runnable() {

		@Override
		public void run() {
			setBarsVisible(false);
		}
	};

	private final Runnable progressRunnable = new Runnable() {

		@Override
		public void run() {
			updateProgress();
			postDelayed(this, PROGRESS_INTERVAL);
		}
	};

	public UniversalMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		// Semi-transparent black shared by both bars; the padding is 8dp converted to pixels.
		int barColor = Color.argb(0x99, 0, 0, 0);

		titleTextView = new TextView(context);
		titleTextView.setTextColor(Color.WHITE);
		titleTextView.setBackgroundColor(barColor);
		titleTextView.setPadding(padding, padding, padding, padding);
		addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

		bottomLayout = new LinearLayout(context);
		bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
		bottomLayout.setBackgroundColor(barColor);
		bottomLayout.setPadding(padding, 0, padding, 0);
		playImageView = new ImageView(context);
		playImageView.setImageResource(android.R.drawable.ic_media_play);
		playImageView.setOnClickListener(this);
		bottomLayout.addView(playImageView);
		seekBar = new SeekBar(context);
		// The seek bar works in thousandths of the duration, whatever the video's length.
		seekBar.setMax(1000);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				if (fromUser && videoView != null && videoView.getDuration() > 0) {
					// Maps progress to a time only for user drags and a known duration: with
					// duration 200000 ms, progress 250 seeks to 50000 ms. The long cast keeps
					// duration * progress from overflowing an int for videos longer than about 35
					// minutes.
					videoView.seekTo((int) ((long) videoView.getDuration() * progress / 1000));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
				// Stops auto-hide while the user drags; show on release restarts it.
				removeCallbacks(hideRunnable);
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				show();
			}
		});
		bottomLayout.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		timeTextView = new TextView(context);
		timeTextView.setTextColor(Color.WHITE);
		bottomLayout.addView(timeTextView);
		scaleTextView = new TextView(context);
		scaleTextView.setTextColor(Color.WHITE);
		scaleTextView.setPadding(padding, padding, 0, padding);
		scaleTextView.setText(R.string.full_screen);
		scaleTextView.setOnClickListener(this);
		bottomLayout.addView(scaleTextView);
		addView(bottomLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// The bars start hidden, so no progress updates run until the first tap or show.
		setBarsVisible(false);
	}

	/**
	 * Called by UniversalVideoView.setMediaController; until then every control action does
	 * nothing.
	 */
	void setVideoView(UniversalVideoView videoView) {
		this.videoView = videoView;
	}

	public void setTitle(String title) {
		titleTextView.setText(title);
	}

	/**
	 * 播放中则暂停，否则开始播放
	 */
	public void startOrStop() {
		if (videoView == null) {
			return;
		}
		if (videoView.isPlaying()) {
			videoView.pause();
		} else {
			videoView.start();
		}
		// The icon is updated after the state change. show then restarts the hide timer, which is
		// posted only if the video is now playing.
		updatePlayState();
		show();
	}

	/**
	 * 暂停播放（如页面切到后台）
	 */
	public void pauseVedio() {
		if (videoView != null && videoView.isPlaying()) {
			videoView.pause();
		}
		updatePlayState();
	}

	void updatePlayState() {
		boolean playing = videoView != null && videoView.isPlaying();
		playImageView.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
	}

	private void updateProgress() {
		if (videoView == null) {
			return;
		}
		int position = videoView.getCurrentPosition();
		int duration = videoView.getDuration();
		if (duration > 0) {
			// Uses the same thousandths scale as the seek bar, e.g. position 50000 of 200000 gives
			// 250, and the long cast avoids overflow. With no known duration the bar keeps its
			// last position.
			seekBar.setProgress((int) ((long) position * 1000 / duration));
		}
		// A negative duration is shown as 00:00.
		timeTextView.setText(formatTime(position) + "/" + formatTime(Math.max(duration, 0)));
	}

	private String formatTime(int millis) {
		int seconds = millis / 1000;
		// Minutes are not wrapped into hours: 3725000 ms shows as "62:05".
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * 显示控制栏，播放中过一会儿自动隐藏
	 */
	private void show() {
		setBarsVisible(true);
		// Any pending hide is cancelled first, so a paused video keeps its bars up until the
		// overlay is tapped.
		removeCallbacks(hideRunnable);
		if (videoView != null && videoView.isPlaying()) {
			postDelayed(hideRunnable, HIDE_DELAY);
		}
	}

	private void setBarsVisible(boolean visible) {
		titleTextView.setVisibility(visible ? VISIBLE : GONE);
		bottomLayout.setVisibility(visible ? VISIBLE : GONE);
		// Removing before posting keeps exactly one progress loop running however often the bars
		// are shown; hiding the bars stops the loop.
		removeCallbacks(progressRunnable);
		if (visible) {
			post(progressRunnable);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Acts on ACTION_UP only. Returning true for every event consumes the whole gesture, which
		// is what lets the UP event reach this view.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (bottomLayout.getVisibility() == VISIBLE) {
				setBarsVisible(false);
			} else {
				show();
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v == playImageView) {
			startOrStop();
		} else if (v == scaleTextView && videoView != null) {
			// The label is switched to the new state before setFullscreen notifies the page
			// through its callback.
			boolean fullscreen = !videoView.isFullscreen();
			scaleTextView.setText(fullscreen ? R.string.exit_full_screen : R.string.full_screen);
			videoView.setFullscreen(fullscreen);
			show();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops both loops so that nothing is posted after the view leaves the window.
		removeCallbacks(hideRunnable);
		removeCallbacks(progressRunnable);
		super.onDetachedFromWindow();
	}
}
