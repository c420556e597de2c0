/*
 * Routes each pjsua2 log entry to LogCatUtil at a severity chosen from the entry's level, always
 * under the single tag "pjsua2".
 */
package org.pjsip.pjsua2.app;

import com.torrilor.icommunity.kotlin.utils.LogCatUtil;

import org.pjsip.pjsua2.LogEntry;
import org.pjsip.pjsua2.LogWriter;

/**
 * Sends pjsua2's log lines to LogCatUtil; MyApp sets it as the endpoint's log writer.
 * pjsip levels: 1 error, 2 warning, 3 info, 4 and up debug.
 */
public class MyLogWriter extends LogWriter {
    private static final String TAG = "pjsua2";

    @Override
    public void write(LogEntry entry) {
        switch (entry.getLevel()) {
            // Level 0 falls in with 1 and is logged as an error, and every level above 3 ends in
            // the default debug branch.
            case 0:
            case 1:
                LogCatUtil.INSTANCE.log_e(TAG, entry.getMsg());
                break;
            case 2:
                LogCatUtil.INSTANCE.log_w(TAG, entry.getMsg());
                break;
            case 3:
                LogCatUtil.INSTANCE.log_i(TAG, entry.getMsg());
                break;
            default:
                LogCatUtil.INSTANCE.log_d(TAG, entry.getMsg());
                break;
        }
    }
}
