package com.tordeto.loveletter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ImageView;

import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.DateReplyDialog;
import com.tordeto.dialog.DateSelectDialog;
import com.tordeto.dialog.GiftYesOrNoDialog;

import org.json.JSONObject;
import org.junit.Test;

/** J09-J13, J21, J22: the today round of DateTab, as a logged-in member uses it. */
public class DateTabTodayTest extends DateTabTestBase {

    /** Done-when: he sees her among today's dates and sends a heart; she reads and answers it in her picked round; both see the result. */
    @Test
    public void heartSentReadAndAnsweredReachesBoth() throws Exception {
        member("minsu", "M", 30);
        member("jiyoung", "F", 28);
        member("sora", "F", 29);
        DateTab his = open("minsu");
        View page = page(his);
        assertEquals(View.VISIBLE, his.findViewById(R.id.title_today).getVisibility());
        dragHeart(page, R.id.img1);
        DateSelectDialog select = dialog(DateSelectDialog.class);
        assertEquals("jiyoung", text(select, R.id.memberid1));
        assertEquals("sora", text(select, R.id.memberid2));
        assertEquals("jiyoung", text(select, R.id.text_id));
        select.findViewById(R.id.btn_ok).performClick();
        dialog(GiftYesOrNoDialog.class).findViewById(R.id.btn_no).performClick();
        waitFor("the letter sent", () -> !select.isShowing());
        play(3000);
        assertEquals(22 + 1, hearts("minsu"));

        DateTab hers = open("jiyoung");
        View picked = round(hers, R.id.btn_picked, DateTabPickedAdapterViewPager.class);
        assertEquals(View.VISIBLE, hers.findViewById(R.id.title_picked_female).getVisibility());
        assertEquals("1/1", text(picked, R.id.txt_page_no));
        assertEquals(View.VISIBLE, picked.findViewById(R.id.question_mask_1).getVisibility());
        picked.findViewById(R.id.letter_1).performClick();
        DateReplyDialog reply = dialog(DateReplyDialog.class);
        assertEquals("minsu", text(reply, R.id.memberid1));
        reply.findViewById(R.id.btn_heart).performClick();
        reply.findViewById(R.id.btn_ok).performClick();
        message("minsu 님과 1차 커플이 되었습니다.");

        DateTab his2 = open("minsu");
        View again = page(his2);
        assertEquals("1", text(his2.getWindow().getDecorView(), R.id.today_new_msg));
        again.findViewById(R.id.letter_1).performClick();
        message("jiyoung 님과 1차 커플이 되었습니다.\n현재 1차 커플 상태 : 1/2 명");
        assertEquals("jiyoung", req(ServerAPI.GET_FINAL, "memberid", "minsu").getString("waitingUser"));
        assertEquals("minsu", req(ServerAPI.GET_FINAL, "memberid", "jiyoung").getString("waitingUser"));
    }

    /** J09: the daily bonus joins the balance, the round tabs switch titles and rounds, the heart balance explains itself, Back twice exits. */
    @Test
    public void roundTabsHeartBalanceAndExit() throws Exception {
        member("minsu", "M", 30);
        member("jiyoung", "F", 28);
        DateTab tab = open("minsu");
        TextView balance = tab.findViewById(R.id.txt_my_heart);
        Dialog arrived = message("오늘의 소개팅이 도착했습니다.\n\n출석 보너스 하트 2개를 드립니다.");
        assertEquals("20", balance.getText().toString());
        arrived.findViewById(R.id.btn_close).performClick();
        waitFor("the bonus counted in", () -> balance.getText().toString().equals("22"));

        round(tab, R.id.btn_picked, DateTabPickedAdapterViewPager.class);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.title_picked).getVisibility());
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.title_today).getVisibility());
        assertEquals("아직 도착 한 결과가 없습니다.", toast());
        round(tab, R.id.btn_final, DateTabFinalAdapterViewPager.class);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.title_final).getVisibility());
        round(tab, R.id.btn_today, DateTabTodayAdapterViewPager.class);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.title_today).getVisibility());

        tab.findViewById(R.id.layout_my_heart).performClick();
        Dialog explain = message("자신이 보유한 하트 수 입니다.");
        explain.findViewById(R.id.btn_function).performClick();
        assertEquals(BuyHeartActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());

        tab.onBackPressed();
        assertEquals("한번 더 누르시면 종료됩니다.", toast());
        assertFalse(tab.isFinishing());
        tab.onBackPressed();
        assertTrue(tab.isFinishing());
    }

    /** Waits for the heart balance on screen to show the given number (bonus hearts fly in late). */
    private static void shows(DateTab tab, String balance) {
        waitFor(() -> "balance " + balance + " (shows " + text(tab.getWindow().getDecorView(), R.id.txt_my_heart) + ")", () -> text(tab.getWindow().getDecorView(), R.id.txt_my_heart).equals(balance));
    }

    private static void mode(DateTab tab, int entry) {
        tab.findViewById(R.id.mode_menu_current).performClick();
        tab.findViewById(entry).performClick();
    }

    private static String picked(String id) throws Exception {
        return req(ServerAPI.GET_PICKED, "memberid", id).getJSONArray("list").toString();
    }

    /** J11: a letter with a gift (default mode), both of a pair (both mode) and a direct ask, each paid as AppInfo says. */
    @Test
    public void giftBothAndDirectAsksArePaid() throws Exception {
        member("minsu", "M", 30);
        for (int i = 1; i <= 6; i++) member("w" + i, "F", 25 + i);
        buyHearts("minsu", 50);
        DateTab tab = open("minsu");
        View page = page(tab);
        assertEquals(72, hearts("minsu"));

        dragHeart(page, R.id.img2);
        DateSelectDialog select = dialog(DateSelectDialog.class);
        assertEquals("w2", text(select, R.id.text_id));
        select.findViewById(R.id.btn_ok).performClick();
        dialog(GiftYesOrNoDialog.class).findViewById(R.id.btn_yes).performClick();
        assertEquals(View.GONE, select.findViewById(R.id.layout_select_gift_1).getVisibility());
        select.findViewById(R.id.btn_ok_gift).performClick();
        assertEquals("선물을 선택해 주세요", toast());
        ((RadioGroup) select.findViewById(R.id.rg_gift_2)).getChildAt(1).performClick();
        select.findViewById(R.id.btn_ok_gift).performClick();
        waitFor("the gift sent", () -> !select.isShowing());
        assertEquals(25, hearts("w2"));
        assertEquals(72 - 5 + 1, hearts("minsu"));
        toasted("선물을 택배로 발송하였습니다\n답장이 도착하면 알려드립니다.");
        shows(tab, "68");

        mode(tab, R.id.mode_menu_both);
        dragHeart(page, R.id.select_both_boundary_2);
        dialog(DateSelectDialog.class);
        assertEquals("두명 모두", text(select, R.id.text_id));
        assertEquals("10", text(select, R.id.text_heart));
        select.findViewById(R.id.btn_ok).performClick();
        dialog(GiftYesOrNoDialog.class).findViewById(R.id.btn_no).performClick();
        waitFor("both asked", () -> !select.isShowing());
        assertTrue(picked("w3").contains("minsu") && picked("w4").contains("minsu"));
        assertEquals(68 - 10, hearts("minsu"));
        toasted("쪽지를 전달하였습니다\n답장이 도착하면 알려드립니다.");
        shows(tab, "58");

        mode(tab, R.id.mode_menu_begging);
        dragHeart(page, R.id.img5);
        dialog(DateSelectDialog.class);
        assertEquals(View.VISIBLE, select.findViewById(R.id.text_direct).getVisibility());
        assertEquals("35", text(select, R.id.text_heart));
        select.findViewById(R.id.btn_ok).performClick();
        waitFor("direct ask", () -> !select.isShowing());
        assertTrue(picked("w5").contains("\"direct\":\"Y\""));
        assertEquals(58 - 35, hearts("minsu"));
        toasted("쪽지를 전달하였습니다\n답장이 도착하면 알려드립니다.");
        shows(tab, "23");
        assertEquals(View.VISIBLE, page.findViewById(R.id.direct_icon_5).getVisibility());
    }
}
