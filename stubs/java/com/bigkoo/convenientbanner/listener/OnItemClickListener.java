// Stand-in for com.bigkoo.convenientbanner (saiwu-bigkoo ConvenientBanner, not served by Maven):
// told which banner page was tapped.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
