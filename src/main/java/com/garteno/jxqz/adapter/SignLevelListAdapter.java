/*
 * Binds sign-in ranking rows, each showing a name, the sign-in days value, the points value and a
 * rank. The name is the nickname, or the username formatted by
 * PersonalInformationActivity.setPhoneNum when the nickname is empty.
 */
package com.garteno.jxqz.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.PersonalInformationActivity;
import com.garteno.jxqz.data.SignLevelListData;
import com.garteno.jxqz.pickerview.TextUtil;

public class SignLevelListAdapter extends BGARecyclerViewAdapter<SignLevelListData.ListBean> {
    public SignLevelListAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_signlevel);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, SignLevelListData.ListBean listBean) {
        if (TextUtil.isEmpty(listBean.getNickname())){
            helper.setText(R.id.tv_name, PersonalInformationActivity.setPhoneNum(listBean.getUsername()));
        }else {
            helper.setText(R.id.tv_name,listBean.getNickname());
        }
        helper.setText(R.id.tv_qiandao, listBean.getUser_day());
        helper.setText(R.id.tv_jifen, listBean.getNum());
        // The rank comes only from list order and is 1-based, so position 0 shows "1" and position
        // 9 shows "10".
        helper.setText(R.id.tv_paiming, (position+1)+"");
    }
}
