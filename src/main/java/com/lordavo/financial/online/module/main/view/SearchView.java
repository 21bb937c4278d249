package com.lordavo.financial.online.module.main.view;

import com.lordavo.financial.online.base.BaseView;

/**
 * 周边搜索
 */
public interface SearchView extends BaseView {
}
