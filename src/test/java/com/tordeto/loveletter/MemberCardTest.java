/*
 * Drives the member card through a DateTab opened as minsu, with jiyoung and sora also signed up.
 * Tapping a thumbnail on today's page opens MemberInfoDialog. From the card, the first test pays
 * hearts to unlock the album and picks a best photo. The second files a report and blocks a
 * member. After each step the tests check both the dialogs and what the backend or heart count
 * reports.
 */
package com.tordeto.loveletter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.tordeto.dialog.BlockDialog;
import com.tordeto.dialog.HeartNeedDialog;
import com.tordeto.dialog.ImagePagerDialog;
import com.tordeto.dialog.MemberInfoDialog;
import com.tordeto.dialog.ReportDialog;

import org.junit.Test;

/** The member card opened from a today's thumbnail, its album, report and block. */
public class MemberCardTest extends DateTabTestBase {

    /**
     * Clicks the thumbnail view with the given slot id on the tab's current page, then returns the
     * MemberInfoDialog that the click brought up.
     */
    private MemberInfoDialog card(DateTab tab, int slot) throws Exception {
        page(tab).findViewById(slot).performClick();
        return dialog(MemberInfoDialog.class);
    }

    /** The card shows her profile with a locked album; unlocking costs AppInfo's price; a best photo must be picked before leaving. */
    @Test
    public void cardUnlocksAlbumAndBestPhotoIsPicked() throws Exception {
        member("minsu", "M", 30);
        member("jiyoung", "F", 28);
        member("sora", "F", 29);
        DateTab tab = open("minsu");
        MemberInfoDialog card = card(tab, R.id.img1);
        assertEquals("jiyoung", text(card, R.id.memberid1));
        assertEquals("28", text(card, R.id.textView6));
        assertEquals("서울/강남구", text(card, R.id.textView8));
        assertEquals("서울의 회사", text(card, R.id.school_work));
        assertEquals(View.VISIBLE, card.findViewById(R.id.layout_lock_icon).getVisibility());

        // The album stays locked until the price shown in the HeartNeedDialog title is paid;
        // confirming with btn_ok opens the ImagePagerDialog.
        card.findViewById(R.id.img_member_info).performClick();
        HeartNeedDialog need = dialog(HeartNeedDialog.class);
        assertEquals("사진첩 상세보기  (-3", text(need, R.id.text_title));
        need.findViewById(R.id.btn_ok).performClick();
        ImagePagerDialog album = dialog(ImagePagerDialog.class);
        // Unlocking takes the 3 hearts from the title off minsu's count, leaving 19. The second
        // visit below checks this same figure.
        assertEquals(22 - 3, hearts("minsu"));
        ViewPager pager = album.findViewById(R.id.Img_pager_room);
        // jiyoung's album holds two pictures.
        assertEquals(2, pager.getAdapter().getCount());
        // Backing out before a best photo is chosen only raises a toast asking for one, so the
        // album stays open.
        album.onBackPressed();
        assertEquals("베스트 사진을 선택을 해주세요", toast());
        // Picks the second picture, at pager index 1. The server afterwards reports p2 as 1 for
        // jiyoung.
        pager.setCurrentItem(1);
        album.findViewById(R.id.btn_best_picture).performClick();
        // The pick reaches the server asynchronously. The test takes btn_best_picture going GONE
        // as the sign that it was accepted.
        waitFor("best photo picked", () -> album.findViewById(R.id.btn_best_picture).getVisibility() == View.GONE);
        assertEquals(1, req(com.tordeto.common.ServerAPI.GET_USER, "memberid", "jiyoung").getJSONObject("list").getInt("p2"));
        // Once a best photo is chosen, tapping the mask closes the album.
        album.findViewById(R.id.layout_mask).performClick();
        assertFalse(album.isShowing());

        // Opening the album again goes straight to the pager with no HeartNeedDialog, and the
        // count stays at 19, so the unlock is paid once.
        card.findViewById(R.id.img_member_info).performClick();
        dialog(ImagePagerDialog.class);
        assertEquals(19, hearts("minsu"));
    }

    /** A report needs a reason and a detail; a blocked member's thumbnail stays hidden. */
    @Test
    public void reportNeedsReasonAndBlockHidesThumbnail() throws Exception {
        member("minsu", "M", 30);
        member("jiyoung", "F", 28);
        member("sora", "F", 29);
        DateTab tab = open("minsu");
        MemberInfoDialog card = card(tab, R.id.img2);
        // The report menu icon reveals both btn_block and btn_report.
        card.findViewById(R.id.menu_icon_for_report).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.btn_block).getVisibility());
        card.findViewById(R.id.btn_report).performClick();
        ReportDialog report = dialog(ReportDialog.class);
        ((EditText) report.findViewById(R.id.detail_reason)).setText("불쾌한 사진");
        // A detail with no reason chosen is refused with a toast, and nothing is sent.
        report.findViewById(R.id.btn_ok).performClick();
        assertEquals("사유를 선택하고, 상세 내용을 적어주세요.", toast());
        // Choosing the rb_report_2 reason, with the detail already typed, satisfies the check, and
        // the report goes through.
        report.findViewById(R.id.rb_report_2).performClick();
        report.findViewById(R.id.btn_ok).performClick();
        toasted("정상적으로 신고되었습니다.");

        card.findViewById(R.id.menu_icon_for_report).performClick();
        card.findViewById(R.id.btn_block).performClick();
        dialog(BlockDialog.class).findViewById(R.id.btn_ok).performClick();
        // After the block, today's page is reloaded. The test waits for the pager to have an
        // adapter and for the view with id 1051 to be back.
        waitFor("today reloaded", () -> tab.mPager.getAdapter() != null && tab.mPager.findViewById(1051) != null);
        play(1500);
        // The blocked member's slot now answers with a toast and opens no card, while img1 still
        // opens jiyoung's card.
        page(tab).findViewById(R.id.img2).performClick();
        assertEquals("회원님께서 숨김/차단한 프로필 입니다 ", toast());
        page(tab).findViewById(R.id.img1).performClick();
        assertEquals("jiyoung", text(dialog(MemberInfoDialog.class), R.id.memberid1));
    }
}
