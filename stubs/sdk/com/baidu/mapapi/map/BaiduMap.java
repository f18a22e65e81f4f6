// Stand-in for the Baidu map SDK's BaiduMap: keeps the overlays it is given; draws nothing.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();

	BaiduMap() {
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	public void setMyLocationData(MyLocationData data) {
	}

	/**
	 * Centre and zoom changes are dropped here; the real map moves its view.
	 */
	public void setMapStatus(MapStatusUpdate update) {
	}

	public void animateMapStatus(MapStatusUpdate update) {
	}

	/** 已添加的覆盖物，按添加顺序 */
	public List<OverlayOptions> getOverlays() {
		return overlays;
	}
}
