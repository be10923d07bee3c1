/*
 * Shows a read-only account summary. The rent amount and the device expiry time come from extras
 * on the launching intent, and the service label comes from the app-wide upload status. initView
 * makes no request, so the presenter and model stay empty and the screen only formats and displays
 * values during init.
 */
package com.dallafen.sprout.ui.personal.account.view;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dl.common.constant.Params;
import com.dl.common.utils.DataUtil;
import com.dl.common.utils.TimeUtil;
import com.dallafen.sprout.MyApp;
import com.dallafen.sprout.R;
import com.dallafen.sprout.base.BaseMvpActivity;
import com.dallafen.sprout.ui.personal.account.contract.IAccountContract;
import com.dallafen.sprout.ui.personal.account.presenter.AccountPresenter;

public class AccountActivity extends BaseMvpActivity<IAccountContract.View, IAccountContract.Presenter> implements IAccountContract.View {

    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_type)
    TextView tvType;
    private String money;
    private String time;

    @Override
    public int getContentViewId() {
        return R.layout.personal_activity_account;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        titleName.setText("我的账户");
        // Both extras are read as strings, so the caller must put them under these two keys.
        money = getIntent().getStringExtra(Params.INTENT_RENT_MONEY);
        time = getIntent().getStringExtra(Params.INTENT_END_TIME);
        tvMoney.setText(DataUtil.format2DecimalsWithout(money));
        // The expiry time is parsed with the pattern yyyy-MM-dd HH:mm:ss and shown date-only as
        // yyyy/MM/dd, which drops the clock time. It follows the "device expiry time" prefix.
        tvTime.setText("设备到期时间" + TimeUtil.timeFormat(time,"yyyy-MM-dd HH:mm:ss","yyyy/MM/dd"));
        // Only a status of exactly "0" shows the no-interpretation-service label; every other
        // value shows the with-service label.
        tvType.setText(MyApp.getInstance().getUploadStatus().equals("0")?"无判读服务":"含判读服务");
    }

    @Override
    public IAccountContract.Presenter createPresenter() {
        return new AccountPresenter();
    }

    @Override
    public IAccountContract.View createView() {
        return this;
    }

    @OnClick(R.id.title_back)
    public void onClick() {
        mSwipeBackHelper.backward();
    }
}
