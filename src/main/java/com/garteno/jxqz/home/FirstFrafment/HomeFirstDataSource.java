/*
 * Defines how the home page loads its data: the top carousel, paged content lists, wallet data,
 * notices, the message count, the category list and a display switch. Every method returns void
 * and hands its result to the given BaseLoadCallback, so an implementation may answer at once or
 * later.
 */
package com.garteno.jxqz.home.FirstFrafment;

import com.garteno.jxqz.base.BaseLoadCallback;
import com.garteno.jxqz.data.NewFirstPageCommandData;
import com.garteno.jxqz.http.bean.FirstPageCarouselBean;
import com.garteno.jxqz.http.bean.Notice;
import com.garteno.jxqz.http.bean.WalletCallbackBean;
import com.garteno.jxqz.http.response.CommodityClassifyListResponse;

public interface HomeFirstDataSource {
    void loadTop(BaseLoadCallback<FirstPageCarouselBean> BaseLoadCallback);

    void loadContent(String type,String page, BaseLoadCallback<NewFirstPageCommandData> BaseLoadCallback);

    void loadRedPacket(BaseLoadCallback<WalletCallbackBean.DataBean> BaseLoadCallback);

    void loadAppointment(String type,  BaseLoadCallback<Notice.DataBean> BaseLoadCallback);

    void loadMsgNum(BaseLoadCallback<String> BaseLoadCallback);

    void loadAllType(BaseLoadCallback<CommodityClassifyListResponse> BaseLoadCallback);

    void loadIsShowRX(BaseLoadCallback<String> BaseLoadCallback);

}
