/*
 * Declares the asynchronous loads behind the home first page. Each method takes a BaseLoadCallback
 * and reports its result through that callback rather than returning one, so callers must handle
 * the answer, or its absence, inside the callback. The local, remote and repository classes all
 * implement it.
 */
package com.garteno.jxqz.module.home.FirstFrafment;

import com.garteno.jxqz.base.BaseLoadCallback;
import com.garteno.jxqz.data.NewFirstPageCommandData;
import com.garteno.jxqz.http.bean.FirstPageCarouselBean;
import com.garteno.jxqz.http.bean.Notice;
import com.garteno.jxqz.http.bean.WalletCallbackBean;
import com.garteno.jxqz.http.response.CommodityClassifyListResponse;

public interface HomeFirstDataSource {
    void loadMsgNum(BaseLoadCallback<String> callback);

    void loadTop(BaseLoadCallback<FirstPageCarouselBean> callback);

    void loadContent(String type, String page, BaseLoadCallback<NewFirstPageCommandData> callback);

    void  loadRedPacket(BaseLoadCallback< WalletCallbackBean.DataBean> callback);

    void loadAppointment(String type, BaseLoadCallback<Notice.DataBean> callback);
    void loadAllType(BaseLoadCallback<CommodityClassifyListResponse> callback);

    void loadIsShowRX(BaseLoadCallback<String> callback);
}
