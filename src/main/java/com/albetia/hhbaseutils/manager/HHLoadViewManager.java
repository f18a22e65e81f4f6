/*
 * Shows a full-size overlay over a page's content frame for the loading, failed and no-data
 * states, and hides it for success. Each state's picture and text come from this page's infoMap
 * first, then the application-wide defaultInfoMap, then a built-in progress bar and string
 * resources. Tapping the overlay in failed or no-data states calls the reload listener, and taps
 * while loading are ignored.
 */
package com.albetia.hhbaseutils.manager;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHLoadViewInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载视图管理者：在页面内容上方显示加载中、加载失败、没有数据的提示，成功时隐藏。
 * 失败和没有数据时点击提示会回调重新加载的监听。
 */
public class HHLoadViewManager {
	/** 全局的加载视图信息，来自HHApplication的getLoadViewInfo，可以为null */
	private static Map<HHLoadState, HHLoadViewInfo> defaultInfoMap;

	/**
	 * Stacks the progress bar, image and text; the white background hides the content below while
	 * it is shown.
	 */
	private LinearLayout loadView;
	private ProgressBar progressBar;
	private ImageView imageView;
	private TextView textView;
	private Map<HHLoadState, HHLoadViewInfo> infoMap = new HashMap<HHLoadState, HHLoadViewInfo>();
	/**
	 * Null until the first changeLoadState; the click handler and setLoaddingViewInfo both read
	 * it.
	 */
	private HHLoadState loadState;

	/**
	 * @param parent 页面内容的容器，加载视图添加在最上层
	 * @param reloadListener 失败或没有数据时点击的回调
	 */
	public HHLoadViewManager(Context context, FrameLayout parent, final View.OnClickListener reloadListener) {
		loadView = new LinearLayout(context);
		loadView.setOrientation(LinearLayout.VERTICAL);
		loadView.setGravity(Gravity.CENTER);
		loadView.setBackgroundColor(0xFFFFFFFF);
		progressBar = new ProgressBar(context);
		loadView.addView(progressBar);
		imageView = new ImageView(context);
		loadView.addView(imageView);
		textView = new TextView(context);
		textView.setTextColor(0xFF888888);
		// A single-argument setTextSize uses SP units.
		textView.setTextSize(14);
		// Converts 10 dp to pixels with HHDensityUtils.dip2px, so padding stays the same physical
		// size on every screen.
		int pad = HHDensityUtils.dip2px(context, 10);
		textView.setPadding(pad, pad, pad, pad);
		loadView.addView(textView);
		loadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loadState != HHLoadState.LOADING && reloadListener != null) {
					reloadListener.onClick(v);
				}
			}
		});
		loadView.setVisibility(View.GONE);
		// Added last, so the overlay starts above the content; bringToFront below keeps it there
		// when content is added later.
		parent.addView(loadView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/** 由HHApplication设置全局的加载视图信息 */
	public static void setDefaultLoadViewInfo(Map<HHLoadState, HHLoadViewInfo> infoMap) {
		defaultInfoMap = infoMap;
	}

	/**
	 * 设置本页面某个状态下显示的图片和文字
	 * 
	 * @param drawableID 图片，可以是animation-list动画
	 */
	public void setLoaddingViewInfo(HHLoadState state, int drawableID, String text) {
		infoMap.put(state, new HHLoadViewInfo(drawableID, text));
		// Redraws at once if the changed state is the one on screen; other states take the new
		// info at their next switch.
		if (state == loadState) {
			changeLoadState(state);
		}
	}

	/**
	 * 切换状态：SUCCESS隐藏加载视图，其余状态显示对应的提示
	 */
	public void changeLoadState(HHLoadState state) {
		loadState = state;
		if (state == HHLoadState.SUCCESS) {
			loadView.setVisibility(View.GONE);
			return;
		}
		HHLoadViewInfo info = infoMap.get(state);
		// Falls back to the application-wide defaults only when this page set nothing for the
		// state.
		if (info == null && defaultInfoMap != null) {
			info = defaultInfoMap.get(state);
		}
		// A drawable ID of 0 counts as no picture, so the built-in fallback is used.
		if (info != null && info.getDrawableID() != 0) {
			progressBar.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(info.getDrawableID());
			Drawable drawable = imageView.getDrawable();
			// An animation-list drawable does not run by itself, so it is started here.
			if (drawable instanceof AnimationDrawable) {
				((AnimationDrawable) drawable).start();
			}
		} else {
			imageView.setVisibility(View.GONE);
			// Without a picture, the progress bar shows only for LOADING; FAILED and NODATA show
			// text alone.
			progressBar.setVisibility(state == HHLoadState.LOADING ? View.VISIBLE : View.GONE);
		}
		// Page text overrides the default strings; any state that is neither LOADING nor FAILED,
		// which means NODATA, uses hh_no_data.
		if (info != null && info.getText() != null) {
			textView.setText(info.getText());
		} else if (state == HHLoadState.LOADING) {
			textView.setText(R.string.hh_loading);
		} else if (state == HHLoadState.FAILED) {
			textView.setText(R.string.hh_load_failed);
		} else {
			textView.setText(R.string.hh_no_data);
		}
		loadView.setVisibility(View.VISIBLE);
		// Raises the overlay above content views that may have been added to the frame after it.
		loadView.bringToFront();
	}
}
