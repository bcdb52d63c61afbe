package com.prisario.photoeditor.dialog;

/**
 * Told when the user chooses to discard the changes in the exit dialog. Screens override either
 * {@link #onExit()} or {@link #onConfirm()}; by default onExit hands over to onConfirm.
 */
public abstract class ExitDialogListener {

    public void onExit() {
        onConfirm();
    }

    public void onConfirm() {
    }
}
