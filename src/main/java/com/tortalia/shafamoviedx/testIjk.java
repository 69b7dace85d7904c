/*
 * Plays a fixed HLS stream in an IjkVideoView as soon as the activity is created. It loads the IJK
 * native libraries and begins native profiling before playback, and ends profiling in onDestroy.
 * The options menu holds a settings item whose selection is consumed without further action.
 */
package com.tortalia.shafamoviedx;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.tortalia.widget.media.IjkVideoView;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class testIjk extends Activity
{
    private IjkVideoView ijkvideoview;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_ijk);
        ijkvideoview = (IjkVideoView) findViewById(R.id.ijkvideoview);
        // The native libraries are loaded before the player is used, and this is done before the
        // path is set and playback starts.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        ijkvideoview.setVideoPath("http://media.example:8015/store/demo/demo0704/demo0704H/demo0704H.m3u8");
        ijkvideoview.start();
    }

    @Override
    protected void onDestroy()
    {
        // Closes the profiling session that onCreate began.
        IjkMediaPlayer.native_profileEnd();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_test_ijk, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings)
        {
            // Returning true marks the settings item as handled, but nothing else happens.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
