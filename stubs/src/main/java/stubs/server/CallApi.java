// Stand-in for the app's backend server: the doctor's phone consultations and call records.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.num;
import static stubs.server.StubServer.ok;
import static stubs.server.StubServer.page;
import static stubs.server.StubServer.row;
import static stubs.server.StubServer.str;

/**
 * Phone consultations (table callConsults, callStatus 1 new, 2 completed) and their calls (table
 * callRecords, by consultId; isNew 1 for calls not yet counted in). Durations are seconds, shown as HH:mm:ss.
 */
class CallApi {

    private final StubServer s;

    private CallApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        CallApi a = new CallApi(s);
        s.on("call/consult", a::consults);
        s.on("call/consultDetail", a::detail);
        s.on("call/record", a::records);
    }

    static String duration(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private int callSeconds(JsonObject consult) {
        int sum = 0;
        for (JsonObject c : s.where("callRecords", "consultId", num(consult, "id"))) sum += num(c, "calltime");
        return sum;
    }

    /** type (1 new, 2 completed, 3 all), docId, startRow, pageSize → the doctor's consultations, newest first. */
    private JsonObject consults(Req r) {
        int type = r.num("type", 0);
        List<JsonObject> rows = s.rows("callConsults", c -> num(c, "DOC_ID") == r.num("docId", -1)
                && (type == 3 || num(c, "callStatus") == type));
        rows.sort(Comparator.comparing((JsonObject c) -> str(c, "createTime")).reversed());
        JsonObject doctor = s.find("doctors", "DOC_ID", r.num("docId", -1));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : rows) {
            list.add(row("id", num(c, "id"), "doctorTel", str(doctor, "DOC_MIBIL"), "memberTel", str(c, "memberTel"),
                    "MEMBER_NAME", str(c, "MEMBER_NAME"), "createTime", str(c, "createTime"),
                    "calltime", duration(callSeconds(c)), "replyStatus", str(c, "replyContent").isEmpty() ? 0 : 1));
        }
        return page(r, list);
    }

    /** id, docId → [the consultation with the doctor's department and hospital]. */
    private JsonObject detail(Req r) {
        JsonObject c = s.find("callConsults", "id", r.num("id", -1));
        if (c == null || num(c, "DOC_ID") != r.num("docId", -1)) return fail("咨询不存在");
        JsonObject doctor = s.find("doctors", "DOC_ID", num(c, "DOC_ID"));
        JsonObject v = row("DEPART_NAME", str(s.find("departments", "DEPART_ID", num(doctor, "DEPART_ID")), "DEPART_NAME"),
                "HOSP_NAME", str(s.find("hospitals", "HOSP_ID", num(doctor, "HOSP_ID")), "HOSP_NAME"));
        for (String key : new String[]{"id", "MEMBER_NAME", "memberTel", "sex", "age", "describe", "fileCount",
                "replyContent", "describeTwo", "replyTwo"}) {
            v.addProperty(key, str(c, key));
        }
        List<JsonObject> list = new ArrayList<>();
        list.add(v);
        return ok("查询成功", list);
    }

    /** type (1 new, 2 all), docId, startRow, pageSize → the doctor's calls, latest first, with totals. */
    private JsonObject records(Req r) {
        int type = r.num("type", 0);
        List<JsonObject> rows = s.rows("callRecords", c -> {
            JsonObject consult = s.find("callConsults", "id", num(c, "consultId"));
            return consult != null && num(consult, "DOC_ID") == r.num("docId", -1)
                    && (type == 2 || type == 1 && num(c, "isNew") == 1);
        });
        rows.sort(Comparator.comparing((JsonObject c) -> str(c, "startdate")).reversed());
        List<JsonObject> list = new ArrayList<>();
        int seconds = 0;
        for (JsonObject c : rows) {
            seconds += num(c, "calltime");
            list.add(row("MEMBER_NAME", str(s.find("callConsults", "id", num(c, "consultId")), "MEMBER_NAME"),
                    "startdate", str(c, "startdate"), "calltime", num(c, "calltime"), "DOC_PRICE", str(c, "DOC_PRICE")));
        }
        JsonObject reply = page(r, list);
        reply.addProperty("sumcallTimes", duration(seconds));
        return reply;
    }
}
