// Stand-in for the app's backend server: sign-in, registration and its pick lists, and the news list.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubs.server.StubServer.copy;
import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.num;
import static stubs.server.StubServer.ok;
import static stubs.server.StubServer.page;
import static stubs.server.StubServer.row;
import static stubs.server.StubServer.str;

/**
 * Stand-in for the app's backend server, account area. Tables used: doctors, areas, hospitals,
 * departments, duties, news (see seed.json).
 */
class AccountApi {

    private final StubServer s;

    private AccountApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        AccountApi a = new AccountApi(s);
        s.on("user/vcode", a::vcode);
        s.on("doctor/login", a::login);
        s.on("doctor/area", a::areas);
        s.on("doctor/hospital", a::hospitals);
        s.on("doctor/department", a::departments);
        s.on("doctor/duty", a::duties);
        s.on("doctor/register", a::signUp);
        s.on("news/list", a::news);
    }

    static boolean validMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    /** params (encrypted) {"usertel", "usertype"}: issues a 4-digit SMS code for the mobile. */
    private JsonObject vcode(Req r) {
        String mobile = r.str("usertel");
        if (mobile.isEmpty()) return fail("请输入手机号");
        if (!validMobile(mobile)) return fail("手机号格式不正确");
        s.issueCode(mobile);
        return ok("验证码已发送");
    }

    /** mobile, code → [the doctor as the app shows it]. */
    private JsonObject login(Req r) {
        String mobile = r.str("mobile");
        if (mobile.isEmpty()) return fail("请输入手机号");
        JsonObject doc = s.find("doctors", "DOC_MIBIL", mobile);
        if (doc == null) return fail("该手机号尚未注册");
        if (!s.codeMatches(mobile, r.str("code"))) return fail("验证码错误");
        List<JsonObject> list = new ArrayList<>();
        list.add(doctorView(s, r, doc));
        return ok("登录成功", list);
    }

    /**
     * The doctor row as replies show it: DOC_ID, MEMBER_ID, DOC_NAME, DOC_MIBIL, DOC_PHOTO_URL (absolute),
     * DEPART_NAME, HOSP_NAME, docType, docDuty, DOC_WORKSTATUS, plus the stored HOSP_ID, DEPART_ID, DUTY.
     */
    static JsonObject doctorView(StubServer s, Req r, JsonObject doc) {
        JsonObject v = copy(doc);
        v.addProperty("DOC_PHOTO_URL", r.url(str(doc, "DOC_PHOTO_URL")));
        v.addProperty("HOSP_NAME", str(s.find("hospitals", "HOSP_ID", num(doc, "HOSP_ID")), "HOSP_NAME"));
        v.addProperty("DEPART_NAME", str(s.find("departments", "DEPART_ID", num(doc, "DEPART_ID")), "DEPART_NAME"));
        v.addProperty("docDuty", str(duty(s, num(doc, "HOSP_ID"), num(doc, "DUTY")), "name"));
        v.addProperty("DOC_WORKSTATUS", num(doc, "DOC_WORKSTATUS"));
        return v;
    }

    private static JsonObject duty(StubServer s, int hospId, int value) {
        for (JsonObject d : s.where("duties", "HOSP_ID", hospId)) {
            if (num(d, "value") == value) return d;
        }
        return null;
    }

    private JsonObject areas(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : s.rows("areas")) list.add(row("areaId", str(a, "areaId"), "areaName", str(a, "areaName")));
        return ok("查询成功", list);
    }

    private JsonObject hospitals(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject h : s.rows("hospitals")) {
            list.add(row("HOSP_ID", num(h, "HOSP_ID"), "AREA_ID", str(h, "AREA_ID"), "HOSP_NAME", str(h, "HOSP_NAME")));
        }
        return page(r, list);
    }

    private JsonObject departments(Req r) {
        JsonObject hosp = hospital(r);
        if (hosp == null) return fail("请先选择正确的医院");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : s.where("departments", "HOSP_ID", num(hosp, "HOSP_ID"))) {
            list.add(row("DEPART_ID", num(d, "DEPART_ID"), "DEPART_NAME", str(d, "DEPART_NAME")));
        }
        return page(r, list);
    }

    private JsonObject duties(Req r) {
        JsonObject hosp = hospital(r);
        if (hosp == null) return fail("请先选择正确的医院");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : s.where("duties", "HOSP_ID", num(hosp, "HOSP_ID"))) {
            list.add(row("name", str(d, "name"), "value", num(d, "value")));
        }
        return page(r, list);
    }

    private JsonObject hospital(Req r) {
        return r.has("hospId") ? s.find("hospitals", "HOSP_ID", r.num("hospId", -1)) : null;
    }

    /** usertel, username, code, userduty, hospitalname (= HOSP_ID), departname (= DEPART_ID). */
    private JsonObject signUp(Req r) {
        String mobile = r.str("usertel");
        String name = r.str("username");
        if (!validMobile(mobile)) return fail("手机号格式不正确");
        if (name.isEmpty()) return fail("请输入姓名");
        if (!s.codeMatches(mobile, r.str("code"))) return fail("验证码错误");
        if (s.find("doctors", "DOC_MIBIL", mobile) != null) return fail("该手机号已注册");
        int hospId = r.num("hospitalname", -1), departId = r.num("departname", -1), dutyValue = r.num("userduty", -1);
        if (s.find("hospitals", "HOSP_ID", hospId) == null) return fail("医院不存在，请重新选择医院");
        JsonObject dep = s.find("departments", "DEPART_ID", departId);
        if (dep == null || num(dep, "HOSP_ID") != hospId) return fail("科室不存在，请重新选择科室");
        if (duty(s, hospId, dutyValue) == null) return fail("职称不存在，请重新选择职称");
        s.insert("doctors", row(
                "DOC_ID", s.nextId("doctors", "DOC_ID"),
                "MEMBER_ID", s.nextId("doctors", "MEMBER_ID"),
                "DOC_NAME", name,
                "DOC_MIBIL", mobile,
                "DOC_PHOTO_URL", "",
                "HOSP_ID", hospId,
                "DEPART_ID", departId,
                "DUTY", dutyValue,
                "docType", "普通医生",
                "DOC_WORKSTATUS", 0));
        return ok("注册成功");
    }

    /** startRow, pageSize, newsType → that type's news, newest first. */
    private JsonObject news(Req r) {
        List<JsonObject> list = r.has("newsType") ? s.where("news", "NEWS_TYPE", r.str("newsType")) : s.rows("news");
        list.sort((a, b) -> {
            int c = str(b, "NEWS_RELEASE_DATE").compareTo(str(a, "NEWS_RELEASE_DATE"));
            return c != 0 ? c : num(b, "NEWS_ID") - num(a, "NEWS_ID");
        });
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : list) {
            JsonObject v = copy(n);
            JsonArray imgs = new JsonArray();
            if (n.has("newimglist") && n.get("newimglist").isJsonArray()) {
                for (JsonElement e : n.getAsJsonArray("newimglist")) imgs.add(r.url(e.getAsString()));
            }
            v.add("newimglist", imgs);
            out.add(v);
        }
        return page(r, out);
    }
}
