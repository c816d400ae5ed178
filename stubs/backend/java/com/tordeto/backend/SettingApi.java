// Backend replacement's code (stands in for the app's server): the settings tab (api/settingtab
// jobs). Notices, FAQ and question answers come from the data file; a question is listed with its
// answer once the data file holds one for its subject.
package com.tordeto.backend;

import com.tordeto.backend.Store.Member;
import com.tordeto.backend.Store.Question;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SettingApi {
    private SettingApi() {}

    static void register(Backend b) {
        b.on("get_notice", (s, q) -> Map.of("list", s.list("notices")));
        b.on("get_faq", (s, q) -> Map.of("list", s.list("faq")));
        b.on("setting_question", SettingApi::question);
        b.on("get_myqna", SettingApi::myQna);
        b.on("add_family_number", SettingApi::addFamily);
        b.on("get_family_number", (s, q) -> {
            List<Object> rows = new ArrayList<>();
            for (String f : s.me(q).family) {
                String[] a = f.split("/", 2);
                rows.add(Json.obj("other_phone", a[0], "other_nick", a.length > 1 ? a[1] : ""));
            }
            return Map.of("list", rows);
        });
        b.on("sleep_user", SettingApi::sleep);
        b.on("logout", (s, q) -> {
            Member m = s.me(q);
            m.phoneid = "";
            m.regid = "";
            return Map.of();
        });
        b.on("change_password", (s, q) -> {
            Member m = s.me(q);
            if (q.s("password").isEmpty() || q.s("newpassword").isEmpty()) throw Store.fail("NOPasswordException");
            if (!m.pw.equals(q.s("password"))) throw Store.fail("WrongPasswordException");
            String plain = Req.dec(q.s("newpassword"));
            if (plain.contains(" ")) throw Store.fail("SpaceInPasswordException");
            if (plain.length() < 4 || plain.length() > 12) throw Store.fail("WrongPWLengthException");
            m.pw = q.s("newpassword");
            return Map.of();
        });
    }

    static Map<String, Object> question(Store s, Req q) {
        Member m = s.me(q);
        if (q.s("subject").trim().length() < 2 || q.s("body").trim().length() < 2) throw Store.fail("TooShortContentException");
        Question x = new Question();
        x.seq = s.next();
        x.id = m.id;
        x.subject = q.s("subject");
        x.body = q.s("body");
        x.time = Store.now();
        s.questions.add(x);
        return Map.of();
    }

    /**
     * My questions, newest first, each with the data file's answer whose subject equals the
     * question's subject (with or without the "(version)" the app appends) and whose memberid, if
     * given, is mine; "" while there is none.
     */
    static Map<String, Object> myQna(Store s, Req q) {
        Member m = s.me(q);
        List<Object> rows = new ArrayList<>();
        for (Question x : s.questions) {
            if (!x.id.equals(m.id)) continue;
            String bare = x.subject.replaceAll("\\([^()]*\\)$", "").trim(), answer = "";
            for (Map<String, Object> a : s.list("answers")) {
                String subject = String.valueOf(a.get("subject"));
                Object who = a.get("memberid");
                if ((subject.equals(x.subject) || subject.equals(bare)) && (who == null || who.equals(m.id)))
                    answer = String.valueOf(a.get("answer"));
            }
            rows.add(0, Json.obj("seq", x.seq, "subject", x.subject, "body", x.body, "answer", answer,
                    "date", Store.ts(x.time)));
        }
        return Map.of("list", rows);
    }

    /** familynum = AES hex of "phone/name,phone/name,..." (form body); replaces the list, up to the FamilyLimit. */
    static Map<String, Object> addFamily(Store s, Req q) {
        Member m = s.me(q);
        String all = Req.dec(q.s("familynum")).trim();
        List<String> l = new ArrayList<>();
        for (String f : all.split(",")) {
            String[] a = f.split("/", 2);
            if (!Store.digits(a[0]).isEmpty()) l.add(Store.digits(a[0]) + "/" + (a.length > 1 ? a[1].trim() : ""));
        }
        int limit = s.sexed(m, "FamilyLimit");
        if (limit > 0 && l.size() > limit) throw Store.fail("TooMuchFamilyAddException");
        m.family.clear();
        m.family.addAll(l);
        return Map.of();
    }

    /** sleep / wake; going to sleep again needs rules.sleepAgainDays (3) after waking. */
    static Map<String, Object> sleep(Store s, Req q) {
        Member m = s.me(q);
        if (q.s("opt").equals("sleep")) {
            if ("SLP".equals(m.status)) throw Store.fail("AlreadySlpException");
            if (m.wakeTime > 0 && Store.now() - m.wakeTime < s.rule("sleepAgainDays", 3) * 86400_000L)
                throw Store.fail("SleepTooEarlyException");
            m.status = "SLP";
        } else {
            if (!"SLP".equals(m.status)) throw Store.fail("AlreadyWakeException");
            m.status = "OK";
            m.wakeTime = Store.now();
        }
        m.statusTime = Store.now();
        return s.reply(m);
    }
}
