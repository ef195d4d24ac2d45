package dream.villa.railway.inquiry.MitUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PlayStoreGo {

    public static void onClickMoreApps(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(iboxconst.MORE_APPS_LINK)));
    }

    public static void onClickToGoPlayStore(Context context, String packageName) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(iboxconst.RATE_APP_LINK + packageName)));
    }
}
