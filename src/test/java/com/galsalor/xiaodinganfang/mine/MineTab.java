package com.galsalor.xiaodinganfang.mine;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.ui.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.galsalor.xiaodinganfang.TestSupport.click;
import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/** The home screen's mine tab as the user reaches it, and lookups the mine and tail tests share. */
public final class MineTab {
    private MineTab() {
    }

    /** Home, with the mine tab chosen; returns the tab's view. */
    public static View open(MainActivity main) {
        click(main.getWindow().getDecorView(), R.id.itMine);
        idleUntil(() -> view(main) != null && view(main).findViewById(R.id.photo_group) != null);
        return view(main);
    }

    public static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static View view(MainActivity main) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpContent + ":3");
        return f == null ? null : f.getView();
    }

    /** Taps the mine tab's menu row with this title. */
    public static void menu(MainActivity main, String title) {
        RecyclerView list = open(main).findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView t = row(list, i).findViewById(R.id.tv_title);
            if (t != null && title.contentEquals(t.getText())) {
                row(list, i).performClick();
                return;
            }
        }
        fail("no menu row " + title);
    }

    /** The laid-out view of a list row. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Waits for this toast, then forgets it so the next check needs a new one. */
    public static void toast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }
}
