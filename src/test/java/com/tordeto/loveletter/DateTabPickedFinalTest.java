/*
 * Drives DateTab's picked and final rounds against the backend replacement. Each test first builds
 * state with direct requests, such as yn_action asks and answers or read_new_result, and then acts
 * through the UI: opening gift boxes, dragging the heart, answering dialogs. It checks the screen,
 * toasts and backend state such as date statuses, balances and friend lists. The helpers need ask
 * before couple's answer and read, and couple before finals, because each request works on the
 * date the earlier one has changed.
 */
package com.tordeto.loveletter;

import static com.tordeto.backend.Members.giveHearts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.DateReplyDialog;
import com.tordeto.dialog.DateRetryDialog;
import com.tordeto.dialog.DateSelectDialog;
import com.tordeto.dialog.FinalDirectDialog;
import com.tordeto.dialog.FinalDirectResultDialog;
import com.tordeto.dialog.GiftYesOrNoDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The picked and final rounds of DateTab. */
public class DateTabPickedFinalTest extends DateTabTestBase {

    /** Sends yn_action as DateSelectDialog does for the owner's first date with the given candidate. */
    private static void ask(String owner, String candidate, int gift) throws Exception {
        // The owner's date is looked up again each time, so its seq and candidate order come from
        // the backend.
        JSONObject d = date(owner, candidate);
        // A gift goes into the slot of the asked candidate: asking jiyoung as candidate1 with 10
        // sends gift=10 and gift2=0, while asking her as candidate2 sends gift=0 and gift2=10.
        boolean second = d.getString("candidate2").equals(candidate);
        req(ServerAPI.YN_ACTION, "memberid", owner, "ask", candidate, "seq", d.getString("seq"), "round", "1",
                "gift", second ? "0" : "" + gift, "gift2", second ? "" + gift : "0");
    }

    private static JSONObject date(String owner, String candidate) throws Exception {
        JSONArray dates = today(owner);
        // The loop has no bound; if no date holds the candidate, getJSONObject runs past the
        // array's end and throws a JSONException.
        for (int i = 0; ; i++) {
            JSONObject d = dates.getJSONObject(i);
            if (d.getString("candidate1").equals(candidate) || d.getString("candidate2").equals(candidate)) return d;
        }
    }

    /** A first-round couple as the app makes one: he asks, she answers yes in her picked round, he reads the answer. */
    private static void couple(String man, String woman) throws Exception {
        ask(man, woman, 0);
        String seq = date(man, woman).getString("seq");
        // The woman answers with round 2 and "to" naming the asker; answering before the ask
        // fails, as roundRulesAnswerWithMyExceptionCodes shows.
        req(ServerAPI.YN_ACTION, "memberid", woman, "seq", seq, "answer", "Y", "round", "2", "to", man);
        // The man reads the answer in round 1 with checked_id naming her.
        req(ServerAPI.READ_NEW_RESULT, "memberid", man, "seq", seq, "round", "1", "checked_id", woman);
    }

    /** Two men and two women who are all first-round couples: each of them has a final with the two others. */
    private void finals() throws Exception {
        member("minsu", "M", 30);
        member("junho", "M", 31);
        member("jiyoung", "F", 28);
        member("sora", "F", 29);
        // Each man is coupled with both women, so every member has a final with the two of the
        // other sex.
        for (String man : new String[] {"minsu", "junho"}) {
            couple(man, "jiyoung");
            couple(man, "sora");
        }
    }

    private static JSONObject finalOf(String owner) throws Exception {
        // Only the first entry of get_final's list is used, which is enough where each member has
        // one final.
        return req(ServerAPI.GET_FINAL, "memberid", owner).getJSONArray("list").getJSONObject(0);
    }

    private static boolean friends(String a, String b) throws Exception {
        // The check matches the quoted id anywhere in the response text, not in one particular
        // field.
        return req(ServerAPI.GET_FRIEND, "memberid", a).toString().contains("\"" + b + "\"");
    }

    /** Drags my heart onto the final's candidate in the given slot and sends a plain letter. */
    private static void choose(View page, int slot) {
        dragHeart(page, slot);
        dialog(DateSelectDialog.class).findViewById(R.id.btn_ok).performClick();
        // Declining the gift sends the choice as a plain letter without spending hearts.
        dialog(GiftYesOrNoDialog.class).findViewById(R.id.btn_no).performClick();
        waitFor("the choice sent", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Lets the choice's animations run out so the next interaction starts from a settled page.
        play(5000);
    }

    /** A gift box opens with flying hearts and must be answered; the other candidate of the pair reads her unpicked letter. */
    @Test
    public void giftBoxIsOpenedAndAnsweredAndPassedOverReadsSorry() throws Exception {
        member("minsu", "M", 30);
        member("jiyoung", "F", 28);
        member("sora", "F", 29);
        // He needs hearts to pay for the 10-heart gift sent just after.
        giveHearts("minsu", 30);
        ask("minsu", "jiyoung", 10);

        DateTab hers = open("jiyoung");
        View page = round(hers, R.id.btn_picked, DateTabPickedAdapterViewPager.class);
        // The question mask only toasts a hint; the gift box stays visible to be opened.
        page.findViewById(R.id.question_mask_1).performClick();
        assertEquals("짝지를 열면 이성의 프로필을 볼 수 있습니다.", toast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_box_1).getVisibility());
        page.findViewById(R.id.layout_box_1).performClick();
        DateReplyDialog reply = dialog(DateReplyDialog.class);
        // Opening the box is enough to credit the gift: the 33 shown already includes its 10.
        shows(hers, "" + (20 + 3 + 10));
        assertEquals("님으로부터 마음이 담긴 선물을 받았습니다.\n답장을 선택해 주세요.", text(reply, R.id.txt_reply));
        // A gift reply cannot be dismissed: back only toasts, and OK without a choice toasts too.
        reply.onBackPressed();
        assertEquals("받은 선물에 대해 반드시 답장을 해야합니다.", toast());
        reply.findViewById(R.id.btn_ok).performClick();
        assertEquals("답장을 선택해 주세요.", toast());
        reply.findViewById(R.id.btn_sorry).performClick();
        reply.findViewById(R.id.btn_ok).performClick();
        waitFor("the answer sent", () -> !reply.isShowing());
        // After the sorry answer the backend holds the same 33 the screen shows, so the gift is
        // not credited twice.
        assertEquals("OAN", date("minsu", "jiyoung").getString("status"));
        assertEquals(20 + 3 + 10, hearts("jiyoung"));
        assertEquals("33", text(hers.getWindow().getDecorView(), R.id.txt_my_heart));

        DateTab other = open("sora");
        View hersToo = round(other, R.id.btn_picked, DateTabPickedAdapterViewPager.class);
        hersToo.findViewById(R.id.letter_1).performClick();
        // The check reads status2, so sora is expected to be the date's second candidate.
        waitServer("the letter read", () -> date("minsu", "sora").getString("status2").equals("ORN"));
        play(3000);

        DateTab his = open("minsu");
        page(his).findViewById(R.id.letter_1).performClick();
        waitServer("the sorry read", () -> date("minsu", "jiyoung").getString("status").equals("URN"));
    }

    /** Each chooses the other in the final; the letter can't be read before one's own choice; reading it makes a final couple and friends. */
    @Test
    public void finalChoicesMeetAndMakeFriends() throws Exception {
        finals();
        DateTab his = open("minsu");
        View page = round(his, R.id.btn_final, DateTabFinalAdapterViewPager.class);
        // With one final per member the pager has a single page.
        assertEquals("1/1", text(page, R.id.txt_page_no));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_help_do_final).getVisibility());
        choose(page, R.id.img1);
        // Both women's finals change, jiyoung's showing she was chosen and sora's that she was
        // passed over, so img1 on his page is jiyoung.
        assertEquals("OSY", finalOf("jiyoung").getString("status"));
        assertEquals("OSN", finalOf("sora").getString("status"));

        DateTab hers = open("jiyoung");
        View mine = round(hers, R.id.btn_final, DateTabFinalAdapterViewPager.class);
        // Her letter stays closed until she has made her own choice.
        mine.findViewById(R.id.letter1_take).performClick();
        assertEquals("최종선택 단계에서는 본인의 선택이 완료된 이후에 도착한 쪽지를 확인 할 수 있습니다.", toast());
        choose(mine, R.id.img1);
        // Her matching choice makes the two friends at once, before she reads the letter.
        assertTrue(friends("minsu", "jiyoung"));
        mine.findViewById(R.id.letter1_take).performClick();
        message("축하합니다!\n\nminsu 님과 최종 커플이 되었습니다.");
        assertEquals("minsu 님과 대화하기", text(ShadowDialog.getLatestDialog(), R.id.btn_close));
    }

    /** Passed over in the final, she re-challenges him for AppInfo's price; he reads the retry letter and says yes. */
    @Test
    public void passedOverRetriesAndIsAccepted() throws Exception {
        finals();
        // The 30 extra hearts cover the retry price of 25.
        giveHearts("sora", 30);
        // His choice of jiyoung is sent directly, so sora's own choice later meets a passed-over
        // final.
        req(ServerAPI.YN_ACTION, "memberid", "minsu", "ask", "jiyoung", "seq", finalOf("minsu").getString("seq"),
                "round", "3", "gift", "0", "gift2", "0");
        DateTab hers = open("sora");
        View page = round(hers, R.id.btn_final, DateTabFinalAdapterViewPager.class);
        choose(page, R.id.img1);
        page.findViewById(R.id.letter1_take).performClick();
        message("아쉽게도 최종커플이 이루어지지 않았습니다.\n하지만 minsu 님께\n재도전 하실 수 있습니다.")
                .findViewById(R.id.btn_close).performClick();
        DateRetryDialog retry = hers.getDateRetryDialog();
        assertTrue(retry.isShowing());
        // The retry price of 25 comes from the backend data; retryPriceComesFromTheBackend changes
        // it.
        assertEquals("25", text(retry, R.id.text_heart));
        retry.findViewById(R.id.btn_retry_ok).performClick();
        waitFor("the retry sent", () -> !retry.isShowing());
        // 20 + 3 + 30 - 25 = 28: the retry's price is deducted from her balance.
        assertEquals(20 + 3 + 30 - 25, hearts("sora"));

        DateTab his = open("minsu");
        View mine = round(his, R.id.btn_final, DateTabFinalAdapterViewPager.class);
        // The retry arrives as a letter in his second slot, answered through DateReplyDialog.
        mine.findViewById(R.id.letter2_take).performClick();
        DateReplyDialog reply = dialog(DateReplyDialog.class);
        assertEquals("sora", text(reply, R.id.memberid1));
        reply.onBackPressed();
        assertEquals("재도전에 대한 답장을 해주세요.", toast());
        reply.findViewById(R.id.btn_heart).performClick();
        reply.findViewById(R.id.btn_ok).performClick();
        waitServer("the retry answered", () -> friends("minsu", "sora"));
    }

    /** The retry price shown is the one the backend gives, not the app's own default. */
    @Test
    public void retryPriceComesFromTheBackend() throws Exception {
        // The key "priceRery" is replaced as the data file spells it; any other spelling would
        // leave the file unchanged.
        data("\"priceRery\": 25", "\"priceRery\": 30");
        member("sora", "F", 29);
        assertEquals("30", text(open("sora").getDateRetryDialog(), R.id.text_heart));
    }

    /** A gift with the final choice reaches her balance when she opens its box, on screen and at the backend alike. */
    @Test
    public void finalGiftIsCreditedWhenItsBoxIsOpened() throws Exception {
        finals();
        giveHearts("minsu", 10);
        JSONObject f = finalOf("minsu");
        // The gift goes into jiyoung's slot of his final, as ask does for round 1.
        boolean first = f.getString("candidate1").equals("jiyoung");
        req(ServerAPI.YN_ACTION, "memberid", "minsu", "ask", "jiyoung", "seq", f.getString("seq"), "round", "3",
                "gift", first ? "10" : "0", "gift2", first ? "0" : "10");
        DateTab hers = open("jiyoung");
        View page = round(hers, R.id.btn_final, DateTabFinalAdapterViewPager.class);
        int before = hearts("jiyoung");
        shows(hers, "" + before);
        // Her box is the one in minsu's slot of her own final, which may differ from the slot she
        // holds in his.
        page.findViewById(finalOf("jiyoung").getString("candidate1").equals("minsu") ? R.id.layout_box_1 : R.id.layout_box_2).performClick();
        waitServer("the gift credited", () -> hearts("jiyoung") == before + 10);
        shows(hers, "" + (before + 10));
        // Five more seconds of animation must not credit the gift a second time.
        play(5000);
        assertEquals(before + 10, hearts("jiyoung"));
    }

    /** The waiting candidate becomes a direct friend for AppInfo's price; she is told once and acknowledges it. */
    @Test
    public void waitingCandidateBecomesDirectFriend() throws Exception {
        member("minsu", "M", 30);
        member("jiyoung", "F", 28);
        member("sora", "F", 29);
        couple("minsu", "jiyoung");
        // Only one couple exists, so his final round shows the waiting layout with the
        // direct-friend button.
        giveHearts("minsu", 30);
        DateTab his = open("minsu");
        round(his, R.id.btn_final, DateTabFinalAdapterViewPager.class);
        assertEquals(View.VISIBLE, his.findViewById(R.id.layout_final_ready).getVisibility());
        assertEquals(View.VISIBLE, his.findViewById(R.id.btn_final_direct).getVisibility());
        his.findViewById(R.id.layout_final_ready_for_onclick).performClick();
        FinalDirectDialog direct = dialog(FinalDirectDialog.class);
        direct.findViewById(R.id.btn_final_direct).performClick();
        message("바로친구 기능으로 jiyoung 님과 친구가 되셨습니다");
        // 22 + 1 + 30 - 35 = 18: the direct-friend price of 35 is deducted.
        assertEquals(22 + 1 + 30 - 35, hearts("minsu"));
        assertTrue(friends("minsu", "jiyoung"));

        open("jiyoung");
        // Her result dialog is searched among all shown dialogs, since another dialog may have
        // opened after it.
        FinalDirectResultDialog result = (FinalDirectResultDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof FinalDirectResultDialog && d.isShowing()).findFirst().get();
        assertEquals("minsu", text(result, R.id.memberid1));
        assertEquals(View.GONE, result.findViewById(R.id.layout_candidate_2).getVisibility());
        result.findViewById(R.id.btn_close).performClick();
        // Closing the dialog acknowledges it, and her directFriendMids then empties, so she is
        // told only once.
        waitServer("acknowledged", () -> req(ServerAPI.GET_FINAL, "memberid", "jiyoung").getJSONArray("directFriendMids").length() == 0);
    }

    private static void refused(String code, String url, String... kv) throws Exception {
        // Unlike req, this does not fail on an error; it compares the error code the backend
        // returns.
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        assertEquals(code, call(url, p).getString("error"));
    }

    /** The rules under the rounds: only the opposite sex within my preferred ages is introduced; a candidate is asked once; only the asked answer, once. */
    @Test
    public void roundRulesAnswerWithMyExceptionCodes() throws Exception {
        member("minsu", "M", 30);
        member("junho", "M", 31);
        member("sora", "F", 45);
        member("jiyoung", "F", 28);
        member("mina", "F", 33);
        // Signup prefers ages 20 to 40, so sora at 45 and junho as a man are left out, and only
        // jiyoung and mina are introduced.
        JSONObject d = today("minsu").getJSONObject(0);
        assertEquals(1, today("minsu").length());
        assertEquals("jiyoung mina", d.getString("candidate1") + " " + d.getString("candidate2"));
        String seq = d.getString("seq");
        ask("minsu", "jiyoung", 0);
        // A second ask of the same candidate on the same date is refused.
        refused("DuplicateRequestException", ServerAPI.YN_ACTION, "memberid", "minsu", "ask", "jiyoung", "seq", seq, "round", "1");
        // junho belongs to neither side of this date, so his answer is refused with a
        // PermissionException.
        refused("PermissionException", ServerAPI.YN_ACTION, "memberid", "junho", "seq", seq, "answer", "Y", "round", "2", "to", "minsu");
        // mina was not asked, and her answer comes back as a DuplicateRequestException.
        refused("DuplicateRequestException", ServerAPI.YN_ACTION, "memberid", "mina", "seq", seq, "answer", "Y", "round", "2", "to", "minsu");
        req(ServerAPI.YN_ACTION, "memberid", "jiyoung", "seq", seq, "answer", "Y", "round", "2", "to", "minsu");
        // Only the first answer counts: jiyoung's later N is refused and the date keeps her Y.
        refused("DuplicateRequestException", ServerAPI.YN_ACTION, "memberid", "jiyoung", "seq", seq, "answer", "N", "round", "2", "to", "minsu");
        assertEquals("OAY", today("minsu").getJSONObject(0).getString("status"));
    }
}
