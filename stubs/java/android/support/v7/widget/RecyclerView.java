// Stand-in for the Android Support Library's RecyclerView: a list that creates and binds a row for
// every item of its adapter at once (no recycling, no scrolling, no animations). Each item's view
// is a direct child, in adapter order, so getChildAt(i) is the row of item i. Rows are laid out
// one under the other, or N to a line with a GridLayoutManager of span count N, each row inset by
// the item decorations' offsets on top of its own margins. Any notify... call binds all rows again.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates every row with view type 0, since this adapter has no getItemViewType, unlike the
 * library's, which asks the adapter for each position's type. Item decorations only add offsets
 * here and are never drawn, whereas the library also calls their onDraw and onDrawOver. Unlike the
 * library, a listener added with addOnChildAttachStateChangeListener is at once told about every
 * row already attached. getChildViewHolder returns null for any view that is not one of this
 * list's rows, where the library throws for a child of another parent.
 */
public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) {
                mRecyclerView.bindRows();
            }
        }

        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        // Decoration offsets plus margins, worked out when the list is measured.
        final Rect mInsets = new Rect();

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemAnimator {
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** Passed to item decorations; carries nothing here. */
    public static class State {
    }

    public interface OnChildAttachStateChangeListener {
        void onChildViewAttachedToWindow(View view);

        void onChildViewDetachedFromWindow(View view);
    }

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private final List<ItemDecoration> mItemDecorations = new ArrayList<>();
    private final List<OnChildAttachStateChangeListener> mAttachListeners = new ArrayList<>();
    private final State mState = new State();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerView = null;
            while (!mHolders.isEmpty()) {
                removeRow();
            }
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerView = this;
        }
        bindRows();
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        requestLayout();
    }

    /** Rows change without animation here. */
    public void setItemAnimator(ItemAnimator animator) {
    }

    /** Every row is always there, so the list's size is worked out from all of them anyway. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decor) {
        mItemDecorations.add(decor);
        requestLayout();
    }

    /** The listener also hears about the rows already there. */
    public void addOnChildAttachStateChangeListener(OnChildAttachStateChangeListener listener) {
        mAttachListeners.add(listener);
        for (ViewHolder holder : new ArrayList<>(mHolders)) {
            listener.onChildViewAttachedToWindow(holder.itemView);
        }
    }

    /** The holder of a row of this list, or null for any other view. */
    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : mHolders) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        return null;
    }

    public int getChildLayoutPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? NO_POSITION : holder.mPosition;
    }

    @SuppressWarnings("unchecked")
    private void bindRows() {
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        while (mHolders.size() > count) {
            removeRow();
        }
        for (int position = 0; position < count; position++) {
            if (position < mHolders.size()) {
                ViewHolder holder = mHolders.get(position);
                holder.mPosition = position;
                mAdapter.onBindViewHolder(holder, position);
            } else {
                ViewHolder holder = mAdapter.onCreateViewHolder(this, 0);
                holder.mPosition = position;
                mAdapter.onBindViewHolder(holder, position);
                mHolders.add(holder);
                addView(holder.itemView);
                for (OnChildAttachStateChangeListener listener : new ArrayList<>(mAttachListeners)) {
                    listener.onChildViewAttachedToWindow(holder.itemView);
                }
            }
        }
        requestLayout();
    }

    private void removeRow() {
        ViewHolder holder = mHolders.remove(mHolders.size() - 1);
        removeView(holder.itemView);
        holder.mPosition = NO_POSITION;
        for (OnChildAttachStateChangeListener listener : new ArrayList<>(mAttachListeners)) {
            listener.onChildViewDetachedFromWindow(holder.itemView);
        }
    }

    private int getSpanCount() {
        return mLayout instanceof GridLayoutManager ? ((GridLayoutManager) mLayout).getSpanCount() : 1;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int spans = getSpanCount();
        boolean unspecified = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED;
        int cellWidth = Math.max(0, MeasureSpec.getSize(widthSpec) - getPaddingLeft() - getPaddingRight()) / spans;
        int cellSpec = unspecified ? widthSpec : MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int widest = 0;
        int height = 0;
        int lineHeight = 0;
        for (int i = 0; i < mHolders.size(); i++) {
            ViewHolder holder = mHolders.get(i);
            View child = holder.itemView;
            Rect insets = holder.mInsets;
            insets.set(0, 0, 0, 0);
            Rect offsets = new Rect();
            for (ItemDecoration decor : mItemDecorations) {
                offsets.setEmpty();
                decor.getItemOffsets(offsets, child, this, mState);
                insets.left += offsets.left;
                insets.top += offsets.top;
                insets.right += offsets.right;
                insets.bottom += offsets.bottom;
            }
            LayoutParams lp = child.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                MarginLayoutParams margins = (MarginLayoutParams) lp;
                insets.left += margins.leftMargin;
                insets.top += margins.topMargin;
                insets.right += margins.rightMargin;
                insets.bottom += margins.bottomMargin;
            }
            child.measure(getChildMeasureSpec(cellSpec, insets.left + insets.right, lp.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            insets.top + insets.bottom, lp.height));
            if (i % spans == 0) {
                height += lineHeight;
                lineHeight = 0;
            }
            widest = Math.max(widest, child.getMeasuredWidth() + insets.left + insets.right);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + insets.top + insets.bottom);
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        int width = unspecified ? widest * spans + getPaddingLeft() + getPaddingRight() : MeasureSpec.getSize(widthSpec);
        setMeasuredDimension(width, resolveSize(height, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int spans = getSpanCount();
        int cellWidth = Math.max(0, r - l - getPaddingLeft() - getPaddingRight()) / spans;
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < mHolders.size(); i++) {
            ViewHolder holder = mHolders.get(i);
            View child = holder.itemView;
            Rect insets = holder.mInsets;
            if (i % spans == 0) {
                top += lineHeight;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + (i % spans) * cellWidth + insets.left;
            child.layout(left, top + insets.top, left + child.getMeasuredWidth(),
                    top + insets.top + child.getMeasuredHeight());
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + insets.top + insets.bottom);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams lp) {
        return lp instanceof MarginLayoutParams
                ? new MarginLayoutParams((MarginLayoutParams) lp) : new MarginLayoutParams(lp);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams lp) {
        return lp instanceof MarginLayoutParams;
    }
}
