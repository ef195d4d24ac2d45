package dream.villa.railway.inquiry.MitUtils;

public class iboxconst {
    public static String RATE_APP_LINK = "https://play.google.com/store/apps/details?id=";
    // Placeholder developer name: set the publisher's own before release.
    public static String MORE_APPS_LINK = "https://play.google.com/store/apps/developer?id=Example+Apps";
}
