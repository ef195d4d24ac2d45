package dream.villa.railway.inquiry.sqlite;

import android.content.Context;

import dream.villa.railway.inquiry.utils.UtilHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the offline database from the assets into the app's database folder, once.
 */
public class SQLiteOfflineCopyContent {

    public SQLiteOfflineCopyContent(Context context) {
        File db_file = context.getDatabasePath(UtilHelper.TRAINS_DB_NAME);
        if (db_file.exists()) {
            return;
        }
        db_file.getParentFile().mkdirs();
        try {
            InputStream in = context.getAssets().open(UtilHelper.TRAINS_DB_NAME);
            OutputStream out = new FileOutputStream(db_file);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
