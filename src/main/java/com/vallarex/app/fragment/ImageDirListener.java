package com.vallarex.app.fragment;

/**
 * What the picture grid of one folder asks of its host (written from its callers; the class was
 * missing): crop one picture, take a photo, preview or confirm the selection.
 */
public interface ImageDirListener {
    void onMoveCropRequested(String imagePath, int imageType);

    void onCameraRequested(int selectedNumber);

    void onSelectionReady();

    void onConfirmSelection();
}
