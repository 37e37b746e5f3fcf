/*
 * Callback that opens picture viewing with a type code and a list of PicViewInfo.
 */
package com.vallarex.app.listener;

import com.vallarex.service.store.model.PicViewInfo;

import java.util.ArrayList;

public interface PicViewListener {
    void onPicViewOpen(int picType, ArrayList<PicViewInfo> picViewInfoList);
}
