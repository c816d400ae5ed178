/*
 * Checks the one-off prompts the app raises against a replacement backend: a popup notice
 * delivered with today's round, the request to improve a poor profile, the heart-shop offer when
 * hearts run short, and the offline wait of a server job. The notice tests first rewrite the
 * backend's data file through serve, then sign minsu up and open DateTab as a logged-in member.
 * reopen builds a second DateTab so a test can count whether a prompt comes back. Static manager
 * state is emptied before each test so nothing carries over from earlier ones.
 */
package com.tordeto.loveletter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tordeto.AppTest;
import com.tordeto.common.MyActvityManager;
import com.tordeto.common.MyPreference;
import com.tordeto.common.MyUpdateManager;
import com.tordeto.common.NewMsgManager;
import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.AskProfileModifylDialog;
import com.tordeto.dialog.HeartNeedDialog;
import com.tordeto.dialog.NotEnoughHeartDialog;
import com.tordeto.dialog.SettingNotificationDetailDialog;
import com.tordeto.model.Member;
import com.tordeto.model.User;
import com.tordeto.util.AES;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The notices and prompts DateTab and the jobs show. */
public class NoticesTest extends AppTest {

    /**
     * Gives each test a fresh folder for the rewritten data file. JUnit deletes the folder after
     * the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void clearAppState() {
        ShadowChoreographer.setPaused(true); // animation frames follow the looper's clock
        // These static lists and managers live as long as the process, so they are emptied here so
        // that each test starts without the activities and updates of earlier ones.
        MyActvityManager.aList.clear();
        MyUpdateManager.clear();
        NewMsgManager.clear();
    }

    /** The backend replacement started again on its data file plus a popup notice and the given app version. */
    private void serve(String type, String version) throws Exception {
        // The data file comes from the loveletter.backend.data system property, falling back to a
        // path relative to the working directory.
        File usual = new File(System.getProperty("loveletter.backend.data", "stubs/backend/data/content.json"));
        // replaceFirst puts popupNotice in as the first key after the file's first opening brace.
        // The version replace only matches that exact spacing, and if it finds nothing the version
        // is silently left as it was. For example, serve("UPDATE", "3.40") yields a notice with
        // seq 5 and type UPDATE, and app version 3.40.
        String data = Files.readString(usual.toPath()).replaceFirst("\\{", "{\"popupNotice\": {\"seq\": 5, \"subject\": \"점검 안내\", "
                + "\"body\": \"새벽 4시 점검\", \"type\": \"" + type + "\", \"date\": \"2024-03-02 10:00:00\"},")
                .replace("\"version\": \"3.33\"", "\"version\": \"" + version + "\"");
        File f = tmp.newFile("content.json");
        Files.writeString(f.toPath(), data);
        // Restarts the backend on the rewritten copy, so the usual file is never changed.
        backend.reset(f);
    }

    /** Logs minsu in as LoginThreadJob does and opens DateTab, which fetches today's round. */
    private DateTab openDateTab() throws Exception {
        // Calls the real LOGIN with the password AES-encrypted, as sent on the wire.
        Map<String, String> p = new HashMap<>();
        p.put("memberid", "minsu");
        p.put("password", AES.encrypt("pass1234"));
        p.put("phoneid", PHONE);
        JSONObject r = call(ServerAPI.LOGIN, p);
        // Stores the returned member and the encrypted password as the app's saved login, so the
        // DateTab built next finds a signed-in user.
        User.saveUserStat(app, new Member(r.getJSONObject("list")), p.get("password"));
        DateTab tab = Robolectric.buildActivity(DateTab.class).setup().get();
        // Today's round is fetched asynchronously. Once the adapter is set, the idle gives the
        // prompts that follow the fetch time to appear.
        waitUntil("today's dates", () -> tab.mPager.getAdapter() != null);
        idle(300);
        return tab;
    }

    /** The notice dialogs shown so far with the notice's subject. */
    private static long noticesShown() {
        // Counts every notice dialog ever shown with that subject, closed ones included, so a
        // repeat after reopen would make the count 2.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SettingNotificationDetailDialog
                && "점검 안내".equals(((TextView) d.findViewById(R.id.subject_textview)).getText().toString())).count();
    }

    /**
     * Only a notice dialog that is still showing counts; if there is none, the test fails with an
     * AssertionError.
     */
    private static Dialog notice() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SettingNotificationDetailDialog && d.isShowing())
                .findFirst().orElseThrow(() -> new AssertionError("no notice showing"));
    }

    /** The app opened again: a new DateTab fetches today's round again. */
    private static void reopen() {
        // Empties MyUpdateManager again before the new DateTab, as clearAppState does at the start
        // of a test.
        MyUpdateManager.clear();
        DateTab tab = Robolectric.buildActivity(DateTab.class).setup().get();
        waitUntil("today's dates", () -> tab.mPager.getAdapter() != null);
        idle(300);
    }

    @Test
    public void aNormalNoticeInTodaysFetchShowsOnce() throws Exception {
        serve("NORMAL", "3.33");
        signUp("minsu", "pass1234", "M", 30, PHONE);
        openDateTab();
        // A NORMAL notice shows its body and keeps btn_update GONE.
        Dialog d = notice();
        assertEquals("새벽 4시 점검", ((TextView) d.findViewById(R.id.body_textview)).getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.btn_update).getVisibility());
        // Closing the notice saves its seq, 5, as NOTICE_LAST_SEQ. After that, reopening leaves
        // the shown count at 1.
        d.findViewById(R.id.btn_close).performClick();
        assertEquals(5, MyPreference.getValue(app, "NOTICE_LAST_SEQ", 0));
        reopen();
        assertEquals(1, noticesShown());
    }

    @Test
    public void anUpdateNoticeOffersTheStoreAndLaterWaitsADay() throws Exception {
        // The notice is of type UPDATE, and the backend reports version 3.40.
        serve("UPDATE", "3.40");
        signUp("minsu", "pass1234", "M", 30, PHONE);
        openDateTab();
        Dialog d = notice();
        // For an update notice, btn_close becomes the "later" button.
        assertEquals("나중에..", ((TextView) d.findViewById(R.id.btn_close)).getText().toString());
        d.findViewById(R.id.btn_update).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        d.findViewById(R.id.btn_close).performClick();
        // Choosing later stores a nonzero UPDATE_LATER_TIME but leaves NOTICE_LAST_SEQ at 0, so
        // the notice is not marked as read. Reopening right away still shows it no second time.
        assertTrue(MyPreference.getValue(app, "UPDATE_LATER_TIME", 0) > 0);
        reopen();
        assertEquals(1, noticesShown());
        assertEquals(0, MyPreference.getValue(app, "NOTICE_LAST_SEQ", 0));
    }

    @Test
    public void aProfileMarkedPoorIsAskedToImproveAtMostHourly() throws Exception {
        signUp("minsu", "pass1234", "M", 30, PHONE);
        // Marks minsu's profile with status HOK on the backend. Opening DateTab then leaves
        // AskProfileModifylDialog as the latest dialog.
        backend.setStatus("minsu", "HOK");
        openDateTab();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof AskProfileModifylDialog);
        assertTrue(((TextView) d.findViewById(R.id.text_1)).getText().toString().startsWith("프로필 상태가 미흡한"));
        d.findViewById(R.id.btn_ok).performClick();
        assertTrue(!d.isShowing());
        // The app is reopened at once, well inside the hour, and the request is not shown again.
        reopen();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(x -> x instanceof AskProfileModifylDialog).count());
    }

    @Test
    public void eightMoreWithoutEnoughHeartsOffersTheHeartShop() throws Exception {
        signUp("minsu", "pass1234", "M", 30, PHONE);
        // Nine women with distinct phones, 01090000001 through 01090000009, so that today's round
        // has people beyond the first page to offer.
        for (int i = 1; i <= 9; i++) signUp("girl" + i, "pass1234", "F", 28, "0109000000" + i);
        DateTab tab = openDateTab();
        // The eight-more button first asks for hearts through a HeartNeedDialog. Confirming leads
        // asynchronously to the NotEnoughHeartDialog.
        tab.findViewById(R.id.btn_eight_more).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof HeartNeedDialog);
        ask.findViewById(R.id.btn_ok).performClick();
        waitUntil("not enough hearts", () -> ShadowDialog.getLatestDialog() instanceof NotEnoughHeartDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("하트가 부족합니다. 충전하시겠습니까?", ((TextView) d.findViewById(R.id.msg_txt)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.img_heart).getVisibility());
        // btn_see on the shortage dialog opens BuyHeartActivity.
        d.findViewById(R.id.btn_see).performClick();
        assertEquals(BuyHeartActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineJobWaitsForTheNetworkThenGivesUp() throws Exception {
        ServerTestTab tab = Robolectric.buildActivity(ServerTestTab.class).setup().get();
        // A null active network makes the device look offline to anything that asks
        // ConnectivityManager.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // This button starts a server job. While offline, the job shows a ProgressDialog waiting
        // for the connection.
        tab.findViewById(R.id.btnCancleAll).performClick();
        idle(100);
        ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("인터넷 연결을 기다리고 있습니다.", shadowOf(waiting).getMessage().toString());
        // Advances the main looper's clock by 6 seconds. Within that time the wait ends: the
        // progress dialog closes and a dialog telling the user to check the connection takes its
        // place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(!waiting.isShowing());
        Dialog gaveUp = ShadowDialog.getLatestDialog();
        assertEquals("인터넷 연결 확인 후 다시 시도해주세요.", ((TextView) gaveUp.findViewById(R.id.text)).getText().toString());
    }
}
