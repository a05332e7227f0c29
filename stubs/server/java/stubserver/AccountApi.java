// Stand-in for the jxqz backend: the calls of log-in, registration, passwords, profile, settings, update check and address book, answered from the server's state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.List;

import static stubserver.State.array;
import static stubserver.State.pick;
import static stubserver.State.str;

final class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register(StubServer s) {
        s.on("Cas/OtherLogin", AccountApi::otherLogin);
        s.on("Cas/Checktel", AccountApi::checkTel);
        s.on("Cas/RegLimit", AccountApi::regLimit);
        s.on("Cas/SendCode", AccountApi::sendCode);
        s.on("Cas/CheckCode", AccountApi::checkCode);
        s.on("Cas/Signup21", AccountApi::signup);
        s.on("Cas/ResetPwdChkTel", AccountApi::resetPwdCheckTel);
        s.on("Cas/ResetPassword4", AccountApi::resetPassword);
        s.on("Cas/PwdProtect", AccountApi::pwdProtect);
        s.on("Cas/CheckProtect", AccountApi::checkProtect);
        s.on("Cas/SetProtect", AccountApi::setProtect);
        s.on("Cas/UpdatePhone4", AccountApi::updatePhone);
        s.on("Cas/UpdateInfo", AccountApi::updateInfo);
        s.on("Cas/UpdateAvatar", AccountApi::updateAvatar);
        s.on("Cas/Out", AccountApi::logOut);
        s.on("Cas/LogOutApply", AccountApi::logOutApply);
        s.on("Cas/DoLogOut", AccountApi::doLogOut);
        s.on("Cas/IsAdd", AccountApi::isAdd);
        s.on("Index/Chkvison", AccountApi::checkVersion);
        s.on("Cas/RecvList", AccountApi::recvList);
        s.on("Cas/RecvAdd2", AccountApi::recvAdd);
        s.on("m=User,c=RecvAdd2", AccountApi::recvAdd);
        s.on("Cas/RecvEdit", AccountApi::recvEdit);
        s.on("m=User,c=RecvEdit", AccountApi::recvEdit);
        s.on("Cas/RecvDelete", AccountApi::recvDelete);
        s.on("Cas/RecvDefault", AccountApi::recvDefault);
        s.on("Cas/getFenchPoints", AccountApi::fencePoints);
        s.on("m=User,c=AreaList", AccountApi::areaList);
    }

    // ---- log-in with a bound WeChat/QQ/Weibo account (OtherLoginBean) ----

    /** The user bound to the platform account (table third_logins: type, thirdid, userid). */
    static Object otherLogin(Request req, State st) throws ApiError {
        for (JsonObject t : st.where("third_logins", "thirdid", req.get("thirdid"))) {
            if (req.get("type").equals(str(t, "type", ""))) {
                JsonObject d = new JsonObject();
                d.addProperty("userid", str(t, "userid", ""));
                d.addProperty("token", st.newSession(str(t, "userid", "")));
                return d;
            }
        }
        throw new ApiError(1, "该账号尚未绑定手机号，请先注册");
    }

    // ---- registration, SMS codes and passwords ----

    /** A phone that is free to register; the referrer, when given, must be a user. */
    static Object checkTel(Request req, State st) throws ApiError {
        if (st.find("users", "phone", req.get("phone")) != null) {
            throw new ApiError(1, "该手机号已注册");
        }
        if (!req.get("tphone").isEmpty() && st.find("users", "phone", req.get("tphone")) == null) {
            throw new ApiError(1, "推荐人手机号不存在");
        }
        return null;
    }

    /** Sign-ups from one device are limited by config register_limit (per pid). */
    static Object regLimit(Request req, State st) throws ApiError {
        int limit = Integer.parseInt(st.config("register_limit", "0"));
        if (limit > 0 && st.where("users", "pid", req.get("pid")).size() >= limit) {
            throw new ApiError(1, "该设备注册账号已达上限");
        }
        return null;
    }

    /**
     * "Sends" a 6-digit code: kept in table sms_codes {msg_id, phone, type, code, used} (the text
     * message itself cannot be sent). Type 2 (register) needs a new phone, the others a known one,
     * type 4 (new bound phone) a phone nobody uses.
     */
    static Object sendCode(Request req, State st) throws ApiError {
        String phone = req.get("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(1, "请输入正确的手机号");
        }
        String type = req.get("type");
        boolean known = st.find("users", "phone", phone) != null;
        if (("2".equals(type) || "4".equals(type)) && known) {
            throw new ApiError(1, "该手机号已注册");
        }
        if ("5".equals(type) && !known) {
            throw new ApiError(1, "该手机号尚未注册");
        }
        JsonObject row = new JsonObject();
        row.addProperty("phone", phone);
        row.addProperty("type", type);
        row.addProperty("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
        row.addProperty("used", false);
        row.addProperty("ctime", System.currentTimeMillis() / 1000);
        st.insert("sms_codes", "msg_id", row);
        JsonObject d = new JsonObject();
        d.addProperty("msg_id", str(row, "msg_id", ""));
        return d;
    }

    static Object checkCode(Request req, State st) throws ApiError {
        code(req, st);
        return null;
    }

    /**
     * The unused code sent to the phone (msg_id when given) that matches the typed code; without a
     * phone (the large card payment's check) the code sent as msg_id.
     */
    private static JsonObject code(Request req, State st) throws ApiError {
        if (req.get("code").isEmpty()) {
            throw new ApiError(1, "请输入验证码");
        }
        List<JsonObject> sent = req.get("phone").isEmpty() ? st.where("sms_codes", "msg_id", req.get("msg_id"))
                : st.where("sms_codes", "phone", req.get("phone"));
        for (int i = sent.size() - 1; i >= 0; i--) {
            JsonObject c = sent.get(i);
            boolean sameId = req.get("msg_id").isEmpty() || req.get("msg_id").equals(str(c, "msg_id", ""));
            if (sameId && !State.flag(c, "used") && req.get("code").equals(str(c, "code", ""))) {
                return c;
            }
        }
        throw new ApiError(1, "验证码错误");
    }

    static Object signup(Request req, State st) throws ApiError {
        checkTel(req, st);
        JsonObject c = code(req, st);
        if (req.get("password").length() < 6) {
            throw new ApiError(1, "请输入6-18位密码");
        }
        c.addProperty("used", true);
        JsonObject u = new JsonObject();
        u.addProperty("phone", req.get("phone"));
        u.addProperty("password", req.get("password"));
        u.addProperty("referrer", req.get("tphone"));
        u.addProperty("pid", req.get("pid"));
        u.addProperty("nickname", "");
        u.addProperty("gender", "0");
        u.addProperty("avatar", "");
        u.addProperty("points", 0);
        u.addProperty("beans", 0);
        u.addProperty("wallet_balance", "0.00");
        u.addProperty("pay_password", "");
        u.addProperty("is_storer", "0");
        u.add("protect", new JsonArray());
        u.addProperty("reg_time", System.currentTimeMillis() / 1000);
        st.insert("users", "userid", u);
        return null;
    }

    static Object resetPwdCheckTel(Request req, State st) throws ApiError {
        if (req.get("phone").isEmpty()) {
            throw new ApiError(1, "请输入手机号");
        }
        if (st.find("users", "phone", req.get("phone")) == null) {
            throw new ApiError(1, "该手机号尚未注册");
        }
        return null;
    }

    static Object resetPassword(Request req, State st) throws ApiError {
        JsonObject u = st.find("users", "phone", req.get("phone"));
        if (u == null) {
            throw new ApiError(1, "该手机号尚未注册");
        }
        JsonObject c = code(req, st);
        if (req.get("password").length() < 6) {
            throw new ApiError(1, "密码不能低于6位");
        }
        c.addProperty("used", true);
        u.addProperty("password", req.get("password"));
        return null;
    }

    // ---- security questions (SecretSecurityBean {id, content}, answers SecretAnswerBean {id, content}) ----

    /** The three questions the phone's user chose, else the whole pool to choose from. */
    static Object pwdProtect(Request req, State st) {
        JsonObject u = st.find("users", "phone", req.get("phone"));
        JsonArray out = new JsonArray();
        if (u != null && u.has("protect") && u.getAsJsonArray("protect").size() > 0) {
            for (JsonElement p : u.getAsJsonArray("protect")) {
                out.add(question(st, str(p.getAsJsonObject(), "question_id", "")));
            }
            return out;
        }
        for (JsonObject q : st.table("protect_questions")) {
            out.add(question(st, str(q, "question_id", "")));
        }
        return out;
    }

    private static JsonObject question(State st, String id) {
        JsonObject q = new JsonObject();
        q.addProperty("id", id);
        q.addProperty("content", str(st.find("protect_questions", "question_id", id), "content", ""));
        return q;
    }

    static Object checkProtect(Request req, State st) throws ApiError {
        JsonObject u = st.find("users", "phone", req.get("phone"));
        if (u == null || !u.has("protect") || u.getAsJsonArray("protect").size() == 0) {
            throw new ApiError(1, "您还未设置密保问题");
        }
        JsonArray given = answers(req);
        for (JsonElement p : u.getAsJsonArray("protect")) {
            JsonObject want = p.getAsJsonObject();
            boolean ok = false;
            for (JsonElement a : given) {
                JsonObject g = a.getAsJsonObject();
                ok |= str(want, "question_id", "").equals(str(g, "id", ""))
                        && str(want, "answer", "").equals(str(g, "content", "").trim());
            }
            if (!ok) {
                throw new ApiError(1, "密保答案错误");
            }
        }
        return null;
    }

    static Object setProtect(Request req, State st) throws ApiError {
        JsonObject u = req.requireUser();
        JsonArray protect = new JsonArray();
        for (JsonElement a : answers(req)) {
            JsonObject g = a.getAsJsonObject();
            if (st.find("protect_questions", "question_id", str(g, "id", "")) == null
                    || str(g, "content", "").trim().isEmpty()) {
                throw new ApiError(1, "请选择并回答三个密保问题");
            }
            JsonObject p = new JsonObject();
            p.addProperty("question_id", str(g, "id", ""));
            p.addProperty("answer", str(g, "content", "").trim());
            protect.add(p);
        }
        if (protect.size() != 3) {
            throw new ApiError(1, "请选择并回答三个密保问题");
        }
        u.add("protect", protect);
        return null;
    }

    private static JsonArray answers(Request req) throws ApiError {
        try {
            return JsonParser.parseString(req.get("info", "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(1, "密保答案格式错误");
        }
    }

    // ---- profile ----

    static Object updatePhone(Request req, State st) throws ApiError {
        JsonObject u = req.requireUser();
        if (st.find("users", "phone", req.get("phone")) != null) {
            throw new ApiError(1, "该手机号已被绑定");
        }
        JsonObject c = code(req, st);
        c.addProperty("used", true);
        u.addProperty("phone", req.get("phone"));
        return null;
    }

    static Object updateInfo(Request req, State st) throws ApiError {
        JsonObject u = req.requireUser();
        if (req.get("nickname").trim().isEmpty()) {
            throw new ApiError(1, "昵称不能为空");
        }
        u.addProperty("nickname", req.get("nickname").trim());
        if (!req.get("gender").isEmpty()) {
            u.addProperty("gender", req.get("gender"));
        }
        return null;
    }

    /**
     * Multipart upload (field "avatar"): data {avatar} = where the server now serves the image. The
     * app posts this legacy /api/ call as plain form fields without a token, naming the user by userid.
     */
    static Object updateAvatar(Request req, State st) throws ApiError {
        JsonObject u = req.user() != null ? req.user() : st.user(req.get("userid"));
        if (u == null) {
            throw new ApiError(9, "登录已失效，请重新登录");
        }
        for (Request.Upload f : req.files) {
            if ("avatar".equals(f.field)) {
                u.addProperty("avatar", f.url);
                JsonObject d = new JsonObject();
                d.addProperty("avatar", f.url);
                return d;
            }
        }
        throw new ApiError(1, "请选择头像图片");
    }

    // ---- log out, delete account, settings ----

    static Object logOut(Request req, State st) {
        st.endSession(req.get("token"));
        return null;
    }

    /** The notice shown before deleting an account (DeleteAccount.DeleteInfo {title, options}). */
    static Object logOutApply(Request req, State st) {
        JsonElement notice = st.config().get("delete_notice");
        return notice == null ? null : notice.deepCopy();
    }

    /** Deletes the logged-in user after the type 6 code sent to the user's phone. */
    static Object doLogOut(Request req, State st) throws ApiError {
        JsonObject u = req.requireUser();
        if ("1".equals(str(u, "is_storer", "0"))) {
            throw new ApiError(1, "商户账号注销需要联系客服");
        }
        JsonObject c = st.find("sms_codes", "msg_id", req.get("msg_id"));
        if (c == null || State.flag(c, "used") || !str(u, "phone", "").equals(str(c, "phone", ""))
                || !req.get("code").equals(str(c, "code", ""))) {
            throw new ApiError(1, "验证码错误");
        }
        c.addProperty("used", true);
        st.table("users").remove(u);
        st.endSession(req.get("token"));
        return null;
    }

    /** Whether strangers may add the user as a friend (status "1"/"0"). */
    static Object isAdd(Request req, State st) throws ApiError {
        req.requireUser().addProperty("allow_add", req.get("status"));
        return null;
    }

    /**
     * Compares the app's versionCode ("vison") with config app_version {code, url}: 0 = up to date.
     * A newer version answers status 1 with data {url}, the installation package to download.
     */
    static Object checkVersion(Request req, State st) throws ApiError {
        JsonObject latest = st.config().has("app_version") ? st.config().getAsJsonObject("app_version") : null;
        if (latest != null && State.integer(latest, "code", 0) > req.getInt("vison", 0)) {
            JsonObject d = new JsonObject();
            d.addProperty("url", str(latest, "url", ""));
            throw new ApiError(1, "发现新版本 " + str(latest, "name", ""), d);
        }
        return null;
    }

    // ---- address book (SCAddressListBean {recv_list:[...]}) ----

    static Object recvList(Request req, State st) throws ApiError {
        String id = req.userid();
        JsonObject d = new JsonObject();
        List<JsonObject> rows = st.where("addresses", "userid", id);
        JsonArray list = new JsonArray();
        for (JsonObject a : rows) {
            JsonObject item = pick(a, "recv_id", "recv_name", "recv_phone", "recv_tel", "recv_area", "recv_addr",
                    "lng", "lat", "default_or");
            item.addProperty("address", str(a, "recv_area", "") + str(a, "recv_addr", ""));
            item.addProperty("is_able", 1);
            list.add(item);
        }
        d.add("recv_list", list);
        return d;
    }

    private static void fill(JsonObject a, Request req) throws ApiError {
        if (req.get("recv_name").trim().isEmpty()) {
            throw new ApiError(1, "请添加收货人姓名");
        }
        if (!req.get("recv_phone").matches("1\\d{10}")) {
            throw new ApiError(1, "请输入十一位手机号");
        }
        if (req.get("recv_addr").trim().isEmpty()) {
            throw new ApiError(1, "请添加收货人门牌号等详细地址");
        }
        for (String k : new String[]{"recv_name", "recv_phone", "recv_tel", "recv_area", "recv_addr", "lng", "lat",
                "area_id", "store_id"}) {
            if (req.params.containsKey(k)) {
                a.addProperty(k, req.get(k));
            }
        }
    }

    private static void makeDefault(State st, String userid, JsonObject chosen) {
        for (JsonObject a : st.where("addresses", "userid", userid)) {
            a.addProperty("default_or", a == chosen ? "1" : "0");
        }
    }

    static Object recvAdd(Request req, State st) throws ApiError {
        String id = req.userid();
        JsonObject a = new JsonObject();
        a.addProperty("userid", id);
        fill(a, req);
        a.addProperty("default_or", "0");
        st.insert("addresses", "recv_id", a);
        if ("1".equals(req.get("default_or")) || st.where("addresses", "userid", id).size() == 1) {
            makeDefault(st, id, a);
        }
        return null;
    }

    private static JsonObject own(Request req, State st) throws ApiError {
        JsonObject a = st.find("addresses", "recv_id", req.get("recv_id"));
        if (a == null || !req.userid().equals(str(a, "userid", ""))) {
            throw new ApiError(1, "地址不存在");
        }
        return a;
    }

    static Object recvEdit(Request req, State st) throws ApiError {
        JsonObject a = own(req, st);
        fill(a, req);
        if ("1".equals(req.get("default_or"))) {
            makeDefault(st, req.userid(), a);
        }
        return null;
    }

    static Object recvDelete(Request req, State st) throws ApiError {
        st.table("addresses").remove(own(req, st));
        return null;
    }

    static Object recvDefault(Request req, State st) throws ApiError {
        makeDefault(st, req.userid(), own(req, st));
        return null;
    }

    /** The delivery fence's corners [{latitude, longitude}] (table fence_points, in order). */
    static Object fencePoints(Request req, State st) {
        JsonArray out = new JsonArray();
        for (JsonObject p : st.table("fence_points")) {
            out.add(pick(p, "latitude", "longitude"));
        }
        return out;
    }

    /** The store's delivery areas (table delivery_areas: store_id, area_id, area_name). */
    static Object areaList(Request req, State st) {
        JsonObject d = new JsonObject();
        d.add("list", array(st.where("delivery_areas", "store_id", req.get("store_id"))));
        return d;
    }
}
