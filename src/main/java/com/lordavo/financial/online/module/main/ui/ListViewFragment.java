/*
 * Fragment that HomeNewActivity shows in list mode; it names fragment_list_view as its content
 * layout through the annotation and uses an empty presenter, while initView and initData add no
 * behavior of their own.
 */
package com.lordavo.financial.online.module.main.ui;

import com.lordavo.financial.online.R;
import com.lordavo.financial.online.annotation.ActivityFragmentInject;
import com.lordavo.financial.online.base.BaseFragment;
import com.lordavo.financial.online.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

@ActivityFragmentInject(
        contentViewId = R.layout.fragment_list_view,
        toolbarTitle = R.string.app_name
)
public class ListViewFragment extends BaseFragment {
    private List<String> items = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter() {};
    }

    @Override
    protected void initView() {
    }


    @Override
    protected void initData() {

    }
}
