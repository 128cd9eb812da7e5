/*
 * Lets a signed-in user write a short text moment with up to three pictures and publish it through
 * PublishPresenter. Tapping a picture slot records the slot in imageIndex, asks for camera and
 * storage permissions, then opens a popup to pick from the gallery or take a photo. The chosen
 * image is shown in that slot and uploaded at once, and onImageUploaded stores the returned url
 * and reveals the next slot. Confirm checks the token and the text, then sends the text and the
 * stored urls. The token is read from shared preferences when data is ready and again on restart.
 */
package com.zenrilin.meiye.ui.activity.moment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.PublishPresenter;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.PublishView;
import com.zenrilin.meiye.utils.ImageSelectUtils;
import com.zenrilin.meiye.utils.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddMomentActivity extends BaseActivity<PublishPresenter> implements
        View.OnClickListener, PublishView {

    /**
     * Checked together; any one still ungranted is asked for again on each slot tap.
     */
    private static final String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Rebuilt on every slot tap to hold only the permissions not yet granted, so the system dialog
     * lists just those.
     */
    private List<String> pendingPermissions = new ArrayList<>();
    private boolean permissionDenied = false;
    private LoadingDialog loadingDialog;
    private PopupWindow photoPopup;
    /**
     * Slot, 1 to 3, that the next picked image belongs to. It is set by the slot taps and read
     * later by onActivityResult and onImageUploaded, so it must not change between picking and the
     * upload reply.
     */
    private int imageIndex = 1;
    /**
     * Uploaded image urls for slots 1 to 3, set only in onImageUploaded; a slot's field stays
     * empty until its upload has returned.
     */
    private String imagePath1;
    private String imagePath2;
    private String imagePath3;
    /**
     * Reused across publishes and cleared before each one, so no key from an earlier attempt is
     * sent.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * App token from the 'Meiye' preferences; it is empty when none is stored, and an empty token
     * blocks publishing.
     */
    private String token;

    @BindView(R.id.activity_add_moment)
    LinearLayout activity_add_moment;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.edt_add_moment_content)
    EditText edt_add_moment_content;
    @BindView(R.id.iv_add_moment_1)
    ImageView iv_add_moment_1;
    @BindView(R.id.iv_add_moment_2)
    ImageView iv_add_moment_2;
    @BindView(R.id.iv_add_moment_3)
    ImageView iv_add_moment_3;

    /**
     * Handles the back button, the confirm button and the three picture slots; every branch except
     * back hides the keyboard first.
     */
    @OnClick({R.id.iv_back,
            R.id.tv_add_moment_confirm,
            R.id.iv_add_moment_1,
            R.id.iv_add_moment_2,
            R.id.iv_add_moment_3})
    void operate(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_moment_confirm:
                hideKeyboard();
                // Without a token nothing is sent; the login prompt is shown instead.
                if (TextUtils.isEmpty(token)) {
                    showLoginTips(activity_add_moment);
                    return;
                }

                params.clear();

                // Fixed at three entries indexed by slot, and a slot whose url is empty stays
                // null. For example, if only slot 1 was uploaded the array is {url1, null, null}.
                String[] imagePaths = new String[3];
                if (TextUtils.isEmpty(edt_add_moment_content.getText().toString().trim())) {
                    showSnackbar(activity_add_moment, "请输入动态内容");
                    return;
                }
                // The limit counts characters of the trimmed text, so 200 passes and 201 is
                // rejected.
                if (edt_add_moment_content.getText().toString().trim().length() > 200) {
                    showSnackbar(activity_add_moment, "字数超出限制,请输入200以内的内容!");
                    return;
                }

                if (!TextUtils.isEmpty(imagePath1)) {
                    imagePaths[0] = imagePath1;
                }
                if (!TextUtils.isEmpty(imagePath2)) {
                    imagePaths[1] = imagePath2;
                }
                if (!TextUtils.isEmpty(imagePath3)) {
                    imagePaths[2] = imagePath3;
                }
                // The trimmed text goes out as 'title' together with the fixed imgType '1'; the
                // image urls are passed to the presenter separately.
                params.put("title", edt_add_moment_content.getText().toString().trim());
                params.put("imgType", "1");
                presenter.publish(activity_add_moment, token, imagePaths, params);
                break;

            case R.id.iv_add_moment_1:
                hideKeyboard();
                // The slot is recorded before the permission request, since the callbacks that
                // follow have no other way to know which slot was tapped.
                imageIndex = 1;
                requestPermissions();
                break;
            case R.id.iv_add_moment_2:
                hideKeyboard();
                imageIndex = 2;
                requestPermissions();
                break;
            case R.id.iv_add_moment_3:
                hideKeyboard();
                imageIndex = 3;
                requestPermissions();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the soft keyboard using the root layout's window token.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity_add_moment.getWindowToken(), 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_moment;
    }

    @Override
    protected void initPresenter() {
        presenter = new PublishPresenter(this, this);
        presenter.refresh();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog is created on the first call and reused after that; later calls only show it
     * again if it is hidden.
     */
    @Override
    public void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else if (loadingDialog == null) {
            loadingDialog = LoadingDialog.showLoading(this, R.string.uploading, false, null);
        }
    }

    @Override
    public void onImageUploaded(String url) {
        // The url is stored as the uploaded path of the current slot. Filling slot 1 reveals
        // slot 2 and filling slot 2 reveals slot 3, so slots fill in order.
        switch (imageIndex) {
            case 1:
                imagePath1 = url;
                iv_add_moment_2.setVisibility(View.VISIBLE);
                break;
            case 2:
                imagePath2 = url;
                iv_add_moment_3.setVisibility(View.VISIBLE);
                break;
            // Slot 3 is the last one, so nothing further is revealed.
            case 3:
                imagePath3 = url;
                break;
            default:
                break;
        }
    }

    /**
     * Shows the back button and title, loads the token, builds the photo popup and prompts for
     * login when no token is stored. setupPhotoPopup has to run here, before any slot tap, because
     * showPopupAt uses photoPopup.
     */
    @Override
    public void onDataReady() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText("发表动态");

        SharedPreferences preferences = getSharedPreferences("Meiye", MODE_PRIVATE);
        token = preferences.getString("App-Token", "");
        setupPhotoPopup();
        if (TextUtils.isEmpty(token)) {
            showLoginTips(activity_add_moment);
        }
    }

    /**
     * 初始化图片选择弹窗
     */
    private void setupPhotoPopup() {
        // The popup spans the screen width and wraps its content height; being focusable and
        // outside-touchable, it closes on a tap outside it.
        View popView = View.inflate(this, R.layout.dialog_select_photo, null);
        photoPopup = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        photoPopup.setTouchable(true);
        photoPopup.setFocusable(true);
        photoPopup.setOutsideTouchable(true);
        photoPopup.update();
        // Undoes the dimming applied by showPopupAt, restoring full window opacity whenever the
        // popup closes, whether through a button or an outside tap.
        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });

        // The three popup buttons are routed to this activity's onClick.
        if (popView != null) {
            popView.findViewById(R.id.tv_dialog_photo_cancel).setOnClickListener(this);
            popView.findViewById(R.id.tv_dialog_gallery).setOnClickListener(this);
            popView.findViewById(R.id.tv_dialog_take_photo).setOnClickListener(this);
        }
    }

    /**
     * Lowers the window alpha to 0.4 to dim the screen, then shows the popup at the bottom of the
     * given view's window; the dismiss listener sets the alpha back to 1.
     */
    private void showPopupAt(View view) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        photoPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Gallery starts a pick with request code 3 and camera starts a capture with request code 2,
     * and each choice closes the popup. These codes must match the cases in onActivityResult.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_dialog_gallery:
                Intent albumIntent = new Intent(Intent.ACTION_PICK);
                albumIntent.setType("image/");
                startActivityForResult(albumIntent, 3);
                photoPopup.dismiss();
                break;
            case R.id.tv_dialog_photo_cancel:
                photoPopup.dismiss();
                break;
            case R.id.tv_dialog_take_photo:
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 2);
                photoPopup.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * On a successful gallery (3) or camera (2) result, loads the image into the current slot's
     * ImageView, wraps the returned file as a multipart part named 'file' and asks the presenter
     * to upload it. The url arrives later in onImageUploaded. A cancelled result does nothing, and
     * a missing intent shows a prompt to choose a photo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        File file = null;
        switch (requestCode) {
            // picked from the gallery
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        switch (imageIndex) {
                            case 1:
                                file = ImageSelectUtils.loadImageFromIntent(this, data, iv_add_moment_1);
                                break;
                            case 2:
                                file = ImageSelectUtils.loadImageFromIntent(this, data, iv_add_moment_2);
                                break;
                            case 3:
                                file = ImageSelectUtils.loadImageFromIntent(this, data, iv_add_moment_3);
                                break;
                            default:
                                break;
                        }
                        // The file's own name is sent as the upload filename.
                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                        presenter.uploadImage(activity_add_moment, body);
                    } else {
                        showSnackbar(activity_add_moment, R.string.please_select_photo);
                    }
                }
                break;
            // taken with the camera
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        switch (imageIndex) {
                            case 1:
                                // This camera branch differs from the gallery branch only in
                                // calling loadThumbnailFromIntent instead of loadImageFromIntent.
                                file = ImageSelectUtils.loadThumbnailFromIntent(this, data, iv_add_moment_1);
                                break;
                            case 2:
                                file = ImageSelectUtils.loadThumbnailFromIntent(this, data, iv_add_moment_2);
                                break;
                            case 3:
                                file = ImageSelectUtils.loadThumbnailFromIntent(this, data, iv_add_moment_3);
                                break;
                            default:
                                break;
                        }
                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                        presenter.uploadImage(activity_add_moment, body);
                    } else {
                        showSnackbar(activity_add_moment, R.string.please_select_photo);
                    }
                }
                break;
        }
    }

    /**
     * Request code 1 is the one used by requestPermissions. Each denied permission sets
     * permissionDenied and shows a snackbar, and the photo popup opens only when none was denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                permissionDenied = false;
                // With empty arrays the loop does not run, so permissionDenied stays false and the
                // popup is shown.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        showSnackbar(activity_add_moment, R.string.permission_deny_can_not_read);
                        permissionDenied = true;
                    }
                }
                if (!permissionDenied) {
                    showPopupAt(activity_add_moment);
                } else {
                    showSnackbar(activity_add_moment, R.string.permission_deny);
                }
                break;
        }
    }

    /**
     * Requests only the permissions not yet granted, with code 1. When all three are already
     * granted, the popup opens straight away without a system dialog.
     */
    private void requestPermissions() {
        pendingPermissions.clear();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // 将还没有授予的权限添加到需要授予的权限数组中.
                pendingPermissions.add(permission);
            }
        }
        if (pendingPermissions != null && pendingPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, pendingPermissions.toArray(new String[pendingPermissions.size()]), 1);
        } else {
            showPopupAt(activity_add_moment);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the activity is torn down.
        presenter.release();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        // Reloads the token each time the activity returns from being stopped, and prompts for
        // login again if it is still empty, so the confirm check uses the current stored value.
        SharedPreferences preferences = getSharedPreferences("Meiye", MODE_PRIVATE);
        token = preferences.getString("App-Token", "");
        if (TextUtils.isEmpty(token)) {
            showLoginTips(activity_add_moment);
        }
        super.onRestart();
    }
}
