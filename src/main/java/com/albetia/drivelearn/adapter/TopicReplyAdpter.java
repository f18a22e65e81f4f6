/*
 * Fills a list of circle replies and praises aimed at the user, one row per TopicMyReplyModel,
 * with avatar, message, time, topic thumbnail and topic title. getView binds each row from a
 * reused ViewHolder, and for a comment item it calls addCommentTolayout to rebuild the nested
 * comment rows inside the row's LinearLayout. Every clickable view gets an OnSingleClickListener
 * bound to the row position, which forwards clicks to the AdapterViewClickListener given through
 * setViewClickListener. Comment rows carry their index as a tag, so the listener can find the
 * exact comment and ignore clicks on the user's own comments.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivelearn.R;
import com.albetia.drivelearn.TopicDetailActivity;
import com.albetia.drivelearn.imp.AdapterViewClickListener;
import com.albetia.drivelearn.model.TopicMyReplyModel;
import com.albetia.drivelearn.model.TopicReplyCommentModel;
import com.albetia.drivelearn.utils.GlideCircleTransform;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 这是圈子评论 适配器
 */
public class TopicReplyAdpter extends HHBaseAdapter<TopicMyReplyModel>{

    /**
     * Receives row and comment clicks from OnSingleClickListener; it is used without a null check,
     * so it must be set before any row can be clicked.
     */
    private AdapterViewClickListener clickListener;
    /**
     * 60 dp converted to pixels; Glide resizes both the avatar and the topic thumbnail to this
     * square size. Field initializers run after super(context, list) returns, so getContext() is
     * called after the base constructor.
     */
    private final int width = HHDensityUtils.dip2px(getContext(),60);


    public TopicReplyAdpter(Context context, List<TopicMyReplyModel> list) {
        super(context, list);
    }

    /**
     * Inflates the row only when there is no recycled view, and caches its children in a
     * ViewHolder stored as the tag; after that, every field is rebound from the model at this
     * position, so no earlier row's state shows through.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(getContext(),R.layout.item_topic_my_reply,null);
            viewHolder.userHeadImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_topic_my_reply);
            viewHolder.msgTextView = (TextView) HHViewHelper.getViewByID(convertView,R.id.tv_topic_my_reply_name);
            viewHolder.replyTextView = (TextView) HHViewHelper.getViewByID(convertView,R.id.tv_topic_my_topic_raply_reply);
            viewHolder.timeTextView = (TextView) HHViewHelper.getViewByID(convertView,R.id.tv_topic_my_reply_time);
            viewHolder.topicImageView = (ImageView) HHViewHelper.getViewByID(convertView,R.id.img_topic_my_reply_topic);
            viewHolder.topicMsgTextView = (TextView) HHViewHelper.getViewByID(convertView,R.id.tv_topic_my_reply_topic_msg);
            viewHolder.lineView = HHViewHelper.getViewByID(convertView,R.id.v_topic_my_reply_line);
            viewHolder.commentLayout = (LinearLayout) HHViewHelper.getViewByID(convertView,R.id.ll_topic_my_reply_comment);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TopicMyReplyModel model = getList().get(position);

        // Each bind creates a new listener holding this position, because a recycled row may now
        // show a different item.
        OnSingleClickListener listener = new OnSingleClickListener(position);
        //头像
        Log.i("cyb","getUser_image=="+model.getUser_image());
        // Loads the avatar at width x width, cropped to a circle, with the default head image both
        // while loading and on error.
        Glide.with(getContext())
                .load(model.getUser_image())
                .placeholder(R.drawable.default_head)
                .error(R.drawable.default_head)
                .override(width,width)
                .crossFade()
                .transform(new GlideCircleTransform(getContext()))
                .into(viewHolder.userHeadImageView);
        // The reply view never gets a tag here, so its clicks take the null-tag branch in
        // OnSingleClickListener and are always forwarded.
        viewHolder.replyTextView.setOnClickListener(listener);

        // is_praise "1" marks a praise: the message becomes the formatted praise text with the
        // commenter's nick name, and the divider and comment area are hidden. Any other value is
        // treated as a comment and shows its content plus the nested comment rows.
        if ("1".equals(model.getIs_praise())){
            viewHolder.msgTextView.setText(String.format(getContext().getString(R.string.topic_who_praise),model.getComment_nick_name()));
            viewHolder.lineView.setVisibility(View.GONE);
            viewHolder.commentLayout.setVisibility(View.GONE);
        }else {//评论
            viewHolder.msgTextView.setText(model.getContent());
            viewHolder.lineView.setVisibility(View.VISIBLE);
            viewHolder.commentLayout.setVisibility(View.VISIBLE);
            addCommentTolayout(viewHolder.commentLayout,position);
        }

        viewHolder.timeTextView.setText(model.getPublish_time());

        Glide.with(getContext())
                .load(model.getThumb_img())
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .override(width,width)
                .centerCrop()
                .crossFade()
                .into(viewHolder.topicImageView);

        // The format result goes through Html.fromHtml, so markup in the topic_msg string resource
        // is rendered around the publisher name and title.
        viewHolder.topicMsgTextView.setText(Html.fromHtml(String.format(getContext().getString(R.string.topic_msg),model.getPublish_user_name(),model.getTitle())));

        return convertView;
    }

    /**
     * 添加评论内容到 LinearLayout 中
     * @param layout
     * @param posi
     */
    private void addCommentTolayout(LinearLayout layout,final int posi){
        // Cleared first because recycled rows still hold the comment views of the item they showed
        // before; without this, rows would pile up.
        layout.removeAllViews();
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int pad = HHDensityUtils.dip2px(getContext(),1);
        TopicMyReplyModel model = getList().get(posi);
        // Adds one TextView per comment in list order, stopping after the third, as the i == 2
        // branch shows.
        for (int i=0;i<model.getComment_list().size();i++){
            // Every comment row gets its own listener, but all of them carry the parent row
            // position; the comment itself is found through the view's tag.
            OnSingleClickListener commentListener = new OnSingleClickListener(posi);
            TopicReplyCommentModel secondModel = model.getComment_list().get(i);
            TextView tvShowComment=new TextView(getContext());
            tvShowComment.setPadding(0,pad,0,pad);
            //获得回复评论人的昵称
            String subjectName = secondModel.getNick_name();
            SpannableString subjectSpanText = new SpannableString(subjectName);
            subjectSpanText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_base_color)), 0,subjectSpanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(subjectSpanText);

            //获得被回复评论人的昵称
            String replyName = secondModel.getPnick_name();
            //判断是否有回复用户评论
            if (!TextUtils.isEmpty(secondModel.getPuser_id()) && !"0".equals(secondModel.getPuser_id()) && !secondModel.getPuser_id().equals(secondModel.getUser_id())){
                //需要回复的字符串
                // 拼接到builder中
                builder.append(getContext().getResources().getString(R.string.topic_huifu));
                //  设置昵称的颜色
                SpannableString objectSpanText = new SpannableString(replyName);
                // Reached only when puser_id is non-empty, not "0" and differs from user_id. For
                // example, user_id "5" with puser_id "5", or puser_id "0", shows just
                // "name:content" with no reply target.
                objectSpanText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_base_color)), 0,objectSpanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 拼接到builder中
                builder.append(objectSpanText);
            }
            //设置评论内容
            builder.append(":");
            // For a reply to another user the text reads nick_name, the topic_huifu string,
            // pnick_name, ":" and the content, with both names in the base color.
            builder.append(secondModel.getContent());

            int colorValue = getContext().getResources().getColor(R.color.black_text);

            tvShowComment.setTextColor(colorValue);
            tvShowComment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvShowComment.setText(builder);
            // The comment index becomes the tag. OnSingleClickListener uses it to tell comment
            // rows from the untagged reply view and to look the comment up in comment_list.
            tvShowComment.setTag(i);
            tvShowComment.setOnClickListener(commentListener);

            layout.addView(tvShowComment,ll);

            // After the third comment (index 2), a 1-pixel-high divider and a "more comments" link
            // are added and the loop stops. With five comments, indices 0 to 2 are shown and then
            // the link; exactly three comments also get the link; two or fewer never do.
            if (i==2){
                View lineView = new View(getContext());
                LinearLayout.LayoutParams lineLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad);
                lineView.setBackgroundResource(R.color.background);
                layout.addView(lineView,lineLL);

                TextView moreTextView = new TextView(getContext());
                moreTextView.setPadding(pad*10,pad*10,pad*10,pad*10);
                moreTextView.setTextColor(getContext().getResources().getColor(R.color.main_base_color));
                moreTextView.setText(R.string.topic_more_comment);
                moreTextView.setTextSize(14);
                moreTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), TopicDetailActivity.class);
                        // Opens the topic detail screen for this row's topic, passing its id under
                        // the "topicId" extra.
                        intent.putExtra("topicId",getList().get(posi).getTopic_id());
                        getContext().startActivity(intent);
                    }
                });
                layout.addView(moreTextView,ll);
                break;
            }
        }


    }

    /**
     * Holds the child views found once at inflation, so rebinding a recycled row skips the view
     * lookups.
     */
    private  class ViewHolder{
        ImageView userHeadImageView, topicImageView;
        TextView msgTextView,replyTextView,timeTextView,topicMsgTextView;
        View lineView;
        LinearLayout commentLayout;
    }

    public void setViewClickListener(AdapterViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Turns view clicks into adapterViewClick(position, view) calls on the shared clickListener,
     * for the row position given at construction.
     */
    private  class OnSingleClickListener implements View.OnClickListener {

        /**
         * Stays 0 when the no-argument constructor is used.
         */
        private int posi=0;
        public OnSingleClickListener() {
        }

        public OnSingleClickListener(int position) {
            posi = position;
        }

        @Override
        public void onClick(View v) {
            //这里主要判断是否是 回复评论的内容
            if (null==v.getTag()){
                clickListener.adapterViewClick(posi, v);
            }else{
                // The tag is the comment's index in the row's comment_list, as set in
                // addCommentTolayout.
                int tag = (Integer) v.getTag();

                // The click is forwarded only when the clicked comment's author differs from the
                // logged-in user's id; clicks on the user's own comments do nothing.
                if (!UserInfoUtils.getUserID(getContext()).equals(getList().get(posi).getComment_list().get(tag).getUser_id())){ //这里判断是否是自己回复自己的评论内容
                    //编辑评论信息
                    clickListener.adapterViewClick(posi,v);
                }
            }
        }
    }

}
