/*
 * ListView adapter for a private-message conversation. Each row clears its container and inflates
 * one of two layouts, depending on whether the message's from_id equals the logged-in user's id.
 * It then fills the avatar, up to three attachment thumbnails, the content and the time, and wires
 * a delete button and an image-viewer click. Delete sends a DeleteMsg POST. On a response with
 * status 0, the message is removed from the shared mDatas list and the activity's adapter is
 * notified; any other status shows the server's msg. StrResponse parses the status/msg/data
 * envelope with Gson.
 */
package com.garteno.jxqz.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.InformationCenterActivity;
import com.garteno.jxqz.activity.ShowBigPicActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.MyPrivateLetterEntity;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.ListToDigitGroup;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationCenterAdapter extends BaseAdapter {
    private final String TAG = "dev";
    private List<MyPrivateLetterEntity> mDatas;
    private InformationCenterActivity activity;
    /**
     * Overwritten on every getView call. The click handlers do not read it; they index mDatas by
     * position at click time.
     */
    private MyPrivateLetterEntity item;
    private String from_id;
    /**
     * Holds a resource id, not a resolved color value.
     */
    private int color;

    public InformationCenterAdapter(InformationCenterActivity context, List<MyPrivateLetterEntity> mDatas, String from_id) {
        activity = context;
        this.mDatas = mDatas;
        this.from_id = from_id;
        color = R.color.head_title_font;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than throwing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public MyPrivateLetterEntity getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift when a message is removed.
        return position;
    }

    /**
     * Only the outer container is cached. The message view inside is rebuilt on every bind,
     * because the two row types use different layouts.
     */
    class InformationHolder {
        LinearLayout itemLayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        InformationHolder holder;
        if (convertView == null) {
            holder = new InformationHolder();
            // Inflated with a null parent, so the layout's root layout parameters are not applied
            // from a parent.
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.activity_message_center, null);
            holder.itemLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_item_news);
            convertView.setTag(holder);
        } else {
            holder = (InformationHolder) convertView.getTag();
        }
        item = mDatas.get(position);
        // Clears the recycled row's previous message view. Without this, each bind would stack
        // another message into the same row.
        holder.itemLayout.removeAllViews();
        if (item != null) {
            // equals is called on the logged-in user's id, so a null from_id simply falls through
            // to the other-user layout.
            if (User.getInstance().getUserid().equals(item.getFrom_id())) {//标识此条信息是 自己的
                View views = LayoutInflater.from(activity).inflate(
                        R.layout.item_my_message, null);
                ImageView headImage = (ImageView) views
                        .findViewById(R.id.item_news_head_imageView);
                TextView tvContent = (TextView) views
                        .findViewById(R.id.tv_content);
                ImageView ivContentOne = (ImageView) views.findViewById(R.id.iv_content_one);
                ImageView ivContentTwo = (ImageView) views.findViewById(R.id.iv_content_two);
                ImageView ivContentThree = (ImageView) views.findViewById(R.id.iv_content_three);
                TextView tvTime = (TextView) views.findViewById(R.id.tv_time);
                ImageView delete = (ImageView) views.findViewById(R.id.delete_my_friends_msg);
                // The handler captures this row's position. deleteRequest resolves it to the
                // entity before sending, and exceptions from the request are only printed.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            deleteRequest(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                LinearLayout llImage = (LinearLayout) views.findViewById(R.id.ll_image);
                // A null or empty avatar URL shows the bundled default head image.
                if (item.getAvatar() != null && !item.getAvatar().equals("")) {
                    ImageLoader.displayImage(item.getAvatar(), headImage, 1);
                } else {
                    headImage.setImageResource(R.drawable.default_head);
                }
                // Only lists of size 1, 2 or 3 are shown. A list of four matches no branch, so no
                // thumbnails appear. Thumbnails are filled in order, left to right.
                if (item.getAttachment_s() != null) {
                    if (item.getAttachment_s().size() == 3) {
                        ImageLoader.displayImage(item.getAttachment_s().get(0).getImg_path(),
                                ivContentOne);
                        ImageLoader.displayImage(item.getAttachment_s().get(1).getImg_path(),
                                ivContentTwo);
                        ImageLoader.displayImage(item.getAttachment_s().get(2).getImg_path(),
                                ivContentThree);
                        ivContentOne.setVisibility(View.VISIBLE);
                        ivContentTwo.setVisibility(View.VISIBLE);
                        ivContentThree.setVisibility(View.VISIBLE);
                    } else if (item.getAttachment_s().size() == 2) {
                        ImageLoader.displayImage(item.getAttachment_s().get(0).getImg_path(),
                                ivContentOne);
                        ImageLoader.displayImage(item.getAttachment_s().get(1).getImg_path(),
                                ivContentTwo);
                        ivContentOne.setVisibility(View.VISIBLE);
                        ivContentTwo.setVisibility(View.VISIBLE);
                    } else if (item.getAttachment_s().size() == 1) {
                        ImageLoader.displayImage(item.getAttachment_s().get(0).getImg_path(),
                                ivContentOne);
                        ivContentOne.setVisibility(View.VISIBLE);
                    }
                }

                // At click time the current entity's attachment paths are copied into an array and
                // converted to a list for ShowBigPicActivity. The tap opens all images, not the
                // one touched.
                llImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String mUrls[] = new String[mDatas.get(position).getAttachment_s().size()];
                        for (int i = 0; i < mDatas.get(position).getAttachment_s().size(); i++) {
                            mUrls[i] = mDatas.get(position).getAttachment_s().get(i).getImg_path();
                        }
                        Intent intent = new Intent(v.getContext(), ShowBigPicActivity.class);
                        intent.putStringArrayListExtra("myImageList", (ArrayList<String>) ListToDigitGroup.digitGroupToList(mUrls));
                        v.getContext().startActivity(intent);
                    }
                });
                tvContent.setText(item.getContent());
                tvTime.setText(item.getDate());
                holder.itemLayout.addView(views);
            } else {
                // Messages from other users use a layout that also shows the sender's nickname.
                // Otherwise the fill logic is the same as in the branch above.
                View views = LayoutInflater.from(activity).inflate(
                        R.layout.item_other_message, null);
                ImageView headImage = (ImageView) views
                        .findViewById(R.id.item_news_head_imageView);
                TextView tvName = (TextView) views.findViewById(R.id.tv_name);
                TextView tvContent = (TextView) views
                        .findViewById(R.id.tv_content);
                ImageView ivContentOne = (ImageView) views.findViewById(R.id.iv_content_one);
                ImageView ivContentTwo = (ImageView) views.findViewById(R.id.iv_content_two);
                ImageView ivContentThree = (ImageView) views.findViewById(R.id.iv_content_three);
                TextView tvTime = (TextView) views.findViewById(R.id.tv_time);
                LinearLayout llImage = (LinearLayout) views.findViewById(R.id.ll_image);
                ImageView delete = (ImageView) views.findViewById(R.id.delete_other_friends_msg);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            deleteRequest(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Avatar fallback, matching the own-message branch.
                if (item.getAvatar() != null && !item.getAvatar().equals("")) {
                    ImageLoader.displayImage(item.getAvatar(), headImage, 1);
                } else {
                    headImage.setImageResource(R.drawable.default_head);
                }
                // Same rule as the own-message branch: only one to three attachments are shown.
                if (item.getAttachment_s() != null) {
                    if (item.getAttachment_s().size() == 3) {
                        ImageLoader.displayImage(item.getAttachment_s().get(0).getImg_path(),
                                ivContentOne);
                        ImageLoader.displayImage(item.getAttachment_s().get(1).getImg_path(),
                                ivContentTwo);
                        ImageLoader.displayImage(item.getAttachment_s().get(2).getImg_path(),
                                ivContentThree);
                        ivContentOne.setVisibility(View.VISIBLE);
                        ivContentTwo.setVisibility(View.VISIBLE);
                        ivContentThree.setVisibility(View.VISIBLE);
                    } else if (item.getAttachment_s().size() == 2) {
                        ImageLoader.displayImage(item.getAttachment_s().get(0).getImg_path(),
                                ivContentOne);
                        ImageLoader.displayImage(item.getAttachment_s().get(1).getImg_path(),
                                ivContentTwo);
                        ivContentOne.setVisibility(View.VISIBLE);
                        ivContentTwo.setVisibility(View.VISIBLE);
                    } else if (item.getAttachment_s().size() == 1) {
                        ImageLoader.displayImage(item.getAttachment_s().get(0).getImg_path(),
                                ivContentOne);
                        ivContentOne.setVisibility(View.VISIBLE);
                    }
                }

                llImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String mUrls[] = new String[mDatas.get(position).getAttachment_s().size()];
                        for (int i = 0; i < mDatas.get(position).getAttachment_s().size(); i++) {
                            mUrls[i] = mDatas.get(position).getAttachment_s().get(i).getImg_path();
                        }
                        Intent intent = new Intent(v.getContext(), ShowBigPicActivity.class);
                        intent.putStringArrayListExtra("myImageList", (ArrayList<String>) ListToDigitGroup.digitGroupToList(mUrls));
                        v.getContext().startActivity(intent);
                    }
                });
                // Only this layout has a name field, so the nickname is set only for messages from
                // others.
                tvName.setText(item.getNickname());
                tvContent.setText(item.getContent());
                tvTime.setText(item.getDate());
                holder.itemLayout.addView(views);
            }
        }
        return convertView;
    }

    /**
     * Sends the delete request for the message at mPosition. The entity is captured by reference
     * rather than by index, because the list can change while the request is in flight.
     */
    private void deleteRequest(final int mPosition) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app", "Bbs");
        params.put("class", "DeleteMsg");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        // Capturing the entity matters on the response. For example, if position 3 is deleted and
        // item 1 is removed before the response arrives, indexOf returns 2, so the right message
        // is removed.
        final MyPrivateLetterEntity target = mDatas.get(mPosition);
        params.put("msg_id", target.getMsg_id());
        // Only onNext is overridden here, so handling of a failed request is left to
        // HttpSubscriber.
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // indexOf returns -1 if the entity is no longer in the list; getDataFromNet then
                // removes nothing.
                getDataFromNet(s, mDatas.indexOf(target));
            }
        });
    }

    /**
     * A null response is ignored with no message. A non-null one is parsed with StrResponse, and
     * status 0 means the delete succeeded.
     */
    private void getDataFromNet(String str, int mPosition) {
        if (str != null) {
            StrResponse mBean = StrResponse.objectFromData(str);
            if (mBean.getStatus() == 0) {
                // The guard skips removal when the message is already gone (-1). The notify and
                // the success toast still run.
                if (mPosition >= 0) {
                    mDatas.remove(mPosition);
                }
                // The activity's adapter is notified so the ListView redraws after the shared
                // mDatas list has changed.
                activity.getAdapter().notifyDataSetChanged();
                Toast.makeText(JxqzApplication.getInstance(), "删除成功", Toast.LENGTH_LONG).show();
            } else {
                // On a non-zero status the server's msg text is shown and the list stays
                // unchanged.
                Toast.makeText(JxqzApplication.getInstance(), mBean.getMsg(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Gson target for a response envelope of an int status, a String msg and an untyped data
     * field.
     */
    static public class StrResponse {

        private int status;
        private String msg;
        private Object data;

        public static StrResponse objectFromData(String str) {
            return new Gson().fromJson(str, StrResponse.class);
        }

        /**
         * Reads the value under key from the outer JSON, then parses that value as the envelope.
         * On a JSONException it returns null.
         */
        public static StrResponse objectFromData(String str, String key) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                return new Gson().fromJson(jsonObject.getString(key), StrResponse.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The TypeToken carries the generic element type, which Gson cannot get from a raw List
         * class.
         */
        public static List<StrResponse> arrayStrResponseFromData(String str) {
            Type listType = new TypeToken<ArrayList<StrResponse>>() {
            }.getType();
            return new Gson().fromJson(str, listType);
        }

        /**
         * Unlike the single-object variant above, this returns an empty list instead of null when
         * the JSON cannot be read.
         */
        public static List<StrResponse> arrayStrResponseFromData(String str, String key) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<StrResponse>>() {
                }.getType();
                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }
}
