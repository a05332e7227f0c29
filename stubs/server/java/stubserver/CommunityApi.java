// Stand-in for the jxqz backend: the calls of communities, repairs, property fees, surveillance and the older home screens, answered from the server's state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static stubserver.State.integer;
import static stubserver.State.money;
import static stubserver.State.num;
import static stubserver.State.pick;
import static stubserver.State.str;

final class CommunityApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private CommunityApi() {
    }

    static void register(StubServer s) {
        s.on("Community/GetUserList3", CommunityApi::myCommunities);
        s.on("Community/GetList2", CommunityApi::searchCommunities);
        s.on("Community/Detail2", CommunityApi::detail);
        s.on("Community/setShow", CommunityApi::setShow);
        s.on("Store/GetMsg", CommunityApi::notice);
        s.on("Store/GetMsglist", CommunityApi::notices);
        s.on("Article/GetCList", CommunityApi::articles);
        s.on("repair/MyApply", CommunityApi::repairUser);
        s.on("repair/Category", CommunityApi::repairCategories);
        s.on("repair/Category3", CommunityApi::repairForm);
        s.on("repair/Apply", CommunityApi::repairApply);
        s.on("repair/ApplyList", CommunityApi::repairList);
        s.on("repair/Comment", CommunityApi::repairComment);
        s.on("repair/CommentList", CommunityApi::repairComments);
        s.on("Community/Payment", CommunityApi::houses);
        s.on("Community/PayCosts", CommunityApi::payCosts);
        s.on("Community/getTradeLog", CommunityApi::tradeLog);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // ---- communities (MyCommunityBean, CommunityDetailsBean, CommunityNoticeBean, AListData) ----

    /** Ids of the communities the user joined or follows (favorites of type community). */
    static List<String> joined(State st, String userid) {
        List<String> ids = new ArrayList<>();
        for (JsonObject m : st.where("community_members", "userid", userid)) {
            ids.add(str(m, "store_id", ""));
        }
        for (JsonObject f : st.where("favorites", "userid", userid)) {
            if ("community".equals(str(f, "type", "")) && !ids.contains(str(f, "id", ""))) {
                ids.add(str(f, "id", ""));
            }
        }
        return ids;
    }

    /**
     * Cas/AddFavorite of type community: joins the community, or takes the user out of it when
     * joined either way (member or favorite). data: [{content, type, name}] of the community
     * joined, empty when left.
     */
    static Object join(State st, String userid, String id) {
        JsonArray out = new JsonArray();
        if (joined(st, userid).contains(id)) {
            st.table("community_members").removeIf(m -> userid.equals(str(m, "userid", "")) && id.equals(str(m, "store_id", "")));
            st.table("favorites").removeIf(f -> userid.equals(str(f, "userid", "")) && "community".equals(str(f, "type", ""))
                    && id.equals(str(f, "id", "")));
            return out;
        }
        JsonObject f = new JsonObject();
        f.addProperty("userid", userid);
        f.addProperty("type", "community");
        f.addProperty("id", id);
        st.insert("favorites", "fav_id", f);
        JsonObject o = new JsonObject();
        o.addProperty("content", id);
        o.addProperty("type", "community");
        o.addProperty("name", str(st.find("communities", "store_id", id), "store_name", id));
        out.add(o);
        return out;
    }

    /** data: [{content: store_id, store_name}] of the user's communities. */
    static Object myCommunities(Request req, State st) throws ApiError {
        JsonArray out = new JsonArray();
        for (String id : joined(st, req.userid())) {
            JsonObject o = new JsonObject();
            o.addProperty("content", id);
            o.addProperty("store_name", str(st.find("communities", "store_id", id), "store_name", id));
            out.add(o);
        }
        return out;
    }

    private static JsonObject community(State st, JsonObject c, String userid) {
        JsonObject o = pick(c, "store_id", "bbs_category_id", "store_name", "logo", "address", "memo", "tel", "lng", "lat");
        int fans = 0;
        for (JsonObject f : st.table("favorites")) {
            fans += "community".equals(str(f, "type", "")) && str(c, "store_id", "").equals(str(f, "id", "")) ? 1 : 0;
        }
        o.addProperty("favorite_count", String.valueOf(fans + st.where("community_members", "store_id", str(c, "store_id", "")).size()));
        o.addProperty("is_favorite", userid != null && joined(st, userid).contains(str(c, "store_id", "")) ? "1" : "0");
        return o;
    }

    /** Communities whose name or address holds the title. */
    static Object searchCommunities(Request req, State st) {
        JsonObject u = req.user();
        String title = req.get("title");
        JsonArray out = new JsonArray();
        for (JsonObject c : st.table("communities")) {
            if (str(c, "store_name", "").contains(title) || str(c, "address", "").contains(title)) {
                out.add(community(st, c, u == null ? null : str(u, "userid", "")));
            }
        }
        return out;
    }

    static Object detail(Request req, State st) throws ApiError {
        JsonObject c = st.find("communities", "store_id", req.get("store_id"));
        if (c == null) {
            throw new ApiError(1, "社区不存在");
        }
        JsonObject u = req.user();
        JsonObject d = community(st, c, u == null ? null : str(u, "userid", ""));
        JsonArray aList = new JsonArray();
        List<JsonObject> arts = st.where("community_articles", "c_id", str(c, "store_id", ""));
        for (int i = 0; i < arts.size() && i < 3; i++) {
            aList.add(pick(arts.get(i), "content_id", "title", "subtitle", "image", "comment_count", "agree_count"));
        }
        d.add("aList", aList);
        return d;
    }

    /** Records that the user agreed to the terms shown for the community (store_id). */
    static Object setShow(Request req, State st) throws ApiError {
        String userid = req.userid();
        for (JsonObject a : st.where("community_agreements", "userid", userid)) {
            if (req.get("store_id").equals(str(a, "store_id", ""))) {
                return "";
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("userid", userid);
        a.addProperty("store_id", req.get("store_id"));
        st.table("community_agreements").add(a);
        return "";
    }

    private static List<JsonObject> noticesOf(State st, String storeId) {
        List<JsonObject> rows = st.where("community_notices", "store_id", storeId);
        rows.sort((a, b) -> str(b, "ctime", "").compareTo(str(a, "ctime", "")));
        return rows;
    }

    /** The newest notice ({text}), or no data. */
    static Object notice(Request req, State st) {
        List<JsonObject> rows = noticesOf(st, req.get("store_id"));
        return rows.isEmpty() ? null : pick(rows.get(0), "text");
    }

    static Object notices(Request req, State st) {
        JsonArray out = new JsonArray();
        for (JsonObject n : noticesOf(st, req.get("store_id"))) {
            out.add(pick(n, "text", "ctime"));
        }
        return out;
    }

    /** One page of the community's articles (c_id: the community's store_id): {totalPage, list}. */
    static Object articles(Request req, State st) {
        List<JsonObject> rows = st.where("community_articles", "c_id", req.get("c_id"));
        int size = req.getInt("psize", 10);
        JsonArray list = new JsonArray();
        for (JsonObject a : StartApi.page(rows, req.getInt("p", 1), size)) {
            list.add(pick(a, "content_id", "title", "subtitle", "image", "comment_count", "agree_count"));
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalPage", String.valueOf(Math.max(1, (rows.size() + size - 1) / size)));
        d.add("list", list);
        return d;
    }

    // ---- repairs (UserRepairData, CategoryData, MyRepairPageData, MyCommentsPageData, CommunityRepairBean) ----

    private static JsonObject house(State st, String userid, String storeId) {
        for (JsonObject h : st.where("houses", "userid", userid)) {
            if (storeId.isEmpty() || storeId.equals(str(h, "store_id", ""))) {
                return h;
            }
        }
        return null;
    }

    private static String houseAddress(JsonObject h) {
        return h == null ? "" : str(h, "floor_number", "") + str(h, "unit_number", "") + str(h, "house_number", "");
    }

    static Object repairUser(Request req, State st) throws ApiError {
        JsonObject u = req.requireUser();
        String id = str(u, "userid", "");
        JsonObject h = house(st, id, req.get("store_id"));
        JsonObject c = h == null ? null : st.find("communities", "store_id", str(h, "store_id", ""));
        JsonObject d = new JsonObject();
        d.addProperty("username", str(u, "nickname", ""));
        d.addProperty("avatar", str(u, "avatar", ""));
        d.addProperty("address", c == null ? "" : str(c, "store_name", ""));
        d.addProperty("default_address", houseAddress(h));
        d.addProperty("property", c == null ? "" : str(c, "property", ""));
        int open = 0;
        for (JsonObject r : st.where("repairs", "userid", id)) {
            open += "2".equals(str(r, "status", "")) ? 0 : 1;
        }
        d.addProperty("count", String.valueOf(open));
        return d;
    }

    static Object repairCategories(Request req, State st) {
        JsonArray out = new JsonArray();
        for (JsonObject c : st.table("repair_categories")) {
            out.add(pick(c, "id", "category_name"));
        }
        return out;
    }

    /** The newer repair form: the user's houses, the categories and the visiting times. */
    static Object repairForm(Request req, State st) throws ApiError {
        String userid = req.userid();
        JsonObject d = new JsonObject();
        JsonArray houses = new JsonArray();
        for (JsonObject h : st.where("houses", "userid", userid)) {
            if (req.get("store_id").equals(str(h, "store_id", ""))) {
                JsonObject o = pick(h, "floor_number", "unit_number", "house_number");
                JsonObject c = st.find("communities", "store_id", str(h, "store_id", ""));
                o.addProperty("store_name", c == null ? "" : str(c, "store_name", ""));
                houses.add(o);
            }
        }
        d.add("house", houses);
        d.add("category", (JsonArray) repairCategories(req, st));
        JsonArray times = new JsonArray();
        JsonElement cfg = st.config().get("repair_times");
        if (cfg != null) {
            times = cfg.getAsJsonArray().deepCopy();
        }
        d.add("time", times);
        return d;
    }

    /** A new repair request (status 0, waiting for the property to accept it), with its pictures. */
    static Object repairApply(Request req, State st) throws ApiError {
        String userid = req.userid();
        if (st.find("communities", "store_id", req.get("store_id")) == null) {
            throw new ApiError(1, "社区不存在");
        }
        if (req.get("address").isEmpty() || !req.get("mobile").matches("1\\d{10}")) {
            throw new ApiError(1, "请填写楼牌号和正确的手机号");
        }
        JsonObject cat = st.find("repair_categories", "id", req.get("category_id"));
        if (cat == null && (!"0".equals(req.get("category_id")) || req.get("other").isEmpty())) {
            throw new ApiError(1, "请选择报修项目");
        }
        JsonObject r = new JsonObject();
        r.addProperty("userid", userid);
        r.addProperty("store_id", req.get("store_id"));
        r.addProperty("address", req.get("address"));
        r.addProperty("mobile", req.get("mobile"));
        r.addProperty("name", req.get("name"));
        r.addProperty("category_id", req.get("category_id"));
        r.addProperty("category_name", cat == null ? "" : str(cat, "category_name", ""));
        r.addProperty("other", req.get("other"));
        r.addProperty("explain", req.get("explain"));
        r.addProperty("repair_time", req.get("repair_time"));
        JsonArray images = new JsonArray();
        for (Request.Upload f : req.files) {
            images.add(f.url);
        }
        r.add("images", images);
        r.addProperty("status", "0");
        r.addProperty("comment", "0");
        r.addProperty("apply_time", now());
        r.addProperty("accept_time", "");
        r.addProperty("complete_time", "");
        r.addProperty("man", "");
        st.insert("repairs", "id", r);
        return "";
    }

    /** status 0: waiting or accepted requests, 1: finished ones; {totalpage, info}. */
    static Object repairList(Request req, State st) throws ApiError {
        String userid = req.userid();
        boolean done = "1".equals(req.get("status"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : st.where("repairs", "userid", userid)) {
            if (done == "2".equals(str(r, "status", ""))) {
                rows.add(0, pick(r, "id", "status", "comment", "apply_time", "accept_time", "complete_time", "man",
                        "category_name", "other", "address", "explain", "images"));
            }
        }
        int size = req.getInt("psize", 10);
        JsonObject d = new JsonObject();
        d.addProperty("totalpage", Math.max(1, (rows.size() + size - 1) / size));
        d.add("info", State.array(StartApi.page(rows, req.getInt("p", 1), size)));
        return d;
    }

    /** Rates a finished repair once. */
    static Object repairComment(Request req, State st) throws ApiError {
        String userid = req.userid();
        JsonObject r = st.find("repairs", "id", req.get("id"));
        if (r == null || !userid.equals(str(r, "userid", ""))) {
            throw new ApiError(1, "报修记录不存在");
        }
        if (!"2".equals(str(r, "status", "")) || "1".equals(str(r, "comment", ""))) {
            throw new ApiError(1, "该报修不能评价");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", str(r, "id", ""));
        c.addProperty("userid", userid);
        c.addProperty("score", req.get("score", "5"));
        c.addProperty("content", req.get("content"));
        c.addProperty("comment_time", now());
        JsonArray images = new JsonArray();
        for (Request.Upload f : req.files) {
            images.add(f.url);
        }
        c.add("images", images);
        st.table("repair_comments").add(c);
        r.addProperty("comment", "1");
        return "";
    }

    static Object repairComments(Request req, State st) throws ApiError {
        JsonObject u = req.requireUser();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : st.where("repair_comments", "userid", str(u, "userid", ""))) {
            JsonObject r = st.find("repairs", "id", str(c, "id", ""));
            JsonObject com = r == null ? null : st.find("communities", "store_id", str(r, "store_id", ""));
            JsonObject o = pick(c, "comment_time", "content", "score", "images");
            o.addProperty("store_name", com == null ? "" : str(com, "store_name", ""));
            o.addProperty("username", str(u, "nickname", ""));
            o.addProperty("avatar", str(u, "avatar", ""));
            o.addProperty("complete_time", r == null ? "" : str(r, "complete_time", ""));
            o.addProperty("category_name", r == null ? "" : str(r, "category_name", str(r, "other", "")));
            rows.add(0, o);
        }
        int size = req.getInt("psize", 10);
        JsonObject d = new JsonObject();
        d.addProperty("totalpage", Math.max(1, (rows.size() + size - 1) / size));
        d.add("info", State.array(StartApi.page(rows, req.getInt("p", 1), size)));
        return d;
    }

    // ---- property fees (CommunityPaymentBean, CommunityRecordBean) ----

    /** The user's houses in the community with their fee items. */
    static Object houses(Request req, State st) throws ApiError {
        String userid = req.userid();
        JsonArray out = new JsonArray();
        for (JsonObject h : st.where("houses", "userid", userid)) {
            if (!req.get("store_id").equals(str(h, "store_id", ""))) {
                continue;
            }
            JsonObject o = pick(h, "house_id", "owner_name", "floor_number", "unit_number", "house_number", "house_size", "type_name");
            JsonArray pay = new JsonArray();
            int owe = 0;
            for (JsonObject c : st.where("house_costs", "house_id", str(h, "house_id", ""))) {
                pay.add(c.deepCopy());
                owe |= integer(c, "is_owe", 0);
            }
            o.addProperty("is_owe", owe);
            o.add("pay", pay);
            out.add(o);
        }
        return out;
    }

    /**
     * Pays a fee item from the user's Rongxin card: checks the card's password (Base64) and its
     * balance (in fen). The amount is the item's: the chosen option (type 1), the amount typed
     * (type 2) or its price (type 3).
     */
    static Object payCosts(Request req, State st) throws ApiError {
        JsonObject u = req.requireUser();
        String userid = str(u, "userid", "");
        JsonObject h = st.find("houses", "house_id", req.get("house_id"));
        JsonObject c = st.find("house_costs", "costs_id", req.get("costs_id"));
        if (h == null || c == null || !userid.equals(str(h, "userid", "")) || !str(h, "house_id", "").equals(str(c, "house_id", ""))) {
            throw new ApiError(1, "缴费项目不存在");
        }
        JsonObject card = null;
        for (JsonObject r : st.where("rx_cards", "userid", userid)) {
            if (req.get("card_no").equals(str(r, "card_no", ""))) {
                card = r;
            }
        }
        if (card == null) {
            throw new ApiError(1, "请先绑定融信卡");
        }
        String pw = new String(java.util.Base64.getDecoder().decode(req.get("passwd")), java.nio.charset.StandardCharsets.UTF_8);
        if (!pw.equals(str(card, "passwd", ""))) {
            throw new ApiError(1, "融信卡密码错误");
        }
        double amount;
        try {
            amount = "3".equals(str(c, "costs_type", "")) ? num(c, "costs_price", 0) : Double.parseDouble(req.get("amount"));
        } catch (NumberFormatException e) {
            throw new ApiError(1, "缴费金额错误");
        }
        boolean offered = !"1".equals(str(c, "costs_type", ""));
        for (JsonElement o : c.has("costs_option") ? c.getAsJsonArray("costs_option") : new JsonArray()) {
            offered |= Math.abs(num(o.getAsJsonObject(), "op_money", 0) - amount) < 0.005;
        }
        if (amount <= 0 || !offered) {
            throw new ApiError(1, "缴费金额错误");
        }
        long fen = Math.round(amount * 100);
        if ((long) num(card, "balance", 0) < fen) {
            throw new ApiError(1, "卡内余额不足");
        }
        card.addProperty("balance", (long) num(card, "balance", 0) - fen);
        c.addProperty("is_owe", 0);
        c.addProperty("real_amount", "0");
        JsonObject com = st.find("communities", "store_id", str(h, "store_id", ""));
        JsonObject t = new JsonObject();
        t.addProperty("userid", userid);
        t.addProperty("store_id", str(h, "store_id", ""));
        t.addProperty("costs_name", str(c, "costs_name", ""));
        t.addProperty("pay_money", money(amount));
        t.addProperty("owner_name", str(h, "owner_name", ""));
        t.addProperty("store_name", com == null ? "" : str(com, "store_name", ""));
        t.addProperty("house_number", houseAddress(h));
        t.addProperty("pay_type", "融信卡");
        t.addProperty("ctime", now());
        st.table("community_trades").add(t);
        return "缴费成功";
    }

    static Object tradeLog(Request req, State st) throws ApiError {
        String userid = req.userid();
        JsonArray out = new JsonArray();
        List<JsonObject> rows = st.where("community_trades", "userid", userid);
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (req.get("store_id").isEmpty() || req.get("store_id").equals(str(rows.get(i), "store_id", ""))) {
                out.add(pick(rows.get(i), "costs_name", "pay_money", "owner_name", "store_name", "house_number", "pay_type", "ctime"));
            }
        }
        return out;
    }
}
