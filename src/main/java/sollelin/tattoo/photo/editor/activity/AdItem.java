/*
 * Plain holder for one house ad, filled through its setters, with every field null until it is
 * set. The class also keeps a static list of ads.
 */
package sollelin.tattoo.photo.editor.activity;

import java.util.ArrayList;

/**
 * One app of the house ads: its name, package and icon url.
 */
public class AdItem {
    private static ArrayList<AdItem> adList = new ArrayList<>();

    private String appName;
    private String packageName;
    private String appIcon;

    public static void setAdList(ArrayList<AdItem> ads) {
        // The given list itself is kept, so later changes to it show here.
        adList = ads;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }
}
