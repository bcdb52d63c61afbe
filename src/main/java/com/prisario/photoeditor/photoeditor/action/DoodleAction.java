/*
 * Doodle tool state of the old editor: whether doodling (isDood) or signing (isSign) is on, which
 * swaps the action bar's undo and redo buttons for the doodle ones.
 */
package com.prisario.photoeditor.photoeditor.action;

public class DoodleAction {
    public static boolean isDood;
    public static boolean isSign;
}
