/*
 * Shows the logged-in user's name, points and referral QR code image, and saves that image to the
 * gallery on a long press. The user is cached in initVariables. initContent fills the header,
 * loads the QR image and chooses the file name the download will later use. Saving runs as a
 * chain: a confirm dialog, then a storage permission request, then a download of the QR image into
 * the root of external storage, then insertion into MediaStore plus a media-scan broadcast, and
 * finally a success toast.
 */
package com.renlenor.winemall.ui.activitys.qrcode;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.User;
import com.renlenor.winemall.net.HttpUtil;
import com.renlenor.winemall.net.ImageLoader;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.utils.ToastUtils;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.youth.xframe.utils.permission.XPermission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 展示自己的推荐二维码界面
 */
public class QRCodeActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.civ_avatar)
    CircleImageView civAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_points)
    TextView tvPoints;
    @BindView(R.id.tv_qr)
    ImageView iv_qr;
    /**
     * Downloads are written directly into the root of external storage; this path is computed
     * once, when the class is loaded.
     */
    private static String fileFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    /**
     * Set in initContent and used twice: as the file name of the download and as the title of the
     * gallery entry.
     */
    private String fileName;
    private User user;


    /**
     * 启动这个Activity的Intent
     *
     * @param context
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, QRCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // Cached so that the header and the later download URL both use the same user object.
        user = App.getApplication().getLoginUser();
    }

    @Override
    public void initView() {
        setStatusBar();
        initToolBar();
        initContent();
    }

    private void initContent() {

        // With no logged-in user, the header and QR image stay empty and fileName stays null;
        // saving is later stopped by the user check in onPermissionGranted.
        if (user != null) {
            // The display name falls back in order: nickname, then user_name, then phone.
            String nickname;
            if (!TextUtils.isEmpty(user.getNickname())) {
                nickname = user.getNickname();
            } else if (!TextUtils.isEmpty(user.getUser_name())) {
                nickname = user.getUser_name();
            } else {
                nickname = user.getPhone();
            }
            tvName.setText(nickname);
            tvPoints.setText("积分: " + user.getIntegral());
            LogUtils.e(Contacts.IMAGE_HOST2 + user.getQr_code());
            ImageLoader.loadImage(this, Contacts.IMAGE_HOST2 + user.getQr_code(), iv_qr);
            // The timestamp name is only a default; a non-empty qr_code replaces it with its last
            // path segment.
            fileName = System.currentTimeMillis() + ".jpg";
            if (!TextUtils.isEmpty(user.getQr_code())) {

                // For example, "upload/qr/abc.png" gives "abc.png"; a value with no slash gives
                // lastIndexOf -1, so the substring starts at 0 and the whole value is used.
                fileName = user.getQr_code().substring(user.getQr_code().lastIndexOf("/") + 1);

            }
        }

    }

    private void initToolBar() {
        tvTitle.setText("推荐二维码");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage();
            }
        });
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // The save flow can only be started by a long press on the QR image.
        iv_qr.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {


                showSaveDailog();

                // Returning false reports the long press as not consumed.
                return false;
            }
        });


    }

    public void showSaveDailog() {
        new AlertDialog.Builder(this)
                .setMessage("是否要保存二维码？")
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {


                        // Request code 100 asks for read and write storage together; nothing is
                        // downloaded until the grant callback runs.
                        XPermission.requestPermissions(QRCodeActivity.this, 100, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new XPermission.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {

                                // With no user or no qr_code there is nothing to download, so
                                // saving stops here with a failure toast.
                                if (user == null || TextUtils.isEmpty(user.getQr_code())){
                                    ToastUtils.showShort("保存失败");
                                    return;
                                }
                                SaveBitmapFromView();

                            }

                            @Override
                            public void onPermissionDenied() {
                                XPermission.showTipsDialog(QRCodeActivity.this);
                            }
                        });

                    }
                }).show();
    }


    public void SaveBitmapFromView() {
        // The caller must have checked that user and qr_code are non-empty, as onPermissionGranted
        // does, because user is dereferenced here.
        final String url = Contacts.IMAGE_HOST2 + user.getQr_code();
        final DownloadRequest downloadRequest = new DownloadRequest(url, RequestMethod.GET, fileFolder, fileName, false, true);
        // The value 97 tags this download in the listener callbacks, which do not check it.
        HttpUtil.getInstance().download(97, downloadRequest, new DownloadListener() {
            @Override
            public void onDownloadError(int what, Exception e) {
                e.printStackTrace();
                ToastUtils.showShort("下载失败！请稍后再试");
            }

            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers headers, long allCount) {
                ToastUtils.showShort("开始下载");
            }

            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {
                LogUtils.e(String.valueOf(progress));
            }

            @Override
            public void onFinish(int what, String filePath) {
                LogUtils.e(filePath);
                // The file goes to the gallery only after the download finishes, using the path
                // the download reports.
                saveImageToGallery(QRCodeActivity.this, new File(filePath));
            }

            @Override
            public void onCancel(int what) {
            }
        });
    }


    public void saveImageToGallery(Context context, File file) {
        try {
            // The file is copied into MediaStore under the title fileName; a FileNotFoundException
            // is only logged, and the broadcast and toast below still run.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        // The scan broadcast asks the media scanner to index the downloaded file itself, in
        // addition to the MediaStore copy.
        intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        // The toast is posted to the UI thread, so it is shown there whatever thread this method
        // is called from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort("保存成功");
            }
        });
    }


}
