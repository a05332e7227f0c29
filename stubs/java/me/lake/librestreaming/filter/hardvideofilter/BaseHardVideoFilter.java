// Stand-in for librestreaming's me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter
// (GPU camera filters; the library and its native encoder are not available): a filter that the
// camera view would apply. The stand-in camera view has no frames, so filters only hold settings.
package me.lake.librestreaming.filter.hardvideofilter;

public abstract class BaseHardVideoFilter {
}
