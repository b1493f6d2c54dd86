package com.mivorio.dev518376.app530762;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the items of a list or grid the given number of dp apart: half of it on every side of
 * each item.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public SpacingDecoration(Context context, float dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        halfSpacing = Math.round(px / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
