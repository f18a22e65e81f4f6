/*
 * Lays out a list of images as horizontal rows inside this vertical LinearLayout: one scaled large
 * image, a two-by-two block when there are exactly four, or rows of three otherwise. setList
 * stores the list, derives cell sizes from the given width and builds the views at once. setIsFour
 * and setFirstIsBig must therefore be called before it to take effect. Each image gets a click
 * listener holding its list position, which opens ImageBrowerActivity with a copy of the list and
 * that position.
 */
package com.albetia.drivelearn.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.albetia.drivelearn.ImageBrowerActivity;
import com.albetia.drivelearn.R;
import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import java.util.ArrayList;

/**
 * 用于朋友圈九宫格展示的自定义类
 * 
 *
 */
public class MultiImageView extends LinearLayout {
	/** 每行最多显示的图片的个数 */
	private final int MAX_PER_ROW_COUNT = 3;

	/** 多图时每个ImageView的宽高 */
	private int pxMoreWandH = 0;

	/** 每个ImageView之间的间距 */
	private int pxImagePadding = HHDensityUtils.dip2px(getContext(), 3);

	/** 单张图片的最大宽度 */
	private int imgMaxWidth = 0;

	/** 每一行的布局参数 */
	private LayoutParams rowPara;

	/** 每个图片的布局参数 */
	private LayoutParams morePara;

	/** 单张图片的布局参数 **/
	private LayoutParams onePicPara;

	/**
	 * Height cap for the single-image case, 200 dp in pixels; getContext() works in field
	 * initializers because they run after the super constructor.
	 */
	private int maxHeight = HHDensityUtils.dip2px(getContext(), 200);

	/** 传入的图片的集合 **/
	private ArrayList<HHSmallBigImageImp> imagesList;

	/** 用来判断是否显示四张图片 **/
	private boolean showFour = true;

	/** 判断当只有一张图片的时候是否是大图显示 **/
	private boolean firstBig = true;

	public MultiImageView(Context context) {
		super(context);
	}

	public MultiImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/***
	 * 给该布局填入数据方法
	 * 
	 * @param lists
	 *            传入的实体类
	 * @param width
	 *            可用的宽度
	 */
	public void setList(ArrayList<? extends HHSmallBigImageImp> lists, int width) {
		// The single image may be up to 1.5 times the given width, and each cell is a third of the
		// width less two gaps. With width 600 and a 9 px gap, imgMaxWidth is 900 and each cell is
		// 194 px.
		imgMaxWidth = width * 3 / 2;
		// A cast, not a copy: this view keeps the caller's list object.
		imagesList = (ArrayList<HHSmallBigImageImp>) lists;
		pxMoreWandH = (width - pxImagePadding * 2) / 3;
		// initView uses the params built here, so they must be created first.
		initVariable();
		initView();
	}

	private void initVariable() {
		morePara = new LayoutParams(pxMoreWandH, pxMoreWandH);
		// Every cell gets a right gap, a row's last cell included, and every row gets a bottom
		// gap; all cells are given this one params object.
		morePara.setMargins(0, 0, pxImagePadding, 0);
		rowPara = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rowPara.setMargins(0, 0, 0, pxImagePadding);
	}

	// 外面如果设置了需要显示四张图片这个标准，则调用此方法
	public void setIsFour(boolean showFour) {
		this.showFour = showFour;
	}

	// 外面需要第一张是否是大图显示
	public void setFirstIsBig(boolean firstBig) {
		this.firstBig = firstBig;
	}

	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		// Old rows are removed first so a repeated setList replaces the grid; a null or empty list
		// then leaves it empty.
		this.removeAllViews();
		if (imagesList == null || imagesList.size() == 0) {
			return;
		}
		// The single big image is used only when firstBig is set; a single image with an empty
		// big-image name adds nothing at all.
		if (imagesList.size() == 1 && firstBig) {
			final HHSmallBigImageImp model = imagesList.get(0);
			if (!TextUtils.isEmpty(model.getBigImage())) {
				// 图片尺寸从文件名中的 "_宽x高." 部分解析; a name without it shows a square cell
				final int start = model.getBigImage().lastIndexOf("_");
				final int end = model.getBigImage().lastIndexOf(".");
				String size_inifo = start < end ? model.getBigImage().substring(start + 1, end) : "";
				String size[] = size_inifo.split("x");
				// For a name ending in "_400x300.jpg" the parsed size is 400 by 300;
				// TurnsUtils.getInt is called with pxMoreWandH as its fallback argument.
				int width = TurnsUtils.getInt(size[0], pxMoreWandH);
				int height = size.length > 1 ? TurnsUtils.getInt(size[1], pxMoreWandH) : pxMoreWandH;
				int showHeight = 0;
				int showWidth = 0;
				// A size inside both limits is kept. If too wide, the width becomes imgMaxWidth
				// with the height scaled, then both are rescaled if still too tall; otherwise the
				// height becomes maxHeight with the width scaled, then rescaled if too wide. With
				// limits 900 and 600, 1800x600 becomes 900x300 and 400x1200 becomes 200x600.
				if (width <= imgMaxWidth && height <= maxHeight) {
					showHeight = height;
					showWidth = width;
				} else if (width > imgMaxWidth) {
					showWidth = imgMaxWidth;
					showHeight = showWidth * height / width;
					if (showHeight > maxHeight) {
						showHeight = maxHeight;
						showWidth = maxHeight * width / height;
					}
				} else {
					showWidth = maxHeight * width / height;
					showHeight = maxHeight;
					if (showWidth > imgMaxWidth) {
						showWidth = imgMaxWidth;
						showHeight = showWidth * height / width;
					}
				}

				ImageView imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				onePicPara = new LayoutParams(showWidth, showHeight);
				imageView.setLayoutParams(onePicPara);
				// The size comes from the big-image name, but the picture loaded is the default
				// image, scaled to exactly the computed box.
				Glide.with(getContext()).load(model.getDefaultImage())
						.placeholder(R.drawable.default_img)
						.error(R.drawable.default_img)
						.override(showWidth, showHeight)
						.into(imageView);
				OnSingleClickListener listener = new OnSingleClickListener(0);
				imageView.setOnClickListener(listener);
				this.addView(imageView);
			}

		} else if (imagesList.size() == 4 && showFour) {
			for (int i = 0; i < 4; i++) {
				// Only even i opens a row, and each row takes two items: i 0 gives items 0 and 1,
				// i 2 gives 2 and 3. Cells keep the three-column size, so the third column stays
				// empty.
				if (i % 2 == 0) {
					LinearLayout rowLayout = new LinearLayout(getContext());
					rowLayout.setOrientation(LinearLayout.HORIZONTAL);
					rowLayout.setLayoutParams(rowPara);
					this.addView(rowLayout);

					for (int j = 0; j < 2; j++) {
						final HHSmallBigImageImp image = imagesList.get((i / 2) * 2 + j);
						ImageView imageView = new ImageView(getContext());
						imageView.setLayoutParams(morePara);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						Glide.with(getContext()).load(image.getDefaultImage()).placeholder(R.drawable.default_img).error(R.drawable.default_img)
								.override(pxMoreWandH, pxMoreWandH)
								.into(imageView);
						OnSingleClickListener listener = new OnSingleClickListener((i / 2) * 2 + j);
						imageView.setOnClickListener(listener);
						rowLayout.addView(imageView);

					}
				}

			}
		} else {
			int allCount = imagesList.size();
			// The row count rounds up: 7 images give 2 + 1 = 3 rows. This branch also handles one
			// image when firstBig is off and four when showFour is off.
			int rowCount = allCount / MAX_PER_ROW_COUNT + (allCount % MAX_PER_ROW_COUNT > 0 ? 1 : 0);
			for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {
				LinearLayout rowLayout = new LinearLayout(getContext());
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				rowLayout.setLayoutParams(rowPara);
				// Only the last row can be short: for 7 images it holds 7 % 3 = 1 cell and earlier
				// rows hold 3, with position = row * 3 + column.
				int columnCount = allCount % MAX_PER_ROW_COUNT == 0 ? MAX_PER_ROW_COUNT : allCount % MAX_PER_ROW_COUNT;
				columnCount = rowCursor != rowCount - 1 ? MAX_PER_ROW_COUNT : columnCount;
				this.addView(rowLayout);
				int rowOffset = rowCursor * MAX_PER_ROW_COUNT;
				for (int columnCursor = 0; columnCursor < columnCount; columnCursor++) {
					int position = columnCursor + rowOffset;
					final HHSmallBigImageImp image = imagesList.get(position);
					ImageView imageView = new ImageView(getContext());
					imageView.setLayoutParams(morePara);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					Glide.with(getContext()).load(image.getDefaultImage())
							.placeholder(R.drawable.default_img)
							.error(R.drawable.default_img)
							.override(pxMoreWandH, pxMoreWandH)
							.into(imageView);
					OnSingleClickListener listener = new OnSingleClickListener(position);
					imageView.setOnClickListener(listener);
					rowLayout.addView(imageView);
				}
			}
		}
	}

	/**
	 * Clicks are only wired to views built from a non-empty list, so list.get(0) in onClick always
	 * has an element.
	 */
	private class OnSingleClickListener implements OnClickListener {
		private int posi = 0;

		public OnSingleClickListener() {

		}

		public OnSingleClickListener(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			// 点击进入Activity
			Intent intent = new Intent(getContext(), ImageBrowerActivity.class);
			// A first entry with no default image is left out of a copy of the list, and the
			// position moves with it; the caller's list is kept as it is.
			ArrayList<HHSmallBigImageImp> list = new ArrayList<HHSmallBigImageImp>(imagesList);
			int position = posi;
			if (TextUtils.isEmpty(list.get(0).getDefaultImage())) {
				list.remove(0);
				// With the first entry removed, position 3 becomes 2, and position 0 stays 0.
				position = Math.max(posi - 1, 0);
			}
			intent.putExtra("flag_default_image_id", R.drawable.default_img);
			intent.putExtra("flag_image_list", list);
			intent.putExtra("flag_image_position", position);
			// The length sent is the size of the possibly shortened copy, so it matches the list
			// sent.
			intent.putExtra("flag_image_length", list.size());
			getContext().startActivity(intent);

		}

	}

}
