/*
 * Shows one store's details and lets the user open its related screens and replace its cover
 * photo. getExtraParams reads storeId from the intent. processLogic fetches the detail with it,
 * fills the labels and sets orderId, and the row listeners pass both ids on to the next screens.
 * Tapping the cover opens ChoicePhotoDialog, which starts a pick or a capture with a square crop
 * through the TakePhoto proxy. Permission checks pass through invoke and
 * onRequestPermissionsResult, results return through onActivityResult, and takeSuccess uploads the
 * image and shows the local file.
 */
package com.galsalor.xiaodinganfang.ui.video;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.MainRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.ResultCodeReponse;
import com.galsalor.xiaodinganfang.model.resp.StoreDetailResponse;
import com.galsalor.xiaodinganfang.ui.widget.ChoicePhotoDialog;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>描述：门店详情</p>
 */
public class StoreDetailActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {


    AppCompatImageView ivBack;


    /**
     * Intent extra keys for the detail screens; TerminalActivity reads the literal "storeId",
     * which matches STORE_ID.
     */
    public static final String STORE_ID = "storeId";
    public static final String ORDER_ID = "orderId";
    AppCompatImageView ivImg;

    AppCompatTextView tvStoreName;

    AppCompatTextView tvGroup;
    AppCompatTextView tvCompany;
    AppCompatTextView tvLink1;
    AppCompatTextView tvPhone1;
    AppCompatTextView tvLink2;
    AppCompatTextView tvPhone2;
    AppCompatTextView tvAddress;
    AppCompatTextView tvServer;

    RelativeLayout rlServer;

    RelativeLayout rlPact;
    RelativeLayout rlTerminal;

    RelativeLayout rlCover;

    RelativeLayout rlAttachment;

    /**
     * Created lazily by getTakePhoto(). The cover dialog callbacks read this field directly, so it
     * must be set before the cover row is tapped, which handleSavedInstanceState does.
     */
    private TakePhoto takePhoto;
    /**
     * Set only when the permission check in invoke() returns WAIT, and handed back to the library
     * in onRequestPermissionsResult.
     */
    private InvokeParam invokeParam;
    /**
     * -1 marks an id that is not known; storeId comes from the launching intent, orderId from the
     * detail response.
     */
    private int storeId = -1;
    private int orderId = -1;

    /**
     * Last picked or captured image, which loadLocalPhoto shows in place of the server cover.
     */
    private File photoFile;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_store_detail;
    }

    @Override
    protected void initUIComponent() {
        ivBack = findView(R.id.ivBack);
        ivImg = findView(R.id.iv_img);
        tvStoreName = findView(R.id.tv_store_name);
        tvGroup = findView(R.id.tv_group);
        tvCompany = findView(R.id.tv_company);
        tvLink1 = findView(R.id.tv_link1);
        tvPhone1 = findView(R.id.tv_phone1);
        tvLink2 = findView(R.id.tv_link2);
        tvPhone2 = findView(R.id.tv_phone2);
        tvAddress = findView(R.id.tv_address);
        tvServer = findView(R.id.tv_server);
        rlServer = findView(R.id.rl_server);
        rlPact = findView(R.id.rl_pact);
        rlTerminal = findView(R.id.rl_terminal);
        rlCover = findView(R.id.rlCover);
        rlAttachment = findView(R.id.rl_attachment);
    }

    /**
     * Loads the store detail once and fills the labels. The loading indicator is dismissed on
     * network failure, or when any response arrives, with or without a body.
     */
    @Override
    protected void processLogic() {
        statusBarLightMode(this);
        showLoading("数据加载中", false);
        String token = App.getInstance().getAccessToken();
        // The request sends storeId as set by getExtraParams, so that must have run first.
        NetworkClient.getInstance().create(MainRestService.class).getStoreDetailInfo(token, storeId).enqueue(new Callback<StoreDetailResponse>() {
            @Override
            public void onResponse(Call<StoreDetailResponse> call, Response<StoreDetailResponse> response) {
                StoreDetailResponse res = response.body();
                if (res != null) {
                    // Only code 200 fills the screen and sets orderId; any other code leaves the
                    // labels and orderId as they were.
                    if (res.getCode() == 200) {
                        StoreDetailResponse.StoreDetailInfo storeDetailInfo = res.getStoreDetailInfo();
                        orderId = storeDetailInfo.getOrderid();
                        tvStoreName.setText(storeDetailInfo.getTerminalname());
                        tvAddress.setText(storeDetailInfo.getTerminaladdress());
                        tvCompany.setText(storeDetailInfo.getCompany());
                        tvGroup.setText(storeDetailInfo.getGroupname());
                        tvLink1.setText(storeDetailInfo.getContractone());
                        tvLink2.setText(storeDetailInfo.getContracttwo());
                        tvPhone1.setText(storeDetailInfo.getConphoneone());
                        tvPhone2.setText(storeDetailInfo.getConphonetwo());
                        tvServer.setText(storeDetailInfo.getSservicename());
                        // With no image URL the layout's own image stays; otherwise the logo
                        // placeholder shows until Glide finishes loading.
                        if (!TextUtils.isEmpty(storeDetailInfo.getTerminalimage())) {
                            Glide.with(StoreDetailActivity.this)
                                    .load(storeDetailInfo.getTerminalimage())
                                    .placeholder(R.mipmap.xd_android_main_video_logo)
                                    .dontAnimate()
                                    .into(ivImg);
                        }

                    }
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<StoreDetailResponse> call, Throwable t) {

                dismissLoading();
            }
        });
    }

    @Override
    protected int getStatusBarColor() {
        return Color.parseColor("#FFFFFF");
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(view -> finish());

        // Each id is added only when known, so ServerInfoActivity sees a missing extra rather than
        // -1.
        rlServer.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), ServerInfoActivity.class);
            if (orderId != -1) {
                intent.putExtra(ORDER_ID, orderId);
            }
            if (storeId != -1) {
                intent.putExtra(STORE_ID, storeId);
            }
            startActivity(intent);
        });

        rlPact.setOnClickListener(view -> {

            // orderId stays -1 until a successful detail response supplies one, so a tap before
            // that, or after a failed load, only shows the toast.
            if (orderId == -1) {
                showToast("无订单信息");
            } else {
                Intent intent = new Intent(getApplicationContext(), PactInfoActivity.class);
                intent.putExtra(STORE_ID, storeId);
                intent.putExtra(ORDER_ID, orderId);
                startActivity(intent);
            }
        });

        rlTerminal.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), TerminalActivity.class);
            // storeId is passed even when it is -1.
            intent.putExtra(STORE_ID, storeId);
            startActivity(intent);
        });
        rlAttachment.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), AttachmentInfoActivity.class);
            // This screen gets the store id under its own key, not STORE_ID.
            intent.putExtra("TERMINALID", storeId);
            startActivity(intent);
        });
        rlCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ChoicePhotoDialog dialog = new ChoicePhotoDialog();
                dialog.setOnOkClickListener(new ChoicePhotoDialog.CallbackAdapter() {
                    @Override
                    public void onChoiceAPhotoClick() {
                        super.onChoiceAPhotoClick();
                        // Picks at most one image from the gallery and crops it square; the result
                        // arrives in takeSuccess.
                        takePhoto.onPickMultipleWithCrop(1, getCropOptions());
                    }

                    @Override
                    public void onTaleAPhotoClick() {
                        super.onTaleAPhotoClick();
                        // The camera writes into cover.jpg, which getAvatarFile has just emptied.
                        Uri uri = Uri.fromFile(getAvatarFile());
                        takePhoto.onPickFromCaptureWithCrop(uri, getCropOptions());
                    }
                });
                dialog.show(getFragmentManager(), "拍照");
            }
        });
    }

    /**
     * Equal aspect values, 300 by 300, give a 1:1 square crop.
     */
    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setAspectX(300).setAspectY(300);
        return builder.create();
    }

    private File getAvatarFile() {
        // Fixed path under external storage, so every capture reuses the same file.
        final File file = new File(Environment.getExternalStorageDirectory(), "/temp/cover.jpg");
        // Parent directories are created on first use, and the old file is deleted so the camera
        // writes a fresh image there.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        return file;
    }

    @Override
    protected void getExtraParams() {
        Intent intent = getIntent();
        storeId = intent.getIntExtra(STORE_ID, -1);
    }


    @Override
    public void takeSuccess(TResult result) {
        // Nothing is uploaded when the library returns no image or an empty path.
        if (result.getImage() == null || TextUtils.isEmpty(result.getImage().getOriginalPath())) {
            return;
        }
        photoFile = new File(result.getImage().getOriginalPath());
        String token = App.getInstance().getAccessToken();
        // The image goes as form part "Image" with file name "Store"; token and storeId go as
        // plain-text parts, storeId as its decimal string, for example "-1" when the intent had
        // none.
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("Image", "Store", RequestBody.create(MediaType.parse("multipart/form-data"), photoFile));
        RequestBody token_rb = RequestBody.create(MediaType.parse("text/plain"), token);
        String string = String.valueOf(storeId);
        RequestBody storeId_rb = RequestBody.create(MediaType.parse("text/plain"), string);

        NetworkClient.getInstance().create(MainRestService.class).uploadStoreImage(token_rb, storeId_rb, body)
                .enqueue(new Callback<ResultCodeReponse>() {
                    @Override
                    public void onResponse(Call<ResultCodeReponse> call, Response<ResultCodeReponse> response) {
                        // The server message is shown whatever its code; a null body or message
                        // shows nothing.
                        ResultCodeReponse resultCodeReponse = response.body();
                        if (resultCodeReponse != null) {
                            String msg = resultCodeReponse.getMsg();
                            if (msg != null) {
                                showToast(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultCodeReponse> call, Throwable t) {
                        showToast("封面上传失败");
                    }
                });
        // Runs right after the upload is queued, so the new cover shows before, and regardless of,
        // the server's answer.
        loadLocalPhoto();
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    protected void handleSavedInstanceState(Bundle savedInstanceState) {
        // Creating TakePhoto here also sets the takePhoto field used by the cover dialog, and lets
        // the library restore its own state.
        getTakePhoto().onCreate(savedInstanceState);
        super.handleSavedInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the library keep its pending capture state when the activity is recreated.
        getTakePhoto().onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Capture and crop results go through the library, which then calls takeSuccess, takeFail
        // or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy routes library calls through invoke(), so each pick or capture is checked
            // for permissions first.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the system result into a permission type; the library then uses the saved
        // invokeParam to continue the pending pick or capture.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a WAIT result needs the call kept, because the permission request has to finish
        // first.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    private void loadLocalPhoto() {
        // Both caches are skipped because a capture reuses the same cover.jpg path, and a cached
        // entry for that file would show the previous picture.
        Glide.with(this)
                .load(photoFile)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.mipmap.xd_android_main_video_logo)
                .dontAnimate()
                .into(ivImg);
    }
}
