package com.tordeto.loveletter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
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
import org.junit.Test;
import org.robolectric.Robolectric;

/** Friend tab (friend list, chat list) and the chat room it opens, against the backend replacement. */
public class FriendTabTest extends AppTest {

    private static final String PW = "pass1234";
    private int phones;

    @Before
    public void clearAppState() {
        MyActvityManager.aList.clear();
        MyUpdateManager.clear();
        NewMsgManager.clear();
    }

    private static JSONObject req(String url, String... kv) throws Exception {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return call(url, p);
    }

    private static JSONObject ok(JSONObject r) throws Exception {
        assertEquals(r.toString(), "", r.getString("error"));
        return r;
    }

    private void member(String id, String gender) throws Exception {
        ok(signUp(id, PW, gender, 30, "0109000000" + (++phones)));
    }

    /** a buys hearts, b posts on the self board, a befriends b from the post; returns the friendship's seq. */
    private int befriend(String a, String b) throws Exception {
        ok(req(ServerAPI.PURCHASE_HEART, "memberid", a, "signature", "s",
                "signedData", "{\"productId\":\"heart_30\",\"purchaseToken\":\"t-" + a + b + "\"}"));
        ok(req(ServerAPI.ADD_SB_USER, "memberid", b, "title", "안녕하세요", "body", "반가워요", "vip", "false", "modify", "false"));
        return ok(req(ServerAPI.BE_SB_FRIEND, "memberid", a, "otherid", b)).getInt("friendListSeq");
    }

    /** Logs in as LoginThreadJob does: login.php, then the member saved to the preferences. */
    private void login(String id) throws Exception {
        String pw = AES.encrypt(PW);
        JSONObject r = ok(req(ServerAPI.LOGIN, "memberid", id, "password", pw, "phoneid", PHONE));
        User.saveUserStat(app, new Member(r.getJSONObject("list")), pw);
    }

    @Test
    public void friendListShowsTheNewFriend() throws Exception {
        member("minsu", "M");
        member("jiyoung", "F");
        befriend("minsu", "jiyoung");
        login("minsu");
        FriendTab tab = Robolectric.buildActivity(FriendTab.class).setup().get();
        ListView list = tab.findViewById(R.id.friendListView);
        waitUntil("friend list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        idle(200);
        TextView name = list.getChildAt(0).findViewById(R.id.friendIdTextView);
        assertEquals("jiyoung", name.getText().toString());
    }
}
