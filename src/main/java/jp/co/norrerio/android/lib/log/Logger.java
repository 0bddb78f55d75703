/*
 * Accepts log messages with an optional level but discards them; both methods do nothing.
 */
package jp.co.norrerio.android.lib.log;

public class Logger {

    private static final String[] levels = {"v","d","i","w","e"};
    
    /**
     * ログは出力しない
     */
    public static void log(String msg) {
    }
    
    /**
     * ログは出力しない
     */
    public static void log(String msg,int level) {
    }
    
}
