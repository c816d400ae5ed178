// Backend replacement's code (stands in for the app's server): own profile, photos, statistics,
// who-saw-my-album, hearts and purchases (api/profiletab jobs), and the settings keys of
// modify_user.php (api/settingtab/ModifySettingThreadJob).
package com.tordeto.backend;

import com.tordeto.backend.Store.BDate;
import com.tordeto.backend.Store.Member;
import com.tordeto.backend.Store.Pair;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers handlers for profile-tab and settings requests on a Backend. Most of them look up the
 * caller with s.me(q) and reject bad arguments through Store.fail with a named exception. They
 * then change the member's fields, photo slots or hearts, or the Store's pairs and trades, and
 * answer with s.reply(m, ...). A purchase counts only when signedByPlay verifies the signed data
 * against the key in the loveletter.backend.playKey system property.
 */
final class ProfileApi {
    private ProfileApi() {}

    static void register(Backend b) {
        b.on("modify_user", ProfileApi::modify);
        b.on("add_image_from_profile", ProfileApi::addImage);
        b.on("set_profile_image", ProfileApi::setMain);
        b.on("get_statistics", ProfileApi::statistics);
        b.on("get_bigimage_pair", ProfileApi::bigImagePairs);
        b.on("be_profile_friend", (s, q) -> {
            Member m = s.me(q);
            boolean saw = false;
            for (Pair p : s.pairs) saw |= p.owner.equals(m.id) && p.viewer.equals(q.s("otherid"));
            if (!saw) throw Store.fail("PermissionException");
            return s.directFriend(m, q.s("otherid"), s.app("priceDirectFriend"));
        });
        b.on("get_heart_count", (s, q) -> s.reply(s.me(q)));
        b.on("purchase_heart", ProfileApi::purchase);
        b.on("logging_fail_picture_crop", (s, q) -> JoinApi.log(s, q, "crop"));
    }

    private static final List<String> DETAILS = List.of("looking", "personality", "hobby", "ideal", "goodthing", "badthing");

    /**
     * modify_user.php key/value: profile fields (ProfileTab) and settings (SettingTab dialogs). A
     * detail field needs 5 characters not counting spaces.
     */
    static Map<String, Object> modify(Store s, Req q) {
        Member m = s.me(q);
        String key = q.s("key"), v = q.s("value").trim();
        if (DETAILS.contains(key) && v.replaceAll("\\s", "").length() < 5 || List.of("tall", "job", "sayhello", "area").contains(key) && v.isEmpty())
            throw Store.fail("TooShortContentException");
        switch (key) {
            case "tall" -> m.tall = v;
            case "job" -> m.job = v;
            case "sayhello" -> m.sayhello = v;
            case "looking" -> m.looking = v;
            case "personality" -> m.personality = v;
            case "hobby" -> m.hobby = v;
            case "ideal" -> m.ideal = v;
            case "goodthing" -> m.goodthing = v;
            case "badthing" -> m.badthing = v;
            case "schoolwork" -> m.schoolwork = v.equals("off") ? "" : v;
            case "area" -> {
                String[] a = v.split("/", 2);
                m.area = a[0];
                m.subarea = a.length > 1 ? a[1] : "";
            }
            case "age" -> {
                int age = q.i("value", 0);
                if (age < 16 || age > 40) throw Store.fail("WrongAgeRangeException");
                m.age = age;
            }
            case "offer_time" -> {
                int h = q.i("value", -1);
                if (h < 0 || h > 23) throw Store.fail("NotEnoughParamsException");
                m.offer = h;
            }
            case "alarm" -> m.alarm = q.i("value", 31) & 31;
            case "sleep" -> {
                String[] a = v.split("/");
                if (a.length != 3) throw Store.fail("NotEnoughParamsException");
                m.sleepOn = a[0].equals("Y");
                m.sleepStart = Store.num(a[1], 0) % 24;
                m.sleepEnd = Store.num(a[2], 0) % 24;
            }
            case "prefer_age_range" -> {
                String[] a = v.split("/");
                int min = a.length == 2 ? Store.num(a[0], -1) : -1, max = a.length == 2 ? Store.num(a[1], -1) : -1;
                if (min < 16 || max < min) throw Store.fail("WrongAgeRangeException");
                m.min = min;
                m.max = max;
            }
            case "isready_out" -> m.outReq = v.equals("Y") ? Store.now() : 0;
            case "frequency" -> m.frequency = Math.max(1, Store.num(v, 1));
            default -> throw Store.fail("PermissionException");
        }
        m.statusTime = Store.now();
        return s.reply(m);
    }

    /** One photo for slot imageidx (1..6, filled in order); multipart part "<ENCID>_<slot>.jpg", no default params. */
    static Map<String, Object> addImage(Store s, Req q) {
        Member m = s.me(q);
        int n = q.i("imageidx", 0);
        if (n < 1 || n > 6 || n > m.photoCount() + 1) throw Store.fail("WrongProfileNumException");
        if (q.files.isEmpty()) throw Store.fail("NotEnoughParamsException");
        m.photos[n - 1] = q.files.values().iterator().next();
        m.points[n - 1] = 0;
        m.photoTime = Store.now();
        return Map.of();
    }

    /** Makes slot profilenum the main photo (slot 1) by swapping the two. */
    static Map<String, Object> setMain(Store s, Req q) {
        Member m = s.me(q);
        int n = q.i("profilenum", 0);
        if (n < 1 || n > m.photoCount()) throw Store.fail("WrongProfileNumException");
        byte[] p = m.photos[0];
        m.photos[0] = m.photos[n - 1];
        m.photos[n - 1] = p;
        int pt = m.points[0];
        m.points[0] = m.points[n - 1];
        m.points[n - 1] = pt;
        m.photoTime = Store.now();
        return s.reply(m);
    }

    /** Who chose whom, once a day for priceStatistics. */
    static Map<String, Object> statistics(Store s, Req q) {
        Member m = s.me(q);
        if (Store.now() - m.statTime < 24 * 3600_000L) throw Store.fail("AlreadyCheckedStatException");
        Store.pay(m, s.app("priceStatistics"));
        m.statTime = Store.now();
        int better = 0, same = 0, mine = chosen(s, m.id);
        for (Member o : s.members.values())
            if (o.male() == m.male() && !"OUT".equals(o.status)) {
                same++;
                if (o != m && chosen(s, o.id) > mine) better++;
            }
        int shown = 0, picked = 0, asked = 0, yes = 0, decided = 0, choseMe = 0;
        for (BDate d : s.dates) {
            int i = d.side(m.id);
            if (d.round == 1 && i >= 0 && d.picked()) {
                shown++;
                if (d.ask[i] != null) picked++;
            }
            if (d.round == 1 && d.owner.equals(m.id))
                for (int k = 0; k < 2; k++)
                    if (d.ask[k] != null && d.answer[k] != null) {
                        asked++;
                        if (d.answer[k].equals("Y")) yes++;
                    }
            if (d.round == 3 && i >= 0 && d.picked()) {
                decided++;
                if (d.ask[i] != null) choseMe++;
            }
        }
        Set<String> viewers = new HashSet<>();
        for (Pair p : s.pairs) if (p.owner.equals(m.id)) viewers.add(p.viewer);
        return s.reply(m, "rate_attractive", rate(better + 1, same), "cnt_bigimage_clicked", viewers.size(),
                "cnt_heart_given", m.heartsGot, "rate_round1", rate(picked, shown), "rate_round2", rate(yes, asked),
                "rate_round3", rate(choseMe, decided), "date", Store.ts(m.statTime));
    }

    private static int chosen(Store s, String id) {
        int n = 0;
        for (BDate d : s.dates) if (d.round == 1 && d.side(id) >= 0 && d.ask[d.side(id)] != null) n++;
        return n;
    }

    private static double rate(int part, int whole) {
        return whole == 0 ? 0 : Math.round(1000.0 * part / whole) / 10.0;
    }

    /** Who opened my big photos, newest first; they count as read once listed. */
    static Map<String, Object> bigImagePairs(Store s, Req q) {
        Member m = s.me(q);
        List<Object> rows = new ArrayList<>();
        for (Pair p : s.pairs) {
            if (!p.owner.equals(m.id)) continue;
            Member v = s.other(p.viewer);
            rows.add(0, Json.obj("seq", p.seq, "memberid", p.viewer, "to_memberid", p.owner,
                    "to_memberid_read", Store.yn(p.read), "to_memberid_paid", Store.yn(p.paid), "type", p.type,
                    "date", Store.ts(p.time), "age", v.age, "area", v.area, "subarea", v.subarea, "job", v.job, "tall", v.tall));
            p.read = true;
        }
        return s.reply(m, "list", rows);
    }

    /**
     * A Play purchase (signedData = its original JSON): hearts by productId from the data file's
     * products, each purchase token credited once. Only a purchase that Play signed counts: the
     * signature (base64, SHA1withRSA over signedData) must verify with the app's Play public key,
     * base64 X.509, from the system property loveletter.backend.playKey; with none set, none does.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> purchase(Store s, Req q) {
        Member m = s.me(q);
        if (q.s("signedData").isEmpty() || q.s("signature").isEmpty()) throw Store.fail("NotEnoughParamsException");
        if (!signedByPlay(q.s("signedData"), q.s("signature"))) throw Store.fail("PurchaseInfoFailException");
        Map<String, Object> p;
        try {
            p = (Map<String, Object>) Json.parse(q.s("signedData"));
        } catch (RuntimeException e) {
            throw Store.fail("PurchaseInfoFailException");
        }
        int hearts = Store.num(s.map("products").get(String.valueOf(p.get("productId"))), 0);
        Object token = p.getOrDefault("purchaseToken", p.getOrDefault("token", p.get("orderId")));
        if (hearts <= 0 || token == null || Store.num(p.get("purchaseState"), 0) == 4) throw Store.fail("PurchaseInfoFailException");
        if (!s.trades.add(token.toString())) throw Store.fail("PurchaseDuplicateTradeIDException");
        m.heart += hearts;
        return s.reply(m, "purchaseHeart", hearts);
    }

    private static boolean signedByPlay(String signedData, String signature) {
        String key = System.getProperty("loveletter.backend.playKey", "");
        if (key.isEmpty()) return false;
        try {
            Signature sha1 = Signature.getInstance("SHA1withRSA");
            sha1.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key))));
            sha1.update(signedData.getBytes(StandardCharsets.UTF_8));
            return sha1.verify(Base64.getDecoder().decode(signature));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
