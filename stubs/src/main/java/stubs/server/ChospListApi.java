// Stand-in for the app's backend server: the customized hospital's consult lists (today's, my readings, overdue)
// and my recommended orders.
package stubs.server;

import com.google.gson.JsonObject;

import java.sql.Timestamp;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.num;
import static stubs.server.StubServer.page;
import static stubs.server.StubServer.row;
import static stubs.server.StubServer.str;

/**
 * Tables: chosp_consults (the hospital's consults on the women's records; ChospApi's holds tell who took one),
 * chosp_orders (orders a doctor recommended; refundStatus 1 once refunded). A seed row is dated either outright
 * (START_TIME, orderTime, refundTime) or by DAYS_AGO and a TIME (REFUND_TIME) of that day; today's rows are spread
 * between midnight and the server's start in the order of their times, so they stay today and in the past.
 */
class ChospListApi {

    /** A consult nobody has answered this long after it came in is overdue. */
    static final int OVERDUE_MINUTES = 30;

    private final StubServer s;

    private ChospListApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        ChospListApi a = new ChospListApi(s);
        a.place(LocalDateTime.now());
        s.on("chosp/myConsult", a::consults);
        s.on("chosp/endTimeConsult", a::overdue);
        s.on("chosp/recommend", a::recommend);
    }

    /** Dates the seed rows and files the consults among the fetal-monitor consults, with the doctors who took them. */
    private void place(LocalDateTime now) {
        for (JsonObject c : s.rows("chosp_consults")) {
            c.addProperty("START_TIME", at(c, "START_TIME", "TIME", now));
            s.insert("moni_consults", row("CONSULT_ID", num(c, "CONSULT_ID"), "MEMBER_ID", str(c, "MEMBER_ID"),
                    "MONI_SLAVE_ID", str(c, "MONI_SLAVE_ID"), "START_TIME", str(c, "START_TIME"), "CONSULT_INFO", str(c, "CONSULT_INFO")));
            if (c.has("HOLD_DOC_ID")) {
                s.insert("chosp_holds", row("CONSULT_ID", num(c, "CONSULT_ID"), "DOC_ID", num(c, "HOLD_DOC_ID"),
                        "REPLY_STATE", num(c, "REPLY_STATE")));
            }
        }
        for (JsonObject o : s.rows("chosp_orders")) {
            o.addProperty("orderTime", at(o, "orderTime", "TIME", now));
            o.addProperty("refundTime", num(o, "refundStatus") == 1 ? at(o, "refundTime", "REFUND_TIME", now) : "");
        }
    }

    private static String at(JsonObject row, String dateKey, String timeKey, LocalDateTime now) {
        if (row.has(dateKey)) return str(row, dateKey);
        LocalTime time = LocalTime.parse(str(row, timeKey));
        LocalDateTime t;
        if (num(row, "DAYS_AGO") == 0) {
            LocalDateTime midnight = now.toLocalDate().atStartOfDay();
            t = midnight.plusSeconds(Duration.between(midnight, now).getSeconds() * time.toSecondOfDay() / 86400);
        } else {
            t = now.toLocalDate().minusDays(num(row, "DAYS_AGO")).atTime(time);
        }
        return Timestamp.valueOf(t.withNano(0)).toString();
    }

    private static LocalDateTime time(JsonObject row, String key) {
        return Timestamp.valueOf(str(row, key)).toLocalDateTime();
    }

    /** "2019-01" of the year and month sent. */
    private static String month(Req r) {
        return String.format("%04d-%02d", r.num("year", 0), r.num("month", 0));
    }

    private List<JsonObject> newestFirst(String table, String timeKey, Predicate<JsonObject> filter) {
        List<JsonObject> list = s.rows(table, filter);
        list.sort(Comparator.comparing((JsonObject c) -> str(c, timeKey)).reversed());
        return list;
    }

    private JsonObject hold(JsonObject consult) {
        return s.find("chosp_holds", "CONSULT_ID", num(consult, "CONSULT_ID"));
    }

    /** docId, today=1 or year+month, paging → today's consults, or the month's consults the doctor took; allCount = all the doctor took. */
    private JsonObject consults(Req r) {
        int docId = r.num("docId", -1);
        if (s.find("doctors", "DOC_ID", docId) == null) return fail("404", "医生不存在");
        String day = LocalDateTime.now().toLocalDate().toString(), month = month(r);
        boolean today = "1".equals(r.str("today"));
        int allCount = 0;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : newestFirst("chosp_consults", "START_TIME", c -> true)) {
            JsonObject hold = hold(c);
            boolean mine = hold != null && num(hold, "DOC_ID") == docId;
            if (mine) allCount++;
            if (today ? !str(c, "START_TIME").startsWith(day) : !(mine && str(c, "START_TIME").startsWith(month))) continue;
            JsonObject member = s.find("moni_members", "MEMBER_ID", str(c, "MEMBER_ID"));
            out.add(row("CONSULT_ID", num(c, "CONSULT_ID"), "MONI_SLAVE_ID", str(c, "MONI_SLAVE_ID"),
                    "factoryNo", str(s.find("moni_records", "MONI_SLAVE_ID", str(c, "MONI_SLAVE_ID")), "factoryNo"),
                    "TRUENAME", str(member, "TRUENAME"), "START_TIME", str(c, "START_TIME"),
                    "assingStatus", hold != null && !mine ? 1 : 0));
        }
        JsonObject reply = page(r, out);
        reply.addProperty("allCount", allCount);
        return reply;
    }

    /** year, month, paging → the month's consults left unanswered past their time; allcount = all of them. */
    private JsonObject overdue(Req r) {
        LocalDateTime now = LocalDateTime.now();
        String month = month(r);
        int allcount = 0;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : newestFirst("chosp_consults", "START_TIME", c -> true)) {
            JsonObject hold = hold(c);
            LocalDateTime due = time(c, "START_TIME").plusMinutes(OVERDUE_MINUTES);
            boolean answered = hold != null && num(hold, "REPLY_STATE") == 1
                    || s.find("moni_replies", "CONSULT_ID", num(c, "CONSULT_ID")) != null;
            if (answered || !due.isBefore(now)) continue;
            allcount++;
            if (!str(c, "START_TIME").startsWith(month)) continue;
            JsonObject member = s.find("moni_members", "MEMBER_ID", str(c, "MEMBER_ID"));
            out.add(row("TRUENAME", str(member, "TRUENAME"), "MEMBER_MOBILE", str(member, "MEMBER_MOBILE"),
                    "START_TIME", str(c, "START_TIME"), "END_TIME", Timestamp.valueOf(due).toString()));
        }
        JsonObject reply = page(r, out);
        reply.addProperty("allcount", allcount);
        return reply;
    }

    /** docId, year, month, paging → the month's orders the doctor recommended; allCount / mothCount = those not refunded. */
    private JsonObject recommend(Req r) {
        int docId = r.num("docId", -1);
        if (s.find("doctors", "DOC_ID", docId) == null) return fail("404", "医生不存在");
        String month = month(r);
        List<JsonObject> orders = newestFirst("chosp_orders", "orderTime", o -> num(o, "DOC_ID") == docId);
        int allCount = 0, mothCount = 0;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders) {
            boolean kept = num(o, "refundStatus") == 0, inMonth = str(o, "orderTime").startsWith(month);
            if (kept) allCount++;
            if (!inMonth) continue;
            if (kept) mothCount++;
            long times = orders.stream().filter(x -> str(x, "MEMBER_ID").equals(str(o, "MEMBER_ID"))).count();
            out.add(row("ID", str(o, "ID"), "TRUENAME", str(s.find("moni_members", "MEMBER_ID", str(o, "MEMBER_ID")), "TRUENAME"),
                    "refundStatus", num(o, "refundStatus"), "orderType", num(o, "orderType"), "orderId", str(o, "orderId"),
                    "orderTime", str(o, "orderTime"), "recommentCount", String.valueOf(times), "refundTime", str(o, "refundTime")));
        }
        JsonObject reply = page(r, out);
        reply.addProperty("allCount", allCount);
        reply.addProperty("mothCount", mothCount);
        return reply;
    }
}
