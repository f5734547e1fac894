/*
 * Base for dialogs that inflate the layout id a subclass supplies and bind ButterKnife fields to
 * it. It fetches an ApiService from the host when the host is a BaseActivity. Bindings are
 * released in onDestroyView only if the subclass called markBound beforehand.
 */
package com.cysalio.module.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ExposedDialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cysalio.module.base.ApiService;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.module.base.MyContext;

public abstract class BaseDialogFragment extends ExposedDialogFragment {

    private ApiService apiService;
    private boolean bound;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised with the dialog's context before the host activity is inspected.
        MyContext.init(getContext());
        // When the host is not a BaseActivity, apiService stays null.
        if (getActivity() instanceof BaseActivity) {
            apiService = ((BaseActivity) getActivity()).getApi();
        }

    }

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);

        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Must be called before onDestroyView to take effect; ActivitiesDialog calls it in onCreate.
     */
    protected void markBound() {
        bound = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bound) {
            if (unbinder != null) unbinder.unbind();
        }
    }

    protected abstract int getLayoutId();

}
