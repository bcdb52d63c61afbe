/*
 * What the current touch on CollageView does: nothing, move the photo inside its cell, zoom it,
 * or drag it onto another cell to swap the two photos.
 */
package com.prisario.photoeditor.view.collage;

public enum CollageAction {
    NONE, MOVE, ZOOM, SWAP2
}
