/*
 * Shows a swipeable set of images with a "current of total" title and lets the user save the shown
 * image to the image cache directory. The total comes from the launching intent, and the current
 * index is kept in showPosition. The page listener updates that index and the save button reads
 * it. Saving runs the download on a background thread and reports the outcome through a handler
 * message. Its what tells success from failure, and its obj carries the text shown on success.
 */
package com.albetia.drivelearn;

import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHDownLoadHelper;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHFabActionModel;
import com.albetia.hhbaseutils.ui.HHImageBrowerActivity;

import java.util.List;

/**
 * 图片浏览Activity
 */
public class ImageBrowerActivity extends HHImageBrowerActivity implements
		ViewPager.OnPageChangeListener {

	/**
	 * Handler what codes for the download result, read in processHandlerMsg.
	 */
	private final int DOWN_LOAD_SU = 2;
	private final int DOWN_LOAD_FA = 3;
	public static final String FLAG_IMAGE_LENGTH = "flag_image_length";// title
																		// length
	private int length = 0;
	/**
	 * Index of the page shown now; the save button downloads the image at this index.
	 */
	private int showPosition = 0;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.albetia.hhbaseutils.ui.HHImageBrowerActivity#initValues()
	 */
	@Override
	public void initValues() {
		// The title is built before super.initValues and counts from one. For example, position 2
		// and length 5 give format arguments 3 and 5.
		length = getIntent().getIntExtra(FLAG_IMAGE_LENGTH, 1);
		int posi = getIntent().getIntExtra("flag_image_position", 1);
		showPosition = posi;
		String title = String
				.format(getString(R.string.selection_img), posi + 1, length);
		setPageTitle(title);
		super.initValues();
		// The top bar's "more" text view is turned into the save button, with 8dp padding and
		// double that on the left.
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager()
				.getAvalibleManager();
		TextView moreTextView = manager.getMoreTextView();
		moreTextView.setText(R.string.save);
		int pad = HHDensityUtils.dip2px(getPageContext(), 8);
		moreTextView.setPadding(pad * 2, pad, pad, pad);
		moreTextView.setTextColor(getResources().getColor(R.color.gray_text));
		moreTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HHTipUtils.getInstance().showProgressDialog(getPageContext(),
						R.string.downloading, false);
				// Both URLs come from the item at showPosition, which must be an
				// HHSmallBigImageImp for the casts to succeed.
				String defaultImg = ((HHSmallBigImageImp) getImageList().get(showPosition))
						.getDefaultImage();
				String bigImg = ((HHSmallBigImageImp) getImageList().get(showPosition)).getBigImage();
				// The big image is preferred and the default image is used only when the big one
				// is empty. Nothing is downloaded when both are empty, and the dialog is closed.
				if (!TextUtils.isEmpty(defaultImg) || !TextUtils.isEmpty(bigImg)) {
					String downPath = defaultImg;
					if (TextUtils.isEmpty(bigImg)) {
						downPath = defaultImg;
					} else {
						downPath = bigImg;
					}
					downImage(downPath);
				} else {
					HHTipUtils.getInstance().dismissProgressDialog();
				}
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.albetia.hhbaseutils.ui.HHImageBrowerActivity#
	 * getActionTextsAndImages()
	 */
	@Override
	protected List<HHFabActionModel> getActionTextsAndImages() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.albetia.hhbaseutils.ui.HHImageBrowerActivity#onActionItemClicked(int)
	 */
	@Override
	public void onActionItemClicked(int position) {

	}

	/**
	 * 下载图片
	 * 
	 * @param downPath
	 */
	private void downImage(final String downPath) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.downloading, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The current time in milliseconds names the file, so successive saves write
				// separate files instead of overwriting one.
				String savePath = ConstantParam.IMAGE_SAVE_CACHE
						+ System.currentTimeMillis() + ".jpg";
				boolean isSuccess = HHDownLoadHelper.download(downPath,
						savePath);
				Message msg = getNewHandlerMessage();
				// The text with the save path is built either way but shown only on success.
				String msgtext = getString(R.string.down_finish_save_to)
						+ savePath;
				if (isSuccess) {
					msg.what = DOWN_LOAD_SU;
				} else {
					msg.what = DOWN_LOAD_FA;
				}
				msg.obj = msgtext;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.albetia.hhbaseutils.ui.HHImageBrowerActivity#initListeners()
	 */
	@Override
	public void initListeners() {
		// Registers this activity as the page listener, so onPageSelected keeps showPosition and
		// the title in step with swipes.
		getViewPager().setOnPageChangeListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#
	 * onPageScrollStateChanged(int)
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#
	 * onPageScrolled(int, float, int)
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#
	 * onPageSelected(int)
	 */
	@Override
	public void onPageSelected(int position) {
		// For example, swiping to position 0 of 4 sets showPosition to 0 and gives title arguments
		// 1 and 4.
		showPosition = position;
		String title = String
				.format(getString(R.string.selection_img), position + 1, length);
		setPageTitle(title);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.albetia.hhbaseutils.ui.HHImageBrowerActivity#processHandlerMsg
	 * (android.os.Message)
	 */
	@Override
	public void processHandlerMsg(Message msg) {
		// The base class handles the message first, and then the progress dialog is closed
		// whatever the result.
		super.processHandlerMsg(msg);
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case DOWN_LOAD_SU:
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj + "");
			break;
		case DOWN_LOAD_FA:
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.down_image_failed);
			break;
		}
	}

}
