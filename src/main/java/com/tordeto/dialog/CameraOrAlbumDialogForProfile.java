/*
 * The profile-tab version of the camera/album choice, with an extra button that sets a picture as
 * the representative one. showAlert stores the picture index here and on ProfileTab, and enables
 * the set-profile button only when isRepresent is true. Camera and album presses go through the
 * same permission check and AgreeDialog path as on the Intro screen. setRepresentPicture sends the
 * user ID and the stored index to the server. It depends on showAlert having run first, since idx
 * stays -1 until then.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tordeto.api.profiletab.SetProfileImageThreadJob;
import com.tordeto.loveletter.ProfileTab;
import com.tordeto.loveletter.R;
import com.tordeto.model.User;
import com.gun0912.tedpermission.PermissionListener;

import java.util.List;

public class CameraOrAlbumDialogForProfile extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Index of the picture this dialog acts on; it is -1 until showAlert sets it.
     */
    private int idx = -1;
    private SetProfileImageThreadJob setProfileImageThreadJob = null;
    private LinearLayout btnSetProfile;
    private ProfileTab profileTab = null;
    private RepresentPictureDialog representPictureDialog;

    public CameraOrAlbumDialogForProfile(Context context) {
        super(context);
        this.context = context;
        // The context must be a ProfileTab; its permission checker, open actions and server
        // manager are used.
        this.profileTab = (ProfileTab) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_camera_or_album_for_profile);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        this.setProfileImageThreadJob = new SetProfileImageThreadJob(context);
        LinearLayout btnCamera = (LinearLayout) findViewById(R.id.btn_camera);
        LinearLayout btnAlbum = (LinearLayout) findViewById(R.id.btn_album);
        btnSetProfile = (LinearLayout) findViewById(R.id.btn_set_profile);
        Button cancel = (Button) findViewById(R.id.btn_cancel);

        btnCamera.setOnClickListener(this);
        btnAlbum.setOnClickListener(this);
        btnSetProfile.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }


    /**
     * isRepresent must not be null, since it is unboxed in the test below.
     */
    public void showAlert(int idx, Boolean isRepresent) {
        this.idx = idx;
        this.profileTab.currentUploadingPictureIndex = idx;
        if (isRepresent) {
            btnSetProfile.setAlpha(1f);
            btnSetProfile.setClickable(true);
        } else {
            // A dimmed button that ignores clicks shows the option as unavailable for this
            // picture.
            btnSetProfile.setAlpha(0.4f);
            btnSetProfile.setClickable(false);
        }
        this.show();
    }

    /**
     * On grant, opens the camera on ProfileTab.
     */
    PermissionListener permissionlistenerForCamera = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            Log.d("tag", " 권한 허용. call openCamera");

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();         // replaces the VM policy with an empty one before opening the camera
            StrictMode.setVmPolicy(builder.build());
            ((ProfileTab) context).openCamera();
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            Log.d("tag", " 권한거부");
        }

    };

    /**
     * On grant, opens the album on ProfileTab.
     */
    PermissionListener permissionlistenerForAlbum = new PermissionListener() {

        @Override
        public void onPermissionGranted() {
            ((ProfileTab) context).openAlbum();
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            Log.d("tag", " 권한거부");
        }

    };

    @Override
    public void onClick(View v) {
        // From API 33 (TIRAMISU) a different permission set is checked, the same choice as on the
        // Intro screen.
        String[] permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? AgreeDialog.permissionStorageAndCameraTIRAMISU : AgreeDialog.permissionStorageAndCamera;
        switch (v.getId()) {
            case R.id.btn_camera: {
                if (!this.profileTab.permissionChecker.isPermissionGrantedAll(permission)) {
                    AgreeDialog agreeDialog = new AgreeDialog(context);
                    agreeDialog.setCanceledOnTouchOutside(false);
                    agreeDialog.showAlert(5);
                } else {
                    ((ProfileTab) context).openCamera();
                }

                break;

            }
            case R.id.btn_album: {
                if (!this.profileTab.permissionChecker.isPermissionGrantedAll(permission)) {
                    AgreeDialog agreeDialog = new AgreeDialog(context);
                    agreeDialog.setCanceledOnTouchOutside(false);
                    agreeDialog.showAlert(4);
                } else {
                    ((ProfileTab) context).openAlbum();
                }
                break;
            }

            // Opens the representative-picture dialog; the server request is sent only through
            // setRepresentPicture.
            case R.id.btn_set_profile: {
                getRepresentPictureDialog().showAlert(2);
                break;
            }
        }
        // Closes after every click, including cancel.
        CameraOrAlbumDialogForProfile.this.dismiss();
    }

    /**
     * Uses the idx saved by the latest showAlert, so it acts on the picture this dialog was last
     * opened for.
     */
    public void setRepresentPicture() {
        this.setProfileImageThreadJob.setParams(User.userID, idx);
        this.profileTab.getServerManager().callJob(this.setProfileImageThreadJob);
    }

    /**
     * Created on first use and reused on later calls.
     */
    public RepresentPictureDialog getRepresentPictureDialog() {
        if (representPictureDialog == null) {
            representPictureDialog = new RepresentPictureDialog(context);
        }

        return representPictureDialog;
    }

}
