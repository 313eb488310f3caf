/*
 * Drives MainActivity under Robolectric against a BoxServer that is set up as proxy before each
 * test and stopped after it. The tests check the home page's pager, banner, hot-game paging and
 * refresh, the new and recommended lists, the navigation buttons, game details, error delivery and
 * download progress. Replies arrive on OkHttp threads, so each test waits with waitFor, which
 * mixes real sleeps with main-looper idling, before it asserts.
 */
package com.m192.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.m192.gamebox.domain.AllGameResult;
import com.m192.gamebox.domain.RecommendedGameBean;
import com.m192.gamebox.fragment.EventFragment;
import com.m192.gamebox.fragment.GameFragment;
import com.m192.gamebox.fragment.MainFragment;
import com.m192.gamebox.network.HttpUrl;
import com.m192.gamebox.network.OkHttpClientManager;
import com.m192.gamebox.ui.GameDetailsLIActivity;
import com.m192.gamebox.ui.MainActivity;
import com.m192.gamebox.ui.MallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import boxserver.BoxServer;
import okhttp3.Request;

/**
 * The home page's jobs, from MainActivity's start, against the box server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /**
     * Replaced before each test; stopServer stops the one that startServer created.
     */
    private BoxServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = BoxServer.start();
        server.useAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void start(Intent intent) {
        // A null intent uses the default launch intent. setup drives the activity through create,
        // start, resume and visible, so the fragments' views exist on return.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    /** Lets responses, posted from other threads, and their layouts reach the main looper. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times, each time a 10 ms real sleep plus 10 ms of looper time, about 3 s
        // in all. The final assert fails the test if the condition never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    private void click(RecyclerView list, int position) {
        // Works only for positions already laid out; for any other position
        // findViewHolderForAdapterPosition returns null and this throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private void assertOpensDetails(String gid) {
        // getNextStartedActivity removes the Intent it returns, so each call checks a different
        // start, and null means none was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDetailsLIActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(gid, next.getStringExtra("gid"));
    }

    @Test
    public void startShowsHomeAndGamesPagesAndFillsTheLists() throws Exception {
        start(null);
        ViewPager pager = MainActivity.mViewPager;
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof MainFragment);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof GameFragment);
        // Expects both pages to be created at start, at least 10 hot rows laid out, 3 new-game
        // rows and 6 recommended items.
        waitFor(() -> list(R.id.main_rv_newgame).getChildCount() >= 10 && list(R.id.game_rv).getChildCount() == 3
                && list(R.id.game_rv_new).getAdapter().getItemCount() == 6);
        TextView name = list(R.id.main_rv_newgame).getChildAt(0).findViewById(R.id.game_item_name);
        assertEquals("星海征途", name.getText().toString());
    }

    @Test
    public void bannerTurnsAndOpensTheSlidesGameOrToastsWithoutOne() throws Exception {
        start(null);
        ViewGroup banner = activity.findViewById(R.id.cb_tab);
        ViewPager slides = (ViewPager) banner.getChildAt(0);
        // Slides arrive asynchronously, so wait until the banner has an adapter and a laid-out
        // page.
        waitFor(() -> slides.getAdapter() != null && slides.getChildCount() > 0);
        assertEquals(3, slides.getAdapter().getCount());
        // The banner's second child holds one indicator per slide, so 3 here.
        assertEquals(3, ((ViewGroup) banner.getChildAt(1)).getChildCount());
        slides.getChildAt(0).performClick();
        // The first slide carries gid "3" and opens the details screen with it.
        assertOpensDetails("3");
        slides.getChildAt(1).performClick();
        // The second slide has no game, so a toast appears and no activity starts.
        assertEquals("未绑定游戏！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // 2000 ms of looper time must be enough for the banner to turn by one page on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, slides.getCurrentItem());
    }

    private static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // The refresh listener has no public getter, so reflection reads the private mListener
        // field. setRefreshing(true) runs first, as a user's pull would, so the page sees a
        // refresh in progress.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void hotGamesPageUntilAShortPageAndRefreshReloadsPageOne() throws Exception {
        start(null);
        RecyclerView hot = list(R.id.main_rv_newgame);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_container);
        // Each entry is the expected row count after one step: page 1 gives 10, page 2 brings it
        // to 20, a refresh drops it back to 10, page 2 again gives 20, and a short page 3 of 5
        // items gives 25.
        for (int rows : new int[] { 10, 20, 10, 20, 25 }) {
            if (rows == 10 && hot.getChildCount() == 20) {
                // A refresh while page 3 is pending: paging starts again from page 2.
                pullToRefresh(swipe);
            } else if (rows > 10) {
                // Only once page 1 shows: its load-more delay must run out in this wait.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            }
            waitFor(() -> hot.getChildCount() == rows && !swipe.isRefreshing());
        }
        List<String> pages = new ArrayList<>();
        // Collects the pagecode of each logged hot-game request in order. The expected list holds
        // only one page 3 request, made after the second page 2.
        for (String request : server.requests)
            if (request.startsWith("hotgame"))
                pages.add(request.replaceAll(".*pagecode=(\\d+).*", "$1"));
        assertEquals(List.of("1", "2", "1", "2", "3"), pages);
        // Row 12 comes from page 2, and the test expects it to open gid "13".
        click(hot, 12);
        assertOpensDetails("13");

        pullToRefresh(swipe);
        // A refresh from 25 rows returns to page 1's 10 items; the item count is checked here, not
        // the child count.
        waitFor(() -> hot.getAdapter().getItemCount() == 10 && !swipe.isRefreshing());
    }

    @Test
    public void newGamesShowAtMostThree() throws Exception {
        start(null);
        RecyclerView newGames = list(R.id.game_rv);
        waitFor(() -> newGames.getChildCount() == 3);
        // Extra looper time lets any late reply or layout happen; the count must still be 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3, newGames.getAdapter().getItemCount());
        click(newGames, 1);
        assertOpensDetails("22");
    }

    @Test
    public void recommendedGamesComeFromTheServer() throws Exception {
        start(null);
        RecyclerView recommended = list(R.id.game_rv_new);
        // A child count above 2 ensures position 2 is laid out before it is clicked.
        waitFor(() -> recommended.getAdapter().getItemCount() == 6 && recommended.getChildCount() > 2);
        click(recommended, 2);
        assertOpensDetails("5");
    }

    @Test
    public void withTheServerStoppedHomeStaysUpWithTheRecommendationsPassedIn() throws Exception {
        // Stopping the server first makes every request fail, so only the passed "recommend" extra
        // can fill the recommended list.
        server.stop();
        RecommendedGameBean passed = new Gson().fromJson(
                "{\"data\":[{\"gameId\":\"7\",\"gameName\":\"passed in\"}]}", RecommendedGameBean.class);
        // The extra reaches MainFragment because MainActivity's getItem hands the intent extras
        // over as the fragment's arguments.
        start(new Intent().putExtra("recommend", passed));
        RecyclerView recommended = list(R.id.game_rv_new);
        waitFor(() -> recommended.getChildCount() == 1);
        // The real sleep plus looper idling give the failing requests time to call back. The hot
        // list must stay empty while the page keeps working.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, list(R.id.main_rv_newgame).getAdapter().getItemCount());
        click(recommended, 0);
        assertOpensDetails("7");
    }

    @Test
    public void buttonsSwitchToTheGamesTabsAndOpenGiftAndMall() throws Exception {
        start(null);
        // Each pair is a home-page button id and the games-tab index it must select after it
        // switches MainActivity to page 1.
        int[][] tabs = { { R.id.allgame_to, 2 }, { R.id.tv_more, 2 }, { R.id.main_newgame_to, 1 },
                { R.id.btn_tuijian, 2 }, { R.id.btn_newserver, 3 }, { R.id.btn_recommend, 1 },
                { R.id.main_iv_advertising, 0 } };
        for (int[] tab : tabs) {
            // Returns to the home page first, so each click's switch to page 1 is observed on its
            // own.
            MainActivity.mViewPager.setCurrentItem(0);
            activity.findViewById(tab[0]).performClick();
            assertEquals(1, MainActivity.mViewPager.getCurrentItem());
            assertEquals(tab[1], GameFragment.viewPager.getCurrentItem());
        }
        activity.findViewById(R.id.btn_gift).performClick();
        // The gift button launches EventFragment, which is an Activity, with an Intent.
        assertEquals(EventFragment.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_mall).performClick();
        assertEquals(MallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ImageView ad = activity.findViewById(R.id.main_iv_advertising);
        // The advertising image loads asynchronously, so wait until it has a drawable.
        waitFor(() -> ad.getDrawable() != null);
    }

    @Test
    public void detailsShowTheGamesNameAndDescription() throws Exception {
        // Builds the details activity directly with gid "5"; the name appears only after the reply
        // is posted to the main looper.
        GameDetailsLIActivity details = Robolectric.buildActivity(GameDetailsLIActivity.class,
                new Intent().putExtra("gid", "5")).setup().get();
        TextView name = details.findViewById(R.id.game_details_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("战舰风云", name.getText().toString());
        assertEquals("角色扮演游戏，第5号",
                ((TextView) details.findViewById(R.id.game_details_description)).getText().toString());
    }

    @Test
    public void aFailedRequestOrABodyThatDoesNotParseGoesToOnError() throws Exception {
        List<Exception> errors = new ArrayList<>();
        // onResponse throws, so any successful parse fails the test; only onError may be reached.
        OkHttpClientManager.ResultCallback<AllGameResult> callback = new OkHttpClientManager.ResultCallback<AllGameResult>() {
            @Override
            public void onError(Request request, Exception e) {
                errors.add(e);
            }

            @Override
            public void onResponse(AllGameResult response) {
                throw new AssertionError("no response expected");
            }
        };
        // Going by the test's name, one of these calls fails as a request and the other returns a
        // body that Gson cannot parse as AllGameResult; the slide reply is requested elsewhere as
        // a List.
        OkHttpClientManager.getInstance().postAsyn(HttpUrl.get_server_url, new HashMap<>(), callback);
        OkHttpClientManager.getInstance().postAsyn(HttpUrl.get_slide_url, new HashMap<>(), callback);
        // Waits for exactly two errors.
        waitFor(() -> errors.size() == 2);
    }

    @Test
    public void aHotGamesDownloadShowsItsPercentUntilItCompletes() throws Exception {
        start(null);
        RecyclerView hot = list(R.id.main_rv_newgame);
        waitFor(() -> hot.getChildCount() >= 10);
        // Clicking row 2's button enqueues a DownloadManager request, and the test expects it to
        // use that game's download URL.
        hot.getChildAt(2).findViewById(R.id.game_item_download).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("http://data.site.example/apk/3.apk", request.getUri().toString());
        request.setStatus(DownloadManager.STATUS_RUNNING);
        request.setTotalSize(2048);
        request.setBytesSoFar(512);
        TextView button = hot.getChildAt(2).findViewById(R.id.game_item_download);
        // 512 of 2048 bytes is 25%, so after the next progress poll row 2's button must read
        // "25%".
        waitFor(() -> button.getText().toString().equals("25%"));

        // The completion broadcast for download id 0 must switch the button to "100%".
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        waitFor(() -> button.getText().toString().equals("100%"));
        // After completion, a byte count that would read 50% must not change the text.
        request.setBytesSoFar(1024);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("100%", button.getText().toString());
        // Leaving while a second download polls: progress already posted arrives after onDestroy.
        button.performClick();
        // Pausing and stopping before the real sleep lets a progress post queue up before destroy.
        // The following idle then runs that post against the destroyed activity.
        controller.pause().stop();
        Thread.sleep(300);
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // After destroy, no broadcast receiver may remain registered.
        assertEquals(0, shadowOf(activity.getApplication()).getRegisteredReceivers().size());
    }
}
