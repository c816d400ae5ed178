// Backend replacement's code (stands in for the app's server): sign-up, login and account access
// (api/join jobs), plus the phone-certification stand-in pages dialog/PhoneCertDialog loads.
package com.tordeto.backend;

import com.tordeto.backend.Store.Member;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class JoinApi {
    private JoinApi() {}

    static void register(Backend b) {
        b.on("get_mandatory_update", JoinApi::mandatoryUpdate);
        b.on("login", (s, q) -> login(s, q, false));
        b.on("restore_user", (s, q) -> login(s, q, true));
        b.on("check_exist_id", JoinApi::checkExist);
        b.on("add_user", (s, q) -> {
            try {
                return addUser(s, q);
            } catch (Store.Fail f) {
                return Map.of("error", f.code, "list", ""); // AddUserThreadJob reads "list" before "error"
            }
        });
        b.on("find_userid", JoinApi::findId);
        b.on("find_userpw", JoinApi::findPw);
        b.on("logging_signup_step", (s, q) -> log(s, q, "signup"));
        b.on("save_referrer", (s, q) -> log(s, q, "referrer " + q.s("referrer")));
        b.on("set_regid", JoinApi::setRegid);
        b.on("new_enc_phone_popup2", (s, q) -> certForm(""));
        b.on("new_enc_phone_popup3", JoinApi::certify);
        b.on("new_enc_phone_popup4", (s, q) -> new Backend.Page(200,
                "<html><body><h3>\ud734\ub300\ud3f0 \uc778\uc99d \uacb0\uacfc</h3></body></html>", null));
    }

    static Map<String, Object> log(Store s, Req q, String what) {
        s.logs.add(Store.ts(Store.now()) + " " + what + " " + q.s("memberid") + " " + q.s("log"));
        return Map.of();
    }

    /** A notice (the data file's mandatoryNotice) when the client is older than minVersion, else "null". */
    static Map<String, Object> mandatoryUpdate(Store s, Req q) {
        String min = String.valueOf(s.data().getOrDefault("minVersion", "0"));
        Object notice = older(q.s("clientVersion"), min) && !s.map("mandatoryNotice").isEmpty() ? s.map("mandatoryNotice") : "null";
        Map<String, Object> r = Json.obj("notice", notice);
        r.putAll(s.map("event"));
        r.putAll(s.map("appInfo"));
        return r;
    }

    static boolean older(String v, String min) {
        String[] a = v.split("\\."), b = min.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Store.num(a[i], 0) : 0, y = i < b.length ? Store.num(b[i], 0) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    /** Blocked: reported by rules.blockReports (default 3) different members. */
    static boolean blocked(Store s, Member m) {
        Set<String> by = new HashSet<>();
        for (String r : s.reports) {
            String[] f = r.split("\t");
            if (f.length > 1 && f[1].equals(m.id)) by.add(f[0]);
        }
        return by.size() >= s.rule("blockReports", 3);
    }

    /** login.php / restore_user.php: id and AES-hex password; restore only for a dropped-out, unblocked member. */
    static Map<String, Object> login(Store s, Req q, boolean restore) {
        String id = q.s("memberid");
        if (id.isEmpty()) throw Store.fail("NoMemberIDException");
        if (q.s("password").isEmpty()) throw Store.fail("NOPasswordException");
        Member m = s.members.get(id);
        if (m == null) throw Store.fail("UserMatchingFailedException");
        s.expire(m);
        if (!m.pw.equals(q.s("password"))) throw Store.fail("WrongPasswordException");
        if (blocked(s, m)) throw Store.fail(restore ? "RestoreBlockUserException" : "BlockUserException");
        if (restore) {
            if (!"OUT".equals(m.status)) throw Store.fail("NoUserOutException");
            m.status = "OK";
            m.statusTime = Store.now();
        } else if ("OUT".equals(m.status)) throw Store.fail("UserOutException");
        if (!q.s("phoneid").isEmpty()) m.phoneid = q.s("phoneid");
        return s.reply(m, "list", s.memberJson(m));
    }

    /** Id rules of the sign-up screen: no space, 2..12 characters, ASCII letters/digits or complete Hangul. */
    static void checkId(Store s, String id) {
        if (id.isEmpty()) throw Store.fail("NoMemberIDException");
        if (id.contains(" ")) throw Store.fail("SpaceInIDException");
        if (!id.matches("[A-Za-z0-9\uac00-\ud7a3]+")) throw Store.fail("NoAsciiKoreanException");
        if (id.length() < 2 || id.length() > 12) throw Store.fail("WrongIDLengthException");
        if (s.members.containsKey(id)) throw Store.fail("UserExistException");
    }

    static Map<String, Object> checkExist(Store s, Req q) {
        if (q.s("mode").equals("nickname")) {
            if (q.s("nickname").isEmpty()) throw Store.fail("NotEnoughParamsException");
            if (s.members.containsKey(q.s("nickname"))) throw Store.fail("UserExistException");
        } else checkId(s, q.s("memberid"));
        return Map.of();
    }

    /** add_user.php: every field in the query string, photos as multipart parts "<ENCID>_<n>.jpg". */
    static Map<String, Object> addUser(Store s, Req q) {
        String id = q.s("memberid");
        checkId(s, id);
        String pw = q.s("password");
        if (pw.isEmpty()) throw Store.fail("NOPasswordException");
        String plain = Req.dec(pw);
        if (plain.contains(" ")) throw Store.fail("SpaceInPasswordException");
        if (plain.matches(".*[\u3131-\u318e\uac00-\ud7a3].*")) throw Store.fail("NoKoreanInPWException");
        if (plain.length() < 8 || plain.length() > 20) throw Store.fail("WrongPWLengthException");
        String email = q.s("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Store.fail("WrongEmailException");
        for (Member o : s.members.values()) if (o.email.equalsIgnoreCase(email)) throw Store.fail("EmailExistException");
        String phoneid = q.s("phoneid");
        if (!phoneid.isEmpty())
            for (Member o : s.members.values()) if (phoneid.equals(o.joinPhoneid)) throw Store.fail("AlreadyExistPhoneidException");
        String[] cert = s.certs.get(q.s("trxSeq"));
        if (cert == null) throw Store.fail("NoPhoneNumException");
        String gender = q.s("gender");
        if (!gender.equals(cert[2]) || !gender.matches("[MF]")) throw Store.fail("WrongGenderException");
        int age = q.i("age", 0), min = q.i("preferAgeMin", 0), max = q.i("preferAgeMax", 0);
        if (age < 16 || age > 50 || min > max) throw Store.fail("WrongAgeRangeException");
        Member m = new Member();
        m.seq = s.next();
        m.id = id;
        m.pw = pw;
        m.email = email;
        m.gender = gender;
        m.phone = cert[0];
        m.age = age;
        m.min = min;
        m.max = max;
        m.area = q.s("area");
        m.subarea = q.s("subarea");
        m.job = q.s("job");
        m.tall = q.s("tall");
        m.sayhello = q.s("sayhello");
        m.personality = q.s("personality");
        m.hobby = q.s("hobby");
        m.looking = q.s("appearance");
        m.goodthing = q.s("goodthing");
        m.badthing = q.s("badthing");
        m.ideal = q.s("idealtype");
        m.schoolwork = q.s("schoolwork");
        m.joinPhoneid = m.phoneid = phoneid;
        m.joined = m.statusTime = m.photoTime = Store.now();
        m.heart = s.app("bonusFirstUse");
        for (Map.Entry<String, byte[]> f : q.files.entrySet()) {
            int n = Store.num(f.getKey().replaceAll(".*_(\\d)\\.jpg$", "$1"), 0);
            if (n >= 1 && n <= 6) m.photos[n - 1] = f.getValue();
        }
        s.certs.remove(q.s("trxSeq"));
        s.members.put(id, m);
        return Map.of("list", "");
    }

    static Map<String, Object> findId(Store s, Req q) {
        for (Member m : s.members.values())
            if (!q.s("email").isEmpty() && m.email.equalsIgnoreCase(q.s("email"))) return Map.of("memberid", m.id);
        throw Store.fail("NoExistMemberByEmailException");
    }

    /**
     * find_userpw.php: without an email the masked email is sent as a hint; with the right email the
     * password is reset to the last 4 digits of the certified phone number.
     */
    static Map<String, Object> findPw(Store s, Req q) {
        Member m = s.members.get(q.s("memberid"));
        if (m == null) throw Store.fail("UserMatchingFailedException");
        String email = q.s("email");
        if (email.isEmpty()) {
            int at = m.email.indexOf('@');
            String hint = m.email.substring(0, Math.min(2, at)) + "***" + m.email.substring(at);
            return Map.of("inittype", "FIND_PW_NEED_PATIAL_EMAIL", "emailHint", hint);
        }
        if (!email.equalsIgnoreCase(m.email)) throw Store.fail("EmailMatchingFailedException");
        if (m.phone.length() < 4) return Map.of("inittype", "FIND_PW");
        m.pw = Req.enc(m.phone.substring(m.phone.length() - 4));
        return Map.of("inittype", "FIND_PW_DONE");
    }

    static Map<String, Object> setRegid(Store s, Req q) {
        s.me(q).regid = q.s("regid");
        return Map.of();
    }

    // ---- phone certification stand-in ----

    static Backend.Page certForm(String message) {
        return new Backend.Page(200, "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + "<h3>\ud734\ub300\ud3f0 \ubcf8\uc778\uc778\uc99d</h3><p>" + message + "</p>"
                + "<form action=\"new_enc_phone_popup3.php\" method=\"get\">"
                + "\uc774\ub984 <input name=\"name\"><br>\ud734\ub300\ud3f0 \ubc88\ud638 <input name=\"phone\" type=\"tel\"><br>"
                + "<label><input type=\"radio\" name=\"sex\" value=\"M\" checked>\ub0a8</label>"
                + "<label><input type=\"radio\" name=\"sex\" value=\"F\">\uc5ec</label><br>"
                + "<input type=\"submit\" value=\"\uc778\uc99d\"></form></body></html>", null);
    }

    /**
     * Checks the number and sends the WebView on to new_enc_phone_popup4.php?k=AES-hex of
     * "relt_cd=..&trx_seq=..&relt_sex_cd=..&end=1" (a last pair, since the dialog keeps the padding).
     */
    static Object certify(Store s, Req q) {
        String phone = Store.digits(q.s("phone")), sex = q.s("sex");
        if (!phone.matches("01\\d{8,9}") || !sex.matches("[MF]") || q.s("name").isBlank())
            return certForm("\uc774\ub984, \ud734\ub300\ud3f0 \ubc88\ud638(01...)\ub97c \ud655\uc778\ud574 \uc8fc\uc138\uc694.");
        String code = "B000", trx = "";
        for (Member m : s.members.values()) if (m.phone.equals(phone) && !"OUT".equals(m.status)) code = "CI_DUPLICATED";
        if (code.equals("B000")) {
            trx = String.valueOf(s.next());
            s.certs.put(trx, new String[] {phone, q.s("name"), sex});
        }
        String k = Req.enc("relt_cd=" + code + "&trx_seq=" + trx + "&relt_sex_cd=" + sex + "&end=1");
        String to = "new_enc_phone_popup4.php?k=" + k;
        return new Backend.Page(302, "<html><body><a href=\"" + to + "\">\uacc4\uc18d</a></body></html>", to);
    }
}
