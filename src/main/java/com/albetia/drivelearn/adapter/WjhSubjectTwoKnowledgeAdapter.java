/*
 * Renders each second-subject knowledge item as a row with a square thumbnail and a name. getView
 * reuses a recycled row when one is passed in, otherwise inflates a new one and caches its two
 * child views in a ViewHolder stored as the row's tag. It then fills that row from the model at
 * the requested position in getList(). The thumbnail side is recomputed from the screen width on
 * every bind, and the picture is loaded through the shared cached image loader with a default
 * drawable as placeholder.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.model.WjhSubjectTwoKnowledgeModel;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 二科知识点类型适配器
 *
 */
public class WjhSubjectTwoKnowledgeAdapter extends HHBaseAdapter<WjhSubjectTwoKnowledgeModel> {

    public WjhSubjectTwoKnowledgeAdapter(Context context, List<WjhSubjectTwoKnowledgeModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so the layout is inflated once
        // and its child views are looked up and cached in the tag; later binds skip those
        // findViewById-style lookups.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_wjh_subject_two_knowledge, null);
            holder = new ViewHolder();
            holder.typeImageView = HHViewHelper.getViewByID(convertView, R.id.img_istk);
            holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_istk_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置内容
        WjhSubjectTwoKnowledgeModel model = getList().get(position);
        //设置主图
        int width = HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 50);
        // The image is square with a side of a quarter of the screen width minus 50 dp. For
        // example, a 1080 px screen where 50 dp converts to 150 px gives 930, so each side is 930
        // / 4 = 232 px after integer division.
        holder.typeImageView.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4));
        // R.drawable.default_img is shown until the thumb_img URL finishes loading.
        HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.default_img, model.getThumb_img(),
                holder.typeImageView);
        //设置名称
        holder.nameTextView.setText(model.getCar_knowledge_name());
        // The returned row may be a recycled one; every field on it is overwritten above, so no
        // earlier item's content remains.
        return convertView;
    }

    /**
     * 知识点条目ViewHolder
     */
    private class ViewHolder {
        ImageView typeImageView;//类型
        TextView nameTextView;//名称
    }

}
