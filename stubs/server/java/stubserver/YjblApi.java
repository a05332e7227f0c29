// Stand-in for the jxqz backend: the calls of the YJBL store: stores, goods, menu, cart, orders, refunds and merchant side, answered from the server's state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static stubserver.State.array;
import static stubserver.State.integer;
import static stubserver.State.money;
import static stubserver.State.num;
import static stubserver.State.pick;
import static stubserver.State.str;

final class YjblApi {

    private YjblApi() {
    }

    static void register(StubServer s) {
        s.on("m=Store,c=Index", YjblApi::storeIndex);
        s.on("m=Store,c=Other", YjblApi::storeOther);
        s.on("m=Store,c=Clean", YjblApi::storeClean);
        s.on("m=Store,c=Search", YjblApi::storeSearch);
        s.on("m=Store,c=Home3", YjblApi::storeHome);
        s.on("m=Store,c=AddCoupon", YjblApi::addCoupon);
        s.on("m=Cart,c=Add2", YjblApi::cartAdd);
        s.on("m=Goods,c=Category", YjblApi::goodsCategory);
        s.on("m=Goods,c=ListByCateid", YjblApi::goodsByCategory);
        s.on("m=Store,c=Spec", YjblApi::storeSpec);
        s.on("m=Goods,c=Detail", YjblApi::goodsDetail);
        s.on("m=Menu,c=Comment", YjblApi::menuComment);
        s.on("m=Goods,c=Keyword", YjblApi::keywords);
        s.on("m=Goods,c=DelKeyword", YjblApi::delKeywords);
        s.on("m=Goods,c=Search", YjblApi::goodsSearch);
        s.on("m=Menu,c=Index2", YjblApi::menuIndex);
        s.on("m=Menu,c=Today", YjblApi::menuToday);
        s.on("m=Cart,c=Data", YjblApi::cartData);
        s.on("m=Cart,c=Update", YjblApi::cartUpdate);
        s.on("m=Cart,c=Index", YjblApi::cartIndex);
        s.on("m=Cart,c=DelCart", YjblApi::cartDelete);
        s.on("m=Order,c=OrderInfo", YjblApi::orderInfo);
        s.on("m=Order,c=Coupon", YjblApi::orderCoupons);
        s.on("m=Order,c=PlacePay", YjblApi::placePay);
        s.on("m=Order,c=PlacePayDist", YjblApi::placePay);
        s.on("m=Order,c=PaySuccess", YjblApi::paySuccess);
        s.on("m=Order,c=CreateOnlineAgain2", YjblApi::buyAgain);
        s.on("m=Order,c=OrderNum2", YjblApi::orderNum);
        s.on("m=Order,c=List", YjblApi::orderList);
        s.on("m=Order,c=Search2", YjblApi::orderSearch);
        s.on("m=Order,c=Like", YjblApi::orderLike);
        s.on("m=Order,c=Detail", YjblApi::orderDetail);
        s.on("m=Order,c=Track", YjblApi::orderTrack);
        s.on("m=Order,c=Cancel", YjblApi::orderCancel);
        s.on("m=Order,c=Payment", YjblApi::orderPayment);
        s.on("m=Home,c=Index2", YjblApi::mineIndex);
        s.on("m=User,c=RecvList", YjblApi::addressList);
        s.on("m=User,c=RecvDefault", YjblApi::addressDefault);
        s.on("m=User,c=RecvDelete", YjblApi::addressDelete);
        s.on("m=Home,c=Track", YjblApi::footprints);
        s.on("m=Home,c=DelTrack", YjblApi::deleteFootprints);
        s.on("m=Home,c=Comment", YjblApi::myComments);
        s.on("m=Order,c=Comment", YjblApi::writeComment);
        s.on("m=Home,c=MyCouponsNums", YjblApi::myCouponCounts);
        s.on("m=Home,c=MyCoupons", YjblApi::myCoupons);
        s.on("m=Store,c=Coupon", YjblApi::storeCoupons);
        s.on("m=Goods,c=GetGoodsByBarcode", YjblApi::goodsByBarcode);
        s.on("m=Store,c=Activity", YjblApi::storeActivity);
        s.on("m=Order,c=RefundApplyPickup", YjblApi::refundApply);
        s.on("m=Order,c=RefundApplyDist", YjblApi::refundApply);
        s.on("m=Order,c=RefundApplyList", YjblApi::refundApplyList);
        s.on("m=Home,c=MyRefundList2", YjblApi::myRefunds);
        s.on("m=Store,c=UnAuditList", YjblApi::unAuditList);
        s.on("m=Order,c=Audit2", YjblApi::audit);
        s.on("m=Order,c=OfflineStorage", YjblApi::offlineStorage);
        s.on("m=Home,c=AuditList3", YjblApi::auditList);
        s.on("m=Home,c=AuditList2", YjblApi::auditList2);
        s.on("m=Home,c=RefundList3", YjblApi::shopRefunds);
        s.on("m=Order,c=RefundGoodsDetail", YjblApi::refundDetail);
        s.on("m=Order,c=RefundGoodsRefuse", YjblApi::refundRefuse);
        s.on("m=Order,c=RefundGoodsConfirm", YjblApi::refundConfirm);
    }

    // ---- helpers ----

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    static JsonObject store(State st, String id) throws ApiError {
        JsonObject s = st.find("yjbl_stores", "store_id", id);
        if (s == null) {
            throw new ApiError(1, "店铺不存在");
        }
        return s;
    }

    static JsonObject goods(State st, String id) throws ApiError {
        JsonObject g = st.find("yjbl_goods", "goods_id", id);
        if (g == null) {
            throw new ApiError(1, "商品不存在");
        }
        return g;
    }

    /** The price the buyer pays: the special price while the goods is on special. */
    static double price(JsonObject g) {
        return num(g, "1".equals(str(g, "is_spec", "0")) ? "spec_price" : "selling_price", 0);
    }

    static JsonObject goodsItem(JsonObject g) {
        return pick(g, "goods_id", "goods_name", "cover_img", "market_price", "selling_price", "spec_price",
                "is_spec", "time_id", "sale_status", "sales_volume", "stock", "unit");
    }

    /** Distance in metres from the user's position (haversine). */
    static double distance(JsonObject s, Request req) {
        double lat1 = Math.toRadians(num(s, "lat", 0));
        double lat2 = Math.toRadians(Double.parseDouble(req.get("lat", "0")));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(Double.parseDouble(req.get("lng", "0")) - num(s, "lng", 0));
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static JsonObject storeItem(JsonObject s, Request req) {
        JsonObject o = pick(s, "store_id", "store_name", "store_logo", "address", "is_distable");
        o.addProperty("distance", String.valueOf(Math.round(distance(s, req))));
        return o;
    }

    static JsonArray page(List<JsonObject> rows, Request req, int defPerpage) {
        int page = Math.max(1, req.getInt("page", 1));
        int per = Math.max(1, req.getInt("perpage", defPerpage));
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * per; i < rows.size() && i < page * per; i++) {
            a.add(rows.get(i));
        }
        return a;
    }

    static List<JsonObject> nearby(Request req, State st) {
        List<JsonObject> stores = new ArrayList<>(st.table("yjbl_stores"));
        stores.sort(Comparator.comparingDouble(s -> distance(s, req)));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : stores) {
            out.add(storeItem(s, req));
        }
        return out;
    }

    static int cartNum(State st, String userid, String storeId, String cartType) {
        int n = 0;
        for (JsonObject c : st.where("yjbl_carts", "userid", userid)) {
            if (str(c, "store_id", "").equals(storeId) && str(c, "cart_type", "1").equals(cartType)) {
                n += integer(c, "num", 0);
            }
        }
        return n;
    }

    // ---- choose a store (MainBean, SearchListBean) ----

    static Object storeIndex(Request req, State st) throws ApiError {
        JsonObject d = new JsonObject();
        d.add("nearbys", page(nearby(req, st), req, 3));
        JsonArray historys = new JsonArray();
        JsonObject user = req.user();
        if (user != null) {
            List<JsonObject> hist = new ArrayList<>(st.where("yjbl_history", "userid", str(user, "userid", "")));
            hist.sort(Comparator.comparingLong((JsonObject h) -> (long) num(h, "time", 0)).reversed());
            for (JsonObject h : hist) {
                historys.add(storeItem(store(st, str(h, "store_id", "")), req));
            }
        }
        d.add("historys", historys);
        return d;
    }

    static Object storeOther(Request req, State st) {
        JsonObject d = new JsonObject();
        d.add("nearbys", page(nearby(req, st), req, 3));
        return d;
    }

    static Object storeClean(Request req, State st) throws ApiError {
        String userid = req.userid();
        st.table("yjbl_history").removeIf(h -> userid.equals(str(h, "userid", "")));
        return "";
    }

    static Object storeSearch(Request req, State st) {
        String word = req.get("search");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : nearby(req, st)) {
            if (str(s, "store_name", "").contains(word) || str(s, "address", "").contains(word)) {
                found.add(s);
            }
        }
        JsonObject d = new JsonObject();
        d.add("stores", page(found, req, 10));
        return d;
    }

    // ---- store home (FgHomeBean), coupons, add to cart (YjblAddCarBean) ----

    static JsonObject couponItem(JsonObject c, String userid, State st) {
        JsonObject o = pick(c, "coupon_id", "coupon_type", "title", "full_amount", "reduce_amount", "s_time", "e_time",
                "store_id");
        boolean got = false;
        for (JsonObject u : st.where("yjbl_user_coupons", "coupon_id", str(c, "coupon_id", ""))) {
            got |= str(u, "userid", "").equals(userid);
        }
        o.addProperty("receive_status", got ? "1" : "0");
        return o;
    }

    static Object storeHome(Request req, State st) throws ApiError {
        String storeId = req.get("store_id");
        JsonObject s = store(st, storeId);
        JsonObject user = req.user();
        String userid = user == null ? "" : str(user, "userid", "");
        if (user != null) {
            st.table("yjbl_history").removeIf(h -> userid.equals(str(h, "userid", "")) && storeId.equals(str(h, "store_id", "")));
            JsonObject h = new JsonObject();
            h.addProperty("userid", userid);
            h.addProperty("store_id", storeId);
            h.addProperty("time", System.currentTimeMillis() / 1000);
            st.table("yjbl_history").add(h);
        }
        JsonObject d = new JsonObject();
        d.addProperty("cart_num", cartNum(st, userid, storeId, "1"));
        d.addProperty("store_score", str(s, "store_score", "5"));
        JsonArray banners = new JsonArray();
        for (JsonObject b : st.where("yjbl_banners", "store_id", storeId)) {
            banners.add(pick(b, "image", "jump_url", "link_type", "category_id", "goods_id"));
        }
        d.add("banners", banners);
        JsonArray coupons = new JsonArray();
        for (JsonObject c : st.where("yjbl_coupons", "store_id", storeId)) {
            coupons.add(couponItem(c, userid, st));
        }
        d.add("coupons", coupons);
        JsonArray spec = new JsonArray();
        JsonArray menu = new JsonArray();
        for (JsonObject g : st.where("yjbl_goods", "store_id", storeId)) {
            if ("1".equals(str(g, "is_spec", "0"))) {
                spec.add(goodsItem(g));
            }
            if (State.flag(g, "is_menu")) {
                menu.add(goodsItem(g));
            }
        }
        d.add("spec_goods", spec);
        JsonObject today = new JsonObject();
        today.add("list", menu);
        today.add("saletimes", new JsonArray());
        d.add("menu_today", today);
        d.add("list_today", menu.deepCopy());
        JsonArray adverts = new JsonArray();
        for (JsonObject a : st.where("yjbl_adverts", "store_id", storeId)) {
            JsonObject o = pick(a, "advert_type", "link_type", "file_path", "goods_id", "category_id", "jump_url");
            JsonArray goods = new JsonArray();
            for (JsonElement id : a.getAsJsonArray("goods")) {
                goods.add(goodsItem(goods(st, id.getAsString())));
            }
            o.add("goods", goods);
            adverts.add(o);
        }
        d.add("adverts", adverts);
        return d;
    }

    static Object addCoupon(Request req, State st) throws ApiError {
        String userid = req.userid();
        JsonObject c = st.find("yjbl_coupons", "coupon_id", req.get("coupon_id"));
        if (c == null) {
            throw new ApiError(1, "优惠券不存在");
        }
        for (JsonObject u : st.where("yjbl_user_coupons", "userid", userid)) {
            if (str(u, "coupon_id", "").equals(str(c, "coupon_id", ""))) {
                throw new ApiError(1, "您已领取过该优惠券");
            }
        }
        JsonObject u = new JsonObject();
        u.addProperty("userid", userid);
        u.addProperty("coupon_id", str(c, "coupon_id", ""));
        u.addProperty("status", "0");
        st.insert("yjbl_user_coupons", "log_id", u);
        return "";
    }

    /** Adds one piece (or num) of the goods to the user's cart of this store; cart_type 2 = scan-to-buy. */
    static Object cartAdd(Request req, State st) throws ApiError {
        String userid = req.userid();
        JsonObject g = goods(st, req.get("goods_id"));
        String storeId = req.get("store_id", str(g, "store_id", ""));
        String type = req.get("cart_type", "1");
        int add = req.getInt("goods_num", req.getInt("num", 1));
        JsonObject row = null;
        for (JsonObject c : st.where("yjbl_carts", "userid", userid)) {
            if (str(c, "goods_id", "").equals(str(g, "goods_id", "")) && str(c, "cart_type", "1").equals(type)) {
                row = c;
            }
        }
        int have = row == null ? 0 : integer(row, "num", 0);
        if (have + add > integer(g, "stock", 0)) {
            throw new ApiError(1, "库存不足");
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("userid", userid);
            row.addProperty("store_id", storeId);
            row.addProperty("goods_id", str(g, "goods_id", ""));
            row.addProperty("cart_type", type);
            row.addProperty("selected", "1");
            st.insert("yjbl_carts", "cart_id", row);
        }
        row.addProperty("num", have + add);
        JsonObject d = new JsonObject();
        d.addProperty("saletime_limit", "0");
        d.addProperty("cart_num", String.valueOf(cartNum(st, userid, storeId, type)));
        d.addProperty("cart_price", money(cartPrice(st, userid, storeId, type)));
        d.add("sale_times", new JsonArray());
        return d;
    }

    static double cartPrice(State st, String userid, String storeId, String type) throws ApiError {
        double sum = 0;
        for (JsonObject c : st.where("yjbl_carts", "userid", userid)) {
            if (str(c, "store_id", "").equals(storeId) && str(c, "cart_type", "1").equals(type)) {
                sum += price(goods(st, str(c, "goods_id", ""))) * integer(c, "num", 0);
            }
        }
        return sum;
    }

    // ---- categories, goods of a category (LeftTabModel, RightTabBean), specials (DisBean) ----

    static Object goodsCategory(Request req, State st) {
        String storeId = req.get("store_id");
        JsonArray cats = new JsonArray();
        for (JsonObject c : st.where("yjbl_categories", "store_id", storeId)) {
            if ("0".equals(str(c, "parent_id", "0"))) {
                JsonObject o = pick(c, "category_id", "category_name");
                JsonArray children = new JsonArray();
                for (JsonObject k : st.where("yjbl_categories", "parent_id", str(c, "category_id", ""))) {
                    children.add(pick(k, "category_id", "category_name"));
                }
                o.add("children", children);
                cats.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.add("categorys", cats);
        return d;
    }

    static Object goodsByCategory(Request req, State st) throws ApiError {
        String catId = req.get("category_id");
        JsonObject cat = st.find("yjbl_categories", "category_id", catId);
        if (cat == null) {
            throw new ApiError(1, "分类不存在");
        }
        List<String> ids = new ArrayList<>();
        ids.add(catId);
        for (JsonObject k : st.where("yjbl_categories", "parent_id", catId)) {
            ids.add(str(k, "category_id", ""));
        }
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : st.where("yjbl_goods", "store_id", str(cat, "store_id", ""))) {
            if (ids.contains(str(g, "category_id", ""))) {
                goods.add(goodsItem(g));
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("category_name", str(cat, "category_name", ""));
        // The screen always shows an advert above the goods: the category's own, else the store's first.
        for (JsonObject a : st.where("yjbl_adverts", "store_id", str(cat, "store_id", ""))) {
            if (!d.has("advert") || ids.contains(str(a, "category_id", ""))) {
                d.add("advert", pick(a, "file_path", "link_type", "advert_type", "goods_id", "category_id", "jump_url"));
            }
        }
        if (!d.has("advert")) {
            d.add("advert", new JsonObject());
        }
        d.add("goods", page(goods, req, 10));
        return d;
    }

    static Object storeSpec(Request req, State st) {
        List<JsonObject> spec = new ArrayList<>();
        for (JsonObject g : st.where("yjbl_goods", "store_id", req.get("store_id"))) {
            if ("1".equals(str(g, "is_spec", "0"))) {
                spec.add(goodsItem(g));
            }
        }
        JsonObject d = new JsonObject();
        d.add("spec_goods", page(spec, req, 10));
        return d;
    }

    // ---- goods detail (GoodsBean), store comments (CommentBean) ----

    static Object goodsDetail(Request req, State st) throws ApiError {
        JsonObject g = goods(st, req.get("goods_id"));
        JsonObject user = req.user();
        String userid = user == null ? "" : str(user, "userid", "");
        if (user != null) {
            JsonObject t = new JsonObject();
            t.addProperty("userid", userid);
            t.addProperty("goods_id", str(g, "goods_id", ""));
            t.addProperty("store_id", str(g, "store_id", ""));
            t.addProperty("time", System.currentTimeMillis() / 1000);
            st.insert("yjbl_tracks", "track_id", t);
        }
        JsonObject detail = pick(g, "goods_name", "goods_desc", "is_spec", "market_price", "selling_price", "spec_price",
                "stock", "sales_volume");
        detail.addProperty("goods_memo", str(g, "goods_desc", ""));
        detail.addProperty("goods_spec", str(g, "unit", ""));
        detail.addProperty("limitbuy_or", "0");
        detail.addProperty("limitbuy_num", "0");
        JsonArray imgs = new JsonArray();
        imgs.add(str(g, "cover_img", ""));
        detail.add("goods_imgs", imgs);
        JsonArray coupons = new JsonArray();
        for (JsonObject c : st.where("yjbl_coupons", "store_id", str(g, "store_id", ""))) {
            coupons.add(couponItem(c, userid, st));
        }
        detail.add("coupons", coupons);
        JsonObject d = new JsonObject();
        d.add("goods_detail", detail);
        JsonObject s = store(st, str(g, "store_id", ""));
        JsonObject fee = new JsonObject();
        fee.addProperty("r_type", "1");
        fee.addProperty("fee", str(s, "delivery_fee", "0"));
        fee.addProperty("full_amount", "0");
        d.add("delivery_fee", fee);
        return d;
    }

    static Object menuComment(Request req, State st) throws ApiError {
        JsonObject s = store(st, req.get("store_id"));
        List<JsonObject> rows = new ArrayList<>(st.where("yjbl_comments", "store_id", str(s, "store_id", "")));
        rows.sort(Comparator.comparingLong((JsonObject c) -> (long) num(c, "time", 0)).reversed());
        int[] counts = new int[6];
        double total = 0;
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : rows) {
            int score = integer(c, "score", 5);
            counts[Math.max(1, Math.min(5, score))]++;
            total += score;
            JsonObject u = st.user(str(c, "userid", ""));
            JsonObject o = pick(c, "content", "score", "image");
            o.addProperty("nickname", str(u, "nickname", ""));
            o.addProperty("avatar", str(u, "avatar", ""));
            o.addProperty("create_time", time((long) num(c, "time", 0)));
            items.add(o);
        }
        JsonObject info = new JsonObject();
        info.addProperty("store_score", rows.isEmpty() ? str(s, "store_score", "5") : String.format("%.1f", total / rows.size()));
        info.addProperty("very_good_comment", String.valueOf(counts[5]));
        info.addProperty("good_comment", String.valueOf(counts[4]));
        info.addProperty("medium_comment", String.valueOf(counts[3]));
        info.addProperty("poor_comment", String.valueOf(counts[2]));
        info.addProperty("very_poor_comment", String.valueOf(counts[1]));
        JsonObject d = new JsonObject();
        d.add("score_info", info);
        d.add("comments", page(items, req, 5));
        return d;
    }

    // ---- goods search (SearchGoodsBean, SearchGoodsItemBean) ----

    static Object keywords(Request req, State st) {
        JsonObject d = new JsonObject();
        JsonArray hot = new JsonArray();
        for (JsonObject k : st.table("yjbl_hot_keywords")) {
            hot.add(pick(k, "search_key"));
        }
        d.add("keywords", hot);
        JsonArray history = new JsonArray();
        JsonObject user = req.user();
        if (user != null) {
            List<JsonObject> mine = st.where("yjbl_keywords", "userid", str(user, "userid", ""));
            for (int i = mine.size() - 1; i >= 0; i--) {
                history.add(str(mine.get(i), "keyword", ""));
            }
        }
        d.add("history_search", history);
        return d;
    }

    static Object delKeywords(Request req, State st) throws ApiError {
        String userid = req.userid();
        st.table("yjbl_keywords").removeIf(k -> userid.equals(str(k, "userid", "")));
        return "";
    }

    static Object goodsSearch(Request req, State st) {
        String word = req.get("search");
        JsonObject user = req.user();
        if (user != null && !word.isEmpty()) {
            String userid = str(user, "userid", "");
            st.table("yjbl_keywords").removeIf(k -> userid.equals(str(k, "userid", "")) && word.equals(str(k, "keyword", "")));
            JsonObject k = new JsonObject();
            k.addProperty("userid", userid);
            k.addProperty("keyword", word);
            st.table("yjbl_keywords").add(k);
        }
        JsonArray goods = new JsonArray();
        for (JsonObject g : st.where("yjbl_goods", "store_id", req.get("store_id"))) {
            if (!word.isEmpty() && str(g, "goods_name", "").contains(word)) {
                JsonObject o = goodsItem(g);
                o.addProperty("selling_price", money(price(g)));
                o.add("coupons", new JsonArray());
                goods.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.add("goods", goods);
        return d;
    }

    // ---- today's menu (TodayMenuBean), cart totals ----

    static JsonObject cartRow(State st, String userid, String goodsId, String type) {
        for (JsonObject c : st.where("yjbl_carts", "userid", userid)) {
            if (str(c, "goods_id", "").equals(goodsId) && str(c, "cart_type", "1").equals(type)) {
                return c;
            }
        }
        return null;
    }

    static JsonArray menuGoods(State st, String storeId, String categoryId, String userid) {
        JsonArray list = new JsonArray();
        for (JsonObject g : st.where("yjbl_goods", "store_id", storeId)) {
            if (State.flag(g, "is_menu") && str(g, "category_id", "").equals(categoryId)) {
                JsonObject o = goodsItem(g);
                JsonObject c = cartRow(st, userid, str(g, "goods_id", ""), "1");
                o.addProperty("num", c == null ? 0 : integer(c, "num", 0));
                list.add(o);
            }
        }
        return list;
    }

    static Object menuIndex(Request req, State st) throws ApiError {
        String storeId = req.get("store_id");
        store(st, storeId);
        JsonObject user = req.user();
        String userid = user == null ? "" : str(user, "userid", "");
        JsonObject d = new JsonObject();
        int hour = java.time.LocalTime.now().getHour();
        d.addProperty("rule_id", hour < 10 ? 1 : hour < 15 ? 2 : 3);
        d.addProperty("cart_num", String.valueOf(cartNum(st, userid, storeId, "1")));
        d.addProperty("cart_price", money(cartPrice(st, userid, storeId, "1")));
        JsonArray banners = new JsonArray();
        for (JsonObject b : st.where("yjbl_banners", "store_id", storeId)) {
            banners.add(pick(b, "image"));
        }
        d.add("banners", banners);
        JsonArray notices = new JsonArray();
        for (JsonObject n : st.where("yjbl_notices", "store_id", storeId)) {
            notices.add(pick(n, "content"));
        }
        d.add("notice_list", notices);
        JsonArray cats = new JsonArray();
        for (JsonObject c : st.where("yjbl_categories", "store_id", storeId)) {
            if (menuGoods(st, storeId, str(c, "category_id", ""), userid).size() > 0) {
                cats.add(pick(c, "category_id", "category_name"));
            }
        }
        d.add("category_list", cats);
        d.add("list", cats.size() == 0 ? new JsonArray()
                : menuGoods(st, storeId, str(cats.get(0).getAsJsonObject(), "category_id", ""), userid));
        return d;
    }

    static Object menuToday(Request req, State st) {
        JsonObject user = req.user();
        JsonObject d = new JsonObject();
        d.add("list", menuGoods(st, req.get("store_id"), req.get("category_id"), user == null ? "" : str(user, "userid", "")));
        return d;
    }

    static Object cartData(Request req, State st) throws ApiError {
        String userid = req.userid();
        String storeId = req.get("store_id");
        String type = req.get("cart_type", "1");
        JsonObject d = new JsonObject();
        d.addProperty("num", String.valueOf(cartNum(st, userid, storeId, type)));
        d.addProperty("total_price", money(cartPrice(st, userid, storeId, type)));
        return d;
    }

    /** Takes one piece of the goods out of the cart; the row goes when none is left. */
    static Object cartUpdate(Request req, State st) throws ApiError {
        String userid = req.userid();
        String storeId = req.get("store_id");
        String type = req.get("cart_type", "1");
        JsonObject row = cartRow(st, userid, req.get("goods_id"), type);
        if (row == null) {
            throw new ApiError(1, "购物车中没有该商品");
        }
        int left = integer(row, "num", 0) - 1;
        if (left <= 0) {
            st.table("yjbl_carts").remove(row);
        } else {
            row.addProperty("num", left);
        }
        JsonObject d = new JsonObject();
        d.addProperty("cart_num", String.valueOf(cartNum(st, userid, storeId, type)));
        d.addProperty("cart_price", money(cartPrice(st, userid, storeId, type)));
        return d;
    }

    // ---- cart (ShopCarBean), confirm order (OrderInfoBean), coupons (SelectCouponBean), pay ----

    static JsonObject deliveryFee(JsonObject s) {
        JsonObject fee = new JsonObject();
        fee.addProperty("r_type", "1");
        fee.addProperty("fee", str(s, "delivery_fee", "0"));
        fee.addProperty("full_amount", "0");
        fee.addProperty("full_fee", "0");
        return fee;
    }

    static Object cartIndex(Request req, State st) throws ApiError {
        String userid = req.userid();
        String storeId = req.get("store_id");
        String type = req.get("cart_type", "1");
        JsonArray carts = new JsonArray();
        for (JsonObject c : st.where("yjbl_carts", "userid", userid)) {
            if (str(c, "store_id", "").equals(storeId) && str(c, "cart_type", "1").equals(type)) {
                JsonObject g = goods(st, str(c, "goods_id", ""));
                JsonObject o = pick(g, "goods_id", "goods_name", "cover_img");
                o.addProperty("cart_id", str(c, "cart_id", ""));
                o.addProperty("selling_price", money(price(g)));
                o.addProperty("goods_num", integer(c, "num", 0));
                carts.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.add("carts", carts);
        d.add("delivery_fee", deliveryFee(store(st, storeId)));
        return d;
    }

    /** Deletes cart rows by cart_id list, or the goods' row of one cart type (scan-to-buy). */
    static Object cartDelete(Request req, State st) throws ApiError {
        String userid = req.userid();
        List<String> ids = java.util.Arrays.asList(req.get("cart_id").split(","));
        String goodsId = req.get("goods_id");
        String type = req.get("cart_type", "1");
        st.table("yjbl_carts").removeIf(c -> userid.equals(str(c, "userid", ""))
                && (ids.contains(str(c, "cart_id", ""))
                || (!goodsId.isEmpty() && goodsId.equals(str(c, "goods_id", "")) && type.equals(str(c, "cart_type", "1")))));
        return "";
    }

    static List<JsonObject> cartsOf(State st, String userid, String cartIds) throws ApiError {
        List<JsonObject> out = new ArrayList<>();
        for (String id : cartIds.split(",")) {
            JsonObject c = st.find("yjbl_carts", "cart_id", id.trim());
            if (c != null && userid.equals(str(c, "userid", ""))) {
                out.add(c);
            }
        }
        if (out.isEmpty()) {
            throw new ApiError(1, "请选择商品");
        }
        return out;
    }

    static double goodsAmount(State st, List<JsonObject> carts) throws ApiError {
        double sum = 0;
        for (JsonObject c : carts) {
            sum += price(goods(st, str(c, "goods_id", ""))) * integer(c, "num", 0);
        }
        return sum;
    }

    static String pickupTime(int minutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:00").format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    static JsonObject defaultAddress(State st, String userid) {
        JsonObject first = null;
        for (JsonObject a : st.where("addresses", "userid", userid)) {
            if (first == null || "1".equals(str(a, "default_or", "0"))) {
                first = a;
            }
        }
        return first;
    }

    static Object orderInfo(Request req, State st) throws ApiError {
        String userid = req.userid();
        List<JsonObject> carts = cartsOf(st, userid, req.get("cart_ids"));
        JsonArray goods = new JsonArray();
        for (JsonObject c : carts) {
            JsonObject g = goods(st, str(c, "goods_id", ""));
            JsonObject o = pick(g, "cover_img", "goods_name", "market_price");
            o.addProperty("selling_price", money(price(g)));
            o.addProperty("goods_num", str(c, "num", "1"));
            goods.add(o);
        }
        JsonObject s = store(st, str(carts.get(0), "store_id", ""));
        JsonObject d = new JsonObject();
        d.add("cart_goods", goods);
        d.addProperty("total_price", money(goodsAmount(st, carts)));
        d.addProperty("freight_amount", money(num(s, "delivery_fee", 0)));
        d.addProperty("pickup_stime", pickupTime(30));
        d.addProperty("pickup_etime", pickupTime(150));
        JsonObject a = defaultAddress(st, userid);
        if (a != null) {
            d.add("recv", pick(a, "recv_id", "recv_name", "recv_phone", "recv_area", "recv_addr"));
        }
        return d;
    }

    static boolean usable(JsonObject coupon, String storeId, double amount) {
        String cs = str(coupon, "store_id", "0");
        return ("0".equals(cs) || cs.equals(storeId) || "1".equals(str(coupon, "coupon_type", "")))
                && amount >= num(coupon, "full_amount", 0);
    }

    static Object orderCoupons(Request req, State st) throws ApiError {
        String userid = req.userid();
        List<JsonObject> carts = cartsOf(st, userid, req.get("cart_ids"));
        double amount = goodsAmount(st, carts);
        String storeId = str(carts.get(0), "store_id", "");
        JsonArray ok = new JsonArray();
        JsonArray no = new JsonArray();
        for (JsonObject u : st.where("yjbl_user_coupons", "userid", userid)) {
            JsonObject c = st.find("yjbl_coupons", "coupon_id", str(u, "coupon_id", ""));
            if (c == null || !"0".equals(str(u, "status", "0"))) {
                continue;
            }
            JsonObject o = pick(c, "coupon_type", "title", "full_amount", "reduce_amount", "s_time", "e_time");
            o.addProperty("uc_id", str(u, "log_id", ""));
            o.addProperty("coupon_name", str(c, "title", ""));
            (usable(c, storeId, amount) ? ok : no).add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("coupon_explain", "每笔订单限用一张优惠券，满足使用金额方可使用。");
        d.addProperty("usable_num", String.valueOf(ok.size()));
        d.addProperty("unable_num", String.valueOf(no.size()));
        d.add("usable", ok);
        d.add("unable", no);
        return d;
    }

    static String randomDigits(int n) {
        StringBuilder b = new StringBuilder();
        java.util.Random r = new java.util.Random();
        for (int i = 0; i < n; i++) {
            b.append(r.nextInt(10));
        }
        return b.toString();
    }

    /** Third-party prepay parameters for an unpaid order; the payment itself happens in the pay SDK. */
    static JsonObject prepay(JsonObject order, String payType) {
        JsonObject d = new JsonObject();
        d.addProperty("order_no", str(order, "order_no", ""));
        if ("2".equals(payType)) {
            d.addProperty("ori_str", "out_trade_no=\"" + str(order, "order_no", "") + "\"&total_fee=\"" + str(order, "real_amount", "") + "\"");
            // sign_str is only the hex of the order number's Java hashCode, not an RSA signature
            // over ori_str as type_str announces, so a payment SDK that checks the signature would
            // reject these parameters, unlike a real backend that signs with its private key.
            d.addProperty("sign_str", Integer.toHexString(str(order, "order_no", "").hashCode()));
            d.addProperty("type_str", "sign_type=\"RSA\"");
        } else {
            d.addProperty("appid", "wx_jxqz_stub");
            d.addProperty("partnerid", "1900000109");
            // prepayid is built from the order number here rather than returned by the payment
            // provider's prepay call, so the pay SDK gets an id that the provider never issued.
            d.addProperty("prepayid", "wx" + str(order, "order_no", ""));
            d.addProperty("package", "Sign=WXPay");
            d.addProperty("noncestr", randomDigits(16));
            d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // sign is the hex of the order number's hashCode, not a signature over appid,
            // partnerid, prepayid, package, noncestr and timestamp made with a merchant key, so it
            // is not a valid signature for the pay SDK.
            d.addProperty("sign", Integer.toHexString(str(order, "order_no", "").hashCode()));
        }
        return d;
    }

    /** Pays with the Rongxin card: acpd is base64(card number + pay password). */
    static void payByCard(Request req, JsonObject user, double amount) throws ApiError {
        String acpd;
        try {
            acpd = new String(java.util.Base64.getDecoder().decode(req.get("acpd")), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            acpd = "";
        }
        String pwd = str(user, "pay_password", "");
        if (pwd.isEmpty() || !acpd.endsWith(pwd)) {
            throw new ApiError(1, "支付密码错误");
        }
        double left = num(user, "rx_money", 0);
        if (left < amount) {
            throw new ApiError(1, "融信卡余额不足");
        }
        user.addProperty("rx_money", Math.round((left - amount) * 100) / 100.0);
    }

    static void track(JsonObject order, String status, String title) {
        if (!order.has("tracks")) {
            order.add("tracks", new JsonArray());
        }
        JsonObject t = new JsonObject();
        t.addProperty("type", str(order, "rec_type", "1"));
        t.addProperty("track_status", status);
        t.addProperty("track_title", title);
        t.addProperty("ctime", now());
        order.getAsJsonArray("tracks").add(t);
    }

    /** Order/PlacePay (pick-up, rec_type 1, or scan-to-buy, 3) and Order/PlacePayDist (delivery). */
    static Object placePay(Request req, State st) throws ApiError {
        JsonObject user = req.requireUser();
        String userid = str(user, "userid", "");
        List<JsonObject> carts = cartsOf(st, userid, req.get("cart_ids"));
        JsonObject s = store(st, str(carts.get(0), "store_id", ""));
        boolean dist = "PlacePayDist".equals(req.get("c"));
        String recType = dist ? "2" : req.get("rec_type", "1");
        double amount = goodsAmount(st, carts);
        JsonObject order = new JsonObject();
        JsonObject uc = req.get("uc_id").isEmpty() ? null : st.find("yjbl_user_coupons", "log_id", req.get("uc_id"));
        double reduce = 0;
        if (uc != null) {
            JsonObject c = st.find("yjbl_coupons", "coupon_id", str(uc, "coupon_id", ""));
            if (!userid.equals(str(uc, "userid", "")) || !"0".equals(str(uc, "status", "")) || !usable(c, str(s, "store_id", ""), amount)) {
                throw new ApiError(1, "优惠券不可用");
            }
            reduce = num(c, "reduce_amount", 0);
            order.add("couponInfo", pick(c, "full_amount", "reduce_amount"));
        }
        double freight = dist ? num(s, "delivery_fee", 0) : 0;
        double real = Math.max(0, amount - reduce);
        if (dist) {
            JsonObject a = st.find("addresses", "recv_id", req.get("recv_id"));
            if (a == null || !userid.equals(str(a, "userid", ""))) {
                throw new ApiError(1, "请先添加收货地址");
            }
            order.add("revInfo", pick(a, "recv_name", "recv_area", "recv_addr", "recv_phone"));
        }
        String payType = req.get("pay_type");
        boolean card = "4".equals(payType);
        if (card) {
            payByCard(req, user, real + freight);
        }
        order.addProperty("userid", userid);
        order.addProperty("store_id", str(s, "store_id", ""));
        order.addProperty("order_no", "YJ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + randomDigits(4));
        order.addProperty("order_status", card ? "1" : "0");
        order.addProperty("rec_type", recType);
        order.addProperty("rec_code", card ? "07" + randomDigits(10) : "");
        order.addProperty("pay_type", payType);
        order.addProperty("pickup_stime", req.get("pickup_stime"));
        order.addProperty("pickup_etime", req.get("pickup_etime"));
        order.addProperty("remarks", req.get("remarks"));
        order.addProperty("uc_id", uc == null ? "" : str(uc, "log_id", ""));
        order.addProperty("real_amount", money(real));
        order.addProperty("freight_amount", money(freight));
        order.addProperty("ctime", now());
        order.addProperty("pay_time", card ? now() : "");
        order.addProperty("refund_apply_num", 0);
        JsonArray items = new JsonArray();
        for (JsonObject c : carts) {
            JsonObject g = goods(st, str(c, "goods_id", ""));
            JsonObject it = pick(g, "goods_id", "goods_name", "market_price");
            it.addProperty("goods_img", str(g, "cover_img", ""));
            it.addProperty("goods_price", money(price(g)));
            it.addProperty("goods_num", str(c, "num", "1"));
            it.addProperty("refunded_num", "0");
            items.add(it);
            g.addProperty("stock", integer(g, "stock", 0) - integer(c, "num", 0));
            g.addProperty("sales_volume", integer(g, "sales_volume", 0) + integer(c, "num", 0));
        }
        order.add("items", items);
        track(order, "0", "订单已提交");
        if (card) {
            track(order, "1", "订单已支付");
        }
        if (uc != null) {
            uc.addProperty("status", "1");
        }
        st.table("yjbl_carts").removeAll(carts);
        st.insert("yjbl_orders", "order_id", order);
        return card ? pick(order, "order_no") : prepay(order, payType);
    }

    static JsonObject order(Request req, State st) throws ApiError {
        JsonObject o = st.find("yjbl_orders", "order_no", req.get("order_no"));
        if (o == null || !req.userid().equals(str(o, "userid", ""))) {
            throw new ApiError(1, "订单不存在");
        }
        return o;
    }

    static Object paySuccess(Request req, State st) throws ApiError {
        JsonObject o = order(req, st);
        JsonObject s = store(st, str(o, "store_id", ""));
        JsonObject d = pick(o, "order_status", "rec_code", "real_amount");
        d.addProperty("store_name", str(s, "store_name", ""));
        d.addProperty("tel", str(s, "tel", ""));
        JsonArray likes = new JsonArray();
        for (JsonObject g : st.where("yjbl_goods", "store_id", str(s, "store_id", ""))) {
            if (likes.size() < 3) {
                JsonObject l = pick(g, "cover_img", "goods_name", "goods_id");
                l.addProperty("selling_price", money(price(g)));
                likes.add(l);
            }
        }
        d.add("likes", likes);
        return d;
    }

    /** Puts the order's goods back in the cart; goods out of stock are refused. */
    static Object buyAgain(Request req, State st) throws ApiError {
        JsonObject o = order(req, st);
        String userid = str(o, "userid", "");
        JsonArray imgs = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject g = goods(st, str(it, "goods_id", ""));
            if (integer(g, "stock", 0) < integer(it, "goods_num", 1)) {
                throw new ApiError(1, str(g, "goods_name", "") + "库存不足");
            }
            JsonObject row = cartRow(st, userid, str(g, "goods_id", ""), "1");
            if (row == null) {
                row = new JsonObject();
                row.addProperty("userid", userid);
                row.addProperty("store_id", str(g, "store_id", ""));
                row.addProperty("goods_id", str(g, "goods_id", ""));
                row.addProperty("cart_type", "1");
                row.addProperty("num", 0);
                st.insert("yjbl_carts", "cart_id", row);
            }
            row.addProperty("num", integer(row, "num", 0) + integer(it, "goods_num", 1));
            JsonObject img = new JsonObject();
            img.addProperty("goods_img", str(g, "cover_img", ""));
            imgs.add(img);
        }
        return imgs;
    }

    // ---- my orders (OrderNumBean, OrderBean, OrderdetailBean, OrderFollowBean, OrderSearchBean) ----

    static boolean inTab(JsonObject o, String tab) {
        String s = str(o, "order_status", "0");
        switch (tab) {
            case "9":
                return "4".equals(s) || "5".equals(s) || integer(o, "refund_apply_num", 0) > 0;
            case "-1":
            case "":
                return true;
            default:
                return tab.equals(s);
        }
    }

    static Object orderNum(Request req, State st) throws ApiError {
        String userid = req.userid();
        int[] n = new int[4];
        int refund = 0;
        List<JsonObject> mine = st.where("yjbl_orders", "userid", userid);
        for (JsonObject o : mine) {
            int s = integer(o, "order_status", 0);
            if (s <= 2) {
                n[s]++;
            }
            refund += inTab(o, "9") ? 1 : 0;
        }
        JsonObject d = new JsonObject();
        d.addProperty("all_num", String.valueOf(mine.size()));
        d.addProperty("stay_pay_num", String.valueOf(n[0]));
        d.addProperty("stay_receipt_num", String.valueOf(n[1]));
        d.addProperty("stay_rated_num", String.valueOf(n[2]));
        d.addProperty("refund_num", String.valueOf(refund));
        return d;
    }

    static JsonObject orderItem(State st, JsonObject o) throws ApiError {
        JsonObject d = pick(o, "order_no", "store_id", "order_status", "rec_type", "rec_code", "pickup_stime", "pickup_etime",
                "ctime", "real_amount", "freight_amount", "items", "couponInfo");
        d.addProperty("store_name", str(store(st, str(o, "store_id", "")), "store_name", ""));
        int total = 0;
        for (JsonElement e : o.getAsJsonArray("items")) {
            total += integer(e.getAsJsonObject(), "goods_num", 0);
        }
        d.addProperty("total_num", String.valueOf(total));
        d.addProperty("refund_apply_num", str(o, "refund_apply_num", "0"));
        d.addProperty("refund_apply_or", integer(o, "refund_apply_num", 0) > 0 ? "1" : "0");
        d.addProperty("coupon_or", o.has("couponInfo") ? "1" : "0");
        d.addProperty("diff_time", 0);
        return d;
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingLong((JsonObject o) -> (long) num(o, "order_id", 0)).reversed());
        return out;
    }

    static Object orderList(Request req, State st) throws ApiError {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : newestFirst(st.where("yjbl_orders", "userid", req.userid()))) {
            if (inTab(o, req.get("order_status", "-1"))) {
                rows.add(orderItem(st, o));
            }
        }
        JsonObject d = new JsonObject();
        d.add("orders", page(rows, req, 10));
        return d;
    }

    static Object orderSearch(Request req, State st) throws ApiError {
        String userid = req.userid();
        String key = req.get("search_key");
        if (!key.isEmpty() && req.getInt("page", 1) == 1) {
            st.table("yjbl_order_keywords").removeIf(k -> userid.equals(str(k, "userid", "")) && key.equals(str(k, "keyword", "")));
            JsonObject k = new JsonObject();
            k.addProperty("userid", userid);
            k.addProperty("keyword", key);
            st.table("yjbl_order_keywords").add(k);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : newestFirst(st.where("yjbl_orders", "userid", userid))) {
            boolean hit = str(o, "order_no", "").contains(key);
            for (JsonElement e : o.getAsJsonArray("items")) {
                hit |= str(e.getAsJsonObject(), "goods_name", "").contains(key);
            }
            if (hit && !key.isEmpty()) {
                rows.add(orderItem(st, o));
            }
        }
        JsonObject d = new JsonObject();
        d.add("orders", page(rows, req, 10));
        return d;
    }

    static Object orderLike(Request req, State st) throws ApiError {
        String userid = req.userid();
        JsonArray keys = new JsonArray();
        List<JsonObject> mine = st.where("yjbl_order_keywords", "userid", userid);
        for (int i = mine.size() - 1; i >= 0; i--) {
            keys.add(str(mine.get(i), "keyword", ""));
        }
        JsonArray likes = new JsonArray();
        for (JsonObject g : st.where("yjbl_goods", "store_id", req.get("store_id"))) {
            if (likes.size() < 4) {
                JsonObject l = pick(g, "goods_id", "cover_img", "goods_name");
                l.addProperty("selling_price", money(price(g)));
                likes.add(l);
            }
        }
        JsonObject d = new JsonObject();
        d.add("keywords", keys);
        d.add("likes", likes);
        return d;
    }

    static Object orderDetail(Request req, State st) throws ApiError {
        JsonObject o = order(req, st);
        JsonObject d = orderItem(st, o);
        d.addProperty("pay_time", str(o, "pay_time", ""));
        d.addProperty("pay_type", str(o, "pay_type", ""));
        d.add("storeInfo", pick(store(st, str(o, "store_id", "")), "store_name", "address", "tel"));
        if (o.has("revInfo")) {
            d.add("revInfo", o.get("revInfo").deepCopy());
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            // ref_num: how many can still be refunded (the refund screen starts its choice there).
            JsonObject it = e.getAsJsonObject().deepCopy();
            String left = String.valueOf(integer(it, "goods_num", 0) - integer(it, "refunded_num", 0));
            it.remove("refunded_num");
            it.addProperty("ref_num", left);
            it.addProperty("ref_max_num", left);
            items.add(it);
        }
        d.add("items", items);
        return d;
    }

    static Object orderTrack(Request req, State st) throws ApiError {
        JsonObject o = order(req, st);
        JsonObject s = store(st, str(o, "store_id", ""));
        JsonArray out = new JsonArray();
        List<JsonElement> tracks = new ArrayList<>();
        o.getAsJsonArray("tracks").forEach(tracks::add);
        for (int i = tracks.size() - 1; i >= 0; i--) {
            JsonObject t = tracks.get(i).getAsJsonObject().deepCopy();
            JsonObject rela = new JsonObject();
            rela.addProperty("text", str(t, "track_title", ""));
            rela.addProperty("phone", str(s, "tel", ""));
            rela.addProperty("phone_text", "商家电话");
            rela.addProperty("rec_code", str(o, "rec_code", ""));
            rela.addProperty("rec_code_text", "1".equals(str(o, "rec_type", "")) ? "取货码" : "核单码");
            t.add("rela_data", rela);
            out.add(t);
        }
        return out;
    }

    static Object orderCancel(Request req, State st) throws ApiError {
        JsonObject o = order(req, st);
        if (!"0".equals(str(o, "order_status", ""))) {
            throw new ApiError(1, "订单已支付，不能取消");
        }
        o.addProperty("order_status", "6");
        o.addProperty("cancel_reason", req.get("cancel_reason"));
        JsonObject uc = st.find("yjbl_user_coupons", "log_id", str(o, "uc_id", ""));
        if (uc != null) {
            uc.addProperty("status", "0");
        }
        track(o, "6", "订单已取消");
        return "";
    }

    /** Pays an unpaid order: pay_type 6 from the wallet (acpd = base64 of the pay password), else prepay parameters. */
    static Object orderPayment(Request req, State st) throws ApiError {
        JsonObject o = order(req, st);
        if (!"0".equals(str(o, "order_status", ""))) {
            throw new ApiError(1, "订单状态已改变");
        }
        if (!"6".equals(req.get("pay_type"))) {
            return prepay(o, req.get("pay_type", "1"));
        }
        JsonObject user = req.requireUser();
        String pwd;
        try {
            pwd = new String(java.util.Base64.getMimeDecoder().decode(req.get("acpd")), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            pwd = "";
        }
        if (str(user, "pay_password", "").isEmpty() || !pwd.equals(str(user, "pay_password", ""))) {
            throw new ApiError(1, "支付密码错误");
        }
        double amount = num(o, "real_amount", 0) + num(o, "freight_amount", 0);
        double balance = num(user, "wallet_balance", 0);
        if (balance < amount) {
            throw new ApiError(1, "钱包余额不足");
        }
        WalletApi.addWallet(st, user, -amount, "一家便利购物", "6");
        o.addProperty("order_status", "1");
        o.addProperty("pay_type", "6");
        o.addProperty("pay_time", now());
        o.addProperty("rec_code", "07" + randomDigits(10));
        track(o, "1", "订单已支付");
        return pick(o, "order_no");
    }

    // ---- mine (YjblUserBean) ----

    /** The stores whose staff the user is (the merchant side). */
    static List<String> clerkStores(State st, String userid) {
        List<String> out = new ArrayList<>();
        for (JsonObject s : st.table("yjbl_stores")) {
            if (userid.equals(str(s, "storer", ""))) {
                out.add(str(s, "store_id", ""));
            }
        }
        return out;
    }

    static Object mineIndex(Request req, State st) throws ApiError {
        JsonObject user = req.requireUser();
        String userid = str(user, "userid", "");
        JsonObject u = pick(user, "nickname", "phone", "avatar", "gender");
        u.addProperty("clerk_or", "1".equals(str(user, "is_storer", "0")) && !clerkStores(st, userid).isEmpty() ? "1" : "0");
        int coupons = 0;
        for (JsonObject c : st.where("yjbl_user_coupons", "userid", userid)) {
            coupons += "0".equals(str(c, "status", "")) ? 1 : 0;
        }
        JsonObject counts = (JsonObject) orderNum(req, st);
        JsonObject order = new JsonObject();
        order.addProperty("wait_pay", str(counts, "stay_pay_num", "0"));
        order.addProperty("wait_receipt", str(counts, "stay_receipt_num", "0"));
        order.addProperty("wait_evaluate", str(counts, "stay_rated_num", "0"));
        order.addProperty("refund", str(counts, "refund_num", "0"));
        JsonObject d = new JsonObject();
        d.addProperty("integral", str(user, "points", "0"));
        d.addProperty("coupon_num", String.valueOf(coupons));
        d.addProperty("balance", str(user, "wallet_balance", "0.00"));
        d.add("user", u);
        d.add("order", order);
        return d;
    }

    // addresses (RecvAddressListBean), footprints (FootHistoryBean), comments (YJBLCommentsBean), coupons

    static JsonObject address(Request req, State st) throws ApiError {
        JsonObject a = st.find("addresses", "recv_id", req.get("recv_id"));
        if (a == null || !req.userid().equals(str(a, "userid", ""))) {
            throw new ApiError(1, "地址不存在");
        }
        return a;
    }

    static Object addressList(Request req, State st) throws ApiError {
        JsonArray list = new JsonArray();
        for (JsonObject a : st.where("addresses", "userid", req.userid())) {
            JsonObject o = pick(a, "recv_id", "recv_name", "recv_phone", "recv_addr", "default_or");
            o.addProperty("area_name", str(a, "recv_area", ""));
            list.add(o);
        }
        JsonObject group = new JsonObject();
        group.addProperty("store_id", req.get("store_id"));
        group.addProperty("store_name", "我的收货地址");
        group.add("recv_list", list);
        // The screen reads the whole reply, so "data" is the list of groups itself.
        JsonArray data = new JsonArray();
        data.add(group);
        return data;
    }

    static Object addressDefault(Request req, State st) throws ApiError {
        JsonObject a = address(req, st);
        for (JsonObject o : st.where("addresses", "userid", str(a, "userid", ""))) {
            o.addProperty("default_or", o == a ? "1" : "0");
        }
        return "";
    }

    static Object addressDelete(Request req, State st) throws ApiError {
        st.table("addresses").remove(address(req, st));
        return "";
    }

    static Object footprints(Request req, State st) throws ApiError {
        String userid = req.userid();
        String storeId = req.get("store_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : st.where("yjbl_tracks", "userid", userid)) {
            if (storeId.isEmpty() || storeId.equals(str(t, "store_id", ""))) {
                rows.add(t);
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject t) -> (long) num(t, "time", 0)).reversed());
        JsonArray tracks = new JsonArray();
        JsonObject day = null;
        List<String> seen = new ArrayList<>();
        for (JsonObject t : rows) {
            String date = time((long) num(t, "time", 0)).substring(0, 10);
            if (day == null || !date.equals(str(day, "date", ""))) {
                day = new JsonObject();
                day.addProperty("date", date);
                day.add("goods", new JsonArray());
                tracks.add(day);
            }
            if (seen.contains(date + "/" + str(t, "goods_id", ""))) {
                continue;
            }
            seen.add(date + "/" + str(t, "goods_id", ""));
            JsonObject g = goods(st, str(t, "goods_id", ""));
            JsonObject o = pick(g, "goods_id", "goods_name", "cover_img");
            o.addProperty("selling_price", money(price(g)));
            day.getAsJsonArray("goods").add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("store_name", storeId.isEmpty() ? "" : str(store(st, storeId), "store_name", ""));
        d.add("tracks", req.getInt("page", 1) == 1 ? tracks : new JsonArray());
        return d;
    }

    /** del_key: [{"date":"yyyy-MM-dd","goods_ids":"1,2"}]. */
    static Object deleteFootprints(Request req, State st) throws ApiError {
        String userid = req.userid();
        JsonArray keys;
        try {
            keys = com.google.gson.JsonParser.parseString(req.get("del_key", "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(1, "参数错误");
        }
        for (JsonElement k : keys) {
            String date = str(k.getAsJsonObject(), "date", "");
            List<String> ids = java.util.Arrays.asList(str(k.getAsJsonObject(), "goods_ids", "").split(","));
            st.table("yjbl_tracks").removeIf(t -> userid.equals(str(t, "userid", ""))
                    && time((long) num(t, "time", 0)).startsWith(date) && ids.contains(str(t, "goods_id", "")));
        }
        return "";
    }

    static Object myComments(Request req, State st) throws ApiError {
        JsonObject user = req.requireUser();
        String storeId = req.get("store_id");
        JsonArray list = new JsonArray();
        for (JsonObject c : st.where("yjbl_comments", "userid", str(user, "userid", ""))) {
            if (storeId.isEmpty() || storeId.equals(str(c, "store_id", ""))) {
                JsonObject o = pick(c, "content", "score", "image");
                o.addProperty("nickname", str(user, "nickname", ""));
                o.addProperty("avatar", str(user, "avatar", ""));
                o.addProperty("create_time", time((long) num(c, "time", 0)));
                list.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("store_name", storeId.isEmpty() ? "" : str(store(st, storeId), "store_name", ""));
        d.add("comments", req.getInt("page", 1) == 1 ? list : new JsonArray());
        return d;
    }

    /** Rates a finished order (status 2, to be rated); the order is then done (3). */
    static Object writeComment(Request req, State st) throws ApiError {
        JsonObject o = order(req, st);
        if (!"2".equals(str(o, "order_status", ""))) {
            throw new ApiError(1, "该订单不能评价");
        }
        int score = req.getInt("score", 0);
        if (score < 1 || score > 5 || req.get("content").isEmpty()) {
            throw new ApiError(1, "请填写评分和评价内容");
        }
        JsonObject c = new JsonObject();
        c.addProperty("store_id", str(o, "store_id", ""));
        c.addProperty("userid", str(o, "userid", ""));
        c.addProperty("order_id", str(o, "order_id", ""));
        c.addProperty("content", req.get("content"));
        c.addProperty("score", String.valueOf(score));
        c.addProperty("time", System.currentTimeMillis() / 1000);
        JsonArray images = new JsonArray();
        for (String img : req.get("image").split(",")) {
            if (!img.trim().isEmpty()) {
                images.add(img.trim());
            }
        }
        c.add("image", images);
        st.insert("yjbl_comments", "comment_id", c);
        o.addProperty("order_status", "3");
        track(o, "3", "订单已评价");
        return "";
    }

    /** The user's coupon's status: 0 unused, 1 used, 2 expired. */
    static String couponStatus(JsonObject uc, JsonObject c) {
        if ("0".equals(str(uc, "status", "0")) && str(c, "e_time", "9").compareTo(now()) < 0) {
            return "2";
        }
        return str(uc, "status", "0");
    }

    static Object myCouponCounts(Request req, State st) throws ApiError {
        int[] n = new int[3];
        for (JsonObject uc : st.where("yjbl_user_coupons", "userid", req.userid())) {
            JsonObject c = st.find("yjbl_coupons", "coupon_id", str(uc, "coupon_id", ""));
            if (c != null) {
                n[Integer.parseInt(couponStatus(uc, c))]++;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("store_name", req.get("store_id").isEmpty() ? "" : str(store(st, req.get("store_id")), "store_name", ""));
        d.addProperty("coupon_explain", "每笔订单限用一张优惠券，满足使用金额方可使用。");
        d.addProperty("sta0", String.valueOf(n[0]));
        d.addProperty("sta1", String.valueOf(n[1]));
        d.addProperty("sta2", String.valueOf(n[2]));
        return d;
    }

    static Object myCoupons(Request req, State st) throws ApiError {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject uc : st.where("yjbl_user_coupons", "userid", req.userid())) {
            JsonObject c = st.find("yjbl_coupons", "coupon_id", str(uc, "coupon_id", ""));
            if (c != null && couponStatus(uc, c).equals(req.get("coupon_status", "0"))) {
                JsonObject o = pick(c, "coupon_type", "title", "full_amount", "reduce_amount", "s_time", "e_time");
                o.addProperty("coupon_name", str(c, "title", ""));
                rows.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.add("coupons", page(rows, req, 10));
        return d;
    }

    static Object storeCoupons(Request req, State st) throws ApiError {
        JsonObject user = req.user();
        String userid = user == null ? "" : str(user, "userid", "");
        JsonArray list = new JsonArray();
        for (JsonObject c : st.where("yjbl_coupons", "store_id", req.get("store_id"))) {
            JsonObject o = couponItem(c, userid, st);
            o.addProperty("coupon_name", str(c, "title", ""));
            o.addProperty("memo", "满" + str(c, "full_amount", "") + "减" + str(c, "reduce_amount", ""));
            o.addProperty("category_id", "");
            o.addProperty("goods_id", "");
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("coupon_explain", "每张优惠券每人限领一次。");
        d.add("coupons", list);
        return d;
    }

    // ---- refunds (RefundListBean, MyRefundListBean) ----

    /** Applies for a refund of the whole paid order, or of "goods_id:num|goods_id:num" of it. */
    static Object refundApply(Request req, State st) throws ApiError {
        JsonObject o = order(req, st);
        String status = str(o, "order_status", "");
        if (!"1".equals(status) && !"2".equals(status)) {
            throw new ApiError(1, "该订单禁止申请退款");
        }
        if (req.get("ref_reason").isEmpty()) {
            throw new ApiError(1, "请选择退款原因");
        }
        JsonArray rela = new JsonArray();
        double amount = 0;
        String goods = req.get("goods");
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            int left = integer(it, "goods_num", 0) - integer(it, "refunded_num", 0);
            int n = left;
            if (!goods.isEmpty()) {
                n = 0;
                for (String part : goods.split("\\|")) {
                    String[] kv = part.split(":");
                    if (kv.length == 2 && kv[0].equals(str(it, "goods_id", ""))) {
                        n = Math.min(left, Integer.parseInt(kv[1].trim()));
                    }
                }
            }
            if (n <= 0) {
                continue;
            }
            it.addProperty("refunded_num", String.valueOf(integer(it, "refunded_num", 0) + n));
            JsonObject r = pick(it, "goods_id", "goods_name", "goods_price", "goods_img");
            r.addProperty("goods_num", String.valueOf(n));
            r.addProperty("goods_sn", str(it, "goods_id", ""));
            r.addProperty("item_status", "0");
            rela.add(r);
            amount += num(it, "goods_price", 0) * n;
        }
        if (rela.size() == 0) {
            throw new ApiError(1, "请选择要退款的商品");
        }
        if (goods.isEmpty()) {
            amount = num(o, "real_amount", 0) + num(o, "freight_amount", 0);
        }
        JsonObject r = new JsonObject();
        r.addProperty("userid", str(o, "userid", ""));
        r.addProperty("ref_order_no", "08" + new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + randomDigits(2));
        r.addProperty("order_no", str(o, "order_no", ""));
        r.addProperty("order_pay_type", str(o, "pay_type", ""));
        r.addProperty("store_id", str(o, "store_id", ""));
        r.addProperty("rec_type", str(o, "rec_type", ""));
        r.addProperty("ref_type", goods.isEmpty() ? "1" : "2");
        r.addProperty("ref_reason", req.get("ref_reason"));
        r.addProperty("rela_img", req.get("ref_img"));
        r.addProperty("ref_amount", money(amount));
        r.addProperty("ref_status", "0");
        r.addProperty("ctime", now());
        r.addProperty("ref_time", "");
        r.add("rela_data", rela);
        st.insert("yjbl_refunds", "ref_order_id", r);
        o.addProperty("refund_apply_num", integer(o, "refund_apply_num", 0) + 1);
        o.addProperty("order_status", "4");
        track(o, "4", "已申请退款");
        return pick(r, "ref_order_no");
    }

    static Object refundApplyList(Request req, State st) throws ApiError {
        JsonObject o = order(req, st);
        return array(st.where("yjbl_refunds", "order_no", str(o, "order_no", "")));
    }

    static Object myRefunds(Request req, State st) throws ApiError {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : st.where("yjbl_refunds", "userid", req.userid())) {
            JsonObject o = r.deepCopy();
            o.addProperty("store_name", str(store(st, str(r, "store_id", "")), "store_name", ""));
            rows.add(0, o);
        }
        req.params.putIfAbsent("perpage", req.get("perpag", "10"));
        JsonObject d = new JsonObject();
        d.add("ref_list", page(rows, req, 10));
        return d;
    }

    // ---- merchant side (staff of the store: stores.storer) ----

    static String clerkStore(Request req, State st) throws ApiError {
        String userid = req.userid();
        List<String> mine = clerkStores(st, userid);
        if (mine.isEmpty()) {
            throw new ApiError(1, "您不是店员，无权操作");
        }
        String asked = req.get("store_id");
        return mine.contains(asked) ? asked : mine.get(0);
    }

    static JsonObject buyer(State st, JsonObject o) {
        return st.user(str(o, "userid", ""));
    }

    static Object unAuditList(Request req, State st) throws ApiError {
        String storeId = clerkStore(req, st);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : newestFirst(st.where("yjbl_orders", "store_id", storeId))) {
            if ("1".equals(str(o, "order_status", ""))) {
                JsonObject r = pick(o, "order_no", "remarks", "ctime", "items");
                r.addProperty("ori_amount", money(num(o, "real_amount", 0) + num(o, "freight_amount", 0)));
                r.addProperty("phone", str(buyer(st, o), "phone", ""));
                rows.add(r);
            }
        }
        req.params.putIfAbsent("perpage", req.get("perpag", "10"));
        JsonObject d = new JsonObject();
        d.add("list", page(rows, req, 10));
        return d;
    }

    static JsonObject orderByCode(Request req, State st, String storeId) throws ApiError {
        JsonObject o = st.find("yjbl_orders", "rec_code", req.get("rec_code"));
        if (o == null || req.get("rec_code").isEmpty() || !storeId.equals(str(o, "store_id", ""))) {
            throw new ApiError(1, "无效的核单码");
        }
        return o;
    }

    /** Checks a buyer's pick-up code: the paid order is handed over (to be rated next). */
    static Object audit(Request req, State st) throws ApiError {
        String storeId = clerkStore(req, st);
        JsonObject o = orderByCode(req, st, storeId);
        String status = str(o, "order_status", "");
        if ("1".equals(status)) {
            o.addProperty("order_status", "2");
            o.addProperty("audit_userid", req.userid());
            o.addProperty("audit_time", now());
            track(o, "2", "已取货");
        } else if (!"2".equals(status) && !"3".equals(status)) {
            throw new ApiError(1, "该订单不能核单");
        }
        JsonObject d = new JsonObject();
        int total = 0;
        JsonArray goods = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            total += integer(it, "goods_num", 0);
            goods.add(pick(it, "goods_name", "goods_num", "goods_price"));
        }
        d.addProperty("total_num", String.valueOf(total));
        d.addProperty("total_amount", money(num(o, "real_amount", 0) + num(o, "freight_amount", 0)));
        JsonObject coupon = o.has("couponInfo") ? o.getAsJsonObject("couponInfo").deepCopy() : new JsonObject();
        coupon.addProperty("coupon_type", o.has("couponInfo") ? "3" : "0");
        d.add("coupon_data", coupon);
        d.add("goods_data", goods);
        return d;
    }

    static Object offlineStorage(Request req, State st) throws ApiError {
        String storeId = clerkStore(req, st);
        JsonObject o = st.find("yjbl_orders", "order_no", req.get("order_no"));
        if (o == null || !storeId.equals(str(o, "store_id", ""))) {
            throw new ApiError(1, "订单不存在");
        }
        o.addProperty("sto_status", req.get("sto_status", "1"));
        return "";
    }

    static boolean inPeriod(String time, Request req, String from, String to) {
        String day = time.length() >= 10 ? time.substring(0, 10) : time;
        String s = req.get(from);
        String e = req.get(to, s);
        return (s.isEmpty() || day.compareTo(s) >= 0) && (e.isEmpty() || day.compareTo(e) <= 0);
    }

    /** Orders this clerk checked: type 1 the day's list, type 2 per-day totals over the period. */
    static Object auditList(Request req, State st) throws ApiError {
        String storeId = clerkStore(req, st);
        String userid = req.userid();
        List<JsonObject> done = new ArrayList<>();
        for (JsonObject o : newestFirst(st.where("yjbl_orders", "store_id", storeId))) {
            if (userid.equals(str(o, "audit_userid", "")) && inPeriod(str(o, "audit_time", ""), req, "s_time", "e_time")) {
                done.add(o);
            }
        }
        double sum = 0;
        for (JsonObject o : done) {
            sum += num(o, "real_amount", 0) + num(o, "freight_amount", 0);
        }
        JsonObject d = new JsonObject();
        if ("2".equals(req.get("type"))) {
            java.util.Map<String, double[]> days = new java.util.TreeMap<>();
            for (JsonObject o : done) {
                double[] v = days.computeIfAbsent(str(o, "audit_time", "").substring(0, 10), k -> new double[2]);
                v[0]++;
                v[1] += num(o, "real_amount", 0) + num(o, "freight_amount", 0);
            }
            JsonObject stat = new JsonObject();
            stat.addProperty("sum", money(sum));
            stat.addProperty("count", String.valueOf(done.size()));
            d.add("month_stat", stat);
            JsonArray list = new JsonArray();
            for (java.util.Map.Entry<String, double[]> e : days.entrySet()) {
                JsonObject m = new JsonObject();
                m.addProperty("time", e.getKey());
                m.addProperty("count", String.valueOf((int) e.getValue()[0]));
                m.addProperty("amount", money(e.getValue()[1]));
                list.add(m);
            }
            d.add("month_list", list);
            return d;
        }
        JsonObject stat = new JsonObject();
        stat.addProperty("sum", money(sum));
        stat.addProperty("count", String.valueOf(done.size()));
        d.addProperty("type", "1");
        d.add("day_stat", stat);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : done) {
            JsonObject r = pick(o, "order_no", "rec_type");
            r.addProperty("ctime", str(o, "audit_time", "")); // the rows' 核单时间 and 核单员
            r.addProperty("total_amount", money(num(o, "real_amount", 0) + num(o, "freight_amount", 0)));
            JsonObject clerk = st.user(str(o, "audit_userid", ""));
            r.addProperty("truename", str(clerk, "nickname", "").isEmpty() ? str(clerk, "phone", "") : str(clerk, "nickname", ""));
            r.addProperty("username", str(buyer(st, o), "phone", ""));
            r.add("goods_data", o.get("items").deepCopy());
            rows.add(r);
        }
        req.params.putIfAbsent("perpage", req.get("perpag", "10"));
        d.add("day_list", page(rows, req, 10));
        return d;
    }

    static Object auditList2(Request req, State st) throws ApiError {
        JsonObject day = (JsonObject) auditList(req, st);
        return day.getAsJsonArray("day_list");
    }

    static Object shopRefunds(Request req, State st) throws ApiError {
        String storeId = clerkStore(req, st);
        List<JsonObject> rows = new ArrayList<>();
        double[][] stat = new double[2][2];
        for (JsonObject r : st.where("yjbl_refunds", "store_id", storeId)) {
            if (inPeriod(str(r, "ctime", ""), req, "date_s", "date_e")) {
                rows.add(0, pick(r, "ref_order_no", "rec_type", "ctime", "ref_amount", "ref_status", "ref_time", "rela_data"));
                int k = "1".equals(str(r, "ref_status", "0")) ? 1 : 0;
                stat[k][0]++;
                stat[k][1] += num(r, "ref_amount", 0);
            }
        }
        JsonObject s0 = new JsonObject();
        s0.addProperty("count", String.valueOf((int) stat[0][0]));
        s0.addProperty("sum", money(stat[0][1]));
        JsonObject s1 = new JsonObject();
        s1.addProperty("count", String.valueOf((int) stat[1][0]));
        s1.addProperty("sum", money(stat[1][1]));
        JsonObject d = new JsonObject();
        if ("2".equals(req.get("type"))) {
            JsonObject ms = new JsonObject();
            ms.addProperty("sum", money(stat[0][1] + stat[1][1]));
            ms.addProperty("count", String.valueOf(rows.size()));
            ms.add("status_0", s0);
            ms.add("status_1", s1);
            d.add("month_stat", ms);
            d.add("month_list", new JsonArray());
            return d;
        }
        JsonObject ds = new JsonObject();
        ds.add("status_0", s0);
        ds.add("status_1", s1);
        d.add("day_stat", ds);
        req.params.putIfAbsent("perpage", req.get("perpag", "10"));
        d.add("day_list", page(rows, req, 10));
        return d;
    }

    static JsonObject refund(Request req, State st) throws ApiError {
        String storeId = clerkStore(req, st);
        JsonObject r = st.find("yjbl_refunds", "ref_order_no", req.get("ref_no"));
        if (r == null || !storeId.equals(str(r, "store_id", ""))) {
            throw new ApiError(1, "无效的退款码");
        }
        return r;
    }

    static Object refundDetail(Request req, State st) throws ApiError {
        JsonObject r = refund(req, st);
        JsonObject o = st.find("yjbl_orders", "order_no", str(r, "order_no", ""));
        JsonObject u = buyer(st, r);
        JsonObject d = pick(r, "order_no", "ref_time", "ref_amount");
        JsonObject rev = o != null && o.has("revInfo") ? o.getAsJsonObject("revInfo") : new JsonObject();
        d.addProperty("receiver_name", str(rev, "recv_name", str(u, "nickname", "")));
        d.addProperty("receiver_cellphone", str(rev, "recv_phone", str(u, "phone", "")));
        d.addProperty("receiver_area", str(rev, "recv_area", ""));
        d.addProperty("receiver_addr", str(rev, "recv_addr", ""));
        d.add("items_list", r.get("rela_data").deepCopy());
        return d;
    }

    static JsonObject pendingRefund(Request req, State st) throws ApiError {
        JsonObject r = refund(req, st);
        if (!"0".equals(str(r, "ref_status", ""))) {
            throw new ApiError(1, "该退款已处理");
        }
        return r;
    }

    static Object refundRefuse(Request req, State st) throws ApiError {
        JsonObject r = pendingRefund(req, st);
        r.addProperty("ref_status", "2");
        JsonObject o = st.find("yjbl_orders", "order_no", str(r, "order_no", ""));
        if (o != null) {
            o.addProperty("order_status", "1");
            track(o, "1", "商家拒绝退款");
        }
        return "";
    }

    /** The goods came back: the refund is paid back to the buyer's Rongxin card. */
    static Object refundConfirm(Request req, State st) throws ApiError {
        JsonObject r = pendingRefund(req, st);
        r.addProperty("ref_status", "1");
        r.addProperty("ref_time", now());
        JsonObject u = buyer(st, r);
        u.addProperty("rx_money", Math.round((num(u, "rx_money", 0) + num(r, "ref_amount", 0)) * 100) / 100.0);
        JsonObject o = st.find("yjbl_orders", "order_no", str(r, "order_no", ""));
        if (o != null) {
            o.addProperty("order_status", "5");
            track(o, "5", "退款成功");
        }
        return "";
    }

    // ---- scan-to-buy (ScanShopInfoBean) ----

    static Object goodsByBarcode(Request req, State st) throws ApiError {
        String code = req.get("bar_code").trim();
        for (JsonObject g : st.where("yjbl_goods", "store_id", req.get("store_id"))) {
            if (!code.isEmpty() && code.equals(str(g, "barcode", ""))) {
                JsonObject d = new JsonObject();
                d.add("goods", pick(g, "sales_volume", "goods_id", "is_spec", "selling_price", "cover_img", "goods_name", "spec_price"));
                return d;
            }
        }
        throw new ApiError(1, "本店没有该商品");
    }

    /** The stores' activity rules page (WebActivity): HTML kept in the config. */
    static Object storeActivity(Request req, State st) {
        JsonObject d = new JsonObject();
        d.addProperty("activity_explain", st.config("yjbl_activity_explain", ""));
        return d;
    }
}
