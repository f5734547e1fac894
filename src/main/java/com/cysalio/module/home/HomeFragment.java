/*
 * Builds the home tab: a strip of category titles bound to a ViewPager with one page per category.
 * loadTypes fetches the category list and compares it with the current one by count and by capsule
 * type at each index. Only when they differ does it replace the adapter's list, refresh the title
 * strip and broadcast EVENT_KIND_CHANGE. The list is saved to and restored from instance state, so
 * pages can be rebuilt before the network answers. A failed load inflates an error view whose
 * retry button reloads. A JumpResponse event switches to the page whose capsule type matches its
 * category.
 */
package com.cysalio.module.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.eggdlm.R;
import com.cysalio.bean.MyConstants;
import com.cysalio.bean.ToyType;
import com.cysalio.bean.ToyTypeWrap;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.im.Tcallback;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.module.base.BasePlainFragment;
import com.cysalio.module.base.MsgEvent;
import com.cysalio.module.search.SearchActivity;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.RequestLimiter;
import com.cysalio.view.KindTitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class HomeFragment extends BasePlainFragment {

    /**
     * Assigned by HomeFragment_ViewBinding when the view is bound.
     */
    @BindView(R.id.kind_indicator)
    MagicIndicator kindIndicator;
    @BindView(R.id.kind_viewpager)
    ViewPager kindViewpager;
    @BindView(R.id.stub_error)
    ViewStub stubError;

    private TypePagerAdapter typeAdapter;
    /**
     * Every loadTypes call passes through canRequest first. The retry button calls reset before
     * loading, and a successful load calls onSuccess.
     */
    private RequestLimiter throttle = new RequestLimiter(5000);

    /**
     * Stays null until the first failed load inflates the stub. The success path checks it to hide
     * the error once the data arrives.
     */
    private View errorView;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_home;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering as sticky delivers a JumpResponse that was posted before this fragment was
        // created.
        EventBus.getDefault().registerSticky(this);

        // Created in onCreate with the child fragment manager, so the list and the page fragments
        // outlive a recreated view.
        typeAdapter = new TypePagerAdapter(getChildFragmentManager());

        if (savedInstanceState != null) {
            ArrayList<ToyType> types = savedInstanceState.getParcelableArrayList("types");
            if (types != null) {
                typeAdapter.setTypes(types);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must be set before initIndicator, because the navigator reads its count and
        // titles.
        kindViewpager.setAdapter(typeAdapter);
        initIndicator();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast holds because getTypes returns the adapter's own ArrayList. An empty list is
        // not saved, so onCreate finds null and keeps the adapter empty.
        if (typeAdapter.getCount() > 0) {
            outState.putParcelableArrayList("types", (ArrayList<ToyType>) typeAdapter.getTypes());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadTypes();
    }

    void loadTypes() {
        if (!throttle.canRequest()) return;

        getApi().getToyTypes().enqueue(new Tcallback<BaseEntity<ToyTypeWrap>>() {
            @Override
            public void onCallback(BaseEntity<ToyTypeWrap> response, int code) {
                // A positive code counts as success; any other code shows the error view.
                if (code > 0) {
                    throttle.onSuccess();
                    List<ToyType> types = response.data.getDollTypes();
                    // Example: cached [A, B, C] against fetched [A, C, B] has the same size, but
                    // index 1 differs, so changed becomes true. Fetched [A, B] differs by size
                    // alone.
                    boolean changed = typeAdapter.getCount() != types.size();
                    if (!changed) {
                        for (int i = 0; i < types.size(); i++) {
                            ToyType type = types.get(i);
                            ToyType cacheType = typeAdapter.getType(i);
                            if (!TextUtils.equals(type.getCapsuleType(), cacheType.getCapsuleType())) {
                                changed = true;
                                break;
                            }
                        }
                    }
                    if (changed) {
                        typeAdapter.setTypes(types);
                        // The navigator must rebuild its titles because it reads them from
                        // typeAdapter.
                        kindIndicator.getNavigator().notifyDataSetChanged();
                        EventBus.getDefault().post(MsgEvent.obtain(MyConstants.EVENT_KIND_CHANGE));
                    }
                    // A visible error view means an earlier load failed; after the recovery it is
                    // hidden and EVENT_LOGIN is posted.
                    if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
                        hideViews(errorView);
                        EventBus.getDefault().post(MsgEvent.obtain(MyConstants.EVENT_LOGIN));
                    }
                    if (getActivity() instanceof BaseActivity)
                        ((BaseActivity)getActivity()).dismissProgress();
                } else {
                    // The progress of a retry ends too; the error view stays for the next one.
                    if (getActivity() instanceof BaseActivity)
                        ((BaseActivity)getActivity()).dismissProgress();
                    showErrorView();
                }
            }
        });
    }

    private void showErrorView() {
        // A ViewStub can be inflated only once. Nulling stubError afterwards makes later failures
        // skip this block and reuse the existing errorView.
        if (stubError != null) {
            errorView = stubError.inflate();
            errorView.findViewById(R.id.bn_retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reset before loadTypes so the limiter's check does not turn away a manual
                    // retry.
                    throttle.reset();
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).showLoadingProgress();
                    }
                    loadTypes();
                }
            });
            stubError = null;
        }
    }

    /**
     * Uses List.get, so a position outside the loaded list throws IndexOutOfBoundsException.
     */
    ToyType getToyType(int position) {
        return typeAdapter.getType(position);
    }

    @OnClick(R.id.bn_search)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.bn_search) {
            APPUtils.startActivity(getContext(), SearchActivity.class);
        }
    }

    /**
     * Title views are created per index from typeAdapter. A tap moves the pager, and
     * ViewPagerHelper.bind moves the strip when the pager scrolls.
     */
    private void initIndicator() {

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return typeAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                KindTitleView clipPagerTitleView = new KindTitleView(context, R.layout.home_kind, index);
                clipPagerTitleView.getTextView().setText(typeAdapter.getType(index).getTypeName());
                clipPagerTitleView.setNormalColor(0xFF72333C);
                clipPagerTitleView.setSelectedColor(0xFF72333C);
                clipPagerTitleView.setOnClickListener((v) -> onTabClicked(index, v));
                return clipPagerTitleView;
            }

            private void onTabClicked(int index, View v) {
                kindViewpager.setCurrentItem(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator under the titles.
                return null;
            }
        });
        kindIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(kindIndicator, kindViewpager);
    }

    /**
     * Moves to the first page whose capsule type equals the category; with no match the current
     * page stays.
     */
    public void onEventMainThread(JumpResponse response) {
        if (response == null || null == response.category) return;
        for (int i = 0; i < typeAdapter.getTypes().size(); i++) {
            if (response.category.equals(typeAdapter.getTypes().get(i).getCapsuleType())) {
                kindViewpager.setCurrentItem(i);
                return;
            }
        }
    }

    /**
     * Caches page fragments by position. Page 0 is always the HomeMainFragment made first; later
     * pages are rebuilt when the type at their position changes.
     */
    private class TypePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        private SparseArray<Fragment> fragments = new SparseArray<>();
        private List<ToyType> types = new ArrayList<>();

        public TypePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Copies into its own list, so later changes to the caller's list do not reach the
         * adapter.
         */
        void setTypes(List<ToyType> types) {
            this.types.clear();
            this.types.addAll(types);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragments.get(position);
            if (fragment == null) {
                if (position == 0) {
                    fragment = HomeMainFragment.newInstance(types.get(position));
                } else fragment = ToyListFragment.newInstance(types.get(position), position);
                fragments.put(position, fragment);
            } else {    // Home 的第一页 Fragment 永远不变
                // The cast is valid because this method only ever caches ToyListFragment instances
                // above position 0.
                if (position > 0 && !((ToyListFragment) fragment).isSameType(types.get(position))) {
                    fragment = ToyListFragment.newInstance(types.get(position), position);
                    fragments.put(position, fragment);
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return types.size();
        }

        ToyType getType(int index) {
            return types.get(index);
        }

        List<ToyType> getTypes() {
            return this.types;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Page 0 is never destroyed, so the HomeMainFragment stays attached however far the
            // user swipes.
            if (position != 0) {
                super.destroyItem(container, position, object);
            }
        }
    }
}
