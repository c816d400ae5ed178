/*
 * Starts the intro activity under Robolectric and checks what it shows before and around login:
 * the mandatory update notice, the phone-permission agreement, automatic login from saved
 * credentials, the sliding guest panels and login refusals. Accounts are made on the backend with
 * signUp before the UI is driven by tapping and typing. Results are read from views, toasts,
 * User's static fields and MyPreference. Server answers arrive after the UI step, so those results
 * are awaited with the wait helpers.
 */
package com.tordeto.loveletter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.gun0912.tedpermission.TedPermissionActivity;
import com.tordeto.common.MyPreference;
import com.tordeto.common.ServerAPI;
import com.tordeto.model.User;
import com.tordeto.util.AES;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Start, permissions, auto-login, guest screen, log in. */
public class IntroLoginTest extends IntroTestBase {

    private static final String PW = "love2024!";

    /**
     * Assumes the login panel is already showing.
     */
    private void login(String id, String pw) {
        type(R.id.txt_login_id, id);
        type(R.id.txt_login_password, pw);
        tap(R.id.btn_login);
    }

    @Test
    public void anOutdatedAppOnlyShowsTheMandatoryUpdateNotice() {
        // Rewrites the installed package's version name before the intro starts, so the intro
        // reads it as outdated and shows the notice.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.9";
        startIntro();
        Dialog notice = waitDialog(R.id.subject_textview, "필수 업데이트 안내");
        // Back must not close the notice, and the bottom menu stays hidden, so nothing else can be
        // reached.
        notice.onBackPressed();
        idle(500);
        assertTrue(notice.isShowing());
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.layout_bottom_menu).getVisibility());
        tap(notice, R.id.btn_update);
        // The update button must open the store page for this package.
        Intent market = shadowOf(intro).getNextStartedActivity();
        assertEquals("market://details?id=com.tordeto.loveletter", market.getDataString());
    }

    @Test
    public void phonePermissionIsAgreedToAndGrantedBeforeTheAppGoesOn() {
        // Denying the phone-number permission makes the intro stop at the agreement dialog instead
        // of showing the guest screen.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_NUMBERS);
        startIntro();
        idle(800);
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.layout_bottom_menu).getVisibility());
        Dialog agree = dialogWith(R.id.layout_permission_1);
        assertEquals(View.VISIBLE, agree.findViewById(R.id.layout_permission_1).getVisibility());
        tap(agree, R.id.btn_ok);
        // OK without the checkbox only shows a toast and keeps the dialog open.
        assertEquals("동의 후 확인을 눌러주세요", ShadowToast.getTextOfLatestToast());
        ((CheckBox) agree.findViewById(R.id.check_box)).setChecked(true);
        tap(agree, R.id.btn_ok);
        assertFalse(agree.isShowing());

        // The permission library runs its own activity, which is built from the intent the app
        // started. Its request is answered by granting the permission and passing
        // PERMISSION_GRANTED, after which it must finish.
        TedPermissionActivity asking = Robolectric.buildActivity(TedPermissionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_NUMBERS, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS);
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(asking.isFinishing());
        // Pausing and resuming the intro lets it see the granted permission and go on to the guest
        // screen.
        controller.pause().resume();
        waitUntil("guest screen", () -> intro.findViewById(R.id.layout_bottom_menu).getVisibility() == View.VISIBLE);
    }

    @Test
    public void savedLoginLogsInAutomatically() throws Exception {
        signUp("automan", PW, "M", 30, "01022223333");
        // Saves the login before the intro starts, so the intro takes the saved ID and encrypted
        // password and logs in without the guest screen.
        User.login(app, "automan", AES.encrypt(PW));
        startIntro();
        waitDateTab();
        assertEquals("automan", User.userID);
        // After auto-login the member's area is kept under INIT_USER_AREA.
        assertEquals("서울/강남구", MyPreference.getValue(app, "INIT_USER_AREA", ""));
    }

    @Test
    public void autoLoginWithAStalePasswordForgetsTheSavedLogin() throws Exception {
        signUp("automan", PW, "M", 30, "01022223333");
        // The saved password is encrypted from a different string, so the server refuses it.
        User.login(app, "automan", AES.encrypt("before2023!"));
        startGuest();
        waitToast("비밀번호가 일치하지 않습니다.");
        assertFalse(User.isUserLogin(app));
        // The default "?" tells an emptied value from a missing key: after the refusal the
        // password must be overwritten with "", not removed.
        assertEquals("", MyPreference.getValue(app, User.USER_PW, "?"));
        assertFalse(dateTabStarted());
    }

    @Test
    public void guestScreenSlidesBetweenItsPanelsAndAsksBeforeLeaving() {
        startGuest();
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.img_loveletter).getVisibility());
        ImageView letter = intro.findViewById(R.id.letter);
        AnimationDrawable opening = (AnimationDrawable) letter.getDrawable();
        // 2.5 seconds lets the opening animation run out, and it must rest on its last frame.
        idle(2500);
        assertSame(opening.getFrame(opening.getNumberOfFrames() - 1), opening.getCurrent());
        View root = intro.findViewById(R.id.layout_root);
        ImageView loginIcon = intro.findViewById(R.id.bottom_menu_icon_2);

        tap(R.id.btn_bottom_menu_2);
        // Panels sit side by side, each deviceWidth wide, and the root shifts left. The login
        // panel (second) needs -deviceWidth and sign-up (third) -2 × deviceWidth. With deviceWidth
        // 1080 those are -1080 and -2160.
        assertEquals(-intro.deviceWidth, root.getTranslationX(), 0f);
        assertEquals(R.drawable.icon_login_selected, shadowOf(loginIcon.getDrawable()).getCreatedFromResId());
        assertEquals(intro.deviceWidth, intro.findViewById(R.id.layout_login).getWidth());
        tap(R.id.btn_goto_signup);
        assertEquals(-2 * intro.deviceWidth, root.getTranslationX(), 0f);
        Dialog terms = waitDialog(R.id.check_box, "이용약관에 동의합니다.");
        // Backing out of the terms dialog without agreeing gives a refusal toast.
        terms.onBackPressed();
        assertEquals("서비스 이용약관에 동의하지 않으시면 가입이 불가능합니다.", ShadowToast.getTextOfLatestToast());
        ((CheckBox) terms.findViewById(R.id.check_box)).setChecked(true);
        tap(terms, R.id.btn_ok);
        // Going back to the first panel resets the offset to 0 and the login icon to its
        // unselected image.
        tap(R.id.btn_bottom_menu_1);
        assertEquals(0f, root.getTranslationX(), 0f);
        assertEquals(R.drawable.icon_login, shadowOf(loginIcon.getDrawable()).getCreatedFromResId());

        View exit = intro.findViewById(R.id.layout_dialog_back_pressed);
        // Back opens an in-layout exit question rather than closing. "No" hides it and keeps the
        // activity; "yes" finishes it.
        intro.onBackPressed();
        assertEquals(View.VISIBLE, exit.getVisibility());
        tap(R.id.btn_dialog_back_pressed_no);
        assertEquals(View.INVISIBLE, exit.getVisibility());
        assertFalse(intro.isFinishing());
        intro.onBackPressed();
        tap(R.id.btn_dialog_back_pressed_yes);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void memberLogsInFromTheLoginTab() throws Exception {
        signUp("loginer", PW, "F", 26, "01033334444");
        startGuest();
        tap(R.id.btn_bottom_menu_2);
        login("loginer", PW);
        waitDateTab();
        assertEquals(AES.encrypt(PW), MyPreference.getValue(app, User.USER_PW, ""));
        assertEquals(User.Sex.F, User.sex);
    }

    @Test
    public void loginIsRefusedForMissingInputUnknownIdWrongPasswordAndBlockedMember() throws Exception {
        signUp("loginer", PW, "F", 26, "01033334444");
        startGuest();
        tap(R.id.btn_bottom_menu_2);
        // An empty ID or password is refused at once and read with toast(). An unknown ID and a
        // wrong password come from the server and are awaited.
        login("", PW);
        assertEquals("아이디를 입력해 주세요.", toast());
        login("loginer", "");
        assertEquals("비밀번호를 입력해 주세요.", toast());
        login("nobody", PW);
        waitToast("등록되지 않은 아이디입니다.");
        login("loginer", "wrong2024!");
        waitToast("비밀번호가 일치하지 않습니다.");

        // three different members report her: she is blocked
        for (int i = 1; i <= 3; i++) {
            signUp("reporter" + i, PW, "M", 30, "0104444000" + i);
            Map<String, String> p = new HashMap<>();
            p.put("memberid", "reporter" + i);
            p.put("to", "loginer");
            p.put("type", "1");
            p.put("detail", "사진 도용");
            // Each of the three reports must succeed before the blocked login is tried.
            assertEquals("", call(ServerAPI.REPORT, p).getString("error"));
        }
        // The right password of a blocked member brings a suspension notice and never reaches the
        // date tab.
        login("loginer", PW);
        Dialog blocked = waitDialog(R.id.subject_textview, "알림");
        assertTrue(text(blocked, R.id.body_textview).startsWith("회원님은 이용정지 대상이십니다."));
        assertFalse(dateTabStarted());
    }
}
