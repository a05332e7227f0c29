// Stand-in for the jxqz backend: the calls of goods detail, cart, order confirmation and invoices, answered from the server's state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.State.integer;
import static stubserver.State.money;
import static stubserver.State.num;
import static stubserver.State.pick;
import static stubserver.State.str;

final class ShopApi {

    private ShopApi() {
    }

    static void register(StubServer s) {
        s.on("Goods/GetGoodsDetail34", ShopApi::goodsDetail);
        s.on("Cas/AddFavorite", ShopApi::favorite);
        s.on("Bts/GetAllCarts2", ShopApi::carts);
        s.on("Bts/GetAllCarts", ShopApi::allCarts);
        s.on("Bts/AddCarts", ShopApi::addCart);
        s.on("Bts/EditCarts", ShopApi::editCart);
        s.on("Bts/CartDelete", ShopApi::deleteCarts);
        s.on("Order/MixPrepare", ShopApi::mixPrepare);
        s.on("Order/MixCreate", ShopApi::mixCreate);
        s.on("Dist/RecvList", ShopApi::addresses);
        s.on("Goods/Freight32", ShopApi::freight);
        s.on("Dist/Freight7", ShopApi::freight);
        s.on("Cas/RecvGetDefault", ShopApi::defaultAddress);
        s.on("Order/GeneralCreate32", ShopApi::buyNow);
        s.on("Order/TicketsCreate", ShopApi::buyNow);
        s.on("Goods/InvoiceInfo", ShopApi::invoiceInfo);
        s.on("Goods/GetGoodsDetail3", ShopApi::goodsDetail3);
        s.on("Goods/GetGoodsDetail32", ShopApi::goodsDetail3);
        s.on("Goods/GetGoodsSP", ShopApi::goodsSpec);
        s.on("SecKill/GetGoodsSP", ShopApi::goodsSpec);
        s.on("Goods/SKGoods3", ShopApi::seckillPoints);
        s.on("SecKill/DetailVgoods2", ShopApi::seckillDetail);
        s.on("SecKill/OrderPlace4", ShopApi::seckillOrder);
    }

    // ---- goods detail (module.good.good_base.GoodDetailBean) ----

    static Object goodsDetail(Request req, State st) throws ApiError {
        JsonObject g = st.find("goods", "content_id", req.get("content_id"));
        if (g == null) {
            throw new ApiError(1, "商品不存在或已下架");
        }
        JsonObject u = req.user();
        String userid = str(u, "userid", "");
        JsonObject d = pick(g, "content_id", "name", "memo", "image_default", "price", "price_market", "rx_reduce");
        d.addProperty("goods_type", "1");
        d.addProperty("salenum", str(g, "sales_volume", "0"));
        d.addProperty("stock", str(g, "stock", "0"));
        JsonArray attribute = attributes(st, req.get("content_id"));
        // the spec dialog starts at the default spec: each attribute at its is_default value
        StringBuilder att = new StringBuilder();
        for (JsonElement a : attribute == null ? new JsonArray() : attribute) {
            for (JsonElement v : a.getAsJsonObject().getAsJsonArray("value")) {
                if ("1".equals(str(v.getAsJsonObject(), "is_default", ""))) {
                    att.append(att.length() == 0 ? "" : ",").append(str(a.getAsJsonObject(), "att_id", ""))
                            .append(':').append(str(v.getAsJsonObject(), "val_id", ""));
                }
            }
        }
        JsonObject spec = null;
        for (JsonObject sp : st.where("goods_specs", "content_id", req.get("content_id"))) {
            spec = att.toString().equals(str(sp, "att", "")) ? sp : spec;
        }
        d.addProperty("default_stock", str(spec == null ? g : spec, "stock", "0"));
        d.addProperty("att_id", spec == null ? "" : str(spec, "spec_id", ""));
        d.addProperty("is_att", attribute == null ? "0" : "1");
        d.add("attribute", attribute);
        d.addProperty("is_shelf", "1");
        d.addProperty("is_spec", "0");
        d.addProperty("is_tickets", "2".equals(str(g, "goods_type", "1")) ? "1" : "0");
        d.addProperty("is_need_idcard", "0");
        d.addProperty("video_or", 0);
        d.addProperty("current_timestamp", System.currentTimeMillis() / 1000);
        boolean fav = false;
        for (JsonObject f : st.where("favorites", "userid", userid)) {
            fav |= "goods".equals(str(f, "type", "")) && req.get("content_id").equals(str(f, "id", ""));
        }
        d.addProperty("is_favorite", fav ? "1" : "0");
        d.addProperty("comment_count", String.valueOf(st.where("comments", "content_id", req.get("content_id")).size()));
        JsonObject store = st.find("stores", "store_id", str(g, "store_id", ""));
        JsonObject sb = pick(store, "store_id", "store_name", "region_name", "address", "tel", "lat", "lng");
        d.add("store", sb);
        JsonArray images = new JsonArray();
        JsonObject img = new JsonObject();
        img.addProperty("img_path", str(g, "image_default", ""));
        images.add(img);
        d.add("attachment_s", images);
        JsonArray same = new JsonArray();
        for (JsonObject o : st.where("goods", "store_id", str(g, "store_id", ""))) {
            if (!o.equals(g)) {
                same.add(pick(o, "content_id", "name"));
            }
        }
        d.add("store_goods", same);
        return d;
    }

    /** Adds the goods (or store) to the user's favourites, or takes it off when it is there. */
    static Object favorite(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        String type = req.get("type", "goods");
        String id = req.get("content_id", req.get("store_id"));
        if ("community".equals(type)) {
            return CommunityApi.join(st, userid, id);
        }
        for (JsonObject f : st.where("favorites", "userid", userid)) {
            if (type.equals(str(f, "type", "")) && id.equals(str(f, "id", ""))) {
                st.table("favorites").remove(f);
                return "0";
            }
        }
        JsonObject f = new JsonObject();
        f.addProperty("userid", userid);
        f.addProperty("type", type);
        f.addProperty("id", id);
        st.insert("favorites", "fav_id", f);
        return "1";
    }

    // ---- cart (module.cart.ShopCartsBean) ----

    /** The cart type of a row: "2" seckill, "7" instant delivery (dist), else "1". */
    static String cartType(JsonObject cart) {
        return str(cart, "goods_type", "1");
    }

    /**
     * {normal:[store], seckill:[...], dist:[store]}; store = {store_id, store_name, coupons, courier, lists}, a
     * seckill store holds its rows in carts_2: {countdown, list} as the older cart does.
     */
    static Object carts(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        Map<String, JsonObject> normal = new LinkedHashMap<>();
        Map<String, JsonObject> seckill = new LinkedHashMap<>();
        Map<String, JsonObject> dist = new LinkedHashMap<>();
        for (JsonObject c : st.where("carts", "userid", userid)) {
            JsonObject g = st.find("goods", "content_id", str(c, "content_id", ""));
            if (g == null) {
                continue;
            }
            String storeId = str(g, "store_id", "");
            if ("2".equals(cartType(c))) {
                JsonObject store = seckill.get(storeId);
                if (store == null) {
                    store = storeRow(st, storeId);
                    store.add("carts_2", seckillRows(st));
                    seckill.put(storeId, store);
                }
                store.getAsJsonObject("carts_2").getAsJsonArray("list").add(cartItem(st, c, g));
                continue;
            }
            Map<String, JsonObject> group = "7".equals(cartType(c)) ? dist : normal;
            JsonObject store = group.get(storeId);
            if (store == null) {
                store = storeRow(st, storeId);
                store.add("lists", new JsonArray());
                group.put(storeId, store);
            }
            store.getAsJsonArray("lists").add(cartItem(st, c, g));
        }
        JsonObject d = new JsonObject();
        if (!normal.isEmpty()) {
            d.add("normal", State.array(new ArrayList<>(normal.values())));
        }
        if (!seckill.isEmpty()) {
            d.add("seckill", State.array(new ArrayList<>(seckill.values())));
        }
        if (!dist.isEmpty()) {
            d.add("dist", State.array(new ArrayList<>(dist.values())));
        }
        return d;
    }

    /** One cart row of goods g: {content_id, image_default, name, price, rx_reduce, cart_id, att_id, goods_type, quantity}. */
    private static JsonObject cartItem(State st, JsonObject c, JsonObject g) {
        JsonObject item = pick(g, "content_id", "image_default", "name", "price", "rx_reduce");
        item.addProperty("price", price(st, g, str(c, "att_id", "")));
        item.addProperty("cart_id", str(c, "cart_id", ""));
        item.addProperty("att_id", str(c, "att_id", ""));
        item.addProperty("goods_type", cartType(c));
        item.addProperty("quantity", String.valueOf(integer(c, "quantity", 1)));
        return item;
    }

    /**
     * The older cart (base.ShopCartsBean): [store], store = {store_id, store_name, carts_1, carts_7,
     * carts_2: {countdown, list}}, each kind only when the store has such rows; carts_2's countdown is
     * the seconds left of the seckill session running now.
     */
    static Object allCarts(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        Map<String, JsonObject> stores = new LinkedHashMap<>();
        for (JsonObject c : st.where("carts", "userid", userid)) {
            JsonObject g = st.find("goods", "content_id", str(c, "content_id", ""));
            if (g == null) {
                continue;
            }
            String storeId = str(g, "store_id", "");
            JsonObject store = stores.get(storeId);
            if (store == null) {
                store = pick(storeRow(st, storeId), "store_id", "store_name");
                stores.put(storeId, store);
            }
            JsonArray rows;
            if ("2".equals(cartType(c))) {
                if (!store.has("carts_2")) {
                    store.add("carts_2", seckillRows(st));
                }
                rows = store.getAsJsonObject("carts_2").getAsJsonArray("list");
            } else {
                String kind = "7".equals(cartType(c)) ? "carts_7" : "carts_1";
                if (!store.has(kind)) {
                    store.add(kind, new JsonArray());
                }
                rows = store.getAsJsonArray(kind);
            }
            rows.add(cartItem(st, c, g));
        }
        return State.array(new ArrayList<>(stores.values()));
    }

    /** An empty carts_2 group: {countdown, list}, the countdown being the seconds left of the seckill session running now. */
    private static JsonObject seckillRows(State st) {
        JsonObject session = StartApi.seckillSession(st);
        JsonObject seckill = new JsonObject();
        seckill.addProperty("countdown", session.get("time_e").getAsLong() - session.get("time_curt").getAsLong());
        seckill.add("list", new JsonArray());
        return seckill;
    }

    private static JsonObject storeRow(State st, String storeId) {
        JsonObject s = st.find("stores", "store_id", storeId);
        JsonObject store = new JsonObject();
        store.addProperty("store_id", storeId);
        store.addProperty("store_name", str(s, "store_name", ""));
        JsonArray coupons = new JsonArray();
        for (JsonObject c : st.where("coupons", "store_id", storeId)) {
            coupons.add(str(c, "title", ""));
        }
        store.add("coupons", coupons);
        JsonObject courier = st.find("store_courier", "store_id", storeId);
        if (courier != null) {
            JsonObject cr = new JsonObject();
            cr.addProperty("courier_str", "满" + str(courier, "to_courier", "0") + "元免配送费");
            store.add("courier", cr);
        }
        return store;
    }

    /** Adds quantity units of content_id (joined with an equal row already in the cart). */
    static Object addCart(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        JsonObject g = st.find("goods", "content_id", req.get("content_id"));
        if (g == null) {
            throw new ApiError(1, "商品不存在或已下架");
        }
        int quantity = Math.max(1, req.getInt("quantity", 1));
        String att = req.get("att");
        String type = req.get("goods_type", "1");
        for (JsonObject c : st.where("carts", "userid", userid)) {
            if (req.get("content_id").equals(str(c, "content_id", "")) && att.equals(str(c, "att_id", ""))
                    && type.equals(cartType(c))) {
                int n = integer(c, "quantity", 0) + quantity;
                if (n > integer(g, "stock", Integer.MAX_VALUE)) {
                    throw new ApiError(1, "库存不足");
                }
                c.addProperty("quantity", n);
                return str(c, "cart_id", "");
            }
        }
        if (quantity > integer(g, "stock", Integer.MAX_VALUE)) {
            throw new ApiError(1, "库存不足");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userid", userid);
        row.addProperty("content_id", req.get("content_id"));
        row.addProperty("quantity", quantity);
        row.addProperty("att_id", att);
        row.addProperty("goods_type", type);
        return str(st.insert("carts", "cart_id", row), "cart_id", "");
    }

    private static JsonObject ownCart(Request req, State st, String cartId) throws ApiError {
        JsonObject c = st.find("carts", "cart_id", cartId);
        if (c == null || !str(req.requireUser(), "userid", "").equals(str(c, "userid", ""))) {
            throw new ApiError(1, "购物车商品不存在");
        }
        return c;
    }

    /** Sets a row's quantity: {quantity}, an object as the old cart's AddOrDelectResponse reads data. */
    static Object editCart(Request req, State st) throws ApiError {
        JsonObject c = ownCart(req, st, req.get("cart_id"));
        int n = req.getInt("quantity", 0);
        if (n < 1) {
            throw new ApiError(1, "购物车数量不能少于1");
        }
        JsonObject g = st.find("goods", "content_id", str(c, "content_id", ""));
        if (n > integer(g, "stock", Integer.MAX_VALUE)) {
            throw new ApiError(1, "库存不足");
        }
        c.addProperty("quantity", n);
        JsonObject d = new JsonObject();
        d.addProperty("quantity", String.valueOf(n));
        return d;
    }

    /** Takes the rows out of the cart; answers the cart left as GetAllCarts does (the old cart's ShoppingCartResponse reads a list). */
    static Object deleteCarts(Request req, State st) throws ApiError {
        List<String> ids = Arrays.asList(req.get("cart_ids").split(","));
        for (String id : ids) {
            ownCart(req, st, id);
        }
        st.table("carts").removeIf(c -> ids.contains(str(c, "cart_id", "")));
        return allCarts(req, st);
    }

    /** The user's unused coupons of the store ("0": the platform's) whose threshold goods worth sum reach. */
    private static List<JsonObject> couponsReached(State st, String userid, String storeId, double sum) {
        List<JsonObject> coupons = userCoupons(st, userid, storeId, "0");
        coupons.removeIf(c -> num(c, "minnum", 0) > sum);
        return coupons;
    }

    /** The user's coupons joined with their coupon, as CouponsBean / MyCouponInfoBean read them. */
    static List<JsonObject> userCoupons(State st, String userid, String storeId, String status) {
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject uc : st.where("user_coupons", "userid", userid)) {
            JsonObject c = st.find("coupons", "coupon_id", str(uc, "coupon_id", ""));
            if (c == null || !status.equals(str(uc, "status", "0"))
                    || (!storeId.isEmpty() && !storeId.equals(str(c, "store_id", "")))
                    || ("0".equals(status) && num(c, "end_time", 0) <= now)) {
                continue;
            }
            JsonObject row = pick(c, "coupon_id", "type", "money", "minnum", "store_id", "store_name", "begin_time",
                    "end_time");
            row.addProperty("log_id", str(uc, "log_id", ""));
            row.addProperty("status", str(uc, "status", "0"));
            row.addProperty("is_seckill", str(c, "is_seckill", "0"));
            out.add(row);
        }
        return out;
    }

    // ---- confirm an order from the cart (module.order.PrepareBean, CreateOrderBean) ----

    /** The user's cart rows named in cart_ids, grouped by store. */
    private static Map<String, List<JsonObject>> cartsByStore(Request req, State st) throws ApiError {
        Map<String, List<JsonObject>> byStore = new LinkedHashMap<>();
        for (String id : req.get("cart_ids").split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            JsonObject c = ownCart(req, st, id);
            JsonObject g = st.find("goods", "content_id", str(c, "content_id", ""));
            byStore.computeIfAbsent(str(g, "store_id", ""), k -> new ArrayList<>()).add(c);
        }
        if (byStore.isEmpty()) {
            throw new ApiError(1, "还没有选择商品");
        }
        return byStore;
    }

    static Object mixPrepare(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        boolean send = false;
        double whole = 0;
        JsonArray orderInfo = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : cartsByStore(req, st).entrySet()) {
            JsonObject store = st.find("stores", "store_id", e.getKey());
            JsonObject info = new JsonObject();
            info.addProperty("store_id", e.getKey());
            info.addProperty("store_name", str(store, "store_name", ""));
            info.addProperty("store_logo", str(store, "logo", ""));
            JsonArray goods = new JsonArray();
            double sum = 0;
            for (JsonObject c : e.getValue()) {
                JsonObject g = st.find("goods", "content_id", str(c, "content_id", ""));
                JsonObject item = pick(g, "name", "image_default", "price", "content_id", "rx_reduce", "store_id");
                item.addProperty("price", price(st, g, str(c, "att_id", "")));
                item.addProperty("goods_type", cartType(c));
                item.addProperty("buy_num", String.valueOf(integer(c, "quantity", 1)));
                goods.add(item);
                sum += num(item, "price", 0) * integer(c, "quantity", 1);
            }
            info.add("goods", goods);
            // Only the coupons whose threshold the store's goods reach (MixCreate refuses the others).
            info.add("coupons", State.array(couponsReached(st, userid, e.getKey(), sum)));
            JsonObject courier = st.find("store_courier", "store_id", e.getKey());
            info.addProperty("is_courier", courier == null ? 0 : 1);
            if (courier != null) {
                info.add("courier_info", pick(courier, "courier_price", "to_courier"));
                send = true;
            }
            whole += sum + courierFee(courier, sum);
            orderInfo.add(info);
        }
        JsonObject d = new JsonObject();
        d.addProperty("order_type", req.getInt("order_type", 1));
        d.addProperty("is_send", send ? 1 : 0);
        d.addProperty("wallet_pay_or", 1);
        // Only the platform coupons the whole order reaches (as MixCreate checks them); the lowest is preset.
        List<JsonObject> platform = couponsReached(st, userid, "0", whole);
        platform.sort(java.util.Comparator.comparingDouble(c -> num(c, "money", 0)));
        d.add("coupons", State.array(platform));
        if (!platform.isEmpty()) {
            d.add("coupon_info", platform.get(0));
            d.addProperty("coupon_id", str(platform.get(0), "log_id", ""));
        }
        d.add("order_info", orderInfo);
        return d;
    }

    /**
     * Books one order per store (status 0, waiting for payment) under one parent order, takes the
     * goods out of the cart and marks the used coupons; the amounts are computed here from the
     * stored prices, the coupons the app chose and the 融信 reduction when rx_pay = 1.
     */
    static Object mixCreate(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        Map<String, List<JsonObject>> byStore = cartsByStore(req, st);
        Map<String, String> storeCoupons = new LinkedHashMap<>();
        Map<String, String> remarks = new LinkedHashMap<>();
        if (!req.get("order_info").isEmpty()) {
            for (JsonElement e : JsonParser.parseString(req.get("order_info")).getAsJsonArray()) {
                JsonObject info = e.getAsJsonObject();
                JsonObject coupon = info.has("coupon") && info.get("coupon").isJsonObject()
                        ? info.getAsJsonObject("coupon") : null;
                storeCoupons.put(str(info, "store_id", ""), str(coupon, "log_id", ""));
                remarks.put(str(info, "store_id", ""), str(info, "remark", ""));
            }
        }
        boolean rx = "1".equals(req.get("rx_pay"));
        JsonObject address = null;
        if (!req.get("recv_id").isEmpty()) {
            address = st.find("addresses", "recv_id", req.get("recv_id"));
            if (address == null || !userid.equals(str(address, "userid", ""))) {
                throw new ApiError(1, "收货地址不存在");
            }
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject parent = new JsonObject();
        parent.addProperty("userid", userid);
        parent.addProperty("ctime", String.valueOf(now));
        st.insert("parent_orders", "parent_order_id", parent);
        String parentId = str(parent, "parent_order_id", "");
        double total = 0;
        double pay = 0;
        JsonArray orderIds = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byStore.entrySet()) {
            double sum = 0;
            double reduce = 0;
            JsonArray goods = new JsonArray();
            for (JsonObject c : e.getValue()) {
                JsonObject g = st.find("goods", "content_id", str(c, "content_id", ""));
                int q = integer(c, "quantity", 1);
                if (q > integer(g, "stock", Integer.MAX_VALUE)) {
                    throw new ApiError(1, str(g, "name", "") + "库存不足");
                }
                JsonObject item = pick(g, "content_id", "name", "price", "image_default");
                item.addProperty("price", price(st, g, str(c, "att_id", "")));
                sum += num(item, "price", 0) * q;
                reduce += num(g, "rx_reduce", 0) * q;
                item.addProperty("quantity", q);
                goods.add(item);
            }
            JsonObject courier = st.find("store_courier", "store_id", e.getKey());
            double freight = courierFee(courier, sum);
            double coupon = useCoupon(st, userid, storeCoupons.get(e.getKey()), sum);
            double amount = Math.max(0, sum + freight - coupon - (rx ? reduce : 0));
            JsonObject o = new JsonObject();
            o.addProperty("parent_order_id", parentId);
            o.addProperty("userid", userid);
            o.addProperty("store_id", e.getKey());
            o.addProperty("status", "0");
            o.addProperty("order_type", req.get("order_type", "1"));
            o.addProperty("total", money(sum + freight));
            o.addProperty("payment_amount", money(amount));
            o.addProperty("freight", money(freight));
            o.addProperty("remark", remarks.getOrDefault(e.getKey(), ""));
            o.addProperty("ctime", now);
            if (address != null) {
                o.add("address", pick(address, "recv_name", "recv_phone", "recv_area", "recv_addr"));
            }
            o.add("goods", goods);
            st.insert("orders", "order_id", o);
            o.addProperty("order_sn", orderSn(o));
            orderIds.add(str(o, "order_id", ""));
            total += sum + freight;
            pay += amount;
        }
        double platform = useCoupon(st, userid, req.get("coupon_id"), total);
        pay = Math.max(0, pay - platform);
        for (JsonElement id : orderIds) { // the platform coupon is taken off the store orders in turn
            JsonObject o = st.find("orders", "order_id", id.getAsString());
            double cut = Math.min(platform, num(o, "payment_amount", 0));
            o.addProperty("payment_amount", money(num(o, "payment_amount", 0) - cut));
            platform -= cut;
        }
        for (List<JsonObject> rows : byStore.values()) {
            st.table("carts").removeAll(rows);
        }
        parent.add("order_ids", orderIds);
        parent.addProperty("total_amount", money(total));
        parent.addProperty("payment_amount", money(pay));
        parent.addProperty("status", 0);
        return pick(parent, "parent_order_id", "userid", "total_amount", "payment_amount", "ctime", "status");
    }

    /** The number of a booked order: JX, the day and its order id (as the seeded orders are numbered). */
    static String orderSn(JsonObject o) {
        return "JX" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                + String.format("%04d", Long.parseLong(str(o, "order_id", "0")));
    }

    /** The price of goods g, at its spec spec_id (the id the spec dialog answers, GetGoodsSP) when one is chosen. */
    private static String price(State st, JsonObject g, String specId) {
        JsonObject sp = st.find("goods_specs", "spec_id", specId);
        return str(sp != null && str(sp, "content_id", "").equals(str(g, "content_id", "")) ? sp : g, "price", "0");
    }

    /** The store's delivery fee for goods worth sum: none without delivery or from its free-delivery amount on. */
    private static double courierFee(JsonObject courier, double sum) {
        return courier != null && sum < num(courier, "to_courier", 0) ? num(courier, "courier_price", 0) : 0;
    }

    /** Marks the user's unused coupon (by log_id) as used and gives its value, 0 for none. */
    private static double useCoupon(State st, String userid, String logId, double sum) throws ApiError {
        if (logId == null || logId.isEmpty()) {
            return 0;
        }
        JsonObject uc = st.find("user_coupons", "log_id", logId);
        JsonObject c = uc == null ? null : st.find("coupons", "coupon_id", str(uc, "coupon_id", ""));
        if (c == null || !userid.equals(str(uc, "userid", "")) || !"0".equals(str(uc, "status", ""))) {
            throw new ApiError(1, "优惠券不可用");
        }
        if (sum < num(c, "minnum", 0)) {
            throw new ApiError(1, "未达到优惠券使用门槛");
        }
        uc.addProperty("status", "1");
        return num(c, "money", 0);
    }

    /** The user's addresses (SCAddressListBean.RecvListBean), as a list. */
    static Object addresses(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        JsonArray out = new JsonArray();
        for (JsonObject a : st.where("addresses", "userid", userid)) {
            JsonObject r = pick(a, "recv_id", "recv_name", "recv_phone", "recv_area", "recv_addr", "default_or", "lat",
                    "lng");
            r.addProperty("address", str(a, "recv_area", "") + str(a, "recv_addr", ""));
            r.addProperty("is_able", 1);
            out.add(r);
        }
        return out;
    }

    // ---- buy now (DefaultAddressData, BuyOrderBean) and invoices (InvoiceData) ----

    /** Whether the store delivers: {send, max (free above), fee, wallet_pay_or}. */
    static Object freight(Request req, State st) {
        JsonObject courier = st.find("store_courier", "store_id", req.get("store_id"));
        JsonObject d = new JsonObject();
        d.addProperty("send", courier == null ? "0" : "1");
        d.addProperty("wallet_pay_or", 1);
        if (courier != null) {
            d.addProperty("max", str(courier, "to_courier", "0"));
            d.addProperty("fee", str(courier, "courier_price", "0"));
        }
        return d;
    }

    /** {recvInfo}: the user's default address (none when the user has no default). */
    static Object defaultAddress(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        JsonObject d = new JsonObject();
        for (JsonObject a : st.where("addresses", "userid", userid)) {
            if ("1".equals(str(a, "default_or", "0"))) {
                d.add("recvInfo", pick(a, "recv_id", "recv_name", "recv_phone", "recv_tel", "recv_area", "recv_addr"));
            }
        }
        return d;
    }

    /**
     * Books a buy-now order of quantity units of one goods (status 0, waiting for payment): the
     * freight by the store's rule, the chosen coupons (log ids), the 融信 reduction when
     * rx_pay = 1 and the beans of bean_count; {order_number, parent_order_id}.
     */
    static Object buyNow(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        // From a cart (is_car = yes) content_id holds the cart ids of one store; else one goods.
        List<JsonObject> goodsRows = new ArrayList<>();
        List<Integer> quantities = new ArrayList<>();
        List<JsonObject> cartRows = new ArrayList<>();
        if ("yes".equals(req.get("is_car"))) {
            for (String id : req.get("content_id").split(",")) {
                JsonObject c = ownCart(req, st, id);
                cartRows.add(c);
                goodsRows.add(st.find("goods", "content_id", str(c, "content_id", "")));
                quantities.add(integer(c, "quantity", 1));
            }
        } else {
            goodsRows.add(st.find("goods", "content_id", req.get("content_id")));
            quantities.add(req.getInt("buy_num", req.getInt("quantity", 1)));
        }
        double sum = 0;
        double rxReduce = 0;
        JsonArray goods = new JsonArray();
        for (int i = 0; i < goodsRows.size(); i++) {
            JsonObject g = goodsRows.get(i);
            int q = quantities.get(i);
            if (g == null) {
                throw new ApiError(1, "商品不存在或已下架");
            }
            if (q < 1) {
                throw new ApiError(1, "购买商品数量不能小于一件");
            }
            if (q > integer(g, "stock", Integer.MAX_VALUE)) {
                throw new ApiError(1, "库存不足");
            }
            JsonObject item = pick(g, "content_id", "name", "price", "image_default");
            // the chosen spec: the cart row's, else the one the app sends as att
            String spec = cartRows.isEmpty() ? req.get("att") : str(cartRows.get(i), "att_id", "");
            item.addProperty("price", price(st, g, spec));
            sum += num(item, "price", 0) * q;
            rxReduce += num(g, "rx_reduce", 0) * q;
            item.addProperty("quantity", q);
            goods.add(item);
        }
        String storeId = str(goodsRows.get(0), "store_id", "");
        JsonObject courier = st.find("store_courier", "store_id", storeId);
        JsonObject address = null;
        if (courier != null) {
            address = st.find("addresses", "recv_id", req.get("consignee"));
            if (address == null || !userid.equals(str(address, "userid", ""))) {
                throw new ApiError(1, "请选择收货地址");
            }
        }
        double freight = courierFee(courier, sum);
        double coupons = 0;
        for (String logId : req.get("coupon_ids").split(",")) {
            coupons += useCoupon(st, userid, logId, sum);
        }
        double reduce = "1".equals(req.get("rx_pay")) ? rxReduce : 0;
        // beans (晋享豆) a yuan each, as the top-ups take them, down to the confirm's floor of the freight and 0.01;
        // paying the order takes them from the user
        int beans = req.getInt("bean_count", 0);
        if (beans < 0 || beans > integer(st.user(userid), "beans", 0)) {
            throw new ApiError(1, "您的晋享豆不足");
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject parent = new JsonObject();
        parent.addProperty("userid", userid);
        parent.addProperty("ctime", String.valueOf(now));
        st.insert("parent_orders", "parent_order_id", parent);
        JsonObject o = new JsonObject();
        o.addProperty("parent_order_id", str(parent, "parent_order_id", ""));
        o.addProperty("userid", userid);
        o.addProperty("store_id", storeId);
        o.addProperty("status", "0");
        o.addProperty("order_type", req.get("goods_type", "1"));
        o.addProperty("total", money(sum + freight));
        o.addProperty("payment_amount", money(Math.max(beans > 0 ? freight + 0.01 : 0, sum + freight - coupons - reduce - beans)));
        o.addProperty("bean_count", beans);
        o.addProperty("freight", money(freight));
        o.addProperty("remark", req.get("remarks"));
        o.addProperty("ctime", now);
        if (!req.get("invoice").isEmpty() && !"null".equals(req.get("invoice"))) {
            o.add("invoice", JsonParser.parseString(req.get("invoice")));
        }
        if (!req.get("play_time").isEmpty()) {
            o.addProperty("play_time", req.get("play_time"));
        }
        if (address != null) {
            o.add("address", pick(address, "recv_name", "recv_phone", "recv_area", "recv_addr"));
        }
        o.add("goods", goods);
        st.insert("orders", "order_id", o);
        o.addProperty("order_sn", orderSn(o));
        st.table("carts").removeAll(cartRows);
        JsonObject d = new JsonObject();
        d.addProperty("order_number", str(o, "order_sn", ""));
        d.addProperty("parent_order_id", str(parent, "parent_order_id", ""));
        return d;
    }

    /** The invoice contents a store offers: [{title}]. */
    static Object invoiceInfo(Request req, State st) {
        JsonArray out = new JsonArray();
        for (JsonObject i : st.where("invoice_contents", "store_id", req.get("store_id"))) {
            out.add(pick(i, "title"));
        }
        return out;
    }

    // ---- the older goods detail (CommodityInformationResponse) and specs (ShopDetailSizeBean) ----

    /** The goods attributes (goods_attributes rows: att_id, att_name, value) or null when it has none. */
    private static JsonArray attributes(State st, String contentId) {
        JsonArray out = new JsonArray();
        for (JsonObject a : st.where("goods_attributes", "content_id", contentId)) {
            out.add(pick(a, "att_id", "att_name", "value"));
        }
        return out.size() == 0 ? null : out;
    }

    static Object goodsDetail3(Request req, State st) throws ApiError {
        JsonObject d = (JsonObject) goodsDetail(req, st);
        JsonObject g = st.find("goods", "content_id", req.get("content_id"));
        d.addProperty("is_spec", st.where("goods_specs", "content_id", req.get("content_id")).isEmpty() ? "0" : "1");
        JsonArray related = new JsonArray();
        for (JsonObject o : st.where("goods", "store_id", str(g, "store_id", ""))) {
            if (!o.equals(g)) {
                JsonObject r = pick(o, "content_id", "name", "price", "price_market", "rx_reduce");
                r.addProperty("image", str(o, "image_default", ""));
                related.add(r);
            }
        }
        d.add("goods_related", related);
        return d;
    }

    /**
     * The spec (goods_specs row) matching att ("att_id:val_id,..."): {id, price, stock, img}; for a
     * seckill goods (vgoods_id) at the seckill price and within the seckill stock. No match gives
     * only the goods image and an empty id.
     */
    static Object goodsSpec(Request req, State st) throws ApiError {
        JsonObject v = null;
        String contentId = req.get("content_id");
        if (!req.get("vgoods_id").isEmpty()) {
            v = st.find("seckill", "vgoods_id", req.get("vgoods_id"));
            contentId = str(v, "content_id", "");
        }
        JsonObject g = st.find("goods", "content_id", contentId);
        if (g == null) {
            throw new ApiError(1, "商品不存在或已下架");
        }
        JsonObject d = new JsonObject();
        d.addProperty("img", str(g, "image_default", ""));
        d.addProperty("id", "");
        for (JsonObject sp : st.where("goods_specs", "content_id", contentId)) {
            if (req.get("att").equals(str(sp, "att", ""))) {
                int stock = integer(sp, "stock", 0);
                d.addProperty("id", str(sp, "spec_id", ""));
                d.addProperty("price", v == null ? str(sp, "price", "0.00") : str(v, "price_sale", "0.00"));
                d.addProperty("stock", String.valueOf(v == null ? stock : Math.min(stock, integer(v, "stock", 0))));
                if (!str(sp, "img", "").isEmpty()) {
                    d.addProperty("img", str(sp, "img", ""));
                }
            }
        }
        return d;
    }

    // ---- flash sale: the older hourly list (SkecillData), seckill goods detail and order ----

    /** type 1: the sessions (time_point_list) and adverts; type 2: one page of a session's goods. */
    static Object seckillPoints(Request req, State st) {
        JsonObject d = new JsonObject();
        d.addProperty("current_timestamp", PromoApi.now());
        if (!"2".equals(req.get("type"))) {
            JsonArray points = new JsonArray();
            for (int h : PromoApi.seckillHours(st)) {
                long[] t = PromoApi.session(st, h);
                JsonObject r = new JsonObject();
                r.addProperty("time_point", String.valueOf(h));
                r.addProperty("signing_time_start", t[0]);
                r.addProperty("signing_time_end", t[1]);
                points.add(r);
            }
            d.add("time_point_list", points);
            d.add("advert", State.array(StartApi.adverts(st, "home_seckill")));
            return d;
        }
        req.params.put("rule_id", req.get("time_point"));
        JsonObject page = (JsonObject) PromoApi.seckillGoodsPage(req, st);
        JsonObject times = page.getAsJsonObject("timeruleInfo");
        d.addProperty("start_time", times.get("time_s").getAsLong());
        d.addProperty("end_time", times.get("time_e").getAsLong());
        d.addProperty("currentpage", page.get("currentpage").getAsInt());
        d.add("goodsList", page.getAsJsonArray("list"));
        return d;
    }

    private static JsonObject seckillRow(State st, String vgoodsId) throws ApiError {
        JsonObject v = st.find("seckill", "vgoods_id", vgoodsId);
        if (v == null || st.find("goods", "content_id", str(v, "content_id", "")) == null) {
            throw new ApiError(1, "秒杀商品不存在或已下架");
        }
        return v;
    }

    /** One seckill goods in its session (SecKillGoodBean.DataBean). */
    static Object seckillDetail(Request req, State st) throws ApiError {
        JsonObject v = seckillRow(st, req.get("vgoods_id"));
        JsonObject g = st.find("goods", "content_id", str(v, "content_id", ""));
        long[] t = PromoApi.session(st, req.getInt("rule_id", integer(v, "hour", 0)));
        JsonObject d = pick(v, "vgoods_id", "vgoods_coverimg", "price_sale", "price_market");
        d.addProperty("id", str(g, "content_id", ""));
        d.addProperty("content_id", str(g, "content_id", ""));
        d.addProperty("vgoods_name", str(g, "name", ""));
        d.addProperty("vgoods_desc", str(g, "memo", ""));
        JsonArray imgs = new JsonArray();
        imgs.add(str(v, "vgoods_coverimg", ""));
        d.add("vgoods_groupimg", imgs);
        d.addProperty("image_default", str(g, "image_default", ""));
        d.addProperty("price", str(g, "price", "0.00"));
        d.addProperty("sales_volume", String.valueOf(integer(v, "sold", 0)));
        d.addProperty("stock", String.valueOf(integer(v, "stock", 0)));
        d.addProperty("att_id", "");
        JsonObject u = req.user();
        boolean fav = false;
        for (JsonObject f : st.where("favorites", "userid", str(u, "userid", ""))) {
            fav |= "goods".equals(str(f, "type", "")) && str(g, "content_id", "").equals(str(f, "id", ""));
        }
        d.addProperty("is_favorite", fav ? "1" : "0");
        d.addProperty("reduce_or", "0");
        d.addProperty("reduce_amount", str(g, "rx_reduce", "0"));
        d.addProperty("limitbuy_or_actv", "0");
        boolean limit = v.has("limit");
        d.addProperty("limitbuy_or_rule", limit ? "1" : "0");
        d.addProperty("limitbuy_num_rule", str(v, "limit", "0"));
        d.addProperty("time_s", t[0]);
        d.addProperty("time_e", t[1]);
        d.addProperty("time_curt", PromoApi.now());
        d.addProperty("video_or", 0);
        d.add("attribute", attributes(st, str(g, "content_id", "")));
        d.add("storeInfo", pick(st.find("stores", "store_id", str(g, "store_id", "")), "store_id", "store_name",
                "region_name", "address", "tel", "lat", "lng"));
        JsonObject comments = new JsonObject();
        comments.addProperty("num", String.valueOf(st.where("comments", "content_id", str(g, "content_id", "")).size()));
        comments.add("list", new JsonArray());
        d.add("commentInfo", comments);
        return d;
    }

    /**
     * Books a seckill order (status 0, waiting for payment) at the seckill price while the session
     * runs, within the seckill stock and the per-session limit; the stock is taken at once.
     */
    static Object seckillOrder(Request req, State st) throws ApiError {
        String userid = str(req.requireUser(), "userid", "");
        if (req.get("captcha").isEmpty()) {
            throw new ApiError(1, "请正确输入验证码");
        }
        JsonObject v = seckillRow(st, req.get("vgoods_id"));
        JsonObject g = st.find("goods", "content_id", str(v, "content_id", ""));
        long[] t = PromoApi.session(st, req.getInt("rule_id", 0));
        if (PromoApi.now() < t[0]) {
            throw new ApiError(1, "秒杀尚未开始");
        }
        if (PromoApi.now() > t[1]) {
            throw new ApiError(1, "本场秒杀已结束");
        }
        int q = req.getInt("buy_num", 1);
        if (q < 1) {
            throw new ApiError(1, "购买商品数量不能小于一件");
        }
        if (q > integer(v, "stock", 0)) {
            throw new ApiError(1, "商品已抢光");
        }
        if (v.has("limit") && q > integer(v, "limit", 0)) {
            throw new ApiError(1, "超过单场限购数量");
        }
        JsonObject address = st.find("addresses", "recv_id", req.get("recv_id"));
        JsonObject courier = st.find("store_courier", "store_id", str(g, "store_id", ""));
        if (courier != null && (address == null || !userid.equals(str(address, "userid", "")))) {
            throw new ApiError(1, "请选择收货地址");
        }
        double sum = num(v, "price_sale", 0) * q;
        double reduce = "1".equals(req.get("rx_pay")) ? num(g, "rx_reduce", 0) * q : 0;
        double freight = courierFee(courier, sum);
        double coupon = 0;
        for (String logId : req.get("coupon_id").split(",")) {
            coupon += useCoupon(st, userid, logId, sum);
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject parent = new JsonObject();
        parent.addProperty("userid", userid);
        parent.addProperty("ctime", String.valueOf(now));
        st.insert("parent_orders", "parent_order_id", parent);
        JsonObject item = pick(g, "content_id", "name", "image_default");
        item.addProperty("price", str(v, "price_sale", "0.00"));
        item.addProperty("quantity", q);
        JsonArray goods = new JsonArray();
        goods.add(item);
        JsonObject o = new JsonObject();
        o.addProperty("parent_order_id", str(parent, "parent_order_id", ""));
        o.addProperty("userid", userid);
        o.addProperty("store_id", str(g, "store_id", ""));
        o.addProperty("status", "0");
        o.addProperty("order_type", "2");
        o.addProperty("vgoods_id", req.get("vgoods_id"));
        o.addProperty("total", money(sum + freight));
        o.addProperty("payment_amount", money(Math.max(0, sum + freight - coupon - reduce)));
        o.addProperty("freight", money(freight));
        o.addProperty("remark", req.get("remarks"));
        o.addProperty("ctime", now);
        if (address != null) {
            o.add("address", pick(address, "recv_name", "recv_phone", "recv_area", "recv_addr"));
        }
        o.add("goods", goods);
        st.insert("orders", "order_id", o);
        o.addProperty("order_sn", orderSn(o));
        v.addProperty("stock", integer(v, "stock", 0) - q);
        v.addProperty("sold", integer(v, "sold", 0) + q);
        JsonObject d = new JsonObject();
        d.addProperty("order_number", str(o, "order_sn", ""));
        d.addProperty("parent_order_id", str(parent, "parent_order_id", ""));
        return d;
    }
}
