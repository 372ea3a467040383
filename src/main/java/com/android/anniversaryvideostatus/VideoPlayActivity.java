/*
 * Plays one video from the shared static list arrayVideo, shows the whole list below the player,
 * and lets the user download the current video, share it, or send it to a specific app. The index
 * c_pos selects the current video and is changed by row clicks, and every action reads it. Each
 * action button goes through an interstitial ad, then a storage-permission check, then
 * checkAlreadyDownloaded, which either downloads into the public Movies folder or reuses the file
 * already there. The fields isShare and shareWith carry the chosen action across the asynchronous
 * permission prompt and the download until shareVideo reads them.
 */
package com.android.anniversaryvideostatus;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;

import java.io.File;

import static com.android.anniversaryvideostatus.VideoListActivity.arrayVideo;

public class VideoPlayActivity extends AppCompatActivity {

    @BindView(R.id.rvcatList)
    RecyclerView rvcatList;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivShare)
    LinearLayout ivShare;
    @BindView(R.id.ivDownload)
    LinearLayout ivDownload;
    @BindView(R.id.ivFb)
    LinearLayout ivFb;
    @BindView(R.id.ivInsta)
    LinearLayout ivInsta;
    @BindView(R.id.ivWhatsapp)
    LinearLayout ivWhatsapp;
    @BindView(R.id.txtTitle)
    TextView txtTitle;

    /**
     * Container looked up by id rather than bound; onCreate adds the banner view built by
     * loadintertialads to it.
     */
    LinearLayout mAdView;

    Customadapter.CatAdapterbigCallback itemClickCallback;
    Customadapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Index into arrayVideo of the video now playing. The title, the download path and the share
     * path are all derived from it, so it must stay within the list's bounds.
     */
    int c_pos = 0;
    boolean isload = false;
    boolean isdownload = false;
    AudioManager audioManager;
    /**
     * Request code checked in onRequestPermissionsResult; results with any other code are ignored
     * there.
     */
    private static final int PERMISSIONS_REQUEST = 13;
    /**
     * Last action chosen, read again once the permission prompt returns, because that result
     * arrives in a separate callback.
     */
    private boolean isShare = false;
    /**
     * Target app for sharing. Empty means the chooser offers every app; otherwise shareVideo
     * matches it by substring.
     */
    private String shareWith = "";
    /**
     * True until the first action click has gone through displayInterstitial. Once that callback
     * runs, later clicks in this activity skip the ad step.
     */
    boolean isAdLoad=true;

    private BetterVideoPlayer betterPlayer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarGradiant(this);
        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);

        betterPlayer = findViewById(R.id.betterPlayer);

        mAdView = findViewById(R.id.adView);
        // The banner is created and its ad request started each time this activity is created.
        mAdView.addView(loadintertialads.getInstance().banner(VideoPlayActivity.this));
        // Defaults to the first video when the launching intent carries no position. arrayVideo
        // must already be filled and must hold this index.
        c_pos = getIntent().getIntExtra("position", 0);
        txtTitle.setText(arrayVideo.get(c_pos).getTitle());

        rvcatList.setHasFixedSize(true);
        rvcatList.setLayoutManager(new LinearLayoutManager(this));
        // Kept for dispatchKeyEvent, which routes the volume keys to the music stream. The next
        // two lines read the current music volume and set it to the same value, with no flags, so
        // no panel appears.
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);

        // Row click handler handed to the adapter. It switches playback to the clicked index and
        // moves the highlight; its parameter shadows the field, so the field is written through
        // VideoPlayActivity.this.c_pos.
        itemClickCallback = new Customadapter.CatAdapterbigCallback() {
            @Override
            public void onItemClicked(int c_pos) {

                isload = true;
                VideoPlayActivity.this.c_pos = c_pos;
                isdownload = false;
                txtTitle.setText(arrayVideo.get(c_pos).getTitle());
                // Stop and reset come before setSource so the player starts from a cleared state
                // for the new URL.
                betterPlayer.stop();
                betterPlayer.reset();
                betterPlayer.setSource(Uri.parse(arrayVideo.get(c_pos).getUrl()));
                betterPlayer.start();



                // Leaves exactly one item flagged. For example, clicking index 2 in a five-item
                // list sets item 2 true and items 0, 1, 3 and 4 false; notifyDataSetChanged then
                // redraws every row so the adapter can show the new highlight.
                for (int i = 0; i < arrayVideo.size(); i++) {
                    if (c_pos == i) {
                        arrayVideo.get(i).setIscurrentclick(true);
                    } else {
                        arrayVideo.get(i).setIscurrentclick(false);
                    }
                }

                adapter.notifyDataSetChanged();
            }
        };

        // One dialog is reused for every download. It is not cancelable, so it stays up until
        // onDownloadComplete or onError dismisses it, and the horizontal style shows the
        // percentage set in onProgress.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Downloading...");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // The same single-selection pass as in the click handler, run before the adapter is
        // created so the first draw already highlights the starting video.
        for (int i = 0; i < arrayVideo.size(); i++) {
            if (c_pos == i) {
                arrayVideo.get(i).setIscurrentclick(true);
            } else {
                arrayVideo.get(i).setIscurrentclick(false);

            }

        }
        adapter = new Customadapter(VideoPlayActivity.this, arrayVideo, itemClickCallback);
        rvcatList.setAdapter(adapter);

        // Starts the video at the intent position, using the same stop, reset, setSource, start
        // order as a row click.
        betterPlayer.stop();
        betterPlayer.reset();
        betterPlayer.setSource(Uri.parse(arrayVideo.get(c_pos).getUrl()));
        betterPlayer.start();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        setListeners();
    }


    /**
     * Makes the status and navigation bars transparent and paints the window background with the
     * button drawable, so that drawable shows behind both bars. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
     * lets the window draw the bar backgrounds, which is what makes the two colour calls take
     * effect. Below Lollipop nothing changes.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.button);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }


    /**
     * Catches the volume keys before onKeyDown sees them and always applies them to the music
     * stream. The volume changes only on ACTION_DOWN, so one press is one step, yet true is
     * returned for the key-up as well, which keeps default handling from also acting on it.
     * FLAG_SHOW_UI shows the volume panel and FLAG_PLAY_SOUND plays a tone; every other key goes
     * to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                }
                return true;

            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Back finishes the activity directly. Returning true for every key code marks every key-down
     * that reaches here as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return true;
    }

    /**
     * Wires the five action buttons, which differ only in the isShare and shareWith values they
     * set: ivShare sets true and empty, ivDownload sets false and empty, and ivFb, ivInsta and
     * ivWhatsapp set true with their own target string. The first click shows the interstitial and
     * runs the action from its callback; once isAdLoad is false, clicks run the action at once. If
     * permission is missing, the request is made and the action resumes in
     * onRequestPermissionsResult.
     */
    protected void setListeners() {

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAdLoad) {
                    loadintertialads.getInstance().displayInterstitial(VideoPlayActivity.this, new loadintertialads.MyCallback() {
                        @Override
                        public void callbackCall() {
                            // Cleared inside the callback, so the ad step is skipped from then on
                            // whether or not an ad was actually shown.
                            isAdLoad = false;
                            isShare = true;
                            shareWith = "";
                            if (checkStoragePermission()) {
                                checkAlreadyDownloaded(isShare);
                            }
                        }
                    });

                } else {
                    isShare = true;
                    shareWith = "";
                    if (checkStoragePermission()) {
                        checkAlreadyDownloaded(isShare);
                    }
                }
            }
        });
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isAdLoad) {
                    loadintertialads.getInstance().displayInterstitial(VideoPlayActivity.this, new loadintertialads.MyCallback() {
                        @Override
                        public void callbackCall() {
                            isAdLoad = false;
                            isShare = false;
                            shareWith="";
                            if (checkStoragePermission()) {
                                checkAlreadyDownloaded(isShare);
                            }
                        }
                    });

                } else {
                    isShare = false;
                    shareWith="";
                    if (checkStoragePermission()) {
                        checkAlreadyDownloaded(isShare);
                    }
                }
            }
        });
        ivFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isAdLoad) {
                    loadintertialads.getInstance().displayInterstitial(VideoPlayActivity.this, new loadintertialads.MyCallback() {
                        @Override
                        public void callbackCall() {
                            isAdLoad = false;
                            isShare = true;
                            shareWith = "facebook";
                            if (checkStoragePermission()) {
                                checkAlreadyDownloaded(isShare);
                            }
                        }
                    });

                } else {
                    isShare = true;
                    shareWith = "facebook";
                    if (checkStoragePermission()) {
                        checkAlreadyDownloaded(isShare);
                    }
                }

            }
        });
        ivInsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isAdLoad) {
                    loadintertialads.getInstance().displayInterstitial(VideoPlayActivity.this, new loadintertialads.MyCallback() {
                        @Override
                        public void callbackCall() {
                            isAdLoad = false;
                            isShare = true;
                            shareWith = "insta";
                            if (checkStoragePermission()) {
                                checkAlreadyDownloaded(isShare);
                            }
                        }
                    });

                } else {
                    isShare = true;
                    shareWith = "insta";
                    if (checkStoragePermission()) {
                        checkAlreadyDownloaded(isShare);
                    }
                }
            }
        });
        ivWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isAdLoad) {
                    loadintertialads.getInstance().displayInterstitial(VideoPlayActivity.this, new loadintertialads.MyCallback() {
                        @Override
                        public void callbackCall() {
                            isAdLoad = false;
                            isShare = true;
                            shareWith = "whatsapp";
                            if (checkStoragePermission()) {
                                checkAlreadyDownloaded(isShare);
                            }
                        }
                    });

                } else {
                    isShare = true;
                    shareWith = "whatsapp";
                    if (checkStoragePermission()) {
                        checkAlreadyDownloaded(isShare);
                    }
                }
            }
        });

    }

    /**
     * Pauses playback when the activity leaves the foreground, guarded against a player that was
     * never assigned.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (betterPlayer != null)
            betterPlayer.pause();

    }





    /**
     * Returns true only if write access to external storage is already granted. Otherwise it
     * starts the asynchronous system prompt and returns false, so the caller stops and the pending
     * action continues in onRequestPermissionsResult.
     */
    private boolean checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(VideoPlayActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(VideoPlayActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Asks the package manager for the package's info; a NameNotFoundException means the package
     * is not installed.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Resumes the action that was waiting for permission, using the isShare field set by the
     * button click. grantResults can be empty when the prompt is interrupted, hence the length
     * check before reading the first entry.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (isShare) {
                        checkAlreadyDownloaded(true);

                    } else {
                        checkAlreadyDownloaded(false);
                    }
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // On denial, the permission is requested again, unless the user chose never to
                    // be asked again.
                    checkStoragePermission();
                }
                break;
        }
    }

    /**
     * The parameter shadows the field of the same name. The file is looked for as the title plus
     * .mp4 in the public Movies folder, the same path downloadVideo writes and shareVideo reads;
     * for a title "Happy Anniversary" that is Movies/Happy Anniversary.mp4. An existing file is
     * shared or reported, and a missing one is downloaded.
     */
    private void checkAlreadyDownloaded(boolean isShare) {
        File videoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                .toString(), arrayVideo.get(c_pos).getTitle() + ".mp4");
        if (videoFile.exists()) {
            if (isShare) {
                shareVideo();
            } else {
                Toast.makeText(this, "Already downloaded", Toast.LENGTH_SHORT).show();

            }
        } else {
            downloadVideo(isShare);
        }
    }


    /**
     * Downloads the current video's URL to the Movies folder under its title. When isShare is
     * true, it shares the file as soon as the download completes.
     */
    private void downloadVideo(boolean isShare) {
        progressDialog.show();
        AndroidNetworking.download(
                arrayVideo.get(c_pos).getUrl(),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                        .toString(),
                arrayVideo.get(c_pos).getTitle() + ".mp4")
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                        // Progress is scaled to 0..100. With 2,500,000 of 10,000,000 bytes, 100 *
                        // 2,500,000 / 10,000,000 = 25; multiplying in long before dividing keeps
                        // the fraction from truncating to 0.
                        progressDialog.setMax(100);
                        if (progressDialog != null)
                            progressDialog.setProgress((int) ((100 * bytesDownloaded) / totalBytes));
                    }
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        progressDialog.dismiss();
                        // isShare here is the method parameter captured by the listener, not the
                        // field.
                        if (isShare) {
                            shareVideo();
                        } else {
                            Toast.makeText(VideoPlayActivity.this, "Download completed!", Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        progressDialog.dismiss();
                        error.printStackTrace();
                    }
                });
    }


    /**
     * Sends the downloaded file through ACTION_SEND. FileProvider turns the file into a content
     * URI under the authority built from the package name plus .provider, which must match a
     * provider declared for this app, and a mismatch throws into the catch. The text extra adds a
     * store link to this app's package, and the chooser lets the user pick the receiving activity.
     */
    private void shareVideo() {
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                .toString() + "/" + arrayVideo.get(c_pos).getTitle() + ".mp4";

        try {
            File mFile = new File(filePath);
            Uri uri = FileProvider.getUriForFile(VideoPlayActivity.this,  getPackageName() + ".provider", mFile);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("video/mp4");
            // Matches by substring against the three non-empty values set in setListeners and
            // restricts the intent to the matching package. An empty value leaves any app free to
            // receive it.
            if (!TextUtils.isEmpty(shareWith)) {
                if (shareWith.contains("facebook")) {
                    intent.setPackage("com.facebook.katana");
                } else if (shareWith.contains("insta")) {
                    intent.setPackage("com.instagram.android");
                } else if (shareWith.contains("whatsapp")) {
                    intent.setPackage("com.whatsapp");
                }
            }
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(intent, "Share Video"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
