package com.vallarex.app.fragment;

import com.vallarex.app.ui.imageSelect.ImageFloder;

/**
 * Told by ImageDirFragment which folder the user picked (written from its callers; the class
 * was missing).
 */
public interface ImageFolderListener {
    void onFolderSelected(ImageFloder folder);
}
