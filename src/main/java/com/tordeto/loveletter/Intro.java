/*
 * Runs the app's entry screen. On every resume it asks the server whether an update is mandatory,
 * and once startMainIntro is called it either logs in with stored credentials or builds the guest
 * screens. The guest screens are three panes laid side by side (introduce, login, signup):
 * viewAnimator slides them horizontally while bottomMenuAnimator moves a frame under the matching
 * bottom button, and viewFrom and tabFrom remember the current tab. Signup is a five-page wizard
 * indexed by currentSignupStep; checkValidation gates each move and fills signInfoMap, phone
 * certification adds gender and trxSeq, and the finish button sends the map through
 * addUserThreadJob. Pictures come from the camera or the cropper's picker, are cropped square,
 * scaled, saved to a temp file named by slot and shown in that slot, and every server call goes
 * through serverManager with jobs built in onCreate.
 */
package com.tordeto.loveletter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.tordeto.api.join.AddUserThreadJob;
import com.tordeto.api.join.CheckExistValueThreadJob;
import com.tordeto.api.join.GetMandatoryUpdateThreadJob;
import com.tordeto.api.join.LoggingSignupStepThreadJob;
import com.tordeto.api.join.LoginIntroThreadJob;
import com.tordeto.api.profiletab.LoggingFailPictureCropThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyPassword;
import com.tordeto.common.MyPreference;
import com.tordeto.common.MyStatic;
import com.tordeto.common.MyUpdateManager;
import com.tordeto.common.NewMsgManager;
import com.tordeto.dialog.CameraOrAlbumDialog;
import com.tordeto.dialog.FindPasswordDialog;
import com.tordeto.dialog.MyOkDialog;
import com.tordeto.dialog.MyToast;
import com.tordeto.dialog.PhoneCertDialog;
import com.tordeto.dialog.PrivacyDialog;
import com.tordeto.dialog.RepresentPictureDialog;
import com.tordeto.dialog.SettingNotificationDetailDialog;
import com.tordeto.dialog.TermsDialog;
import com.tordeto.dialog.WebViewDialog;
import com.tordeto.model.EventInfo;
import com.tordeto.model.Notice;
import com.tordeto.model.User;
import com.tordeto.util.AES;
import com.tordeto.util.GalleryAppPicker;
import com.tordeto.util.StringChecker;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click, spinner, checkbox and animation listener for every view it wires, and tells
 * the sources apart by view id or, for animations, by duration rather than by creating separate
 * listener objects.
 */
public class Intro extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener,
        CompoundButton.OnCheckedChangeListener, Animation.AnimationListener {
    /**
     * Created in setSignup and shown with a slot number from 2 to 6 when a picture slot is tapped
     * in order.
     */
    public CameraOrAlbumDialog cameraOrAlbumDialog;

    /**
     * Request code for the camera intent started in openCamera. onActivityResult hands the shot to
     * the cropper, whose result comes back under 203 like an album picture's.
     */
    private static final int PICK_FROM_CAMERA = 0;
    private static final int PICK_FROM_ALBUM = 1;
    private static final int CROP_FROM_CAMERA = 2;

    private ImageView menuFrame;
    private ImageView iconBottomMenu_1;
    private ImageView iconBottomMenu_2;
    private ImageView iconBottomMenu_3;
    private LinearLayout btnBottomMenuTab_1;
    private LinearLayout btnBottomMenuTab_2;
    private LinearLayout btnBottomMenuTab_3;

    /**
     * Built on the first tap of picture slot 1 and reused after that.
     */
    private RepresentPictureDialog representPictureDialog;

    private RelativeLayout layoutRoot;
    private RelativeLayout layoutIntroduce;
    private RelativeLayout layoutLogin;
    private RelativeLayout layoutSignup;

    /**
     * Filled by getDeviceInfo inside printGuestMode and zero until then, so the pane sizing and
     * viewAnimator depend on that call having run first.
     */
    public int deviceWidth;
    public int deviceHeight;
    public float deviceDensity;
    public int apiVersion;
    /**
     * Slot number, 1 to 6, of the picture being cropped. getTempFile builds the crop file name
     * from it and onActivityResult reads the digit back out of that name, so it must be a single
     * digit and be set before the cropper returns.
     */
    public int currentUploadingPictureIndex;

    private OvershootInterpolator myOvershootInterpolator;

    private Typeface typeface;
    private RelativeLayout logoImage;
    private Animation flow;

    private ImageView dialogMask;

    private int oldActivityRootHeight = 0;

    private RelativeLayout layoutBottomMenu;

    /**
     * Index into signupStepList of the visible signup page: 0 is phone certification and 4 is the
     * last detail page. gotoNextSignupStep and gotoPreviousSignupStep move it by one, and
     * checkValidation switches on it.
     */
    private int currentSignupStep = 0;

    /**
     * Layout ids of the five signup pages in order; the page at position i is the one shown while
     * currentSignupStep is i.
     */
    public static List<Integer> signupStepList = Arrays.asList(R.id.layout_signup_sex, R.id.layout_signup_id_etc,
            R.id.layout_signup_basic_info, R.id.layout_signup_picture, R.id.layout_signup_detail_info);

    /**
     * Tab the pane strip last slid to (1 introduce, 2 login, 3 signup); viewAnimator compares the
     * target tab with it to choose where the slide starts.
     */
    private int viewFrom = 1;
    private int viewTo = 1;
    /**
     * Tab the menu frame sits under. It starts at 2 because bottomMenuAnimator gives tab 2 an
     * offset of 0, so the frame's untranslated spot counts as the middle tab.
     */
    private int tabFrom = 2;
    private int tabTo = 1;

    private EditText id;
    private EditText password;

    private Spinner spinnerArea1, spinnerArea2, spinnerAgeMin, spinnerAgeMax;
    private ArrayAdapter<String> arrayAdapterArea1, arrayAdapterArea2, arrayAdapterAgeMin, arrayAdapterAgeMax;

    private LinearLayout layoutDialog;

    private ImageView picture_1;
    private ImageView picture_2;
    private ImageView picture_3;
    private ImageView picture_4;
    private ImageView picture_5;
    private ImageView picture_6;

    public Button checkIdBtn;
    public Button checkNickBtn;

    private Button btnSignupPrevious;
    private Button btnSignupNext;

    /**
     * Changed only through setOverlapIdChecked and setOverlapNickNameChecked, which also restyle
     * the check buttons; the TextWatchers in onCreate clear them on any edit, so a passed check
     * never outlives a change to its text.
     */
    private boolean isOverlapIdChecked = false;
    private boolean isOverlapNickNameChecked = false;

    private PasswordTransformationMethod passwordTransformationMethod = new PasswordTransformationMethod();

    private Intent intent;

    private MyOkDialog myOkDialog;

    private AddUserThreadJob addUserThreadJob = null;

    private CheckExistValueThreadJob checkExistValueThreadJob = null;
    public TermsDialog termsDialog;
    private PrivacyDialog privacyDialog;

    private CheckBox chkBoxAgree1;
    private CheckBox chkBoxAgree2;

    private CheckBox checkBoxSchoolWork;

    private EditText schoolWork;

    private RelativeLayout activityRootView;

    /**
     * Accumulates the signup fields across pages. The certification result adds gender and trxSeq,
     * checkValidation adds each page's values, and addUser sends the whole map.
     */
    private Map<String, String> signInfoMap = null;

    private LoginIntroThreadJob loginIntroThreadJob = null;

    private Context context = null;

    /**
     * Guards printGuestMode so the tab setup runs once even if both the guest branch of
     * startMainIntro and the fallback in autoTryLogin reach it.
     */
    private boolean printGuestModeAlready = false;
    private GetMandatoryUpdateThreadJob getMandatoryUpdateThreadJob = null;

    /**
     * Where the camera app writes its shot. openCamera sets it and onActivityResult hands it to
     * the cropper, so it has to survive between those two calls.
     */
    private Uri originUri;
    private Uri cropUri;

    private LoggingFailPictureCropThreadJob loggingFailPictureCropThreadJob = null;

    private LoggingSignupStepThreadJob loggingSignupStepThreadJob = null;

    private Boolean isLoggedIn;

    /**
     * Stays null until setEventInfo is called; while it is null the female event notice is
     * skipped.
     */
    private EventInfo eventInfo = null;

    private WebViewDialog wvDialog = null;
    private SettingNotificationDetailDialog settingNotificationDetailDialog;

    private PhoneCertDialog phoneCertDialog = null;

    /**
     * Built lazily by getWarningPictureDialog and reused for every picture slot from 2 to 6.
     */
    private SettingNotificationDetailDialog warningPictureDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set default font
        MyFontApplication.setDefaultFont(this, "SANS_SERIF", "nanumsquareregular.ttf");
        MyFontApplication.setDefaultFont(this, "SERIF", "nanumsquareregular.ttf");

        // 이 액티비티가 태스크의 루트 액티비티가 아니면 종료
        if (!isTaskRoot()) {
            this.finish();
            return;
        }

        this.setContentView(R.layout.activity_itsyou_login_signup);
        this.context = this;

        // 폰트 설정
        TextView loveletter1 = (TextView) this.findViewById(R.id.txt_loveletter1);
        TextView loveletter2 = (TextView) this.findViewById(R.id.txt_loveletter2);
        // This pen-style face is used only for the two title texts; the field is reassigned to
        // another font further down.
        this.typeface = Typeface.createFromAsset(this.getAssets(), "nanumbarunpenregular.ttf");
        loveletter1.setTypeface(this.typeface);
        loveletter2.setTypeface(this.typeface);

        this.wvDialog = new WebViewDialog(Intro.this);
        this.settingNotificationDetailDialog = new SettingNotificationDetailDialog(this);

        // 강제업데이트 여부 API 생성
        this.getMandatoryUpdateThreadJob = new GetMandatoryUpdateThreadJob(this);

        // 사인업용 MAP
        this.signInfoMap = new HashMap<String, String>();
        // 레이아웃 루트
        this.layoutRoot = (RelativeLayout) findViewById(R.id.layout_root);
        // 다이얼로그
        this.myOkDialog = new MyOkDialog(this);
        // 사인업 API 생성
        this.addUserThreadJob = new AddUserThreadJob(this);
        // 아이디/닉네임 중복 체크 API 생성
        this.checkExistValueThreadJob = new CheckExistValueThreadJob(this);

        // LoveLetter 타이틀 이미지
        this.logoImage = (RelativeLayout) findViewById(R.id.img_loveletter);
        // 다이얼로그 뒷배경
        this.dialogMask = (ImageView) this.findViewById(R.id.img_mask_dialog);
        this.dialogMask.setOnClickListener(this);

        // 아이디/닉네임 중복체크 버튼
        this.checkIdBtn = (Button) findViewById(R.id.btn_check_id);
        this.checkIdBtn.setOnClickListener(this);
        this.checkNickBtn = (Button) findViewById(R.id.btn_check_nick);
        this.checkNickBtn.setOnClickListener(this);

        // 로그인 태스크 생성
        this.loginIntroThreadJob = new LoginIntroThreadJob(this);

        // 폰트 설정
        this.typeface = Typeface.createFromAsset(this.getAssets(), "nanumsquareregular.ttf");
        EditText editId = (EditText) this.findViewById(R.id.txt_id);
        // 아이디 입력박스 동작 리스너
        editId.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // 아이디 입력박스 글자가 바뀌면 아이디 중복체크 무효
                if (Intro.this.isOverlapIdChecked) {
                    Intro.this.setOverlapIdChecked(false);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This overridden method is needed for extending.
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This overridden method is needed for extending.
            }
        });

        EditText editNickName = (EditText) this.findViewById(R.id.txt_nick);
        // 닉네임 입력박스 동작 리스너
        editNickName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // 닉네임 입력박스 글자가 바뀌면 닉네임 중복체크 무효
                if (Intro.this.isOverlapNickNameChecked) {
                    Intro.this.setOverlapNickNameChecked(false);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This overridden method is needed for extending.
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This overridden method is needed for extending.
            }
        });

        this.loggingFailPictureCropThreadJob = new LoggingFailPictureCropThreadJob(this);

        //조인단계 로깅
        this.loggingSignupStepThreadJob = new LoggingSignupStepThreadJob(this);

        // 강제업데이트 여부 검사 파라미터 설정
        this.getMandatoryUpdateThreadJob.setParams(MyStatic.getVersionName(Intro.this));

        // Puts the certification page in its first state, with the start part shown and the result
        // part hidden.
        showPhoneCertStartPage();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Uses the parameters set in onCreate, so onCreate must have run completely before this
        // first resume.
        this.serverManager.callJob(this.getMandatoryUpdateThreadJob);

    }

    public void startMainIntro() {
        // Waits 300 ms on the main thread, then chooses auto-login or guest mode from the IS_LOGIN
        // preference. Only the exact string "true" counts as logged in, and a missing value falls
        // back to "false".
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //IS_LOGIN 값 확인 로직
                if("true".equals(MyPreference.getValue(context, "IS_LOGIN", "false"))){
                    isLoggedIn = true;
                }else {
                    isLoggedIn = false;
                }

                if (isLoggedIn) {
                    autoTryLogin();
                } else {
                    printGuestMode();
                }
            }
        }, 300);
    }

    public void printGuestMode() {
        // 중복 방지
        if (this.printGuestModeAlready) {
            return;
        }
        else {
            this.printGuestModeAlready = true;
        }

        // Must run first: layoutSettingForViewAni sizes the panes from deviceWidth, and
        // viewAnimator slides the strip by it.
        getDeviceInfo();

        // 소개 레이아웃
        layoutIntroduce = (RelativeLayout) findViewById(R.id.layout_introduce);
        // 로그인 레이아웃
        layoutLogin = (RelativeLayout) findViewById(R.id.layout_login);
        // 회원가입 레이아웃
        layoutSignup = (RelativeLayout) findViewById(R.id.layout_signup);

        // 화면 전환 애니메이션을 위한 레이아웃 크기 설정
        layoutSettingForViewAni();
        removeLogo();
        // showBottomMenu has to come before bottomMenuAnimator, which uses the icons, the frame
        // and the interpolator it sets up. The first animator call is instant, so the frame
        // appears under the introduce tab with no slide.
        showBottomMenu();
        setLogin();
        setSignup();
        setIntroduce();
        bottomMenuAnimator(1, true);
        // 루트 레이아웃
        activityRootView = (RelativeLayout) findViewById(R.id.activity_root);

        // activityRootView is assigned just above; hideSoftKeyboard measures it, so that method
        // can only work after guest mode has been set up.
        detectSoftKeyboardToHideBottomMenu();
    }

    // 메인 탭으로 이동하기 위한 메소드
    public void gotoDateTab() {
        // Resets the shared message and update managers before the main tab starts. It then opens
        // the main tab with CLEAR_TOP and NEW_TASK and finishes this activity, so the back key
        // cannot return here.
        NewMsgManager.clear();
        MyUpdateManager.clear();
        this.intent = new Intent(Intro.this, DateTab.class);
        this.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intro.this.startActivity(this.intent);
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        MyStatic.saveFCMToken(this);
        this.finish();
    }


    public void showNotice(final Notice notice) {
        // A null notice is ignored; any other notice is shown as mandatory through the dialog
        // created in onCreate.
        if (notice == null) {
            return;
        }

        settingNotificationDetailDialog.showAlert(notice, Notice.NoticeType.MANDATORY);
    }

    // 로고 애니메이션
    private void removeLogo() {
        this.flow = AnimationUtils.loadAnimation(this, R.anim.alpha_one_to_zero);
        // Fill-after keeps the logo at zero alpha. Hiding it right after the start still lets the
        // fade play, because Android keeps drawing a child that has a running animation, and the
        // logo stays hidden once the fade ends.
        this.flow.setFillAfter(true);
        this.flow.setDuration(1000);
        this.logoImage.startAnimation(this.flow);
        this.logoImage.setVisibility(View.INVISIBLE);
    }

    private void showBottomMenu() {
        // 레이아웃 설정
        this.layoutBottomMenu = (RelativeLayout) findViewById(R.id.layout_bottom_menu);
        this.layoutBottomMenu.setVisibility(View.VISIBLE);

        // 소개 탭 버튼
        this.btnBottomMenuTab_1 = (LinearLayout) findViewById(R.id.btn_bottom_menu_1);
        // 로그인 버튼
        this.btnBottomMenuTab_2 = (LinearLayout) findViewById(R.id.btn_bottom_menu_2);
        // 회원가입 버튼
        this.btnBottomMenuTab_3 = (LinearLayout) findViewById(R.id.btn_bottom_menu_3);

        // 각 버튼별 리스너
        btnBottomMenuTab_1.setOnClickListener(this);
        btnBottomMenuTab_2.setOnClickListener(this);
        btnBottomMenuTab_3.setOnClickListener(this);

        // 각 버튼별 이미지(소개/로그인/회원가입)
        this.iconBottomMenu_1 = (ImageView) findViewById(R.id.bottom_menu_icon_1);
        this.iconBottomMenu_2 = (ImageView) findViewById(R.id.bottom_menu_icon_2);
        this.iconBottomMenu_3 = (ImageView) findViewById(R.id.bottom_menu_icon_3);

        // 선택된 바텀메뉴 뒤에 테두리 이미지
        this.menuFrame = (ImageView) findViewById(R.id.menu_frame);

        // 애니메이션 설정
        this.myOvershootInterpolator = new OvershootInterpolator(1.2f);
    }

    // 소개
    private void setIntroduce() {
        //글자 애니메이션
        ImageView letterImage = (ImageView) findViewById(R.id.letter);
        new IntroLetterAnimation(this).startLetterAnimation(letterImage);

        //사진, 글 애니메이션
        ImageView imgBg = (ImageView) findViewById(R.id.img_introduce_bg);
        ImageView imgLogo = (ImageView) findViewById(R.id.img_introduce_logo);
        TextView where = (TextView) findViewById(R.id.text_where);
        ImageView img1 = (ImageView) findViewById(R.id.img_introduce1);
        ImageView img2 = (ImageView) findViewById(R.id.img_introduce2);
        ImageView img3 = (ImageView) findViewById(R.id.img_introduce3);

        TextView text1 = (TextView) findViewById(R.id.text_introduce1);
        TextView text2 = (TextView) findViewById(R.id.text_introduce2);
        TextView text3 = (TextView) findViewById(R.id.text_introduce3);
        TextView text4 = (TextView) findViewById(R.id.text_introduce4);
        TextView text5 = (TextView) findViewById(R.id.text_introduce5);

        imgBg.setImageResource(R.drawable.holding_hands_for_main_bg_s);
        imgLogo.setImageResource(R.drawable.intro_test);
        img1.setImageResource(R.drawable.introduce_1_s);
        img2.setImageResource(R.drawable.introduce_2_s);
        img3.setImageResource(R.drawable.introduce_3_s);

        Typeface boldTypeface = Typeface.createFromAsset(Intro.this.getAssets(), "GeosansLight.ttf");
        where.setTypeface(boldTypeface);

        // The three pictures start 3500, 5000 and 6500 ms after setup, 1.5 s apart. The five
        // captions follow from 7500 to 11500 ms, one per second, each with an overshoot pop.
        Animation anim_img1 = AnimationUtils.loadAnimation(Intro.this, R.anim.introduce_picture_move);
        anim_img1.setFillAfter(true);
        anim_img1.setStartOffset(3500);
        Animation anim_img2 = AnimationUtils.loadAnimation(Intro.this, R.anim.introduce_picture_move);
        anim_img2.setFillAfter(true);
        anim_img2.setStartOffset(5000);
        Animation anim_img3 = AnimationUtils.loadAnimation(Intro.this, R.anim.introduce_picture_move);
        anim_img3.setFillAfter(true);
        anim_img3.setStartOffset(6500);

        Animation anim_txt1 = AnimationUtils.loadAnimation(Intro.this, R.anim.popup_introduce_text);
        anim_txt1.setFillAfter(true);
        anim_txt1.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.overshoot_interpolator));
        anim_txt1.setStartOffset(7500);
        Animation anim_txt2 = AnimationUtils.loadAnimation(Intro.this, R.anim.popup_introduce_text);
        anim_txt2.setFillAfter(true);
        anim_txt2.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.overshoot_interpolator));
        anim_txt2.setStartOffset(8500);
        Animation anim_txt3 = AnimationUtils.loadAnimation(Intro.this, R.anim.popup_introduce_text);
        anim_txt3.setFillAfter(true);
        anim_txt3.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.overshoot_interpolator));
        anim_txt3.setStartOffset(9500);
        Animation anim_txt4 = AnimationUtils.loadAnimation(Intro.this, R.anim.popup_introduce_text);
        anim_txt4.setFillAfter(true);
        anim_txt4.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.overshoot_interpolator));
        anim_txt4.setStartOffset(10500);
        Animation anim_txt5 = AnimationUtils.loadAnimation(Intro.this, R.anim.popup_introduce_text);
        anim_txt5.setFillAfter(true);
        anim_txt5.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.overshoot_interpolator));
        anim_txt5.setStartOffset(11500);

        // A single fade instance drives both the logo and its caption. It starts at 7000 ms and
        // lasts 3000 ms, so both are gone by 10 s, and fill-after keeps them hidden.
        Animation fadeOut = AnimationUtils.loadAnimation(Intro.this, R.anim.alpha_one_to_zero);
        fadeOut.setStartOffset(7000);
        fadeOut.setFillAfter(true);
        fadeOut.setDuration(3000);

        img1.startAnimation(anim_img1);
        img2.startAnimation(anim_img2);
        img3.startAnimation(anim_img3);

        text1.startAnimation(anim_txt1);
        text2.startAnimation(anim_txt2);
        text3.startAnimation(anim_txt3);
        text4.startAnimation(anim_txt4);
        text5.startAnimation(anim_txt5);

        imgLogo.startAnimation(fadeOut);
        where.startAnimation(fadeOut);

    }

    // 로그인
    private void setLogin() {
        // 아이디 XML TextView 와 연결
        this.id = (EditText) findViewById(R.id.txt_login_id);
        // The keyboard action moves focus from the ID to the password; the login request itself is
        // sent only from the btn_login case in onClick.
        this.id.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        // 비밀번호 XML TextView 와 연결
        this.password = (EditText) findViewById(R.id.txt_login_password);
        this.password.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The login and signup password fields share this one transformation instance, which masks
        // the typed characters.
        this.password.setTransformationMethod(this.passwordTransformationMethod);

        // 아이디/비밀번호 찾기
        TextView forgotIdAndPw = (TextView) findViewById(R.id.find_id_pw);
        forgotIdAndPw.setOnClickListener(this);

        // 로그인 버튼
        Button loginBtn = (Button) findViewById(R.id.btn_login);
        // 회원가입 버튼
        LinearLayout btnGotoSignup = (LinearLayout) findViewById(R.id.btn_goto_signup);

        // 로그인
        loginBtn.setOnClickListener(this);
        // 회원가입 버튼
        btnGotoSignup.setOnClickListener(this);
    }

    // 회원가입
    public void setSignup() {
        // 비밀번호
        EditText mTxtPassword1 = (EditText) findViewById(R.id.txt_password);
        mTxtPassword1.setTransformationMethod(this.passwordTransformationMethod);

        // 비밀번호 재입력
        EditText mTxtPassword2 = (EditText) findViewById(R.id.txt_password_confirm);
        mTxtPassword2.setTransformationMethod(this.passwordTransformationMethod);

        // 이용약관 동의
        TextView mBtnAgree1 = (TextView) findViewById(R.id.btn_agree_1);
        // 개인정보 보호 방침
        TextView mBtnAgree2 = (TextView) findViewById(R.id.btn_agree_2);

        // 각 버튼별 리스너
        mBtnAgree1.setOnClickListener(this);
        mBtnAgree2.setOnClickListener(this);

        // onAnimationEnd shows this terms dialog each time the pane strip arrives at the signup
        // tab from another tab.
        this.termsDialog = new TermsDialog(this);
        this.privacyDialog = new PrivacyDialog(this);

        // 각 버튼별 체크박스
        this.chkBoxAgree1 = (CheckBox) findViewById(R.id.checkBox1);
        this.chkBoxAgree2 = (CheckBox) findViewById(R.id.checkBox2);

        this.spinnerArea1 = (Spinner) findViewById(R.id.spinner_area_1);
        this.spinnerArea2 = (Spinner) findViewById(R.id.spinner_area_2);
        // Only the main area spinner gets a listener; onItemSelected rebuilds the detail spinner
        // from the position selected there.
        this.spinnerArea1.setOnItemSelectedListener(this);

        this.arrayAdapterArea1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                MyStatic.areaList_main);
        // The detail spinner starts on areaList_0 and keeps it until the first selection event
        // replaces its adapter.
        this.arrayAdapterArea2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                MyStatic.areaList_0);
        this.arrayAdapterArea1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.arrayAdapterArea2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        this.spinnerArea1.setAdapter(this.arrayAdapterArea1);
        this.spinnerArea2.setAdapter(this.arrayAdapterArea2);

        this.spinnerAgeMin = (Spinner) findViewById(R.id.spinner_age_min);
        this.spinnerAgeMax = (Spinner) findViewById(R.id.spinner_age_max);

        this.arrayAdapterAgeMin = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                MyStatic.ageMinList);
        this.arrayAdapterAgeMax = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                MyStatic.ageMaxList);
        this.arrayAdapterAgeMin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.arrayAdapterAgeMax.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        this.spinnerAgeMin.setAdapter(this.arrayAdapterAgeMin);
        this.spinnerAgeMax.setAdapter(this.arrayAdapterAgeMax);

        this.picture_1 = (ImageView) findViewById(R.id.picture_1);
        this.picture_2 = (ImageView) findViewById(R.id.picture_2);
        this.picture_3 = (ImageView) findViewById(R.id.picture_3);
        this.picture_4 = (ImageView) findViewById(R.id.picture_4);
        this.picture_5 = (ImageView) findViewById(R.id.picture_5);
        this.picture_6 = (ImageView) findViewById(R.id.picture_6);

        // All six slots are handled in onClick, which makes the user fill them in order.
        this.picture_1.setOnClickListener(this);
        this.picture_2.setOnClickListener(this);
        this.picture_3.setOnClickListener(this);
        this.picture_4.setOnClickListener(this);
        this.picture_5.setOnClickListener(this);
        this.picture_6.setOnClickListener(this);

         this.cameraOrAlbumDialog = new CameraOrAlbumDialog(this);

        this.schoolWork = (EditText) this.findViewById(R.id.txt_school_work);
        this.checkBoxSchoolWork = (CheckBox) this.findViewById(R.id.checkBox_shool_work);
        // Ticking the box toggles the school/work field through onCheckedChanged.
        this.checkBoxSchoolWork.setOnCheckedChangeListener(this);

        View finishSignupBtn = this.findViewById(R.id.btn_signup_finish);
        finishSignupBtn.setOnClickListener(this);
    }

    private void openDialog(View mView) {
        // Shows the mask and pops the given panel in. The yes and no buttons it wires are looked
        // up by the back-press panel's ids, whichever panel is passed in.
        this.flow = AnimationUtils.loadAnimation(this, R.anim.popup);
        this.dialogMask.setVisibility(View.VISIBLE);
        mView.startAnimation(this.flow);
        mView.setVisibility(View.VISIBLE);

        Button mBtnPressedNo = (Button) this.findViewById(R.id.btn_dialog_back_pressed_no);
        Button mBtnPressedYes = (Button) this.findViewById(R.id.btn_dialog_back_pressed_yes);

        mBtnPressedNo.setOnClickListener(this);
        mBtnPressedYes.setOnClickListener(this);
    }

    private void closeDialog(View mView) {
        // Panel and mask are hidden at once while their reverse animations still play, because a
        // view with a running animation is still drawn.
        this.flow = AnimationUtils.loadAnimation(this, R.anim.popup_reverse);
        mView.startAnimation(this.flow);
        mView.setVisibility(View.INVISIBLE);
        Animation mAni = AnimationUtils.loadAnimation(this, R.anim.mask_reverse);
        this.dialogMask.startAnimation(mAni);
        this.dialogMask.setVisibility(View.INVISIBLE);
    }

    // 사용자 추가하는 동작. 회원가입 마지막 단계 버튼 눌렀을 때 수행된다.
    // addUserThreadJob이 동작한다. 서버에 사용자 정보를 보내는 역할을 한다.
    private void addUser() {
        // 현재 단계 입력값 유효성 체크
        if (!this.checkValidation(this.currentSignupStep)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("item_id", "item_ID");
        bundle.putString("item_name", "signup_finished");
        bundle.putString("content_type", "image");

        // 여성회원이면
        if ("F".equals(this.signInfoMap.get("gender"))) {
            bundle = new Bundle();
            bundle.putString("item_id", "item_ID");
            bundle.putString("item_name", "signup_finished_female");
            bundle.putString("content_type", "image");
        }

        try {
            // An exception thrown while setting the parameters or queuing the job is printed and
            // swallowed; the user sees no message.
            this.addUserThreadJob.setParams(this.signInfoMap);
            this.serverManager.callJob(this.addUserThreadJob);
        }
        catch (Exception e) {
            bundle = new Bundle();
            bundle.putString("item_id", "item_ID");
            bundle.putString("item_name", "signup_fail");
            bundle.putString("content_type", "image");
            e.printStackTrace();
        }
    }

    private boolean isAccessAgreed() {
        return MyPreference.getValue(this, " IS_PHONE_NUM_COLLECT_AGREED", false);
    }

    public void onClick(View view) {
        // isInstant is always false in this handler, so every tab tap animates the menu frame over
        // 500 ms.
        Boolean isInstant = false;
        switch (view.getId()) {
            case R.id.btn_bottom_menu_1:
                /** 소개 탭 **/
                this.bottomMenuAnimator(1, isInstant);
                // Each tab button moves the menu frame and the pane strip to the same tab number,
                // which keeps the two in step.
                this.viewAnimator(1);

                break;

            case R.id.btn_bottom_menu_2:
                /** 로그인 탭 **/
                this.bottomMenuAnimator(2, isInstant);
                this.viewAnimator(2);
                if (!this.isAccessAgreed()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                }

                break;

            case R.id.btn_bottom_menu_3:
                /** 회원가입 탭 **/
                this.bottomMenuAnimator(3, isInstant);
                this.viewAnimator(3);

                // 회원 가입 시작 로그 보내기
                callLoggingSingupStep("signup start");

                if (!this.isAccessAgreed()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                }

                break;

            case R.id.btn_goto_signup:
                /** 로그인 화면의 회원가입 버튼 **/
                this.bottomMenuAnimator(3, isInstant);
                this.viewAnimator(3);

                break;

            case R.id.btn_login:
                /** 로그인 버튼 **/
                String isLoginSuccess = MyStatic.getPhoneUID(this);
                // 아이디 패스워드 존재 파라미터 체크
                if (this.checkLoginParams(this.id.getText().toString(), this.password.getText().toString())) {
                    try {
                        // 패스워드 암호화 후
                        String encryptedPassword = AES.encrypt(this.password.getText().toString());
                        // 서버에 로그인 요청
                        this.loginIntroThreadJob.setParams(this.id.getText().toString(), encryptedPassword, isLoginSuccess);
                        this.serverManager.callJob(this.loginIntroThreadJob);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            case R.id.btn_dialog_back_pressed_yes:
                /** 백버튼 다이얼로그에서 종료 확인 **/
                this.finish();

                break;

            case R.id.btn_dialog_back_pressed_no:
                /** 백버튼 다이얼로그에서 종료 취소 **/
                this.closeDialog(layoutDialog);

                break;

            case R.id.find_id_pw:
                /** 로그인 화면의 비밀번호 찾기 버튼 이벤트 처리 **/
                FindPasswordDialog findPasswordDialog;
                findPasswordDialog=new FindPasswordDialog(this);

                findPasswordDialog.showAlert();

                break;

            case R.id.picture_1:
                /** 사진 등록 버튼 1 **/
                // 대표사진 등록 다이얼로그
                if(this.representPictureDialog == null) {
                    this.representPictureDialog=new RepresentPictureDialog(this);
                }
                this.representPictureDialog.showAlert(1);

                break;

            case R.id.picture_2:
                /** 사진 등록 버튼 2 **/
                if ((this.picture_1.getAlpha() == 1.0f)) {
                    this.cameraOrAlbumDialog.showAlert(2);
                    getWarningPictureDialog().showAlert("주의 사항", "본인 사진을 최소 2장 올리지 않으면\n이용 정지 됩니다. (동일 사진은 안돼요!)\n\n타인 사진 도용시 이용정지 됩니다.\n(구글 이미지 검색 엔진 적용중)", "사진 올리기");

                }
                else {
                    Toast.makeText(this, "순서대로 등록해주세요", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.picture_3:
                /** 사진 등록 버튼 3 **/
                if ((this.picture_2.getAlpha() == 1.0f)) {
                this.cameraOrAlbumDialog.showAlert(3);
                    getWarningPictureDialog().showAlert("주의 사항", "본인 사진을 최소 2장 올리지 않으면\n이용 정지 됩니다. (동일 사진은 안돼요!)\n\n타인 사진 도용시 이용정지 됩니다.\n(구글 이미지 검색 엔진 적용중)", "사진 올리기");
                }
                else {
                    Toast.makeText(this, "순서대로 등록해주세요", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.picture_4:
                /** 사진 등록 버튼 4 **/
                if ((this.picture_3.getAlpha() == 1.0f)) {
                this.cameraOrAlbumDialog.showAlert(4);
                    getWarningPictureDialog().showAlert("주의 사항", "본인 사진을 최소 2장 올리지 않으면\n이용 정지 됩니다. (동일 사진은 안돼요!)\n\n타인 사진 도용시 이용정지 됩니다.\n(구글 이미지 검색 엔진 적용중)", "사진 올리기");
                }
                else {
                    Toast.makeText(this, "순서대로 등록해주세요", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.picture_5:
                /** 사진 등록 버튼 5 **/
                if ((this.picture_4.getAlpha() == 1.0f)) {
                this.cameraOrAlbumDialog.showAlert(5);
                    getWarningPictureDialog().showAlert("주의 사항", "본인 사진을 최소 2장 올리지 않으면\n이용 정지 됩니다. (동일 사진은 안돼요!)\n\n타인 사진 도용시 이용정지 됩니다.\n(구글 이미지 검색 엔진 적용중)", "사진 올리기");
                }
                else {
                    Toast.makeText(this, "순서대로 등록해주세요", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.picture_6:
                /** 사진 등록 버튼 6 **/
                if ((this.picture_5.getAlpha() == 1.0f)) {
                this.cameraOrAlbumDialog.showAlert(6);
                    getWarningPictureDialog().showAlert("주의 사항", "본인 사진을 최소 2장 올리지 않으면\n이용 정지 됩니다. (동일 사진은 안돼요!)\n\n타인 사진 도용시 이용정지 됩니다.\n(구글 이미지 검색 엔진 적용중)", "사진 올리기");
                }
                else {
                    Toast.makeText(this, "순서대로 등록해주세요", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.img_mask_dialog:
                /** 다이얼로그 뒷배경 선택하면 다이얼로그 닫기 **/
                this.closeDialog(layoutDialog);

                break;

            case R.id.btn_check_id:
                /** 아이디 중복 체크 **/
                this.checkExistId();

                break;

            case R.id.btn_check_nick:
                /** 닉네임 중복 체크 **/
                this.checkExistNickname();

                break;

            case R.id.btn_signup_finish:
                /** 회원가입 마지막 단계 버튼 **/
                callLoggingSingupStep("signup end");
                this.addUser();

                break;

            default:
                break;

        }
    }

    private void callLoggingSingupStep(String message) {
        // Each message is prefixed with "SIGNUP : " and queued as one logging call; for example,
        // leaving page 2 sends "SIGNUP : step2".
        this.loggingSignupStepThreadJob.setParams("SIGNUP : " + message);
        this.serverManager.callJob(loggingSignupStepThreadJob);
    }

    public void autoTryLogin() {
        String isLoginSuccess = MyStatic.getPhoneUID(this);
        String id = MyPreference.getValue(this.context, "USER_ID", "");
        String password = MyPreference.getValue(this.context, "USER_PW", "");
        // Both stored credentials must be non-empty. Otherwise the stored user state is removed
        // and the guest screens are built instead.
        if (!"".equals(id) && !"".equals(password)) {
            try {
                this.loginIntroThreadJob.setParams(id, password, isLoginSuccess);
                this.serverManager.callJob(this.loginIntroThreadJob);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            User.removeUserStat(context);
            printGuestMode();
        }
    }

    public boolean checkLoginParams(String id, String password) {
        // Shows a toast for the first missing field, checking the ID before the password, and
        // returns false. Null and empty strings are treated alike.
        if (id == null || id.length() == 0) {
            MyToast.makeText(this, "아이디를 입력해 주세요.",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (password == null || password.length() == 0) {
            MyToast.makeText(this, "비밀번호를 입력해 주세요.",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        else {
            // all validation pass
            return true;
        }
    }
    // 아이디 중복 체크하는 동작. 회원가입 할 때 아이디 입력하고 중복 체크를 누르면 수행된다.
    public void checkExistId() {
        String userId = ((TextView) this.findViewById(R.id.txt_id)).getText().toString();
        // The checks stop at the first failure: empty, contains blanks, disallowed characters,
        // then a length of 2 to 12. For example, a one-character ID that passes the first three
        // checks still fails the last.
        if (userId.length() == 0) {
            this.myOkDialog.showAlert("아이디를 입력해 주세요.");
            return;
        }
        else if (StringChecker.checkBlank(userId)) {
            this.myOkDialog.showAlert("아이디를 공백 없이 입력해 주세요.");
            return;
        }
        else if (!StringChecker.checkCorrectID(userId)) {
            this.myOkDialog.showAlert("아이디는 특수문자 없이 입력해 주세요.\n비완성형 한글도 사용하실 수 없습니다.");
            return;
        }
        else if (userId.length() >= 2 && userId.length() <= 12) {
            // Only this branch reaches the server. The passed state is stored solely through
            // setOverlapIdChecked.
            this.checkExistValueThreadJob.setParams(userId, CheckExistValueThreadJob.CHECK_EXIST_ID);
            this.serverManager.callJob(this.checkExistValueThreadJob);
        }
        else {
            this.myOkDialog.showAlert("아이디는 2~12 자리까지 가능합니다.");
        }
    }
    // 닉네임 중복 체크하는 동작. 회원가입 시 닉네임을 입력하고 중복 체크를 누르면 수행된다.
    public void checkExistNickname() {
        String nickname = ((TextView) this.findViewById(R.id.txt_nick)).getText().toString();
        // Before the server call, only emptiness is checked; no length or character rule applies
        // to the nickname here.
        if (nickname.length() == 0) {
            this.myOkDialog.showAlert("닉네임을 입력해 주세요.");
            return;
        }
        else {
            this.checkExistValueThreadJob.setParams(nickname, CheckExistValueThreadJob.CHECK_EXIST_NICKNAME);
            this.serverManager.callJob(this.checkExistValueThreadJob);
        }
    }

    // Listener(Back Key)
    public void onBackPressed() {
        // 뒤로가기 버튼 클릭 시
        this.layoutDialog = (LinearLayout) findViewById(R.id.layout_dialog_back_pressed);
        this.openDialog(this.layoutDialog); // Open Dialog
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // 스피너1에서 선택한 지역의 위치
        int selectedItemPosition = this.spinnerArea1.getSelectedItemPosition();
        // 세부 지역이 없는 항목을 선택하면
        if ((selectedItemPosition == 0) || (selectedItemPosition == 5) || (selectedItemPosition == 6)
                || (selectedItemPosition == 7) || (selectedItemPosition == 8) || (selectedItemPosition == 9)
                || (selectedItemPosition == 10) || (selectedItemPosition == 11) || (selectedItemPosition == 14)) {
            // 세부 지역 스피너를 흐리게 하고 선택 불가능하게 설정한다.
            this.spinnerArea2.setAlpha(0.3f);
            this.spinnerArea2.setClickable(false);
        }
        // 그 외 지역을 선택하면 세부 지역 스피너를 선택할 수 있게 한다.
        else {
            this.spinnerArea2.setAlpha(1.0f);
            this.spinnerArea2.setClickable(true);
        }
        // areaList_detail is indexed by the main spinner position, so it needs one array per entry
        // of areaList_main, in the same order. Replacing the adapter also moves the detail
        // selection back to its first entry.
        this.arrayAdapterArea2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                (String[]) MyStatic.areaList_detail.get(selectedItemPosition));
        this.arrayAdapterArea2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinnerArea2.setAdapter(this.arrayAdapterArea2);
    }

    public void onNothingSelected(AdapterView<?> parent) {
        // This overridden method is needed for extending.
    }

    private void viewAnimator(int view) {
        this.viewTo = view;
        // 초기 위치 설정
        if (this.viewTo == 1) { // toView가 소개 탭이라면
            // The strip jumps to its final offset first, one device width per tab. The animation
            // then starts displaced by the distance between the old and new tab, so the move looks
            // continuous. For example, from login (2) to signup (3) at 1080 px the translation
            // becomes -2160, and the slide starts 0.333 of the strip's own width to the right,
            // about one pane when the strip spans three panes.
            this.layoutRoot.setTranslationX(0);
        }
        else if (this.viewTo == 2) { // toView가 로그인 탭이라면
            this.layoutRoot.setTranslationX(-this.deviceWidth);
        }
        else if (this.viewTo == 3) { // toView가 회원가입 탭이라면
            this.layoutRoot.setTranslationX(-this.deviceWidth * 2);
        }

        float fromXDelta = 0.0f;
        Animation translate = null;

        if (view - this.viewFrom == 0) {
            fromXDelta = 0.0f;
        }
        else if (view - this.viewFrom == 1) {
            fromXDelta = 0.333f;
        }
        else if (view - this.viewFrom == -1) {
            fromXDelta = -0.333f;
        }
        else if (view - this.viewFrom == 2) {
            fromXDelta = 0.666f;
        }
        else if (view - this.viewFrom == -2) {
            fromXDelta = -0.666f;
        }

        // 다른 탭에서 회원가입 탭으로 올 때만 501로 구분해 애니메이션 종료 시 약관 다이얼로그를 띄운다
        int duration = 500;
        if (view == 3) {
            if (this.viewFrom != 3) {
                duration += 1;
            }
        }
        // viewFrom is updated before the animation starts, so a tap during a running slide
        // measures from the new tab.
        this.viewFrom = view;

        translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, // fromXType
                fromXDelta, // fromXValue
                Animation.RELATIVE_TO_SELF, // toXType
                0.0f, // toXValue
                Animation.RELATIVE_TO_SELF, // fromYType
                0.0f, // fromYValue
                Animation.RELATIVE_TO_SELF, // toYType
                0.0f); // toYValue

        translate.setInterpolator(this.myOvershootInterpolator);
        translate.setDuration(duration);
        translate.setFillAfter(true);
        // The listener lets onAnimationEnd spot the 501 ms marker duration.
        translate.setAnimationListener(this);
        this.layoutRoot.startAnimation(translate);
    }

    private void bottomMenuAnimator(int view, Boolean instant) {
        Animation translate = null;

        // All three icons are reset to unselected first, so only the target tab shows its selected
        // image.
        this.iconBottomMenu_1.setImageResource(R.drawable.icon_introduce);
        this.iconBottomMenu_2.setImageResource(R.drawable.icon_login);
        this.iconBottomMenu_3.setImageResource(R.drawable.icon_signup);

        switch (view) {
            case 1:
                this.iconBottomMenu_1.setImageResource(R.drawable.icon_introduce_selected);
                break;

            case 2:
                this.iconBottomMenu_2.setImageResource(R.drawable.icon_login_selected);
                break;

            case 3:
                this.iconBottomMenu_3.setImageResource(R.drawable.icon_signup_selected);
                break;

            default:
                break;
        }

        this.tabTo = view;
        float fromXDelta = 0.0f;
        float toXDelta = 0.0f;
        // Offsets are multiples of the frame's own width, measured from its untranslated spot: tab
        // 1 is -1.25, tab 2 is 0 and tab 3 is +1.25. For example, moving from login to signup
        // slides the frame from 0 to 1.25.
        if (this.tabFrom == 1) {
            fromXDelta = -1.25f;
        }
        else if (this.tabFrom == 2) {
            fromXDelta = 0.0f;
        }
        else if (this.tabFrom == 3) {
            fromXDelta = 1.25f;
        }

        if (this.tabTo == 1) {
            toXDelta = -1.25f;
        }
        else if (this.tabTo == 2) {
            toXDelta = 0.0f;
        }
        else if (this.tabTo == 3) {
            toXDelta = 1.25f;
        }

        this.tabFrom = view;

        translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, // fromXType
                fromXDelta, // fromXValue
                Animation.RELATIVE_TO_SELF, // toXType
                toXDelta, // toXValue
                Animation.RELATIVE_TO_SELF, // fromYType
                0.0f, // fromYValue
                Animation.RELATIVE_TO_SELF, // toYType
                0.0f); // toYValue

        translate.setInterpolator(this.myOvershootInterpolator);
        // With no duration set, the animation keeps Animation's default of 0 ms, so an instant
        // call snaps the frame into place and fill-after holds it there.
        if (instant == false) {
            translate.setDuration(500);
        }
        translate.setFillAfter(true);
        this.menuFrame.startAnimation(translate);
    }

    @Override
    public void getDeviceInfo() {
        // 디바이스 정보 불러오기
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Reads the default display's pixel size and density and the SDK level.
        // layoutSettingForViewAni and viewAnimator both rely on deviceWidth from here.
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        this.deviceDensity = displaymetrics.density;
        this.deviceWidth = displaymetrics.widthPixels;
        this.deviceHeight = displaymetrics.heightPixels;
        this.apiVersion = Build.VERSION.SDK_INT;
    }

    public void layoutSettingForViewAni() {
        ((RelativeLayout.LayoutParams) this.layoutRoot.getLayoutParams()).rightMargin = -this.deviceWidth * 2;
        ((RelativeLayout.LayoutParams) this.layoutLogin.getLayoutParams()).width = this.deviceWidth;
        ((RelativeLayout.LayoutParams) this.layoutSignup.getLayoutParams()).width = this.deviceWidth;
        ((RelativeLayout.LayoutParams) this.layoutIntroduce.getLayoutParams()).width = this.deviceWidth;
    }

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 임시로 사용할 파일의 경로를 생성
        String fileName = "tmp_picture_camera.jpg";
        // The fixed name means each new shot overwrites the previous one in the app's pictures
        // directory.
        File tpmPictureFile = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);

        // SDK 24 이상에서는 FileProvider 를 이용해 파일 URI 를 생성
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.originUri = FileProvider.getUriForFile(this, "com.tordeto.loveletter.provider", tpmPictureFile);
        }
        else {
            this.originUri = Uri.fromFile(tpmPictureFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.originUri);
        startActivityForResult(intent, PICK_FROM_CAMERA);
    }

    public void doLoggingWhenNoOfficialApp(List<ResolveInfo> list, String action) {
        // Sends the listed apps and the action to the server only when GalleryAppPicker finds no
        // official gallery app among them; otherwise it does nothing.
        if (!GalleryAppPicker.hasOfficialApp(list)) {
            String appsResults = GalleryAppPicker.getAppInfosForLogging(list, action);

            // 공식 갤러리 앱이 없으면 앱 정보 로깅
            this.loggingFailPictureCropThreadJob.setParams(appsResults);
            this.serverManager.callJob(this.loggingFailPictureCropThreadJob);
        }
    }

    public void openAlbum() {
        // The album path opens the cropper's own image picker rather than a gallery intent, and
        // its result comes back under the cropper's request code just like the camera path.
        openAndroidImageCropper();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 카메라 촬영 결과는 앨범 사진처럼 크롭한다
        if (requestCode == PICK_FROM_CAMERA && resultCode == RESULT_OK) {
            // The shot is read from originUri, the file openCamera told the camera to write, and
            // is sent to the cropper with a fixed 1:1 frame.
            CropImage.activity(this.originUri).setGuidelines(CropImageView.Guidelines.ON).setFixAspectRatio(true).setAspectRatio(1, 1).start(this);
        }
        // 이미지 크롭 결과
        if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if(resultCode == RESULT_OK) {
                File targetFile = getTempFile();

                // The square crop is scaled to 600 by 600 with filtering; because the crop is
                // fixed at 1:1, the scaling does not distort it.
                Bitmap resized = Bitmap.createScaledBitmap(result.getBitmap(this), 600, 600, true);

                try {
                    FileOutputStream fOut = new FileOutputStream(targetFile);

                    // JPEG 퀄리티 80으로 압축해 저장
                    resized.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
                    fOut.flush();
                    fOut.close();

                }
                catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error", "file compression fail");
                }

                final String filename = targetFile.getName();
                final int INDEX_CHAR = 5; //'tmp_picture_cropIndex.jpg' 문자열에서, cropIndex 가 있는 인덱스 위치에 담긴 숫자를 뽑기 위함.
                // For tmp_picture_crop3.jpg (21 characters) the substring from 16 to 17 is "3", so
                // slot 3 is filled. An index of 10 or more would not fit this single-character
                // read.
                final int index = Integer.parseInt(filename.substring(filename.length() - INDEX_CHAR, filename.length() - INDEX_CHAR + 1));

                // The slot is chosen from the file name alone, not from any value passed through
                // the cropper.
                setPicture(index, resized);

            }
            else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Log.e("error", "image crop fail", result.getError());
                Toast.makeText(this, "사진을 불러오지 못했습니다. 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 현재 업로드 index 에 따른 임시파일
    private File getTempFile() {
        // 임시로 사용할 파일의 경로를 생성
        String fileName = "tmp_picture_crop" + this.currentUploadingPictureIndex + ".jpg";
        File tpmPictureFileResized = null;

        try {
            // Building a File object touches no storage; the file itself is created when
            // onActivityResult opens its output stream.
            tpmPictureFileResized = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    fileName);
        } catch(Exception e) {
            Log.e("toobig", "fileCreation fail");
        }

        return tpmPictureFileResized;
    }

    public void openAndroidImageCropper(){
        CropImage.activity()
            .setGuidelines(CropImageView.Guidelines.ON)
            .setFixAspectRatio(true)
            .setAspectRatio(1,1)
            .start(this);
    }

    public void setPicture(int index, Bitmap bitmap) {
        // Shows the bitmap in slot 1 to 6 and sets that slot's alpha to 1.0, which both onClick
        // and page-3 validation treat as filled. Slots 1 and 2 also hide their required labels,
        // and any other index is ignored.
        switch (index) {
            case 1:
                /** 사진 1 **/
                this.picture_1.setImageBitmap(bitmap);
                this.picture_1.setAlpha(1.0f);
                ((TextView) this.findViewById(R.id.txt_picture_1)).setVisibility(View.INVISIBLE);
                ((TextView) this.findViewById(R.id.txt_picture_must_1)).setVisibility(View.INVISIBLE); //필수 표시 글자 숨김

                break;

            case 2:
                /** 사진 2 **/
                this.picture_2.setImageBitmap(bitmap);
                this.picture_2.setAlpha(1.0f);
                ((TextView) this.findViewById(R.id.txt_picture_2)).setVisibility(View.INVISIBLE);
                ((TextView) this.findViewById(R.id.txt_picture_must_2)).setVisibility(View.INVISIBLE); //필수 표시 글자 숨김

                break;

            case 3:
                /** 사진 3 **/
                this.picture_3.setImageBitmap(bitmap);
                this.picture_3.setAlpha(1.0f);
                ((TextView) this.findViewById(R.id.txt_picture_3)).setVisibility(View.INVISIBLE);
                break;

            case 4:
                /** 사진 4 **/
                this.picture_4.setImageBitmap(bitmap);
                this.picture_4.setAlpha(1.0f);
                ((TextView) this.findViewById(R.id.txt_picture_4)).setVisibility(View.INVISIBLE);
                break;

            case 5:
                /** 사진 5 **/
                this.picture_5.setImageBitmap(bitmap);
                this.picture_5.setAlpha(1.0f);
                ((TextView) this.findViewById(R.id.txt_picture_5)).setVisibility(View.INVISIBLE);
                break;

            case 6:
                /** 사진 6 **/
                this.picture_6.setImageBitmap(bitmap);
                this.picture_6.setAlpha(1.0f);
                ((TextView) this.findViewById(R.id.txt_picture_6)).setVisibility(View.INVISIBLE);
                break;

            default:
                break;

        }
    }

    // 여성회원에게만 이벤트 공지
    public void showWebViewDialogOnlyForFemale(int currentSignupStep) {
        // Acts only when called while leaving the certification page (step 0), with a gender that
        // is set and not "M", and an event whose active value is above zero. In every other case
        // it returns without showing anything.
        if(currentSignupStep == 0) {
            String gender = this.signInfoMap.get("gender");
            if (gender == null || "".equals(gender) || "M".equals(gender)) {
                return;
            } else {
                if(this.eventInfo == null) {
                    return;
                } else {
                    if(this.eventInfo.getActiveEvent() > 0) {
                        wvDialog.showAlert("안내", this.eventInfo.getEventURL());
                    }
                }
            }
        }
    }
    // 다음 단계를 위한 메서드
    public void gotoNextSignupStep(View view){
        // 현재 단계 입력값 유효성 체크
        if (!this.checkValidation(this.currentSignupStep)) {
            return;
        }

        //단계 로깅
        callLoggingSingupStep("step" + this.currentSignupStep);

        // 여성회원에게만 이벤트 공지
        this.showWebViewDialogOnlyForFemale(currentSignupStep);

        // Every page is hidden before the next one is shown, so exactly one page is visible. The
        // method must be called only while currentSignupStep is below 4, the last index.
        for (int i = 0; i < signupStepList.size(); i++) {
            ((LinearLayout) findViewById(Intro.signupStepList.get(i))).setVisibility(View.GONE);
        }
        ((LinearLayout) findViewById(Intro.signupStepList.get(this.currentSignupStep + 1)))
                .setVisibility(View.VISIBLE);

        // [step4]
        if(this.currentSignupStep == 3) {
            View friendIdField = findViewById(R.id.ll_friendid);
            // GONE 으로만 조절
                String gender = this.signInfoMap.get("gender");
                // age is present and numeric here, because page 2 validation stores it only after
                // it has parsed.
                int age = Integer.parseInt(this.signInfoMap.get("age"));
                if("M".equals(gender) || age<20){
                    friendIdField.setVisibility(View.GONE);
                }
                else{
                    friendIdField.setVisibility(View.GONE);
                }

            settingNotificationDetailDialog.showAlert("마지막 단계 입니다.", "형식 없이 자유롭게 자신을 표현해주세요.\n\n중요!\n\n아래의 경우 이용정지 됩니다.\n1. 장난식 작성 또는 의미 없는 문자\n(예: ㅋㅋ, 콤마, ^^ 등).\n2. 같은 단어 반복 및 성의 없는 내용\n(예:너너너, 귀찮아, 몰라, 없어 등)\n3. 연락처를 기입(전화번호, 카톡 등)");
        }
        // The counter is advanced after the page swap, so the swap above still uses the old index.
        this.currentSignupStep++;
        this.hideSoftKeyboard();
    }

    // 사용자가 입력한 필드들이 검증 조건에 통과하는지 체크하는 메서드
    private boolean checkValidation(int currentstep) {
        // Returns true only when the given page passes; at the first failing rule it shows one
        // dialog and returns false. A passing page writes its values into signInfoMap, and keys
        // written before a later rule fails stay in the map until the page passes again.
        boolean chkPw = true;
        String pw;
        if (currentstep == 0) {
            /** 휴대폰 인증 **/
            return true;

        }
        else if (currentstep == 1) {
            /** 아이디 중복 체크/비밀번호/이메일 **/
            if (!this.isOverlapIdChecked()) {
                this.myOkDialog.showAlert("아이디 중복체크를 해주세요.");
                return false;
            }
            else {
                String memberid = ((TextView) this.findViewById(R.id.txt_id)).getText().toString();
                if (memberid.length() < 2 || memberid.length() > 12) {
                    this.myOkDialog.showAlert("아이디는 2~12 자리까지 가능합니다.");
                    return false;
                }
                else {
                    this.signInfoMap.put("memberid", memberid);
                    pw = ((TextView) this.findViewById(R.id.txt_password)).getText().toString();
                    String passwordre = ((TextView) this.findViewById(R.id.txt_password_confirm)).getText().toString();

                    String email = ((TextView)this.findViewById(R.id.txt_email)).getText().toString();

                    // Password rules are checked in this order: non-empty, 8 to 16 characters, no
                    // blanks, allowed characters, then MyPassword's combination codes. For
                    // example, a 17-character password stops at the length rule.
                    if ("".equals(pw)) {
                        this.myOkDialog.showAlert("비밀번호를 입력해주세요.");
                        return false;
                    } else if(pw.length() < 8){
                        this.myOkDialog.showAlert("비밀번호는 8글자 이상이어야합니다.");
                        return false;
                    } else if(pw.length() > 16){
                        this.myOkDialog.showAlert("비밀번호는 최대 20글자입니다.");
                        return false;
                    } else if (StringChecker.checkBlank(pw)) {
                        this.myOkDialog.showAlert("비밀번호는 공백이있으면 안됩니다.");
                        return false;
                    } else if (!StringChecker.checkCorrectPassword(pw)) {
                        this.myOkDialog.showAlert("비밀번호는 영문/숫자/특수문자만 사용해주세요.");
                        return false;
                    }
                    else {
                        // 비밀번호 조합 규칙 검사
                        String pwCombination = MyPassword.checkPw(pw);
                        // Any code other than the three rejected here lets the password pass.
                        if(pwCombination.equals("4")) {
                            //2종류 이상의 문자 조합이 아닌 경우
                            this.myOkDialog.showAlert("비밀번호는 영문/숫자/특수문자 중 2가지 이상이 조합되어야 합니다.");
                            return false;
                        } else if(pwCombination.equals("7")) {
                            //키보드상 연속으로 이웃한 3글자가 포함된 경우
                            this.myOkDialog.showAlert("비밀번호는 키보드상 연속으로 이웃한 3글자가 포함되어서는 안됩니다.");
                            return false;
                        } else if(pwCombination.equals("8")) {
                            //똑같은 글자가 3회 이상 연속된 경우
                            this.myOkDialog.showAlert("비밀번호는 똑같은 문자가 연속 3회 이상 반복되면 안됩니다..");
                            return false;
                        }
                    }

                    // The confirmation field and the email are checked only after the password
                    // itself has passed.
                    if ("".equals(passwordre)) {
                        this.myOkDialog.showAlert("비밀번호 재입력을 입력해주세요.");
                        return false;
                    }
                    else if (!pw.equals(passwordre)) {
                        this.myOkDialog.showAlert("비밀번호 첫입력과 재입력이 다릅니다.");
                        return false;
                    }
                    else if ("".equals(email)) {
                        this.myOkDialog.showAlert("이메일을 입력해주세요.");
                        return false;
                    }
                    else if (!StringChecker.checkValidEmail(email)) {
                        this.myOkDialog.showAlert("올바른 이메일 형식이 아닙니다.");
                        return false;
                    }
                    else {
                        try {
                            // Only the encrypted password goes into the map. If encryption throws,
                            // this pass adds no password entry, but the page still passes.
                            pw = AES.encrypt(pw);
                            this.signInfoMap.put("password", pw);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        this.signInfoMap.put("email", email);

                        return true;
                    }
                }
            }
        }
        else if (currentstep == 2) {
            /** 주요 지역/호감 나이/본인 나이 **/
            // 나이 처리
            String ageStr = ((TextView) this.findViewById(R.id.txt_age)).getText().toString();
            // A non-numeric age leaves age at 0, which the first check reports in the same way as
            // an empty field. Valid ages run from 16 to 50 inclusive; for example, "15" and "51"
            // are both refused.
            int age = 0;
            try {
                age = Integer.parseInt(ageStr);
            }
            catch (NumberFormatException e) {
                // This exception can be ignored.
            }
            if (age == 0) {
                this.myOkDialog.showAlert("나이를 숫자로 입력해 주세요.");
                return false;
            }
            else if (age < 16) {
                this.myOkDialog.showAlert("16세 이상만 사용가능합니다.");
                return false;
            }
            else if(age > 50){
                this.myOkDialog.showAlert("50세 이상은 서비스 대상이 아닙니다.");
                return false;
            }
            else {
                // The original string is stored, not the parsed number.
                this.signInfoMap.put("age", ageStr);

                // 지역 처리
                if (this.spinnerArea1.getSelectedItemPosition() == 0) {
                    this.myOkDialog.showAlert("지역을 선택해 주세요.");
                    return false;
                }
                else {

                    this.signInfoMap.put("area", this.spinnerArea1.getSelectedItem().toString());
                }
                // The detail area is stored only when an entry other than the placeholder item is
                // selected; otherwise any earlier subarea value is left as it was.
                if (!"상세".equals(this.spinnerArea2.getSelectedItem().toString())) {
                    this.signInfoMap.put("subarea", this.spinnerArea2.getSelectedItem().toString());
                }
                // 이상형 나이 처리
                if (this.spinnerAgeMin.getSelectedItem().toString().equals("최소")
                        || this.spinnerAgeMax.getSelectedItem().toString().equals("최대")) {
                    this.myOkDialog.showAlert("선호 이성 나이를 선택해 주세요");
                    return false;
                }
                else {
                    // 12 and 60 are fallbacks used only when a spinner item is not a number. The
                    // finally blocks store whichever value results, before the order check runs.
                    int preferAgeMin = 12;
                    int preferAgeMax = 60;
                    try {
                        preferAgeMin = Integer.parseInt(this.spinnerAgeMin.getSelectedItem().toString());
                    }
                    catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    finally {
                        this.signInfoMap.put("preferAgeMin", preferAgeMin + "");
                    }
                    try {
                        preferAgeMax = Integer.parseInt(this.spinnerAgeMax.getSelectedItem().toString());
                    }
                    catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    finally {
                        this.signInfoMap.put("preferAgeMax", preferAgeMax + "");
                    }
                    // Equal bounds are refused as well: 30 and 30 fails, while 30 and 31 passes.
                    if (preferAgeMin >= preferAgeMax) {
                        this.myOkDialog.showAlert("선호 이성 나이는 최소가 최대 보다\n클 수 없습니다.");
                        return false;
                    }
                }
                // 나머지 처리

                String jobStr = ((TextView) this.findViewById(R.id.txt_job)).getText().toString(); //직업
                // Input made only of whitespace counts as empty; the stored value is trimmed but
                // keeps its inner spaces.
                String jobReplaceStr = jobStr.replaceAll("\\p{Space}", "");
                // 공백 제외 글자가 없으면 걸러냄
                if (jobReplaceStr.length() < 1) {
                    this.myOkDialog.showAlert("직업을 입력해 주세요.");
                    return false;
                }

                else {

                    this.signInfoMap.put("job", jobStr.trim());
                }
                String heightStr = ((TextView) this.findViewById(R.id.txt_height)).getText().toString(); //키
                String heightReplaceStr = heightStr.replaceAll("\\p{Space}", "");
                // 공백 제외 글자가 없으면 걸러냄
                if (heightReplaceStr.length() < 1) {
                    this.myOkDialog.showAlert("키를 입력해 주세요.");
                    return false;
                }

                else {

                    this.signInfoMap.put("tall", heightStr.trim());
                }

                String sayHelloStr = ((TextView) this.findViewById(R.id.txt_say_hi)).getText().toString(); //인사말
                String sayHelloReplaceStr = sayHelloStr.replaceAll("\\p{Space}", "");
                // 공백 제외 글자가 없으면 걸러냄
                if (sayHelloReplaceStr.length() < 1) {
                    this.myOkDialog.showAlert("인사말을 입력해주세요.");
                    return false;
                }

                else {

                    this.signInfoMap.put("sayhello", sayHelloStr.trim());
                }
                return true;
            }
        }
        else if (currentstep == 3) {
            /** 사진 최소 2장 **/
            if ((this.picture_1.getAlpha() != 1.0f) || (this.picture_2.getAlpha() != 1.0f)) {
                this.myOkDialog.showAlert("최소 2장의 사진을 올려주세요");
                return false;
            }
            return true;
        }

        else if (currentstep == 4) {
            /** 성격/취미 등의 항목들 **/
            String deviceId = MyStatic.getPhoneUID(this);
            // A null device id shows a dialog but does not stop validation, and the null is still
            // put under phoneid.
            if(deviceId == null){
                this.myOkDialog.showAlert("deviceID 획득 실패");
            }

            this.signInfoMap.put("phoneid", deviceId);

            String personality = ((TextView) this.findViewById(R.id.txt_personality)).getText().toString().trim();
            String hobby = ((TextView) this.findViewById(R.id.txt_hobby)).getText().toString().trim();
            String appearance = ((TextView) this.findViewById(R.id.txt_appearance)).getText().toString().trim();
            String goodThing = ((TextView) this.findViewById(R.id.txt_good_thing)).getText().toString().trim();
            String badThing = ((TextView) this.findViewById(R.id.txt_bad_thing)).getText().toString().trim();
            String idealType = ((TextView) this.findViewById(R.id.txt_ideal_type)).getText().toString().trim();
            String schoolWorkValue = ((TextView) this.findViewById(R.id.txt_school_work)).getText().toString().trim();

            // Each of the six detail fields needs at least 5 characters after trimming; for
            // example, "abcd" fails and "abcde" passes. School/work is optional and is not subject
            // to these rules.
            if (personality.trim().equals("")
                    || hobby.trim().equals("")
                    || appearance.trim().equals("")
                    || goodThing.trim().equals("")
                    || badThing.trim().equals("")
                    || idealType.trim().equals("")
            ) {
                this.myOkDialog.showAlert("부가 정보 항목을 모두 입력해주세요");
                return false;
            }
            else if (personality.trim().length() <= 4
                    || hobby.trim().length() <= 4
                    || appearance.trim().length() <= 4
                    || goodThing.trim().length() <= 4
                    || badThing.trim().length() <= 4
                    || idealType.trim().length() <= 4
            ) {
                this.myOkDialog.showAlert("항목별 5~50자로 입력 바랍니다.\n\n의미없는 문자 및 동일 단어 반복 입력시 가입 후 바로 이용정지 됩니다.");
                return false;
            }
            else {
                // A checked box replaces the placeholder text that onCheckedChanged put into the
                // field with an empty string.
                if (this.checkBoxSchoolWork.isChecked()) { //학교/직장 입력 생략
                    schoolWorkValue = "";
                }
                this.signInfoMap.put("personality", personality.trim());
                this.signInfoMap.put("hobby", hobby.trim());
                this.signInfoMap.put("appearance", appearance.trim());
                this.signInfoMap.put("goodthing", goodThing.trim());
                this.signInfoMap.put("badthing", badThing.trim());
                this.signInfoMap.put("idealtype", idealType.trim());
                this.signInfoMap.put("schoolwork", schoolWorkValue.trim());
                // friendid is stored untrimmed, even when its row is hidden.
                String friendIdFieldValue = ((TextView) this.findViewById(R.id.txt_friendid)).getText().toString();
                this.signInfoMap.put("friendid", friendIdFieldValue);
            }
        }
        else {
            // Any step outside 0 to 4 fails.
            chkPw = false;
        }
        return chkPw;
    }

    public void setMemberidForIDText(String id) {
        // Fills the login ID field; the argument must not be null.
        this.id.setText(id.toString());
    }

    // 이전 단계를 위한 메서드
    public void gotoPreviousSignupStep(View view) {
        // Mirrors gotoNextSignupStep but without validation or logging, and requires
        // currentSignupStep to be above 0.
        for (int i = 0; i < signupStepList.size(); i++) {
            ((LinearLayout) this.findViewById(Intro.signupStepList.get(i)))
                    .setVisibility(View.GONE);
        }
        ((LinearLayout) this.findViewById(Intro.signupStepList.get(this.currentSignupStep - 1)))
                .setVisibility(View.VISIBLE);
        this.currentSignupStep--;
        this.hideSoftKeyboard();
    }

    public void hideSoftKeyboard() {
        // A root view more than 100 px taller than the activity root is taken to mean the keyboard
        // is open. toggleSoftInput would open a closed keyboard, so the check stops it from being
        // called in that case.
        int heightDiff = (this.activityRootView.getRootView().getHeight() - this.activityRootView.getHeight());

        // 키보드가 올라와 있으면 숨김
        if (heightDiff > 100) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
        }
    }

    public void detectSoftKeyboardToHideBottomMenu() {
    }

    public boolean isOverlapIdChecked() {
        return this.isOverlapIdChecked;
    }

    public void setOverlapIdChecked(boolean isOverlapIdChecked) {
        this.isOverlapIdChecked = isOverlapIdChecked;
        // A passed check shows the orange icon and the label for "available"; otherwise the gray
        // icon and the label for "check" come back.
        this.checkIdBtn.setText(isOverlapIdChecked ? "가능" : "체크");
        this.checkIdBtn.setCompoundDrawablesWithIntrinsicBounds(isOverlapIdChecked ? R.drawable.check_orange_small : R.drawable.check_gray_small, 0, 0, 0);
    }

    public boolean isOverlapNickNameChecked() {
        return this.isOverlapNickNameChecked;
    }

    public void setOverlapNickNameChecked(boolean isOverlapNickNameChecked) {
        this.isOverlapNickNameChecked = isOverlapNickNameChecked;
        // Unlike the ID button, only the icon changes here; the button text stays the same.
        this.checkNickBtn.setCompoundDrawablesWithIntrinsicBounds(isOverlapNickNameChecked ? R.drawable.check_orange_small : R.drawable.check_gray_small, 0, 0, 0);
    }

    @Override
    protected String getClassName() {
        return this.getClass().getName();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.checkBox_shool_work) {
            // Checking locks the field, dims it and fills in placeholder text; unchecking restores
            // the field and clears whatever it held.
            if (isChecked) {
                this.schoolWork.setFocusable(false);
                this.schoolWork.setFocusableInTouchMode(false);
                this.schoolWork.setAlpha(0.3f);
                this.schoolWork.setText("입력생략");
            }
            else {
                this.schoolWork.setFocusable(true);
                this.schoolWork.setFocusableInTouchMode(true);
                this.schoolWork.setAlpha(1.0f);
                this.schoolWork.setText("");
            }
        }
    }

    public SettingNotificationDetailDialog getWarningPictureDialog() {
        if (this.warningPictureDialog == null) {
            this.warningPictureDialog = new SettingNotificationDetailDialog(this);
        }
        return warningPictureDialog;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the slide to the signup tab from another tab uses a 501 ms duration, which is how
        // the terms dialog is tied to that single transition.
        if (animation.getDuration() == (500 + 1)) {
            this.termsDialog.showAlertWithButton();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // This overridden method is needed for extending.
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // This overridden method is needed for extending.
    }

    public void setLoginIdHint() {
    }

    public void setEventInfo(EventInfo eventInfo) {
        // Stores the event read by showWebViewDialogOnlyForFemale; passing null turns the notice
        // off.
        this.eventInfo = eventInfo;
    }

    public void onStartCertBtnClicked(View v) {
        // The certification dialog is built on the first tap and reused after that.
        if (this.phoneCertDialog == null) {
            this.phoneCertDialog = new PhoneCertDialog(this);
        }
        this.phoneCertDialog.showAlert();
    }

    public void showPhoneCertStartPage() {
        LinearLayout start = (LinearLayout) this.findViewById(R.id.layout_cert_start_page);
        LinearLayout result = (LinearLayout) this.findViewById(R.id.layout_cert_result_page);

        start.setVisibility(View.VISIBLE);
        result.setVisibility(View.GONE);
    }

    public void showPhoneCertResultPage(String resultCode, String trxSeq, String gender) {
        LinearLayout start = (LinearLayout) this.findViewById(R.id.layout_cert_start_page);
        LinearLayout result = (LinearLayout) this.findViewById(R.id.layout_cert_result_page);

        start.setVisibility(View.GONE);
        result.setVisibility(View.VISIBLE);

        TextView resultText = (TextView) this.findViewById(R.id.text_cert_result);
        Button retryBtn = (Button) this.findViewById(R.id.btn_phone_cert_retry);
        Button nextBtn = (Button) this.findViewById(R.id.btn_signup_next);

        // Only the exact code "B000" takes the success branch, which saves gender and trxSeq for
        // later steps and shows the next button. "CI_DUPLICATED" hides both buttons, and any other
        // value, including null, offers a retry.
        if(resultCode != null && resultCode.equals("B000")) {
            // 인증 성공
            resultText.setText("휴대폰 인증이 완료되었습니다.");
            retryBtn.setVisibility(View.GONE);
            nextBtn.setVisibility(View.VISIBLE);
            this.signInfoMap.put("gender", gender);
            this.signInfoMap.put("trxSeq", trxSeq);
        } else if("CI_DUPLICATED".equals(resultCode)) {
            resultText.setText("이미 가입한 이력이 있습니다.\n1인 1계정만 가입이 가능합니다.\n로그인 페이지에서 기존 아이디로 로그인 바랍니다.");
            retryBtn.setVisibility(View.GONE);
            nextBtn.setVisibility(View.GONE);
        } else {
            resultText.setText("휴대폰 인증에 실패하였습니다.\n다시 시도해 보시거나\nhelp@support.example 으로 문의 바랍니다. ");
            retryBtn.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.GONE);
        }
    }
}
