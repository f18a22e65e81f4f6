/*
 * Pages through advert images, creating one ImageView per page on demand and removing it when the
 * pager drops that page. Each image is loaded from its model with a placeholder. A tap is routed
 * by the model's type: types 1 and 2 open a web page, type 3 opens a topic and type 4 opens a
 * goods item. Any other type does nothing.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.albetia.drivelearn.MallGoodsDetailsActivity;
import com.albetia.drivelearn.R;
import com.albetia.drivelearn.TopicDetailActivity;
import com.albetia.drivelearn.WebViewActivity;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.imp.CommonAdvertImageImp;
import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.hhbaseutils.HHImageUtils;

import java.util.List;

/**
 * 公共广告适配器
 * 
 */
public class CommonAdvertAdapter extends PagerAdapter {

	private Context context;
	/**
	 * Held as given; getCount reads its size on each call.
	 */
	private List<? extends CommonAdvertImageImp> list;
	private HHImageUtils imageUtils;

	public CommonAdvertAdapter(Context context,
			List<? extends CommonAdvertImageImp> list) {
		super();
		this.context = context;
		this.list = list;
		imageUtils = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so comparing identity is
		// enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the ImageView that instantiateItem returned for this page.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Final so the click listener created below reads the same model as the image.
		final CommonAdvertImageImp model = list.get(position);
		imageUtils.loadImage(R.drawable.default_img_2_1, model.getImage(),
				imageView);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (TurnsUtils.getInt(model.getType(), 0)) {
				case 1:// 网页
				case 2:// 广告图
					String title = model.getTitle();
					// Web titles are cut to their first 10 characters; for example, a 14-character
					// title keeps characters 0 to 9.
					if (title.length() > 10) {
						title = title.substring(0, 10);
					}
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("url", model.getLinkUrl());
					context.startActivity(intent);
					break;
				case 3:// 话题详情
					Intent topicIntent = new Intent();
					topicIntent.setClass(context, TopicDetailActivity.class);
					topicIntent.putExtra("topicId", model.getId());
					context.startActivity(topicIntent);
					break;
				case 4:// 商品详情
					Intent mallGoodsDetailsIntent = new Intent();
					mallGoodsDetailsIntent.setClass(context,
							MallGoodsDetailsActivity.class);
					mallGoodsDetailsIntent.putExtra("goodsId", model.getId());
					context.startActivity(mallGoodsDetailsIntent);
					break;
				default:
					break;
				}
			}
		});
		// The page has to be added to the container here; the pager only keeps the returned key.
		container.addView(imageView);
		return imageView;
	}
}
