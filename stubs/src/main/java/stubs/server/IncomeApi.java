// Stand-in for the app's backend server: the doctor's income, withdrawals, payout accounts, department
// income, and WeChat's sign-in addresses.
package stubs.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.num;
import static stubs.server.StubServer.ok;
import static stubs.server.StubServer.page;
import static stubs.server.StubServer.row;
import static stubs.server.StubServer.str;

/**
 * Stand-in for the app's backend server, income area. Tables used: doctors, incomes, withdrawals (auditStatus
 * 0 submitted .. 3 closed; a closed one gives its money back), pay_accounts (account_type 1 WeChat, 2 Alipay),
 * dep_directors, dep_incomes (a recommendation's shares: docmoney to DOC_ID, mymoney to DIRECTOR_ID), wx_tokens.
 */
class IncomeApi {

    private final StubServer s;

    private IncomeApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        IncomeApi a = new IncomeApi(s);
        s.on("income/balance", a::balance);
        s.on("income/list", r -> page(r, newest(s.where("incomes", "DOC_ID", r.num("docId", -1)), "callTime")));
        s.on("income/withdrawals", r -> page(r, newest(s.where("withdrawals", "DOC_ID", r.num("docId", -1)), "cashTime")));
        s.on("income/dep", a::department);
        s.on("income/depMyDetail", r -> a.monthDetail(r, r.num("mydocId", -1)));
        s.on("income/depDocDetail", r -> a.monthDetail(r, r.num("hedocId", -1)));
        s.on("income/withdraw", a::withdraw);
        s.on("income/payAccount", a::payAccounts);
        s.on("income/bindPayAccount", a::bindPayAccount);
        s.on("sns/oauth2/access_token", a::wxAccessToken);
        s.on("sns/userinfo", a::wxUserInfo);
    }

    private static List<JsonObject> newest(List<JsonObject> rows, String timeKey) {
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, timeKey)).reversed());
        return rows;
    }

    private static BigDecimal money(JsonObject row, String key) {
        try {
            return new BigDecimal(str(row, key));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String text(BigDecimal money) {
        return money.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The doctor's income less the withdrawals that are not closed. */
    private BigDecimal balanceOf(JsonObject doc) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject i : s.where("incomes", "DOC_ID", num(doc, "DOC_ID"))) sum = sum.add(money(i, "money"));
        for (JsonObject w : s.where("withdrawals", "DOC_ID", num(doc, "DOC_ID"))) {
            if (num(w, "auditStatus") != 3) sum = sum.subtract(money(w, "cashMoney"));
        }
        return sum;
    }

    /** memberId → money, isDirectorDoctor. */
    private JsonObject balance(Req r) {
        JsonObject doc = s.find("doctors", "MEMBER_ID", r.num("memberId", -1));
        if (doc == null) return fail("账户不存在");
        JsonObject o = ok("查询成功");
        o.addProperty("money", text(balanceOf(doc)));
        o.addProperty("isDirectorDoctor", s.find("dep_directors", "DOC_ID", num(doc, "DOC_ID")) == null ? 0 : 1);
        return o;
    }

    /**
     * mydocId (a director) → the other doctors his department's rows name, each with nums, docMoney and his
     * share myMoeny; mycount and mysummoney of his own recommendations.
     */
    private JsonObject department(Req r) {
        int me = r.num("mydocId", -1);
        if (s.find("dep_directors", "DOC_ID", me) == null) return fail("您不是科室主任");
        Map<Integer, JsonObject> byDoc = new LinkedHashMap<>();
        int mycount = 0;
        BigDecimal mine = BigDecimal.ZERO;
        for (JsonObject d : s.where("dep_incomes", "DIRECTOR_ID", me)) {
            int doc = num(d, "DOC_ID");
            if (doc == me) {
                mycount++;
                mine = mine.add(money(d, "docmoney")).add(money(d, "mymoney"));
                continue;
            }
            JsonObject v = byDoc.get(doc);
            if (v == null) {
                byDoc.put(doc, v = row("doc_id", doc, "DOC_NAME", str(s.find("doctors", "DOC_ID", doc), "DOC_NAME"),
                        "nums", 0, "docMoney", BigDecimal.ZERO, "myMoeny", BigDecimal.ZERO));
            }
            v.addProperty("nums", num(v, "nums") + 1);
            v.addProperty("docMoney", money(v, "docMoney").add(money(d, "docmoney")));
            v.addProperty("myMoeny", money(v, "myMoeny").add(money(d, "mymoney")));
        }
        JsonObject o = page(r, new ArrayList<>(byDoc.values()));
        o.addProperty("mycount", mycount);
        o.addProperty("mysummoney", text(mine));
        return o;
    }

    /** The rows doctor recommended in mydocId's department in year/month, newest first. */
    private JsonObject monthDetail(Req r, int doctor) {
        String month = String.format("%04d-%02d", r.num("year", 0), r.num("month", 0));
        List<JsonObject> rows = s.rows("dep_incomes", d -> num(d, "DOC_ID") == doctor
                && num(d, "DIRECTOR_ID") == r.num("mydocId", -1) && str(d, "inputTime").startsWith(month));
        return page(r, newest(rows, "inputTime"));
    }

    /**
     * memberId, loginAccount (the doctor's mobile), code (its SMS code), money, type (1 WeChat, 2 Alipay),
     * apliyaccount, truename, ordercode, remark, creaditCardNo → a withdrawal in audit state 0.
     */
    private JsonObject withdraw(Req r) {
        JsonObject doc = s.find("doctors", "MEMBER_ID", r.num("memberId", -1));
        if (doc == null) return fail("账户不存在");
        if (!str(doc, "DOC_MIBIL").equals(r.str("loginAccount"))) return fail("手机号与账户不符");
        if (!s.codeMatches(r.str("loginAccount"), r.str("code"))) return fail("验证码错误");
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.str("money"));
        } catch (NumberFormatException e) {
            return fail("提现金额不正确");
        }
        if (amount.signum() <= 0) return fail("提现金额不正确");
        if (amount.compareTo(balanceOf(doc)) > 0) return fail("余额不足");
        int type = r.num("type", 0);
        if (type != 1 && type != 2) return fail("提现方式不正确");
        if (!r.has("apliyaccount") || !r.has("truename")) return fail("请填写收款账户和姓名");
        s.insert("withdrawals", row("WITHDRAW_ID", s.nextId("withdrawals", "WITHDRAW_ID"),
                "DOC_ID", num(doc, "DOC_ID"), "MEMBER_ID", num(doc, "MEMBER_ID"), "auditStatus", 0, "type", type,
                "cashAccount", r.str("apliyaccount"), "cashMoney", text(amount), "truename", r.str("truename"),
                "cashTime", StubServer.now(), "remark", r.str("remark"), "ordercode", r.str("ordercode"),
                "creaditCardNo", r.str("creaditCardNo")));
        return ok("提现申请已提交");
    }

    private static final String[] ACCOUNT_KEYS = {"account", "real_name", "mobile", "nickName", "picture"};

    /** memberId → his bound accounts. */
    private JsonObject payAccounts(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : s.where("pay_accounts", "MEMBER_ID", r.num("memberId", -1))) {
            JsonObject v = row("bind_id", num(a, "bind_id"), "account_type", num(a, "account_type"));
            for (String k : ACCOUNT_KEYS) v.addProperty(k, str(a, k));
            v.addProperty("picture", r.url(str(a, "picture")));
            list.add(v);
        }
        return ok("查询成功", list);
    }

    /** memberId, accountType, account, realName, mobile[, nickName, picture] → creates or replaces that binding. */
    private JsonObject bindPayAccount(Req r) {
        int member = r.num("memberId", -1), type = r.num("accountType", 0);
        if (s.find("doctors", "MEMBER_ID", member) == null) return fail("账户不存在");
        if (type != 1 && type != 2) return fail("帐户类型不正确");
        if (!r.has("account")) return fail("请填写收款帐户");
        if (!r.has("realName")) return fail("请填写真实姓名");
        if (!AccountApi.validMobile(r.str("mobile"))) return fail("手机号格式不正确");
        JsonObject old = s.rows("pay_accounts", a -> num(a, "MEMBER_ID") == member && num(a, "account_type") == type)
                .stream().findFirst().orElse(null);
        JsonObject a = old != null ? old : s.insert("pay_accounts", row("bind_id", s.nextId("pay_accounts", "bind_id"),
                "MEMBER_ID", member, "account_type", type));
        a.addProperty("account", r.str("account"));
        a.addProperty("real_name", r.str("realName"));
        a.addProperty("mobile", r.str("mobile"));
        a.addProperty("nickName", r.str("nickName"));
        a.addProperty("picture", r.str("picture"));
        return ok(old != null ? "修改成功" : "绑定成功");
    }

    private static JsonObject wxError(int code, String msg) {
        return row("errcode", code, "errmsg", msg);
    }

    /** code → a token and the openid of the WeChat user the code stands for. */
    private JsonObject wxAccessToken(Req r) {
        // WeChat's real endpoint also needs appid, secret and grant_type, and accepts each code
        // only once. This stub ignores those parameters and turns a code into an openid by hashing
        // the code string, so the same code gives the same openid every time it is sent.
        if (!r.has("code")) return wxError(40029, "invalid code");
        String openid = "o" + Integer.toHexString(r.str("code").hashCode());
        JsonObject t = s.insert("wx_tokens", row("access_token", "AT" + s.nextId("wx_tokens", "id"),
                "id", s.nextId("wx_tokens", "id"), "openid", openid));
        // expires_in reports 7200 seconds, as WeChat does, but the stored token never expires
        // here: wxUserInfo looks it up with no time check.
        return row("access_token", str(t, "access_token"), "expires_in", 7200,
                "refresh_token", "RT" + num(t, "id"), "openid", openid, "scope", "snsapi_userinfo");
    }

    /** access_token, openid → that user's profile. */
    private JsonObject wxUserInfo(Req r) {
        JsonObject t = s.find("wx_tokens", "access_token", r.str("access_token"));
        if (t == null || !str(t, "openid").equals(r.str("openid"))) return wxError(40014, "invalid access_token");
        String openid = str(t, "openid");
        // WeChat returns the user's real profile. This stub builds the nickname from the openid's
        // last four characters, or from index 1 on when the openid is shorter than five, and gives
        // every user the same sex, province, city, country and head image.
        return row("openid", openid, "nickname", "微信用户" + openid.substring(Math.max(1, openid.length() - 4)),
                "sex", 0, "province", "广东", "city", "广州", "country", "中国", "headimgurl", r.url("files/wx_head.png"));
    }
}
