package com.prisario.photoeditor.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.entity.MosaicEntity;

/**
 * A screen that hosts the mosaic pages outside the photo editor: it keeps the mosaic the user
 * picked and whether the eraser is on, which the pages read and set. Picking a mosaic turns the
 * eraser off, as in the editor's mosaic panel.
 */
public class MosaicActivity extends AppCompatActivity {

    private MosaicEntity currentMosaicEntity;
    private boolean eraser;

    public MosaicEntity getCurrentMosaicEntity() {
        return currentMosaicEntity;
    }

    public void setMosaicEntity(MosaicEntity mosaicEntity) {
        this.currentMosaicEntity = mosaicEntity;
        this.eraser = false;
    }

    public boolean isEraser() {
        return eraser;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }
}
