/*
 * An image button that keeps a checked state. Clicks flip the state, the drawable state gains
 * state_checked while it is set, and a registered listener hears each change.
 */
package com.galsalor.xiaodinganfang.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;

public class CustomToggleButton extends AppCompatImageButton implements Checkable {
    private boolean mChecked;

    private OnCheckedChangeListener mOnCheckedChangeListener;

    public CustomToggleButton(Context context) {
        super(context);
    }

    public CustomToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    public void setChecked(boolean checked) {
        // Setting the same value causes no redraw and no callback, so repeated calls with an
        // unchanged state are silent.
        if (mChecked != checked) {
            mChecked = checked;
            // This makes onCreateDrawableState run again, so state-list drawables switch to the
            // checked or unchecked image.
            refreshDrawableState();

            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
            }
        }
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public boolean performClick() {
        // The toggle happens before super.performClick, so any OnClickListener already sees the
        // new state.
        toggle();

        boolean result = super.performClick();

        // super.performClick returns false when no click listener handled the click. In that case
        // the click sound is played here instead.
        if (!result) {
            playSoundEffect(SoundEffectConstants.CLICK);

        }
        return result;
    }


    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public interface OnCheckedChangeListener {

        void onCheckedChanged(AppCompatImageButton button, boolean isChecked);
    }

}
