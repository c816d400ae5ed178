/*
 * Lets the user choose between the camera and the album for a picture upload on the Intro screen.
 * showAlert records on Intro which picture slot is being uploaded and then shows the dialog. A
 * camera or album press checks the storage and camera permissions and either shows AgreeDialog or
 * calls Intro's openCamera or openAlbum. The dialog closes after any click. The two listener
 * fields run the same open actions from a permission callback.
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

import com.tordeto.loveletter.Intro;
import com.tordeto.loveletter.R;
import com.gun0912.tedpermission.PermissionListener;

import java.util.List;

public class CameraOrAlbumDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private int idx = -1;
    private Intro intro;

    /**
     * The context must be an Intro, or the cast throws.
     */
    public CameraOrAlbumDialog(Context context) {
        super(context);
        this.context = context;
        intro = (Intro) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_camera_or_album);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout btnCamera = (LinearLayout) findViewById(R.id.btn_camera);
        LinearLayout btnAlbum = (LinearLayout) findViewById(R.id.btn_album);
        Button cancel = (Button) findViewById(R.id.btn_cancel);

        btnCamera.setOnClickListener(this);
        btnAlbum.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }


    /**
     * The slot index is stored on Intro, not here, so the picture result can be tied to the right
     * slot.
     */
    public void showAlert(int currentUploadingImageIndex) {
        ((Intro) context).currentUploadingPictureIndex = currentUploadingImageIndex;
        this.show();
    }




    @Override
    public void onClick(View v) {
        // From API 33 (TIRAMISU) a different permission set is checked.
        String[] permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU? AgreeDialog.permissionStorageAndCameraTIRAMISU :AgreeDialog.permissionStorageAndCamera;
        switch (v.getId()) {
            case R.id.btn_camera: {
                // Without every permission in the set, the agreement dialog is shown instead of
                // the camera.
                if (!intro.permissionChecker.isPermissionGrantedAll(permission)) {
                    AgreeDialog agreeDialog = new AgreeDialog(context);
                    agreeDialog.setCanceledOnTouchOutside(false);
                    agreeDialog.showAlert(3);
                } else {
                    ((Intro) context).openCamera();
                }

                break;
            }
            case R.id.btn_album: {
                if (!intro.permissionChecker.isPermissionGrantedAll(permission)) {
                    AgreeDialog agreeDialog = new AgreeDialog(context);
                    agreeDialog.setCanceledOnTouchOutside(false);
                    agreeDialog.showAlert(2);
                } else {
                    ((Intro) context).openAlbum();
                }

                break;
            }
        }
        // Runs for every click, including cancel, which has no case of its own.
        CameraOrAlbumDialog.this.dismiss();
    }

    /**
     * On grant, opens the camera on Intro.
     */
    PermissionListener permissionlistenerForCamera  = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            Log.d("tag"," 권한 허용. call openCamera");

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();         // replaces the VM policy with an empty one before opening the camera
            StrictMode.setVmPolicy(builder.build());
             ((Intro) context).openCamera();
        }
        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            Log.d("tag"," 권한거부");
        }

    };

    /**
     * On grant, opens the album on Intro.
     */
    PermissionListener permissionlistenerForAlbum  = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            ((Intro) context).openAlbum();
        }
        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            Log.d("tag"," 권한거부");
        }

    };
}
