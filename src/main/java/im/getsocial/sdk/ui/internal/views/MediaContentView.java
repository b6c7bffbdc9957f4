/*
 * Shows a media item as a still image, or as a video that plays in place when its overlay is
 * tapped. The public show methods must run first: they look up the child views, so before them the
 * image and overlay fields are null. loadImage always hides the overlay, so each path that needs
 * the play overlay sets it visible only after loadImage. The scale field is the width-to-height
 * ratio, and it drives both onMeasure and the aspect ratio given to the image and video views.
 */
package im.getsocial.sdk.ui.internal.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import im.getsocial.sdk.ui.R;
import im.getsocial.sdk.ui.internal.theme.ViewStyler;

public class MediaContentView extends FrameLayout {
    /**
     * Width divided by height; 1.0 leaves measuring to FrameLayout.
     */
    private double scale = 1.0;
    private ViewStyler styler;
    private AspectRatioImageView imageView;
    private RoundedCornerMaskView cornerMask;
    private FrameLayout overlay;
    private ImageView playImage;
    private AspectRatioVideoView videoView;
    /**
     * Size passed to the styler with each image; filled once in init from computeSize.
     */
    private int targetWidth;
    private int targetHeight;
    private OnClickListener clickListener;
    private String videoUrl;
    private String imageUrl;
    /**
     * Set once by lockInteraction and never cleared here; it stops playback but not the caller's
     * click listener.
     */
    private boolean interactionLocked;

    public MediaContentView(Context context) {
        super(context);
        init();
    }

    public MediaContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediaContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (scale == 1.0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Height is derived from the width and the aspect ratio
        int intrinsicWidth = MeasureSpec.getSize(widthMeasureSpec);
        int targetHeight = (int)(intrinsicWidth / scale);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY));
    }

    private void init() {
        styler = ViewStyler.create(getContext());
        int[] resolutions = styler.computeSize();
        // Index 0 is read as the width and index 1 as the height.
        targetWidth = resolutions[0];
        targetHeight = resolutions[1];
    }

    public final void lockInteraction() {
        interactionLocked = true;
    }

    public final void showImage(final String imageUrl) {
        findViews();
        loadImage(imageUrl, true);
    }

    public final void showVideo(final String imageUrl, final String videoUrl, final OnClickListener clickListener) {
        this.clickListener = clickListener;
        findViews();
        this.videoUrl = videoUrl;
        this.imageUrl = imageUrl;
        loadImage(imageUrl, false);
        overlay.setVisibility(VISIBLE);
        overlay.setContentDescription("Video content");
        overlay.setFocusable(true);

        styler.applyPrimaryBadgeIcon(playImage);
        styler.applyBackground(overlay);
        styler.applyCornerMask(cornerMask);

        overlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before the lock check, so it fires even when playback
                // is locked.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }

                if (interactionLocked) {
                    return;
                }

                // Drops any earlier video view so repeated taps leave only one player in the
                // layout.
                if (videoView != null) {
                    removeView(videoView);
                }

                videoView = new AspectRatioVideoView(getContext());
                videoView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                videoView.setVisibility(View.VISIBLE);
                videoView.setAspectRatio(scale);
                // Index 0 puts the video beneath the other children, so the image and the overlay
                // are drawn over it until they are hidden.
                addView(videoView, 0);
                videoView.setVisibility(View.VISIBLE);
                overlay.setVisibility(GONE);
                LoadingIndicator.show(MediaContentView.this);
                videoView.prepareVideo(videoUrl, new AspectRatioVideoView.OnVideoStateListener() {
                    @Override
                    public final void onVideoPrepared() {
                        LoadingIndicator.hide(MediaContentView.this);
                        videoView.startPlayback();
                        Animation backgroundFadeOut = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
                        backgroundFadeOut.setDuration(400);
                        // The image fades out over 400 ms and is then set GONE, which shows the
                        // playing video under it.
                        imageView.startAnimation(backgroundFadeOut);
                        imageView.setVisibility(GONE);
                    }

                    @Override
                    public final void onVideoCompleted() {
                        // loadImage hides the overlay, so it must be made visible again after this
                        // call.
                        loadImage(imageUrl, false);
                        videoView.setVisibility(GONE);
                        overlay.setVisibility(VISIBLE);
                        removeView(videoView);
                    }

                    @Override
                    public final void onVideoError() {
                        LoadingIndicator.hide(MediaContentView.this);
                        // Unlike the other callbacks, this path looks up the views again and loads
                        // the image with resolve set to true.
                        showImage(imageUrl);
                        removeView(videoView);
                        overlay.setVisibility(VISIBLE);
                    }

                    @Override
                    public final void onVideoStopped() {
                        // The video view stays attached here, and showOverlay can later reset its
                        // playback.
                        loadImage(imageUrl, false);
                        videoView.setVisibility(GONE);
                        overlay.setVisibility(VISIBLE);
                    }
                });
            }
        });
    }

    private void loadImage(String imageUrl, boolean resolve) {
        // Needs findViews to have run first, since imageView is null until then.
        imageView.setVisibility(View.VISIBLE);
        imageView.setAspectRatio(scale);
        imageView.setContentDescription("Image content");
        imageView.setFocusable(true);

        styler.applyBadge(imageUrl, targetWidth, targetHeight, imageView, resolve);
        styler.applyCornerMask(cornerMask);
        overlay.setVisibility(INVISIBLE);
    }

    private void findViews() {
        overlay = findViewById(R.id.video_overlay);
        playImage = findViewById(R.id.video_play_image);
        playImage.setContentDescription("Play button");
        playImage.setFocusable(true);

        imageView = findViewById(R.id.image_view_activity_image);
        cornerMask = findViewById(R.id.rounded_corners_view);
    }

    /**
     * Can be called before the views exist; loadImage applies the stored scale later. Call
     * requestLayout to remeasure with the new ratio.
     */
    public final void setScale(double scale) {
        this.scale = scale;
        if (imageView != null) {
            imageView.setAspectRatio(this.scale);
        }

        if (videoView != null) {
            videoView.setAspectRatio(this.scale);
        }
    }

    /**
     * Does nothing on views that have not been created yet.
     */
    public final void showOverlay() {
        if (overlay != null) {
            overlay.setVisibility(VISIBLE);
        }

        if (videoView != null) {
            videoView.resetPlayback();
        }
    }
}
