/*
 * Confirmation dialog with a main message, an optional sub message and up to two buttons. Setters
 * write each value into the fragment arguments, getExtraParams copies them into fields, and
 * initComponents applies the text and hides parts whose text is empty. Each button calls the
 * matching CallbackAdapter method before dismissing. While the view exists, the fragment is
 * registered on the default EventBus, and any posted String replaces the sub message text.
 */
package com.galsalor.xiaodinganfang.ui.widget;

import android.app.Dialog;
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
import android.widget.TextView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.widget.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UniversalDialog extends BaseDialogFragment {

    private static final String CALLBACK = "callback";
    private String mTitle;
    private String mMainMsg;
    private String mSubMsg;
    private CallbackAdapter mCallback;
    private TextView mTvMainMsg;
    private TextView mTvSubMsg;
    private Button mBtnCancel;
    private Button mBtnOK;
    private String mConfirmText;
    private String mNegativeText;

    @Override
    protected int getLayoutResId() {
        return R.layout.universal_dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores a callback kept by onSaveInstanceState; if the arguments also carry a callback,
        // getExtraParams assigns this field too, and whichever runs last wins.
        if (savedInstanceState != null) {
            mCallback = (CallbackAdapter) savedInstanceState.getParcelable(CALLBACK);
        }
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration pairs with the unregister in onDestroyView, so events arrive only while the
        // view and mTvSubMsg exist.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog; then no window styling
        // happens.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            // dimAmount runs from 0 (no dimming) to 1 (fully dark); 0.3 lightly darkens what lies
            // behind the dialog.
            lp.dimAmount = 0.3f;
            window.setAttributes(lp);
        }
    }

    @Override
    protected void getExtraParams(Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mMainMsg = arguments.getString("mainMsg");
            mSubMsg = arguments.getString("subMsg");

            // Button texts are copied only when present, so an absent key leaves the field null
            // and initComponents then hides that button.
            if (arguments.getString("ConfirmText") != null) {
                mConfirmText = arguments.getString("ConfirmText");
            }

            if (arguments.getString("NegativeText") != null) {
                mNegativeText = arguments.getString("NegativeText");
            }

            try {
                Parcelable parcelable = arguments.getParcelable(CALLBACK);

                // Only a CallbackAdapter is accepted; any other Parcelable under the key is
                // ignored, and the field keeps its prior value.
                if (parcelable != null && parcelable instanceof CallbackAdapter) {
                    mCallback = (CallbackAdapter) parcelable;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each setter adds one key to the arguments and sets them again; all must be called before
     * getExtraParams reads them.
     */
    public void setMainMessage(String mainMsg) {
        Bundle bundle = buildBundle();
        bundle.putString("mainMsg", mainMsg);
        setArguments(bundle);
    }

    public void setSubMessage(String subMsg) {
        Bundle bundle = buildBundle();
        bundle.putString("subMsg", subMsg);
        setArguments(bundle);
    }

    public void setCallback(CallbackAdapter callback) {
        Bundle bundle = buildBundle();
        bundle.putParcelable(CALLBACK, callback);
        setArguments(bundle);
    }

    public void setConfirmText(String confirmText){
        Bundle bundle = buildBundle();
        bundle.putString("ConfirmText",confirmText);
        setArguments(bundle);
    }
    public void setNegativeText(String negativeText){
        Bundle bundle = buildBundle();
        bundle.putString("NegativeText",negativeText);
        setArguments(bundle);
    }


    @Override
    protected void initComponents(View initialView) {
        mTvMainMsg = (TextView) initialView.findViewById(R.id.universal_dialog_tvMainMsg);
        mTvSubMsg = (TextView) initialView.findViewById(R.id.universal_dialog_tvSubMsg);
        mBtnCancel = (Button) initialView.findViewById(R.id.universal_dialog_btnCancel);
        mBtnOK = (Button) initialView.findViewById(R.id.universal_dialog_btnOK);

        mTvMainMsg.setText(mMainMsg);
        mTvSubMsg.setText(mSubMsg);
        mBtnOK.setText(mConfirmText);
        mBtnCancel.setText(mNegativeText);
        // A non-empty main message shows the sub message, then an empty sub message hides it. So
        // main "A" with sub "" ends GONE, and an empty main with sub "B" keeps the layout's
        // default visibility.
        if (!TextUtils.isEmpty(mMainMsg)){
            mTvSubMsg.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mSubMsg)){
            mTvSubMsg.setVisibility(View.GONE);
        }
        // A button shows only with non-empty text; with neither text set, no button is visible.
        if (!TextUtils.isEmpty(mConfirmText)){
            mBtnOK.setVisibility(View.VISIBLE);
        }else {
            mBtnOK.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mNegativeText)){
            mBtnCancel.setVisibility(View.VISIBLE);
        }else {
            mBtnCancel.setVisibility(View.GONE);
        }

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss is called.
                if (mCallback != null && mCallback instanceof Callback) {
                    mCallback.onCancelClick();
                }
                dismiss();
            }
        });

        mBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null && mCallback instanceof Callback) {
                    mCallback.onOKClick();
                }
                dismiss();
            }
        });

    }

    @Override
    public void onDestroyView() {
        // Any exception from unregistering is swallowed, so super.onDestroyView always runs.
        try {
            EventBus.getDefault().unregister(UniversalDialog.this);
        } catch (Exception ignored) {
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The adapter's writeToParcel writes nothing, so after a restore from a parcel, mCallback
        // is a bare CallbackAdapter with no-op methods.
        if (mCallback != null) {
            outState.putParcelable(CALLBACK, mCallback);
        }
    }


    /**
     * Any String posted to the default EventBus replaces the sub message text on the main thread.
     * Visibility is left unchanged, so a GONE sub message stays hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final String message) {
        mTvSubMsg.setText(message);
    }

    public interface Callback {

        void onOKClick();

        void onCancelClick();
    }

    /**
     * No-op implementation, so callers override only the buttons they care about; the CREATOR
     * always builds a fresh empty instance.
     */
    public static class CallbackAdapter implements Callback, Parcelable {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        public static final Parcelable.Creator<CallbackAdapter> CREATOR = new Parcelable.Creator<CallbackAdapter>() {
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
        public void onOKClick() {

        }

        @Override
        public void onCancelClick() {

        }
    }
}
