/*
 * Plays a video bundled in the app's raw resources full screen, with playback controls, and closes
 * itself when playback ends. The caller names the resource in the "video_file" intent extra;
 * onCreate turns that name into an android.resource URI and starts playback at once.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.cyrania.shinchan.R;

public class ActivityFullscreenVideo extends Activity {

	VideoView _videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_video);

        // setup video
        _videoView = findViewById(R.id.videoview);
        // The name is joined to the URI prefix by string concatenation, so a missing extra becomes
        // the literal text "null" in the path.
        String  video_file = getIntent().getStringExtra("video_file");
        String uriPath = "android.resource://com.cyrania.shinchan/raw/"+video_file;
        Uri uri = Uri.parse(uriPath);
        _videoView.setVideoURI(uri);

        MediaController mediaController = new MediaController(this);
        _videoView.setMediaController(mediaController);
        
        _videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Finishing on completion returns the user to whichever activity launched this
				// one.
				ActivityFullscreenVideo.this.finish();
			}
		});
        
        _videoView.start();
        
    }
}
