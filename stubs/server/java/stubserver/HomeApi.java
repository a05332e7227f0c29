// Stand-in for the jxqz backend: the calls of home feed, categories, search, stores and barrier-free voice search, answered from the server's state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.State.num;
import static stubserver.State.pick;
import static stubserver.State.str;

final class HomeApi {

    private HomeApi() {
    }

    static void register(StubServer s) {
        s.on("Goods/GetGoodsList5", HomeApi::storesWithGoods);
        s.on("Base/Hot", HomeApi::hotWords);
        s.on("Base/Search4", HomeApi::search);
        s.on("Store/GetStoreinfo2", HomeApi::storeInfo);
        s.on("Store/GetStoreGoodsList2", HomeApi::storeGoods);
        s.on("Store/GetStoreinfo", HomeApi::storeInfo);
        s.on("Store/GetStoreGoodsList", HomeApi::storeGoodsPage);
        s.on("Goods/GetSaleGoodsList2", HomeApi::tenYuanStores);
        s.on("Index/BusiIndex", HomeApi::mallIndex);
        s.on("Index/BusiList3", HomeApi::mallRecommend);
        s.on("Goods/BusiGoodsList3", HomeApi::mallGoods);
        s.on("Goods/BusiGoodsList", HomeApi::mallGoods);
        s.on("Store/GetRoundList", HomeApi::nearbyStores);
        s.on("Store/GetCategory", HomeApi::storeCategories);
        s.on("Base/YYSearch", HomeApi::voiceSearch);
    }

    // ---- category goods lists (CommodityClassifyBean: {currentpage, info:[store with goodsList]}) ----

    /**
     * Stores selling goods of category_id (or below it), each with those goods and the store's
     * coupons; order 1 newest, 2 price, 3 sales, 4 rating, 5/6 distance/popularity; sort 1 up, 2 down.
     */
    static Object storesWithGoods(Request req, State st) {
        String cat = req.get("category_id", "0");
        return storesWithGoods(req, st, g -> "0".equals(cat) || StartApi.inCategory(st, g, cat));
    }

    /** The ten-yuan corner (TenMoneyBean): stores with their goods priced at most config sale_max_price. */
    static Object tenYuanStores(Request req, State st) {
        double max = Double.parseDouble(st.config("sale_max_price", "10"));
        return storesWithGoods(req, st, g -> num(g, "price", 0) <= max);
    }

    static JsonObject storesWithGoods(Request req, State st, java.util.function.Predicate<JsonObject> wanted) {
        double lat = parse(req.get("lat"));
        double lng = parse(req.get("lng"));
        Map<String, List<JsonObject>> byStore = new LinkedHashMap<>();
        for (JsonObject g : st.table("goods")) {
            if (wanted.test(g)) {
                byStore.computeIfAbsent(str(g, "store_id", ""), k -> new ArrayList<>()).add(g);
            }
        }
        String order = req.get("order", "5");
        List<JsonObject> rows = new ArrayList<>();
        JsonObject user = req.user();
        for (Map.Entry<String, List<JsonObject>> e : byStore.entrySet()) {
            JsonObject store = st.find("stores", "store_id", e.getKey());
            if (store == null) {
                continue;
            }
            JsonObject row = pick(store, "store_id", "store_name", "logo");
            row.addProperty("phone", str(store, "tel", ""));
            double km = distance(lat, lng, num(store, "lat", 0), num(store, "lng", 0));
            row.addProperty("distance", String.format(Locale.ROOT, "%.1fkm", km));
            row.addProperty("km", km);
            JsonArray list = new JsonArray();
            double sales = 0;
            double price = Double.MAX_VALUE;
            for (JsonObject g : e.getValue()) {
                list.add(goodsItem(st, g));
                sales += num(g, "sales_volume", 0);
                price = Math.min(price, num(g, "price", 0));
            }
            row.add("goodsList", list);
            row.addProperty("sales", sales);
            row.addProperty("price", price);
            row.addProperty("rank", rating(st, e.getKey()));
            row.add("coupons", storeCouponList(st, e.getKey(), user, "recv_status"));
            rows.add(row);
        }
        String key = "2".equals(order) ? "price" : "3".equals(order) || "6".equals(order) ? "sales"
                : "4".equals(order) ? "rank" : "1".equals(order) ? "store_id" : "km";
        Comparator<JsonObject> cmp = Comparator.comparingDouble(r -> num(r, key, 0));
        rows.sort("2".equals(req.get("sort", "1")) ? cmp.reversed() : cmp);
        JsonArray info = new JsonArray();
        for (JsonObject r : StartApi.page(rows, req.getInt("p", 1), req.getInt("psize", 10))) {
            for (String k : new String[]{"km", "sales", "price", "rank"}) {
                r.remove(k);
            }
            info.add(r);
        }
        JsonObject d = new JsonObject();
        d.addProperty("currentpage", req.getInt("p", 1));
        d.add("info", info);
        return d;
    }

    /** One goods row as the list beans read it (GoodsListBean, StoreGoodsBean.GoodsListsBean). */
    static JsonObject goodsItem(State st, JsonObject g) {
        JsonObject item = pick(g, "content_id", "name", "memo", "image_default", "price", "price_market", "rx_reduce",
                "sales_volume");
        item.addProperty("saleNum", str(g, "sales_volume", "0"));
        item.addProperty("rank_average", String.format(Locale.ROOT, "%.1f", rating(st, str(g, "store_id", ""))));
        item.addProperty("is_appointment", "2".equals(str(g, "goods_type", "1")) ? "1" : "0");
        return item;
    }

    /** The store's rating from its store_info row (5 when it has none). */
    static double rating(State st, String storeId) {
        return num(st.find("store_info", "store_id", storeId), "rank_base", 5);
    }

    /** The store's coupons; statusKey = 1 when the user has taken the coupon already. */
    static JsonArray storeCouponList(State st, String storeId, JsonObject user, String statusKey) {
        JsonArray out = new JsonArray();
        for (JsonObject c : st.where("coupons", "store_id", storeId)) {
            JsonObject item = pick(c, "coupon_id", "title", "money", "minnum", "begin_time", "end_time");
            item.addProperty("memo", "满" + str(c, "minnum", "0") + "元可用");
            boolean taken = false;
            if (user != null) {
                for (JsonObject uc : st.where("user_coupons", "userid", str(user, "userid", ""))) {
                    taken |= str(uc, "coupon_id", "").equals(str(c, "coupon_id", ""));
                }
            }
            item.addProperty(statusKey, taken ? 1 : 0);
            out.add(item);
        }
        return out;
    }

    /** Great-circle distance in km. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    // ---- search (RequestHotResponse, FirstPageRecommendResponse) ----

    /** The hot search words, by their "sort" field: [{title}]. */
    static Object hotWords(Request req, State st) {
        List<JsonObject> words = new ArrayList<>(st.table("hot_words"));
        words.sort(Comparator.comparingDouble(w -> num(w, "sort", 0)));
        JsonArray out = new JsonArray();
        for (JsonObject w : words) {
            out.add(pick(w, "title"));
        }
        return out;
    }

    /**
     * Everything whose name holds the words in "title": type 0 all (stores too), 2 goods, 3 articles,
     * 4 activities, 5 forum posts. data: {currentpage, info:[{id, type, title, subtitle, image, ...}]}.
     */
    static Object search(Request req, State st) {
        String words = req.get("title").trim();
        String type = req.get("type", "0");
        double lat = parse(req.get("lat"));
        double lng = parse(req.get("lng"));
        List<JsonObject> found = new ArrayList<>();
        boolean all = "0".equals(type);
        if (all) {
            for (JsonObject s : st.table("stores")) {
                if (str(s, "store_name", "").contains(words)) {
                    JsonObject r = result(str(s, "store_id", ""), "store", str(s, "store_name", ""),
                            str(s, "region_name", "") + str(s, "address", ""), str(s, "logo", ""));
                    r.addProperty("distance", String.format(Locale.ROOT, "%.1fkm",
                            distance(lat, lng, num(s, "lat", 0), num(s, "lng", 0))));
                    r.addProperty("rank_average", String.valueOf(rating(st, str(s, "store_id", ""))));
                    found.add(r);
                }
            }
        }
        if (all || "2".equals(type)) {
            for (JsonObject g : st.table("goods")) {
                if (str(g, "name", "").contains(words) || str(g, "memo", "").contains(words)) {
                    JsonObject r = result(str(g, "content_id", ""), "goods", str(g, "name", ""), str(g, "memo", ""),
                            str(g, "image_default", ""));
                    JsonObject item = goodsItem(st, g);
                    for (String k : new String[]{"price", "price_market", "rx_reduce", "sales_volume", "rank_average",
                            "is_appointment"}) {
                        r.add(k, item.get(k));
                    }
                    JsonObject s = st.find("stores", "store_id", str(g, "store_id", ""));
                    r.addProperty("distance", String.format(Locale.ROOT, "%.1fkm",
                            distance(lat, lng, num(s, "lat", 0), num(s, "lng", 0))));
                    found.add(r);
                }
            }
        }
        if (all || "3".equals(type)) {
            for (JsonObject a : st.table("articles")) {
                if (str(a, "title", "").contains(words)) {
                    JsonObject r = result(str(a, "content_id", ""), "article", str(a, "title", ""),
                            str(a, "content", ""), str(a, "image", ""));
                    r.addProperty("time", java.time.Instant.ofEpochSecond((long) num(a, "ctime", 0))
                            .atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString());
                    found.add(r);
                }
            }
        }
        if (all || "5".equals(type)) {
            for (JsonObject p : st.table("bbs_posts")) {
                if (str(p, "title", "").contains(words)) {
                    found.add(result(str(p, "content_id", ""), "bbs", str(p, "title", ""),
                            str(p, "body", ""), firstImage(p)));
                }
            }
        }
        if (all || "4".equals(type)) {
            for (JsonObject a : st.table("activities")) {
                if (str(a, "title", "").contains(words)) {
                    found.add(result(str(a, "content_id", str(a, "activity_id", "")), "activity", str(a, "title", ""),
                            str(a, "memo", str(a, "content", "")), firstImage(a)));
                }
            }
        }
        int p = req.getInt("p", 1);
        JsonObject d = new JsonObject();
        d.addProperty("currentpage", String.valueOf(p));
        d.add("info", State.array(StartApi.page(found, p, req.getInt("psize", 10))));
        return d;
    }

    private static String firstImage(JsonObject o) {
        return o.has("images") && o.getAsJsonArray("images").size() > 0 ? o.getAsJsonArray("images").get(0).getAsString() : "";
    }

    private static JsonObject result(String id, String type, String title, String subtitle, String image) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("type", type);
        r.addProperty("title", title);
        r.addProperty("subtitle", subtitle);
        r.addProperty("image", image);
        return r;
    }

    private static double parse(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- store page (StoreAllInfoBean.DataBean, StoreGoodsBean, CouponsBean) ----

    static JsonObject requireStore(Request req, State st) throws ApiError {
        JsonObject store = st.find("stores", "store_id", req.get("store_id"));
        if (store == null) {
            throw new ApiError(1, "店铺不存在");
        }
        return store;
    }

    /** The store with its store_info row, its favourite count and whether the user keeps it. */
    static Object storeInfo(Request req, State st) throws ApiError {
        JsonObject store = requireStore(req, st);
        String id = str(store, "store_id", "");
        JsonObject d = pick(store, "store_id", "store_name", "logo", "tel", "region_name", "address");
        d.addProperty("lat", str(store, "lat", ""));
        d.addProperty("lng", str(store, "lng", ""));
        JsonObject extra = st.find("store_info", "store_id", id);
        d.addProperty("shop_time", str(extra, "shop_time", ""));
        d.addProperty("rank_base", rating(st, id));
        d.addProperty("is_foodstore", str(extra, "is_foodstore", "0"));
        d.addProperty("business_image", str(extra, "business_image", ""));
        d.addProperty("food_certificate", str(extra, "food_certificate", ""));
        int count = 0;
        boolean mine = false;
        JsonObject user = req.user();
        for (JsonObject f : st.where("favorites", "id", id)) {
            if ("store".equals(str(f, "type", ""))) {
                count++;
                mine |= user != null && str(user, "userid", "").equals(str(f, "userid", ""));
            }
        }
        d.addProperty("favorite_count", String.valueOf(count));
        d.addProperty("is_favorite", mine ? "1" : "0");
        if ("1".equals(str(extra, "is_foodstore", "0"))) {
            // a food store: its star and reason (table food_stores) and its passed dish videos
            JsonObject f = st.find("food_stores", "store_id", id);
            JsonObject food = new JsonObject();
            JsonObject star = new JsonObject();
            star.addProperty("recommend_reason", str(f, "recommend_reason", ""));
            star.addProperty("store_star", str(f, "store_star", "0"));
            food.add("store_info", star);
            food.add("goods_info", CreditApi.passedVideos(st, id, user == null ? "" : str(user, "userid", "")));
            d.add("foodstore_info", food);
        }
        return d;
    }

    /** The store's goods grouped by their category: {cate_info:[{category_name, goods_lists}]}; a food store's one page of them as {info}. */
    static Object storeGoods(Request req, State st) throws ApiError {
        JsonObject store = requireStore(req, st);
        if ("1".equals(str(st.find("store_info", "store_id", str(store, "store_id", "")), "is_foodstore", "0"))) {
            return storeGoodsPage(req, st);
        }
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject g : st.where("goods", "store_id", str(store, "store_id", ""))) {
            JsonObject c = st.find("categories", "category_id", str(g, "category_id", ""));
            groups.computeIfAbsent(str(c, "category_name", "其他"), k -> new JsonArray()).add(goodsItem(st, g));
        }
        JsonObject d = new JsonObject();
        if (groups.isEmpty()) {
            d.add("info", new JsonArray());
        }
        JsonArray cates = new JsonArray();
        for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
            JsonObject c = new JsonObject();
            c.addProperty("category_name", e.getKey());
            c.add("goods_lists", e.getValue());
            cates.add(c);
        }
        d.add("cate_info", cates);
        return d;
    }

    /** One page of the store's goods, for the older store screen: {currentpage, info}. */
    static Object storeGoodsPage(Request req, State st) throws ApiError {
        JsonObject store = requireStore(req, st);
        JsonArray info = new JsonArray();
        int p = req.getInt("p", 1);
        for (JsonObject g : StartApi.page(st.where("goods", "store_id", str(store, "store_id", "")), p,
                req.getInt("psize", 10))) {
            info.add(goodsItem(st, g));
        }
        JsonObject d = new JsonObject();
        d.addProperty("currentpage", String.valueOf(p));
        d.add("info", info);
        return d;
    }

    // ---- the mall (商圈: SpringFestivalListBean, FirstPageCarouselResponse) and nearby stores ----

    /** Banner adverts (position busi_banner) and the top categories as the left-hand list. */
    static Object mallIndex(Request req, State st) {
        JsonObject d = new JsonObject();
        d.add("advert", State.array(StartApi.adverts(st, "busi_banner")));
        JsonArray nav = new JsonArray();
        for (JsonObject c : StartApi.children(st, "0")) {
            JsonObject n = new JsonObject();
            n.addProperty("type", "1");
            n.addProperty("title", str(c, "category_name", ""));
            n.addProperty("category_id", str(c, "category_id", ""));
            n.addProperty("icon_path", str(c, "icon", ""));
            nav.add(n);
        }
        d.add("navList", nav);
        return d;
    }

    /** Recommended goods of the mall: all goods, best sellers first, under "list". */
    static Object mallRecommend(Request req, State st) {
        List<JsonObject> goods = new ArrayList<>(st.table("goods"));
        goods.sort(Comparator.comparingDouble((JsonObject g) -> num(g, "sales_volume", 0)).reversed());
        return goodsPage(req, st, goods, "list");
    }

    /** Goods of category_id and below; order 2 price, 3 sales, else newest; sort 1 up, 2 down. */
    static Object mallGoods(Request req, State st) {
        String cat = req.get("category_id", "0");
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : st.table("goods")) {
            if ("0".equals(cat) || StartApi.inCategory(st, g, cat)) {
                goods.add(g);
            }
        }
        String order = req.get("order", "1");
        String key = "2".equals(order) ? "price" : "3".equals(order) ? "sales_volume" : "content_id";
        Comparator<JsonObject> cmp = Comparator.comparingDouble(g -> num(g, key, 0));
        goods.sort("2".equals(req.get("sort", "1")) ? cmp.reversed() : cmp);
        return goodsPage(req, st, goods, "goodsList");
    }

    private static JsonObject goodsPage(Request req, State st, List<JsonObject> goods, String listKey) {
        int p = req.getInt("p", 1);
        int psize = req.getInt("psize", 10);
        JsonArray list = new JsonArray();
        for (JsonObject g : StartApi.page(goods, p, psize)) {
            JsonObject item = goodsItem(st, g);
            item.addProperty("is_coupons", str(g, "is_coupons", "0"));
            list.add(item);
        }
        JsonObject d = new JsonObject();
        d.addProperty("currentpage", p);
        d.addProperty("totalpage", (goods.size() + psize - 1) / psize);
        d.add(listKey, list);
        return d;
    }

    /**
     * Stores within config round_km of lat/lng, nearest first, of the comma-separated category_id
     * (all when empty); length is the distance in metres (NearByStoreBean).
     */
    static Object nearbyStores(Request req, State st) {
        double lat = parse(req.get("lat"));
        double lng = parse(req.get("lng"));
        double radius = Double.parseDouble(st.config("round_km", "50"));
        List<String> cats = java.util.Arrays.asList(req.get("category_id").split(","));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : st.table("stores")) {
            double km = distance(lat, lng, num(s, "lat", 0), num(s, "lng", 0));
            if (km > radius || (!req.get("category_id").isEmpty() && !cats.contains(str(s, "category_id", "")))) {
                continue;
            }
            String id = str(s, "store_id", "");
            JsonObject r = pick(s, "store_id", "store_name", "logo", "region_name", "address", "tel", "category_id");
            r.addProperty("lat", str(s, "lat", ""));
            r.addProperty("lng", str(s, "lng", ""));
            JsonObject extra = st.find("store_info", "store_id", id);
            r.addProperty("shop_time", str(extra, "shop_time", ""));
            r.addProperty("rank_base", String.valueOf(rating(st, id)));
            JsonObject c = st.find("categories", "category_id", str(s, "category_id", ""));
            r.addProperty("category_name", str(c, "category_name", ""));
            r.addProperty("length", String.valueOf(Math.round(km * 1000)));
            out.add(r);
        }
        out.sort(Comparator.comparingDouble(r -> num(r, "length", 0)));
        return State.array(out);
    }

    /** The categories that stores are filed under: [{category_id, category_name}]. */
    static Object storeCategories(Request req, State st) {
        JsonArray out = new JsonArray();
        for (JsonObject c : StartApi.children(st, "0")) {
            if (st.find("stores", "category_id", str(c, "category_id", "")) != null) {
                out.add(pick(c, "category_id", "category_name"));
            }
        }
        return out;
    }

    // ---- barrier-free voice search (WzaSearchBean: {list:[WzaSearchResultBean]}) ----

    /**
     * Goods matching a spoken phrase in "string": a goods matches when its name or one of its
     * categories' names shares two consecutive characters with the phrase ("我要吃火锅" -> 火锅).
     */
    static Object voiceSearch(Request req, State st) {
        String spoken = req.get("string").replace("。", "").trim();
        List<String> pairs = new ArrayList<>();
        for (int i = 0; i + 2 <= spoken.length(); i++) {
            pairs.add(spoken.substring(i, i + 2));
        }
        double lat = parse(req.get("lat"));
        double lng = parse(req.get("lng"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : st.table("goods")) {
            StringBuilder names = new StringBuilder(str(g, "name", ""));
            String c = str(g, "category_id", "");
            for (int depth = 0; depth < 5 && !c.isEmpty() && !"0".equals(c); depth++) {
                JsonObject row = st.find("categories", "category_id", c);
                names.append('|').append(str(row, "category_name", ""));
                c = str(row, "parent_id", "");
            }
            boolean match = false;
            for (String pair : pairs) {
                match |= names.indexOf(pair) >= 0;
            }
            if (match) {
                JsonObject item = goodsItem(st, g);
                JsonObject r = result(str(g, "content_id", ""), "goods", str(g, "name", ""), str(g, "memo", ""),
                        str(g, "image_default", ""));
                for (String k : new String[]{"price", "price_market", "rx_reduce", "sales_volume", "rank_average",
                        "is_appointment"}) {
                    r.addProperty(k, str(item, k, ""));
                }
                JsonObject store = st.find("stores", "store_id", str(g, "store_id", ""));
                r.addProperty("distance", String.format(Locale.ROOT, "%.1fkm",
                        distance(lat, lng, num(store, "lat", 0), num(store, "lng", 0))));
                r.addProperty("time", "");
                found.add(r);
            }
        }
        JsonObject d = new JsonObject();
        d.add("list", State.array(StartApi.page(found, req.getInt("p", 1), req.getInt("psize", 20))));
        return d;
    }
}
