package com.tordeto.loveletter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** DateTab as a logged-in member sees it, against the backend replacement: members, login, pages, the heart drag. */
public abstract class DateTabTestBase extends AppTest {

    protected static final String PW = "pass1234";
    private int phones;

    @Before
    public void clearAppState() {
        MyActvityManager.aList.clear();
        MyUpdateManager.clear();
        NewMsgManager.clear();
    }

    protected static JSONObject req(String url, String... kv) throws Exception {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        JSONObject r = call(url, p);
        assertEquals(r.toString(), "", r.getString("error"));
        return r;
    }

    protected void member(String id, String gender, int age) throws Exception {
        JSONObject r = signUp(id, PW, gender, age, "0109000000" + (++phones));
        assertEquals(r.toString(), "", r.getString("error"));
    }

    /** Logs in as LoginThreadJob does (login.php, the member saved to the preferences) and opens DateTab as Intro.gotoDateTab. */
    protected DateTab open(String id) throws Exception {
        MyUpdateManager.clear();
        NewMsgManager.clear();
        String pw = AES.encrypt(PW);
        JSONObject r = req(ServerAPI.LOGIN, "memberid", id, "password", pw, "phoneid", PHONE);
        User.saveUserStat(app, new Member(r.getJSONObject("list")), pw);
        long t0 = System.currentTimeMillis();
        DateTab tab = Robolectric.buildActivity(DateTab.class).setup().get();
        System.out.println("T setup " + (System.currentTimeMillis() - t0));
        waitUntil("today's dates", () -> tab.mPager.getAdapter() != null);
        System.out.println("T loaded " + (System.currentTimeMillis() - t0));
        idle(300);
        System.out.println("T idle300 " + (System.currentTimeMillis() - t0));
        return tab;
    }

    /** The page the pager shows (adapters give page n the id 1051 + n). */
    protected static View page(DateTab tab) {
        View v = tab.mPager.findViewById(1051 + tab.mPager.getCurrentItem());
        assertNotNull("page " + tab.mPager.getCurrentItem(), v);
        return v;
    }

    /** Switches rounds with a touch-down on the top menu, as the user does; waits for the round's adapter. */
    protected static void round(DateTab tab, int id, Class<?> adapter) {
        View b = tab.findViewById(id);
        b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        for (int k = 0; k < 40; k++) {
            long r0 = System.currentTimeMillis();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            System.out.println("STEP " + k + " clock " + SystemClock.uptimeMillis() + " real " + (System.currentTimeMillis() - r0) + " adapter " + tab.mPager.getAdapter());
        }
        waitUntil("round adapter", () -> adapter.isInstance(tab.mPager.getAdapter()));
        idle(300);
    }

    private static MotionEvent touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    /** Presses my photo img0 long, drags the heart onto the view with the given id and lets go. */
    protected static void dragHeart(View page, int targetId) {
        View me = page.findViewById(R.id.img0);
        View heart = page.findViewById(R.id.layout_heart);
        View to = page.findViewById(targetId);
        me.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, me.getWidth() / 2f, me.getHeight() / 2f));
        idle(800);
        // onTouch places the heart at (x + img0.x - 25dp, y + img0.y - 75dp); aim its centre at the target's centre.
        float d = page.getResources().getDisplayMetrics().density;
        float x = to.getX() + to.getWidth() / 2f - heart.getWidth() / 2f - me.getX() + 25 * d;
        float y = to.getY() + to.getHeight() / 2f - heart.getHeight() / 2f - me.getY() + 75 * d;
        me.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, y));
        me.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
        idle(100);
    }

    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", d);
        return d;
    }

    protected static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Waits for the latest dialog to be a showing one with the given text in the view with the given id. */
    protected static Dialog waitDialog(int id, String contains) {
        waitUntil("dialog with " + contains, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) instanceof TextView
                    && text(d, id).contains(contains);
        });
        return ShadowDialog.getLatestDialog();
    }
}
