package com.prisario.photoeditor.model;

/**
 * What a finger stroke does on the mosaic canvas: paint the mosaic, or erase it back to the photo.
 */
public enum MosaicType {
    DRAW,
    ERASE
}
