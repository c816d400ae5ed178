package com.tordeto.loveletter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.DateSelectDialog;
import com.tordeto.dialog.GiftYesOrNoDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J09-J13: the today round of DateTab. */
public class DateTabTodayTest extends DateTabTestBase {

    /** Done-when: he sees her, sends a heart; she reads and answers it in her picked round; both see the result. */
    @Test
    public void heartSentReadAndAnsweredReachesBoth() throws Exception {
        long t0=System.currentTimeMillis();
        member("minsu", "M", 30);
        member("jiyoung", "F", 28);
        member("sora", "F", 29);
        System.out.println("T signup " + (System.currentTimeMillis()-t0));
        DateTab his = open("minsu");
        System.out.println("T open " + (System.currentTimeMillis()-t0));
        View page = page(his);
        System.out.println("IMG0 " + page.findViewById(R.id.img0).getX() + "," + page.findViewById(R.id.img0).getWidth());
        dragHeart(page, R.id.img1);
        System.out.println("T drag " + (System.currentTimeMillis()-t0));
        Dialog select = dialog();
        assertTrue(select instanceof DateSelectDialog);
        assertEquals("jiyoung", text(select, R.id.memberid1));
        assertEquals("sora", text(select, R.id.memberid2));
        select.findViewById(R.id.btn_ok).performClick();
        Dialog gift = dialog();
        assertTrue(gift instanceof GiftYesOrNoDialog);
        gift.findViewById(R.id.btn_no).performClick();
        waitUntil("asked", () -> {
            try {
                return req(ServerAPI.GET_PICKED, "memberid", "jiyoung").getJSONArray("list").length() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        System.out.println("T asked " + (System.currentTimeMillis()-t0));
        idle(3000);

        DateTab hers = open("jiyoung");
        System.out.println("T hers " + (System.currentTimeMillis()-t0));
        round(hers, R.id.btn_picked, DateTabPickedAdapterViewPager.class);
        System.out.println("T picked " + (System.currentTimeMillis()-t0));
        View p2 = page(hers);
        System.out.println("LETTER " + ((android.widget.ImageView) p2.findViewById(R.id.letter_1)).getDrawable());
        p2.findViewById(R.id.letter_1).performClick();
        Dialog reply = waitDialog(R.id.memberid1, "minsu");
        System.out.println("T reply " + (System.currentTimeMillis()-t0) + " " + reply);
        reply.findViewById(R.id.btn_heart).performClick();
        reply.findViewById(R.id.btn_ok).performClick();
        waitUntil("answered", () -> {
            try {
                return req(ServerAPI.GET_TODAY, "memberid", "minsu").getJSONArray("list").getJSONObject(0).getString("status").equals("OAY");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        System.out.println("T answered " + (System.currentTimeMillis()-t0));
        idle(3000);
        DateTab his2 = open("minsu");
        View p3 = page(his2);
        p3.findViewById(R.id.letter_1).performClick();
        Dialog ok = waitDialog(R.id.text, "1차 커플");
        System.out.println("T done " + (System.currentTimeMillis()-t0) + text(ok, R.id.text));
    }
}
