// Stand-in for Megvii's com.megvii.idcardquality.IDCardQualityLicenseManager: the ID card
// scanner's licence. No licence is ever held (see com.megvii.licensemanager.Manager).
package com.megvii.idcardquality;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class IDCardQualityLicenseManager implements ILicenseManager {

    public IDCardQualityLicenseManager(Context context) {
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
