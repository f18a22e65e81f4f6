/*
 * Shows a bottom sheet for the question being answered: a header action, the right and wrong
 * counts passed in, a "current of total" label and a grid with one cell per question. The hosting
 * Context doubles as the click callback. The header action sends the current index and the header
 * TextView; a grid cell sends its own position and the GridView, so the callee can tell them apart
 * by that view. Either click also closes the window. The root view handles a downward drag: a
 * short pull is undone, a longer pull moves the sheet, and pulling too far or releasing low closes
 * it.
 */
package com.albetia.drivelearn.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.adapter.CountAdapter;
import com.albetia.drivelearn.imp.AdapterViewClickListener;
import com.albetia.drivelearn.model.WjhSubjectQuestionModel;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;

import java.util.List;

public class AnswerCountPopupWindow extends PopupWindow {

    private AdapterViewClickListener clickListener;
    private Context context;
    private List<WjhSubjectQuestionModel> list;

    @SuppressLint("ClickableViewAccessibility")
    public AnswerCountPopupWindow(Context context, List<WjhSubjectQuestionModel> list, final int choose,
                                  String yesCount, String noCount, int type) {
        // The context must implement AdapterViewClickListener, or this cast throws
        // ClassCastException.
        clickListener = (AdapterViewClickListener) context;
        this.context = context;
        this.list = list;
        int width = HHScreenUtils.getScreenWidth(context);
        int height = HHScreenUtils.getScreenHeight(context);
        View view = View.inflate(context, R.layout.popu_answer_count, null);
        final TextView collectTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_pac_collect);
        TextView yesTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_pac_count_yes);
        TextView noTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_pac_count_no);
        final TextView totalTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_pac_count_total);
        GridView gridView = (GridView) HHViewHelper.getViewByID(view, R.id.most_gv_answer_count);
        final RelativeLayout rl_layout = (RelativeLayout) HHViewHelper.getViewByID(view, R.id.rl_popu);
        // choose must be a valid index into list; this read comes before the size check further
        // down, so an empty list fails here.
        WjhSubjectQuestionModel model = list.get(choose);
        // -1: exam submit; 3 and 4: question lists whose entries can be removed
        if (type == -1) {
            collectTextView.setText(R.string.submit_test);
            collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.submit_test, 0, 0, 0);
        } else if (type == 3 || type == 4) {
            collectTextView.setText(R.string.remove);
            collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.question_remove, 0, 0, 0);
        } else {
            // The collect label reflects the current question's flag, where only the string "1"
            // counts as collected.
            if ("1".equals(model.getIsCollect())) {
                collectTextView.setText(R.string.yet_collect);
                collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.question_collect_yes, 0, 0, 0);
            } else {
                collectTextView.setText(R.string.collect);
                collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.question_collect_no, 0, 0, 0);
            }
        }

        collectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The window is closed before the callback, so the callee runs with the popup
                // already dismissed.
                dismiss();
                clickListener.adapterViewClick(choose, collectTextView);
            }
        });
        yesTextView.setText(yesCount);
        noTextView.setText(noCount);
        if (list.size() > 0) {
            // The label shows a 1-based position: with choose 4 and 20 questions the format gets
            // "5" and 20.
            String currentQuestion = String.format(context.getString(R.string.selection_img), (choose + 1) + "",
                    list.size());
            totalTextView.setText(currentQuestion);
        } else {
            String currentQuestion = String.format(context.getString(R.string.selection_img), "0", list.size());
            totalTextView.setText(currentQuestion);
        }
        final CountAdapter adapter = new CountAdapter(context, list, choose);
        gridView.setAdapter(adapter);
        // Scrolls the grid over 300 ms so the current question's cell reaches the top, and
        // setSelection also jumps to that cell directly.
        gridView.smoothScrollToPositionFromTop(choose, 0, 300);
        gridView.setSelection(choose);
        gridView.setOnItemClickListener(new MyOnItemClick());

        this.setContentView(view);
        this.setWidth(width);
        // The sheet fills the screen width and 7/9 of its height; on an 1800 px screen that is
        // 1400 px, the same figure the drag limit below uses.
        this.setHeight(height * 7 / 9);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.my_popwindow_anim_style);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
        this.setBackgroundDrawable(dw);

        // 48 dp in pixels; twice this is kept back from the drag range, so at density 3 the range
        // on that screen ends at 1400 - 288 = 1112 px.
        final int height_ll = HHDensityUtils.dip2px(context, 48);

        view.setOnTouchListener(new View.OnTouchListener() {
            // Y of the last ACTION_DOWN; every move is measured from there, not from the previous
            // move.
            private int lastY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int offY = (int) event.getY() - lastY;
                        // Pulls under 50 px, and upward pulls, which are negative, keep the sheet
                        // at its normal place.
                        if (offY < 50) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_layout
                                    .getLayoutParams();
                            params.topMargin = 0;
                            rl_layout.setLayoutParams(params);
                        } else {
                            // Between 50 px and the limit, the sheet's top margin follows the
                            // finger and the gesture counts as a drag; past the limit the window
                            // closes at once.
                            if (offY >= 50 && offY <= height * 7 / 9 - height_ll * 2) {
                                RelativeLayout.LayoutParams params
                                        = (RelativeLayout.LayoutParams) rl_layout.getLayoutParams();
                                params.topMargin = offY;
                                rl_layout.setLayoutParams(params);
                                isMove = true;
                            } else {
                                dismiss();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // The release position is the absolute Y in the view, not the pull
                        // distance.
                        int up = (int) event.getY();
                        // A touch with no drag of 50 px or more closes the window, so a plain tap
                        // on the root area dismisses it. After a drag, releasing above a third of
                        // the screen height (600 px on an 1800 px screen) snaps the sheet back,
                        // and releasing lower closes it.
                        if (!isMove) {
                            dismiss();
                        } else {
                            if (up < height / 3) {
                                RelativeLayout.LayoutParams params
                                        = (RelativeLayout.LayoutParams) rl_layout.getLayoutParams();
                                params.topMargin = 0;
                                rl_layout.setLayoutParams(params);
                            } else {
                                dismiss();
                            }
                        }
                        // Cleared on every release so the next gesture starts undragged.
                        isMove = false;
                        break;
                    default:
                        break;
                }
                // Every root touch is consumed here, so none is passed on from this view.
                return true;
            }
        });
    }

    /**
     * Shared between touch callbacks: set by ACTION_MOVE, then read and reset by ACTION_UP.
     */
    private boolean isMove = false;

    private class MyOnItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Unlike the header action, here the callback runs before dismiss.
            clickListener.adapterViewClick(position, adapterView);
            dismiss();
        }

    }

}
