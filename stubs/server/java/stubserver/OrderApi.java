// Stand-in for the jxqz backend: the calls of payment screens, orders, refunds, logistics, reviews and verification, answered from the server's state.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.State.money;
import static stubserver.State.num;
import static stubserver.State.str;

final class OrderApi {

    private OrderApi() {
    }

    static void register(StubServer s) {
        s.on("Payment/Wallet5", OrderApi::walletPay);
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
}
