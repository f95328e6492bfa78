package com.telderel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.telderel.father.ui.Unity3dListFragment;
import com.unity3d.player.R;
import com.wp.host.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Unity3dListTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        server = AppDriver.startServer(0);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("net.base_url");
    }

    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }

    @Test
    public void theServersFourDItemsFillTheHeadRowThenTheGrid() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, Unity3dListFragment.newInstance(12)).commitNow();
        RecyclerView head = host.findViewById(R.id.rv_horizontal);
        RecyclerView grid = host.findViewById(R.id.rv_list);
        long end = System.currentTimeMillis() + 10_000;
        while (grid.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        head.measure(0, 0);
        head.layout(0, 0, 4000, 1000);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);

        assertEquals(List.of("Blue orbit", "Red planet", "Green garden", "Orange dusk"), titles(head));
        assertEquals(List.of("Blue deep", "Red glow"), titles(grid));
        assertEquals(View.INVISIBLE, host.findViewById(R.id.ll_empty).getVisibility());
        assertTrue(((TextView) host.findViewById(R.id.textview1)).getText().toString().contains("月"));
    }
}
