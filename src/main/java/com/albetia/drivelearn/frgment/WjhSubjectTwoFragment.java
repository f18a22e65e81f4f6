/*
 * Shows a paged list of videos for the subject type given in the fragment arguments, with a grid
 * of knowledge links added as a list header when page 1 arrives. getListDataInThread fetches and
 * parses a page, keeps the whole parsed response in model, and hands only the video list to the
 * base class. processHandlerMsg then reads that same model for page 1, builds the header once and
 * fills the grid. Tapping a list row opens the video player, and tapping a grid cell opens a web
 * page.
 */
package com.albetia.drivelearn.frgment;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.WebViewActivity;
import com.albetia.drivelearn.WjhVideoActivity;
import com.albetia.drivelearn.adapter.WjhSubjectTwoKnowledgeAdapter;
import com.albetia.drivelearn.adapter.WjhSubjectTwoVideoAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.model.WjhSubjectTwoKnowledgeModel;
import com.albetia.drivelearn.model.WjhSubjectTwoModel;
import com.albetia.drivelearn.model.WjhSubjectTwoVideoModel;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.HHAtMostGridView;

import java.util.ArrayList;
import java.util.List;

public class WjhSubjectTwoFragment extends HHBaseRefreshListViewFragement<WjhSubjectTwoVideoModel> {

    private HHAtMostGridView knowledgeGridView;
    /**
     * Holds the last parsed response and is overwritten on every page load; only the page-1 branch
     * of processHandlerMsg reads its knowledge list.
     */
    private WjhSubjectTwoModel model;

    @Override
    protected void loadActivityInfo() {
        // Clears the base top layout, so nothing from it is shown above the list.
        getBaseTopLayout().removeAllViews();
    }


    @Override
    protected List<WjhSubjectTwoVideoModel> getListDataInThread(int pageIndex) {
        // The subject type is read again on each page load, so the fragment must be created with a
        // "subjectType" argument.
        String subjectType = getArguments().getString("subjectType");
        String result = WjhDataManager.getCarVideoList(subjectType, pageIndex);
        // If parsing yields null, null goes back to the base class; otherwise only the video list
        // is returned, and the knowledge list stays in model for processHandlerMsg.
        model = HHModelUtils.getModel("code", "result", WjhSubjectTwoModel.class, result, true);
        return model == null ? null : model.getCar_video_list();
    }

    @Override
    protected BaseAdapter instanceAdapter(List<WjhSubjectTwoVideoModel> list) {
        return new WjhSubjectTwoVideoAdapter(getPageContext(), list);
    }

    @Override
    protected int getPageSize() {
        return ConstantParam.PAGE_SIZE;
    }

    private void addTopView() {
        // Built once a list: a reload of page 1 only sets a new adapter on the grid already shown.
        if (getPageListView().getHeaderViewsCount() != 1) {
            return;
        }
        View view = View.inflate(getPageContext(), R.layout.header_wjh_subject_two, null);
        knowledgeGridView = getViewByID(view, R.id.gv_hst);
        // the refresh list view already carries one header of its own
        if (getPageListView().getHeaderViewsCount() == 1) {
            getPageListView().addHeaderView(view);
            knowledgeGridView.setOnItemClickListener(this);
        }
        getPageListView().setDividerHeight(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.hh_lv_base:
                // Positions include header rows, so anything before the first video or after the
                // last one is ignored. For example, with 2 headers and 10 videos only positions 2
                // to 11 open a video, and position 12 is dropped.
                if (position < getPageListView().getHeaderViewsCount() || position >
                        getPageDataList().size() - 1 + getPageListView().getHeaderViewsCount()) {
                    getPageListView().onRefreshComplete();
                    break;
                }
                // Subtracts the header count to index the video list; with 2 headers, position 5
                // maps to index 3.
                int posi = position - getPageListView().getHeaderViewsCount();
                Intent intent = new Intent(getPageContext(), WjhVideoActivity.class);
                intent.putExtra("url", getPageDataList().get(posi).getCar_video_url());
                intent.putExtra("img", getPageDataList().get(posi).getBig_img());
                startActivity(intent);
                break;
            case R.id.gv_hst:
                intent = new Intent(getPageContext(), WebViewActivity.class);
                // The grid has no headers, so its position indexes the knowledge list it shows.
                WjhSubjectTwoKnowledgeModel knowledge = (WjhSubjectTwoKnowledgeModel) parent.getItemAtPosition(position);
                intent.putExtra("url", knowledge.getLink_url());
                intent.putExtra("title", knowledge.getCar_knowledge_name());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        // The progress dialog is dismissed for every message, not just LOAD_PAGE_DATA.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case LOAD_PAGE_DATA:
                // Only the first page builds the header. It is built only when the video list is
                // non-null and the knowledge list is non-empty.
                if (getPageIndex() == 1 && model != null) {
                    if (model.getCar_video_list() != null && model.getCar_knowledge_list() != null
                            && model.getCar_knowledge_list().size() != 0) {
                        changeLoadState(HHLoadState.SUCCESS);
                        // Must run before the grid adapter is set, because addTopView is where
                        // knowledgeGridView is first assigned.
                        addTopView();
                        if (model.getCar_video_list().size() == 0) {
                            // With no videos on page 1, an empty adapter is set so the list view
                            // still has an adapter to draw its header rows with.
                            getPageListView().setAdapter(instanceAdapter(new ArrayList<WjhSubjectTwoVideoModel>()));
                        }
                        WjhSubjectTwoKnowledgeAdapter adapter = new WjhSubjectTwoKnowledgeAdapter(getPageContext(), model.getCar_knowledge_list());
                        // On a later page-1 reload, addTopView returns early and the grid it built
                        // earlier gets a fresh adapter.
                        knowledgeGridView.setAdapter(adapter);
                    }
                }
                break;
            default:
                break;
        }
    }
}
