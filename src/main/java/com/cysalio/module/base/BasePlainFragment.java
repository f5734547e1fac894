/*
 * Base for fragments that inflate getLayoutId, bind views with ButterKnife and reach the business
 * API. The API comes from a BaseActivity host when there is one; otherwise it is created from
 * App.retrofit on first use, so its requests wait for the dispatcher like the rest. The class also
 * offers visibility helpers and an empty EventBus handler for subclasses to override.
 */
package com.cysalio.module.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BasePlainFragment extends Fragment {
    private ApiService api;
    private boolean bound;


    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext() is non-null here because onCreate runs after the fragment is attached.
        MyContext.init(getContext());

        if (getActivity() instanceof BaseActivity) {
            api = ((BaseActivity) getActivity()).getApi();
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bound) {
            if (unbinder != null) unbinder.unbind();
        }
    }

    protected abstract int getLayoutId();

    /**
     * Created lazily and cached, so a host that is not a BaseActivity still gets a service.
     */
    protected ApiService getApi() {
        if (api == null) {
            api = App.retrofit.create(ApiService.class);
        }
        return api;
    }

    protected void hideViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    protected void showViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies one visibility to all views: true makes them VISIBLE, false makes them GONE.
     */
    protected void setViewsVisible(boolean visible, View... views) {
        if (visible) showViews(views);
        else hideViews(views);
    }

    public void onEventMainThread(MsgEvent msgEvent) {

    }

    /**
     * Returns null before onCreateView and after onDestroyView, when the fragment has no view; the
     * cast to T is unchecked.
     */
    protected <T extends View> T findView(int id) {
        if (getView() == null) return null;
        return getView().findViewById(id);
    }

    /**
     * Only a BaseActivity host gets its title changed; other hosts are left as they are.
     */
    protected void setActivityTitle(CharSequence charSequence) {
        if (getActivity() instanceof BaseActivity) {
            getActivity().setTitle(charSequence);
        }
    }
}
