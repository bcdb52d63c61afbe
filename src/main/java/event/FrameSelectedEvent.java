package event;

import com.prisario.photoeditor.entity.FrameBean;

/**
 * Posted when the user picks a frame in the frame category dialog; carries the picked frame.
 */
public class FrameSelectedEvent {

    private final FrameBean.Frame frame;

    public FrameSelectedEvent(FrameBean.Frame frame) {
        this.frame = frame;
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }
}
