package com.smart.scan.camera;

import android.net.Uri;
import android.os.Bundle;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.smart.scan.R;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.dialog.LoadingDialog;
import com.smart.scan.library.thread.BackgroundExecutor;
import com.smart.scan.permission.PermissionUtil;
import com.smart.scan.share.ui.ShareUiLauncher;

import java.io.File;
import java.util.Locale;

import label.LabelProvider;

/**
 * The camera screen of route /ar/activity/camera: the route's feature name as title, back, and a
 * button that has the system's camera app take a picture. The picture is filed under the route's
 * type and group, as the main service files a screenshot, and shown on the share screen.
 */
public class CameraActivity extends FragmentActivity {

    public static final String KEY_TYPE = "key_type";
    public static final String KEY_FEATURE_NAME = "key_feature_name";
    public static final String KEY_GROUP = "key_group";

    private final ActivityResultLauncher<Uri> takePicture =
            registerForActivityResult(new ActivityResultContracts.TakePicture(), this::onPicture);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ((TextView) findViewById(R.id.tv_camera_title)).setText(getIntent().getStringExtra(KEY_FEATURE_NAME));
        findViewById(R.id.btn_camera_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_camera_take).setOnClickListener(v ->
                PermissionUtil.requestStorageAndCameraPermissions(this, () ->
                        takePicture.launch(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", pictureFile()))));
    }

    /** The file the camera app writes, under the folder the FileProvider shares. */
    private File pictureFile() {
        File dir = new File(getFilesDir(), "scan");
        dir.mkdirs();
        return new File(dir, "camera.jpg");
    }

    private void onPicture(Boolean taken) {
        if (!Boolean.TRUE.equals(taken)) {
            return;
        }
        String type = getIntent().getStringExtra(KEY_TYPE);
        String group = getIntent().getStringExtra(KEY_GROUP);
        TmpData tmpData = new TmpData(group, LabelProvider.getGroupName(group),
                getIntent().getStringExtra(KEY_FEATURE_NAME), type, null, null,
                type == null ? null : type.toLowerCase(Locale.ROOT), "");
        LoadingDialog loadingDialog = LoadingDialog.show(this);
        BackgroundExecutor.execute(() -> {
            File picture = pictureFile();
            ScanResultBean result = ScanDataManager.scan(this, BitmapFactory.decodeFile(picture.getPath()), tmpData, 2);
            picture.delete();
            ScanDataManager.saveResult(result, result.path, 3);
            BackgroundExecutor.runOnMain(() -> {
                loadingDialog.dismiss();
                ShareUiLauncher.launch(this, result);
            });
        });
    }
}
