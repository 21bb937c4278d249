/*
 * View type for the menu screen; it adds no methods to BaseView.
 */
package com.lordavo.financial.online.module.setting.view;

import com.lordavo.financial.online.base.BaseView;

public interface MenuView extends BaseView {
}
