// Stand-in for the customer-service UI's press-to-talk recorder (com.hyphenate.helpdesk.easeui.widget.RecorderMenu).
// Devices are not rebuilt: it records no audio, so it is never recording and never reports a finished recording.
package com.hyphenate.helpdesk.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RecorderMenu extends View {
    private AudioFinishRecorderListener listener;

    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String filePath);
    }

    public RecorderMenu(Context context) {
        super(context);
    }

    public RecorderMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isRecording() {
        return false;
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }
}
