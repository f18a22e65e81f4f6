/*
 * Binds the rows of a message board list, each holding an HTML-formatted question, an optional
 * picture, a time and an optional reply. getView reuses the ViewHolder of a recycled row or
 * inflates a new one. It then reads the first gallery image's pixel size out of its file name and
 * scales it to fit within limits fixed in the constructor. The picture is loaded with Glide. A tap
 * on the picture reports the row position to the optional AdapterViewClickListener. The picture
 * and the reply are each shown or hidden per item, because recycled rows may carry the other
 * state.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivelearn.R;
import com.albetia.drivelearn.imp.AdapterViewClickListener;
import com.albetia.drivelearn.model.ZsjMsgBoardModel;
import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 留言板列表适配器
 *
 */
public class ZsjMyMsgBoardAdapter extends HHBaseAdapter<ZsjMsgBoardModel> {


    /**
     * Both limits are computed once in each constructor. The width limit divides before it
     * multiplies, so a 1000 px screen gives 333 * 2 = 666 px.
     */
    private int imgMaxWidth;//图片最大宽度
    private int imgMaxHeight;//图片最大高度

    /**
     * Stays null with the two-argument constructor, and picture taps are then ignored.
     */
    private AdapterViewClickListener listener;//条目点击回掉接口

    /**
     * Use this constructor when no reaction to picture taps is needed.
     */
    public ZsjMyMsgBoardAdapter(Context context, List<ZsjMsgBoardModel> list) {
        super(context, list);
        imgMaxWidth = HHScreenUtils.getScreenWidth(getContext()) / 3 * 2;
        imgMaxHeight = HHDensityUtils.dip2px(getContext(), 200);
    }

    /**
     * Same limits as the other constructor, plus the listener that getView notifies when a picture
     * is tapped.
     */
    public ZsjMyMsgBoardAdapter(Context context, List<ZsjMsgBoardModel> list,
                                AdapterViewClickListener listener) {
        super(context, list);
        imgMaxWidth = HHScreenUtils.getScreenWidth(getContext()) / 3 * 2;
        imgMaxHeight = HHDensityUtils.dip2px(getContext(), 200);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Every inflated row gets a holder in its tag, so the cast in the else branch always finds
        // one.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_zsj_my_msg_board_list, null);
            holder = new ViewHolder();
            holder.questionTextView = HHViewHelper.getViewByID(convertView, R.id.tv_my_msg_board_question);
            holder.imgImageView = HHViewHelper.getViewByID(convertView, R.id.tv_my_msg_board_img);
            holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_my_msg_board_time);
            holder.answerTextView = HHViewHelper.getViewByID(convertView, R.id.tv_my_msg_board_answer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置内容
        ZsjMsgBoardModel model = getList().get(position);
        //设置问题
        String question = String.format(getContext().getString(R.string.format_msg_board_question),
                model.getMsg_content());
        // The question format string is parsed as HTML, so markup inside it, or inside
        // msg_content, is rendered rather than shown as text.
        holder.questionTextView.setText(Html.fromHtml(question));
        //设置问题图片
        if (model.getGallery_list() != null && model.getGallery_list().size() > 0) {
            holder.imgImageView.setVisibility(View.VISIBLE);
            // The thumbnail path must end in "_<width>x<height>.<ext>" for the size parsing below.
            // For example, "a_400x300.jpg" yields the text between the last '_' and the last '.',
            // "400x300", which splits into 400 and 300.
            String path = model.getGallery_list().get(0).getThumb_img();
            //如果图片大于约定最大高度或者宽度，那么进行缩放
            int indexStart = path.lastIndexOf("_");
            int indexEnd = path.lastIndexOf(".");
            String size_inifo = path.substring(indexStart + 1, indexEnd);
            String[] split = size_inifo.split("x");
            int imgWidth = TurnsUtils.getInt(split[0], 0);
            int imgHeight = TurnsUtils.getInt(split[1], 0);
            int showWidth = 0;
            int showHeight = 0;
            // The image is scaled only when it exceeds a limit, and the aspect ratio is kept. Take
            // limits of 720 x 600: an 800 x 1600 image first gets width 720 and height
            // 1600*720/800 = 1440. That is over 600, so the height is capped at 600 and the width
            // becomes 600*800/1600 = 300.
            if (imgWidth > imgMaxWidth || imgHeight > imgMaxHeight) {
                // The wider dimension is clamped first, and the second check then catches a result
                // that still breaks the other limit.
                if (imgWidth > imgMaxWidth) {
                    showWidth = imgMaxWidth;
                    showHeight = imgHeight * showWidth / imgWidth;
                    if (showHeight > imgMaxHeight) {
                        showHeight = imgMaxHeight;
                        showWidth = showHeight * imgWidth / imgHeight;
                    }
                } else {
                    // In this case only the height exceeds its limit. For example, 500 x 900 with
                    // limits 720 x 600 gives height 600 and width 600*500/900 = 333, which fits.
                    showHeight = imgMaxHeight;
                    showWidth = showHeight * imgWidth / imgHeight;
                    if (showWidth > imgMaxWidth) {
                        showWidth = imgMaxWidth;
                        showHeight = imgHeight * showWidth / imgWidth;
                    }
                }
            } else {
                // Images already within both limits are shown at their pixel size from the file
                // name.
                showWidth = imgWidth;
                showHeight = imgHeight;
            }
            // LinearLayout.LayoutParams with an 8 dp margin on the left, right and bottom are set
            // on every bind, replacing whatever a recycled row held.
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(showWidth, showHeight);
            int paddingValue = HHDensityUtils.dip2px(getContext(), 8);
            imgParams.setMargins(paddingValue, 0, paddingValue, paddingValue);
            holder.imgImageView.setLayoutParams(imgParams);
            // FIT_XY fills the computed box; because the box keeps the image's ratio, the picture
            // is not distorted.
            holder.imgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(getContext()).load(path).placeholder(R.drawable.default_img)
                    .error(R.drawable.default_img).crossFade().into(holder.imgImageView);
            // A new listener is attached on each bind so that it captures this call's position and
            // not one left over from a recycled row.
            holder.imgImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Null is passed as the second argument to adapterViewClick, and only the
                    // position identifies the tapped row.
                    if (listener != null) {
                        listener.adapterViewClick(position, null);
                    }
                }
            });
        } else {
            // The picture must be hidden explicitly because a recycled row may still show one from
            // an earlier item.
            holder.imgImageView.setVisibility(View.GONE);
        }
        //设置时间
        holder.timeTextView.setText(model.getAdd_time());
        //设置回答
        if (TextUtils.isEmpty(model.getReply_content())) {
            // TextUtils.isEmpty treats both null and "" as no reply, and hides the answer view in
            // either case.
            holder.answerTextView.setVisibility(View.GONE);
        } else {
            holder.answerTextView.setVisibility(View.VISIBLE);
            String answer = String.format(getContext().getString(R.string.format_msg_board_answer),
                    model.getReply_content());
            // Like the question, the reply is wrapped in a format string and rendered as HTML.
            holder.answerTextView.setText(Html.fromHtml(answer));
        }
        return convertView;
    }

    /**
     * 留言条目ViewHolder
     */
    private class ViewHolder {
        TextView questionTextView;//问题
        ImageView imgImageView;//图片
        TextView timeTextView;//时间
        TextView answerTextView;//回答
    }

}
