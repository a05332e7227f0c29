// Stand-in for the jxqz backend: the calls of food videos and the credit (loan) screens, answered from the server's state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static stubserver.State.flag;
import static stubserver.State.integer;
import static stubserver.State.money;
import static stubserver.State.num;
import static stubserver.State.pick;
import static stubserver.State.str;

final class CreditApi {

    private static final Random RANDOM = new Random();

    private CreditApi() {
    }

    static void register(StubServer s) {
        s.on("Foodshop/HomePage", CreditApi::foodHome);
        s.on("Foodshop/getRecommends", CreditApi::recommends);
        s.on("Foodshop/setRecommend", CreditApi::setRecommend);
        s.on("Foodshop/getStores", CreditApi::foodStores);
        s.on("Foodshop/getAllStores", CreditApi::allStores);
        s.on("Foodshop/updateVideo", CreditApi::uploadVideo);
        s.on("Foodshop/getUserGoods", CreditApi::userVideos);
        s.on("Foodshop/getUserRecommends", CreditApi::userRecommends);
        s.on("Foodshop/delGoods", CreditApi::deleteVideo);
        s.on("Foodshop/editGoods", CreditApi::editVideo);

        s.on("Credit/GetDataStatus", CreditApi::dataStatus);
        s.on("Credit/Home", CreditApi::creditHome);
        s.on("Credit/UserData", CreditApi::userData);
        s.on("Credit/EditData", CreditApi::editData);
        s.on("Credit/SubmitData", CreditApi::submitData);
        s.on("Credit/LoaningData", CreditApi::loaningData);
        s.on("Credit/LoanData", CreditApi::loanTrial);
        s.on("Credit/UpFaceInfo", CreditApi::upFaceInfo);
        s.on("Credit/LoanApply", CreditApi::loanApply);
        s.on("Credit/LoanGrant", CreditApi::loanGrant);
        s.on("Credit/RepayList", CreditApi::repayList);
        s.on("Credit/RepayPlan", CreditApi::repayPlan);
        s.on("Credit/RepayTrial", CreditApi::repayTrial);
        s.on("Credit/SendCode", CreditApi::sendCode);
        s.on("Credit/Repayment", CreditApi::repayment);
        s.on("Credit/RepayDetail", CreditApi::repayDetail);
        s.on("Credit/RepaymentList", CreditApi::repaymentList);
    }

    // ---- food videos (EatFoodBean.DataBean, EatStoreBean, StoreBean, MyVideosBean) ----

    static Object foodHome(Request req, State st) {
        JsonObject d = new JsonObject();
        d.addProperty("top", st.config("food_top", ""));
        return d;
    }

    private static JsonObject video(State st, JsonObject v, String userid) {
        JsonObject o = pick(v, "id", "store_id", "good_name", "video_pic", "video_address", "recommend_reason",
                "is_verify", "store_address", "remark");
        JsonObject store = st.find("stores", "store_id", str(v, "store_id", ""));
        o.addProperty("store_name", store == null ? str(v, "store_name", "") : str(store, "store_name", ""));
        o.addProperty("like_count", String.valueOf(st.where("food_likes", "id", str(v, "id", "")).size()));
        boolean liked = false;
        for (JsonObject l : st.where("food_likes", "id", str(v, "id", ""))) {
            liked |= str(l, "userid", "").equals(userid);
        }
        o.addProperty("is_recommend", liked ? "1" : "0");
        return o;
    }

    /** Passed videos, newest first (type "1": most liked first); page from 0 (player: from 1). */
    static Object recommends(Request req, State st) {
        JsonObject u = req.user();
        String userid = u == null ? "" : str(u, "userid", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : st.table("food_videos")) {
            if ("1".equals(str(v, "is_verify", ""))) {
                rows.add(video(st, v, userid));
            }
        }
        if ("1".equals(req.get("type"))) {
            rows.sort((a, b) -> integer(b, "like_count", 0) - integer(a, "like_count", 0));
        } else {
            java.util.Collections.reverse(rows);
        }
        return State.array(StartApi.page(rows, req.getInt("page", 0) + 1, 10));
    }

    /** Likes or unlikes the video for the user; data: the new like count. */
    static Object setRecommend(Request req, State st) throws ApiError {
        String userid = req.userid();
        String id = req.get("goods_id");
        if (st.find("food_videos", "id", id) == null) {
            throw new ApiError(1, "视频不存在");
        }
        JsonObject mine = null;
        for (JsonObject l : st.where("food_likes", "id", id)) {
            if (str(l, "userid", "").equals(userid)) {
                mine = l;
            }
        }
        if (mine != null) {
            st.table("food_likes").remove(mine);
        } else {
            JsonObject l = new JsonObject();
            l.addProperty("id", id);
            l.addProperty("userid", userid);
            st.table("food_likes").add(l);
        }
        return String.valueOf(st.where("food_likes", "id", id).size());
    }

    /** The store's passed (is_verify 1) food videos, as the food-store list and the food store's page show them. */
    static JsonArray passedVideos(State st, String storeId, String userid) {
        JsonArray out = new JsonArray();
        for (JsonObject v : st.where("food_videos", "store_id", storeId)) {
            if ("1".equals(str(v, "is_verify", ""))) {
                out.add(video(st, v, userid));
            }
        }
        return out;
    }

    /** Food stores (table food_stores: star rating, reason) with their passed videos; "stars" filters by rating when not 0. */
    static Object foodStores(Request req, State st) {
        String stars = req.get("stars", "0");
        JsonObject u = req.user();
        String userid = u == null ? "" : str(u, "userid", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : st.table("food_stores")) {
            JsonObject s = st.find("stores", "store_id", str(f, "store_id", ""));
            if (s == null || !("0".equals(stars) || stars.equals(str(f, "store_star", "")))) {
                continue;
            }
            JsonObject o = pick(s, "store_id", "store_name");
            o.addProperty("store_star", str(f, "store_star", "0"));
            o.addProperty("recommend_reason", str(f, "recommend_reason", ""));
            o.addProperty("store_img", str(s, "logo", ""));
            o.add("goods", passedVideos(st, str(s, "store_id", ""), userid));
            rows.add(o);
        }
        return State.array(StartApi.page(rows, req.getInt("page", 0) + 1, 10));
    }

    static Object allStores(Request req, State st) {
        JsonArray out = new JsonArray();
        for (JsonObject f : st.table("food_stores")) {
            JsonObject s = st.find("stores", "store_id", str(f, "store_id", ""));
            if (s != null) {
                out.add(pick(s, "store_id", "store_name"));
            }
        }
        return out;
    }

    /**
     * The uploaded video (and its cover) is kept waiting for review (is_verify 0). The upload is a
     * plain legacy form (ViseHttp, no token), so the user is the one its userid names.
     */
    static Object uploadVideo(Request req, State st) throws ApiError {
        JsonObject u = req.user() != null ? req.user() : st.user(req.get("userid"));
        if (u == null) {
            throw new ApiError(9, "登录已失效，请重新登录");
        }
        String userid = str(u, "userid", "");
        if (req.get("good_name").isEmpty() || req.get("store_name").isEmpty()) {
            throw new ApiError(1, "请填写菜品名称和店铺名称");
        }
        JsonObject v = new JsonObject();
        v.addProperty("userid", userid);
        v.addProperty("good_name", req.get("good_name"));
        v.addProperty("store_id", req.get("store_id"));
        v.addProperty("store_name", req.get("store_name"));
        v.addProperty("store_address", req.get("store_address"));
        v.addProperty("recommend_reason", req.get("recommend_reason"));
        v.addProperty("is_verify", "0");
        v.addProperty("remark", "");
        for (Request.Upload f : req.files) {
            String name = f.filename == null ? "" : f.filename.toLowerCase();
            if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg")) {
                v.addProperty("video_pic", f.url);
            } else {
                v.addProperty("video_address", f.url);
            }
        }
        if (!v.has("video_address")) {
            throw new ApiError(1, "请上传视频");
        }
        st.insert("food_videos", "id", v);
        return "上传成功，请等待审核";
    }

    /** The user's own videos; type "" or "-1" all, else the review state (0 waiting, 1 passed, 2 refused). */
    static Object userVideos(Request req, State st) throws ApiError {
        String userid = req.userid();
        String type = req.get("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : st.where("food_videos", "userid", userid)) {
            if (type.isEmpty() || "-1".equals(type) || type.equals(str(v, "is_verify", ""))) {
                rows.add(video(st, v, userid));
            }
        }
        return State.array(StartApi.page(rows, req.getInt("p", 0) + 1, 10));
    }

    static Object userRecommends(Request req, State st) throws ApiError {
        String userid = req.userid();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : st.table("food_likes")) {
            JsonObject v = st.find("food_videos", "id", str(l, "id", ""));
            if (v != null && str(l, "userid", "").equals(userid)) {
                rows.add(video(st, v, userid));
            }
        }
        return State.array(StartApi.page(rows, req.getInt("p", 0) + 1, 10));
    }

    private static JsonObject ownVideo(Request req, State st) throws ApiError {
        JsonObject v = st.find("food_videos", "id", req.get("goods_id"));
        if (v == null || !str(v, "userid", "").equals(req.userid())) {
            throw new ApiError(1, "视频不存在");
        }
        return v;
    }

    static Object deleteVideo(Request req, State st) throws ApiError {
        st.table("food_videos").remove(ownVideo(req, st));
        return "删除成功";
    }

    /** Edited text goes back to review. */
    static Object editVideo(Request req, State st) throws ApiError {
        JsonObject v = ownVideo(req, st);
        for (String k : new String[]{"good_name", "store_name", "store_address", "recommend_reason", "store_id"}) {
            if (!req.get(k).isEmpty()) {
                v.addProperty(k, req.get(k));
            }
        }
        v.addProperty("is_verify", "0");
        return "修改成功";
    }

    // ---- credit: application (CreditStatusBean, UpdateBaseBean, UserDataInfoBean) ----

    /** The user's credit file; data_status 0 nothing, 1 base info, 9 under review, 3 approved. */
    private static JsonObject credit(State st, String userid) {
        JsonObject c = st.find("credit_users", "userid", userid);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("userid", userid);
            c.addProperty("data_status", "0");
            c.addProperty("loan_status", "0");
            st.table("credit_users").add(c);
        }
        return c;
    }

    static Object dataStatus(Request req, State st) throws ApiError {
        JsonObject c = credit(st, req.userid());
        JsonObject ds = new JsonObject();
        ds.addProperty("status", str(c, "data_status", "0"));
        ds.addProperty("loan_status", str(c, "loan_status", "0"));
        JsonObject d = new JsonObject();
        d.add("data_status", ds);
        return d;
    }

    private static JsonObject product(State st, String key) {
        JsonElement p = st.config().get("credit_" + key);
        return p == null ? new JsonObject() : p.getAsJsonObject().deepCopy();
    }

    static Object creditHome(Request req, State st) throws ApiError {
        JsonObject c = credit(st, req.userid());
        JsonObject d = new JsonObject();
        d.addProperty("card_no", str(c, "card_no", ""));
        d.addProperty("data_status", str(c, "data_status", "0"));
        d.addProperty("kf_phone", st.config("credit_kf_phone", ""));
        JsonObject loan = product(st, "loan");
        if (c.has("limit")) {
            double used = 0;
            for (JsonObject l : st.where("loans", "userid", str(c, "userid", ""))) {
                used += num(l, "bal", 0);
            }
            loan.addProperty("showmaxamt", money(num(c, "limit", 0) - used));
            loan.addProperty("upperlimit", money(num(c, "limit", 0) - used));
            loan.addProperty("credamt_used", money(used));
        }
        d.add("loan", loan);
        d.add("farmers", product(st, "farmers"));
        d.add("advert", State.array(StartApi.adverts(st, "credit")));
        return d;
    }

    static Object userData(Request req, State st) throws ApiError {
        JsonObject c = credit(st, req.userid());
        JsonObject d = product(st, "options");
        JsonObject info = new JsonObject();
        for (String k : new String[]{"truename", "phone", "id_card", "issuer", "doc_validity", "address", "work_address",
                "tphone", "marital_status", "spouse_name", "spouse_phone", "spouse_id_card", "education", "career",
                "bankid", "operid", "degreesign", "degreesign_name", "waykind", "waykind_name"}) {
            info.addProperty(k, c.has("info") ? str(c.getAsJsonObject("info"), k, "") : "");
        }
        d.add("info", info);
        return d;
    }

    /** Saves the personal data (json = UserDataInfoBean as Base64 without padding); checks the ID numbers. */
    static Object editData(Request req, State st) throws ApiError {
        JsonObject c = credit(st, req.userid());
        JsonObject info;
        try {
            String text = new String(java.util.Base64.getMimeDecoder().decode(req.get("json")),
                    java.nio.charset.StandardCharsets.UTF_8);
            info = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(1, "资料格式错误");
        }
        if (!str(info, "id_card", "").matches("\\d{17}[\\dX]")) {
            throw new ApiError(1, "身份证号格式不正确");
        }
        if (!str(info, "phone", "").matches("1\\d{10}")) {
            throw new ApiError(1, "手机号格式不正确");
        }
        JsonObject options = product(st, "options");
        for (JsonElement b : options.getAsJsonArray("bank")) {
            if (str(b.getAsJsonObject(), "bankid", "").equals(str(info, "bankid", ""))) {
                info.addProperty("bankname", str(b.getAsJsonObject(), "bankname", ""));
            }
        }
        for (String k : new String[]{"degreesign", "waykind"}) {
            for (JsonElement o : options.getAsJsonArray(k)) {
                if (str(o.getAsJsonObject(), "key", "").equals(str(info, k, ""))) {
                    info.addProperty(k + "_name", str(o.getAsJsonObject(), "val", ""));
                }
            }
        }
        c.add("info", info);
        if ("0".equals(str(c, "data_status", "0"))) {
            c.addProperty("data_status", "1");
        }
        return "保存成功";
    }

    /** Hands the data in for the bank's review (status 9). */
    static Object submitData(Request req, State st) throws ApiError {
        JsonObject c = credit(st, req.userid());
        String status = str(c, "data_status", "0");
        if ("0".equals(status)) {
            throw new ApiError(1, "请先完善基本资料");
        }
        if (!"1".equals(status) && !"2".equals(status)) {
            throw new ApiError(1, "资料已提交，请勿重复提交");
        }
        c.addProperty("data_status", "9");
        c.addProperty("farmflag", req.get("farmflag", "0"));
        return "提交成功";
    }

    // ---- credit: drawdown (RepaymentDetailBean, CreditFacedBean, LoanSuccessBean) ----

    private static JsonObject approved(Request req, State st) throws ApiError {
        JsonObject c = credit(st, req.userid());
        if (!"3".equals(str(c, "data_status", ""))) {
            throw new ApiError(1, "您的授信尚未通过审核");
        }
        return c;
    }

    /** Equal principal each term, interest on the remaining principal at the monthly rate. */
    private static JsonArray schedule(double capital, int terms, double yearRate, LocalDate begin) {
        JsonArray out = new JsonArray();
        double rest = capital;
        for (int i = 1; i <= terms; i++) {
            double capi = i == terms ? rest : Math.round(capital / terms * 100) / 100.0;
            double inte = Math.round(rest * yearRate / 100 / 12 * 100) / 100.0;
            JsonObject t = new JsonObject();
            t.addProperty("sterm", String.valueOf(i));
            t.addProperty("sdate", begin.plusMonths(i).toString());
            t.addProperty("capi", capi);
            t.addProperty("sinte", money(inte));
            t.addProperty("sumamt", money(capi + inte));
            out.add(t);
            rest -= capi;
        }
        return out;
    }

    /** Trial of a drawdown: checks the amount against the limit and keeps it as the pending one. */
    static Object loanTrial(Request req, State st) throws ApiError {
        JsonObject c = approved(req, st);
        JsonObject loan = product(st, "loan");
        double amount;
        try {
            amount = Double.parseDouble(req.get("loan_amount"));
        } catch (NumberFormatException e) {
            throw new ApiError(1, "请输入正确的金额");
        }
        double available = num(((JsonObject) creditHome(req, st)).getAsJsonObject("loan"), "showmaxamt", 0);
        if (amount < num(loan, "lowerlimit", 0)) {
            throw new ApiError(1, "借款金额不能低于" + str(loan, "lowerlimit", "0") + "元");
        }
        if (amount > available) {
            throw new ApiError(1, "借款金额超过可用额度");
        }
        int terms = req.getInt("loan_period", 0);
        if (terms <= 0) {
            throw new ApiError(1, "请选择贷款周期");
        }
        JsonArray plan = schedule(amount, terms, num(loan, "interate", 0), StartApi.today());
        double inte = 0;
        for (JsonElement t : plan) {
            inte += num(t.getAsJsonObject(), "sinte", 0);
        }
        JsonObject apply = new JsonObject();
        apply.addProperty("apptcapi", money(amount));
        apply.addProperty("apptterm", String.valueOf(terms));
        apply.addProperty("card_no", str(c, "card_no", ""));
        apply.addProperty("interate", str(loan, "interate", ""));
        apply.addProperty("retukind", req.get("retukind_name"));
        apply.addProperty("retukind_id", req.get("retukind"));
        apply.addProperty("loanuse", req.get("loanuse_name"));
        c.add("apply", apply);
        c.addProperty("loan_status", "0");
        JsonObject d = new JsonObject();
        JsonArray file = new JsonArray();
        for (JsonElement t : plan) {
            file.add(pick(t.getAsJsonObject(), "sdate", "sumamt", "sinte"));
        }
        d.add("file", file);
        d.addProperty("sintesum", money(inte));
        d.addProperty("sumamtsum", money(amount + inte));
        return d;
    }

    /** The liveness pictures and delta of the pending drawdown; answered as the whole CreditFacedBean. */
    static Object upFaceInfo(Request req, State st) throws ApiError {
        JsonObject c = approved(req, st);
        if (!c.has("apply")) {
            throw new ApiError(1, "请先完成试算");
        }
        boolean best = false;
        boolean env = false;
        for (Request.Upload f : req.files) {
            best |= "image_best".equals(f.field) && f.bytes.length > 0;
            env |= "image_env".equals(f.field) && f.bytes.length > 0;
        }
        if (!best || !env || req.get("delta").isEmpty()) {
            throw new ApiError(1, "人脸信息上传失败，请重新识别");
        }
        c.addProperty("face", true);
        return pick(c.getAsJsonObject("apply"), "apptcapi", "apptterm", "card_no", "interate", "retukind");
    }

    private static JsonObject successBean(JsonObject c, JsonObject apply) {
        JsonObject d = pick(apply, "apptcapi", "apptterm", "interate", "retukind");
        d.addProperty("payeeacno", str(c, "card_no", ""));
        return d;
    }

    /** Asks for the drawdown after the face check; the loan then waits for confirmation (loan_status 1). */
    static Object loanApply(Request req, State st) throws ApiError {
        JsonObject c = approved(req, st);
        if (!c.has("apply") || !flag(c, "face")) {
            throw new ApiError(1, "请先完成人脸识别");
        }
        c.addProperty("loan_status", "1");
        return successBean(c, c.getAsJsonObject("apply"));
    }

    static Object loaningData(Request req, State st) throws ApiError {
        JsonObject c = credit(st, req.userid());
        if (!"1".equals(str(c, "loan_status", "")) || !c.has("apply")) {
            throw new ApiError(1, "没有待确认的借款");
        }
        return pick(c.getAsJsonObject("apply"), "apptcapi", "apptterm", "card_no", "interate", "retukind");
    }

    /** Pays the pending drawdown out: a new loan with its repayment plan. */
    static Object loanGrant(Request req, State st) throws ApiError {
        JsonObject c = approved(req, st);
        if (!"1".equals(str(c, "loan_status", "")) || !c.has("apply")) {
            throw new ApiError(1, "没有待确认的借款");
        }
        JsonObject apply = c.getAsJsonObject("apply");
        JsonObject info = c.has("info") ? c.getAsJsonObject("info") : new JsonObject();
        JsonObject loan = product(st, "loan");
        LocalDate today = StartApi.today();
        JsonObject l = new JsonObject();
        l.addProperty("loanacno", "LN" + today.toString().replace("-", "") + (st.table("loans").size() + 1));
        l.addProperty("userid", str(c, "userid", ""));
        l.addProperty("custid", str(c, "userid", ""));
        l.addProperty("custname", str(info, "truename", ""));
        l.addProperty("id_card", str(info, "id_card", ""));
        l.addProperty("card_no", str(c, "card_no", ""));
        l.addProperty("payeeacno", str(c, "card_no", ""));
        l.addProperty("prodname", str(loan, "prodname", ""));
        l.addProperty("tcapi", str(apply, "apptcapi", "0"));
        l.addProperty("bal", str(apply, "apptcapi", "0"));
        l.addProperty("tterm", str(apply, "apptterm", "1"));
        l.addProperty("interate", str(apply, "interate", "0"));
        l.addProperty("pmonthinterate", money(num(apply, "interate", 0) / 12));
        l.addProperty("retukindname", str(apply, "retukind", ""));
        l.addProperty("loanuse", str(apply, "loanuse", ""));
        l.addProperty("begindate", today.toString());
        l.addProperty("apply_time", today.toString());
        l.addProperty("acflag", "1");
        l.addProperty("acflagname", "正常");
        l.addProperty("paid_terms", 0);
        st.table("loans").add(l);
        c.addProperty("loan_status", "0");
        c.remove("apply");
        c.remove("face");
        return successBean(c, apply);
    }

    // ---- credit: repayment (RepayFileBean, CreditRepaymentPlanBean, CreditTrialBean, ...) ----

    private static JsonObject ownLoan(Request req, State st) throws ApiError {
        JsonObject l = st.find("loans", "loanacno", req.get("loanacno"));
        if (l == null || !str(l, "userid", "").equals(req.userid())) {
            throw new ApiError(1, "借据不存在");
        }
        return l;
    }

    /** Terms not yet repaid, computed from the remaining principal. */
    private static JsonArray openTerms(JsonObject l) {
        int terms = integer(l, "tterm", 1);
        JsonArray plan = schedule(num(l, "tcapi", 0), terms, num(l, "interate", 0),
                LocalDate.parse(str(l, "begindate", StartApi.today().toString())));
        JsonArray open = new JsonArray();
        double paid = num(l, "tcapi", 0) - num(l, "bal", 0);
        for (JsonElement e : plan) {
            JsonObject t = e.getAsJsonObject();
            double capi = num(t, "capi", 0);
            if (paid >= capi - 0.005) {
                paid -= capi;
                continue;
            }
            t.addProperty("capi", Math.round((capi - paid) * 100) / 100.0);
            paid = 0;
            open.add(t);
        }
        return open;
    }

    static Object repayList(Request req, State st) throws ApiError {
        String userid = req.userid();
        JsonArray file = new JsonArray();
        for (JsonObject l : st.where("loans", "userid", userid)) {
            JsonObject o = l.deepCopy();
            JsonArray open = openTerms(l);
            o.addProperty("sterm", open.size() == 0 ? str(l, "tterm", "") : str(open.get(0).getAsJsonObject(), "sterm", ""));
            o.addProperty("sdate", open.size() == 0 ? "" : str(open.get(0).getAsJsonObject(), "sdate", ""));
            o.addProperty("amt", str(l, "tcapi", ""));
            file.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("file", file);
        return d;
    }

    static Object repayPlan(Request req, State st) throws ApiError {
        JsonObject l = ownLoan(req, st);
        JsonArray list = new JsonArray();
        double total = 0;
        double inte = 0;
        for (JsonElement e : openTerms(l)) {
            JsonObject t = e.getAsJsonObject();
            JsonObject p = pick(t, "sterm", "sdate", "sinte");
            double amount = num(t, "capi", 0) + num(t, "sinte", 0);
            p.addProperty("amount", money(amount));
            p.addProperty("plan_status", "0");
            list.add(p);
            total += amount;
            inte += num(t, "sinte", 0);
        }
        JsonObject d = new JsonObject();
        d.addProperty("total_amount", money(total));
        d.addProperty("total_interest", money(inte));
        d.addProperty("retukind", str(l, "retukindname", ""));
        d.addProperty("abal", str(l, "bal", "0"));
        d.addProperty("order_id", str(l, "loanacno", ""));
        d.add("planList", list);
        return d;
    }

    /** What settling now costs: the remaining principal plus this term's interest. */
    static Object repayTrial(Request req, State st) throws ApiError {
        JsonObject l = ownLoan(req, st);
        JsonObject c = credit(st, req.userid());
        JsonObject info = c.has("info") ? c.getAsJsonObject("info") : new JsonObject();
        JsonArray open = openTerms(l);
        double inte = open.size() == 0 ? 0 : num(open.get(0).getAsJsonObject(), "sinte", 0);
        double capi = num(l, "bal", 0);
        JsonObject d = new JsonObject();
        d.addProperty("subsacno", str(l, "card_no", ""));
        d.addProperty("card_no", str(l, "card_no", ""));
        String phone = str(info, "phone", str(req.requireUser(), "phone", ""));
        d.addProperty("phone", phone.length() > 4 ? phone.substring(phone.length() - 4) : phone);
        d.addProperty("truename", str(info, "truename", ""));
        d.addProperty("listtype", req.get("listtype"));
        d.addProperty("sum_scapi", money(capi));
        d.addProperty("sum_sinte", money(inte));
        d.addProperty("sum_amount", money(capi + inte));
        d.addProperty("sum_over", "0.00");
        d.addProperty("sum_sbfine", "0.00");
        d.addProperty("sum_safine", "0.00");
        return d;
    }

    static Object sendCode(Request req, State st) throws ApiError {
        JsonObject u = req.requireUser();
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        st.table("sms_codes").removeIf(r -> str(r, "userid", "").equals(str(u, "userid", "")));
        JsonObject r = new JsonObject();
        r.addProperty("userid", str(u, "userid", ""));
        r.addProperty("phone", str(u, "phone", ""));
        r.addProperty("code", code);
        st.table("sms_codes").add(r);
        return "发送成功";
    }

    /** Checks the SMS code and pay password, then pays interest first and the rest off the principal. */
    static Object repayment(Request req, State st) throws ApiError {
        JsonObject u = req.requireUser();
        JsonObject l = ownLoan(req, st);
        JsonObject code = st.find("sms_codes", "userid", str(u, "userid", ""));
        if (code == null || !str(code, "code", "").equals(req.get("verify"))) {
            throw new ApiError(1, "验证码错误");
        }
        String pw = req.get("passw");
        if (!pw.equals(str(u, "pay_password", "")) && !pw.equals(java.util.Base64.getEncoder()
                .encodeToString(str(u, "pay_password", "").getBytes(java.nio.charset.StandardCharsets.UTF_8)))) {
            throw new ApiError(1, "支付密码错误");
        }
        double amount;
        try {
            amount = Double.parseDouble(req.get("ramt"));
        } catch (NumberFormatException e) {
            throw new ApiError(1, "还款金额错误");
        }
        JsonArray open = openTerms(l);
        double inte = open.size() == 0 ? 0 : num(open.get(0).getAsJsonObject(), "sinte", 0);
        if (amount <= 0 || amount > num(l, "bal", 0) + inte + 0.005) {
            throw new ApiError(1, "还款金额错误");
        }
        double rinte = Math.min(inte, amount);
        double rcapi = Math.round((amount - rinte) * 100) / 100.0;
        l.addProperty("bal", money(Math.max(0, num(l, "bal", 0) - rcapi)));
        if (num(l, "bal", 0) <= 0.005) {
            l.addProperty("acflag", "3");
            l.addProperty("acflagname", "已结清");
        }
        st.table("sms_codes").remove(code);
        JsonObject r = new JsonObject();
        r.addProperty("loanacno", str(l, "loanacno", ""));
        r.addProperty("custid", str(u, "userid", ""));
        r.addProperty("custname", str(l, "custname", ""));
        r.addProperty("listtype", req.get("listtype"));
        r.addProperty("rdate", StartApi.today().toString());
        r.addProperty("actime", StartApi.today().toString());
        r.addProperty("rcapi", money(rcapi));
        r.addProperty("rinte", money(rinte));
        r.addProperty("rfine", "0.00");
        r.addProperty("rcFine", "0.00");
        r.addProperty("rFoul", "0.00");
        r.addProperty("payoffflag", "3".equals(str(l, "acflag", "")) ? "1" : "0");
        st.insert("loan_repays", "order_no", r);
        JsonObject d = new JsonObject();
        d.addProperty("order_no", str(r, "order_no", ""));
        d.addProperty("subsacno", req.get("subsacno"));
        d.addProperty("rdate", str(r, "rdate", ""));
        d.addProperty("retukind", str(l, "retukindname", ""));
        d.addProperty("retukind_name", str(l, "retukindname", ""));
        d.addProperty("sumamt", money(amount));
        d.addProperty("late", "0.00");
        d.addProperty("rinte", money(rinte));
        d.addProperty("rcapi", money(rcapi));
        d.addProperty("status", "1");
        return d;
    }

    static Object repayDetail(Request req, State st) throws ApiError {
        JsonObject l = ownLoan(req, st);
        JsonObject d = pick(l, "begindate", "custid", "custname", "payeeacno", "tcapi", "pmonthinterate", "tterm",
                "apply_time", "retukindname", "acflag", "id_card", "card_no");
        d.addProperty("scapi", str(l, "bal", "0"));
        JsonArray open = openTerms(l);
        d.addProperty("sinte", open.size() == 0 ? "0.00" : str(open.get(0).getAsJsonObject(), "sinte", "0.00"));
        return d;
    }

    static Object repaymentList(Request req, State st) throws ApiError {
        JsonObject d = new JsonObject();
        JsonArray file = new JsonArray();
        for (JsonObject r : st.where("loan_repays", "loanacno", req.get("loanacno"))) {
            file.add(pick(r, "actime", "custid", "custname", "listtype", "loanacno", "payoffflag", "rFoul", "rcFine",
                    "rcapi", "rdate", "rfine", "rinte"));
        }
        d.add("file", file);
        return d;
    }
}
