/*
 * State of the effect tool of the old editor: isFinish once the open effect has been applied, flag
 * while an effect is being adjusted. Both are cleared when the editor restarts on a saved image.
 */
package com.prisario.photoeditor.photoeditor.action;

public class EffectAction {
    public static boolean isFinish;
    public static boolean flag;
}
