/*
 * Fills a caller-supplied route table with one entry for the "main" group, mapping a path string
 * to the home activity class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garteno.jxqz.activity.NewHomeActivity;

import java.util.Map;

public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group name matches the path's first segment, and put overwrites any route already stored
    // in the map under this path.
    atlas.put("/main/activity", RouteMeta.build(RouteType.ACTIVITY, NewHomeActivity.class, "/main/activity", "main", null, -1, Integer.MIN_VALUE));
  }
}
