/*
 * Follows one dynamic from the task screen to its deletion, logged in as user 1. The publish task
 * is claimed and then opened, and MyActiveActivity's share button and album dialog lead to
 * ReleaseMyActiveActivity. Both validation toasts are hit in turn (no title, then no picture). A
 * generated PNG is attached through the GalleryPickActivity picker, and the dynamic is published.
 * The server's articles table is read for the owner and an uploaded image path, and a fresh
 * MyActiveActivity then deletes the row. Each screen is built from the intent its predecessor
 * started, so the steps must run in this order.
 */
package com.garteno.jxqz.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.MyActiveActivity;
import com.garteno.jxqz.activity.ReleaseMyActiveActivity;
import com.garteno.jxqz.activity.TaskActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import cn.finalteam.galleryfinal.GalleryPickActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** A dynamic (我要爆料) is published with a picture from the task screen, listed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class DynamicsTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void dynamicWithPictureIsPublishedListedAndDeleted() throws Exception {
        ServerRule.logIn("13800000000", "123456");
        // The task "发布一条动态" (task action 11) on the task screen: the first tap takes it, the next opens it.
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        ViewGroup groups = tasks.findViewById(R.id.ll_list);
        // Two task groups are expected; the second group's task rows hold the publish task at
        // child index 1.
        ServerRule.await(() -> groups.getChildCount() == 2);
        View flag = ((ViewGroup) groups.getChildAt(1).findViewById(R.id.ll_add_task)).getChildAt(1).findViewById(R.id.iv_flag);
        // The first tap on the flag claims the task. Only after the claim toast has shown does the
        // same flag open the task's screen, which is why the wait sits between the two clicks.
        flag.performClick();
        ServerRule.await(() -> ShadowToast.showedToast("任务领取成功"));
        flag.performClick();
        MyActiveActivity mine = Robolectric.buildActivity(MyActiveActivity.class,
                Shadows.shadowOf(tasks).getNextStartedActivity()).setup().get();
        // The back view turning visible is taken as the sign that MyActiveActivity has finished
        // loading before its share button is tapped.
        ServerRule.await(() -> mine.findViewById(R.id.fact_back).getVisibility() == View.VISIBLE);
        mine.findViewById(R.id.head_share_imageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_pictures_from_album_selection_button).performClick();
        ReleaseMyActiveActivity release = Robolectric.buildActivity(ReleaseMyActiveActivity.class,
                Shadows.shadowOf(mine).getNextStartedActivity()).setup().get();

        // The empty checks are hit in order, title first and then picture, so the picture toast
        // can only show once both text fields are filled.
        release.findViewById(R.id.head_commit).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) release.findViewById(R.id.activity_post_title_editText)).setText("小区门口新开了菜市场");
        ((TextView) release.findViewById(R.id.activity_post_content_editText)).setText("蔬菜很新鲜。");
        release.findViewById(R.id.head_commit).performClick();
        assertEquals("请上传至少一张图片", ShadowToast.getTextOfLatestToast());

        // The "add" tile -> 打开相册 -> the picker; the picked photo is uploaded at once.
        SocialTest.layout(release);
        ((RecyclerView) release.findViewById(R.id.recycleview)).getChildAt(0)
                .findViewById(R.id.item_add_picture_imageView_picture).performClick();
        // The add tile could be read as child 0 of the RecyclerView only because the layout call
        // above measured the window. The picker dialog is then recognised by its 打开相册 text.
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null
                && SocialTest.showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "打开相册"));
        SocialTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "打开相册").performClick();
        GalleryPickActivity pick = Robolectric.buildActivity(GalleryPickActivity.class,
                Shadows.shadowOf(release).getNextStartedActivity()).setup().get();
        // A real 40x40 PNG is written to the cache directory, so the result URI handed to the
        // picker points at an existing image file.
        File photo = new File(release.getCacheDir(), "market.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker starts an activity of its own. Answering that request with RESULT_OK and the
        // file URI makes the picker count one selection, which it shows as 确定(1).
        Shadows.shadowOf(pick).receiveResult(Shadows.shadowOf(pick).getNextStartedActivity(), Activity.RESULT_OK,
                new android.content.Intent().setData(Uri.fromFile(photo)));
        ServerRule.await(() -> SocialTest.showsText(pick.getWindow().getDecorView(), "确定(1)"));
        SocialTest.findText(pick.getWindow().getDecorView(), "确定(1)").performClick();
        // The upload happens when the pick is confirmed, before publishing, so its toast is
        // awaited before the final commit.
        ServerRule.await(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));

        release.findViewById(R.id.head_commit).performClick();
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null
                && SocialTest.showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "动态发布成功"));
        // The article is found by its title. userid must be 1, and images must hold a server
        // /uploads/ path rather than the local file.
        JsonObject added = serverRule.server.state().find("articles", "title", "小区门口新开了菜市场");
        assertEquals("1", State.str(added, "userid", ""));
        assertTrue(added.getAsJsonArray("images").get(0).getAsString().startsWith("/uploads/"));

        MyActiveActivity list = Robolectric.buildActivity(MyActiveActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.activity_my_collect_listView);
        // Layout is redone inside the poll, because rows that arrive after loading get no views
        // until the window is measured again.
        ServerRule.await(() -> {
            SocialTest.layout(list);
            return SocialTest.showsText(rows, "小区门口新开了菜市场");
        });
        // Child 0 is the dynamic just published; its delete icon opens a confirm dialog, and the
        // dialog's sure button sends the delete.
        rows.getChildAt(0).findViewById(R.id.swipe_view_delete_imageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_count_input_sure).performClick();
        ServerRule.await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        // find gives null once the row is gone from the server's articles table.
        assertNull(serverRule.server.state().find("articles", "title", "小区门口新开了菜市场"));
    }
}
