/*
 * Three strings that are empty by default: app_icon_url, app_name and app_pakage_name.
 */
package dream.villa.railway.inquiry.classes;

public class HomeHeaderAppClass {
    public String app_icon_url = "";
    public String app_name = "";
    public String app_pakage_name = "";
}
