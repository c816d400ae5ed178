/*
 * Exercises the profile tab against the backend. join signs members up, and open logs one in and
 * opens ProfileTab. The tests then edit profile rows, add, replace and reorder pictures through
 * the camera, the album and the cropper, pay hearts for statistics, and turn an album viewer into
 * a friend. Each test checks the screen and then asks the server directly, through call, user or
 * photo, that the change arrived. join, open and okText are package-visible so other tests can
 * reuse them.
 */
package com.tordeto.loveletter;

import static com.tordeto.backend.Members.giveHearts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.canhub.cropper.CropImageActivity;
import com.tordeto.AppTest;
import com.tordeto.common.MyImageLoader;
import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.HeartNeedDialog;
import com.tordeto.dialog.ImagePagerDialog;
import com.tordeto.dialog.NotEnoughHeartDialog;
import com.tordeto.dialog.ProfileDirectDialog;
import com.tordeto.dialog.ProfileMyStatisticsDialog;
import com.tordeto.dialog.RepresentPictureDialog;
import com.tordeto.dialog.WhoSawMyAlbumDialog;
import com.tordeto.model.User;
import com.tordeto.util.GetImageIndex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile tab of the bottom menu (tab2), as a member signed up with two pictures sees it. */
public class ProfileTabTest extends AppTest {

    // ---- view and edit ----

    @Test
    public void memberSeesAndEditsProfile() throws Exception {
        // join returns the id, so open(join(...)) signs up and opens the tab in one step. A
        // 28-year-old signs up with 20 hearts, which is what the age and heart rows show.
        ProfileTab tab = open(join("minsu", "M", PHONE));
        assertEquals("28", content(tab, R.id.age));
        assertEquals("서울/강남구", content(tab, R.id.area));
        assertEquals("20", ((TextView) tab.findViewById(R.id.txt_my_heart)).getText().toString());
        // Saving goes through the server asynchronously, so the test waits for the row before
        // reading the stored hobby.
        edit(tab, R.id.hobby, "등산과 자전거 타기");
        waitUntil("the new hobby", () -> "등산과 자전거 타기".equals(content(tab, R.id.hobby)));
        assertEquals("등산과 자전거 타기", user("minsu").getString("hobby"));

        tab.findViewById(R.id.checkBox_shool_work).performClick();
        // optString defaults to "?", so the wait can tell a stored empty schoolwork apart from a
        // missing key.
        waitUntil("school/work skipped", () -> "".equals(user("minsu").optString("schoolwork", "?")));
        assertEquals("입력생략", content(tab, R.id.school_work));
        assertFalse(tab.findViewById(R.id.school_work).isClickable());
    }

    @Test
    public void editChecksInputAndServerRejectsTooShortDetail() throws Exception {
        ProfileTab tab = open(join("minsu", "M", PHONE));
        tab.findViewById(R.id.id).performClick();
        assertEquals("아이디는 변경하실 수 없습니다.", ShadowToast.getTextOfLatestToast());
        // Each bad value is refused on the client with a MyOkDialog, which okText reads and
        // closes. The cases are age 41, which is outside 16 to 40, a two-character hobby, which is
        // under 5, and a job of only spaces.
        edit(tab, R.id.age, "41");
        assertEquals("16~40세 까지만 이용가능합니다.", okText());
        edit(tab, R.id.hobby, "산책");
        assertTrue(okText().startsWith("항목별 5~50자로 입력 바랍니다."));
        edit(tab, R.id.job, "  ");
        assertEquals("내용을 입력해주세요.", okText());
        tab.findViewById(R.id.area).performClick();
        Dialog area = ShadowDialog.getLatestDialog();
        ((Spinner) area.findViewById(R.id.spinner_area_1)).setSelection(0);
        area.findViewById(R.id.btn_ok).performClick();
        assertEquals("지역을 선택해 주세요.", okText());
        area.dismiss();

        // "a b c d" is 7 characters and passes the client's 5 to 50 check, but the server refuses
        // it as too short. The signed-up hobby stays both on screen and on the server.
        edit(tab, R.id.hobby, "a b c d");
        waitUntil("the server's answer", () -> ShadowDialog.getLatestDialog().findViewById(R.id.body_textview) != null);
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.body_textview).startsWith("수정할 내용이 너무 짧습니다."));
        assertEquals("영화 보기와 산책", content(tab, R.id.hobby));
        assertEquals("영화 보기와 산책", user("minsu").getString("hobby"));
    }

    // ---- pictures ----

    @Test
    public void albumPictureFillsTheNextSlotAndShowsFromTheServer() throws Exception {
        ProfileTab tab = open(join("minsu", "M", PHONE));
        // Only two pictures exist, so slot 4 is refused with a toast asking for pictures in order.
        tab.findViewById(R.id.picture_4).performClick();
        assertEquals("사진을 차례대로 등록해주세요", toast());

        tab.findViewById(R.id.picture_3).performClick();
        // Slot 3 is the next empty one, and an empty slot can't be set as the profile picture.
        assertFalse(tab.cameraOrAlbumDialogForProfile.findViewById(R.id.btn_set_profile).isClickable());
        tab.cameraOrAlbumDialogForProfile.findViewById(R.id.btn_album).performClick();
        // The tab starts the cropper for a result. The cropper, built from that intent, starts a
        // GET_CONTENT picker. The picker's answer is the test JPEG's file URI, and the cropper's
        // result code and intent are then handed back to the tab, as the system would do.
        IntentForResult crop = shadowOf(tab).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        IntentForResult pick = shadowOf(cropper).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(cropper).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(tab, "album.jpg"))));
        shadowOf(tab).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitUntil("the upload", () -> "사진이 변경되었습니다.".equals(toast()));
        // The server's picture count goes from 2 to 3.
        assertEquals(3, user("minsu").getInt("my_photo_count"));
        ImageView third = tab.findViewById(R.id.picture_3);
        // The thumbnail becomes a BitmapDrawable only once the picture has been loaded back from
        // the server.
        waitUntil("the new thumbnail from the server", () -> third.getDrawable() instanceof BitmapDrawable);

        // the album shows the profile as the tab reloads it after the upload
        waitUntil("the album with three pictures", () -> {
            // The album button is tapped again on each poll, because the tab reloads the profile
            // after the upload and an earlier album may still show two pictures.
            tab.findViewById(R.id.btn_my_album).performClick();
            ImagePagerDialog album = (ImagePagerDialog) ShadowDialog.getLatestDialog();
            return album.isShowing() && ((ViewPager) album.findViewById(R.id.Img_pager_room)).getAdapter().getCount() == 3;
        });
    }

    @Test
    public void cameraPictureGoesThroughTheCropperAndReplacesTheSlot() throws Exception {
        ProfileTab tab = open(join("minsu", "M", PHONE));
        tab.findViewById(R.id.picture_2).performClick();
        tab.cameraOrAlbumDialogForProfile.findViewById(R.id.btn_camera).performClick();
        IntentForResult camera = shadowOf(tab).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The picture is written under the camera's file name before RESULT_OK is returned with no
        // result intent. The tab then starts the cropper for that file.
        jpeg(tab, "tmp_picture_camera.jpg");
        shadowOf(tab).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(tab).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The cropper gets no picker step here; its result goes straight back to the tab.
        shadowOf(tab).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitUntil("the upload", () -> "사진이 변경되었습니다.".equals(toast()));
        byte[] photo = photo("minsu", 2);
        // The stored picture 2 now begins with 0xFF 0xD8, the JPEG start-of-image marker, instead
        // of the sign-up text. The count stays at 2 because the slot was replaced.
        assertEquals((byte) 0xFF, photo[0]);
        assertEquals((byte) 0xD8, photo[1]);
        assertEquals(2, user("minsu").getInt("my_photo_count"));
    }

    @Test
    public void secondPictureBecomesTheRepresentativeOne() throws Exception {
        ProfileTab tab = open(join("minsu", "M", PHONE));
        tab.findViewById(R.id.picture_2).performClick();
        // Set-as-profile on slot 2 asks for confirmation in a RepresentPictureDialog. Confirming
        // swaps pictures 1 and 2 on the server, as their sign-up texts show.
        tab.cameraOrAlbumDialogForProfile.findViewById(R.id.btn_set_profile).performClick();
        RepresentPictureDialog confirm = (RepresentPictureDialog) ShadowDialog.getLatestDialog();
        assertEquals("대표 사진 설정", text(confirm, R.id.subject_textview));
        confirm.findViewById(R.id.btn_ok).performClick();
        waitUntil("the swap", () -> "대표 사진이 변경되었습니다.".equals(toast()));
        assertArrayEquals("picture 2 of minsu".getBytes(StandardCharsets.UTF_8), photo("minsu", 1));
        assertArrayEquals("picture 1 of minsu".getBytes(StandardCharsets.UTF_8), photo("minsu", 2));

        // With two pictures, making picture 3 the profile picture and adding at index 4 are both
        // refused with WrongProfileNumException.
        assertEquals("WrongProfileNumException", call(ServerAPI.SET_PROFILE_IMAGE, params("minsu", "profilenum", "3")).getString("error"));
        assertEquals("WrongProfileNumException", call(ServerAPI.ADD_ONE_IMAGE, params("minsu", "imageidx", "4")).getString("error"));
    }

    // ---- statistics ----

    @Test
    public void statisticsCostHeartsAndOpenOncePerDay() throws Exception {
        join("minsu", "M", PHONE);
        join("jiyoung", "F", "01022223333");
        // jiyoung viewing minsu's big picture gives minsu one viewer for the statistics.
        assertEquals("", call(ServerAPI.SHOW_BIGIMAGE, params("jiyoung", "to", "minsu")).getString("error"));
        ProfileTab tab = open("minsu");
        tab.findViewById(R.id.statistics).performClick();
        ProfileMyStatisticsDialog stats = (ProfileMyStatisticsDialog) ShadowDialog.getLatestDialog();
        // Until the statistics are paid for, the viewer count shows "?".
        assertEquals("? 명", text(stats, R.id.txt_bigimage_clicked));
        stats.findViewById(R.id.btn_ok).performClick();
        HeartNeedDialog pay = (HeartNeedDialog) ShadowDialog.getLatestDialog();
        // The price is 20 hearts, all of minsu's, so afterwards both the tab and the server show
        // 0.
        assertEquals("통계정보 보기 (-20", text(pay, R.id.text_title));
        pay.findViewById(R.id.btn_ok).performClick();
        waitUntil("the statistics", () -> "1 명".equals(text(stats, R.id.txt_bigimage_clicked)));
        assertEquals("상위 100.0 %", text(stats, R.id.txt_rank));
        assertEquals("0.0 %", text(stats, R.id.txt_heart_round1));
        assertEquals("0", ((TextView) tab.findViewById(R.id.txt_my_heart)).getText().toString());
        assertEquals(0, call(ServerAPI.GET_HEART_COUNT, params("minsu")).getInt("heartCount"));

        // A second look within 24 hours is refused twice: the client answers with a toast and the
        // server with AlreadyCheckedStatException. The server refuses jiyoung's request for lack
        // of hearts.
        stats.findViewById(R.id.btn_ok).performClick();
        assertEquals("통계정보는 마지막 조회시간보다 24시간이 지난 후에 재조회 가능합니다.", toast());
        assertEquals("AlreadyCheckedStatException", call(ServerAPI.GET_STATISTICS, params("minsu")).getString("error"));
        assertEquals("NotEnoughHeartException", call(ServerAPI.GET_STATISTICS, params("jiyoung")).getString("error"));
    }

    // ---- who saw my album ----

    @Test
    public void whoSawMyAlbumListsTheViewerAndMakesFriends() throws Exception {
        join("minsu", "M", PHONE);
        join("jiyoung", "F", "01022223333");
        call(ServerAPI.SHOW_BIGIMAGE, params("jiyoung", "to", "minsu"));
        ProfileTab tab = open("minsu");
        TextView count = tab.findViewById(R.id.who_saw_my_album).findViewById(R.id.title);
        // With one viewer the title reads (1 / 1). It turns to (0 / 1) once the viewer list has
        // been opened.
        assertEquals("(1 / 1)", count.getText().toString());
        giveHearts("minsu", 50);
        tab.findViewById(R.id.who_saw_my_album).performClick();
        waitUntil("the viewers", () -> ShadowDialog.getLatestDialog() instanceof WhoSawMyAlbumDialog);
        assertEquals("(0 / 1)", count.getText().toString());
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        // The row is built straight from the adapter instead of being found in the laid-out list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("jiyoung", text(row, R.id.friendIdTextView));
        assertEquals("셀프소개팅", text(row, R.id.text_where_content));

        row.findViewById(R.id.btn_direct).performClick();
        ProfileDirectDialog direct = (ProfileDirectDialog) ShadowDialog.getLatestDialog();
        // The final confirm makes them friends on the server and starts ChattingActivity.
        // Afterwards the server's count for minsu is 35, and a second request gets
        // AlreadyExistFriendException.
        direct.findViewById(R.id.btn_final_direct).performClick();
        waitUntil("the chat", () -> shadowOf(tab).peekNextStartedActivity() != null);
        Intent chat = shadowOf(tab).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("jiyoung 님과 친구가 되었습니다.", toast());
        assertEquals(35, call(ServerAPI.GET_HEART_COUNT, params("minsu")).getInt("heartCount"));
        assertEquals("AlreadyExistFriendException", call(ServerAPI.BE_PROFILE_FRIEND, params("minsu", "otherid", "jiyoung")).getString("error"));
    }

    @Test
    public void directFriendNeedsAViewerAndEnoughHearts() throws Exception {
        join("minsu", "M", PHONE);
        join("jiyoung", "F", "01022223333");
        join("sora", "F", "01044445555");
        call(ServerAPI.SHOW_BIGIMAGE, params("jiyoung", "to", "minsu"));
        // sora never viewed minsu's album, so the server refuses the friendship with
        // PermissionException.
        assertEquals("PermissionException", call(ServerAPI.BE_PROFILE_FRIEND, params("minsu", "otherid", "sora")).getString("error"));
        ProfileTab tab = open("minsu");
        tab.findViewById(R.id.who_saw_my_album).performClick();
        waitUntil("the viewers", () -> ShadowDialog.getLatestDialog() instanceof WhoSawMyAlbumDialog);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_direct).performClick();
        // minsu still has only the 20 hearts from sign-up, so the final tap ends in
        // NotEnoughHeartDialog. btn_see opens the heart shop and the count stays at 20.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_final_direct).performClick();
        waitUntil("the offer to charge", () -> ShadowDialog.getLatestDialog() instanceof NotEnoughHeartDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_see).performClick();
        assertEquals(BuyHeartActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        assertEquals(20, call(ServerAPI.GET_HEART_COUNT, params("minsu")).getInt("heartCount"));
    }

    // ---- helpers (BuyHeartActivityTest uses them too) ----

    /** Signs a member of 28 up through add_user.php with two pictures and 20 hearts. */
    static String join(String id, String gender, String phone) throws Exception {
        // An empty error means the sign-up succeeded. The id is returned so the call can be
        // chained into open.
        assertEquals("", signUp(id, "password1", gender, 28, phone).getString("error"));
        return id;
    }

    /** Logs in as the app keeps it and opens the profile tab once it shows the profile. */
    static ProfileTab open(String id) {
        // Logs in with the same password that join uses.
        User.login(RuntimeEnvironment.getApplication(), id, "password1");
        ProfileTab tab = Robolectric.buildActivity(ProfileTab.class).setup().get();
        // The id row showing the member's id is taken as the sign that the profile has loaded.
        waitUntil("the profile", () -> id.equals(content(tab, R.id.id)));
        return tab;
    }

    /** Taps a profile row, types the value and confirms. */
    private static void edit(ProfileTab tab, int row, String value) {
        // The row's tap opens an editor dialog. The value goes into its dialog_content field, and
        // btn_ok confirms it.
        tab.findViewById(row).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_content)).setText(value);
        d.findViewById(R.id.btn_ok).performClick();
    }

    private static String content(ProfileTab tab, int row) {
        // Reads the R.id.content text inside the given row.
        return text(tab.findViewById(row), R.id.content);
    }

    /** The message of the MyOkDialog on top, which it leaves open. */
    static String okText() {
        // Reads the message and then dismisses the dialog, so the next getLatestDialog call finds
        // whatever appears after it.
        Dialog d = ShadowDialog.getLatestDialog();
        String s = text(d, R.id.text);
        d.dismiss();
        return s;
    }

    private static File jpeg(Activity a, String name) throws Exception {
        // An 800 by 600 solid blue bitmap, written as a quality-90 JPEG under the given name in
        // the activity's external Pictures folder.
        Bitmap b = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        File f = new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** A big picture as the app loads it from the server. */
    private static byte[] photo(String id, int n) throws Exception {
        // The address joins MyImageLoader's base for the member, the member's image index, and the
        // file name. For minsu and 2, the file name part is "/minsu_2.jpg".
        String url = MyImageLoader.getPhotoURLByMember(id, false) + GetImageIndex.getImageIndex(id) + "/" + id + "_" + n + ".jpg";
        // Reads the whole response body from the server.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
