/*
 * Drives an identity-verification screen where the user enters a real name and ID card number and
 * attaches up to three photos. Tapping a photo slot records the slot in selectedImageIndex and
 * checks camera and storage permissions. It then shows a bottom popup that opens the gallery
 * (request 3) or the camera (request 2). onActivityResult loads the picture into the active slot,
 * wraps its File as a multipart "file" part and passes it to the presenter; the resulting URL
 * comes back through onImageUploaded. Submitting relies on the token and entry type read in
 * onDataReady, and showEmpty shows a confirmation and closes the screen.
 */
package com.zenrilin.meiye.ui.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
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
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.AuthenticationPresenter;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.MessageView;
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

/**
 * 认证页面,拍照以及打开相册授权类
 */
public class AuthenticationActivity extends BaseActivity<AuthenticationPresenter> implements View.OnClickListener, MessageView {

    /**
     * The three permissions the camera and gallery paths need; requestPhotoPermissions asks only
     * for the ones not yet granted.
     */
    private static final String[] requiredPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Rebuilt on every slot tap, so it only holds the permissions missing at that moment.
     */
    private List<String> permissionsToRequest = new ArrayList<>();

    /**
     * Set by onRequestPermissionsResult when any requested permission comes back not granted; it
     * decides whether the photo popup opens.
     */
    private boolean permissionDenied = false;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_auth_img1)
    ImageView iv_auth_img1;
    @BindView(R.id.iv_auth_img2)
    ImageView iv_auth_img2;
    @BindView(R.id.iv_auth_img3)
    ImageView iv_auth_img3;
    @BindView(R.id.edt_auth_real_name)
    EditText edt_auth_real_name;
    @BindView(R.id.edt_auth_card_no)
    EditText edt_auth_card_no;
    @BindView(R.id.activity_auth)
    LinearLayout activity_auth;

    /**
     * Created once by initPhotoPopup from onDataReady and reused for every slot, so showPhotoPopup
     * needs onDataReady to have run first.
     */
    private PopupWindow photoPopup;

    /**
     * Created lazily by the first showLoading call, then shown or dismissed in place.
     */
    private LoadingDialog loadingDialog;

    /**
     * Value of the "title" intent extra, read in onDataReady; it picks between submitting and
     * updating the verification.
     */
    private String entryType;

    /**
     * Login token saved under "App-Token" in the "Meiye" preferences; empty when the user is not
     * logged in, which blocks submission.
     */
    private String token;

    /**
     * Photo slot (1, 2 or 3) that the current pick, upload and returned URL belong to; set on each
     * slot tap and read later by onActivityResult and onImageUploaded.
     */
    private int selectedImageIndex = 1;
    /**
     * Uploaded photo URLs, one per slot, filled in by onImageUploaded.
     */
    private String image1Url;
    private String image2Url;
    private String image3Url;
    /**
     * Reused submission body; it is cleared before each fill so only the current name and ID
     * number are sent.
     */
    private Map<String, String> formParams = new HashMap<String, String>();

    @OnClick({R.id.iv_back, R.id.iv_auth_img1, R.id.iv_auth_img2, R.id.iv_auth_img3, R.id.tv_auth_submit})
    void operate(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_auth_img1:
                // The slot number is stored before permissions are checked because the picture
                // arrives later in onActivityResult, which is routed by this value.
                selectedImageIndex = 1;
                hideKeyboard();
                requestPhotoPermissions();
                break;
            case R.id.iv_auth_img2:
                selectedImageIndex = 2;
                hideKeyboard();
                requestPhotoPermissions();
                break;
            case R.id.iv_auth_img3:
                selectedImageIndex = 3;
                hideKeyboard();
                requestPhotoPermissions();
                break;
            case R.id.tv_auth_submit:
                hideKeyboard();
                // Checks run in order: login token, then name, then ID number, and the first empty
                // one shows its prompt and sends nothing. Example: logged in with a name but an
                // all-space ID number shows "请输入身份证号".
                if (TextUtils.isEmpty(token)) {
                    showLoginTips(activity_auth);
                } else {
                    if (TextUtils.isEmpty(edt_auth_real_name.getText().toString().trim())) {
                        showSnackbar(activity_auth, "请输入真实姓名");
                    } else if (TextUtils.isEmpty(edt_auth_card_no.getText().toString().trim())) {
                        showSnackbar(activity_auth, "请输入身份证号");
                    } else {
                        formParams.clear();
                        formParams.put("name", edt_auth_real_name.getText().toString().trim());
                        formParams.put("idCard", edt_auth_card_no.getText().toString().trim());
                        // Entry type from the "title" extra. Null, empty, "1" or "0" (the
                        // unverified status the Mine row passes) submits through submitUserAuth, and
                        // "3" goes through updateUserAuth. Any other value sends nothing.
                        if (!TextUtils.isEmpty(entryType) && !"1".equals(entryType) && !"0".equals(entryType)) {
                            if ("3".equals(entryType)) {
                                presenter.updateUserAuth(activity_auth, token, formParams);
                            }
                        } else {
                            //提交认证
                            presenter.submitUserAuth(activity_auth, token, formParams);
                        }
                    }
                }
                break;
        }
    }

    private void hideKeyboard() {
        // Uses the root layout's window token, which closes the keyboard whichever field has
        // focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity_auth.getWindowToken(), 0);
    }

    private void requestPhotoPermissions() {
        // Starts from an empty list so permissions granted since the last tap are not requested
        // again.
        permissionsToRequest.clear();
        for (int i = 0; i < requiredPermissions.length; i++) {
            int hasPerm = ContextCompat.checkSelfPermission(this, requiredPermissions[i]);
            if (hasPerm != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(requiredPermissions[i]);
            }
        }
        // Request code 1 routes the system's answer to onRequestPermissionsResult; when every
        // permission is already granted the popup opens at once.
        if (permissionsToRequest != null && permissionsToRequest.size() > 0) {
            ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 1);
        } else {
            showPhotoPopup(activity_auth);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    protected void initPresenter() {
        // The activity is passed both as context and as the MessageView that receives loading,
        // upload and completion callbacks.
        presenter = new AuthenticationPresenter(this, this);
        presenter.refresh();
    }

    @Override
    public void onDataReady() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.user_authentication);

        // Token stored by LoginActivity.onLoginSuccess; the empty default means not logged in.
        token = getSharedPreferences("Meiye", Activity.MODE_PRIVATE).getString("App-Token", "");
        entryType = getIntent().getStringExtra("title");

        initPhotoPopup();

    }

    /**
     * Built once; focusable plus outside-touchable lets a tap outside close it, and the dismiss
     * listener restores full window alpha after showPhotoPopup dimmed it.
     */
    private void initPhotoPopup() {
        View contentView = View.inflate(this, R.layout.dialog_select_photo, null);
        photoPopup = new PopupWindow(contentView, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        photoPopup.setTouchable(true);
        photoPopup.setFocusable(true);
        photoPopup.setOutsideTouchable(true);
        photoPopup.update();
        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });

        // The three popup buttons are handled by this activity's onClick.
        if (contentView != null) {
            contentView.findViewById(R.id.tv_dialog_photo_cancel).setOnClickListener(this);
            contentView.findViewById(R.id.tv_dialog_gallery).setOnClickListener(this);
            contentView.findViewById(R.id.tv_dialog_take_photo).setOnClickListener(this);
        }
    }

    private void showPhotoPopup(View anchor) {
        // Dims the activity window to 40% alpha while the popup is up; the dismiss listener sets
        // it back to 1.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.getWindow().setAttributes(lp);
        // Full-width popup anchored at the bottom of the root layout.
        photoPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each choice closes the popup, which triggers the dismiss listener and undims the window;
        // cancel only closes it.
        switch (v.getId()) {
            case R.id.tv_dialog_gallery:
                //从相册选取
                intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/");
                // Request code 3 is handled as the gallery case in onActivityResult.
                startActivityForResult(intent, 3);
                photoPopup.dismiss();
                break;
            case R.id.tv_dialog_photo_cancel:
                photoPopup.dismiss();
                break;
            case R.id.tv_dialog_take_photo:
                //拍照
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Request code 2 is handled as the camera case; no output file is supplied, so the
                // returned intent carries a small thumbnail, which is what the camera branch
                // reads.
                startActivityForResult(intent, 2);
                photoPopup.dismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches require RESULT_OK, so a cancelled pick or capture skips the upload
        // entirely.
        File img = null;
        switch (requestCode) {
            case 3: //打开相册
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        showSnackbar(activity_auth, R.string.please_select_photo);
                    } else {
                        // The active slot picks which ImageView shows the picture, and the helper
                        // returns the File that is then uploaded.
                        switch (selectedImageIndex) {
                            case 1:
                                img = ImageSelectUtils.loadImageFromIntent(this, data, iv_auth_img1);
                                break;
                            case 2:
                                img = ImageSelectUtils.loadImageFromIntent(this, data, iv_auth_img2);
                                break;
                            case 3:
                                img = ImageSelectUtils.loadImageFromIntent(this, data, iv_auth_img3);
                                break;
                        }

                        // Wraps the file as a multipart form field named "file" under the file's
                        // own name, then uploads it through the presenter.
                        RequestBody requestFile =
                                RequestBody.create(MediaType.parse("multipart/form-data"), img);
                        MultipartBody.Part body =
                                MultipartBody.Part.createFormData("file", img.getName(), requestFile);

                        presenter.uploadFile(activity_auth, body);
                    }
                }
                break;
            case 2://照相机
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        showSnackbar(activity_auth, R.string.please_select_photo);
                    } else {
                        // Same flow as the gallery branch, but reading the camera thumbnail.
                        switch (selectedImageIndex) {
                            case 1:
                                img = ImageSelectUtils.loadThumbnailFromIntent(this, data, iv_auth_img1);
                                break;
                            case 2:
                                img = ImageSelectUtils.loadThumbnailFromIntent(this, data, iv_auth_img2);
                                break;
                            case 3:
                                img = ImageSelectUtils.loadThumbnailFromIntent(this, data, iv_auth_img3);
                                break;
                        }
                        RequestBody requestFile =
                                RequestBody.create(MediaType.parse("multipart/form-data"), img);
                        MultipartBody.Part body =
                                MultipartBody.Part.createFormData("file", img.getName(), requestFile);

                        presenter.uploadFile(activity_auth, body);
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Reset on every callback so an earlier denial does not block a later, fully
                // granted request.
                permissionDenied = false;
                for (int i = 0; i < permissions.length; i++) {
                    // Each denied permission shows its own message, and any denial sets the flag.
                    // Example: camera granted but both storage permissions denied shows the
                    // per-permission message twice, then the final denial message, and the popup
                    // stays closed.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        showSnackbar(activity_auth, R.string.permission_deny_can_not_read);
                        permissionDenied = true;
                    }
                }

                if (!permissionDenied) {
                    showPhotoPopup(activity_auth);
                } else {
                    showSnackbar(activity_auth, R.string.permission_deny);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the base class tears the activity down.
        presenter.release();
        super.onDestroy();
    }


    @Override
    public void showLoading() {
        // Keeps one dialog: it is created on the first call and later shown again only if hidden.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else if (loadingDialog == null) {
            loadingDialog = LoadingDialog.showLoading(this, R.string.uploading, false, null);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onImageUploaded(String url) {
        // Stores the URL in whichever slot is active when the callback runs.
        switch (selectedImageIndex) {
            case 1:
                image1Url = url;
                break;
            case 2:
                image2Url = url;
                break;
            case 3:
                image3Url = url;
                break;
        }
    }

    @Override
    public void showEmpty() {
        showSnackbar(activity_auth, "提交成功");
        // Waits 500 ms so the confirmation stays visible before the screen closes.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                finish();
            }
        }, 500);
    }


    @Override
    protected void onPause() {
        // Keeps the loading dialog from still being up when the user returns to the screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onPause();
    }
}
