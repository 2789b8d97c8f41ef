/*
 * Lets the user edit the nickname on the shared edit layout. The caller supplies the title and
 * starting text through the TITLE and CONTENT extras. Save trims the input, rejects empty text and
 * sends it with modifyNickName, and a reply code of 200 sets changeSuccess. After any reply with a
 * body, the screen closes one second later. The finish override returns the new text under CONTENT
 * with RESULT_OK only when changeSuccess is set; otherwise no result is set.
 */
package com.galsalor.xiaodinganfang.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.MineRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.ResultCodeReponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能：修改昵称
 */
public class ChangeNameActivity extends BaseActivity {


    /**
     * Extra keys; CONTENT carries the starting text in and the saved text back out.
     */
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    private AppCompatTextView tvCancel;
    private AppCompatTextView tvTitle;
    private AppCompatTextView tvSave;
    private AppCompatEditText edtContent;
    private AppCompatImageView ivClear;

    private String title;
    private String content;
    /**
     * Text sent by the last save, kept so finish can return it.
     */
    private String newContent;
    /**
     * Set only on a 200 reply; finish reads it to decide whether to set a result.
     */
    private boolean changeSuccess;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_edit;
    }

    @Override
    protected void initUIComponent() {
        tvCancel = (AppCompatTextView) findView(R.id.tvCancel);
        tvTitle = (AppCompatTextView) findView(R.id.tvTitle);
        tvSave = (AppCompatTextView) findView(R.id.tvSave);
        edtContent = (AppCompatEditText) findView(R.id.edtContent);
        ivClear = (AppCompatImageView) findView(R.id.ivClear);
        // Hidden until the text watcher sees input.
        ivClear.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getStatusBarColor() {
        return Color.parseColor("#FFFFFF");
    }

    @Override
    protected void processLogic() {
        // 改变状态栏文字颜色
        statusBarLightMode(ChangeNameActivity.this);
    }

    @Override
    protected void setListener() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed first, so input made only of spaces counts as empty and is rejected.
                String inputContent = edtContent.getText().toString().trim();
                if (TextUtils.isEmpty(inputContent)) {
                    showToast("请输入内容");
                    return;
                }
                // Stored before the request is sent, but returned only if the reply reports
                // success.
                newContent = inputContent;

                changeStoreName(inputContent);
            }
        });

        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tracks the untrimmed text, so spaces alone still show the clear icon.
                if (s.length() == 0) {
                    ivClear.setVisibility(View.INVISIBLE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires the watcher, which hides the icon; the explicit
                // call below keeps the icon hidden either way.
                edtContent.setText("");
                ivClear.setVisibility(View.INVISIBLE);
            }
        });

        // The prefill runs after the watcher is attached, so starting text also makes the clear
        // icon visible; swapping the order would leave it hidden.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            edtContent.setText(content);
        }

    }

    @Override
    protected void getExtraParams() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra(TITLE);
            content = intent.getStringExtra(CONTENT);
        }
    }

    @Override
    public void finish() {
        // Runs on every close, including the cancel button and the delayed close. No result is set
        // unless the save succeeded.
        if (changeSuccess) {
            Intent intent = new Intent();
            intent.putExtra(CONTENT, newContent);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * 修改昵称
     */
    private void changeStoreName(String content) {
        // Dismissed at the start of both callbacks.
        showLoading("操作中...", false);
        String accessToken = App.getInstance().getAccessToken();
        NetworkClient.getInstance().create(MineRestService.class).modifyNickName(accessToken, content)
                .enqueue(new Callback<ResultCodeReponse>() {
                    @Override
                    public void onResponse(Call<ResultCodeReponse> call, Response<ResultCodeReponse> response) {
                        // Dismissed before the isFinishing check, so the indicator is hidden even
                        // when the screen is already closing.
                        dismissLoading();
                        if (isFinishing()) {
                            return;
                        }
                        ResultCodeReponse reponse = response.body();
                        if (reponse == null) {
                            // A reply with no body returns here without a message or the delayed
                            // close, so the screen stays open.
                            return;
                        }
                        int code = reponse.getCode();
                        String msg = reponse.getMsg();
                        if (code == 200) {
                            ChangeNameActivity.this.changeSuccess = true;
                            // The server's msg is shown whatever the code; only 200 marks success.
                            showToast(msg);
                        } else {
                            showToast(msg);
                        }

                        // Closes after 1000 ms so the toast can be read, and finish then sets the
                        // result from changeSuccess. The check inside skips a second finish if the
                        // user has already left.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) {
                                    return;
                                }
                                finish();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFailure(Call<ResultCodeReponse> call, Throwable t) {
                        // A network failure closes the dialog and says so, and the screen stays
                        // open for another try.
                        dismissLoading();
                        showToast("网络错误，请稍后重试");
                    }
                });
    }
}
