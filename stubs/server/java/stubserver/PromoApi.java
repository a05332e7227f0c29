// Stand-in for the jxqz backend: the calls of coupons, flash sales, points store, sign-in, tasks, lottery and one-yuan purchase, answered from the server's state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.State.integer;
import static stubserver.State.num;
import static stubserver.State.pick;
import static stubserver.State.str;

final class PromoApi {

    private PromoApi() {
    }

    static void register(StubServer s) {
        s.on("Index/CouponCategoryList", PromoApi::couponCategories);
        s.on("Index/CouponList", PromoApi::couponCenter);
        s.on("Bts/CouponGet", PromoApi::couponGet);
        s.on("Bts/CouponList2", PromoApi::myCoupons);
        s.on("Bts/CouponExchange", PromoApi::couponExchange);
        s.on("Store/GetStoreCoupon4", PromoApi::storeCoupons);
        s.on("Cas/Invite", PromoApi::invite);
        s.on("Reward/Share", PromoApi::shareReward);
        s.on("SecKill/ListActvTimeInfo3", PromoApi::seckillSessions);
        s.on("SecKill/ListVgoods3", PromoApi::seckillGoods);
        s.on("SecKill/VgoodsAttention", PromoApi::seckillAttention);
        s.on("SecKill/ListActvTimeInfo", PromoApi::seckillSessions);
        s.on("SecKill/ListVgoods2", PromoApi::seckillGoodsPage);
        s.on("Psmall/GoodsList", PromoApi::pointsGoods);
        s.on("Psmall/GoodsDetail", PromoApi::pointsGoodsDetail);
        s.on("Psmall/OrderCreate", PromoApi::pointsOrder);
        s.on("Psmall/OrderList", PromoApi::pointsOrders);
        s.on("Cas/getScoreLimit", PromoApi::scoreLimit);
        s.on("Cas/ScoreList2", (req, st) -> ledger(req, st, "score_log"));
        s.on("Cas/BeanList2", (req, st) -> ledger(req, st, "bean_log"));
        s.on("Cas/MySpareBean", (req, st) -> ledger(req, st, "spare_bean_log"));
        s.on("Base/ScoreRule", PromoApi::scoreRule);
        s.on("Bts/ScoreExchange", PromoApi::scoreExchange);
        s.on("Cas/BuQian", PromoApi::signMakeUp);
        s.on("Cas/QianDaoTop", PromoApi::signRanking);
        s.on("Task/GetTaskList", PromoApi::taskList);
        s.on("Task/ListTop", PromoApi::taskTop);
        s.on("Task/GetTask", PromoApi::taskTake);
        s.on("Draw/GetDrawChance", PromoApi::drawChance);
        s.on("Draw/GetDrawList", PromoApi::drawList);
        s.on("Draw/GetRate", PromoApi::drawRate);
        s.on("Draw/GetDraw", PromoApi::draw);
        s.on("Draw/LogList", PromoApi::drawLog);
        s.on("Oybuy/GrabGoods", PromoApi::oybuyGoods);
        s.on("Oybuy/GoodsDetail", PromoApi::oybuyDetail);
        s.on("Oybuy/Help", PromoApi::oybuyHelp);
        s.on("Oybuy/CreateOrder", PromoApi::oybuyOrder);
        s.on("Oybuy/My", PromoApi::oybuyMy);
        s.on("Oybuy/BaskOrderList", PromoApi::oybuyBaskList);
        s.on("Oybuy/BaskOrder", PromoApi::oybuyBask);
        s.on("Oybuy/BaskOrderDetail", PromoApi::oybuyBaskDetail);
        s.on("Oybuy/HistoryAnc", PromoApi::oybuyHistory);
        s.on("Oybuy/OrderDetail", PromoApi::oybuyOrderDetail);
        s.on("Oybuy/ApplyRefund", PromoApi::oybuyRefund);
        s.on("Oybuy/CountDetail", PromoApi::oybuyCount);
        s.on("Oybuy/Desc", PromoApi::oybuyCount);
    }

    // ---- coupons (GetCouponsBean, GetCouponsCenterBean, MyCouponBean, CouponsBean) ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String time(double seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date((long) seconds * 1000));
    }

    /** The app's coupon type: "1" usable in every store (store_id 0), "2" for one store. */
    static String couponType(JsonObject c) {
        return "0".equals(str(c, "store_id", "0")) ? "1" : "2";
    }

    /** Coupons still to be had: total (100 unless set) less those claimed. */
    static int remaining(State st, JsonObject c) {
        return integer(c, "total", 100) - st.where("user_coupons", "coupon_id", str(c, "coupon_id", "")).size();
    }

    static boolean holds(State st, String userid, String couponId) {
        for (JsonObject uc : st.where("user_coupons", "userid", userid)) {
            if (couponId.equals(str(uc, "coupon_id", ""))) {
                return true;
            }
        }
        return false;
    }

    /** Coupons on offer now (begun, not ended, not hidden from the centre). */
    static List<JsonObject> onOffer(State st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.table("coupons")) {
            if (num(c, "begin_time", 0) <= now() && num(c, "end_time", 0) > now() && !State.flag(c, "hidden")) {
                out.add(c);
            }
        }
        return out;
    }

    static Object couponCategories(Request req, State st) {
        JsonObject d = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject c : st.table("coupon_categories")) {
            list.add(pick(c, "cate_id", "cate_name"));
        }
        d.add("list", list);
        return d;
    }

    /** One page of the category's coupons; cate_id is the coupon's own or, unset, its type. */
    static Object couponCenter(Request req, State st) {
        JsonObject user = req.user();
        String cate = req.get("cate_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : onOffer(st)) {
            if (cate.equals(str(c, "cate_id", couponType(c)))) {
                rows.add(c);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : StartApi.page(rows, req.getInt("p", 1), req.getInt("psize", 10))) {
            JsonObject o = pick(c, "coupon_id", "store_id", "store_name", "money", "minnum");
            o.addProperty("type", couponType(c));
            JsonObject store = st.find("stores", "store_id", str(c, "store_id", ""));
            o.addProperty("image_default", store == null ? "/img/coupon.png" : str(store, "logo", ""));
            o.addProperty("eff_time", "有效期至" + time(num(c, "end_time", 0), "yyyy.MM.dd"));
            o.addProperty("residual_count", String.valueOf(remaining(st, c)));
            o.addProperty("is_seckill", str(c, "is_seckill", "0"));
            o.addProperty("get_or", user != null && holds(st, str(user, "userid", ""), str(c, "coupon_id", "")) ? "1" : "0");
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    static JsonObject giveCoupon(State st, String userid, JsonObject c) {
        JsonObject uc = new JsonObject();
        uc.addProperty("userid", userid);
        uc.addProperty("coupon_id", str(c, "coupon_id", ""));
        uc.addProperty("status", "0");
        return st.insert("user_coupons", "log_id", uc);
    }

    static Object couponGet(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        JsonObject c = st.find("coupons", "coupon_id", req.get("coupon_id"));
        if (c == null || num(c, "end_time", 0) <= now()) {
            throw new ApiError(1, "优惠券不存在或已过期");
        }
        if (holds(st, userid, str(c, "coupon_id", ""))) {
            throw new ApiError(1, "您已经领取过该优惠券");
        }
        if (remaining(st, c) <= 0) {
            throw new ApiError(1, "优惠券已被领完");
        }
        giveCoupon(st, userid, c);
        return "领取成功";
    }

    /**
     * status 0: the user's unused coupons still valid; status 1: the others, each with status "1"
     * (used) or "0" (expired). storeid -1 means every store, else that store's and platform ones.
     */
    static Object myCoupons(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        boolean unused = "0".equals(req.get("status", "0"));
        String store = req.get("storeid", "-1");
        JsonArray list = new JsonArray();
        for (JsonObject uc : st.where("user_coupons", "userid", userid)) {
            JsonObject c = st.find("coupons", "coupon_id", str(uc, "coupon_id", ""));
            if (c == null) {
                continue;
            }
            boolean valid = "0".equals(str(uc, "status", "")) && num(c, "end_time", 0) > now();
            if (valid != unused || !("-1".equals(store) || store.equals(str(c, "store_id", ""))
                    || "0".equals(str(c, "store_id", "")))) {
                continue;
            }
            if ("1".equals(req.get("is_seckill")) && !"1".equals(str(c, "is_seckill", "0"))) {
                continue;
            }
            JsonObject o = pick(c, "coupon_id", "money", "minnum", "store_id", "store_name");
            o.addProperty("log_id", str(uc, "log_id", ""));
            o.addProperty("type", couponType(c));
            o.addProperty("is_seckill", str(c, "is_seckill", "0"));
            o.addProperty("status", valid ? "0" : "1".equals(str(uc, "status", "")) ? "1" : "0");
            o.addProperty("begin_time", time(num(c, "begin_time", 0), "yyyy-MM-dd HH:mm:ss"));
            o.addProperty("end_time", time(num(c, "end_time", 0), "yyyy-MM-dd HH:mm:ss"));
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("userid", userid);
        d.addProperty("storeid", store);
        d.add("list", list);
        return d;
    }

    /** An exchange code gives its coupon once. */
    static Object couponExchange(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        JsonObject code = st.find("coupon_codes", "number", req.get("number").trim());
        if (code == null) {
            throw new ApiError(1, "券码无效，请核对后重新输入");
        }
        if (!str(code, "used_by", "").isEmpty()) {
            throw new ApiError(1, "该券码已被使用");
        }
        JsonObject c = st.find("coupons", "coupon_id", str(code, "coupon_id", ""));
        if (c == null || num(c, "end_time", 0) <= now()) {
            throw new ApiError(1, "该券码对应的优惠券已过期");
        }
        code.addProperty("used_by", userid);
        giveCoupon(st, userid, c);
        return "兑换成功，获得" + str(c, "title", "优惠券");
    }

    /** The store's coupons on offer, with receive_status 1 when the user holds one. */
    static Object storeCoupons(Request req, State st) {
        JsonObject user = req.user();
        JsonArray out = new JsonArray();
        for (JsonObject c : onOffer(st)) {
            if (!req.get("store_id").equals(str(c, "store_id", ""))) {
                continue;
            }
            JsonObject o = pick(c, "coupon_id", "title", "money");
            o.addProperty("memo", str(c, "minnum", "0"));
            o.addProperty("residual_count", String.valueOf(remaining(st, c)));
            o.addProperty("begin_time", time(num(c, "begin_time", 0), "yyyy-MM-dd HH:mm:ss"));
            o.addProperty("end_time", time(num(c, "end_time", 0), "yyyy-MM-dd HH:mm:ss"));
            o.addProperty("receive_status",
                    user != null && holds(st, str(user, "userid", ""), str(c, "coupon_id", "")) ? "1" : "0");
            out.add(o);
        }
        return out;
    }

    // ---- invite friends ----

    /** The user's invite code (made once from the userid) and the invite poster. */
    static Object invite(Request req, State st) throws ApiError {
        JsonObject u = req.requireUser();
        if (str(u, "invite_code", "").isEmpty()) {
            u.addProperty("invite_code", String.format("JX%06d", integer(u, "userid", 0)));
        }
        JsonObject d = new JsonObject();
        d.addProperty("invite_code", str(u, "invite_code", ""));
        d.addProperty("invite_img", st.config("invite_img", "/img/invite.png"));
        return d;
    }

    /** A finished share earns config share_score points, once a day for the same thing shared. */
    static Object shareReward(Request req, State st) throws ApiError {
        JsonObject u = req.requireUser();
        String userid = str(u, "userid", "");
        String key = StartApi.today() + "/" + req.get("type") + "/" + req.get("content_id");
        for (JsonObject r : st.where("shares", "userid", userid)) {
            if (key.equals(str(r, "key", ""))) {
                return "0";
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("userid", userid);
        r.addProperty("key", key);
        st.table("shares").add(r);
        int add = Integer.parseInt(st.config("share_score", "0"));
        if (add > 0) {
            u.addProperty("points", integer(u, "points", 0) + add);
            log(st, "score_log", userid, add, "分享");
        }
        return String.valueOf(add);
    }

    // ---- flash sale: today's sessions start at config seckill_hours (SecKillListBean, SpikeGoodsBean) ----

    static List<Integer> seckillHours(State st) {
        List<Integer> hours = new ArrayList<>();
        if (st.config().has("seckill_hours")) {
            for (com.google.gson.JsonElement h : st.config().getAsJsonArray("seckill_hours")) {
                hours.add(h.getAsInt());
            }
        }
        if (hours.isEmpty()) {
            hours.add(0);
        }
        hours.sort(null);
        return hours;
    }

    /** [start, end] in seconds of today's session that starts at the hour. */
    static long[] session(State st, int hour) {
        java.time.ZonedDateTime day = StartApi.today().atStartOfDay(java.time.ZoneId.systemDefault());
        List<Integer> hours = seckillHours(st);
        int next = 24;
        for (int h : hours) {
            if (h > hour) {
                next = h;
                break;
            }
        }
        return new long[]{day.plusHours(hour).toEpochSecond(), day.plusHours(next).toEpochSecond() - 1};
    }

    static Object seckillSessions(Request req, State st) {
        JsonObject d = new JsonObject();
        d.addProperty("actv_id", StartApi.today().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
        d.addProperty("actv_title", "整点秒杀");
        d.addProperty("actv_desc", "每日整点开抢");
        d.addProperty("the_date", StartApi.today().toString());
        d.addProperty("time_curt", now());
        JsonArray list = new JsonArray();
        for (int h : seckillHours(st)) {
            long[] t = session(st, h);
            JsonObject r = new JsonObject();
            r.addProperty("rule_id", String.valueOf(h));
            r.addProperty("rule_title", String.format("%02d:00", h));
            r.addProperty("rule_title2", String.format("%02d:00", h));
            r.addProperty("rule_title3", now() < t[0] ? "即将开始" : now() > t[1] ? "已结束" : "抢购中");
            r.addProperty("time_s", t[0]);
            r.addProperty("time_e", t[1]);
            list.add(r);
        }
        d.add("list", list);
        return d;
    }

    /** The session's goods, grouped by category; sale_status 1 selling, 2 not begun, 3 ended, 4 sold out. */
    static Object seckillGoods(Request req, State st) {
        JsonObject user = req.user();
        int hour = req.getInt("rule_id", 0);
        long[] t = session(st, hour);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : st.table("seckill")) {
            if (!v.has("hour") || integer(v, "hour", -1) == hour) {
                rows.add(v);
            }
        }
        JsonArray list = new JsonArray();
        JsonArray cats = new JsonArray();
        List<String> seen = new ArrayList<>();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject v : rows) {
            JsonObject g = st.find("goods", "content_id", str(v, "content_id", ""));
            if (g == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            String vid = str(v, "vgoods_id", "");
            o.addProperty("id", str(g, "content_id", ""));
            o.addProperty("actv_id", req.get("actv_id"));
            o.addProperty("rule_id", String.valueOf(hour));
            o.addProperty("vgoods_id", vid);
            o.addProperty("vgoods_name", str(g, "name", ""));
            o.addProperty("vgoods_coverimg", str(v, "vgoods_coverimg", ""));
            o.addProperty("image_default", str(g, "image_default", ""));
            o.addProperty("price_sale", str(v, "price_sale", "0.00"));
            o.addProperty("price_market", str(v, "price_market", "0.00"));
            o.addProperty("reduce_or", "0");
            int stock = integer(v, "stock", 0);
            int sold = integer(v, "sold", 0);
            o.addProperty("sale_ratio", String.valueOf(stock + sold == 0 ? 1.0 : (double) sold / (stock + sold)));
            o.addProperty("sort_order", str(g, "category_id", ""));
            o.addProperty("sale_status", stock <= 0 ? 4 : now() < t[0] ? 2 : now() > t[1] ? 3 : 1);
            o.addProperty("is_hot", State.flag(v, "hot") ? 1 : 0);
            boolean watched = false;
            for (JsonObject a : st.where("seckill_attention", "vgoods_id", vid)) {
                watched |= user != null && str(user, "userid", "").equals(str(a, "userid", ""))
                        && String.valueOf(hour).equals(str(a, "rule_id", ""));
            }
            o.addProperty("is_attention", watched ? 1 : 0);
            o.addProperty("coupon_or", 0);
            items.add(o);
            String cat = str(g, "category_id", "");
            if (!seen.contains(cat)) {
                seen.add(cat);
                JsonObject c = new JsonObject();
                JsonObject row = st.find("categories", "category_id", cat);
                c.addProperty("category_name", row == null ? "其他" : str(row, "category_name", ""));
                c.addProperty("sort_order", cat);
                cats.add(c);
            }
        }
        items.sort(java.util.Comparator.comparingInt(o -> seen.indexOf(str(o, "sort_order", ""))));
        for (JsonObject o : items) {
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("categorys", cats);
        d.add("list", list);
        return d;
    }

    /** The older list: one page of the session's goods with the session's times (SecKillGoodsBean). */
    static Object seckillGoodsPage(Request req, State st) {
        JsonObject all = (JsonObject) seckillGoods(req, st);
        List<JsonObject> rows = new ArrayList<>();
        for (com.google.gson.JsonElement e : all.getAsJsonArray("list")) {
            rows.add(e.getAsJsonObject());
        }
        int p = req.getInt("p", 1);
        long[] t = session(st, req.getInt("rule_id", 0));
        JsonObject times = new JsonObject();
        times.addProperty("time_curt", now());
        times.addProperty("time_s", t[0]);
        times.addProperty("time_e", t[1]);
        JsonObject d = new JsonObject();
        d.addProperty("currentpage", p);
        d.add("timeruleInfo", times);
        d.add("list", State.array(StartApi.page(rows, p, req.getInt("psize", 10))));
        return d;
    }

    /** Follows the session's goods, or stops following it when already followed. */
    static Object seckillAttention(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        for (JsonObject a : st.where("seckill_attention", "userid", userid)) {
            if (req.get("vgoods_id").equals(str(a, "vgoods_id", "")) && req.get("rule_id").equals(str(a, "rule_id", ""))) {
                st.table("seckill_attention").remove(a);
                return "取消关注";
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("userid", userid);
        a.addProperty("vgoods_id", req.get("vgoods_id"));
        a.addProperty("rule_id", req.get("rule_id"));
        a.addProperty("actv_id", req.get("actv_id"));
        st.table("seckill_attention").add(a);
        return "关注成功";
    }

    // ---- points store, ledgers, points to silver beans (IntegralBean, IntegralDetailBean, ...) ----

    static void log(State st, String table, String userid, int num, String cause) {
        JsonObject log = new JsonObject();
        log.addProperty("userid", userid);
        log.addProperty("num", num);
        log.addProperty("type", cause);
        log.addProperty("ctime", now());
        st.insert(table, "log_id", log);
    }

    /** The user's card (userinfo) and one page (p from 0, ten a page) of the points goods. */
    static Object pointsGoods(Request req, State st) {
        JsonObject u = req.user();
        JsonObject info = new JsonObject();
        if (u != null) {
            info.addProperty("username", str(u, "phone", ""));
            info.addProperty("nickname", str(u, "nickname", ""));
            info.addProperty("avatar", str(u, "avatar", ""));
            info.addProperty("score", String.valueOf(integer(u, "points", 0)));
            info.addProperty("level", str(u, "star", "0"));
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : StartApi.page(st.table("points_goods"), req.getInt("p", 0) + 1, 10)) {
            list.add(pick(g, "id", "goods_name", "goods_img", "point_price", "money_price", "market_price"));
        }
        JsonObject d = new JsonObject();
        d.add("userinfo", info);
        d.add("goodsList", list);
        return d;
    }

    static Object pointsGoodsDetail(Request req, State st) throws ApiError {
        JsonObject g = st.find("points_goods", "id", req.get("psgoods_id"));
        if (g == null) {
            throw new ApiError(1, "商品不存在或已下架");
        }
        JsonObject u = req.user();
        int points = u == null ? 0 : integer(u, "points", 0);
        JsonObject d = pick(g, "goods_name", "goods_img", "banner_group", "point_price", "money_price", "market_price",
                "is_transport", "pay_type", "mark");
        d.addProperty("content_id", str(g, "id", ""));
        d.addProperty("user_integral", String.valueOf(points));
        d.addProperty("is_enough", points >= integer(g, "point_price", 0) && integer(g, "stock", 0) > 0 ? "1" : "0");
        return d;
    }

    /** Pays the points (and the money part from the wallet, pay_type 6) after checking the pay password. */
    static Object pointsOrder(Request req, State st) throws ApiError {
        JsonObject u = req.requireUser();
        String userid = str(u, "userid", "");
        JsonObject g = st.find("points_goods", "id", req.get("psgoods_id"));
        if (g == null || integer(g, "stock", 0) <= 0) {
            throw new ApiError(1, "商品已兑完");
        }
        int points = integer(g, "point_price", 0);
        double money = num(g, "money_price", 0);
        if (integer(u, "points", 0) < points) {
            throw new ApiError(1, "积分不足，无法兑换");
        }
        JsonObject recv = st.find("addresses", "recv_id", req.get("recv_id"));
        if ("1".equals(str(g, "is_transport", "0")) && (recv == null || !userid.equals(str(recv, "userid", "")))) {
            throw new ApiError(1, "请添加收货地址");
        }
        if (!"6".equals(req.get("pay_type"))) {
            throw new ApiError(1, "暂不支持该支付方式，请使用钱包支付");
        }
        if (!req.get("acpd").equals(str(u, "pay_password", "")) || str(u, "pay_password", "").isEmpty()) {
            throw new ApiError(1, "支付密码错误");
        }
        double balance = num(u, "wallet_balance", 0);
        if (balance < money) {
            throw new ApiError(1, "钱包余额不足，请充值！");
        }
        if (money > 0) {
            WalletApi.addWallet(st, u, -money, "积分商城兑换", "3");
        }
        u.addProperty("points", integer(u, "points", 0) - points);
        g.addProperty("stock", integer(g, "stock", 0) - 1);
        log(st, "score_log", userid, -points, "兑换" + str(g, "goods_name", ""));
        JsonObject o = new JsonObject();
        o.addProperty("userid", userid);
        o.addProperty("psgoods_id", str(g, "id", ""));
        o.addProperty("goods_name", str(g, "goods_name", ""));
        o.addProperty("point_price", str(g, "point_price", "0"));
        o.addProperty("money_price", str(g, "money_price", "0"));
        o.addProperty("pay_time", time(now(), "yyyy-MM-dd HH:mm:ss"));
        o.addProperty("recv_id", recv == null ? "" : str(recv, "recv_id", ""));
        // the history's codes: "0" 待发货, "1" 已发货, "2" 已送达; goods not shipped have none
        o.addProperty("ps_status", recv == null ? "" : "0");
        st.insert("points_orders", "child_order_id", o);
        return str(o, "child_order_id", "");
    }

    static Object pointsOrders(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        List<JsonObject> mine = st.where("points_orders", "userid", userid);
        java.util.Collections.reverse(mine);
        JsonArray out = new JsonArray();
        for (JsonObject o : StartApi.page(mine, req.getInt("p", 0) + 1, 10)) {
            JsonObject r = pick(o, "child_order_id", "goods_name", "point_price", "money_price", "pay_time");
            JsonObject a = st.find("addresses", "recv_id", str(o, "recv_id", ""));
            if (a != null) { // the history shows an address (and a status) wherever recv_info is sent
                JsonObject recv = new JsonObject();
                recv.addProperty("ps_status", str(o, "ps_status", ""));
                recv.add("recv_name", a.get("recv_name"));
                recv.add("recv_area", a.get("recv_area"));
                recv.add("recv_addr", a.get("recv_addr"));
                r.add("recv_info", recv);
            }
            out.add(r);
        }
        return out;
    }

    /** The user's points against the yearly cap (config score_max, -1 for none) and the rules text. */
    static Object scoreLimit(Request req, State st) throws ApiError {
        JsonObject u = req.requireUser();
        JsonObject d = new JsonObject();
        d.addProperty("id", str(u, "userid", ""));
        d.addProperty("content", st.config("score_rule_text", ""));
        d.addProperty("score_max", st.config("score_max", "-1"));
        d.addProperty("consume_max", st.config("score_max", "-1"));
        d.addProperty("userScore", integer(u, "points", 0));
        d.addProperty("rx_money", num(u, "rx_money", 0));
        return d;
    }

    /** One page of a ledger: type 1 the gains, 2 the spending; newest first. */
    static Object ledger(Request req, State st, String table) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        boolean gains = !"2".equals(req.get("type", "1"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : st.where(table, "userid", userid)) {
            if ((integer(r, "num", 0) >= 0) == gains) {
                rows.add(0, r);
            }
        }
        int psize = req.getInt("psize", 10);
        JsonArray list = new JsonArray();
        for (JsonObject r : StartApi.page(rows, req.getInt("p", 1), psize)) {
            JsonObject o = new JsonObject();
            o.addProperty("cause", str(r, "type", ""));
            int n = integer(r, "num", 0);
            o.addProperty("value", n >= 0 ? "+" + n : String.valueOf(n));
            o.addProperty("ctime", time(num(r, "ctime", 0), "yyyy-MM-dd HH:mm"));
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalPage", String.valueOf(Math.max(1, (rows.size() + psize - 1) / psize)));
        d.add("list", list);
        return d;
    }

    /** Points for one silver bean (config score_rule). */
    static Object scoreRule(Request req, State st) {
        JsonObject d = new JsonObject();
        d.addProperty("rule", st.config("score_rule", ""));
        return d;
    }

    static Object scoreExchange(Request req, State st) throws ApiError {
        JsonObject u = req.requireUser();
        int rule = Integer.parseInt(st.config("score_rule", "0"));
        int score = req.getInt("score", 0);
        if (rule <= 0) {
            throw new ApiError(1, "兑换规则尚未声明，不能兑换");
        }
        if (score <= 0 || score % rule != 0) {
            throw new ApiError(1, "请输入" + rule + "的整数倍的积分进行兑换");
        }
        if (integer(u, "points", 0) < score) {
            throw new ApiError(1, "您的积分不足，不能进行兑换");
        }
        String userid = str(u, "userid", "");
        u.addProperty("points", integer(u, "points", 0) - score);
        u.addProperty("beans", integer(u, "beans", 0) + score / rule);
        log(st, "score_log", userid, -score, "兑换银豆");
        log(st, "bean_log", userid, score / rule, "积分兑换");
        JsonObject d = new JsonObject();
        d.addProperty("score", integer(u, "points", 0));
        d.addProperty("bean", score / rule);
        return d;
    }

    // ---- sign-in: make-up and ranking (BuQianDate, SignLevelListData); the calendar is StartApi's ----

    /** Signs a missed day (yyyyMMdd) of this month for config buqian_cost points: {num (change), balance (before), count}. */
    static Object signMakeUp(Request req, State st) throws ApiError {
        JsonObject u = req.requireUser();
        String id = str(u, "userid", "");
        java.time.LocalDate today = StartApi.today();
        java.time.LocalDate day;
        try {
            day = java.time.LocalDate.parse(req.get("date"), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        } catch (java.time.format.DateTimeParseException e) {
            throw new ApiError(1, "补签日期有误");
        }
        if (!day.isBefore(today) || day.getMonthValue() != today.getMonthValue() || day.getYear() != today.getYear()) {
            throw new ApiError(1, "非当前月不可补签");
        }
        if (StartApi.signedDays(st, id).contains(req.get("date"))) {
            throw new ApiError(1, "不可重复签到");
        }
        int cost = Integer.parseInt(st.config("buqian_cost", "0"));
        int before = integer(u, "points", 0);
        if (before <= cost) {
            throw new ApiError(1, "积分不足，无法补签！");
        }
        u.addProperty("points", before - cost);
        JsonObject row = new JsonObject();
        row.addProperty("userid", id);
        row.addProperty("date", req.get("date"));
        st.table("signins").add(row);
        log(st, "score_log", id, -cost, "补签");
        JsonObject d = new JsonObject();
        d.addProperty("num", String.valueOf(-cost));
        d.addProperty("balance", before);
        d.addProperty("count", String.valueOf(StartApi.streak(StartApi.signedDays(st, id), today)));
        return d;
    }

    /** Users by current streak (then points); my_top holds the asking user's place. */
    static Object signRanking(Request req, State st) throws ApiError {
        JsonObject me = req.requireUser();
        List<JsonObject> users = new ArrayList<>(st.table("users"));
        java.util.Map<String, Integer> days = new java.util.HashMap<>();
        for (JsonObject u : users) {
            days.put(str(u, "userid", ""), StartApi.streak(StartApi.signedDays(st, str(u, "userid", "")), StartApi.today()));
        }
        users.sort((a, b) -> days.get(str(b, "userid", "")) != days.get(str(a, "userid", ""))
                ? days.get(str(b, "userid", "")) - days.get(str(a, "userid", ""))
                : integer(b, "points", 0) - integer(a, "points", 0));
        JsonArray list = new JsonArray();
        JsonObject mine = new JsonObject();
        for (int i = 0; i < users.size(); i++) {
            JsonObject u = users.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("username", str(u, "phone", ""));
            o.addProperty("nickname", str(u, "nickname", ""));
            o.addProperty("num", String.valueOf(integer(u, "points", 0)));
            o.addProperty("user_day", String.valueOf(days.get(str(u, "userid", ""))));
            list.add(o);
            if (str(u, "userid", "").equals(str(me, "userid", ""))) {
                mine.addProperty("username", str(u, "phone", ""));
                mine.addProperty("nickname", str(u, "nickname", ""));
                mine.addProperty("my_num", String.valueOf(integer(u, "points", 0)));
                mine.addProperty("day", String.valueOf(days.get(str(u, "userid", ""))));
                mine.addProperty("list", i + 1);
            }
        }
        JsonObject d = new JsonObject();
        d.add("my_top", mine);
        d.add("list", list);
        return d;
    }

    // ---- tasks (TaskData, TaskHeadBean, TaskDetailData) ----

    /**
     * is_get: 1 can be taken, 2 locked (words says why; a newbie task is, for users registered over 7 days ago),
     * 3 taken, 4 done.
     */
    static String taskState(State st, String userid, JsonObject t) {
        for (JsonObject ut : st.where("user_tasks", "userid", userid)) {
            if (str(t, "task_content_id", "").equals(str(ut, "task_content_id", ""))) {
                return str(ut, "status", "3");
            }
        }
        return str(t, "words", "").isEmpty() || now() - num(st.user(userid), "reg_time", 0) <= 7 * 86400 ? "1" : "2";
    }

    static Object taskList(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        JsonArray out = new JsonArray();
        for (JsonObject type : st.table("task_types")) {
            JsonArray tasks = new JsonArray();
            for (JsonObject t : st.where("tasks", "task_type_id", str(type, "task_type_id", ""))) {
                JsonObject o = t.deepCopy();
                o.addProperty("is_get", taskState(st, userid, t));
                tasks.add(o);
            }
            if (tasks.size() > 0) {
                JsonObject g = new JsonObject();
                g.addProperty("task_type_name", str(type, "task_type_name", ""));
                g.add("task", tasks);
                out.add(g);
            }
        }
        return out;
    }

    /** Banner adverts (position "task") and the latest finished tasks of all users. */
    static Object taskTop(Request req, State st) {
        JsonObject d = new JsonObject();
        JsonArray ads = new JsonArray();
        for (JsonObject a : st.where("adverts", "position", "task")) {
            JsonObject o = pick(a, "title", "img_path", "link_type", "link_url");
            o.addProperty("type", "1");
            ads.add(o);
        }
        d.add("advert", ads);
        JsonArray anc = new JsonArray();
        for (JsonObject ut : st.where("user_tasks", "status", "4")) {
            JsonObject u = st.user(str(ut, "userid", ""));
            JsonObject t = st.find("tasks", "task_content_id", str(ut, "task_content_id", ""));
            if (u == null || t == null) {
                continue;
            }
            JsonObject o = pick(t, "task_content_id", "rewards_money");
            // the top list reads the award type as a number: 1 积分, 2 晋享豆, any other 优惠券
            o.addProperty("award_type", "积分".equals(str(t, "award_type", "")) ? "1" : "晋享豆".equals(str(t, "award_type", "")) ? "2" : "3");
            o.addProperty("nickname", str(u, "nickname", ""));
            o.addProperty("avatar", str(u, "avatar", ""));
            o.addProperty("userid", str(u, "userid", ""));
            o.addProperty("phone", str(u, "phone", ""));
            o.addProperty("complete_time", str(ut, "complete_time", ""));
            anc.add(o);
        }
        d.add("anc_list", anc);
        return d;
    }

    static Object taskTake(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        JsonObject t = st.find("tasks", "task_content_id", req.get("task_content_id"));
        if (t == null) {
            throw new ApiError(1, "任务不存在");
        }
        String state = taskState(st, userid, t);
        if ("2".equals(state)) {
            throw new ApiError(1, str(t, "words", "暂不能领取该任务"));
        }
        if (!"1".equals(state)) {
            throw new ApiError(1, "您已领取过该任务");
        }
        JsonObject ut = new JsonObject();
        ut.addProperty("userid", userid);
        ut.addProperty("task_content_id", str(t, "task_content_id", ""));
        ut.addProperty("status", "3");
        ut.addProperty("ctime", now());
        st.table("user_tasks").add(ut);
        JsonObject d = t.deepCopy();
        d.addProperty("is_get", "3");
        return d;
    }

    /**
     * The user did a task action (task_action_id): their taken task of that action is done (status 4,
     * complete_time) and its reward credited, 积分 to points, 晋享豆 to silver beans and a 优惠券 reward's
     * coupon (coupon_id) to the user's coupons. For the handlers that serve the actions.
     */
    static void taskDone(State st, String userid, String action) {
        for (JsonObject ut : st.where("user_tasks", "userid", userid)) {
            JsonObject t = st.find("tasks", "task_content_id", str(ut, "task_content_id", ""));
            if (t == null || !"3".equals(str(ut, "status", "")) || !action.equals(str(t, "task_action_id", ""))) {
                continue;
            }
            ut.addProperty("status", "4");
            ut.addProperty("complete_time", time(now(), "yyyy-MM-dd HH:mm"));
            JsonObject u = st.user(userid);
            int n = (int) num(t, "rewards_money", 0);
            String key = "积分".equals(str(t, "award_type", "")) ? "points" : "晋享豆".equals(str(t, "award_type", "")) ? "beans" : "";
            if (u != null && !key.isEmpty()) {
                u.addProperty(key, integer(u, key, 0) + n);
                log(st, "points".equals(key) ? "score_log" : "bean_log", userid, n, "任务：" + str(t, "task_content", ""));
            }
            JsonObject coupon = st.find("coupons", "coupon_id", str(t, "coupon_id", ""));
            if (coupon != null) {
                giveCoupon(st, userid, coupon);
            }
        }
    }

    // ---- lucky-wheel lottery (LotteryData, LotteryListData, LotteryChangeData, LotteryHistoryData) ----

    static JsonObject chances(State st, String userid) {
        JsonObject c = st.find("draw_chances", "userid", userid);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("userid", userid);
            c.addProperty("chance", 0);
            st.table("draw_chances").add(c);
        }
        return c;
    }

    static Object drawChance(Request req, State st) throws ApiError {
        JsonObject d = new JsonObject();
        d.addProperty("draw_chance", String.valueOf(integer(chances(st, str(req.requireUser(), "userid", "")), "chance", 0)));
        return d;
    }

    /** The eight prizes; category 1 goods, 2 nothing, 3 coupon, 4 silver beans, 5 points. */
    static JsonObject prize(State st, JsonObject p) {
        JsonObject o = pick(p, "draw_content_id", "draw_content_name", "draw_category_id", "draw_num", "image",
                "win_rate", "coupon_id", "content_id");
        String[] names = {"", "实物", "谢谢参与", "优惠券", "银豆", "积分"};
        o.addProperty("draw_category_name", names[integer(p, "draw_category_id", 2)]);
        JsonObject c = st.find("coupons", "coupon_id", str(p, "coupon_id", ""));
        if (c != null) {
            o.addProperty("draw_pirce", str(c, "money", ""));
            o.addProperty("max_use", str(c, "minnum", ""));
            o.addProperty("begin_time", time(num(c, "begin_time", 0), "yyyy.MM.dd"));
            o.addProperty("end_time", time(num(c, "end_time", 0), "yyyy.MM.dd"));
        }
        return o;
    }

    static Object drawList(Request req, State st) {
        JsonObject d = new JsonObject();
        d.addProperty("draw_explain", st.config("draw_explain", "about:blank"));
        JsonArray list = new JsonArray();
        for (JsonObject p : st.table("draw_prizes")) {
            list.add(prize(st, p));
        }
        d.add("draw_list", list);
        return d;
    }

    /** Decides the prize by the win rates and keeps it for the user's next Draw/GetDraw. */
    static Object drawRate(Request req, State st) throws ApiError {
        JsonObject c = chances(st, str(req.requireUser(), "userid", ""));
        if (integer(c, "chance", 0) <= 0) {
            throw new ApiError(1, "您的抽奖机会已用完");
        }
        double total = 0;
        for (JsonObject p : st.table("draw_prizes")) {
            total += num(p, "win_rate", 0);
        }
        double roll = new java.security.SecureRandom().nextDouble() * total;
        JsonObject won = null;
        for (JsonObject p : st.table("draw_prizes")) {
            won = p;
            roll -= num(p, "win_rate", 0);
            if (roll < 0) {
                break;
            }
        }
        if (won == null) {
            throw new ApiError(1, "抽奖活动未开始");
        }
        c.addProperty("pending", str(won, "draw_content_id", ""));
        return prize(st, won);
    }

    /**
     * Uses a chance and gives the prize decided by Draw/GetRate (AcLottery); with none pending, the prize
     * the request names (LotteriesActivity picks it on its own board).
     */
    static Object draw(Request req, State st) throws ApiError {
        JsonObject u = req.requireUser();
        String userid = str(u, "userid", "");
        JsonObject c = chances(st, userid);
        if (!c.has("pending") && integer(c, "chance", 0) <= 0) {
            throw new ApiError(1, "您的抽奖机会已用完");
        }
        JsonObject p = st.find("draw_prizes", "draw_content_id", str(c, "pending", req.get("draw_content_id")));
        if (p == null || !req.get("draw_content_id").equals(str(p, "draw_content_id", ""))) {
            throw new ApiError(1, "请先抽奖");
        }
        c.remove("pending");
        c.addProperty("chance", integer(c, "chance", 0) - 1);
        int n = integer(p, "draw_num", 0);
        switch (str(p, "draw_category_id", "2")) {
            case "3":
                JsonObject coupon = st.find("coupons", "coupon_id", str(p, "coupon_id", ""));
                if (coupon != null) {
                    giveCoupon(st, userid, coupon);
                }
                break;
            case "4":
                u.addProperty("beans", integer(u, "beans", 0) + n);
                log(st, "bean_log", userid, n, "抽奖");
                break;
            case "5":
                u.addProperty("points", integer(u, "points", 0) + n);
                log(st, "score_log", userid, n, "抽奖");
                break;
            default:
                break;
        }
        JsonObject row = new JsonObject();
        row.addProperty("userid", userid);
        row.addProperty("draw_content_id", str(p, "draw_content_id", ""));
        row.addProperty("ctime", now());
        row.addProperty("is_receive", "1".equals(str(p, "draw_category_id", "")) ? "0" : "1");
        st.insert("draw_log", "log_id", row);
        return prize(st, p);
    }

    static Object drawLog(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        List<JsonObject> rows = st.where("draw_log", "userid", userid);
        java.util.Collections.reverse(rows);
        JsonArray out = new JsonArray();
        for (JsonObject r : StartApi.page(rows, req.getInt("page", 1), req.getInt("pagesize", 10))) {
            JsonObject p = st.find("draw_prizes", "draw_content_id", str(r, "draw_content_id", ""));
            if (p == null || "2".equals(str(p, "draw_category_id", ""))) {
                continue;
            }
            JsonObject o = prize(st, p);
            o.addProperty("ctime", time(num(r, "ctime", 0), "yyyy-MM-dd HH:mm"));
            o.addProperty("is_receive", str(r, "is_receive", "1"));
            out.add(o);
        }
        return out;
    }

    // ---- one-yuan purchase: periods of goods, one yuan a share (RobListData, RobCommandDetailData, ...) ----

    static String masked(String phone) {
        return phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** Shares bought (paid orders) in the goods' period, all users or one. */
    static int shares(State st, String goodsId, String period, String userid) {
        int n = 0;
        for (JsonObject o : st.where("oybuy_orders", "goods_id", goodsId)) {
            if (period.equals(str(o, "period_count", "")) && "1".equals(str(o, "pay_status", ""))
                    && (userid == null || userid.equals(str(o, "userid", "")))) {
                n += integer(o, "partin_count", 0);
            }
        }
        return n;
    }

    static JsonObject announced(State st, String goodsId, String period) {
        for (JsonObject r : st.where("oybuy_periods", "goods_id", goodsId)) {
            if (period.equals(str(r, "period_count", ""))) {
                return r;
            }
        }
        return null;
    }

    /** show_status: 0 closed, 1 open, 2 not begun, 4 full and waiting to be drawn. */
    static String showStatus(State st, JsonObject g) {
        if (!"1".equals(str(g, "status", "1"))) {
            return "0";
        }
        if (num(g, "start_time", 0) > now()) {
            return "2";
        }
        return shares(st, str(g, "goods_id", ""), str(g, "period_count", "1"), null) >= integer(g, "total_count", 0) ? "4" : "1";
    }

    static JsonObject oybuyItem(State st, JsonObject g, String userid) {
        String id = str(g, "goods_id", "");
        String period = str(g, "period_count", "1");
        JsonObject o = pick(g, "goods_id", "period_count", "goods_name", "default_image", "total_count");
        o.addProperty("partin_count", String.valueOf(shares(st, id, period, null)));
        o.addProperty("partin_ratio", str(g, "partin_ratio", "1"));
        o.addProperty("start_time", time(num(g, "start_time", 0), "yyyy-MM-dd HH:mm"));
        o.addProperty("my_partin_count", String.valueOf(userid == null ? 0 : shares(st, id, period, userid)));
        o.addProperty("is_anc", "0");
        o.addProperty("anc_time", "");
        o.addProperty("show_status", showStatus(st, g));
        return o;
    }

    /** type 1 newest, 2 most joined, 3 fewest shares left. */
    static Object oybuyGoods(Request req, State st) {
        JsonObject user = req.user();
        String userid = user == null ? null : str(user, "userid", "");
        List<JsonObject> goods = new ArrayList<>(st.table("oybuy_goods"));
        String type = req.get("type", "1");
        java.util.Comparator<JsonObject> order;
        if ("2".equals(type)) {
            order = java.util.Comparator.comparingInt((JsonObject g) -> -shares(st, str(g, "goods_id", ""), str(g, "period_count", "1"), null));
        } else if ("3".equals(type)) {
            order = java.util.Comparator.comparingInt((JsonObject g) -> integer(g, "total_count", 0)
                    - shares(st, str(g, "goods_id", ""), str(g, "period_count", "1"), null));
        } else {
            order = java.util.Comparator.comparingDouble((JsonObject g) -> -num(g, "start_time", 0));
        }
        goods.sort(order);
        JsonArray list = new JsonArray();
        for (JsonObject g : StartApi.page(goods, req.getInt("p", 1), req.getInt("psize", 10))) {
            list.add(oybuyItem(st, g, userid));
        }
        JsonArray anc = new JsonArray();
        for (JsonObject r : st.table("oybuy_periods")) {
            JsonObject g = st.find("oybuy_goods", "goods_id", str(r, "goods_id", ""));
            JsonObject u = st.user(str(r, "reward_userid", ""));
            if (g != null && u != null) {
                JsonObject o = pick(r, "goods_id", "period_count");
                o.addProperty("goods_name", str(g, "goods_name", ""));
                o.addProperty("nickname", str(u, "nickname", ""));
                o.addProperty("reward_phone", masked(str(u, "phone", "")));
                o.addProperty("reward_avatar", str(u, "avatar", ""));
                anc.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.add("advert", State.array(StartApi.adverts(st, "yyg")));
        d.add("anc_list", anc);
        d.add("list", list);
        return d;
    }

    static Object oybuyDetail(Request req, State st) throws ApiError {
        JsonObject g = st.find("oybuy_goods", "goods_id", req.get("goods_id"));
        if (g == null) {
            throw new ApiError(1, "商品不存在");
        }
        JsonObject user = req.user();
        String userid = user == null ? null : str(user, "userid", "");
        String period = req.get("period_count", str(g, "period_count", "1"));
        JsonObject info = oybuyItem(st, g, userid);
        info.addProperty("period_count", period);
        info.addProperty("partin_count", String.valueOf(shares(st, str(g, "goods_id", ""), period, null)));
        info.add("images", g.has("images") ? g.get("images").deepCopy() : new JsonArray());
        info.addProperty("status", showStatus(st, g));
        // 1: the period can be joined; 2: it cannot (drawn, full, closed or another period)
        info.addProperty("anc_status", "1".equals(showStatus(st, g)) && period.equals(str(g, "period_count", "")) ? "1" : "2");
        JsonArray numbers = new JsonArray();
        List<JsonObject> joined = new ArrayList<>();
        for (JsonObject o : st.where("oybuy_orders", "goods_id", str(g, "goods_id", ""))) {
            if (period.equals(str(o, "period_count", "")) && "1".equals(str(o, "pay_status", ""))) {
                joined.add(0, o);
                if (str(o, "userid", "").equals(userid) && o.has("numbers")) {
                    numbers.addAll(o.getAsJsonArray("numbers"));
                }
            }
        }
        JsonObject mine = new JsonObject();
        mine.addProperty("count", String.valueOf(userid == null ? 0 : shares(st, str(g, "goods_id", ""), period, userid)));
        mine.add("list", numbers);
        JsonArray list = new JsonArray();
        for (JsonObject o : StartApi.page(joined, req.getInt("p", 1), req.getInt("psize", 10))) {
            JsonObject u = st.user(str(o, "userid", ""));
            JsonObject r = new JsonObject();
            r.addProperty("userid", str(o, "userid", ""));
            r.addProperty("phone", masked(u == null ? "" : str(u, "phone", "")));
            r.addProperty("partin_count", str(o, "partin_count", "0"));
            r.addProperty("ctime", time(num(o, "ctime", 0), "yyyy-MM-dd HH:mm:ss"));
            list.add(r);
        }
        JsonObject d = new JsonObject();
        d.addProperty("detail_url", str(g, "detail_url", "about:blank"));
        d.add("goodsInfo", info);
        d.add("myPartinInfo", mine);
        JsonObject r = announced(st, str(g, "goods_id", ""), period);
        JsonObject winner = r == null ? null : st.user(str(r, "reward_userid", ""));
        if (winner != null) {
            JsonObject anc = new JsonObject();
            anc.addProperty("reward_avatar", str(winner, "avatar", ""));
            anc.addProperty("reward_phone", str(winner, "phone", ""));
            anc.addProperty("lucky_no", str(r, "lucky_no", ""));
            anc.addProperty("user_partin_count", String.valueOf(shares(st, str(g, "goods_id", ""), period, str(winner, "userid", ""))));
            anc.addProperty("user_partin_time", str(r, "anc_time", ""));
            anc.addProperty("reward_userid", str(winner, "userid", ""));
            d.add("ancInfo", anc);
        }
        d.add("list", list);
        return d;
    }

    static Object oybuyHelp(Request req, State st) {
        JsonObject d = new JsonObject();
        d.addProperty("doc", st.config("oybuy_help", "about:blank"));
        return d;
    }

    /** An unpaid order for shares of the current period; each silver bean takes one yuan off, at least 0.01 stays to pay. */
    static Object oybuyOrder(Request req, State st) throws ApiError {
        JsonObject u = req.requireUser();
        String userid = str(u, "userid", "");
        JsonObject g = st.find("oybuy_goods", "goods_id", req.get("goods_id"));
        if (g == null || !"1".equals(showStatus(st, g))) {
            throw new ApiError(1, "本期抢宝已结束");
        }
        String period = str(g, "period_count", "1");
        if (!period.equals(req.get("period_count", period))) {
            throw new ApiError(1, "本期抢宝已结束，请参与最新一期");
        }
        int count = req.getInt("partin_count", 0);
        int left = integer(g, "total_count", 0) - shares(st, str(g, "goods_id", ""), period, null);
        int allowed = (int) (integer(g, "total_count", 0) * num(g, "partin_ratio", 1)) - shares(st, str(g, "goods_id", ""), period, userid);
        if (count < 1) {
            throw new ApiError(1, "请选择参与人次");
        }
        if (count > Math.min(left, allowed)) {
            throw new ApiError(1, "您本期还可以参与" + Math.min(left, allowed) + "次");
        }
        int beans = req.getInt("bean_count", 0);
        if (beans < 0 || beans > integer(u, "beans", 0)) {
            throw new ApiError(1, "银豆不足");
        }
        double amount = count - beans < 1 ? 0.01 : count - beans;
        JsonObject o = new JsonObject();
        o.addProperty("order_number", "YY" + System.currentTimeMillis() + userid);
        o.addProperty("userid", userid);
        o.addProperty("goods_id", str(g, "goods_id", ""));
        o.addProperty("period_count", period);
        o.addProperty("partin_count", count);
        o.addProperty("bean_count", beans);
        o.addProperty("real_amount", State.money(amount));
        o.addProperty("consignee", req.get("consignee"));
        o.addProperty("phone", req.get("phone"));
        o.addProperty("pay_status", "0");
        o.addProperty("refund_status", "0");
        o.addProperty("ctime", now());
        st.insert("oybuy_orders", "order_id", o);
        JsonObject d = new JsonObject();
        d.addProperty("order_number", str(o, "order_number", ""));
        d.addProperty("real_amount", str(o, "real_amount", ""));
        return d;
    }

    /**
     * Marks an order paid: takes its silver beans, gives it lucky numbers and, when the period is
     * full, draws the winner and opens the next period. For the payment calls (wallet, card) of
     * one-yuan orders.
     */
    static void oybuyPaid(State st, JsonObject order) {
        JsonObject u = st.user(str(order, "userid", ""));
        if (u != null) {
            u.addProperty("beans", integer(u, "beans", 0) - integer(order, "bean_count", 0));
        }
        String goodsId = str(order, "goods_id", "");
        String period = str(order, "period_count", "");
        int first = 10000001 + shares(st, goodsId, period, null);
        JsonArray numbers = new JsonArray();
        for (int i = 0; i < integer(order, "partin_count", 0); i++) {
            numbers.add(String.valueOf(first + i));
        }
        order.add("numbers", numbers);
        order.addProperty("pay_status", "1");
        JsonObject g = st.find("oybuy_goods", "goods_id", goodsId);
        if (g != null && shares(st, goodsId, period, null) >= integer(g, "total_count", 0)) {
            long sum = 0;
            for (JsonObject o : st.where("oybuy_orders", "goods_id", goodsId)) {
                if (period.equals(str(o, "period_count", "")) && "1".equals(str(o, "pay_status", ""))) {
                    sum += Long.parseLong(time(num(o, "ctime", 0), "HHmmss") + "000");
                }
            }
            int lucky = (int) (sum % integer(g, "total_count", 1));
            for (JsonObject o : st.where("oybuy_orders", "goods_id", goodsId)) {
                if (period.equals(str(o, "period_count", "")) && o.has("numbers")) {
                    for (com.google.gson.JsonElement n : o.getAsJsonArray("numbers")) {
                        if (n.getAsInt() == 10000001 + lucky) {
                            JsonObject r = new JsonObject();
                            r.addProperty("goods_id", goodsId);
                            r.addProperty("period_count", period);
                            r.addProperty("lucky_no", n.getAsString());
                            r.addProperty("reward_userid", str(o, "userid", ""));
                            r.addProperty("order_id", str(o, "order_id", ""));
                            r.addProperty("anc_time", time(now(), "yyyy-MM-dd HH:mm:ss"));
                            st.table("oybuy_periods").add(r);
                        }
                    }
                }
            }
            g.addProperty("period_count", String.valueOf(Integer.parseInt(period) + 1));
        }
    }

    /**
     * An order's state as the record and result screens read it (anc_status): 0 to be paid, 1
     * paid and waiting for the draw, 4 drawn for another user, 5 won, 6 won and received, 7 period closed
     * without a draw (refund possible), 8 refund applied.
     */
    static String orderStatus(State st, JsonObject o) {
        if (!"1".equals(str(o, "pay_status", ""))) {
            return "0";
        }
        if (!"0".equals(str(o, "refund_status", "0"))) {
            return "8";
        }
        JsonObject r = announced(st, str(o, "goods_id", ""), str(o, "period_count", ""));
        if (r != null) {
            return !str(r, "order_id", "").equals(str(o, "order_id", "")) ? "4" : "1".equals(str(r, "is_receive", "0")) ? "6" : "5";
        }
        JsonObject g = st.find("oybuy_goods", "goods_id", str(o, "goods_id", ""));
        return g != null && !"1".equals(str(g, "status", "1")) ? "7" : "1";
    }

    static JsonObject grabBean(State st, JsonObject b) {
        JsonObject u = st.user(str(b, "userid", ""));
        JsonObject g = st.find("oybuy_goods", "goods_id", str(b, "goods_id", ""));
        JsonObject o = pick(b, "id", "period_count", "desc", "images");
        o.addProperty("avatar", u == null ? "" : str(u, "avatar", ""));
        o.addProperty("phone", u == null ? "" : masked(str(u, "phone", "")));
        o.addProperty("user_level", u == null ? "0" : str(u, "star", "0"));
        o.addProperty("ctime", time(num(b, "ctime", 0), "yyyy-MM-dd HH:mm"));
        o.addProperty("goods_name", g == null ? "" : str(g, "goods_name", ""));
        return o;
    }

    /** type 1 the user's shares, 2 the periods the user won, 3 the user's show-off posts. */
    static Object oybuyMy(Request req, State st) {
        String userid = req.get("userid");
        String type = req.get("type", "1");
        JsonObject d = new JsonObject();
        JsonArray list = new JsonArray();
        if ("3".equals(type)) {
            List<JsonObject> posts = st.where("oybuy_bask", "userid", userid);
            java.util.Collections.reverse(posts);
            for (JsonObject b : StartApi.page(posts, req.getInt("p", 1), req.getInt("psize", 10))) {
                list.add(grabBean(st, b));
            }
            JsonObject u = st.user(userid);
            if (u != null) {
                JsonObject info = new JsonObject();
                info.addProperty("avatar", str(u, "avatar", ""));
                info.addProperty("phone", masked(str(u, "phone", "")));
                info.addProperty("user_level", str(u, "star", "0"));
                d.add("userInfo", info);
            }
            d.add("list", list);
            return d;
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : st.where("oybuy_orders", "userid", userid)) {
            JsonObject r = announced(st, str(o, "goods_id", ""), str(o, "period_count", ""));
            boolean won = r != null && str(r, "order_id", "").equals(str(o, "order_id", ""));
            if (!"2".equals(type) || won) {
                rows.add(0, o);
            }
        }
        for (JsonObject o : StartApi.page(rows, req.getInt("p", 1), req.getInt("psize", 10))) {
            JsonObject g = st.find("oybuy_goods", "goods_id", str(o, "goods_id", ""));
            JsonObject r = announced(st, str(o, "goods_id", ""), str(o, "period_count", ""));
            boolean won = r != null && str(r, "order_id", "").equals(str(o, "order_id", ""));
            JsonObject b = pick(o, "order_id", "order_number", "goods_id", "period_count", "partin_count", "pay_status",
                    "refund_status");
            b.addProperty("goods_name", g == null ? "" : str(g, "goods_name", ""));
            b.addProperty("default_image", g == null ? "" : str(g, "default_image", ""));
            b.addProperty("ctime", time(num(o, "ctime", 0), "yyyy-MM-dd HH:mm"));
            b.addProperty("is_anc", r == null ? "0" : "1");
            b.addProperty("anc_status", orderStatus(st, o));
            b.addProperty("anc_time", r == null ? "" : str(r, "anc_time", ""));
            b.addProperty("is_reward", won ? "1" : "0");
            b.addProperty("is_receive", won ? str(r, "is_receive", "0") : "0");
            b.addProperty("bask_status", st.find("oybuy_bask", "order_id", str(o, "order_id", "")) == null ? "0" : "1");
            list.add(b);
        }
        d.add("list", list);
        return d;
    }

    static Object oybuyBaskList(Request req, State st) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject b : st.table("oybuy_bask")) {
            if (req.get("goods_id").isEmpty() || req.get("goods_id").equals(str(b, "goods_id", ""))) {
                posts.add(0, b);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject b : StartApi.page(posts, req.getInt("p", 1), req.getInt("psize", 10))) {
            list.add(grabBean(st, b));
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    /** A winner's show-off post for the order that won (once). */
    static Object oybuyBask(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        JsonObject o = st.find("oybuy_orders", "order_id", req.get("order_id"));
        JsonObject r = o == null ? null : announced(st, str(o, "goods_id", ""), str(o, "period_count", ""));
        if (o == null || !userid.equals(str(o, "userid", "")) || r == null || !str(r, "order_id", "").equals(str(o, "order_id", ""))) {
            throw new ApiError(1, "只有中奖订单才能晒单");
        }
        if (st.find("oybuy_bask", "order_id", str(o, "order_id", "")) != null) {
            throw new ApiError(1, "该订单已晒过单");
        }
        if (req.get("desc").trim().isEmpty()) {
            throw new ApiError(1, "请填写晒单内容");
        }
        JsonObject b = new JsonObject();
        b.addProperty("userid", userid);
        b.addProperty("order_id", str(o, "order_id", ""));
        b.addProperty("goods_id", str(o, "goods_id", ""));
        b.addProperty("period_count", str(o, "period_count", ""));
        b.addProperty("desc", req.get("desc"));
        JsonArray images = new JsonArray();
        for (String img : req.get("images").split(",")) {
            if (!img.trim().isEmpty()) {
                images.add(img.trim());
            }
        }
        b.add("images", images);
        b.addProperty("ctime", now());
        st.insert("oybuy_bask", "id", b);
        return "晒单成功";
    }

    static Object oybuyBaskDetail(Request req, State st) throws ApiError {
        JsonObject b = st.find("oybuy_bask", "id", req.get("id"));
        if (b == null) {
            throw new ApiError(1, "晒单不存在");
        }
        JsonObject u = st.user(str(b, "userid", ""));
        JsonObject g = st.find("oybuy_goods", "goods_id", str(b, "goods_id", ""));
        JsonObject info = pick(b, "userid", "goods_id", "desc", "images");
        info.addProperty("nickname", u == null ? "" : str(u, "nickname", ""));
        info.addProperty("avatar", u == null ? "" : str(u, "avatar", ""));
        info.addProperty("phone", u == null ? "" : masked(str(u, "phone", "")));
        info.addProperty("ctime", time(num(b, "ctime", 0), "yyyy-MM-dd HH:mm"));
        info.addProperty("goods_name", g == null ? "" : str(g, "goods_name", ""));
        JsonObject d = new JsonObject();
        d.add("baskInfo", info);
        return d;
    }

    /** The goods' drawn periods, newest first. */
    static Object oybuyHistory(Request req, State st) {
        List<JsonObject> rows = st.where("oybuy_periods", "goods_id", req.get("goods_id"));
        java.util.Collections.reverse(rows);
        JsonArray list = new JsonArray();
        for (JsonObject r : StartApi.page(rows, req.getInt("p", 1), req.getInt("psize", 10))) {
            JsonObject u = st.user(str(r, "reward_userid", ""));
            JsonObject o = pick(r, "period_count", "goods_id", "anc_time", "lucky_no");
            o.addProperty("reward_phone", u == null ? "" : masked(str(u, "phone", "")));
            o.addProperty("user_partin_count", String.valueOf(shares(st, str(r, "goods_id", ""), str(r, "period_count", ""),
                    str(r, "reward_userid", ""))));
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    /** One order of a user: goods and period, its lucky numbers, the winner, the delivery address. */
    static Object oybuyOrderDetail(Request req, State st) throws ApiError {
        JsonObject o = st.find("oybuy_orders", "order_id", req.get("order_id"));
        if (o == null || !req.get("userid").equals(str(o, "userid", ""))) {
            throw new ApiError(1, "订单不存在");
        }
        JsonObject g = st.find("oybuy_goods", "goods_id", str(o, "goods_id", ""));
        JsonObject r = announced(st, str(o, "goods_id", ""), str(o, "period_count", ""));
        JsonObject d = new JsonObject();
        JsonObject grab = pick(o, "goods_id", "period_count");
        d.add("grabInfo", grab);
        JsonObject goods = new JsonObject();
        goods.addProperty("anc_status", orderStatus(st, o));
        goods.addProperty("default_image", g == null ? "" : str(g, "default_image", ""));
        goods.addProperty("goods_name", g == null ? "" : str(g, "goods_name", ""));
        goods.addProperty("lucky_no", r == null ? "" : str(r, "lucky_no", ""));
        goods.addProperty("partin_count", String.valueOf(shares(st, str(o, "goods_id", ""), str(o, "period_count", ""), null)));
        goods.addProperty("period_count", str(o, "period_count", ""));
        goods.addProperty("total_count", g == null ? "0" : str(g, "total_count", "0"));
        d.add("goodsInfo", goods);
        JsonObject order = pick(o, "order_number", "real_amount");
        order.addProperty("ctime", time(num(o, "ctime", 0), "yyyy-MM-dd HH:mm:ss"));
        order.addProperty("status", str(o, "pay_status", "0"));
        order.addProperty("bean_num", str(o, "bean_count", "0"));
        // the app's pay types: 4 the 融信 card, 6 the wallet (the one other way this server pays), 0 unpaid
        order.addProperty("pay_type", !"1".equals(str(o, "pay_status", "")) ? "0"
                : "rxcard".equals(str(o, "pay_type", "")) ? "4" : "6");
        order.addProperty("pay_allow", "0".equals(orderStatus(st, o)) && g != null && "1".equals(showStatus(st, g))
                && str(g, "period_count", "").equals(str(o, "period_count", "")) ? "1" : "0");
        d.add("orderInfo", order);
        JsonObject partin = new JsonObject();
        JsonObject owner = st.user(str(o, "userid", ""));
        partin.addProperty("ctime", time(num(o, "ctime", 0), "yyyy-MM-dd HH:mm:ss"));
        partin.addProperty("partin_count", str(o, "partin_count", "0"));
        partin.addProperty("phone", owner == null ? "" : masked(str(owner, "phone", "")));
        boolean won = r != null && str(r, "order_id", "").equals(str(o, "order_id", ""));
        partin.addProperty("is_reward", won ? "1" : "0");
        JsonArray nos = new JsonArray();
        if (o.has("numbers")) {
            for (com.google.gson.JsonElement n : o.getAsJsonArray("numbers")) {
                JsonObject no = new JsonObject();
                no.addProperty("partin_no", n.getAsString());
                nos.add(no);
            }
        }
        partin.add("partin_nos", nos);
        d.add("partinInfo", partin);
        // an undrawn period has no winner: empty values, which the result screen reads all the same
        JsonObject w = r == null ? null : st.user(str(r, "reward_userid", ""));
        JsonObject reward = new JsonObject();
        reward.addProperty("avatar", w == null ? "" : str(w, "avatar", ""));
        reward.addProperty("phone", w == null ? "" : masked(str(w, "phone", "")));
        reward.addProperty("partin_count", r == null ? "0" : String.valueOf(shares(st, str(r, "goods_id", ""),
                str(r, "period_count", ""), str(r, "reward_userid", ""))));
        d.add("rewardUserInfo", reward);
        JsonObject a = st.find("addresses", "recv_id", str(o, "consignee", ""));
        if (won && a != null) {
            JsonObject ship = new JsonObject();
            ship.addProperty("name", str(a, "recv_name", ""));
            ship.addProperty("phone", str(a, "recv_phone", ""));
            ship.addProperty("address", str(a, "recv_area", "") + str(a, "recv_addr", ""));
            d.add("shippingInfo", ship);
        }
        return d;
    }

    /** A paid order of a period that was closed without a draw can be refunded to the wallet. */
    static Object oybuyRefund(Request req, State st) throws ApiError {
        JsonObject u = req.requireUser();
        JsonObject o = st.find("oybuy_orders", "order_number", req.get("order_number"));
        if (o == null || !str(u, "userid", "").equals(str(o, "userid", "")) || !"1".equals(str(o, "pay_status", ""))) {
            throw new ApiError(1, "订单不存在");
        }
        JsonObject g = st.find("oybuy_goods", "goods_id", str(o, "goods_id", ""));
        if (!"7".equals(orderStatus(st, o))) {
            throw new ApiError(1, "8".equals(orderStatus(st, o)) ? "已申请退款" : "本期抢宝未关闭，不能退款");
        }
        o.addProperty("refund_status", "1");
        WalletApi.addWallet(st, u, num(o, "real_amount", 0), "一元购退款", "7");
        // data: {list} with the refunded order (HisOrderListData)
        JsonObject row = pick(o, "order_id", "order_number", "refund_status");
        row.addProperty("anc_status", orderStatus(st, o));
        JsonArray list = new JsonArray();
        list.add(row);
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    /** How the lucky number is worked out: the last shares' times summed, modulo the shares, plus 10000001. */
    static Object oybuyCount(Request req, State st) {
        JsonObject d = new JsonObject();
        d.addProperty("formula", "（参与时间之和 ÷ 总需人次）取余数 + 10000001");
        JsonObject r = announced(st, req.get("goods_id"), req.get("period_count"));
        d.addProperty("lucky_no", r == null ? "" : str(r, "lucky_no", ""));
        d.addProperty("a_state", r == null ? "0" : "1");
        long sum = 0;
        JsonArray list = new JsonArray();
        for (JsonObject o : st.where("oybuy_orders", "goods_id", req.get("goods_id"))) {
            if (req.get("period_count").equals(str(o, "period_count", "")) && "1".equals(str(o, "pay_status", ""))) {
                JsonObject u = st.user(str(o, "userid", ""));
                JsonObject row = new JsonObject();
                row.addProperty("partin_phone", u == null ? "" : masked(str(u, "phone", "")));
                row.addProperty("partin_time", time(num(o, "ctime", 0), "yyyy-MM-dd HH:mm:ss"));
                row.addProperty("partin_no", str(o, "partin_count", "0"));
                row.addProperty("millisecond", time(num(o, "ctime", 0), "HHmmss") + "000");
                sum += Long.parseLong(time(num(o, "ctime", 0), "HHmmss") + "000");
                list.add(row);
            }
        }
        d.addProperty("a_value", String.valueOf(sum));
        d.add("list", list);
        return d;
    }
}
