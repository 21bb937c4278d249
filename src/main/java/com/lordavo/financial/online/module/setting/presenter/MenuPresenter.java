/*
 * Presenter for the menu screen; it adds nothing to BasePresenter beyond tying it to MenuView.
 */
package com.lordavo.financial.online.module.setting.presenter;

import com.lordavo.financial.online.base.BasePresenter;
import com.lordavo.financial.online.module.setting.view.MenuView;

public class MenuPresenter extends BasePresenter<MenuView> {
    
}
