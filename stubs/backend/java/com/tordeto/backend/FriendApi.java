// Backend replacement's code (stands in for the app's server): friends and chat (api/friendtab
// jobs). Messages are kept per friendship and read back in seq order; deletes hold for the member
// who made them.
package com.tordeto.backend;

import com.tordeto.backend.Store.Couple;
import com.tordeto.backend.Store.Friend;
import com.tordeto.backend.Store.Member;
import com.tordeto.backend.Store.Msg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FriendApi {
    private FriendApi() {}

    static void register(Backend b) {
        b.on("get_friend_list", FriendApi::friendList);
        b.on("be_friend", FriendApi::beFriend);
        b.on("delete_friend", (s, q) -> {
            Member m = s.me(q);
            Friend f = s.friend(q.i("friendSeq", 0), m.id);
            if (f.male.equals(m.id)) f.delM = true;
            else f.delF = true;
            return Map.of();
        });
        b.on("get_chat_list", FriendApi::chatList);
        b.on("get_chatting_msg", FriendApi::chatting);
        b.on("save_msg", FriendApi::save);
        b.on("delete_chat", (s, q) -> {
            Member m = s.me(q);
            Friend f = s.friend(q.i("friendSeq", 0), m.id);
            int last = 0;
            for (Msg x : s.msgs) if (x.friend == f.seq) last = x.seq;
            if (f.male.equals(m.id)) f.clearM = last;
            else f.clearF = last;
            return Map.of();
        });
    }

    static Map<String, Object> friendList(Store s, Req q) {
        Member m = s.me(q);
        List<Object> rows = new ArrayList<>();
        for (Friend f : s.friends) {
            if (!f.has(m.id) || s.deleted(f, m.id)) continue;
            Member o = s.other(f.other(m.id));
            rows.add(0, Json.obj("seq", f.seq, "male_memberid", f.male, "female_memberid", f.female,
                    "male_want_block", Store.yn(f.delM), "female_want_block", Store.yn(f.delF), "date", Store.ts(f.time),
                    "age", o.age, "area", o.area, "subarea", o.subarea, "job", o.job, "tall", o.tall));
        }
        return s.reply(m, "list", rows);
    }

    /** Direct friend with the first-round couple waiting for a final (priceDirectFriend); the couple is then used up. */
    static Map<String, Object> beFriend(Store s, Req q) {
        Member m = s.me(q);
        String o = q.s("otherid");
        if (!s.isCouple(m.id, o)) throw Store.fail("PermissionException");
        Map<String, Object> r = s.directFriend(m, o, s.app("priceDirectFriend"));
        s.other(o).directNews.add(m.id);
        for (Couple c : s.couples)
            if (c.free(m.id) && c.other(m.id).equals(o)) {
                c.usedA = true;
                c.usedB = true;
            }
        return r;
    }

    /** One row per conversation: its last message I can see, with my unread count. */
    static Map<String, Object> chatList(Store s, Req q) {
        Member m = s.me(q);
        List<Object> rows = new ArrayList<>();
        for (Friend f : s.friends) {
            if (!f.has(m.id) || s.deleted(f, m.id)) continue;
            List<Msg> l = s.visible(f, m.id);
            if (l.isEmpty()) continue;
            int unread = 0;
            for (Msg x : l) if (!x.read && x.receiver.equals(m.id)) unread++;
            Map<String, Object> row = s.chatJson(l.get(l.size() - 1), f);
            row.put("newCnt", unread);
            rows.add(row);
        }
        rows.sort((a, b) -> (Integer) ((Map<?, ?>) b).get("seq") - (Integer) ((Map<?, ?>) a).get("seq"));
        return s.reply(m, "list", rows);
    }

    /** Messages in ascending seq: after lastChatSeq, the whole history (oldChat=true), else the last 30; mine get marked read. */
    static Map<String, Object> chatting(Store s, Req q) {
        Member m = s.me(q);
        Friend f = s.friend(q.i("friendSeq", 0), m.id);
        List<Msg> l = s.visible(f, m.id);
        int after = q.i("lastChatSeq", 0);
        if (after > 0) l.removeIf(x -> x.seq <= after);
        else if (!q.s("oldChat").equals("true") && l.size() > 30) l = l.subList(l.size() - 30, l.size());
        List<Object> rows = new ArrayList<>();
        for (Msg x : l) rows.add(s.chatJson(x, f));
        for (Msg x : l) if (x.receiver.equals(m.id)) x.read = true;
        return s.reply(m, "list", rows, "newChat", s.newChat(m));
    }

    static Map<String, Object> save(Store s, Req q) {
        Member m = s.member(q.s("sender"), "NotEnoughParamsException");
        Friend f = s.friend(q.i("friendSeq", 0), m.id);
        if (s.deleted(f, m.id) || !f.other(m.id).equals(q.s("receiver"))) throw Store.fail("PermissionException");
        if (q.s("msg").trim().isEmpty()) throw Store.fail("TooShortContentException");
        Msg x = new Msg();
        x.seq = s.next();
        x.friend = f.seq;
        x.sender = m.id;
        x.receiver = q.s("receiver");
        x.text = q.s("msg");
        x.time = Store.now();
        s.msgs.add(x);
        return s.reply(m, "seq", x.seq);
    }
}
