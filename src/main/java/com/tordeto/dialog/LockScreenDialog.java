/*
 * Drives a four-digit PIN dialog whose stage field chooses what a completed entry does. CHECK
 * unlocks the screen, SET and CONFIRM record a new PIN, and MENU toggles the lock. Each digit
 * button appends to textPassword and then calls checkWhenCompleted, which acts only once the text
 * is four characters long. State is shared with other screens through the MyPreference keys
 * LOCK_SCREEN_PW, USE_LOCK_SCREEN and IS_LOCK_SCREEN. A show method must set the stage before any
 * input arrives. Depending on the path, the context is cast to BaseActivity, SettingTab or
 * DateTab.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordeto.api.settingtab.LogoutThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyPreference;
import com.tordeto.common.MyStatic;
import com.tordeto.loveletter.DateTab;
import com.tordeto.loveletter.R;
import com.tordeto.loveletter.SettingTab;
import com.tordeto.model.User;

public class LockScreenDialog extends Dialog implements View.OnClickListener{

    // information
    private Context context = null;

    // for layout
    private TextView textPassword = null;
    /**
     * These ids are wired in one pass through bulkSetOnClickListener. The forgot-password text and
     * the menu rows are registered separately in the constructor.
     */
    private static final int[]  CLICKABLES = new int[] {
            R.id.btn_1,
            R.id.btn_2,
            R.id.btn_3,
            R.id.btn_4,
            R.id.btn_5,
            R.id.btn_6,
            R.id.btn_7,
            R.id.btn_8,
            R.id.btn_9,
            R.id.btn_0,
            R.id.btn_clear,
            R.id.btn_close,

            R.id.btn_close_logout_layout,
            R.id.btn_logout
    };
    public LinearLayout layoutPasswordCheck;
    public LinearLayout layoutMenuPage;
    public LinearLayout layoutLogout;
    private TextView passwordForget;
    /**
     * Holds the first entry between the SET and CONFIRM stages. It is written only in the SET
     * case.
     */
    private String TempPassword;

    private LinearLayout onOffSetting;
    private LinearLayout changePassword;
    private TextView textChangePassword;
    private CheckBox checkBox;
    private TextView textDescription;

    /**
     * Stays null until showLockScreen, showMenuPage or one of the password pages sets it. The
     * switch in checkWhenCompleted needs it to be set.
     */
    public Stage stage;
    public enum Stage {MENU, CHECK, SET, CONFIRM};
    
    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog, so the
     * delayed clears run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Each delayed clear replaces this reference without removing earlier posts, so every posted
     * clear still runs.
     */
    private Runnable clearPasswordRunnable;

    public LockScreenDialog(Context context) {
        super(context);

        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.layout_dialog_lock_screen);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        MyStatic.setDialogFullScreen(this);

        MyStatic.bulkSetOnClickListener(this, this, CLICKABLES);

        layoutPasswordCheck = (LinearLayout) findViewById(R.id.layout_password_check);
        layoutMenuPage = (LinearLayout) findViewById(R.id.layout_menu_page);
        layoutLogout = (LinearLayout) findViewById(R.id.layout_logout);
        passwordForget = (TextView) findViewById(R.id.text_password_forget);
        passwordForget.setOnClickListener(this);

        Button logout = (Button) findViewById(R.id.btn_logout);
        logout.setOnClickListener(this);

        onOffSetting = (LinearLayout) findViewById(R.id.on_off_setting);
        changePassword = (LinearLayout) findViewById(R.id.change_lock_password);
        textChangePassword = (TextView) findViewById(R.id.txt_change_password);
        onOffSetting.setOnClickListener(this);
        changePassword.setOnClickListener(this);

        checkBox = (CheckBox) findViewById(R.id.check_box);
        // The checkbox is not clickable, so its state changes only through the on/off row handler
        // and showMenuPage.
        checkBox.setClickable(false);

        textDescription = (TextView) findViewById(R.id.txt_description);

        textPassword = (TextView) findViewById(R.id.txt_pwd);
        textPassword.setText("");
    }

    /**
     * Called after every digit. It ignores any length other than four. For example, if a digit
     * lands during the 100 ms before a clear runs, the text has five characters, nothing happens
     * here, and the pending clear then empties it.
     */
    private void checkWhenCompleted() {

        String pwd = textPassword.getText().toString();
        if (pwd.length() != 4) {
            return;
        }

        switch (stage) {
            case CHECK:
                // 비번이 맞으면 다이얼로그를 사라지게 한다.
                String pw = MyPreference.getValue(context, "LOCK_SCREEN_PW", "1234");
                if (pw.equals(pwd)) {
                    // Clears the flag that showLockScreen set to true.
                    MyPreference.put(context, "IS_LOCK_SCREEN", false);
                    dismiss();

                    // Only a DateTab host is told that the lock was released.
                    if (context instanceof DateTab) {
                        ((DateTab) context).onLockScreenReleased();
                    }
                } else {
                    MyToast.makeText(context, "비밀번호가 일치하지 않습니다. 비밀번호를 다시 입력해 주세요.", Toast.LENGTH_SHORT).show();
                    // The short delay keeps the fourth digit visible before the field empties.
                    textPwdClearWithDelay();
                }
                break;
            case SET:
                // For example, entering 5, 5, 5, 5 stores "5555", switches to CONFIRM and clears
                // the field. Entering 5555 again then saves it.
                TempPassword = pwd;
                showPasswordConfirmPage();
                textPwdClearWithDelay();
                break;
            case CONFIRM:
                // Only a match saves the PIN and turns the lock on, so USE_LOCK_SCREEN becomes
                // true only here.
                if (TempPassword.equals(pwd)) {
                    MyPreference.put(context, "LOCK_SCREEN_PW", pwd);
                    MyPreference.put(context, "USE_LOCK_SCREEN", true);
                    // dismiss also empties the field. The next line casts the context to
                    // SettingTab, so this path needs that host.
                    dismiss();
                    ((SettingTab) context).refreshLockScreenOnOff();
                    MyToast.makeText(context, "화면잠금 비밀번호가 설정되었습니다.", Toast.LENGTH_SHORT).show();
                } else {
                    String text = "비밀번호가 일치하지 않습니다.\n처음부터 다시 시도해주세요.";
                    textDescription.setText(text);
                    textPwdClearWithDelay();
                    // The stage is set directly instead of through showPasswordSettingPage, so the
                    // mismatch message stays on screen while the user enters the first PIN again.
                    stage = Stage.SET;
                }
                break;
        }
    }

    /**
     * Posts the clear 100 ms later on the dialog's handler.
     */
    private void textPwdClearWithDelay() {
        clearPasswordRunnable = new Runnable() {
            public void run() {
                textPassword.setText("");
            }
        };

        handler.postDelayed(clearPasswordRunnable, 100);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_1:
                // Each digit is appended to the current text, and the length check runs after
                // every key.
                textPassword.setText(textPassword.getText() + "1");
                checkWhenCompleted();
                break;
            case R.id.btn_2:
                textPassword.setText(textPassword.getText() + "2");
                checkWhenCompleted();
                break;
            case R.id.btn_3:
                textPassword.setText(textPassword.getText() + "3");
                checkWhenCompleted();
                break;
            case R.id.btn_4:
                textPassword.setText(textPassword.getText() + "4");
                checkWhenCompleted();
                break;
            case R.id.btn_5:
                textPassword.setText(textPassword.getText() + "5");
                checkWhenCompleted();
                break;
            case R.id.btn_6:
                textPassword.setText(textPassword.getText() + "6");
                checkWhenCompleted();
                break;
            case R.id.btn_7:
                textPassword.setText(textPassword.getText() + "7");
                checkWhenCompleted();
                break;
            case R.id.btn_8:
                textPassword.setText(textPassword.getText() + "8");
                checkWhenCompleted();
                break;
            case R.id.btn_9:
                textPassword.setText(textPassword.getText() + "9");
                checkWhenCompleted();
                break;
            case R.id.btn_0:
                textPassword.setText(textPassword.getText() + "0");
                checkWhenCompleted();
                break;
            // Works as a backspace: it drops the last character and does nothing on empty text.
            case R.id.btn_clear:
                String pw = textPassword.getText().toString();
                if (pw.length() > 0) {
                    pw = pw.substring(0, pw.length() - 1);
                }
                textPassword.setText(pw);
                break;
            case R.id.btn_close:
                // Goes through onBackPressed, so in the CHECK stage close sends the app to the
                // background instead of dismissing.
                onBackPressed();
                break;
            case R.id.text_password_forget:
                showLogoutLayout(true);
                break;
            case R.id.change_lock_password:
                showPasswordSettingPage();
                break;
            case R.id.on_off_setting:
                // If the lock is on, it is turned off at once. If it is off, the flow moves to the
                // SET page, and the lock turns on only after a confirmed match.
                boolean isLockScreenOn = MyPreference.getValue(context, "USE_LOCK_SCREEN", false);
                if (isLockScreenOn) {
                    MyPreference.put(context, "USE_LOCK_SCREEN", false);
                    checkBox.setChecked(false);
                    changePassword.setClickable(false);
                    textChangePassword.setAlpha(0.3f);
                    ((SettingTab) context).refreshLockScreenOnOff();

                } else {
                    showPasswordSettingPage();
                }
                break;
            case R.id.btn_close_logout_layout:
                showLogoutLayout(false);
                break;
            case R.id.btn_logout: {
                doLogoutWithNotUseLockScreen();
                break;
            }
        }
    }

    /**
     * Turns USE_LOCK_SCREEN off first, then hands a logout job for User.userID to the host
     * activity's server manager. The dialog itself is not dismissed here.
     */
    private void doLogoutWithNotUseLockScreen() {
        MyPreference.put(context, "USE_LOCK_SCREEN", false);

        LogoutThreadJob logoutThreadJob = new LogoutThreadJob(context);
        logoutThreadJob.setParams(User.userID);

        ((BaseActivity) context).getServerManager()
                .callJob(logoutThreadJob);
    }

    /**
     * Resets the field and stage and marks the lock as active in IS_LOCK_SCREEN before showing.
     * The flag stays set until a correct PIN clears it.
     */
    public void showLockScreen() {
        textPassword.setText("");
        stage = Stage.CHECK;

        layoutMenuPage.setVisibility(View.INVISIBLE);
        layoutPasswordCheck.setVisibility(View.VISIBLE);
        layoutLogout.setVisibility(View.INVISIBLE);
        passwordForget.setVisibility(View.VISIBLE);

        // Stays true while the lock is up.
        MyPreference.put(context, "IS_LOCK_SCREEN", true);

        String strDescription = "비밀번호를 입력해주세요 (4자리)";
        textDescription.setText(strDescription);

        show();
    }

    /**
     * Re-reads USE_LOCK_SCREEN every time it opens. The change-password row is enabled only when
     * the lock is on and is dimmed to 0.3 alpha otherwise.
     */
    public void showMenuPage() {
        stage = Stage.MENU;

        boolean isLockScreenOn = MyPreference.getValue(context, "USE_LOCK_SCREEN", false);

        if (isLockScreenOn) {
            checkBox.setChecked(true);
            changePassword.setClickable(true);
            textChangePassword.setAlpha(1f);
        } else {
            checkBox.setChecked(false);
            changePassword.setClickable(false);
            textChangePassword.setAlpha(0.3f);
        }

        layoutMenuPage.setVisibility(View.VISIBLE);
        layoutPasswordCheck.setVisibility(View.INVISIBLE);
        layoutLogout.setVisibility(View.INVISIBLE);
        passwordForget.setVisibility(View.INVISIBLE);

        show();
    }

    /**
     * Does not call show(). It only swaps panels inside a dialog that is already visible, as when
     * opened from the menu.
     */
    public void showPasswordSettingPage() {
        stage = Stage.SET;

        layoutMenuPage.setVisibility(View.INVISIBLE);
        layoutPasswordCheck.setVisibility(View.VISIBLE);
        layoutLogout.setVisibility(View.INVISIBLE);
        passwordForget.setVisibility(View.INVISIBLE);

        String strDescription = "설정할 비밀번호를 입력해주세요 (4자리)";
        textDescription.setText(strDescription);
    }

    public void showPasswordConfirmPage() {
        stage = Stage.CONFIRM;

        layoutMenuPage.setVisibility(View.INVISIBLE);
        layoutPasswordCheck.setVisibility(View.VISIBLE);
        layoutLogout.setVisibility(View.INVISIBLE);
        passwordForget.setVisibility(View.INVISIBLE);

        textDescription.setText("확인을 위해 한번 더 입력해주세요.");
    }

    /**
     * true puts the logout panel over the PIN pad, and false brings the pad back. The stage is not
     * changed, so digits typed afterwards are still handled by the current stage.
     */
    public void showLogoutLayout(Boolean show) {

        if (show) {
            layoutLogout.setVisibility(View.VISIBLE);
            layoutMenuPage.setVisibility(View.INVISIBLE);
            layoutPasswordCheck.setVisibility(View.INVISIBLE);
        } else {
            layoutLogout.setVisibility(View.INVISIBLE);
            layoutMenuPage.setVisibility(View.INVISIBLE);
            layoutPasswordCheck.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // In CHECK the lock cannot be dismissed with back. moveTaskToBack(true) sends the whole
        // task to the background with the dialog still up.
        if (stage == Stage.CHECK) {
            ((BaseActivity) context).moveTaskToBack(true);
        } else {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Every close path passes through here, so the next showing starts with an empty field.
        textPassword.setText("");
        super.dismiss();
    }
}
