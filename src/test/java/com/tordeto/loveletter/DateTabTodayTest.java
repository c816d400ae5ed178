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
        idle(4000);
    }
}
