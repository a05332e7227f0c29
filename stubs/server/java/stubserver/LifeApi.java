// Stand-in for the jxqz backend: the calls of top-ups, utility bills, fuel, green farm, delivery, housekeeping and travel, answered from the server's state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import static stubserver.State.flag;
import static stubserver.State.integer;
import static stubserver.State.money;
import static stubserver.State.num;
import static stubserver.State.pick;
import static stubserver.State.str;

final class LifeApi {

    private LifeApi() {
    }

    static void register(StubServer s) {
        s.on("Payment/Notice", LifeApi::notice);
        s.on("Goods/RechargeList4", LifeApi::rechargeList);
        s.on("MobilePayment/PhoneArea", LifeApi::phoneArea);
        s.on("Order/CheckRxQuota", LifeApi::checkRxQuota);
        s.on("Order/FeeCreate3", LifeApi::feeCreate);
        s.on("Order/ZxjfTypes", LifeApi::zxjfTypes);
        s.on("Order/ZxjfHis", LifeApi::zxjfHistory);
        s.on("Payment/Search", LifeApi::billSearch);
        s.on("Order/Zxjf2", LifeApi::billCreate);
        s.on("Order/ListZxjf", LifeApi::payRecords);
        s.on("Payment/GetInvoice", LifeApi::recordInvoice);
        s.on("MobilePayment/History", LifeApi::oilCardHistory);
    }

    // ---- life-payment hub, top-ups (Notice.DataBean, PhoneMoneyBean, FlowData, OilData, NewSetOrderResponse) ----

    /** The notice row of the asked type (table notices), without its type. */
    static Object notice(Request req, State st) throws ApiError {
        JsonObject n = st.find("notices", "type", req.get("type"));
        if (n == null) {
            throw new ApiError(1, "暂无公告");
        }
        JsonObject d = n.deepCopy();
        d.remove("type");
        return d;
    }

    /** Top-up items of a type: 1 phone (a list), 4 data packages of the phone's operator ({list}), 9 fuel cards. */
    static Object rechargeList(Request req, State st) {
        String type = req.get("type", "1");
        String operator = null;
        if (!req.get("phone").isEmpty()) {
            JsonObject seg = segment(st, req.get("phone"));
            operator = seg == null ? "" : str(seg, "operator", "");
        }
        JsonArray list = new JsonArray();
        for (JsonObject r : st.where("recharge_items", "type", type)) {
            if (operator == null || !r.has("operator") || operator.equals(str(r, "operator", ""))) {
                list.add(pick(r, "content_id", "name", "bn", "price", "price_market", "rx_reduce"));
            }
        }
        if ("4".equals(type)) {
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        }
        return list;
    }

    private static JsonObject segment(State st, String phone) {
        String p = phone.replace(" ", "").trim();
        if (!p.matches("1\\d{10}")) {
            return null;
        }
        return st.find("phone_segments", "prefix", p.substring(0, 3));
    }

    /** Where the number is registered (table phone_segments, by its first three digits). */
    static Object phoneArea(Request req, State st) throws ApiError {
        JsonObject seg = segment(st, req.get("phone"));
        if (seg == null) {
            throw new ApiError(1, "未查询到该号码的归属地");
        }
        JsonObject d = new JsonObject();
        d.addProperty("game_area", str(seg, "area", ""));
        return d;
    }

    /** The 融信 reduction is granted once a month per top-up type to a user holding a 融信 card. */
    static Object checkRxQuota(Request req, State st) throws ApiError {
        JsonObject u = req.requireUser();
        String id = str(u, "userid", "");
        if (st.where("rx_cards", "userid", id).isEmpty()) {
            throw new ApiError(1, "您还没有融信卡");
        }
        String month = new SimpleDateFormat("yyyyMM").format(new Date());
        for (JsonObject o : st.where("life_orders", "userid", id)) {
            if ("1".equals(str(o, "status", "")) && flag(o, "rx_pay") && str(o, "type", "").equals(req.get("type"))
                    && str(o, "date", "").replace("-", "").startsWith(month)) {
                throw new ApiError(1, "本月融信立减额度已用完");
            }
        }
        return "";
    }

    /** Creates an unpaid top-up order (phone, data or fuel card); beans and the 融信 reduction lower the amount. */
    static Object feeCreate(Request req, State st) throws ApiError {
        JsonObject u = req.requireUser();
        JsonObject item = st.find("recharge_items", "content_id", req.get("content_id"));
        if (item == null || !str(item, "type", "").equals(req.get("fee_type"))) {
            throw new ApiError(1, "该充值面额不存在");
        }
        int beans = req.getInt("bean_count", 0);
        if (beans < 0 || beans > integer(u, "beans", 0)) {
            throw new ApiError(1, "您的晋享豆不足");
        }
        if (!"9".equals(req.get("fee_type")) && segment(st, req.get("toPhone")) == null) {
            throw new ApiError(1, "请正确填写手机号");
        }
        double pay = num(item, "price", 0) - beans;
        boolean rx = "1".equals(req.get("rx_pay"));
        if (rx) {
            checkRxQuota(req, st);
            pay -= num(item, "rx_reduce", 0);
        }
        JsonObject o = newOrder(st, u, req.get("fee_type"));
        o.addProperty("content_id", str(item, "content_id", ""));
        o.addProperty("phone", req.get("toPhone"));
        o.addProperty("user_idno", req.get("game_userid", req.get("toPhone")));
        o.addProperty("name", req.get("name"));
        o.addProperty("bean_count", beans);
        o.addProperty("rx_pay", rx);
        o.addProperty("amt_jf", str(item, "price_market", ""));
        o.addProperty("money", money(Math.max(pay, 0.01)));
        JsonObject d = new JsonObject();
        d.addProperty("order_number", str(o, "order_number", ""));
        d.addProperty("payment_amount", str(o, "money", ""));
        return d;
    }

    private static JsonObject newOrder(State st, JsonObject u, String type) {
        Date now = new Date();
        JsonObject o = new JsonObject();
        o.addProperty("userid", str(u, "userid", ""));
        o.addProperty("type", type);
        o.addProperty("status", "0");
        o.addProperty("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        o.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(now));
        st.insert("life_orders", "id", o);
        o.addProperty("order_number", "LF" + new SimpleDateFormat("yyyyMMdd").format(now) + str(o, "id", ""));
        return o;
    }

    // ---- utility bills (CompanyBean.SPaymentBean, PaymentHistoryBean, SimpleResponse.DataBean, GasPayResponse) ----

    /** The companies collecting one kind of bill (3 water, 4 cable TV, 5 gas, 6 heating, 7 sanitation). */
    static Object zxjfTypes(Request req, State st) {
        JsonArray out = new JsonArray();
        for (JsonObject c : st.where("life_companies", "project", req.get("type"))) {
            out.add(pick(c, "name", "type", "histype"));
        }
        return out;
    }

    /** The account numbers the user paid before for this kind of bill ({info:[{no, dsaddress}]}). */
    static Object zxjfHistory(Request req, State st) throws ApiError {
        String id = req.userid();
        JsonArray info = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject o : st.where("life_orders", "userid", id)) {
            String no = str(o, "user_idno", "");
            if ("1".equals(str(o, "status", "")) && str(o, "type", "").equals(req.get("type")) && !seen.contains(no)) {
                seen.add(no);
                JsonObject h = new JsonObject();
                h.addProperty("no", no);
                h.addProperty("dsaddress", str(o, "dsaddress", ""));
                info.add(h);
            }
        }
        JsonObject d = new JsonObject();
        if (info.size() > 0) {
            d.add("info", info);
        }
        return d;
    }

    private static String accountNo(Request req) {
        try {
            return new String(Base64.getMimeDecoder().decode(req.get("user_idno").trim()), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static JsonObject account(State st, Request req) throws ApiError {
        String no = accountNo(req);
        for (JsonObject a : st.where("life_accounts", "fee_type", req.get("type"))) {
            if (no.equals(str(a, "user_no", ""))) {
                return a;
            }
        }
        throw new ApiError(1, "未查询到该户号的缴费信息，请核对户号");
    }

    /** The bill of an account number: arrears (tx_amt > 0) or credit, name, address, trace. */
    static Object billSearch(Request req, State st) throws ApiError {
        req.requireUser();
        JsonObject a = account(st, req);
        JsonObject d = pick(a, "dsuser_name", "dsaddress", "tx_amt", "amt_jieyu", "qn_amt", "ws_amt", "info");
        d.addProperty("Sel_trace", "S" + System.currentTimeMillis());
        return d;
    }

    /** Creates an unpaid bill order; the amount may not be below the arrears. */
    static Object billCreate(Request req, State st) throws ApiError {
        JsonObject u = req.requireUser();
        String feeType = req.get("fee_type");
        JsonObject a = account(st, new Request(req.path, java.util.Map.of("type", feeType,
                "user_idno", req.get("user_idno")), st));
        double amt;
        try {
            amt = Double.parseDouble(req.get("amt_jf"));
        } catch (NumberFormatException e) {
            throw new ApiError(1, "缴费金额不能为空");
        }
        if (amt <= 0 || amt < num(a, "tx_amt", 0)) {
            throw new ApiError(1, "缴费金额应大于欠费金额");
        }
        JsonObject company = st.find("life_companies", "type", feeType);
        JsonObject o = newOrder(st, u, company == null ? feeType : str(company, "histype", feeType));
        o.addProperty("fee_type", feeType);
        o.addProperty("user_idno", str(a, "user_no", ""));
        o.addProperty("dsaddress", str(a, "dsaddress", ""));
        o.addProperty("amt_jf", money(amt));
        o.addProperty("money", money(amt));
        o.addProperty("heatInfo", req.get("heatInfo"));
        JsonObject d = new JsonObject();
        d.addProperty("order_number", str(o, "order_number", ""));
        return d;
    }

    /** The user's paid orders of one type, newest first, a page of "prize" rows. */
    static Object payRecords(Request req, State st) throws ApiError {
        String id = req.userid();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : st.where("life_orders", "userid", id)) {
            if ("1".equals(str(o, "status", "")) && str(o, "type", "").equals(req.get("type"))) {
                rows.add(0, o);
            }
        }
        JsonArray info = new JsonArray();
        for (JsonObject o : StartApi.page(rows, req.getInt("p", 1), req.getInt("prize", 10))) {
            JsonObject r = pick(o, "id", "user_idno", "ctime", "amt_jf", "dsaddress", "date", "money", "phone", "heatInfo");
            r.addProperty("invoice", o.has("invoice") ? 1 : 0);
            info.add(r);
        }
        JsonObject d = new JsonObject();
        d.add("info", info);
        return d;
    }

    static Object recordInvoice(Request req, State st) throws ApiError {
        JsonObject o = st.find("life_orders", "id", req.get("id"));
        if (o == null || !o.has("invoice") || !str(o, "userid", "").equals(req.userid())) {
            throw new ApiError(1, "该记录暂无发票");
        }
        JsonObject d = o.getAsJsonObject("invoice").deepCopy();
        d.addProperty("amt", str(o, "amt_jf", ""));
        d.addProperty("user_idno", str(o, "user_idno", ""));
        return d;
    }

    /** Fuel-card top-ups of the user (legacy OilHistoryActivity). */
    static Object oilCardHistory(Request req, State st) throws ApiError {
        String id = req.userid();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : st.where("life_orders", "userid", id)) {
            if ("9".equals(str(o, "type", ""))) {
                rows.add(0, o);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : StartApi.page(rows, req.getInt("p", 1), req.getInt("psize", 10))) {
            out.add(pick(o, "order_number", "user_idno", "name", "money", "amt_jf", "ctime", "status"));
        }
        return out;
    }
}
