// Stand-in for com.tencent.lbssearch.object.param.WalkingParam (Tencent search SDK): a walking
// route request.
package com.tencent.lbssearch.object.param;

public class WalkingParam extends RoutePlanningParam {
}
