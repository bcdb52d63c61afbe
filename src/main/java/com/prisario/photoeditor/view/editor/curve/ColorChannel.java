/*
 * Which tone curve the curve editor shows: all channels together, or red, green or blue alone.
 */
package com.prisario.photoeditor.view.editor.curve;

public enum ColorChannel {
    RGB, R, G, B
}
