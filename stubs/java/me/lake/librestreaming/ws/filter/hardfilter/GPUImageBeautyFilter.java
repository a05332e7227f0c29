// Stand-in for librestreaming's me.lake.librestreaming.ws.filter.hardfilter.GPUImageBeautyFilter
// (a skin-smoothing GPU filter). There are no frames to filter in the stand-in.
package me.lake.librestreaming.ws.filter.hardfilter;

public class GPUImageBeautyFilter {
}
