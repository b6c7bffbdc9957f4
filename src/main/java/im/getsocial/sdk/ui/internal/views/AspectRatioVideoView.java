/*
 * Wraps a VideoView that fills a frame whose height comes from its width and aspectRatio.
 * prepareVideo wires the player's prepared, completion and error callbacks to one listener and
 * starts loading the URI. startPlayback and resetPlayback then drive the player, and resetPlayback
 * reports the stop through the same listener, so prepareVideo must run before resetPlayback.
 */
package im.getsocial.sdk.ui.internal.views;

import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays one video, with its height following its width as the aspect ratio says, and tells the
 * listener how playback goes.
 */
public class AspectRatioVideoView extends FrameLayout {
    private final VideoView video;
    private double aspectRatio = 1.0;
    /**
     * Stored by prepareVideo for resetPlayback; the player callbacks use the listener passed in,
     * not this field.
     */
    private OnVideoStateListener listener;

    public AspectRatioVideoView(Context context) {
        super(context);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A width of 320 px at ratio 16/9 (about 1.78) gives 180 px, passed down as an exact
        // height; the MATCH_PARENT child is laid out in that box.
        int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / aspectRatio);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /** Starts loading the video; the listener hears when it can play, ends or fails. */
    public void prepareVideo(String url, final OnVideoStateListener listener) {
        this.listener = listener;
        video.setOnPreparedListener(player -> listener.onVideoPrepared());
        video.setOnCompletionListener(player -> listener.onVideoCompleted());
        video.setOnErrorListener((player, what, extra) -> {
            listener.onVideoError();
            // Returning true marks the error as handled, so the player does not also call the
            // completion listener.
            return true;
        });
        video.setVideoURI(Uri.parse(url));
    }

    public void startPlayback() {
        video.start();
    }

    /** Stops the video and lets it go; the listener hears that it stopped. */
    public void resetPlayback() {
        video.stopPlayback();
        listener.onVideoStopped();
    }

    public interface OnVideoStateListener {
        void onVideoPrepared();

        void onVideoCompleted();

        void onVideoError();

        void onVideoStopped();
    }
}
