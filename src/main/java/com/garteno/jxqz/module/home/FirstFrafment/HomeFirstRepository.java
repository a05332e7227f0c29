/*
 * Chooses once between the remote and local home-page sources and forwards loads to that choice.
 * The constructor checks connectivity through NetworkUtil and keeps the remote source if
 * connected, otherwise the local one. Because the repository is a singleton, that choice holds
 * until destroyInstance clears it. Most methods wrap the caller's callback in one that passes
 * success and failure straight through; loadIsShowRX drops failures.
 */
package com.garteno.jxqz.module.home.FirstFrafment;

import com.garteno.jxqz.base.BaseLoadCallback;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.NewFirstPageCommandData;
import com.garteno.jxqz.http.bean.FirstPageCarouselBean;
import com.garteno.jxqz.http.bean.Notice;
import com.garteno.jxqz.http.bean.WalletCallbackBean;
import com.garteno.jxqz.http.response.CommodityClassifyListResponse;

import core.util.NetworkUtil;

public class HomeFirstRepository implements HomeFirstDataSource {
    /**
     * Connectivity as seen at construction, which picks the source. Several success callbacks set
     * it to true, but the source is not chosen again.
     */
    private boolean hasNet;
    /**
     * Despite its name, this holds the local source when no connection was found at construction.
     */
    private final HomeFirstDataSource homeFirstRemoteDataSource;
    private static HomeFirstRepository Instance;

    private HomeFirstRepository(HomeFirstDataSource remoteSource, HomeFirstDataSource localSource) {
        hasNet = NetworkUtil.checkConnection(JxqzApplication.getInstance());
        if (hasNet)
            homeFirstRemoteDataSource = remoteSource;
        else
            homeFirstRemoteDataSource = localSource;
    }

    /**
     * The arguments count only on the first call; later calls return the existing instance and
     * ignore them, even if connectivity has changed.
     */
    public static HomeFirstRepository getInstance(HomeFirstDataSource remoteSource, HomeFirstDataSource localSource) {
        if (Instance == null) {
            Instance = new HomeFirstRepository(remoteSource, localSource);
        }
        return Instance;
    }

    /**
     * Clearing the instance makes the next getInstance rerun the connectivity check and pick a
     * source again. It is package-private, so only this package can call it.
     */
    static void destroyInstance() {
        Instance = null;
    }

    @Override
    public void loadMsgNum(final BaseLoadCallback<String> callback) {
        // The message count here, and the category list and RX switch below, forward results
        // without touching hasNet.
        homeFirstRemoteDataSource.loadMsgNum(new BaseLoadCallback<String>() {
            @Override
            public void loadSuccess(String value) {
                callback.loadSuccess(value);
            }

            @Override
            public void loadFail(String message) {
                callback.loadFail(message);
            }
        });
    }

    @Override
    public void loadTop(final BaseLoadCallback<FirstPageCarouselBean> callback) {
        homeFirstRemoteDataSource.loadTop(new BaseLoadCallback<FirstPageCarouselBean>() {
            @Override
            public void loadSuccess(FirstPageCarouselBean bean) {
                // Any delivered banner marks the network as available, even when it came from the
                // local source.
                hasNet = true;
                callback.loadSuccess(bean);
            }

            @Override
            public void loadFail(String message) {
                callback.loadFail(message);
            }
        });
    }

    @Override
    public void loadContent(String type, String page, final BaseLoadCallback<NewFirstPageCommandData> callback) {
        homeFirstRemoteDataSource.loadContent(type, page, new BaseLoadCallback<NewFirstPageCommandData>() {
            @Override
            public void loadSuccess(NewFirstPageCommandData data) {
                hasNet = true;
                callback.loadSuccess(data);
            }

            @Override
            public void loadFail(String message) {
                callback.loadFail(message);
            }
        });

    }

    @Override
    public void loadRedPacket(final BaseLoadCallback<WalletCallbackBean.DataBean> callback) {
        homeFirstRemoteDataSource.loadRedPacket(new BaseLoadCallback<WalletCallbackBean.DataBean>() {
            @Override
            public void loadSuccess(WalletCallbackBean.DataBean bean) {
                hasNet = true;
                callback.loadSuccess(bean);
            }

            @Override
            public void loadFail(String message) {
                callback.loadFail(message);
            }
        });

    }

    @Override
    public void loadAppointment(final String type, final BaseLoadCallback<Notice.DataBean> callback) {
        // type passes through unchanged, so the source's type "5" branch and the presenter's type
        // "5" branch see the same value.
        homeFirstRemoteDataSource.loadAppointment(type, new BaseLoadCallback<Notice.DataBean>() {
            @Override
            public void loadSuccess(Notice.DataBean bean) {
                hasNet = true;
                callback.loadSuccess(bean);
            }

            @Override
            public void loadFail(String message) {
                callback.loadFail(message);
            }
        });
    }

    @Override
    public void loadAllType(BaseLoadCallback<CommodityClassifyListResponse> callback) {
        homeFirstRemoteDataSource.loadAllType(new BaseLoadCallback<CommodityClassifyListResponse>() {
            @Override
            public void loadSuccess(CommodityClassifyListResponse response) {
                callback.loadSuccess(response);
            }

            @Override
            public void loadFail(String message) {
                callback.loadFail(message);
            }
        });
    }

    @Override
    public void loadIsShowRX(BaseLoadCallback<String> callback) {
        homeFirstRemoteDataSource.loadIsShowRX(new BaseLoadCallback<String>() {
            @Override
            public void loadSuccess(String value) {
                callback.loadSuccess(value);
            }

            // Failures from the source are dropped here, so the presenter's own empty loadFail for
            // showRX is never reached from this path.
            @Override
            public void loadFail(String message) {

            }
        });
    }
}
