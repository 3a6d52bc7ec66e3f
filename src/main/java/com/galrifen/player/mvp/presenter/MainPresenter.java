/*
 * Presenter for the main screen. At construction it builds a HistoryPresenter helper bound to
 * itself and calls load on it. It also implements double-press back to exit. onPause, onCreate and
 * onPermissionDenied have no body.
 */
package com.galrifen.player.mvp.presenter;

import com.galrifen.player.common.QuantumApplication;
import com.galrifen.player.mvp.BasePresenter;
import com.galrifen.vmplayer.R;

import app.player.base.util.ToastUtils;
import app.player.main.common.exit.BackPressHelper;
import app.mvp.contract.FolderModel;
import app.mvp.contract.FolderPresenter;
import app.mvp.contract.MainView;
import app.mvp.impl.HistoryPresenter;

public class MainPresenter extends BasePresenter<MainView, FolderPresenter> implements FolderModel {


    public HistoryPresenter helper;
    /**
     * Time in ms of the last back press that showed the exit tip; 0 means no press is pending.
     */
    public long lastBackPressTime = 0;


    public MainPresenter(MainView view) {
        super(view);
        helper = new HistoryPresenter(this);
        helper.load();
    }





    public void handleBack() {
        // A first press, or one that comes more than 2000 ms after the last, shows the tip and
        // starts the window. For example, presses at t and t+1500 ms exit, while presses at t and
        // t+2500 ms show the tip twice.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            String tip = view.getMainFragment().getString(R.string.tip_exit);
            ToastUtils.showShortToast(tip);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // A second press within the window resets the back helper and the timestamp, then asks
            // the application to clean up its resources.
            BackPressHelper.reset();
            lastBackPressTime = 0;
            QuantumApplication.getInstance().cleanupAppResources();
        }
    }

    @Override
    public void onPause() {
    }

    public void onPermissionDenied() {
    }

    @Override
    public void onCreate() {
    }


}
