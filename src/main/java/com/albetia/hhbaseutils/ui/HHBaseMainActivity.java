/*
 * Builds a tabbed home screen. initView creates an empty FrameLayout as content and a horizontal
 * RadioGroup with one button per name in the base bottom layout. initValues checks the first tab
 * and initListeners attaches the change listener. A tab change goes from onCheckedChanged to
 * onItemChecked, which adds the fragment on first use or shows it, hiding every other one in the
 * same transaction. fragments holds one slot per tab, filled lazily or recovered from the fragment
 * manager after recreation, and currentPosition tracks the shown tab.
 */
package com.albetia.hhbaseutils.ui;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.albetia.drivelearn.R;

/**
 * 首页基类：底部是一排选项卡(RadioButton)，上方显示选中选项卡对应的Fragment。
 * Fragment在第一次选中时创建，之后通过show/hide切换。
 */
public abstract class HHBaseMainActivity extends HHBaseActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Prefix plus tab index, e.g. "hh_main_fragment_2", names each fragment so it can be found
	 * again after the activity is recreated.
	 */
	private static final String FRAGMENT_TAG = "hh_main_fragment_";
	private RadioGroup radioGroup;
	private RadioButton[] radioButtons;
	private Fragment[] fragments;
	private int currentPosition = 0;

	/** 每个选项卡上方的图片(一般为selector) */
	protected abstract int[] getDrawableIDs();

	/** 每个选项卡的文字 */
	protected abstract String[] getItemNames();

	/** 每次调用返回一个新的设置好样式的RadioButton */
	protected abstract RadioButton getItemStyle();

	/** 创建对应位置的Fragment */
	protected abstract Fragment getFragment(int position);

	/** 底部选项卡的背景 */
	protected abstract Drawable getMainBottomBackgroundDrawable();

	@Override
	public View initView() {
		FrameLayout contentLayout = new FrameLayout(this);
		contentLayout.setId(R.id.hh_fl_main_content);
		String[] names = getItemNames();
		int[] drawableIDs = getDrawableIDs();
		radioGroup = new RadioGroup(this);
		radioGroup.setOrientation(LinearLayout.HORIZONTAL);
		radioGroup.setBackgroundDrawable(getMainBottomBackgroundDrawable());
		radioButtons = new RadioButton[names.length];
		fragments = new Fragment[names.length];
		for (int i = 0; i < names.length; i++) {
			RadioButton radioButton = getItemStyle();
			// Ids are position + 1, so tab 0 has id 1; onCheckedChanged maps an id back to a
			// position by scanning radioButtons.
			radioButton.setId(i + 1);
			radioButton.setButtonDrawable(null);
			radioButton.setGravity(Gravity.CENTER);
			radioButton.setText(names[i]);
			// drawableIDs must be at least as long as names; each drawable is drawn above the
			// text.
			radioButton.setCompoundDrawablesWithIntrinsicBounds(0, drawableIDs[i], 0, 0);
			// Width 0 with weight 1 splits the bottom bar equally between all tabs.
			radioGroup.addView(radioButton, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			radioButtons[i] = radioButton;
			// 页面重建时取回已有的Fragment
			fragments[i] = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG + i);
		}
		getBaseBottomLayout().addView(radioGroup, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return contentLayout;
	}

	/** 选中第一个选项卡 */
	@Override
	public void initValues() {
		// onItemChecked(0) is called directly because the change listener is only attached in
		// initListeners; currentPosition already starts at 0.
		radioGroup.check(radioButtons[0].getId());
		onItemChecked(0);
	}

	@Override
	public void initListeners() {
		radioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < radioButtons.length; i++) {
			// Re-checking the tab that is already shown does nothing.
			if (radioButtons[i].getId() == checkedId && i != currentPosition) {
				if (onItemChecked(i)) {
					currentPosition = i;
				} else {
					// 不允许切换，恢复之前的选中状态
					group.setOnCheckedChangeListener(null);
					// The listener is detached around this call so restoring the previous check
					// does not re-enter onCheckedChanged.
					group.check(radioButtons[currentPosition].getId());
					group.setOnCheckedChangeListener(this);
				}
				return;
			}
		}
	}

	/**
	 * 选中某个选项卡
	 * 
	 * @return false时不切换，选中状态恢复为之前的选项卡
	 */
	protected boolean onItemChecked(int position) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		if (fragments[position] == null) {
			fragments[position] = getFragment(position);
			// First selection creates and tags the fragment; later selections reuse it through
			// show.
			transaction.add(R.id.hh_fl_main_content, fragments[position], FRAGMENT_TAG + position);
		} else {
			transaction.show(fragments[position]);
		}
		for (int i = 0; i < fragments.length; i++) {
			if (i != position && fragments[i] != null && !fragments[i].isHidden()) {
				transaction.hide(fragments[i]);
			}
		}
		// Allows the switch even after the activity state is saved, accepting that this
		// transaction may be lost on restore.
		transaction.commitAllowingStateLoss();
		return true;
	}

	/** 选中指定位置的选项卡 */
	public void checkItem(int position) {
		radioGroup.check(radioButtons[position].getId());
	}
}
