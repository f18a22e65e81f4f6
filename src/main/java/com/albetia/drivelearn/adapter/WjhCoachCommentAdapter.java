/*
 * Lists ratings of a coach, one row per CoachCommentModel, showing the member's head image, nick
 * name, average score as stars, comment text and date. Rows are reused through a holder stored in
 * the view tag, and every field is rebound from the model on each call.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.model.CoachCommentModel;
import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 教练评价adapter
 */
public class WjhCoachCommentAdapter extends HHBaseAdapter<CoachCommentModel> {

    /**
     * @param context 上下文
     * @param list    数据源
     */
    public WjhCoachCommentAdapter(Context context, List<CoachCommentModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Uses the VieHolder class below, which caches the five child views found when
        // test_item_comment is inflated.
        VieHolder viewHolder;

        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.test_item_comment, null);
            viewHolder = new VieHolder();
            viewHolder.imageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_idhc);
            viewHolder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_idhc_name);
            viewHolder.scoreRatingBar = (RatingBar) HHViewHelper.getViewByID(convertView, R.id.rat_idhc_score);
            viewHolder.contentTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_idhc_content);
            viewHolder.dateTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_idhc_date);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VieHolder) convertView.getTag();
        }

        CoachCommentModel model = getList().get(position);

        // The head image is loaded through the shared HHImageUtils instance for IMAGE_SAVE_CACHE,
        // with default_img as the fallback.
        HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE)
                .loadImage(R.drawable.default_img, model.getMember_head_image(), viewHolder.imageView);

        viewHolder.nameTextView.setText(model.getMember_nick_name());

        // The model's score is converted with TurnsUtils.getFloat before it reaches the RatingBar,
        // which takes a float and limits it to the bar's star range.
        float score = TurnsUtils.getFloat(model.getMember_avg_score(),0);
        viewHolder.scoreRatingBar.setRating(score);

        viewHolder.contentTextView.setText(model.getComment_content());

        // add_time is shown as it comes from the model, with no date formatting.
        viewHolder.dateTextView.setText(model.getAdd_time());

        return convertView;
    }

    private class VieHolder {
        ImageView imageView;
        TextView nameTextView,contentTextView,dateTextView;
        RatingBar scoreRatingBar;
    }
}
