/*
 * Shows locally stored snapshots or recorded videos in a two-column grid, choosing the folder by
 * the MediaType passed in the launch intent. loadData fills the adapter once. In the video folder
 * it keeps only files whose names contain ".JPEG", and each of these stands for a clip at the same
 * path with ".mp4" in its place. The delete button toggles the adapter's delete mode, and the
 * adapter's child-click callback confirms and removes a file, then refreshes the grid, the empty
 * view and the count. Tapping an item opens the photo or video viewer.
 */
package com.galsalor.xiaodinganfang.ui.mine;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.Configs;
import com.galsalor.xiaodinganfang.common.CustomConst;
import com.galsalor.xiaodinganfang.ui.mine.adapter.LocalMediaListAdapter;
import com.galsalor.xiaodinganfang.ui.widget.GridSpacingItemDecoration;
import com.galsalor.xiaodinganfang.util.FileUtil;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 照片或视频
 * <p/>
 * 读取本地目录中的照片或视频，并以两列网格形式显示
 */
public class LocalMediaListActivity extends BaseActivity {

    /**
     * Selects the source directory, title, empty-view texts and the viewer opened on tap.
     */
    public enum MediaType {
        Video, Photo
    }

    /**
     * Read from the intent under CustomConst.INPUT_DATA_KEY; input and its mediaType are
     * dereferenced without null checks in loadData and the click handlers, so the caller must
     * supply both.
     */
    public static class Input implements Serializable {
        public MediaType mediaType;
    }

    private RecyclerView recyclerView;
    TextView tvTotalMedia;

    AppCompatImageView ivBack;
    private AppCompatTextView tvTitle;
    Button btnDelete;

    ViewGroup emptyGroup;
    AppCompatImageView emptyImage;
    AppCompatTextView emptyTitle;

    LocalMediaListAdapter adapter;

    Input input;

    @Override
    protected void getExtraParams() {
        Intent intent = getIntent();
        if(intent != null) {
            // If the intent carries no such extra, input stays null.
            input = (Input) intent.getSerializableExtra(CustomConst.INPUT_DATA_KEY);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_local_media_list;
    }

    @Override
    protected void initUIComponent() {
        recyclerView = findView(R.id.recyclerView);
        tvTotalMedia = findView(R.id.tv_total);
        ivBack = findView(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        btnDelete = findViewById(R.id.btn_delete);

        emptyGroup = findViewById(R.id.empty_group);
        emptyImage = findViewById(R.id.empty_image);
        emptyTitle = findViewById(R.id.empty_title);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        RecyclerView.ItemDecoration decoration = new GridSpacingItemDecoration(2, 10, true);
        recyclerView.addItemDecoration(decoration);
        adapter = new LocalMediaListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void processLogic() {
        loadData();
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(view -> {
            finish();
        });
        btnDelete.setOnClickListener(view -> {
            // The button's selected state is the delete-mode flag: the first tap selects it and
            // labels it 取消, the next tap restores 删除.
            btnDelete.setSelected(!btnDelete.isSelected());
            if(btnDelete.isSelected()) {
                btnDelete.setText("取消");
            } else {
                btnDelete.setText("删除");
            }
            adapter.isDelete = btnDelete.isSelected();
            // Rebinding every item lets the new isDelete value reach views that are already on
            // screen.
            adapter.notifyDataSetChanged();
        });
        // position is captured at tap time and used only after the user confirms, so the list must
        // not change while the dialog is open.
        adapter.setChildItemClickListener((view, position) -> {
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
            QMUIDialog dlg = builder
                    .setTitle("提示")
                    .setMessage("确定要删除吗？")
                    .setSkinManager(QMUISkinManager.defaultInstance(this))
                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    })
                    .addAction("删除", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            File file = adapter.getData(position);
                            // For videos the listed file is the .JPEG thumbnail, and its clip is
                            // found by text replacement, e.g. dir/123.JPEG becomes dir/123.mp4, so
                            // both files are removed.
                            FileUtil.deleteFileWithPath(file.getPath());
                            if(input.mediaType == MediaType.Video) {
                                FileUtil.deleteFileWithPath(file.getPath().replace(".JPEG", ".mp4"));
                            }
                            // The item is removed from the adapter after the files are deleted,
                            // then the empty view and the count are rebuilt from the remaining
                            // list, e.g. 3 files left gives 共3张.
                            adapter.removeData(position);
                            adapter.notifyDataSetChanged();
                            updateEmptyView();
                            tvTotalMedia.setText("共" + adapter.getData().size() + "张");
                        }
                    }).create(R.style.QMUI_Dialog);
            dlg.show();
        });
        // Photos hand over the File itself; videos hand over the .mp4 path derived from the
        // thumbnail name, the same way deletion does.
        adapter.setOnItemClickListener((view, i) -> {
           if(input.mediaType == MediaType.Photo) {
               Intent intent = new Intent(this, BroswerLocalPhotoActivity.class);
               // This local Input hides the activity's input field from here to the end of the
               // branch.
               BroswerLocalPhotoActivity.Input input = new BroswerLocalPhotoActivity.Input();
               input.photoFile = adapter.getData(i);
               intent.putExtra(CustomConst.INPUT_DATA_KEY, input);
               startActivity(intent);
           } else {
               Intent intent = new Intent(this, BrowserLocalVideoActivity.class);
               BrowserLocalVideoActivity.Input input = new BrowserLocalVideoActivity.Input();
               input.videoPath = adapter.getData(i).getPath().replace(".JPEG", ".mp4");
               intent.putExtra(CustomConst.INPUT_DATA_KEY, input);
               startActivity(intent);
           }
        });
    }

    private void loadData() {
        // The adapter starts each load out of delete mode with the same type as the screen.
        adapter.mediaType = input.mediaType;
        adapter.isDelete = false;
        if(input.mediaType == MediaType.Photo) {
            tvTitle.setText("小盯图片");
            // Every file returned for the snapshot folder is shown, with no name filter.
            List<File> files = FileUtil.listPathFiles(Configs.Path.SnapShot);
            adapter.setData(files);
        } else if(input.mediaType == MediaType.Video) {
            tvTitle.setText("小盯视频");
            List<File> files = FileUtil.listPathFiles(Configs.Path.LocalVideo);
            // Streams need API 24 (N), so older devices run the equivalent loop below; both keep
            // names containing ".JPEG" anywhere, matched case-sensitively.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                List<File> videos = files.stream().filter(it -> {
                    if(it.getName().contains(".JPEG")) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
                adapter.setData(videos);
            } else {
                List<File> videos = new ArrayList<>();
                for (File it : files) {
                    if(it.getName().contains(".JPEG")) {
                        videos.add(it);
                    }
                }
                adapter.setData(videos);
            }
        }
        // Runs after setData so that the empty check and the count see the freshly loaded list.
        updateEmptyView();
        tvTotalMedia.setText("共" + adapter.getData().size() + "张");
    }

    /**
     * Resets the empty texts and image for the current type on every call, then shows the empty
     * group only when the adapter holds no files, e.g. deleting the last item leaves size 0 and
     * makes it visible.
     */
    void updateEmptyView() {
        if(input.mediaType == MediaType.Photo) {
            emptyTitle.setText("暂无图片哦");
            emptyImage.setImageResource(R.mipmap.no_local_photo);
        } else if(input.mediaType == MediaType.Video) {
            emptyTitle.setText("暂无录像哦");
            emptyImage.setImageResource(R.mipmap.no_local_video);
        }
        if(adapter.getData().size() > 0) {
            emptyGroup.setVisibility(View.GONE);
        } else {
            emptyGroup.setVisibility(View.VISIBLE);
        }
    }
}
