/*
 * Shows the customer service page: a header with online-consulting and phone buttons, a footer,
 * and a paged list of questions between them. initValues must run before initListeners, because
 * the header's text views are only looked up there. getListDataInThread fetches each page.
 * processHandlerMsg then makes an empty first page count as loaded, so the header and footer still
 * appear.
 */
package com.albetia.drivelearn.frgment;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.drivelearn.LoginActivity;
import com.albetia.drivelearn.R;
import com.albetia.drivelearn.ZsjMyMsgBoardActivity;
import com.albetia.drivelearn.adapter.ZsjQuestionListAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.ZsjDataManager;
import com.albetia.drivelearn.model.ZsjQuestionListModel;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.frag.HHBaseListViewFragement;
import com.albetia.hhbaseutils.model.HHLoadState;

import java.util.ArrayList;
import java.util.List;

public class ZsjCustomerFragment extends HHBaseListViewFragement<ZsjQuestionListModel> implements View.OnClickListener {

    /**
     * Refers to the adapter most recently built by instanceAdapter.
     */
    private ZsjQuestionListAdapter adapter;
    private TextView onlineConsultingTextView, callCustomerTextView;

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.customer);
    }

    @Override
    public void initValues() {
        super.initValues();
        View topView = View.inflate(getPageContext(), R.layout.fragment_zsj_customer, null);
        onlineConsultingTextView = getViewByID(topView, R.id.tv_online_consulting);
        callCustomerTextView = getViewByID(topView, R.id.tv_call_customer);

        // Header and footer are added here rather than in the load path, so every page load reuses
        // the same two views.
        getPageListView().addHeaderView(topView);
        View footerView = View.inflate(getPageContext(), R.layout.fragment_zsj_customer_foot, null);
        getPageListView().addFooterView(footerView);

    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Relies on initValues having assigned these views; run earlier, these calls would throw a
        // NullPointerException.
        onlineConsultingTextView.setOnClickListener(this);
        callCustomerTextView.setOnClickListener(this);
    }

    @Override
    protected List<ZsjQuestionListModel> getListDataInThread(int showPage) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // With no user ID from UserInfoUtils, a fixed ID is sent in its place so the question list
        // still loads.
        if(TextUtils.isEmpty(userID)){
            userID="5217";
        }
        // showPage is passed through as the page number, and the third argument is "0" on every
        // request.
        String infoJson = ZsjDataManager.getQuestionList(showPage,userID,"0");
        return HHModelUtils.getModelList("code", "result", ZsjQuestionListModel.class, infoJson, true);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<ZsjQuestionListModel> list) {
        adapter = new ZsjQuestionListAdapter(getPageContext(), list);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return ConstantParam.PAGE_SIZE;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_online_consulting:
                    Intent intent = new Intent();
                    // Online consulting needs a login, so a logged-out user is sent to the login
                    // screen instead of the message board.
                    if (UserInfoUtils.isLogin(getPageContext())) {
                        intent.setClass(getPageContext(),ZsjMyMsgBoardActivity.class);
                    }else{
                        intent.setClass(getPageContext(),LoginActivity.class);
                    }
                    startActivity(intent);
                break;
            case R.id.tv_call_customer:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                Intent phone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000-00000000"));
                startActivity(phone);
                break;
            default:
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case LOAD_PAGE_DATA:
                // On an empty or missing first page, the load is marked SUCCESS and an empty
                // adapter is set, so the header and footer still show. Empty later pages are left
                // to the base class.
                if ((getPageDataList() == null || getPageDataList().size() == 0) && getPageIndex() == 1) {
                    changeLoadState(HHLoadState.SUCCESS);
                    getPageListView().setAdapter(instanceAdapter(new ArrayList<ZsjQuestionListModel>()));
                }

                break;

            default:
                break;
        }
    }
}
