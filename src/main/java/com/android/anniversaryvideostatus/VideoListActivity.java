/*
 * Shows the anniversary video list in a two-column grid, keeping the list in a public static field
 * and a JSON copy in preferences. When the static list is empty, onCreate restores it from
 * preferences. It shows cached items at once and refreshes through getvdo when there is cached
 * data or a connection; with neither, it shows the no-internet dialog. getvdo fetches records,
 * parses them into models, replaces the static list, saves it and installs a new adapter. Tapping
 * a tile opens VideoPlayActivity with its position, and every other tap goes through an
 * interstitial first.
 */
package com.android.anniversaryvideostatus;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.anniversaryvideostatus.Rest.ApiClient;
import com.android.anniversaryvideostatus.Rest.ApiInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoListActivity extends AppCompatActivity {
    /**
     * Static, so its contents outlive this activity for as long as the process lives.
     */
    public static ArrayList<model> arrayVideo = new ArrayList<>();
    @BindView(R.id.ivBack)
    ImageView ivBack;
    LinearLayout mAdView;
    RecyclerAdapter recyclerAdapter;
    @BindView(R.id.rlProgress)
    RelativeLayout rlProgress;
    @BindView(R.id.rvVideoList)
    RecyclerView rvVideoList;
    /**
     * False at start, so the first tile tap opens the player directly and sets it true; the next
     * tap shows an interstitial first.
     */
    boolean isAdLoad = false;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarGradiant(this);
        setContentView(R.layout.activity_video_list);
        ButterKnife.bind(this);
        this.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoListActivity.this.onBackPressed();
            }
        });
        this.mAdView = findViewById(R.id.adView);
        this.mAdView.addView(loadintertialads.getInstance().banner(this));
        // Only an empty in-memory list triggers the cache read; a list already filled on an
        // earlier visit is reused as it is.
        if (arrayVideo.size() == 0) {
            String savedJson = SharedPref.getString(this, SharedPref.ARRAY, "");
            Type type = new TypeToken<ArrayList<model>>() {
            }.getType();
            Gson gson = new Gson();
            // Gson returns null for the empty default string, so a first run with nothing saved
            // ends up with a new empty list.
            arrayVideo = gson.fromJson(savedJson, type);
            if (arrayVideo == null) {
                arrayVideo = new ArrayList<>();
            }
        }
        this.rvVideoList.setHasFixedSize(true);
        this.rvVideoList.setLayoutManager(new GridLayoutManager(this, 2));
        // With cached items, the grid fills right away and the refresh runs without a connectivity
        // check or a spinner; if it fails, the cached list simply stays on screen.
        if (arrayVideo != null && arrayVideo.size() != 0) {
            this.recyclerAdapter = new RecyclerAdapter(arrayVideo, this);
            this.rvVideoList.setAdapter(this.recyclerAdapter);
            getvdo();
        } else if (Const.hasActiveInternetConnection(this)) {
            this.rlProgress.setVisibility(View.VISIBLE);
            getvdo();
        } else {
            // Nothing is fetched on this path, so the grid stays empty behind the dialog.
            Const.getInstance().alert(this);
        }
    }

    /**
     * Does nothing below Lollipop. It is called before setContentView and only changes window
     * settings.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.button);
            // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. With
            // transparent bars, the window background drawable shows behind them.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }

    /**
     * Binds each model's title and image into a grid tile, with Glide loading the image URL and
     * caching it on disk. Within this activity it is always built over the static arrayVideo.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {
        Context context;
        ArrayList<model> list;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            RelativeLayout ll_base;
            TextView tvVdoName;
            TextView tv_cat;

            public MyViewHolder(View itemView) {
                super(itemView);
                this.tvVdoName = itemView.findViewById(R.id.tvVdoName);
                this.ll_base = itemView.findViewById(R.id.ll_base);
                this.img = itemView.findViewById(R.id.img);
            }
        }

        public RecyclerAdapter(ArrayList<model> mlist, Context context) {
            this.context = context;
            this.list = mlist;
        }

        @Override
        public RecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_video_item, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            model video = this.list.get(position);
            holder.tvVdoName.setText(video.getTitle());
            Glide.with(this.context).load(video.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img);
            holder.ll_base.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ad path: the player opens only after the interstitial helper calls back, and
                    // return skips the direct path below.
                    if (VideoListActivity.this.isAdLoad) {
                        loadintertialads.getInstance().displayInterstitial(VideoListActivity.this, new loadintertialads.MyCallback() {
                            @Override
                            public void callbackCall() {
                                VideoListActivity.this.isAdLoad = false;
                                Intent in = new Intent(VideoListActivity.this, VideoPlayActivity.class);
                                // position is the adapter position captured at bind time, which is
                                // the index into the list this adapter shows.
                                in.putExtra("position", position);
                                VideoListActivity.this.startActivity(in);
                            }
                        });
                        return;
                    }
                    VideoListActivity.this.isAdLoad = true;
                    Intent in2 = new Intent(VideoListActivity.this, VideoPlayActivity.class);
                    in2.putExtra("position", position);
                    VideoListActivity.this.startActivity(in2);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Both places that build this adapter pass arrayVideo only after it has been made
            // non-null.
            return this.list.size();
        }
    }

    /**
     * Requests the anniversary category asynchronously. The Basic credentials are rebuilt on each
     * call from today's date in ddMMyyyy form, so they change from day to day.
     */
    public void getvdo() {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
        String formattedDate = dateFormat.format(date);
        String user_name = "videostatus" + formattedDate + "b";
        String password = "secret" + formattedDate + "b";
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // user:password is the form that Basic authentication encodes in Base64.
        String authString = user_name + ":" + password;
        // A wrapped encoding would append a newline inside the header value.
        String authHeader = "Basic " + Base64.encodeToString(authString.getBytes(), Base64.NO_WRAP);
        Call call = apiInterface.getVdo(authHeader, "YOUR_API_KEY", "YOUR_API_USER", "YOUR_APP_ID", "anniversary");
        // enqueue runs the request off the main thread, and Retrofit on Android delivers
        // onResponse and onFailure on the main thread, so both can touch views directly.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call2, Response response) {
                // The spinner is hidden for any HTTP status; an error status then leaves the list
                // unchanged and shows no message.
                VideoListActivity.this.rlProgress.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        // Records are read into a new list, and the shared list is refilled only
                        // when all parse. A failure midway leaves the shown list and the cache as
                        // they were.
                        ArrayList<model> parsed = new ArrayList<>();
                        // The body is turned back into JSON text so org.json can read it. It must
                        // be an object holding a Record array whose entries have videoname,
                        // videourl and imageurl strings; otherwise getJSONArray or getString
                        // throws and the toast shows.
                        String bodyJson = new Gson().toJson(response.body());
                        JSONObject bodyObject = new JSONObject(bodyJson);
                        JSONArray records = bodyObject.getJSONArray("Record");
                        for (int i = 0; i < records.length(); i++) {
                            JSONObject record = records.getJSONObject(i);
                            model video = new model();
                            video.setTitle(record.getString("videoname"));
                            video.setUrl(record.getString("videourl"));
                            video.setImage(record.getString("imageurl"));
                            // New records always start without the current flag.
                            video.setIscurrentclick(false);
                            parsed.add(video);
                        }
                        VideoListActivity.arrayVideo.clear();
                        VideoListActivity.arrayVideo.addAll(parsed);
                        Gson gson = new Gson();
                        String videosJson = gson.toJson(VideoListActivity.arrayVideo);
                        // This saved JSON is what onCreate restores when the static list is empty
                        // in a later process.
                        SharedPref.setString(VideoListActivity.this, SharedPref.ARRAY, videosJson);
                        VideoListActivity.this.recyclerAdapter = new RecyclerAdapter(VideoListActivity.arrayVideo, VideoListActivity.this);
                        VideoListActivity.this.rvVideoList.setAdapter(VideoListActivity.this.recyclerAdapter);
                    } catch (Exception e) {
                        // Shows the parse error text, for example a missing Record key, as a long
                        // toast.
                        Toast.makeText(VideoListActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call call2, Throwable t) {
                // A network or conversion failure only hides the spinner, and any cached list
                // stays as it was.
                VideoListActivity.this.rlProgress.setVisibility(View.GONE);
            }
        });
    }
}
