/*
 * Shows local files as thumbnails. Each row decodes its File into a bitmap for the cover. It shows
 * a play icon when the public mediaType is Video and a delete icon when the public isDelete flag
 * is set. Delete taps go to an optional OnChildItemClickListener along with the row position. Both
 * flags are read only in onBind, so a change appears only on rows bound after it.
 */
package com.galsalor.xiaodinganfang.ui.mine.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.ui.adapter.base.BaseAdapter;
import com.galsalor.xiaodinganfang.ui.mine.LocalMediaListActivity;

import java.io.File;

public class LocalMediaListAdapter extends BaseAdapter<File> {

    private OnChildItemClickListener childItemClickListener;

    public OnChildItemClickListener getChildItemClickListener() {
        return childItemClickListener;
    }

    public void setChildItemClickListener(OnChildItemClickListener childItemClickListener) {
        this.childItemClickListener = childItemClickListener;
    }

    public LocalMediaListAdapter(Context context) {
        super(context);
    }

    /**
     * Null or any value other than Video hides the play icon.
     */
    public LocalMediaListActivity.MediaType mediaType;
    public boolean isDelete;

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_mine_local_media, parent, false);
        return new Vh(view);
    }


    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, File file) {
        Vh vh = (Vh) holder;
        // Each bind replaces the old click listener with one that holds this bind's position. A
        // tap while no listener is set does nothing.
        vh.ivDeleteView.setOnClickListener((v)->{
            if (childItemClickListener!=null){
                childItemClickListener.onDeleteItemClick(vh.ivDeleteView,position);
            }
        });

        // The file is decoded on every bind, synchronously on the calling thread, and this adapter
        // keeps no cache.
        Bitmap bitmap = ImageUtils.getBitmap(file);
        vh.ivCoverView.setImageBitmap(bitmap);

        if (mediaType== LocalMediaListActivity.MediaType.Video){
            vh.ivPlayView.setVisibility(View.VISIBLE);
        }else{
            vh.ivPlayView.setVisibility(View.GONE);
        }

        if (isDelete){
            vh.ivDeleteView.setVisibility(View.VISIBLE);
        }else{
            vh.ivDeleteView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the cover, play and delete views once per holder so that onBind can reuse them.
     */
    private static class Vh extends BaseAdapter.ViewHolder {

        RoundedImageView ivCoverView;
        AppCompatImageView ivPlayView;
        AppCompatImageView ivDeleteView;

        public Vh(View itemView) {
            super(itemView);
            ivCoverView = (RoundedImageView) findView(R.id.iv_cover);
            ivPlayView = (AppCompatImageView) findView(R.id.iv_play_icon);
            ivDeleteView = (AppCompatImageView) findView(R.id.iv_delete);
        }
    }

    public interface OnChildItemClickListener{
        void onDeleteItemClick(View v,int position);
    }
}
