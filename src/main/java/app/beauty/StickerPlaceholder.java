/*
 * Takes a sticker item in its constructor and keeps nothing.
 */
package app.beauty;

import com.prisario.face.entity.StickerItem;

public class StickerPlaceholder {

    // 构造动态贴纸战位；
    public StickerPlaceholder(StickerItem value) {
    }

}
