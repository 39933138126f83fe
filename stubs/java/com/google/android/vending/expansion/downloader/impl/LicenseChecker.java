// Stand-in for the Google Play licence (LVL) check used by the expansion-file downloader, for this
// project. The licence server it stands for refuses every request: nothing makes it pass.
package com.google.android.vending.expansion.downloader.impl;

final class LicenseChecker {

    private LicenseChecker() {
    }

    static boolean isLicensed(String packageName) {
        return false;
    }
}
