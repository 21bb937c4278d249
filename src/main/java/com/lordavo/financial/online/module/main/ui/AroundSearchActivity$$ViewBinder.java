/*
 * Connects AroundSearchActivity to its layout. It fills the keyword input field and attaches click
 * listeners to six views: the back and search buttons go to onClickView, and the four category
 * labels go to onPoiClick. Each listener is a DebouncingOnClickListener, which ignores further
 * clicks until the current one has been handled. unbind clears only the input field.
 */
package com.lordavo.financial.online.module.main.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordavo.financial.online.R;

public class AroundSearchActivity$$ViewBinder<T extends AroundSearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description if the id is missing from the layout,
        // and castView fails if the view is not an EditText.
        target.mKeywordInput = finder.castView(finder.findRequiredView(source, R.id.keyword_input, "field 'mKeywordInput'"), R.id.keyword_input, "field 'mKeywordInput'");
        ((View) finder.findRequiredView(source, R.id.back_btn, "method 'onClickView'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on as is; onClickView tells the back and search
                // buttons apart by id.
                target.onClickView(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.search_btn, "method 'onClickView'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.poi_parking, "method 'onPoiClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam turns the clicked View into the TextView that onPoiClick expects, and
                // fails with the quoted method names if it is another type.
                target.onPoiClick(finder.<TextView>castParam(p0, "doClick", 0, "onPoiClick", 0));
            }
        });
        ((View) finder.findRequiredView(source, R.id.poi_gas, "method 'onPoiClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPoiClick(finder.<TextView>castParam(p0, "doClick", 0, "onPoiClick", 0));
            }
        });
        ((View) finder.findRequiredView(source, R.id.poi_hotel, "method 'onPoiClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPoiClick(finder.<TextView>castParam(p0, "doClick", 0, "onPoiClick", 0));
            }
        });
        ((View) finder.findRequiredView(source, R.id.poi_repair, "method 'onPoiClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPoiClick(finder.<TextView>castParam(p0, "doClick", 0, "onPoiClick", 0));
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The click listeners stay on their views; only the field reference is dropped.
        target.mKeywordInput = null;
    }
}
