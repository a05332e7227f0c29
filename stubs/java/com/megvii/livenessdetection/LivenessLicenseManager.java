// Stand-in for Megvii's com.megvii.livenessdetection.LivenessLicenseManager: the liveness
// detector's licence. No licence is ever held (see com.megvii.licensemanager.Manager).
package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class LivenessLicenseManager implements ILicenseManager {

    public LivenessLicenseManager(Context context) {
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
