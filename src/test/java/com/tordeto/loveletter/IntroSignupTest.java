/*
 * Drives the intro's five-step sign-up: phone certification in a WebView, ID with password and
 * email, basic info, pictures and written details. Certification is completed by asking the
 * backend for the result URL and handing it to the dialog's WebViewClient. Pictures go through the
 * cropper activity and the album picker or camera it needs, with each result fed back to the intro
 * by hand. One test signs up and logs in again, one walks each step's refusals in order, and one
 * ends in the restore offer for a withdrawn account. Stored photos are checked by their HTTP
 * status on the backend.
 */
package com.tordeto.loveletter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.canhub.cropper.CropImageActivity;
import com.tordeto.common.ServerAPI;
import com.tordeto.model.User;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Sign-up in Intro's five steps, and its checks; the duplicate-device way into restoring an account. */
public class IntroSignupTest extends IntroTestBase {

    private static final String PW = "love2024!";

    /** Slides to the sign-up panel and agrees to the terms. */
    private void openSignup() {
        startGuest();
        // The third bottom button slides to the sign-up panel, which first asks for the terms.
        tap(R.id.btn_bottom_menu_3);
        Dialog terms = waitDialog(R.id.check_box, "이용약관에 동의합니다.");
        ((CheckBox) terms.findViewById(R.id.check_box)).setChecked(true);
        tap(terms, R.id.btn_ok);
    }

    /**
     * Step 0: the dialog's WebView shows the backend's certification page; under Robolectric it
     * doesn't navigate, so its WebViewClient is given the result URL the page's form leads to.
     */
    private void passCert(String phone, String sex) throws Exception {
        tapLabel(R.id.layout_cert_start_page, "본인인증 시작");
        Dialog cert = dialogWith(R.id.webView);
        WebView web = cert.findViewById(R.id.webView);
        assertEquals(ServerAPI.PHONE_CERT_POPUP, shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so the test opens the backend's result page itself.
        // Redirects are not followed, so the Location header, a path relative to DOMAIN, can be
        // read and passed to the WebViewClient as a visited URL.
        HttpURLConnection c = (HttpURLConnection) new URL(ServerAPI.DOMAIN + "/new_enc_phone_popup3.php?name=tester&phone="
                + phone + "&sex=" + sex).openConnection();
        c.setInstanceFollowRedirects(false);
        shadowOf(web).getWebViewClient().doUpdateVisitedHistory(web, ServerAPI.DOMAIN + "/" + c.getHeaderField("Location"), false);
        idle(50);
        // The result URL must close the certification dialog.
        assertFalse(cert.isShowing());
    }

    /**
     * Reads the message of the one-button dialog and closes it, so the next step can go on. Tests
     * compare the returned text.
     */
    private String okDialogText() {
        Dialog d = dialogWith(R.id.btn_function);
        String t = text(d, R.id.text);
        tap(d, R.id.btn_close);
        return t;
    }

    private void checkId(String id) {
        type(R.id.txt_id, id);
        tap(R.id.btn_check_id);
    }

    private void basicInfo(String age, int minAge, int maxAge) {
        type(R.id.txt_age, age);
        ((Spinner) intro.findViewById(R.id.spinner_area_1)).setSelection(1);
        idle(50);
        ((Spinner) intro.findViewById(R.id.spinner_area_2)).setSelection(1);
        ((Spinner) intro.findViewById(R.id.spinner_age_min)).setSelection(minAge);
        ((Spinner) intro.findViewById(R.id.spinner_age_max)).setSelection(maxAge);
        type(R.id.txt_job, "디자이너");
        type(R.id.txt_height, "165");
        type(R.id.txt_say_hi, "반가워요");
    }

    private static void writePicture(File f) throws Exception {
        // A small solid-colour JPEG at quality 90 is enough for the cropper to read. The parent
        // folder is created first because it may not exist yet.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xffcc3366);
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    /** Plays the cropper Intro started (and the picker it asks, if any) up to its result in Intro. */
    private void crop(File picked) throws Exception {
        // The cropper is the next activity the intro started for a result, built from that intent
        // so it runs as the intro asked.
        Intent cropIntent = shadowOf(intro).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(cropper).getNextStartedActivityForResult();
        // When the cropper starts a picker, it gets the written file back as its result. With the
        // camera, no picker is expected.
        if (pick != null) shadowOf(cropper).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(cropper.isFinishing());
        // The cropper must finish itself. Its result code and intent are then delivered to the
        // intro as if it had returned.
        shadowOf(intro).receiveResult(cropIntent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** Picture 1 from the album (after the representative-picture notice), picture 2 from the album or the camera. */
    private void twoPictures(boolean camera) throws Exception {
        File dir = intro.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        tap(R.id.picture_1);
        // Only picture 1 shows the representative-picture notice, which must be confirmed before
        // the choice dialog appears.
        tap(dialogWith(R.id.body_textview), R.id.btn_ok);
        picture(dir, false);
        tap(R.id.picture_2);
        picture(dir, camera);
        // Both slots at full alpha and the two-picture warning hidden show that both pictures were
        // accepted.
        assertEquals(1.0f, intro.findViewById(R.id.picture_1).getAlpha(), 0f);
        assertEquals(1.0f, intro.findViewById(R.id.picture_2).getAlpha(), 0f);
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.txt_picture_must_2).getVisibility());
    }

    private void picture(File dir, boolean camera) throws Exception {
        Dialog choose = dialogWith(R.id.btn_camera);
        if (!camera) {
            tap(choose, R.id.btn_album);
            File album = new File(dir, "album.jpg");
            writePicture(album);
            crop(album);
            return;
        }
        tap(choose, R.id.btn_camera);
        // The capture intent must be ACTION_IMAGE_CAPTURE. The test then writes the shot as
        // tmp_picture_camera.jpg in the pictures folder and returns RESULT_OK with no data, so the
        // intro has to find the picture by that path.
        Intent shot = shadowOf(intro).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        writePicture(new File(dir, "tmp_picture_camera.jpg"));
        shadowOf(intro).receiveResult(shot, Activity.RESULT_OK, null);
        crop(null);
    }

    private void details(String personality) {
        type(R.id.txt_personality, personality);
        type(R.id.txt_hobby, "주말마다 등산");
        type(R.id.txt_appearance, "웃는 눈이 예뻐요");
        type(R.id.txt_good_thing, "잘 들어 줘요");
        type(R.id.txt_bad_thing, "가끔 느려요");
        type(R.id.txt_ideal_type, "배려심 있는 사람");
        ((CheckBox) intro.findViewById(R.id.checkBox_shool_work)).setChecked(true);
    }

    /** All five steps with good input, up to pressing "가입 완료". */
    private void signUpThroughIntro(String id, String phone, boolean camera) throws Exception {
        openSignup();
        passCert(phone, "F");
        // The certification text must report success before the next step is taken.
        assertEquals("휴대폰 인증이 완료되었습니다.", ((TextView) intro.findViewById(R.id.text_cert_result)).getText().toString());
        tap(R.id.btn_signup_next);
        checkId(id);
        // The server answers the ID check, and the button turns to "가능" when the ID is free.
        waitUntil("id checked", () -> "가능".equals(((Button) intro.findViewById(R.id.btn_check_id)).getText().toString()));
        type(R.id.txt_password, PW);
        type(R.id.txt_password_confirm, PW);
        type(R.id.txt_email, id + "@mail.example");
        tapLabel(R.id.layout_signup_id_etc, "다음");
        basicInfo("27", 5, 15);
        tapLabel(R.id.layout_signup_basic_info, "다음");
        twoPictures(camera);
        tapLabel(R.id.layout_signup_picture, "다음");
        assertEquals("마지막 단계 입니다.", text(dialogWith(R.id.subject_textview), R.id.subject_textview));
        details("차분하고 다정해요");
        tap(R.id.btn_signup_finish);
    }

    private static int photo(String id, int n) throws Exception {
        // Asks the backend for the member's nth photo and returns only the HTTP status: 200 when
        // stored, 404 when not.
        return ((HttpURLConnection) new URL(ServerAPI.DOMAIN + "/photo/0/" + id + "_" + n + ".jpg").openConnection()).getResponseCode();
    }

    @Test
    public void newMemberSignsUpLogsOutAndLogsInAgain() throws Exception {
        signUpThroughIntro("newbie", "01055554444", true);
        waitDateTab();
        assertEquals("회원가입을 축하합니다.", toast());
        assertEquals("newbie", User.userID);
        assertEquals(User.Sex.F, User.sex);
        // Exactly the two pictures taken are stored: slots 1 and 2 exist, slot 3 does not.
        assertEquals(200, photo("newbie", 1));
        assertEquals(200, photo("newbie", 2));
        assertEquals(404, photo("newbie", 3));

        // Clears the logged-in state so the second start shows the guest screen and the new
        // account must log in by hand.
        User.removeUserStat(app);
        startGuest();
        tap(R.id.btn_bottom_menu_2);
        type(R.id.txt_login_id, "newbie");
        type(R.id.txt_login_password, PW);
        tap(R.id.btn_login);
        waitDateTab();
    }

    @Test
    public void signupStepsHoldBackOnBadInput() throws Exception {
        signUp("taken", PW, "M", 30, "01066667777");
        openSignup();
        // Certifying the phone already used by "taken" reports an earlier sign-up and removes both
        // the next and retry buttons. Sign-up therefore has to be opened again with another phone.
        passCert("01066667777", "M");
        assertTrue(((TextView) intro.findViewById(R.id.text_cert_result)).getText().toString().startsWith("이미 가입한 이력이 있습니다."));
        assertEquals(View.GONE, intro.findViewById(R.id.btn_signup_next).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.btn_phone_cert_retry).getVisibility());
        openSignup();
        passCert("01055554444", "M");
        tap(R.id.btn_signup_next);

        // Next before any ID check is refused.
        tapLabel(R.id.layout_signup_id_etc, "다음");
        assertEquals("아이디 중복체크를 해주세요.", okDialogText());
        checkId("ab cd");
        assertEquals("아이디를 공백 없이 입력해 주세요.", okDialogText());
        checkId("taken");
        waitToast("이미 등록된 아이디입니다.\n다른 아이디를 입력해 주세요.");
        checkId("fresh");
        waitUntil("id checked", () -> "가능".equals(((Button) intro.findViewById(R.id.btn_check_id)).getText().toString()));
        // Editing the ID after a check resets the button to "체크", so the new ID needs its own
        // check.
        type(R.id.txt_id, "fresh2");
        assertEquals("체크", ((Button) intro.findViewById(R.id.btn_check_id)).getText().toString());
        tap(R.id.btn_check_id);
        waitUntil("id checked", () -> "가능".equals(((Button) intro.findViewById(R.id.btn_check_id)).getText().toString()));
        // "abcdefgh" uses letters only, one kind where two of the three are required.
        type(R.id.txt_password, "abcdefgh");
        tapLabel(R.id.layout_signup_id_etc, "다음");
        assertEquals("비밀번호는 영문/숫자/특수문자 중 2가지 이상이 조합되어야 합니다.", okDialogText());
        type(R.id.txt_password, PW);
        type(R.id.txt_password_confirm, PW + "x");
        tapLabel(R.id.layout_signup_id_etc, "다음");
        assertEquals("비밀번호 첫입력과 재입력이 다릅니다.", okDialogText());
        type(R.id.txt_password_confirm, PW);
        type(R.id.txt_email, "fresh.mail.example");
        tapLabel(R.id.layout_signup_id_etc, "다음");
        assertEquals("올바른 이메일 형식이 아닙니다.", okDialogText());
        type(R.id.txt_email, "fresh@mail.example");
        tapLabel(R.id.layout_signup_id_etc, "다음");

        // Age 15 is under the 16-year minimum.
        basicInfo("15", 5, 15);
        tapLabel(R.id.layout_signup_basic_info, "다음");
        assertEquals("16세 이상만 사용가능합니다.", okDialogText());
        basicInfo("27", 15, 5);
        tapLabel(R.id.layout_signup_basic_info, "다음");
        assertEquals("선호 이성 나이는 최소가 최대 보다\n클 수 없습니다.", okDialogText());
        basicInfo("27", 5, 15);
        tapLabel(R.id.layout_signup_basic_info, "다음");

        // Picture 2 before picture 1 is refused by toast, and next with no pictures is refused by
        // dialog.
        tap(R.id.picture_2);
        assertEquals("순서대로 등록해주세요", ShadowToast.getTextOfLatestToast());
        tapLabel(R.id.layout_signup_picture, "다음");
        assertEquals("최소 2장의 사진을 올려주세요", okDialogText());
        // "이전" returns to basic info, and next from there reaches the picture step again.
        tapLabel(R.id.layout_signup_picture, "이전");
        assertEquals(View.VISIBLE, intro.findViewById(R.id.layout_signup_basic_info).getVisibility());
        tapLabel(R.id.layout_signup_basic_info, "다음");
        twoPictures(false);
        tapLabel(R.id.layout_signup_picture, "다음");
        tap(dialogWith(R.id.subject_textview), R.id.btn_close);

        // "착함" has 2 characters, under the 5 to 50 each field needs, so finishing is refused and
        // the date tab is never started.
        details("착함");
        tap(R.id.btn_signup_finish);
        assertTrue(okDialogText().startsWith("항목별 5~50자로 입력 바랍니다."));
        assertFalse(dateTabStarted());
    }

    @Test
    public void signingUpAgainOnTheDeviceOfAWithdrawnAccountOffersItsRestore() throws Exception {
        dropOutAtOnce();
        // The withdrawn account is made with PHONE. Signing up a new ID through the intro then
        // brings the duplicate-sign-up notice, whose restore button opens a login form for the old
        // account.
        signUp("oldme", PW, "F", 31, PHONE);
        askToLeave("oldme");
        signUpThroughIntro("newme", "01055554444", false);
        Dialog inform = waitDialog(R.id.subject_textview, "중복 가입 안내");
        tap(inform, R.id.btn_restore_userout);
        Dialog restore = dialogWith(R.id.btn_restore_try);
        ((TextView) restore.findViewById(R.id.txt_login_id)).setText("oldme");
        ((TextView) restore.findViewById(R.id.txt_login_password)).setText(PW);
        tap(restore, R.id.btn_restore_try);
        waitDateTab();
        assertEquals("oldme", User.userID);
        // After restoring, the old ID is logged in and the new sign-up's first picture was not
        // stored.
        assertEquals(404, photo("newme", 1));
    }
}
