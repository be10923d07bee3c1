/*
 * Shows one tab of monitoring records, chosen by the mType argument: type "3" lists recordings
 * saved in the local greenDAO database for the signed-in mobile number, and any other type pages
 * server records through the presenter. A local record is uploaded in steps: the dialog checks its
 * files and calls uploadFile, uploadFileSuccess then sends the metadata through uploadData, and
 * uploadSuccess deletes the database rows and files before posting a sticky refresh event.
 * currentBean and askContent are set in the dialog and read by these later callbacks, so only one
 * upload should run at a time. onEvent reloads either the local list or the server tab that
 * matches the app's upload status.
 */
package com.dallafen.sprout.ui.record.child.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import cn.bingoogolapple.baseadapter.BGADivider;
import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.dl.common.bean.MsgEvent;
import com.dl.common.constant.Params;
import com.dl.common.manager.ClickManager;
import com.dl.common.utils.DataUtil;
import com.dl.common.utils.FileUtil;
import com.dl.common.utils.LogUtil;
import com.dl.common.utils.TimeUtil;
import com.dl.common.utils.ToastUtil;
import com.dl.common.widget.LoadingLayout;
import com.dallafen.sprout.MyApp;
import com.dallafen.sprout.R;
import com.dallafen.sprout.base.BaseMvpFragment;
import com.dallafen.sprout.tools.UserInfoUtils;
import com.dallafen.sprout.ui.home.bean.UploadSuccessBean;
import com.dallafen.sprout.ui.record.adapter.RecordListAdapter;
import com.dallafen.sprout.ui.record.adapter.RecordLocalListAdapter;
import com.dallafen.sprout.ui.record.bean.DaoSession;
import com.dallafen.sprout.ui.record.bean.HeartSaveBean;
import com.dallafen.sprout.ui.record.bean.HeartSaveBeanDao;
import com.dallafen.sprout.ui.record.bean.RecordListBean;
import com.dallafen.sprout.ui.record.child.contract.IRecordChildContract;
import com.dallafen.sprout.ui.record.child.presenter.RecordChildPresenter;
import com.dallafen.sprout.ui.record.detail.view.RecordDetailActivity;
import com.dallafen.sprout.ui.record.reply.view.ReplyActivity;
import com.dallafen.sprout.ui.user.bean.UserBean;
import com.dallafen.sprout.widget.UploadDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

//主子页的内容
public class RecordChildFragment extends BaseMvpFragment<IRecordChildContract.View, IRecordChildContract.Presenter> implements IRecordChildContract.View {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.m_recycler)
    RecyclerView mRecycler;

    private String mType;
    private RecordListAdapter mAdapter;
    /**
     * Query parameters shared by loadData, which recreates them, and the load-more listener, which
     * only bumps the page value, so load-more must follow at least one loadData call.
     */
    private Map<String, String> map;
    private int page = 1;
    /**
     * Server records gathered across pages; setRecordList appends each page here, and loadData
     * replaces it with an empty list so a refresh does not duplicate rows.
     */
    private List<RecordListBean> data;
    private String askContent;
    private HeartSaveBeanDao heartDao;
    private DaoSession daoSession;
    /**
     * Local records for the current mobile number; it is reassigned after each query, and the list
     * click handlers read it by position.
     */
    private List<HeartSaveBean> list;
    /**
     * The record picked for upload, kept so uploadFileSuccess and uploadSuccess can reach its
     * time, average, move count and file name.
     */
    private HeartSaveBean currentBean;

    private ProgressDialog progressDialog;

    @Override
    public void init() {
        mLoadingLayout = LoadingLayout.wrap(refreshLayout);
        mLoadingLayout.setEmptyText("暂无记录");
        // Local tab skips pull-to-refresh and paging entirely; its retry simply queries the
        // database again.
        if (mType.equals("3")) {
            initLocal();
        } else {
            initRecycler();
            initRefresh();
        }
        mLoadingLayout.setRetryListener(v -> {
            if (mType.equals("3")) {
                initLocal();
            } else {
                loadData();
            }
        });
    }

    //初始化本地
    private void initLocal() {
        daoSession = MyApp.getInstance().getDaoSession();
        if (daoSession != null) {
            //获取数据库操作实例
            heartDao = daoSession.getHeartSaveBeanDao();
        }
        //查询所有的有关当前登录用户的数据 --手机号区分
        list = heartDao.queryBuilder().where(HeartSaveBeanDao.Properties.Mobile.eq(UserInfoUtils.getMobile(mActivity))).list();
        if (list.size() == 0) {
            mLoadingLayout.showEmpty();
        } else {
            mLoadingLayout.showContent();
            initLocalRecycler();
        }
    }

    //初始化本地的列表
    private void initLocalRecycler() {
        // A new adapter is built on every call, so the listeners below always capture the list
        // that was just queried.
        RecordLocalListAdapter adapter = new RecordLocalListAdapter(mRecycler);
        mRecycler.setAdapter(adapter);
        //设置分割线（列表重建时已有，不再添加）
        if (mRecycler.getItemDecorationCount() == 0) {
            mRecycler.addItemDecoration(BGADivider.newShapeDivider()
                    .setColor(color(R.color.white), true).setSizeDp(10));
        }
        adapter.setData(list);
        adapter.setOnItemChildClickListener((parent, v, position) -> {
            showUploadDialog(list.get(position));
        });
        adapter.setOnRVItemClickListener((parent, v, position) -> {
            Intent i = new Intent(mActivity, RecordDetailActivity.class);
            i.putExtra(Params.INTENT_FILE_NAME, list.get(position).getFName());
            i.putExtra(Params.INTENT_MONITOR_AVERAGE, list.get(position).getAverage());
            i.putExtra(Params.INTENT_MOVE_COUNT, list.get(position).getMoveCount());
            i.putExtra(Params.INTENT_MONITOR_TIME, list.get(position).getTime());
            // An empty monitor id marks the detail screen as opened from a local file rather than
            // from a server record.
            i.putExtra(Params.INTENT_MONITOR_ID, "");
            startActivity(i);
        });
    }

    //显示询问对话框
    private void showUploadDialog(HeartSaveBean heartSaveBean) {
        UploadDialog uploadDialog = new UploadDialog(mContext);
        uploadDialog.setSureListener(new ClickManager.Callback() {
            @Override
            public void onCallback() {
                // Set before the file checks, so a failed check still leaves this record as
                // currentBean.
                currentBean = heartSaveBean;
                String fName = heartSaveBean.getFName();
                // The three files share the record's file name as a stem: fName "abc" gives
                // abc_fhr.json, abc.mp3 and abc.wav under the data directory.
                File fhrFile = new File(FileUtil.DATA_FILE_PATH + fName + "_fhr.json");
                File mp3File = new File(FileUtil.DATA_FILE_PATH + fName + ".mp3");
                File wavFile = new File(FileUtil.DATA_FILE_PATH + fName + ".wav");

                if (!fhrFile.exists()) {
                    ToastUtil.warn("数据文件丢失,请重新录制");
                    return;
                }

                // An existing but zero-length data file is refused the same way as a missing one.
                if (fhrFile.length() == 0) {
                    ToastUtil.warn("数据文件丢失,请重新录制");
                    return;
                }

                if (!mp3File.exists() && !wavFile.exists()) {
                    ToastUtil.warn("音频文件丢失,请重新录制");
                    return;
                }

                // The dialog closes only after every check passes, so after a warning the user
                // stays in the dialog.
                uploadDialog.dismiss();
                // An empty consultation text is replaced by a fixed placeholder before it is sent
                // as the course field.
                askContent = TextUtils.isEmpty(uploadDialog.getContent()) ? "您未提交咨询" : uploadDialog.getContent();
                Map<String, String> map = new HashMap<>();
                map.put("token", mToken);
                map.put("userId", mUid);
                // The data file goes first, then the mp3 when it exists or the wav otherwise.
                mPresenter.uploadFile(map, DataUtil.filesToMultipartBodyParts(fhrFile, mp3File.exists() ? mp3File : wavFile));
            }
        });
        uploadDialog.show();
    }

    //初始化列表
    private void initRecycler() {
        mAdapter = new RecordListAdapter(mRecycler, mType);
        mRecycler.setAdapter(mAdapter);
        //设置分割线
        mRecycler.addItemDecoration(BGADivider.newShapeDivider()
                .setColor(color(R.color.white), true).setSizeDp(10));
        data = new ArrayList<>();
        mAdapter.setOnItemChildClickListener((parent, v, position) -> {
            // Only type "0" reacts to the child-view click, opening the reply screen with the
            // whole record bean.
            if (mType.equals("0")) {
                Intent i = new Intent(mActivity, ReplyActivity.class);
                i.putExtra("bean", mAdapter.getItem(position));
                startActivity(i);
                BGASwipeBackHelper.executeForwardAnim(mActivity);
            }
        });
        mAdapter.setOnRVItemClickListener((parent, v, position) -> {
            Intent i = new Intent(mActivity, RecordDetailActivity.class);
            i.putExtra(Params.INTENT_MONITOR_AVERAGE, mAdapter.getItem(position).getHeartRate());
            // A null fetal movement count is sent as "0".
            i.putExtra(Params.INTENT_MOVE_COUNT, mAdapter.getItem(position).getFetalMovement() == null ? "0" : mAdapter.getItem(position).getFetalMovement());
            // The audio length is converted to seconds and back to normalise its time format for
            // the detail screen.
            i.putExtra(Params.INTENT_MONITOR_TIME, TimeUtil.sToTime(TimeUtil.timeToS(mAdapter.getItem(position).getAudiolong())));
            i.putExtra(Params.INTENT_MONITOR_ID, mAdapter.getItem(position).getMonitorid());
            startActivity(i);
            BGASwipeBackHelper.executeForwardAnim(mActivity);
        });
    }

    //刷新
    private void initRefresh() {
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefresh = true;
                refreshLayout.resetNoMoreData();
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = true;
                // loadData starts page at 0, so the first load-more requests page 1, the next page
                // 2, reusing the other parameters in map.
                page++;
                map.put("pageSize", page + "");
                mPresenter.getRecordList(map);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 自身可见且不是本地记录时刷新数据
        if (!this.isHidden() && !mType.equals("3")) {
            loadData();
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // isFirst makes the first visible moment trigger exactly one load, after which
        // shown/hidden changes are handled by onHiddenChanged.
        if (isVisible && isFirst && !mType.equals("3")) {
            loadData();
            isFirst = false;
        }
    }

    //加载数据
    private void loadData() {
        page = 0;
        refreshLayout.resetNoMoreData();
        map = new HashMap<>();
        data = new ArrayList<>();
        map.put("statu", mType);
        map.put("Uid", mUid);
        // The fixed value 10 goes under pageNum and the page counter under pageSize, which is how
        // the presenter receives them.
        map.put("pageNum", 10 + "");
        map.put("pageSize", page + "");
        mPresenter.getRecordList(map);
    }

    @Override
    public IRecordChildContract.View createView() {
        return this;
    }

    @Override
    public IRecordChildContract.Presenter createPresenter() {
        return new RecordChildPresenter();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.common_viewpager_fragment;
    }

    @Override
    protected void managerArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mType = arguments.getString("mType");
        }
    }

    public static RecordChildFragment newInstance(String mType) {
        Bundle args = new Bundle();
        args.putString("mType", mType);
        RecordChildFragment fragment = new RecordChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void dismissUILoading() {
        super.dismissUILoading();
        // Closing loading state also ends any pull-to-refresh animation.
        refreshLayout.finishRefresh();
    }

    @Override
    public void setRecordList(List<RecordListBean> list, int countNum) {
        // countNum is the total on the server; zero shows the empty page and stops the load-more
        // footer.
        if (countNum == 0) {
            refreshLayout.finishLoadMore();
            mLoadingLayout.showEmpty();
        } else {
            mLoadingLayout.showContent();
            data.addAll(list);
            mAdapter.setData(data);
            // For example, with countNum 25, pages of 10 give 10 and 20 rows, so more can load;
            // after the third page data holds 25 and the footer shows no more data.
            if (data.size() < countNum) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void uploadFileSuccess(UploadSuccessBean resp) {
        // A null response does nothing here; each empty file path warns and closes the progress
        // dialog without sending metadata.
        if (resp != null) {
            String fetalFile = resp.getFetalFile();
            String audioFile = resp.getAudioFile();
            if (TextUtils.isEmpty(fetalFile)) {
                ToastUtil.warn("数据文件上传失败,请重试");
                dismissWait();
            } else if (TextUtils.isEmpty(audioFile)) {
                ToastUtil.warn("音频文件上传失败,请重试");
                dismissWait();
            } else {
                UserBean userInfo = UserInfoUtils.getUserInfo(mActivity);
                Map<String, String> map = new HashMap<>();
                map.put("token", mToken);
                map.put("userId", mUid);
                map.put("remarks", "");
                map.put("statu", "0");
                // The saved time string is turned into seconds for audioLong.
                map.put("audioLong", String.valueOf(TimeUtil.timeToS(currentBean.getTime())));
                map.put("creater", userInfo.getRealName());
                map.put("course", askContent);
                map.put("heartRate", currentBean.getAverage());
                map.put("uid", String.valueOf(userInfo.getUserId()));
                map.put("userName", userInfo.getRealName());
                map.put("fetalFile", fetalFile);
                map.put("audioFile", audioFile);
                // userstatu is taken from the app's upload status, the same value onEvent uses to
                // pick which server tab reloads.
                map.put("userstatu", MyApp.getInstance().getUploadStatus());
                map.put("fetalMovement", currentBean.getMoveCount());
                mPresenter.uploadData(map);
            }
        }
    }

    @Override
    public void uploadSuccess() {
        ToastUtil.success("上传成功");
        //删除数据库条目
        List<HeartSaveBean> deleteList = heartDao.queryBuilder().where(HeartSaveBeanDao.Properties.FName.eq(currentBean.getFName())).list();
        for (int i = 0; i < deleteList.size(); i++) {
            HeartSaveBean heartSaveBean = deleteList.get(i);
            heartDao.delete(heartSaveBean);
            LogUtil.e("删除成功");
        }
        //删除文件
        File fhrFile = new File(FileUtil.DATA_FILE_PATH + currentBean.getFName() + "_fhr.json");
        File mp3File = new File(FileUtil.DATA_FILE_PATH + currentBean.getFName() + ".mp3");
        File wavFile = new File(FileUtil.DATA_FILE_PATH + currentBean.getFName() + ".wav");

        // Each file is deleted only if present, since a record may have an mp3 or a wav but not
        // both.
        if (fhrFile.exists()) {
            FileUtil.delFile(fhrFile);
        }
        if (mp3File.exists()) {
            FileUtil.delFile(mp3File);
        }
        if (wavFile.exists()) {
            FileUtil.delFile(wavFile);
        }
        //二次查询数据，并且刷新页面
        list = heartDao.queryBuilder().where(HeartSaveBeanDao.Properties.Mobile.eq(UserInfoUtils.getMobile(mActivity))).list();
        LogUtil.e(list.toString());
        if (list.size() == 0) {
            mLoadingLayout.showEmpty();
        } else {
            mLoadingLayout.showContent();
            initLocalRecycler();
        }
        // Posted sticky so tabs created or registered later still receive it.
        EventBus.getDefault().postSticky(new MsgEvent(Params.EVENT_REFRESH_RECORD)); //待回复/无判读页随之刷新
    }

    @Override
    public void showWait() {
        // A new non-cancelable dialog is built on each call; dismissWait closes the latest one.
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage("上传中...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void dismissWait() {
        progressDialog.dismiss();
    }

    @Override
    public void onEvent(MsgEvent msg) {
        super.onEvent(msg);
        if (msg.getRequest().equals(Params.EVENT_REFRESH_RECORD)) {
            LogUtil.e("执行了吗");
            if (mType.equals("3")) {
                // heartDao is set only after initLocal has run, so a local tab that has not
                // initialised skips the query.
                if (heartDao != null) {
                    list = heartDao.queryBuilder().where(HeartSaveBeanDao.Properties.Mobile.eq(UserInfoUtils.getMobile(mActivity))).list();
                    LogUtil.e(list.toString());
                    if (list.size() == 0) {
                        mLoadingLayout.showEmpty();
                    } else {
                        mLoadingLayout.showContent();
                        initLocalRecycler();
                    }
                }
                // The local tab consumes the sticky event so it is not delivered again on later
                // registrations.
                EventBus.getDefault().removeStickyEvent(msg);
            } else if (mType.equals(MyApp.getInstance().getUploadStatus().equals("0") ? "2" : "1")) {
                // The sticky event is left to the local tab, which registers last and removes it.
                loadData();
            }
        }
    }
}
