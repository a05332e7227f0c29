// Stand-in for the jxqz backend: the calls of bank cards, wallet, pay password, pay code, silver beans, scanning and offline pay, answered from the server's state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;

import static stubserver.State.integer;
import static stubserver.State.money;
import static stubserver.State.num;
import static stubserver.State.pick;
import static stubserver.State.str;

/**
 * Tables: rx_cards (融信 cards; userid "" = issued by the bank but bound to no one; balance and
 * jcb in fen), rx_point_log, rx_jcb_log, rx_trades (face-to-face payments), rx_merchants (a
 * merchant user's discount rules), wallet_trades, wallet_codes (recharge card codes), sms_codes,
 * pay_codes, bean_log. Users keep wallet_balance (yuan text), pay_password and beans.
 */
final class WalletApi {

    private static final DateTimeFormatter TRADE_DATE = DateTimeFormatter.ofPattern("yyyy年MM月dd日 HH:mm");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Random RANDOM = new Random();

    private WalletApi() {
    }

    static void register(StubServer s) {
        // cards
        s.on("RxCard/List", WalletApi::cardList);
        s.on("RxCard/Change", WalletApi::cardChange);
        s.on("RxCard/Add3", WalletApi::cardAdd);
        s.on("RxCard/Delete", WalletApi::cardDelete);
        s.on("RxCard/CardBalance", WalletApi::cardBalance);
        s.on("RxCard/JCBInfo", WalletApi::jcbInfo);
        s.on("RxCard/Integral_ChaXun", WalletApi::points);
        s.on("RxCard/Integral_InfoChaXun", WalletApi::pointLog);
        s.on("RxCard/Integral_Exchange", WalletApi::pointExchange);
        s.on("RxCard/TradeDetail", WalletApi::tradeDetail);
        // wallet
        s.on("m=Wallet,c=Balance2", WalletApi::balance);
        // the points store's name of the same call (ExchangeIntegralActivity.checkYuE)
        s.on("m=Wallet,c=Balance", WalletApi::balance);
        s.on("m=Wallet,c=Trades", WalletApi::trades);
        s.on("m=Wallet,c=RedemptionRchg", WalletApi::redeem);
        s.on("m=Wallet,c=OnlnRchg3", WalletApi::recharge);
        s.on("m=Wallet,c=SendCaptcha2", WalletApi::sendCaptcha);
        s.on("m=Wallet,c=VerifyPhone2", WalletApi::verifyPhone);
        s.on("m=Wallet,c=VerifyPwd", WalletApi::verifyPwd);
        s.on("m=Wallet,c=SetPaypwd2", WalletApi::setPayPwd);
        // the older screens' name of the same call (SetPayPW2Activity, SetPayPwd2Activity)
        s.on("m=Wallet,c=SetPaypwd", WalletApi::setPayPwd);
        s.on("m=Wallet,c=PayCode2", WalletApi::payCode);
        // face-to-face pay and scanning
        s.on("Cas/getmm", WalletApi::getmm);
        s.on("RxCard/Data2", WalletApi::merchantData);
        s.on("RxCard/Subsidy", WalletApi::subsidy);
        s.on("RxCard/Subsidy2", WalletApi::subsidy);
        s.on("RxCard/SubsidyQRCode", WalletApi::subsidyQRCode);
        s.on("RxCard/Payment", WalletApi::facePayment);
        s.on("RxCard/VMPayment2", WalletApi::vendingPayment);
        s.on("Goods/QRCodeDetail4", WalletApi::qrGoods);
        // home pay popup: stores, card pay code, POS pay
        s.on("RxCard/StoreListPos", WalletApi::storeList);
        s.on("RxCard/Data", WalletApi::payRules);
        s.on("RxCard/VerifyPasswd", WalletApi::verifyCardPwd);
        s.on("RxCard/SubsidyPos", WalletApi::payRules);
        s.on("RxCard/PrePaymentPos", WalletApi::posCode);
        s.on("Payment/WalletDeduction", WalletApi::walletDeduction);
        // silver beans
        s.on("Cas/BeanPay", WalletApi::beanOrder);
        s.on("Cas/GiveBean", WalletApi::giveBean);
        s.on("Cas/Credit", WalletApi::beans);
        // offline order
        // One call books both a checkout order (the cashier sends store_id) and an offline order by scanning.
        s.on("Order/GeneralCreate34", (req, st) -> req.params.containsKey("store_id")
                ? ShopApi.buyNow(req, st) : offlineOrder(req, st));
        s.on("Payment/GeneralPay33", WalletApi::offlineOrderPay);
    }

    // ---- helpers ----

    private static String now(DateTimeFormatter f) {
        return LocalDateTime.now(ZoneId.systemDefault()).format(f);
    }

    private static List<JsonObject> cards(State st, String userid) {
        return st.where("rx_cards", "userid", userid);
    }

    private static JsonObject defaultCard(State st, String userid) {
        for (JsonObject c : cards(st, userid)) {
            if ("1".equals(str(c, "is_default", "0"))) {
                return c;
            }
        }
        return null;
    }

    /** The user's default card, or status 2 (the app offers to bind one). */
    private static JsonObject requireCard(State st, String userid) throws ApiError {
        JsonObject c = defaultCard(st, userid);
        if (c == null) {
            throw new ApiError(2, "您还没有绑定融信卡，请先绑定");
        }
        return c;
    }

    private static JsonObject ownCard(State st, String userid, String id) throws ApiError {
        JsonObject c = st.find("rx_cards", "id", id);
        if (c == null || !userid.equals(str(c, "userid", ""))) {
            throw new ApiError(1, "该卡不存在");
        }
        return c;
    }

    private static double wallet(JsonObject user) {
        return num(user, "wallet_balance", 0);
    }

    /** Changes the balance by amount (income +, payment -) and lists it in the user's trades (交易记录). */
    static void addWallet(State st, JsonObject user, double amount, String info, String mode) {
        user.addProperty("wallet_balance", money(wallet(user) + amount));
        JsonObject t = new JsonObject();
        t.addProperty("userid", str(user, "userid", ""));
        t.addProperty("ctime", Instant.now().getEpochSecond());
        t.addProperty("trade_info", info);
        t.addProperty("trade_type", amount >= 0 ? "1" : "2");
        t.addProperty("trade_mode", mode);
        t.addProperty("recharge_type", "0");
        t.addProperty("trade_amount", money(Math.abs(amount)));
        t.addProperty("de_money", "0.00");
        st.insert("wallet_trades", "trade_id", t);
    }

    private static long fen(String yuan) {
        return Math.round(Double.parseDouble(yuan) * 100);
    }

    // ---- notices ----

    // ---- cards (BankCardListData, BankAddResponse, BalanceBean, JCBDetailBean) ----

    /** data: {defaultCard, list}: the default card and the others. */
    static Object cardList(Request req, State st) throws ApiError {
        String userid = req.userid();
        JsonObject d = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject c : cards(st, userid)) {
            JsonObject item = pick(c, "id", "card_no", "is_default");
            if ("1".equals(str(c, "is_default", "0"))) {
                d.add("defaultCard", item);
            } else {
                list.add(item);
            }
        }
        d.add("list", list);
        return d;
    }

    static Object cardChange(Request req, State st) throws ApiError {
        String userid = req.userid();
        JsonObject card = ownCard(st, userid, req.get("id"));
        for (JsonObject c : cards(st, userid)) {
            c.addProperty("is_default", c == card ? "1" : "0");
        }
        return "设置成功";
    }

    /** Binds a card the bank issued; with notice 3 = "0" its password and ID number must match. */
    static Object cardAdd(Request req, State st) throws ApiError {
        String userid = req.userid();
        JsonObject card = st.find("rx_cards", "card_no", req.get("card_no"));
        if (card == null) {
            throw new ApiError(1, "该卡号不存在");
        }
        if (!str(card, "userid", "").isEmpty()) {
            throw new ApiError(1, userid.equals(str(card, "userid", "")) ? "您已绑定该卡" : "该卡已被其他用户绑定");
        }
        if (!req.get("card_pwd").isEmpty() || !req.get("Id_no").isEmpty()) {
            if (!req.get("card_pwd").equals(str(card, "passwd", ""))) {
                throw new ApiError(1, "银行卡密码错误");
            }
            if (!req.get("Id_no").equalsIgnoreCase(str(card, "id_no", ""))) {
                throw new ApiError(1, "证件号码与该卡不符");
            }
        }
        card.addProperty("userid", userid);
        card.addProperty("is_default", defaultCard(st, userid) == null ? "1" : "0");
        return str(card, "id", "");
    }

    static Object cardDelete(Request req, State st) throws ApiError {
        String userid = req.userid();
        JsonObject card = ownCard(st, userid, req.get("id"));
        boolean wasDefault = "1".equals(str(card, "is_default", "0"));
        card.addProperty("userid", "");
        card.addProperty("is_default", "0");
        List<JsonObject> left = cards(st, userid);
        if (wasDefault && !left.isEmpty()) {
            left.get(0).addProperty("is_default", "1");
        }
        return "解绑成功";
    }

    /** A bound card of the user checked against its password: status 1 wrong password, 2 not bound. */
    private static JsonObject checkedCard(Request req, State st, String cardNo, String passwd) throws ApiError {
        String userid = req.userid();
        JsonObject card = st.find("rx_cards", "card_no", cardNo);
        if (card == null || !userid.equals(str(card, "userid", ""))) {
            throw new ApiError(2, "该卡未绑定，请先绑定");
        }
        if (!passwd.equals(str(card, "passwd", ""))) {
            throw new ApiError(1, "密码错误");
        }
        return card;
    }

    /** data: {tx_amt}: the balance in fen. */
    static Object cardBalance(Request req, State st) throws ApiError {
        JsonObject card = checkedCard(req, st, req.get("Ac_no"), req.get("passwd"));
        JsonObject d = new JsonObject();
        d.addProperty("tx_amt", String.valueOf((long) num(card, "balance", 0)));
        return d;
    }

    /** data: {data: {tx_amt, total_number, total_data:[{jcb_money, jcb_time}]}}, 10 rows from Start_posit (1-based). */
    static Object jcbInfo(Request req, State st) throws ApiError {
        JsonObject card = checkedCard(req, st, req.get("Ac_no"), req.get("passwd"));
        List<JsonObject> log = st.where("rx_jcb_log", "card_no", str(card, "card_no", ""));
        long total = 0;
        for (JsonObject r : log) {
            total += (long) num(r, "jcb_money", 0);
        }
        JsonObject inner = new JsonObject();
        inner.addProperty("tx_amt", String.valueOf(total));
        inner.addProperty("total_number", String.valueOf(log.size()));
        JsonArray rows = new JsonArray();
        int from = Math.max(0, req.getInt("Start_posit", 1) - 1);
        for (int i = from; i < log.size() && i < from + 10; i++) {
            JsonObject r = log.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("jcb_money", State.money(num(r, "jcb_money", 0) / 100));
            row.addProperty("jcb_time", str(r, "jcb_time", ""));
            rows.add(row);
        }
        inner.add("total_data", rows);
        JsonObject d = new JsonObject();
        d.add("data", inner);
        return d;
    }

    /** data: {point}: the points of the user's default card. */
    static Object points(Request req, State st) throws ApiError {
        JsonObject card = requireCard(st, req.userid());
        JsonObject d = new JsonObject();
        d.addProperty("point", String.valueOf(integer(card, "points", 0)));
        return d;
    }

    /** data: {Total_number, Show_number, Total_data:[{Point_date, Point_type, point}]} within the dates. */
    static Object pointLog(Request req, State st) throws ApiError {
        JsonObject card = requireCard(st, req.userid());
        String start = req.get("Start_date").replace("-", "");
        String end = req.get("End_date").replace("-", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : st.where("rx_point_log", "card_no", str(card, "card_no", ""))) {
            String day = str(r, "Point_date", "").replace("-", "");
            if ((start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)) {
                rows.add(r);
            }
        }
        JsonArray page = new JsonArray();
        int from = Math.max(0, req.getInt("Start_posit", 1) - 1);
        for (int i = from; i < rows.size() && i < from + 10; i++) {
            page.add(pick(rows.get(i), "Point_date", "Point_type", "point"));
        }
        JsonObject d = new JsonObject();
        d.addProperty("Total_number", String.valueOf(rows.size()));
        d.addProperty("Show_number", String.valueOf(page.size()));
        d.add("Total_data", page);
        return d;
    }

    /** Points of the default card into the wallet, config.point_rate points a yuan. */
    static Object pointExchange(Request req, State st) throws ApiError {
        JsonObject user = req.requireUser();
        JsonObject card = requireCard(st, str(user, "userid", ""));
        int point = req.getInt("point", 0);
        if (point < 500) {
            throw new ApiError(1, "您兑换的积分不足500");
        }
        if (point > integer(card, "points", 0)) {
            throw new ApiError(1, "积分不足");
        }
        card.addProperty("points", integer(card, "points", 0) - point);
        JsonObject log = new JsonObject();
        log.addProperty("card_no", str(card, "card_no", ""));
        log.addProperty("Point_date", now(DAY));
        log.addProperty("Point_type", "兑换");
        log.addProperty("point", "-" + point);
        st.table("rx_point_log").add(log);
        double yuan = point / Double.parseDouble(st.config("point_rate", "100"));
        addWallet(st, user, yuan, "融信积分兑换", "3");
        return "兑换成功";
    }

    /** data: {list:[FaceDetilBean]}: face-to-face payments the user made or received, newest first. */
    static Object tradeDetail(Request req, State st) throws ApiError {
        String userid = req.userid();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject t : st.table("rx_trades")) {
            if (userid.equals(str(t, "from_userid", "")) || userid.equals(str(t, "to_userid", ""))) {
                mine.add(0, t);
            }
        }
        int size = req.getInt("psize", 10);
        int from = (Math.max(1, req.getInt("p", 1)) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < mine.size() && i < from + size; i++) {
            list.add(pick(mine.get(i), "order_id", "from_username", "to_username", "ori_amount", "real_amount",
                    "subsidy_amount", "subsidy_store_amount", "ctime"));
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    // ---- wallet (WalletBean + ChargeBean.ChargeData, TradeBean, WalletExchangeBean, PayCodeBean) ----

    /** data: {balance, phone, has_payPwd, option:[{amount, is_first, qt_give_amount, rx_give_amount}]}. */
    static Object balance(Request req, State st) throws ApiError {
        JsonObject user = req.requireUser();
        JsonObject d = new JsonObject();
        d.addProperty("balance", money(wallet(user)));
        d.addProperty("phone", str(user, "phone", ""));
        d.addProperty("has_payPwd", str(user, "pay_password", "").isEmpty() ? 0 : 1);
        JsonElement options = st.config().get("charge_options");
        d.add("option", options == null ? new JsonArray() : options.deepCopy());
        return d;
    }

    /** data: {trades}: a page of the user's trades, newest first, optionally of one month (search_date yyyy-MM). */
    static Object trades(Request req, State st) throws ApiError {
        String userid = req.userid();
        String month = req.get("search_date");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : st.where("wallet_trades", "userid", userid)) {
            LocalDateTime at = LocalDateTime.ofInstant(Instant.ofEpochSecond((long) num(t, "ctime", 0)), ZoneId.systemDefault());
            if (month.isEmpty() || month.equals(at.format(MONTH))) {
                rows.add(0, t);
            }
        }
        int size = req.getInt("pageSize", 10);
        int from = (Math.max(1, req.getInt("page", 1)) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            JsonObject t = rows.get(i);
            LocalDateTime at = LocalDateTime.ofInstant(Instant.ofEpochSecond((long) num(t, "ctime", 0)), ZoneId.systemDefault());
            double income = 0;
            double cost = 0;
            for (JsonObject o : rows) {
                LocalDateTime oat = LocalDateTime.ofInstant(Instant.ofEpochSecond((long) num(o, "ctime", 0)), ZoneId.systemDefault());
                if (oat.format(MONTH).equals(at.format(MONTH))) {
                    if ("1".equals(str(o, "trade_type", ""))) {
                        income += num(o, "trade_amount", 0);
                    } else {
                        cost += num(o, "trade_amount", 0);
                    }
                }
            }
            JsonObject row = pick(t, "trade_info", "trade_type", "trade_mode", "recharge_type", "trade_amount", "de_money");
            row.addProperty("trade_date", at.format(TRADE_DATE));
            row.addProperty("income", money(income));
            row.addProperty("cost", money(cost));
            out.add(row);
        }
        JsonObject d = new JsonObject();
        d.add("trades", out);
        return d;
    }

    /** A recharge card code into the wallet; data: {money, phone, wallet_amount}. */
    static Object redeem(Request req, State st) throws ApiError {
        JsonObject user = req.requireUser();
        JsonObject code = st.find("wallet_codes", "number", req.get("number"));
        if (code == null) {
            throw new ApiError(1, "券码无效，请核对后重新输入");
        }
        if (State.flag(code, "used")) {
            throw new ApiError(1, "该券码已被兑换");
        }
        code.addProperty("used", true);
        code.addProperty("userid", str(user, "userid", ""));
        double amount = num(code, "money", 0);
        addWallet(st, user, amount, "充值卡兑换", "9");
        JsonObject d = new JsonObject();
        d.addProperty("money", money(amount));
        d.addProperty("phone", str(user, "phone", ""));
        d.addProperty("wallet_amount", wallet(user));
        return d;
    }

    /**
     * Wallet recharge of pay_amount yuan. pay_type 4: from a bound card, acpd = Base64(card number
     * + card password), credited at once with the option's rx_give_amount; data: {order_number}.
     * pay_type 1: a WeChat prepay order, left pending (credited only when WeChat reports it paid);
     * data: the fields of a WeChat PayReq.
     */
    static Object recharge(Request req, State st) throws ApiError {
        JsonObject user = req.requireUser();
        double amount;
        try {
            amount = Double.parseDouble(req.get("pay_amount"));
        } catch (NumberFormatException e) {
            throw new ApiError(1, "充值金额有误");
        }
        if (amount < 0.01) {
            throw new ApiError(1, "充值金额有误");
        }
        JsonObject order = new JsonObject();
        order.addProperty("userid", str(user, "userid", ""));
        order.addProperty("amount", money(amount));
        order.addProperty("pay_type", req.get("pay_type"));
        order.addProperty("status", "0");
        order.addProperty("ctime", Instant.now().getEpochSecond());
        if ("4".equals(req.get("pay_type"))) {
            String acpd = new String(Base64.getMimeDecoder().decode(req.get("acpd")), StandardCharsets.UTF_8).trim();
            JsonObject card = acpd.length() > 6 ? st.find("rx_cards", "card_no", acpd.substring(0, acpd.length() - 6)) : null;
            if (card == null || !str(user, "userid", "").equals(str(card, "userid", ""))) {
                throw new ApiError(1, "该卡未绑定");
            }
            if (!acpd.substring(acpd.length() - 6).equals(str(card, "passwd", ""))) {
                throw new ApiError(1, "银行卡密码错误");
            }
            if (Math.round(amount * 100) > (long) num(card, "balance", 0)) {
                throw new ApiError(1, "卡内余额不足");
            }
            card.addProperty("balance", (long) num(card, "balance", 0) - Math.round(amount * 100));
            double give = 0;
            JsonElement options = st.config().get("charge_options");
            if (options != null) {
                for (JsonElement o : options.getAsJsonArray()) {
                    if (num(o.getAsJsonObject(), "amount", -1) == amount) {
                        give = num(o.getAsJsonObject(), "rx_give_amount", 0);
                    }
                }
            }
            addWallet(st, user, amount + give, "融信卡充值", "1");
            List<JsonObject> trades = st.table("wallet_trades");
            trades.get(trades.size() - 1).addProperty("recharge_type", "4");
            order.addProperty("status", "1");
        } else if (!"1".equals(req.get("pay_type"))) {
            throw new ApiError(1, "不支持的支付方式");
        }
        st.insert("wallet_recharges", "id", order);
        String number = "CZ" + now(DateTimeFormatter.ofPattern("yyyyMMdd")) + String.format("%04d", Integer.parseInt(str(order, "id", "0")));
        order.addProperty("order_number", number);
        JsonObject d = new JsonObject();
        if ("1".equals(req.get("pay_type"))) {
            d.addProperty("appid", st.config("wx_appid", "wx0000000000000000"));
            d.addProperty("partnerid", st.config("wx_partnerid", "1000000000"));
            // The prepayid, noncestr and sign are made up here, with no call to WeChat. The
            // prepayid is "wx" plus the order number, and the other two are random hex. A real
            // WeChat prepay id comes from WeChat's own order call, and WeChat checks the sign
            // against the merchant's key, so WeChat would not take a payment made with these
            // values.
            d.addProperty("prepayid", "wx" + number);
            d.addProperty("package", "Sign=WXPay");
            d.addProperty("noncestr", Long.toHexString(RANDOM.nextLong()));
            d.addProperty("timestamp", String.valueOf(Instant.now().getEpochSecond()));
            d.addProperty("sign", Long.toHexString(RANDOM.nextLong()).toUpperCase());
        }
        d.addProperty("order_number", number);
        return d;
    }

    /** Sends (records) a 6-digit code to a registered phone; data: {msg_id}. */
    static Object sendCaptcha(Request req, State st) throws ApiError {
        String phone = req.get("phone");
        if (st.find("users", "phone", phone) == null) {
            throw new ApiError(1, "该手机号未注册");
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", phone);
        sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
        st.insert("sms_codes", "msg_id", sms);
        JsonObject d = new JsonObject();
        d.addProperty("msg_id", str(sms, "msg_id", ""));
        return d;
    }

    /** Checks the code sent under msg_id; data: {status:"0", msg} (the app reads the status inside data). */
    static Object verifyPhone(Request req, State st) throws ApiError {
        JsonObject sms = st.find("sms_codes", "msg_id", req.get("msg_id"));
        if (sms == null || !req.get("phone").equals(str(sms, "phone", "")) || !req.get("code").equals(str(sms, "code", ""))) {
            throw new ApiError(1, "验证码错误");
        }
        sms.addProperty("verified", true);
        return inner("验证成功");
    }

    private static JsonObject inner(String msg) {
        JsonObject d = new JsonObject();
        d.addProperty("status", "0");
        d.addProperty("msg", msg);
        return d;
    }

    static Object verifyPwd(Request req, State st) throws ApiError {
        JsonObject user = req.requireUser();
        if (!req.get("password").equals(str(user, "pay_password", ""))) {
            throw new ApiError(1, "支付密码错误");
        }
        return inner("验证成功");
    }

    static Object setPayPwd(Request req, State st) throws ApiError {
        JsonObject user = req.requireUser();
        String pwd = req.get("password");
        if (!pwd.matches("\\d{6}")) {
            throw new ApiError(1, "支付密码须为6位数字");
        }
        if (!pwd.equals(req.get("rpassword"))) {
            throw new ApiError(1, "两次密码不一致");
        }
        user.addProperty("pay_password", pwd);
        return "设置成功";
    }

    /** A fresh 18-digit pay code ("28" + userid + a counter); data: {pay_code, balance, de_money, validity}. */
    static Object payCode(Request req, State st) throws ApiError {
        JsonObject user = req.requireUser();
        if (str(user, "pay_password", "").isEmpty()) {
            throw new ApiError(1, "请先设置支付密码");
        }
        JsonObject code = new JsonObject();
        code.addProperty("userid", str(user, "userid", ""));
        code.addProperty("ctime", Instant.now().getEpochSecond());
        st.insert("pay_codes", "id", code);
        String payCode = "28" + String.format("%08d", Long.parseLong(str(user, "userid", "0")))
                + String.format("%08d", Long.parseLong(str(code, "id", "0")));
        code.addProperty("pay_code", payCode);
        JsonObject d = new JsonObject();
        d.addProperty("pay_code", payCode);
        d.addProperty("balance", money(wallet(user)));
        d.addProperty("de_money", str(user, "red_packet", "0"));
        d.addProperty("validity", str(user, "red_packet_validity", ""));
        return d;
    }

    // ---- face-to-face pay (UUBean, FaceSetMoneyData, FacePictureData, XianxiaData) ----

    /** The user's number for pay strings: userid is plain digits or RSA (core.util.Rsa) of them; data {uu}. */
    static Object getmm(Request req, State st) throws ApiError {
        String userid = req.get("userid").trim();
        if (!userid.matches("\\d+")) {
            try {
                byte[] der = Base64.getDecoder().decode(st.config("rsa_private_key", ""));
                PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, key);
                userid = new String(cipher.doFinal(Base64.getMimeDecoder().decode(userid)), StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new ApiError(1, "参数错误");
            }
        }
        if (st.user(userid) == null) {
            throw new ApiError(1, "用户不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("uu", Long.parseLong(userid));
        return d;
    }

    private static JsonObject merchant(State st, String userid) throws ApiError {
        String id = userid.replaceFirst("^0+", "");
        JsonObject m = st.find("rx_merchants", "userid", id);
        if (m == null || st.user(id) == null) {
            throw new ApiError(1, "该商家不存在");
        }
        return m;
    }

    private static JsonObject rule(String amount, String reduce) {
        JsonObject r = new JsonObject();
        r.addProperty("amount", amount);
        r.addProperty("reduce_amount", reduce);
        return r;
    }

    private static JsonObject limit(JsonObject m, String who) {
        JsonObject r = new JsonObject();
        r.addProperty("limit_amount", str(m, who + "_limit", "0"));
        r.addProperty("get_amount", str(m, who + "_limit_got", "0"));
        return r;
    }

    /** {rule:{store, user}, limit_user, limit_store} of the merchant. */
    private static JsonObject rules(JsonObject m) {
        JsonObject d = new JsonObject();
        JsonObject rule = new JsonObject();
        rule.add("store", rule(str(m, "store_amount", "0"), str(m, "store_reduce", "0")));
        rule.add("user", rule(str(m, "user_amount", "0"), str(m, "user_reduce", "0")));
        d.add("rule", rule);
        d.add("limit_user", limit(m, "user"));
        d.add("limit_store", limit(m, "store"));
        return d;
    }

    /** The merchant's name, picture and rules (FaceSetMoneyData with userInfo). */
    static Object merchantData(Request req, State st) throws ApiError {
        JsonObject m = merchant(st, req.get("store_userid"));
        JsonObject u = st.user(str(m, "userid", ""));
        JsonObject d = rules(m);
        JsonObject info = new JsonObject();
        info.addProperty("userid", str(u, "userid", ""));
        info.addProperty("nickname", str(m, "store_name", str(u, "nickname", "")));
        info.addProperty("avatar", str(u, "avatar", ""));
        d.add("userInfo", info);
        return d;
    }

    /** Type 2 (Subsidy2): the merchant collecting is the logged-in user; store_userid is then the payer. */
    static Object subsidy(Request req, State st) throws ApiError {
        return rules(merchant(st, "2".equals(req.get("type")) ? req.userid() : req.get("store_userid")));
    }

    /** FacePictureData: the merchant's rules with storeUserInfo and store_name. */
    static Object subsidyQRCode(Request req, State st) throws ApiError {
        JsonObject m = merchant(st, req.get("store_userid"));
        JsonObject u = st.user(str(m, "userid", ""));
        JsonObject d = rules(m);
        JsonObject info = new JsonObject();
        info.addProperty("nickname", str(m, "store_name", ""));
        info.addProperty("avatar", str(u, "avatar", ""));
        d.add("storeUserInfo", info);
        d.addProperty("store_name", str(m, "store_name", ""));
        d.add("advert", new JsonArray());
        return d;
    }

    /** The discount the merchant's rules give on amount yuan: [user (platform) part, store part]. */
    private static double[] discounts(JsonObject m, double amount) {
        double ua = num(m, "user_amount", 0);
        double ur = num(m, "user_reduce", 0);
        double sa = num(m, "store_amount", 0);
        double sr = num(m, "store_reduce", 0);
        double user = ua > 0 && ur > 0 ? (int) (amount / ua) * ur : 0;
        double store = sa > 0 && sr > 0 ? (int) (amount / sa) * sr : 0;
        double ul = num(m, "user_limit", 0);
        if (ul > 0) {
            user = Math.min(user, Math.max(0, ul - num(m, "user_limit_got", 0)));
        }
        double sl = num(m, "store_limit", 0);
        if (sl > 0) {
            store = Math.min(store, Math.max(0, sl - num(m, "store_limit_got", 0)));
        }
        if (amount - user - store <= 0) {
            store = Math.max(0, amount - user - 0.01);
        }
        return new double[]{user, store};
    }

    /**
     * A face-to-face card payment, data: the order id. string "1" + merchant(12) + payer(12) +
     * amount in fen(14) + Base64(card password): the payer scanned the merchant's code. "2" +
     * payer(12) + merchant(12) + amount(14): the merchant scanned the payer's POS code, which
     * RxCard/PrePaymentPos issued after checking the card password, for up to its amount.
     */
    static Object facePayment(Request req, State st) throws ApiError {
        req.requireUser();
        String s = req.get("string").trim();
        if (s.length() < 39 || !s.substring(0, 39).matches("[12]\\d{38}")) {
            throw new ApiError(1, "付款信息有误");
        }
        boolean pos = s.charAt(0) == '2';
        JsonObject m = merchant(st, pos ? s.substring(13, 25) : s.substring(1, 13));
        String payerId = (pos ? s.substring(1, 13) : s.substring(13, 25)).replaceFirst("^0+", "");
        JsonObject payer = st.user(payerId);
        JsonObject shop = st.user(str(m, "userid", ""));
        if (payer == null) {
            throw new ApiError(1, "付款人不存在");
        }
        if (payer == shop) {
            throw new ApiError(1, "不能向自己付款");
        }
        double amount = Long.parseLong(s.substring(25, 39)) / 100.0;
        if (amount < 0.01) {
            throw new ApiError(1, "付款金额不能小于一分钱");
        }
        JsonObject card = requireCard(st, payerId);
        JsonObject auth = null;
        if (pos) {
            for (JsonObject a : st.where("pos_codes", "userid", payerId)) {
                if (!State.flag(a, "used")) {
                    auth = a;
                }
            }
            if (auth == null) {
                throw new ApiError(1, "付款码已失效，请让顾客重新生成");
            }
            if (amount > num(auth, "amount", 0)) {
                throw new ApiError(1, "收款金额超过顾客的付款金额");
            }
            card = st.find("rx_cards", "id", str(auth, "card_id", ""));
        } else {
            String pwd = new String(Base64.getMimeDecoder().decode(s.substring(39)), StandardCharsets.UTF_8);
            if (!pwd.equals(str(card, "passwd", ""))) {
                throw new ApiError(1, "银行卡密码错误");
            }
        }
        double[] off = discounts(m, amount);
        double real = Math.round((amount - off[0] - off[1]) * 100) / 100.0;
        long realFen = Math.round(real * 100);
        if (realFen > (long) num(card, "balance", 0)) {
            throw new ApiError(1, "卡内余额不足");
        }
        card.addProperty("balance", (long) num(card, "balance", 0) - realFen);
        if (auth != null) {
            auth.addProperty("used", true);
        }
        m.addProperty("user_limit_got", money(num(m, "user_limit_got", 0) + off[0]));
        m.addProperty("store_limit_got", money(num(m, "store_limit_got", 0) + off[1]));
        addWallet(st, shop, real + off[0], "融信收款", "11");
        JsonObject t = new JsonObject();
        t.addProperty("order_id", "RX" + now(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", st.table("rx_trades").size() + 1));
        t.addProperty("from_userid", payerId);
        t.addProperty("to_userid", str(shop, "userid", ""));
        t.addProperty("from_username", str(payer, "nickname", str(payer, "phone", "")));
        t.addProperty("to_username", str(m, "store_name", ""));
        t.addProperty("ori_amount", money(amount));
        t.addProperty("real_amount", money(real));
        t.addProperty("subsidy_amount", money(off[0]));
        t.addProperty("subsidy_store_amount", money(off[1]));
        t.addProperty("ctime", now(TIME));
        st.table("rx_trades").add(t);
        return str(t, "order_id", "");
    }

    /**
     * A vending machine's code paid by card: string "6" + machine's merchant(12) + 12 zeros +
     * amount(14) + machine code(20) + Base64(card password); paid by the logged-in user like "1".
     */
    static Object vendingPayment(Request req, State st) throws ApiError {
        String s = req.get("string").trim();
        if (s.length() < 59 || !s.substring(0, 39).matches("6\\d{38}")) {
            throw new ApiError(1, "付款信息有误");
        }
        String payer = String.format("%012d", Long.parseLong(req.userid()));
        req.params.put("string", "1" + s.substring(1, 13) + payer + s.substring(25, 39) + s.substring(59));
        return facePayment(req, st);
    }

    /** Stores taking 融信 cards (stores with an rx_merchants row), by name, psize a page; data: {list}. */
    static Object storeList(Request req, State st) {
        String key = req.get("keywords").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : st.table("rx_merchants")) {
            JsonObject store = st.find("stores", "store_id", str(m, "store_id", ""));
            if (store != null && (key.isEmpty() || str(store, "store_name", "").contains(key))) {
                JsonObject item = pick(store, "store_id", "store_name", "logo", "address", "lng", "lat", "tel", "photo360");
                item.add("rule", rules(m).get("rule"));
                found.add(item);
            }
        }
        int size = req.getInt("psize", 9);
        int from = (Math.max(1, req.getInt("p", 1)) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < found.size() && i < from + size; i++) {
            list.add(found.get(i));
        }
        JsonObject d = new JsonObject();
        d.addProperty("currentpage", String.valueOf(req.getInt("p", 1)));
        d.add("list", list);
        return d;
    }

    /** The platform's 融信 pay rule (config.rx_rule) for card pay and POS pay; FacePictureData. */
    static Object payRules(Request req, State st) {
        JsonObject m = new JsonObject();
        JsonElement r = st.config().get("rx_rule");
        if (r != null) {
            m = r.getAsJsonObject();
        }
        JsonObject d = rules(m);
        d.add("advert", new JsonArray());
        return d;
    }

    /** Checks Base64(password) against the user's default card. */
    static Object verifyCardPwd(Request req, State st) throws ApiError {
        JsonObject card = requireCard(st, req.userid());
        String pwd = new String(Base64.getMimeDecoder().decode(req.get("passwd")), StandardCharsets.UTF_8).trim();
        if (!pwd.equals(str(card, "passwd", ""))) {
            throw new ApiError(1, "密码错误");
        }
        return "验证成功";
    }

    /**
     * The POS pay code: string "2" + userid(12) + amount in fen(14) + Base64(card password) of
     * the default card; data: "2" + userid(12), which a merchant scans (up to the amount, once).
     */
    static Object posCode(Request req, State st) throws ApiError {
        String userid = req.userid();
        String s = req.get("string").trim();
        if (s.length() < 27 || !s.substring(0, 27).matches("2\\d{26}")
                || !userid.equals(s.substring(1, 13).replaceFirst("^0+", ""))) {
            throw new ApiError(1, "付款信息有误");
        }
        JsonObject card = requireCard(st, userid);
        String pwd = new String(Base64.getMimeDecoder().decode(s.substring(27)), StandardCharsets.UTF_8);
        if (!pwd.equals(str(card, "passwd", ""))) {
            throw new ApiError(1, "银行卡密码错误");
        }
        for (JsonObject a : st.where("pos_codes", "userid", userid)) {
            a.addProperty("used", true);
        }
        JsonObject a = new JsonObject();
        a.addProperty("userid", userid);
        a.addProperty("card_id", str(card, "id", ""));
        a.addProperty("amount", money(Long.parseLong(s.substring(13, 27)) / 100.0));
        a.addProperty("used", false);
        st.table("pos_codes").add(a);
        return s.substring(0, 13);
    }

    /** The goods of a scanned offline code (content_id may be zero-padded); data: {goodsInfo}. */
    static Object qrGoods(Request req, State st) throws ApiError {
        String id = req.get("content_id").replaceFirst("^0+", "");
        JsonObject g = st.find("goods", "content_id", id);
        if (g == null) {
            throw new ApiError(1, "该商品不存在或已下架");
        }
        JsonObject info = pick(g, "content_id", "name", "price", "image_default");
        info.addProperty("is_courier", str(g, "is_courier", "0"));
        JsonObject d = new JsonObject();
        d.add("goodsInfo", info);
        return d;
    }

    /** The red packet of the 一家便利 code: moves it into use; data: {de_money}; none left: status 1. */
    static Object walletDeduction(Request req, State st) throws ApiError {
        JsonObject user = req.requireUser();
        double red = num(user, "red_packet", 0);
        if (red <= 0) {
            throw new ApiError(1, "您暂无可用红包，可直接使用付款码支付");
        }
        JsonObject d = new JsonObject();
        d.addProperty("de_money", money(red));
        return d;
    }

    // ---- silver beans (BeanPayData) ----

    /** An unpaid order for beanNum beans at config.bean_price yuan each; data: {order_number, value}. */
    static Object beanOrder(Request req, State st) throws ApiError {
        String userid = req.userid();
        int beans = req.getInt("beanNum", 0);
        if (beans < 1) {
            throw new ApiError(1, "请输入要充值的晋享豆数量");
        }
        JsonObject o = new JsonObject();
        o.addProperty("userid", userid);
        o.addProperty("beans", beans);
        o.addProperty("value", money(beans * Double.parseDouble(st.config("bean_price", "1"))));
        o.addProperty("status", "0");
        st.insert("bean_orders", "id", o);
        o.addProperty("order_number", "BP" + now(DateTimeFormatter.ofPattern("yyyyMMdd")) + String.format("%04d", Integer.parseInt(str(o, "id", "0"))));
        return pick(o, "order_number", "value");
    }

    /** data: {bts_bean}: the user's silver beans (UserPropertyBean of the confirm screens). */
    static Object beans(Request req, State st) throws ApiError {
        JsonObject d = new JsonObject();
        d.addProperty("bts_bean", String.valueOf(integer(req.requireUser(), "beans", 0)));
        return d;
    }

    /**
     * Moves beanNum beans from from_userid (who must be the logged-in user) to userid (type 2 a
     * gift, type 1 a reward for content_id). The request's userid is the receiver, so the session
     * is read from the token alone.
     */
    static Object giveBean(Request req, State st) throws ApiError {
        String from = st.sessionUser(req.get("token"));
        if (from == null || !from.equals(req.get("from_userid"))) {
            throw new ApiError(9, "登录已失效，请重新登录");
        }
        JsonObject giver = st.user(from);
        JsonObject taker = st.user(req.get("userid"));
        if (taker == null) {
            throw new ApiError(1, "该用户不存在");
        }
        if (taker == giver) {
            throw new ApiError(1, "不能赠送给自己");
        }
        int beans = req.getInt("beanNum", 0);
        if (beans < 1) {
            throw new ApiError(1, "至少赠送1晋享豆");
        }
        if (beans > integer(giver, "beans", 0)) {
            throw new ApiError(1, "您的晋享豆不足");
        }
        giver.addProperty("beans", integer(giver, "beans", 0) - beans);
        taker.addProperty("beans", integer(taker, "beans", 0) + beans);
        JsonObject log = new JsonObject();
        log.addProperty("from_userid", from);
        log.addProperty("to_userid", str(taker, "userid", ""));
        log.addProperty("beans", beans);
        log.addProperty("type", req.get("type"));
        log.addProperty("content_id", req.get("content_id"));
        log.addProperty("ctime", Instant.now().getEpochSecond());
        st.table("bean_log").add(log);
        return "赠送成功";
    }

    // ---- offline order by scanning (BuyOrderBean, RonXinResponse) ----

    /** One piece of the scanned goods as an unpaid order; data: {order_number, parent_order_id, is_rongxin}. */
    static Object offlineOrder(Request req, State st) throws ApiError {
        String userid = req.userid();
        JsonObject g = st.find("goods", "content_id", req.get("content_id").replaceFirst("^0+", ""));
        if (g == null) {
            throw new ApiError(1, "该商品不存在或已下架");
        }
        int num = Math.max(1, req.getInt("buy_num", 1));
        if (integer(g, "stock", 0) < num) {
            throw new ApiError(1, "库存不足");
        }
        String consignee = req.get("consignee", "0");
        if ("1".equals(str(g, "is_courier", "0")) && st.find("addresses", "recv_id", consignee) == null) {
            throw new ApiError(1, "请选择收货地址");
        }
        JsonObject o = new JsonObject();
        o.addProperty("userid", userid);
        o.addProperty("store_id", str(g, "store_id", ""));
        o.addProperty("status", "0");
        o.addProperty("total", money(num(g, "price", 0) * num));
        o.addProperty("ctime", Instant.now().getEpochSecond());
        o.addProperty("rx_pay", req.get("rx_pay"));
        o.addProperty("consignee", consignee);
        JsonArray goods = new JsonArray();
        JsonObject line = pick(g, "content_id", "name", "price", "image_default");
        line.addProperty("quantity", num);
        goods.add(line);
        o.add("goods", goods);
        st.insert("orders", "order_id", o);
        o.addProperty("order_sn", ShopApi.orderSn(o));
        JsonObject d = new JsonObject();
        d.addProperty("order_number", str(o, "order_sn", ""));
        d.addProperty("parent_order_id", str(o, "order_id", ""));
        d.addProperty("is_rongxin", "1");
        return d;
    }

    /** Pays an unpaid order with a card: acpd = Base64(card number + card password). */
    static Object offlineOrderPay(Request req, State st) throws ApiError {
        String userid = req.userid();
        JsonObject o = st.find("orders", "order_sn", req.get("orderNumber"));
        if (o == null || !userid.equals(str(o, "userid", ""))) {
            throw new ApiError(1, "订单不存在");
        }
        if (!"0".equals(str(o, "status", ""))) {
            throw new ApiError(1, "该订单已支付");
        }
        String acpd = new String(Base64.getMimeDecoder().decode(req.get("acpd")), StandardCharsets.UTF_8).trim();
        if (acpd.length() < 7) {
            throw new ApiError(1, "银行卡密码错误");
        }
        JsonObject card = st.find("rx_cards", "card_no", acpd.substring(0, acpd.length() - 6));
        if (card == null || !userid.equals(str(card, "userid", ""))) {
            throw new ApiError(1, "该卡未绑定");
        }
        if (!acpd.substring(acpd.length() - 6).equals(str(card, "passwd", ""))) {
            throw new ApiError(1, "银行卡密码错误");
        }
        long total = fen(str(o, "total", "0"));
        if (total > (long) num(card, "balance", 0)) {
            throw new ApiError(1, "卡内余额不足");
        }
        card.addProperty("balance", (long) num(card, "balance", 0) - total);
        o.addProperty("status", "1");
        o.addProperty("pay_type", "4");
        for (JsonElement line : o.getAsJsonArray("goods")) {
            JsonObject g = st.find("goods", "content_id", str(line.getAsJsonObject(), "content_id", ""));
            if (g != null) {
                g.addProperty("stock", integer(g, "stock", 0) - integer(line.getAsJsonObject(), "quantity", 1));
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("order_number", str(o, "order_sn", ""));
        d.addProperty("total", str(o, "total", ""));
        return d;
    }
}
