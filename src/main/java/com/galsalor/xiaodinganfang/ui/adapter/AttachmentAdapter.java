/*
 * Shows attachments in a RecyclerView, each row with a name, a type caption and a button.
 * updateAttachmentInfos replaces the adapter's own list and refreshes every row. onBindViewHolder
 * fills an AttachmentViewHolder and sends taps on the row or its button to the one ClickListener
 * set through setClickListener.
 */
package com.galsalor.xiaodinganfang.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.model.AttachmentInfo;

import java.util.ArrayList;
import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter: the caller's entries are copied in, so later changes to the caller's
     * list are not seen until the next update.
     */
    private List<AttachmentInfo> mAttachmentInfos = new ArrayList<>();

    private ClickListener mClickListener;

    public void setClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void updateAttachmentInfos(List<AttachmentInfo> attachmentInfos) {
        // Clearing then adding replaces the whole content; notifyDataSetChanged rebinds all rows,
        // since no finer change is reported.
        this.mAttachmentInfos.clear();
        this.mAttachmentInfos.addAll(attachmentInfos);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_attachment, parent, false);
        return new AttachmentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AttachmentViewHolder attachmentViewHolder = (AttachmentViewHolder) holder;
        AttachmentInfo attachmentInfo = mAttachmentInfos.get(position);
        // A null entry gets no listeners and no text.
        if (attachmentInfo != null) {
            // The row and its button report the same item; the listener is called directly, so
            // setClickListener must run before a row can be tapped.
            attachmentViewHolder.itemView.setOnClickListener(v -> mClickListener.click(attachmentInfo));
            attachmentViewHolder.contractButton.setOnClickListener(v -> mClickListener.click(attachmentInfo));
            attachmentViewHolder.bind(attachmentInfo);
        }
    }

    @Override
    public int getItemCount() {
        return mAttachmentInfos.size();
    }

    public static class AttachmentViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTextView;
        private TextView subtitleTextView;
        private Button contractButton;

        public AttachmentViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.contract_text_view);
            subtitleTextView = itemView.findViewById(R.id.contract_subtitle_text_view);
            contractButton = itemView.findViewById(R.id.contract_button);
        }

        public void bind(AttachmentInfo attachmentInfo) {
            // A null name clears the title, so a recycled row does not keep the previous
            // attachment's name.
            if (attachmentInfo.enclosurename != null) {
                titleTextView.setText(attachmentInfo.enclosurename);
            } else {
                titleTextView.setText("");
            }
            // Types 1 to 3 pick the caption; any other type leaves the subtitle text unchanged.
            switch (attachmentInfo.enclosuretype) {
                case 1:
                    subtitleTextView.setText("附件类型: 合同附件");
                    break;
                case 2:
                    subtitleTextView.setText("附件类型: 电子保单");
                    break;
                case 3:
                    subtitleTextView.setText("附件类型: 其他");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives the attachment whose row or button was tapped.
     */
    public interface ClickListener {

        void click(AttachmentInfo attachmentInfo);
    }
}
