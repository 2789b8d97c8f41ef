package com.galsalor.xiaodinganfang.common;

/**
 * The same debounced click as base.widget.OnMultiClickListener, under the name MainActivity
 * imports.
 */
public abstract class OnMultiClickListener
        extends com.galsalor.xiaodinganfang.base.widget.OnMultiClickListener {
}
