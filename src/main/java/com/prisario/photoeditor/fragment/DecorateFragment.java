package com.prisario.photoeditor.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.prisario.gallery.dialog.EditTextDialog;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.ui.editor.overlay.DecorateStickerMenu;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.utils.StickerHelper;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import org.greenrobot.eventbus.Subscribe;

import event.StickerSelectedEvent;
import font.FontManager;
import hd.photo.video.selfie.camera.R;

/**
 * Decorate tool of the single-photo editor: decorations picked in the decorate menu become
 * stickers over the picture, where they can be moved, turned and resized. Done draws them into
 * the picture. Opened for text (createText) it asks for a text instead, which becomes a text sticker
 * styled in the text menu (StickerTextMenuView).
 */
public class DecorateFragment extends BaseFragment implements View.OnClickListener {

    private static final String KEY_TEXT = "key_text";

    private PhotoEditorActivity editor;
    private Bitmap bitmap;
    private ImageView imageView;
    private StickerView stickerView;
    private DecorateStickerMenu menu;
    private StickerTextMenuView textMenu;

    public static DecorateFragment createText() {
        DecorateFragment fragment = new DecorateFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_TEXT, true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        editor = (PhotoEditorActivity) context;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_decorate;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        view.setClickable(true);
        bitmap = editor.getCurrentBitmap();
        imageView = view.findViewById(R.id.decorate_image);
        stickerView = view.findViewById(R.id.decorate_sticker_view);
        imageView.setImageBitmap(bitmap);
        view.findViewById(R.id.decorate_cancel).setOnClickListener(this);
        view.findViewById(R.id.decorate_done).setOnClickListener(this);
        view.findViewById(R.id.decorate_add).setOnClickListener(this);
        final View container = view.findViewById(R.id.decorate_container);
        // The picture and the stickers share the picture's shown rectangle, so a sticker's place
        // in the view maps straight onto the picture.
        container.post(new Runnable() {
            @Override
            public void run() {
                float scale = Math.min(container.getWidth() / (float) bitmap.getWidth(),
                        container.getHeight() / (float) bitmap.getHeight());
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = Math.round(bitmap.getWidth() * scale);
                params.height = Math.round(bitmap.getHeight() * scale);
                imageView.setLayoutParams(params);
                stickerView.setLayoutParams(params);
            }
        });
        menu = new DecorateStickerMenu(editor, this, stickerView);
        if (getArguments() != null && getArguments().getBoolean(KEY_TEXT)) {
            editText();
        } else {
            menu.show(true);
        }
    }

    /**
     * Asks for the text: it replaces the chosen text sticker's, or becomes a new text sticker in
     * the first font, then the text menu shows. An empty text, as in the other editors, neither
     * changes nor adds a sticker.
     */
    public void editText() {
        new EditTextDialog(editor, new EditTextDialog.Listener() {
            @Override
            public void onInit(EditText editText) {
                TextSticker sticker = stickerView.getCurrentTextSticker();
                editText.setText(sticker == null ? "" : sticker.getText());
            }

            @Override
            public void onConfirm(Dialog dialog, String text) {
                dialog.dismiss();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                TextSticker sticker = stickerView.getCurrentTextSticker();
                if (sticker != null) {
                    sticker.setText(text).update();
                    stickerView.invalidate();
                } else {
                    sticker = new TextSticker(editor, 0);
                    sticker.setText(text).setTextSize(24.0F).setAlignment(Layout.Alignment.ALIGN_CENTER);
                    sticker.setFontEntity(FontManager.getInstance().getFonts().get(0)).update();
                    stickerView.addSticker(sticker);
                }
                if (textMenu == null) {
                    textMenu = new StickerTextMenuView(editor, stickerView);
                    textMenu.show(true, true);
                } else {
                    textMenu.show(true, false);
                }
            }
        }).show();
    }

    /** A font chosen in the font shop goes to the text menu, which applies it to the text. */
    public void useFont(FontEntity fontEntity) {
        if (textMenu != null) {
            textMenu.useFontEntity(fontEntity);
        }
    }

    @Subscribe
    public void onSelectedSticker(StickerSelectedEvent event) {
        StickerHelper.addSticker(editor, stickerView, event.getPath(), event.getType() == 0);
        menu.show(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the shop: reload the groups and open the one chosen there.
        if (requestCode == 33 && resultCode == Activity.RESULT_OK) {
            menu.setData();
            if (data != null && data.getStringExtra("key_use_group") != null) {
                menu.setSelectPager(data.getStringExtra("key_use_group"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.decorate_add) {
            menu.show(true);
        } else if (id == R.id.decorate_cancel) {
            onBackPressed();
        } else if (id == R.id.decorate_done) {
            if (stickerView.getStickerCount() > 0) {
                editor.onBitmapChanged(drawStickers());
            }
            onBackPressed();
        }
    }

    /** The picture with the stickers drawn at full size. */
    private Bitmap drawStickers() {
        float scale = bitmap.getWidth() / (float) stickerView.getWidth();
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(stickerView.createBitmap(scale, bitmap.getWidth(), bitmap.getHeight()), 0, 0, null);
        return result;
    }
}
