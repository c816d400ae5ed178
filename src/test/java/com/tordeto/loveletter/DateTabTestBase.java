package com.tordeto.loveletter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tordeto.AppTest;
import com.tordeto.common.MyActvityManager;
import com.tordeto.common.MyUpdateManager;
import com.tordeto.common.NewMsgManager;
import com.tordeto.common.ServerAPI;
import com.tordeto.model.Member;
import com.tordeto.model.User;
import com.tordeto.util.AES;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** DateTab as a logged-in member sees it, against the backend replacement: members, login, pages, the heart drag. */
public abstract class DateTabTestBase extends AppTest {

    protected static final String PW = "pass1234";
    private int phones;
    private ActivityController<DateTab> shown;

    @Before
    public void clearAppState() {
        // Frames come only as the clock gets there: the pulsing letter circles (AnimationSets of
        // endless animations) would otherwise keep the looper from ever going idle.
        ShadowChoreographer.setPaused(true);
        MyActvityManager.aList.clear();
        MyUpdateManager.clear();
        NewMsgManager.clear();
    }

    @After
    public void closeDateTab() {
        if (shown != null) shown.pause().stop().destroy();
    }

    protected void member(String id, String gender, int age) throws Exception {
        JSONObject r = signUp(id, PW, gender, age, "0109000" + (1000 + ++phones));
        assertEquals(r.toString(), "", r.getString("error"));
    }

    protected static int hearts(String id) throws Exception {
        return req(ServerAPI.GET_USER, "memberid", id).getJSONObject("list").getInt("heart");
    }

    /** The member's round-1 dates as get_today lists them. */
    protected static JSONArray today(String id) throws Exception {
        return req(ServerAPI.GET_TODAY, "memberid", id).getJSONArray("list");
    }

    /** Logs in as LoginThreadJob does (login.php, the member saved to the preferences) and opens DateTab as Intro.gotoDateTab; the previous one closes. */
    protected DateTab open(String id) throws Exception {
        closeDateTab();
        MyUpdateManager.clear();
        NewMsgManager.clear();
        String pw = AES.encrypt(PW);
        JSONObject r = req(ServerAPI.LOGIN, "memberid", id, "password", pw, "phoneid", PHONE);
        User.saveUserStat(app, new Member(r.getJSONObject("list")), pw);
        shown = Robolectric.buildActivity(DateTab.class).setup();
        DateTab tab = shown.get();
        waitFor("today's dates", () -> tab.mPager.getAdapter() != null);
        play(1500);
        return tab;
    }

    /** The page the pager shows (the adapters give page n the id 1051 + n). */
    protected static View page(DateTab tab) {
        View v = tab.mPager.findViewById(1051 + tab.mPager.getCurrentItem());
        assertNotNull("page " + tab.mPager.getCurrentItem(), v);
        return v;
    }

    /** Switches rounds with a touch-down on the top menu, as the user does; waits for the round's adapter and its entrance. */
    protected static View round(DateTab tab, int id, Class<?> adapter) {
        tab.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        waitFor("round adapter", () -> adapter.isInstance(tab.mPager.getAdapter()));
        play(1500);
        return page(tab);
    }

    private static MotionEvent touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    /** Presses my photo img0 long, drags the heart onto the centre of the view with the given id and lets go. */
    protected static void dragHeart(View page, int targetId) {
        View me = page.findViewById(R.id.img0);
        View heart = page.findViewById(R.id.layout_heart);
        View to = page.findViewById(targetId);
        me.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, me.getWidth() / 2f, me.getHeight() / 2f));
        play(800);
        // onTouch puts the heart at (x + img0.x - 25dp, y + img0.y - 75dp)
        float d = page.getResources().getDisplayMetrics().density;
        float x = to.getX() + to.getWidth() / 2f - heart.getWidth() / 2f - me.getX() + 25 * d;
        float y = to.getY() + to.getHeight() / 2f - heart.getHeight() / 2f - me.getY() + 75 * d;
        me.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, y));
        me.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
        play(100);
    }

    /** Runs the main looper frame by frame (frames are paused: one per step) for about the given simulated time. */
    protected static void play(long millis) {
        for (long t = 0; t < millis; t += 16) step();
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** AppTest.waitUntil frame by frame, so that animations keep pace with the clock (a loaded machine gets 40 s). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        waitFor(() -> what, condition);
    }

    protected static void waitFor(Supplier<String> what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 40000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what.get());
            step();
        }
    }

    protected interface Query {
        boolean holds() throws Exception;
    }

    /** waitFor on what the backend replacement holds. */
    protected static void waitServer(String what, Query query) {
        waitFor(what, () -> {
            try {
                return query.holds();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Waits for a showing dialog of the given class (the latest one) and returns it. */
    protected static <T extends Dialog> T dialog(Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Waits for the latest dialog to show the given text in its view "text" (MyOkDialog and the like). */
    protected static Dialog message(String contains) {
        waitFor("a message with " + contains, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.text) instanceof TextView
                    && text(d, R.id.text).contains(contains);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the heart balance on screen to show the given number (bonus hearts fly in late). */
    protected static void shows(DateTab tab, String balance) {
        View root = tab.getWindow().getDecorView();
        waitFor(() -> "balance " + balance + " (shows " + text(root, R.id.txt_my_heart) + ")",
                () -> text(root, R.id.txt_my_heart).equals(balance));
    }

    /** Waits for a toast with the given text, then forgets the toasts shown so far. */
    protected static void toasted(String text) {
        waitFor(() -> "toast " + text + " (latest: " + toast() + ")", () -> text.equals(toast()));
        ShadowToast.reset();
    }
}
