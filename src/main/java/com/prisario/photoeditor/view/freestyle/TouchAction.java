/*
 * What the current touch on FreeStyleView does: nothing, a finger just went down on an item, the
 * item is being dragged, or it is being pinched (zoom and rotate).
 */
package com.prisario.photoeditor.view.freestyle;

enum TouchAction {
    NONE, DOWN, MOVE, ZOOM
}
