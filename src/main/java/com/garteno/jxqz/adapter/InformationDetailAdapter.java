/*
 * Binds comment rows on an information detail screen: the avatar, a two-line nickname and time
 * label styled by DisposeDifferentTextView, and a like checkbox that reflects is_agree. This class
 * sets no click handling on the checkbox.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentInformationBean;
import com.garteno.jxqz.utils.DisposeDifferentTextView;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.Util;

public class InformationDetailAdapter extends BGARecyclerViewAdapter<InformationParticularsAllCommentInformationBean> {

    private Context context;

    public InformationDetailAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
        // The RecyclerView's context is kept for the text styling call in bindItem.
        context = recyclerView.getContext();
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int i, InformationParticularsAllCommentInformationBean model) {
        bindItem(helper, i, model);
    }

    protected void bindItem(BGAViewHolderHelper helper, int position, InformationParticularsAllCommentInformationBean bean) {
        ImageView headImage = helper.getImageView(R.id.item_activity_information_particulars_comment_image);
        ImageLoader.displayImage(bean.getAvatar(), headImage);
        // For example, a nickname "Amy" and a ctime "10:00" give "Amy\n10:00", if Util.getNickName
        // keeps the name unchanged. The styling call receives the raw nickname's length, not the
        // displayed name's length.
        String nickName = Util.getNickName(bean.getNickname()) + "\n" + bean.getCtime();
        helper.setText(R.id.item_activity_information_particulars_comment_user, DisposeDifferentTextView.disposeText(context, nickName, 0, 14, 0, bean.getNickname().length()));
        CheckBox checkBox = helper.getView(R.id.item_activity_information_particulars_comment_check_like);
        // When is_agree is "1", the box is checked and disabled so it cannot be toggled again.
        // Both branches set the checked and enabled states because rows are recycled.
        if (bean.getIs_agree().equals("1")) {
            checkBox.setChecked(true);
            checkBox.setEnabled(false);
        } else {
            checkBox.setEnabled(true);
            checkBox.setChecked(false);
        }
    }
}
