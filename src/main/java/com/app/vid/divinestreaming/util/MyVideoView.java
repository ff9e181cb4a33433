/*
 * Sizes a VideoView to the largest area the layout allows while keeping the aspect ratio passed to
 * setVideoSize.
 */
package com.app.vid.divinestreaming.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {

    private int mVideoWidth, mVideoHeight;

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyVideoView(Context context) {
        super(context);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until setVideoSize gets a size, getDefaultSize returns the spec size for AT_MOST or
        // EXACTLY and 0 for UNSPECIFIED.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);

        // Shrinks one side to match the video's ratio. With a 1920x1080 video and 1080x1080
        // available, 1920*1080 exceeds 1080*1080, so height becomes 1080*1080/1920 = 607 by
        // integer division.
        if (mVideoWidth > 0 && mVideoHeight > 0) {

            if (mVideoWidth * height > mVideoHeight * width) {
                height = ((width * mVideoHeight) / mVideoWidth);
            } else if (mVideoWidth * height < mVideoHeight * width) {
                width = ((height * mVideoWidth) / mVideoHeight);
            }
        }

        setMeasuredDimension(width, height);
    }
}
