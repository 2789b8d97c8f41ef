/*
 * Builds a reusable confirm dialog on BaseDialogFragment, with a title, a main message, an
 * optional sub-message and two buttons. Callers configure it through setters, each of which writes
 * one key into the arguments bundle. getExtraParams copies those keys into fields, and
 * initComponents applies the fields to the inflated views, overriding the layout's defaults only
 * when a value was given. The CallbackAdapter is kept both in the arguments and in saved instance
 * state, and the button listeners call it before dismissing. Setters should run before the
 * fragment sets itself up, because values reach the views only through getExtraParams.
 */
package com.galsalor.xiaodinganfang.ui.widget;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.widget.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 通用dialog
 */
public class CommonDialog extends BaseDialogFragment {
    /**
     * Bundle key shared by setCallback, getExtraParams, onCreate and onSaveInstanceState.
     */
    private static final String CALLBACK = "callback";
    private AppCompatTextView tvTitle, tvMainMsg, mTvSubMsg;
    private View flTitle;
    private Button btnCancel, btnOK;
    private String mainMsg, mSubMsg;
    private String title;
    private String confirmText;
    private String negativeText;
    private CallbackAdapter callback;
    /**
     * For all three colors, 0 means "not set". A fully transparent color value therefore cannot be
     * applied through them.
     */
    private int confirmTextColor, negativeTextColor, titleBackgroundColor;

    @Override
    protected int getLayoutResId() {
        return R.layout.logout_dialog;
    }


    @Override
    protected void getExtraParams(Bundle savedInstanceState) {

        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        this.mainMsg = arguments.getString("mainMsg");
        this.mSubMsg = arguments.getString("subMsg");
        // A null title and the "" defaults for the button texts are all skipped by the isEmpty
        // checks in initComponents, so the layout's own text stays.
        this.title = arguments.getString("title", null);
        this.confirmText = arguments.getString("ConfirmText", "");
        this.negativeText = arguments.getString("NegativeText", "");
        this.confirmTextColor = arguments.getInt("ConfirmTextColor", 0);
        this.negativeTextColor = arguments.getInt("NegativeTextColor", 0);
        this.titleBackgroundColor = arguments.getInt("TitleBackgroundColor", 0);

        // If reading the parcelable fails, the stack trace is only printed and callback stays as
        // it was.
        try {
            Parcelable arg = arguments.getParcelable(CALLBACK);
            if (arg != null && arg instanceof CallbackAdapter) {
                this.callback = (CallbackAdapter) arg;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation, the callback saved by onSaveInstanceState is read back here. It is
        // rebuilt through the adapter's CREATOR.
        if (savedInstanceState != null) {
            callback = savedInstanceState.getParcelable(CALLBACK);
        }
        /*无标题样式*/
        this.setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Only outside taps are switched off here. The window gets a transparent background,
            // and the content behind is dimmed to 0.3. getDialog can be null, hence the check.
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.dimAmount = 0.3f;//dim背景度
            window.setAttributes(windowParams);
        }

    }

    /**
     * Each setter stores one value under its own key and reapplies the bundle. Values reach the
     * views only through getExtraParams and initComponents, so they must be set before those run.
     */
    public void setTitle(String title) {
        Bundle args = buildBundle();
        args.putString("title", title);
        setArguments(args);
    }

    public void setMainMessage(String mainMsg) {
        Bundle args = buildBundle();
        args.putString("mainMsg", mainMsg);
        setArguments(args);
    }

    /**
     * The value is stored under "subMsg". A non-empty value also makes the sub-message view
     * visible in initComponents.
     */
    public void setSubMessage(String mainMsg) {
        Bundle args = buildBundle();
        args.putString("subMsg", mainMsg);
        setArguments(args);
    }

    public void setCallback(CallbackAdapter callback) {
        Bundle args = buildBundle();
        args.putParcelable("callback", callback);
        this.setArguments(args);
    }

    public void setConfirmText(String confirmText) {
        Bundle args = buildBundle();
        args.putString("ConfirmText", confirmText);
        setArguments(args);
    }

    public void setConfirmTextColor(int color) {
        Bundle args = buildBundle();
        args.putInt("ConfirmTextColor", color);
        setArguments(args);
    }

    public void setNegativeText(String negativeText) {
        Bundle args = buildBundle();
        args.putString("NegativeText", negativeText);
        setArguments(args);
    }

    public void setNegativeTextColor(int negativeTextColor) {
        Bundle args = buildBundle();
        args.putInt("NegativeTextColor", negativeTextColor);
        setArguments(args);
    }

    public void setTitleBackgroundColor(int titleBackgroundColor) {
        Bundle args = buildBundle();
        args.putInt("TitleBackgroundColor", titleBackgroundColor);
        setArguments(args);
    }

    @Override
    protected void initComponents(View view) {
        tvTitle = view.findViewById(R.id.tvTitle);
        flTitle = view.findViewById(R.id.flTitle);
        tvMainMsg = view.findViewById(R.id.universal_dialog_tvMainMsg);
        mTvSubMsg = view.findViewById(R.id.universal_dialog_tvSubMsg);

        btnCancel = view.findViewById(R.id.universal_dialog_btnCancel);
        btnOK = view.findViewById(R.id.universal_dialog_btnOK);

        // Empty or null values keep whatever the layout defines. For example, a confirmText of ""
        // leaves the OK button with its layout label.
        if (!TextUtils.isEmpty(mainMsg)) {
            tvMainMsg.setText(mainMsg);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            btnOK.setText(confirmText);
        }

        if (!TextUtils.isEmpty(negativeText)) {
            btnCancel.setText(negativeText);
        }

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        if (confirmTextColor != 0) {
            btnOK.setTextColor(confirmTextColor);
        }

        if (negativeTextColor != 0) {
            btnCancel.setTextColor(negativeTextColor);
        }


        // The title background is recolored only when it is a GradientDrawable, and setColor
        // replaces its fill. Any other kind of background is left unchanged.
        if (titleBackgroundColor != 0) {
            Drawable background = flTitle.getBackground();
            if (background != null) {
                if (background instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable) background;
                    gradientDrawable.setColor(titleBackgroundColor);
                }
            }
        }

        // The sub-message view is made visible only here. With no sub-message, its visibility
        // stays as the layout sets it.
        if (!TextUtils.isEmpty(mSubMsg)) {
            mTvSubMsg.setText(mSubMsg);
            mTvSubMsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For both buttons, the callback runs first and then the dialog is dismissed. With
                // no callback, a button simply closes the dialog.
                if (callback != null && callback instanceof Callback) {
                    ((Callback) callback).onCancelClick();
                }
                dismiss();
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null && callback instanceof Callback) {
                    ((Callback) callback).onOKClick();
                }
                dismiss();
            }
        });
    }

    @Override
    protected void processLogic() {
    }

    @Override
    public void onDestroyView() {
        try {
            // Any exception from unregistering with the default EventBus is ignored, so
            // super.onDestroyView still runs.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            //不做处理
        }
        super.onDestroyView();
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-null callback is saved; onCreate reads it back under the same key.
        if (callback != null) {
            outState.putParcelable(CALLBACK, callback);
        }
    }

    public interface Callback {
        void onOKClick();

        void onCancelClick();
    }

    /**
     * Empty base implementation: subclass it and override one or both click methods. writeToParcel
     * writes nothing and CREATOR always builds a plain CallbackAdapter, so a callback rebuilt from
     * a parcel does nothing on either click.
     */
    public static class CallbackAdapter implements Callback, Parcelable {
        @Override
        public void onOKClick() {
        }

        @Override
        public void onCancelClick() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        public static final Creator<CallbackAdapter> CREATOR = new Creator<CallbackAdapter>() {
            @Override
            public CallbackAdapter createFromParcel(Parcel source) {
                return new CallbackAdapter();
            }

            @Override
            public CallbackAdapter[] newArray(int size) {
                return new CallbackAdapter[size];
            }
        };
    }
}
