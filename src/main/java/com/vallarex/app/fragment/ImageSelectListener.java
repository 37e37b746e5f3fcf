package com.vallarex.app.fragment;

/**
 * Told by the preview of the selected pictures which one is shown (written from its callers; the
 * class was missing): its 1-based number and its path.
 */
public interface ImageSelectListener {
    void onImageSelected(int selectedNumber, String selectedImage);
}
