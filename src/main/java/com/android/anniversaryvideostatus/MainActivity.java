/*
 * Launcher screen that sends the user on. It binds its three cards, starts loadintertialads with
 * this activity, and builds one store link from the running package name. Share and Rate both use
 * that link; Start fires an explicit intent for VideoListActivity.
 */
package com.android.anniversaryvideostatus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The launcher: Start opens the video list, Share and Rate pass on the app's store link.
 */
public class MainActivity extends AppCompatActivity {
    @BindView(R.id.tvStart)
    CardView tvStart;
    @BindView(R.id.ivShare)
    CardView ivShare;
    @BindView(R.id.ivRate)
    CardView ivRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come after setContentView, since the @BindView fields are looked up in the
        // inflated layout. Before it they are null, and the setOnClickListener calls below would
        // throw.
        ButterKnife.bind(this);
        loadintertialads.getInstance().loadintertialads(this);
        // For the package com.android.anniversaryvideostatus this gives the exact string
        // MainActivityTest checks as STORE_LINK.
        final String storeLink = "https://play.google.com/store/apps/details?id=" + getPackageName();

        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, VideoListActivity.class));
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, storeLink);
                // The SEND intent is wrapped in a chooser, so the user picks the target every
                // time.
                startActivity(Intent.createChooser(intent, "Share App"));
            }
        });
        ivRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink)));
            }
        });
    }
}
