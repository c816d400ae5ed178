package com.tordeto.loveletter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tordeto.AppTest;
import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.ProfileEditBasicDialog;
import com.tordeto.model.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J26-J29: the profile tab of the bottom menu. */
public class ProfileTabTest extends AppTest {

    @Test
    public void memberSeesAndEditsProfile() throws Exception {
        ProfileTab tab = open("minsu", "M");
        assertEquals("영화 보기와 산책", content(tab, R.id.hobby));
        tab.findViewById(R.id.hobby).performClick();
        ProfileEditBasicDialog edit = (ProfileEditBasicDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dialog_content)).setText("등산과 자전거 타기");
        edit.findViewById(R.id.btn_ok).performClick();
        waitUntil("the new hobby", () -> "등산과 자전거 타기".equals(content(tab, R.id.hobby)));
        assertEquals("등산과 자전거 타기", user("minsu").getString("hobby"));
    }

    private ProfileTab open(String id, String gender) throws Exception {
        signUp(id, "password1", gender, 28, PHONE);
        User.login(app, id, "password1");
        ProfileTab tab = Robolectric.buildActivity(ProfileTab.class).setup().get();
        waitUntil("the profile", () -> id.equals(content(tab, R.id.id)));
        return tab;
    }

    private static String content(ProfileTab tab, int row) {
        return ((TextView) tab.findViewById(row).findViewById(R.id.content)).getText().toString();
    }

    private static JSONObject user(String id) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("memberid", id);
        return call(ServerAPI.GET_USER, p).getJSONObject("list");
    }
}
