/*
 * Shows a bottom-anchored dialog with buttons to take a photo, choose a local photo or cancel,
 * built on the platform's android.app.DialogFragment. setOnOkClickListener stores a
 * CallbackAdapter in the fragment arguments, onCreate reads it back, and each photo button
 * dismisses the dialog before calling the matching callback method.
 */
package com.galsalor.xiaodinganfang.ui.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.galsalor.xiaodinganfang.R;

import java.io.Serializable;

public class ChoicePhotoDialog extends DialogFragment {
    private CallbackAdapter onClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            // The callback is read only when the fragment is created, so setOnOkClickListener must
            // be called before that; with no arguments the buttons just close the dialog.
            Parcelable parcelable = bundle.getParcelable("callback");
            if (parcelable != null && parcelable instanceof CallbackAdapter){
                onClickListener = (CallbackAdapter) parcelable;
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new InternalChoicePhotoDialog(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // Unlike the date picker, the window uses a dark grey background; it spans the full width
        // at the bottom with half dimming.
        window.setBackgroundDrawableResource(android.R.color.darker_gray);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
        return dialog;
    }

    /**
     * Existing arguments are reused, so earlier values in the Bundle survive.
     */
    public void setOnOkClickListener(CallbackAdapter callbackAdapter) {
        Bundle bundle = getArguments();
        if (bundle == null){
            bundle = new Bundle();
        }
        bundle.putParcelable("callback",callbackAdapter);
        setArguments(bundle);
    }

    private interface Callback extends Serializable {
        void onChoiceAPhotoClick();
        void onTaleAPhotoClick();
    }

    /**
     * Callers subclass this and override the two methods; the base versions do nothing, and
     * CREATOR rebuilds only a base instance because writeToParcel writes no data.
     */
    public static class CallbackAdapter implements ChoicePhotoDialog.Callback,Parcelable {

        public static final Creator<CallbackAdapter> CREATOR = new Creator<CallbackAdapter>() {
            @Override
            public CallbackAdapter createFromParcel(Parcel in) {
                return new CallbackAdapter();
            }

            @Override
            public CallbackAdapter[] newArray(int size) {
                return new CallbackAdapter[size];
            }
        };

        @Override
        public void onChoiceAPhotoClick() {

        }

        @Override
        public void onTaleAPhotoClick() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    }

    private class InternalChoicePhotoDialog extends Dialog {

        private Button btnTakePhoto,btnChoicePhotoFromLocal,btnCancel;

        public InternalChoicePhotoDialog(Context context) {
            this(context, 0);
        }

        /**
         * The themeResId argument is ignored in favour of the bottomDialogAnim style.
         */
        public InternalChoicePhotoDialog(Context context, int themeResId) {
            super(context, R.style.bottomDialogAnim);
            setContentView(R.layout.chooice_photo);

            btnTakePhoto = (Button) findViewById(R.id.btnTake_a_photo);
            btnChoicePhotoFromLocal = (Button) findViewById(R.id.btnChoice_a_photo);
            btnCancel = (Button) findViewById(R.id.btnCancel);

            btnTakePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first closes the dialog before the callback starts the photo
                    // action.
                    dismiss();
                    if (onClickListener != null){
                        // The take-photo button calls onTaleAPhotoClick, while the local-choice
                        // button below calls onChoiceAPhotoClick.
                        onClickListener.onTaleAPhotoClick();
                    }
                }
            });

            btnChoicePhotoFromLocal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (onClickListener != null){
                        onClickListener.onChoiceAPhotoClick();
                    }
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
