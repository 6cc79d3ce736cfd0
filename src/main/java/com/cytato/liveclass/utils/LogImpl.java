/*
 * File-backed logger. The constructor builds a path under the external storage root, deletes any
 * existing file with that name, and creates the parent directories and a fresh empty file. open
 * attaches an appending FileWriter, i writes timestamped lines while a writer is open, and close
 * releases it. Calls to i before open or after close are dropped without error.
 */
package com.cytato.liveclass.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogImpl implements ILogger {
    private FileWriter mOutput;
    private static final boolean LOG_ENABLE = true;
    private File mLogfile;

    public LogImpl(String fileName) {
        File sdCardDir = Environment.getExternalStorageDirectory();//获取SDCard目录
        String sdcardPath = "";
        if (sdCardDir != null) {
            sdcardPath = sdCardDir.getAbsolutePath();
        }
        // Without a storage path mLogfile stays null, and open then never creates a writer, so
        // this instance logs nothing.
        if (sdcardPath.isEmpty()) {
            // sdcard目录不存在，说明日志不能起作用。
            return;
        }
        // Example: fileName abc gives <storage root>/futurecloud/logabc.txt, with no separator
        // between log and the name.
        String LOG_FILE_NAME = "/futurecloud/log" + fileName + ".txt";
        mLogfile = new File(sdcardPath + LOG_FILE_NAME);
        // Deleting first makes each construction start with an empty file, so the previous log of
        // the same name is lost.
        if (mLogfile.exists()){
            mLogfile.delete();
        }

        File dir = mLogfile.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            boolean nRet = mLogfile.createNewFile();
            if (nRet == false) {
                Log.e(this.getClass().getName(), "create file fail:" + mLogfile.getName());
            } else {
                mLogfile.setWritable(true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void i(String TAG, String log) {
        if (LOG_ENABLE) {
            synchronized (this) {
                try {
                    if (mOutput != null) {
                        // Each call makes its own formatter, so no SimpleDateFormat is shared
                        // between threads. A line looks like 05-12 09:30:01:Net    connected.
                        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);
                        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                        mOutput.write(formatter.format(curDate) + ":" + TAG + "    " + log + "\n");
                        // Flushing every line puts each message in the file at once, at the cost
                        // of one write per line.
                        mOutput.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void open() {
        if (LOG_ENABLE) {
            try {
                // A writer is created only once, so repeated open calls keep the existing one.
                if (mOutput == null && mLogfile != null) {
                    mOutput = new FileWriter(mLogfile, true);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void close() {
        if (LOG_ENABLE) {
            try {
                if (mOutput != null) {
                    mOutput.close();
                    // Clearing the field lets a later open create a new writer.
                    mOutput = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
