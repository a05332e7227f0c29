/*
 * Sends one add-or-remove favorite request for a content item and keeps a CheckBox in step with
 * the server's answer. The caller lets the box toggle first and then calls requestNet. The box is
 * disabled while the request is in flight, and onNext or onError re-enables it. A status of "0"
 * counts as success, and the toast wording comes from the box's current state. Any other status,
 * an unparsable body or a transport error flips the box back.
 */
package com.garteno.jxqz.utils;

import android.widget.CheckBox;
import android.widget.Toast;

import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.response.CollectResponse;

import java.util.HashMap;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

/**
 * 收藏/取消收藏的请求（Cas/AddFavorite）。点击时复选框已经切换，
 * 请求成功后按复选框状态提示，失败时把复选框恢复原状。
 */
public class CollectHttp {
    private final String userid;
    private final String contentId;
    private final String type;
    private final BaseActivity activity;
    private final CheckBox checkBox;

    /**
     * @param type 收藏类型：goods、store、article 等
     */
    public CollectHttp(String userid, String contentId, String type, BaseActivity activity, CheckBox checkBox) {
        this.userid = userid;
        this.contentId = contentId;
        this.type = type;
        this.activity = activity;
        this.checkBox = checkBox;
    }

    public void requestNet() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Cas");
        map.put("class", "AddFavorite");
        map.put("sign", "123456");
        map.put("userid", userid);
        map.put("type", type);
        map.put("content_id", contentId);
        // Disabling the box here stops a second tap from toggling it again before this request
        // settles; both callbacks undo this.
        checkBox.setEnabled(false);
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        checkBox.setEnabled(true);
                        CollectResponse response = JsonUtil.getModel(s, CollectResponse.class);
                        // The response does not say whether the item is now a favorite, so the
                        // toast trusts the box: checked after a successful call means it was just
                        // added.
                        if (response != null && "0".equals(response.getStatus())) {
                            Toast.makeText(activity, checkBox.isChecked() ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT).show();
                        } else {
                            // The user's tap already toggled the box, so flipping it restores the
                            // state from before the tap.
                            checkBox.setChecked(!checkBox.isChecked());
                            Toast.makeText(activity, response == null ? "操作失败" : response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        checkBox.setEnabled(true);
                        // Same rollback as a failed status, but no toast is shown here.
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });
    }
}
