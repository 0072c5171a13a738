package com.syvolin.smartzxing.Camera;

/**
 * The buttons that a camera mode shows.
 */
public enum CameraMenu {
    Back, Light, Photo, History
}
