/*
 * Stores the context, model and view a presenter works with. init also copies the session token
 * from App.myAccount once, leaving token null when no account data exists.
 */
package com.cysalio.module.base;

import android.content.Context;

public abstract class BasePresenter<M, V>
{
    protected Context context;
    protected M model;
    protected V view;
    protected String token;

    public void init(Context context, M model, V view)
    {
        this.context = context;
        this.model = model;
        this.view = view;
        if (App.myAccount != null && App.myAccount.data != null)
        {
            token = App.myAccount.data.token;
        }
    }

}
