package com.tordeto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tordeto.backend.Backend;
import com.tordeto.common.ServerAPI;
import com.tordeto.loveletter.R;
import com.tordeto.util.AES;
import com.tordeto.util.JsonUtils;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Shared set-up of the app tests: the backend replacement, the phone, and waiting for background jobs. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

    protected static final String PHONE = "01012345678";
    protected Backend backend;
    protected Application app;

    @Before
    public void setUpApp() {
        backend = Backend.shared();
        backend.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_CONTACTS);
        setPhone(PHONE);
    }

    protected void setPhone(String number) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number);
    }

    /** Runs the main looper (and its delayed tasks up to the given time) while background jobs finish. */
    protected static void idle(long millis) {
        for (long i = 0; i < Math.max(1, millis / 50); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(10);
        }
    }

    /** Waits (about 30 s of real time at most; the clock here is Robolectric's) for a condition. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 3000) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(10);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Points the backend at a copy of its data file with one text replaced, as its operator would edit it. */
    protected Path data(String from, String to) throws Exception {
        Path p = Files.createTempFile("content", ".json");
        p.toFile().deleteOnExit();
        Files.writeString(p, Files.readString(Path.of("stubs/backend/data/content.json")).replace(from, to));
        backend.reset(p.toFile());
        return p;
    }

    /** Sends one request to the backend replacement the way the app's jobs do. */
    protected static JSONObject call(String url, Map<String, String> params) throws Exception {
        params.put("market", "android");
        params.put("version", "3.33");
        return new JSONObject(JsonUtils.getStringFromUrl(JsonUtils.makeUrl(url, params)));
    }

    /** Sends one request given as key, value, ... and checks that the backend answered without an error. */
    protected static JSONObject req(String url, String... kv) throws Exception {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        JSONObject r = call(url, p);
        assertEquals(r.toString(), "", r.getString("error"));
        return r;
    }

    /** The parameters of a request by the member `id`, with further keys and values. */
    protected static Map<String, String> params(String id, String... kv) {
        Map<String, String> p = new HashMap<>();
        p.put("memberid", id);
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return p;
    }

    /** The member's row as get_user.php returns it. */
    protected static JSONObject user(String id) {
        try {
            return call(ServerAPI.GET_USER, params(id)).getJSONObject("list");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast (a MyToast shows it in its own view's R.id.text). */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() == null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) t.getView().findViewById(R.id.text)).getText().toString();
    }

    /** Passes the phone certification of the backend replacement and returns its trx_seq. */
    protected static String certify(String phone, String gender) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(ServerAPI.DOMAIN + "/new_enc_phone_popup3.php?name=tester&phone="
                + phone + "&sex=" + gender).openConnection();
        conn.setInstanceFollowRedirects(false);
        String k = conn.getHeaderField("Location").replaceAll(".*k=", "");
        return AES.decrypt(k).replaceAll(".*trx_seq=([0-9]+).*", "$1").trim();
    }

    /** Signs a member up through add_user.php as Intro's signup sends it, with two pictures. */
    protected static JSONObject signUp(String id, String password, String gender, int age, String phone) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("memberid", id);
        p.put("password", AES.encrypt(password));
        p.put("email", id + "@mail.example");
        p.put("gender", gender);
        p.put("age", String.valueOf(age));
        p.put("area", "서울");
        p.put("subarea", "강남구");
        p.put("preferAgeMin", "20");
        p.put("preferAgeMax", "40");
        p.put("job", "회사원");
        p.put("tall", "170");
        p.put("sayhello", "안녕하세요 반갑습니다");
        p.put("personality", "밝고 긍정적인 성격");
        p.put("hobby", "영화 보기와 산책");
        p.put("appearance", "웃는 얼굴이 예뻐요");
        p.put("goodthing", "배려심이 많아요");
        p.put("badthing", "가끔 게을러요");
        p.put("idealtype", "대화가 잘 통하는 사람");
        p.put("schoolwork", "서울의 회사");
        p.put("phoneid", phone);
        p.put("trxSeq", certify(phone, gender));
        p.put("market", "android");
        p.put("version", "3.33");
        HttpURLConnection conn = (HttpURLConnection) new URL(JsonUtils.makeUrl(ServerAPI.ADD_USER, p)).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
        try (DataOutputStream out = new DataOutputStream(conn.getOutputStream())) {
            for (int i = 1; i <= 2; i++) {
                out.writeBytes("--*****\r\nContent-Disposition: form-data; name=\"uploadedfile[]\";filename=\"" + id + "_" + i + ".jpg\"\r\n\r\n");
                out.write(("picture " + i + " of " + id).getBytes(StandardCharsets.UTF_8));
                out.writeBytes("\r\n");
            }
            out.writeBytes("--*****--\r\n");
        }
        try (InputStream in = conn.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
