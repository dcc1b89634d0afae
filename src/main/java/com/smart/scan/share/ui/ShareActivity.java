/*
 * Shows a title and the image file named by the intent extras. The share button wraps that file in
 * a content URI from the FileProvider whose authority is the package name plus ".fileprovider",
 * then opens a chooser for an image/jpeg send.
 */
package com.smart.scan.share.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.smart.scan.R;

import java.io.File;

/**
 * The share screen: the saved image, and a button that hands its file to the system share sheet
 * through the app's FileProvider.
 */
public class ShareActivity extends FragmentActivity {

    /**
     * Extra keys are package-private so that ShareUiLauncher can fill them.
     */
    static final String KEY_PATH = "key_path";
    static final String KEY_TITLE = "key_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        String path = getIntent().getStringExtra(KEY_PATH);
        ((TextView) findViewById(R.id.tv_share_title)).setText(getIntent().getStringExtra(KEY_TITLE));
        // Without a path the image stays empty and the share button does nothing.
        if (path != null) {
            ((ImageView) findViewById(R.id.iv_share_image)).setImageBitmap(BitmapFactory.decodeFile(path));
        }
        findViewById(R.id.btn_share).setOnClickListener(v -> {
            if (path == null) {
                return;
            }
            // FileProvider throws IllegalArgumentException if the file lies outside the paths its
            // configuration declares.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("image/jpeg");
            send.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content URI without holding storage permission of
            // its own.
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(send, getString(R.string.share)));
        });
    }
}
