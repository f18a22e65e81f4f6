/*
 * Changes the signed-in user's password. updatePsw checks the old password, the new one and its
 * confirmation in that order, and stops at the first failing check with a tip. When all checks
 * pass, it shows a progress dialog, and a worker thread sends the old password, the new one and
 * the user ID through UserDataManager.updatePsw, posting the parsed response code as a message
 * with what = 0. processHandlerMsg dismisses the dialog and maps the code to a tip. On 100 it
 * resets the stored user info, starts LoginActivity, finishes and calls
 * HHActivityUtils.closeActivity(3).
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHActivityUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

/**
 * 修改用户密码
 */
public class UpdateUserPswActivity extends HHBaseActivity {

    private TextView sureTextView;
    private EditText oldEditText, newEditText, newOnesEditText;

    @Override
    public View initView() {//初始化修改密码页面
        // Registers this activity with the shared HHActivityUtils instance, which
        // processHandlerMsg calls closeActivity on after a successful change.
        HHActivityUtils.getInstance().addActivity(UpdateUserPswActivity.this);
        View view = View.inflate(getPageContext(), R.layout.activity_update_psw, null);
        oldEditText = (EditText) getViewByID(view, R.id.tv_update_psw_old_psw);//旧密码
        newEditText = (EditText) getViewByID(view, R.id.tv_update_psw_new_psw);//新密码
        newOnesEditText = (EditText) getViewByID(view, R.id.tv_update_psw_sure_new);//确认新密码
        sureTextView = (TextView) getViewByID(view, R.id.tv_update_psw_sure);//确认修改按钮
        return view;
    }

    @Override
    public void initValues() {//显示标题栏为修改密码
        setPageTitle(R.string.update_psw);
    }

    @Override
    public void initListeners() {
        sureTextView.setOnClickListener(new View.OnClickListener() {//为确认修改按钮添加点击事件
            @Override
            public void onClick(View v) {
                updatePsw();
            }
        });
    }

    private void updatePsw() {
        // Both the old and the new value are trimmed, so spaces around a password are dropped
        // before the length check and the request.
        final String old = oldEditText.getText().toString().trim();//获取旧密码
        if (TextUtils.isEmpty(old)) {//如果旧密码为空
            HHTipUtils.getInstance().//显示一个提示框
                    showToast(getPageContext(),R.string.hint_old_psw);//显示提示旧密码为空
        } else {
            final String newpsw = newEditText.getText().toString().trim();//获取新密码
            if (TextUtils.isEmpty(newpsw)) {//提示新密码为空
                HHTipUtils.getInstance().
                        showToast(getPageContext(),R.string.hint_new_psw);
            } else if (newpsw.length() < 6) {//判断新密码长度
                HHTipUtils.getInstance().
                        showToast(getPageContext(),R.string.hint_psw_lenght_error);
            } else {
                // The confirmation must be non-empty and equal to the new password before the
                // request is sent.
                String surepsw = newOnesEditText.getText().toString().trim();
                if (TextUtils.isEmpty(surepsw)) {//提示确认密码为空
                    HHTipUtils.getInstance().
                            showToast(getPageContext(),R.string.hint_login_psw_sure);
                } else if (!surepsw.equals(newpsw)) {//两次密码输入不一致
                    HHTipUtils.getInstance().
                            showToast(getPageContext(),R.string.psw_sure_error);
                } else {
                    HHTipUtils.getInstance().//弹出提示框，显示等待信息“处理中”
                            showProgressDialog(getPageContext(),R.string.dealing,false);
                    // old and newpsw are final locals, so the Runnable captures the values checked
                    // above. The confirmation text is compared only and is never sent.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String user_id = UserInfoUtils.getUserID(getPageContext());//获取用户编号
                            String result = UserDataManager.updatePsw(old, newpsw, user_id);//发送修改密码请求
                            int code = JsonParse.getResponceCode(result);//解析返回码
                            Message message = getNewHandlerMessage();
                            // 0 is the only what value this page sends, matching the single case
                            // in processHandlerMsg.
                            message.what = 0;
                            message.arg1 = code;
                            //发送消息
                            sendHandlerMessage(message);
                        }
                    }).start();//执行修改子线程
                }
            }
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
                switch (msg.arg1) {
                    case -1:
                        //显示网络错误
                        HHTipUtils.getInstance().
                                showToast(getPageContext(),R.string.net_error);
                        break;
                    case 100:
                        HHTipUtils.getInstance().//显示修改密码成功
                                showToast(getPageContext(), R.string.update_su);
                        // Stored user info is reset before LoginActivity starts, so the user signs
                        // in again with the new password.
                        UserInfoUtils.resetUserInfo(getPageContext());//重置用户信息
                        Intent intent = new Intent(getPageContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();//关闭当前活动
                        HHActivityUtils.getInstance().closeActivity(3);
                        break;
                    // 103 is reported as a wrong old password. The fields keep their text, so the
                    // user can correct it and press confirm again.
                    case 103:
                        HHTipUtils.getInstance().//显示旧密码错误
                                showToast(getPageContext(),R.string.old_error);
                        break;
                    default:
                        HHTipUtils.getInstance().//显示“处理失败”
                                showToast(getPageContext(),R.string.deal_fa);
                }
                break;
        }
    }
}
