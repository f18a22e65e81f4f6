/*
 * Wallet page. It shows the balance and frozen amount passed in as the "balance" and
 * "frozenAmount" string extras, each prefixed with the currency string. Taps open the bill,
 * frozen-amount detail, account settings and withdrawal pages. Withdrawal is started for a result
 * with request code T_X, and when it returns RESULT_OK, onActivityResult replaces the shown
 * balance with its "fees" extra. A user whose stored "is_pay_pass_word" flag is "0" is sent to set
 * a pay password instead of withdrawing.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

/**
 * 我的钱包
 */
public class WjhMyWalletActivity extends HHBaseActivity implements View.OnClickListener {
    private TextView frozenAmountTextView, balanceTextView, waterTextView, accountTextView, tixianTextView;
    /**
     * Request code that marks the withdrawal page's result in onActivityResult.
     */
    private final static int T_X = 0;
    private LinearLayout frozenAmountLayout;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_my_wallet, null);
        frozenAmountLayout = getViewByID(view, R.id.ll_frozen_amount);
        frozenAmountTextView = getViewByID(view, R.id.tv_frozen_amount);
        balanceTextView = getViewByID(view, R.id.tv_wallet_balance);
        waterTextView = getViewByID(view, R.id.tv_wallet_water);
        accountTextView = getViewByID(view, R.id.tv_wallet_account);
        tixianTextView = getViewByID(view, R.id.tv_wallet_tixian);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.my_qian);
        // A missing extra concatenates as the text "null" after the currency sign.
        balanceTextView.setText(getString(R.string.rmb) + getIntent().getStringExtra("balance"));
        frozenAmountTextView.setText(getString(R.string.rmb) + getIntent().getStringExtra("frozenAmount"));
    }

    @Override
    public void initListeners() {
        waterTextView.setOnClickListener(this);
        accountTextView.setOnClickListener(this);
        tixianTextView.setOnClickListener(this);
        frozenAmountLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed; cancelled results and other request codes leave the balance
        // unchanged, and data is read only on RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == T_X) {
            balanceTextView.setText(getString(R.string.rmb) + data.getStringExtra("fees"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_wallet_water:// 流水账单
            Intent intent = new Intent(getPageContext(), AmountWaterActivity.class);
            startActivity(intent);
            break;
        case R.id.ll_frozen_amount:// 冻结金额
            Intent intent2 = new Intent(getPageContext(), WjhFrozenAmountDetailsActivity.class);
            startActivity(intent2);
            break;
        case R.id.tv_wallet_account:// 账户管理
            Intent intent3 = new Intent(getPageContext(), MyAccountSetUpActivity.class);
            startActivity(intent3);
            break;
        case R.id.tv_wallet_tixian:// 提现
            // A flag of exactly "0" opens the set-password page; withdrawal is not opened
            // afterward, so the user must tap again.
            if (UserInfoUtils.getUserInfo(getPageContext(), "is_pay_pass_word").equals("0")) {
                Intent intent4 = new Intent(getPageContext(), SetPayPswActivity.class);
                startActivity(intent4);
            } else {
                Intent intent5 = new Intent(getPageContext(), WithDrawalsActivity.class);
                startActivityForResult(intent5, T_X);
            }
            break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Only closes any progress dialog; no code in this class sends handler messages.
        HHTipUtils.getInstance().dismissProgressDialog();
    }
}
