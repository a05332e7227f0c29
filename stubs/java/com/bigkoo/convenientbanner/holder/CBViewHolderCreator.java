// Stand-in for com.bigkoo.convenientbanner (saiwu-bigkoo ConvenientBanner, not served by Maven):
// makes the holder used for a banner page (expected to implement Holder).
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
