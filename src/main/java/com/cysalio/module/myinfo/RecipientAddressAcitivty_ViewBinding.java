/*
 * Looks up the swipe layout, the list and the new-address button of RecipientAddressAcitivty by id
 * and stores them in its fields, failing at bind time if any view is missing or of another type.
 * unbind clears those three fields, and a second call throws.
 */
package com.cysalio.module.myinfo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;

public class RecipientAddressAcitivty_ViewBinding implements Unbinder {

    private RecipientAddressAcitivty target;

    @UiThread
    public RecipientAddressAcitivty_ViewBinding(RecipientAddressAcitivty target, View source) {
        this.target = target;
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recipient_address_rcyc, "field 'recyclerView'", RecyclerView.class);
        target.recipientAddressNewBtn = Utils.findRequiredViewAsType(source, R.id.recipient_address_new_btn, "field 'recipientAddressNewBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecipientAddressAcitivty target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before clearing the fields makes any later unbind hit the check above.
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.recipientAddressNewBtn = null;
    }
}
