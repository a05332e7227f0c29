// Stand-in for the jxqz backend: the calls of top-ups, utility bills, fuel, green farm, delivery, housekeeping and travel, answered from the server's state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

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
        s.on("GroupOil/GetPopup", LifeApi::oilPopup);
        s.on("GroupOil/GetGasConditions", LifeApi::oilConditions);
        s.on("GroupOil/GetGasLists", LifeApi::oilStations);
        s.on("GroupOil/GetGasDetail", LifeApi::oilStation);
        s.on("GroupOil/GetDiscount", LifeApi::oilDiscount);
        s.on("GroupOil/OrderCreate", LifeApi::oilOrderCreate);
        s.on("GroupOil/OrderCancel", LifeApi::oilOrderCancel);
        s.on("GroupOil/OrderPayment", LifeApi::oilOrderPay);
        s.on("GroupOil/GetHistoryLists", LifeApi::oilOrders);
        s.on("GroupOil/SendInvoiceInfo", LifeApi::oilInvoice);
        s.on("GroupOil/ReSendInvoice", LifeApi::oilInvoiceResend);
        s.on("Goods/GreenBanner", LifeApi::greenHead);
        s.on("Goods/GreenList", LifeApi::greenStores);
        s.on("Dist/getListInfo", LifeApi::distHead);
        s.on("Dist/getDistGoods2", LifeApi::distStores);
        s.on("Dist/searchDistGoods", LifeApi::distSearch);
        s.on("Goods/Housekeeping3", LifeApi::hmStores);
        s.on("Goods/GetHmGoodsContent", LifeApi::hmGoods);
        s.on("Platform/Error", LifeApi::reportError);
        s.on("Article/TravelGuide", LifeApi::travelGuides);
        s.on("Article/TravelDetail", LifeApi::travelGuide);
    }

    // ---- life-payment hub, top-ups (Notice.DataBean, PhoneMoneyBean, FlowData, OilData, NewSetOrderResponse) ----

    /**
     * The notice row of the asked type (table notices, without its type); other types take their
     * text from config "notices" (type -> text), as the wallet's notices are kept.
     */
    static Object notice(Request req, State st) {
        JsonObject n = st.find("notices", "type", req.get("type"));
        JsonObject d;
        if (n != null) {
            d = n.deepCopy();
            d.remove("type");
        } else {
            d = new JsonObject();
            JsonObject texts = st.config().has("notices") ? st.config().getAsJsonObject("notices") : new JsonObject();
            d.addProperty("notice", str(texts, req.get("type"), ""));
        }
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
        return decode(req.get("user_idno"));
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
        JsonObject a = account(st, new Request(req.path, Map.of("type", feeType,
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

    /** The user's paid fuel-card top-ups (legacy OilHistoryActivity): {totalPage, list}. */
    static Object oilCardHistory(Request req, State st) throws ApiError {
        String id = req.userid();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : st.where("life_orders", "userid", id)) {
            if ("9".equals(str(o, "type", "")) && "1".equals(str(o, "status", ""))) {
                rows.add(0, o);
            }
        }
        int size = req.getInt("psize", 10);
        JsonArray list = new JsonArray();
        for (JsonObject o : StartApi.page(rows, req.getInt("p", 1), size)) {
            JsonObject r = new JsonObject();
            r.addProperty("ctime", str(o, "ctime", ""));
            // the adapter's codes: 1 WeChat, 2 Alipay, 4 the 融信 card (stored as rxcard)
            r.addProperty("payment_alias", "rxcard".equals(str(o, "pay_type", "")) ? "4" : str(o, "pay_type", ""));
            r.addProperty("buy_price", str(o, "money", ""));
            r.addProperty("child_order_number", str(o, "order_number", ""));
            list.add(r);
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalPage", Math.max(1, (rows.size() + size - 1) / size));
        d.add("list", list);
        return d;
    }

    // ---- group-buy fuel (OilFilterBean, OilGasBean, OilGasDetailBean, ReductionBean, OilOrderBean, OilRecordBean) ----

    private static final String[] OIL_TYPES = {"汽油", "柴油", "天然气"};

    /** The fuel activity pop-up (WalletCallbackBean: {act}) when one is enabled. */
    static Object oilPopup(Request req, State st) {
        for (JsonObject p : st.table("oil_popups")) {
            if (flag(p, "enabled")) {
                JsonObject d = new JsonObject();
                d.add("act", pick(p, "p_img", "link_type", "link_url", "show_limit"));
                return d;
            }
        }
        return null;
    }

    /** Brands and the fuel grades the stations sell, grouped by fuel type. */
    static Object oilConditions(Request req, State st) {
        JsonObject d = new JsonObject();
        JsonArray brands = new JsonArray();
        for (JsonObject b : st.table("oil_brands")) {
            brands.add(pick(b, "id", "name"));
        }
        d.add("gasType", brands);
        JsonArray groups = new JsonArray();
        for (int t = 1; t <= OIL_TYPES.length; t++) {
            JsonArray nos = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject station : st.table("oil_stations")) {
                for (JsonElement e : station.getAsJsonArray("prices")) {
                    JsonObject p = e.getAsJsonObject();
                    String no = str(p, "oilNo", "");
                    if (integer(p, "oilType", 0) == t && !seen.contains(no)) {
                        seen.add(no);
                        JsonObject n = new JsonObject();
                        n.addProperty("oil_no", no);
                        n.addProperty("oil_name", str(p, "oilName", ""));
                        nos.add(n);
                    }
                }
            }
            if (nos.size() > 0) {
                JsonObject g = new JsonObject();
                g.addProperty("oil_type", OIL_TYPES[t - 1]);
                g.add("oil_nos", nos);
                groups.add(g);
            }
        }
        d.add("oilNo", groups);
        return d;
    }

    private static JsonObject oilPrice(JsonObject station, String oilNo) {
        for (JsonElement e : station.getAsJsonArray("prices")) {
            if (str(e.getAsJsonObject(), "oilNo", "").equals(oilNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static double distance(JsonObject station, double lat, double lng) {
        double dLat = Math.toRadians(num(station, "lat", 0) - lat);
        double dLng = Math.toRadians(num(station, "lng", 0) - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(num(station, "lat", 0))) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Stations selling the grade, of the brand when one is asked, nearest or cheapest first. */
    static Object oilStations(Request req, State st) {
        double lat = number(req.get("lat"));
        double lng = number(req.get("lng"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : st.table("oil_stations")) {
            JsonObject p = oilPrice(s, req.get("oilNo"));
            if (p == null || (!req.get("gasType").isEmpty() && !req.get("gasType").equals(str(s, "brand", "")))) {
                continue;
            }
            JsonObject r = pick(s, "gas_id", "gas_name", "gas_address", "is_invoice", "lat", "lng");
            double official = num(p, "priceOfficial", 0);
            double yfq = num(p, "priceYfq", 0);
            r.addProperty("price_offical", str(p, "priceOfficial", ""));
            r.addProperty("price_yfq", str(p, "priceYfq", ""));
            r.addProperty("market_down", (official >= yfq ? "降" : "升") + money(Math.abs(official - yfq)));
            r.addProperty("distance", money(distance(s, lat, lng)));
            rows.add(r);
        }
        if ("price".equals(req.get("orderBy"))) {
            rows.sort(Comparator.comparingDouble(r -> num(r, "price_yfq", 0)));
        } else {
            rows.sort(Comparator.comparingDouble(r -> num(r, "distance", 0)));
        }
        return State.array(StartApi.page(rows, req.getInt("page", 1), 10));
    }

    private static double number(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject station(State st, String gasId) throws ApiError {
        JsonObject s = st.find("oil_stations", "gas_id", gasId);
        if (s == null) {
            throw new ApiError(1, "该加油站不存在");
        }
        return s;
    }

    /** One station with its grades, prices and pump numbers. */
    static Object oilStation(Request req, State st) throws ApiError {
        JsonObject s = station(st, req.get("gas_id"));
        JsonObject d = new JsonObject();
        d.addProperty("gasName", str(s, "gas_name", ""));
        d.add("gas_address", s.get("gas_address"));
        d.add("lat", s.get("lat"));
        d.add("lng", s.get("lng"));
        JsonArray prices = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("prices")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject out = pick(p, "oilType", "oilNo", "oilName", "priceYfq", "priceOfficial");
            JsonArray guns = new JsonArray();
            for (JsonElement g : p.getAsJsonArray("guns")) {
                JsonObject gun = new JsonObject();
                gun.add("gunNo", g);
                guns.add(gun);
            }
            out.add("gunNos", guns);
            prices.add(out);
        }
        d.add("oilPriceList", prices);
        return d;
    }

    /** What an amount at the pump costs: the group-buy price saving and, for 融信 card holders, the configured reduction. */
    private static JsonObject discount(Request req, State st, JsonObject user) throws ApiError {
        JsonObject s = station(st, req.get("gas_id"));
        JsonObject p = oilPrice(s, req.get("oil_no"));
        if (p == null) {
            throw new ApiError(1, "该加油站暂无此油品");
        }
        double amount;
        try {
            amount = Double.parseDouble(req.get("amount_gun"));
        } catch (NumberFormatException e) {
            throw new ApiError(1, "请输入机显金额");
        }
        if (amount <= 0) {
            throw new ApiError(1, "请输入机显金额");
        }
        double litres = amount / num(p, "priceOfficial", 1);
        double channel = Math.floor(litres * (num(p, "priceOfficial", 0) - num(p, "priceYfq", 0)) * 100) / 100;
        boolean card = user != null && !st.where("rx_cards", "userid", str(user, "userid", "")).isEmpty();
        int rx = card && amount >= 100 ? Integer.parseInt(st.config("oil_rx_reduce", "0")) : 0;
        JsonObject d = new JsonObject();
        d.addProperty("oil_type_str", OIL_TYPES[integer(p, "oilType", 1) - 1]);
        d.addProperty("litre", money(litres));
        d.addProperty("pay", money(amount - channel - rx));
        JsonObject rxReduce = new JsonObject();
        rxReduce.addProperty("reduce", rx);
        JsonArray rxMemo = new JsonArray();
        rxMemo.add("使用融信卡支付满100元立减" + st.config("oil_rx_reduce", "0") + "元");
        rxReduce.add("memo", rxMemo);
        d.add("rx_reduce", rxReduce);
        JsonObject ch = new JsonObject();
        ch.addProperty("reduce", money(channel));
        JsonArray chMemo = new JsonArray();
        chMemo.add("团油价" + str(p, "priceYfq", "") + "元/升，比国标价每升优惠" + money(num(p, "priceOfficial", 0) - num(p, "priceYfq", 0)) + "元");
        ch.add("memo", chMemo);
        d.add("channel_reduce", ch);
        JsonObject coupons = new JsonObject();
        coupons.add("memo", new JsonArray());
        coupons.add("reduce", new JsonArray());
        d.add("gp_coupons", coupons);
        return d;
    }

    static Object oilDiscount(Request req, State st) throws ApiError {
        return discount(req, st, req.user());
    }

    /** Creates an unpaid fuel order for a pump of the station. */
    static Object oilOrderCreate(Request req, State st) throws ApiError {
        JsonObject u = req.requireUser();
        JsonObject s = station(st, req.get("gas_id"));
        JsonObject d = discount(req, st, u);
        JsonObject p = oilPrice(s, req.get("oil_no"));
        boolean gun = false;
        for (JsonElement g : p.getAsJsonArray("guns")) {
            gun |= g.getAsString().equals(req.get("gun_no"));
        }
        if (!gun) {
            throw new ApiError(1, "请选择油枪编号");
        }
        Date now = new Date();
        JsonObject o = new JsonObject();
        o.addProperty("userid", str(u, "userid", ""));
        o.addProperty("gas_id", str(s, "gas_id", ""));
        o.addProperty("gas_name", str(s, "gas_name", ""));
        o.addProperty("is_invoice", integer(s, "is_invoice", 0));
        o.addProperty("invoice_status", 0);
        o.addProperty("oil_no", req.get("oil_no"));
        o.addProperty("gun_no", req.get("gun_no"));
        o.addProperty("litre", str(d, "litre", ""));
        o.addProperty("amount_gun", req.get("amount_gun"));
        o.addProperty("total_amount", str(d, "pay", ""));
        o.addProperty("status", "待支付");
        o.addProperty("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        st.insert("oil_orders", "id", o);
        o.addProperty("order_number", "OIL" + new SimpleDateFormat("yyyyMMdd").format(now) + str(o, "id", ""));
        JsonObject out = new JsonObject();
        out.addProperty("order_number", str(o, "order_number", ""));
        return out;
    }

    private static JsonObject oilOrder(Request req, State st, String number) throws ApiError {
        String id = req.userid();
        JsonObject o = st.find("oil_orders", "order_number", number);
        if (o == null || !id.equals(str(o, "userid", ""))) {
            throw new ApiError(1, "订单不存在");
        }
        return o;
    }

    static Object oilOrderCancel(Request req, State st) throws ApiError {
        JsonObject o = oilOrder(req, st, req.get("order_number"));
        if ("待支付".equals(str(o, "status", ""))) {
            o.addProperty("status", "已取消");
        }
        return "";
    }

    /** Pays a fuel order with the user's 融信 card: acpd = Base64(card number + card password); the card balance is in fen; data: the card transaction (tx_code, trace_no, tx_date, ...). */
    static Object oilOrderPay(Request req, State st) throws ApiError {
        JsonObject o = oilOrder(req, st, req.get("orderNumber"));
        if (!"待支付".equals(str(o, "status", ""))) {
            throw new ApiError(1, "订单状态已改变");
        }
        String acpd = decode(req.get("acpd"));
        JsonObject card = null;
        for (JsonObject c : st.where("rx_cards", "userid", str(o, "userid", ""))) {
            if (acpd.equals(str(c, "card_no", "") + str(c, "passwd", ""))) {
                card = c;
            }
        }
        if (card == null) {
            throw new ApiError(1, "融信卡密码错误");
        }
        long fen = Math.round(num(o, "total_amount", 0) * 100);
        if (fen > (long) num(card, "balance", 0)) {
            throw new ApiError(1, "融信卡余额不足");
        }
        card.addProperty("balance", (long) num(card, "balance", 0) - fen);
        Date now = new Date();
        o.addProperty("status", "成功支付");
        o.addProperty("pay_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        JsonObject d = new JsonObject();
        d.addProperty("tx_code", "0000");
        d.addProperty("trace_no", str(o, "order_number", ""));
        d.addProperty("tx_date", new SimpleDateFormat("yyyyMMdd").format(now));
        d.addProperty("tx_time", new SimpleDateFormat("HHmmss").format(now));
        d.addProperty("tx_month", new SimpleDateFormat("MM").format(now));
        return d;
    }

    private static String decode(String base64) {
        try {
            return new String(Base64.getMimeDecoder().decode(base64.trim()), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** The user's fuel orders, newest first. */
    static Object oilOrders(Request req, State st) throws ApiError {
        String id = req.userid();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : st.where("oil_orders", "userid", id)) {
            rows.add(0, o);
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : StartApi.page(rows, req.getInt("page", 1), req.getInt("pSize", 10))) {
            JsonObject r = pick(o, "id", "oil_no", "gas_name", "pay_time", "litre", "status", "invoice_status",
                    "is_invoice", "total_amount");
            if (!r.has("pay_time")) {
                r.addProperty("pay_time", str(o, "ctime", ""));
            }
            out.add(r);
        }
        return out;
    }

    private static JsonObject invoiceable(Request req, State st) throws ApiError {
        String id = req.userid();
        JsonObject o = st.find("oil_orders", "id", req.get("order_id"));
        if (o == null || !id.equals(str(o, "userid", "")) || !"成功支付".equals(str(o, "status", ""))
                || integer(o, "is_invoice", 0) != 1) {
            throw new ApiError(1, "该订单不能开具发票");
        }
        return o;
    }

    /** Records the invoice request of a paid order (title 1 personal, 2 enterprise with tax number). */
    static Object oilInvoice(Request req, State st) throws ApiError {
        JsonObject o = invoiceable(req, st);
        if (integer(o, "invoice_status", 0) == 1) {
            throw new ApiError(1, "该订单已开票");
        }
        if (req.get("buyerName").isEmpty() || req.get("buyerEmail").isEmpty()) {
            throw new ApiError(1, "发票抬头和邮箱为必填项");
        }
        JsonObject inv = new JsonObject();
        for (String k : new String[]{"title", "buyerName", "buyerTaxNo", "buyerAddressPhone", "buyerBankAccount", "buyerEmail"}) {
            inv.addProperty(k, req.get(k));
        }
        o.add("invoice", inv);
        o.addProperty("invoice_status", 1);
        return "";
    }

    static Object oilInvoiceResend(Request req, State st) throws ApiError {
        JsonObject o = invoiceable(req, st);
        if (integer(o, "invoice_status", 0) != 1) {
            throw new ApiError(1, "该订单尚未开票");
        }
        o.getAsJsonObject("invoice").addProperty("buyerEmail", req.get("email"));
        JsonObject log = new JsonObject();
        log.addProperty("order_id", str(o, "id", ""));
        log.addProperty("email", req.get("email"));
        st.table("invoice_mails").add(log);
        return "";
    }

    // ---- green farm and delivery goods (GreenBean, SendHeaderBean, SendGoodsBean) ----

    private static double km(JsonObject store, double lat, double lng) {
        return distance(store, lat, lng) / 1000;
    }

    private static JsonObject goodsItem(JsonObject g) {
        JsonObject item = pick(g, "content_id", "name", "memo", "image_default", "price", "price_market", "rx_reduce");
        item.addProperty("rank_average", str(g, "rank_average", "5"));
        item.addProperty("saleNum", str(g, "sales_volume", "0"));
        return item;
    }

    /** Banner (adverts at "green_banner") and the categories that hold green goods. */
    static Object greenHead(Request req, State st) {
        JsonObject d = new JsonObject();
        d.add("advert", State.array(StartApi.adverts(st, "green_banner")));
        JsonArray cats = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject g : st.table("goods")) {
            String c = str(g, "category_id", "");
            JsonObject cat = st.find("categories", "category_id", c);
            if (flag(g, "green") && cat != null && !seen.contains(c)) {
                seen.add(c);
                cats.add(pick(cat, "category_id", "category_name", "icon"));
            }
        }
        d.add("categorys", cats);
        return d;
    }

    /** Whether green goods are sold by delivery (type 1), pick-up (2) or pre-sale (3); table green_modes, delivery when unlisted. */
    private static boolean greenMode(State st, JsonObject g, String type) {
        JsonObject m = st.find("green_modes", "content_id", str(g, "content_id", ""));
        return m == null ? "1".equals(type) : str(m, "types", "").contains(type);
    }

    /** Stores with their green goods of the category and sale type, nearest first, with the store coupons. */
    static Object greenStores(Request req, State st) {
        JsonObject user = req.user();
        double lat = number(req.get("lat"));
        double lng = number(req.get("lng"));
        List<JsonObject> stores = new ArrayList<>();
        for (JsonObject store : st.table("stores")) {
            JsonArray goods = new JsonArray();
            for (JsonObject g : st.where("goods", "store_id", str(store, "store_id", ""))) {
                if (flag(g, "green") && greenMode(st, g, req.get("type", "1"))
                        && (req.get("category_id").isEmpty() || StartApi.inCategory(st, g, req.get("category_id")))) {
                    goods.add(goodsItem(g));
                }
            }
            if (goods.size() == 0) {
                continue;
            }
            JsonObject r = pick(store, "store_id", "store_name", "logo");
            r.addProperty("distance", money(km(store, lat, lng)) + "km");
            r.addProperty("km", km(store, lat, lng));
            JsonArray coupons = new JsonArray();
            for (JsonObject c : st.where("coupons", "store_id", str(store, "store_id", ""))) {
                JsonObject cp = pick(c, "coupon_id", "money", "minnum");
                boolean got = false;
                if (user != null) {
                    for (JsonObject uc : st.where("user_coupons", "coupon_id", str(c, "coupon_id", ""))) {
                        got |= str(uc, "userid", "").equals(str(user, "userid", ""));
                    }
                }
                cp.addProperty("recv_status", got ? 1 : 0);
                coupons.add(cp);
            }
            r.add("coupons", coupons);
            r.add("goodsList", goods);
            stores.add(r);
        }
        stores.sort(Comparator.comparingDouble(r -> num(r, "km", 0)));
        JsonArray info = new JsonArray();
        for (JsonObject r : StartApi.page(stores, req.getInt("p", 1), 10)) {
            r.remove("km");
            info.add(r);
        }
        JsonObject d = new JsonObject();
        d.add("info", info);
        return d;
    }

    /** Delivery categories (table dist_nav) and the banner (adverts at "dist_banner"). */
    static Object distHead(Request req, State st) {
        JsonObject d = new JsonObject();
        JsonArray nav = new JsonArray();
        for (JsonObject n : st.table("dist_nav")) {
            nav.add(pick(n, "category_id", "title", "icon_path"));
        }
        d.add("navList", nav);
        d.add("advert", State.array(StartApi.adverts(st, "dist_banner")));
        return d;
    }

    /**
     * Delivering stores (table dist_stores: store_id, fee, radius in km, open and close hour) with
     * their goods matching the filter; status 0 open, 1 out of range, 2 closed.
     */
    private static List<JsonObject> distStoreRows(Request req, State st, Predicate<JsonObject> match) {
        double lat = number(req.get("lat"));
        double lng = number(req.get("lng"));
        int hour = LocalTime.now().getHour();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ds : st.table("dist_stores")) {
            JsonObject store = st.find("stores", "store_id", str(ds, "store_id", ""));
            if (store == null) {
                continue;
            }
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : st.where("goods", "store_id", str(store, "store_id", ""))) {
                if (match.test(g)) {
                    goods.add(g);
                }
            }
            if (goods.isEmpty()) {
                continue;
            }
            double km = km(store, lat, lng);
            JsonObject r = pick(store, "store_id", "store_name");
            r.addProperty("distance", money(km) + "km");
            r.addProperty("fee", str(ds, "fee", "0"));
            r.addProperty("subscript", str(ds, "subscript", ""));
            int status = km > num(ds, "radius", 0) ? 1 : hour < integer(ds, "open", 0) || hour >= integer(ds, "close", 24) ? 2 : 0;
            r.addProperty("store_status", status);
            JsonArray list = new JsonArray();
            double minPrice = Double.MAX_VALUE;
            double sales = 0;
            for (JsonObject g : goods) {
                list.add(goodsItem(g));
                minPrice = Math.min(minPrice, num(g, "price", 0));
                sales += num(g, "sales_volume", 0);
            }
            r.add("goodsList", list);
            r.addProperty("km", km);
            r.addProperty("min_price", minPrice);
            r.addProperty("sales", sales);
            r.addProperty("rank", num(ds, "rank", 0));
            out.add(r);
        }
        return out;
    }

    private static JsonObject distPage(List<JsonObject> rows, int p) {
        JsonObject d = new JsonObject();
        if (!rows.isEmpty()) {
            JsonArray info = new JsonArray();
            for (JsonObject r : StartApi.page(rows, p, 10)) {
                for (String k : new String[]{"km", "min_price", "sales", "rank"}) {
                    r.remove(k);
                }
                info.add(r);
            }
            d.add("info", info);
        }
        return d;
    }

    /** Stores delivering goods of the category, ordered by 1 distance, 2 price, 3 sales, 4 rating, 5 (all) distance; sort 2 is descending. */
    static Object distStores(Request req, State st) {
        String cat = req.get("category_id", "0");
        List<JsonObject> rows = distStoreRows(req, st, g -> "0".equals(cat) || StartApi.inCategory(st, g, cat));
        String key = "km";
        switch (req.get("order", "5")) {
            case "2":
                key = "min_price";
                break;
            case "3":
                key = "sales";
                break;
            case "4":
                key = "rank";
                break;
            default:
                break;
        }
        String k = key;
        Comparator<JsonObject> by = Comparator.comparingDouble(r -> num(r, k, 0));
        if ("2".equals(req.get("sort"))) {
            by = by.reversed();
        }
        rows.sort(by);
        return distPage(rows, req.getInt("p", 1));
    }

    /** Delivering stores whose goods' names contain the key. */
    static Object distSearch(Request req, State st) {
        String key = req.get("key").trim();
        List<JsonObject> rows = distStoreRows(req, st, g -> !key.isEmpty() && str(g, "name", "").contains(key));
        rows.sort(Comparator.comparingDouble(r -> num(r, "km", 0)));
        return distPage(rows, req.getInt("page", 1));
    }

    // ---- housekeeping services (HouseCommodityClassifyBean, CommodityInformationResponse) ----

    /** Housekeeping services (table hm_goods) and goods of the category, grouped by store, nearest first. */
    static Object hmStores(Request req, State st) {
        double lat = number(req.get("lat"));
        double lng = number(req.get("lng"));
        String cat = req.get("category_id");
        List<JsonObject> services = new ArrayList<>(st.table("hm_goods"));
        services.addAll(st.table("goods"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject store : st.table("stores")) {
            JsonArray goods = new JsonArray();
            for (JsonObject g : services) {
                if (str(g, "store_id", "").equals(str(store, "store_id", "")) && StartApi.inCategory(st, g, cat)) {
                    JsonObject item = goodsItem(g);
                    item.addProperty("is_appointment", str(g, "is_appointment", "0"));
                    goods.add(item);
                }
            }
            if (goods.size() == 0) {
                continue;
            }
            JsonObject r = pick(store, "store_id", "store_name", "logo");
            r.addProperty("phone", str(store, "tel", ""));
            r.addProperty("distance", money(km(store, lat, lng)) + "km");
            r.addProperty("km", km(store, lat, lng));
            r.add("goodsList", goods);
            r.add("coupons", new JsonArray());
            rows.add(r);
        }
        rows.sort(Comparator.comparingDouble(r -> num(r, "km", 0)));
        int p = req.getInt("p", 1);
        JsonArray info = new JsonArray();
        for (JsonObject r : StartApi.page(rows, p, req.getInt("psize", 10))) {
            r.remove("km");
            info.add(r);
        }
        JsonObject d = new JsonObject();
        d.addProperty("currentpage", p);
        d.add("info", info);
        return d;
    }

    /** One housekeeping service with its store, the user's favourite mark and the store's other services. */
    static Object hmGoods(Request req, State st) throws ApiError {
        JsonObject g = st.find("hm_goods", "content_id", req.get("content_id"));
        if (g == null) {
            g = st.find("goods", "content_id", req.get("content_id"));
        }
        if (g == null) {
            throw new ApiError(1, "该服务已下架");
        }
        JsonObject d = pick(g, "content_id", "name", "meta_title", "memo", "image_default", "price", "price_market",
                "rx_reduce", "stock", "goods_type");
        d.addProperty("rank_average", str(g, "rank_average", "5"));
        d.addProperty("salenum", str(g, "sales_volume", "0"));
        d.addProperty("comment_count", String.valueOf(st.where("comments", "content_id", str(g, "content_id", "")).size()));
        boolean fav = false;
        JsonObject user = req.user();
        if (user != null) {
            for (JsonObject f : st.where("favorites", "userid", str(user, "userid", ""))) {
                fav |= "goods".equals(str(f, "type", "")) && str(f, "id", "").equals(str(g, "content_id", ""));
            }
        }
        d.addProperty("is_favorite", fav ? "1" : "0");
        JsonObject store = st.find("stores", "store_id", str(g, "store_id", ""));
        if (store != null) {
            JsonObject sb = pick(store, "store_id", "store_name", "tel", "region_name", "address");
            d.add("store", sb);
        }
        JsonArray others = new JsonArray();
        for (JsonObject o : st.where("hm_goods", "store_id", str(g, "store_id", ""))) {
            if (!str(o, "content_id", "").equals(str(g, "content_id", ""))) {
                others.add(pick(o, "content_id", "name"));
            }
        }
        d.add("otherList", others);
        return d;
    }

    /** A user's report that a store's phone or address is wrong (type 1 = store). */
    static Object reportError(Request req, State st) throws ApiError {
        JsonObject u = req.requireUser();
        if (req.get("desc").isEmpty()) {
            throw new ApiError(1, "请选择报错原因");
        }
        JsonObject r = new JsonObject();
        r.addProperty("userid", str(u, "userid", ""));
        r.addProperty("type", req.get("type"));
        r.addProperty("ob_id", req.get("ob_id"));
        r.addProperty("desc", req.get("desc"));
        r.addProperty("ctime", System.currentTimeMillis() / 1000);
        st.insert("error_reports", "report_id", r);
        return "";
    }

    // ---- travel guides (TravelClassifyListBean, TravelListBeanOne, TravelInformationBean) ----

    /** Guides of a guide category (all when empty), newest first: {articleList}. */
    static Object travelGuides(Request req, State st) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : st.table("travel_guides")) {
            if (req.get("category_id").isEmpty() || req.get("category_id").equals(str(g, "category_id", ""))) {
                rows.add(0, g);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : StartApi.page(rows, req.getInt("p", 1), req.getInt("psize", 10))) {
            list.add(pick(g, "content_id", "title", "image", "description"));
        }
        JsonObject d = new JsonObject();
        d.add("articleList", list);
        return d;
    }

    /** One guide; each opening counts a read. */
    static Object travelGuide(Request req, State st) throws ApiError {
        JsonObject g = st.find("travel_guides", "content_id", req.get("content_id"));
        if (g == null) {
            throw new ApiError(1, "该攻略不存在");
        }
        g.addProperty("be_read", String.valueOf(integer(g, "be_read", 0) + 1));
        return pick(g, "title", "description", "be_read", "be_reach", "image", "image_group", "bodyUrl", "lat", "lng");
    }
}
