/*
 * Common base making a Fragment a ScrollableContainer, so each subclass supplies the view that the
 * scrollable layout follows.
 */
package com.galsalor.xiaodinganfang.ui.video.fragment;

import androidx.fragment.app.Fragment;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;

public abstract class ScrollAbleFragment extends Fragment implements ScrollableHelper.ScrollableContainer {
}
