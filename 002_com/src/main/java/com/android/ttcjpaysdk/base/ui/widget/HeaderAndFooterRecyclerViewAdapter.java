/*
 * Wraps a RecyclerView adapter so that a list of fixed header views comes before its items and a
 * list of fixed footer views comes after them. Positions run as headers, then the inner adapter's
 * items shifted by the header count, then footers. getItemViewType encodes headers and footers as
 * negative view types, and onCreateViewHolder turns those back into list indexes; non-negative
 * types go to the inner adapter. Header and footer views are wrapped in a FrameLayout and held by
 * HeaderViewHolder, and the recycle and window attach/detach callbacks are routed by that holder
 * type. An observer registered on the inner adapter forwards its change notifications with the
 * header offset added.
 */
package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.android.support.v7.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public final class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Base view types: header i gets -1000 + i and footer j gets -2000 + j. Both stay negative and
     * stay apart from each other only while each list has fewer than 1000 entries.
     */
    private static final int TYPE_HEADER_VIEW = -1000;
    private static final int TYPE_FOOTER_VIEW = -2000;

    /**
     * Display order of headers and footers is list order; the constructor makes sure neither list
     * is null, so later size and add calls need no null check.
     */
    private List<ExtendRecyclerView.FixedViewInfo> mHeaderViewInfos;
    private List<ExtendRecyclerView.FixedViewInfo> mFooterViewInfos;

    /**
     * May be null, in which case only headers and footers are counted and shown.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;

    /**
     * Set in onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView;
     * wrapHeaderOrFooter reads it to ask the layout manager for matching layout params.
     */
    protected RecyclerView mOwnerRecyclerView;

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        this(null, null, adapter);
    }

    @SuppressWarnings("unchecked")
    public HeaderAndFooterRecyclerViewAdapter(List<ExtendRecyclerView.FixedViewInfo> headerViewInfos, List<ExtendRecyclerView.FixedViewInfo> footerViewInfos, RecyclerView.Adapter adapter) {
        List<ExtendRecyclerView.FixedViewInfo> headerViewInfosNew = (List<ExtendRecyclerView.FixedViewInfo>) ZeusTransformUtils.wrapperContextForParams(headerViewInfos, List.class, "jaldalix.plugin.union");
        List<ExtendRecyclerView.FixedViewInfo> footerViewInfosNew = (List<ExtendRecyclerView.FixedViewInfo>) ZeusTransformUtils.wrapperContextForParams(footerViewInfos, List.class, "jaldalix.plugin.union");
        // A null list becomes an empty ArrayList, so addHeader and addFooter always have a list to
        // append to.
        if (headerViewInfosNew == null) {
            mHeaderViewInfos = new ArrayList<>();
        } else {
            mHeaderViewInfos = headerViewInfosNew;
        }
        if (footerViewInfosNew == null) {
            mFooterViewInfos = new ArrayList<>();
        } else {
            mFooterViewInfos = footerViewInfosNew;
        }
        // Goes through setAdapter rather than assigning the field, so the data observer is
        // registered on the given adapter.
        setAdapter(adapter);
    }

    public void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, "e1ce66515a5ac07a45d2e5f1515b8384") != null) {
			return;
		}
        // Unregistering stops the old adapter's change events from being shifted and forwarded by
        // this wrapper after it is replaced.
        if (mInnerAdapter != null) {
            mInnerAdapter.unregisterAdapterDataObserver(mDataObserver);
        }

        mInnerAdapter = adapter;

        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
        // A full refresh is needed because the item count and every inner and footer position may
        // change with the new adapter.
        notifyDataSetChanged();
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return mInnerAdapter;
    }

    /**
     * Appends to the end of the header list, so the new header sits just above the inner items.
     * Every later position shifts by one, which is why a full refresh follows rather than a single
     * insert notification.
     */
    public void addHeader(View view) {
		if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "7350960d8e3e317b8ffaace1f9e686e7") != null) {
			return;
		}
		if (view == null) {
            throw new IllegalArgumentException("header view is null.");
        }
        ExtendRecyclerView.FixedViewInfo info = new ExtendRecyclerView.FixedViewInfo(view);
        mHeaderViewInfos.add(info);
        notifyDataSetChanged();
    }

    /**
     * Appends to the end of the footer list, so the new footer becomes the last row. Throws
     * IllegalArgumentException on a null view.
     */
    public void addFooter(View view) {
		if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "c5f33b9023368d7449e36260978a914a") != null) {
			return;
		}
		if (view == null) {
            throw new IllegalArgumentException("footer view is null.");
        }
        ExtendRecyclerView.FixedViewInfo info = new ExtendRecyclerView.FixedViewInfo(view);
        mFooterViewInfos.add(info);
        notifyDataSetChanged();
    }

    /**
     * Matches by object identity and removes only the first entry holding this view. On success
     * the view is passed to CJPayBasicUtils.detachFromParent and the list is fully refreshed; when
     * the list is empty or the view is not found it returns false and nothing is notified.
     */
    public boolean removeHeader(View view) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "cac232dc478e88c6570cf45d18d637fb");
		if (proxyResult != null) {
			return (boolean) proxyResult.result;
		}
		if (mHeaderViewInfos.size() > 0) {
            boolean removeResult = removeFixedViewInfo(view, mHeaderViewInfos);
            if (removeResult) {
                CJPayBasicUtils.detachFromParent(view);
                notifyDataSetChanged();
            }
            return removeResult;
        }
        return false;
    }

    /**
     * Same as removeHeader, but works on the footer list.
     */
    public boolean removeFooter(View view) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "dfa09686f835d58521bb53a3a75c8470");
		if (proxyResult != null) {
			return (boolean) proxyResult.result;
		}
		if (mFooterViewInfos.size() > 0) {
            boolean removeResult = removeFixedViewInfo(view, mFooterViewInfos);
            if (removeResult) {
                CJPayBasicUtils.detachFromParent(view);
                notifyDataSetChanged();
            }
            return removeResult;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private boolean removeFixedViewInfo(View v, List<ExtendRecyclerView.FixedViewInfo> where) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, where}, this, changeQuickRedirect, false, "480019028df5658d415d883aa66745e2");
		if (proxyResult != null) {
			return (boolean) proxyResult.result;
		}
		List<ExtendRecyclerView.FixedViewInfo> fixedViewInfoList = (List<ExtendRecyclerView.FixedViewInfo>) ZeusTransformUtils.wrapperContextForParams(where, List.class, "jaldalix.plugin.union");
        int len = fixedViewInfoList.size();
        for (int i = 0; i < len; ++i) {
			ExtendRecyclerView.FixedViewInfo info = (ExtendRecyclerView.FixedViewInfo) ZeusTransformUtils.preCheckCast(fixedViewInfoList.get(i), ExtendRecyclerView.FixedViewInfo.class, "jaldalix.plugin.union");
            if (info.view == v) {
                fixedViewInfoList.remove(i);
                return true;
            }
        }
        return false;
    }

    public int getHeaderViewsCount() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "91568da16a487ac045b8676f8ab17691");
		if (proxyResult != null) {
			return (int) proxyResult.result;
		}
		return mHeaderViewInfos.size();
    }

    public int getFooterViewsCount() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "719b558812913f28e6b18b605a8b941c");
		if (proxyResult != null) {
			return (int) proxyResult.result;
		}
		return mFooterViewInfos.size();
    }

    /**
     * Only the upper bound is checked: with 2 headers, positions 0 and 1 are headers and 2 is not.
     */
    public boolean isHeader(int position) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, "090e80a3adcb9a07942bf59acd72abba");
		if (proxyResult != null) {
			return (boolean) proxyResult.result;
		}
		return position < getHeaderViewsCount();
    }

    /**
     * Footers occupy the last getFooterViewsCount() positions. With 2 headers, 3 inner items and 1
     * footer the count is 6, so only position 5 passes both checks.
     */
    public boolean isFooter(int position) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, "cd5db71fc358b66bcf1d3b9577752041");
		if (proxyResult != null) {
			return (boolean) proxyResult.result;
		}
		int itemCount = getItemCount();
        return position < itemCount && position >= itemCount - getFooterViewsCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "0a142e78dd2b07c124369cc67b7290cf");
		if (proxyResult != null) {
			return (RecyclerView.ViewHolder) proxyResult.result;
		}
		// Footer types are tested first because they lie below the header range; -2000 is also
		// less than headerCount - 1000. With 1 footer, type -2000 passes (-2000 < -1999) and maps
		// to index 0.
		if (viewType < getFooterViewsCount() + TYPE_FOOTER_VIEW) {
			ExtendRecyclerView.FixedViewInfo fixedViewInfo = (ExtendRecyclerView.FixedViewInfo) ZeusTransformUtils.preCheckCast(mFooterViewInfos.get(viewType - TYPE_FOOTER_VIEW), ExtendRecyclerView.FixedViewInfo.class, "jaldalix.plugin.union");
			View wrappedFooter = wrapHeaderOrFooter(fixedViewInfo.view);
        	return new HeaderViewHolder(wrappedFooter);
		}
        // With 2 headers, types -1000 and -999 pass (less than -998) and map to indexes 0 and 1.
        // Non-negative inner types fail both tests and fall through.
        if (viewType < getHeaderViewsCount() + TYPE_HEADER_VIEW) {
			ExtendRecyclerView.FixedViewInfo fixedViewInfo = (ExtendRecyclerView.FixedViewInfo) ZeusTransformUtils.preCheckCast(mHeaderViewInfos.get(viewType - TYPE_HEADER_VIEW), ExtendRecyclerView.FixedViewInfo.class, "jaldalix.plugin.union");
			View wrappedHeader = wrapHeaderOrFooter(fixedViewInfo.view);
            return new HeaderViewHolder(wrappedHeader);
        }
        if (mInnerAdapter != null) {
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }
        // Reached only when a non-negative type arrives while no inner adapter is set.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, "c452918bcac2280d614bb66762353ba6") != null) {
			return;
		}
		if (mInnerAdapter == null) {
            return;
        }
        int headerViewsCount = getHeaderViewsCount();
        // With 2 headers and 3 inner items, positions 2 to 4 go to the inner adapter as 0 to 2,
        // and positions 0, 1 and 5 take the else branch.
        if (position >= headerViewsCount && position < mInnerAdapter.getItemCount() + headerViewsCount) {
            mInnerAdapter.onBindViewHolder(holder, position - headerViewsCount);
        } else {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // The params are StaggeredGridLayoutManager.LayoutParams only when wrapHeaderOrFooter
            // generated them from that layout manager. Full span makes a header or footer take the
            // whole row across all spans.
            if (ZeusTransformUtils.instanceOf(layoutParams, StaggeredGridLayoutManager.LayoutParams.class)) {
                ((StaggeredGridLayoutManager.LayoutParams) ZeusTransformUtils.preCheckCast(layoutParams, StaggeredGridLayoutManager.LayoutParams.class, "jaldalix.plugin.union")).setFullSpan(true);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
		if (PatchProxy.proxy(new Object[]{holder, position, payloads}, this, changeQuickRedirect, false, "701c3b08f20bdfaea8159f753781ce94") != null) {
			return;
		}
		List<Object> payloadsNew = (List<Object>) ZeusTransformUtils.wrapperContextForParams(payloads, List.class, "jaldalix.plugin.union");
        // Without an inner adapter, the base implementation calls the two-argument
        // onBindViewHolder, which returns at once because mInnerAdapter is null.
        if (mInnerAdapter == null) {
            super.onBindViewHolder(holder, position, payloadsNew);
            return;
        }
        int headerViewsCount = getHeaderViewsCount();
        if (position >= headerViewsCount && position < mInnerAdapter.getItemCount() + headerViewsCount) {
            mInnerAdapter.onBindViewHolder(holder, position - headerViewsCount, payloadsNew);
        } else {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (ZeusTransformUtils.instanceOf(layoutParams, StaggeredGridLayoutManager.LayoutParams.class)) {
                ((StaggeredGridLayoutManager.LayoutParams) ZeusTransformUtils.preCheckCast(layoutParams, StaggeredGridLayoutManager.LayoutParams.class, "jaldalix.plugin.union")).setFullSpan(true);
            }
        }
    }

    @Override
    public int getItemCount() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "7aed864e79ee20bb684b14ebb7c5dd18");
		if (proxyResult != null) {
			return (int) proxyResult.result;
		}
		// Total rows are headers plus inner items plus footers, so with no inner adapter and no
		// fixed views it is 0.
		return getHeaderViewsCount() + getFooterViewsCount() + (mInnerAdapter != null ? mInnerAdapter.getItemCount() : 0);
    }

    @Override
    public int getItemViewType(int position) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, "4006abf1a3b44c76f3f03dce4e65199e");
		if (proxyResult != null) {
			return (int) proxyResult.result;
		}
		int numHeaders = getHeaderViewsCount();
        int innerCount = mInnerAdapter != null ? mInnerAdapter.getItemCount() : 0;
        int innerPosition = position - numHeaders;
        // Headers and footers get negative view types offset from their base type; inner types must stay >= 0
        if (position < numHeaders) {
            return TYPE_HEADER_VIEW + position;
        } else if ((numHeaders <= position) && (position < numHeaders + innerCount)) {
            int type = mInnerAdapter.getItemViewType(innerPosition);
            if (type < 0) {
                // A negative inner type could fall into the header or footer range that
                // onCreateViewHolder checks first, so it is rejected here.
                throw new IllegalArgumentException("Your adapter's itemViewType must >= 0");
            }
            return type;
        } else {
            // Footer index is the position minus the headers and inner items before it.
            return TYPE_FOOTER_VIEW + position - numHeaders - innerCount;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		if (PatchProxy.proxy(new Object[]{recyclerView}, this, changeQuickRedirect, false, "024709b1c310e1667a39070cc08e9be7") != null) {
			return;
		}
		// Stored before anything else so that header and footer view holders created afterwards
		// get params from this RecyclerView's layout manager.
		mOwnerRecyclerView = recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
        if (mInnerAdapter != null) {
            mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		if (PatchProxy.proxy(new Object[]{recyclerView}, this, changeQuickRedirect, false, "bad2943ba2483978f063037560db2da8") != null) {
			return;
		}
		mOwnerRecyclerView = null;
        super.onDetachedFromRecyclerView(recyclerView);
        if (mInnerAdapter != null) {
            mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
		if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, "53fe124fa2c1434cb2516d9cf28e4cfa") != null) {
			return;
		}
		if (!HeaderViewHolder.class.isInstance(holder)) {
            if (mInnerAdapter != null) {
                mInnerAdapter.onViewRecycled(holder);
            }
        } else {
            super.onViewRecycled(holder);
        }
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, "3e96308399ffb0e7e931395982938537");
		if (proxyResult != null) {
			return (boolean) proxyResult.result;
		}
		// Without an inner adapter, a holder that is not a HeaderViewHolder gets false.
		if (!HeaderViewHolder.class.isInstance(holder)) {
            if (mInnerAdapter != null) {
                return mInnerAdapter.onFailedToRecycleView(holder);
            } else {
                return false;
            }
        } else {
            return super.onFailedToRecycleView(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, "757544ae8c795bc82d9ad4fa6490bf5f") != null) {
			return;
		}
		// Routed the same way as onViewRecycled: HeaderViewHolder to the base class, other holders
		// to the inner adapter when it is set.
		if (!HeaderViewHolder.class.isInstance(holder)) {
            if (mInnerAdapter != null) {
                mInnerAdapter.onViewAttachedToWindow(holder);
            }
        } else {
            super.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, "19c942842959c78642dee21a9e3cde48") != null) {
			return;
		}
		// Routed like onViewAttachedToWindow, so the inner adapter only sees holders it created.
		if (!HeaderViewHolder.class.isInstance(holder)) {
            if (mInnerAdapter != null) {
                mInnerAdapter.onViewDetachedFromWindow(holder);
            }
        } else {
            super.onViewDetachedFromWindow(holder);
        }
    }

    /**
     * Builds the item view for a header or footer: a FrameLayout built with the wrapped view's
     * context, holding that view. It is MATCH_PARENT wide and WRAP_CONTENT high, or the layout
     * manager's own version of those params when the adapter is attached and has a layout manager.
     */
    private View wrapHeaderOrFooter(View view) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "84fbb87de26a1ec3fb0108d10971ca4b");
		if (proxyResult != null) {
			return (View) proxyResult.result;
		}
		ViewGroup.LayoutParams rvLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Letting the layout manager generate the params gives them the subclass it expects, for
        // example the staggered-grid type that onBindViewHolder tests for full span.
        ViewGroup.LayoutParams params = mOwnerRecyclerView != null && mOwnerRecyclerView.getLayoutManager() != null ?
                mOwnerRecyclerView.getLayoutManager().generateLayoutParams(rvLayoutParams)
                : rvLayoutParams;
        // addView below throws IllegalStateException if the view still has a parent, and the same
        // fixed view can come through here again for a new holder. So it is passed to
        // CJPayBasicUtils.detachFromParent first.
        CJPayBasicUtils.detachFromParent(view);
        FrameLayout wrapper = new FrameLayout((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(view.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
        wrapper.addView(view);
        wrapper.setLayoutParams(params);
        return wrapper;
    }

    /**
     * Registered on the inner adapter by setAdapter. It turns inner positions into outer ones by
     * adding the current header count; footers need no change because they come after the inner
     * range.
     */
    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {

		public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onChanged() {
            if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "87ae3ea379e33c4fd7c40098868f1791") != null) {
				return;
			}
			// A full inner change is forwarded as a full outer change, which also redraws headers
			// and footers.
			notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
			if (PatchProxy.proxy(new Object[]{positionStart, itemCount}, this, changeQuickRedirect, false, "83a58f095410efbf93913d634dfcf44b") != null) {
				return;
			}
			// With 2 headers, an inner change at 0 for 3 items becomes an outer change at 2 for 3
			// items.
			notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
			if (PatchProxy.proxy(new Object[]{positionStart, itemCount, payload}, this, changeQuickRedirect, false, "ec74bebfe8439364ee31f7d45d7be52c") != null) {
				return;
			}
			// Same shift as above, with the payload passed through unchanged.
			notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
			if (PatchProxy.proxy(new Object[]{positionStart, itemCount}, this, changeQuickRedirect, false, "bf672e3b0867be33f63f85efab3c3e3d") != null) {
				return;
			}
			// Inserted inner rows land after all headers, so only the start position is shifted;
			// the item count stays the same.
			notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
			if (PatchProxy.proxy(new Object[]{positionStart, itemCount}, this, changeQuickRedirect, false, "e21cbf28ae926b79bc04f7ff3a04865a") != null) {
				return;
			}
			// Removed inner rows are shifted by the header count too, so headers before them are
			// never reported as removed.
			notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
		}

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
			if (PatchProxy.proxy(new Object[]{fromPosition, toPosition, itemCount}, this, changeQuickRedirect, false, "1f55aba53cbf12dc17fd8ee00e7d2078") != null) {
				return;
			}
			int headerViewCount = getHeaderViewsCount();
            // Both ends of the move are shifted by the same header count.
            notifyItemMoved(fromPosition + headerViewCount, toPosition + headerViewCount);
        }
    };

    /**
     * Holds the FrameLayout wrapper for both headers and footers; the lifecycle callbacks test for
     * this type to tell wrapper rows from inner adapter rows.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

}
