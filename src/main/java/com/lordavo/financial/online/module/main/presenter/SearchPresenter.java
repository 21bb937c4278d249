package com.lordavo.financial.online.module.main.presenter;

import com.lordavo.financial.online.base.BasePresenter;
import com.lordavo.financial.online.module.main.view.SearchView;

/**
 * 周边搜索
 */
public class SearchPresenter extends BasePresenter<SearchView> {
}
