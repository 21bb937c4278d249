/*
 * Feeds paged alarm messages to a WarnMessageView. Three loaders call the shared AlarmContract
 * model with this presenter as the callback. First-page and per-user results end in showMessages,
 * which replaces the shown list, and load-more results end in showMoreMessages, which appends to
 * it. Every callback is dropped when the view is detached or null.
 */
package com.lordavo.financial.online.module.main.presenter;

import com.lordavo.financial.online.base.BasePresenter;
import com.lordavo.financial.online.bean.WarnMessage;
import com.lordavo.financial.online.module.main.view.WarnMessageView;
import com.lordavo.financial.online.module.main.vehicle.AlarmContract;
import com.lordavo.financial.online.module.main.vehicle.AlarmPresenter;

import java.util.List;

/**
 * 报警消息
 */
public class WarnMessagePresenter extends BasePresenter<WarnMessageView> implements AlarmContract.AlarmCallback {

    private AlarmContract model = new AlarmPresenter();

    /**
     * The activity asks for the first page with pageIndex 0 and pageSize 10.
     */
    public void loadMessages(int pageIndex, int pageSize) {
        model.queryAlarm(pageIndex, pageSize, this);
    }

    /**
     * start is an item offset; the activity passes the number of items already shown, for example
     * 20 after two pages of 10.
     */
    public void loadMoreMessages(int start, int size) {
        model.queryMoreAlarm(start, size, this);
    }

    /**
     * The result comes back in onAlarmByUserLoaded, failures in onError.
     */
    public void loadUserMessages(int pageIndex, int pageSize, int userId) {
        model.queryAlarmByUser(pageIndex, pageSize, userId, this);
    }

    @Override
    public void onAlarmLoaded(List<WarnMessage.MessageListBean> messages) {
        if (isViewAttached() && getView() != null) {
            getView().showMessages(messages);
        }
    }

    @Override
    public void onError(String msg) {
        if (isViewAttached() && getView() != null) {
            getView().showError(msg);
        }
    }

    @Override
    public void onMoreAlarmLoaded(List<WarnMessage.MessageListBean> messages) {
        if (isViewAttached() && getView() != null) {
            getView().showMoreMessages(messages);
        }
    }

    /**
     * Per-user results replace the list just like the unfiltered ones.
     */
    @Override
    public void onAlarmByUserLoaded(List<WarnMessage.MessageListBean> messages) {
        if (isViewAttached() && getView() != null) {
            getView().showMessages(messages);
        }
    }

    /**
     * Appends to the shown list in the same way as the unfiltered load-more result.
     */
    @Override
    public void onMoreAlarmByUserLoaded(List<WarnMessage.MessageListBean> messages) {
        if (isViewAttached() && getView() != null) {
            getView().showMoreMessages(messages);
        }
    }
}
