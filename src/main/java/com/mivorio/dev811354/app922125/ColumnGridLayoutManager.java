/*
 * Grid layout manager that picks its column count from the attached RecyclerView's width.
 * Attaching stores a weak reference to the view and recomputes the span from the base count. If
 * the view has no width yet, a one-shot global-layout listener repeats the computation after
 * layout. Detaching clears the reference, after which computeSpanCount returns the base count
 * unchanged.
 */
package com.mivorio.dev811354.app922125;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A GridLayoutManager that bases the number of columns on the RecyclerView's width.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * The last count given to setSpanCount. Computed counts go to the superclass's setter, so this
     * stays the base count whenever the span is recomputed.
     */
    protected int spanCount;
    /**
     * Weak so that the manager does not keep the view alive; it stays empty until attached.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final class ColumnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public ColumnLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // The listener removes itself first so it runs once per registration, using the older
            // removal method below API 16.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(ColumnGridLayoutManager.this.spanCount));
        }
    }

    protected final int computeSpanCount(int columns) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) return columns;

        int recyclerViewWidth = recyclerView.getWidth();
        if (recyclerViewWidth == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ColumnLayoutListener(recyclerView));
            return columns;
        }

        Context context = recyclerView.getContext();
        if (LayoutUtils.useAdaptiveColumns(context)) {
            // try up to 9 column counts and keep the one whose width is closest to the reference column width
            int referenceColumnWidth = LayoutUtils.getReferenceWidth(context) / columns;
            int bestColumns = columns;
            columns += 9;
            int minColumnDiff = Integer.MAX_VALUE;
            int prevDiff = Integer.MAX_VALUE;
            // Counts start at the base, so the result is never below it, and a tie keeps the
            // smaller count. Example: a reference of 1080 over 3 columns is 360; on a 1600 px
            // view, 3, 4, 5 and 6 columns give 533, 400, 320 and 266, with diffs of 173, 40, 40
            // and 94, so the rise at 6 ends the loop with 4.
            for (int i = bestColumns; i < columns; i++) {
                int diff = Math.abs((recyclerViewWidth / i) - referenceColumnWidth);
                if (diff < minColumnDiff) {
                    minColumnDiff = diff;
                    bestColumns = i;
                } else if (diff > prevDiff) {
                    break;
                }
                prevDiff = diff;
            }
            return bestColumns;
        }

        return columns;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);
        // Recomputes on every attach, so reattaching to a view of a different width yields a
        // different count.
        super.setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }
}
