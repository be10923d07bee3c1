/*
 * Shows the signed-in user's profile summary and sends taps on its rows to other screens. The
 * name, masked mobile and head image are filled from UserInfoUtils on every onResume. Most rows
 * start an activity straight away, but the account row asks PersonalPresenter for the pay status,
 * and the reply arrives in setPayStatus. setPayStatus then opens AccountActivity with the rental
 * end time and money, or shows a tip dialog.
 */
package com.dallafen.sprout.ui.personal.fragment.view;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.dl.common.constant.Params;
import com.dl.common.manager.ClickManager;
import com.dl.common.manager.GlideManager;
import com.dl.common.utils.DataUtil;
import com.dl.common.utils.DialogUtil;
import com.dl.common.widget.dialog.DialogSingle;
import com.dallafen.sprout.R;
import com.dallafen.sprout.base.BaseMvpFragment;
import com.dallafen.sprout.tools.UserInfoUtils;
import com.dallafen.sprout.ui.home.bean.JudgePayBean;
import com.dallafen.sprout.ui.personal.account.view.AccountActivity;
import com.dallafen.sprout.ui.personal.ask.view.AskListActivity;
import com.dallafen.sprout.ui.personal.fragment.contract.IPersonalContract;
import com.dallafen.sprout.ui.personal.fragment.presenter.PersonalPresenter;
import com.dallafen.sprout.ui.personal.info.view.PersonalInfoActivity;
import com.dallafen.sprout.ui.personal.setting.view.SettingActivity;
import com.dallafen.sprout.ui.user.agreement.view.AgreementActivity;
import com.dallafen.sprout.ui.user.bean.UserBean;
import com.makeramen.roundedimageview.RoundedImageView;

public class PersonalFragment extends BaseMvpFragment<IPersonalContract.View, IPersonalContract.Presenter> implements IPersonalContract.View {

    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_mobile)
    TextView tvUserMobile;
    @BindView(R.id.iv_user)
    RoundedImageView ivUser;
    @BindView(R.id.layout_info)
    RelativeLayout layoutInfo;
    @BindView(R.id.tv_edit_info)
    TextView tvEditInfo;
    @BindView(R.id.layout_ask)
    RelativeLayout layoutAsk;
    @BindView(R.id.layout_account)
    RelativeLayout layoutAccount;
    @BindView(R.id.layout_about)
    RelativeLayout layoutAbout;
    @BindView(R.id.layout_setting)
    RelativeLayout layoutSetting;


    @Override
    public void init() {
        initView();
        listener();

    }




    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume rather than once in init, so the views pick up changes to the
        // stored user info made while another screen was in front.
        UserBean userBean = UserInfoUtils.getUserInfo(mContext);
       tvUserName.setText(userBean.getRealName());
       // The mobile is shown masked through DataUtil.hideMobilePhone4 rather than in full.
       tvUserMobile.setText(DataUtil.hideMobilePhone4(userBean.getMobile()));
        GlideManager.loadHead(mContext,userBean.getHeadimage(),ivUser);

    }

    /**
     * Registers one callback per row through ClickManager.singleClick; both the info row and the
     * edit-info text open PersonalInfoActivity.
     */
    private void listener(){
        //设置
        ClickManager.getInstance().singleClick(layoutSetting, () -> startActivity(SettingActivity.class));
        //关于
        ClickManager.getInstance().singleClick(layoutAbout, new ClickManager.Callback() {
            @Override
            public void onCallback() {
                // Opens the agreement screen with INTENT_COMMON_TYPE passed as 1 in the intent
                // extras.
                startActivity(AgreementActivity.class,Params.INTENT_COMMON_TYPE,1);
            }
        });
        //账户
        ClickManager.getInstance().singleClick(layoutAccount, new ClickManager.Callback() {
            @Override
            public void onCallback() {
                // Does not open AccountActivity here: the presenter's pay-status check answers in
                // setPayStatus, which decides whether the account screen opens.
                mPresenter.judgePay(UserInfoUtils.getMobile(mContext));
            }
        });
        //我的问答
        ClickManager.getInstance().singleClick(layoutAsk, new ClickManager.Callback() {
            @Override
            public void onCallback() {
                startActivity(AskListActivity.class);
            }
        });
        //个人信息
        ClickManager.getInstance().singleClick(layoutInfo, new ClickManager.Callback() {
            @Override
            public void onCallback() {
                startActivity(PersonalInfoActivity.class);
            }
        });
        ClickManager.getInstance().singleClick(tvEditInfo, new ClickManager.Callback() {
            @Override
            public void onCallback() {
                startActivity(PersonalInfoActivity.class);
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.personal_fragment;
    }

    @Override
    public IPersonalContract.View createView() {
        // The fragment itself is the view that the presenter reports to.
        return this;
    }

    @Override
    public IPersonalContract.Presenter createPresenter() {
        return new PersonalPresenter();
    }
    private void initView() {


    }

    @Override
    protected void managerArguments() {

    }

    @Override
    public void setPayStatus(JudgePayBean judgePayBean) {
        // A null result, or one missing either the end time or the rent money, gets the same tip
        // asking the user to rent and bind a device at a rental point first; for example, an end
        // time with an empty rentmoneys still shows the tip.
        if (judgePayBean!=null){
            if (TextUtils.isEmpty(judgePayBean.getEndtime())||TextUtils.isEmpty(judgePayBean.getRentmoneys())){
                showTipDialog("请先通过租赁点租用设备并绑定");
            }else {
                Intent intent = new Intent(mContext, AccountActivity.class);
                // AccountActivity receives both values as string extras under the Params keys.
                intent.putExtra(Params.INTENT_END_TIME,judgePayBean.getEndtime());
                intent.putExtra(Params.INTENT_RENT_MONEY,judgePayBean.getRentmoneys());
                startActivity(intent);
                // Plays the swipe-back helper's forward transition on the host activity after
                // starting the account screen.
                BGASwipeBackHelper.executeForwardAnim(mActivity);
            }
        }else {
            showTipDialog("请先通过租赁点租用设备并绑定");
        }
    }

    private void showTipDialog(String msg) {
        // Builds a single-button dialog titled as a friendly tip; its only button, labelled "got
        // it", just dismisses it, and setCancelable(true) lets the back key close it too.
        DialogSingle dialogSingle = DialogUtil.buildDialogSingle(mContext, "温馨提示", msg);
        dialogSingle.setSure("我知道了");
        dialogSingle.setSureListener(v -> {
            dialogSingle.dismiss();
        });
        dialogSingle.setCancelable(true);
        dialogSingle.show();
    }
}
