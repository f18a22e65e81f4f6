package com.albetia.hhbaseutils.view.roundimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片，用于头像
 */
public class CircleImageView extends RoundedImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
