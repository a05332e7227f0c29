// Stand-in for librestreaming's HardVideoGroupFilter: several filters applied in order.
package me.lake.librestreaming.filter.hardvideofilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Only stores filters; librestreaming's version runs frames through each.
 */
public class HardVideoGroupFilter extends BaseHardVideoFilter {

    private final List<BaseHardVideoFilter> filters;

    public HardVideoGroupFilter(List<BaseHardVideoFilter> filters) {
        this.filters = filters == null ? new ArrayList<BaseHardVideoFilter>() : new ArrayList<>(filters);
    }

    public List<BaseHardVideoFilter> getFilters() {
        return filters;
    }
}
