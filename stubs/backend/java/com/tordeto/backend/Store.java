// Backend replacement's code (stands in for the app's server): all state in memory, the data file
// (app settings, notices, FAQ, answers, products) and the helpers the endpoint files share.
package com.tordeto.backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    /** An error code of server/MyException, sent back as {"error": code}. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code) {
            super(code, null, false, false);
            this.code = code;
        }
    }

    static Fail fail(String code) { return new Fail(code); }

    static final class Member {
        int seq, age, min, max, heart, offer = 12, alarm = 31, sleepStart = 0, sleepEnd = 7, extras, heartsGot, frequency = 1;
        int stage = Integer.MIN_VALUE;
        String id, pw, email = "", gender = "M", area = "", subarea = "", job = "", tall = "", sayhello = "";
        String personality = "", hobby = "", looking = "", ideal = "", goodthing = "", badthing = "", schoolwork = "";
        String regid = "", phoneid = "", joinPhoneid = "", phone = "", status = "OK";
        boolean sleepOn, todayHeart;
        long joined, statusTime, photoTime, outReq, wakeTime, statTime, stageTime;
        final byte[][] photos = new byte[6][];
        final int[] points = new int[6];
        /** Acquaintances as "phone/name". */
        final List<String> family = new ArrayList<>();
        /** Members who made this one a direct friend from the final round, not yet acknowledged. */
        final List<String> directNews = new ArrayList<>();

        int photoCount() {
            int n = 0;
            while (n < 6 && photos[n] != null) n++;
            return n;
        }

        boolean male() { return "M".equals(gender); }
    }

    /** A date: round 1 (today; the candidates see it as picked) or 3 (final). Arrays hold side 1 and side 2. */
    static final class BDate {
        int seq, round, stage;
        String owner;
        long time;
        final String[] c = {"", ""}, ask = new String[2], answer = new String[2], st = {"O", "O"};
        final int[] gift = new int[2], giftTake = new int[2];
        boolean together, direct;
        final boolean[] paid = new boolean[2], cPaid = new boolean[2], best = new boolean[2], cBest = new boolean[2];
        final boolean[] retry = new boolean[2], retryTake = new boolean[2], giftOpened = new boolean[2];

        int side(String id) {
            if (id == null || id.isEmpty()) return -1;
            return c[0].equals(id) ? 0 : c[1].equals(id) ? 1 : -1;
        }

        boolean picked() { return ask[0] != null || ask[1] != null; }
    }

    /** A first-round couple; each side uses it once for a final (or a direct friendship). */
    static final class Couple {
        String a, b;
        long time;
        boolean usedA, usedB;

        boolean free(String id) { return a.equals(id) ? !usedA : b.equals(id) && !usedB; }

        String other(String id) { return a.equals(id) ? b : a; }
    }

    static final class Friend {
        int seq, clearM, clearF;
        String male, female;
        long time;
        boolean delM, delF;

        boolean has(String id) { return male.equals(id) || female.equals(id); }

        String other(String id) { return male.equals(id) ? female : male; }

        int cleared(String id) { return male.equals(id) ? clearM : clearF; }
    }

    static final class Msg {
        int seq, friend;
        String sender, receiver, text;
        long time;
        boolean read;
    }

    static final class Sb {
        int seq;
        String id, title, body;
        boolean vip, deleted;
        long time;
    }

    /** One member opening another's big photos. */
    static final class Pair {
        int seq;
        String viewer, owner, type;
        boolean read, paid;
        long time;
    }

    static final class Question {
        int seq;
        String id, subject, body;
        long time;
    }

    final Map<String, Member> members = new LinkedHashMap<>();
    final List<BDate> dates = new ArrayList<>();
    final List<Couple> couples = new ArrayList<>();
    final List<Friend> friends = new ArrayList<>();
    final List<Msg> msgs = new ArrayList<>();
    final List<Sb> posts = new ArrayList<>();
    final List<Pair> pairs = new ArrayList<>();
    final List<Question> questions = new ArrayList<>();
    final List<String> reports = new ArrayList<>(), logs = new ArrayList<>();
    /** Phone certifications: trx_seq -> {phone, name, sex}. */
    final Map<String, String[]> certs = new HashMap<>();
    final Set<String> trades = new HashSet<>(), sbPaid = new HashSet<>();
    private int seq;

    private final File dataFile;
    private long dataStamp = -1;
    private Map<String, Object> data = Map.of();

    Store(File dataFile) {
        this.dataFile = dataFile;
        data();
    }

    int next() { return ++seq; }

    static long now() { return System.currentTimeMillis(); }

    static String ts(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }

    static String yn(boolean b) { return b ? "Y" : "N"; }

    // ---- data file ----

    /** The data file, read again whenever it changes on disk. */
    @SuppressWarnings("unchecked")
    Map<String, Object> data() {
        long stamp = dataFile.lastModified();
        if (stamp != dataStamp) {
            dataStamp = stamp;
            try {
                data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                System.err.println("backend replacement: cannot read data file " + dataFile.getAbsolutePath() + ": " + e);
                data = Map.of();
            }
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> map(String key) {
        Object o = data().get(key);
        return o instanceof Map ? (Map<String, Object>) o : Map.of();
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> list(String key) {
        Object o = data().get(key);
        return o instanceof List ? (List<Map<String, Object>>) o : List.of();
    }

    static int num(Object o, int def) {
        if (o == null) return def;
        if (o instanceof Number n) return n.intValue();
        try {
            return Integer.parseInt(o.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** An AppInfo price or count (appInfo section of the data file). */
    int app(String key) { return num(map("appInfo").get(key), 0); }

    /** The male or female AppInfo value, e.g. sexed(m, "PriceSbVip") -> malePriceSbVip / femalePriceSbVip. */
    int sexed(Member m, String key) { return app((m.male() ? "male" : "female") + key); }

    int rule(String key, int def) { return num(map("rules").get(key), def); }

    // ---- members ----

    /** The calling member (memberid), checked: known, not dropped out. */
    Member me(Req q) { return member(q.s("memberid"), "NotEnoughParamsException"); }

    Member member(String id, String whenEmpty) {
        if (id.isEmpty()) throw fail(whenEmpty);
        Member m = members.get(id);
        if (m == null) throw fail("UserMatchingFailedException");
        expire(m);
        if ("OUT".equals(m.status)) throw fail("UserOutException");
        return m;
    }

    /** Another member, any state. */
    Member other(String id) {
        Member m = members.get(id);
        if (m == null) throw fail("UserMatchingFailedException");
        expire(m);
        return m;
    }

    /** A drop-out request takes effect after rules.dropOutHours. */
    void expire(Member m) {
        if (m.outReq > 0 && now() - m.outReq >= rule("dropOutHours", 72) * 3600_000L) {
            m.status = "OUT";
            m.outReq = 0;
            m.statusTime = now();
        }
    }

    static void awake(Member m) {
        if ("SLP".equals(m.status)) throw fail("UserSlpException");
    }

    /** Introducible / reachable: status OK and no drop-out request. */
    boolean active(Member m) {
        expire(m);
        return "OK".equals(m.status) && m.outReq == 0;
    }

    static void pay(Member m, int hearts) {
        if (m.heart < hearts) throw fail("NotEnoughHeartException");
        m.heart -= hearts;
    }

    static String digits(String s) { return s.replaceAll("[^0-9]", ""); }

    /** One of the two listed the other's phone number as an acquaintance. */
    static boolean related(Member a, Member b) {
        return lists(a, b) || lists(b, a);
    }

    private static boolean lists(Member a, Member b) {
        if (b.phone.isEmpty()) return false;
        for (String f : a.family) if (digits(f.split("/")[0]).equals(b.phone)) return true;
        return false;
    }

    Map<String, Object> memberJson(Member m) {
        int n = m.photoCount();
        Map<String, Object> j = Json.obj("seq", m.seq, "memberid", m.id, "gender", m.gender, "age", m.age,
                "prefer_age_min", m.min, "prefer_age_max", m.max, "reg_id", m.regid, "area", m.area,
                "subarea", m.subarea, "job", m.job, "tall", m.tall, "sayhello", m.sayhello,
                "personality", m.personality, "hobby", m.hobby, "looking", m.looking, "goodthing", m.goodthing,
                "badthing", m.badthing, "ideal", m.ideal, "schoolwork", m.schoolwork, "photo_count", n,
                "my_photo_count", n, "offer_time", m.offer, "alarm_today", yn((m.alarm & 1) != 0),
                "alarm_picked", yn((m.alarm & 2) != 0), "alarm_final", yn((m.alarm & 4) != 0),
                "alarm_chat", yn((m.alarm & 8) != 0), "alarm_profile", yn((m.alarm & 16) != 0),
                "alarm_sleep", yn(m.sleepOn), "sleep_start", m.sleepStart, "sleep_end", m.sleepEnd, "heart", m.heart,
                "frequency", m.frequency);
        for (int i = 0; i < 6; i++) j.put("p" + (i + 1), m.points[i]);
        j.putAll(Json.obj("today_heart", yn(m.todayHeart), "status", m.status, "status_time", ts(m.statusTime),
                "photo_time", ts(m.photoTime), "date", ts(m.joined), "isready_out", yn(m.outReq > 0),
                "bdate_time", ts(m.stageTime), "f", "N", "run_nas", "N", "cnt_level", 0));
        return j;
    }

    /** A reply with the heart balance and the member status keys most jobs read. */
    Map<String, Object> reply(Member m, Object... kv) {
        Map<String, Object> r = Json.obj(kv);
        r.put("heartCount", m.heart);
        r.put("userST", m.status);
        r.put("cntLevel", 0);
        r.put("isready_out", m.outReq > 0);
        return r;
    }

    // ---- dates ----

    BDate date(int seq, int round) {
        for (BDate d : dates) if (d.seq == seq && (d.round == round || round == 2 && d.round == 1)) return d;
        throw fail("NotEnoughParamsException");
    }

    /** The final owned by owner in which candidate takes part. */
    BDate finalOf(String owner, String candidate) {
        BDate f = null;
        for (BDate d : dates) if (d.round == 3 && d.owner.equals(owner) && d.side(candidate) >= 0) f = d;
        return f;
    }

    /** Records a first-round couple; returns true when it completed a final for a. */
    boolean couple(String a, String b) {
        Couple c = new Couple();
        c.a = a;
        c.b = b;
        c.time = now();
        couples.add(c);
        boolean made = formFinals(a);
        formFinals(b);
        return made;
    }

    /** Every two unused first-round couples of a member make a final for that member. */
    boolean formFinals(String id) {
        boolean made = false;
        while (true) {
            List<Couple> free = new ArrayList<>();
            for (Couple c : couples) if (c.free(id)) free.add(c);
            if (free.size() < 2) return made;
            BDate f = new BDate();
            f.seq = next();
            f.round = 3;
            f.owner = id;
            f.time = now();
            for (int s = 0; s < 2; s++) {
                use(free.get(s), id);
                f.c[s] = free.get(s).other(id);
                BDate theirs = finalOf(f.c[s], id);
                if (theirs != null && theirs.picked()) {
                    int x = theirs.side(id);
                    f.answer[s] = theirs.ask[x] != null ? "Y" : "N";
                    f.st[s] = "OS" + f.answer[s];
                    f.giftTake[s] = theirs.ask[x] != null ? theirs.gift[x] : 0;
                }
            }
            dates.add(f);
            made = true;
        }
    }

    static void use(Couple c, String id) {
        if (c.a.equals(id)) c.usedA = true;
        else c.usedB = true;
    }

    /** The first-round couples a member waits on (not yet in a final). */
    List<String> waiting(String id) {
        List<String> l = new ArrayList<>();
        for (Couple c : couples) if (c.free(id)) l.add(c.other(id));
        return l;
    }

    boolean isCouple(String a, String b) {
        for (Couple c : couples) if (c.a.equals(a) && c.b.equals(b) || c.a.equals(b) && c.b.equals(a)) return true;
        return false;
    }

    Map<String, Object> dateJson(BDate d) {
        Map<String, Object> j = Json.obj("seq", d.seq, "memberid", d.owner, "candidate1", d.c[0], "candidate2", d.c[1],
                "together", yn(d.together), "ask", nul(d.ask[0]), "ask2", nul(d.ask[1]), "answer", nul(d.answer[0]),
                "answer2", nul(d.answer[1]), "gift", d.gift[0], "gift2", d.gift[1], "round", d.round,
                "status", d.st[0], "status2", d.st[1], "pick_best1", yn(d.best[0]), "pick_best2", yn(d.best[1]),
                "date", ts(d.time));
        if (d.round == 1) {
            j.putAll(Json.obj("direct", yn(d.direct), "member_next", "N", "member_next2", "N", "ask_next", "N",
                    "ask2_next", "N", "paid_photo1", yn(d.paid[0]), "paid_photo2", yn(d.paid[1]),
                    "c1_paid_photo", yn(d.cPaid[0]), "c2_paid_photo", yn(d.cPaid[1]), "c_pick_best1", yn(d.cBest[0]),
                    "c_pick_best2", yn(d.cBest[1]), "bdate_time", ts(d.time)));
        } else {
            j.putAll(Json.obj("competitor1", competitor(d, 0), "competitor2", competitor(d, 1),
                    "retry1", yn(d.retry[0]), "retry2", yn(d.retry[1]), "retry1_take", yn(d.retryTake[0]),
                    "retry2_take", yn(d.retryTake[1]), "gift_take", d.giftTake[0], "gift2_take", d.giftTake[1],
                    "f1", "N", "f2", "N"));
        }
        return j;
    }

    private static String nul(String s) { return s == null ? "null" : s; }

    /** The rival: the other candidate in the final the candidate has with the owner ("" while it has none). */
    private String competitor(BDate d, int s) {
        BDate theirs = finalOf(d.c[s], d.owner);
        return theirs == null ? "" : theirs.c[1 - theirs.side(d.owner)];
    }

    /** The keys shared by get_today / get_picked / get_final: list, greetings, acquaintances, direct friends, AppInfo. */
    Map<String, Object> roundReply(Member m, List<BDate> list) {
        List<Object> rows = new ArrayList<>(), hello = new ArrayList<>(), family = new ArrayList<>(), direct = new ArrayList<>();
        Set<String> shown = new HashSet<>();
        for (BDate d : list) {
            rows.add(dateJson(d));
            shown.add(d.owner);
            Collections.addAll(shown, d.c);
        }
        for (String id : shown) {
            Member o = members.get(id);
            if (o != null) hello.add(Json.obj("memberid", id, "sayhello", o.sayhello));
        }
        for (Member o : members.values()) if (o != m && related(m, o)) family.add(Json.obj("memberid", o.id));
        for (String id : m.directNews) direct.add(Json.obj("memberid", id));
        Map<String, Object> r = reply(m, "list", rows, "sayhello", hello, "familyMids", family, "directFriendMids", direct);
        r.putAll(map("appInfo"));
        return r;
    }

    int newToday(Member m) {
        int n = 0;
        for (BDate d : dates)
            if (d.round == 1 && d.owner.equals(m.id)) for (String s : d.st) if (s.equals("OAY") || s.equals("OAN")) n++;
        return n;
    }

    int newPicked(Member m) {
        int n = 0;
        for (BDate d : dates) {
            int s = d.side(m.id);
            if (d.round == 1 && s >= 0 && (d.st[s].equals("US") || d.st[s].equals("O") && !d.st[1 - s].equals("O"))) n++;
        }
        return n;
    }

    int newFinal(Member m) {
        int n = 0;
        for (BDate d : dates)
            if (d.round == 3 && d.owner.equals(m.id)) for (String s : d.st) if (s.matches("O[AS][YN]")) n++;
        return n;
    }

    // ---- friends and chat ----

    /** The friendship neither side has deleted. */
    Friend friendOf(String a, String b) {
        for (Friend f : friends) if (!f.delM && !f.delF && f.has(a) && f.has(b)) return f;
        return null;
    }

    Friend friend(int seq, String me) {
        for (Friend f : friends) if (f.seq == seq && f.has(me)) return f;
        throw fail("PermissionException");
    }

    Friend befriend(String a, String b) {
        Friend f = friendOf(a, b);
        if (f != null) return f;
        f = new Friend();
        f.seq = next();
        boolean aMale = other(a).male();
        f.male = aMale ? a : b;
        f.female = aMale ? b : a;
        f.time = now();
        friends.add(f);
        return f;
    }

    /** The checks and payment of the three "direct friend" jobs; returns the reply with friendListSeq. */
    Map<String, Object> directFriend(Member m, String otherId, int price) {
        awake(m);
        Member o = other(otherId);
        if (o == m) throw fail("PermissionException");
        if (friendOf(m.id, o.id) != null) throw fail("AlreadyExistFriendException");
        if (!active(o)) throw fail("OtherUserInActiveException");
        pay(m, price);
        Friend f = befriend(m.id, o.id);
        return reply(m, "friendListSeq", f.seq);
    }

    boolean deleted(Friend f, String id) { return f.male.equals(id) ? f.delM : f.delF; }

    List<Msg> visible(Friend f, String id) {
        List<Msg> l = new ArrayList<>();
        for (Msg x : msgs) if (x.friend == f.seq && x.seq > f.cleared(id)) l.add(x);
        return l;
    }

    int newChat(Member m) {
        int n = 0;
        for (Friend f : friends)
            if (f.has(m.id) && !deleted(f, m.id)) for (Msg x : visible(f, m.id)) if (!x.read && x.receiver.equals(m.id)) n++;
        return n;
    }

    Map<String, Object> chatJson(Msg x, Friend f) {
        return Json.obj("seq", x.seq, "friend_seq", x.friend, "sender", x.sender, "receiver", x.receiver,
                "message", x.text, "male_checked", yn(x.sender.equals(f.male) || x.read),
                "female_checked", yn(x.sender.equals(f.female) || x.read), "date", ts(x.time));
    }

    /** Stage day of a member: days start at the member's offer_time hour. */
    static int day(Member m, long t) {
        return (int) Instant.ofEpochMilli(t - m.offer * 3600_000L).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
    }
}
