/*
 * Lets the user pick a search keyword and returns it to the calling activity. The keyword is
 * either typed into the input or taken from the text of a tapped category label. Every path goes
 * through submitKeyword, which ignores a blank keyword and otherwise sets RESULT_OK with a keyword
 * extra and finishes. The presenter and the two init hooks do no work.
 */
package com.lordavo.financial.online.module.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lordavo.financial.online.R;
import com.lordavo.financial.online.annotation.ActivityFragmentInject;
import com.lordavo.financial.online.base.BaseActivity;
import com.lordavo.financial.online.base.BasePresenter;
import com.lordavo.financial.online.module.main.presenter.SearchPresenter;
import com.lordavo.financial.online.module.main.view.SearchView;

/**
 * 周边搜索
 */
@ActivityFragmentInject(
        contentViewId = R.layout.activity_around_search,
        toolbarTitle = R.string.app_name
)
public class AroundSearchActivity extends BaseActivity
        implements SearchView {

    @Bind(R.id.keyword_input)
    EditText mKeywordInput;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected SearchPresenter newPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.back_btn, R.id.search_btn})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.search_btn:
                // Trimming means input made only of spaces counts as empty and is ignored.
                String keyword = mKeywordInput.getText().toString().trim();
                submitKeyword(keyword);
                break;
        }
    }

    @OnClick({R.id.poi_parking, R.id.poi_gas, R.id.poi_hotel, R.id.poi_repair})
    public void onPoiClick(TextView v) {
        // The label's own visible text is the keyword, so changing a label's text in the layout
        // changes what is searched.
        String keyword = v.getText().toString().trim();
        submitKeyword(keyword);
    }

    /**
     * Called through android:onClick in activity_around_search.xml.
     */
    public void onClickKeyword(View v) {
        String keyword = ((TextView) v).getText().toString().trim();
        submitKeyword(keyword);
    }

    private void submitKeyword(String keyword) {
        // Empty or null input leaves the screen open with no result set.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("keyword", keyword);
        // The caller reads the keyword from the result intent under the key keyword. The back
        // button finishes without setting a result, so the caller gets RESULT_CANCELED.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
