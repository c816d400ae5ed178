/*
 * Exercises the settings tab and the dialogs its rows open, as a member who signed up and logged
 * in through Intro. Each test opens dialogs with tap, which waits past progress dialogs for the
 * new one, then fills in or clicks inside it. Outcomes are checked three ways: toasts and dialog
 * texts, the member's record on the backend through call and user, and what a relogin reads back
 * after the local login is wiped. data edits the backend's data file to add answers and change the
 * latest version. PhoneBook serves the contact rows, and keys drives the lock screen's keypad.
 */
package com.tordeto.loveletter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.gun0912.tedpermission.TedPermissionActivity;
import com.tordeto.AppTest;
import com.tordeto.common.MyPreference;
import com.tordeto.common.MyProgressDialog;
import com.tordeto.common.NewMsgManager;
import com.tordeto.common.ServerAPI;
import com.tordeto.model.User;
import com.tordeto.util.AES;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings tab of the bottom menu (tab4) and its dialogs, as a signed-up member uses them. */
public class SettingTabTest extends AppTest {

    /**
     * Every member here signs up with this password; login encrypts it, and relogin reuses it.
     */
    private static final String PW = "password1";

    // ---- notices, FAQ ----

    @Test
    public void noticesAreListedAndOpened() throws Exception {
        SettingTab tab = open("minsu", "M");
        Dialog list = tap(tab.findViewById(R.id.notification));
        ListView lv = list.findViewById(R.id.noticeListView);
        // The backend data holds two notices, and row 0 shows a date text as well as its subject.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("서비스 점검 안내", row(lv, 0, R.id.subject_textview));
        assertFalse(row(lv, 0, R.id.date_textview).isEmpty());
        // The detail opens synchronously on the item click, which tapRow checks without waiting.
        Dialog detail = tapRow(lv, 1);
        assertEquals("러브레터에 오신 것을 환영합니다", text(detail, R.id.subject_textview));
        assertEquals("매일 정해진 시간에 8명의 이성을 소개해 드립니다.", text(detail, R.id.body_textview));
        detail.findViewById(R.id.btn_close).performClick();
        assertFalse(detail.isShowing());
        list.findViewById(R.id.btn_ok).performClick();
        assertFalse(list.isShowing());
    }

    @Test
    public void faqIsListedAndOpened() throws Exception {
        SettingTab tab = open("minsu", "M");
        Dialog list = tap(tab.findViewById(R.id.faq));
        // The FAQ list uses the same noticeListView id as the notices, under its own title.
        assertEquals("자주 묻는 질문(FAQ)", text(list, R.id.text));
        ListView lv = list.findViewById(R.id.noticeListView);
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("하트는 어디에 쓰이나요?", row(lv, 2, R.id.subject_textview));
        Dialog detail = tapRow(lv, 2);
        assertEquals("함께 선택, 바로친구, 사진 상세보기, 통계 조회 등에 사용됩니다.", text(detail, R.id.body_textview));
    }

    // ---- ask a question, read the answers ----

    @Test
    public void questionIsCheckedAndSent() throws Exception {
        SettingTab tab = open("minsu", "M");
        Dialog qna = tap(tab.findViewById(R.id.qna));
        // The title and the body each need two characters. A one-character entry gets a toast and
        // leaves the dialog open for the next try.
        ask(qna, "결", "하트가 충전되지 않아요");
        assertEquals("제목을 2글자 이상으로 입력해 주세요.", toast());
        ask(qna, "결제 문의", "네");
        assertEquals("본문은 2글자 이상으로 입력해 주세요.", toast());
        assertTrue(qna.isShowing());
        ask(qna, "결제 문의", "하트가 충전되지 않아요");
        // A valid question closes the dialog at once, while the receipt toast comes after the
        // backend call.
        assertFalse(qna.isShowing());
        waitUntil("the receipt", () -> toast().startsWith("문의가 접수되었습니다."));
        JSONArray mine = call(ServerAPI.GET_MYQNA, params("minsu")).getJSONArray("list");
        // The subject is stored with the version in parentheses, 3.33 here, the same value
        // newerVersionOffersUpdate reads as the current version.
        assertEquals("결제 문의(3.33)", mine.getJSONObject(0).getString("subject"));
        assertEquals("하트가 충전되지 않아요", mine.getJSONObject(0).getString("body"));

        Dialog again = tap(tab.findViewById(R.id.qna));
        // Opening the question dialog again starts with an empty title.
        assertEquals("", text(again, R.id.qna_title));
        // text_faq moves from the question dialog to the FAQ list and closes the question dialog.
        Dialog faq = tap(again.findViewById(R.id.text_faq));
        assertEquals("자주 묻는 질문(FAQ)", text(faq, R.id.text));
        assertFalse(again.isShowing());
    }

    @Test
    public void answerShowsOnceTheDataFileHoldsIt() throws Exception {
        // Only the returned path is used: it is the backend data file whose answers array is
        // edited below.
        Path data = data("", "");
        SettingTab tab = open("minsu", "M");
        ask(tap(tab.findViewById(R.id.qna)), "결제 문의", "하트가 충전되지 않아요");
        waitUntil("the receipt", () -> toast() != null);
        // Raises the QNA count in NewMsgManager, which a newly built tab shows as the
        // answer_new_msg mark. Opening the answer list hides the mark.
        NewMsgManager.increase(app, NewMsgManager.NewMsg.QNA);
        tab = Robolectric.buildActivity(SettingTab.class).setup().get();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.answer_new_msg).getVisibility());

        Dialog list = tap(tab.findViewById(R.id.qnaAnswer));
        assertEquals("답변 확인", text(list, R.id.text));
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.answer_new_msg).getVisibility());
        ListView lv = list.findViewById(R.id.noticeListView);
        assertEquals("Q. 결제 문의(3.33)", row(lv, 0, R.id.subject_textview));
        Dialog detail = tapRow(lv, 0);
        // With no answer yet, the body still ends with the "A. " line, empty after it.
        assertEquals("Q. 하트가 충전되지 않아요\n\n\nA. ", text(detail, R.id.body_textview));
        detail.findViewById(R.id.btn_close).performClick();
        list.findViewById(R.id.btn_ok).performClick();

        // Inserts an answer at the front of the answers array. It is tied to the question by its
        // subject, without the version suffix.
        Files.writeString(data, Files.readString(data).replace("\"answers\": [", "\"answers\": [{\"subject\": \"결제 문의\", \"answer\": \"하트를 지급해 드렸습니다.\"},"));
        // Moves the file's modification time 5000 ms later so the edit counts as newer. Reopening
        // the list then shows the answer after "A. ".
        data.toFile().setLastModified(data.toFile().lastModified() + 5000);
        lv = tap(tab.findViewById(R.id.qnaAnswer)).findViewById(R.id.noticeListView);
        assertEquals("Q. 하트가 충전되지 않아요\n\n\nA. 하트를 지급해 드렸습니다.", text(tapRow(lv, 0), R.id.body_textview));
    }

    // ---- numbers to avoid ----

    @Test
    public void familyNumbersFromPhoneBookAndByHandAreSaved() throws Exception {
        // Registers PhoneBook under the contacts authority, so the rows inserted below go to it
        // and the app reads them from there.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        addContact("엄마", "010-1111-2222");
        addContact("회사", "+8210-3333-4444");
        addContact("집", "02-123-4567");
        // The contacts permission starts out denied, so the first import has to ask for it through
        // TedPermission.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        SettingTab tab = open("minsu", "M");
        Dialog d = tap(tab.findViewById(R.id.avoid_friend));
        assertEquals(View.INVISIBLE, d.findViewById(R.id.check_all).getVisibility());
        assertEquals(" (최대 20명)", text(d, R.id.text_max));
        // My contacts first opens an agreement; its checkbox must be ticked before OK starts the
        // permission request.
        Dialog agree = tap(d.findViewById(R.id.btn_my_contact));
        agree.findViewById(R.id.check_box).performClick();
        agree.findViewById(R.id.btn_ok).performClick();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Builds the permission activity from the intent the tab started and answers its last
        // request as granted.
        Activity ask = Robolectric.buildActivity(TedPermissionActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.READ_CONTACTS}, new int[] {PackageManager.PERMISSION_GRANTED});
        ListView lv = d.findViewById(R.id.listView);
        // Only two of the three contacts are listed, and 집's 02 number is not one of them. Numbers
        // are normalized: "+8210-3333-4444" becomes 01033334444. PhoneBook sorts by name, so 엄마 is
        // row 0 and 회사 is row 1.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("01033334444", row(lv, 1, R.id.phone_number));
        // Contact rows start unchecked; checking one brings the count to 1.
        rowView(lv, 0).findViewById(R.id.check_box_avoid_friend).performClick();
        assertEquals("1", text(d, R.id.text_selected_count));

        Dialog direct = tap(d.findViewById(R.id.btn_direct_write));
        ((EditText) direct.findViewById(R.id.text_name)).setText("친구");
        ((EditText) direct.findViewById(R.id.text_number)).setText("01055556666");
        // A number typed by hand joins the list already selected, giving 3 rows with 2 selected.
        direct.findViewById(R.id.btn_ok).performClick();
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("2", text(d, R.id.text_selected_count));
        // Only the two selected numbers are saved: the backend lists the typed one first and the
        // contact second.
        d.findViewById(R.id.btn_ok).performClick();
        waitUntil("saved", () -> "지인 전화번호 등록이 완료되었습니다. ".equals(toast()));
        assertFalse(d.isShowing());
        JSONArray saved = call(ServerAPI.GET_FAMILY, params("minsu")).getJSONArray("list");
        assertEquals("01055556666", saved.getJSONObject(0).getString("other_phone"));
        assertEquals("엄마", saved.getJSONObject(1).getString("other_nick"));

        // A newly built tab lists the two saved numbers, and row 1 comes back checked.
        lv = tap(Robolectric.buildActivity(SettingTab.class).setup().get().findViewById(R.id.avoid_friend)).findViewById(R.id.listView);
        assertEquals(2, lv.getAdapter().getCount());
        assertTrue(((CheckBox) rowView(lv, 1).findViewById(R.id.check_box_avoid_friend)).isChecked());
    }

    @Test
    public void familyLimitIsCheckedByAppAndBackend() throws Exception {
        SettingTab tab = open("minsu", "M");
        Dialog d = tap(tab.findViewById(R.id.avoid_friend));
        // Types 21 numbers by hand, 01077771000 to 01077771020, one more than the 20 allowed; each
        // is added as selected.
        for (int i = 0; i < 21; i++) {
            Dialog direct = tap(d.findViewById(R.id.btn_direct_write));
            ((EditText) direct.findViewById(R.id.text_number)).setText("0107777" + (1000 + i));
            direct.findViewById(R.id.btn_ok).performClick();
        }
        // With 21 selected, OK is refused with a dialog and nothing reaches the backend.
        Dialog refused = tap(d.findViewById(R.id.btn_ok));
        assertTrue(text(refused, R.id.body_textview).startsWith("최대로 등록할 수 있는 지인번호개수를 초과하셨습니다."));
        assertEquals(0, call(ServerAPI.GET_FAMILY, params("minsu")).getJSONArray("list").length());
        refused.findViewById(R.id.btn_close).performClick();

        View box = rowView(d.findViewById(R.id.listView), 0).findViewById(R.id.check_box_avoid_friend);
        // Unchecking one row brings the count to 20. Checking it again is refused with the limit
        // message, and the box stays unchecked.
        box.performClick();
        assertEquals("20", text(d, R.id.text_selected_count));
        Dialog ok = tap(box);
        assertEquals("최대로 등록가능한 지인번호개수는 20개 입니다.", text(ok, R.id.text));
        assertFalse(((CheckBox) box).isChecked());
        assertEquals("20", text(d, R.id.text_selected_count));
    }

    // ---- pause, log out ----

    @Test
    public void accountPausesAndWakes() throws Exception {
        SettingTab tab = open("minsu", "M");
        Dialog pause = tap(tab.findViewById(R.id.pause));
        // The button label follows the current state, so an awake member is offered pausing.
        assertEquals("휴면설정하기", text(pause, R.id.btn_ok));
        Dialog done = tap(pause.findViewById(R.id.btn_ok));
        assertEquals("휴면계정으로 전환이 완료되었습니다.", text(done, R.id.body_textview));
        // The backend marks a paused member SLP and a woken one OK.
        assertEquals("SLP", user("minsu").getString("status"));
        done.findViewById(R.id.btn_close).performClick();

        // A relogin reads the paused status back, so the same button now offers waking.
        tab = relogin("minsu");
        pause = tap(tab.findViewById(R.id.pause));
        assertEquals("휴면해제하기", text(pause, R.id.btn_ok));
        done = tap(pause.findViewById(R.id.btn_ok));
        assertEquals("휴면계정에서 복구되었습니다.", text(done, R.id.body_textview));
        assertEquals("OK", user("minsu").getString("status"));
    }

    @Test
    public void pausingAgainSoonAfterWakingIsRefused() throws Exception {
        SettingTab tab = open("minsu", "M");
        // Pauses and then wakes from the same tab with no relogin, so the third try comes right
        // after waking.
        tap(tap(tab.findViewById(R.id.pause)).findViewById(R.id.btn_ok)).dismiss();
        tap(tap(tab.findViewById(R.id.pause)).findViewById(R.id.btn_ok)).dismiss();
        Dialog refused = tap(tap(tab.findViewById(R.id.pause)).findViewById(R.id.btn_ok));
        // Pausing is refused within 3 days of waking, which leaves both the backend and the local
        // User.memberSt at OK.
        assertEquals("휴면계정에서 복구 후 최소 3일 이후에 휴면계정으로 다시 전환할 수 있습니다.", text(refused, R.id.body_textview));
        assertEquals("OK", user("minsu").getString("status"));
        assertEquals("OK", User.memberSt);
    }

    @Test
    public void logoutReturnsToIntro() throws Exception {
        SettingTab tab = open("minsu", "M");
        Dialog d = tap(tab.findViewById(R.id.logout));
        // Cancel only closes the dialog; OK logs out.
        d.findViewById(R.id.btn_cancel).performClick();
        assertFalse(d.isShowing());
        tap(tab.findViewById(R.id.logout)).findViewById(R.id.btn_ok).performClick();
        waitUntil("the toast", () -> "로그아웃 되었습니다.".equals(toast()));
        Intent next = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intro.class.getName(), next.getComponent().getClassName());
        // Intro starts with FLAG_ACTIVITY_CLEAR_TASK set, and the local login is gone.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(User.isUserLogin(app));
    }

    // ---- settings the backend keeps, read back at the next login ----

    @Test
    public void alarmsAreSavedAndReadBack() throws Exception {
        // The notification permission starts out denied, so opening the alarm dialog starts a
        // TedPermission request.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SettingTab tab = open("jiyoung", "F");
        Dialog d = tap(tab.findViewById(R.id.alarm));
        // For a woman, the picked-alarm row is worded about his choice.
        assertEquals("그의 선택 새쪽지", text(d, R.id.text_picked_title));
        Activity ask = Robolectric.buildActivity(TedPermissionActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.POST_NOTIFICATIONS}, new int[] {PackageManager.PERMISSION_GRANTED});
        // Granting the permission shows a toast and leaves check_box_2 checked.
        assertEquals("알림 설정이 완료되었습니다.", toast());
        assertTrue(((CheckBox) d.findViewById(R.id.check_box_2)).isChecked());
        // Each click toggles a box. After the three toggles and a save, the backend holds
        // alarm_picked N and alarm_chat Y, and a relogin reads box 2 and box 5 as off and box 3
        // and push messages as on.
        for (int box : new int[] {R.id.check_box_2, R.id.check_box_5, R.id.check_box_pushmsg}) d.findViewById(box).performClick();
        d.findViewById(R.id.btn_ok).performClick();
        waitUntil("saved", () -> "저장이 완료되었습니다.".equals(toast()));
        assertFalse(d.isShowing());
        JSONObject u = user("jiyoung");
        assertEquals("N", u.getString("alarm_picked"));
        assertEquals("Y", u.getString("alarm_chat"));

        d = tap(relogin("jiyoung").findViewById(R.id.alarm));
        assertFalse(((CheckBox) d.findViewById(R.id.check_box_2)).isChecked());
        assertFalse(((CheckBox) d.findViewById(R.id.check_box_5)).isChecked());
        assertTrue(((CheckBox) d.findViewById(R.id.check_box_3)).isChecked());
        assertTrue(((CheckBox) d.findViewById(R.id.check_box_pushmsg)).isChecked());
    }

    @Test
    public void deliveryTimeIsSavedAndReadBack() throws Exception {
        SettingTab tab = open("minsu", "M");
        Dialog d = tap(tab.findViewById(R.id.date_time));
        NumberPicker hour = d.findViewById(R.id.number_picker);
        // The hour picker starts at 12 and goes up to 20. Picking 9 saves offer_time 9, and a
        // relogin reads 9 back.
        assertEquals(12, hour.getValue());
        assertEquals(20, hour.getMaxValue());
        hour.setValue(9);
        d.findViewById(R.id.btn_ok).performClick();
        waitUntil("saved", () -> "저장이 완료되었습니다.".equals(toast()));
        assertEquals(9, user("minsu").getInt("offer_time"));
        d = tap(relogin("minsu").findViewById(R.id.date_time));
        assertEquals(9, ((NumberPicker) d.findViewById(R.id.number_picker)).getValue());
    }

    @Test
    public void sleepHoursAreCheckedSavedAndReadBack() throws Exception {
        SettingTab tab = open("minsu", "M");
        Dialog d = tap(tab.findViewById(R.id.sleep));
        NumberPicker from = d.findViewById(R.id.time_picker_1), to = d.findViewById(R.id.time_picker_2);
        // While sleep hours are off, their pickers are dimmed to alpha 0.2; checking the box
        // raises them to full.
        assertFalse(((CheckBox) d.findViewById(R.id.check_box)).isChecked());
        assertEquals(0.2f, d.findViewById(R.id.layout_sleep_time).getAlpha(), 0.01);
        d.findViewById(R.id.check_box).performClick();
        assertEquals(1f, d.findViewById(R.id.layout_sleep_time).getAlpha(), 0.01);
        // A start hour of 8 equals the end hour, so the dialog refuses it with a toast.
        from.setValue(8);
        d.findViewById(R.id.btn_ok).performClick();
        assertEquals("설정 시작/종료 시간은 같을 수 없습니다.", toast());
        // btn_ampm1 switches the start to PM. With the start picker at 24 and the end at 8, the
        // backend stores 23 and 7, one less than each picker, and a relogin puts back 24 and 8.
        d.findViewById(R.id.btn_ampm1).performClick();
        assertEquals("PM", text(d, R.id.btn_ampm1));
        from.setValue(24);
        d.findViewById(R.id.btn_ok).performClick();
        waitUntil("saved", () -> "저장이 완료되었습니다.".equals(toast()));
        JSONObject u = user("minsu");
        assertEquals("Y/23/7", u.getString("alarm_sleep") + "/" + u.getInt("sleep_start") + "/" + u.getInt("sleep_end"));

        d = tap(relogin("minsu").findViewById(R.id.sleep));
        assertTrue(((CheckBox) d.findViewById(R.id.check_box)).isChecked());
        assertEquals(24, ((NumberPicker) d.findViewById(R.id.time_picker_1)).getValue());
        assertEquals(8, ((NumberPicker) d.findViewById(R.id.time_picker_2)).getValue());
    }

    @Test
    public void preferredAgesAreCheckedSavedAndReadBack() throws Exception {
        SettingTab tab = open("minsu", "M");
        Dialog d = tap(tab.findViewById(R.id.age_min_max));
        Spinner min = d.findViewById(R.id.spinner_age_min), max = d.findViewById(R.id.spinner_age_max);
        // The defaults are 20 and 40. Position 0 holds no age and is refused with an alert; after
        // it, position = age - 15, so 35 is position 20.
        assertEquals("20", min.getSelectedItem());
        assertEquals("40", max.getSelectedItem());
        min.setSelection(0);
        Dialog alert = tap(d.findViewById(R.id.btn_ok));
        assertEquals("선호 이성 나이를 선택해 주세요", text(alert, R.id.text));
        alert.findViewById(R.id.btn_close).performClick();
        min.setSelection(35 - 15);
        max.setSelection(30 - 15);
        // A minimum above the maximum is refused, and the dialog stays open.
        assertEquals("선호 이성 나이는 최소가 최대 보다\n클 수 없습니다.", text(tap(d.findViewById(R.id.btn_ok)), R.id.text));
        assertTrue(d.isShowing());
        min.setSelection(25 - 15);
        max.setSelection(35 - 15);
        // An age range of 25 to 35 is accepted: the dialog closes, the backend stores 25 as the
        // minimum, and a relogin selects 25 and 35.
        d.findViewById(R.id.btn_ok).performClick();
        assertFalse(d.isShowing());
        waitUntil("saved", () -> "저장이 완료되었습니다.".equals(toast()));
        assertEquals(25, user("minsu").getInt("prefer_age_min"));
        d = tap(relogin("minsu").findViewById(R.id.age_min_max));
        assertEquals("25", ((Spinner) d.findViewById(R.id.spinner_age_min)).getSelectedItem());
        assertEquals("35", ((Spinner) d.findViewById(R.id.spinner_age_max)).getSelectedItem());
    }

    @Test
    public void frequencyIsOfferedToWomenSavedAndShownAgain() throws Exception {
        // The frequency row is hidden for a man and shown for a woman.
        assertEquals(View.GONE, open("minsu", "M").findViewById(R.id.frequency).getVisibility());
        setPhone("01098765432");
        signUp("jiyoung", PW, "F", 26, "01098765432");
        SettingTab tab = login("jiyoung", PW);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.frequency).getVisibility());
        Dialog d = tap(tab.findViewById(R.id.frequency));
        RadioGroup days = d.findViewById(R.id.radio_frequency);
        // A woman starts on frequency 1; choosing 2 is saved and read back.
        assertEquals(R.id.radio_frequency_1, days.getCheckedRadioButtonId());
        d.findViewById(R.id.radio_frequency_2).performClick();
        d.findViewById(R.id.btn_ok).performClick();
        waitUntil("saved", () -> "저장이 완료되었습니다.".equals(toast()));
        assertFalse(d.isShowing());
        assertEquals(2, user("jiyoung").getInt("frequency"));
        d = tap(relogin("jiyoung").findViewById(R.id.frequency));
        assertEquals(R.id.radio_frequency_2, ((RadioGroup) d.findViewById(R.id.radio_frequency)).getCheckedRadioButtonId());
        d.dismiss();

        setPhone("01055556666");
        signUp("sora", PW, "F", 27, "01055556666");
        // With the local login wiped, a second woman starts on frequency 1 again, so the first
        // member's choice does not carry over.
        User.removeUserStat(app);
        d = tap(login("sora", PW).findViewById(R.id.frequency));
        assertEquals(R.id.radio_frequency_1, ((RadioGroup) d.findViewById(R.id.radio_frequency)).getCheckedRadioButtonId());
    }

    // ---- terms and privacy ----

    @Test
    public void termsAndPrivacyOpenAndClose() throws Exception {
        SettingTab tab = open("minsu", "M");
        for (int row : new int[] {R.id.terms, R.id.privacy}) {
            Dialog d = tap(tab.findViewById(row));
            // Terms and privacy open read-only, with no checkbox and no OK, and both the close
            // button and back dismiss them.
            assertEquals(View.GONE, d.findViewById(R.id.check_box).getVisibility());
            assertEquals(View.GONE, d.findViewById(R.id.btn_ok).getVisibility());
            d.findViewById(R.id.btn_close).performClick();
            assertFalse(d.isShowing());
            tap(tab.findViewById(row)).onBackPressed();
            assertFalse(d.isShowing());
        }
    }

    // ---- the lock screen ----

    @Test
    public void lockIsSetAndUnlocksAFreshStart() throws Exception {
        SettingTab tab = open("minsu", "M");
        assertEquals("Off", text(tab, R.id.txt_lock_on_off));
        Dialog lock = tap(tab.findViewById(R.id.lock_screen));
        assertFalse(((CheckBox) lock.findViewById(R.id.check_box)).isChecked());
        lock.findViewById(R.id.on_off_setting).performClick();
        // The first four digits set the PIN and the next four must match. 1235 does not match, so
        // entry restarts; 4321 becomes the new first entry and the second 4321 confirms it.
        keys(lock, "1234");
        keys(lock, "1235");
        assertEquals("비밀번호가 일치하지 않습니다.\n처음부터 다시 시도해주세요.", text(lock, R.id.txt_description));
        keys(lock, "4321");
        assertEquals("확인을 위해 한번 더 입력해주세요.", text(lock, R.id.txt_description));
        keys(lock, "4321");
        assertFalse(lock.isShowing());
        assertEquals("화면잠금 비밀번호가 설정되었습니다.", toast());
        assertEquals("On", text(tab, R.id.txt_lock_on_off));

        // A newly built tab with the lock on shows the check dialog first. A wrong PIN gets a
        // toast, back does not close the dialog, and the right PIN does.
        ActivityController<SettingTab> started = Robolectric.buildActivity(SettingTab.class).setup();
        SettingTab fresh = started.get();
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check.isShowing());
        assertEquals(View.VISIBLE, check.findViewById(R.id.text_password_forget).getVisibility());
        keys(check, "1234");
        assertEquals("비밀번호가 일치하지 않습니다. 비밀번호를 다시 입력해 주세요.", toast());
        check.onBackPressed();
        assertTrue(check.isShowing());
        keys(check, "4321");
        assertFalse(check.isShowing());
        // Pausing and resuming after the unlock does not bring the check back.
        started.pause().resume();
        assertFalse(check.isShowing());

        // Pressing on_off_setting on a lock that is already set turns it off.
        tap(fresh.findViewById(R.id.lock_screen)).findViewById(R.id.on_off_setting).performClick();
        assertEquals("Off", text(fresh, R.id.txt_lock_on_off));
    }

    @Test
    public void forgottenLockPasswordLogsOut() throws Exception {
        open("minsu", "M");
        // Setting USE_LOCK_SCREEN directly is enough for a new tab to show the check dialog.
        MyPreference.put(app, "USE_LOCK_SCREEN", true);
        SettingTab tab = Robolectric.buildActivity(SettingTab.class).setup().get();
        Dialog check = ShadowDialog.getLatestDialog();
        // text_password_forget swaps the PIN entry for a logout layout, and that layout's close
        // button brings the PIN entry back.
        check.findViewById(R.id.text_password_forget).performClick();
        assertEquals(View.VISIBLE, check.findViewById(R.id.layout_logout).getVisibility());
        check.findViewById(R.id.btn_close_logout_layout).performClick();
        assertEquals(View.VISIBLE, check.findViewById(R.id.layout_password_check).getVisibility());
        check.findViewById(R.id.text_password_forget).performClick();
        // Logging out from the lock dialog ends at Intro with the local login removed.
        check.findViewById(R.id.btn_logout).performClick();
        waitUntil("Intro", () -> shadowOf(tab).peekNextStartedActivity() != null);
        assertEquals(Intro.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        assertFalse(User.isUserLogin(app));
    }

    // ---- withdraw request, version and password ----

    @Test
    public void withdrawIsRequestedAndCancelled() throws Exception {
        SettingTab tab = open("minsu", "M");
        Dialog d = tap(tab.findViewById(R.id.dropout));
        assertTrue(text(d, R.id.text).contains("계정 탈퇴 요청을 하시겠습니까?"));
        // btn_function sends the withdraw request, and the backend records it as isready_out Y.
        d.findViewById(R.id.btn_function).performClick();
        waitUntil("the request", () -> toast() != null);
        assertEquals("탈퇴 신청이 정상적으로 접수되었습니다. 24시간 후 자동으로 탈퇴처리 됩니다.", toast());
        assertEquals("Y", user("minsu").getString("isready_out"));

        // After a relogin the pending request changes the dialog: the close button is gone and
        // btn_function now cancels the request.
        tab = relogin("minsu");
        d = tap(tab.findViewById(R.id.dropout));
        assertEquals(View.GONE, d.findViewById(R.id.btn_close).getVisibility());
        assertEquals("탈퇴 요청 취소", text(d, R.id.btn_function));
        d.findViewById(R.id.btn_function).performClick();
        waitUntil("the cancel", () -> "탈퇴 요청이 취소되었습니다. ".equals(toast()));
        assertEquals("N", user("minsu").getString("isready_out"));
        // Cancelling sets isready_out back to N and clears the local User.isReadyOut.
        assertFalse(User.isReadyOut);
    }

    @Test
    public void newerVersionOffersUpdate() throws Exception {
        // Changes the backend's version from 3.33 to 3.40, so the latest version differs from the
        // app's 3.33 and the update button shows.
        data("\"version\": \"3.33\"", "\"version\": \"3.40\"");
        SettingTab tab = open("minsu", "M");
        assertEquals("3.33", text(tab, R.id.txt_currentVersion));
        assertEquals("3.40", text(tab, R.id.txt_latestVersion));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.btn_update).getVisibility());
        tab.findViewById(R.id.btn_update).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(tab).getNextStartedActivity().getDataString());
    }

    @Test
    public void passwordIsChangedAndLogsInAgain() throws Exception {
        SettingTab tab = open("minsu", "M");
        Dialog d = tap(tab.findViewById(R.id.change_password));
        // A new password needs at least four characters and must match its confirmation; both
        // checks answer with an alert. A wrong current password is answered by a toast only after
        // the request.
        Dialog alert = typePasswords(d, PW, "abc", "abc");
        assertEquals("비밀번호는 4글자 이상이어야합니다.", text(alert, R.id.text));
        typePasswords(d, PW, "newpass1", "newpass2");
        // The alert dialog from the first try now shows the mismatch message.
        assertEquals("비밀번호 첫입력과 재입력이 다릅니다.", text(alert, R.id.text));
        typePasswords(d, "wrongpw1", "newpass1", "newpass1");
        waitUntil("the refusal", () -> "비밀번호가 일치하지 않습니다.".equals(toast()));
        typePasswords(d, PW, "newpass1", "newpass1");
        waitUntil("the change", () -> "비밀번호가 변경되었습니다.".equals(toast()));
        assertFalse(d.isShowing());
        // On success the saved password is the AES-encrypted new one, and logging in with it works
        // after the local login is wiped.
        assertEquals(AES.encrypt("newpass1"), MyPreference.getValue(app, "USER_PW", ""));

        User.removeUserStat(app);
        login("minsu", "newpass1");
        assertEquals("minsu", User.userID);
    }

    // ---- helpers ----

    private SettingTab open(String id, String gender) throws Exception {
        // Every member opened this way is 28 and uses the shared PHONE number.
        signUp(id, PW, gender, 28, PHONE);
        return login(id, PW);
    }

    /** Starts the app with a saved login: Intro logs in and reads the member back; then the settings tab opens. */
    private SettingTab login(String id, String pw) throws Exception {
        // User.login stores the id and encrypted password as a saved login, which Intro uses when
        // it starts.
        User.login(app, id, AES.encrypt(pw));
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        waitUntil("the login", () -> {
            // Each poll takes the next started intent, so any intent started before DateTab is
            // consumed and skipped.
            Intent i = shadowOf(intro).getNextStartedActivity();
            return i != null && i.getComponent() != null && DateTab.class.getName().equals(i.getComponent().getClassName());
        });
        // The settings tab is built on its own, not from the DateTab intent.
        return Robolectric.buildActivity(SettingTab.class).setup().get();
    }

    /** A fresh start: what the phone kept of the member is wiped, then the member logs in again. */
    private SettingTab relogin(String id) throws Exception {
        // Wipes what the phone kept about the member, so the next login reads everything from the
        // backend.
        User.removeUserStat(app);
        return login(id, PW);
    }

    /** Taps a view and returns the dialog it brings up, waiting for a background job when there is one. */
    private static Dialog tap(View v) {
        // The latest dialog before the click, and whether it was showing, tell a new dialog apart
        // from one that was already up.
        Dialog before = ShadowDialog.getLatestDialog();
        boolean wasShowing = before != null && before.isShowing();
        v.performClick();
        waitUntil("a dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Accepts the latest showing dialog unless it is a progress dialog or the same one
            // that was already showing. A dialog that was hidden and is shown again counts as new.
            return d != null && d.isShowing() && !(d instanceof MyProgressDialog) && (d != before || !wasShowing);
        });
        return ShadowDialog.getLatestDialog();
    }

    private static View rowView(ListView lv, int position) {
        // Builds a fresh row view for the position, without a recycled view.
        return lv.getAdapter().getView(position, null, lv);
    }

    private static String row(ListView lv, int position, int id) {
        return ((TextView) rowView(lv, position).findViewById(id)).getText().toString();
    }

    private static Dialog tapRow(ListView lv, int position) {
        Dialog before = ShadowDialog.getLatestDialog();
        lv.performItemClick(rowView(lv, position), position, 0);
        // There is no wait here: the item click must show its dialog at once, and the assertion
        // fails if the latest dialog has not changed.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != before && d.isShowing());
        return d;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void ask(Dialog qna, String title, String body) {
        ((EditText) qna.findViewById(R.id.qna_title)).setText(title);
        ((EditText) qna.findViewById(R.id.qna_body)).setText(body);
        qna.findViewById(R.id.btn_ok).performClick();
    }

    private static Dialog typePasswords(Dialog d, String current, String next, String confirm) {
        // Clears earlier toasts, so the only toast seen is the one from this try.
        ShadowToast.reset();
        ((EditText) d.findViewById(R.id.password_current)).setText(current);
        ((EditText) d.findViewById(R.id.password_new)).setText(next);
        ((EditText) d.findViewById(R.id.password_new_confirm)).setText(confirm);
        d.findViewById(R.id.btn_ok).performClick();
        // When a check in the app fails, the latest dialog is its alert; callers whose try goes to
        // the backend ignore the return value.
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the lock screen's keypad, then lets its delayed clearing run. */
    private static void keys(Dialog lock, String digits) {
        int[] ids = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};
        // Each digit character indexes the button array, so '4' - '0' = 4 picks btn_4.
        for (char c : digits.toCharArray()) lock.findViewById(ids[c - '0']).performClick();
        // Runs 150 ms of delayed work on the main looper, so the lock has cleared the entered
        // digits before the next keys call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    private void addContact(String name, String number) {
        ContentValues v = new ContentValues();
        v.put(Phone.DISPLAY_NAME, name);
        v.put(Phone.NUMBER, number);
        // The insert goes through the app's content resolver to PhoneBook, which is registered at
        // the contacts authority.
        app.getContentResolver().insert(Phone.CONTENT_URI, v);
    }

    /** The phone book for these tests (Robolectric has no contacts provider): phone rows inserted, then read by name. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Each row holds a display name and a number, kept in insertion order.
         */
        private final List<String[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override public Uri insert(Uri uri, ContentValues v) {
            rows.add(new String[] {v.getAsString(Phone.DISPLAY_NAME), v.getAsString(Phone.NUMBER)});
            return uri;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.NUMBER});
            // Ignores the projection, selection and sort order and returns every row sorted by
            // display name.
            rows.stream().sorted(Comparator.comparing((String[] r) -> r[0])).forEach(c::addRow);
            return c;
        }

        /**
         * Delete and update change nothing and report zero rows.
         */
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }

        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        @Override public String getType(Uri uri) { return null; }
    }
}
