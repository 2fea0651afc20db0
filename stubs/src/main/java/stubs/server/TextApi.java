// Stand-in for the app's backend server: text consultations (orders, their detail, chat, read flags, finishing).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static stubs.server.StubServer.copy;
import static stubs.server.StubServer.eq;
import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.num;
import static stubs.server.StubServer.ok;
import static stubs.server.StubServer.page;
import static stubs.server.StubServer.row;
import static stubs.server.StubServer.str;

/**
 * Stand-in for the app's backend server, text-consultation area. Tables: textOrders (one a paid consultation of
 * a patient with a doctor, STATUS 1 待付款 2 已付款 3 已完成 4 待退款 5 已退款, with its detail and "sections"),
 * textChats (messages by uid; readFlag 0 = not yet read by the receiver).
 */
class TextApi {

    private final StubServer s;

    private TextApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        TextApi a = new TextApi(s);
        s.on("text/orderList", a::orderList);
        s.on("text/orderDetail", a::orderDetail);
        s.on("text/chatRecord", a::chatRecord);
        s.on("text/addChat", a::addChat);
        s.on("text/readFlag", a::readFlag);
        s.on("text/finish", a::finish);
        s.on("consult/unreadMsg", a::unreadCount);
    }

    /** The doctor's patient messages not yet read, in one order or (orderNo null) in all the doctor's orders. */
    private int unread(int docId, String orderNo) {
        int n = 0;
        for (JsonObject o : s.where("textOrders", "DOC_ID", docId)) {
            if (orderNo != null && !eq(o, "order_no", orderNo)) continue;
            for (JsonObject m : s.where("textChats", "order_no", str(o, "order_no"))) {
                if (!eq(m, "fromUser", docId) && num(m, "readFlag") == 0) n++;
            }
        }
        return n;
    }

    /** userFlag=2, userId (doctor), type 1 open / 2 finished / 3 all, startRow, pageSize → count, newest first. */
    private JsonObject orderList(Req r) {
        int docId = r.num("userId", 0);
        int type = r.num("type", 3);
        List<JsonObject> orders = s.rows("textOrders", o -> eq(o, "DOC_ID", docId)
                && (type == 1 ? num(o, "STATUS") <= 2 : type != 2 || num(o, "STATUS") == 3));
        orders.sort(Comparator.comparing((JsonObject o) -> str(o, "orderTime")).reversed());
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject o : orders) {
            JsonObject doc = AccountApi.doctorView(s, r, s.find("doctors", "DOC_ID", docId));
            JsonObject v = row("order_no", str(o, "order_no"), "member_id", str(o, "member_id"),
                    "username", str(o, "username"), "orderMoney", str(o, "orderMoney"), "orderTime", str(o, "orderTime"),
                    "STATUS", num(o, "STATUS"), "unreadCount", unread(docId, str(o, "order_no")),
                    "doc_name", str(doc, "DOC_NAME"), "docPhotoUrl", str(doc, "DOC_PHOTO_URL"),
                    "hospName", str(doc, "HOSP_NAME"), "depart", str(doc, "DEPART_NAME"));
            views.add(v);
        }
        JsonObject reply = page(r, views);
        reply.addProperty("count", views.size());
        return reply;
    }

    /** orderNo → the patient's detail at the top level and the sections (text rows, pictures) in list. */
    private JsonObject orderDetail(Req r) {
        JsonObject o = s.find("textOrders", "order_no", r.str("orderNo"));
        if (o == null) return fail("订单不存在");
        JsonArray sections = o.has("sections") ? o.getAsJsonArray("sections").deepCopy() : new JsonArray();
        for (JsonElement section : sections) {
            for (JsonElement item : section.getAsJsonObject().getAsJsonArray("list")) {
                JsonArray pics = item.getAsJsonObject().getAsJsonArray("picPath");
                if (pics == null) continue;
                for (JsonElement pic : pics) {
                    JsonObject p = pic.getAsJsonObject();
                    p.addProperty("picturePath", r.url(str(p, "picturePath")));
                }
            }
        }
        JsonObject reply = ok("查询成功", sections);
        for (String key : new String[]{"order_no", "orderTime", "city", "age", "mobile", "title", "symptom", "pregnantPeriod"}) {
            reply.addProperty(key, str(o, key));
        }
        reply.addProperty("name", str(o, "username"));
        for (String key : new String[]{"sex", "sickLong", "pregnantFlag"}) {
            reply.addProperty(key, num(o, key));
        }
        return reply;
    }

    /** The order of the request's orderNo when it is the asking doctor's (docId), else null. */
    private JsonObject docOrder(Req r) {
        JsonObject o = s.find("textOrders", "order_no", r.str("orderNo"));
        return o != null && eq(o, "DOC_ID", r.str("docId")) ? o : null;
    }

    private JsonObject messageView(Req r, JsonObject order, JsonObject m) {
        JsonObject doc = AccountApi.doctorView(s, r, s.find("doctors", "DOC_ID", num(order, "DOC_ID")));
        JsonObject v = copy(m);
        v.remove("readFlag");
        v.addProperty("userName", str(order, "username"));
        v.addProperty("DOC_NAME", str(doc, "DOC_NAME"));
        v.addProperty("DOC_PHOTO_URL", str(doc, "DOC_PHOTO_URL"));
        return v;
    }

    /**
     * orderNo, memberId, docId, startRow, pageSize → count and one page counted back from the newest message
     * (startRow 0 = the newest), oldest first within the page; without pageSize, the whole chat.
     */
    private JsonObject chatRecord(Req r) {
        JsonObject o = docOrder(r);
        if (o == null) return fail("订单不存在");
        List<JsonObject> msgs = s.where("textChats", "order_no", str(o, "order_no"));
        msgs.sort(Comparator.comparingInt(m -> num(m, "uid")));
        int total = msgs.size(), size = r.num("pageSize", 0);
        int to = size <= 0 ? total : Math.max(0, total - Math.max(0, r.num("startRow", 0)));
        int from = size <= 0 ? 0 : Math.max(0, to - size);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject m : msgs.subList(from, to)) views.add(messageView(r, o, m));
        JsonObject reply = ok("查询成功", views);
        reply.addProperty("count", total);
        return reply;
    }

    /** orderNo, memberId, docId, fromUser, toUser, type, sendMessages, remark → [the stored message]. */
    private JsonObject addChat(Req r) {
        JsonObject o = docOrder(r);
        if (o == null) return fail("订单不存在");
        if (num(o, "STATUS") > 2) return fail("问诊已结束");
        if (r.str("sendMessages").isEmpty()) return fail("消息内容不能为空");
        JsonObject m = s.insert("textChats", row("uid", s.nextId("textChats", "uid"), "order_no", str(o, "order_no"),
                "fromUser", r.str("fromUser"), "toUser", r.str("toUser"), "type", r.num("type", 1),
                "sendMessages", r.str("sendMessages"), "remark", r.str("remark"), "sendTime", StubServer.now(), "readFlag", 0));
        return ok("发送成功", Collections.singletonList(messageView(r, o, m)));
    }

    /** userId (doctor), userFlag=2, maxId → the patient's messages of maxId's order up to maxId are read. */
    private JsonObject readFlag(Req r) {
        JsonObject last = s.find("textChats", "uid", r.num("maxId", 0));
        JsonObject o = last == null ? null : s.find("textOrders", "order_no", str(last, "order_no"));
        if (o == null || !eq(o, "DOC_ID", r.str("userId"))) return fail("消息不存在");
        for (JsonObject m : s.where("textChats", "order_no", str(o, "order_no"))) {
            if (!eq(m, "fromUser", r.str("userId")) && num(m, "uid") <= num(last, "uid")) m.addProperty("readFlag", 1);
        }
        return ok("更新成功");
    }

    /** orderNo → STATUS 3 (已完成), for an order still open. */
    private JsonObject finish(Req r) {
        JsonObject o = s.find("textOrders", "order_no", r.str("orderNo"));
        if (o == null) return fail("订单不存在");
        if (num(o, "STATUS") > 2) return fail("该问诊已结束");
        o.addProperty("STATUS", 3);
        return ok("问诊已结束");
    }

    /** userFlag=2, userId (doctor) → count of the doctor's unread text-consultation messages. */
    private JsonObject unreadCount(Req r) {
        JsonObject reply = ok("查询成功");
        reply.addProperty("count", unread(r.num("userId", 0), null));
        return reply;
    }
}
