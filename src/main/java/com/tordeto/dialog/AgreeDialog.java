/*
 * A permission-consent dialog. showAlert(type) chooses which explanation rows to show, which
 * permission strings to request for the device's SDK level, and which listener receives the
 * result. When the user ticks the checkbox and presses OK, the dialog closes and TedPermission
 * checks those permissions. A granted result then calls into the hosting screen: Intro, ProfileTab
 * or SettingTab, depending on the type. The context must therefore be a BaseActivity, and also the
 * screen type that the chosen listener casts to.
 */
package com.tordeto.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyStatic;
import com.tordeto.loveletter.Intro;
import com.tordeto.loveletter.ProfileTab;
import com.tordeto.loveletter.R;
import com.tordeto.loveletter.SettingTab;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.util.List;

public class AgreeDialog extends Dialog implements View.OnClickListener{

  private Context context;
  private BaseActivity baseActivity;

  private LinearLayout layoutPermission1;
  private LinearLayout layoutPermission2;
  private LinearLayout layoutPermission3;
  private LinearLayout layoutPermission4;

  private CheckBox checkBox;

  private Toast toastMustAgree;

  /**
   * Holds the last type passed to showAlert.
   */
  private int type = 0;

  /**
   * permission and permissionListener are only assigned inside showAlert, so openTedPermission
   * depends on showAlert having run first. A type outside 1 to 6 leaves whatever values an earlier
   * call set.
   */
  private String[] permission;

  private PermissionListener permissionListener;

  private TextView textTitle;

  /**
   * This array is requested for type 1 on SDK 30 and above.
   */
  public static String[] permissionPhoneNumber = new String[]
      {
          Manifest.permission.READ_PHONE_NUMBERS
      };

  /**
   * This array is requested for type 1 below SDK 30.
   */
  public static String[] permissionPhoneState = new String[]
      {
          Manifest.permission.READ_PHONE_STATE
      };

  public static String[] permissionStorage = new String[]
      {
          Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE
      };

  /**
   * Holds the two external-storage permissions. Types 2 to 5 request it below SDK 33.
   */
  public static String[] permissionStorageAndCamera = new String[]
      {
          Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE
      };

  /**
   * Requested for type 6 on every SDK level.
   */
  public static String[] permissionContacts = new String[]
      {
          Manifest.permission.READ_CONTACTS
      };

  /**
   * On SDK 33 and above, image access is requested through READ_MEDIA_IMAGES instead of the
   * storage permissions.
   */
  public static String[] permissionStorageTIRAMISU = new String[]
      {
          Manifest.permission.READ_MEDIA_IMAGES
      };

  public static String[] permissionStorageAndCameraTIRAMISU = new String[]
      {
          Manifest.permission.READ_MEDIA_IMAGES
      };

  /**
   * This is the type 1 listener, and both of its callbacks are empty. The only visible effect of a
   * denial is TedPermission's own denied message.
   */
  PermissionListener permissionlistenerForPhoneNumber = new PermissionListener() {
    @Override
    public void onPermissionGranted() {

    }
    @Override
    public void onPermissionDenied(List<String> deniedPermissions) {
    }

  };

  /**
   * This is the type 3 listener. Before openCamera, it replaces the process-wide VM policy with
   * one built from an empty builder, which drops any VM checks that were set earlier.
   */
  PermissionListener permissionlistenerForCamera = new PermissionListener() {
    @Override
    public void onPermissionGranted() {
      Log.d("tag"," 권한 허용. call openCamera");
      StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
      StrictMode.setVmPolicy(builder.build());
      ((Intro)context).openCamera();
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions) {
      Log.d("tag"," 권한거부");
    }

  };

  /**
   * This is the type 2 listener, and it opens the album on Intro.
   */
  PermissionListener permissionlistenerForAlbum = new PermissionListener() {
    @Override
    public void onPermissionGranted() {
      ((Intro)context).openAlbum();
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions) {
      Log.d("tag"," 권한거부");
    }

  };

  /**
   * This is the type 5 listener. It is the same as the Intro camera path, but calls openCamera on
   * ProfileTab.
   */
  PermissionListener permissionlistenerForCameraFromProfileTab = new PermissionListener() {
    @Override
    public void onPermissionGranted() {
      Log.d("tag"," 권한 허용. call openCamera");
      StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
      StrictMode.setVmPolicy(builder.build());
      ((ProfileTab)context).openCamera();
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions) {
      Log.d("tag"," 권한거부");
    }

  };

  /**
   * This is the type 4 listener, and it opens the album on ProfileTab.
   */
  PermissionListener permissionlistenerForAlbumFromProfileTab = new PermissionListener() {
    @Override
    public void onPermissionGranted() {

      ((ProfileTab)context).openAlbum();
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions) {
      Log.d("tag"," 권한거부");
    }

  };

  /**
   * This is the type 6 listener, and it opens the address book on SettingTab. Despite its log
   * text, it does not open a camera.
   */
  PermissionListener permissionlistenerForAddressBook = new PermissionListener() {
    @Override
    public void onPermissionGranted() {
      Log.d("tag"," 권한 허용. call openCamera");
      ((SettingTab)context).openAddressBook();
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions) {
      Log.d("tag"," 권한거부");
    }

  };
  @SuppressLint("WrongConstant")
  public AgreeDialog(Context context) {
    super(context);
    this.context = context;
    // A context that is not a BaseActivity throws a ClassCastException here.
    baseActivity = (BaseActivity) context;
    // This must come before setContentView, because Android rejects window features once content
    // has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.layout_dialog_agree);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    MyStatic.setDialogFullScreen(this);

    findViewById(R.id.btn_ok).setOnClickListener(this);

    textTitle = (TextView) findViewById(R.id.text_title);
    layoutPermission1 = (LinearLayout) findViewById(R.id.layout_permission_1);
    layoutPermission2 = (LinearLayout) findViewById(R.id.layout_permission_2);
    layoutPermission3 = (LinearLayout) findViewById(R.id.layout_permission_3);
    layoutPermission4 = (LinearLayout) findViewById(R.id.layout_permission_4);

    checkBox = (CheckBox) findViewById(R.id.check_box);
    // The tick is cleared only here in the constructor and not in showAlert, so a reused instance
    // keeps a tick from an earlier showing.
    checkBox.setChecked(false);

    toastMustAgree = Toast.makeText(context, "동의 후 확인을 눌러주세요", Toast.LENGTH_SHORT);
  }

  public void showAlert(final int type) {
    this.type = type;

    // All four rows are hidden first, so rows from a previous type do not stay visible.
    layoutPermission1.setVisibility(View.GONE);
    layoutPermission2.setVisibility(View.GONE);
    layoutPermission3.setVisibility(View.GONE);
    layoutPermission4.setVisibility(View.GONE);

    switch (type) {
      case 1:

        layoutPermission1.setVisibility(View.VISIBLE);

        permissionListener = permissionlistenerForPhoneNumber;

        // For example, SDK 29 requests READ_PHONE_STATE, while SDK 30 requests READ_PHONE_NUMBERS.
        if(Build.VERSION.SDK_INT  < 30){
          permission = permissionPhoneState;
        }else{
          permission = permissionPhoneNumber;
        }

        textTitle.setText("러브레터를 이용하기 위해서는\n아래의 권한이 반드시 필요합니다.");
        break;

      // Types 2 to 5 show the same rows and request the same permissions. They differ only in the
      // listener, meaning album or camera on Intro or ProfileTab.
      case 2:
        layoutPermission2.setVisibility(View.VISIBLE);
        layoutPermission3.setVisibility(View.VISIBLE);
        permissionListener = permissionlistenerForAlbum;

        // For example, SDK 33 requests READ_MEDIA_IMAGES, while SDK 32 requests read and write
        // external storage.
        if (Build.VERSION.SDK_INT >= 33) {
          permission = permissionStorageAndCameraTIRAMISU;
        } else {
          permission = permissionStorageAndCamera;
        }

        textTitle.setText("해당 기능을 위해 아래 권한이 필요합니다.");
        break;

      case 3:
        layoutPermission2.setVisibility(View.VISIBLE);
        layoutPermission3.setVisibility(View.VISIBLE);
        permissionListener = permissionlistenerForCamera;

        if (Build.VERSION.SDK_INT >= 33) {
          permission = permissionStorageAndCameraTIRAMISU;
        } else {
          permission = permissionStorageAndCamera;
        }

        textTitle.setText("해당 기능을 위해 아래 권한이 필요합니다.");
        break;

      case 4:
        layoutPermission2.setVisibility(View.VISIBLE);
        layoutPermission3.setVisibility(View.VISIBLE);
        permissionListener = permissionlistenerForAlbumFromProfileTab;

        if (Build.VERSION.SDK_INT >= 33) {
          permission = permissionStorageAndCameraTIRAMISU;
        } else {

          permission = permissionStorageAndCamera;
        }

        textTitle.setText("해당 기능을 위해 아래 권한이 필요합니다.");
        break;

      case 5:
        layoutPermission2.setVisibility(View.VISIBLE);
        layoutPermission3.setVisibility(View.VISIBLE);
        permissionListener = permissionlistenerForCameraFromProfileTab;

        if (Build.VERSION.SDK_INT >= 33) {
          permission = permissionStorageAndCameraTIRAMISU;
        } else {
          permission = permissionStorageAndCamera;
        }

        textTitle.setText("해당 기능을 위해 아래 권한이 필요합니다.");
        break;

      case 6:
        layoutPermission4.setVisibility(View.VISIBLE);
        permissionListener = permissionlistenerForAddressBook;
        permission = permissionContacts;

        textTitle.setText("해당 기능을 위해 아래 권한이 필요합니다.");
        break;
    }

    show();
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_ok:

        // The dialog closes before the check starts. The outcome arrives later through the
        // listener chosen in showAlert.
        if(checkBox.isChecked()){
          AgreeDialog.this.dismiss();
          openTedPermission();
        }else{
          toastMustAgree.show();
        }

        break;
    }
  }

  /**
   * Builds the request from the fields showAlert set. If the user refuses, TedPermission shows the
   * denied message.
   */
  public void openTedPermission() {
    TedPermission.create()
        .setPermissionListener(permissionListener)
        .setDeniedMessage("접근권한이 없으면 앱이 정상적으로 동작하지 않아요. 접근권한을 허용해주세요.")
        .setPermissions(permission)
        .check();
  }

  /**
   * The empty override swallows the back key, so the dialog closes only through OK after the box
   * is ticked.
   */
  @Override
  public void onBackPressed() {
  }
}
