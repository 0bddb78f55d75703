package jp.co.norrerio.android.util;

import android.content.res.AssetManager;

import java.io.InputStream;

import jp.co.norrerio.android.lib.log.Logger;

/**
 * アセットファイル関連ユーティリティ
 *
 */
public class AssetUtil {
    /**
     * アセットファイルをbyte配列として取得
     */
    public static void readAssetBytes(AssetManager am, byte[] bytes, String fileName) {
        // Reads until the array is full or the file ends; bytes past the file's end keep their old
        // values. Failures are logged at level 4 and swallowed, so the caller cannot tell.
        InputStream is = null;
        try {
            is = am.open(fileName);
            int total = 0;
            int count;
            while (total < bytes.length && (count = is.read(bytes, total, bytes.length - total)) != -1) {
                total += count;
            }
            is.close();
        } catch (Exception e) {
            Logger.log("readAssetsByteArray() : Exception1", 4);
            Logger.log(e.toString(), 4);
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e1) {
                    Logger.log("readAssetsByteArray() : Exception2", 4);
                    Logger.log(e1.toString(), 4);
                }
            }
        }
    }

}
