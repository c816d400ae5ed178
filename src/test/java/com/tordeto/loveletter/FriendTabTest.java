/*
 * Tests FriendTab and ChattingActivity against the backend: members sign up with distinct phone
 * numbers, become friends through a self-board post, and log in by calling the login endpoint and
 * saving the member to preferences before an activity is built. Static state in MyActvityManager,
 * MyUpdateManager and NewMsgManager is reset before every test and on every login. Backend calls
 * go through req where success is expected, and through send or call where the test reads the
 * returned error.
 */
package com.tordeto.loveletter;

import static com.tordeto.backend.Members.giveHearts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordeto.AppTest;
import com.tordeto.common.MyActvityManager;
import com.tordeto.common.MyUpdateManager;
import com.tordeto.common.NewMsgManager;
import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.MemberInfoDialog;
import com.tordeto.model.Member;
import com.tordeto.model.User;
import com.tordeto.util.AES;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Friend tab (friend list, chat list) and the chat room it opens, against the backend replacement. */
public class FriendTabTest extends AppTest {

    /**
     * Every member signs up with this password, and login encrypts it with AES before sending.
     */
    private static final String PW = "pass1234";
    /**
     * Counts sign-ups so each phone number differs; the first is 01090000001.
     */
    private int phones;

    /**
     * These holders are static and outlive an activity, so each test starts from cleared state.
     */
    @Before
    public void clearAppState() {
        MyActvityManager.aList.clear();
        MyUpdateManager.clear();
        NewMsgManager.clear();
    }

    /** Like req, but leaves the backend's error to the caller. */
    private static JSONObject send(String url, String... kv) throws Exception {
        // kv holds key, value pairs: an odd count throws ArrayIndexOutOfBoundsException, and a
        // repeated key keeps its last value.
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return call(url, p);
    }

    private static JSONObject ok(JSONObject r) throws Exception {
        // An empty error string means success, and the full response becomes the failure message.
        assertEquals(r.toString(), "", r.getString("error"));
        return r;
    }

    private void member(String id, String gender) throws Exception {
        ok(signUp(id, PW, gender, 30, "0109000000" + (++phones)));
    }

    /** a gets hearts, b posts on the self board, a befriends b from the post; returns the friendship's seq. */
    private int befriend(String a, String b) throws Exception {
        // The 30 hearts pay for BE_SB_FRIEND, whose friendListSeq is the seq the chat calls use.
        giveHearts(a, 30);
        req(ServerAPI.ADD_SB_USER, "memberid", b, "title", "안녕하세요", "body", "반가워요", "vip", "false", "modify", "false");
        return req(ServerAPI.BE_SB_FRIEND, "memberid", a, "otherid", b).getInt("friendListSeq");
    }

    /** Logs in as LoginThreadJob does (login.php, the member saved to the preferences), then clears as Intro.gotoDateTab. */
    private void login(String id) throws Exception {
        // Cleared here as well, so a second login within one test starts without the previous
        // member's counts.
        MyUpdateManager.clear();
        NewMsgManager.clear();
        // The encrypted form is both sent and stored, so the preferences hold what the server
        // accepted.
        String pw = AES.encrypt(PW);
        JSONObject r = req(ServerAPI.LOGIN, "memberid", id, "password", pw, "phoneid", PHONE);
        User.saveUserStat(app, new Member(r.getJSONObject("list")), pw);
    }

    private FriendTab openFriendTab(String id) throws Exception {
        login(id);
        return Robolectric.buildActivity(FriendTab.class).setup().get();
    }

    private static ListView listOf(FriendTab tab, int rows) {
        ListView list = tab.findViewById(R.id.friendListView);
        // Waits for the adapter to hold exactly rows items, then idles 200 ms so the rows are laid
        // out before getChildAt is used.
        waitUntil(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        idle(200);
        return list;
    }

    /** The friend shows, its row opens the chat, its delete button removes it for me only. */
    @Test
    public void friendListOpensChatAndDeletesFriend() throws Exception {
        member("minsu", "M");
        member("jiyoung", "F");
        int seq = befriend("minsu", "jiyoung");
        FriendTab tab = openFriendTab("minsu");
        ListView list = listOf(tab, 1);
        View row = list.getChildAt(0);
        assertEquals("jiyoung", text(row, R.id.friendIdTextView));
        assertEquals("서울/강남구", text(row, R.id.text_area_content));

        // A row click starts ChattingActivity with the friendship seq and the friend's id as
        // extras.
        shadowOf(list).performItemClick(0);
        Intent chat = shadowOf(tab).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(seq, chat.getIntExtra("friendSeq", -1));
        assertEquals("jiyoung", chat.getStringExtra("receiver"));

        // layout_popup reveals the real delete button, and its confirm dialog names the friend.
        row.findViewById(R.id.layout_popup).performClick();
        View delete = row.findViewById(R.id.btn_delete_friend_for_real);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("jiyoung", text(dialog.getWindow().getDecorView(), R.id.text_id));
        dialog.findViewById(R.id.btn_delete).performClick();
        listOf(tab, 0);
        // Deletion is one-sided: minsu's list is empty, while jiyoung still has him.
        assertEquals(0, send(ServerAPI.GET_FRIEND, "memberid", "minsu").getJSONArray("list").length());
        assertEquals(1, send(ServerAPI.GET_FRIEND, "memberid", "jiyoung").getJSONArray("list").length());
    }

    /**
     * Every message is saved with gender M, whoever sends it.
     */
    private static void send(String from, String to, int seq, String msg) throws Exception {
        req(ServerAPI.SAVE_MSG, "sender", from, "receiver", to, "friendSeq", "" + seq, "msg", msg, "gender", "M");
    }

    /** The chat list shows the last message and my unread count; a deleted chat stays gone for me. */
    @Test
    public void chatListShowsLastMessageAndDeletedChatStaysGone() throws Exception {
        member("minsu", "M");
        member("jiyoung", "F");
        int seq = befriend("minsu", "jiyoung");
        // Two messages from minsu give jiyoung an unread count of 2, with the second as the last
        // message.
        send("minsu", "jiyoung", seq, "안녕하세요");
        send("minsu", "jiyoung", seq, "반가워요");
        FriendTab tab = openFriendTab("jiyoung");
        listOf(tab, 1);
        // The friend list loads first; the chat list is ready only once the ListView's adapter is
        // the tab's chat adapter.
        tab.findViewById(R.id.btn_chatting_list).performClick();
        ListView list = listOf(tab, 1);
        waitUntil("chat rows", () -> list.getAdapter() == tab.getChatAdapter());
        idle(200);
        View row = list.getChildAt(0);
        assertEquals("minsu", text(row, R.id.memberid1));
        assertEquals("반가워요", text(row, R.id.lastMsgTextView));
        assertEquals("2", text(row, R.id.new_msg));
        assertEquals(View.VISIBLE, row.findViewById(R.id.new_msg).getVisibility());
        assertEquals("2", text(tab.getWindow().getDecorView(), R.id.chatting_new_msg));

        row.findViewById(R.id.btnDeleteMessage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("minsu", text(dialog.getWindow().getDecorView(), R.id.text_id));
        dialog.findViewById(R.id.btn_delete).performClick();
        listOf(tab, 0);

        // Reset as login does, then a new FriendTab checks that the deleted chat does not come
        // back.
        MyUpdateManager.clear();
        FriendTab again = Robolectric.buildActivity(FriendTab.class).setup().get();
        listOf(again, 1);
        again.findViewById(R.id.btn_chatting_list).performClick();
        waitUntil("chat list", () -> ((ListView) again.findViewById(R.id.friendListView)).getAdapter() == again.getChatAdapter());
        listOf(again, 0);
        // minsu still has the chat, so the deletion hid it only for jiyoung.
        assertEquals(1, send(ServerAPI.GET_CHAT, "memberid", "minsu").getJSONArray("list").length());
    }

    /** Opens the chat room from the friend tab's first row, as a tap does. */
    private ActivityController<ChattingActivity> openChat(FriendTab tab) {
        // performItemClick only records the intent, and building ChattingActivity with it opens
        // the room.
        shadowOf((ListView) tab.findViewById(R.id.friendListView)).performItemClick(0);
        Intent i = shadowOf(tab).getNextStartedActivity();
        return Robolectric.buildActivity(ChattingActivity.class, i).setup();
    }

    private static LinearLayout bubbles(ChattingActivity room, int n) {
        LinearLayout content = room.findViewById(R.id.content_main);
        // Waits until content_main holds exactly n bubbles.
        waitUntil(n + " bubbles", () -> content.getChildCount() == n);
        return content;
    }

    private static void type(ChattingActivity room, String msg) {
        ((EditText) room.findViewById(R.id.talk_message_to_send)).setText(msg);
        room.findViewById(R.id.btn_send).performClick();
    }

    /** Two friends exchange messages both ways; the unread mark goes once read; a photo opens the card. */
    @Test
    public void friendsExchangeMessagesInTheChatRoom() throws Exception {
        member("minsu", "M");
        member("jiyoung", "F");
        int seq = befriend("minsu", "jiyoung");
        FriendTab his = openFriendTab("minsu");
        listOf(his, 1);
        ActivityController<ChattingActivity> hisRoom = openChat(his);
        assertEquals("jiyoung", ((TextView) hisRoom.get().findViewById(R.id.textTitle)).getText().toString());
        // Surrounding spaces are trimmed: the bubble shows the bare text, and the input is
        // emptied.
        type(hisRoom.get(), "  안녕하세요  ");
        LinearLayout mine = bubbles(hisRoom.get(), 1);
        assertEquals("", ((TextView) hisRoom.get().findViewById(R.id.talk_message_to_send)).getText().toString());
        assertEquals("안녕하세요", text(mine.getChildAt(0), R.id.subject_textview));
        waitUntil("message saved", () -> messages("minsu", seq) == 1);
        // His room is paused while she uses the app, and resumed later to pick up her reply.
        hisRoom.pause();

        login("jiyoung");
        ActivityController<FriendTab> herTab = Robolectric.buildActivity(FriendTab.class).setup();
        FriendTab her = herTab.get();
        listOf(her, 1);
        her.findViewById(R.id.btn_chatting_list).performClick();
        View badge = her.findViewById(R.id.chatting_new_msg);
        waitUntil("chat badge", () -> badge.getVisibility() == View.VISIBLE);
        ActivityController<ChattingActivity> herRoom = openChat(her);
        // Her tab stays paused behind the room and is resumed after Back, when the badge must
        // clear because opening the room marked his message read.
        herTab.pause();
        LinearLayout theirs = bubbles(herRoom.get(), 1);
        assertEquals("minsu", text(theirs.getChildAt(0), R.id.memberid));
        waitUntil("read mark", () -> NewMsgManager.getFRIEND_CHAT() == 0);
        type(herRoom.get(), "반가워요");
        waitUntil("reply saved", () -> messages("jiyoung", seq) == 2);
        herRoom.get().findViewById(R.id.btn_back).performClick();
        herTab.resume();
        waitUntil("badge cleared", () -> badge.getVisibility() != View.VISIBLE);

        login("minsu"); // both phones share this app's preferences: back to his login before his room resumes
        hisRoom.resume();
        // On resume his room adds only her reply, giving two bubbles, and still two after 300 ms
        // more.
        LinearLayout both = bubbles(hisRoom.get(), 2);
        idle(300);
        assertEquals(2, both.getChildCount());
        assertEquals("반가워요", text(both.getChildAt(1), R.id.subject_textview));
        assertEquals("jiyoung", text(both.getChildAt(1), R.id.memberid));

        // Tapping her photo opens MemberInfoDialog.
        both.getChildAt(1).findViewById(R.id.talk_message_photo).performClick();
        waitUntil("member card", () -> ShadowDialog.getLatestDialog() instanceof MemberInfoDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }

    /** The room shows the last 30, then only what came after its last seq, and the history button repaints all. */
    @Test
    public void chatRoomPagesFromLastSeqAndShowsHistory() throws Exception {
        member("minsu", "M");
        member("jiyoung", "F");
        int seq = befriend("minsu", "jiyoung");
        // 32 messages go to minsu; the room shows the last 30, so it starts at m3.
        for (int i = 1; i <= 32; i++) send("jiyoung", "minsu", seq, "m" + i);
        FriendTab tab = openFriendTab("minsu");
        listOf(tab, 1);
        ActivityController<ChattingActivity> room = openChat(tab);
        LinearLayout content = bubbles(room.get(), 30);
        assertEquals("m3", text(content.getChildAt(0), R.id.subject_textview));

        send("jiyoung", "minsu", seq, "m33");
        // Pause and resume fetch what came after the last seq, so m33 is appended as the 31st
        // bubble rather than repainting all.
        room.pause().resume();
        bubbles(room.get(), 31);
        idle(300);
        assertEquals(31, content.getChildCount());
        assertEquals("m33", text(content.getChildAt(30), R.id.subject_textview));

        // The history button repaints all 33, from m1.
        room.get().findViewById(R.id.btn_show_history).performClick();
        bubbles(room.get(), 33);
        assertEquals("m1", text(content.getChildAt(0), R.id.subject_textview));
    }

    /** A blank message sends nothing; a member who is no friend (or no longer one) cannot send. */
    @Test
    public void blankOrUnfriendedMessagesAreNotSent() throws Exception {
        member("minsu", "M");
        member("jiyoung", "F");
        member("sora", "F");
        int seq = befriend("minsu", "jiyoung");
        FriendTab tab = openFriendTab("minsu");
        listOf(tab, 1);
        ActivityController<ChattingActivity> room = openChat(tab);
        idle(500);
        // A message of spaces adds no bubble and saves nothing.
        type(room.get(), "   ");
        idle(500);
        assertEquals(0, ((LinearLayout) room.get().findViewById(R.id.content_main)).getChildCount());
        assertEquals(0, messages("minsu", seq));

        // Map.of is immutable, so it is copied into a HashMap; sora is no friend of minsu, so the
        // save is refused.
        Map<String, String> p = new HashMap<>(Map.of("sender", "sora", "receiver", "minsu", "friendSeq", "" + seq, "msg", "hi"));
        assertEquals("PermissionException", call(ServerAPI.SAVE_MSG, p).getString("error"));
        req(ServerAPI.DELETE_FRIEND, "memberid", "minsu", "deleteid", "jiyoung", "friendSeq", "" + seq);
        // putAll replaces sender and receiver and keeps friendSeq and msg, and once minsu has
        // deleted jiyoung he can no longer send.
        p.putAll(Map.of("sender", "minsu", "receiver", "jiyoung"));
        assertEquals("PermissionException", call(ServerAPI.SAVE_MSG, p).getString("error"));
    }

    /** be_friend: only with a first-round couple, paid with priceDirectFriend, once. */
    @Test
    public void directFriendNeedsACoupleAndHearts() throws Exception {
        member("minsu", "M");
        member("jiyoung", "F");
        assertEquals("PermissionException", send(ServerAPI.BE_FRIEND, "memberid", "minsu", "otherid", "jiyoung").getString("error"));
        // Builds a first-round couple: minsu asks jiyoung on his first date, she answers Y, and he
        // reads the result.
        String date = "" + req(ServerAPI.GET_TODAY, "memberid", "minsu").getJSONArray("list").getJSONObject(0).getInt("seq");
        req(ServerAPI.YN_ACTION, "memberid", "minsu", "ask", "jiyoung", "seq", date, "round", "1", "gift", "0", "gift2", "0");
        req(ServerAPI.YN_ACTION, "memberid", "jiyoung", "seq", date, "answer", "Y", "round", "2", "to", "minsu");
        req(ServerAPI.READ_NEW_RESULT, "memberid", "minsu", "seq", date, "checked_id", "jiyoung", "round", "1");
        // Being a couple is not enough without the hearts.
        assertEquals("NotEnoughHeartException", send(ServerAPI.BE_FRIEND, "memberid", "minsu", "otherid", "jiyoung").getString("error"));

        giveHearts("minsu", 30);
        int hearts = req(ServerAPI.GET_HEART_COUNT, "memberid", "minsu").getInt("heartCount");
        JSONObject r = req(ServerAPI.BE_FRIEND, "memberid", "minsu", "otherid", "jiyoung");
        // The friendship takes 35 from the balance read just before it.
        assertEquals(hearts - 35, r.getInt("heartCount"));
        JSONObject row = req(ServerAPI.GET_FRIEND, "memberid", "jiyoung").getJSONArray("list").getJSONObject(0);
        // The row she sees carries the returned seq with minsu as the male member, and asking
        // again fails as already existing.
        assertEquals(r.getInt("friendListSeq"), row.getInt("seq"));
        assertEquals("minsu", row.getString("male_memberid"));
        assertEquals("AlreadyExistFriendException", send(ServerAPI.BE_FRIEND, "memberid", "minsu", "otherid", "jiyoung").getString("error"));
    }

    /** Not logged in, the friend tab sends the user to Intro. */
    @Test
    public void friendTabWithoutLoginGoesToIntro() {
        FriendTab tab = Robolectric.buildActivity(FriendTab.class).setup().get();
        assertEquals(Intro.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    /** The conversation as the backend holds it for me (reading marks only messages to me as read). */
    private static int messages(String me, int seq) {
        // Checked exceptions become AssertionError, so the waitUntil conditions can call this
        // helper directly.
        try {
            return req(ServerAPI.GET_CHAT_MSG, "memberid", me, "friendSeq", "" + seq, "oldChat", "true").getJSONArray("list").length();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
