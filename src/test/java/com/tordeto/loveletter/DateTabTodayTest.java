/*
 * Exercises the today round of DateTab end to end: each test registers members with member, opens
 * the tab as one of them with open, then clicks views and dialogs and checks both the screen and
 * what the backend returns through req. Heart balances are asserted as arithmetic from a known
 * start, so the order of steps matters: each gift, ask or purchase changes the count the next
 * assertion starts from. Some tests switch the logged-in member by calling open again with another
 * id.
 */
package com.tordeto.loveletter;

import static com.tordeto.backend.Members.daysPass;
import static com.tordeto.backend.Members.giveHearts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.AvoidFriendReminderDialog;
import com.tordeto.dialog.DateReplyDialog;
import com.tordeto.dialog.DateSelectDialog;
import com.tordeto.dialog.GiftYesOrNoDialog;
import com.tordeto.dialog.HeartNeedDialog;
import com.tordeto.dialog.HowtoDialog;
import com.tordeto.dialog.MemberInfoDialog;
import com.tordeto.dialog.NotEnoughHeartDialog;
import com.tordeto.dialog.SettingFrequencyDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The today round of DateTab, as a logged-in member uses it. */
public class DateTabTodayTest extends DateTabTestBase {

    /** Done-when: he sees her among today's dates and sends a heart; she reads and answers it in her picked round; both see the result. */
    @Test
    public void heartSentReadAndAnsweredReachesBoth() throws Exception {
        // With these members the first pair shown to minsu is jiyoung then sora, as the dialog's
        // memberid1 and memberid2 assert below.
        member("minsu", "M", 30);
        member("jiyoung", "F", 28);
        member("sora", "F", 29);
        DateTab his = open("minsu");
        View page = page(his);
        assertEquals(View.VISIBLE, his.findViewById(R.id.title_today).getVisibility());
        // Dragging the heart onto an image opens DateSelectDialog for that image's pair, and
        // text_id names the member chosen.
        dragHeart(page, R.id.img1);
        DateSelectDialog select = dialog(DateSelectDialog.class);
        assertEquals("jiyoung", text(select, R.id.memberid1));
        assertEquals("sora", text(select, R.id.memberid2));
        assertEquals("jiyoung", text(select, R.id.text_id));
        select.findViewById(R.id.btn_ok).performClick();
        // Declining the gift sends a plain letter.
        dialog(GiftYesOrNoDialog.class).findViewById(R.id.btn_no).performClick();
        waitFor("the letter sent", () -> !select.isShowing());
        play(3000);
        // 22 is the balance after the attendance bonus (20 plus 2, as roundTabsHeartBalanceAndExit
        // shows), and sending the plain letter adds 1.
        assertEquals(22 + 1, hearts("minsu"));

        DateTab hers = open("jiyoung");
        // She answers in the picked round: one letter gives page 1/1, and its question mask still
        // covers the sender.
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
        // Back on his side the today badge counts one new result, and opening letter_1 reports him
        // in one of two first-round couples.
        assertEquals("1", text(his2.getWindow().getDecorView(), R.id.today_new_msg));
        again.findViewById(R.id.letter_1).performClick();
        message("jiyoung 님과 1차 커플이 되었습니다.\n현재 1차 커플 상태 : 1/2 명");
        // Once both sides have read the result, each member's final round waits on the other.
        assertEquals("jiyoung", req(ServerAPI.GET_FINAL, "memberid", "minsu").getString("waitingUser"));
        assertEquals("minsu", req(ServerAPI.GET_FINAL, "memberid", "jiyoung").getString("waitingUser"));
    }

    /** The daily bonus joins the balance, the round tabs switch titles and rounds, the heart balance explains itself, the self board opens, Back twice exits. */
    @Test
    public void roundTabsHeartBalanceAndExit() throws Exception {
        member("minsu", "M", 30);
        member("jiyoung", "F", 28);
        DateTab tab = open("minsu");
        TextView balance = tab.findViewById(R.id.txt_my_heart);
        // While the arrival notice is open the balance still reads 20, and closing it lets the
        // 2-heart bonus count in, giving 22.
        Dialog arrived = message("오늘의 소개팅이 도착했습니다.\n\n출석 보너스 하트 2개를 드립니다.");
        assertEquals("20", balance.getText().toString());
        arrived.findViewById(R.id.btn_close).performClick();
        waitFor("the bonus counted in", () -> balance.getText().toString().equals("22"));

        // Switching rounds swaps which title is visible, and the empty picked round raises a
        // toast.
        round(tab, R.id.btn_picked, DateTabPickedAdapterViewPager.class);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.title_picked).getVisibility());
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.title_today).getVisibility());
        assertEquals("아직 도착 한 결과가 없습니다.", toast());
        round(tab, R.id.btn_final, DateTabFinalAdapterViewPager.class);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.title_final).getVisibility());
        round(tab, R.id.btn_today, DateTabTodayAdapterViewPager.class);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.title_today).getVisibility());

        // Tapping the balance opens an explanation, and its function button starts
        // BuyHeartActivity.
        tab.findViewById(R.id.layout_my_heart).performClick();
        Dialog explain = message("자신이 보유한 하트 수 입니다.");
        explain.findViewById(R.id.btn_function).performClick();
        assertEquals(BuyHeartActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());

        tab.findViewById(R.id.layout_self_btn).performClick();
        assertEquals(SelfActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());

        // The first Back press only toasts and keeps the activity, and the second finishes it.
        tab.onBackPressed();
        assertEquals("한번 더 누르시면 종료됩니다.", toast());
        assertFalse(tab.isFinishing());
        tab.onBackPressed();
        assertTrue(tab.isFinishing());
    }

    /**
     * Switches the select mode as a user does: tap the current mode, then the entry passed in
     * (mode_menu_both or mode_menu_begging).
     */
    private static void mode(DateTab tab, int entry) {
        tab.findViewById(R.id.mode_menu_current).performClick();
        tab.findViewById(entry).performClick();
    }

    /**
     * Returns the member's picked list as JSON text, so tests can look for ids or fields with
     * contains.
     */
    private static String picked(String id) throws Exception {
        return req(ServerAPI.GET_PICKED, "memberid", id).getJSONArray("list").toString();
    }

    /** A letter with a gift (default mode), both of a pair (both mode) and a direct ask, each paid as AppInfo says. */
    @Test
    public void giftBothAndDirectAsksArePaid() throws Exception {
        member("minsu", "M", 30);
        // Six women give enough pairs for img2, the select_both_boundary_2 pair (w3 and w4) and
        // img5.
        for (int i = 1; i <= 6; i++) member("w" + i, "F", 25 + i);
        giveHearts("minsu", 50);
        DateTab tab = open("minsu");
        View page = page(tab);
        // 72 is the bonus balance of 22 plus the 50 given.
        assertEquals(72, hearts("minsu"));

        dragHeart(page, R.id.img2);
        DateSelectDialog select = dialog(DateSelectDialog.class);
        assertEquals("w2", text(select, R.id.text_id));
        select.findViewById(R.id.btn_ok).performClick();
        dialog(GiftYesOrNoDialog.class).findViewById(R.id.btn_yes).performClick();
        // Once the gift is chosen layout_select_gift_1 stays GONE, and pressing ok before picking
        // a gift only toasts.
        assertEquals(View.GONE, select.findViewById(R.id.layout_select_gift_1).getVisibility());
        select.findViewById(R.id.btn_ok_gift).performClick();
        assertEquals("선물을 선택해 주세요", toast());
        ((RadioGroup) select.findViewById(R.id.rg_gift_2)).getChildAt(1).performClick();
        select.findViewById(R.id.btn_ok_gift).performClick();
        waitFor("the gift sent", () -> !select.isShowing());
        assertEquals(20, hearts("w2")); // hers when she opens the box
        // The gift costs 5 and sending still adds 1, so 72 - 5 + 1 = 68, which the balance view
        // then shows.
        assertEquals(72 - 5 + 1, hearts("minsu"));
        toasted("선물을 택배로 발송하였습니다\n답장이 도착하면 알려드립니다.");
        shows(tab, "68");

        mode(tab, R.id.mode_menu_both);
        // Both mode asks the two members of a pair at once for 10 hearts (68 - 10 = 58), and each
        // of w3 and w4 finds minsu in her picked list.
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

        // The direct ask shows text_direct, costs 35 (58 - 35 = 23), is stored with direct Y, and
        // marks the image with direct_icon_5.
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

    /** A pair still waiting for its second member can't be chosen; a chosen pair can't be chosen again. */
    @Test
    public void pairMustBeCompleteAndIsChosenOnce() throws Exception {
        member("minsu", "M", 30);
        for (int i = 1; i <= 3; i++) member("w" + i, "F", 25 + i);
        DateTab tab = open("minsu");
        View page = page(tab);
        // With three women, the pair holding img3 is still one member short, so the drag is
        // refused with a toast.
        dragHeart(page, R.id.img3);
        toasted("다른 한명의 이성이 채워진 뒤 선택해 주세요.");
        dragHeart(page, R.id.img1);
        dialog(DateSelectDialog.class).findViewById(R.id.btn_ok).performClick();
        dialog(GiftYesOrNoDialog.class).findViewById(R.id.btn_no).performClick();
        toasted("쪽지를 전달하였습니다\n답장이 도착하면 알려드립니다.");
        // img2 is in the pair already asked through img1, so a second choice in it is refused.
        dragHeart(page, R.id.img2);
        toasted("이미 선택이 완료된 상대입니다");
        JSONObject date = today("minsu").getJSONObject(0);
        // The date records w1 as ask and leaves ask2 null.
        assertEquals("w1 null", date.getString("ask") + " " + date.getString("ask2"));
    }

    /** Eight more people cost AppInfo's price; without the hearts the server's refusal offers to buy some. */
    @Test
    public void eightMorePeopleArePaidFor() throws Exception {
        member("minsu", "M", 30);
        // Twelve women, consistent with w9 heading the page bought below.
        for (int i = 1; i <= 12; i++) member("w" + i, "F", 22 + i);
        DateTab tab = open("minsu");
        tab.findViewById(R.id.btn_eight_more).performClick();
        HeartNeedDialog need = dialog(HeartNeedDialog.class);
        // The dialog title carries the price 30; with 22 hearts the server refuses, and
        // NotEnoughHeartDialog offers to buy more.
        assertEquals("오늘의 소개팅 한번 더  (-30", text(need, R.id.text_title));
        need.findViewById(R.id.btn_ok).performClick();
        NotEnoughHeartDialog refused = dialog(NotEnoughHeartDialog.class);
        assertEquals("하트가 부족합니다. 충전하시겠습니까?", text(refused, R.id.msg_txt));
        refused.findViewById(R.id.btn_close).performClick();

        // 30 more makes 52, and after paying 30 the balance is 22 and the pager holds a second
        // page.
        giveHearts("minsu", 30);
        tab.findViewById(R.id.btn_eight_more).performClick();
        dialog(HeartNeedDialog.class).findViewById(R.id.btn_ok).performClick();
        message("새로운 오늘의 소개팅 목록이 추가되었습니다.");
        assertEquals(2, tab.mPager.getAdapter().getCount());
        assertEquals(22, hearts("minsu"));
        // After the view with id 1001 is clicked and 1000 ms pass, the pager is on its second
        // page, whose first image is w9.
        tab.findViewById(1001).performClick();
        play(1000);
        assertEquals(1, tab.mPager.getCurrentItem());
        page(tab).findViewById(R.id.img1).performClick();
        assertEquals("w9", text(dialog(MemberInfoDialog.class), R.id.memberid1));
    }

    /** At the backend, with introductions every 2 days, the next day brings none and the day after brings new ones. */
    @Test
    public void introductionsComeEveryChosenNumberOfDays() throws Exception {
        member("jiyoung", "F", 28);
        member("minsu", "M", 30);
        // With frequency 2 a stage starts now (isNewStage 1), none starts one day later, and a new
        // one comes after the second day.
        req(ServerAPI.MODIFY_USER_INFO, "memberid", "jiyoung", "key", "frequency", "value", "2");
        assertEquals(1, req(ServerAPI.GET_TODAY, "memberid", "jiyoung").getInt("isNewStage"));
        daysPass("jiyoung", 1);
        assertEquals(0, req(ServerAPI.GET_TODAY, "memberid", "jiyoung").getInt("isNewStage"));
        // junho joins between the two days, so the new list holds both men.
        member("junho", "M", 31);
        daysPass("jiyoung", 1);
        JSONObject after = req(ServerAPI.GET_TODAY, "memberid", "jiyoung");
        assertEquals(1, after.getInt("isNewStage"));
        assertEquals(2, after.getJSONArray("list").length());
    }

    /** Tutorial overlay and tooltip, the gift tutorial, the once-only reminder, and the frequency setting once three pages exist (for women). */
    @Test
    public void tutorialsAndOneTimeNotices() throws Exception {
        member("jiyoung", "F", 28);
        for (int i = 1; i <= 12; i++) member("m" + i, "M", 24 + i);
        DateTab tab = open("jiyoung");
        // The reminder opens on this first visit and is dismissed so the tutorial overlay can be
        // checked.
        dialog(AvoidFriendReminderDialog.class).dismiss();
        View overlay = tab.findViewById(R.id.layout_tutorial_today);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, page(tab).findViewById(R.id.layout_help_longclick).getVisibility());
        ((CheckBox) tab.findViewById(R.id.check_box_remove_tutorial)).setChecked(true);
        tab.findViewById(R.id.btn_close_tutorial_today).performClick();
        assertEquals(View.GONE, overlay.getVisibility());

        dragHeart(page(tab), R.id.img1);
        dialog(DateSelectDialog.class).findViewById(R.id.btn_ok).performClick();
        // Previewing the gift shows the gift tutorial instead of sending, so m1's picked list
        // stays empty.
        dialog(GiftYesOrNoDialog.class).findViewById(R.id.btn_gift_preview).performClick();
        View gift = tab.findViewById(R.id.layout_tutorial_gift);
        assertEquals(View.VISIBLE, gift.getVisibility());
        tab.findViewById(R.id.btn_close_tutorial_gift).performClick();
        assertEquals(View.GONE, gift.getVisibility());
        assertEquals(0, req(ServerAPI.GET_PICKED, "memberid", "m1").getJSONArray("list").length());

        // Twelve more men and 80 hearts pay for two extra pages, and the second open then shows
        // SettingFrequencyDialog.
        for (int i = 13; i <= 24; i++) member("m" + i, "M", 12 + i);
        giveHearts("jiyoung", 50);
        giveHearts("jiyoung", 30);
        req(ServerAPI.GET_TODAY, "memberid", "jiyoung", "onemore", "true");
        req(ServerAPI.GET_TODAY, "memberid", "jiyoung", "onemore", "true");
        DateTab again = open("jiyoung");
        assertEquals(3, again.mPager.getAdapter().getCount());
        dialog(SettingFrequencyDialog.class).dismiss();
        assertTrue(again.findViewById(R.id.layout_tutorial_today).getVisibility() != View.VISIBLE);
        // Across both opens the reminder was shown exactly once.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AvoidFriendReminderDialog).count());
    }

    /** The how-to guide slides between its three pages and closes. */
    @Test
    public void howToGuideSlidesBetweenPages() throws Exception {
        member("minsu", "M", 30);
        DateTab tab = open("minsu");
        tab.findViewById(R.id.howto_btn).performClick();
        HowtoDialog howto = dialog(HowtoDialog.class);
        View pages = howto.findViewById(R.id.layout_root);
        // The guide starts with no offset, and each page step shifts layout_root left by the same
        // amount, so the third page sits at twice the second's offset, within 0.5.
        assertEquals(0f, pages.getTranslationX(), 0f);
        howto.findViewById(R.id.btn_bottom_menu_2).performClick();
        float one = pages.getTranslationX();
        assertTrue(one < 0);
        howto.findViewById(R.id.text_goto_fianl1).performClick();
        assertEquals(2 * one, pages.getTranslationX(), 0.5f);
        howto.findViewById(R.id.btn_close).performClick();
        assertFalse(howto.isShowing());
    }

    /** The entrance animation runs again on the same object: its letter, box and layout counters all start over. */
    @Test
    public void entranceAnimationRunsAgain() throws Exception {
        member("minsu", "M", 30);
        DateTab tab = open("minsu");
        View page = page(tab);
        // One InitialAnimation is reused for both runs.
        InitialAnimation entrance = new InitialAnimation(tab);
        for (int run = 0; run < 2; run++) {
            entrance.startInitialAnimation(page);
            // layout_box_8 starts hidden and is fully shown after 1500 ms, and the second run
            // checks the same start and end values on the reused object.
            assertEquals(0f, page.findViewById(R.id.layout_box_8).getAlpha(), 0f);
            play(1500);
            assertEquals(1f, page.findViewById(R.id.layout_box_8).getAlpha(), 0f);
        }
    }
}
