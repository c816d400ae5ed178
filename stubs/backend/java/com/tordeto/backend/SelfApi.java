// Backend replacement's code (stands in for the app's server): the self-introduction board
// (api/self jobs). One live post per member; a new one only rules.sbWaitHours (20) after the last
// (deleting it does not shorten the wait). Profiles and direct friends only across the sexes.
// SbMember keys: seq, memberid, gender, age, area, job, title, body, isvip ("Y"/"N"), date.
package com.tordeto.backend;

import com.tordeto.backend.Store.Member;
import com.tordeto.backend.Store.Sb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SelfApi {
    private SelfApi() {}

    static void register(Backend b) {
        b.on("get_sb_list", SelfApi::list);
        b.on("list_in_24_hours_sb", (s, q) -> Map.of("listIn24Hours", recent(s, s.me(q)) ? 1 : 0));
        b.on("add_sb_user", SelfApi::add);
        b.on("get_sb_myself", (s, q) -> {
            Member m = s.me(q);
            Sb p = live(s, m.id);
            return Map.of("list", p == null ? List.of() : List.of(json(s, p)));
        });
        b.on("delete_sb_myself", (s, q) -> {
            Sb p = live(s, s.me(q).id);
            if (p == null) throw Store.fail("UpdateFailedException");
            p.deleted = true;
            return Map.of();
        });
        b.on("show_sbprofile", SelfApi::showProfile);
        b.on("logging_show_sb_simple_profile", (s, q) -> JoinApi.log(s, q, "sb profile " + q.s("who")));
        b.on("be_sb_friend", (s, q) -> {
            Member m = s.me(q);
            if (live(s, q.s("otherid")) == null || s.other(q.s("otherid")).male() == m.male()) throw Store.fail("PermissionException");
            return s.directFriend(m, q.s("otherid"), s.sexed(m, "PriceSbFriend"));
        });
    }

    static Sb live(Store s, String id) {
        Sb p = null;
        for (Sb x : s.posts) if (x.id.equals(id) && !x.deleted) p = x;
        return p;
    }

    static boolean recent(Store s, Member m) {
        for (Sb x : s.posts)
            if (x.id.equals(m.id) && Store.now() - x.time < s.rule("sbWaitHours", 20) * 3600_000L) return true;
        return false;
    }

    static Map<String, Object> json(Store s, Sb p) {
        Member m = s.other(p.id);
        return Json.obj("seq", p.seq, "memberid", p.id, "gender", m.gender, "age", m.age, "area", m.area,
                "job", m.job, "title", p.title, "body", p.body, "isvip", Store.yn(p.vip), "date", Store.ts(p.time));
    }

    /** Posts of active members, newest first, 20 a page; lastseq = seq of the last post already loaded (-1 = first page). */
    static Map<String, Object> list(Store s, Req q) {
        s.me(q);
        int last = q.i("lastseq", -1);
        List<Object> rows = new ArrayList<>();
        for (int i = s.posts.size() - 1; i >= 0 && rows.size() < 20; i--) {
            Sb p = s.posts.get(i);
            if (!p.deleted && (last < 0 || p.seq < last) && s.active(s.other(p.id))) rows.add(json(s, p));
        }
        return Map.of("list", rows);
    }

    /** A new post (replacing the old one) or an edit of the live one; VIP costs PriceSbVip. */
    static Map<String, Object> add(Store s, Req q) {
        Member m = s.me(q);
        Store.awake(m);
        if (q.s("title").trim().length() < 2 || q.s("body").trim().length() < 2) throw Store.fail("TooShortContentException");
        boolean vip = q.s("vip").equals("true");
        Sb p = live(s, m.id);
        boolean modify = q.s("modify").equals("true");
        if (modify && p == null) throw Store.fail("UpdateFailedException");
        if (!modify && recent(s, m)) throw Store.fail("DuplicateRequestException");
        if (vip && !(modify && p.vip)) Store.pay(m, s.sexed(m, "PriceSbVip"));
        if (!modify) {
            if (p != null) p.deleted = true;
            s.posts.add(p = new Sb());
            p.seq = s.next();
            p.id = m.id;
            p.time = Store.now();
        }
        p.vip |= vip;
        p.title = q.s("title");
        p.body = q.s("body");
        return s.reply(m);
    }

    /** Opening an opposite-sex author's profile from a post costs PriceSbProfile once. */
    static Map<String, Object> showProfile(Store s, Req q) {
        Member m = s.me(q);
        Member to = s.other(q.s("to"));
        if (to.male() == m.male()) throw Store.fail("PermissionException");
        if (!s.sbPaid.contains(m.id + "\t" + to.id)) {
            Store.pay(m, s.sexed(m, "PriceSbProfile"));
            s.sbPaid.add(m.id + "\t" + to.id);
        }
        return s.reply(m);
    }
}
