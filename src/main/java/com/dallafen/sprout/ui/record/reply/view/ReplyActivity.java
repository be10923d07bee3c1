/*
 * Shows one question and the doctor's answer to it, read from a RecordListBean passed in the
 * launching intent. Views are bound in onCreate. After that, init copies the bean's text fields
 * and doctor photo into them. The back arrow in the title bar hands control to mSwipeBackHelper.
 */
package com.dallafen.sprout.ui.record.reply.view;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dl.common.manager.GlideManager;
import com.dallafen.sprout.R;
import com.dallafen.sprout.base.BaseMvpActivity;
import com.dallafen.sprout.ui.record.bean.RecordListBean;
import com.dallafen.sprout.ui.record.reply.contract.IReplyContract;
import com.dallafen.sprout.ui.record.reply.presenter.ReplyPresenter;
import com.makeramen.roundedimageview.RoundedImageView;

public class ReplyActivity extends BaseMvpActivity<IReplyContract.View, IReplyContract.Presenter>
        implements IReplyContract.View {

    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.tv_ask_question)
    TextView tvAskQuestion;
    @BindView(R.id.tv_ask_date)
    TextView tvAskDate;
    @BindView(R.id.layout_ask)
    LinearLayout layoutAsk;
    @BindView(R.id.tv_answer_content)
    TextView tvAnswerContent;
    @BindView(R.id.iv_doctor)
    RoundedImageView ivDoctor;
    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.tv_answer_date)
    TextView tvAnswerDate;
    @BindView(R.id.layout_answer)
    LinearLayout layoutAnswer;
    /**
     * Set once in init from the intent and only read there.
     */
    private RecordListBean recordListBean;

    @Override
    public IReplyContract.View createView() {
        return this;
    }

    @Override
    public IReplyContract.Presenter createPresenter() {
        return new ReplyPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds against the activity's window, so the content view must already be in place when
        // this runs.
        ButterKnife.bind(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.record_acticity_reply;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        titleName.setText("医生回复");
        // The intent must carry a RecordListBean under the key "bean"; without it this returns
        // null and the next line throws.
        recordListBean = (RecordListBean) getIntent().getSerializableExtra("bean");
        tvAskQuestion.setText(recordListBean.getCourse());
        tvAskDate.setText(recordListBean.getCreateDate());

        tvAnswerContent.setText(recordListBean.getContents());
        tvAnswerDate.setText(recordListBean.getBdate());

        tvDoctorName.setText(recordListBean.getPname());
        GlideManager.loadHead(mActivity, recordListBean.getDoctorimg(), ivDoctor);

    }

    @OnClick(R.id.title_back)
    public void onClick() {
        // Closing is left to mSwipeBackHelper.backward rather than a direct finish call.
        mSwipeBackHelper.backward();
    }
}
