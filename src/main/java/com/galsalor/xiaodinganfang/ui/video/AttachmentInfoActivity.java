/*
 * Lists the attachments of a terminal, using the id from the intent, and opens
 * AttachmentDetailActivity for the one the user taps. initUIComponent builds a vertical list with
 * dividers and registers this activity as the adapter's click listener. processLogic sends the
 * request for the terminal's attachments. A non-empty result is passed to the adapter, while a
 * null, failed or empty response leaves the list as it was.
 */
package com.galsalor.xiaodinganfang.ui.video;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.MainRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.AttachmentInfo;
import com.galsalor.xiaodinganfang.model.resp.AttachmentInfoResponse;
import com.galsalor.xiaodinganfang.ui.adapter.AttachmentAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttachmentInfoActivity extends BaseActivity implements AttachmentAdapter.ClickListener {
    public static final String TERMINAL_ID = "TERMINALID" ;
    /**
     * -1 means no terminal id was passed, and loadData then skips the request.
     */
    private int terminalID = -1;
    private RecyclerView mRecyclerView;
    private AttachmentAdapter mAttachmentAdapter;
    private LinearLayoutManager mLayoutManager;
    private DividerItemDecoration mdividerItemDecoration;
   private AttachmentInfoResponse mAttachmentInfoResponse;
    private AppCompatImageView mImageView;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_attachment_info;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.parseColor("#FFFFFF");
    }

    @Override
    protected void initUIComponent() {
        mRecyclerView = (RecyclerView) findView(R.id.attachment_recycler_view);
        mImageView = (AppCompatImageView) findView(R.id.navigation_back);
        mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mdividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), mLayoutManager.getOrientation());
        mRecyclerView.addItemDecoration(mdividerItemDecoration);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAttachmentAdapter = new AttachmentAdapter();
        mRecyclerView.setAdapter(mAttachmentAdapter);
        mAttachmentAdapter.setClickListener(this);
    }

    @Override
    protected void processLogic() {

        statusBarLightMode(this);
        // The response handler uses mAttachmentAdapter, so this relies on initUIComponent having
        // created the adapter first.
        loadData();
    }
   private void loadData(){
       String token = App.getInstance().getAccessToken();
       if(token != null && terminalID != -1){
           NetworkClient.getInstance().create(MainRestService.class).getAttachmentInfos(token,terminalID).enqueue(new Callback<AttachmentInfoResponse>() {
               @Override
               public void onResponse(Call<AttachmentInfoResponse> call, Response<AttachmentInfoResponse> response) {
                   AttachmentInfoResponse attachmentInfoResponse = response.body();
                   // A null body, for example on an error status, is ignored, so the list stays
                   // empty.
                   if(attachmentInfoResponse != null){
                      mAttachmentInfoResponse = attachmentInfoResponse;
                       refreshView();
                   }
               }

               @Override
               public void onFailure(Call<AttachmentInfoResponse> call, Throwable t) {

               }
           });
       }
   }

   private void refreshView(){
       // An empty data list does not replace the adapter's current items.
       if(mAttachmentInfoResponse != null && mAttachmentInfoResponse.data != null && mAttachmentInfoResponse.data.size() >0){
           mAttachmentAdapter.updateAttachmentInfos(mAttachmentInfoResponse.data);
       }
   }

    @Override
    protected void setListener() {
        mImageView.setOnClickListener((View view)  ->{
            finish();
        });
    }

    @Override
    protected void getExtraParams() {
        terminalID = getIntent().getIntExtra(TERMINAL_ID,-1);
    }

    @Override
    public void click(AttachmentInfo attachmentInfo) {
       // enclosureid becomes the attachment id that AttachmentDetailActivity uses for its request.
       int attachmentID = attachmentInfo.enclosureid;
        Intent intent = new Intent(getApplicationContext(), AttachmentDetailActivity.class);
        // Uses the detail screen's own key constants, so both sides agree on the extra names.
        intent.putExtra(AttachmentDetailActivity.ATTACHMEN_ID,attachmentID);
        intent.putExtra(AttachmentDetailActivity.ATTACHMEN_NAME,attachmentInfo.enclosurename);
        startActivity(intent);
    }
}
