/*
 * Robolectric tests that drive FCMService with data-push intents and check what each push leaves
 * behind: the posted notification, the preference counters and GO_ROUND value, a live screen
 * refreshing itself, and PushDialog when the screen is off. The push helper delivers one message,
 * waits for the service to stop itself and returns notification id 1, so each test reads exactly
 * one push's result. Push bodies are tab-separated, with the type first: a chat push carries its
 * type, friend sequence, sender and text. logIn and onTop set up the stored member and the
 * reported top screen that the live-screen tests need before pushing. Static state in
 * MyActvityManager and MyUpdateManager is shared across tests, so setup and assertions reset or
 * pin it.
 */
package com.tordeto.push;

import static com.tordeto.backend.Members.giveHearts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordeto.AppTest;
import com.tordeto.common.MyActvityManager;
import com.tordeto.common.MyPreference;
import com.tordeto.common.MyStatic;
import com.tordeto.common.MyUpdateManager;
import com.tordeto.common.NewMsgManager;
import com.tordeto.common.ServerAPI;
import com.tordeto.loveletter.ChattingActivity;
import com.tordeto.loveletter.DateTab;
import com.tordeto.loveletter.FBIdService;
import com.tordeto.loveletter.FCMService;
import com.tordeto.loveletter.ProfileTab;
import com.tordeto.loveletter.R;
import com.tordeto.loveletter.SettingTab;
import com.tordeto.model.Member;
import com.tordeto.model.User;
import com.tordeto.util.AES;

import java.util.Calendar;
import java.util.List;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Pushes as the push host delivers them to FCMService. */
public class PushTest extends AppTest {

    @Before
    public void framesFollowTheClock() {
        // animations draw a frame when the looper's clock reaches it (not all at once inside one idle)
        ShadowChoreographer.setPaused(true);
        // aList is static, so without clearing it, activities from an earlier test would still be
        // listed here.
        MyActvityManager.aList.clear();
    }

    /** Delivers one data push and waits until the service has handled it. */
    private Notification push(String title, String msg) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first makes getNotification(1) null when this push posts nothing; otherwise a
        // previous push's id-1 notification would still be found and a dropped push would look
        // handled.
        nm.cancelAll();
        Intent delivery = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", title).putExtra("msg", msg);
        // The intent is handed straight to onStartCommand with flags 0 and start id 1, the way the
        // push host would deliver it.
        ServiceController<FCMService> c = Robolectric.buildService(FCMService.class, delivery).create().startCommand(0, 1);
        // The service stops itself once it has handled the push, so that is the signal that
        // handling is done.
        waitUntil("push handled", () -> shadowOf(c.get()).isStoppedBySelf());
        // The extra idle lets work posted by the service, such as notification posting or screen
        // refreshes, run before reading results.
        idle(100);
        return shadowOf(nm).getNotification(1);
    }

    /** Signs minsu up and logs him in as LoginThreadJob does. */
    private void logIn() throws Exception {
        signUp("minsu", "pass1234", "M", 30, PHONE);
        // The login request takes the AES-encrypted password, and the same encrypted form is
        // stored with the member, as the login job keeps it.
        String pw = AES.encrypt("pass1234");
        User.saveUserStat(app, new Member(req(ServerAPI.LOGIN, "memberid", "minsu", "password", pw, "phoneid", PHONE).getJSONObject("list")), pw);
    }

    /** What the system reports as the top screen of the app's task. */
    private void onTop(Class<?> screen) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, screen);
        // setTasks replaces the whole list, so only this screen is reported as the app's top
        // activity.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    private Intent target(Notification n) {
        // The saved intent of the content PendingIntent is what a tap on the notification would
        // open.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void eachPushTypeCountsAndPostsItsNotification() {
        // -9 is the default passed to getValue, so it means GO_ROUND was never written. For
        // example, "2\t답장이 왔어요" must open DateTab, set GO_ROUND to 2 and raise NM_DATETAB_PICKED
        // to 1.
        Object[][] cases = {
                // msg, screen it opens, GO_ROUND (-9: none), counter raised
                {"-1\t점검 안내", DateTab.class, -9, null},
                {"0\t새 소개", DateTab.class, 1, NewMsgManager.NM_HAS_NEW_TODAYBDATE},
                {"1\t쪽지가 왔어요", DateTab.class, 1, NewMsgManager.NM_DATETAB_TODAY},
                {"2\t답장이 왔어요", DateTab.class, 2, NewMsgManager.NM_DATETAB_PICKED},
                {"3\t최종 쪽지", DateTab.class, 3, NewMsgManager.NM_DATETAB_FINAL},
                {"4\t12\tkim\t안녕하세요", ChattingActivity.class, -9, NewMsgManager.NM_FRIENDTAB_CHAT},
                {"5\t최종 발표", DateTab.class, 3, null},
                {"6\t답변 완료", SettingTab.class, -9, NewMsgManager.NM_SETTING_QNA},
                {"7\t프로필 열람", ProfileTab.class, -9, NewMsgManager.NM_PROFILE_SHOWN},
        };
        for (Object[] c : cases) {
            String msg = (String) c[0];
            // Removing the key each round means the -9 check proves this push did not write
            // GO_ROUND, rather than seeing a value left by the previous case.
            MyPreference.removeKey(app, "GO_ROUND");
            Notification n = push("러브레터", msg);
            assertNotNull(msg, n);
            assertEquals("channel01", n.getChannelId());
            assertEquals(R.mipmap.ic_stat_call_white_48, n.getSmallIcon().getResId());
            assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
            Intent open = target(n);
            assertEquals(msg, ((Class<?>) c[1]).getName(), open.getComponent().getClassName());
            assertEquals(msg, (int) c[2], MyPreference.getValue(app, "GO_ROUND", -9));
            // Counters are not reset between cases, but each counter appears in only one row, so 1
            // means exactly one increment by this push.
            if (c[3] != null) assertEquals(msg, 1, MyPreference.getValue(app, (String) c[3], 0));
        }
        // a date push is titled with its text; the others with the push title and their text as body
        Notification n = push("러브레터", "2\t답장이 왔어요");
        // A date push uses its text as the notification title instead of the push title.
        assertEquals("답장이 왔어요", n.extras.getString(Notification.EXTRA_TITLE));
        n = push("러브레터", "4\t12\tkim\t안녕하세요");
        assertEquals("러브레터", n.extras.getString(Notification.EXTRA_TITLE));
        // The chat body joins the sender and text fields with " : ".
        assertEquals("kim : 안녕하세요", n.extras.getString(Notification.EXTRA_TEXT));
        Intent chat = target(n);
        // The second field (12) becomes friendSeq and the third becomes receiver on the intent the
        // notification opens.
        assertEquals(12, chat.getIntExtra("friendSeq", -1));
        assertEquals("kim", chat.getStringExtra("receiver"));
        // plain text with no type and no tab is a server alert too
        n = push("러브레터", "점검 안내");
        assertEquals("점검 안내", n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void withTheAppOpenADatePushRefreshesItsRoundAndLightsTheBadges() throws Exception {
        logIn();
        DateTab tab = Robolectric.buildActivity(DateTab.class).setup().get();
        waitUntil("today's dates", () -> tab.mPager.getAdapter() != null);
        onTop(DateTab.class);
        // This is epoch seconds one minute ago; pinning TODAY_LAST_UPDATE to it makes any refetch
        // show up as a changed value.
        int fresh = (int) (System.currentTimeMillis() / 1000) - 60;
        MyUpdateManager.TODAY_LAST_UPDATE = fresh;
        View dateBadge = tab.findViewById(R.id.date_new_msg);
        assertTrue(dateBadge.getVisibility() != View.VISIBLE);

        push("러브레터", "2\t답장이 왔어요"); // round 2 is not the open one
        idle(500);
        // The round 2 push only lights the badge; the timestamp stays pinned, so today's list was
        // not refetched.
        assertEquals(fresh, MyUpdateManager.TODAY_LAST_UPDATE);
        waitUntil("the date badge", () -> dateBadge.getVisibility() == View.VISIBLE);

        push("러브레터", "1\t쪽지가 왔어요");
        // A round 1 push refetches today's list, which moves the timestamp away from fresh.
        waitUntil("today refetched", () -> MyUpdateManager.TODAY_LAST_UPDATE != fresh);

        push("러브레터", "4\t12\tkim\t안녕하세요");
        waitUntil("the chat badge", () -> tab.findViewById(R.id.chatting_new_msg).getVisibility() == View.VISIBLE);
    }

    @Test
    public void withTheAppOpenAProfilePushRefreshesProfileTab() throws Exception {
        logIn();
        ProfileTab tab = Robolectric.buildActivity(ProfileTab.class).setup().get();
        TextView heart = tab.findViewById(R.id.txt_my_heart);
        waitUntil("profile shown", () -> heart.getText().length() > 0);
        String before = heart.getText().toString();
        req(ServerAPI.GET_TODAY, "memberid", "minsu"); // the day's first list brings the daily hearts
        onTop(ProfileTab.class);

        push("러브레터", "7\t누군가 내 프로필을 봤어요");
        // The profile push makes the open tab reload the member, so the heart count picks up the
        // hearts granted by GET_TODAY.
        waitUntil("heart refreshed", () -> !heart.getText().toString().equals(before));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.who_saw_my_profile_new).getVisibility());
    }

    @Test
    public void withTheChatOpenAChatPushFromItsFriendReloadsIt() throws Exception {
        logIn();
        signUp("jiyoung", "pass1234", "F", 28, "01090000001");
        // The hearts are given before the friend request below.
        giveHearts("minsu", 30);
        req(ServerAPI.ADD_SB_USER, "memberid", "jiyoung", "title", "안녕하세요", "body", "반가워요", "vip", "false", "modify", "false");
        // friendListSeq from the friend request identifies the chat room used by both the screen
        // and the push.
        int seq = req(ServerAPI.BE_SB_FRIEND, "memberid", "minsu", "otherid", "jiyoung").getInt("friendListSeq");
        Intent open = new Intent(app, ChattingActivity.class);
        ChattingActivity.setArgs(open, seq, "jiyoung", -1);
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, open).setup().get();
        LinearLayout bubbles = room.findViewById(R.id.content_main);
        idle(1000);
        // The room must start empty so that a single bubble later can only come from the push.
        assertEquals(0, bubbles.getChildCount());
        // The message is saved on the server only; it appears in the room only if the push makes
        // the open chat reload.
        req(ServerAPI.SAVE_MSG, "sender", "jiyoung", "receiver", "minsu", "friendSeq", "" + seq, "msg", "반가워요", "gender", "F");
        onTop(ChattingActivity.class);

        push("러브레터", "4\t" + seq + "\tjiyoung\t반가워요");
        waitUntil("her message shown", () -> bubbles.getChildCount() == 1);
    }

    @Test
    public void aRefreshedTokenIsKeptByTheBackendForTheMember() throws Exception {
        logIn();
        Robolectric.buildService(FBIdService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        waitUntil("token registered", () -> !backend.regid("minsu").isEmpty());
        // The backend must hold exactly the token that FirebaseInstanceId gives for the sender id
        // and "FCM" scope.
        assertEquals(FirebaseInstanceId.getInstance().getToken(MyStatic.senderID, "FCM"), backend.regid("minsu"));
    }

    @Test
    public void malformedPushesAreDropped() {
        // An unknown type (9) and a missing title both leave no notification.
        assertNull(push("러브레터", "9\t모르는 종류"));
        assertNull(push(null, "1\t제목 없음"));
        // The dropped type-1 push must not raise its counter either.
        assertEquals(0, MyPreference.getValue(app, NewMsgManager.NM_DATETAB_TODAY, 0));
    }

    @Test
    public void screenOffChatPushOpensPushDialogWhoseSeeButtonOpensTheChat() {
        // A non-interactive screen is the case in which the service starts PushDialog for a chat
        // push.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        push("러브레터", "4\t12\tkim\t안녕하세요");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PushDialog.class.getName(), started.getComponent().getClassName());

        PushDialog activity = Robolectric.buildActivity(PushDialog.class, started).setup().get();
        // FLAG_SHOW_WHEN_LOCKED lets the dialog's window appear over the lock screen.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("kim : 안녕하세요", ((TextView) d.findViewById(R.id.msg_txt)).getText().toString());
        // The status line reports the one pending chat.
        assertTrue(((TextView) d.findViewById(R.id.txt_stat)).getText().toString().contains("채팅 1개"));
        d.findViewById(R.id.btn_see).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(12, chat.getIntExtra("friendSeq", -1));
        // Tapping "see" both starts the chat and finishes the dialog activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushDialogButtonsOpenTheirScreens() {
        // Each row is pushtype, screen opened and expected GO_ROUND. Types 0 and 5 land on rounds
        // 1 and 3, the same as types 1 and 3.
        Object[][] cases = {{1, DateTab.class, 1}, {3, DateTab.class, 3}, {0, DateTab.class, 1}, {5, DateTab.class, 3},
                {6, SettingTab.class, -9}, {7, ProfileTab.class, -9}};
        for (Object[] c : cases) {
            MyPreference.removeKey(app, "GO_ROUND");
            Intent i = new Intent(app, PushDialog.class).putExtra("pushtype", (int) c[0]).putExtra("body", "본문");
            PushDialog activity = Robolectric.buildActivity(PushDialog.class, i).setup().get();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_see).performClick();
            assertEquals(((Class<?>) c[1]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals((int) c[2], MyPreference.getValue(app, "GO_ROUND", -9));
        }
        // The close button sends the user to the home screen and finishes the activity, whatever
        // the push type.
        PushDialog activity = Robolectric.buildActivity(PushDialog.class, new Intent().putExtra("pushtype", 1)).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockScreenDialogHonoursAlarmSwitchesAndQuietHours() {
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        // With the fourth alarm switch off, a chat push still posts its notification but starts no
        // dialog.
        User.saveUserAlarmStatOnly(app, true, true, true, false, true);
        assertNotNull(push("러브레터", "4\t12\tkim\t안녕"));
        // getNextStartedActivity consumes what it returns, so null means nothing was started by
        // this push.
        assertNull(shadowOf(app).getNextStartedActivity());

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The quiet window runs from now to two hours on, wrapping past midnight (hour 23 gives 23
        // to 1), so the current time falls inside it.
        User.saveUserSleepTimeOnly(app, true, hour, (hour + 2) % 24);
        push("러브레터", "1\t쪽지");
        assertNull(shadowOf(app).getNextStartedActivity());

        // Here the window starts two hours later (hour 23 gives 1 to 3), so now is outside quiet
        // hours and the dialog opens again.
        User.saveUserSleepTimeOnly(app, true, (hour + 2) % 24, (hour + 4) % 24);
        push("러브레터", "1\t쪽지");
        assertEquals(PushDialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
