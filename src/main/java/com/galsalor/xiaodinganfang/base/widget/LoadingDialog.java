/*
 * Builds a loading box in code rather than from a layout: a dark rounded panel with a spinner and,
 * when a message is set, a line of white text below it. setMessage and setCanceledOnTouchOutside
 * write into the fragment's arguments. onCreateView reads the message and onStart reads the
 * outside-touch flag, so a value set after those calls does not change a dialog already on screen.
 */
package com.galsalor.xiaodinganfang.base.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 加载框：转圈加一行提示文字。
 * The settings are kept in the arguments, so a dialog restored by the fragment manager shows the
 * same text.
 */
public class LoadingDialog extends DialogFragment {
    private static final String MESSAGE = "message";
    private static final String CANCELED_ON_TOUCH_OUTSIDE = "canceledOnTouchOutside";

    /**
     * Reuses the existing arguments bundle when there is one, so a flag set earlier by
     * setCanceledOnTouchOutside is kept, and the same holds the other way round.
     */
    public void setMessage(String message) {
        Bundle args = buildBundle();
        args.putString(MESSAGE, message);
        setArguments(args);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        Bundle args = buildBundle();
        args.putBoolean(CANCELED_ON_TOUCH_OUTSIDE, cancel);
        setArguments(args);
    }

    /**
     * With no arguments set this returns a fresh empty Bundle, so getString gives null and
     * getBoolean falls back to its default.
     */
    private Bundle buildBundle() {
        Bundle arguments = getArguments();
        return arguments == null ? new Bundle() : arguments;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar so the window holds only the panel; theme 0 lets DialogFragment
        // choose its default theme for this style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // Sizes are written in dp and turned into pixels by dp(); for example, 20 dp is 40 px at
        // density 2.
        int padding = dp(20);
        root.setPadding(padding, padding, padding, padding);
        root.setMinimumWidth(dp(120));
        GradientDrawable background = new GradientDrawable();
        // ARGB colour: black with alpha 0xCC, so the panel is mostly opaque and what lies behind
        // shows through faintly.
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        root.addView(new ProgressBar(getContext()));

        String message = buildBundle().getString(MESSAGE);
        // A null or empty message adds no text view, leaving only the spinner.
        if (!TextUtils.isEmpty(message)) {
            TextView tvMessage = new TextView(getContext());
            tvMessage.setText(message);
            tvMessage.setTextColor(Color.WHITE);
            tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvMessage.setPadding(0, dp(12), 0, 0);
            root.addView(tvMessage);
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Default is false: a tap outside does not close the loading box.
            dialog.setCanceledOnTouchOutside(buildBundle().getBoolean(CANCELED_ON_TOUCH_OUTSIDE, false));
            // Clears the window's own background so that only the rounded panel shows, with no
            // dialog frame around it.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Scales by the display density and truncates toward zero; for example, 8 dp at density 2.625
     * gives 21 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
