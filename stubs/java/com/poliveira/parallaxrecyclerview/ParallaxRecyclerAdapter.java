// Stand-in for ParallaxRecyclerAdapter (com.github.kanytu:android-parallax-recyclerview, not served here).
package com.poliveira.parallaxrecyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter whose position 0 is a header that scrolls away at half the list's speed.
 * Data rows come after it: the *Impl methods see data indexes (adapter position - 1).
 */
public abstract class ParallaxRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View type of the header row. */
    public static final int VIEW_TYPE_HEADER = 2;
    private static final float SCROLL_MULTIPLIER = 0.5f;

    private List<T> mData;
    private FrameLayout mHeaderWrapper;
    private View mHeader;
    private boolean mShouldClipView = true;

    public ParallaxRecyclerAdapter(List<T> data) {
        mData = data;
    }

    public abstract void onBindViewHolderImpl(RecyclerView.ViewHolder viewHolder, ParallaxRecyclerAdapter<T> adapter, int i);

    public abstract RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup viewGroup, ParallaxRecyclerAdapter<T> adapter, int i);

    public abstract int getItemCountImpl(ParallaxRecyclerAdapter<T> adapter);

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /** Whether the moving header is clipped to its own row (true) or may draw outside it. */
    public void setShouldClipView(boolean shouldClipView) {
        mShouldClipView = shouldClipView;
        if (mHeaderWrapper != null) {
            mHeaderWrapper.setClipChildren(shouldClipView);
        }
    }

    /** Uses header as row 0 and moves it as recyclerView scrolls. */
    public void setParallaxHeader(View header, final RecyclerView recyclerView) {
        mHeader = header;
        mHeaderWrapper = new FrameLayout(header.getContext());
        mHeaderWrapper.setClipChildren(mShouldClipView);
        mHeaderWrapper.addView(header);
        mHeaderWrapper.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (mHeaderWrapper.getParent() == rv) {
                    // The header shifts down by half of how far its row has scrolled above the
                    // list's top, so it appears to move at half speed: a row top of -200 gives a
                    // translation of 100. This stub only applies that translation, while the
                    // library also passes each scroll to a listener set with setOnParallaxScroll,
                    // which this stub does not offer.
                    mHeader.setTranslationY(-mHeaderWrapper.getTop() * SCROLL_MULTIPLIER);
                }
            }
        });
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 && mHeader != null ? VIEW_TYPE_HEADER : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER && mHeaderWrapper != null) {
            if (mHeaderWrapper.getParent() instanceof ViewGroup) {
                ((ViewGroup) mHeaderWrapper.getParent()).removeView(mHeaderWrapper);
            }
            return new RecyclerView.ViewHolder(mHeaderWrapper) {
            };
        }
        return onCreateViewHolderImpl(parent, this, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (mHeader == null) {
            onBindViewHolderImpl(holder, this, position);
        } else if (position > 0) {
            onBindViewHolderImpl(holder, this, position - 1);
        }
    }

    @Override
    public int getItemCount() {
        return getItemCountImpl(this) + (mHeader == null ? 0 : 1);
    }
}
