// Stand-in for HeaderLayoutManagerFixed (com.github.kanytu:android-parallax-recyclerview, not served here).
package com.poliveira.parallaxrecyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list layout for a ParallaxRecyclerAdapter.
 */
public class HeaderLayoutManagerFixed extends LinearLayoutManager {

    public HeaderLayoutManagerFixed(Context context) {
        super(context);
    }

    /**
     * The adapter's header only moves its content (a translation), never its row's bounds, so the
     * scroll increments of the plain linear layout need no correction for it.
     */
    public void setHeaderIncrementFixer(View header) {
    }
}
