package operation;

import com.prisario.photoeditor.view.sticker.TextSticker;

/**
 * An undoable change of a text sticker's look, under the name the text colour page uses: the
 * sticker's state is recorded before the change and after it, as {@link StickerOperation} does.
 */
public class RenderBeforeFrame extends StickerOperation {

    public RenderBeforeFrame(TextSticker sticker) {
        super(sticker);
    }

    public void recordBefore() {
        begin();
    }

    public void recordAfter() {
        end();
    }
}
