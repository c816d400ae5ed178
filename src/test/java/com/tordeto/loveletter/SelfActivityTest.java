/*
 * Drives the self-introduction board against the test backend and checks each outcome on screen
 * and through backend calls. join creates members, and each one gets a new phone number from the
 * phones counter. Posts come either from the UI, where write and submit click through the write
 * dialog and its confirmation, or straight from the ADD_SB_USER call through post. openBoard logs
 * in for real before it builds the activity, so User's static state, such as User.heart, belongs
 * to the member opened last. Dialog steps go through waitDialog and confirm, which find the
 * showing dialog of a type and press its OK.
 */
package com.tordeto.loveletter;

import static com.tordeto.backend.Members.giveHearts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordeto.AppTest;
import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.MemberInfoDialog;
import com.tordeto.dialog.NotEnoughHeartDialog;
import com.tordeto.dialog.SelfConfirmDialog;
import com.tordeto.dialog.SelfDetailDialog;
import com.tordeto.dialog.SelfReportDialog;
import com.tordeto.dialog.SelfWriteDialog;
import com.tordeto.model.Member;
import com.tordeto.model.User;
import com.tordeto.util.AES;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The self-introduction board, started as DateTab's layout_self_btn starts it. */
public class SelfActivityTest extends AppTest {

    /**
     * Every member is signed up with this password, and openBoard encrypts it for both the login
     * call and saveUserStat.
     */
    private static final String PW = "password1";
    /**
     * Counts the members joined by this test instance; join pre-increments it, so the first phone
     * number ends in 0001.
     */
    private int phones;

    // ---- browse ----

    @Test
    public void boardShowsPostsWithPicturesAndPagesInOlderOnes() throws Exception {
        // Twenty-one members each post once, which is one more post than the board's first page
        // holds.
        for (int i = 1; i <= 21; i++) {
            join("man" + i, "M");
            post("man" + i, "소개글 " + i, "false");
        }
        join("jiyoung", "F");
        SelfActivity board = openBoard("jiyoung");
        ListView list = board.findViewById(R.id.self_list_view);
        // The adapter keeps one row ahead of the posts: an empty board counts 1 and one post
        // counts 2. So 21 here is that row plus a first page of 20 posts, and post 1 is not loaded
        // yet.
        assertEquals(21, list.getAdapter().getCount());
        // Position 1 holds the first post, which is the newest one, number 21.
        View row = row(list, 1);
        assertEquals("소개글 21", ((TextView) row.findViewById(R.id.text_subject)).getText().toString());
        // The age 30 in this line is the age join gives every member.
        assertEquals("서울 / 30 / 회사원", ((TextView) row.findViewById(R.id.text_member_info)).getText().toString());
        ImageView img = row.findViewById(R.id.img_self);
        waitUntil("the poster's picture", () -> img.getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable);

        // Scrolling to the last loaded row loads the next page, which adds the one remaining post.
        // That makes 22 rows, with the oldest post last at position 21.
        list.setSelection(20);
        waitUntil("the next page", () -> list.getAdapter().getCount() == 22);
        assertEquals("소개글 1", ((TextView) row(list, 21).findViewById(R.id.text_subject)).getText().toString());

        board.findViewById(R.id.btn_back).performClick();
        // Back does more than finish the board; it also starts DateTab.
        assertEquals(DateTab.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
        assertTrue(board.isFinishing());
    }

    // ---- write, edit, delete ----

    @Test
    public void memberWritesEditsAndDeletesOwnPost() throws Exception {
        join("minsu", "M");
        SelfActivity board = openBoard("minsu");
        write(board, "안녕하세요", "주말에 산책 좋아해요", false);
        // Two rows are expected: the board's leading row plus the new post.
        waitUntil("the post on the board", () -> listCount(board) == 2);
        assertEquals("셀프소개팅 등록이 완료되었습니다.", toast());

        // btn_my_article opens the member's own post. For the author, the detail dialog shows the
        // edit button and hides the friend button.
        board.findViewById(R.id.btn_my_article).performClick();
        SelfDetailDialog detail = waitDialog(SelfDetailDialog.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_modify).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_direct_friend).getVisibility());
        detail.findViewById(R.id.btn_modify).performClick();
        // Editing asks for confirmation before the write dialog opens, and that dialog is
        // prefilled with the current title.
        confirm();
        SelfWriteDialog edit = waitDialog(SelfWriteDialog.class);
        assertEquals("안녕하세요", ((EditText) edit.findViewById(R.id.title)).getText().toString());
        ((EditText) edit.findViewById(R.id.title)).setText("다시 인사드려요");
        edit.findViewById(R.id.btn_ok).performClick();
        confirm();
        // The edit is read back from the backend's record of the member's own post.
        waitUntil("the edit", () -> "다시 인사드려요".equals(mine("minsu").optString("title")));

        ListView list = board.findViewById(R.id.self_list_view);
        list.performItemClick(row(list, 1), 1, 0);
        waitDialog(SelfDetailDialog.class).findViewById(R.id.btn_delete).performClick();
        confirm();
        waitUntil("the deletion", () -> "등록하신 글이 삭제되었습니다.".equals(toast()));
        // After the delete, the board is back to its single leading row, and the backend holds no
        // post for the member.
        waitUntil("the empty board", () -> listCount(board) == 1);
        assertEquals(null, mine("minsu"));
    }

    @Test
    public void writeDialogTakesAPictureFromTheAlbumThroughTheCropApp() throws Exception {
        join("minsu", "M");
        SelfActivity board = openBoard("minsu");
        PackageManager pm = board.getPackageManager();
        // These entries give the album pick and the crop action an app to resolve to; app builds
        // the ResolveInfo for each.
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType(MediaStore.Images.Media.CONTENT_TYPE), app("album"));
        shadowOf(pm).addResolveInfoForIntent(new Intent("com.android.camera.action.CROP").setType("image/*"), app("crop"));
        board.findViewById(R.id.layout_write_btn).performClick();
        SelfWriteDialog w = waitDialog(SelfWriteDialog.class);
        // Tapping the second picture slot starts the album pick, which is the next started
        // activity and is consumed below.
        w.findViewById(R.id.picture_2).performClick();

        File picked = new File(board.getCacheDir(), "album.jpg");
        jpeg(picked);
        // Answers the album pick with a real 40x40 JPEG written to the cache directory.
        shadowOf(board).receiveResult(shadowOf(board).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(board).getNextStartedActivity();
        // The board then starts the crop app on the picked file, and EXTRA_OUTPUT names where the
        // crop is written. The test writes a second JPEG there and returns OK.
        assertEquals("crop", crop.getComponent().getPackageName());
        assertEquals(Uri.fromFile(picked), crop.getData());
        jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(board).receiveResult(crop, Activity.RESULT_OK, new Intent());

        Bitmap shown = ((BitmapDrawable) ((ImageView) w.findViewById(R.id.picture_2)).getDrawable()).getBitmap();
        // Both files hold 40-pixel pictures, yet the slot shows a bitmap 600 pixels wide. The
        // picked album file no longer exists afterwards.
        assertEquals(600, shown.getWidth());
        assertFalse(picked.exists());
    }

    // ---- post actions ----

    @Test
    public void readerOfTheOtherSexOpensProfileAndBecomesFriend() throws Exception {
        join("minsu", "M");
        SelfActivity his = openBoard("minsu");
        write(his, "안녕하세요", "주말에 산책 좋아해요", false);
        waitUntil("his post", () -> listCount(his) == 2);

        join("jiyoung", "F");
        // giveHearts adds to the starting balance. A new member holds 20 hearts (the
        // profile-payment test ends at 18 after one 2-heart profile), so this reader has 70.
        giveHearts("jiyoung", 50);
        SelfActivity board = openBoard("jiyoung");
        ListView list = board.findViewById(R.id.self_list_view);
        list.performItemClick(row(list, 1), 1, 0);
        SelfDetailDialog detail = waitDialog(SelfDetailDialog.class);
        assertEquals("안녕하세요", ((TextView) detail.findViewById(R.id.subject_textview)).getText().toString());

        detail.findViewById(R.id.btn_profile).performClick();
        // The confirmation shows the profile's cost of 2 hearts, so paying it leaves 70 - 2 = 68.
        assertEquals("-2", ((TextView) confirmDialog().findViewById(R.id.text_needed_heart)).getText().toString());
        confirm();
        waitDialog(MemberInfoDialog.class);
        assertEquals(68, User.heart);

        detail.findViewById(R.id.btn_direct_friend).performClick();
        confirm();
        waitUntil("the chat", () -> shadowOf(board).peekNextStartedActivity() != null);
        Intent chat = shadowOf(board).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("minsu", chat.getStringExtra("receiver"));
        assertEquals("minsu 님과 친구가 되었습니다.", toast());
        // The direct friend request costs another 30, so 68 - 30 = 38. The chat intent carries the
        // other member as receiver and the friendship's seq as friendSeq, and the backend's friend
        // list confirms both.
        assertEquals(38, User.heart);

        JSONArray friends = call(ServerAPI.GET_FRIEND, params("minsu")).getJSONArray("list");
        assertEquals(1, friends.length());
        assertEquals("jiyoung", friends.getJSONObject(0).getString("female_memberid"));
        assertEquals(chat.getIntExtra("friendSeq", -1), friends.getJSONObject(0).getInt("seq"));
        // Builds the chat room from that same intent, to check that it opens on the right partner.
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, chat).setup().get();
        waitUntil("the chat room", () -> "minsu".equals(((TextView) room.findViewById(R.id.textTitle)).getText().toString()));
    }

    @Test
    public void readerReportsAPost() throws Exception {
        join("minsu", "M");
        // The post goes straight to the backend, so the reader's board loads it when it opens.
        post("minsu", "안녕하세요", "false");
        join("jiyoung", "F");
        SelfActivity board = openBoard("jiyoung");
        ListView list = board.findViewById(R.id.self_list_view);
        list.performItemClick(row(list, 1), 1, 0);
        waitDialog(SelfDetailDialog.class).findViewById(R.id.btn_report).performClick();
        waitDialog(SelfReportDialog.class).findViewById(R.id.btn_ok).performClick();
        waitUntil("the report", () -> "정상적으로 신고되었습니다.".equals(toast()));
    }

    // ---- rules ----

    @Test
    public void writeNeedsTwoCharactersAndTwentyHoursBetweenPosts() throws Exception {
        join("minsu", "M");
        SelfActivity board = openBoard("minsu");
        // A one-character title, and then a one-character body, are each refused in the app. The
        // write dialog stays open for the next submit, and nothing reaches the backend.
        SelfWriteDialog w = write(board, "안", "주말에 산책 좋아해요", false);
        assertEquals("제목을 2글자 이상으로 입력해 주세요.", toast());
        submit(w, "안녕하세요", "네");
        assertEquals("본문은 2글자 이상으로 입력해 주세요.", toast());
        assertEquals(null, mine("minsu"));

        submit(w, "안녕하세요", "주말에 산책 좋아해요");
        waitUntil("the post", () -> listCount(board) == 2);
        // The post is deleted on the backend, yet the next write is still refused and the write
        // dialog never opens. The twenty-hour wait runs from the time of writing, whether or not
        // the post still exists.
        assertEquals("", call(ServerAPI.DELETE_SB_USER_MYSELF, params("minsu")).getString("error"));
        board.findViewById(R.id.layout_write_btn).performClick();
        waitUntil("the refusal", () -> "셀프소개팅 글을 작성 후 20시간이 지나면 새로운 글을 작성하실 수 있습니다.".equals(toast()));
        assertEquals(null, showing(SelfWriteDialog.class));
        // The backend also enforces the wait on its own: a direct ADD_SB_USER gets
        // DuplicateRequestException.
        assertEquals("DuplicateRequestException", post("minsu", "또 왔어요", "false").getString("error"));
    }

    @Test
    public void vipPostCostsItsHeartsAndShowsTheCrown() throws Exception {
        join("minsu", "M");
        SelfActivity board = openBoard("minsu");
        SelfWriteDialog w = write(board, "안녕하세요", "주말에 산책 좋아해요", true);
        // A VIP post is refused while the member holds only the starting 20 hearts, and nothing is
        // stored.
        waitDialog(NotEnoughHeartDialog.class);
        assertEquals(null, mine("minsu"));

        giveHearts("minsu", 30);
        // Resubmits through the same dialog, whose VIP box is still checked. With 20 + 30 = 50
        // hearts, the post costs 25 and leaves 25.
        submit(w, "안녕하세요", "주말에 산책 좋아해요");
        waitUntil("the post", () -> listCount(board) == 2);
        assertEquals(25, User.heart);
        ListView list = board.findViewById(R.id.self_list_view);
        // A VIP post shows a crown in its list row.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.img_crown).getVisibility());
    }

    @Test
    public void sameSexReaderCanNeitherOpenTheProfileNorBefriend() throws Exception {
        join("minsu", "M");
        post("minsu", "안녕하세요", "false");
        join("junho", "M");
        giveHearts("junho", 50);
        SelfActivity board = openBoard("junho");
        ListView list = board.findViewById(R.id.self_list_view);
        list.performItemClick(row(list, 1), 1, 0);
        SelfDetailDialog detail = waitDialog(SelfDetailDialog.class);
        // For a reader of the same sex, the detail dialog hides both paid buttons, and tapping the
        // picture only shows a toast.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_profile).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_direct_friend).getVisibility());
        detail.findViewById(R.id.img_self).performClick();
        assertEquals("동성 회원의 프로필은 볼 수 없어요^^;", ShadowToast.getTextOfLatestToast());

        Map<String, String> p = params("junho");
        p.put("to", "minsu");
        // The backend refuses both actions for a same-sex pair with PermissionException, so the
        // rule does not rest only on the hidden buttons.
        assertEquals("PermissionException", call(ServerAPI.SHOW_SBPROFILE, p).getString("error"));
        p = params("junho");
        p.put("otherid", "minsu");
        assertEquals("PermissionException", call(ServerAPI.BE_SB_FRIEND, p).getString("error"));
    }

    @Test
    public void profileIsPaidOnceAndDirectFriendNeedsEnoughHearts() throws Exception {
        join("minsu", "M");
        post("minsu", "안녕하세요", "false");
        join("jiyoung", "F");
        SelfActivity board = openBoard("jiyoung");
        ListView list = board.findViewById(R.id.self_list_view);
        list.performItemClick(row(list, 1), 1, 0);
        SelfDetailDialog detail = waitDialog(SelfDetailDialog.class);
        // The first view costs 2 hearts. Opening the picture again shows the profile with no new
        // charge, so both User.heart and the backend count stay at 20 - 2 = 18.
        detail.findViewById(R.id.btn_profile).performClick();
        confirm();
        waitDialog(MemberInfoDialog.class).dismiss();
        detail.findViewById(R.id.img_self).performClick();
        waitDialog(MemberInfoDialog.class).dismiss();
        assertEquals(18, User.heart);
        assertEquals(18, call(ServerAPI.GET_HEART_COUNT, params("jiyoung")).getInt("heartCount"));

        detail.findViewById(R.id.btn_direct_friend).performClick();
        confirm();
        // A direct friend request costs 30, more than the 18 left, so the confirmation leads to
        // NotEnoughHeartDialog and no friendship is stored.
        waitDialog(NotEnoughHeartDialog.class);
        assertEquals(0, call(ServerAPI.GET_FRIEND, params("minsu")).getJSONArray("list").length());
    }

    // ---- helpers ----

    private void join(String id, String gender) throws Exception {
        // Each member is 30 and gets a distinct number: the first call gives 01099990001, the
        // second 01099990002.
        signUp(id, PW, gender, 30, String.format("0109999%04d", ++phones));
    }

    /** Logs in through login.php as LoginThreadJob does, then opens the board as DateTab's layout_self_btn does. */
    private SelfActivity openBoard(String id) throws Exception {
        Map<String, String> p = params(id);
        // The login call takes the AES-encrypted password, and the same encrypted form is saved
        // with the member.
        p.put("password", AES.encrypt(PW));
        JSONObject r = call(ServerAPI.LOGIN, p);
        User.saveUserStat(app, new Member(r.getJSONObject("list")), AES.encrypt(PW));
        Intent i = new Intent(app, SelfActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        SelfActivity board = Robolectric.buildActivity(SelfActivity.class, i).setup().get();
        // The board loads its list in the background. The wait ends once the adapter exists and
        // holds at least its leading row.
        waitUntil("the board", () -> listCount(board) > 0);
        return board;
    }

    private static int listCount(SelfActivity board) {
        ListView list = board.findViewById(R.id.self_list_view);
        // Before the first load the list has no adapter, and that counts as 0 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view for that position, with no view to recycle.
        return list.getAdapter().getView(position, null, list);
    }

    /** Writes a post through layout_write_btn, the write dialog and its confirmation. */
    private static SelfWriteDialog write(SelfActivity board, String title, String body, boolean vip) {
        board.findViewById(R.id.layout_write_btn).performClick();
        SelfWriteDialog w = waitDialog(SelfWriteDialog.class);
        // Clicking the checkbox marks the post as VIP before it is submitted.
        if (vip) w.findViewById(R.id.checkBox).performClick();
        submit(w, title, body);
        return w;
    }

    private static void submit(SelfWriteDialog w, String title, String body) {
        ((EditText) w.findViewById(R.id.title)).setText(title);
        ((EditText) w.findViewById(R.id.body)).setText(body);
        w.findViewById(R.id.btn_ok).performClick();
        // Every submit goes through the confirmation dialog.
        confirm();
    }

    private static ResolveInfo app(String pkg) {
        // Fills in only the package and activity name, which is enough for a matching intent to
        // resolve to this app and carry it as the component.
        ResolveInfo r = new ResolveInfo();
        r.activityInfo = new ActivityInfo();
        r.activityInfo.packageName = pkg;
        r.activityInfo.name = pkg + ".Main";
        return r;
    }

    /** A picture file as the album or the crop app leaves it. */
    private static void jpeg(File f) throws Exception {
        // Creates the parent directory first, because the crop output path may point into a
        // directory that does not exist yet.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank 40x40 bitmap saved as JPEG at quality 90 is enough for the board to load and
            // crop.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static SelfConfirmDialog confirmDialog() {
        return waitDialog(SelfConfirmDialog.class);
    }

    private static void confirm() {
        confirmDialog().findViewById(R.id.btn_ok).performClick();
        // Lets the main looper run for 100 ms, so work posted after the OK runs before the next
        // step.
        idle(100);
    }

    /** The showing dialog of that type (jobs' progress dialogs may have been shown after it). */
    private static <T extends Dialog> T waitDialog(Class<T> type) {
        // A job may show a progress dialog on top, so the latest dialog is not used. Instead,
        // showing is polled until a dialog of the requested type is up.
        waitUntil(type.getSimpleName(), () -> showing(type) != null);
        return showing(type);
    }

    private static <T extends Dialog> T showing(Class<T> type) {
        T found = null;
        // Walks every dialog shown so far and keeps the last match that is still showing, so a
        // newer dialog of the type wins over an older one left open.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found = type.cast(d);
        return found;
    }

    private static JSONObject post(String id, String title, String vip) throws Exception {
        Map<String, String> p = params(id);
        p.put("title", title);
        // The body is built from the title, for example "안녕하세요 본문입니다", which is long enough to
        // pass the two-character rule.
        p.put("body", title + " 본문입니다");
        p.put("vip", vip);
        // Returns the backend's whole answer, so a caller can read its "error" field, as the
        // duplicate check does.
        p.put("modify", "false");
        return call(ServerAPI.ADD_SB_USER, p);
    }

    private static JSONObject mine(String id) {
        try {
            JSONArray l = call(ServerAPI.GET_SB_USER_MYSELF, params(id)).getJSONArray("list");
            // The member's own post is the first list entry. An empty list gives null, which the
            // tests read as no post.
            return l.length() == 0 ? null : l.getJSONObject(0);
        } catch (Exception e) {
            // Wraps any failure in an unchecked AssertionError, so callers and waitUntil
            // conditions need no throws clause, and a failed call fails the test.
            throw new AssertionError(e);
        }
    }
}
