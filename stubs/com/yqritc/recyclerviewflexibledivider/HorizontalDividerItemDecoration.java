/*
 * Stand-in for yqritc's RecyclerView-FlexibleDivider (com.yqritc:recyclerview-flexibledivider, not
 * served here): a RecyclerView item decoration that draws a 1 px horizontal line between items.
 */
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int SIZE_PX = 1;
    private final Paint paint = new Paint();

    private HorizontalDividerItemDecoration() {
        paint.setColor(0x1F000000); // black at 12%: a light grey line on any background
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1 ? SIZE_PX : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            int top = child.getBottom() + Math.round(child.getTranslationY());
            canvas.drawRect(left, top, right, top + SIZE_PX, paint);
        }
    }

    public static class Builder {
        /**
         * The context is ignored and the line stays a fixed 1 px grey; the real Builder takes the
         * theme's list divider from the context by default and lets its colour and size be set.
         */
        public Builder(Context context) {
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration();
        }
    }
}
