// Stand-in for the Baidu map SDK's MapView: a plain FrameLayout that holds a BaiduMap and the control switches it is given; no renderer.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap();
	private boolean scaleControlShown = true;
	private boolean zoomControlsShown = true;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showScaleControl(boolean show) {
		scaleControlShown = show;
	}

	public void showZoomControls(boolean show) {
		zoomControlsShown = show;
	}

	public boolean isScaleControlShown() {
		return scaleControlShown;
	}

	public boolean isZoomControlsShown() {
		return zoomControlsShown;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
