/*
 * Shows a list of alarm messages with pull-down refresh and pull-up loading. The user_id in the
 * intent chooses between all alarms and one user's alarms. initData requests the first page of 10
 * and installs a handler that repeats that request on pull-down or fetches more on pull-up. The
 * WarnMessagePresenter calls back into showMessages, showMoreMessages or showError, which update
 * the messages list behind the adapter and end the pull gesture.
 */
package com.lordavo.financial.online.module.main.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;

import com.lordavo.financial.online.R;
import com.lordavo.financial.online.adapter.AlarmMsgAdapter;
import com.lordavo.financial.online.annotation.ActivityFragmentInject;
import com.lordavo.financial.online.base.BaseActivity;
import com.lordavo.financial.online.base.BasePresenter;
import com.lordavo.financial.online.bean.WarnMessage;
import com.lordavo.financial.online.module.main.presenter.WarnMessagePresenter;
import com.lordavo.financial.online.module.main.view.WarnMessageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警消息
 */
@ActivityFragmentInject(
        contentViewId = R.layout.activity_messages,
        toolbarTitle = R.string.warn_message
)
public class AlarmMsgActivity extends BaseActivity
        implements WarnMessageView {

    /**
     * This list is only changed in place and never reassigned; each change is followed by
     * notifyDataSetChanged on the adapter built from it.
     */
    private List<WarnMessage.MessageListBean> messages = new ArrayList<>();
    private AlarmMsgAdapter messageAdapter;

    @Bind(R.id.alarm_messages)
    ListView mAlarmMessages;
    @Bind(R.id.ptr_classic_header_rotate_view)
    PtrClassicFrameLayout mPtrLayout;

    /**
     * -1 means no user filter; it is also the value used when the intent has no user_id extra.
     */
    private int userId;

    @Override
    protected BasePresenter createPresenter() {
        // createPresenter returns the base type, so the calls below cast presenter back to
        // WarnMessagePresenter.
        return newPresenter();
    }

    protected WarnMessagePresenter newPresenter() {
        return new WarnMessagePresenter();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        userId = intent.getIntExtra("user_id", -1);

        messageAdapter = new AlarmMsgAdapter(this, messages);
        mAlarmMessages.setAdapter(messageAdapter);
    }

    @Override
    protected void initData() {
        // The loading indicator is hidden again in showMessages or showError, whichever the first
        // request ends in.
        showLoading();

        if (userId == -1) {
            ((WarnMessagePresenter) presenter).loadMessages(0, 10);
        } else {
            ((WarnMessagePresenter) presenter).loadUserMessages(0, 10, userId);
        }

        // Pull gestures are handled only from this point on, after the first-page request has been
        // sent.
        mPtrLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // 上拉加载更多
                if (userId == -1) {
                    ((WarnMessagePresenter) presenter).loadMoreMessages(messages.size(), 10);
                } else {
                    ((WarnMessagePresenter) presenter).loadUserMessages(messages.size(), 10, userId);
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 下拉刷新
                if (userId == -1) {
                    ((WarnMessagePresenter) presenter).loadMessages(0, 10);
                } else {
                    ((WarnMessagePresenter) presenter).loadUserMessages(0, 10, userId);
                }
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Pull-up is allowed only when the list cannot scroll further down, and pull-down
                // only when it cannot scroll further up.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, header);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler2.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    @Override
    public void showMessages(List<WarnMessage.MessageListBean> msgList) {
        // Replaces the whole list with the fresh page, used for the first load and for each
        // refresh; refreshComplete ends the pull that started it.
        hideLoading();
        messages.clear();
        messages.addAll(msgList);
        messageAdapter.notifyDataSetChanged();
        mPtrLayout.refreshComplete();
    }

    @Override
    public void showMoreMessages(List<WarnMessage.MessageListBean> msgList) {
        // New items are appended after those already shown.
        messages.addAll(messages.size(), msgList);
        // No hideLoading here, because a load-more starts from a pull after the first page has
        // already cleared the indicator.
        messageAdapter.notifyDataSetChanged();
        mPtrLayout.refreshComplete();
    }

    @Override
    public void showError(String msg) {
        // Ends both the initial indicator and any active pull, so a failure does not leave the
        // screen busy.
        hideLoading();
        mPtrLayout.refreshComplete();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
