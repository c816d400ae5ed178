/*
 * Tests the developer screen ServerTestTab and the NotLoggedIn screen against the test backend.
 * open signs a member up, logs in with the encrypted password and saves the member locally before
 * it builds the screen, so each ServerTestTab test starts logged in. The tests press the screen's
 * buttons and then check what the buttons left in MyPreference and on the backend. Backend reads
 * go through req, which takes the parameters as key-value pairs.
 */
package com.tordeto.loveletter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tordeto.AppTest;
import com.tordeto.common.MyPreference;
import com.tordeto.common.ServerAPI;
import com.tordeto.model.Member;
import com.tordeto.model.User;
import com.tordeto.util.AES;


import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The developer screen ServerTestTab, and NotLoggedIn, which nothing starts. */
public class ServerTestTabTest extends AppTest {

    private ServerTestTab open() throws Exception {
        signUp("minsu", "pass1234", "M", 30, PHONE);
        String pw = AES.encrypt("pass1234");
        // The list object in the LOGIN answer becomes the saved Member, stored with the same
        // encrypted password the login used.
        User.saveUserStat(app, new Member(req(ServerAPI.LOGIN, "memberid", "minsu", "password", pw, "phoneid", PHONE).getJSONObject("list")), pw);
        return Robolectric.buildActivity(ServerTestTab.class).setup().get();
    }

    private static int picked(String id) throws Exception {
        // Returns the length of the backend's GET_PICKED list for the member; this is the count
        // the choice test watches.
        return req(ServerAPI.GET_PICKED, "memberid", id).getJSONArray("list").length();
    }

    @Test
    public void resetButtonsAndClearingTodaysChoices() throws Exception {
        ServerTestTab tab = open();
        assertEquals(1, ((LinearLayout) tab.findViewById(R.id.layout_bottom_tab_menu_room)).getChildCount());
        tab.findViewById(R.id.btn_first_login).performClick();
        tab.findViewById(R.id.btn_first_two_pages).performClick();
        // Seeded with 7, so the reset to 0 below can be seen.
        MyPreference.put(app, "NOTICE_LAST_SEQ", 7);
        tab.findViewById(R.id.btn_noti).performClick();
        assertTrue(MyPreference.getValue(app, "IS_TUTORIAL_TODAY_NEEDED", false));
        assertTrue(MyPreference.getValue(app, "IS_FIRST_TWO_PAGES", false));
        assertEquals(0, MyPreference.getValue(app, "NOTICE_LAST_SEQ", -1));

        signUp("jiyoung", "pass1234", "F", 28, "01090000001");
        // Once a woman has signed up, GET_TODAY has an entry for the man. The first candidate is
        // asked in round 1, and that shows up as one entry in her picked list.
        JSONObject date = req(ServerAPI.GET_TODAY, "memberid", "minsu").getJSONArray("list").getJSONObject(0);
        String her = date.getString("candidate1");
        req(ServerAPI.YN_ACTION, "memberid", "minsu", "round", "1", "seq", date.getString("seq"), "ask", her);
        assertEquals(1, picked(her));
        // btnCancleAll clears today's choice in the background, so the count is polled until it
        // drops to 0. The lambda turns the checked exception into an AssertionError.
        tab.findViewById(R.id.btnCancleAll).performClick();
        waitUntil("today's choice forgotten", () -> {
            try {
                return picked(her) == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void loginButtonSwitchesToTheTypedUser() throws Exception {
        ServerTestTab tab = open();
        req(ServerAPI.SET_REGID, "memberid", "minsu", "regid", "token-1");
        assertEquals("token-1", backend.regid("minsu"));
        ((EditText) tab.findViewById(R.id.editText2)).setText("jiyoung");
        // ok2 switches to the id typed in editText2. The old member's token is cleared on the
        // backend, the new id is saved with the encrypted "1234" as its password and marked logged
        // in, and Intro starts.
        tab.findViewById(R.id.ok2).performClick();
        waitUntil("back to Intro", () -> shadowOf(tab).peekNextStartedActivity() != null);
        assertEquals("", backend.regid("minsu"));
        assertEquals("jiyoung", MyPreference.getValue(app, User.USER_ID, ""));
        assertEquals(AES.encrypt("1234"), MyPreference.getValue(app, User.USER_PW, ""));
        assertEquals("true", MyPreference.getValue(app, User.IS_LOGIN, ""));
        Intent next = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intro.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void notLoggedInOpensOnTheLoginFrame() {
        NotLoggedIn screen = Robolectric.buildActivity(NotLoggedIn.class).setup().get();
        screen.findViewById(R.id.btn_signup).performClick(); // its buttons do nothing
        // The screen opens with the login frame visible and both the introduce and signup frames
        // invisible.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.frame_introduce).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.frame_login).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.frame_signup).getVisibility());
    }
}
