/*
 * Connects an inflated alarm-message row to its holder: bind looks up four required views by id in
 * the source, casts each to the type of the holder field it fills and stores it there, and unbind
 * clears the same four fields to null.
 */
package com.lordavo.financial.online.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lordavo.financial.online.R;

/**
 * <p>Generated code from Butter Knife. Do not modify!</p>
 */
public class AlarmMsgAdapter$ViewHolder$$ViewBinder<T extends AlarmMsgAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws, with the quoted field description in its message, when its
   * id is absent from the source, so a layout missing any of these ids stops binding at that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alarm_title, "field 'mAlarmTitle'");
    target.mAlarmTitle = finder.castView(view, R.id.alarm_title, "field 'mAlarmTitle'");
    view = finder.findRequiredView(source, R.id.alarm_type, "field 'mAlarmType'");
    target.mAlarmType = finder.castView(view, R.id.alarm_type, "field 'mAlarmType'");
    view = finder.findRequiredView(source, R.id.alarm_time, "field 'mAlarmTime'");
    target.mAlarmTime = finder.castView(view, R.id.alarm_time, "field 'mAlarmTime'");
    view = finder.findRequiredView(source, R.id.alarm_content, "field 'mAlarmContent'");
    target.mAlarmContent = finder.castView(view, R.id.alarm_content, "field 'mAlarmContent'");
  }

  /**
   * Releases the holder's references to the row's views; nothing else in the holder is touched.
   */
  @Override public void unbind(T target) {
    target.mAlarmTitle = null;
    target.mAlarmType = null;
    target.mAlarmTime = null;
    target.mAlarmContent = null;
  }
}
