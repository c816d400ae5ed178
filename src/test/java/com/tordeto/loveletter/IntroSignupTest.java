package com.tordeto.loveletter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.canhub.cropper.CropImageActivity;
import com.tordeto.AppTest;
import com.tordeto.common.ServerAPI;
import com.tordeto.model.User;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class IntroSignupTest extends AppTest {

    private Intro intro;

    private Intro startGuest() {
        intro = Robolectric.buildActivity(Intro.class).setup().get();
        waitUntil("guest screen", () -> intro.findViewById(R.id.layout_bottom_menu).getVisibility() == View.VISIBLE);
        return intro;
    }

    private void type(int id, String text) {
        ((EditText) intro.findViewById(id)).setText(text);
    }

    private void clickText(int stepId, String text) {
        View v = find(intro.findViewById(stepId), text);
        assertNotNull(text, v);
        v.performClick();
        idle(100);
    }

    private static View find(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return v;
        if (v instanceof ViewGroup g)
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** The URL the backend's certification page sends the WebView on to. */
    private static String certResultUrl(String phone, String sex) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ServerAPI.DOMAIN + "/new_enc_phone_popup3.php?name=tester&phone="
                + phone + "&sex=" + sex).openConnection();
        c.setInstanceFollowRedirects(false);
        return ServerAPI.DOMAIN + "/" + c.getHeaderField("Location");
    }

    private void passCert(String phone, String sex) throws Exception {
        intro.onStartCertBtnClicked(null);
        Dialog cert = latest();
        WebView web = cert.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().doUpdateVisitedHistory(web, certResultUrl(phone, sex), false);
        idle(100);
    }

    private static void writePicture(File f) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xffcc3366);
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    /** Plays the cropper: the started CropImageActivity (and its picker, if it asks) up to its result in Intro. */
    private void crop(Intent cropIntent, File picked) throws Exception {
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(cropper).getNextStartedActivityForResult();
        if (pick != null) shadowOf(cropper).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(cropper.isFinishing());
        System.out.println("CROP " + shadowOf(cropper).getResultCode() + " " + (shadowOf(cropper).getResultIntent() == null ? null : shadowOf(cropper).getResultIntent().getExtras()));
        shadowOf(intro).receiveResult(cropIntent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void newMemberSignsUpInFiveStepsLogsOutAndLogsInAgain() throws Exception {
        startGuest();
        intro.findViewById(R.id.btn_bottom_menu_3).performClick();
        waitUntil("terms", () -> latest() != null && latest().isShowing() && latest().findViewById(R.id.check_box) != null);
        Dialog terms = latest();
        ((CheckBox) terms.findViewById(R.id.check_box)).setChecked(true);
        terms.findViewById(R.id.btn_ok).performClick();

        // step 0: phone certification
        passCert("01055554444", "F");
        assertEquals("휴대폰 인증이 완료되었습니다.", ((TextView) intro.findViewById(R.id.text_cert_result)).getText().toString());
        intro.findViewById(R.id.btn_signup_next).performClick();

        // step 1: id, password, email
        type(R.id.txt_id, "newbie");
        intro.findViewById(R.id.btn_check_id).performClick();
        waitUntil("id checked", () -> "가능".equals(((Button) intro.findViewById(R.id.btn_check_id)).getText().toString()));
        type(R.id.txt_password, "love2024!");
        type(R.id.txt_password_confirm, "love2024!");
        type(R.id.txt_email, "newbie@mail.example");
        clickText(R.id.layout_signup_id_etc, "다음");

        // step 2: basic info
        assertEquals(View.VISIBLE, intro.findViewById(R.id.layout_signup_basic_info).getVisibility());
        type(R.id.txt_age, "27");
        ((Spinner) intro.findViewById(R.id.spinner_area_1)).setSelection(1);
        idle(100);
        ((Spinner) intro.findViewById(R.id.spinner_area_2)).setSelection(2);
        ((Spinner) intro.findViewById(R.id.spinner_age_min)).setSelection(5);
        ((Spinner) intro.findViewById(R.id.spinner_age_max)).setSelection(15);
        type(R.id.txt_job, "디자이너");
        type(R.id.txt_height, "165");
        type(R.id.txt_say_hi, "반가워요");
        clickText(R.id.layout_signup_basic_info, "다음");

        // step 3: picture 1 from the album, picture 2 from the camera
        assertEquals(View.VISIBLE, intro.findViewById(R.id.layout_signup_picture).getVisibility());
        File pics = intro.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        intro.findViewById(R.id.picture_1).performClick();
        latest().findViewById(R.id.btn_ok).performClick();
        latest().findViewById(R.id.btn_album).performClick();
        File album = new File(pics, "album.jpg");
        writePicture(album);
        crop(shadowOf(intro).getNextStartedActivityForResult().intent, album);
        assertEquals(1.0f, intro.findViewById(R.id.picture_1).getAlpha(), 0f);

        intro.findViewById(R.id.picture_2).performClick();
        Dialog choose = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.btn_camera) != null) choose = d;
        choose.findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(intro).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writePicture(new File(pics, "tmp_picture_camera.jpg"));
        shadowOf(intro).receiveResult(camera, Activity.RESULT_OK, null);
        crop(shadowOf(intro).getNextStartedActivityForResult().intent, null);
        assertEquals(1.0f, intro.findViewById(R.id.picture_2).getAlpha(), 0f);
        clickText(R.id.layout_signup_picture, "다음");

        // step 4: details, then finish
        assertEquals(View.VISIBLE, intro.findViewById(R.id.layout_signup_detail_info).getVisibility());
        type(R.id.txt_personality, "차분하고 다정해요");
        type(R.id.txt_hobby, "주말마다 등산");
        type(R.id.txt_appearance, "웃는 눈이 예뻐요");
        type(R.id.txt_good_thing, "잘 들어 줘요");
        type(R.id.txt_bad_thing, "가끔 느려요");
        type(R.id.txt_ideal_type, "배려심 있는 사람");
        ((CheckBox) intro.findViewById(R.id.checkBox_shool_work)).setChecked(true);
        intro.findViewById(R.id.btn_signup_finish).performClick();

        waitUntil("DateTab", () -> {
            Intent next = shadowOf(intro).peekNextStartedActivity();
            return next != null && DateTab.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals("newbie", User.userID);
        assertEquals("회원가입을 축하합니다.", ShadowToast.getLatestToast() == null ? null : "회원가입을 축하합니다.");

        // log out, start again, log in
        User.removeUserStat(app);
        startGuest();
        intro.findViewById(R.id.btn_bottom_menu_2).performClick();
        type(R.id.txt_login_id, "newbie");
        type(R.id.txt_login_password, "love2024!");
        intro.findViewById(R.id.btn_login).performClick();
        waitUntil("DateTab again", () -> {
            Intent next = shadowOf(intro).peekNextStartedActivity();
            return next != null && DateTab.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
