/*
 * A full-width popup with four text rows, all wired to the one click listener the caller passes
 * in. The bottom row is hidden unless neesBottom is true. The popup takes focus and uses a
 * transparent background and a drop-down animation style. A finger lifted on the content root
 * closes it.
 */
package com.albetia.drivelearn.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.drivelearn.R;

public class ShowTopPopupWindow extends PopupWindow {

    private TextView topTextView;
    private TextView middleTextView;
    private TextView defafultTextView;
    private TextView bottomView;

    @SuppressLint("InflateParams")
    public ShowTopPopupWindow(Context context, View.OnClickListener onClickListener, boolean neesBottom) {

        super(context);
        //加载布局
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's XML layout size is not applied; the popup's width
        // and height are set explicitly below instead.
        View view = inflater.inflate(R.layout.item_top_popup_window, null);

        topTextView = (TextView) view.findViewById(R.id.tv_top);
        middleTextView = (TextView) view.findViewById(R.id.tv_middle);
        defafultTextView = (TextView) view.findViewById(R.id.tv_default);
        bottomView = (TextView) view.findViewById(R.id.tv_bottom);

        // All four rows report to the same listener, so the caller must tell them apart by the
        // clicked view.
        topTextView.setOnClickListener(onClickListener);
        middleTextView.setOnClickListener(onClickListener);
        defafultTextView.setOnClickListener(onClickListener);
        bottomView.setOnClickListener(onClickListener);

        // GONE rather than INVISIBLE, so the hidden row takes no space and the wrap-content height
        // shrinks.
        if (!neesBottom) {
            bottomView.setVisibility(View.GONE);
        }

        // 设置PopupWindow的内容view
        setContentView(view);

        // 设置PopupWindow的宽和高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置PopupWindow是否能获得焦点
        this.setFocusable(true);
        // 设置动画
        this.setAnimationStyle(R.style.window_down_anim);

        // 设置PopupWindow的背景
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);

        // 触摸抬起时关闭弹窗
        view.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true for every event, including ACTION_DOWN, keeps the later ACTION_UP
                // coming to this listener; dismissing only on UP closes the popup when the finger
                // lifts.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });
    }
}
