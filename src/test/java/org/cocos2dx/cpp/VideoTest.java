/*
 * Follows a video request end to end. The engine's playFullscreenVideo starts
 * ActivityFullscreenVideo with the file name, and that activity is then built from the same
 * intent. Its VideoView is expected to play the named raw resource and to finish the activity when
 * playback completes.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.cyrania.shinchan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

public class VideoTest extends EngineCalls {
    @Test
    public void engineStartsVideoThatPlaysAndFinishes() throws Exception {
        engineCalls("playFullscreenVideo", "{\"video_file\":\"intro\"}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityFullscreenVideo.class.getName(), started.getComponent().getClassName());

        // Robolectric only records the started intent, so the video activity is built from it by
        // hand.
        ActivityFullscreenVideo video = Robolectric.buildActivity(ActivityFullscreenVideo.class, started).setup().get();
        ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.videoview));
        // The name "intro" is expected to become a raw resource URI under the app's package.
        assertEquals("android.resource://com.cyrania.shinchan/raw/intro", player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // Fakes the end of playback; the listener receives a null player, which the completion
        // handling must not need.
        player.getOnCompletionListener().onCompletion(null);
        assertTrue(video.isFinishing());
    }
}
