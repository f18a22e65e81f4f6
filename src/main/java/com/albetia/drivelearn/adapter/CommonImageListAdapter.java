/*
 * Pages through a list of images, building one ImageView per page on demand with a placeholder and
 * removing it when the pager discards that page. Taps do no navigation here. Instead they pass the
 * page position and the view to whatever AdapterViewClickListener was set, and they are ignored
 * while none is set.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.imp.AdapterViewClickListener;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.imp.HHImageViewPagerImp;

import java.util.List;

// 公共图片列表适配器
public class CommonImageListAdapter extends PagerAdapter {
	// 接口回调
	private AdapterViewClickListener adapterViewClickListener;

	private Context context;
	private List<? extends HHImageViewPagerImp> list;
	private HHImageUtils imageUtils;

	public CommonImageListAdapter(Context context,
			List<? extends HHImageViewPagerImp> list) {
		super();
		this.context = context;
		this.list = list;
		// One shared loader instance, configured with the app's image cache setting.
		imageUtils = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key is its own ImageView, as returned by instantiateItem.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		HHImageViewPagerImp model = list.get(position);
		imageUtils.loadImage(R.drawable.default_img, model.getDefaultImage(),
				imageView);
		// Each page gets its own listener holding its position. The callback field is read at
		// click time, so a listener set later also applies to pages already shown.
		OnSingleClickLIstener listener = new OnSingleClickLIstener(position);
		imageView.setOnClickListener(listener);
		container.addView(imageView);
		return imageView;
	}

	// 设置点击回调
	public void setOnItemClickListener(
			AdapterViewClickListener adapterViewClickListener) {
		// Can be called at any time, including with null to stop forwarding taps.
		this.adapterViewClickListener = adapterViewClickListener;
	}

	/**
	 * 点击监听
	 */
	private class OnSingleClickLIstener implements View.OnClickListener {
		/**
		 * Stays 0 when the no-argument constructor is used.
		 */
		private int posi = 0;

		public OnSingleClickLIstener() {
			super();
		}

		public OnSingleClickLIstener(int posi) {
			super();
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			if (adapterViewClickListener != null) {
				adapterViewClickListener.adapterViewClick(posi, v);
			}
		}

	}
}
