/*
 * Follows two buying paths and a store's detail screens against the stub server. A service bought
 * through the order and pay screens is first refused by the unpaid Alipay answer, then paid, and
 * the test checks that the order made on the first attempt is reused rather than made twice. The
 * store tests open StoreDetailActivity directly by store id, walk its service, contract, device
 * and attachment sub-screens, and replace the cover photo through a supplied picker result,
 * comparing what the screens show or save with the server's tables and stored files.
 */
package com.galsalor.xiaodinganfang.order;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.model.ServiceInfo;
import com.galsalor.xiaodinganfang.ui.mine.OrderDetailActivity;
import com.galsalor.xiaodinganfang.ui.order.OrderActivity;
import com.galsalor.xiaodinganfang.ui.order.PayActivity;
import com.galsalor.xiaodinganfang.ui.video.AttachmentDetailActivity;
import com.galsalor.xiaodinganfang.ui.video.AttachmentInfoActivity;
import com.galsalor.xiaodinganfang.ui.video.PactInfoActivity;
import com.galsalor.xiaodinganfang.ui.video.ServerInfoActivity;
import com.galsalor.xiaodinganfang.ui.video.ServiceInfoIntroductionActivity;
import com.galsalor.xiaodinganfang.ui.video.StoreDetailActivity;
import com.galsalor.xiaodinganfang.ui.video.TerminalActivity;
import com.galsalor.xiaodinganfang.ui.widget.RecyclerViewEmptySupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

import static com.galsalor.xiaodinganfang.TestSupport.click;
import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static com.galsalor.xiaodinganfang.TestSupport.next;
import static com.galsalor.xiaodinganfang.TestSupport.text;
import static com.galsalor.xiaodinganfang.order.Screens.row;
import static com.galsalor.xiaodinganfang.order.Screens.ui;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying a service through an order, and a store's detail with its sub-screens (started by intent). */
@RunWith(RobolectricTestRunner.class)
public class StoreTest extends Screens {

    @Test
    public void buyServiceByOrderUnpaidThenPaid() {
        // The map keys must all match ServiceInfo's properties, since this ObjectMapper keeps
        // Jackson's default of failing on unknown ones.
        ServiceInfo service = new ObjectMapper().convertValue(Map.of("ServiceID", 2, "ServiceName", "综合服务", "ServicePrice", "199",
                "ServiceTerm", "年", "ServiceIntroduce", "安防+值守", "ServiceType", "2"), ServiceInfo.class);
        Intent intent = new Intent().putExtra(ServiceInfoIntroductionActivity.SERVICE_INFO, service)
                .putExtra(ServiceInfoIntroductionActivity.MONITOR_ITEM, Screens.monitor(1, "城东便利店"));
        ServiceInfoIntroductionActivity intro = Robolectric.buildActivity(ServiceInfoIntroductionActivity.class, intent).setup().get();
        // The price line combines the model's ServicePrice and ServiceTerm values.
        assertEquals("￥199/年", text(ui(intro), R.id.service_price_text_view));
        click(ui(intro), R.id.pay_now_button);
        OrderActivity order = next(intro, OrderActivity.class);
        // Counted after the order screen opens and before its pay tap, so the order that tap
        // creates is the row at before.
        int before = server.table("orders").size();
        click(ui(order), R.id.btnPay);
        // The order is created on the server before the pay screen starts, so the wait peeks for
        // the started intent.
        idleUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
        PayActivity pay = next(order, PayActivity.class);
        Map<String, Object> created = server.table("orders").get(before);
        assertEquals("订单编号：" + created.get("OrderNumber"), text(ui(pay), R.id.tvOrderNum));
        assertEquals("199", text(ui(pay), R.id.tvOrderAmount));

        click(ui(pay), R.id.btnPay);
        // The unpaid answer gives the failure toast and the created row keeps state 0.
        idleUntil(() -> "失付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, created.get("OrderState"));
        // Back on the order screen, a second tap pays the order already made.
        click(ui(order), R.id.btnPay);
        // The second pay screen receives the first order's number through its ORDER_NUMBER extra,
        // and the table gains no row.
        assertEquals(created.get("OrderNumber"), next(order, PayActivity.class).getIntent().getStringExtra(PayActivity.ORDER_NUMBER));
        assertEquals(before + 1, server.table("orders").size());

        Screens.alipayPaid(true);
        // The tap goes to the first pay screen, which still handles clicks after the second one
        // was started.
        click(ui(pay), R.id.btnPay);
        idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        OrderDetailActivity detail = next(pay, OrderDetailActivity.class);
        idleUntil(() -> created.get("OrderNumber").equals(text(ui(detail), R.id.tvOrderNum)));
        // Handing the pay screen's result to the order screen makes it finish, as the next
        // assertion checks.
        Screens.result(order, pay);
        assertTrue(order.isFinishing());
    }

    @Test
    public void storeDetailWithServiceContractDevicesAndAttachment() throws IOException {
        // Started with storeId 1; the name text appearing is the signal that the store's detail
        // has loaded, after which the contact, phone and service fields are read.
        StoreDetailActivity store = Robolectric.buildActivity(StoreDetailActivity.class, new Intent().putExtra("storeId", 1)).setup().get();
        View screen = ui(store);
        idleUntil(() -> "城东便利店".equals(text(screen, R.id.tv_store_name)));
        assertEquals("李四", text(screen, R.id.tv_link2));
        assertEquals("13800000002", text(screen, R.id.tv_phone2));
        assertEquals("基础安防", text(screen, R.id.tv_server));

        // Each sub-screen is opened from the store screen itself, which stays the same object
        // under Robolectric after each launch, so screen is reused for every row click.
        click(screen, R.id.rl_server);
        ServerInfoActivity service = next(store, ServerInfoActivity.class);
        // The service screen loads the order number of the store's current service.
        idleUntil(() -> "202401010900000001".equals(text(ui(service), R.id.tv_order_num)));
        click(screen, R.id.rl_pact);
        PactInfoActivity pact = next(store, PactInfoActivity.class);
        idleUntil(() -> "平安保险".equals(text(ui(pact), R.id.tv_pact_company)));
        click(screen, R.id.rl_terminal);
        TerminalActivity devices = next(store, TerminalActivity.class);
        // The inner RecyclerView is taken out of the RecyclerViewEmptySupport wrapper; two devices
        // must arrive before row 1 is read.
        RecyclerView list = ((RecyclerViewEmptySupport) devices.findViewById(R.id.recyclerViewEmptySupport)).getRecyclerView();
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("门口摄像头", text(row(list, 1), R.id.tvName));

        click(screen, R.id.rl_attachment);
        AttachmentInfoActivity attachments = next(store, AttachmentInfoActivity.class);
        RecyclerView rows = attachments.findViewById(R.id.attachment_recycler_view);
        idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        // The single attachment row opens the PDF detail screen for that file.
        row(rows, 0).performClick();
        AttachmentDetailActivity pdf = next(attachments, AttachmentDetailActivity.class);
        // The download is handed to PDFView, whose pdfium part can't load here: it only logs the failure.
        // Save does nothing until the download has succeeded, so it is pressed until the file is saved.
        idleUntil(() -> {
            // Clicking inside the condition repeats the save on every poll until the completion
            // toast appears.
            click(ui(pdf), R.id.save_button);
            return "下载完成".equals(ShadowToast.getTextOfLatestToast());
        });
        // The file is expected under the public directory of type "shared", in a folder named
        // after the package.
        File saved = new File(Environment.getExternalStoragePublicDirectory("shared"), pdf.getPackageName() + "/contract-1.pdf");
        // The server holds file contents as a String; ISO-8859-1 maps each char 0–255 to exactly
        // one byte, so the expected bytes are the server's own bytes.
        assertArrayEquals(((String) ((Map<?, ?>) server.state().get("files")).get("contract-1.pdf")).getBytes("ISO-8859-1"), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void changeStoreCoverPhoto() throws IOException {
        StoreDetailActivity store = Robolectric.buildActivity(StoreDetailActivity.class, new Intent().putExtra("storeId", 1)).setup().get();
        // Camera and storage permissions are granted before the cover tap so that any check of
        // them on this path passes.
        shadowOf(store.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The first terminals row's image value is kept to show later that the upload replaced it.
        Object before = server.table("terminals").get(0).get("TerminalImage");
        click(ui(store), R.id.rlCover);
        // The cover tap shows a dialog; its choose-photo button starts a content picker for a
        // result.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnChoice_a_photo).performClick();
        Intent pick = shadowOf(store).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(store.getCacheDir(), "picked.png");
        // The picked file is written into the cache dir from the fixed Base64 bytes.
        Files.write(photo.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
        // Returning RESULT_OK with the file Uri to the pick request makes the screen upload that
        // file, which ends in the success toast.
        shadowOf(store).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(before, server.table("terminals").get(0).get("TerminalImage"));
    }
}
