// Stand-in for librestreaming's GPUImageCompatibleFilter: lets a GPUImage filter be used where a
// BaseHardVideoFilter is expected.
package me.lake.librestreaming.ws.filter.hardfilter.extra;

import me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter;
import me.lake.librestreaming.ws.filter.hardfilter.GPUImageBeautyFilter;

public class GPUImageCompatibleFilter extends BaseHardVideoFilter {

    private final GPUImageBeautyFilter filter;

    public GPUImageCompatibleFilter(GPUImageBeautyFilter filter) {
        this.filter = filter;
    }

    public GPUImageBeautyFilter getFilter() {
        return filter;
    }
}
