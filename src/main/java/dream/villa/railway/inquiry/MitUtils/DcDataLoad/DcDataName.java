/*
 * Turns a zero-based frame position into an asset name such as "f3.png" and returns the decrypted
 * bitmap through DCUtils. The key string comes from the LoadMakSekure instance built in the
 * constructor.
 */
package dream.villa.railway.inquiry.MitUtils.DcDataLoad;

import android.content.Context;
import android.graphics.Bitmap;

import dream.villa.railway.inquiry.MitUtils.LoadMakSekure;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public class DcDataName {

    public static Context mContext;
    LoadMakSekure loadMakSekure;

    public DcDataName(Context _mContext) {
        mContext = _mContext;
        loadMakSekure = new LoadMakSekure(mContext);
    }

    /**
     * @param strSetBgPosition zero-based frame index
     * @return the decrypted frame bitmap "f{index + 1}.png", or null if loading failed
     */
    public Bitmap setDcFrameBgSingle(int strSetBgPosition) {
        Bitmap bitmapFinalBg = null;
        String strSetBgName;
        // Asset names are one-based, so position 0 loads f1.png and position 4 loads f5.png.
        int posIncreBg = strSetBgPosition + 1;
        try {
            strSetBgName = "f" + posIncreBg + ".png";
            bitmapFinalBg = DCUtils.DCDataInfoSingle(mContext, strSetBgName, loadMakSekure.xsdjzfrop());

        } catch (IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            // Loading and decryption errors are only printed, so the caller just sees a null
            // result.
            e.printStackTrace();
        }
        return bitmapFinalBg;
    }
}
