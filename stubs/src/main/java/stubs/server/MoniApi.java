// Stand-in for the app's backend server: fetal-monitor consultations, their records and the doctors' replies.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.StubServer.copy;
import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.now;
import static stubs.server.StubServer.num;
import static stubs.server.StubServer.ok;
import static stubs.server.StubServer.page;
import static stubs.server.StubServer.row;
import static stubs.server.StubServer.str;

/**
 * Stand-in for the app's backend server, fetal-monitor area. Tables: moni_members (the women),
 * moni_records (monitoring records, by MONI_SLAVE_ID), moni_consults (a woman's question on a record to a
 * doctor), moni_replies (doctors' replies; a consult with one counts as replied).
 */
class MoniApi {

    private static final Comparator<JsonObject> NEWEST_FIRST = (a, b) -> str(b, "START_TIME").compareTo(str(a, "START_TIME"));

    private final StubServer s;

    MoniApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        MoniApi a = new MoniApi(s);
        s.on("moni/consult", a::members);
        s.on("moni/consultDetail", a::consults);
        s.on("moni/heartDetail", a::record);
        s.on("moni/reply", a::reply);
    }

    private boolean replied(JsonObject consult) {
        return s.find("moni_replies", "CONSULT_ID", num(consult, "CONSULT_ID")) != null;
    }

    /** The doctor's consults, newest first; only the unreplied ones when isReply=0 is sent. */
    private List<JsonObject> consultsOf(Req r) {
        boolean unrepliedOnly = "0".equals(r.str("isReply"));
        List<JsonObject> list = s.rows("moni_consults", c -> StubServer.eq(c, "DOC_ID", r.num("docId", -1))
                && !(unrepliedOnly && replied(c)));
        list.sort(NEWEST_FIRST);
        return list;
    }

    /** docId, [isReply=0], paging → one row per member with such consults: MEMBER_ID, TRUENAME, latest START_TIME. */
    private JsonObject members(Req r) {
        Map<String, JsonObject> byMember = new LinkedHashMap<>();
        for (JsonObject c : consultsOf(r)) {
            String id = str(c, "MEMBER_ID");
            if (!byMember.containsKey(id)) {
                byMember.put(id, row("MEMBER_ID", id, "TRUENAME", str(s.find("moni_members", "MEMBER_ID", id), "TRUENAME"),
                        "START_TIME", str(c, "START_TIME")));
            }
        }
        return page(r, new ArrayList<>(byMember.values()));
    }

    /** memberId, docId, [isReply=0], paging → that member's consults with isReply 0/1. */
    private JsonObject consults(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : consultsOf(r)) {
            if (!str(c, "MEMBER_ID").equals(r.str("memberId"))) continue;
            JsonObject v = copy(c);
            v.addProperty("TRUENAME", str(s.find("moni_members", "MEMBER_ID", num(c, "MEMBER_ID")), "TRUENAME"));
            v.addProperty("factoryNo", str(s.find("moni_records", "MONI_SLAVE_ID", str(c, "MONI_SLAVE_ID")), "factoryNo"));
            v.addProperty("isReply", replied(c) ? 1 : 0);
            out.add(v);
        }
        return page(r, out);
    }

    /** consultId → [the record (flag 0): consult, member and record fields], then its replies (flag 1), oldest first. */
    JsonObject record(Req r) {
        JsonObject c = s.find("moni_consults", "CONSULT_ID", r.num("consultId", -1));
        if (c == null) return fail("404", "该咨询不存在");
        JsonObject v = copy(c);
        JsonObject member = s.find("moni_members", "MEMBER_ID", num(c, "MEMBER_ID"));
        for (String k : member.keySet()) v.add(k, member.get(k));
        JsonObject rec = s.find("moni_records", "MONI_SLAVE_ID", str(c, "MONI_SLAVE_ID"));
        for (String k : rec.keySet()) v.add(k, rec.get(k));
        v.addProperty("MEMBER_ID", str(c, "MEMBER_ID"));
        v.addProperty("SoundFilePath", r.url(str(rec, "SoundFilePath")));
        v.addProperty("flag", 0);
        List<JsonObject> list = new ArrayList<>();
        list.add(v);
        List<JsonObject> replies = s.where("moni_replies", "CONSULT_ID", num(c, "CONSULT_ID"));
        replies.sort(NEWEST_FIRST.reversed());
        for (JsonObject reply : replies) {
            list.add(row("flag", 1, "CONSULT_ID", num(c, "CONSULT_ID"), "START_TIME", str(reply, "START_TIME"),
                    "CONSULT_INFO", str(reply, "CONSULT_INFO"),
                    "TRUENAME", str(s.find("doctors", "DOC_ID", num(reply, "DOC_ID")), "DOC_NAME")));
        }
        return ok("查询成功", list);
    }

    /** consultId, replyInfo, docId → the reply is kept; [replyTime, replyInfo, docName]. */
    private JsonObject reply(Req r) {
        JsonObject doc = s.find("doctors", "DOC_ID", r.num("docId", -1));
        if (doc == null) return fail("医生不存在");
        JsonObject c = s.find("moni_consults", "CONSULT_ID", r.num("consultId", -1));
        if (c == null) return fail("该咨询不存在");
        if (!r.has("replyInfo")) return fail("请输入回复信息");
        String time = now();
        s.insert("moni_replies", row("CONSULT_ID", num(c, "CONSULT_ID"), "DOC_ID", num(doc, "DOC_ID"),
                "START_TIME", time, "CONSULT_INFO", r.str("replyInfo")));
        List<JsonObject> list = new ArrayList<>();
        list.add(row("replyTime", time, "replyInfo", r.str("replyInfo"), "docName", str(doc, "DOC_NAME")));
        return ok("回复成功", list);
    }
}
