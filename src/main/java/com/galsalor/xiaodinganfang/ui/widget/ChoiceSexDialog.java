/*
 * Shows a full-width choice dialog anchored to the bottom of the screen, with two buttons, and
 * reports the picked option as a localized string. setOnOkClickListener stores a CallbackAdapter
 * under the "callback" key of the fragment arguments. onCreate copies it into onClickListener, and
 * the InternalDialog button handlers call it from there. The callback reaches the field only in
 * onCreate, so it has to be set before the fragment is created.
 */
package com.galsalor.xiaodinganfang.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.galsalor.xiaodinganfang.R;

import java.io.Serializable;

public class ChoiceSexDialog extends DialogFragment {

    /**
     * Null when no adapter was supplied; both button handlers check for that before calling it.
     */
    private CallbackAdapter onClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            Parcelable arg = args.getParcelable("callback");
            // The instanceof test also rejects any other Parcelable stored under the same key,
            // which leaves the field null.
            if (arg != null && arg instanceof CallbackAdapter) {
                this.onClickListener = (CallbackAdapter) arg;
            }
        }
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new InternalDialog(getActivity());
        // Both outside taps and back cancel the dialog. The transparent window background leaves
        // only the layout's own drawing visible, stretched to full width at the bottom, with the
        // content behind dimmed by half.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.dimAmount = 0.5f;//dim背景度
        window.setAttributes(windowParams);
        return dialog;
    }

    /**
     * Adds to the existing arguments rather than replacing them, so earlier arguments survive.
     */
    public void setOnOkClickListener(CallbackAdapter listener) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putParcelable("callback", listener);
        this.setArguments(args);
    }

    private interface Callback extends Serializable {
        void onClick(String sex);
    }

    /**
     * Subclass this and override onClick to receive the choice. writeToParcel writes nothing and
     * CREATOR returns a new base instance, so a callback rebuilt from a parcel does nothing when a
     * button is pressed.
     */
    public static class CallbackAdapter implements Callback, Parcelable {
        @Override
        public void onClick(String sex) {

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

    private class InternalDialog extends Dialog {

        private Button btnMan;
        private Button btnFemale;

        public InternalDialog(Context context) {
            this(context, 0);
        }

        public InternalDialog(Context context, int theme) {
            super(context, R.style.bottomDialogAnim);
            setContentView(R.layout.chooice_sex_dialog);

            btnMan = findViewById(R.id.btnMan);
            btnFemale = findViewById(R.id.btnFemale);
            btnMan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the callback runs. getString here is the
                    // enclosing fragment's method, since Dialog has none, so the text comes from
                    // the fragment's resources.
                    dismiss();
                    if (ChoiceSexDialog.this.onClickListener != null) {
                        onClickListener.onClick(getString(R.string.dk_man));
                    }
                }
            });
            btnFemale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (ChoiceSexDialog.this.onClickListener != null) {
                        onClickListener.onClick(getString(R.string.dk_female));
                    }
                }
            });

        }
    }
}
