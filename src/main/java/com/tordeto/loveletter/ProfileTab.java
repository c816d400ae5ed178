/*
 * Shows and edits the signed-in user's own profile screen: text entries, six photo slots, the
 * heart count and album-view counts. onCreate binds the views and creates four reusable server
 * jobs, and onResume re-requests the profile on every resume. init(Member) then fills every view
 * from the loaded Member, and onClick ignores taps until a Member has been stored. A photo goes
 * either through openCamera and then the cropper, or straight to the cropper through openAlbum.
 * The square crop is scaled to 600x600 and uploaded for the slot held in
 * currentUploadingPictureIndex.
 */
package com.tordeto.loveletter;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.tordeto.api.profiletab.AddPictureThreadJob;
import com.tordeto.api.profiletab.GetProfileInfoThreadJob;
import com.tordeto.api.profiletab.LoggingFailPictureCropThreadJob;
import com.tordeto.api.profiletab.ModifyUserInfoThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyImageLoader;
import com.tordeto.common.MyPreference;
import com.tordeto.common.MyStatic;
import com.tordeto.common.MyUiManager;
import com.tordeto.common.NewMsgManager;
import com.tordeto.dialog.CameraOrAlbumDialogForProfile;
import com.tordeto.dialog.ImagePagerDialog;
import com.tordeto.dialog.MyCustomDialog;
import com.tordeto.dialog.MyToast;
import com.tordeto.dialog.ProfileEditBasicDialog;
import com.tordeto.dialog.ProfileMyStatisticsDialog;
import com.tordeto.dialog.RepresentPictureDialog;
import com.tordeto.dialog.SettingNotificationDetailDialog;
import com.tordeto.dialog.WhoSawMyAlbumDialog;
import com.tordeto.loveletter.menu.BottomMenu;
import com.tordeto.model.Member;
import com.tordeto.model.User;
import com.tordeto.util.GalleryAppPicker;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProfileTab extends BaseActivity implements View.OnClickListener{
    /**
     * Upper bound of the backward loop in init that marks empty photo slots; it must equal the six
     * entries of thumbList and pictureList.
     */
    private static int PROFILE_IMAGE_COUNT = 6; // 프로필 사진이 몇개인지 정해주는 상수
    /**
     * Request code for the camera intent, matched in onActivityResult to send the shot on to the
     * cropper.
     */
    private static final int PICK_FROM_CAMERA = 0; // 사진 촬영을 요청하기 위한 상수
    private static final int PICK_FROM_ALBUM = 1; // 앨범에서 사진을 선택하기 위한 상수
    private static final int CROP_FROM_CAMERA = 2; // 사진 편집을 요청하기 위한 상수

    private ImageView frameProfile;
    private LinearLayout btnMyAlbum;

    public CameraOrAlbumDialogForProfile cameraOrAlbumDialogForProfile;
    private ProfileMyStatisticsDialog profileMyStatistics;
    public WhoSawMyAlbumDialog whoSawMyAlbumDialog;

    private TextView p1, p2, p3, p4, p5, p6, schoolWork;
    public CheckBox checkBoxSchoolWork;
    private LinearLayout layoutSchoolWork;
    private ImageView picture_1, picture_2, picture_3, picture_4 ,picture_5, picture_6;
    /**
     * Order matters: init builds its text list in this same order and writes entry i into this
     * item's content view, so both lists must be changed together; every id must be a LinearLayout
     * because onCreate and init cast it.
     */
    public List<Integer> profileItemList = Arrays.asList(R.id.id, R.id.say_hi, R.id.heart_buy, R.id.who_saw_my_album, R.id.statistics, R.id.age, R.id.area, R.id.job, R.id.height, R.id.personality, R.id.hobby, R.id.appearance, R.id.good_thing, R.id.bad_thing, R.id.ideal_type, R.id.school_work);
    /**
     * Indexed from 0 by setProfilePictureFrame, so index 0 is picture_1.
     */
    public List<Integer> pictureList = Arrays.asList(R.id.picture_1, R.id.picture_2, R.id.picture_3, R.id.picture_4 ,R.id.picture_5, R.id.picture_6);
    private LinearLayout eachItem = null, layout_bottom_tab_menu;
    /**
     * Set to the tapped entry in onClick's fallback branch, just before the edit dialog opens for
     * it.
     */
    public LinearLayout currentItem = null;
    /**
     * Slot number sent with the upload and used in the temp crop file name; it must hold the
     * target slot before the cropper result arrives.
     */
    public int currentUploadingPictureIndex;
    private RelativeLayout.LayoutParams params;
    private ProfileEditBasicDialog profileEditBasicDialog;
    private RepresentPictureDialog representPictureDialog;
    private SettingNotificationDetailDialog warningPictureDialog;
    private ImagePagerDialog imagePagerDialog;
    private MyCustomDialog myCustomDialog;

    private GetProfileInfoThreadJob getProfileInfoThreadJob = null;
    /**
     * Same order as picture_1..picture_6, so list index i is photo slot i+1.
     */
    private List<ImageView> thumbList = null;
    private AddPictureThreadJob addPictureThreadJob = null;
    private ModifyUserInfoThreadJob modifyUserInfoThreadJob = null;
    private LoggingFailPictureCropThreadJob loggingFailPictureCropThreadJob = null;

    private TextView txtMyHeart;

    private Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_tab);

        // Every profile entry gets this activity as listener; any id that onClick does not test
        // explicitly falls through to the edit dialog.
        for(int i = 0; i < profileItemList.size(); i++) {
            eachItem = (LinearLayout) findViewById(profileItemList.get(i));
            eachItem.setOnClickListener(this);
        }
        txtMyHeart = (TextView) findViewById(R.id.txt_my_heart);
        setBottomMenu();
        picture_1 = (ImageView) findViewById(R.id.picture_1);
        picture_2 = (ImageView) findViewById(R.id.picture_2);
        picture_3 = (ImageView) findViewById(R.id.picture_3);
        picture_4 = (ImageView) findViewById(R.id.picture_4);
        picture_5 = (ImageView) findViewById(R.id.picture_5);
        picture_6 = (ImageView) findViewById(R.id.picture_6);
        picture_1.setOnClickListener(this);
        picture_2.setOnClickListener(this);
        picture_3.setOnClickListener(this);
        picture_4.setOnClickListener(this);
        picture_5.setOnClickListener(this);
        picture_6.setOnClickListener(this);
        p1 = (TextView) findViewById(R.id.p1_txt);
        p2 = (TextView) findViewById(R.id.p2_txt);
        p3 = (TextView) findViewById(R.id.p3_txt);
        p4 = (TextView) findViewById(R.id.p4_txt);
        p5 = (TextView) findViewById(R.id.p5_txt);
        p6 = (TextView) findViewById(R.id.p6_txt);
        layoutSchoolWork = (LinearLayout) findViewById(R.id.school_work);
        // The content text inside the school/work entry, the same view init writes through its
        // loop; paintSchoolWork and the checkbox branch overwrite it afterwards.
        schoolWork = (TextView) layoutSchoolWork.findViewById(R.id.content);
        checkBoxSchoolWork = (CheckBox) findViewById(R.id.checkBox_shool_work);
        checkBoxSchoolWork.setOnClickListener(this);
        thumbList = Arrays.asList(picture_1, picture_2, picture_3, picture_4, picture_5, picture_6);
        frameProfile = (ImageView) findViewById(R.id.profile_pic_frame);

        cameraOrAlbumDialogForProfile = new CameraOrAlbumDialogForProfile(this);

        RelativeLayout btnPictureSignExplain = (RelativeLayout) findViewById(R.id.btn_picture_sign_explain);
        btnPictureSignExplain.setOnClickListener(this);

        myCustomDialog = new MyCustomDialog(this, R.layout.layout_dialog_picture_sign_explain);

        btnMyAlbum = (LinearLayout) findViewById(R.id.btn_my_album);
        btnMyAlbum.setOnClickListener(this);

        // Index 0 anchors the frame over picture_1.
        setProfilePictureFrame(0);

        if (User.sex == User.Sex.F) {
            setColorForSex();
        }

        setDimensForAllScreenType((ViewGroup) findViewById(R.id.layout_root));

        // Each job is created once and reused: callers set its parameters with setParams, then
        // pass it to serverManager.callJob.
        getProfileInfoThreadJob = new GetProfileInfoThreadJob(this);
        addPictureThreadJob = new AddPictureThreadJob(this);
        modifyUserInfoThreadJob = new ModifyUserInfoThreadJob(this);
        loggingFailPictureCropThreadJob = new LoggingFailPictureCropThreadJob(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setProfileNewMsg(NewMsgManager.hasNewProfileShown(this));
        bottomTabMenu.setTabColorFocused(bottomTabMenu.tab2, bottomTabMenu.frame2);

        // Refetching on every resume reloads the screen after returning from the camera, the
        // cropper or the heart purchase screen.
        getProfileInfoThreadJob.setParams(User.userID);
        serverManager.callJob(getProfileInfoThreadJob);

        checkAppLockScreen();
        // skipCheckingLock reads this flag; it is cleared only after checkAppLockScreen, so the
        // next return from another app is checked again.
        MyPreference.put(this, "IS_RUNNING_ALBUM_OR_CAMERA", false);
    }

    @Override
    protected boolean skipCheckingLock() {
        // 카메라와 갤러리는 앱을 벗어나기 때문에 Activity의 onPause가 호출됨. 따라서 카메라와 갤러리를 열때마다 true로 설정.
        return MyPreference.getValue(this, "IS_RUNNING_ALBUM_OR_CAMERA", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveOnPauseTimeForLockScreen();
    }

    @Override
    public void setBottomMenu() {
        // Tab index 2 matches the tab2 that onResume marks as focused.
        bottomTabMenu = new BottomMenu(this, 2);
        layout_bottom_tab_menu = (LinearLayout) findViewById(R.id.layout_bottom_tab_menu_room);
        layout_bottom_tab_menu.addView(bottomTabMenu);
    }

    public void setProfileNewMsg(boolean visibility) {
        TextView txt_profile_new_msg = (TextView) findViewById(R.id.who_saw_my_profile_new);
        MyUiManager.setVisibility(txt_profile_new_msg, visibility);
    }

    public void modifyValue(TextView textView, String value){
        String result = MyStatic.removeLineFeed(value);
        textView.setText(result);
    }

    /**
     * Concatenating with "" passes a String; TextView.setText(int) would treat the number as a
     * resource id.
     */
    public void updateHeartStat(int stat) { txtMyHeart.setText("" + stat); }

    /**
     * Does nothing before a Member is stored. A new count of zero is written back to the Member,
     * while other values only change the title: newC 3 with a total of 10 shows "(3 / 10)".
     */
    public void initWhoSawImageCount(int newC) {
        if (member == null) {
            return;
        }

        if (newC == 0) {
            member.setNewC(newC);
        }

        LinearLayout layoutWhoSawMyAlbum = (LinearLayout) findViewById(R.id.who_saw_my_album);
        TextView title = (TextView) layoutWhoSawMyAlbum.findViewById(R.id.title);
        title.setText("(" + newC + " / " + member.getTotalC() + ")");
    }

    /**
     * Stores the Member, which also enables onClick, then fills the heart count, view counts, text
     * entries and photo slots.
     */
    public void init(Member member){
        this.member = member;
        txtMyHeart.setText(member.getHeart() + "");
        initWhoSawImageCount(member.getNewC());
        // Built in the same order as profileItemList so that index i lands in entry i.
        List<String> profileEntryList = new ArrayList<String>();
        profileEntryList.add(member.getMemberid());
        profileEntryList.add(member.getSayhello());

        // heart_buy, who_saw_my_album, statistics 항목은 내용이 비어있음
        profileEntryList.add("");
        profileEntryList.add("");
        profileEntryList.add("");

        profileEntryList.add(member.getAge() + "");

        // An empty sub-area shows the area alone; otherwise the two are joined with a slash, so
        // area "X" and sub-area "Y" show "X/Y".
        String subArea = "".equals(member.getSubArea())? "" : "/" + member.getSubArea();
        profileEntryList.add(member.getArea() + subArea);

        profileEntryList.add(member.getJob());
        profileEntryList.add(member.getTall());
        profileEntryList.add(member.getPersonality());
        profileEntryList.add(member.getHobby());
        profileEntryList.add(member.getLooking());
        profileEntryList.add(member.getGoodthing());
        profileEntryList.add(member.getBadthing());
        profileEntryList.add(member.getIdeal());
        profileEntryList.add(member.getSchoolWork());

        for (int i = 0; i< profileItemList.size(); i++){
            eachItem = (LinearLayout) findViewById(profileItemList.get(i));
            TextView contentView = (TextView) eachItem.findViewById(R.id.content);
            // Entries without a content child are skipped; the three action entries have one, so
            // they receive the empty strings.
            if (contentView != null){ contentView.setText(profileEntryList.get(i)); }
        }

        // Runs after the loop so the skipped-entry state overrides the plain school/work text.
        paintSchoolWork();

        // Slots 1 to the photo count get thumbnails; i+1 is the 1-based slot number given to the
        // loader.
        for (int i = 0; i < member.getMyPhotoCount(); i++){
            MyImageLoader.displayThumbImage(User.userID, thumbList.get(i), i+1);
        }
        p1.setText(member.getP1()+"");
        p2.setText(member.getP2()+"");
        p3.setText(member.getP3()+"");
        p4.setText(member.getP4()+"");
        p5.setText(member.getP5()+"");
        p6.setText(member.getP6()+"");
        // Walks from slot 6 down to one past the photo count: with 2 photos, slots 6, 5, 4 and 3
        // (thumbList indices 5 to 2) get the add-picture image.
        for (int i = PROFILE_IMAGE_COUNT; i > member.getMyPhotoCount(); i--){
            System.out.println(i);
            thumbList.get(i-1).setImageResource(R.drawable.add_picture_style); // 사진이 없는 자리에 사진 추가 이미지를 넣음.
        }

    }

    @Override
    public void onClick(View view) {
        // The Member comes from the profile load; until init or setMember stores it, every tap is
        // ignored.
        if (member == null) {
            return;
        }
        int i = view.getId();
        // Passed unchanged to the camera/album dialog: false for slot 1 and for the slot right
        // after the last filled one, true otherwise. Tapping slot 3 with 2 photos gives false,
        // with 4 photos gives true; slot 2 always gives true.
        Boolean isMustPlus = true;
        // 사진보기 액션
        if(i == R.id.btn_my_album){ // 내 앨범을 보는 다이얼로그 액션(OPEN)
            if (imagePagerDialog == null) { imagePagerDialog = new ImagePagerDialog(this); }
            imagePagerDialog.showAlertMyAblum(member);
        }
        // 설명보기 액션
        else if (i == R.id.btn_picture_sign_explain) { // 사진 표시를 설명하는 다이얼로그 액션(OPEN)
            myCustomDialog.showAlert();
        }
        // 학교/직장 입력생략 체크박스 액션
        else if (i == R.id.checkBox_shool_work){
            // Checked: greys the entry out, shows the skipped text locally and sends "off" to the
            // server. Unchecked: re-enables the entry and calls onClick with it; its id
            // school_work matches no explicit branch, so the fallback opens the edit dialog.
            if (checkBoxSchoolWork.isChecked()){
                layoutSchoolWork.setClickable(false);
                layoutSchoolWork.setAlpha(0.3f);
                schoolWork.setText("입력생략");
                modifyUserInfoThreadJob.setParams(User.userID, layoutSchoolWork, "off");
                serverManager.callJob(modifyUserInfoThreadJob);
            } else {
                layoutSchoolWork.setClickable(true);
                layoutSchoolWork.setAlpha(1.0f);
                schoolWork.setText("");
                onClick(layoutSchoolWork);
            }
        }
        // 사진 교체 액션
        else if (i == R.id.picture_1) {
            // 첫번째 사진 편집 액션
            isMustPlus = false;
            // Slot 1 opens both the camera/album dialog and the representative-picture dialog.
            cameraOrAlbumDialogForProfile.showAlert(1, isMustPlus);
            getRepresentPictureDialog().showAlert(3); // 대표 사진을 설명하는 다이얼로그.
        }else if (i == R.id.picture_2) {
            // 두번째 사진 편집 액션
            cameraOrAlbumDialogForProfile.showAlert(2, isMustPlus);
            getWarningPictureDialog().showAlert("주의 사항", "본인 사진을 최소 2장 올리지 않으면\n이용 정지 됩니다. (동일 사진 또는 동일사진을 확대한 사진은 안돼요)\n\n타인 사진 도용시 이용정지 됩니다.\n(구글 이미지 검색 엔진 적용중)", "사진 올리기");
        }else if (i == R.id.picture_3) {
            // 세번째 사진 액션
            isMustPlus = member.getMyPhotoCount() == 2 ? false : true;
            cameraOrAlbumDialogForProfile.showAlert(3, isMustPlus);
            getWarningPictureDialog().showAlert("주의 사항", "본인 사진을 최소 2장 올리지 않으면\n이용 정지 됩니다. (동일 사진 또는 동일사진을 확대한 사진은 안돼요!)\n\n타인 사진 도용시 이용정지 됩니다.\n(구글 이미지 검색 엔진 적용중)", "사진 올리기");
        }else if (i == R.id.picture_4) {
            // 네번째 사진 액션
            isMustPlus = member.getMyPhotoCount() == 3 ? false : true;
            // Slots 4 to 6 open only when the preceding slots are filled: with 2 photos, tapping
            // slot 4 shows the fill-in-order toast instead. Slot 3 has no such check.
            if (member.getMyPhotoCount() >= 3) {
                cameraOrAlbumDialogForProfile.showAlert(4, isMustPlus);
                getWarningPictureDialog().showAlert("주의 사항", "본인 사진을 최소 2장 올리지 않으면\n이용 정지 됩니다. (동일 사진 또는 동일사진을 확대한 사진은 안돼요!)\n\n타인 사진 도용시 이용정지 됩니다.\n(구글 이미지 검색 엔진 적용중)", "사진 올리기");
            }  else {
                MyToast.makeText(this,
                        "사진을 차례대로 등록해주세요", Toast.LENGTH_SHORT)
                        .show();
            }
        }else if (i == R.id.picture_5) {
            // 다섯번째 사진 액션
            isMustPlus = member.getMyPhotoCount() == 4 ? false : true;
            if (member.getMyPhotoCount()  >= 4) {
                cameraOrAlbumDialogForProfile.showAlert(5, isMustPlus);
                getWarningPictureDialog().showAlert("주의 사항", "본인 사진을 최소 2장 올리지 않으면\n이용 정지 됩니다. (동일 사진 또는 동일사진을 확대한 사진은 안돼요!)\n\n타인 사진 도용시 이용정지 됩니다.\n(구글 이미지 검색 엔진 적용중)", "사진 올리기");
            } else {
                MyToast.makeText(this,
                        "사진을 차례대로 등록해주세요", Toast.LENGTH_SHORT)
                        .show();
            }

        }else if (i == R.id.picture_6) {
            // 여섯번째 사진 액션
            isMustPlus = member.getMyPhotoCount() == 5 ? false : true;
            if (member.getMyPhotoCount() >= 5) {
                cameraOrAlbumDialogForProfile.showAlert(6, isMustPlus);
                getWarningPictureDialog().showAlert("주의 사항", "본인 사진을 최소 2장 올리지 않으면\n이용 정지 됩니다. (동일 사진 또는 동일사진을 확대한 사진은 안돼요!)\n\n타인 사진 도용시 이용정지 됩니다.\n(구글 이미지 검색 엔진 적용중)", "사진 올리기");
            } else {
                MyToast.makeText(this,
                        "사진을 차례대로 등록해주세요", Toast.LENGTH_SHORT)
                        .show();
            }

        }
        // 내 통계 보기 액션(OPEN)
        else if (view.getId() == R.id.statistics) {
            if (profileMyStatistics == null) {
                profileMyStatistics = new ProfileMyStatisticsDialog(this);
            }
            profileMyStatistics.showAlert(member);
        }
        // 내 앨범을 본 사람 보기 액션(OPEN)
        else if (view.getId() == R.id.who_saw_my_album) {
            if (whoSawMyAlbumDialog == null) {
                whoSawMyAlbumDialog = new WhoSawMyAlbumDialog(this);
            }
            whoSawMyAlbumDialog.showAlert(member);
        }
        // 심쿵 구매 화면 이동 액션(OPEN)
        else if (view.getId() == R.id.heart_buy) {
            Intent intent = new Intent(this, BuyHeartActivity.class);
            // REORDER_TO_FRONT brings an existing purchase activity forward instead of stacking a
            // second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        // 그 외 프로필 항목 편집 액션(OPEN)
        else {
            // Only the LinearLayout entries from profileItemList reach this fallback, since
            // photos, the checkbox and the buttons are handled above; the entry stays selected and
            // is stored for the edit dialog.
            currentItem = (LinearLayout) view;
            view.setSelected(true);
            getProfileEditBasicDialog().showAlert(view);
        }
    }

    public void openCamera(){
        // Set before leaving the app so that the lock check in onResume is skipped on return.
        MyPreference.put(this, "IS_RUNNING_ALBUM_OR_CAMERA", true);

        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // Fixed file name, overwritten by each shot.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "tmp_picture_camera.jpg");
        // From Android N on, file URIs cannot be handed to another app, so a FileProvider content
        // URI is used; its authority must match a provider declared for this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            originUri = FileProvider.getUriForFile(this, "com.tordeto.loveletter.provider", file);
        } else {
            originUri = Uri.fromFile(file);
        }
        // With EXTRA_OUTPUT the photo is written to the URI, so onActivityResult uses the stored
        // originUri rather than the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, originUri);

        startActivityForResult(intent, PICK_FROM_CAMERA);
    }

    /**
     * Reports the resolved app list to the server only when GalleryAppPicker finds no official
     * gallery app among them.
     */
    public void doLoggingWhenNoOfficialApp(List<ResolveInfo> resolveInfoList, String requestedIntentAction) {
        // 공식 갤러리 앱이 없을 경우 로깅을 한다.
        if (!GalleryAppPicker.hasOfficialApp(resolveInfoList)) {
            // 로깅
            String loggingString = GalleryAppPicker.getAppInfosForLogging(resolveInfoList, requestedIntentAction);
            loggingFailPictureCropThreadJob.setParams(loggingString);
            serverManager.callJob(loggingFailPictureCropThreadJob);
        }

    }

    private Uri cropUri;
    /**
     * Set by openCamera and read when the camera result returns, to hand the shot to the cropper.
     */
    private Uri originUri;

    public void openAlbum(){
        MyPreference.put(this, "IS_RUNNING_ALBUM_OR_CAMERA", true);
        openAndroidImageCropper();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A camera picture goes to the cropper as an album picture does; then the cropper's
        // result is uploaded. Any other request code passes through untouched.
        if (requestCode == PICK_FROM_CAMERA && resultCode == RESULT_OK) {
            // Same square, guideline-on cropper settings as openAndroidImageCropper; a cancelled
            // shot does nothing.
            CropImage.activity(originUri).setGuidelines(CropImageView.Guidelines.ON).setFixAspectRatio(true).setAspectRatio(1, 1).start(this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Parsed before checking resultCode so that the error branch can read getError.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {

                // temp file
                File tempFile = getTempFile();

                // resize
                Bitmap bm = result.getBitmap(this);
                // Always scaled to exactly 600x600; the crop has a fixed 1:1 ratio, so a 1200x1200
                // crop is halved on each side without distortion.
                bm = Bitmap.createScaledBitmap(bm, 600, 600, true);

                // JPEG at quality 80 into the slot's temp file; a write failure is only logged,
                // and the upload below still runs because it sends the bitmap itself.
                try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                    bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error", "file compression fail");
                }

                // Uploads the scaled bitmap for the slot in currentUploadingPictureIndex; a
                // cancelled crop reaches neither branch and uploads nothing.
                addPictureThreadJob.setParams(User.userID, currentUploadingPictureIndex, bm);
                serverManager.callJob(addPictureThreadJob);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Log.e("error", "image crop fail", result.getError());
                Toast.makeText(this, "사진을 불러오지 못했습니다. 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * One file per slot in the app's external pictures folder: slot 3 gives tmp_picture_crop3.jpg.
     */
    private File getTempFile() {
        String path = "tmp_picture_crop" + currentUploadingPictureIndex + ".jpg";
        return new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), path);
    }

    /**
     * Takes the 1-based slot number; values outside 1 to 6 change nothing.
     */
    public void setPicture(int picChanged, Bitmap bitmap) {
        switch (picChanged) {
            case 1:
                picture_1.setImageBitmap(bitmap);
                break;
            case 2:
                picture_2.setImageBitmap(bitmap);
                break;
            case 3:
                picture_3.setImageBitmap(bitmap);
                break;
            case 4:
                picture_4.setImageBitmap(bitmap);
                break;
            case 5:
                picture_5.setImageBitmap(bitmap);
                break;
            case 6:
                picture_6.setImageBitmap(bitmap);
                break;
        }
    }

    /**
     * Takes a 0-based index into pictureList. Adding the same ALIGN_TOP and ALIGN_LEFT rules
     * replaces the previous anchors, so the frame moves over that thumbnail.
     */
    public void setProfilePictureFrame(int picChanged) {
        params = (RelativeLayout.LayoutParams)frameProfile.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_TOP, pictureList.get(picChanged));
        params.addRule(RelativeLayout.ALIGN_LEFT, pictureList.get(picChanged));
        frameProfile.setLayoutParams(params);
    }

    /**
     * Called from onCreate only for female users, and recolors just the age, area, height and job
     * titles.
     */
    public void setColorForSex(){
        // 프로필엔트리 색깔 성별에 따라 바꿈
        TextView titleAge = (TextView)(findViewById(R.id.age).findViewById(R.id.title));
        TextView titleArea = (TextView)(findViewById(R.id.area).findViewById(R.id.title));
        TextView titleHeight = (TextView)(findViewById(R.id.height).findViewById(R.id.title));
        TextView titleJob = (TextView)(findViewById(R.id.job).findViewById(R.id.title));

        titleAge.setTextColor(Color.parseColor("#ff7656"));
        titleArea.setTextColor(Color.parseColor("#ff7656"));
        titleHeight.setTextColor(Color.parseColor("#ff7656"));
        titleJob.setTextColor(Color.parseColor("#ff7656"));
    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }

    /**
     * Created once and reused; touches outside it do not dismiss it.
     */
    public ProfileEditBasicDialog getProfileEditBasicDialog() {
        if (profileEditBasicDialog == null) {
            profileEditBasicDialog = new ProfileEditBasicDialog(this);
            profileEditBasicDialog.setCanceledOnTouchOutside(false);
        }
        return profileEditBasicDialog;
    }

    /**
     * The exact skipped-entry text is the marker, the same string the checkbox branch in onClick
     * writes, so both must stay the same. Requires member to be set.
     */
    public void paintSchoolWork(){
        // 입력생략시 아래 글씨와 클라이언트체크, 체크시 회색처리
        String work = member.getSchoolWork();
        if("입력생략".equals(work)){
            layoutSchoolWork.setClickable(false);
            layoutSchoolWork.setAlpha(0.3f);
            schoolWork.setText(work);
            checkBoxSchoolWork.setChecked(true);
        } else {
            layoutSchoolWork.setClickable(true);
            layoutSchoolWork.setAlpha(1.0f);
            checkBoxSchoolWork.setChecked(false);
            schoolWork.setText(work);
        }
    }

    public Member getMember() {
        return member;
    }

    /**
     * Replaces the stored Member without refreshing any view; init does both.
     */
    public void setMember(Member member) {
        this.member = member;
    }

    /**
     * Created on first use and reused for later taps on slot 1.
     */
    public RepresentPictureDialog getRepresentPictureDialog() {
        if (representPictureDialog == null) {
            representPictureDialog = new RepresentPictureDialog(this);
        }

        return representPictureDialog;
    }

    /**
     * One warning dialog shared by slots 2 to 6, created on first use.
     */
    public SettingNotificationDetailDialog getWarningPictureDialog() {
        if (warningPictureDialog == null) {
            warningPictureDialog = new SettingNotificationDetailDialog(this);
        }

        return warningPictureDialog;
    }

    /**
     * Starts the cropper without a source URI, so the library asks for the image itself; its
     * result comes back through onActivityResult with the cropper's request code.
     */
    public void openAndroidImageCropper() { CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setFixAspectRatio(true).setAspectRatio(1, 1).start(this); }

}
