// Stand-in for the jxqz backend: the calls of payment screens, orders, refunds, logistics, reviews and verification, answered from the server's state.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static stubserver.State.money;
import static stubserver.State.num;
import static stubserver.State.str;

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
    }

    // ---- paying ----

    /** The user's unpaid orders of a parent order, or the one order named by its number or id. */
    static List<JsonObject> unpaidOrders(State st, String userid, String parentOrderId, String orderNumber)
            throws ApiError {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.where("orders", "userid", userid)) {
            boolean named = !parentOrderId.isEmpty() ? parentOrderId.equals(str(o, "parent_order_id", ""))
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

    /** Marks the orders paid (status 1, waiting to be used / shipped) by the given way. */
    static void markPaid(State st, List<JsonObject> orders, String way) {
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject o : orders) {
            o.addProperty("status", "1");
            o.addProperty("pay_type", way);
            o.addProperty("pay_time", now);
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
        List<JsonObject> orders = unpaidOrders(st, userid, req.get("parent_order_id"), req.get("orderNumber"));
        double amount = amountOf(orders);
        double balance = num(u, "wallet_balance", 0);
        if (balance + 1e-9 < amount) {
            throw new ApiError(1, "钱包余额不足");
        }
        u.addProperty("wallet_balance", money(balance - amount));
        markPaid(st, orders, "wallet");
        JsonObject log = new JsonObject();
        log.addProperty("userid", userid);
        log.addProperty("money", money(-amount));
        log.addProperty("type", "订单支付");
        log.addProperty("ctime", System.currentTimeMillis() / 1000);
        st.insert("wallet_log", "log_id", log);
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
        List<JsonObject> orders = unpaidOrders(st, userid, req.get("parent_order_id"), req.get("orderNumber"));
        double amount = amountOf(orders);
        double balance = num(card, "balance", 0);
        if (balance + 1e-9 < amount) {
            throw new ApiError(1, "融信卡余额不足");
        }
        card.addProperty("balance", Math.round((balance - amount) * 100) / 100.0);
        markPaid(st, orders, "rxcard");
        JsonObject d = new JsonObject();
        d.addProperty("pay_amount", money(amount));
        d.addProperty("card_no", cardNo);
        return d;
    }
}
