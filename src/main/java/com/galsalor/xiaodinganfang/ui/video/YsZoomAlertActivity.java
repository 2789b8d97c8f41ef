/*
 * Screen for editing a camera's motion-detection area as a grid of on/off cells. It shows a
 * locally stored snapshot for the camera and fetches the current area from the remote service.
 * That area arrives as a Base64 bitmask, which is unpacked into mData and drawn through the grid
 * adapter. Touches on the grid set or clear cells in mData and repaint the touched child directly,
 * and the brush button's selected state chooses clearing over setting. Save packs mData back into
 * the same byte layout, sends it, and closes the screen when the reply code is 200.
 */
package com.galsalor.xiaodinganfang.ui.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageView;

import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.YsyRestService;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.Configs;
import com.galsalor.xiaodinganfang.common.CustomConst;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.CameraInfo;
import com.galsalor.xiaodinganfang.model.YsySetZoomAlertResult;
import com.galsalor.xiaodinganfang.model.YsyZoomAlertInfo;
import com.galsalor.xiaodinganfang.util.ImageUtils;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YsZoomAlertActivity extends BaseActivity {

    AppCompatImageView ivBack;
    private YsZoomAlertGridView gridView;
    private YsZoomAlertAdapter mAdapter = null;
    /**
     * One Boolean per cell, row by row. The adapter holds this same list, so edits made here show
     * when cells are rebound.
     */
    private ArrayList<Boolean> mData = null;

    private Button btSave;
    private ImageButton btBrush;

    private AppCompatImageView ivclean;

    /**
     * Last fetched area, null until a fetch succeeds. Save reads its width and height to rebuild
     * the bitmask.
     */
    private YsyZoomAlertInfo alertInfo;

    /**
     * Serializable so it can travel as an intent extra. processLogic and the save handler both
     * read input, which only getExtraParams assigns.
     */
    static public class Input implements Serializable {
        public CameraInfo cameraInfo;
    }

    private Input input;

    private AppCompatImageView snapshotImageView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ys_zoom_alert;
    }

    @Override
    protected void initUIComponent() {
        ivBack = (AppCompatImageView) findView(R.id.ivBack);
        gridView = (YsZoomAlertGridView) findView(R.id.grid_view);
        btSave = (Button) findView(R.id.bt_save);
        btBrush = (ImageButton) findView(R.id.bt_brush);
        ivclean = (AppCompatImageView) findView(R.id.iv_clean);
        snapshotImageView = (AppCompatImageView) findView(R.id.iv_snapshot);
    }

    @Override
    protected void processLogic() {
        CameraInfo cameraInfo = input.cameraInfo;

        // The snapshot is looked up by the camera's IP address. If none is found, the image view
        // keeps whatever it already shows.
        Bitmap bitmap = ImageUtils.getBitmap(App.getAppContext(), Configs.Path.ZoomAlertSnapshot, cameraInfo.getIpAddress());
        if (bitmap != null) {
            snapshotImageView.setImageBitmap(bitmap);
        }

        NetworkClient.getYsyInstance().create(YsyRestService.class).
                getYsyZoomAlertInfo(cameraInfo.getIpAddress(), cameraInfo.getChannelNumber(),
                        cameraInfo.getYsyToken())
                .enqueue(new Callback<YsyZoomAlertInfo>() {
                    @Override
                    public void onResponse(Call<YsyZoomAlertInfo> call, Response<YsyZoomAlertInfo> response) {
                        // The body can be null, for example on an unsuccessful HTTP status. Then
                        // neither the grid nor mData is built.
                        alertInfo = response.body();

                        if (alertInfo != null && alertInfo.getMeta().getCode() == 200) {
                            String data = alertInfo.getMotionDetectAreaInfo().getData();
                            int width = alertInfo.getMotionDetectAreaInfo().getWidth();
                            int height = alertInfo.getMotionDetectAreaInfo().getHeight();

                            byte[] bytes = Base64.decode(data, Base64.DEFAULT);

                            // Each row is stored in 4 bytes, last byte first, least significant bit first
                            mData = new ArrayList<>();
                            int index = 0;
                            boolean isFinished = false;
                            // Each row takes 4 bytes, read from byte 3 down to byte 0, with each
                            // byte read lowest bit first, and reading stops after width cells. For
                            // width 22: 8 cells come from byte i+3, 8 from i+2 and 6 from i+1,
                            // then isFinished breaks out before byte i. The row count comes from
                            // the byte length, not from height.
                            for (int i = 0; i < bytes.length; i += 4) {
                                // Reset for each row so the width limit counts cells within the
                                // row only.
                                index = 0;
                                isFinished = false;
                                for (int j = 3; j >= 0; j--) {
                                    if (isFinished) {
                                        isFinished = false;
                                        break;
                                    }
                                    byte bt = bytes[i + j];
                                    for (int k = 0; k < 8; k++) {
                                        // Only the low bit is tested. The shift below sign-extends
                                        // negative bytes, but after k shifts the low bit is still
                                        // original bit k, so all 8 reads are correct.
                                        byte b = (byte) (bt & (byte) 0x01);
                                        if (b == 0) {
                                            mData.add(false);

                                        } else {
                                            mData.add(true);
                                        }
                                        bt >>= 1;
                                        index++;
                                        if (index == width) {
                                            isFinished = true;
                                            break;
                                        }
                                    }
                                }
                            }



                            mAdapter = new YsZoomAlertAdapter<Boolean>(mData, R.layout.grid_item_ysy_zoom_alert) {
                                @Override
                                public void bindView(ViewHolder holder, Boolean item) {
                                    View view = holder.getView(R.id.view);
                                    if (item) {
                                        view.setBackgroundResource(R.drawable.ysy_zoom_alert_grid_selected);
                                    } else {
                                        view.setBackgroundResource(R.drawable.ysy_zoom_alert_grid_normal);
                                    }
                                }
                            };
                            // Columns and rows are set before the adapter so that update can
                            // divide the measured size by the right counts.
                            gridView.setNumColumns(alertInfo.getMotionDetectAreaInfo().getWidth());
                            gridView.setNumRows(alertInfo.getMotionDetectAreaInfo().getHeight());
                            gridView.setSwipeGridAdapter(mAdapter);
                            gridView.update();
                        }
                    }

                    @Override
                    public void onFailure(Call<YsyZoomAlertInfo> call, Throwable t) {
                        dismissLoading();
                    }
                });
    }

    @Override
    protected void setListener() {
        // The brush button's selected state is what the grid listener reads: selected clears
        // cells, unselected sets them.
        ivBack.setOnClickListener(v -> finish());
        btBrush.setOnClickListener(v -> {
            v.setSelected(!v.isSelected());
        });
        // Clears every cell locally. Nothing reaches the camera until Save is pressed.
        ivclean.setOnClickListener(v -> {
            if (mData == null) {
                return;
            }
            for (int i = 0; i < mData.size(); i++) {
                mData.set(i, false);
                gridView.getChildAt(i).setBackgroundResource(R.drawable.ysy_zoom_alert_grid_normal);
            }
        });
        btSave.setOnClickListener(v -> {
            if (alertInfo == null || mData == null) {
                return;
            }
            CameraInfo cameraInfo = input.cameraInfo;

            int width = alertInfo.getMotionDetectAreaInfo().getWidth();
            int height = alertInfo.getMotionDetectAreaInfo().getHeight();

            // Always 4 bytes per row, matching the layout the decoder reads.
            byte[] bytes = new byte[height*4];

            // w keeps the real row width for indexing mData, while width is rounded up to a
            // multiple of 8 so every byte gets flushed. For width 22 the remainder is 6, width
            // becomes 24, and cells 22 and 23 are written as 0.
            int w = width;

            // Pad the row width up to a whole number of bytes
            int remainder = width % 8;
            if (remainder != 0) {
                width = width + 8 - remainder;
            }

            for (int i = 0; i < height; i++) {
                int temp = 0;
                for (int j = 0; j < width; j++) {
                    boolean boo = false;
                    if (j < w) {
                        boo = mData.get(i * w + j);
                    }

                    // Each cell enters at bit 7 and moves down one place per step, so after 8
                    // steps the byte's first cell sits in bit 0. If only cell j=0 is set, temp
                    // goes from 0x80 to 0x01 after seven more shifts.
                    temp = temp >>> 1;

                    if (boo) {
                        temp = temp | 0x01<<7;
                    }
                    if ((j + 1) % 8 == 0) {
                        // The first 8 cells go to the row's last byte, i*4+3, mirroring the
                        // decode. For width 22, bytes i*4+3, +2 and +1 are filled and i*4 stays 0.
                        bytes[i*4 + 3 - j / 8] = (byte) temp;
                        temp = 0;
                    }
                }
            }

            String data = Base64.encodeToString(bytes, Base64.DEFAULT);

            // The loading indicator is dismissed in both callbacks. A null body returns quietly
            // with no toast.
            showLoading("", false);

            NetworkClient.getYsyInstance().create(YsyRestService.class)
                    .setYsyZoomAlertInfo(cameraInfo.getIpAddress(), cameraInfo.getChannelNumber(),
                            alertInfo.getMotionDetectAreaInfo().getWidth(),
                            alertInfo.getMotionDetectAreaInfo().getHeight(),
                            data,
                            cameraInfo.getYsyToken())
                    .enqueue(new Callback<YsySetZoomAlertResult>() {
                        @Override
                        public void onResponse(Call<YsySetZoomAlertResult> call, Response<YsySetZoomAlertResult> response) {
                            dismissLoading();
                            YsySetZoomAlertResult result = response.body();
                            if (result == null) {
                                return;
                            }

                            // Only code 200 closes the screen. Any other code leaves the edits in
                            // place and shows the server's message.
                            if (result.getMeta().getCode() == 200) {
                                finish();
                            } else {
                                showToast(result.getMeta().getMessage());
                            }

                        }

                        @Override
                        public void onFailure(Call<YsySetZoomAlertResult> call, Throwable t) {
                            dismissLoading();
                        }
                    });
        });

        // Down and move do the same thing, so dragging paints or erases every cell the finger
        // crosses. Before the fetch builds the cells, the grid finds no position under a touch and
        // never calls these methods.
        gridView.setListener(new YsZoomAlertGridView.Listener() {
            @Override
            public void onSwipeGridViewDown(int position) {
                View child = gridView.getChildAt(position);
                if (btBrush.isSelected()) {
                    mData.set(position, false);
                    child.setBackgroundResource(R.drawable.ysy_zoom_alert_grid_normal);
                } else {
                    mData.set(position, true);
                    child.setBackgroundResource(R.drawable.ysy_zoom_alert_grid_selected);
                }
            }

            @Override
            public void onSwipeGridViewMove(int position) {

                View child = gridView.getChildAt(position);
                if (btBrush.isSelected()) {
                    mData.set(position, false);
                    child.setBackgroundResource(R.drawable.ysy_zoom_alert_grid_normal);
                } else {
                    mData.set(position, true);
                    child.setBackgroundResource(R.drawable.ysy_zoom_alert_grid_selected);
                }
            }
        });
    }

    @Override
    protected void getExtraParams() {
        Intent intent = getIntent();
        if (intent != null) {
            // If there is no intent, input stays null while processLogic still reads
            // input.cameraInfo.
            input = (Input) intent.getSerializableExtra(CustomConst.INPUT_DATA_KEY);
        }
    }


}
