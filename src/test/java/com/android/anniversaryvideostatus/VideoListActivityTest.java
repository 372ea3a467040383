/*
 * Runs the list screen against the VideoServer sample folder. Where a test needs a failing answer,
 * bad JSON or a held request, it uses a MockWebServer instead. Each screen comes from
 * Fixture.openList, and results are awaited with Fixture.idleUntil because the HTTP answer arrives
 * on another thread. Caching is checked through SharedPref, which Robolectric starts empty for
 * every test.
 */
package com.android.anniversaryvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.anniversaryvideostatus.Rest.ApiClient;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import videoserver.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    /**
     * The sample folder's titles in the order the server returns them; VideoPlayActivityTest picks
     * from this list by position.
     */
    static final List<String> SAMPLE_TITLES = Arrays.asList("Forever Together", "Happy Anniversary", "Our Special Day");

    private VideoServer server;
    /**
     * Created for every test, but started only by useMockApi.
     */
    private final MockWebServer api = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // arrayVideo is static, so without this reset a list from an earlier test would carry into
        // this one.
        VideoListActivity.arrayVideo = new ArrayList<>();
        server = Fixture.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        api.shutdown();
    }

    private static List<String> titles(List<model> list) {
        List<String> titles = new ArrayList<>();
        for (model video : list) {
            titles.add(video.getTitle());
        }
        return titles;
    }

    private static VideoListActivity fetched() throws InterruptedException {
        final VideoListActivity activity = Fixture.openList();
        // A non-null adapter on the grid is taken as the sign that the fetched list has arrived.
        Fixture.idleUntil(() -> activity.rvVideoList.getAdapter() != null);
        return activity;
    }

    /** Points the app at the mock API; until a response is enqueued, a request waits. */
    private void useMockApi() throws Exception {
        api.start();
        // This overrides the VideoServer address set in setUp. Tests call it before
        // Fixture.openList, so the screen's request goes to the mock.
        System.setProperty(ApiClient.BASE_URL_SETTING, api.url("/").toString());
    }

    @Test
    public void fetchShowsTheServersVideosInATwoColumnGridAndCachesThem() throws Exception {
        VideoListActivity activity = fetched();
        assertEquals(SAMPLE_TITLES, titles(VideoListActivity.arrayVideo));
        // Spaces in the file name come back percent-encoded, so the check matches the encoded
        // form.
        assertTrue(VideoListActivity.arrayVideo.get(0).getUrl().endsWith("/files/anniversary/Forever%20Together.mp4"));
        assertEquals(View.GONE, activity.rlProgress.getVisibility());
        assertEquals(2, ((GridLayoutManager) activity.rvVideoList.getLayoutManager()).getSpanCount());
        // Robolectric does not lay views out on its own, and a RecyclerView creates no item views
        // until it is measured and laid out in a box, here 1000 by 2000.
        activity.rvVideoList.measure(0, 0);
        activity.rvVideoList.layout(0, 0, 1000, 2000);
        TextView firstTitle = activity.rvVideoList.getChildAt(0).findViewById(R.id.tvVdoName);
        assertEquals("Forever Together", firstTitle.getText());
        final ImageView thumbnail = activity.rvVideoList.getChildAt(0).findViewById(R.id.img);
        // The thumbnail loads asynchronously, so the test waits for a drawable instead of checking
        // at once.
        Fixture.idleUntil(() -> thumbnail.getDrawable() != null);
        // The cache is JSON text. These contains checks rely on Gson writing each title as a
        // "title" key with no spaces.
        String cached = SharedPref.getString(activity, SharedPref.ARRAY, "");
        for (String title : SAMPLE_TITLES) {
            assertTrue(cached.contains("\"title\":\"" + title + "\""));
        }
    }

    @Test
    public void aLaterLaunchShowsTheCachedListAtOnceAndAFailedOrMalformedRefreshLeavesIt() throws Exception {
        fetched();
        // The first fetch filled the cache. Emptying the in-memory list leaves SharedPref as the
        // only source for the next screen.
        VideoListActivity.arrayVideo = new ArrayList<>();
        useMockApi();
        VideoListActivity activity = Fixture.openList();
        // The mock holds the refresh until a response is queued, so these three items and the
        // hidden spinner can only come from the cache.
        assertEquals(3, activity.rvVideoList.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.rlProgress.getVisibility());
        api.enqueue(new MockResponse().setResponseCode(500));
        Fixture.idleUntil(() -> api.getRequestCount() == 1);
        // The 500 answer is handled on another thread. The sleep and a final idle let its callback
        // finish before the checks show that the list is unchanged.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SAMPLE_TITLES, titles(VideoListActivity.arrayVideo));
        assertEquals(3, activity.rvVideoList.getAdapter().getItemCount());
        activity = Fixture.openList();
        // Empty JSON has no Record key. The toast carries the parser's message, while the cached
        // list and the grid stay as they were.
        api.enqueue(new MockResponse().setBody("{}"));
        Fixture.idleUntil(() -> "No value for Record".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(SAMPLE_TITLES, titles(VideoListActivity.arrayVideo));
        assertEquals(3, activity.rvVideoList.getAdapter().getItemCount());
    }

    @Test
    public void aRecordMissingAKeyShowsTheErrorToastAndHidesTheSpinner() throws Exception {
        useMockApi();
        final VideoListActivity activity = Fixture.openList();
        // With no cache and no answer yet, the spinner stays visible.
        assertEquals(View.VISIBLE, activity.rlProgress.getVisibility());
        // The record has videoname and imageurl but no videourl, so parsing stops at the missing
        // key.
        api.enqueue(new MockResponse().setBody("{\"Record\":[{\"videoname\":\"A\",\"imageurl\":\"x\"}]}"));
        Fixture.idleUntil(() -> activity.rlProgress.getVisibility() == View.GONE);
        // The wait above depends on the spinner being hidden even on this parse error.
        assertEquals("No value for videourl", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkAndNothingCachedShowsTheNoInternetDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the device looks offline to the screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Fixture.openList();
        AlertDialog dialog = Const.getInstance().alertDialog;
        assertTrue(dialog.isShowing());
        // R.id.custom is the support AlertDialog's container for a custom view; its first child
        // carries the message.
        TextView message = (TextView) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet), message.getText());
    }

    @Test
    public void tapsOpenThePlayerAtTheirPositionEverySecondOneThroughAnInterstitial() throws Exception {
        VideoListActivity activity = fetched();
        final int[] adRequests = {0};
        // This anonymous subclass counts loadAd calls instead of requesting ads. It replaces the
        // singleton's interstitial only after the list is open.
        loadintertialads.getInstance().interstitial = new InterstitialAd(activity) {
            @Override
            public void loadAd(AdRequest request) {
                adRequests[0]++;
            }
        };
        // The grid needs a layout pass before it has item views to tap.
        activity.rvVideoList.measure(0, 0);
        activity.rvVideoList.layout(0, 0, 1000, 2000);
        // Tapping positions 0, 1 and 2 leaves the count at 0, 1 and 1. Only the second tap leads
        // to a new ad request.
        int[] expectedAdRequests = {0, 1, 1};
        for (int position = 0; position < 3; position++) {
            activity.rvVideoList.getChildAt(position).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(VideoPlayActivity.class.getName(), started.getComponent().getClassName());
            // The player gets the tapped index under the extra "position"; the default of -1 makes
            // a missing extra fail.
            assertEquals(position, started.getIntExtra("position", -1));
            assertEquals(expectedAdRequests[position], adRequests[0]);
        }
    }

    @Test
    public void theBackArrowLeavesAndABannerSitsInAdView() throws Exception {
        VideoListActivity activity = fetched();
        // The banner is added as a child of the mAdView container, not as that view itself.
        assertTrue(activity.mAdView.getChildAt(0) instanceof AdView);
        activity.ivBack.performClick();
        assertTrue(activity.isFinishing());
    }
}
