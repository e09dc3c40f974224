package io.github.valvanex.imgselector.album.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a thin gap around the grid tiles: 1dp on each side, so 2dp between neighbours.
 */
public class GridDividerDecorator extends RecyclerView.ItemDecoration {

    private final int space;

    public GridDividerDecorator(Context context) {
        space = Math.round(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
