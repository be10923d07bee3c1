/*
 * Groups the monitor screen's model, view and presenter types: the presenter passes only a device
 * id down, and the model also takes the observer that receives the result.
 */
package com.dallafen.sprout.ui.home.monitor.contract;

import com.dl.common.base.BaseNoDataObserver;
import com.dl.common.base.IModel;
import com.dl.common.base.IPresenter;
import com.dl.common.base.IView;

public interface IMonitorContract {

    interface Model extends IModel {

        void bindDevice(String deviceId, BaseNoDataObserver observer);
    }

    interface View extends IView {

    }

    interface Presenter extends IPresenter<View> {
        void bindDevice(String deviceId);
    }

}
