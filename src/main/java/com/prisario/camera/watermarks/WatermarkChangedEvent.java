package com.prisario.camera.watermarks;

/**
 * Posted when the location text of the watermarks changes (edited by the user or found anew);
 * watermark views then show the current location again.
 */
public class WatermarkChangedEvent {
}
