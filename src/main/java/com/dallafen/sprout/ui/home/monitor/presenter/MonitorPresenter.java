/*
 * Presenter for the monitor screen that supplies its own model and asks it to bind a device,
 * turning any request failure into an error dialog on the view.
 */
package com.dallafen.sprout.ui.home.monitor.presenter;

import com.dl.common.base.BaseNoDataObserver;
import com.dl.common.base.BasePresenter;
import com.dl.common.bean.NoDataModel;
import com.dl.common.manager.ExceptionManager;
import com.dallafen.sprout.ui.home.monitor.contract.IMonitorContract;
import com.dallafen.sprout.ui.home.monitor.model.MonitorModel;

public class MonitorPresenter extends BasePresenter<IMonitorContract.View, IMonitorContract.Model>
        implements IMonitorContract.Presenter {
    @Override
    protected IMonitorContract.Model createModel() {
        return new MonitorModel();
    }

    @Override
    public void bindDevice(String deviceId) {
        // Only onFailure acts: the start, end and success callbacks are empty, so a successful
        // bind changes nothing on screen from here.
        mModel.bindDevice(deviceId, new BaseNoDataObserver() {
            @Override
            public void onRequestStart() {

            }

            @Override
            public void onSuccess(NoDataModel result) {
            }

            @Override
            public void onFailure(Throwable throwable) {
                // ExceptionManager turns the throwable into what errorDialog shows; this runs on
                // the main thread because the model observes there.
                mView.errorDialog(ExceptionManager.handleException(throwable));
            }

            @Override
            public void onRequestEnd() {

            }
        });
    }
}
