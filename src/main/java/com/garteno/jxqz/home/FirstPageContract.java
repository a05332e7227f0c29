package com.garteno.jxqz.home;

import com.garteno.jxqz.base.BasePresenter;
import com.garteno.jxqz.base.BaseView;
import com.garteno.jxqz.data.NewFirstPageCommandData;
import com.garteno.jxqz.http.bean.FirstPageCarouselBean;
import com.garteno.jxqz.http.bean.WalletCallbackBean;
import com.garteno.jxqz.http.response.CommodityClassifyListResponse;

/**
 * Presenter and View pair for the first home page. The presenter fetches each section and calls
 * back the matching show or jump method on the view.
 */
public class FirstPageContract {

    public interface Presenter extends BasePresenter {
        /**
         * 加载用户个人顶部信息
         */
        void loadTop();

        /**
         * 加载二手好物
         *
         * @param type    2为二手好物，1要闻
         * @param session 页码
         */
        void loadGoods(String type, String session);

        /**
         * 加载要闻
         *
         * @param type    1要闻,2二手好物
         * @param session 页码
         */
        void loadNews(String type, String session);

        /**
         * 加载红包
         */
        void loadRedPacket();

        /**
         * 加载消息数字
         */
        void loadMsgNum();

        /**
         * 加载所有商品分类
         */
        void loadAllType();

        /**
         * Asks for the switch value and sets the view's visibility from it: "0" shows the view,
         * and any other value hides it.
         */
        void showRX();

        /**
         * Type "5" ends in loanJump and any other type in handCardJump, each given the loaded
         * notice text.
         */
        void loadAppointment(String type);
    }

    public interface View extends BaseView<Presenter> {


        /**
         * The presenter calls this only from load failures, never after a successful load.
         */
        void cancelLoading();

        /**
         * 商品下拉列表，跳转到商品详情页面
         *
         * @param goodId 商品ID
         */
        void goodJump(String goodId);

        /**
         * 资讯下拉列表，跳转到资讯详情页面
         *
         * @param newsId 资讯ID
         */
        void newJump(String newsId);

        /**
         * 搜索控件处点击跳转
         */
        void searchJump();

        /**
         * 抽奖控件处点击跳转。跳转到抽奖详情页面
         */
        void lotteryJump();

        /**
         * 消息控件处点击跳转。
         */
        void msgJump();

        /**
         * 秒杀控件处点击跳转，跳转到秒杀详情页面
         *
         * @param goodId 商品的ID值
         */
        void seckillJump(String goodId);

        /**
         * 定制业务控件处点击跳转，跳转到定制业务详情页面
         */
        void yjblJump();

        /**
         * 更多处点击跳转，跳转到资讯列表详情页面
         */
        void newsJump();

        /**
         * 悬赏中心处点击跳转，为某种状态下的点击跳转状态
         */
        void taskJump();

        /**
         * 加载个人顶部数据完成后，调用此回调，传入bean实体类，显示 上部分界面数据
         *
         * @param bean 个人顶部数据实体类
         */
        void showTop(FirstPageCarouselBean bean);

        /**
         * 加载二手好物数据完成，调用此方法，将bean实体传入，显示二手好物数据
         *
         * @param bean 二手好物实体类
         */
        void showGoods(NewFirstPageCommandData bean);

        /**
         * 加载要闻数据完成，调用次方法，将bean数据传入，显示要闻数据
         *
         * @param bean 要闻数据实体类
         */
        void showNews(NewFirstPageCommandData bean);

        /**
         * 加载红包与抽奖次数，调用此方法，装入bean实体类，显示红包与抽奖次数
         *
         * @param bean 抽奖与红包实体类
         */
        void showRedPacket(WalletCallbackBean.DataBean bean);

        /**
         * 加载消息数目,调用此方法，将value值传入，显示相关数字
         *
         * @param value 消息数目的字符串值
         */
        void showMsgNum(String value);

        /**
         * 获得分类标签数据，调用此方法，将商品的分类标签值传入，显示相关界面效果
         *
         * @param list 所有的分类标签实体值
         */
        void showAllType(CommodityClassifyListResponse list);

        /**
         * Receives View.VISIBLE or View.GONE from the presenter.
         */
        void setRXVisibility(int i);

        /**
         * Called with the notice loaded for appointment type "5".
         */
        void loanJump(String notice);

        void handCardJump(String notice);

        /**
         * 跳转到一个标签at界面 跳转到一个标签到另一个关联标签，跳转的关联标签展示的二级界面的商品列表，作为标签显示
         *
         * @param categoryId    二级分类的ID
         * @param parentId      二级分类的父ID
         * @param categoryName  二级分类的标签名称
         */
        void navigationJump(String categoryId, String parentId, String categoryName);
    }
}
