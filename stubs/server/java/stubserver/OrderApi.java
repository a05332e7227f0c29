// Stand-in for the jxqz backend: the calls of payment screens, orders, refunds, logistics, reviews and verification, answered from the server's state.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Arrays;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import java.util.List;

import static stubserver.State.money;
import static stubserver.State.num;
import static stubserver.State.str;

/**
 * Registers handlers for payment, order, refund, review, delivery and voucher-redemption calls on
 * the stub server, and answers each call by reading and changing the shared State tables (orders,
 * rx_cards, prepays, comments, verifications and others). Failures are reported by throwing
 * ApiError(1, message). An order moves through status strings: 0 is unpaid, markPaid sets 1,
 * usedUp sets 2 once no voucher is left unused, evaluate sets 3 when every goods has a review,
 * cancel sets 4, and refund sets 7. E-vouchers are built by vouchers() under each goods item when
 * an order is paid, or when it is first read after that, and useGoods, refund and redeemable then
 * change those stored objects. Card payments decode acpd in cardOwner before chargeCard takes fen
 * from the card balance, while pay_type 1 or 2 only records a prepay and leaves the order unpaid.
 */
final class OrderApi {

    private OrderApi() {
    }

    static void register(StubServer s) {
        s.on("Payment/Wallet5", OrderApi::walletPay);
        s.on("Payment/GetCardNo", OrderApi::cardNo);
        s.on("Payment/GetToken", OrderApi::payToken);
        s.on("Payment/GeneralPay5", OrderApi::cardPay);
        s.on("Payment/GeneralPay4", OrderApi::cardPay);
        s.on("Payment/TicketsPay2", OrderApi::cardPay);
        s.on("Dist/distPay", OrderApi::cardPay);
        s.on("Order/List5", OrderApi::orderList);
        s.on("Order/Cancel5", OrderApi::cancel);
        s.on("Order/Cancel4", OrderApi::cancel);
        s.on("Bts/Cancel4", OrderApi::cancel);
        s.on("Order/Del", OrderApi::delete);
        s.on("Order/Detail4", OrderApi::detail);
        s.on("Bts/UseGoods", OrderApi::useGoods);
        s.on("Order/Refund31", OrderApi::refund);
        s.on("Goods/AppraiseList", OrderApi::appraiseList);
        s.on("Order/ViewExpress", OrderApi::express);
        s.on("Order/Track", OrderApi::track);
        s.on("Bts/MpVerify3", OrderApi::verify);
        s.on("Bts/ShowEInfo", OrderApi::voucherInfo);
        s.on("Bts/ShowVerifyInfo", OrderApi::verifyRecords);
        s.on("Comment/OrderEvaluate3", OrderApi::evaluate);
        s.on("Order/RefundApplyDist", OrderApi::refund);
        s.on("Order/LogisticsRefund", OrderApi::refund);
        s.on("Dist/refundApply", OrderApi::refund);
        s.on("SecKill/OrderPay2", OrderApi::cardPay);
        s.on("SecKill/OrderPay5", OrderApi::cardPay);
        s.on("Payment/FeePay34", OrderApi::lifePay);
        s.on("Payment/PayOline", OrderApi::lifePay);
        s.on("Payment/PayOline2", OrderApi::lifePay);
        s.on("Payment/BeanPay", OrderApi::beanPay);
        s.on("Payment/OybuyPay2", OrderApi::oybuyPay);
        s.on("Consignee/GetDefault", OrderApi::defaultAddress);
        s.on("Bts/CouponList", PromoApi::myCoupons);
        s.on("Bts/Refound", OrderApi::refundByNumber);
    }

    // ---- paying ----

    /** The user's unpaid orders of a parent order, or the one order named by its number or id. */
    static List<JsonObject> unpaidOrders(State st, String userid, String parentOrderId, String orderNumber)
            throws ApiError {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.where("orders", "userid", userid)) {
            boolean named = !parentOrderId.isEmpty() ? parentOrderId.equals(parentOf(o))
                    : orderNumber.equals(str(o, "order_sn", "")) || orderNumber.equals(str(o, "order_id", ""));
            if (named) {
                if (!"0".equals(str(o, "status", ""))) {
                    throw new ApiError(1, "订单已支付或已取消");
                }
                out.add(o);
            }
        }
        if (out.isEmpty()) {
            throw new ApiError(1, "订单不存在");
        }
        return out;
    }

    /** What the orders cost: their payment_amount (total when none was booked). */
    static double amountOf(List<JsonObject> orders) {
        double sum = 0;
        for (JsonObject o : orders) {
            sum += num(o, "payment_amount", num(o, "total", 0));
        }
        return sum;
    }

    /** Marks the orders paid (status 1, waiting to be used / shipped) by the given way and takes the beans they used. */
    static void markPaid(State st, List<JsonObject> orders, String way) {
        long now = System.currentTimeMillis() / 1000;
        String userid = orders.isEmpty() ? "" : str(orders.get(0), "userid", "");
        boolean first = true;
        for (JsonObject o : st.where("orders", "userid", userid)) {
            first &= "0".equals(str(o, "status", "")) || "4".equals(str(o, "status", ""));
        }
        for (JsonObject o : orders) {
            o.addProperty("status", "1");
            o.addProperty("pay_type", way);
            o.addProperty("pay_time", now);
            vouchers(o);
            JsonObject u = st.user(userid);
            u.addProperty("beans", (long) num(u, "beans", 0) - (long) num(o, "bean_count", 0));
        }
        if (first) {
            // the user's first order paid: the task 完成首单购物 (action 13)
            PromoApi.taskDone(st, userid, "13");
        }
    }

    /** Checks the pay password against the stored one. */
    static void checkPayPassword(JsonObject user, String password) throws ApiError {
        if (str(user, "pay_password", "").isEmpty()) {
            throw new ApiError(1, "请先设置支付密码");
        }
        if (!str(user, "pay_password", "").equals(password)) {
            throw new ApiError(1, "支付密码错误");
        }
    }

    /** Pays the order(s) from the wallet balance after checking the pay password and the balance. */
    static Object walletPay(Request req, State st) throws ApiError {
        JsonObject u = req.requireUser();
        String userid = str(u, "userid", "");
        checkPayPassword(u, req.get("wallet_pwd"));
        // A one-yuan purchase order (PromoApi) is paid through the same call.
        JsonObject oybuy = st.find("oybuy_orders", "order_number", req.get("orderNumber"));
        if (oybuy != null && (!userid.equals(str(oybuy, "userid", "")) || !"0".equals(str(oybuy, "pay_status", "")))) {
            throw new ApiError(1, "订单已支付或已取消");
        }
        List<JsonObject> orders = oybuy != null ? new ArrayList<>()
                : unpaidOrders(st, userid, req.get("parent_order_id"), req.get("orderNumber"));
        double amount = oybuy != null ? num(oybuy, "real_amount", 0) : amountOf(orders);
        double balance = num(u, "wallet_balance", 0);
        if (balance + 1e-9 < amount) {
            throw new ApiError(1, "钱包余额不足");
        }
        WalletApi.addWallet(st, u, -amount, oybuy != null ? "一元购" : "商城购物", oybuy != null ? "7" : "5");
        if (oybuy != null) {
            PromoApi.oybuyPaid(st, oybuy);
        } else {
            markPaid(st, orders, "wallet");
        }
        return money(amount);
    }

    // ---- 融信 card ----

    /**
     * The user's cards (BankCardListData): the first as card_no, all under cards; need_code = 1
     * when the amount is above the configured limit for paying without an SMS code.
     */
    static Object cardNo(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        List<JsonObject> cards = st.where("rx_cards", "userid", userid);
        cards.sort((a, b) -> str(b, "is_default", "0").compareTo(str(a, "is_default", "0")));
        if (cards.isEmpty()) {
            throw new ApiError(1, "您还没有绑定融信卡");
        }
        JsonObject d = new JsonObject();
        d.addProperty("card_no", str(cards.get(0), "card_no", ""));
        double limit = Double.parseDouble(st.config("card_code_limit", "2000"));
        d.addProperty("need_code", parse(req.get("pay_amount")) > limit ? 1 : 0);
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (JsonObject c : cards) {
            JsonObject b = new JsonObject();
            b.addProperty("card_no", str(c, "card_no", ""));
            list.add(b);
        }
        d.add("cards", list);
        return d;
    }

    private static double parse(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A fresh key/token pair for the password keypad (PasswordTokenBean). */
    static Object payToken(Request req, State st) {
        SecureRandom r = new SecureRandom();
        StringBuilder key = new StringBuilder();
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            key.append(Integer.toHexString(r.nextInt(16)));
            token.append(Integer.toHexString(r.nextInt(16)));
        }
        JsonObject d = new JsonObject();
        d.addProperty("key", key.toString());
        d.addProperty("token", token.toString());
        return d;
    }

    /**
     * Pays the order(s) with a 融信 card: acpd = Base64(card number + six-digit password); the card
     * must be the user's, the password its own, and its balance enough.
     */
    static Object cardPay(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        if ("1".equals(req.get("pay_type")) || "2".equals(req.get("pay_type"))) {
            return prepay(st, userid, req.get("pay_type"),
                    unpaidOrders(st, userid, req.get("parent_order_id"), req.get("orderNumber")));
        }
        String cardNo = cardOwner(req, st, userid);
        List<JsonObject> orders = unpaidOrders(st, userid, req.get("parent_order_id"), req.get("orderNumber"));
        double amount = amountOf(orders);
        chargeCard(st, cardNo, amount);
        markPaid(st, orders, "rxcard");
        JsonObject d = new JsonObject();
        d.addProperty("pay_amount", money(amount));
        d.addProperty("card_no", cardNo);
        return d;
    }

    /** The card number of acpd after checking that the card is the user's and the password its own. */
    static String cardOwner(Request req, State st, String userid) throws ApiError {
        String acpd = new String(Base64.getMimeDecoder().decode(req.get("acpd")), StandardCharsets.UTF_8).trim();
        if (acpd.length() <= 6) {
            throw new ApiError(1, "请输入融信卡号和密码");
        }
        String cardNo = acpd.substring(0, acpd.length() - 6);
        JsonObject card = st.find("rx_cards", "card_no", cardNo);
        if (card == null || !userid.equals(str(card, "userid", ""))) {
            throw new ApiError(1, "融信卡号有误");
        }
        if (!str(card, "passwd", "").equals(acpd.substring(acpd.length() - 6))) {
            throw new ApiError(1, "融信卡密码错误");
        }
        return cardNo;
    }

    /** Takes the amount from the card's balance (kept in fen). */
    static void chargeCard(State st, String cardNo, double amount) throws ApiError {
        JsonObject card = st.find("rx_cards", "card_no", cardNo);
        long balance = (long) num(card, "balance", 0);
        long fen = Math.round(amount * 100);
        if (balance < fen) {
            throw new ApiError(1, "融信卡余额不足");
        }
        card.addProperty("balance", balance - fen);
    }

    /**
     * Pays one order of another table (life_orders, bean_orders, oybuy_orders) found by its
     * order_number: pay_type 1/2 gives a prepay order and leaves it unpaid, else (4) the 融信 card
     * of acpd pays it; paid then runs the table's own effect.
     */
    static Object payOther(Request req, State st, String table, String statusKey, String amountKey,
                           java.util.function.Consumer<JsonObject> paid) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        JsonObject o = st.find(table, "order_number", req.get("orderNumber"));
        if (o == null || !userid.equals(str(o, "userid", ""))) {
            throw new ApiError(1, "订单不存在");
        }
        if (!"0".equals(str(o, statusKey, ""))) {
            throw new ApiError(1, "订单已支付或已取消");
        }
        double amount = num(o, amountKey, 0);
        if ("1".equals(req.get("pay_type")) || "2".equals(req.get("pay_type"))) {
            return prepay(st, userid, req.get("pay_type"), amount, str(o, "order_number", ""));
        }
        String cardNo = cardOwner(req, st, userid);
        chargeCard(st, cardNo, amount);
        o.addProperty("pay_type", "rxcard");
        o.addProperty("pay_time", System.currentTimeMillis() / 1000);
        paid.accept(o);
        JsonObject d = new JsonObject();
        d.addProperty("pay_amount", money(amount));
        d.addProperty("card_no", cardNo);
        d.addProperty("tx_code", "0000");
        d.addProperty("trace_no", str(o, "order_number", ""));
        d.addProperty("tx_date", TIME.format(Instant.now()).substring(0, 10));
        return d;
    }

    /** A top-up (FeePay34) or utility bill (PayOline, by card PayOline2) order; paying takes the beans it used. */
    static Object lifePay(Request req, State st) throws ApiError {
        return payOther(req, st, "life_orders", "status", "money", o -> {
            o.addProperty("status", "1");
            JsonObject u = st.user(str(o, "userid", ""));
            u.addProperty("beans", (long) num(u, "beans", 0) - (long) num(o, "bean_count", 0));
        });
    }

    /** A silver bean order (Cas/BeanPay); paying adds its beans to the user. */
    static Object beanPay(Request req, State st) throws ApiError {
        return payOther(req, st, "bean_orders", "status", "value", o -> {
            o.addProperty("status", "1");
            JsonObject u = st.user(str(o, "userid", ""));
            u.addProperty("beans", (long) num(u, "beans", 0) + (long) num(o, "beans", 0));
        });
    }

    /** A one-yuan purchase order (Oybuy/CreateOrder); paying draws its numbers. */
    static Object oybuyPay(Request req, State st) throws ApiError {
        return payOther(req, st, "oybuy_orders", "pay_status", "real_amount", o -> PromoApi.oybuyPaid(st, o));
    }

    /**
     * A WeChat (pay_type 1) or Alipay (2) prepay order for the unpaid orders; the orders stay
     * unpaid, as only the payment provider could report them paid. WeChat gets the PayReq fields,
     * Alipay the order string.
     */
    static Object prepay(State st, String userid, String payType, List<JsonObject> orders) {
        String[] ids = new String[orders.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = str(orders.get(i), "order_id", "");
        }
        return prepay(st, userid, payType, amountOf(orders), ids);
    }

    static Object prepay(State st, String userid, String payType, double amount, String... orderIds) {
        JsonObject p = new JsonObject();
        p.addProperty("userid", userid);
        p.addProperty("pay_type", payType);
        p.addProperty("amount", money(amount));
        JsonArray ids = new JsonArray();
        for (String id : orderIds) {
            ids.add(id);
        }
        p.add("order_ids", ids);
        st.insert("prepays", "prepay_id", p);
        String prepayId = "wx" + str(p, "prepay_id", "");
        if ("2".equals(payType)) {
            // The Alipay string here carries only app_id and an unencoded biz_content, with no
            // signature. A real Alipay app order string also carries method, charset, timestamp,
            // version, sign_type and sign.
            return "app_id=" + st.config("alipay_appid", "2021000000000000") + "&biz_content={\"out_trade_no\":\""
                    + prepayId + "\",\"total_amount\":\"" + str(p, "amount", "") + "\"}";
        }
        JsonObject d = new JsonObject();
        d.addProperty("appid", st.config("wechat_appid", "wx0000000000000000"));
        d.addProperty("partnerid", st.config("wechat_partnerid", "1000000000"));
        d.addProperty("prepayid", prepayId);
        d.addProperty("package", "Sign=WXPay");
        d.addProperty("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
        d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign is only the hex hashCode of the fields added so far. It is not the signature
        // made with the merchant key that WeChat Pay expects for a PayReq.
        d.addProperty("sign", Integer.toHexString(d.toString().hashCode()));
        return d;
    }

    // ---- my orders (MyOrderBean, MyOrderInformationBean) ----

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            .withZone(ZoneId.systemDefault());

    static String time(JsonObject o, String key) {
        long t = (long) num(o, key, 0);
        return t == 0 ? "" : TIME.format(Instant.ofEpochSecond(t));
    }

    static String parentOf(JsonObject o) {
        return str(o, "parent_order_id", "o" + str(o, "order_id", ""));
    }

    /** One order as a row of the order list. */
    static JsonObject orderRow(State st, JsonObject o) {
        JsonObject r = new JsonObject();
        JsonObject store = st.find("stores", "store_id", str(o, "store_id", ""));
        r.addProperty("child_order_id", str(o, "order_id", ""));
        r.addProperty("child_order_number", str(o, "order_sn", ""));
        r.addProperty("parent_order_id", parentOf(o));
        r.addProperty("userid", str(o, "userid", ""));
        r.addProperty("store_id", str(o, "store_id", ""));
        r.addProperty("store_name", str(store, "store_name", ""));
        r.addProperty("status", str(o, "status", "0"));
        r.addProperty("ctime", time(o, "ctime"));
        r.addProperty("total_amount", money(num(o, "payment_amount", num(o, "total", 0))));
        r.addProperty("freight", str(o, "freight", "0.00"));
        r.addProperty("order_type", str(o, "order_type", "1"));
        r.addProperty("is_tickets", "0");
        r.addProperty("expire_time", st.config("order_expire", "1800"));
        r.addProperty("useNum", str(o, "use_num", "0"));
        r.addProperty("apply_allow", "1");
        r.addProperty("apply_status", str(o, "apply_status", "0"));
        r.addProperty("rx_pay", "rxcard".equals(str(o, "pay_type", "")) ? "1" : "0");
        r.addProperty("walletpay_allow", 1);
        r.addProperty("is_logistics", o.has("express") ? "1" : "0");
        r.addProperty("is_refund", "7".equals(str(o, "status", "")) ? "1" : "0");
        r.addProperty("dist_or", o.has("address") ? "1" : "0");
        JsonArray items = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject i = goodsRow(g);
            i.addProperty("is_recharge", "0");
            i.addProperty("attribute", "");
            i.addProperty("kfc_id", "");
            items.add(i);
        }
        r.add("items", items);
        return r;
    }

    /** One goods of an order as the order screens list it: id, name, picture, count and price. */
    private static JsonObject goodsRow(JsonObject g) {
        JsonObject i = new JsonObject();
        i.addProperty("content_id", str(g, "content_id", ""));
        i.addProperty("goods_name", str(g, "name", ""));
        i.addProperty("goods_image", str(g, "image_default", ""));
        i.addProperty("buy_num", str(g, "quantity", "1"));
        i.addProperty("buy_price", str(g, "price", "0"));
        return i;
    }

    /** The user's orders, newest first, of the statuses asked (-1 = all), searched by store name. */
    static Object orderList(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        String status = req.get("orderstatus", "-1");
        List<String> wanted = Arrays.asList(status.split(","));
        String key = req.get("key");
        List<JsonObject> rows = new ArrayList<>();
        int unpaid = 0;
        int unused = 0;
        for (JsonObject o : st.where("orders", "userid", userid)) {
            String s = str(o, "status", "0");
            unpaid += "0".equals(s) ? 1 : 0;
            unused += "1".equals(s) ? 1 : 0;
            JsonObject store = st.find("stores", "store_id", str(o, "store_id", ""));
            if (("-1".equals(status) || wanted.contains(s)) && str(store, "store_name", "").contains(key)) {
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparingDouble((JsonObject o) -> num(o, "ctime", 0)).reversed()
                .thenComparing(o -> num(o, "order_id", 0)));
        int psize = Math.max(1, req.getInt("psize", 10));
        JsonArray info = new JsonArray();
        for (JsonObject o : StartApi.page(rows, req.getInt("p", 1), psize)) {
            info.add(orderRow(st, o));
        }
        JsonObject d = new JsonObject();
        d.addProperty("currentpage", req.getInt("p", 1));
        d.addProperty("totalpage", String.valueOf((rows.size() + psize - 1) / psize));
        d.addProperty("totalnum", rows.size());
        if (info.size() > 0) {
            d.add("info", info);
        }
        d.addProperty("num", String.valueOf(unpaid));
        d.addProperty("unUseNum", String.valueOf(unused));
        d.addProperty("current_timestamp", System.currentTimeMillis() / 1000);
        return d;
    }

    /** The user's order by child_order_id (or order_id). */
    static JsonObject ownOrder(Request req, State st, String id) throws ApiError {
        JsonObject o = st.find("orders", "order_id", id);
        if (o == null || !str(req.requireUser(), "userid", "").equals(str(o, "userid", ""))) {
            throw new ApiError(1, "订单不存在");
        }
        return o;
    }

    /** Cancels unpaid order(s): one child order, or all of a parent order; coupons they used stay used. */
    static Object cancel(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        List<JsonObject> orders = new ArrayList<>();
        if (!req.get("child_order_id").isEmpty()) {
            orders.add(ownOrder(req, st, req.get("child_order_id")));
        } else {
            for (JsonObject o : st.where("orders", "userid", userid)) {
                if (parentOf(o).equals(req.get("parent_order_id"))) {
                    orders.add(o);
                }
            }
        }
        if (orders.isEmpty()) {
            throw new ApiError(1, "订单不存在");
        }
        for (JsonObject o : orders) {
            if (!"0".equals(str(o, "status", ""))) {
                throw new ApiError(1, "该订单不能取消");
            }
        }
        for (JsonObject o : orders) {
            o.addProperty("status", "4");
        }
        return String.valueOf(orders.size());
    }

    /** Deletes a finished, cancelled or refunded order from the user's list. */
    static Object delete(Request req, State st) throws ApiError {
        JsonObject o = ownOrder(req, st, req.get("child_order_id"));
        if ("1".equals(str(o, "status", ""))) {
            throw new ApiError(1, "待使用订单请勿删除");
        }
        st.table("orders").remove(o);
        return str(o, "order_id", "");
    }

    // ---- order detail (NewOrderDetailDataBean) ----

    /**
     * The e-vouchers of a paid order, one per unit bought, made when first needed: {item_id, code,
     * status (1 unused, 2 used), apply_status (4 = no refund asked)}, kept under each goods item.
     */
    static JsonArray vouchers(JsonObject o) {
        JsonArray all = new JsonArray();
        if ("0".equals(str(o, "status", "0")) || "4".equals(str(o, "status", ""))) {
            return all;
        }
        int n = 0;
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (!g.has("vouchers")) {
                JsonArray vs = new JsonArray();
                for (int i = 0; i < (int) num(g, "quantity", 1); i++) {
                    JsonObject v = new JsonObject();
                    v.addProperty("item_id", str(o, "order_id", "") + "-" + (++n));
                    v.addProperty("code", String.format("3216%06d%06d", (long) num(o, "order_id", 0),
                            Math.abs((str(o, "order_sn", "") + n).hashCode()) % 1000000));
                    v.addProperty("status", "2".equals(str(o, "status", "")) || "3".equals(str(o, "status", ""))
                            ? "2" : "1");
                    v.addProperty("apply_status", "4");
                    vs.add(v);
                }
                g.add("vouchers", vs);
            } else {
                n += g.getAsJsonArray("vouchers").size();
            }
            all.addAll(g.getAsJsonArray("vouchers"));
        }
        return all;
    }

    static Object detail(Request req, State st) throws ApiError {
        JsonObject p = st.find("points_orders", "child_order_id", req.get("child_order_id"));
        if (p != null && str(req.requireUser(), "userid", "").equals(str(p, "userid", ""))) {
            return pointsDetail(st, p);
        }
        JsonObject o = ownOrder(req, st, req.get("child_order_id"));
        vouchers(o);
        JsonObject info = new JsonObject();
        info.addProperty("child_order_number", str(o, "order_sn", ""));
        info.addProperty("order_number", str(o, "order_sn", ""));
        info.addProperty("ctime", time(o, "ctime"));
        info.addProperty("pay_time", time(o, "pay_time"));
        info.addProperty("total_amount", money(num(o, "total", 0)));
        info.addProperty("real_amount", money(num(o, "payment_amount", num(o, "total", 0))));
        info.addProperty("status", str(o, "status", "0"));
        info.addProperty("pay_type", str(o, "pay_type", ""));
        info.addProperty("payment_alias", "wallet".equals(str(o, "pay_type", "")) ? "钱包支付"
                : "rxcard".equals(str(o, "pay_type", "")) ? "融信卡支付" : "");
        info.addProperty("freight", str(o, "freight", "0.00"));
        info.addProperty("is_coupon", "0");
        info.addProperty("rxcount", "0");
        info.addProperty("pcouponcount", "0");
        info.addProperty("scouponcount", "0");
        info.addProperty("refund_type", str(o, "refund_type", ""));
        info.addProperty("is_tickets", "0");
        info.addProperty("order_type", str(o, "order_type", "1"));
        info.addProperty("pay_allow", "1");
        JsonArray list = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject i = goodsRow(g);
            for (String k : new String[]{"attribute", "kfc_id", "kfc_stime", "kfc_etime", "online_show", "efftime"}) {
                i.addProperty(k, "");
            }
            JsonArray vs = g.has("vouchers") ? g.getAsJsonArray("vouchers").deepCopy() : new JsonArray();
            for (JsonElement v : vs) {
                for (String k : new String[]{"kfc_code", "reason", "remark", "apply_time", "mtime"}) {
                    if (!v.getAsJsonObject().has(k)) {
                        v.getAsJsonObject().addProperty(k, "");
                    }
                }
            }
            i.add("e_voucher", vs);
            list.add(i);
        }
        info.add("list", list);
        JsonObject store = st.find("stores", "store_id", str(o, "store_id", ""));
        JsonObject si = State.pick(store, "store_id", "store_name", "logo", "tel", "address", "region_name", "lat", "lng");
        si.addProperty("address_return", str(store, "address", ""));
        si.addProperty("name_return", str(store, "store_name", ""));
        si.addProperty("return_rule", "退货邮费由买家承担");
        JsonObject d = new JsonObject();
        d.add("orderInfo", info);
        d.add("storeInfo", si);
        d.add("consigneeInfo", si.deepCopy());
        if (o.has("refund")) {
            d.add("refundInfo", o.get("refund").deepCopy());
        }
        JsonObject recv = new JsonObject();
        for (String k : new String[]{"recv_name", "recv_phone", "recv_area", "recv_addr"}) {
            recv.addProperty(k, o.has("address") ? str(o.getAsJsonObject("address"), k, "") : "");
        }
        recv.addProperty("pre_time", str(o, "pre_time", ""));
        recv.addProperty("remarks", str(o, "remark", ""));
        d.add("recvInfo", recv);
        return d;
    }

    /** A points-store order (Psmall/OrderCreate) in the detail's form: its goods, points and money, status and address. */
    static JsonObject pointsDetail(State st, JsonObject p) {
        String paid = money(num(p, "money_price", 0));
        JsonObject info = new JsonObject();
        info.addProperty("child_order_number", str(p, "child_order_id", ""));
        info.addProperty("order_number", str(p, "child_order_id", ""));
        info.addProperty("ctime", str(p, "pay_time", ""));
        info.addProperty("pay_time", str(p, "pay_time", ""));
        info.addProperty("total_amount", paid);
        info.addProperty("real_amount", paid);
        // paid (1) until delivered (ps_status 2: done, 3)
        info.addProperty("status", "2".equals(str(p, "ps_status", "")) ? "3" : "1");
        info.addProperty("pay_type", "6");
        info.addProperty("payment_alias", str(p, "point_price", "0") + "积分" + (num(p, "money_price", 0) > 0 ? "+钱包支付" : ""));
        info.addProperty("freight", "0.00");
        for (String k : new String[]{"is_coupon", "rxcount", "pcouponcount", "scouponcount", "is_tickets"}) {
            info.addProperty(k, "0");
        }
        JsonObject i = new JsonObject();
        i.addProperty("content_id", str(p, "psgoods_id", ""));
        i.addProperty("goods_name", str(p, "goods_name", ""));
        i.addProperty("goods_image", str(st.find("points_goods", "id", str(p, "psgoods_id", "")), "goods_img", ""));
        i.addProperty("buy_num", "1");
        i.addProperty("buy_price", paid);
        for (String k : new String[]{"attribute", "kfc_id", "kfc_stime", "kfc_etime", "online_show", "efftime"}) {
            i.addProperty(k, "");
        }
        i.add("e_voucher", new JsonArray());
        JsonArray list = new JsonArray();
        list.add(i);
        info.add("list", list);
        JsonObject si = new JsonObject();
        si.addProperty("store_name", "积分商城");
        JsonObject a = st.find("addresses", "recv_id", str(p, "recv_id", ""));
        JsonObject recv = new JsonObject();
        for (String k : new String[]{"recv_name", "recv_phone", "recv_area", "recv_addr"}) {
            recv.addProperty(k, str(a, k, ""));
        }
        recv.addProperty("pre_time", "");
        recv.addProperty("remarks", "");
        JsonObject d = new JsonObject();
        d.add("orderInfo", info);
        d.add("storeInfo", si);
        d.add("consigneeInfo", si.deepCopy());
        d.add("recvInfo", recv);
        return d;
    }

    /** The user marks one e-voucher (item_id) of a paid order as used. */
    static Object useGoods(Request req, State st) throws ApiError {
        JsonObject o = ownOrder(req, st, req.get("child_order_id"));
        for (JsonElement e : vouchers(o)) {
            JsonObject v = e.getAsJsonObject();
            if (req.get("item_id").equals(str(v, "item_id", ""))) {
                if (!"1".equals(str(v, "status", ""))) {
                    throw new ApiError(1, "该券码已使用");
                }
                v.addProperty("status", "2");
                usedUp(o);
                return str(v, "item_id", "");
            }
        }
        throw new ApiError(1, "券码不存在");
    }

    /** When no voucher of a paid order is left unused, the order waits for a review (status 2). */
    static void usedUp(JsonObject o) {
        for (JsonElement e : vouchers(o)) {
            if ("1".equals(str(e.getAsJsonObject(), "status", ""))) {
                return;
            }
        }
        o.addProperty("status", "2");
    }

    // ---- refunds ----

    /**
     * Asks for a refund of a paid order's unused vouchers (item_ids, or all of them): the order
     * goes to review (status 7) with the reason, remark and uploaded images kept as refundInfo.
     */
    static Object refund(Request req, State st) throws ApiError {
        JsonObject o = ownOrder(req, st, req.get("child_order_id"));
        String status = str(o, "status", "");
        if (!"1".equals(status) && !"2".equals(status)) {
            throw new ApiError(1, "7".equals(status) ? "该订单退款正在审核中" : "该订单不能申请退款");
        }
        List<String> items = Arrays.asList(req.get("item_ids").split(","));
        int n = 0;
        for (JsonElement e : vouchers(o)) {
            JsonObject v = e.getAsJsonObject();
            if ("1".equals(str(v, "status", "")) && (req.get("item_ids").isEmpty() || items.contains(str(v, "item_id", "")))) {
                v.addProperty("apply_status", "0");
                n++;
            }
        }
        if (n == 0 && !o.has("address")) {
            throw new ApiError(1, "没有可退款的券码");
        }
        String reason = req.get("reason", req.get("remark"));
        if (reason.isEmpty()) {
            throw new ApiError(1, "请选择申请退款理由");
        }
        JsonObject r = new JsonObject();
        r.addProperty("reason", reason);
        r.addProperty("remark", req.get("reason").isEmpty() ? "" : req.get("remark"));
        r.addProperty("apply_time", TIME.format(Instant.now()));
        r.addProperty("mtime", "");
        JsonArray images = new JsonArray();
        for (String img : req.get("images").split(",")) {
            if (!img.isEmpty()) {
                images.add(img);
            }
        }
        r.add("images", images);
        o.add("refund", r);
        o.addProperty("status", "7");
        return String.valueOf(n);
    }

    /** Bts/Refound: the refund of refund() for the user's order named by its number (order_sn). */
    static Object refundByNumber(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        for (JsonObject o : st.where("orders", "userid", userid)) {
            if (str(o, "order_sn", "").equals(req.get("ordernumber"))) {
                java.util.Map<String, String> p = new java.util.HashMap<>(req.params);
                p.put("child_order_id", str(o, "order_id", ""));
                return refund(new Request(req.path, p, st), st);
            }
        }
        throw new ApiError(1, "订单不存在");
    }

    /** The user's default address (Consignee/GetDefault); data null when none is marked default. */
    static Object defaultAddress(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        for (JsonObject a : st.where("addresses", "userid", userid)) {
            if ("1".equals(str(a, "default_or", "0"))) {
                return State.pick(a, "recv_id", "recv_name", "recv_phone", "recv_area", "recv_addr");
            }
        }
        return null;
    }

    // ---- reviews (OrderCommentData) ----

    static boolean reviewed(State st, JsonObject o, String contentId) {
        for (JsonObject c : st.where("comments", "order_id", str(o, "order_id", ""))) {
            if (contentId.equals(str(c, "content_id", ""))) {
                return true;
            }
        }
        return false;
    }

    /** The goods of a used order (status 2) not reviewed yet. */
    static Object appraiseList(Request req, State st) throws ApiError {
        JsonObject o = ownOrder(req, st, req.get("child_order_id"));
        JsonObject store = st.find("stores", "store_id", str(o, "store_id", ""));
        JsonArray out = new JsonArray();
        if ("2".equals(str(o, "status", ""))) {
            for (JsonElement e : o.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (!reviewed(st, o, str(g, "content_id", ""))) {
                    JsonObject r = new JsonObject();
                    r.addProperty("content_id", str(g, "content_id", ""));
                    r.addProperty("store_name", str(store, "store_name", ""));
                    r.addProperty("goods_name", str(g, "name", ""));
                    r.addProperty("goods_image", str(g, "image_default", ""));
                    r.addProperty("num", str(g, "quantity", "1"));
                    r.addProperty("buy_price", str(g, "price", "0"));
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** Reviews one goods (to_id) of a used order; with every goods reviewed the order is done (3). */
    static Object evaluate(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        JsonObject o = ownOrder(req, st, req.get("child_order_id"));
        if (!"2".equals(str(o, "status", ""))) {
            throw new ApiError(1, "该订单不能评价");
        }
        boolean inOrder = false;
        for (JsonElement e : o.getAsJsonArray("goods")) {
            inOrder |= req.get("to_id").equals(str(e.getAsJsonObject(), "content_id", ""));
        }
        if (!inOrder) {
            throw new ApiError(1, "订单中没有该商品");
        }
        if (reviewed(st, o, req.get("to_id"))) {
            throw new ApiError(1, "您已评价过该商品");
        }
        int rank = req.getInt("rank_base", 0);
        if (rank < 1 || rank > 5) {
            throw new ApiError(1, "请先为该店铺评分");
        }
        if (req.get("content").trim().isEmpty()) {
            throw new ApiError(1, "请输入评价");
        }
        JsonObject c = new JsonObject();
        c.addProperty("userid", userid);
        c.addProperty("order_id", str(o, "order_id", ""));
        c.addProperty("store_id", str(o, "store_id", ""));
        c.addProperty("content_id", req.get("to_id"));
        c.addProperty("rank_base", rank);
        c.addProperty("content", req.get("content"));
        // A review is a goods comment (category_type 2), the kind Comment/GetList2 lists on the goods page.
        c.addProperty("category_type", "2");
        JsonArray images = new JsonArray();
        for (String img : req.get("images").split(",")) {
            if (!img.trim().isEmpty()) {
                images.add(img.trim());
            }
        }
        c.add("images", images);
        c.addProperty("ctime", System.currentTimeMillis() / 1000);
        st.insert("comments", "comment_id", c);
        boolean all = true;
        for (JsonElement e : o.getAsJsonArray("goods")) {
            all &= reviewed(st, o, str(e.getAsJsonObject(), "content_id", ""));
        }
        if (all) {
            o.addProperty("status", "3");
        }
        return str(c, "comment_id", "");
    }

    // ---- delivery (GoodFlowDatac) ----

    /** The order's shipment: carrier (or 商家配送 with the store's phone), waybill, status, time. */
    static Object express(Request req, State st) throws ApiError {
        JsonObject o = ownOrder(req, st, req.get("child_order_id"));
        JsonObject store = st.find("stores", "store_id", str(o, "store_id", ""));
        JsonObject d = new JsonObject();
        if (o.has("express")) {
            JsonObject e = o.getAsJsonObject("express");
            d.addProperty("style", str(e, "style", ""));
            d.addProperty("order_number", str(e, "order_number", ""));
            d.addProperty("status", str(e, "status", "1"));
            d.addProperty("send_time", str(e, "send_time", ""));
        } else {
            d.addProperty("style", "商家配送");
            d.addProperty("order_number", "");
            d.addProperty("status", "0");
            d.addProperty("send_time", "");
        }
        d.addProperty("phone", str(store, "tel", ""));
        return d;
    }

    // ---- merchant verification (MyTestResponse, StoreTestBean) ----

    /** The stores the user works for. */
    static List<String> staffStores(State st, String userid) {
        List<String> out = new ArrayList<>();
        for (JsonObject s : st.where("store_staff", "userid", userid)) {
            out.add(str(s, "store_id", ""));
        }
        return out;
    }

    /** The order, goods and e-voucher of a code the merchant may redeem: of their store and unused. */
    private static JsonObject[] redeemable(State st, String userid, String code) throws ApiError {
        if (code.isEmpty()) {
            throw new ApiError(1, "请输入券码");
        }
        for (JsonObject o : new ArrayList<>(st.table("orders"))) {
            for (JsonElement e : vouchers(o)) {
                JsonObject v = e.getAsJsonObject();
                if (!code.equals(str(v, "code", ""))) {
                    continue;
                }
                if (!staffStores(st, userid).contains(str(o, "store_id", ""))) {
                    throw new ApiError(1, "您不是该店铺的商户，不能核销");
                }
                if (!"1".equals(str(v, "status", "")) || "7".equals(str(o, "status", ""))) {
                    throw new ApiError(1, "该券码已使用或正在退款");
                }
                JsonObject goods = null;
                for (JsonElement g : o.getAsJsonArray("goods")) {
                    for (JsonElement x : g.getAsJsonObject().getAsJsonArray("vouchers")) {
                        if (x == v) {
                            goods = g.getAsJsonObject();
                        }
                    }
                }
                return new JsonObject[]{o, goods, v};
            }
        }
        throw new ApiError(1, "券码不存在");
    }

    /** A merchant redeems an e-voucher code of a paid order of one of their stores. */
    static Object verify(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        String code = req.get("e_code").trim();
        JsonObject[] found = redeemable(st, userid, code);
        JsonObject o = found[0];
        JsonObject goods = found[1];
        found[2].addProperty("status", "2");
        usedUp(o);
        JsonObject buyer = st.user(str(o, "userid", ""));
        JsonObject r = new JsonObject();
        r.addProperty("userid", userid);
        r.addProperty("store_id", str(o, "store_id", ""));
        r.addProperty("order_id", str(o, "order_id", ""));
        r.addProperty("username", str(buyer, "phone", ""));
        r.addProperty("goods_name", str(goods, "name", ""));
        r.addProperty("buy_num", "1");
        r.addProperty("price_cost", str(goods, "price", "0"));
        r.addProperty("e_voucher", code);
        r.addProperty("ctime", System.currentTimeMillis() / 1000);
        st.insert("verifications", "verify_id", r);
        return str(r, "verify_id", "");
    }

    /** A scanned e-voucher code the merchant may redeem (CodeInfoBean): the store and the goods it buys. */
    static Object voucherInfo(Request req, State st) throws ApiError {
        JsonObject[] found = redeemable(st, str(req.requireUser(), "userid", ""), req.get("e_code").trim());
        JsonObject d = new JsonObject();
        JsonObject store = st.find("stores", "store_id", str(found[0], "store_id", ""));
        d.addProperty("store_name", str(store, "store_name", ""));
        JsonObject item = new JsonObject();
        item.addProperty("goods_name", str(found[1], "name", ""));
        item.addProperty("goods_image", str(found[1], "image_default", ""));
        item.addProperty("buy_num", "1");
        item.addProperty("price_cost", str(found[1], "price", "0"));
        JsonArray items = new JsonArray();
        items.add(item);
        d.add("items", items);
        return d;
    }

    /** The merchant's redemptions between start_time and end_time (yyyy-MM-dd), by day, newest first. */
    static Object verifyRecords(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneId.systemDefault());
        java.util.TreeMap<String, List<JsonObject>> byDay = new java.util.TreeMap<>(Comparator.reverseOrder());
        for (JsonObject r : st.where("verifications", "userid", userid)) {
            String d = day.format(Instant.ofEpochSecond((long) num(r, "ctime", 0)));
            if ((req.get("start_time").isEmpty() || d.compareTo(req.get("start_time")) >= 0)
                    && (req.get("end_time").isEmpty() || d.compareTo(req.get("end_time").substring(0, Math.min(10, req.get("end_time").length()))) <= 0)) {
                byDay.computeIfAbsent(d, k -> new ArrayList<>()).add(r);
            }
        }
        JsonArray data = new JsonArray();
        for (java.util.Map.Entry<String, List<JsonObject>> e : byDay.entrySet()) {
            JsonObject dayRow = new JsonObject();
            dayRow.addProperty("date", e.getKey());
            dayRow.addProperty("dcount", String.valueOf(e.getValue().size()));
            double sum = 0;
            JsonArray info = new JsonArray();
            for (JsonObject r : e.getValue()) {
                sum += num(r, "price_cost", 0);
                JsonObject i = State.pick(r, "username", "goods_name", "buy_num", "price_cost", "e_voucher");
                i.addProperty("delivery_time", time(r, "ctime"));
                info.add(i);
            }
            dayRow.addProperty("dprice", money(sum));
            dayRow.add("info", info);
            data.add(dayRow);
        }
        return data;
    }

    /** Same-city delivery steps of the user's order (by order_no): placed, paid, delivering, delivered. */
    static Object track(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        JsonObject o = st.find("orders", "order_sn", req.get("order_no"));
        if (o == null || !userid.equals(str(o, "userid", ""))) {
            throw new ApiError(1, "订单不存在");
        }
        JsonObject store = st.find("stores", "store_id", str(o, "store_id", ""));
        JsonArray list = new JsonArray();
        list.add(step("订单已提交", "1", "订单号：" + str(o, "order_sn", ""), "", time(o, "ctime")));
        if (o.has("pay_time")) {
            list.add(step("支付成功", "2", "等待商家接单", "", time(o, "pay_time")));
        }
        JsonObject e = o.has("express") ? o.getAsJsonObject("express") : null;
        if (e != null) {
            list.add(step("配送中", "4", str(e, "style", "") + " " + str(e, "order_number", ""), str(store, "tel", ""),
                    str(e, "send_time", "")));
            if ("2".equals(str(e, "status", ""))) {
                list.add(step("已送达", "5", "订单已送达", "", str(e, "arrive_time", "")));
            }
        }
        JsonObject d = new JsonObject();
        d.add("track_list", list);
        return d;
    }

    private static JsonObject step(String title, String status, String text, String phone, String ctime) {
        JsonObject t = new JsonObject();
        t.addProperty("track_title", title);
        t.addProperty("track_status", status);
        t.addProperty("text", text);
        t.addProperty("phone_text", phone.isEmpty() ? "" : "联系商家");
        t.addProperty("phone", phone);
        t.addProperty("rec_code_text", "");
        t.addProperty("rec_code", "");
        t.addProperty("ctime", ctime);
        return t;
    }
}
