// Stand-in for the jxqz backend: the calls of messages, news, forum, posts, activities, friends, favourites and
// comments, answered from the server's state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.State.flag;
import static stubserver.State.str;

final class SocialApi {

    private SocialApi() {
    }

    static void register(StubServer s) {
        s.on("Cas/MyMsg2", SocialApi::myMessages);
        s.on("Cas/DeleteAll", SocialApi::deleteChat);
        s.on("Cas/GetFavorites21", SocialApi::favorites);
    }

    /** Seconds since the epoch as "yyyy-MM-dd HH:mm", the way the app's lists show times. */
    static String dateTime(double seconds) {
        return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                .format(java.time.Instant.ofEpochSecond((long) seconds).atZone(java.time.ZoneId.systemDefault()));
    }

    // ---- messages (http.bean.MessagesBean: data {list:[…]}) ----

    /** One page of the user's messages of a type, newest first; listing marks them read. */
    static Object myMessages(Request req, State st) throws ApiError {
        String me = req.userid();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : st.where("messages", "userid", me)) {
            if (req.get("type").equals(str(m, "type_id", ""))) {
                rows.add(m);
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject m) -> (long) State.num(m, "ctime", 0)).reversed());
        int size = Math.max(1, req.getInt("psize", 10));
        int from = (Math.max(1, req.getInt("p", 1)) - 1) * size;
        JsonArray list = new JsonArray();
        for (JsonObject m : rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("content_id", str(m, "content_id", ""));
            item.addProperty("store_id", str(m, "store_id", ""));
            item.addProperty("from_id", str(m, "from_id", ""));
            item.addProperty("jump2", str(m, "jump2", ""));
            item.addProperty("jump_id", str(m, "jump_id", ""));
            item.addProperty("is_watched", flag(m, "is_read") ? "1" : "0");
            item.addProperty("title", str(m, "title", ""));
            item.addProperty("message", str(m, "content", ""));
            JsonObject sender = st.user(str(m, "from_id", null));
            item.addProperty("nickname", sender == null ? "" : str(sender, "nickname", str(sender, "phone", "")));
            item.addProperty("avatar", sender == null ? "" : str(sender, "avatar", ""));
            item.addProperty("image", str(m, "image", "/img/msg_item.png"));
            item.addProperty("image_default", str(m, "image", "/img/msg_item.png"));
            item.addProperty("ctime", dateTime(State.num(m, "ctime", 0)));
            list.add(item);
            m.addProperty("is_read", 1);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** Deletes every message that from_id sent to the user (to_id). */
    static Object deleteChat(Request req, State st) throws ApiError {
        String me = req.userid();
        if (!me.equals(req.get("to_id"))) {
            throw new ApiError(1, "无权删除");
        }
        st.table("messages").removeIf(m -> me.equals(str(m, "userid", ""))
                && "4".equals(str(m, "type_id", "")) && req.get("from_id").equals(str(m, "from_id", "")));
        return "";
    }

    // ---- favourites (UserCollect{Commodity,Shop,Information}Bean) ----

    static Object favorites(Request req, State st) throws ApiError {
        String me = req.userid();
        String type = req.get("type");
        JsonArray out = new JsonArray();
        for (JsonObject f : st.where("favorites", "userid", me)) {
            if (!type.equals(str(f, "type", ""))) {
                continue;
            }
            String id = str(f, "id", "");
            JsonObject item = new JsonObject();
            item.addProperty("content", id);
            item.addProperty("type", type);
            if ("goods".equals(type)) {
                JsonObject g = st.find("goods", "content_id", id);
                if (g == null) {
                    continue;
                }
                item.addProperty("name", str(g, "name", ""));
                item.addProperty("memo", str(g, "memo", ""));
                item.addProperty("image_default", str(g, "image_default", ""));
                item.addProperty("price", str(g, "price", ""));
                item.addProperty("price_market", str(g, "price_market", ""));
                item.addProperty("rank_average", str(g, "rank_average", "5"));
            } else if ("store".equals(type)) {
                JsonObject s = st.find("stores", "store_id", id);
                if (s == null) {
                    continue;
                }
                item.addProperty("name", str(s, "store_name", ""));
                item.addProperty("image_default", str(s, "logo", ""));
                item.addProperty("lat", str(s, "lat", ""));
                item.addProperty("lng", str(s, "lng", ""));
            } else {
                JsonObject a = st.find("articles", "content_id", id);
                if (a == null) {
                    continue;
                }
                item.addProperty("name", str(a, "title", ""));
                item.addProperty("subtitle", str(a, "content", ""));
                item.addProperty("image_default", str(a, "image_default", "/img/article_" + id + ".png"));
                item.addProperty("comment_count", String.valueOf(st.where("comments", "content_id", id).size()));
                item.addProperty("agree_count", str(a, "agree_count", "0"));
                item.addProperty("ctime", dateTime(State.num(a, "ctime", 0)));
            }
            out.add(item);
        }
        return out;
    }
}
