/*
 * Serves home-page data by forwarding each load request to one of two data sources and passing the
 * results back through the caller's callback. The source is fixed when the repository is built. It
 * is the remote source if a network connection exists at that moment, and the local one otherwise.
 * getInstance keeps one shared instance, so sources passed on later calls are ignored until
 * destroyInstance clears it. Each load method wraps the caller's callback in an anonymous one, and
 * several of them set hasNet to true on success.
 */
package com.garteno.jxqz.home.FirstFrafment;

import android.util.Log;

import com.garteno.jxqz.base.BaseLoadCallback;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.NewFirstPageCommandData;
import com.garteno.jxqz.http.bean.FirstPageCarouselBean;
import com.garteno.jxqz.http.bean.Notice;
import com.garteno.jxqz.http.bean.WalletCallbackBean;
import com.garteno.jxqz.http.response.CommodityClassifyListResponse;

import core.util.NetworkUtil;

/**
 * 首页页面Repository层
 */
public class HomeFirstRepository implements HomeFirstDataSource {

    /**
     * Evaluated once per instance, because field initializers run before the constructor body. The
     * constructor reads it to choose between the remote and local sources.
     */
    private boolean hasNet = NetworkUtil.checkConnection(JxqzApplication.getInstance());
    /**
     * Final, so the source chosen in the constructor stays for the life of this instance, whatever
     * hasNet later becomes.
     */
    private final HomeFirstDataSource homeFirstDataSource;
    /**
     * Static and not synchronized; the first getInstance call creates it.
     */
    private static HomeFirstRepository Instance = null;
    public HomeFirstRepository(HomeFirstDataSource homeFirstRemoteDataSource,
                               HomeFirstDataSource homeFirstLocalDataSource) {
        if (hasNet) {
            homeFirstDataSource = homeFirstRemoteDataSource;
        } else {
            homeFirstDataSource = homeFirstLocalDataSource;
        }
    }

    /**
     * Creates the shared repository lazily. On every later call, until destroyInstance runs, both
     * arguments are ignored and the existing instance is returned. For example, a call made after
     * the network returns still uses a local source chosen earlier while offline.
     */
    public static HomeFirstRepository getInstance(HomeFirstDataSource homeFirstRemoteDataSource,
                                                  HomeFirstDataSource homeFirstLocalDataSource) {
        if (Instance == null) {
            Instance = new HomeFirstRepository(homeFirstRemoteDataSource, homeFirstLocalDataSource);
        }
        return Instance;
    }

    /**
     * Package-private. After this, the next getInstance call checks connectivity again and picks a
     * source again.
     */
    static void destroyInstance() {
        Instance = null;
    }

    @Override
    public void loadMsgNum(final BaseLoadCallback<String> callback) {
        // Success and failure pass straight through to the caller's callback unchanged, and most
        // load methods below follow this same shape.
        homeFirstDataSource.loadMsgNum(new BaseLoadCallback<String>() {
            @Override
            public void loadSuccess(String response) {
                callback.loadSuccess(response);
            }

            @Override
            public void loadFail() {
                callback.loadFail();
            }
        });
    }

    @Override
    public void loadTop(final BaseLoadCallback<FirstPageCarouselBean> callback) {
        homeFirstDataSource.loadTop(new BaseLoadCallback<FirstPageCarouselBean>() {
            @Override
            public void loadSuccess(FirstPageCarouselBean response) {
                // Setting hasNet here does not change homeFirstDataSource, because that
                // field is final and already chosen.
                hasNet = true;
                callback.loadSuccess(response);
            }

            @Override
            public void loadFail() {
                callback.loadFail();
            }
        });
    }

    @Override
    public void loadContent(String sorts, String pageXid, final BaseLoadCallback<NewFirstPageCommandData> callback) {
        // sorts and pageXid are handed to the chosen source exactly as received.
        homeFirstDataSource.loadContent(sorts, pageXid, new BaseLoadCallback<NewFirstPageCommandData>() {
            @Override
            public void loadSuccess(NewFirstPageCommandData response) {
                hasNet = true;
                callback.loadSuccess(response);
            }

            @Override
            public void loadFail() {
                callback.loadFail();
            }
        });
    }

    @Override
    public void loadRedPacket(final BaseLoadCallback<WalletCallbackBean.DataBean> callback) {
        homeFirstDataSource.loadRedPacket(new BaseLoadCallback<WalletCallbackBean.DataBean>() {
            @Override
            public void loadSuccess(WalletCallbackBean.DataBean response) {
                hasNet = true;
                callback.loadSuccess(response);
            }

            @Override
            public void loadFail() {
                callback.loadFail();
            }
        });
    }

    @Override
    public void loadAppointment(String uuid, final BaseLoadCallback<Notice.DataBean> callback) {
        homeFirstDataSource.loadAppointment(uuid, new BaseLoadCallback<Notice.DataBean>() {
            @Override
            public void loadSuccess(Notice.DataBean response) {
                hasNet = true;
                callback.loadSuccess(response);
            }

            @Override
            public void loadFail() {
                callback.loadFail();
            }
        });
    }

    @Override
    public void loadAllType(final BaseLoadCallback<CommodityClassifyListResponse> callback) {
        homeFirstDataSource.loadAllType(new BaseLoadCallback<CommodityClassifyListResponse>() {
            @Override
            public void loadSuccess(CommodityClassifyListResponse response) {
                callback.loadSuccess(response);
            }

            @Override
            public void loadFail() {
                callback.loadFail();
            }
        });
    }

    @Override
    public void loadIsShowRX(final BaseLoadCallback<String> callback) {
        homeFirstDataSource.loadIsShowRX(new BaseLoadCallback<String>() {
            @Override
            public void loadSuccess(String response) {
                // Logs the raw response under this class's simple name before forwarding it.
                Log.i(HomeFirstRepository.class.getSimpleName(), "response: " + response);
                callback.loadSuccess(response);
            }

            @Override
            public void loadFail() {

            }
        });
    }
}
