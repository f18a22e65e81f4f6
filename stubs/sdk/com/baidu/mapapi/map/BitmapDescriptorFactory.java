// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes icon descriptors from resource ids.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	/**
	 * The id is ignored here, while the real factory loads that image.
	 */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}
}
