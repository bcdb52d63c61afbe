/*
 * A line or block of text placed on the collage. It has a font, a size and an alignment, a text
 * colour, and optional background colour, outline and shadow, each shown at its own strength
 * (ratio 0..100, 0 hiding it), plus an optional bubble picture behind the text. The colour
 * "none" is GradientColorEntity(0, 0). update() lays the text out again after its text, font or
 * size changed; refresh() only redraws. A colour scheme (TextColorConfig) picks all four colours
 * at once by their index in the plain colour list, where index 0 is "none".
 */
package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.TextColorConfig;

import java.io.File;
import java.util.List;

import gradient.GradientColorEntity;
import gradient.GradientColorManager;
import gradient.GradientType;

public class TextSticker extends Sticker {
    private static final GradientColorEntity NONE = new GradientColorEntity(0, 0);

    private final Context context;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private float textSize = 24f;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private FontEntity fontEntity;
    private int backgroundRes;
    private GradientColorEntity textColor = new GradientColorEntity(0, 0xffffffff);
    private GradientColorEntity bgColor = NONE;
    private GradientColorEntity borderColor = NONE;
    private GradientColorEntity shadowColor = NONE;
    private int textColorRatio = 100, bgColorRatio, borderRatio, shadowRatio;
    private boolean textColorApplied;
    private StaticLayout layout;
    private int padding;

    /**
     * @param backgroundRes bubble drawable behind the text, 0 for none
     */
    public TextSticker(Context context, int backgroundRes) {
        this.context = context;
        this.backgroundRes = backgroundRes;
        update();
    }

    public String getText() {
        return text;
    }

    public TextSticker setText(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    /**
     * Text size in sp.
     */
    public TextSticker setTextSize(float size) {
        textSize = size;
        return this;
    }

    public TextSticker setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public FontEntity getFontEntity() {
        return fontEntity;
    }

    public TextSticker setFontEntity(FontEntity fontEntity) {
        this.fontEntity = fontEntity;
        return this;
    }

    /**
     * Sets the font and lays the text out again at once.
     */
    public void setFont(FontEntity fontEntity) {
        setFontEntity(fontEntity).update();
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public TextSticker setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    public GradientColorEntity getTextColor() {
        return textColor;
    }

    public TextSticker setTextColor(GradientColorEntity color) {
        textColor = color;
        textColorApplied = true;
        return this;
    }

    /**
     * Whether the user has chosen a text colour (the default white does not count).
     */
    public boolean isTextColorApplied() {
        return textColorApplied;
    }

    public GradientColorEntity getBgColor() {
        return bgColor;
    }

    public TextSticker setBgColor(GradientColorEntity color) {
        bgColor = color;
        return this;
    }

    public GradientColorEntity getBorderColor() {
        return borderColor;
    }

    public TextSticker setBorderColor(GradientColorEntity color) {
        borderColor = color;
        return this;
    }

    public GradientColorEntity getShadowColor() {
        return shadowColor;
    }

    public TextSticker setShadowColor(GradientColorEntity color) {
        shadowColor = color;
        return this;
    }

    public int getTextColorRatio() {
        return textColorRatio;
    }

    public TextSticker setTextColorRatio(int ratio) {
        textColorRatio = ratio;
        return this;
    }

    public int getBgColorRatio() {
        return bgColorRatio;
    }

    public TextSticker setBgColorRatio(int ratio) {
        bgColorRatio = ratio;
        return this;
    }

    public int getBorderRatio() {
        return borderRatio;
    }

    public TextSticker setBorderRatio(int ratio) {
        borderRatio = ratio;
        return this;
    }

    public int getShadowRatio() {
        return shadowRatio;
    }

    public TextSticker setShadowRatio(int ratio) {
        shadowRatio = ratio;
        return this;
    }

    /**
     * Takes the scheme's four colours; a part coloured "none" gets strength 0, the others a
     * visible one (100 for text and background, 50 for outline and shadow).
     */
    public TextSticker setTextColorConfig(TextColorConfig config) {
        List<GradientColorEntity> colors = GradientColorManager.getInstance(context).getColorEntities(GradientType.COLOR);
        setTextColor(colorAt(colors, config.getTextColorIndex()));
        bgColor = colorAt(colors, config.getBgColorIndex());
        borderColor = colorAt(colors, config.getBorderColorIndex());
        shadowColor = colorAt(colors, config.getShadowColorIndex());
        textColorRatio = textColor.equals(NONE) ? 0 : 100;
        bgColorRatio = bgColor.equals(NONE) ? 0 : 100;
        borderRatio = borderColor.equals(NONE) ? 0 : 50;
        shadowRatio = shadowColor.equals(NONE) ? 0 : 50;
        return this;
    }

    private static GradientColorEntity colorAt(List<GradientColorEntity> colors, int index) {
        return index <= 0 || index > colors.size() ? NONE : colors.get(index - 1);
    }

    /**
     * Lays the text out again for its text, font, size and alignment.
     */
    public void update() {
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(textSize * density);
        textPaint.setTypeface(loadTypeface());
        padding = (int) (textSize * density / 2);
        int width = 0;
        for (String line : text.split("\n", -1)) {
            width = Math.max(width, (int) Math.ceil(textPaint.measureText(line)));
        }
        layout = new StaticLayout(text, textPaint, Math.max(1, width), alignment, 1f, 0f, false);
    }

    private Typeface loadTypeface() {
        if (fontEntity != null && fontEntity.getUnzipPath() != null) {
            // A downloaded font unpacks into its folder beside its preview picture.
            File file = new File(fontEntity.getUnzipPath(), "font.ttf");
            if (file.isFile()) {
                try {
                    return Typeface.createFromFile(file);
                } catch (RuntimeException e) {
                    return Typeface.DEFAULT;
                }
            }
        }
        return Typeface.DEFAULT;
    }

    private static int withRatio(int color, int ratio) {
        return (color & 0x00ffffff) | ((Math.max(0, Math.min(100, ratio)) * 255 / 100) << 24);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        int alpha = getAlpha();
        if (backgroundRes != 0) {
            Drawable bubble = context.getResources().getDrawable(backgroundRes);
            bubble.setBounds(0, 0, getWidth(), getHeight());
            bubble.setAlpha(alpha);
            bubble.draw(canvas);
        }
        if (bgColorRatio > 0 && !bgColor.equals(NONE)) {
            paint.setColor(withRatio(bgColor.getColor(), bgColorRatio * alpha / 255));
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
        canvas.translate(padding, padding);
        if (borderRatio > 0 && !borderColor.equals(NONE)) {
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(textPaint.getTextSize() * borderRatio / 400f);
            textPaint.setColor(borderColor.getColor());
            textPaint.setAlpha(textPaint.getAlpha() * alpha / 255);
            textPaint.clearShadowLayer();
            layout.draw(canvas);
        }
        textPaint.setStyle(Paint.Style.FILL);
        if (shadowRatio > 0 && !shadowColor.equals(NONE)) {
            textPaint.setShadowLayer(textPaint.getTextSize() * shadowRatio / 400f, 2, 2, shadowColor.getColor());
        } else {
            textPaint.clearShadowLayer();
        }
        textPaint.setColor(withRatio(textColor.getColor(), textColorRatio * alpha / 255));
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return layout.getWidth() + 2 * padding;
    }

    @Override
    public int getHeight() {
        return layout.getHeight() + 2 * padding;
    }
}
