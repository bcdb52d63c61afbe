/*
 * Keeps two snapshots of one text sticker and writes either back, so an edit can be undone and
 * redone. Call begin() before changing the sticker and end() after it. capture() copies every
 * recorded property into a fresh State, and apply() restores a State through the sticker's chained
 * setters, then calls update(). The sticker is the only shared state, and both snapshots belong to
 * it.
 */
package operation;

import android.graphics.Matrix;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.view.sticker.TextSticker;

import gradient.GradientColorEntity;

/**
 * An undoable change of a text sticker: begin() records the sticker's look (text, font, bubble,
 * colours with their strengths, and placement) before the change, end() after it; undo() and
 * redo() put the recorded look back.
 */
public class StickerOperation {

    /** One recorded look of the sticker. */
    private static final class State {
        String text;
        FontEntity font;
        int backgroundRes;
        GradientColorEntity textColor, bgColor, borderColor, shadowColor;
        int textColorRatio, bgColorRatio, borderRatio, shadowRatio;
        /**
         * The matrix is its own object, filled by set() in capture(), so moving the sticker later
         * does not change the recorded placement.
         */
        final Matrix matrix = new Matrix();
    }

    private final TextSticker sticker;
    /**
     * before stays null until begin() runs and after until end() runs; apply() ignores a null
     * state, so undoing or redoing an unfinished operation leaves the sticker unchanged.
     */
    private State before;
    private State after;

    public StickerOperation(TextSticker sticker) {
        this.sticker = sticker;
    }

    public TextSticker getSticker() {
        return sticker;
    }

    public void begin() {
        before = capture();
    }

    public void end() {
        after = capture();
    }

    public void undo() {
        apply(before);
    }

    public void redo() {
        apply(after);
    }

    private State capture() {
        State state = new State();
        state.text = sticker.getText();
        state.font = sticker.getFontEntity();
        state.backgroundRes = sticker.getBackgroundRes();
        state.textColor = sticker.getTextColor();
        state.bgColor = sticker.getBgColor();
        state.borderColor = sticker.getBorderColor();
        state.shadowColor = sticker.getShadowColor();
        state.textColorRatio = sticker.getTextColorRatio();
        state.bgColorRatio = sticker.getBgColorRatio();
        state.borderRatio = sticker.getBorderRatio();
        state.shadowRatio = sticker.getShadowRatio();
        state.matrix.set(sticker.getMatrix());
        return state;
    }

    private void apply(State state) {
        if (state == null) {
            return;
        }
        sticker.setText(state.text).setFontEntity(state.font).setBackgroundRes(state.backgroundRes)
                .setTextColor(state.textColor).setBgColor(state.bgColor).setBorderColor(state.borderColor)
                .setShadowColor(state.shadowColor).setTextColorRatio(state.textColorRatio)
                .setBgColorRatio(state.bgColorRatio).setBorderRatio(state.borderRatio)
                .setShadowRatio(state.shadowRatio).setMatrix(state.matrix);
        // update() runs once, after every property has been set.
        sticker.update();
    }
}
