/*
 * A TextureView that owns at most one MediaPlayer and one Surface and links them in whichever
 * order they appear. setDataSource attaches an existing surface to a new player, and
 * onSurfaceTextureAvailable attaches a new surface to an existing player. The prepared flag holds
 * off start and pause until the player's prepared callback has fired. Changes to the video size
 * and to the view size both lead to scaleVideo, which sets the view's transform.
 */
package com.cysalio.module.home.welcome;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays one video with a MediaPlayer and scales it to fill the view, cropping what overflows
 * (the splash video ad). setDataSource comes first (it makes the player), then the listeners,
 * prepare, and start once prepared.
 */
public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnVideoSizeChangedListener {
    /**
     * Null until setDataSource and again after release. The three listener setters and prepare
     * dereference it, so they must come after setDataSource.
     */
    private MediaPlayer mediaPlayer;
    private Surface surface;
    /**
     * Set to true only in the prepared callback. setDataSource and release set it back to false.
     */
    private boolean prepared;

    public ScalableVideoView(Context context) {
        this(context, null);
    }

    public ScalableVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalableVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSurfaceTextureListener(this);
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        prepared = false;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnVideoSizeChangedListener(this);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
        } else {
            // reset returns the existing player to idle and clears its old source, so a new source
            // can be set while the same player and its listeners are kept.
            mediaPlayer.reset();
        }
        mediaPlayer.setDataSource(context, uri);
    }

    /** Prepares in the background; listener runs when the video can start. */
    public void prepare(final MediaPlayer.OnPreparedListener listener) {
        // The wrapper sets prepared before calling the caller's listener, so a start() called from
        // that listener already plays.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                listener.onPrepared(mp);
            }
        });
        mediaPlayer.prepareAsync();
    }

    /** Starts or resumes playing; before the video is prepared it does nothing. */
    public void start() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        // isPlaying is checked as well, so MediaPlayer.pause is only called while the video is
        // playing.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void release() {
        // The released player is dropped, and a later setDataSource builds a fresh one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        mediaPlayer.setOnInfoListener(listener);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mediaPlayer.setOnErrorListener(listener);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // A new Surface wraps the texture each time it becomes available.
        // onSurfaceTextureDestroyed releases it.
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        if (mediaPlayer != null) {
            scaleVideo(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player is detached first, so it is not left pointing at the surface released next.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        scaleVideo(width, height);
    }

    /**
     * TextureView stretches the video to the view; this scales it back to its own aspect ratio,
     * enlarged until it covers the whole view, centred.
     */
    private void scaleVideo(int videoWidth, int videoHeight) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // A zero size means the video or the layout is not known yet. The current transform stays
        // until the next size callback.
        if (videoWidth == 0 || videoHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // Example: a 1080x1920 view and a 1280x720 video give scale = max(0.84375, 2.667) = 2.667,
        // so the video becomes about 3413x1920. The matrix scales x by about 3.16 and y by 1
        // around the centre, so the sides are cropped.
        float scale = Math.max((float) viewWidth / videoWidth, (float) viewHeight / videoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight,
                viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
    }
}
