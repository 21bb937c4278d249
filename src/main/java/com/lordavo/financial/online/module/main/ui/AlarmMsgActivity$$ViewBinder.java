/*
 * Fills the two view fields of AlarmMsgActivity from its layout by id and clears them again on
 * unbind.
 */
package com.lordavo.financial.online.module.main.ui;


import butterknife.ButterKnife;

import com.lordavo.financial.online.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AlarmMsgActivity$$ViewBinder<T extends AlarmMsgActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field name if the id is missing from the layout,
        // and castView fails if the view does not have the field's type.
        target.mAlarmMessages = finder.castView(finder.findRequiredView(source, R.id.alarm_messages, "field 'mAlarmMessages'"), R.id.alarm_messages, "field 'mAlarmMessages'");
        target.mPtrLayout = finder.castView(finder.findRequiredView(source, R.id.ptr_classic_header_rotate_view, "field 'mPtrLayout'"), R.id.ptr_classic_header_rotate_view, "field 'mPtrLayout'");
    }

    @Override
    public void unbind(T target) {
        // Only the references are cleared; the views themselves are left as they are.
        target.mAlarmMessages = null;
        target.mPtrLayout = null;
    }
}
