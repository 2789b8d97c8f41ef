/*
 * Displays one local image file in a PhotoView. The file comes from an Input object passed as a
 * serializable extra under CustomConst.INPUT_DATA_KEY. getExtraParams fills input, and
 * processLogic decodes input.photoFile into a bitmap, so a caller must supply that extra.
 */
package com.galsalor.xiaodinganfang.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.appcompat.widget.AppCompatImageView;

import com.bm.library.PhotoView;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.CustomConst;
import com.galsalor.xiaodinganfang.util.ImageUtils;

import java.io.File;
import java.io.Serializable;

/**
 * 功能：查看本地照片
 */
public class BroswerLocalPhotoActivity extends BaseActivity {

    AppCompatImageView ivBack;
    PhotoView photoView;
    Input input;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_browser_local_photo;
    }

    @Override
    protected void initUIComponent() {
        ivBack = findView(R.id.ivBack);
        photoView = findViewById(R.id.photoview);
        // Switches on the PhotoView's gesture handling.
        photoView.enable();
    }

    @Override
    protected void processLogic() {
        Bitmap bitmap = ImageUtils.getBitmapByFile(input.photoFile);
        photoView.setImageBitmap(bitmap);
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(v->{
            finish();
        });
    }

    @Override
    protected void getExtraParams() {
        Intent intent = getIntent();
        if (intent != null){
            // input stays null when the intent lacks this extra, and processLogic then reads
            // input.photoFile without a check.
            input = (Input) intent.getSerializableExtra(CustomConst.INPUT_DATA_KEY);
        }
    }

    /**
     * Serializable so the caller can pass the whole object through the intent.
     */
    public static class Input implements Serializable{
        public File photoFile;
    }
}
