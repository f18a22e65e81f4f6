/*
 * Lists driving schools for booking practice sessions, one row per WjhAppointPracticeModel,
 * showing a thumbnail, the school name, its coach car text and its distance. Rows are reused
 * through a ViewHolder kept in the view tag, and every text and the image are rebound from the
 * model on each call.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.model.WjhAppointPracticeModel;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 预约练车列表adapter
 */

public class WjhAppointPracticeAdapter extends HHBaseAdapter<WjhAppointPracticeModel> {

    public WjhAppointPracticeAdapter(Context context, List<WjhAppointPracticeModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_wjh_appoint_practice, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_iap);
            viewHolder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_iap_name);
            viewHolder.carTypeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_iap_car_type);
            viewHolder.distanceTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_iap_distance);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WjhAppointPracticeModel model = getList().get(position);
        // Loads the thumbnail through the shared HHImageUtils instance for the IMAGE_SAVE_CACHE
        // location, with default_img_5_4 as the fallback image.
        HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.default_img_5_4, model.getThumb_img(), viewHolder.imageView);
        viewHolder.nameTextView.setText(model.getDriving_school_name());
        viewHolder.carTypeTextView.setText(model.getCoach_car_str());
        // The distance is shown exactly as the model's string gives it; no units or formatting are
        // added here.
        viewHolder.distanceTextView.setText(model.getDistance());
        return convertView;
    }

    /**
     * Caches the image and three text views found at inflation, so recycled rows skip the lookups.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView,carTypeTextView,distanceTextView;
    }
}
