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
        s.on("Cas/AddAgree", SocialApi::agree);
        s.on("Article/GetArticleContentDetail2", SocialApi::article);
        s.on("Article/GetArticleHot", SocialApi::relatedArticles);
        s.on("Comment/GetFavorites2", SocialApi::myComments);
        s.on("Comment/BatchDelete", SocialApi::deleteMyComments);
        s.on("Comment/GetList2", SocialApi::comments);
        s.on("Comment/Add2", SocialApi::addComment);
        s.on("Bbs/GetCategory", SocialApi::bbsCategories);
        s.on("Bbs/GetBbsContent21", SocialApi::bbsPosts);
        s.on("Bbs/GetBbsContentDetail", SocialApi::bbsPost);
        s.on("Bbs/Add2", SocialApi::addPost);
        s.on("Bbs/GetMsg", SocialApi::letters);
        s.on("Activity/GetContentDetail2", SocialApi::activity);
        s.on("Activity/Add", SocialApi::enroll);
        s.on("Cas/GetFrend", SocialApi::friends);
        s.on("Cas/GetFrendApply", SocialApi::friendApplies);
        s.on("Cas/FrendApplyAction", SocialApi::answerApply);
        s.on("Cas/AddFrend2", SocialApi::applyOrRemoveFriend);
        s.on("Bbs/SendMsg", SocialApi::sendLetter);
        s.on("Bbs/AddAtachment2", SocialApi::addAttachment);
        s.on("Cas/DynamicPublic", SocialApi::publishDynamic);
        s.on("Cas/MyDynamic", SocialApi::myDynamics);
        s.on("Cas/DynamicDelete", SocialApi::deleteDynamic);
        s.on("Cas/OtherInfo", SocialApi::otherInfo);
        s.on("Cas/FrendMemo", SocialApi::friendMemo);
        s.on("Bbs/GetUserList", SocialApi::userPosts);
        s.on("Activity/GetUserList", SocialApi::userActivities);
        s.on("Bbs/GetFrendList2", SocialApi::friendsPosts);
        s.on("Bbs/GetMyComment", SocialApi::repliesToMe);
        s.on("Bbs/Delete", SocialApi::deletePost);
        s.on("Article/GetCategory2", SocialApi::newsChannels);
        s.on("Article/GetArticleContents", SocialApi::channelArticles);
        s.on("Article/SaveUserCategory", SocialApi::saveChannels);
        s.on("Cas/MyMsg", SocialApi::messageCenter);
        s.on("Bbs/DeleteMsg", SocialApi::deleteLetter);
        s.on("Bbs/ReadMsg", SocialApi::readLetter);
        s.on("Bbs/Report", SocialApi::report);
        s.on("Activity/GetContent", SocialApi::activityList);
        s.on("Activity/HamtList", SocialApi::activityNotices);
        s.on("Activity/GetFrendList2", SocialApi::friendsActivities);
        s.on("Comment/GetFrendList2", SocialApi::friendsComments);
        s.on("Cas/SearchUser", SocialApi::searchUsers);
        s.on("Cas/RmdUser", SocialApi::recommended);
        s.on("Cas/SetLocation", SocialApi::nearby);
        s.on("Cas/GetNoteFrend", SocialApi::contactsOnApp);
    }

    /** The nickname (the phone when the record has none) and avatar of the user who wrote an item; blank for no user. */
    static void addAuthor(JsonObject item, JsonObject u) {
        item.addProperty("nickname", u == null ? "" : str(u, "nickname", str(u, "phone", "")));
        item.addProperty("avatar", u == null ? "" : str(u, "avatar", ""));
    }

    /** Seconds since the epoch as "yyyy-MM-dd HH:mm", the way the app's lists show times. */
    static String dateTime(double seconds) {
        return PromoApi.time(seconds, "yyyy-MM-dd HH:mm");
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
        int page = Math.max(1, req.getInt("p", 1));
        JsonArray list = new JsonArray();
        for (JsonObject m : StartApi.page(rows, page, size)) {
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
            addAuthor(item, sender);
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
                // A store's type is the name of its category (the row shows it).
                item.addProperty("type", str(st.find("categories", "category_id", str(s, "category_id", "")), "category_name", ""));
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

    // ---- comments (category_type / type: 1 article, 2 goods, 5 forum post) ----

    /** The user's own comments of one type, with what they comment on (MyComment*Bean). */
    static Object myComments(Request req, State st) throws ApiError {
        // listtype "other": a user's home page shows that user's list (OthersActivity).
        String me = "other".equals(req.get("listtype")) ? req.get("userid") : req.userid();
        String type = req.get("type");
        JsonArray out = new JsonArray();
        for (JsonObject c : st.where("comments", "userid", me)) {
            if (!type.equals(str(c, "category_type", ""))) {
                continue;
            }
            String id = str(c, "content_id", "");
            JsonObject item = new JsonObject();
            item.addProperty("to_id", id);
            item.addProperty("type", type);
            item.addProperty("ctime", dateTime(State.num(c, "ctime", 0)));
            item.addProperty("comment_count", String.valueOf(commentCount(st, type, id)));
            if ("2".equals(type)) {
                JsonObject g = st.find("goods", "content_id", id);
                if (g == null) {
                    continue;
                }
                for (String k : new String[]{"name", "image_default", "price", "price_market", "memo"}) {
                    item.addProperty(k, str(g, k, ""));
                }
                item.addProperty("sales_volume", str(g, "sales_volume", "0"));
                item.addProperty("rank_average", str(c, "rank_base", "5"));
            } else if ("1".equals(type)) {
                JsonObject a = st.find("articles", "content_id", id);
                if (a == null) {
                    continue;
                }
                item.addProperty("name", str(a, "title", ""));
                item.addProperty("subtitle", str(c, "content", ""));
                item.addProperty("image_default", str(a, "image_default", "/img/article_" + id + ".png"));
                item.addProperty("agree_count", str(a, "agree_count", "0"));
            } else {
                JsonObject p = st.find("bbs_posts", "content_id", id);
                if (p == null) {
                    continue;
                }
                item.addProperty("title", str(p, "title", ""));
                item.addProperty("body", str(c, "content", ""));
                item.add("attachment_s", attachments(p));
            }
            out.add(item);
        }
        return out.size() == 0 ? null : out;
    }

    /** Deletes the user's comments on the forum post content_id (only the forum list offers deleting). */
    static Object deleteMyComments(Request req, State st) throws ApiError {
        String me = req.userid();
        String id = req.get("content_id");
        if (!st.table("comments").removeIf(c -> me.equals(str(c, "userid", "")) && id.equals(str(c, "content_id", ""))
                && "5".equals(str(c, "category_type", "")))) {
            throw new ApiError(1, "评论不存在");
        }
        return "";
    }

    static int commentCount(State st, String type, String id) {
        int n = 0;
        for (JsonObject c : st.where("comments", "content_id", id)) {
            n += type.equals(str(c, "category_type", "")) ? 1 : 0;
        }
        return n;
    }

    /** One page of the comments on a content, newest first (InformationParticularsAllCommentBean). */
    static Object comments(Request req, State st) {
        String type = req.get("category_type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : st.where("comments", "content_id", req.get("content_id"))) {
            if (type.equals(str(c, "category_type", ""))) {
                rows.add(c);
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject c) -> (long) State.num(c, "ctime", 0)).reversed());
        int size = Math.max(1, req.getInt("psize", 10));
        int page = Math.max(1, req.getInt("p", 1));
        JsonArray info = new JsonArray();
        for (JsonObject c : StartApi.page(rows, page, size)) {
            JsonObject u = st.user(str(c, "userid", ""));
            JsonObject item = new JsonObject();
            item.addProperty("id", str(c, "comment_id", ""));
            item.addProperty("userid", str(c, "userid", ""));
            item.addProperty("to_id", str(c, "content_id", ""));
            addAuthor(item, u);
            item.addProperty("gender", u == null ? "0" : str(u, "gender", "0"));
            item.addProperty("level", "1");
            item.addProperty("content", str(c, "content", ""));
            item.addProperty("ctime", dateTime(State.num(c, "ctime", 0)));
            item.addProperty("rank_base", str(c, "rank_base", "0"));
            item.addProperty("agree_count", "0");
            item.addProperty("is_agree", "0");
            item.add("img_content", c.has("images") ? c.get("images").deepCopy() : new JsonArray());
            item.add("replay", new JsonArray());
            info.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("currentpage", String.valueOf(page));
        data.add("info", info);
        return data;
    }

    /** Adds the user's comment (content, optional img_content "a,b") on to_id (SendCommentBean). */
    static Object addComment(Request req, State st) throws ApiError {
        String me = req.userid();
        if (req.get("content").trim().isEmpty()) {
            throw new ApiError(1, "评论内容不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("userid", me);
        c.addProperty("category_type", req.get("category_id"));
        c.addProperty("content_id", req.get("to_id"));
        c.addProperty("content", req.get("content"));
        c.addProperty("rank_base", req.get("rank_base", "0"));
        c.addProperty("ctime", System.currentTimeMillis() / 1000);
        JsonArray images = new JsonArray();
        for (String img : req.get("img_content").split(",")) {
            if (!img.trim().isEmpty()) {
                images.add(img.trim());
            }
        }
        c.add("images", images);
        st.insert("comments", "comment_id", c);
        JsonObject data = new JsonObject();
        data.addProperty("score", "0");
        data.addProperty("to_id", req.get("to_id"));
        data.addProperty("commentid", str(c, "comment_id", ""));
        return data;
    }

    // ---- forum (聊吧) ----

    static Object bbsCategories(Request req, State st) {
        return State.array(st.table("bbs_categories"));
    }

    static JsonArray attachments(JsonObject post) {
        JsonArray out = new JsonArray();
        if (post.has("images")) {
            for (com.google.gson.JsonElement img : post.getAsJsonArray("images")) {
                JsonObject a = new JsonObject();
                a.add("img_path", img);
                out.add(a);
            }
        }
        return out;
    }

    /** A post as HomeChatContentInformationBean, seen by the user me (may be null). */
    static JsonObject post(State st, JsonObject p, String me) {
        JsonObject u = st.user(str(p, "userid", ""));
        String id = str(p, "content_id", "");
        JsonObject item = new JsonObject();
        item.addProperty("content_id", id);
        item.addProperty("userid", str(p, "userid", ""));
        addAuthor(item, u);
        item.addProperty("title", str(p, "title", ""));
        item.addProperty("body", str(p, "body", ""));
        item.addProperty("type", str(p, "category_id", ""));
        item.addProperty("top", str(p, "top", "0"));
        item.addProperty("isManager", "0");
        item.addProperty("ctime", dateTime(State.num(p, "ctime", 0)));
        item.addProperty("comment_count", String.valueOf(commentCount(st, "5", id)));
        item.addProperty("agree_count", str(p, "agree_count", "0"));
        boolean agreed = false;
        for (JsonObject a : st.where("agrees", "content_id", id)) {
            agreed |= me != null && me.equals(str(a, "userid", ""));
        }
        item.addProperty("is_agree", agreed ? "1" : "0");
        JsonArray pictures = attachments(p);
        if (pictures.size() > 0) {
            item.add("attachment_s", pictures);
        }
        return item;
    }

    /** One page of a category's posts (HomeChatTotalBean: topList on page 1, info). */
    static Object bbsPosts(Request req, State st) {
        JsonObject u = req.user();
        String me = u == null ? null : str(u, "userid", null);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : st.table("bbs_posts")) {
            String cat = req.get("category_id");
            if (cat.isEmpty() || cat.equals(str(p, "category_id", ""))) {
                rows.add(p);
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject p) -> (long) State.num(p, "ctime", 0)).reversed());
        int size = Math.max(1, req.getInt("psize", 10));
        int page = Math.max(1, req.getInt("p", 1));
        JsonArray top = new JsonArray();
        JsonArray info = new JsonArray();
        for (JsonObject p : StartApi.page(rows, page, size)) {
            info.add(post(st, p, me));
            if (page == 1 && "1".equals(str(p, "top", "0"))) {
                top.add(post(st, p, me));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("currentpage", page);
        data.addProperty("userStatus", u != null && flag(u, "banned") ? "0" : "1");
        data.add("topList", top);
        data.add("info", info);
        return data;
    }

    static Object bbsPost(Request req, State st) throws ApiError {
        JsonObject p = st.find("bbs_posts", "content_id", req.get("content_id"));
        if (p == null) {
            throw new ApiError(1, "帖子不存在");
        }
        return post(st, p, req.get("userid").isEmpty() ? null : req.get("userid"));
    }

    /** One like per user and content; a second one is refused. */
    static Object agree(Request req, State st) throws ApiError {
        String me = req.userid();
        String id = req.get("content_id");
        String type = req.get("type");
        for (JsonObject a : st.where("agrees", "content_id", id)) {
            if (me.equals(str(a, "userid", "")) && type.equals(str(a, "type", ""))) {
                throw new ApiError(1, "您已经赞过了");
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("userid", me);
        a.addProperty("type", type);
        a.addProperty("content_id", id);
        st.table("agrees").add(a);
        for (String table : new String[]{"articles", "bbs_posts"}) {
            JsonObject row = st.find(table, "content_id", id);
            if (row != null && ("1".equals(type) ? "articles" : "bbs_posts").equals(table)) {
                row.addProperty("agree_count", State.integer(row, "agree_count", 0) + 1);
            }
        }
        return "";
    }

    static boolean has(State st, String table, String me, String type, String id) {
        for (JsonObject r : st.where(table, "userid", me)) {
            if (type.equals(str(r, "type", "")) && id.equals(str(r, "id", str(r, "content_id", "")))) {
                return true;
            }
        }
        return false;
    }

    /** An article (InformationParticularsAllInformationBean); its body is the page /article/<id>.html. */
    static Object article(Request req, State st) throws ApiError {
        String id = req.get("content_id");
        JsonObject a = st.find("articles", "content_id", id);
        if (a == null) {
            throw new ApiError(1, "资讯不存在");
        }
        String me = req.get("userid");
        JsonObject d = new JsonObject();
        d.addProperty("content_id", id);
        d.addProperty("title", str(a, "title", ""));
        d.addProperty("parent_id", str(a, "parent_id", "0"));
        d.addProperty("ctime", dateTime(State.num(a, "ctime", 0)));
        d.addProperty("body_url", "/article/" + id + ".html");
        int favorites = 0;
        for (JsonObject f : st.table("favorites")) {
            favorites += "article".equals(str(f, "type", "")) && id.equals(str(f, "id", "")) ? 1 : 0;
        }
        d.addProperty("favorite_count", String.valueOf(favorites));
        d.addProperty("agree_count", str(a, "agree_count", "0"));
        d.addProperty("comment_count", String.valueOf(commentCount(st, "1", id)));
        d.addProperty("is_favorite", has(st, "favorites", me, "article", id) ? 1 : 0);
        d.addProperty("is_agree", has(st, "agrees", me, "1", id) ? 1 : 0);
        d.addProperty("nickname", "晋享其中");
        d.addProperty("userid", "0");
        d.addProperty("user_type", "1");
        d.addProperty("number", "0");
        PromoApi.taskDone(st, me, "1");
        return d;
    }

    /** The other articles, as "相关阅读" (AboutArticleBean). */
    static Object relatedArticles(Request req, State st) {
        JsonArray out = new JsonArray();
        for (JsonObject a : st.table("articles")) {
            if (!req.get("parent_id").equals(str(a, "content_id", ""))) {
                out.add(State.pick(a, "content_id", "title"));
            }
        }
        return out;
    }

    /** The article page the app's WebView shows. */
    static String articlePage(State st, String id) {
        JsonObject a = st.find("articles", "content_id", id);
        return a == null ? null : "<html><head><meta charset=\"utf-8\"></head><body><h3>" + str(a, "title", "")
                + "</h3><p>" + str(a, "content", "") + "</p></body></html>";
    }

    /** A new post in category_id with title and memo; attachment_ids name uploads (upload_id). */
    static Object addPost(Request req, State st) throws ApiError {
        String me = req.userid();
        if (req.get("title").trim().isEmpty() || req.get("memo").trim().isEmpty()) {
            throw new ApiError(1, "标题和内容不能为空");
        }
        if (st.find("bbs_categories", "category_id", req.get("category_id")) == null) {
            throw new ApiError(1, "请选择版块");
        }
        JsonObject p = new JsonObject();
        p.addProperty("userid", me);
        p.addProperty("category_id", req.get("category_id"));
        p.addProperty("title", req.get("title"));
        p.addProperty("body", req.get("memo"));
        p.addProperty("top", "0");
        p.addProperty("ctime", System.currentTimeMillis() / 1000);
        p.addProperty("agree_count", 0);
        JsonArray images = new JsonArray();
        for (String id : req.get("attachment_ids").split(",")) {
            JsonObject up = st.find("uploads", "upload_id", id.trim());
            if (up != null) {
                images.add(str(up, "url", ""));
            }
        }
        p.add("images", images);
        st.insert("bbs_posts", "content_id", p);
        PromoApi.taskDone(st, me, "9");
        return str(p, "content_id", "");
    }

    // ---- private letters (MyPrivateLetterBean) ----

    /** One page of the letters between the user and from_id, newest first. */
    static Object letters(Request req, State st) throws ApiError {
        String me = req.userid();
        String other = req.get("from_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : st.table("letters")) {
            String from = str(l, "from_id", "");
            String to = str(l, "to_id", "");
            if (from.equals(me) && to.equals(other) || from.equals(other) && to.equals(me)) {
                rows.add(l);
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject l) -> (long) State.num(l, "ctime", 0)).reversed());
        int size = Math.max(1, req.getInt("psize", 10));
        int page = Math.max(1, req.getInt("p", 1));
        JsonArray info = new JsonArray();
        for (JsonObject l : StartApi.page(rows, page, size)) {
            JsonObject u = st.user(str(l, "from_id", ""));
            JsonObject item = new JsonObject();
            item.addProperty("msg_id", str(l, "msg_id", ""));
            item.addProperty("from_id", str(l, "from_id", ""));
            addAuthor(item, u);
            item.addProperty("content", str(l, "content", ""));
            item.addProperty("date", dateTime(State.num(l, "ctime", 0)));
            JsonArray att = new JsonArray();
            for (com.google.gson.JsonElement img : l.getAsJsonArray("images")) {
                JsonObject a = new JsonObject();
                a.add("img_path", img);
                att.add(a);
            }
            item.add("attachment_s", att);
            info.add(item);
        }
        for (JsonObject m : st.where("messages", "userid", me)) {
            if ("4".equals(str(m, "type_id", "")) && other.equals(str(m, "from_id", ""))) {
                m.addProperty("is_read", 1);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("currentpage", String.valueOf(page));
        data.add("info", info);
        return data;
    }

    /** Sends a letter (content, attachment_ids) from the user to to_id; it shows in to_id's messages. */
    static Object sendLetter(Request req, State st) throws ApiError {
        String me = req.userid();
        if (st.user(req.get("to_id")) == null) {
            throw new ApiError(1, "用户不存在");
        }
        JsonObject l = new JsonObject();
        l.addProperty("from_id", me);
        l.addProperty("to_id", req.get("to_id"));
        l.addProperty("content", req.get("content"));
        l.addProperty("ctime", System.currentTimeMillis() / 1000);
        JsonArray images = new JsonArray();
        for (String id : req.get("attachment_ids").split(",")) {
            JsonObject up = st.find("uploads", "upload_id", id.trim());
            if (up != null) {
                images.add(str(up, "url", ""));
            }
        }
        l.add("images", images);
        st.insert("letters", "msg_id", l);
        st.table("messages").removeIf(m -> req.get("to_id").equals(str(m, "userid", ""))
                && "4".equals(str(m, "type_id", "")) && me.equals(str(m, "from_id", "")));
        JsonObject m = new JsonObject();
        m.addProperty("userid", req.get("to_id"));
        m.addProperty("type_id", "4");
        m.addProperty("from_id", me);
        m.addProperty("content", req.get("content"));
        m.addProperty("is_read", 0);
        m.addProperty("ctime", System.currentTimeMillis() / 1000);
        st.insert("messages", "msg_id", m);
        return "";
    }

    // ---- activities (ActivityDetailsBean) ----

    static JsonObject enrollment(State st, String activity, String userid) {
        for (JsonObject e : st.where("enrollments", "activity_id", activity)) {
            if (userid != null && userid.equals(str(e, "userid", ""))) {
                return e;
            }
        }
        return null;
    }

    static Object activity(Request req, State st) throws ApiError {
        JsonObject a = st.find("activities", "content_id", req.get("content_id"));
        if (a == null) {
            throw new ApiError(1, "活动不存在");
        }
        String id = str(a, "content_id", "");
        JsonObject mine = enrollment(st, id, req.get("userid"));
        JsonObject d = State.pick(a, "content_id", "title", "type", "begin_time", "end_time", "stop_time", "is_del",
                "count", "address", "price", "tel", "inform", "notice", "store_id");
        JsonObject store = st.find("stores", "store_id", str(a, "store_id", ""));
        d.addProperty("store_name", store == null ? "" : str(store, "store_name", ""));
        d.addProperty("user_count", String.valueOf(st.where("enrollments", "activity_id", id).size()));
        d.addProperty("is_check", mine == null ? "0" : "1");
        d.addProperty("is_enroll", mine == null ? "0" : "1");
        boolean paid = State.num(a, "price", 0) > 0;
        d.addProperty("orderstatus", paid ? "0" : "1");
        d.addProperty("paystatus", mine == null ? "0" : str(mine, "paystatus", "0"));
        d.addProperty("order_number", mine == null ? "" : str(mine, "order_number", ""));
        d.add("attachment_s", attachments(a));
        return d;
    }

    /** Signs the user up (name, tel); a full or closed activity, or a second sign-up, is refused. */
    static Object enroll(Request req, State st) throws ApiError {
        String me = req.userid();
        JsonObject a = st.find("activities", "content_id", req.get("activity_id"));
        if (a == null || "1".equals(str(a, "is_del", "0"))) {
            throw new ApiError(1, "活动不存在或已取消");
        }
        if (enrollment(st, req.get("activity_id"), me) != null) {
            throw new ApiError(1, "您已报名");
        }
        int limit = State.integer(a, "count", 0);
        if (limit > 0 && st.where("enrollments", "activity_id", req.get("activity_id")).size() >= limit) {
            throw new ApiError(1, "报名人数已满");
        }
        if (req.get("name").trim().isEmpty() || !req.get("tel").matches("1\\d{10}")) {
            throw new ApiError(1, "请填写姓名和正确的手机号");
        }
        JsonObject e = new JsonObject();
        e.addProperty("activity_id", req.get("activity_id"));
        e.addProperty("userid", me);
        e.addProperty("name", req.get("name"));
        e.addProperty("tel", req.get("tel"));
        e.addProperty("paystatus", State.num(a, "price", 0) > 0 ? "0" : "1");
        e.addProperty("order_number", "HD" + System.currentTimeMillis());
        st.insert("enrollments", "enroll_id", e);
        JsonObject d = new JsonObject();
        d.addProperty("order_number", str(e, "order_number", ""));
        d.addProperty("price", str(a, "price", "0"));
        return d;
    }

    // ---- friends (MyFriendsApplyListBean) ----

    static boolean areFriends(State st, String a, String b) {
        for (JsonObject f : st.where("friends", "userid", a)) {
            if (b.equals(str(f, "friend_id", ""))) {
                return true;
            }
        }
        return false;
    }

    static JsonObject person(State st, String userid, String applyId) {
        JsonObject u = st.user(userid);
        JsonObject item = new JsonObject();
        item.addProperty("userid", userid);
        item.addProperty("appplyid", applyId);
        item.addProperty("nickname", u == null ? "" : str(u, "nickname", "").isEmpty() ? str(u, "phone", "") : str(u, "nickname", ""));
        item.addProperty("name", u == null ? "" : str(u, "nickname", ""));
        item.addProperty("phone", u == null ? "" : str(u, "phone", ""));
        item.addProperty("avatar", u == null ? "" : str(u, "avatar", ""));
        return item;
    }

    static Object friends(Request req, State st) throws ApiError {
        String me = req.userid();
        JsonArray out = new JsonArray();
        for (JsonObject f : st.where("friends", "userid", me)) {
            JsonObject item = person(st, str(f, "friend_id", ""), "");
            item.addProperty("is_frend", "1");
            item.addProperty("is_user", "1");
            out.add(item);
        }
        return out.size() == 0 ? null : out;
    }

    /** Applications to the user that are not answered yet. */
    static Object friendApplies(Request req, State st) throws ApiError {
        String me = req.userid();
        JsonArray out = new JsonArray();
        for (JsonObject a : st.where("friend_applies", "to_id", me)) {
            if ("0".equals(str(a, "status", ""))) {
                out.add(person(st, str(a, "from_id", ""), str(a, "apply_id", "")));
            }
        }
        return out.size() == 0 ? null : out;
    }

    /** applyaction 1 accepts (both become friends), anything else ignores. */
    static Object answerApply(Request req, State st) throws ApiError {
        String me = req.userid();
        JsonObject a = st.find("friend_applies", "apply_id", req.get("applyid"));
        if (a == null || !me.equals(str(a, "to_id", "")) || !"0".equals(str(a, "status", ""))) {
            throw new ApiError(1, "申请不存在");
        }
        boolean accept = "1".equals(req.get("applyaction"));
        a.addProperty("status", accept ? "1" : "2");
        if (accept && !areFriends(st, me, str(a, "from_id", ""))) {
            for (String[] pair : new String[][]{{me, str(a, "from_id", "")}, {str(a, "from_id", ""), me}}) {
                JsonObject f = new JsonObject();
                f.addProperty("userid", pair[0]);
                f.addProperty("friend_id", pair[1]);
                st.table("friends").add(f);
            }
        }
        // The accept/ignore buttons read the data itself as a response with a status.
        JsonObject d = new JsonObject();
        d.addProperty("status", "0");
        return d;
    }

    /**
     * Removes frendid from the user's friends, or sends an application when they are not friends. Answers an empty
     * object: OthersFriendListener reads the data as an object.
     */
    static Object applyOrRemoveFriend(Request req, State st) throws ApiError {
        String me = req.userid();
        String other = req.get("frendid");
        if (st.user(other) == null || other.equals(me)) {
            throw new ApiError(1, "用户不存在");
        }
        if (areFriends(st, me, other)) {
            st.table("friends").removeIf(f -> me.equals(str(f, "userid", "")) && other.equals(str(f, "friend_id", ""))
                    || other.equals(str(f, "userid", "")) && me.equals(str(f, "friend_id", "")));
            return new JsonObject();
        }
        for (JsonObject a : st.where("friend_applies", "from_id", me)) {
            if (other.equals(str(a, "to_id", "")) && "0".equals(str(a, "status", ""))) {
                throw new ApiError(1, "已发送过申请，请等待对方同意");
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("from_id", me);
        a.addProperty("to_id", other);
        a.addProperty("status", "0");
        a.addProperty("ctime", System.currentTimeMillis() / 1000);
        st.insert("friend_applies", "apply_id", a);
        return new JsonObject();
    }

    // ---- image uploads (posts, replies, dynamics, refunds …) ----

    /**
     * The uploaded "attachment" (kept by the server as an upload) as {attachment_id, url, filepath}. Plain uploads
     * carry userid without a token, so the sender is the user named by userid.
     */
    static Object addAttachment(Request req, State st) throws ApiError {
        JsonObject u = req.get("token").isEmpty() ? st.user(req.get("userid")) : req.requireUser();
        if (u == null) {
            throw new ApiError(9, "登录已失效，请重新登录");
        }
        for (Request.Upload f : req.files) {
            if ("attachment".equals(f.field)) {
                JsonObject up = st.find("uploads", "url", f.url);
                JsonObject d = new JsonObject();
                d.addProperty("attachment_id", str(up, "upload_id", ""));
                d.addProperty("url", f.url);
                d.addProperty("filepath", f.url);
                return d;
            }
        }
        throw new ApiError(1, "请选择要上传的图片");
    }

    /** The uploads named by comma-joined upload ids, as their urls. */
    static JsonArray uploadUrls(State st, String ids) {
        JsonArray images = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject up = st.find("uploads", "upload_id", id.trim());
            if (up != null) {
                images.add(str(up, "url", ""));
            }
        }
        return images;
    }

    // ---- dynamics (我要爆料): the user's own articles ----

    /** A new article by the user: title, content, type (1 image, 2 video), img_content = upload ids. */
    static Object publishDynamic(Request req, State st) throws ApiError {
        String me = req.userid();
        if (req.get("title").trim().isEmpty()) {
            throw new ApiError(1, "标题不能为空");
        }
        JsonObject a = new JsonObject();
        a.addProperty("userid", me);
        a.addProperty("title", req.get("title"));
        a.addProperty("content", req.get("content"));
        a.addProperty("type", req.get("type", "1"));
        a.add("images", uploadUrls(st, req.get("img_content")));
        a.addProperty("ctime", System.currentTimeMillis() / 1000);
        a.addProperty("agree_count", 0);
        a.addProperty("rev", 0);
        st.insert("articles", "content_id", a);
        PromoApi.taskDone(st, me, "11");
        return str(a, "content_id", "");
    }

    /** One page of the user's dynamics, newest first (MyActiveData: totalPage, list; list null when none). */
    static Object myDynamics(Request req, State st) throws ApiError {
        List<JsonObject> rows = st.where("articles", "userid", req.userid());
        rows.sort(Comparator.comparingLong((JsonObject a) -> (long) State.num(a, "ctime", 0)).reversed());
        int size = Math.max(1, req.getInt("psize", 10));
        int page = Math.max(1, req.getInt("p", 1));
        JsonObject data = new JsonObject();
        data.addProperty("totalPage", String.valueOf(Math.max(1, (rows.size() + size - 1) / size)));
        if (rows.isEmpty()) {
            data.add("list", null);
            return data;
        }
        JsonArray list = new JsonArray();
        for (JsonObject a : StartApi.page(rows, page, size)) {
            JsonObject item = new JsonObject();
            String id = str(a, "content_id", "");
            item.addProperty("content_id", id);
            item.addProperty("type", str(a, "type", "1"));
            item.addProperty("title", str(a, "title", ""));
            item.addProperty("subtitle", str(a, "content", ""));
            JsonArray images = a.has("images") ? a.getAsJsonArray("images") : new JsonArray();
            item.addProperty("image", images.size() > 0 ? images.get(0).getAsString() : "");
            item.addProperty("comment_count", String.valueOf(commentCount(st, "1", id)));
            item.addProperty("agree_count", str(a, "agree_count", "0"));
            item.addProperty("rev", str(a, "rev", "0"));
            item.addProperty("ctime", dateTime(State.num(a, "ctime", 0)));
            list.add(item);
        }
        data.add("list", list);
        return data;
    }

    /** Deletes one of the user's dynamics. */
    static Object deleteDynamic(Request req, State st) throws ApiError {
        String me = req.userid();
        JsonObject a = st.find("articles", "content_id", req.get("content_id"));
        if (a == null || !me.equals(str(a, "userid", ""))) {
            throw new ApiError(1, "动态不存在或已删除");
        }
        st.table("articles").remove(a);
        return "";
    }

    // ---- a user's home page (OthersActivity: OthersBean, MyInvitationBean, MyActionDataBean) ----

    /** The user otherid as the viewer sees them: is_frend 0 stranger, 1 friend, 2 applied; memo = the viewer's note. */
    static Object otherInfo(Request req, State st) throws ApiError {
        JsonObject u = st.user(req.get("otherid"));
        if (u == null) {
            throw new ApiError(1, "用户不存在");
        }
        String other = str(u, "userid", "");
        JsonObject viewer = req.user();
        String me = viewer == null ? "" : str(viewer, "userid", "");
        String withMe = "0";
        String memo = "";
        for (JsonObject f : st.where("friends", "userid", me)) {
            if (other.equals(str(f, "friend_id", ""))) {
                withMe = "1";
                memo = str(f, "memo", "");
            }
        }
        for (JsonObject a : st.where("friend_applies", "from_id", me)) {
            if ("0".equals(withMe) && other.equals(str(a, "to_id", "")) && "0".equals(str(a, "status", ""))) {
                withMe = "2";
            }
        }
        JsonObject d = person(st, other, "");
        d.addProperty("gender", str(u, "gender", "1"));
        d.addProperty("memo", memo);
        d.addProperty("last_login_time", str(u, "last_login_time", ""));
        d.addProperty("is_frend", withMe);
        return d;
    }

    /** The viewer's note on a friend. */
    static Object friendMemo(Request req, State st) throws ApiError {
        String me = req.userid();
        for (JsonObject f : st.where("friends", "userid", me)) {
            if (req.get("frendid").equals(str(f, "friend_id", ""))) {
                f.addProperty("memo", req.get("memo"));
                return "";
            }
        }
        throw new ApiError(1, "你们还不是好友");
    }

    /** Paging of rows as {totalnum, currentpage, totalpage, info}. */
    static JsonObject page(Request req, List<JsonObject> rows, java.util.function.Function<JsonObject, JsonObject> item) {
        int size = Math.max(1, req.getInt("psize", 10));
        int page = Math.max(1, req.getInt("p", 1));
        JsonArray info = new JsonArray();
        for (JsonObject r : StartApi.page(rows, page, size)) {
            info.add(item.apply(r));
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalnum", String.valueOf(rows.size()));
        d.addProperty("currentpage", page);
        d.addProperty("totalpage", (rows.size() + size - 1) / size);
        d.add("info", info);
        return d;
    }

    /** One page of the forum posts of userid, newest first. */
    static Object userPosts(Request req, State st) {
        List<JsonObject> rows = st.where("bbs_posts", "userid", req.get("userid"));
        rows.sort(Comparator.comparingLong((JsonObject p) -> (long) State.num(p, "ctime", 0)).reversed());
        return page(req, rows, p -> post(st, p, null));
    }

    /** One page of the activities userid signed up for. */
    static Object userActivities(Request req, State st) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : st.where("enrollments", "userid", req.get("userid"))) {
            JsonObject a = st.find("activities", "content_id", str(e, "activity_id", ""));
            if (a != null) {
                rows.add(a);
            }
        }
        return page(req, rows, a -> {
            JsonObject item = State.pick(a, "content_id", "title", "type", "begin_time", "end_time", "stop_time",
                    "is_del", "count", "address", "price", "store_id");
            JsonArray images = attachments(a);
            item.addProperty("image_default", images.size() > 0
                    ? images.get(0).getAsJsonObject().get("img_path").getAsString() : "");
            return item;
        });
    }

    // ---- my posts, friends' posts, replies to me ----

    /** One page of the posts of the user's friends, newest first (FriendsInvitationBean). */
    static Object friendsPosts(Request req, State st) throws ApiError {
        String me = req.userid();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : st.table("bbs_posts")) {
            if (areFriends(st, me, str(p, "userid", ""))) {
                rows.add(p);
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject p) -> (long) State.num(p, "ctime", 0)).reversed());
        return page(req, rows, p -> post(st, p, me));
    }

    /** One page of the others' comments on the user's posts, newest first (ReplyMessageBean). */
    static Object repliesToMe(Request req, State st) throws ApiError {
        String me = req.userid();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : st.table("comments")) {
            JsonObject p = st.find("bbs_posts", "content_id", str(c, "content_id", ""));
            if ("5".equals(str(c, "category_type", "")) && p != null && me.equals(str(p, "userid", ""))
                    && !me.equals(str(c, "userid", ""))) {
                rows.add(c);
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject c) -> (long) State.num(c, "ctime", 0)).reversed());
        return page(req, rows, c -> {
            String id = str(c, "content_id", "");
            JsonObject item = new JsonObject();
            item.addProperty("to_id", id);
            item.addProperty("title", str(st.find("bbs_posts", "content_id", id), "title", ""));
            item.addProperty("content", str(c, "content", ""));
            item.addProperty("commentcount", String.valueOf(commentCount(st, "5", id)));
            item.addProperty("ctime", dateTime(State.num(c, "ctime", 0)));
            return item;
        });
    }

    /** Deletes one of the user's own posts. */
    static Object deletePost(Request req, State st) throws ApiError {
        String me = req.userid();
        JsonObject p = st.find("bbs_posts", "content_id", req.get("content_id"));
        if (p == null || !me.equals(str(p, "userid", ""))) {
            throw new ApiError(1, "帖子不存在或无权删除");
        }
        st.table("bbs_posts").remove(p);
        return "";
    }

    // ---- news channels (MessageClassifyBean, InformationBean) ----

    /** A guest (empty userid) gets every channel; a user gets the channels saved last, else the default ones. */
    static Object newsChannels(Request req, State st) throws ApiError {
        JsonArray out = new JsonArray();
        if (req.get("userid").isEmpty()) {
            for (JsonObject c : st.table("article_categories")) {
                out.add(State.pick(c, "category_id", "title"));
            }
            return out;
        }
        JsonObject saved = st.find("user_categories", "userid", req.userid());
        if (saved == null) {
            for (JsonObject c : st.table("article_categories")) {
                if (flag(c, "is_default")) {
                    out.add(State.pick(c, "category_id", "title"));
                }
            }
            return out;
        }
        for (String id : str(saved, "category_ids", "").split(",")) {
            JsonObject c = st.find("article_categories", "category_id", id.trim());
            if (c != null) {
                out.add(State.pick(c, "category_id", "title"));
            }
        }
        return out;
    }

    /** One page of the articles of channel parent_id (an article without category_id is in channel 1), newest first. */
    static Object channelArticles(Request req, State st) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : st.table("articles")) {
            if (req.get("parent_id").equals(str(a, "category_id", "1"))) {
                rows.add(a);
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject a) -> (long) State.num(a, "ctime", 0)).reversed());
        int size = Math.max(1, req.getInt("psize", 10));
        int page = Math.max(1, req.getInt("p", 1));
        JsonArray info = new JsonArray();
        for (JsonObject a : StartApi.page(rows, page, size)) {
            String id = str(a, "content_id", "");
            JsonObject item = new JsonObject();
            item.addProperty("content_id", id);
            item.addProperty("type", str(a, "type", "1"));
            item.addProperty("title", str(a, "title", ""));
            item.addProperty("subtitle", str(a, "content", ""));
            item.addProperty("is_more_pic", "0");
            item.addProperty("image", str(a, "image", "/img/article_" + id + ".png"));
            item.addProperty("image_2", "");
            item.addProperty("image_3", "");
            item.addProperty("comment_count", String.valueOf(commentCount(st, "1", id)));
            item.addProperty("agree_count", str(a, "agree_count", "0"));
            item.addProperty("rev", str(a, "rev", "0"));
            item.addProperty("ctime", dateTime(State.num(a, "ctime", 0)));
            info.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("info", info);
        return data;
    }

    /** Saves the user's channels, in order, as category_ids ("3,7,12"); unknown ids are refused. */
    static Object saveChannels(Request req, State st) throws ApiError {
        String me = req.userid();
        for (String id : req.get("category_ids").split(",")) {
            if (!id.isEmpty() && st.find("article_categories", "category_id", id.trim()) == null) {
                throw new ApiError(1, "栏目不存在");
            }
        }
        JsonObject saved = st.find("user_categories", "userid", me);
        if (saved == null) {
            saved = new JsonObject();
            saved.addProperty("userid", me);
            st.table("user_categories").add(saved);
        }
        saved.addProperty("category_ids", req.get("category_ids"));
        return "";
    }

    // ---- message centre (NewsBean: type 1 friends' letters, 2 platform, 3 activities) ----

    /** The user's messages of a tab, newest first: type 1 is one row per friend who wrote (status "1" while unread). */
    static Object messageCenter(Request req, State st) throws ApiError {
        String me = req.userid();
        String typeId = "1".equals(req.get("type")) ? "4" : req.get("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : st.where("messages", "userid", me)) {
            if (typeId.equals(str(m, "type_id", ""))) {
                rows.add(m);
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject m) -> (long) State.num(m, "ctime", 0)).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject m : rows) {
            JsonObject sender = st.user(str(m, "from_id", null));
            JsonObject item = new JsonObject();
            item.addProperty("content_id", str(m, "content_id", ""));
            item.addProperty("from_id", str(m, "from_id", ""));
            addAuthor(item, sender);
            item.addProperty("status", flag(m, "is_read") ? "0" : "1");
            item.addProperty("text", str(m, "content", ""));
            item.addProperty("title", str(m, "title", ""));
            item.addProperty("ctime", dateTime(State.num(m, "ctime", 0)));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    static JsonObject myLetter(Request req, State st) throws ApiError {
        String me = req.userid();
        JsonObject l = st.find("letters", "msg_id", req.get("msg_id"));
        if (l == null) {
            throw new ApiError(1, "私信不存在");
        }
        if (!me.equals(str(l, "from_id", "")) && !me.equals(str(l, "to_id", ""))) {
            throw new ApiError(1, "无权操作该私信");
        }
        return l;
    }

    /** Deletes one letter the user sent or received. */
    static Object deleteLetter(Request req, State st) throws ApiError {
        st.table("letters").remove(myLetter(req, st));
        return "";
    }

    /** Marks a letter to the user read, and the sender's row in the user's messages with it. */
    static Object readLetter(Request req, State st) throws ApiError {
        JsonObject l = myLetter(req, st);
        String me = req.userid();
        if (me.equals(str(l, "to_id", ""))) {
            l.addProperty("is_read", 1);
            for (JsonObject m : st.where("messages", "userid", me)) {
                if ("4".equals(str(m, "type_id", "")) && str(l, "from_id", "").equals(str(m, "from_id", ""))) {
                    m.addProperty("is_read", 1);
                }
            }
        }
        return new JsonObject();
    }

    // ---- reports (type 1 a post, 2 a comment) ----

    static Object report(Request req, State st) throws ApiError {
        String me = req.userid();
        String type = req.get("type");
        String id = req.get("content_id");
        JsonObject target = "2".equals(type) ? st.find("comments", "comment_id", id) : st.find("bbs_posts", "content_id", id);
        if (target == null) {
            throw new ApiError(1, "举报的内容不存在");
        }
        for (JsonObject r : st.where("reports", "userid", me)) {
            if (type.equals(str(r, "type", "")) && id.equals(str(r, "content_id", ""))) {
                throw new ApiError(1, "您已举报过该内容");
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("userid", me);
        r.addProperty("type", type);
        r.addProperty("content_id", id);
        r.addProperty("text", req.get("text"));
        r.addProperty("ctime", System.currentTimeMillis() / 1000);
        st.insert("reports", "report_id", r);
        return new JsonObject();
    }

    // ---- activity lists (ActionInfoBean) ----

    static JsonObject activityItem(State st, JsonObject a) {
        JsonObject item = State.pick(a, "content_id", "title", "type", "begin_time", "end_time", "stop_time",
                "is_del", "count", "address", "price", "store_id", "ctime");
        JsonArray images = attachments(a);
        item.addProperty("image_default", images.size() > 0
                ? images.get(0).getAsJsonObject().get("img_path").getAsString() : "");
        JsonObject store = st.find("stores", "store_id", str(a, "store_id", ""));
        item.addProperty("store_name", store == null ? "" : str(store, "store_name", ""));
        return item;
    }

    /** Activities of activity_type (0 热推: every type; 3 社区 may name a store_id), the open ones first. */
    static Object activityList(Request req, State st) {
        String type = req.get("activity_type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : st.table("activities")) {
            if (!"1".equals(str(a, "is_del", "0")) && ("0".equals(type) || type.equals(str(a, "type", "")))
                    && (req.get("store_id").isEmpty() || req.get("store_id").equals(str(a, "store_id", "")))) {
                rows.add(a);
            }
        }
        rows.sort(Comparator.comparing((JsonObject a) -> str(a, "begin_time", "")).reversed());
        return page(req, rows, a -> activityItem(st, a));
    }

    /** The past notices of activity content_id, newest first ({totalPage, list}). */
    static Object activityNotices(Request req, State st) {
        List<JsonObject> rows = st.where("activity_notices", "activity_id", req.get("content_id"));
        rows.sort(Comparator.comparingLong((JsonObject n) -> (long) State.num(n, "ctime", 0)).reversed());
        JsonObject d = page(req, rows, n -> {
            JsonObject item = new JsonObject();
            item.addProperty("content", str(n, "content", ""));
            item.addProperty("ctime", dateTime(State.num(n, "ctime", 0)));
            return item;
        });
        JsonObject data = new JsonObject();
        data.addProperty("totalPage", d.get("totalpage").getAsString());
        data.add("list", d.get("info"));
        return data;
    }

    /** The activities the user's friends signed up for, each with those friends' names (frendlist). */
    static Object friendsActivities(Request req, State st) throws ApiError {
        String me = req.userid();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : st.table("activities")) {
            for (JsonObject e : st.where("enrollments", "activity_id", str(a, "content_id", ""))) {
                if (areFriends(st, me, str(e, "userid", ""))) {
                    rows.add(a);
                    break;
                }
            }
        }
        return page(req, rows, a -> {
            JsonObject item = activityItem(st, a);
            JsonArray names = new JsonArray();
            for (JsonObject e : st.where("enrollments", "activity_id", str(a, "content_id", ""))) {
                if (areFriends(st, me, str(e, "userid", ""))) {
                    JsonObject n = new JsonObject();
                    n.addProperty("nickname", str(person(st, str(e, "userid", ""), ""), "nickname", ""));
                    names.add(n);
                }
            }
            item.add("frendlist", names);
            return item;
        });
    }

    /** The friends' comments on articles, newest first, with the article and the user's own replies (mycomment). */
    static Object friendsComments(Request req, State st) throws ApiError {
        String me = req.userid();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : st.table("comments")) {
            if ("1".equals(str(c, "category_type", "")) && areFriends(st, me, str(c, "userid", ""))
                    && st.find("articles", "content_id", str(c, "content_id", "")) != null) {
                rows.add(c);
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject c) -> (long) State.num(c, "ctime", 0)).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject c : rows) {
            String article = str(c, "content_id", "");
            JsonObject a = st.find("articles", "content_id", article);
            JsonObject who = person(st, str(c, "userid", ""), "");
            JsonObject item = new JsonObject();
            item.addProperty("id", str(c, "comment_id", ""));
            item.addProperty("to_id", article);
            item.addProperty("name", str(a, "title", ""));
            item.addProperty("subtitle", str(a, "content", ""));
            item.addProperty("image_default", str(a, "image", "/img/article_" + article + ".png"));
            item.addProperty("nickname", str(who, "nickname", ""));
            item.addProperty("avatar", str(who, "avatar", ""));
            item.addProperty("content", str(c, "content", ""));
            item.addProperty("ctime", dateTime(State.num(c, "ctime", 0)));
            item.addProperty("is_agree", has(st, "agrees", me, "article", article) ? "1" : "0");
            JsonArray mine = new JsonArray();
            for (JsonObject r : st.where("comments", "userid", me)) {
                if (str(c, "comment_id", "").equals(str(r, "reply_id", null))) {
                    mine.add(State.pick(r, "content"));
                }
            }
            item.add("mycomment", mine);
            out.add(item);
        }
        return out;
    }

    // ---- finding people ----

    static JsonObject userItem(JsonObject u) {
        JsonObject item = new JsonObject();
        item.addProperty("userid", str(u, "userid", ""));
        item.addProperty("nickname", str(u, "nickname", "").isEmpty() ? str(u, "phone", "") : str(u, "nickname", ""));
        item.addProperty("avatar", str(u, "avatar", ""));
        return item;
    }

    /** Users whose phone or nickname contains message (no data when none); an empty search finds no one. */
    static Object searchUsers(Request req, State st) {
        String text = req.get("message").trim();
        JsonArray out = new JsonArray();
        for (JsonObject u : st.table("users")) {
            if (!text.isEmpty() && (str(u, "phone", "").contains(text) || str(u, "nickname", "").contains(text))) {
                out.add(userItem(u));
            }
        }
        return out.size() == 0 ? null : out;
    }

    /** type 1: one page of the users the user referred ({totalPage, list}); type 2: the user's referrer. */
    static Object recommended(Request req, State st) throws ApiError {
        JsonObject me = req.requireUser();
        if ("2".equals(req.get("type"))) {
            JsonObject referrer = st.find("users", "phone", str(me, "referrer", ""));
            if (referrer == null) {
                throw new ApiError(1, "暂无推荐人");
            }
            return State.pick(referrer, "userid", "phone");
        }
        JsonObject d = page(req, st.where("users", "referrer", str(me, "phone", "")), SocialApi::userItem);
        JsonObject data = new JsonObject();
        data.addProperty("totalPage", d.get("totalpage").getAsString());
        data.add("list", d.get("info"));
        return data;
    }

    /** Saves the user's position (table locations) and lists the other located users of gender, nearest first (metres). */
    static Object nearby(Request req, State st) throws ApiError {
        String me = req.userid();
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(req.get("lat"));
            lng = Double.parseDouble(req.get("lng"));
        } catch (NumberFormatException e) {
            throw new ApiError(1, "定位失败，请稍后再试");
        }
        JsonObject mine = st.find("locations", "userid", me);
        if (mine == null) {
            mine = new JsonObject();
            mine.addProperty("userid", me);
            st.table("locations").add(mine);
        }
        mine.addProperty("lat", lat);
        mine.addProperty("lng", lng);
        java.util.function.ToLongFunction<JsonObject> metres = l -> {
            double dLat = Math.toRadians(State.num(l, "lat", 0) - lat);
            double dLng = Math.toRadians(State.num(l, "lng", 0) - lng);
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(State.num(l, "lat", 0))) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
        };
        List<JsonObject> rows = new ArrayList<>(st.table("locations"));
        rows.sort(Comparator.comparingLong(metres));
        JsonArray out = new JsonArray();
        for (JsonObject l : rows) {
            JsonObject u = st.user(str(l, "userid", ""));
            if (u != null && l != mine && req.get("gender").equals(str(u, "gender", ""))) {
                JsonObject item = userItem(u);
                item.addProperty("gender", str(u, "gender", ""));
                item.addProperty("length", String.valueOf(metres.applyAsLong(l)));
                out.add(item);
            }
        }
        return out;
    }

    /** The users among phonelist (comma-joined phones from the address book), marked is_frend when already friends. */
    static Object contactsOnApp(Request req, State st) throws ApiError {
        String me = req.userid();
        JsonArray out = new JsonArray();
        for (String phone : req.get("phonelist").split(",")) {
            JsonObject u = st.find("users", "phone", phone.trim());
            if (u != null && !me.equals(str(u, "userid", ""))) {
                JsonObject item = person(st, str(u, "userid", ""), "");
                item.addProperty("is_frend", areFriends(st, me, str(u, "userid", "")) ? "1" : "0");
                item.addProperty("is_user", "1");
                out.add(item);
            }
        }
        return out;
    }
}
