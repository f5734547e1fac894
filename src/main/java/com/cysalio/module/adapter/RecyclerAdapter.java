/*
 * Adapts a private copy of a list to RecyclerView rows: an optional top view, then the data rows,
 * then at most one footer that shows loading more or an end hint. A state value swaps all data
 * rows for a single placeholder row when the list is empty or a load failed. An observer
 * recomputes the state on every notifyDataSetChanged, and onLoadSuccess and onLoadError set it
 * after each page. Paged loading runs through setRefresh, onLoadSuccess and the page counter.
 * Selection keeps chosen items in a list and, when the item type has a public
 * setSelected(boolean), also sets that flag on them by reflection.
 */
package com.cysalio.module.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.talrera.eggdlm.R;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    /**
     * These values serve as both state and view types, which lets getItemViewType return the state
     * for the placeholder row; view types from getBaseItemViewType must differ from them.
     */
    public static final int NORMAL = 0x3e7;//重置为999初始状态
    private final int loadingType = 0x3e9;//1001空数据状态
    private final int errorType = 0x3ea;//1002错误状态
    private final int endType = 0x3eb;//1003 显示没有更多了
    private final int topType = 0x3ec;//1004 topView

    /**
     * NORMAL shows data rows; loadingType shows the empty placeholder and errorType the error
     * placeholder, each as one row after the top view.
     */
    private int state = NORMAL;

    protected Context context;
    protected LayoutInflater inflater;

    protected int itemLayoutRes;
    protected List<T> data;
    protected Set<Integer> selectedPositions;

    protected String itemKey;

    private LoadMoreFooter loadMoreView;
    private boolean hasMore = false;
    private boolean showEndHintEnabled = false; //是否显示没有更多
    private boolean endHintShown = false; //根据数据量来是否显示末尾提示
    protected int emptyLayoutRes;
    private View emptyView;
    protected int defaultEmptyLayoutRes;
    /**
     * When true, the end hint shows regardless of the two flags above.
     */
    private boolean alwaysShowEndHint = false;

    /**
     * Page counter that onLoadSuccess sets to 1 on refresh and otherwise advances by one.
     */
    private int page = 1;
    private int pageSize = 10;
    private boolean refreshing;

    private int maxSelectCount = Integer.MAX_VALUE;
    private List<T> selectedItems = new ArrayList<>();
    /**
     * Stays null when the item type lacks setSelected(boolean); selection then only updates
     * selectedItems.
     */
    private Method setSelectedMethod;
    protected boolean multiChoiceMode;

    private OnLoadMoreListener loadMoreListener;
    private int loadMoreLayoutRes = R.layout.load_more;
    private boolean orientation;

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public RecyclerAdapter(final Context context, int itemLayoutRes, List<T> data, String itemKey) {
        this(context, itemLayoutRes, data);
        this.itemKey = itemKey;
    }

    public RecyclerAdapter(final Context context, int itemLayoutRes) {
        this(context, itemLayoutRes, null);
    }

    public RecyclerAdapter(final Context context, List<T> data) {
        this(context, 0, data);
    }

    public RecyclerAdapter(final Context context) {
        this(context, null);
    }

    public RecyclerAdapter(final Context context, int itemLayoutRes, List<T> data) {
        // Copies the caller's list, so later adds or removes on either list do not touch the
        // other; null becomes an empty list.
        this.data = (data == null) ? new ArrayList<T>() : new ArrayList<T>(data);
        this.context = context;

        inflater = LayoutInflater.from(context);
        if (itemLayoutRes != 0) this.itemLayoutRes = itemLayoutRes;

        emptyLayoutRes = defaultEmptyLayoutRes = R.layout.empty_default;

        loadMoreView = new LoadMoreFooter();

        // Runs only on notifyDataSetChanged, not on range notifications. Empty data becomes the
        // empty placeholder unless an error is showing, which is kept, and any data returns the
        // state to NORMAL.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (RecyclerAdapter.this.data.isEmpty()) {
                    state = state == errorType ? errorType : loadingType;
                } else {
                    state = NORMAL;
                }
            }
        });

        selectedPositions = new HashSet<>();
        // Reads T from the subclass's declared superclass, as in a class extending
        // RecyclerAdapter<Item>. If T is not a plain class there, or has no public
        // setSelected(boolean), the exception is swallowed and the method stays null.
        try {
            Type getType = getClass().getGenericSuperclass();
            Type[] superTypes = ((ParameterizedType) getType).getActualTypeArguments();
            Class<T> clazz = (Class) superTypes[0];
            setSelectedMethod = clazz.getMethod("setSelected", boolean.class);
        } catch (Exception e) {
            //实体如果没有这个方法，那么交给子类自己去实现吧
        }
    }

    /**
     * 空态页面
     */
    public void setEmptyResource(int layoutResId) {
        this.emptyLayoutRes = layoutResId;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void remove(int position) {
        // Takes an adapter position: with a top view, position 3 removes data index 2, and
        // position 0 is ignored.
        int index = position - getTopCount();
        if (index < 0) return;
        data.remove(index);
        // Removing the last item needs a full refresh so the observer switches to the empty
        // placeholder.
        if (data.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
        }
    }

    /**
     * Here position is a data index, unlike in remove, and the notification adds the top count.
     * The first item added gets a full refresh so the observer leaves the placeholder state.
     */
    public void add(int position, T item) {
        data.add(position, item);
        if (data.size() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(position + getTopCount());
        }
    }

    public void add(T item) {
        data.add(item);
        if (data.size() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(getTopCount() + data.size() - 1);
        }
    }

    public void setNewData(List<T> moreData) {
        setNewData(moreData, 0);
    }

    //最多只能放几条
    public void setNewData(List<T> moreData, int maxSize) {
        data.clear();
        // Trims moreData itself from its end, so the caller's list also loses the items past
        // maxSize; a maxSize of 0 or less keeps everything.
        if (maxSize > 0 && moreData.size() > maxSize) {
            while (moreData.size() > maxSize) {
                moreData.remove(moreData.size() - 1);
            }
        }
        data.addAll(moreData);
        // Without a listener, hasMore keeps its current value.
        if (loadMoreListener != null) {
            //有加载更多监听器，默认设为true
            hasMore = true;
        }
        notifyDataSetChanged();
    }

    public void addNewData(List<T> moreData) {
        data.addAll(moreData);
        if (loadMoreListener != null) {
            hasMore = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike addNewData, this method and clear send no notification, so the caller has to notify.
     */
    public void addData(List<T> moreData) {
        data.addAll(moreData);
    }

    public void clear() {
        data.clear();
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Takes an adapter position and returns null for the top view and for positions past the data,
     * such as the footer.
     */
    public T getItem(int position) {
        if (topView != null) {
            position--;
        }
        if (position < 0) return null;
        if (position >= data.size()) return null;
        return data.get(position);
    }

    private View topView;

    public void setTopView(View view) {
        this.topView = view;
    }

    @Override
    public int getItemCount() {
        // In a placeholder state the list is the top view plus one placeholder row, whatever the
        // data holds.
        if (state == loadingType || state == errorType)
            return getTopCount() + 1;
        int size = data.size() + getEndCount() + getTopCount();
        return size;
    }

    public int getEndCount() {
        // One footer row when more pages may follow, or when the end hint is on and there is data.
        return hasMore || (showEndHint() && !getData().isEmpty()) ? 1 : 0;
    }

    public int getTopCount() {
        return topView == null ? 0 : 1;
    }

    public int getDataSize() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The else pairs with the inner if: with a top view, position 0 is the top row and later
        // positions shift down by one to data indexes.
        if (topView != null)
            if (position == 0) return topType;
            else position--;
        // After the shift, the footer sits at index data.size(), right after the last data row.
        if (state == NORMAL && (hasMore || showEndHint()) && position == data.size()) return endType;
        return state == NORMAL ? getBaseItemViewType(position) : state;
    }

    protected int getBaseItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The top view holder wraps the one stored view and is marked non-recyclable, so
        // RecyclerView does not return it to its pool.
        if (viewType == topType) {
            RecyclerViewHolder holder = new RecyclerViewHolder(context, topView);
            holder.setIsRecyclable(false);
            return holder;
        }
        // For placeholder rows the choice follows the current state, not viewType. The empty state
        // uses emptyView if set and otherwise inflates emptyLayoutRes; the error state always
        // inflates emptyLayoutRes.
        if (state == NORMAL) {//正常的时候，显示底部 end,它与data的大小无关，必须是增加
            if (viewType == endType) {
                return createLoadMoreViewHolder(parent);
            } else {
                return onCreateItemViewHolder(parent, viewType);
            }
        } else if (state == loadingType) {
            if (emptyView != null) {
                RecyclerViewHolder holder = new RecyclerViewHolder(context, emptyView);
                holder.setIsRecyclable(false);
                return holder;
            }
            RecyclerViewHolder holder = new RecyclerViewHolder(context, inflater.inflate(emptyLayoutRes, parent, false));
            holder.setIsRecyclable(false);
            return holder;
        } else {//error
            RecyclerViewHolder holder = new RecyclerViewHolder(context, inflater.inflate(emptyLayoutRes, parent, false));
            holder.setIsRecyclable(false);
            return holder;
        }
    }

    public RecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(context, inflater.inflate(itemLayoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case loadingType:
                onBindLoadingView(holder);
                break;
            case errorType:
                break;
            case endType://更多，底部
                bindLoadMoreFooter(holder);
                break;
            case topType:
                break;
            default:
                // Uses the holder's layout position, mapped through getItem, rather than the
                // position parameter.
                convert(holder, getItem(holder.getLayoutPosition()));
                break;
        }
    }

    private RecyclerViewHolder createLoadMoreViewHolder(ViewGroup parent) {
        View view = inflater.inflate(loadMoreLayoutRes, parent, false);
        // Each footer holder is built from the shared loadMoreView's root view, after binding that
        // object to the newly inflated layout and the listener.
        loadMoreView.bind((ViewGroup) view, loadMoreListener);
        return new RecyclerViewHolder(context, loadMoreView.getRootView());
    }

    private void bindLoadMoreFooter(RecyclerViewHolder holder) {
        // hasMore takes precedence: the footer resets to its loading look, and it shows the end
        // view only when no more pages follow.
        if (hasMore) {
            loadMoreView.reset();
        } else if (showEndHint()) {
            loadMoreView.showEndView();
        }
    }

    protected void onBindLoadingView(RecyclerViewHolder holder) {

    }

    protected abstract void convert(RecyclerViewHolder holder, T data);

    public void setLoadingMoreResource(@LayoutRes int layoutResId) {
        loadMoreLayoutRes = layoutResId;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean showEndHint() {
        return alwaysShowEndHint || (showEndHintEnabled && endHintShown);
    }

    public void setShowEndHint(boolean showEndHint) {
        this.showEndHintEnabled = showEndHint;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setOrientation(boolean orientation) {
        this.orientation = orientation;
    }

    public void onLoadSuccess(List<T> data) {
        // A full page implies more may follow: with pageSize 10, 10 rows give true and 7 rows give
        // false; null gives false.
        onLoadSuccess(data, data != null && data.size() >= pageSize);
    }

    public void onLoadSuccess(List<T> data, boolean hasMore) {
        if (data == null) data = new ArrayList<>();
        // Refresh clears first, so the snapshots below describe the list after clearing.
        if (isRefreshing()) {
            this.data.clear();
        }
        boolean dataEmpty = this.data.isEmpty();
        boolean lastMore = this.hasMore;
        // Old item count, footer included, taken before the new rows are added.
        int end = getItemCount();
        this.data.addAll(data);
        this.hasMore = hasMore;
        // The end hint is allowed when data already existed or when this page was full.
        if (showEndHintEnabled)
            endHintShown = !dataEmpty || data.size() >= pageSize;
        // Set directly because the range notifications below do not reach the observer.
        state = this.data.isEmpty() ? loadingType : NORMAL;
        // Coming from an empty list the layout changes wholesale, so a full refresh is sent.
        if (dataEmpty) {
            notifyDataSetChanged();
        } else if (data.isEmpty() && lastMore) {
            if (showEndHint()) {
                notifyItemChanged(getItemCount());
            } else {
                notifyItemRemoved(getItemCount());
            }
        } else if (!data.isEmpty()) {
            if (this.hasMore || (lastMore && showEndHint())) {
                if (lastMore) {
                    // The footer stays last, for more pages or as the end hint. New rows go in at
                    // its old index end - 1: with end 7 and 3 new rows they occupy 6 to 8 and the
                    // footer moves to 9.
                    notifyItemRangeInserted(end - 1, data.size());
                } else {
                    notifyItemRangeInserted(end, data.size());
                }
            } else {
                if (lastMore) {
                    // The footer goes away: its old position end - 1 rebinds as the first new row,
                    // and the rest follow. With end 7 and 3 new rows, index 6 changes and indexes
                    // 7 to 8 are inserted, leaving 9 rows.
                    notifyItemChanged(end - 1);
                    notifyItemRangeInserted(end, data.size() - 1);
                } else {
                    notifyItemRangeInserted(end, data.size());
                }
            }
        }
        // Updates the footer only once it has a root view; the second argument is true when the
        // end hint replaces further loading.
        if (loadMoreView.getRootView() != null) {
            loadMoreView.onLoadResult(true, showEndHint() && !this.hasMore);
        }
        // Refresh stays on until setRefresh(false), so another call while still refreshing clears
        // the list again and keeps page 1.
        setPage(isRefreshing() ? 1 : getPage() + 1);
    }

    public void onLoadError() {
        // With no data the error placeholder replaces the list, and the observer keeps errorType
        // because the data stays empty; otherwise only the footer reports the failure.
        if (data.isEmpty()) {
            state = errorType;
            notifyDataSetChanged();
        } else {
            if (loadMoreView.getRootView() != null) {
                loadMoreView.onLoadResult(false);
            }
        }
    }

    public LoadMoreFooter getLoadingView() {
        return loadMoreView;
    }

    public int getPage() {
        return page;
    }

    /**
     * Page to request next: 1 while refreshing, otherwise the one after the last page loaded.
     */
    public int getNextPage() {
        return isRefreshing() ? 1 : getPage() + 1;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getItemOwnId(int position) {
        return position + "";
    }

    public int getItemIndex(T data) {
        // indexOf gives -1 for an absent item, so the result is -1 without a top view and 0 with
        // one.
        return getData().indexOf(data) + getTopCount();
    }

    public void removeItem(T deleteItem) {
        int index = getItemIndex(deleteItem);
        // Accepts only indexes at or past the top count, which rejects absent items, since -1 plus
        // the top count is always below it.
        if (index > getTopCount() - 1) {
            remove(index);
        }
    }

    public boolean hasRequestData() {
        return state == loadingType || !data.isEmpty();
    }

    /**
     * The new footer gets bound only when createLoadMoreViewHolder next runs.
     */
    public void recycle() {
        loadMoreView = null;
        loadMoreView = new LoadMoreFooter();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefresh(boolean refresh) {
        this.refreshing = refresh;
    }

    public boolean isNormalState() {
        return state == NORMAL;
    }


    public RecyclerAdapter<T> setMultiChoiceMode(boolean enable) {
        this.multiChoiceMode = enable;
        return this;
    }

    public RecyclerAdapter<T> setMaxSelectCount(int max) {
        this.maxSelectCount = max;
        return this;
    }

    public void setSelectItem(T data, boolean selected) {
        if (selected) {
            setSelectItem(data);
        } else {
            unSelectItem(data);
        }
    }

    public void setSelectItem(T data) {
        if (data == null) return;
        // In multi-choice mode a full selection ignores the new item. In single mode the previous
        // item's flag is cleared and the list emptied first.
        if (multiChoiceMode) {
            if (selectedItems.size() >= maxSelectCount) return;
        } else {
            updateCurrentSelection(false);
            selectedItems.clear();
        }
        selectedItems.add(data);
        setItemSelected(data, true);
    }

    public void unSelectItem(T data) {
        setItemSelected(data, false);
        selectedItems.remove(data);
    }

    /**
     * Empties the list only; setSelected flags already set on items stay as they are.
     */
    public void clearSelectItem() {
        selectedItems.clear();
    }

    public void selectIdenticalItem(T data) {
        // Maps the item to its adapter position and back through getItem, so an absent item gives
        // null and nothing is selected.
        setSelectItem(getItemIndex(data));
    }

    /**
     * 强制选中同样的条目，如果没有就选中第一个
     */
    public void forceSelectIdenticalItem(T data) {
        // If the item is absent, index 0 is used. setSelectItem takes an adapter position.
        setSelectItem(Math.max(0, getData().indexOf(data)) + getTopCount());
    }

    public void setSelectItem(int position) {
        setSelectItem(getItem(position));
    }

    private void updateCurrentSelection(boolean selected) {
        setItemSelected(getSelectItem(), selected);
    }

    private void setItemSelected(T data, boolean selected) {
        if (data != null && setSelectedMethod != null) {
            try {
                setSelectedMethod.invoke(data, selected);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first selected item, which is the only one outside multi-choice mode; null when none is
     * selected.
     */
    public T getSelectItem() {
        if (selectedItems.isEmpty()) {
            return null;
        }
        return selectedItems.get(0);
    }

    public List<T> getSelectItems() {
        return selectedItems;
    }

    public int getSelectPosition() {
        return getItemIndex(getSelectItem());
    }

    public void setAlwayShowEndHint(boolean alwaysShowEndHint) {
        this.alwaysShowEndHint = alwaysShowEndHint;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when its row moves.
        return position;
    }

    private Handler handler = new Handler();
    private Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            notifyItemChanged(getItemCount() - 1);
        }
    };
}
