/*
 * Draws a pill-shaped segmented switch whose segments come from a styled attribute split on
 * full-width commas, and reports which segment is pressed. The constructor reads colours, text
 * size and stroke width, then init builds five paints from them. onMeasure fixes the inner size in
 * measuredWidth and measuredHeight, which onDraw and onTouch both divide by the label count. A
 * touch sets clickIndex, redraws, and passes the index and label to the registered listener;
 * clickIndex decides which segment gets the filled background and selected text colour.
 */
package com.albetia.drivelearn.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.albetia.drivelearn.R;

import java.util.ArrayList;
import java.util.List;

public class SwitchButtonView extends View implements View.OnTouchListener {

    /**
     * Segment texts in display order; a list index is the same index held in clickIndex and handed
     * to the listener.
     */
    private List<String> lable = new ArrayList<String>();//类型标签
    private Rect bounds = new Rect();
    /**
     * Inner drawing size, i.e. the measured size minus the 10 px margin; set only in onMeasure, so
     * onDraw and onTouch rely on measuring having run first.
     */
    private int measuredWidth;//填充后的宽度
    private int measuredHeight;//填充后的高度
    /**
     * Starts at 0, so the first segment shows as selected before any touch.
     */
    private int clickIndex = 0;//标记点击位置
    private SwitchOnClickListener switchOnClickListener;
    private Context context;

    public SwitchButtonView(Context context) {
        // Made in code, the switch takes the attributes' defaults, as one inflated without them.
        this(context, null);
    }

    private int switchbgcolor;

    private int switchlovalcolor;

    private int norswitchTextColor;

    private int nelswitchTextColor;

    private int StrokeWidth;

    private int textSzie;

    /**
     * After construction this is never null: it holds the attribute text or the joined default
     * labels, and onMeasure measures it as one string.
     */
    String strName = null;

    public SwitchButtonView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        /**
         * 获得我们所定义的自定义样式属性
         */
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.labelSwitch, 0, 0);

        strName = a.getString(R.styleable.labelSwitch_switchLabels);
        switchbgcolor = a.getColor(R.styleable.labelSwitch_switchBgColor, Color.WHITE);
        switchlovalcolor = a.getColor(R.styleable.labelSwitch_switchSelectedBgColor, Color.RED);
        norswitchTextColor = a.getColor(R.styleable.labelSwitch_switchTextColor, Color.RED);
        nelswitchTextColor = a.getColor(R.styleable.labelSwitch_switchSelectedTextColor, Color.WHITE);
        textSzie = a.getDimensionPixelSize(R.styleable.labelSwitch_switchTextSize, sp2px(context, 15));
        // Read with getInteger, so the stroke width is raw pixels, not a scaled dimension.
        StrokeWidth = a.getInteger(R.styleable.labelSwitch_switchStrokeWidth, 3);
        a.recycle();
        lable.clear();

        if (strName == null || strName.equals("")) {
            lable.add("item01");
            lable.add("item02");
            lable.add("item03");
        } else {
            // Splits on the full-width comma "，" only, so "A，B，C" gives three labels while an
            // ASCII comma stays inside a label.
            String[] tmp = strName.split("，");
            for (int i = 0; i < tmp.length; i++) {
                lable.add(tmp[i]);
            }
        }

        // Joins the defaults with no separator, giving "item01item02item03", so measuring still
        // covers all label text.
        if (strName == null || strName.equals("")) {
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < lable.size(); i++) {
                sb.append(lable.get(i));
            }
            strName = sb.toString();
        }
        // Must run after the attributes are read, since every paint takes its colour or size from
        // those fields.
        init();

    }

    public SwitchButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: 15 dp at density 1.5 gives 22.5 + 0.5 =
        // 23 px.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    private void init() {
        bgPaint = new Paint();//背景画笔
        bgPaint.setAntiAlias(true);//去锯齿
        bgPaint.setColor(switchbgcolor);//背景颜色

        cPaint = new Paint();//圆角画笔
        cPaint.setAntiAlias(true);
        cPaint.setStyle(Paint.Style.STROKE);//空心
        cPaint.setStrokeWidth(StrokeWidth);
        cPaint.setColor(switchlovalcolor);

        scPaint = new Paint();//选中画笔
        scPaint.setAntiAlias(true);
        scPaint.setColor(switchlovalcolor);

        rtPaint = new Paint();//未选中文字画笔
        rtPaint.setAntiAlias(true);
        rtPaint.setTextSize(textSzie);
        rtPaint.setColor(norswitchTextColor);


        wtPaint = new Paint();//选中文字画笔
        wtPaint.setAntiAlias(true);
        wtPaint.setTextSize(textSzie);
        wtPaint.setColor(nelswitchTextColor);
    }

    private Paint bgPaint;
    private Paint cPaint;
    private Paint scPaint;
    private Paint rtPaint;
    private Paint wtPaint;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                // The 10 px taken off here is added back by setMeasuredDimension, so an exact size
                // is kept and drawing gets a 5 px inset on each side.
                if (width - 10 > 0) {
                    width = width - 10;
                }
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                rtPaint.setTextSize(textSzie);
                // Width comes from all label text measured together plus padding, then 15 dp per
                // label: 120 px of text, no padding, three labels at density 2 gives 110 + 90 =
                // 200 inner, 210 measured.
                rtPaint.getTextBounds(strName, 0, strName.length(), mBounds);
                float textWidth = mBounds.width();
                width = (int) (getPaddingLeft() + textWidth + getPaddingRight());
                if (width - 10 > 0) {
                    width = width - 10;
                }
                width = width + dip2px(context, 15) * lable.size();
                break;
        }

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                if (height - 10 > 0) {
                    height = height - 10;
                }
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                rtPaint.setTextSize(textSzie);
                rtPaint.getTextBounds(strName, 0, strName.length(), mBounds);
                float textHeight = mBounds.height();
                height = (int) (getPaddingTop() + textHeight + getPaddingBottom());
                if (height - 10 > 0) {
                    height = height - 10;
                }
                // Example: 30 px text height, no padding, density 2 gives 20 + 40 = 60 inner, 70
                // measured.
                height = height + dip2px(context, 20);
                break;
        }
        measuredWidth = width;
        measuredHeight = height;
        this.setMeasuredDimension(measuredWidth + 10, measuredHeight + 10);

    }

    Rect mBounds = new Rect();

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {

        super.onLayout(changed, left, top, right, bottom);
        // The view registers itself as its own touch listener, so onTouch below handles segment
        // selection.
        this.setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shifts drawing into the 5 px margin so the stroked outline is not clipped at the view
        // edges.
        canvas.translate(5, 5);
        /**
         * 背景
         */
        RectF oval = new RectF(0, 0, measuredWidth, measuredHeight);
        // A corner radius of half the height gives semicircular ends; the same oval is filled with
        // bgPaint, then outlined with cPaint.
        canvas.drawRoundRect(oval, measuredHeight / 2, measuredHeight / 2,
                bgPaint);
        canvas.drawRoundRect(oval, measuredHeight / 2, measuredHeight / 2, cPaint);

        /**
         * 分隔
         */
        for (int i = 1; i < lable.size(); i++) {
            // Integer division: width 200 with 3 labels gives 66, so dividers fall at 66 and 132
            // and leftover pixels join the last segment.
            float X = measuredWidth / lable.size() * i;
            canvas.drawLine(X, 0, X, measuredHeight, cPaint);
        }

        /**
         * 选中框
         */
        if (clickIndex == 0) {
            // The rounded rect gives the left end its curve; the second rect, from half the height
            // to the segment edge with radius 0, squares off the right side so the fill meets the
            // divider flat. A single label also takes this branch.
            oval.set(0, 0, measuredWidth / lable.size(), measuredHeight);
            canvas.drawRoundRect(oval, measuredHeight / 2, measuredHeight / 2,
                    scPaint);
            oval.set(measuredHeight / 2, 0, measuredWidth / lable.size(),
                    measuredHeight);
            canvas.drawRoundRect(oval, 0, 0, scPaint);
        } else if (clickIndex == (lable.size() - 1)) {
            // Mirror of the first case: the rounded rect curves the right end, and a square rect
            // over the first half-height squares the side facing the previous divider.
            oval.set(measuredWidth / lable.size() * clickIndex, 0, measuredWidth,
                    measuredHeight);
            canvas.drawRoundRect(oval, measuredHeight / 2, measuredHeight / 2,
                    scPaint);
            oval.set(measuredWidth / lable.size() * clickIndex, 0, measuredWidth
                            / lable.size() * clickIndex + measuredHeight / 2,
                    measuredHeight);
            canvas.drawRoundRect(oval, 0, 0, scPaint);
        } else {
            // Middle segments touch dividers on both sides, so a plain rectangle is filled.
            oval.set(measuredWidth / lable.size() * clickIndex, 0, measuredWidth
                    / lable.size() * (clickIndex + 1), measuredHeight);
            canvas.drawRoundRect(oval, 0, 0, scPaint);
        }

        /**
         * 文字
         */
        for (int i = 0; i < lable.size(); i++) {
            // 获取文字中心点坐标
            rtPaint.getTextBounds(lable.get(i), 0, lable.get(i).length(), bounds);
            // Centres each label in its segment using float division, so text may sit a fraction
            // of a pixel off the integer divider positions.
            float x = (float) measuredWidth / lable.size() * i
                    + ((float) measuredWidth / lable.size() - bounds.width()) / 2;// 得到开始绘制的x坐标
            // drawText takes a baseline, so placing it a third of the text height below the centre
            // line leaves the glyphs roughly centred vertically.
            float y = measuredHeight / 2.0f + bounds.height() / 3.0f;
            if (i == clickIndex)
                // 如果i等于点击的index则选中状态
                canvas.drawText(lable.get(i), x, y, wtPaint);
            else
                canvas.drawText(lable.get(i), x, y, rtPaint);

        }
    }

    // 重写触摸事件
    @SuppressLint("NewApi")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only ACTION_DOWN changes the selection; true is returned for every action so the rest of
        // the gesture stays with this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int tempX = (int) event.getX();
                // Divides by the segment width including the 10 px margin, for example 290 / 3 =
                // 96 per segment, so x = 200 gives index 2; the last few pixels still count as
                // the last segment.
                clickIndex = Math.min(tempX / ((measuredWidth + 10) / lable.size()), lable.size() - 1);
                invalidate();
                // With no listener set, or if the listener throws, the exception is caught and
                // ignored, so the selection and redraw still happen.
                try {
                    switchOnClickListener.onClick(v, clickIndex,
                            lable.get(clickIndex));
                } catch (Exception e) {

                }
                break;
            default:
                break;

        }
        return true;
    }

    /**
     * Receives the touched view, the segment index, and that segment's label text.
     */
    public interface SwitchOnClickListener {
        public void onClick(View v, int clickIndex, String lable);
    }

    public void setSwitchOnClickListener(SwitchOnClickListener switchOnClickListener) {
        this.switchOnClickListener = switchOnClickListener;
    }


}
