/*
 * Creates an empty marker file in the app's external files directory on any broadcast it gets,
 * without checking the intent's action.
 */
package com.tortalia.shafamoviedx.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.IOException;

/**开机启动时候接受处理事件
 */
public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String ss = context.getExternalFilesDir(null) + "/222.txt";
        File files = new File(ss);
        try {
            // Creates the file only if absent and ignores the returned flag.
            files.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
