/*
 * Switches one container between tab fragments as parallel tab views are clicked. The constructor
 * pairs views and fragment classes by index, tags each tab by its view id and recovers fragments
 * the manager already holds. onClick activates the clicked view, lazily creates that tab's
 * fragment, shows it and hides the rest in one transaction. selectTab reuses that path from code.
 */
package com.cysalio.module.home;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentTabHelper implements View.OnClickListener {
    View[] tabViews;
    Fragment[] fragments;
    private final int containerId;
    private FragmentManager fragmentManager;
    private String[] tags;
    private Context context;
    private View selectedTab;
    private Class<?>[] fragmentClasses;
    private OnTabClickListener listener;

    /**
     * @param host         容器fragment或者activity
     * @param containerId  fragment容器的id
     * @param tabFragments tab所对应的fragment类
     * @param tabViews     tab的按钮
     */
    public FragmentTabHelper(Object host, int containerId, Class<?>[] tabFragments, View[] tabViews) {
        this.containerId = containerId;
        // Every per-tab array is indexed in step, so the lengths must match; a mismatch fails at
        // once.
        if (tabViews.length != tabFragments.length) throw new RuntimeException("FragmentHost");
        if (host instanceof FragmentActivity) {
            context = (FragmentActivity) host;
            fragmentManager = ((FragmentActivity) host).getSupportFragmentManager();
        } else if (host instanceof Fragment) {
            context = ((Fragment) host).getContext();
            // With a fragment host the child manager is used, so the tab fragments belong to that
            // fragment.
            fragmentManager = ((Fragment) host).getChildFragmentManager();
        } else throw new RuntimeException("FragmentHost");

        tags = new String[tabViews.length];

        for (int i = 0; i < tabViews.length; i++) {
            View view = tabViews[i];
            view.setOnClickListener(this);
            // A view with id 2131 gets tag "_2131"; view ids must be distinct, or two tabs share a
            // tag and onClick only ever matches the first.
            tags[i] = "_" + view.getId();
        }

        fragments = new Fragment[tabViews.length];
        this.tabViews = tabViews;
        this.fragmentClasses = tabFragments;

        for (int i = 0; i < tags.length; i++) {
            // Picks up a fragment the manager already has under the tag, such as one restored with
            // the host's state, so a later click shows it instead of adding a duplicate.
            fragments[i] = fragmentManager.findFragmentByTag(tags[i]);
        }
    }

    @Override
    public void onClick(View v) {
        // Cleared before the search, so a view that matches no tab leaves nothing activated.
        if (selectedTab != null) selectedTab.setActivated(false);
        for (int i = 0; i < tabViews.length; i++) {
            if (v.getId() == tabViews[i].getId()) {
                if (listener != null) listener.onTabClick(i);
                selectedTab = v;
                selectedTab.setActivated(true);

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (fragments[i] == null) {
                    // Created only on first selection, with no arguments, and added under its tag
                    // so the constructor can find it again.
                    fragments[i] = Fragment.instantiate(context, fragmentClasses[i].getName(), null);
                    transaction.add(containerId, fragments[i], tags[i]);
                } else {
                    transaction.show(fragments[i]);
                }
                // The others are hidden, not removed, so they keep their state.
                for (Fragment fragment : fragments) {
                    if (fragment != null && fragment != fragments[i]) {
                        transaction.hide(fragment);
                    }
                }
                transaction.commit();
                break;
            }
        }
    }

    public void selectTab(int n) {
        // Out-of-range indexes are ignored; valid ones go through onClick, so the listener fires
        // too.
        if (n >= 0 && n < tabViews.length) onClick(tabViews[n]);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    interface OnTabClickListener {
        void onTabClick(int pos);
    }


    public int getTabCount() {
        return tabViews.length;
    }
}
