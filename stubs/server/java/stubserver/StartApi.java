// Stand-in for the jxqz backend: the calls of the start chain (welcome advert, home tab, log-in, Mine
// tab, cart badge), computed from the server's state in the shapes the app's beans parse.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.State.array;
import static stubserver.State.flag;
import static stubserver.State.integer;
import static stubserver.State.pick;
import static stubserver.State.str;

final class StartApi {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyyMM");

    private StartApi() {
    }

    static void register(StubServer s) {
        s.on("Advert/GetWelcome", StartApi::welcome);
        s.on("Index/NewHome2", StartApi::newHome);
        s.on("Index/HomeContents", StartApi::homeContents);
        s.on("Index/HomePopup", StartApi::homePopup);
        s.on("Goods/GetCategory", StartApi::categories);
        s.on("Cas/Login4", StartApi::login);
        s.on("Cas/GetUserinfo31", StartApi::userInfo);
        s.on("Cas/SelQianDao", StartApi::signDays);
        s.on("Cas/QianDao", StartApi::signIn);
        s.on("Bts/MessageIndex", StartApi::messageIndex);
        s.on("Bts/CartGetCount", StartApi::cartCount);
    }

    // ---- splash and home (data.WelcomeImage, NewFirstBean, FirstGoodsBean, WalletCallbackBean) ----

    /** data: {timestamp, advert:[{img_path, content (header colour), title, link_type, link_url}]}. */
    static Object welcome(Request req, State st) {
        JsonObject data = new JsonObject();
        data.addProperty("timestamp", System.currentTimeMillis() / 1000);
        List<JsonObject> ads = adverts(st, "welcome");
        if (!ads.isEmpty()) {
            data.add("advert", array(ads));
        }
        return data;
    }

    static Object newHome(Request req, State st) {
        JsonObject user = req.user();
        JsonObject d = new JsonObject();
        JsonArray navList = new JsonArray();
        for (JsonObject c : children(st, "0")) {
            if (flag(c, "nav")) {
                JsonObject n = new JsonObject();
                n.addProperty("title", str(c, "category_name", ""));
                n.addProperty("category_id", str(c, "category_id", ""));
                navList.add(n);
            }
        }
        d.add("navList", navList);
        JsonArray serverList = new JsonArray();
        JsonArray bfreeList = new JsonArray();
        for (JsonObject n : st.table("home_nav")) {
            JsonObject item = pick(n, "title", "icon_path", "type", "category_id", "link_type", "link_url");
            serverList.add(item);
            if (flag(n, "bfree")) {
                bfreeList.add(item.deepCopy());
            }
        }
        d.add("serverList", serverList);
        d.add("bfreeList", bfreeList);
        d.add("advert", array(adverts(st, "home_banner")));

        JsonObject skInfo = new JsonObject();
        skInfo.add("secAd", advert(st, "home_seckill"));
        skInfo.add("secList", seckillSession(st));
        d.add("skInfo", skInfo);

        JsonObject psInfo = new JsonObject();
        JsonObject distCoupon = st.find("coupons", "type", "7");
        psInfo.add("coupon", distCoupon == null ? null : pick(distCoupon, "coupon_id", "money", "minnum"));
        JsonObject psList = new JsonObject();
        psList.add("ad1", advert(st, "home_ps1"));
        psList.add("ad2", advert(st, "home_ps2"));
        psInfo.add("list", psList);
        d.add("psInfo", psInfo);

        d.add("ad_left", advert(st, "ad_left"));
        d.add("ad_right", advert(st, "ad_right"));
        d.add("banner_expand", advert(st, "banner_expand"));
        JsonArray green = new JsonArray();
        for (JsonObject g : st.table("goods")) {
            if (flag(g, "green")) {
                green.add(pick(g, "content_id", "name", "price", "price_market", "image_default"));
            }
        }
        d.add("greenProducts", green);
        List<JsonObject> news = new ArrayList<>(st.table("articles"));
        news.sort(Comparator.comparingLong((JsonObject a) -> (long) State.num(a, "ctime", 0)).reversed());
        JsonArray content = new JsonArray();
        for (int i = 0; i < news.size() && i < 5; i++) {
            content.add(pick(news.get(i), "content_id", "title"));
        }
        d.add("content", content);
        d.addProperty("has_payPwd", user != null && !str(user, "pay_password", "").isEmpty() ? 1 : 0);
        return d;
    }

    /**
     * The seckill session running now: sessions start at the configured hours and last until the
     * next one. {list, time_s, time_e, time_curt, time_point}, times in seconds.
     */
    static JsonObject seckillSession(State st) {
        ZonedDateTime now = ZonedDateTime.now(ZoneId.systemDefault());
        List<Integer> hours = new ArrayList<>();
        JsonElement cfg = st.config().get("seckill_hours");
        if (cfg != null && cfg.isJsonArray()) {
            for (JsonElement h : cfg.getAsJsonArray()) {
                hours.add(h.getAsInt());
            }
        }
        if (hours.isEmpty()) {
            hours.add(0);
        }
        hours.sort(null);
        int startHour = hours.get(0);
        for (int h : hours) {
            if (h <= now.getHour()) {
                startHour = h;
            }
        }
        ZonedDateTime start = now.toLocalDate().atStartOfDay(now.getZone()).plusHours(startHour);
        ZonedDateTime end = now.toLocalDate().plusDays(1).atStartOfDay(now.getZone());
        for (int h : hours) {
            if (h > startHour) {
                end = now.toLocalDate().atStartOfDay(now.getZone()).plusHours(h);
                break;
            }
        }
        JsonObject s = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject v : st.table("seckill")) {
            if (!v.has("hour") || integer(v, "hour", -1) == startHour) {
                list.add(pick(v, "vgoods_id", "content_id", "price_sale", "price_market", "vgoods_coverimg", "stock"));
            }
        }
        s.add("list", list);
        s.addProperty("time_s", start.toEpochSecond());
        s.addProperty("time_e", end.toEpochSecond());
        s.addProperty("time_curt", now.toEpochSecond());
        s.addProperty("time_point", String.valueOf(startHour));
        return s;
    }

    /** data: {categorys:[{category_id, category_name, description}], list: one page of goods}. */
    static Object homeContents(Request req, State st) {
        JsonObject d = new JsonObject();
        JsonArray tabs = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("category_id", "0");
        all.addProperty("category_name", "精选");
        all.addProperty("description", "为你推荐");
        tabs.add(all);
        for (JsonObject c : children(st, "0")) {
            if (flag(c, "home_tab")) {
                tabs.add(pick(c, "category_id", "category_name", "description"));
            }
        }
        d.add("categorys", tabs);
        String cat = req.get("category_id", "0");
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : st.table("goods")) {
            if ("0".equals(cat) || inCategory(st, g, cat)) {
                goods.add(g);
            }
        }
        goods.sort(Comparator.comparingDouble((JsonObject g) -> State.num(g, "sales_volume", 0)).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject g : page(goods, req.getInt("p", 1), req.getInt("psize", 20))) {
            list.add(pick(g, "content_id", "store_id", "name", "memo", "image_default", "price", "price_market",
                    "rx_reduce", "sales_volume"));
        }
        d.add("list", list);
        return d;
    }

    /**
     * A red packet the logged-in user has not seen yet (type 1, shown once), else the enabled
     * activity popup (type 2), else no data.
     */
    static Object homePopup(Request req, State st) {
        JsonObject user = req.user();
        if (user != null) {
            for (JsonObject red : st.where("red_packets", "userid", str(user, "userid", ""))) {
                if (!flag(red, "shown")) {
                    red.addProperty("shown", true);
                    JsonObject d = new JsonObject();
                    d.addProperty("type", 1);
                    d.add("red", pick(red, "money", "content"));
                    return d;
                }
            }
        }
        for (JsonObject p : st.table("popups")) {
            if (flag(p, "enabled")) {
                JsonObject d = new JsonObject();
                d.addProperty("type", 2);
                d.add("act", pick(p, "p_img", "link_type", "link_url", "show_limit"));
                return d;
            }
        }
        return null;
    }

    /** Children of parent_id, each with its own children under "second" (CommodityClassifyListBean). */
    static Object categories(Request req, State st) {
        JsonArray out = new JsonArray();
        for (JsonObject c : children(st, req.get("parent_id", "0"))) {
            JsonObject item = pick(c, "category_id", "category_name", "parent_id", "icon", "description");
            JsonArray second = new JsonArray();
            for (JsonObject s : children(st, str(c, "category_id", ""))) {
                second.add(pick(s, "category_id", "category_name", "parent_id", "icon", "description"));
            }
            item.add("second", second);
            out.add(item);
        }
        return out;
    }

    // ---- log-in and the Mine tab (LoginResponse, InformationResponse -> User, SignData, ...) ----

    /** Checks the stored password; data: {userid, phone, token} with a token this server issued. */
    static Object login(Request req, State st) throws ApiError {
        JsonObject u = st.find("users", "phone", req.get("phone"));
        if (u == null) {
            throw new ApiError(1, "该手机号尚未注册");
        }
        if (!req.get("password").equals(str(u, "password", ""))) {
            throw new ApiError(1, "账号或密码错误");
        }
        JsonObject d = new JsonObject();
        d.addProperty("userid", str(u, "userid", ""));
        d.addProperty("phone", str(u, "phone", ""));
        d.addProperty("token", st.newSession(str(u, "userid", "")));
        return d;
    }

    /** The fields of utils.User, counted from the state. */
    static Object userInfo(Request req, State st) throws ApiError {
        JsonObject u = req.requireUser();
        String id = str(u, "userid", "");
        if (!req.get("pushid").isEmpty()) {
            u.addProperty("pushid", req.get("pushid"));
        }
        JsonObject d = new JsonObject();
        d.addProperty("userid", id);
        d.addProperty("username", str(u, "phone", ""));
        d.addProperty("phone", str(u, "phone", ""));
        d.addProperty("nickname", str(u, "nickname", ""));
        d.addProperty("gender", str(u, "gender", "0"));
        d.addProperty("avatar", str(u, "avatar", ""));
        d.addProperty("isStorer", str(u, "is_storer", "0"));
        d.addProperty("bts_score", String.valueOf(integer(u, "points", 0)));
        d.addProperty("bts_bean", String.valueOf(integer(u, "beans", 0)));
        int unread = 0;
        for (JsonObject m : st.where("messages", "userid", id)) {
            unread += flag(m, "is_read") ? 0 : 1;
        }
        d.addProperty("msgNum", String.valueOf(unread));
        d.addProperty("is_msg", unread > 0 ? "1" : "0");
        Set<String> signed = signedDays(st, id);
        d.addProperty("is_q", signed.contains(today().format(DAY)) ? "1" : "0");
        d.addProperty("q_count", String.valueOf(signed.size()));
        d.addProperty("q_score", st.config("sign_score", "0"));
        d.addProperty("is_smart_member", integer(u, "is_smart_member", 0));
        d.addProperty("smart_id", str(u, "smart_id", ""));
        d.addProperty("is_rxCard", st.where("rx_cards", "userid", id).isEmpty() ? 0 : 1);
        d.addProperty("has_payPwd", str(u, "pay_password", "").isEmpty() ? 0 : 1);
        d.addProperty("pwd_protect", u.has("protect") && u.getAsJsonArray("protect").size() > 0 ? "1" : "0");
        d.addProperty("rx_money", State.num(u, "rx_money", 0));
        d.addProperty("rx_reduce", str(u, "rx_reduce", "0.00"));
        d.addProperty("loan", State.num(u, "loan", 0));
        d.addProperty("star", str(u, "star", "0"));
        d.addProperty("stars", State.num(u, "stars", 0));
        d.addProperty("fav", String.valueOf(st.where("favorites", "userid", id).size()));
        d.addProperty("personal_center", st.config("personal_center", "")); // 会员中心/融信速贷 page
        int coupons = unusedCoupons(st, id);
        d.addProperty("coupons", String.valueOf(coupons));

        JsonObject orderNum = new JsonObject();
        orderNum.addProperty("totalnum", String.valueOf(ordersWithStatus(st, id, "0")));
        orderNum.addProperty("totalnum1", String.valueOf(ordersWithStatus(st, id, "1")));
        orderNum.addProperty("totalnum2", String.valueOf(ordersWithStatus(st, id, "2")));
        d.add("order_num", orderNum);
        JsonObject shuliang = new JsonObject();
        shuliang.addProperty("totalnum", String.valueOf(cartQuantity(st, id)));
        shuliang.addProperty("totalnum1", String.valueOf(coupons));
        shuliang.addProperty("totalnum2", "0");
        d.add("shuliang", shuliang);
        for (JsonObject a : st.where("addresses", "userid", id)) {
            if ("1".equals(str(a, "default_or", "0"))) {
                d.add("recvInfo", pick(a, "recv_id", "recv_name", "recv_phone", "recv_tel", "recv_area", "recv_addr",
                        "lng", "lat", "default_or"));
            }
        }
        d.add("advert", advert(st, "mine"));
        return d;
    }

    /**
     * Sign-in calendar of the month in "date" (yyyyMM): date = signed days, not_date = unsigned
     * days before today (current month only), day = 1 when signed today, count = current streak.
     */
    static Object signDays(Request req, State st) throws ApiError {
        JsonObject u = req.requireUser();
        String id = str(u, "userid", "");
        LocalDate today = today();
        String month = req.get("date", today.format(MONTH));
        Set<String> signed = signedDays(st, id);
        JsonArray date = new JsonArray();
        JsonArray notDate = new JsonArray();
        for (int day = 1; day <= 31; day++) {
            String key = month + (day < 10 ? "0" + day : String.valueOf(day));
            if (signed.contains(key)) {
                date.add(String.valueOf(day));
            } else if (month.equals(today.format(MONTH)) && day < today.getDayOfMonth()) {
                notDate.add(String.valueOf(day));
            }
        }
        JsonObject d = new JsonObject();
        d.add("date", date);
        d.add("not_date", notDate);
        d.addProperty("day", signed.contains(today.format(DAY)) ? 1 : 0);
        d.addProperty("count", streak(signed, today));
        d.addProperty("buqian", st.config("buqian_cost", "0"));
        JsonObject user = new JsonObject();
        user.addProperty("my_num", integer(u, "points", 0));
        user.addProperty("avatar", str(u, "avatar", ""));
        user.addProperty("nickname", str(u, "nickname", ""));
        user.addProperty("username", str(u, "phone", ""));
        d.add("user", user);
        return d;
    }

    /** Signs in for today and adds the configured points: {num (added), balance (before), count}. */
    static Object signIn(Request req, State st) throws ApiError {
        JsonObject u = req.requireUser();
        String id = str(u, "userid", "");
        String today = today().format(DAY);
        if (signedDays(st, id).contains(today)) {
            throw new ApiError(1, "今天已经签到过了");
        }
        int before = integer(u, "points", 0);
        int add = Integer.parseInt(st.config("sign_score", "0"));
        u.addProperty("points", before + add);
        JsonObject row = new JsonObject();
        row.addProperty("userid", id);
        row.addProperty("date", today);
        st.table("signins").add(row);
        JsonObject log = new JsonObject();
        log.addProperty("userid", id);
        log.addProperty("num", add);
        log.addProperty("type", "签到");
        log.addProperty("ctime", System.currentTimeMillis() / 1000);
        st.insert("score_log", "log_id", log);
        JsonObject d = new JsonObject();
        d.addProperty("num", String.valueOf(add));
        d.addProperty("balance", before);
        d.addProperty("count", String.valueOf(streak(signedDays(st, id), today())));
        return d;
    }

    /** One entry per message type with the user's unread count (all "0" for a guest). */
    static Object messageIndex(Request req, State st) {
        JsonObject u = req.user();
        JsonArray out = new JsonArray();
        for (JsonObject t : st.table("message_types")) {
            int count = 0;
            if (u != null) {
                for (JsonObject m : st.where("messages", "userid", str(u, "userid", ""))) {
                    if (str(t, "type_id", "").equals(str(m, "type_id", "")) && !flag(m, "is_read")) {
                        count++;
                    }
                }
            }
            JsonObject item = pick(t, "type_id", "name", "image");
            item.addProperty("count", String.valueOf(count));
            out.add(item);
        }
        return out;
    }

    /** Units in the user's cart as text; "" for an empty cart or a guest (the callers then hide the badge). */
    static Object cartCount(Request req, State st) throws ApiError {
        if (req.get("userid").isEmpty() && req.user() == null) {
            return "";
        }
        int n = cartQuantity(st, req.userid());
        return n == 0 ? "" : String.valueOf(n);
    }

    // ---- shared readers ----

    static LocalDate today() {
        return LocalDate.now(ZoneId.systemDefault());
    }

    static JsonObject advert(State st, String position) {
        List<JsonObject> ads = adverts(st, position);
        return ads.isEmpty() ? null : ads.get(0);
    }

    static List<JsonObject> adverts(State st, String position) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.where("adverts", "position", position)) {
            out.add(pick(a, "advert_id", "img_path", "title", "content", "link_type", "link_url"));
        }
        return out;
    }

    /** Categories under parent_id, by their "sort" field. */
    static List<JsonObject> children(State st, String parentId) {
        List<JsonObject> out = st.where("categories", "parent_id", parentId);
        out.sort(Comparator.comparingDouble(c -> State.num(c, "sort", 0)));
        return out;
    }

    /** Whether the goods' category is the given one or lies below it. */
    static boolean inCategory(State st, JsonObject goods, String categoryId) {
        String c = str(goods, "category_id", "");
        for (int depth = 0; depth < 5 && !c.isEmpty() && !"0".equals(c); depth++) {
            if (c.equals(categoryId)) {
                return true;
            }
            JsonObject row = st.find("categories", "category_id", c);
            c = row == null ? "" : str(row, "parent_id", "");
        }
        return false;
    }

    /** Page p (from 1) of size psize. */
    static <T> List<T> page(List<T> rows, int p, int psize) {
        int size = psize > 0 ? psize : 20;
        int from = Math.max(0, (Math.max(p, 1) - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    static int cartQuantity(State st, String userid) {
        int n = 0;
        for (JsonObject c : st.where("carts", "userid", userid)) {
            n += integer(c, "quantity", 0);
        }
        return n;
    }

    static int unusedCoupons(State st, String userid) {
        long now = System.currentTimeMillis() / 1000;
        int n = 0;
        for (JsonObject uc : st.where("user_coupons", "userid", userid)) {
            JsonObject c = st.find("coupons", "coupon_id", str(uc, "coupon_id", ""));
            if ("0".equals(str(uc, "status", "")) && c != null && State.num(c, "end_time", 0) > now) {
                n++;
            }
        }
        return n;
    }

    static int ordersWithStatus(State st, String userid, String status) {
        int n = 0;
        for (JsonObject o : st.where("orders", "userid", userid)) {
            n += status.equals(str(o, "status", "")) ? 1 : 0;
        }
        return n;
    }

    static Set<String> signedDays(State st, String userid) {
        Set<String> out = new HashSet<>();
        for (JsonObject s : st.where("signins", "userid", userid)) {
            out.add(str(s, "date", ""));
        }
        return out;
    }

    /** Consecutive signed days ending today, or ending yesterday when today is not signed yet. */
    static int streak(Set<String> signed, LocalDate today) {
        LocalDate d = signed.contains(today.format(DAY)) ? today : today.minusDays(1);
        int n = 0;
        while (signed.contains(d.format(DAY))) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }
}
