/*
 * Declares the settings screen's three roles: the presenter takes requests from the view, the
 * model runs them and reports through observers, and the view receives the version result.
 */
package com.dallafen.sprout.ui.personal.setting.contract;

import com.dl.common.base.BaseDataObserver;
import com.dl.common.base.BaseNoDataObserver;
import com.dl.common.base.IModel;
import com.dl.common.base.IPresenter;
import com.dl.common.base.IView;
import com.dallafen.sprout.ui.home.bean.VersionBean;

public interface ISettingContract {

    interface Presenter extends IPresenter<ISettingContract.View> {
        void getVersion();

        void clearCid(String userId);
    }

    interface View extends IView {
        void setVersion(VersionBean versionBean);
    }

    interface Model extends IModel {
        void getVersion(BaseDataObserver<VersionBean> observer);

        /**
         * Reports completion without a payload through the no-data observer.
         */
        void clearCid(String userId, BaseNoDataObserver observer);
    }
}
