// Stand-in for the app's backend server: the workbench's work status and patient totals.
package stubs.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.ok;
import static stubs.server.StubServer.str;

/**
 * Stand-in for the app's backend server, workbench area. Tables used: doctors (DOC_WORKSTATUS), callConsults,
 * textOrders, moni_consults.
 */
class WorkbenchApi {

    static void register(StubServer s) {
        s.on("doctor/workStatus", r -> workStatus(s, r));
        s.on("doctor/patient", r -> patients(s, r));
    }

    /** docId, docStatus (1 at work, 0 stopped) → kept in the doctor's DOC_WORKSTATUS. */
    private static JsonObject workStatus(StubServer s, Req r) {
        JsonObject doc = s.find("doctors", "DOC_ID", r.num("docId", -1));
        if (doc == null) return fail("医生不存在");
        int status = r.num("docStatus", -1);
        if (status != 0 && status != 1) return fail("工作状态不正确");
        doc.addProperty("DOC_WORKSTATUS", status);
        return ok(status == 1 ? "已开始工作" : "已停止工作");
    }

    /**
     * docId → allPatient: the distinct members of the doctor's phone, text and fetal-monitor consultations;
     * curPatient: those of them whose first consultation with the doctor is today.
     */
    private static JsonObject patients(StubServer s, Req r) {
        int docId = r.num("docId", -1);
        Map<String, String> first = new HashMap<>();
        addFirst(first, s, "callConsults", docId, "MEMBER_ID", "createTime");
        addFirst(first, s, "textOrders", docId, "member_id", "orderTime");
        addFirst(first, s, "moni_consults", docId, "MEMBER_ID", "START_TIME");
        String today = LocalDate.now().toString();
        JsonObject reply = ok("查询成功");
        reply.addProperty("allPatient", first.size());
        reply.addProperty("curPatient", first.values().stream().filter(t -> t.startsWith(today)).count());
        return reply;
    }

    /** Keeps each member's earliest time ("yyyy-MM-dd HH:mm:ss…" texts compare in time order). */
    private static void addFirst(Map<String, String> first, StubServer s, String table, int docId, String member, String time) {
        for (JsonObject row : s.where(table, "DOC_ID", docId)) {
            first.merge(str(row, member), str(row, time), (a, b) -> a.compareTo(b) <= 0 ? a : b);
        }
    }
}
