/*
 * Shows and edits the signed-in user's profile: it fills the rows from the user info cached in
 * App, or fetches it from the server when none is cached, and writes App's copy back after each
 * fetch or name change. Tapping the avatar opens a picker whose choice runs through the TakePhoto
 * library, with cropping and with permission checks routed through invoke and
 * onRequestPermissionsResult; takeSuccess shows the new image at once and uploads it as multipart
 * form data. Name edits go to ChangeNameActivity under request code 3 and return through
 * onActivityResult, which also forwards results to TakePhoto. Logout asks for confirmation, calls
 * the server, and on a success code, or on a failure code that carries a message, clears the push
 * alias and auto-login and restarts at LoginActivity in a fresh task.
 */
package com.galsalor.xiaodinganfang.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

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
import com.galsalor.xiaodinganfang.Api;
import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.SignInRestServiceV2;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.ResultCodeReponse;
import com.galsalor.xiaodinganfang.model.UserInfo;
import com.galsalor.xiaodinganfang.model.resp.UserInfoResp;
import com.galsalor.xiaodinganfang.networkservice.XdafUserService;
import com.galsalor.xiaodinganfang.ui.entrance.LoginActivity;
import com.galsalor.xiaodinganfang.ui.widget.ChoicePhotoDialog;
import com.galsalor.xiaodinganfang.ui.widget.CircleImageView;
import com.galsalor.xiaodinganfang.ui.widget.CommonDialog;
import com.galsalor.xiaodinganfang.ui.widget.actionLayout.ActionLayoutWithMultiValue;
import com.galsalor.xiaodinganfang.util.SPHelper;

import java.io.File;

import cn.jpush.android.api.JPushInterface;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProfilesActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {
    private static final String TAG = "MyProfilesActivity";
    private AppCompatImageView ivBack;
    private CircleImageView ivAvatar;
    private View rlAvatar;
    private ActionLayoutWithMultiValue actionAccount;
    private ActionLayoutWithMultiValue actionName;
    private ActionLayoutWithMultiValue actionWeChatBind;
    private ActionLayoutWithMultiValue actionPhone;
    private ActionLayoutWithMultiValue actionModifyPwd;
    private AppCompatButton btnLogout;

    /**
     * Local file of the last image returned by TakePhoto; loadLocalPhoto and the upload in
     * takeSuccess both read it.
     */
    private File photoFile;
    /**
     * Created lazily by getTakePhoto; the avatar click handlers read this field directly, so
     * getTakePhoto must have assigned it before the user taps.
     */
    private TakePhoto takePhoto;
    /**
     * Holds a TakePhoto call that is waiting for a runtime permission, so
     * onRequestPermissionsResult can hand it back to PermissionManager to resume.
     */
    private InvokeParam invokeParam;

    /**
     * Shared with the click handlers and onActivityResult; may stay null until getUserInfo
     * succeeds.
     */
    private UserInfo userInfo;

    @Override
    protected int getStatusBarColor() {
        return Color.parseColor("#FFFFFF");
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_profiiles;
    }

    @Override
    protected void initUIComponent() {
        ivBack = findView(R.id.ivBack);
        ivAvatar = findView(R.id.ivAvatar);
        rlAvatar = findView(R.id.rlAvatar);
        actionAccount = findView(R.id.actionAccount);
        actionName = findView(R.id.actionName);
        actionWeChatBind = findView(R.id.actionWeChatBind);
        actionPhone = findView(R.id.actionPhone);
        actionModifyPwd = findView(R.id.actionModifyPwd);
        btnLogout = findView(R.id.btnLogout);
    }

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
        // The App-level cache is preferred, so the network call below only happens when no user
        // info has been stored yet.
        userInfo = App.getInstance().getUserInfo();
        if (userInfo == null) {
            getUserInfo();
        } else {
            setUserInfo(userInfo);
        }
    }

    @Override
    protected void handleSavedInstanceState(Bundle savedInstanceState) {
        // Calling getTakePhoto here creates the proxy early and restores TakePhoto's own saved
        // state before the base class handles the bundle.
        getTakePhoto().onCreate(savedInstanceState);
        super.handleSavedInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets TakePhoto keep its pending capture or crop state across recreation of the activity.
        getTakePhoto().onSaveInstanceState(outState);
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(v -> {
            finish();
        });
        rlAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoicePhotoDialog dialog = new ChoicePhotoDialog();
                dialog.setOnOkClickListener(new ChoicePhotoDialog.CallbackAdapter() {
                    @Override
                    public void onChoiceAPhotoClick() {
                        super.onChoiceAPhotoClick();
                        // Picks exactly one image from the gallery, then crops it with the square
                        // options from getCropOptions.
                        takePhoto.onPickMultipleWithCrop(1, getCropOptions());
                    }

                    @Override
                    public void onTaleAPhotoClick() {
                        super.onTaleAPhotoClick();
                        // The camera writes into the fixed avatar path, which getAvatarFile has
                        // just emptied.
                        Uri uri = Uri.fromFile(getAvatarFile());
                        takePhoto.onPickFromCaptureWithCrop(uri, getCropOptions());
                    }
                });
                dialog.show(getFragmentManager(), "拍照");
            }
        });

        actionName.setOnClickListener(v -> {
            Intent intent = new Intent(this, ChangeNameActivity.class);
            intent.putExtra("title", "修改名称");
            if (null != userInfo) {
                intent.putExtra("content", userInfo.getNickname());
            }
            // Request code 3 is the one onActivityResult checks to read the edited name back.
            startActivityForResult(intent, 3);
        });

        actionWeChatBind.setOnClickListener(v -> {
            CommonDialog dialog = new CommonDialog();
            dialog.setMainMessage("解除关联后将无法使用微信登录");
            dialog.setTitle("提示");
            dialog.setTitleBackgroundColor(Color.parseColor("#F5911B"));
            dialog.setConfirmText("解除关联");
            dialog.setNegativeText("取消");
            dialog.setConfirmTextColor(Color.parseColor("#196ef5"));
            dialog.setNegativeTextColor(Color.parseColor("#212121"));
            dialog.setCallback(new CommonDialog.CallbackAdapter() {
                @Override
                public void onOKClick() {
                    // Only the confirm button leads to unBindWeChat; cancelling just closes the
                    // dialog.
                    unBindWeChat();
                }
            });
            dialog.show(getSupportFragmentManager(), "解除关联");
        });

        actionPhone.setOnClickListener(v -> {
        });

        actionModifyPwd.setOnClickListener(v -> {
            Intent intent = new Intent(this, VerificationCodeActivity.class);
            // The phone number is passed only when known, so the next screen may receive no
            // phoneNo extra.
            if (userInfo != null && userInfo.getPhone() != null) {
                intent.putExtra("phoneNo", userInfo.getPhone());
            }
            startActivity(intent);
        });
        btnLogout.setOnClickListener(v -> {
            CommonDialog dialog = new CommonDialog();
            dialog.setMainMessage("退出登录后，你将无法接收到报警信息");
            dialog.setTitle("退出提示");
            dialog.setTitleBackgroundColor(Color.parseColor("#FF0000"));
            dialog.setConfirmText("暂时不退出");
            dialog.setNegativeText("狠心退出");
            dialog.setConfirmTextColor(Color.parseColor("#212121"));
            dialog.setNegativeTextColor(Color.parseColor("#FF0000"));
            // The confirm button is the stay option here, so logging out is wired to onCancelClick
            // rather than onOKClick.
            dialog.setCallback(new CommonDialog.CallbackAdapter() {
                @Override
                public void onCancelClick() {
                    logout();
                }
            });
            dialog.show(getSupportFragmentManager(), "注销");
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the name editor's reply is handled here; a null Intent, for example from a back
        // press, skips the update.
        if (requestCode == 3 && data != null) {
            String name = data.getStringExtra("content");
            // An empty name returns early, which also skips the TakePhoto forwarding at the end of
            // this method.
            if (TextUtils.isEmpty(name)) {
                return;
            }
            if (null != userInfo) {
                userInfo.setNickname(name);
            }

            App.getInstance().setUserInfo(userInfo);
            actionName.setValue(name);
            // Re-fetches from the server so the cached profile matches what was saved there, after
            // the row already shows the new name.
            getUserInfo();
        }
        // TakePhoto receives every result it was not skipped for, including camera and crop
        // results it started itself.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    final void logout() {
        showLoading("正在退出", false);

        String token = App.getInstance().getAccessToken();
        // ANDROID_ID is sent as the device id so the server can tell which installation is signing
        // out.
        String DeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        Call<ResultCodeReponse> call = NetworkClient.getInstance().create(SignInRestServiceV2.class).logout(token, DeviceId);
        call.enqueue(new Callback<ResultCodeReponse>() {
            @Override
            public void onResponse(Call<ResultCodeReponse> call, Response<ResultCodeReponse> response) {
                // The loading dialog is dismissed before the finishing check, so it never stays up
                // after a reply arrives.
                dismissLoading();
                if (isFinishing()) return;
                ResultCodeReponse logoutResponse = response.body();
                // A null body, for example from a non-2xx HTTP reply, leaves the user signed in
                // with no message.
                if (logoutResponse == null) return;
                String message = logoutResponse.getMsg();
                if (logoutResponse.getCode() == 200) {
                    // Clears the push alias so alarms stop reaching this device; the int cast of
                    // the current time keeps only the low 32 bits of the milliseconds and serves
                    // as the call's sequence number.
                    JPushInterface.deleteAlias(MyProfilesActivity.this, (int) System.currentTimeMillis());
                    SPHelper.saveAutoLogin(App.getInstance(), false);
                    Intent intent = new Intent(MyProfilesActivity.this, LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes every activity below, so back from
                    // LoginActivity cannot return to this profile screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    // A failure code with a message still signs the user out locally after showing
                    // that message; one without a message leaves everything as is.
                    if (message != null) {
                        showToast(message);
                        JPushInterface.deleteAlias(MyProfilesActivity.this, (int) System.currentTimeMillis());
                        SPHelper.saveAutoLogin(App.getInstance(), false);
                        Intent intent = new Intent(MyProfilesActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultCodeReponse> call, Throwable t) {
                // The user stays on this screen and stays signed in when the request cannot be
                // sent.
                dismissLoading();
                showToast("退出失败，请检查网络");
            }
        });
    }

    @Override
    public void takeSuccess(TResult result) {
        // Results without an image or with an empty path are ignored, so neither the preview nor
        // the upload runs.
        if (result.getImage() == null ||
                TextUtils.isEmpty(result.getImage().getOriginalPath())) {
            return;
        }
        photoFile = new File(result.getImage().getOriginalPath());
        // The preview is shown before the upload finishes, so the avatar changes even if the
        // server later rejects the file.
        loadLocalPhoto();
        // 上传头像请求
        String token = App.getInstance().getAccessToken();
        // The file goes in the form part named Image with file name Avatar and media type
        // image/png, whatever format the picked file has.
        MultipartBody.Part imageFilePart = MultipartBody.Part.createFormData("Image", "Avatar", RequestBody.create(MediaType.parse("image/png"), photoFile));
        // The access token travels as a plain-text form part beside the image rather than as a
        // header.
        RequestBody tokenBody = RequestBody.create(MediaType.parse("text/plain"), token);
        Call<ResultCodeReponse> call = NetworkClient.getXdafInstance().create(XdafUserService.class).uploadimage(tokenBody, imageFilePart);
        call.enqueue(new Callback<ResultCodeReponse>() {
            @Override
            public void onResponse(Call<ResultCodeReponse> call, Response<ResultCodeReponse> response) {
                // The server's message is toasted on any reply that has a body; the cached user
                // info is not refreshed after an upload.
                ResultCodeReponse reponse = response.body();
                if (reponse != null) {
                    String msg = reponse.getMsg();
                    if (msg != null) {
                        showToast(msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultCodeReponse> call, Throwable t) {
                showToast("头像上传失败，请检查网络");
            }
        });
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionManager uses the stored invokeParam to retry the pending TakePhoto call once
        // the user answers.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Every TakePhoto call made through the proxy passes through here first; a WAIT result
        // means the permission was requested and the call must be replayed later.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // Equal X and Y aspect values give a 1:1 ratio, so the crop is always square.
        builder.setAspectX(300).setAspectY(300);
        return builder.create();
    }

    private File getAvatarFile() {
        // Each capture reuses the same path under external storage, in a temp folder.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/avatar.jpg");
        // Creates the temp folder on first use so the camera has somewhere to write.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // Deleting an older capture leaves the path empty for the new photo.
        if (file.exists()) {
            file.delete();
        }
        return file;
    }

    private void loadLocalPhoto() {
        // Disk and memory caching are off because the capture path is reused, so a cached entry
        // could show the previous picture instead of the new one.
        Glide.with(this).load(photoFile).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .dontAnimate().into(ivAvatar);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Wrapping TakePhotoImpl in the invocation-handler proxy routes each call through
            // invoke for permission checks before it reaches the implementation.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    private void getUserInfo() {
        // The request is keyed by getUserId_2 rather than the access token used by logout and the
        // avatar upload.
        NetworkClient.getInstance().create(Api.class).getUserInfo(App.getInstance().getUserId_2()).enqueue(new Callback<UserInfoResp>() {
            @Override
            public void onResponse(Call<UserInfoResp> call, Response<UserInfoResp> response) {
                // Only code 200 with a body updates the field and the rows; other codes and
                // failures leave the screen as it was.
                if (response.body() != null && response.body().getCode() == 200) {
                    setUserInfo(userInfo = response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<UserInfoResp> call, Throwable t) {
            }
        });
    }

    private void setUserInfo(UserInfo userInfo) {
        // The parameter shadows the field; a null value returns before App's cache or any row is
        // touched.
        if (userInfo == null) return;
        App.getInstance().setUserInfo(userInfo);
        if (TextUtils.isEmpty(userInfo.getNickname())) {
            actionName.setValue("未设置昵称");
        } else {
            actionName.setValue(userInfo.getNickname());
        }

        // Empty or missing values fall back to placeholder texts, as the nickname above does.
        if (TextUtils.isEmpty(userInfo.getPhone())) {
            actionPhone.setValue("未设置手机");
        } else {
            actionPhone.setValue(userInfo.getPhone());
        }


        if (userInfo.getBandWX()) {
            actionWeChatBind.setValue("已关联");
        } else {
            actionWeChatBind.setValue("未关联");
        }

        actionAccount.setValue(userInfo.getUsername());
        // With no avatar URL the image view keeps whatever it already shows, for example a photo
        // just picked.
        if (!TextUtils.isEmpty(userInfo.getUserhead())) {
            Glide.with(this).load(userInfo.getUserhead()).placeholder(R.mipmap.xd_android_setting_default_avatar)
                    .dontAnimate().into(ivAvatar);
        }
    }

    private void bindWeChat() {
    }

    final void unBindWeChat() {
    }
}
