/*
 * Turns a link type and a link string into navigation. smartJump is the single entry point: it
 * branches first on linkType, then for in-app links on a keyword and a value cut out of link_url.
 * The parsed values become Intent extras or arguments to moveTo. Many targets first check
 * User.isLogin() and otherwise hand off to the hosting BaseActivity's login flow, and some
 * location-dependent screens go through PermissionX in private helpers. Parsing relies on fixed
 * offsets and separators, and any exception thrown while dispatching is caught and printed, so a
 * bad link or a wrong context type opens nothing.
 */
package com.garteno.jxqz.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.garteno.jxqz.activity.ActivityDetailsActivity
import com.garteno.jxqz.activity.CommunityDetailsActivity
import com.garteno.jxqz.activity.InformationParticularsAllActivity
import com.garteno.jxqz.activity.InvitationDetailActivity
import com.garteno.jxqz.activity.InviteForCoupons
import com.garteno.jxqz.activity.PhoneMoneyActivity
import com.garteno.jxqz.activity.TaskActivity
import com.garteno.jxqz.activity.WebLotteryActivity
import com.garteno.jxqz.base.BaseActivity
import com.garteno.jxqz.utils.ABAppUtil.moveTo
import com.garteno.jxqz.base.JxqzApplication
import com.garteno.jxqz.dialog.CustomDialog
import com.garteno.jxqz.module.category.CategoryActivity
import com.garteno.jxqz.module.coupon.GetCouponActivity
import com.garteno.jxqz.module.credit.activity.CreditMainActivity
import com.garteno.jxqz.module.food.eat_food.EatFoodActivity
import com.garteno.jxqz.module.good.NewGoodActivity
import com.garteno.jxqz.module.green.GreenActivity
import com.garteno.jxqz.module.integral.store.IntegralStoreActivity
import com.garteno.jxqz.module.oil.main.OilMainActivity
import com.garteno.jxqz.module.seckill.SpikeActivity
import com.garteno.jxqz.module.send.main.SendActivity
import com.garteno.jxqz.module.wallet.WalletOneActivity
import com.garteno.jxqz.web.MyWebViewActivity
import com.permissionx.guolindev.PermissionX
import com.umeng.analytics.MobclickAgent
import com.vise.log.ViseLog
import com.zhuge.analysis.stat.ZhugeSDK

class JumpUtils {
    companion object {
        /**
         * Dispatches on linkType "0" to "3". Any other linkType matches no branch, so the call
         * returns without opening anything. title is only forwarded to the web view and the
         * category screen.
         */
        @JvmStatic
        fun smartJump(context: Context, linkType: String, link_url: String, title: String?) {
            // The catch below covers everything in the dispatch: malformed links, a context that
            // is not a BaseActivity or FragmentActivity, and ActivityNotFoundException from
            // startActivity.
            try {
                // When the click guard reports a repeat, nothing is parsed, tracked or started.
                if (ButtonUtil.isFastDoubleClick()){
                    return
                }
                when (linkType) {
                    //H5跳转
                    "0" -> {
                        MyWebViewActivity.startActivity(context, title, link_url)
                    }
                    //类型跳转
                    "1" -> {
                        // Assumes a four-character prefix before the keyword and an "&" after it.
                        // For "abc=goods&val=42", indexOf("&") is 9, so temp is "goods". With no
                        // "&", indexOf returns -1 and substring throws, which ends in the catch.
                        val temp = link_url.substring(4, link_url.indexOf("&"))
                        // id keeps the "&" itself, for example "&val=42".
                        val id = link_url.substring(link_url.indexOf("&"))
                        // skip the leading "&val="
                        val value = id.substring(5)
                        // An unlisted keyword falls through silently, since this when has no else
                        // branch.
                        when (temp) {
                            //商品
                            "goods" -> {
                                moveTo(context, NewGoodActivity::class.java, "ID", value)
                            }
                            //文章
                            "article" -> {
                                ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "首页-资讯详情")
                                moveTo(context, InformationParticularsAllActivity::class.java, "content_id", value)
                            }
                            //活动
                            "activity" -> {
                                // Unlike its neighbours, this branch builds the Intent directly
                                // and passes the value under "content_id".
                                context.startActivity(Intent(context, ActivityDetailsActivity::class.java).putExtra("content_id", value))
                            }
                            "bbs" -> {
                                ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "首页-资讯")
                                moveTo(context, InvitationDetailActivity::class.java, "invitationId", value)
                            }
                            "community" -> {
                                moveTo(context, CommunityDetailsActivity::class.java, "store_id", value)
                            }
                            //商品列表
                            "goodslist" -> {
                                // The parsed value doubles as the category extra and as part of
                                // the analytics event name in jumpCategory.
                                jumpCategory(context, value, title)
                            }
                            "column" -> {
                                // Each column value selects a fixed screen. Those wrapped in
                                // User.isLogin() send a logged-out user to login instead, and do
                                // not resume the target afterwards.
                                when (value) {
                                    "10" -> {
                                        moveTo(context, SpikeActivity::class.java)
                                    }
                                    //幸运大转盘
                                    "1" -> {
                                        // The login hand-off casts context to BaseActivity. Any
                                        // other context throws ClassCastException, which is caught
                                        // below, so nothing happens.
                                        if (!User.isLogin()) {
                                            (context as BaseActivity).loginActivity(context as Activity)
                                        } else {
                                            moveTo(context, WebLotteryActivity::class.java)
                                        }
                                    }
                                    "2" -> {
                                        if (!User.isLogin()) {
                                            (context as BaseActivity).loginActivity(context as Activity)
                                            // This return has the same effect as the else used by
                                            // the sibling branches, because nothing follows the
                                            // inner when.
                                            return
                                        }
                                        moveTo(context, TaskActivity::class.java)
                                    }
                                    //首页邀请
                                    "3" -> {
                                        if (!User.isLogin()) {
                                            (context as BaseActivity).loginActivity(context as Activity)
                                        } else {
                                            ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "首页邀请")
                                            moveTo(context, InviteForCoupons::class.java)
                                        }
                                    }
                                    //领券中心
                                    "4" -> {
                                        if (!User.isLogin()) {
                                            (context as BaseActivity).loginActivity(context as Activity)
                                        } else {
                                            ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "领券中心")
                                            moveTo(context, GetCouponActivity::class.java, "进入渠道", "首页")
                                        }
                                    }
                                    "5" -> {
                                        moveTo(context, EatFoodActivity::class.java)
                                    }
                                        "6" ->{
                                            if (!User.isLogin()) {
                                                (context as BaseActivity).loginActivity(context as Activity)
                                            } else {
                                                moveTo(context, IntegralStoreActivity::class.java, "进入渠道","首页")
                                            }
                                        }
                                    //钱包
                                    "7"->{
                                            if (!User.isLogin()) {
                                                (context as BaseActivity).loginActivity(context as Activity)
                                            } else {
                                                moveTo(context, WalletOneActivity::class.java, "进入渠道","首页")
                                            }
                                    }
                                    "8"->{
                                        // No login check here. jumpSendActivity gates SendActivity
                                        // on location permission instead.
                                        jumpSendActivity(context)


                                    }
                                    //低碳生活
                                    "9"->{
                                        moveTo(context, GreenActivity::class.java)
                                    }
                                    "11"->{
                                        if (!User.isLogin()) {
                                            (context as BaseActivity).loginActivity(context as Activity)
                                        } else {
                                            moveTo(context, PhoneMoneyActivity::class.java)
                                        }
                                    }
                                    "12"->{
                                        if (!User.isLogin()) {
                                            (context as BaseActivity).loginActivity(context as Activity)
                                        } else {
                                            // Goes straight to OilMainActivity after the login
                                            // check, without the location request that jumpOil
                                            // makes.
                                            moveTo(context, OilMainActivity::class.java)
                                        }
                                    }
                                    //信用
                                    "13"->{
                                        if (!User.isLogin()) {
                                            (context as BaseActivity).loginActivity(context as Activity)
                                        } else {
                                            moveTo(context, CreditMainActivity::class.java)
                                        }
                                    }
                                    "0"->{

                                    }
                                    "14"->{
                                        jumpWx()
                                    }


                                }

                            }
                        }
                    }
                    //商品跳转
                    "2" -> {
                        // Uses the same four-character-prefix cut as type "1". For
                        // "abc=vgoods&actv_id=7&rule_id=3&vgoods_id=9", temp is "vgoods".
                        var temp: String = link_url.substring(4, link_url.indexOf("&"))
                        if (temp == "vgoods") {
                            val actIdStr = "actv_id="
                            // Takes the text between "actv_id=" and "&rule_id", which is "7" in
                            // the example. If rule_id came before actv_id, the end index would
                            // precede the start, substring would throw, and the catch would end
                            // the call.
                            val actId = link_url.substring(link_url.indexOf(actIdStr) + actIdStr.length, link_url.indexOf("&rule_id"))
                            val ruleIdStr = "rule_id="
                            // Needs "&vgoods_id" to follow rule_id, for the same reason. The
                            // example yields "3".
                            val ruleId = link_url.substring(link_url.indexOf(ruleIdStr) + ruleIdStr.length, link_url.indexOf("&vgoods_id"))
                            // Runs to the end of the string, so any parameters after vgoods_id end
                            // up in the id. The example yields "9".
                            val vgoodId = link_url.substring(link_url.indexOf("vgoods_id=") + "vgoods_id=".length, link_url.length)
                            val intent = Intent(context, NewGoodActivity::class.java)
                            intent.putExtra("v_good_id", vgoodId)
                            intent.putExtra("act_id", actId)
                            intent.putExtra("rule_id", ruleId)
                            context.startActivity(intent)
                        } else if (temp == "goods") {
                            val intent = Intent(context, NewGoodActivity::class.java)
                            // temp is reused to hold the goods id: everything after the first
                            // "val=". For "abc=goods&val=42" this is "42".
                            temp = link_url.substring(link_url.indexOf("val=") + "val=".length)
                            intent.putExtra("ID", temp)
                            context.startActivity(intent)
                        }
                    }
                    //URL跳转
                    "3" -> {
                        // Hands the raw link to whichever app handles ACTION_VIEW for that URI. If
                        // no app does, startActivity throws before the event below is logged.
                        context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(link_url)))
                        MobclickAgent.onEvent(context, "first_handle")
                    }
                }
            } catch (e: Exception) {
                // Failures are only printed. The caller gets no signal that navigation did not
                // happen.
                e.printStackTrace()
            }
        }



        /**
         * The analytics event name embeds the category value, so "tab_5" is logged for value "5".
         * The extras carry the category, the title (which may be null) and a fixed channel tag.
         */
        private fun jumpCategory(context: Context, value: String, title: String?) {
            MobclickAgent.onEvent(context, "tab_$value")
            val intent = Intent(context, CategoryActivity::class.java)
            intent.putExtra("category", value)
            intent.putExtra("title", title)
            intent.putExtra("进入渠道", "导航")
            context.startActivity(intent)
        }

        private fun jumpOil(context: Context){
            // Logged-out users get the same login hand-off as in smartJump, and no permission
            // request is made.
            if (!User.isLogin()) {
                (context as BaseActivity).loginActivity(context as Activity)
            }else{

                // Needs a FragmentActivity context, or the cast throws. Here no catch surrounds
                // it, so the exception reaches the caller.
                PermissionX.init(context as FragmentActivity)
                        .permissions(
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                        )
                        .explainReasonBeforeRequest()
                        .onExplainRequestReason { scope, deniedList ->
                            ViseLog.d("onExplainRequestReason:$deniedList")
                           // A CustomDialog built from the denied list is shown as the reason
                           // dialog before the system prompt. The lambda in jumpSendActivity
                           // instead passes the message text straight to PermissionX.
                           val  dialog = CustomDialog(context, "为了为您推荐更准确的加油站，您需要授权位置权限",deniedList)
                            scope.showRequestReasonDialog(
                                   dialog
                            )
                        }
                        .onForwardToSettings { scope, deniedList ->
                            ViseLog.d("onForwardToSettings:$deniedList")
                            // Reached for permissions the user has permanently denied. The dialog
                            // offers to open the app's settings page.
                            scope.showForwardToSettingsDialog(
                                    deniedList,
                                    "为了为您推荐更准确的加油站，您需要授权位置权限,请您前往设置中心允许该权限！",
                                    "确定",
                                    "取消"
                            )
                        }

                        .request { allGranted, grantedList, deniedList ->
                            ViseLog.d("request:$deniedList")
                            // Only a full grant opens the oil screen. Granting coarse but not fine
                            // location leaves the user where they are, and the callback does
                            // nothing else.
                            if (allGranted) {
                                moveTo(context, OilMainActivity::class.java)
                            }
                        }
            }

        }

        /**
         * Called from smartJump inside its try, so a non-FragmentActivity context is caught there
         * rather than crashing.
         */
        private fun jumpSendActivity(context: Context){

            // Asks for both coarse and fine location. The explanation is shown before the system
            // dialog, and a settings prompt follows a permanent denial.
            PermissionX.init(context as FragmentActivity).permissions(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            )
                    .explainReasonBeforeRequest()
                    .onExplainRequestReason { scope, list ->
                        scope.showRequestReasonDialog(
                                list,
                                "您需要同意并授权APP使用您的位置权限，以便配送员能找到您！",
                                "确定",
                                "取消"
                        )
                    }
                    .onForwardToSettings { scope, list ->
                        scope.showForwardToSettingsDialog(
                                list,
                                "您已拒绝app使用您的位置权限，如需继续使用配送功能，需要前往设置中心允许使用位置！",
                                "确定",
                                "取消"
                        )
                    }
                    .request { allGranted, grantedList, deniedList ->
                        if (allGranted) {

                            // Like jumpOil, the screen opens only when every requested permission
                            // is granted. Any denial ends the flow with no further message.
                            moveTo(context, SendActivity::class.java)
                        }
                    }

        }

        private fun jumpWx() {
        }
    }




}
