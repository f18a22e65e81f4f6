/*
 * Fills rows of an exam question list, each with a numbered question line and its answer. getView
 * reuses a recycled row's ViewHolder, or inflates a new row and caches its two TextViews in the
 * tag. It then formats question_num and question_content together through a string resource, and
 * shows answer_content unchanged as plain text.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.model.ZsjQuestionListModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 现场考试题列表数据适配器
 *
 */
public class ZsjQuestionListAdapter extends HHBaseAdapter<ZsjQuestionListModel> {

    public ZsjQuestionListAdapter(Context context, List<ZsjQuestionListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and view lookup happen only for new rows; recycled rows supply their holder
        // through getTag.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_zsj_question_list, null);
            holder = new ViewHolder();
            holder.questionTextView = HHViewHelper.getViewByID(convertView, R.id.tv_question);
            holder.answerTextView = HHViewHelper.getViewByID(convertView, R.id.tv_answer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置内容
        ZsjQuestionListModel model = getList().get(position);
        //设置问题
        String questionText = String.format(getContext().getString(R.string.format_question),
                model.getQuestion_num(), model.getQuestion_content());
        // Unlike the message board rows, this text is set as plain text and not parsed as HTML, so
        // any markup in question_content appears literally.
        holder.questionTextView.setText(questionText);
        //设置答案
        holder.answerTextView.setText(model.getAnswer_content());
        // Both text views are overwritten on every bind, so a recycled row never keeps an earlier
        // question or answer.
        return convertView;
    }

    /**
     * 试题条目ViewHolder
     */
    private class ViewHolder {
        TextView questionTextView;//问题
        TextView answerTextView;//答案
    }

}
