/*
 * Reaches the player screen as a user does: launcher, list, then a tap on the second video, so
 * every test starts at position 1 with the real intent. The VideoServer serves both the list and
 * the files that download and share fetch. Storage permission is granted, or answered by hand,
 * through Robolectric shadows. Files land in the public Movies folder, where the tests read them
 * back. Downloads finish on a worker thread, so results are awaited with Fixture.idleUntil.
 */
package com.android.anniversaryvideostatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import videoserver.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    private VideoServer server;
    private ActivityController<VideoPlayActivity> controller;
    private VideoPlayActivity activity;

    /** From the launcher through the list: the player opened by a tap on the second video. */
    @Before
    public void setUp() throws Exception {
        VideoListActivity.arrayVideo = new ArrayList<>();
        // On a device the public Movies folder lies in external storage; the host keeps them apart.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getParentFile().toPath());
        // FileProvider keeps a static cache of path strategies keyed by authority. Emptying it
        // makes each test build a fresh one from the current external storage root instead of
        // reusing one from an earlier test.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        server = Fixture.startServer();
        final VideoListActivity list = Fixture.openList();
        // The list has to arrive before its items can be laid out and tapped.
        Fixture.idleUntil(() -> list.rvVideoList.getAdapter() != null);
        layOut(list.rvVideoList);
        // Child 1 is the second sample, Happy Anniversary, which movie(1) and the download checks
        // expect.
        list.rvVideoList.getChildAt(1).performClick();
        // setup takes the player through create, start and resume. The controller is kept so a
        // test can pause it later.
        controller = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        activity = controller.get();
        // The player's own list must be laid out now so rvcatList has rows for the tests to tap.
        layOut(activity.rvcatList);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void layOut(ViewGroup view) {
        view.measure(0, 0);
        view.layout(0, 0, 1000, 2000);
    }

    private ShadowVideoView video() {
        // The first child of the betterPlayer container is taken to be the VideoView that plays.
        return shadowOf((VideoView) ((ViewGroup) activity.findViewById(R.id.betterPlayer)).getChildAt(0));
    }

    /**
     * Besides the title, URI and START state, this checks the rule that the playing row hides its
     * card_base while the other rows show it. For position 1, rows 0 and 2 are visible and row 1
     * is not.
     */
    private void assertPlaying(int position) {
        layOut(activity.rvcatList);
        assertEquals(VideoListActivityTest.SAMPLE_TITLES.get(position), activity.txtTitle.getText());
        assertEquals(VideoListActivity.arrayVideo.get(position).getUrl(), video().getVideoURIString());
        assertEquals(ShadowVideoView.START, video().getCurrentVideoState());
        for (int i = 0; i < 3; i++) {
            boolean shown = activity.rvcatList.getChildAt(i).findViewById(R.id.card_base).getVisibility() == ViewGroup.VISIBLE;
            assertEquals(i != position, shown);
        }
    }

    private File movie(int position) {
        // The file name is the video's title plus .mp4, the name the download is expected to write
        // in Movies.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                VideoListActivityTest.SAMPLE_TITLES.get(position) + ".mp4");
    }

    private void grantStorage() {
        // Later permission checks then succeed, so the actions run without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** As the system answers: the pending request ends, then the activity hears the result. */
    private void answerPermissionRequest(int requestCode, int result) {
        // While this Activity field is true, the framework rejects any new permission request. The
        // re-ask the permission test looks for would then never reach Robolectric.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{result});
    }

    private Intent sharedIntent() throws InterruptedException {
        final ShadowActivity shadow = shadowOf(activity);
        // Share starts only after its download ends on another thread, so the chooser is awaited
        // rather than read at once.
        Fixture.idleUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void opensOnTheTappedVideoWithTheOthersListedBelowAndABanner() {
        assertPlaying(1);
        assertTrue(activity.mAdView.getChildAt(0) instanceof AdView);
    }

    @Test
    public void tappingAnotherVideoSwitchesToItEveryOtherTapThroughAnInterstitial() {
        final int[] adRequests = {0};
        // Installed after the player opened, so only taps made from here on are counted.
        loadintertialads.getInstance().interstitial = new InterstitialAd(activity) {
            @Override
            public void loadAd(AdRequest request) {
                adRequests[0]++;
            }
        };
        activity.rvcatList.getChildAt(0).performClick();
        assertPlaying(0);
        assertEquals(1, adRequests[0]);
        // This second tap switches videos without raising the count above 1.
        activity.rvcatList.getChildAt(2).performClick();
        assertPlaying(2);
        assertEquals(1, adRequests[0]);
    }

    @Test
    public void volumeKeysChangeTheMediaVolumeAndLeavingPausesPlayback() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Up from 7 gives 8, and two downs then give 6, so each key press moves the music stream
        // by exactly one step.
        int volume = 7;
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Pausing the activity must pause the VideoView as well.
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, video().getCurrentVideoState());
    }

    @Test
    public void theBackKeyAndTheBackArrowFinishTheScreen() throws Exception {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // A finish cannot be undone, so setUp runs again to give a fresh player for the back-arrow
        // check.
        setUp();
        activity.ivBack.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadWritesTheVideoToMoviesThenSaysItIsAlreadyThere() throws Exception {
        grantStorage();
        activity.ivDownload.performClick();
        // The progress dialog is showing as soon as the tap is handled, before any bytes arrive.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Fixture.idleUntil(() -> "Download completed!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
        // The saved movie must match the sample file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(Fixture.SAMPLES, "anniversary/Happy Anniversary.mp4").toPath()),
                Files.readAllBytes(movie(1).toPath()));
        activity.ivDownload.performClick();
        assertEquals("Already downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDownloadCutOffMidwayClosesTheDialogAndLeavesNoFile() throws Exception {
        grantStorage();
        MockWebServer cutOff = new MockWebServer();
        // The response promises 100000 zero bytes but the socket drops partway through. Fewer
        // bytes arrive than the Content-Length states, which ANRequest turns into an IOException.
        cutOff.enqueue(new MockResponse().setBody(new Buffer().write(new byte[100000]))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        // Pointing the second video at the mock makes the player download from it.
        VideoListActivity.arrayVideo.get(1).setUrl(cutOff.url("/video.mp4").toString());
        activity.ivDownload.performClick();
        final Dialog progress = ShadowDialog.getLatestDialog();
        Fixture.idleUntil(() -> !progress.isShowing());
        cutOff.shutdown();
        // ANRequest deletes the partial file when the download fails, so nothing is left in
        // Movies.
        assertFalse(movie(1).exists());
        // The failure shows no toast; only the dialog closes.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareDownloadsThenSendsTheVideoAndTheStoreLink() throws Exception {
        grantStorage();
        activity.ivShare.performClick();
        Intent send = sharedIntent();
        assertTrue(movie(1).exists());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.android.anniversaryvideostatus.provider", stream.getAuthority());
        // A FileProvider content URI path starts with the name mapped to the Movies folder,
        // followed by the file name.
        assertEquals("/movies/Happy Anniversary.mp4", stream.getPath());
        assertEquals(MainActivityTest.STORE_LINK, send.getStringExtra(Intent.EXTRA_TEXT));
        // No package is set, so the chooser offers every app that accepts the intent.
        assertNull(send.getPackage());
    }

    @Test
    public void facebookInstagramAndWhatsappPinTheirApp() throws Exception {
        grantStorage();
        activity.ivFb.performClick();
        // Each of these three buttons fixes the target app's package, unlike the plain share
        // button.
        assertEquals("com.facebook.katana", sharedIntent().getPackage());
        activity.ivInsta.performClick();
        assertEquals("com.instagram.android", sharedIntent().getPackage());
        activity.ivWhatsapp.performClick();
        assertEquals("com.whatsapp", sharedIntent().getPackage());
    }

    @Test
    public void withoutStoragePermissionTheActionWaitsForTheGrantAndADenialAsksAgainUnlessNeverToAsk() throws Exception {
        // Without the grant, share only asks for WRITE_EXTERNAL_STORAGE; no dialog or download
        // starts yet.
        activity.ivShare.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertNull(ShadowDialog.getLatestDialog());
        // A denial with no rationale to show is treated as "never ask again", so no new request
        // follows.
        answerPermissionRequest(request.requestCode, PackageManager.PERMISSION_DENIED);
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        activity.ivShare.performClick();
        request = shadowOf(activity).getLastRequestedPermission();
        // With a rationale to show, the same denial leads to a fresh request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        answerPermissionRequest(request.requestCode, PackageManager.PERMISSION_DENIED);
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
        // Clearing the recorded intents leaves sharedIntent to see only what the grant starts.
        shadowOf(activity).clearNextStartedActivities();
        grantStorage();
        // The grant runs the action that was waiting: the download first, then the share.
        answerPermissionRequest(request.requestCode, PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_SEND, sharedIntent().getAction());
        assertTrue(movie(1).exists());
    }
}
