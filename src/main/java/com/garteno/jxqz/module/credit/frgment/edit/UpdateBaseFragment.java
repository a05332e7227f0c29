/*
 * Has no view or logic of its own; it only defines the nested step switch callback, which takes
 * the fragment to move to.
 */
package com.garteno.jxqz.module.credit.frgment.edit;

import androidx.fragment.app.Fragment;

import com.garteno.jxqz.base.BaseFragment;

/**
 * 填写基本资料这一步。表单本身在 UpdateBaseActivity 里（CreditEditFragment 打开它），
 * 这里只留宿主 EditBaseInfoActivity 实现的步骤切换接口。
 */
public class UpdateBaseFragment extends BaseFragment {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Fragment fragment);
    }
}
