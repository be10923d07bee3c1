/*
 * Bridges the settings view and SettingModel by handing the model observers that turn request
 * events into view calls. For the version check it shows a loading dialog at start, passes the
 * result to the view, hides the dialog at the end, and shows an error dialog on failure; the
 * clearCid result is not passed on to the view.
 */
package com.dallafen.sprout.ui.personal.setting.presenter;

import com.dl.common.base.BaseDataObserver;
import com.dl.common.base.BaseNoDataObserver;
import com.dl.common.base.BasePresenter;
import com.dl.common.bean.NoDataModel;
import com.dl.common.manager.ExceptionManager;
import com.dallafen.sprout.ui.home.bean.VersionBean;
import com.dallafen.sprout.ui.personal.setting.contract.ISettingContract;
import com.dallafen.sprout.ui.personal.setting.model.SettingModel;

public class SettingPresenter extends BasePresenter<ISettingContract.View, ISettingContract.Model>
        implements ISettingContract.Presenter {

    /**
     * Supplies the model that is used as mModel.
     */
    @Override
    protected ISettingContract.Model createModel() {
        return new SettingModel();
    }

    @Override
    public void getVersion() {
        mModel.getVersion(new BaseDataObserver<VersionBean>() {

            @Override
            public void onRequestStart() {
                mView.showDialogLoading();
            }

            @Override
            public void onSuccess(VersionBean versionBean) {
                mView.setVersion(versionBean);
            }

            @Override
            public void onRequestEnd() {
                mView.dismissDialogLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                // ExceptionManager turns the throwable into what errorDialog shows.
                mView.errorDialog(ExceptionManager.handleException(e));
            }
        });
    }

    @Override
    public void clearCid(String userId) {
        // Every callback here is empty, so the view sees no loading state or error for this
        // request.
        mModel.clearCid(userId, new BaseNoDataObserver() {

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onSuccess(NoDataModel commonModel) {
            }

            @Override
            public void onRequestEnd() {

            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }
}
