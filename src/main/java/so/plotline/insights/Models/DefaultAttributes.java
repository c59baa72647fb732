/*
 * Reports device and app facts: the OS name, model, maker and Android version from Build, and the
 * app's version name and code from the package manager.
 */
package so.plotline.insights.Models;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class DefaultAttributes {
    /**
     * Starts as an empty PackageInfo, so if the lookup fails the version getters return 0 and null
     * instead of throwing.
     */
    private PackageInfo packageInfo = new PackageInfo();

    public DefaultAttributes(Context context){
        try {
            // Flags 0 requests no extra package details; only the version fields are read.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getOs(){ return "android"; }
    public String getDeviceModel(){ return Build.MODEL; }
    public String getDeviceManufacturer(){ return Build.MANUFACTURER; }
    public int getAppVersionCode(){ return packageInfo.versionCode; }
    public String getAppVersion(){ return packageInfo.versionName; }
    public String getAndroidVersion(){ return Build.VERSION.RELEASE; }
    public int getSdkVersion(){ return Build.VERSION.SDK_INT; }
}
