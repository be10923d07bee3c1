/*
 * Shows either the user agreement or the about-us text in a WebView, chosen by an int intent
 * extra. init reads the extra, sets the title, configures the WebView and then asks the presenter
 * for the agreement list. When the list arrives, setAgreementList uses the same type to pick entry
 * 0 or 1 and loads that entry's HTML content.
 */
package com.dallafen.sprout.ui.user.agreement.view;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallafen.sprout.R;
import com.dallafen.sprout.base.BaseMvpActivity;
import com.dallafen.sprout.ui.user.agreement.contract.IAgreementContract;
import com.dallafen.sprout.ui.user.agreement.presenter.AgreementPresenter;
import com.dallafen.sprout.ui.user.bean.AgreementListBean;
import com.dl.common.constant.Params;

/**
 * 用户协议
 */
public class AgreementActivity extends BaseMvpActivity<IAgreementContract.View, IAgreementContract.Presenter> implements IAgreementContract.View {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * 0表示用户协议
     * 1表示关于我们
     */
    private int type;

    /**
     * Chosen in init from type and only used to set the title view.
     */
    private String titleText;

    @Override
    public IAgreementContract.Presenter createPresenter() {
        return new AgreementPresenter();
    }

    @Override
    public IAgreementContract.View createView() {
        return this;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_agreement;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // A missing extra defaults to 0, the user agreement. Any other value counts as about us,
        // so 1 and 2 both show entry 1.
        type = getIntent().getIntExtra(Params.INTENT_COMMON_TYPE, 0);
        if (type == 0) {
            titleText = "用户使用协议";

        } else {
            titleText = "关于我们";
        }
        tvTitle.setText(titleText);

        // The settings are applied before the request starts, so content loaded later in
        // setAgreementList uses them.
        initWebView();

        mPresenter.getAgreement();
    }

    /**
     * 初始化webView设置
     */
    private void initWebView() {
        //设置自适应屏幕，两者合用
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //设置webview自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true); //将图片调整到合适的大小
        //缩放操作
        webView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        webView.setVerticalScrollBarEnabled(false); //垂直不显示滚动条
        webView.getSettings().setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。
        webView.getSettings().setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webView.getSettings().setDisplayZoomControls(false); //隐藏原生的缩放控件
        webView.getSettings().setJavaScriptEnabled(true);//使用js
        webView.getSettings().setDefaultTextEncodingName("UTF-8");//设置默认为utf-8
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        mSwipeBackHelper.backward();
    }

    @Override
    public void setAgreementList(AgreementListBean bean) {
        // Nothing loads unless the list has at least two entries, even for type 0, which reads
        // only index 0. A null bean or null list leaves the WebView as it was.
        if (bean != null && bean.getList() != null && bean.getList().size() > 1) {
            if (type == 0) {
                // The prepended style caps images at the view width and keeps their aspect ratio.
                // The HTML is passed as UTF-8 text with no base URL.
                webView.loadDataWithBaseURL(null, "<style>img{max-width:100%;height:auto;}</style>" + bean.getList().get(0).getContent(), "text/html", "UTF-8", null);
            } else {
                // Same load as above, but with the second entry for any non-zero type.
                webView.loadDataWithBaseURL(null, "<style>img{max-width:100%;height:auto;}</style>" + bean.getList().get(1).getContent(), "text/html", "UTF-8", null);

            }
        }
    }
}
