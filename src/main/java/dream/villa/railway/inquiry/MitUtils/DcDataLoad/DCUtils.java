/*
 * Decrypts an image stored under the app's assets "frame/" folder and decodes it into a Bitmap.
 * The single method opens the asset through an AssetFileDescriptor and wraps its stream in a
 * CipherInputStream set up for AES decryption with the caller's key. BitmapFactory then reads the
 * plaintext straight from that stream, after which the stream is closed. The context, descriptor,
 * streams and name list are kept in static fields, so each call overwrites the values left by the
 * previous one.
 */
package dream.villa.railway.inquiry.MitUtils.DcDataLoad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * The type DCUtils loads encrypted images from Assets
 */
@SuppressLint("StaticFieldLeak")
public class DCUtils {

    public static LinkedHashMap<String, Bitmap> hmImagelist = new LinkedHashMap<>();
    public static AssetFileDescriptor fileDescriptor;
    public static CipherInputStream cis;
    public static Context ctx;
    public static FileInputStream stream;
    public static ArrayList<String> listImages;

    /**
     * Decrypts the asset "frame/" + image name with the given AES key and decodes it as a bitmap
     */
    public static Bitmap DCDataInfoSingle(Context applicationContext, String _strImageName, String strKey)
            throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {

        ctx = applicationContext;

        AssetManager assetManager = ctx.getAssets();

        listImages = new ArrayList<>(Arrays.asList(_strImageName));

        // openFd throws IOException when the asset is missing or is stored compressed in the
        // package.
        fileDescriptor = assetManager.openFd("frame/" + _strImageName);

        stream = fileDescriptor.createInputStream();

        // The key is the string's bytes in the platform default charset. AES accepts only 16, 24
        // or 32 bytes; any other length makes init throw InvalidKeyException.
        SecretKeySpec secretKeySpec = new SecretKeySpec(strKey.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

        cis = new CipherInputStream(stream, cipher);
        Bitmap singleBitmap;
        // decodeStream returns null when the decrypted bytes do not form an image it can decode,
        // and that null is passed back to the caller.
        singleBitmap = BitmapFactory.decodeStream(cis, null, null);

        cis.close();

        return singleBitmap;
    }

}
