// Part of the stand-in for the vise log library (com.vise.log, not served by any Maven
// repository): an output that ViseLog prints formatted log lines to.
package com.vise.log.inner;

public interface Tree {

    void log(int priority, String tag, String message);
}
