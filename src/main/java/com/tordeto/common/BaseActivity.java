/*
 * Abstract base Activity that gives its subclasses shared lifecycle work, alert and toast helpers,
 * network checks and layout rescaling. onCreate registers the activity with MyActvityManager,
 * measures the display through getDeviceInfo and creates the lock-screen dialog; onResume
 * refreshes user stats and reopens the consent dialogs while phone permissions are missing.
 * getDeviceInfo sets ratio and the fold-phone fields that setDimensForAllScreenType later applies
 * to a view tree. The flags isActivityPaused and isShowedRetryAlert, toggled by the lifecycle
 * callbacks, gate showAlertForEmptyData and isShowActivity.
 */
package com.tordeto.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tordeto.dialog.AgreeDialog;
import com.tordeto.dialog.LockScreenDialog;
import com.tordeto.dialog.MemberInfoDialog;
import com.tordeto.loveletter.R;
import com.tordeto.loveletter.menu.BottomMenu;
import com.tordeto.model.User;
import com.tordeto.server.Job;
import com.tordeto.server.ServerManager;
import com.tordeto.util.MyDate;
import com.tordeto.util.PermissionChecker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.util.List;

public abstract class BaseActivity extends Activity {


    /**
     * Bound to this activity; onResume and requestPostNotificationPermission query it.
     */
    public PermissionChecker permissionChecker = new PermissionChecker(this);

    /**
     * Logs the grant or the denial under the subclass's class name and does nothing else;
     * requestPostNotificationPermission builds its own listener with toasts instead.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            Log.d("tag", getClassName() + " 권한허가");
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            Log.d("tag", getClassName() + " 권한거부");
        }
    };

    protected ServerManager serverManager = new ServerManager(this);

    protected BottomMenu bottomTabMenu; //하단탭메뉴

    protected FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Handler() binds to the looper of the thread that constructs the activity, which is the main
     * thread for framework-created activities; showAlertForEmptyData posts its dialog through
     * getBaseHandler, so a handler passed to setBaseHandler must also be able to show UI.
     */
    protected Handler baseHandler = new Handler();

    public MemberInfoDialog memberInfoDialog ;
    /**
     * The next three fields are filled by getDeviceInfo: isFoldPhone holds when height/width is
     * under 1.8, wannabeDeviceWidth is half the screen height, and sideMarginForFoldPhone is the
     * margin that centres that width.
     */
    public boolean isFoldPhone ;
    public int sideMarginForFoldPhone;
    public int wannabeDeviceWidth;


    /**
     * Stays null until onCreate runs, so checkAppLockScreen must not be called before onCreate.
     */
    protected LockScreenDialog lockScreenDialog = null;



    public float ratioWidthHeight;

    /**
     * Scale factor against a layout designed for 1080 px width at density 3.0; the default 1 makes
     * setDimensForAllScreenType return at once until getDeviceInfo replaces it.
     */
    public float ratio = 1;
    public float deviceDensity;
    public int deviceWidth, deviceHeight;
    public int apiVersion;
    /**
     * False until the first onPause, so isShowActivity already returns true before the first
     * onResume.
     */
    private boolean isActivityPaused;
    /**
     * Allows at most one retry alert at a time; onStart and both buttons of that alert clear it.
     */
    private boolean isShowedRetryAlert;

    protected void setBottomMenu() {}
    /**
     * Used in the shown code only as the prefix of lifecycle and permission log lines.
     */
    protected abstract String getClassName();

    /**
     * Seconds since the epoch at onCreate, truncated to int.
     */
    public int createdTime = 0;//oncreate되었을때 초구간

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyImageLoader.init(this);

        // Must run before any call to setDimensForAllScreenType, because it sets ratio and the
        // fold-phone fields that the resizing reads.
        getDeviceInfo();

        // Added here and removed in onDestroy, so the manager holds the activity only between
        // those two callbacks.
        MyActvityManager.add(this);


        createdTime = (int)(System.currentTimeMillis()/1000);


        Log.d("tag", getClassName() + " onCreate() called!");


        //화면 캡처 방지
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);


        // Recreated on every onCreate; checkAppLockScreen calls showLockScreen on it.
        lockScreenDialog = new LockScreenDialog(this);
    }

    /**
     * Returns true only after it shows the lock screen. All three checks must pass: the lock is
     * enabled, the time since the saved pause time is at least 3 in MyDate.now() units, and the
     * subclass does not opt out. Example: saved 1000, now 1002 gives 2 and no lock; now 1005 gives
     * 5 and the lock shows. With no saved time the default 0 is subtracted, so the difference is
     * the full MyDate.now() value.
     */
    protected boolean checkAppLockScreen() {
        if ( !MyPreference.getValue(this, "USE_LOCK_SCREEN", false) ) return false;

        int timeDiff = MyDate.now() - MyPreference.getValue(this, "LOCK_SCREEN_LAST_ON_PAUSE_TIME", 0);
        System.out.println("checkAppLockScreen Time DIff : " + timeDiff);
        if ( timeDiff < 3 ) { return false; }

        // Checked after the time test; subclasses override skipCheckingLock to exempt their screen
        // from the lock.
        if ( skipCheckingLock() ) return false;

        lockScreenDialog.showLockScreen();

        return true;
    }

    protected boolean skipCheckingLock() { return false; }

    /**
     * Writes the pause time that checkAppLockScreen subtracts. IS_LOCK_SCREEN defaults to true, so
     * nothing is recorded until that flag has been stored as false.
     */
    public void saveOnPauseTimeForLockScreen() {
        if ( !MyPreference.getValue(this, "USE_LOCK_SCREEN", false) ) return;
        if ( MyPreference.getValue(this, "IS_LOCK_SCREEN", true) ) return;   // 현재 LockScreen이 열려있으면 수행하지 않음

        MyPreference.put(this, "LOCK_SCREEN_LAST_ON_PAUSE_TIME", MyDate.now());

    }

    public BottomMenu getBottomMenu(){
        return  this.bottomTabMenu;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.d("tag", getClassName() + " onDestroy() called!");
        MyActvityManager.remove(this);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Without this reset, a flag left true when the activity stopped with an alert still
        // pending would block every later retry alert.
        this.isShowedRetryAlert = false;       // onStart에서 리셋

        Log.d("tag",getClassName() + " onStart() called!");

    }

    @Override
    protected void onResume() {
        super.onResume();


        Log.e("tag",getClassName() + " onResume() called!");

        // Set again in onPause; showAlertForEmptyData and isShowActivity read this flag.
        isActivityPaused = false;


        User.loadUserStat( this );      // User 정보 갱신

        //권한 허용 dialog 뜨게 하기
        boolean isPermission = false;
       // Below API 30 (Android 11) the AgreeDialog phone-state permission set is checked; from API
       // 30 on, the phone-number set is checked.
       if(Build.VERSION.SDK_INT < 30){
           isPermission = permissionChecker.isPermissionGrantedAll( AgreeDialog.permissionPhoneState );
       }else{
           isPermission = permissionChecker.isPermissionGrantedAll( AgreeDialog.permissionPhoneNumber );
       }

        // Runs on every resume while any permission in the chosen set is missing, and shows both
        // the agreement dialog and the privacy dialog each time.
        if (!isPermission ) {
            AgreeDialog dialog = new AgreeDialog( BaseActivity.this );
            dialog.setCanceledOnTouchOutside(false);
            dialog.showAlert( 1 );
            MyStatic.getPrivacyDialog(BaseActivity.this).showAlertWithButton();
        }
    }



    @Override
    protected void onPause() {
        super.onPause();

        Log.d("tag",getClassName() + " onPause() called!");



        Log.d("tag", "인터넷 연결 체크 중지");


        // From here until the next onResume, showAlertForEmptyData returns without showing
        // anything.
        isActivityPaused = true;


        // ProgressDialog가 표시되어 있는 경우 종료한다.
        if (this.baseProgressDialog != null)
            this.baseProgressDialog.dismiss();

    }


    @Override
    protected void onStop() {
        super.onStop();

        Log.d("tag",getClassName() + " onStop() called!");

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("tag",getClassName() + " onRestart() called!");

    }




    /**
     * True from onResume to onPause, and also before the first onPause, because isActivityPaused
     * starts false.
     */
    public boolean isShowActivity() { return ! isActivityPaused; }



    /**
     * Returns at once when notifications are already allowed; otherwise TedPermission asks, shows
     * the settings hint on denial, and the listener reports the outcome with a toast.
     */
    public void requestPostNotificationPermission() {
        if ( permissionChecker.isPermissionGranted( android.Manifest.permission.POST_NOTIFICATIONS ) ) return;
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                Toast.makeText(BaseActivity.this, "알림 설정이 완료되었습니다.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                Toast.makeText(BaseActivity.this, "알림 설정이 거부되었습니다.", Toast.LENGTH_SHORT).show();
            }
        };
        TedPermission.create().setPermissionListener(permissionlistener).setDeniedMessage("알림 설정 거부시,\n이성의 쪽지 및 대화에 대한\n알람이 오지 않습니다.\n\n [설정] > [권한] 에서 권한을 허용할 수 있습니다.")
                .setPermissions(android.Manifest.permission.POST_NOTIFICATIONS).check();
    }


    public void checkEveryThreeDaysPostNotification() {

    }

    /**
     * When offline, shows an alert and returns false, so callers should abandon their request on
     * false. Availability follows CommonUtils.isNetworkAvailabe, so only mobile, Wi-Fi and WiMAX
     * connections count.
     */
    public boolean isNetworkAvailableAndNotice() {

        boolean isNetworkAvailabe = CommonUtils.isNetworkAvailabe( (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE) );
        if (  isNetworkAvailabe ) return true;

        String msg = "인터넷 연결이 되어있지 않습니다. 인터넷 연결 후 다시 시도해주세요.";

        Log.e("tag",msg);
        showSimpleAlert(msg);

        return false;
    }

    /**
     * Same network test as isNetworkAvailableAndNotice, but it shows no alert.
     */
    public boolean isConnected() {
        return CommonUtils.isNetworkAvailabe( (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE) );
    }

    /**
     * Vibrates for millis milliseconds, which needs the VIBRATE permission, and then shows a short
     * centred toast.
     */
    public void viewToastAndVibrate(String message, int millis) {

        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(millis);

        viewToast(Gravity.CENTER, 0, 0, message);
    }


    public void viewToast(String message) {
        viewToast(Gravity.CENTER, 0, 0, message);
    }

    /**
     * The gravity and the x and y offsets go straight to Toast.setGravity; the offsets are in
     * pixels.
     */
    public void viewToast(int gravity, int  x, int y, String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, x, y);
        toast.show();
    }




    /**
     * The alert helpers below each build a dialog on this activity; every button dismisses the
     * dialog before it runs its own action.
     */
    public void showSimpleAlert(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public void showSimpleAlertWithTitle(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The activity finishes only when the button is pressed; dismissing the dialog with back
     * leaves the activity open.
     */
    public void showSimpleAlertAndFinish(String title, String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    protected void moveToPuschaseActivity(Context context) {}
    protected void moveToReport( Context context, String type_id, String content_id ) {}
    protected void moveToUpdateApp(Context context) {}

    public void showAlertSuspendID(Context context, String title, String message){}

    public void showAlertIncorrectPhoneID(Context context){}

    public void showAlertNotEnoughHeart(Context context, String message){}

    /**
     * Confirming moves the task to the background and then kills this app's own process;
     * cancelling only closes the alert.
     */
    public void showSimpleAlertForKillProcess(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("종료", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        moveTaskToBack(true);

                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                })
                .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog, int which) {
                                 dialog.dismiss();
                             }
                         }
                )
                .show();
    }

    /**
     * Positive finishes the activity, negative only closes the dialog; the caller supplies both
     * labels.
     */
    public void showSimpleAlertAndAskFinish(String title, String message, String positive, String negative) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The job runs only on the positive button; the negative button and back both skip it.
     */
    public void showSimpleAlertDoOrNothing(Job job, String title, String message, String positive, String negative) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        job.process();
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Exactly one of the two jobs runs, depending on the button, so both must be non-null; closing
     * with back runs neither.
     */
    public void showSimpleAlertDoOrOtherDo(Job jobYes, Job jobNo, String title, String message, String positive, String negative) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        jobYes.process();
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        jobNo.process();
                    }
                }).show();
    }

    /**
     * Has only one button; a cancelable AlertDialog can still be closed with back, and then the
     * job does not run.
     */
    public void showSimpleAlertDoIt(Job job, String title, String message, String positive) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        job.process();
                    }
                })
                .show();
    }

    /**
     * Builds the same dialog as showSimpleAlertWithTitle.
     */
    public void showSimpleAlert(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public ServerManager getServerManager() {
        return this.serverManager;
    }
    /**
     * Replaces the ServerManager created when the activity was constructed.
     */
    public void setServerManager(ServerManager serverManager) {
        this.serverManager = serverManager;
    }


    public Handler getBaseHandler() {
        return this.baseHandler;
    }



    public void setBaseHandler(Handler baseHandler) {
        this.baseHandler = baseHandler;
    }



    /**
     * The flag is set before the post, so calls that arrive before the dialog appears are dropped.
     * On retry, job.process() runs while the flag is still true, so if the job fails at once and
     * calls this method again, that call is dropped too.
     */
    protected void showAlertForEmptyData(final Job job) {
        if ( isActivityPaused ) return;

        if ( this.isShowedRetryAlert) {
            return;
        }

        this.isShowedRetryAlert = true;

        this.getBaseHandler().post(  new Runnable() {

            @Override
            public void run() {

                new AlertDialog.Builder(BaseActivity.this)
                        .setTitle("데이터 전송 실패")
                        .setMessage("데이터를 받아오는데 실패했습니다. 데이터를 다시 받아오시겠습니까?")
                        .setPositiveButton("재시도", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                job.process();
                                isShowedRetryAlert = false;
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                isShowedRetryAlert = false;
                                dialog.dismiss();
                            }
                        })
                        .show();

            }
        });
    }


    /**
     * Truncates toward zero: 10 dp at density 2.625 gives 26.25, stored as 26 px.
     */
    protected int PixelFromDP( int dp ){
        Resources r = getApplicationContext().getResources();
        int px = (int)(dp * r.getDisplayMetrics().density);

        return px;
    }

    /**
     * Inverse of PixelFromDP with the same truncation: 100 px at density 2.625 gives 38.09, stored
     * as 38 dp.
     */
    protected int DPfromPixel( int PixelForScreens ) {
        Resources r = getApplicationContext().getResources();
        int dp = (int)(PixelForScreens/r.getDisplayMetrics().density);
        return dp;
    }



    /**
     * Maps four category codes to labels and returns an empty string for any other code;
     * "innocent" picks its label by whether sex is exactly "F". category must be non-null, and sex
     * must be non-null when category is "innocent".
     */
    protected String categoryToKor(String category, String sex) {
        String cate = "";

        if (category.equals("cuty")) {
            cate = "귀염";
        } else if (category.equals("intelligent")) {
            cate = "지적";
        } else if (category.equals("innocent")) {
            if (sex.equals("F")) {
                cate = "청순";
            } else {
                cate = "온화";
            }
        } else if (category.equals("sexy")) {
            cate = "섹시";
        }

        return cate;
    }


    /**
     * Bounds are inclusive: for a view 200 px wide, x = 200 counts as inside and x = 200.5 does
     * not; coordinates are read as the view's own local ones.
     */
    protected static boolean checkClick(View v, MotionEvent event) {
        if(  (event.getX() < 0)  ||
                (event.getY() < 0)  ||
                (event.getX() > v.getWidth())   ||
                (event.getY() > v.getHeight())) {
            return false;
        }

        return true;

    }


    /**
     * Example: at density 2.625 and width 1080, ratio = 3.0 / 2.625 × 1080 / 1080 ≈ 1.143, so
     * every scaled size grows by about 14%.
     */
    public void getDeviceInfo() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        deviceDensity   = dm.density          ;
        deviceWidth     = dm.widthPixels      ;
        deviceHeight    = dm.heightPixels     ;
        apiVersion      = Build.VERSION.SDK_INT;

        // 기준 화면(density 3.0, 폭 1080px) 대비 배율
        ratio           = 3.0f / deviceDensity * deviceWidth / 1080.0f ;
        // A 1080x2340 phone gives 2.17 and is treated as a normal phone; a 1768x2208 screen gives
        // 1.25 and counts as a fold phone below.
        ratioWidthHeight = (float) deviceHeight/deviceWidth;

        isFoldPhone = (ratioWidthHeight< 1.8f);
        // Computed for every device. For 1768x2208: w = 1104 and side margin = (1768 - 1104) / 2 =
        // 332. For 1080x2340 the margin comes out as -45, but setDimensForAllScreenType applies it
        // only when isFoldPhone is set.
        int w = (int) ( deviceHeight / 2f);

        wannabeDeviceWidth = w;
        sideMarginForFoldPhone = (deviceWidth-w)/2;
        // On fold screens the scale is based on the narrowed width, and deviceWidth is overwritten
        // with w, so later readers get 1104 rather than 1768; at density 3.0 the ratio becomes
        // 1104 / 1080 ≈ 1.022.
        if (   isFoldPhone   ) {
            ratio           = 3.0f / deviceDensity * w / 1080.0f ;
            this.deviceWidth = w;

        }

    }

    //모든 화면에 적용하기 위한 화면의 크기를 재조정한다.
    public void setDimensForAllScreenType(ViewGroup viewGroup) {

        // Exact float compare: only a non-fold screen that matches the reference, such as 1080 px
        // at density 3.0, gives exactly 1 and is skipped. The method scales every descendant in
        // place but not the root itself, so calling it twice on the same tree compounds the scale.
        if ( ratio == 1 ) return; //적용 안해도 된다.

        // Either tag is consulted only on the fold-phone root with id layout_root, and it leaves
        // the whole tree unscaled. Otherwise that root gets the side margins, which centre its
        // content within wannabeDeviceWidth.
        if ( isFoldPhone && viewGroup.getId() == R.id.layout_root) {

            if ( viewGroup.getTag()!=null  && viewGroup.getTag().equals( "do_not_resize" )) {
                return;

            } else if ( viewGroup.getTag()!=null  && viewGroup.getTag().equals( "do_not_resize_include_children" )) {
                return;
            }


            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewGroup.getLayoutParams();
            params.leftMargin  = sideMarginForFoldPhone;
            params.rightMargin =  sideMarginForFoldPhone;
        }







        int childrenCount = viewGroup.getChildCount();


        for ( int i = 0; i< childrenCount; i++ ) {

            View view = viewGroup.getChildAt(i)  ;
            ViewGroup.LayoutParams params = view.getLayoutParams();


            // ==========
            // [ 1. LayoutParam 재조정 시작]

            // 높이, 넓이 재조정. MATCH_PARENT(-1), WRAP_CONTENT(-2)는 제외한다.
            if ( (int)params.width != -1 && (int)params.width != -2 ) params.width = (int)( params.width * ratio ) ;
            // With ratio ≈ 1.143, a width of 300 becomes 342 and a height of 100 becomes 114; the
            // fraction is truncated.
            if ( (int)params.height != -1 && (int)params.height != -2 ) params.height = (int)( params.height * ratio ) ;


            ViewGroup.MarginLayoutParams marginLayoutParams = null;

            // Every child's LayoutParams must be MarginLayoutParams, as they are for children of
            // LinearLayout, RelativeLayout, FrameLayout and ConstraintLayout; any other type
            // throws ClassCastException here.
            marginLayoutParams = (ViewGroup.MarginLayoutParams)params;
            // All four margins are scaled without condition; negative margins are scaled too.
            marginLayoutParams.leftMargin  =  (int) ( marginLayoutParams.leftMargin   * ratio ) ;
            marginLayoutParams.topMargin   =  (int) ( marginLayoutParams.topMargin    * ratio ) ;
            marginLayoutParams.rightMargin =  (int) ( marginLayoutParams.rightMargin  * ratio ) ;
            marginLayoutParams.bottomMargin=  (int) ( marginLayoutParams.bottomMargin * ratio ) ;


            // [ 1. LayoutParam 재조정 끝]
            // ==========

            // ==========
            // [ 2. 폰트 크기 재조정 시작]



            view.setPadding(  (int)(view.getPaddingLeft() * ratio), (int)(view.getPaddingTop() * ratio), (int)(view.getPaddingRight() * ratio), (int)(view.getPaddingBottom() * ratio));



            if ( view instanceof TextView ) {
                TextView tv = (TextView) view;
                float fontsize = tv.getTextSize();
                // getTextSize returns pixels, so the new size is also set in pixels: 42 px × 1.143
                // gives 48 px, and the fraction is truncated.
                tv.setTextSize( TypedValue.COMPLEX_UNIT_PX, (int)( fontsize * ratio) );
            }

            // [ 2. 폰트 크기 재조정 끝 ]
            // ==========

            // ==========
            // [ 3. 자식 View들에 대해 작업 재귀호출 시작 ]
            if ( view instanceof ViewGroup ) {

                // Depth-first: a nested group has already had its own params, padding and text
                // scaled as a child before its children are processed.
                setDimensForAllScreenType( (ViewGroup) view);
            }

            // [ 3. 자식 View들에 대해 작업 재귀호출 끝 ]
            // ==========

        }//for( int i = 0; i< childrenCount; i++ ) {



    }

    /**
     * onPause dismisses this dialog when it is set, so it does not stay up over a paused screen.
     */
    private ProgressDialog baseProgressDialog;

}
