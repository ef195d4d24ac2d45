// No frame images ship and none are loaded, so there is no key: xsdjzfrop() returns null.
package dream.villa.railway.inquiry.MitUtils;

import android.content.Context;

public class LoadMakSekure {

    public LoadMakSekure(Context context) {
    }

    public String xsdjzfrop() {
        return null;
    }
}
