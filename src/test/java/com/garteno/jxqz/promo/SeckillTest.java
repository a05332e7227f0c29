package com.garteno.jxqz.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.module.seckill.SpikeActivity;
import com.garteno.jxqz.module.seckill.SpikeFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Flash sale sessions as tabs, each session's goods, following a goods. */
@RunWith(RobolectricTestRunner.class)
public class SeckillTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void sessionsListGoodsAndFollow() {
        ServerRule.logIn("13800000000", "123456");
        SpikeActivity a = Robolectric.buildActivity(SpikeActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tab_spike);
        ServerRule.await(() -> tabs.getTabCount() == 5);
        View[] page = new View[1];
        ServerRule.await(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof SpikeFragment && f.getView() != null && Ui.count(f.getView(), R.id.rv_spike_goods) == 3) {
                    page[0] = f.getView();
                }
            }
            return page[0] != null;
        });
        View row = Ui.row(page[0], R.id.rv_spike_goods, 0);
        assertEquals("¥168.00", Ui.text(row, R.id.tv_spike_good_orange_price));
        row.findViewById(R.id.iv_spike_good_love).performClick();
        ServerRule.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(serverRule.server.state().find("seckill_attention", "vgoods_id", "1"));
    }
}
