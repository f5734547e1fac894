/*
 * Base fragment that inflates the layout from getLayoutId, binds it with ButterKnife, then calls
 * initViews. Before initViews, Marker subclasses get a Retrofit model built from their first type
 * argument and a presenter from PresenterFactory. onCreate ensures the shared account exists
 * through MyContext.init, and onAttach keeps the host activity.
 */
package com.cysalio.module.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cysalio.utils.PresenterFactory;

import java.lang.reflect.ParameterizedType;

public abstract class BaseFragment<M, P extends BasePresenter> extends Fragment {
    private Unbinder unbinder;
    protected Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyContext.init(getContext());
    }

    protected abstract void initViews();

    protected abstract int getLayoutId();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, v);
        // The presenter is built after binding and before initViews, so initViews can use both
        // views and presenter; it is initialised with the host activity.
        initPresenter();
        initViews();
        return v;
    }

    protected M model;

    protected P presenter;

    /**
     * 初始化presenter
     */
    private void initPresenter() {
        if (this instanceof Marker) {
            // Same lookup as BaseActivity.buildM: the fragment must extend BaseFragment directly
            // with concrete type arguments, or the casts throw.
            model = (M) App.retrofit.create((Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
            presenter = (P) PresenterFactory.create(this, 1);  //构建P
            if (presenter != null) {
                presenter.init(getActivity(), model, this);
            }
        }
    }

    private ApiService api;

    public ApiService getApi() {
        // Created on first call and reused for the life of this fragment.
        if (api == null) {
            api = App.retrofit.create(ApiService.class);
        }
        return api;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public BaseActivity mActivity;
}
