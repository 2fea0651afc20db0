// Stand-in for the app's backend server: the customized-hospital edition's records (picture, hold, urgent notice, reply state).
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.now;
import static stubs.server.StubServer.num;
import static stubs.server.StubServer.ok;
import static stubs.server.StubServer.row;
import static stubs.server.StubServer.str;

/**
 * Stand-in for the app's backend server, customized-hospital records. The records are the fetal-monitor consults
 * (MoniApi's tables). Tables: chosp_images (a record's report picture, by MONI_SLAVE_ID), chosp_holds (the doctor who
 * took a consult by opening it; REPLY_STATE 1 once marked replied), chosp_duty (the platform's duty phone),
 * chosp_urgent_notices (the urgent notices sent).
 */
class ChospApi {

    private static final String HELD = "这条胎心记录有其他医生正在回复或已经回复完毕";

    private final StubServer s;
    private final MoniApi moni;

    private ChospApi(StubServer s) {
        this.s = s;
        this.moni = new MoniApi(s);
    }

    static void register(StubServer s) {
        ChospApi a = new ChospApi(s);
        s.on("chosp/consultDetail", a::detail);
        s.on("chosp/urgentPhone", a::urgent);
        s.on("chosp/replyState", a::replyState);
    }

    /** consultId, docId → "201" while another doctor holds it; else the doctor holds it: the record with imagesUrl, then its replies. */
    private JsonObject detail(Req r) {
        int consultId = r.num("consultId", -1), docId = r.num("docId", -1);
        if (s.find("doctors", "DOC_ID", docId) == null) return fail("404", "医生不存在");
        JsonObject hold = s.find("chosp_holds", "CONSULT_ID", consultId);
        if (hold != null && num(hold, "DOC_ID") != docId) return fail(HELD);
        JsonObject reply = moni.record(r);
        if (!"200".equals(str(reply, "return_code"))) return reply;
        if (hold == null) s.insert("chosp_holds", row("CONSULT_ID", consultId, "DOC_ID", docId, "REPLY_STATE", 0));
        JsonObject rec = reply.getAsJsonArray("list").get(0).getAsJsonObject();
        rec.addProperty("imagesUrl", r.url(str(s.find("chosp_images", "MONI_SLAVE_ID", str(rec, "MONI_SLAVE_ID")), "imagesUrl")));
        return reply;
    }

    /** consultId, docId, gravidaName, gravidaPhone, consultTime, memberId, factoryNo → the notice is kept; [docTel] of the platform. */
    private JsonObject urgent(Req r) {
        if (s.find("moni_consults", "CONSULT_ID", r.num("consultId", -1)) == null) return fail("404", "该咨询不存在");
        s.insert("chosp_urgent_notices", row("CONSULT_ID", r.num("consultId", -1), "DOC_ID", r.num("docId", -1),
                "gravidaName", r.str("gravidaName"), "gravidaPhone", r.str("gravidaPhone"), "consultTime", r.str("consultTime"),
                "memberId", r.str("memberId"), "factoryNo", r.str("factoryNo"), "NOTICE_TIME", now()));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject duty : s.rows("chosp_duty")) list.add(row("docTel", str(duty, "docTel")));
        return ok("已通知平台医生", list);
    }

    /** consultId, docId → the doctor's hold is marked replied ("201" when another doctor holds it). */
    private JsonObject replyState(Req r) {
        int consultId = r.num("consultId", -1), docId = r.num("docId", -1);
        if (s.find("moni_consults", "CONSULT_ID", consultId) == null) return fail("404", "该咨询不存在");
        JsonObject hold = s.find("chosp_holds", "CONSULT_ID", consultId);
        if (hold == null) hold = s.insert("chosp_holds", row("CONSULT_ID", consultId, "DOC_ID", docId));
        else if (num(hold, "DOC_ID") != docId) return fail(HELD);
        hold.addProperty("REPLY_STATE", 1);
        return ok("更新成功");
    }
}
