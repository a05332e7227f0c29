/*
 * Shows a paged list of posts for one category, with pinned posts drawn as rows inside a list
 * header. onCreateView reads the category id from the arguments. It then requests page 1, or when
 * offline replays the last page-1 response stored in shared preferences under "chat" plus that id.
 * Pull-to-refresh and load-more both call requestNet, whose success callback caches page 1 or
 * advances cPage, then hands the raw JSON to getDataFromNet. getDataFromNet parses it, rebuilds
 * the pinned header on early pages and passes the page's posts to insertInformation, which
 * replaces or extends contentListTotal, the list the adapter reads.
 */
package com.garteno.jxqz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.InvitationDetailActivity;
import com.garteno.jxqz.activity.OthersActivity;
import com.garteno.jxqz.adapter.CommonAdapter;
import com.garteno.jxqz.adapter.MumBabyFragmentAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.HomeChatContentInformationBean;
import com.garteno.jxqz.http.bean.HomeChatContentPictureBean;
import com.garteno.jxqz.http.bean.HomeChatTotalBean;
import com.garteno.jxqz.http.response.HomeChatContentResponse;
import com.garteno.jxqz.utils.ABTimeUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;
import com.garteno.jxqz.view.CustomHeaderViewHolder;
import com.garteno.jxqz.view.LoadMoreListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.retrofit.HttpSubscriber;
import core.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MunBabyFragment extends BaseFragment {
    private View view;
    private BGARefreshLayout bgaRefreshLayout;
    private View headView;
    /** Holds the pinned items shown above the list. */
    private LinearLayout ll_add_head;
    /**
     * Set from the "key" argument; it goes into every request and into the cache key "chat" plus
     * this id.
     */
    private String categoryId;
    /**
     * Handed to the adapter by reference; insertInformation mutates it in place so the adapter
     * sees each change after notifyDataSetChanged.
     */
    private List<HomeChatContentInformationBean> contentListTotal = new ArrayList<>();
    private CommonAdapter<HomeChatContentInformationBean> adapter;
    /**
     * Passed to the adapter and read by setTop to decide how many picture slots each pinned row
     * shows.
     */
    private List<HomeChatContentPictureBean> pictureList = new ArrayList<>();
    private LoadMoreListView loadMoreListView;
    /**
     * Page number reported by the server in the last parsed response; a value of 1 makes
     * insertInformation clear the list before adding.
     */
    private int currentPage;
    /**
     * Next page that load-more asks for; reset to 2 on refresh because refresh reloads page 1.
     */
    private int cPage = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_mum_baby, container, false);
        // The fragment must be created with an arguments Bundle; if getArguments() returns null,
        // this line throws.
        categoryId = getArguments().getString("key");
        init();
        if (NetworkUtil.checkConnection(getActivity())) {
            // Page size is fixed at 10 for the initial load, refresh and load-more alike.
            requestNet(categoryId, String.valueOf(10), "1");
        } else {
            // Offline, the cached page-1 JSON is rendered instead; with nothing cached the list
            // stays empty.
            if (!TextUtils.isEmpty((String) SharePreferenceUtil.get(getActivity(), "chat" + categoryId, ""))) {
                getDataFromNet((String) SharePreferenceUtil.get(getActivity(), "chat" + categoryId, ""));
            }
        }
        setIsRefresh(false);
        setIsHaveHeader(true);
        return view;
    }

    private void init() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_top_add, null);
        ll_add_head = (LinearLayout) headView.findViewById(R.id.ll_add_head);
        bgaRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        CustomHeaderViewHolder customHeaderViewHolder = new CustomHeaderViewHolder(getActivity(), true);
        bgaRefreshLayout.setRefreshViewHolder(customHeaderViewHolder);
        bgaRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // Refresh reloads page 1, so the next load-more must start again at page 2.
                cPage = 2;
                requestNet(categoryId, String.valueOf(10), "1");
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // The current value is sent and advanced only once that page arrives, so successive
                // load-mores ask for pages 2, 3, 4 and so on.
                requestNet(categoryId, String.valueOf(10), "" + cPage);
                return false;
            }
        });
        loadMoreListView = (LoadMoreListView) view.findViewById(R.id.fragment_mum_baby_listView);
        // The header is attached before any adapter is set; setTop later fills ll_add_head inside
        // it.
        loadMoreListView.addHeaderView(headView);
    }

    @Override
    protected boolean getPage(int loadState) {
        if (!super.getPage(loadState)) {
            return false;
        }
        return true;
    }

    /**
     * @param categoryIds 分类的id Id
     * @param psize       每页显示的条数
     * @param page        页码
     */
    private void requestNet(final String categoryIds, String psize, final String page) {
        HashMap<String, String> param = new HashMap<>();
        param.put("app", "Bbs");
        param.put("class", "GetBbsContent21");
        param.put("sign", "123456");
        param.put("category_id", categoryIds);
        param.put("psize", psize);
        param.put("p", page);
        mDataManager.loadPostJsonResponse("https://api.example/apiSafe2/", param).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // Only page 1 is cached, overwriting the earlier entry for this category. Any
                // other page advances cPage, so after page 2 succeeds cPage becomes 3.
                if (page.equals("1")) {
                    SharePreferenceUtil.put(getActivity(), "chat" + categoryIds, s);
                } else {
                    cPage++;
                }
                getDataFromNet(s);
            }

            @Override
            public void onError(Throwable e) {
                // Both indicators are stopped on failure so the layout is not left spinning; cPage
                // is not advanced, so the next load-more retries the same page.
                bgaRefreshLayout.endLoadingMore();
                bgaRefreshLayout.endRefreshing();
                super.onError(e);
            }
        });
    }

    /**
     * Labels for pinned content:
     * top "1" and type "1"  shows 顶 and 精
     * top "1" and type "0"  shows 顶
     * top "0" and type "1"  shows 精
     * top "0" and type "0"  shows no label
     */
    public void setTop(final List<HomeChatContentInformationBean> informationBeen) {
        // Earlier pinned rows are removed first, so each call replaces the header contents instead
        // of adding duplicates.
        ll_add_head.removeAllViews();
        for (int i = 0; i < informationBeen.size(); i++) {
            final HomeChatContentInformationBean informationBean = informationBeen.get(i);
            View layout = LayoutInflater.from(getActivity()).inflate(R.layout.item_other_invitation, null);
            RelativeLayout itemLayout = (RelativeLayout) layout.findViewById(R.id.item_other_invitation_item_layout);
            // The row index is stored as a tag so the click listeners can look the post up again
            // in informationBeen.
            itemLayout.setTag(i);
            ImageView headImageView = (ImageView) layout.findViewById(R.id.item_other_invitation_head_imageView);
            if (informationBean.getAvatar() != null && !informationBean.getAvatar().equals("")) {
                ImageLoader.displayImage(informationBean.getAvatar(), headImageView, 1);
            } else {
                ImageLoader.displayImage(R.drawable.home_my_head, headImageView, 1);
            }
            TextView nameTextView = (TextView) layout.findViewById(R.id.item_other_invitation_name_textView);
            nameTextView.setText(Util.getNickName(informationBean.getNickname()));
            ImageView bazhuImageView = (ImageView) layout.findViewById(R.id.iv_bazhu);
            // The badge shows only for "1"; INVISIBLE rather than GONE keeps its space in the row.
            if (informationBean.getIsManager().equals("1")) {
                bazhuImageView.setVisibility(View.VISIBLE);
            } else {
                bazhuImageView.setVisibility(View.INVISIBLE);
            }
            TextView topTextView = (TextView) layout.findViewById(R.id.item_other_invitation_top_textView);
            TextView essenceTextView = (TextView) layout.findViewById(R.id.item_other_invitation_essence_textView);
            // Only the four "0"/"1" combinations are handled; any other top or type value leaves
            // both label views as inflated. When a single label applies, it goes into
            // essenceTextView and topTextView is hidden.
            if (informationBean.getTop().equals("1") && informationBean.getType().equals("1")) {
                topTextView.setText("顶");
                topTextView.setVisibility(View.VISIBLE);
                essenceTextView.setText("精");
                essenceTextView.setVisibility(View.VISIBLE);
            } else if (informationBean.getTop().equals("1") && informationBean.getType().equals("0")) {
                topTextView.setVisibility(View.GONE);
                essenceTextView.setText("顶");
                essenceTextView.setVisibility(View.VISIBLE);
            } else if (informationBean.getTop().equals("0") && informationBean.getType().equals("1")) {
                topTextView.setVisibility(View.GONE);
                essenceTextView.setText("精");
                essenceTextView.setVisibility(View.VISIBLE);
            } else if (informationBean.getTop().equals("0") && informationBean.getType().equals("0")) {
                topTextView.setVisibility(View.GONE);
                essenceTextView.setVisibility(View.GONE);
            }
            TextView titleTextView = (TextView) layout.findViewById(R.id.item_other_invitation_title_textView);
            titleTextView.setText(informationBean.getTitle());
            TextView contentTextView = (TextView) layout.findViewById(R.id.item_other_invitation_content_textView);
            contentTextView.setText(informationBean.getBody());

            TextView commentTextView = (TextView) layout.findViewById(R.id.item_other_invitation_comment_textView);
            commentTextView.setText(informationBean.getComment_count());
            TextView dateTextView = (TextView) layout.findViewById(R.id.item_other_invitation_date_textView);
            // ctime is first converted to milliseconds, then formatted as display text.
            long millis = ABTimeUtil.timeChange(informationBean.getCtime());
            dateTextView.setText(ABTimeUtil.millisToHourString(millis));

            LinearLayout uploadPicturesLayout = (LinearLayout) layout.findViewById(R.id.item_other_invitation_upload_pictures_layout);
            ImageView picture01 = (ImageView) layout.findViewById(R.id.item_other_invitation_first_upload_picture_imageView);
            ImageView picture02 = (ImageView) layout.findViewById(R.id.item_other_invitation_second_upload_picture_imageView);
            ImageView picture03 = (ImageView) layout.findViewById(R.id.item_other_invitation_third_upload_picture_imageView);
            // One ImageView is shown per picture, up to three. A size of 2 fills the first two
            // slots and hides the third; a size of 3 or more shows only the first three.
            if (pictureList != null) {
                switch (pictureList.size()) {
                    case 0:
                        uploadPicturesLayout.setVisibility(View.GONE);
                        picture01.setVisibility(View.GONE);
                        picture02.setVisibility(View.GONE);
                        picture03.setVisibility(View.GONE);
                        break;
                    case 1:
                        uploadPicturesLayout.setVisibility(View.VISIBLE);
                        picture01.setVisibility(View.VISIBLE);
                        picture02.setVisibility(View.GONE);
                        picture03.setVisibility(View.GONE);
                        ImageLoader.displayImage(pictureList.get(0).getImg_path(), picture01);
                        break;
                    case 2:
                        uploadPicturesLayout.setVisibility(View.VISIBLE);
                        picture01.setVisibility(View.VISIBLE);
                        picture02.setVisibility(View.VISIBLE);
                        picture03.setVisibility(View.GONE);
                        ImageLoader.displayImage(pictureList.get(0).getImg_path(), picture01);
                        ImageLoader.displayImage(pictureList.get(1).getImg_path(), picture02);
                        break;
                    default:
                        uploadPicturesLayout.setVisibility(View.VISIBLE);
                        picture01.setVisibility(View.VISIBLE);
                        picture02.setVisibility(View.VISIBLE);
                        picture03.setVisibility(View.VISIBLE);
                        ImageLoader.displayImage(pictureList.get(0).getImg_path(), picture01);
                        ImageLoader.displayImage(pictureList.get(1).getImg_path(), picture02);
                        ImageLoader.displayImage(pictureList.get(2).getImg_path(), picture03);
                        break;
                }
            } else {
                uploadPicturesLayout.setVisibility(View.GONE);
            }

            headImageView.setTag(i);
            headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OthersActivity.class);
                    intent.putExtra("friend_id", informationBeen.get((Integer) v.getTag()).getUserid());
                    // No profile opens when the post's author is the logged-in user; the Intent is
                    // built but not started.
                    if (informationBeen.get((Integer) v.getTag()).getUserid().equals(User.getInstance().getUserid())) {
                    } else {
                        startActivity(intent);
                    }
                }
            });
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), InvitationDetailActivity.class);
                    // Opens the post detail for the content id of the tapped row.
                    intent.putExtra("invitationId", informationBeen.get((Integer) v.getTag()).getContent_id());
                    startActivity(intent);
                }
            });
            ll_add_head.addView(layout);
        }
    }

    /**
     * 得到网络数据并进行处理
     */
    private void getDataFromNet(String result) {
        // Indicators are stopped before parsing, even when result is null, so both the network and
        // the offline path end any refresh in progress.
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
        if (result != null) {
            Gson gson = new Gson();
            HomeChatContentResponse contentResponse = gson.fromJson(result, new TypeToken<HomeChatContentResponse>() {
            }.getType());
            // Only status "0" counts as success; any other status shows the fixed network toast
            // rather than a server message.
            if ("0".equals(contentResponse.getStatus())) {

                // Written to a static application field on every successful parse, including
                // cached data replayed offline.
                JxqzApplication.userStatus = contentResponse.getData().getUserStatus();

                // A null info list ends the data: a toast is shown and neither the pinned header
                // nor the list changes.
                if (contentResponse.getData().getInfo() != null) {
                    currentPage = contentResponse.getData().getCurrentpage();
                    HomeChatTotalBean homeChatTotalBean = contentResponse.getData();
                    // Pinned posts are redrawn only while getCurPage() is below 2, so later pages
                    // leave the header alone.
                    if (getCurPage() < 2) {
                        if (contentResponse.getData().getTopList() != null) {
                            setTop(contentResponse.getData().getTopList());
                        }
                    }
                    insertInformation(homeChatTotalBean.getInfo());
                } else {
                    Toast.makeText(getActivity(), "已没有更多数据", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), "当前网络不可用，请检查网络", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 填充内容数据
     *
     * @param contents
     */
    private void insertInformation(List<HomeChatContentInformationBean> contents) {
        // A null or empty page leaves the list and adapter untouched, so a short final page keeps
        // what is already shown.
        if (contents == null) {
            return;
        } else {
            if (contents.size() == 0) {
                return;
            }
        }
        // Server page 1 replaces the list, as on refresh or offline replay; other pages append.
        // For example, 10 posts from page 1 plus 10 from page 2 give 20 rows.
        if (currentPage == 1) {
            contentListTotal.clear();
        }
        for (HomeChatContentInformationBean bean : contents) {
            contentListTotal.add(bean);
        }
        // The adapter is created on the first non-empty page, bound to the same list object; later
        // calls only notify it.
        if (adapter == null) {
            adapter = new MumBabyFragmentAdapter(getActivity(), contentListTotal, R.layout.item_other_invitation, pictureList);
            loadMoreListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
