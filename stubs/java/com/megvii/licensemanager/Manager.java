// Stand-in for Megvii's com.megvii.licensemanager.Manager (fetches Face++ SDK licences from
// Megvii's server, which is not available). Fetching never yields a licence, so the registered
// licence managers keep reporting none and the app's licence checks stay in force.
package com.megvii.licensemanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Manager {

    private final List<ILicenseManager> licenseManagers = new ArrayList<>();

    public Manager(Context context) {
    }

    public void registerLicenseManager(ILicenseManager licenseManager) {
        if (licenseManager != null) {
            licenseManagers.add(licenseManager);
        }
    }

    /**
     * Asks the licence server for licences for this device; none is obtained. Returns null (no
     * licence text).
     */
    public String takeLicenseFromNetwork(String uuid) {
        return null;
    }
}
