/*
 * Shows a full-width bottom popup for choosing how a mall item is exchanged, by points or by time.
 * The type string picks which option is offered. The confirm button reports the checked option to
 * the given listener and closes the window, and a release above the content area closes it too.
 */
package com.albetia.drivelearn.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.imp.OnItemClickListenerForPop;
import com.albetia.hhbaseutils.HHViewHelper;

/**
 * 商城商品兑换PopuWindow
 * 
 *
 */
public class ShowGoodsBuyPopupWindow extends PopupWindow {
	private RadioGroup group;
	public ShowGoodsBuyPopupWindow(Context context,final OnItemClickListenerForPop clickListener, final String type) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.widow_goods_buy, null);
		group = (RadioGroup) HHViewHelper.getViewByID(view, R.id.rg_mall_goods_buy);
		RadioButton bt_point = (RadioButton) HHViewHelper.getViewByID(view, R.id.rb_mall_goods_buy_point);
		RadioButton bt_time = (RadioButton) HHViewHelper.getViewByID(view, R.id.rb_mall_goods_buy_time);
		TextView tv_sure = (TextView) HHViewHelper.getViewByID(view, R.id.tv_mall_goods_buy_sure);
		View v_line = HHViewHelper.getViewByID(view, R.id.v_line);
		// Type "1" leaves only the points option, checked, and "2" only the time option, checked.
		// Any other value shows both, with none checked here. A null type throws
		// NullPointerException, as a switch on a null String does.
		switch (type) {
		case "1":
			v_line.setVisibility(View.GONE);
			bt_time.setVisibility(View.GONE);
			bt_point.setChecked(true);
			break;
		case "2":
			v_line.setVisibility(View.GONE);
			bt_point.setVisibility(View.GONE);
			bt_time.setChecked(true);
			break;
		}
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Points report 1 and time reports 0; with nothing checked no callback is made,
				// but the window still closes.
				switch (group.getCheckedRadioButtonId()) {
					case R.id.rb_mall_goods_buy_point://积分兑换
						clickListener.onItemClicked(1);
						break;
					case R.id.rb_mall_goods_buy_time://时长兑换
						clickListener.onItemClicked(0);
						break;
				}
				dismiss();

			}
		});

		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.hh_window_share_anim);
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.item_bg));
		this.setBackgroundDrawable(dw);

		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The top of pop_layout in root coordinates marks where the content begins, so
				// releases above it, over the empty area, close the window. Every touch on the
				// root is consumed.
				int height = view.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

}
