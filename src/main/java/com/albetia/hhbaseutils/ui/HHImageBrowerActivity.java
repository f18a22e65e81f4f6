/*
 * Shows a full-screen swipeable gallery. initView creates a black ViewPager. initValues reads the
 * image list, placeholder resource and start position from the intent. It then binds a
 * PagerAdapter that creates one ImageView per page and loads it with Glide. Finally it adds one
 * bottom action TextView per HHFabActionModel, each reporting its index to onActionItemClicked.
 */
package com.albetia.hhbaseutils.ui;

import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.albetia.hhbaseutils.model.HHFabActionModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览Activity基类。Intent参数：flag_image_list(HHSmallBigImageImp的ArrayList)、
 * flag_image_position(初始位置)、flag_default_image_id(占位图)。优先显示大图。
 */
public abstract class HHImageBrowerActivity extends HHBaseActivity {
	private ViewPager viewPager;
	/**
	 * Every element must implement HHSmallBigImageImp, since instantiateItem casts each one when
	 * its page is created.
	 */
	private List<?> imageList;

	/** 底部操作按钮，返回null时没有 */
	protected abstract List<HHFabActionModel> getActionTextsAndImages();

	/** 点击底部操作按钮 */
	public abstract void onActionItemClicked(int position);

	@Override
	public View initView() {
		viewPager = new ViewPager(this);
		viewPager.setBackgroundColor(0xFF000000);
		return viewPager;
	}

	@Override
	public void initValues() {
		imageList = (List<?>) getIntent().getSerializableExtra("flag_image_list");
		if (imageList == null) {
			// A missing extra gives an empty pager instead of a null list.
			imageList = new ArrayList<Object>();
		}
		// 0 when the extra is absent; passed to Glide as the placeholder resource.
		final int defaultImageID = getIntent().getIntExtra("flag_default_image_id", 0);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The page key is the ImageView itself, so identity comparison is enough and
				// destroyItem can remove it directly.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(HHImageBrowerActivity.this);
				HHSmallBigImageImp image = (HHSmallBigImageImp) imageList.get(position);
				// The big image is preferred; when it is null or empty the default image URL is
				// loaded instead.
				String url = TextUtils.isEmpty(image.getBigImage()) ? image.getDefaultImage() : image.getBigImage();
				Glide.with(HHImageBrowerActivity.this).load(url).placeholder(defaultImageID).into(imageView);
				container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Must come after setAdapter, since the pager has no pages to move to before that.
		viewPager.setCurrentItem(getIntent().getIntExtra("flag_image_position", 0));
		List<HHFabActionModel> actions = getActionTextsAndImages();
		if (actions != null) {
			for (int i = 0; i < actions.size(); i++) {
				TextView actionView = new TextView(this);
				actionView.setGravity(Gravity.CENTER);
				actionView.setText(actions.get(i).getActionText());
				actionView.setCompoundDrawablesWithIntrinsicBounds(0, actions.get(i).getActionImage(), 0, 0);
				// Final copy of i so each click listener reports its own index.
				final int position = i;
				actionView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onActionItemClicked(position);
					}
				});
				// Width 0 with weight 1 shares the bottom bar equally between the action buttons.
				getBaseBottomLayout().addView(actionView, new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public List<?> getImageList() {
		return imageList;
	}
}
