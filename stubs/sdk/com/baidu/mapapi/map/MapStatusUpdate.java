// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map centre or of the zoom level.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	/** 新的中心点，为null时不改变中心 */
	final LatLng target;
	/** 新的缩放级别，小于0时不改变缩放 */
	final float zoom;

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
