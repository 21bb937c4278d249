/*
 * Base for fragments that build their view from a class annotation. onCreateView reads the layout
 * and title ids from ActivityFragmentInject, then inflates and binds the layout and sets up a
 * toolbar whose back arrow finishes the host activity. It then attaches a fresh presenter, loads
 * the saved login name and password, and calls the subclass hooks initView and initData in that
 * order. Loading dialogs, toasts and action-dialog button callbacks are handled here for every
 * subclass.
 */
package com.lordavo.financial.online.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lordavo.financial.online.R;
import com.lordavo.financial.online.annotation.ActivityFragmentInject;
import com.lordavo.financial.online.widget.customview.ActionDialog;
import com.lordavo.financial.online.widget.customview.LoadingDialog;

public abstract class BaseFragment<V extends BaseView, T extends BasePresenter<V>> extends Fragment implements BaseView, ActionDialog.ActionListener {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Without the annotation there is no layout id to inflate, so the fragment refuses to
        // build a view and throws instead.
        if (this.getClass().isAnnotationPresent(ActivityFragmentInject.class)) {
            ActivityFragmentInject annotation = this.getClass().getAnnotation(ActivityFragmentInject.class);
            contentViewRes = annotation.contentViewId();
            toolbarTitleRes = annotation.toolbarTitle();
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(contentViewRes, container, false);
            // Binding must follow inflation because the injected views are looked up inside
            // rootView; onDestroyView unbinds them again.
            ButterKnife.bind(this, rootView);

            // The layout must contain R.id.toolbar with a child R.id.toolbar_title.
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(R.drawable.back_button);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The back arrow closes the whole host activity, not just this fragment.
                    getActivity().finish();
                }
            });
            toolbarTitleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
            toolbarTitleView.setText(getString(toolbarTitleRes));

            // onCreateView can run again on the same fragment after its view was destroyed, so any
            // earlier presenter is detached before a new one replaces it, leaving one presenter
            // attached to this view.
            if (presenter != null) {
                presenter.detachView();
            }
            presenter = createPresenter();
            // Unchecked cast: every subclass must itself implement V, or the presenter receives
            // the wrong view type.
            presenter.attachView((V) this);
            // Login state is read before initView and initData, so both hooks can already use
            // userName, userPwd and the attached presenter.
            loadLoginState();
            initView();
            initData();
            return rootView;
        } else {
            throw new RuntimeException("Class must add annotation of ActivityFragmentInitParams.class");
        }
    }

    protected abstract T createPresenter();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * This is valid only after onCreateView has inflated rootView.
     */
    public View findViewById(int resId) {
        return rootView.findViewById(resId);
    }

    private void loadLoginState() {
        sharedPreferences = getActivity().getSharedPreferences("login_state", Context.MODE_PRIVATE);
        // Missing keys give empty strings, so these fields are never null after onCreateView.
        userName = sharedPreferences.getString("user_name", "");
        userPwd = sharedPreferences.getString("user_pwd", "");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached only when the fragment itself is destroyed; destroying the
        // view alone leaves it attached until onCreateView replaces it.
        presenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void showLoading() {
        // The dialog is built lazily; hideLoading drops it, so the next showLoading creates a new
        // one for the current activity.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void onFirstClick() {
        // Both action-dialog buttons only close the dialog here; subclasses override these to act
        // on the choice.
        progressView.dismiss();
    }

    @Override
    public void onSecondClick() {
        progressView.dismiss();
    }

    protected void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    protected int toolbarTitleRes;
    protected int contentViewRes;
    protected Toolbar toolbar;
    protected TextView toolbarTitleView;
    protected T presenter;
    private View rootView;
    protected SharedPreferences sharedPreferences;
    protected String userName;
    protected String userPwd;

    protected LoadingDialog loadingDialog;
    protected ActionDialog progressView;
}
