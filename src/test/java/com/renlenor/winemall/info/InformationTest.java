/*
 * Robolectric tests for the news tab of MainActivity and the two web screens it leads to. The
 * first test pages the news list through a lost and an empty load-more, refreshes it, and follows
 * its top row to CommonWebActivity; the second opens InformationDetailActivity with HTML and reads
 * what its WebView was given.
 */
package com.renlenor.winemall.info;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.renlenor.winemall.Backend;
import com.renlenor.winemall.R;
import com.renlenor.winemall.TestViews;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.ui.activitys.commonwebview.CommonWebActivity;
import com.renlenor.winemall.ui.activitys.commonwebview.InformationDetailActivity;
import com.renlenor.winemall.ui.activitys.main.FragmentFactory;
import com.renlenor.winemall.ui.activitys.main.MainActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

import static com.renlenor.winemall.center.CentersTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InformationTest {
    /**
     * Title of the item the news list must show in its first row.
     */
    private static final String TOP = "波尔多2026年份酒评出炉";

    @Test
    public void newsTabPagesWithTheTopItemFirstAndItsRowOpensTheWebPage() throws Exception {
        ShopServer server = Backend.start();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestViews.clickText(main, "资讯");
        Backend.waitFor(() -> TestViews.findText(main, TOP) != null);
        // The list and refresh layout are read from the root view of the fragment FragmentFactory
        // gives for index 2.
        View tab = FragmentFactory.createFragment(2).getRootView();
        RecyclerView list = tab.findViewById(R.id.rc_content);
        RefreshLayout refresh = tab.findViewById(R.id.refreshLayout);
        // 11 rows on first load; a load-more lost on the network and then retried must bring the
        // list to 13.
        assertEquals(11, list.getAdapter().getItemCount());
        Backend.loadMoreLostThenAgain(refresh);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 13);
        // After one load-more answered without data, the next load-more must mark the list
        // finished.
        Backend.loadMoreWithoutData(refresh, Contacts.API_NEWS);
        refresh.autoLoadmore();
        Backend.waitFor(refresh::isLoadmoreFinished);
        refresh.autoRefresh();
        // The refresh brings the list back to its first 11 rows and clears the finished flag.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 11 && !refresh.isLoadmoreFinished());
        assertNotNull(TestViews.findText(list.getChildAt(0), TOP));
        TestViews.clickText(main, TOP);
        Intent next = next(main, CommonWebActivity.class);
        // The row opens the page at the backend host plus /news/1, passed as PARAM_1.
        assertEquals(server.getHost() + "/news/1", next.getStringExtra("PARAM_1"));
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, next).setup().get();
        assertEquals(server.getHost() + "/news/1", shadowOf((WebView) web.findViewById(R.id.wb_content)).getLastLoadedUrl());
        // The back button finishes the web screen.
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void informationDetailShowsTheTextOfItsHtml() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        InformationDetailActivity.open(from, "<p>醒酒<b>三十分钟</b></p>");
        Intent next = shadowOf(from).getNextStartedActivity();
        InformationDetailActivity a = Robolectric.buildActivity(InformationDetailActivity.class, next).setup().get();
        // The shadow records the data passed to loadDataWithBaseURL; it must hold only the text,
        // with the tags gone.
        String shown = shadowOf((WebView) a.findViewById(R.id.wb_content)).getLastLoadDataWithBaseURL().data;
        assertEquals("醒酒三十分钟", shown.trim());
        assertFalse(shown.contains("<"));
    }
}
