/*
 * Screen contract for alarm messages: showMessages takes a fresh page that replaces the list,
 * showMoreMessages takes a page to append, and showError takes a message text.
 */
package com.lordavo.financial.online.module.main.view;

import com.lordavo.financial.online.base.BaseView;
import com.lordavo.financial.online.bean.WarnMessage;

import java.util.List;

/**
 * 报警信息
 */
public interface WarnMessageView extends BaseView {

    void showMessages(List<WarnMessage.MessageListBean> messages);

    void showMoreMessages(List<WarnMessage.MessageListBean> messages);

    void showError(String msg);
}
