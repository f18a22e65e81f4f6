/*
 * Shows four subject fragments in a tabbed ViewPager and offers a resource download from the top
 * bar's more button. initValues sets the title, gives the more button a download icon and click
 * listener, then builds the tabs. Tapping more checks the network, shows a confirm dialog whose
 * text depends on Wi-Fi, and starts DownloadService on confirm. processHandlerMsg takes
 * DOWN_PROGRESS messages: below 100 it updates the progress bar, and at 100 it closes the download
 * dialog and unzips the path in msg.obj into ConstantParam.IMAGE_VIDEO_RESOURCE on a worker
 * thread. That thread answers with UNZIP_SUCCESS or UNZIP_FA.
 */
package com.albetia.drivelearn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.albetia.drivelearn.adapter.CommonPSTAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.frgment.WjhSubjectOneFragment;
import com.albetia.drivelearn.frgment.WjhSubjectTwoFragment;
import com.albetia.drivelearn.imp.OnOptionDialogClickListener;
import com.albetia.drivelearn.utils.DialogUtils;
import com.albetia.drivelearn.utils.DownloadService;
import com.albetia.drivelearn.utils.ZipTool;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHNetWorkUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class WjhYiYouClassActivity extends HHBaseActivity implements View.OnClickListener {

	private PagerSlidingTabStrip typePST;
	private ViewPager viewePager;
	private List<Fragment> list;
	private CommonPSTAdapter adapter;
	/**
	 * Built lazily by showProgressDialog and reused; downProgressBar lives inside it.
	 */
	private Dialog progressDialog;
	/**
	 * Message codes for processHandlerMsg: download progress, unzip success and unzip failure.
	 */
	private static final int DOWN_PROGRESS = 0;
	private ProgressBar downProgressBar;
	private static final int UNZIP_SUCCESS = 1;
	private static final int UNZIP_FA = 2;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_appoint_practice, null);
		typePST = getViewByID(view, R.id.pst_ap_appoint);
		viewePager = getViewByID(view, R.id.vp_ap_appoint);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.yi_you_class);
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		manager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.down_img_resources, 0, 0, 0);
		manager.getMoreLayout().setOnClickListener(this);
		initPST();
	}

	@Override
	public void initListeners() {

	}

	private void initPST() {
		// The string array gives the tab titles by index, so its order must match the fragment
		// order below.
		String[] typeArray = getResources().getStringArray(R.array.project_level);
		list = new ArrayList<>();
		// The four pages are, in order: subject-one fragment with type "1", subject-two with "1",
		// subject-two with "2", subject-one with "2".
		WjhSubjectOneFragment fragment = new WjhSubjectOneFragment();
		Bundle bundle = new Bundle();
		bundle.putString("subjectType", "1");
		fragment.setArguments(bundle);
		list.add(0, fragment);
		WjhSubjectTwoFragment wjhSubjectTwoFragment = new WjhSubjectTwoFragment();
		Bundle bl = new Bundle();
		bl.putString("subjectType", "1");
		wjhSubjectTwoFragment.setArguments(bl);
		list.add(1, wjhSubjectTwoFragment);
		WjhSubjectTwoFragment subjectTwoFragment = new WjhSubjectTwoFragment();
		Bundle bl2 = new Bundle();
		bl2.putString("subjectType", "2");
		subjectTwoFragment.setArguments(bl2);
		list.add(2, subjectTwoFragment);
		WjhSubjectOneFragment subjectOneFragment = new WjhSubjectOneFragment();
		Bundle b = new Bundle();
		b.putString("subjectType", "2");
		subjectOneFragment.setArguments(b);
		list.add(3, subjectOneFragment);
		adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), list, typeArray);
		// An offscreen limit equal to the page count keeps all four fragments alive, so switching
		// tabs does not recreate them.
		viewePager.setOffscreenPageLimit(list.size());
		viewePager.setAdapter(adapter);
		// 10 dp converted to pixels, e.g. 30 px at density 3.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		viewePager.setPageMargin(margin);
		typePST.setViewPager(viewePager);
		typePST.setUnderlineColorResource(R.color.main_base_color);
		typePST.setIndicatorHeight(HHDensityUtils.dip2px(getPageContext(), 2));
		typePST.setUnderlineHeight(0);
		// 设置Indicator的颜色
		typePST.setIndicatorColorResource(R.color.main_base_color);
		// 设置tab未选中的文字颜色
		typePST.setTextColorResource(R.color.gray_text);
		typePST.setSelectedTextColorResource(R.color.black_text);
		// 设置Tab是否占满整个的宽度
		typePST.setShouldExpand(true);
		// The "posi" extra selects the starting tab, defaulting to 0; valid values are 0 to 3.
		int posi = getIntent().getIntExtra("posi", 0);
		viewePager.setCurrentItem(posi);
	}

	/**
	 * An already showing dialog is dismissed first. The dialog is built only once, with its width
	 * set to screen width minus 30 dp (1080 − 90 = 990 px at density 3), and shown again on later
	 * calls.
	 */
	private void showProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (progressDialog == null) {
			progressDialog = new Dialog(getPageContext(), R.style.hh_dialog_style);
			View view = View.inflate(getPageContext(), R.layout.pb_downing_progress, null);
			downProgressBar = getViewByID(view, R.id.pb_dp_progress);
			progressDialog.setContentView(view);
			WindowManager.LayoutParams attributes = progressDialog.getWindow().getAttributes();
			attributes.width = HHScreenUtils.getScreenWidth(getPageContext())
					- HHDensityUtils.dip2px(getPageContext(), 30);
			progressDialog.getWindow().setAttributes(attributes);
		}
		progressDialog.show();
		// Taps outside the dialog cannot close it while a download runs.
		progressDialog.setCanceledOnTouchOutside(false);
	}

	private void downResource() {
		Intent intent = new Intent(getPageContext(), DownloadService.class);
		startService(intent);
	}

	/**
	 * 解压下载的资源文件，ZipTool.unzip返回3表示解压成功
	 */
	private synchronized void upZipFile(final String zipPath, final String folderPath) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.unziping);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					int saveFileFromZipFile = ZipTool.unzip(zipPath, folderPath);
					if (saveFileFromZipFile == ZipTool.UNZIP_DONE) {
						sendHandlerMessage(UNZIP_SUCCESS);
					} else {
						sendHandlerMessage(UNZIP_FA);
					}
				} catch (Exception e) {
					// Any exception from unzipping is reported the same way as a non-success
					// return code.
					sendHandlerMessage(UNZIP_FA);
				}
			}
		}).start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_ll_top_more:
			// 判断网络状态
			if (!HHNetWorkUtils.isNetWorkAvilable(getPageContext())) {
				// 网络不可用
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				// The dialog text defaults to the non-Wi-Fi warning and switches to the Wi-Fi text
				// only when Wi-Fi is enabled.
				String str = getString(R.string.not_wifi_state);
				if (HHNetWorkUtils.isWifiEnabled(getPageContext())) {
					// wifi网络
					str = getString(R.string.wifi_state);
				}
				DialogUtils.showOptionDialog(getPageContext(), str, new OnOptionDialogClickListener() {
					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.dismiss();
						// The confirm button only starts the service; the cancel button just
						// closes the dialog.
						downResource();
					}
				}, new OnOptionDialogClickListener() {
					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.dismiss();
					}
				}, true);
			}
			break;

		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message closes the tip dialog, including the "unzipping" one, before the result
		// toast is shown.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case DOWN_PROGRESS:
			// arg1 is a percentage; 100 counts as complete and starts unzipping, and any other
			// value just moves the bar.
			if (msg.arg1 == 100) {
				progressDialog.dismiss();
				upZipFile((String) msg.obj, ConstantParam.IMAGE_VIDEO_RESOURCE);
			} else {
				downProgressBar.setProgress(msg.arg1);
			}
			break;

		case UNZIP_SUCCESS:
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.unzip_success);
			break;
		case UNZIP_FA:
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.unzip_fa);
			break;
		}
	}

}
