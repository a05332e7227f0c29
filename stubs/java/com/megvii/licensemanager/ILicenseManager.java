// Part of the stand-in for Megvii's (Face++) license manager (com.megvii.licensemanager; the SDK
// and its license server are not available): a product license that Manager fetches.
package com.megvii.licensemanager;

public interface ILicenseManager {

    /**
     * Expiry time of the licence held on the device, or 0 when none is held.
     */
    long checkCachedLicense();
}
