// Stand-in for the MagicIndicator interface of the line under the selected tab (not served by any
// registry).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public interface IPagerIndicator {
    void onPageSelected(int position);

    void onPositionDataProvide(List<PositionData> dataList);
}
