// Backend replacement's code (stands in for the app's server): the three date rounds (api/datetab
// jobs). Today: a stage day (starting at the member's offer_time) every `frequency` days brings 4
// dates of 2 opposite-sex members within the preferred ages; a letter (ask) reaches the candidate's
// picked round; a "Y" reply read by the asker makes a first-round couple; every two couples of a
// member make a final, where both sides choose and a mutual choice makes friends. A gift reaches
// its receiver's balance when the box is opened: with the picked reply, or the final's read.
package com.tordeto.backend;

import com.tordeto.backend.Store.BDate;
import com.tordeto.backend.Store.Friend;
import com.tordeto.backend.Store.Member;
import com.tordeto.backend.Store.Pair;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class DateApi {
    private DateApi() {}

    static void register(Backend b) {
        b.on("get_today", DateApi::today);
        b.on("get_picked", DateApi::picked);
        b.on("get_final", DateApi::finals);
        b.on("yn_action", DateApi::ynAction);
        b.on("read_new_result", DateApi::read);
        b.on("clear", (s, q) -> clear(s, q, 1));
        b.on("clearFinal", (s, q) -> clear(s, q, 3));
        b.on("set_checked_direct_friend", (s, q) -> {
            s.me(q).directNews.clear();
            return Map.of();
        });
        b.on("get_user", DateApi::user);
        b.on("show_bigimage", DateApi::bigImage);
        b.on("add_image_point", DateApi::imagePoint);
        b.on("report", (s, q) -> {
            Member m = s.me(q);
            s.other(q.s("to"));
            if (q.s("to").equals(m.id)) throw Store.fail("PermissionException");
            s.reports.add(m.id + "\t" + q.s("to") + "\t" + q.s("type") + "\t" + q.s("detail"));
            return Map.of();
        });
        b.on("logging_fail_purchase", (s, q) -> JoinApi.log(s, q, "purchase"));
    }

    // ---- get_today ----

    /** Opposite-sex active members within m's preferred ages, not acquaintances, never introduced to m. */
    static List<Member> fresh(Store s, Member m) {
        List<String> seen = new ArrayList<>();
        for (BDate d : s.dates) if (d.round == 1 && d.owner.equals(m.id)) seen.addAll(List.of(d.c));
        List<Member> l = new ArrayList<>();
        for (Member o : s.members.values())
            if (o.male() != m.male() && s.active(o) && o.age >= m.min && o.age <= m.max && !seen.contains(o.id)
                    && !Store.related(m, o)) l.add(o);
        l.sort(Comparator.comparing((Member o) -> m.age < o.min || m.age > o.max).thenComparingInt(o -> o.seq));
        return l;
    }

    /** Fills the half-empty dates of the current stage, then adds up to n dates; returns how many got made. */
    static int introduce(Store s, Member m, int n) {
        List<Member> l = fresh(s, m);
        for (BDate d : s.dates)
            if (d.round == 1 && d.owner.equals(m.id) && d.stage == m.stage && d.c[1].isEmpty() && !l.isEmpty()) {
                d.c[1] = l.remove(0).id;
            }
        int made = 0;
        while (made < n && !l.isEmpty()) {
            BDate d = new BDate();
            d.seq = s.next();
            d.round = 1;
            d.owner = m.id;
            d.stage = m.stage;
            d.time = Store.now();
            d.c[0] = l.remove(0).id;
            if (!l.isEmpty()) d.c[1] = l.remove(0).id;
            s.dates.add(d);
            made++;
        }
        return made;
    }

    static Map<String, Object> today(Store s, Req q) {
        Member m = s.me(q);
        Store.awake(m);
        int stage = Store.day(m, Store.now()), isNew = 0;
        if ((long) stage - m.stage >= m.frequency) {
            m.stage = stage;
            m.stageTime = Store.now();
            m.extras = 0;
            m.heart += s.sexed(m, "BonusDaily");
            m.todayHeart = true;
            introduce(s, m, 4);
            isNew = 1;
        } else if (q.s("onemore").equals("true")) {
            if (m.extras >= 3) throw Store.fail("TooMuchMoreStageException");
            if (!fresh(s, m).isEmpty()) {
                Store.pay(m, s.app("priceAddPeople"));
                m.extras++;
                introduce(s, m, 4);
                isNew = 2;
            }
        } else introduce(s, m, 0);
        List<BDate> list = new ArrayList<>();
        for (BDate d : s.dates) if (d.round == 1 && d.owner.equals(m.id)) list.add(d);
        list.sort(Comparator.comparingInt((BDate d) -> -d.stage).thenComparingInt(d -> d.seq));
        Map<String, Object> r = s.roundReply(m, list.subList(0, Math.min(40, list.size())));
        Map<String, Object> popup = s.map("popupNotice");
        r.putAll(Json.obj("notice", popup.isEmpty() ? "null" : popup, "newToday", s.newToday(m),
                "newPicked", s.newPicked(m), "newFinal", s.newFinal(m), "newChat", s.newChat(m),
                "isNewStage", isNew, "userBdateTime", Store.ts(m.stageTime)));
        return r;
    }

    /** Today dates in which m is a candidate and the owner has chosen (m or the other one). */
    static Map<String, Object> picked(Store s, Req q) {
        Member m = s.me(q);
        List<BDate> list = new ArrayList<>();
        for (BDate d : s.dates) if (d.round == 1 && d.side(m.id) >= 0 && d.picked()) list.add(0, d);
        return s.roundReply(m, list);
    }

    static Map<String, Object> finals(Store s, Req q) {
        Member m = s.me(q);
        s.formFinals(m.id);
        List<BDate> list = new ArrayList<>();
        for (BDate d : s.dates) if (d.round == 3 && d.owner.equals(m.id)) list.add(0, d);
        List<String> waiting = s.waiting(m.id);
        Map<String, Object> r = s.roundReply(m, list);
        r.putAll(Json.obj("waitingUser", waiting.isEmpty() ? "" : waiting.get(0), "isWaitingUserFake", "N",
                "useDirectFriendOpt", 1));
        return r;
    }

    // ---- yn_action ----

    static Map<String, Object> ynAction(Store s, Req q) {
        Member m = s.me(q);
        Store.awake(m);
        if (q.s("retryreply").equals("1")) return retryAnswer(s, q, m);
        if (q.s("retry").equals("1")) return retry(s, q, m);
        if (!q.s("answer").isEmpty()) return answer(s, q, m);
        int round = q.i("round", 1);
        BDate d = s.date(q.i("seq", 0), round);
        if (!d.owner.equals(m.id)) throw Store.fail("PermissionException");
        boolean both = q.s("together").equals("1"), direct = q.s("direct").equals("true") && d.round == 1;
        int side = d.side(q.s("ask"));
        if (side < 0) throw Store.fail("NotEnoughParamsException");
        boolean[] chosen = new boolean[2];
        chosen[side] = true;
        if (both) {
            if (d.side(q.s("ask2")) < 0 || d.c[1].isEmpty()) throw Store.fail("NotEnoughParamsException");
            chosen[0] = chosen[1] = true;
        }
        if (d.round == 3 ? d.picked() : chosen[0] && d.ask[0] != null || chosen[1] && d.ask[1] != null)
            throw Store.fail("DuplicateRequestException");
        int[] gifts = {chosen[0] ? Math.max(0, q.i("gift", 0)) : 0, chosen[1] ? Math.max(0, q.i("gift2", 0)) : 0};
        int price = gifts[0] + gifts[1] + (direct ? s.app("priceSelectDirect") : 0)
                + (both ? s.app(d.round == 1 ? "price1RoundSelectBoth" : "price3RoundSelectBoth") : 0);
        Store.pay(m, price);
        d.together |= both;
        d.direct |= direct;
        for (int i = 0; i < 2; i++)
            if (chosen[i]) {
                d.ask[i] = d.c[i];
                d.gift[i] = gifts[i];
                d.st[i] = switch (d.st[i]) {
                    case "O" -> "US";
                    case "OSY" -> "OAY";
                    case "OSN" -> "OAN";
                    case "UROSY" -> "URY";
                    case "UROSN" -> "URN";
                    default -> d.st[i];
                };
                s.other(d.c[i]).heartsGot++;
            }
        int bonus = 0;
        // DateSelectDialog promises the select bonus only for one candidate picked the plain way
        if (d.round == 1 && !direct && !both && d.stage == m.stage) {
            m.heart += s.sexed(m, "Select");
            bonus = 1;
        }
        if (d.round == 3) tellFinal(s, d, chosen);
        return s.reply(m, "giveSelectBonus", bonus);
    }

    /** The final choice reaches the candidates' own finals: a letter "Y" (chosen) or "N"; mutual choice makes friends. */
    static void tellFinal(Store s, BDate f, boolean[] chosen) {
        for (int i = 0; i < 2; i++) {
            BDate theirs = s.finalOf(f.c[i], f.owner);
            if (theirs == null) continue;
            int x = theirs.side(f.owner);
            String a = chosen[i] ? "Y" : "N";
            theirs.answer[x] = a;
            theirs.giftTake[x] = f.gift[i];
            if (theirs.st[x].equals("O")) theirs.st[x] = "OS" + a;
            else if (theirs.st[x].equals("US")) theirs.st[x] = "OA" + a;
            if (chosen[i] && theirs.ask[x] != null) s.befriend(f.owner, f.c[i]);
        }
    }

    /** A candidate's reply (picked round) to the owner's letter: the owner gets a new letter; "Y" to a direct ask makes friends. */
    static Map<String, Object> answer(Store s, Req q, Member m) {
        BDate d = s.date(q.i("seq", 0), 1);
        int i = d.side(m.id);
        if (i < 0 || !q.s("to").isEmpty() && !q.s("to").equals(d.owner)) throw Store.fail("PermissionException");
        if (!d.st[i].equals("US")) throw Store.fail("DuplicateRequestException");
        String a = q.s("answer").equals("Y") ? "Y" : "N";
        d.answer[i] = a;
        d.st[i] = "OA" + a;
        m.heart += d.gift[i]; // the gift box, opened before this answer
        if (a.equals("Y")) {
            s.other(d.owner).heartsGot++;
            if (d.direct) s.befriend(d.owner, m.id);
        }
        return s.reply(m);
    }

    /** Final retry: the candidate who said no (or was passed over) gets one more letter. */
    static Map<String, Object> retry(Store s, Req q, Member m) {
        BDate f = s.date(q.i("seq", 0), 3);
        int i = f.side(q.s("ask"));
        if (!f.owner.equals(m.id) || i < 0) throw Store.fail("PermissionException");
        if (f.retry[i] || !f.picked() || f.answer[i] == null || f.st[i].equals("URY"))
            throw Store.fail("DuplicateRequestException");
        BDate theirs = s.finalOf(f.c[i], m.id);
        if (theirs == null) throw Store.fail("UpdateFailedException");
        Store.pay(m, s.app("priceRery"));
        f.retry[i] = true;
        f.ask[i] = f.c[i];
        f.answer[i] = null;
        f.st[i] = "US";
        int x = theirs.side(m.id);
        theirs.retryTake[x] = true;
        theirs.answer[x] = "Y";
        theirs.st[x] = "OSY";
        return s.reply(m);
    }

    static Map<String, Object> retryAnswer(Store s, Req q, Member m) {
        BDate mine = s.date(q.i("seq", 0), 3);
        int x = mine.side(q.s("ask"));
        if (!mine.owner.equals(m.id) || x < 0 || !mine.retryTake[x]) throw Store.fail("PermissionException");
        BDate f = s.finalOf(q.s("ask"), m.id);
        int i = f == null ? -1 : f.side(m.id);
        if (i < 0 || !f.retry[i] || f.answer[i] != null) throw Store.fail("DuplicateRequestException");
        String a = q.s("answer").equals("Y") ? "Y" : "N";
        f.answer[i] = a;
        f.st[i] = "OA" + a;
        if (a.equals("Y")) {
            mine.ask[x] = q.s("ask");
            mine.st[x] = "URY";
            s.befriend(m.id, q.s("ask"));
        }
        return s.reply(m);
    }

    // ---- read_new_result ----

    static Map<String, Object> read(Store s, Req q) {
        Member m = s.me(q);
        int round = q.i("round", 1), made = 0;
        BDate d = s.date(q.i("seq", 0), round);
        String other = null;
        if (round == 2) {
            int i = d.side(m.id);
            if (i < 0) throw Store.fail("PermissionException");
            if (d.st[i].equals("O") && !d.st[1 - i].equals("O")) d.st[i] = "ORN";
        } else {
            int i = d.side(q.s("checked_id"));
            if (!d.owner.equals(m.id) || i < 0) throw Store.fail("PermissionException");
            other = d.c[i];
            String was = d.st[i];
            d.st[i] = switch (was) {
                case "OAY" -> "URY";
                case "OAN" -> "URN";
                case "OSY" -> round == 3 ? "UROSY" : was;
                case "OSN" -> round == 3 ? "UROSN" : was;
                default -> was;
            };
            if (round == 1 && was.equals("OAY") && !d.direct && s.couple(m.id, other)) made = 1;
            if (round == 3 && !d.giftOpened[i]) {
                m.heart += d.giftTake[i];
                d.giftOpened[i] = true;
            }
        }
        Map<String, Object> r = s.reply(m, "newFinalList", made);
        Friend f = other == null ? null : s.friendOf(m.id, other);
        if (f != null) r.put("friendListSeq", f.seq);
        return r;
    }

    /** Debug buttons of ServerTestTab: forget the today choices / the finals of the member on this phone. */
    static Map<String, Object> clear(Store s, Req q, int round) {
        for (Member m : s.members.values()) {
            if (q.s("phoneid").isEmpty() || !q.s("phoneid").equals(m.phoneid)) continue;
            if (round == 3) s.dates.removeIf(d -> d.round == 3 && d.owner.equals(m.id));
            else for (BDate d : s.dates)
                if (d.round == 1 && d.owner.equals(m.id))
                    for (int i = 0; i < 2; i++) {
                        d.ask[i] = d.answer[i] = null;
                        d.st[i] = "O";
                        d.gift[i] = 0;
                    }
        }
        return Map.of();
    }

    // ---- profiles and photos ----

    static Map<String, Object> user(Store s, Req q) {
        Member m = s.me(q);
        Member who = s.other(q.s("who").isEmpty() ? m.id : q.s("who"));
        Map<String, Object> r = s.reply(m, "list", s.memberJson(who));
        if (q.s("from").equals("ProfileTab")) {
            int total = 0, unread = 0;
            for (Pair p : s.pairs)
                if (p.owner.equals(m.id)) {
                    total++;
                    if (!p.read) unread++;
                }
            r.put("newC", unread);
            r.put("totalC", total);
        }
        return r;
    }

    /**
     * Opening someone's big photos costs priceBigImage once: round 1 = my today date, 2 = a date I am
     * candidate in (photo of its owner), 4 = someone who opened mine (pair seq), else no date. The
     * owner sees who opened them (get_bigimage_pair).
     */
    static Map<String, Object> bigImage(Store s, Req q) {
        Member m = s.me(q);
        Member to = s.other(q.s("to"));
        int round = q.i("round", -1), seq = q.i("seq", -1);
        boolean[] flags = null;
        int i = 0;
        Pair back = null;
        if (round == 1 || round == 2) {
            BDate d = s.date(seq, 1);
            if (round == 1 ? !d.owner.equals(m.id) || d.side(to.id) < 0 : !d.owner.equals(to.id) || d.side(m.id) < 0)
                throw Store.fail("PermissionException");
            flags = round == 1 ? d.paid : d.cPaid;
            i = d.side(round == 1 ? to.id : m.id);
        } else if (round == 4) {
            for (Pair p : s.pairs) if (p.seq == seq && p.owner.equals(m.id) && p.viewer.equals(to.id)) back = p;
            if (back == null) throw Store.fail("PermissionException");
        }
        if (flags != null ? !flags[i] : back == null || !back.paid) Store.pay(m, s.app("priceBigImage"));
        if (flags != null) flags[i] = true;
        if (back != null) back.paid = true;
        Pair p = null;
        for (Pair o : s.pairs) if (o.viewer.equals(m.id) && o.owner.equals(to.id)) p = o;
        if (p == null) {
            s.pairs.add(p = new Pair());
            p.seq = s.next();
            p.viewer = m.id;
            p.owner = to.id;
        }
        p.type = round == 1 || round == 2 ? "NORMAL" : "SELF";
        p.time = Store.now();
        p.read = false;
        return s.reply(m);
    }

    /** The best photo of a member: a point for that slot, once per date side. */
    static Map<String, Object> imagePoint(Store s, Req q) {
        Member m = s.me(q);
        Member to = s.other(q.s("to"));
        int n = q.i("profilenum", 0), round = q.i("round", 0);
        if (n < 1 || n > to.photoCount()) throw Store.fail("WrongProfileNumException");
        if (round >= 1 && round <= 3) {
            BDate d = s.date(q.i("seq", -1), round == 3 ? 3 : 1);
            boolean[] flags = round == 2 ? d.cBest : d.best;
            int i = round == 2 ? d.side(m.id) : d.side(to.id);
            if (i < 0 || !(round == 2 ? d.owner.equals(to.id) : d.owner.equals(m.id))) throw Store.fail("PermissionException");
            if (flags[i]) throw Store.fail("PickBestPicAlreadyException");
            flags[i] = true;
        }
        to.points[n - 1]++;
        return s.reply(m);
    }
}
