/*
 * Lets the user replace their avatar. A dialog offers camera or gallery, the chosen image is
 * cropped to a square and shown, then uploaded. When the upload succeeds, the stored login user is
 * updated and the screen finishes with result 1601. Each step starts another activity for result
 * with request code 1 (camera), 0 (gallery) or 1602 (crop), and onActivityResult sends each result
 * to the next step. cameraImageFile links openCamera to the camera result and survives recreation
 * through the saved instance state. avatarUpdated makes exits by back or by the left button also
 * report 1601.
 */
package com.priridex.app.ui.activity.myself.baseInfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.priridex.app.R;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.LoginUser;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.views.PhotoDialog;
import com.priridex.app.util.BitmapUtil;
import com.priridex.app.util.ImageLoaderUtil;
import com.priridex.app.util.SharePreferenceUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AvatarActivity extends BaseActivity implements View.OnClickListener, PhotoDialog.OnClickListener {

    Button changeAvatarButton;
    ImageView avatarView;
    TextView middleText;
    TextView rightButton;

    /**
     * Cropped bitmap from the crop result; handleCropResult sets it just before showing and
     * uploading it.
     */
    private Bitmap avatarBitmap;

    /**
     * File the camera writes into. It must still be set when the camera result arrives, so it is
     * saved and restored when the activity is recreated.
     */
    private File cameraImageFile;
    String avatarUrl;
    /**
     * Set only after a successful upload. finishWithResult and onBackPressed read it to decide
     * whether to report result 1601.
     */
    boolean avatarUpdated;

    /**
     * 拍照调用
     */
    public synchronized void openCamera() {
        // Photos go into a "pic" folder under the disk cache directory, which is created when
        // missing so the camera has somewhere to write.
        File dir = SharePreferenceUtil.getDiskCacheDir(this, "pic");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the stored userCode followed by the current millis, e.g. userCode "u7" at
        // 1234 ms gives u71234.jpg, so each new shot gets its own file.
        cameraImageFile = new File(dir, SharePreferenceUtil.getInstance().getStringValue(this, "userCode") + System.currentTimeMillis() + ".jpg");

        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to cameraImageFile rather than return
        // it in the result intent; case 1 of onActivityResult then reads that file.
        Uri filePath = Uri.fromFile(cameraImageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, filePath);

        // Request code 1 sends the result to the camera branch of onActivityResult.
        startActivityForResult(intent, 1);
    }

    /**
     * 打开相册
     */
    public void openGallery() {
        Intent intent;
        // Below API 19 a generic image content picker is used; from 19 on, the media store's image
        // picker opens directly. Either way the image URI comes back in data.getData().
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // Request code 0 passes the picked image on to cropImage through onActivityResult.
        startActivityForResult(intent, 0);
    }

    /**
     * 剪裁图片
     *
     * @param uri 图片的URI
     */
    public void cropImage(Uri uri) {
        // Asks the system crop activity for a square 360 by 360 image returned inline as a bitmap.
        // handleCropResult reads it from the "data" extra, and request code 1602 marks that
        // result.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 360);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 1602);
    }

    /**
     * A null result or missing extras is ignored and the old avatar stays on screen. An exception
     * while reading or showing the bitmap is only printed, and nothing is uploaded.
     */
    private void handleCropResult(Intent result) {
        if (result != null) {
            Bundle extras = result.getExtras();
            if (extras != null) {
                try {
                    avatarBitmap = extras.getParcelable("data");
                    BitmapDrawable drawable = new BitmapDrawable(avatarBitmap);
                    // The new image is shown before the upload starts, so it stays visible even if
                    // the upload fails.
                    avatarView.setImageDrawable(drawable);

                    uploadAvatar(avatarBitmap);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void uploadAvatar(final Bitmap avatar) {
        // A loading dialog covers the screen until one of the two listeners dismisses it.
        showLoadingDialog(0, "");

        GLRequestApi requestApi = GLRequestApi.getInstance();
        Map<String, String> queryParam = new HashMap<>();
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "multipart/form-data");
        // The body is the bitmap as Base64 with a "jpg@" prefix, passed to modifyAvatar along with
        // the empty query map.
        String logoStr = "jpg@" + BitmapUtil.bitmapToBase64(avatar);
        requestApi.modifyAvatar(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissLoadingDialog();
                // Code 0 means success: the returned user's avatar is stored, 1601 is reported to
                // the caller and the screen closes. Any other code leaves the screen open.
                if (response.code == 0) {
                    response.parseData(LoginUser.class);
                    LoginUser loginUser = (LoginUser) response.parsedData;
                    saveAvatarToUser(loginUser.avatar);

                    avatarUpdated = true;
                    setResult(1601);
                    finish();
                }
                // Runs for every response, success included, so the server message is always
                // shown.
                showToast(response.message);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                showVolleyError(error);
            }
        }, queryParam, logoStr);
    }

    /**
     * Rebuilds the stored login user with the new avatar, copying session_id, phone and userName
     * from the current one. Only these four fields are set on the new object.
     */
    private void saveAvatarToUser(String avatar) {
        LoginUser loginUser = new LoginUser();
        loginUser.session_id = BuProcessor.getInstance().getLoginUser().session_id;
        loginUser.phone = BuProcessor.getInstance().getLoginUser().phone;
        loginUser.avatar = avatar;
        loginUser.userName = BuProcessor.getInstance().getLoginUser().userName;

        BuProcessor.getInstance().setLoginUser(loginUser);
    }

    /**
     * Started for result with request code 819; MineBaseInfoActivity reloads its data when 1601
     * comes back.
     */
    public static void start(Activity activity, String avatar) {
        Intent intent = new Intent(activity, AvatarActivity.class);
        intent.putExtra("avatar", avatar);
        activity.startActivityForResult(intent, 819);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and injection come before super.onCreate, so the view fields are already bound
        // when the base class's onCreate runs.
        setContentView(R.layout.ac_avator);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the camera file path saved in onSaveInstanceState, so a camera result that
            // arrives after recreation can still find its file.
            String cameraPath = savedInstanceState.getString("cameraImageFile");
            if (cameraPath != null) {
                cameraImageFile = new File(cameraPath);
            }
        }

        middleText.setText("更换头像");

        // Shows the current avatar URL passed to start(), using options built around the default
        // avatar drawable.
        avatarUrl = getIntent().getStringExtra("avatar");
        ImageLoader.getInstance().displayImage(avatarUrl, avatarView, ImageLoaderUtil.getImageOptions(R.drawable.default_avatar));

        // The right title button is hidden; its text and colour are set but never shown.
        rightButton.setVisibility(View.GONE);
        rightButton.setTextColor(getResources().getColor(R.color.black));
        rightButton.setText("确定");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraImageFile != null) {
            outState.putString("cameraImageFile", cameraImageFile.getAbsolutePath());
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Tapping change avatar opens a cancellable PhotoDialog, and the user's choice comes back
        // through onPhotoOptionSelected on this activity.
        changeAvatarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoDialog dialog = new PhotoDialog(AvatarActivity.this);
                dialog.build().setCancelable(true).setCanceledOnTouchOutside(true)
                        .setClickListener(AvatarActivity.this).show();
            }
        });
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Called by the title bar's left button. It mirrors onBackPressed, so either exit reports 1601
     * after an upload.
     */
    void finishWithResult() {
        if (avatarUpdated) {
            setResult(1601);
        }
        finish();
    }

    @Override
    public void onPhotoOptionSelected(int id) {
        // Option 1 starts the camera and option 2 the gallery; any other id does nothing.
        switch (id) {
            case 1:
                openCamera();
                break;

            case 2:
                openGallery();
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 0 is Activity.RESULT_CANCELED, so a cancelled camera, picker or crop
        // ends the flow with no change.
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            case 1:
                // Crops the file the camera wrote; if that file is missing, nothing happens.
                if (cameraImageFile != null && cameraImageFile.exists()) {
                    cropImage(Uri.fromFile(cameraImageFile));
                }
                break;

            case 0:
            // Request codes 0 and 3 both treat data.getData() as the URI of the image to crop.
            case 3:
                if (data != null) {
                    cropImage(data.getData());
                }
                break;
            case 1602:
                // Passes the crop result to handleCropResult, which shows and uploads the bitmap.
                handleCropResult(data);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Reports 1601 so the caller refreshes even when the user leaves with back after an
        // update.
        if (avatarUpdated) {
            setResult(1601);
        }
        super.onBackPressed();
    }
}
