/*
 * Drives the intro's find-ID dialog and calls the backend directly to check account recovery,
 * restoring a withdrawn account and sign-up refusals. UI steps go through helpers that open the
 * guest screen, tap views and wait for dialogs or toasts. Server checks post a parameter map with
 * call and read the JSON "error" field, where an empty string means success. Passwords are always
 * sent AES-encrypted, so each server call encrypts the plain text first.
 */
package com.tordeto.loveletter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.tordeto.common.MyPreference;
import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.FindPasswordDialog;
import com.tordeto.model.User;
import com.tordeto.util.AES;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

/** Find id / password, restore a withdrawn account, and the join rules of the backend. */
public class IntroAccountTest extends IntroTestBase {

    private static final String PW = "love2024!";

    /**
     * Opens the guest screen, slides to the login panel with the second bottom button, then taps
     * the find link. The dialog is found by its email field and cast, so tests can call its
     * methods directly.
     */
    private FindPasswordDialog openFindDialog() {
        startGuest();
        tap(R.id.btn_bottom_menu_2);
        tap(R.id.find_id_pw);
        return (FindPasswordDialog) dialogWith(R.id.email_for_id);
    }

    /**
     * Fills the ID-lookup email and presses lookup, leaving any confirmation dialog for the caller
     * to answer.
     */
    private static void findId(Dialog find, String email) {
        ((EditText) find.findViewById(R.id.email_for_id)).setText(email);
        tap(find, R.id.btn_find_id);
    }

    /**
     * Logs in through the backend, not the UI, so a test can check which password the server
     * accepts.
     */
    private static JSONObject login(String id, String pw) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("memberid", id);
        p.put("password", AES.encrypt(pw));
        return call(ServerAPI.LOGIN, p);
    }

    @Test
    public void memberFindsTheirIdByEmail() throws Exception {
        signUp("finder", PW, "F", 25, "01098765432");
        FindPasswordDialog find = openFindDialog();
        findId(find, "finder@mail.example");
        tap(waitDialog(R.id.text, "아이디 조회를 진행 하시겠습니까?"), R.id.btn_function);
        waitDialog(R.id.text, "회원님의 아이디는 finder 입니다.");
    }

    @Test
    public void findingIdOrPasswordChecksTheEmailAndThePasswordIsResetOnlyForTheRightOne() throws Exception {
        signUp("finder", PW, "F", 25, "01098765432");
        FindPasswordDialog find = openFindDialog();
        // Empty and dot-only emails get a dialog without the confirmation question, while an
        // unknown email is refused by toast only after confirming.
        findId(find, "");
        tap(waitDialog(R.id.text, "가입시 입력하신 이메일을 입력해 주세요."), R.id.btn_close);
        findId(find, "finder.mail.example");
        tap(waitDialog(R.id.text, "올바른 이메일 형식이 아닙니다."), R.id.btn_close);
        findId(find, "other@mail.example");
        tap(waitDialog(R.id.text, "아이디 조회를 진행 하시겠습니까?"), R.id.btn_function);
        waitToast("해당 email로 가입된 유저는 없습니다. 다시 확인하고 입력해 주세요.");
        tap(find, R.id.btn_find_password);
        tap(waitDialog(R.id.text, "더 편리한 비밀번호찾기를 제공하고자"), R.id.btn_close);

        // the password step the dialog has for FindPasswordThreadJob (no button leads to it yet)
        ((EditText) find.findViewById(R.id.id_for_password)).setText("finder");
        // With only an ID entered, the first call shows an email hint and hides the ID row. The
        // hint keeps the first two letters, so "finder" shows as "fi***".
        find.callFindPW();
        waitUntil("email hint", () -> find.findViewById(R.id.email_hint).getVisibility() == View.VISIBLE);
        assertTrue(text(find, R.id.email_hint).startsWith("힌트: fi***@mail.example"));
        assertEquals(View.GONE, find.findViewById(R.id.layout_id).getVisibility());
        ((EditText) find.findViewById(R.id.email_for_password)).setText("other@mail.example");
        find.callFindPW();
        waitToast("입력한 ID와의 email 주소가 일치하지 않습니다. 다시 확인하고 입력해 주세요.");
        // A mismatched email must leave the password unchanged, so the original still logs in.
        assertEquals("", login("finder", PW).getString("error"));
        ((EditText) find.findViewById(R.id.email_for_password)).setText("finder@mail.example");
        find.callFindPW();
        waitDialog(R.id.text, "[비밀번호 초기화 완료]");
        // After the reset the password is the last four digits of the phone given at sign-up:
        // 01098765432 gives "5432".
        assertEquals("", login("finder", "5432").getString("error"));
    }

    @Test
    public void withdrawnMemberRestoresTheAccountWhenLoggingIn() throws Exception {
        dropOutAtOnce();
        signUp("leaver", PW, "M", 33, "01077778888");
        askToLeave("leaver");
        startGuest();
        tap(R.id.btn_bottom_menu_2);
        type(R.id.txt_login_id, "leaver");
        type(R.id.txt_login_password, PW);
        tap(R.id.btn_login);
        // A withdrawn member gets a notice instead of a login. Restoring from it must reach the
        // date tab and save the encrypted password.
        Dialog inform = waitDialog(R.id.subject_textview, "탈퇴한 회원입니다");
        assertFalse(User.isUserLogin(app));
        tap(inform, R.id.btn_restore_userout);
        waitDateTab();
        assertEquals("leaver", User.userID);
        assertEquals(AES.encrypt(PW), MyPreference.getValue(app, User.USER_PW, ""));
        assertEquals("", login("leaver", PW).getString("error"));
    }

    @Test
    public void restoreIsRefusedForAnActiveBlockedOrWrongPasswordAccount() throws Exception {
        dropOutAtOnce();
        signUp("stayer", PW, "M", 33, "01077778888");
        Map<String, String> p = new HashMap<>();
        p.put("memberid", "stayer");
        p.put("password", AES.encrypt(PW));
        // The order matters. An active account cannot be restored, and a withdrawn one rejects a
        // wrong password. Only after the three reports does the right password meet the block.
        assertEquals("NoUserOutException", call(ServerAPI.RESTORE_USER, p).getString("error"));
        askToLeave("stayer");
        p.put("password", AES.encrypt("wrong2024!"));
        assertEquals("WrongPasswordException", call(ServerAPI.RESTORE_USER, p).getString("error"));
        // Three distinct reporters, each with its own phone, 01044440001 to 01044440003.
        for (int i = 1; i <= 3; i++) {
            signUp("reporter" + i, PW, "F", 30, "0104444000" + i);
            Map<String, String> r = new HashMap<>();
            r.put("memberid", "reporter" + i);
            r.put("to", "stayer");
            call(ServerAPI.REPORT, r);
        }
        p.put("password", AES.encrypt(PW));
        assertEquals("RestoreBlockUserException", call(ServerAPI.RESTORE_USER, p).getString("error"));
        // The block also holds for ordinary login, not only for restore.
        assertEquals("BlockUserException", login("stayer", PW).getString("error"));
    }

    @Test
    public void signupIsRefusedForATakenEmailAnUncertifiedPhoneOrAnotherGender() throws Exception {
        signUp("first", PW, "M", 30, "01011112222");
        // Each row is the expected error, the parameter to override and its value. Every attempt
        // starts from a valid second member and spoils one field: the first member's email, a
        // transaction number not from certification, a gender other than the certified "M", and
        // the taken ID.
        String[][] cases = {
                {"EmailExistException", "email", "first@mail.example"},
                {"NoPhoneNumException", "trxSeq", "999"},
                {"WrongGenderException", "gender", "F"},
                {"UserExistException", "memberid", "first"}};
        for (String[] c : cases) {
            Map<String, String> p = new HashMap<>();
            p.put("memberid", "second");
            p.put("password", AES.encrypt(PW));
            p.put("email", "second@mail.example");
            p.put("gender", "M");
            p.put("age", "30");
            p.put("trxSeq", certify("01033335555", "M"));
            p.put(c[1], c[2]);
            JSONObject r = call(ServerAPI.ADD_USER, p);
            assertEquals(c[0], r.getString("error"));
            // Even a refused sign-up must carry a "list" field in the reply.
            assertTrue(r.has("list"));
        }
    }
}
