// Stand-in for Paging 1.x PagedListAdapter: a RecyclerView adapter over the current PagedList; showing
// an item asks the list to load around it, and appended pages are inserted.
package jaldalix.android.arch.paging;

import jaldalix.android.support.v7.util.DiffUtil;
import jaldalix.android.support.v7.widget.RecyclerView;

public abstract class PagedListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private PagedList<T> currentList;
    private int shownCount;
    private final Runnable onAppend = new Runnable() {
        @Override
        public void run() {
            int oldCount = shownCount;
            shownCount = currentList == null ? 0 : currentList.size();
            if (shownCount > oldCount) {
                notifyItemRangeInserted(oldCount, shownCount - oldCount);
            }
        }
    };

    protected PagedListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
    }

    public void submitList(PagedList<T> pagedList) {
        if (currentList != null) {
            currentList.removeAppendListener(onAppend);
        }
        currentList = pagedList;
        shownCount = pagedList == null ? 0 : pagedList.size();
        if (pagedList != null) {
            pagedList.addAppendListener(onAppend);
        }
        notifyDataSetChanged();
    }

    public PagedList<T> getCurrentList() {
        return currentList;
    }

    protected T getItem(int position) {
        if (currentList == null) {
            return null;
        }
        currentList.loadAround(position);
        return currentList.get(position);
    }

    @Override
    public int getItemCount() {
        return currentList == null ? 0 : currentList.size();
    }
}
