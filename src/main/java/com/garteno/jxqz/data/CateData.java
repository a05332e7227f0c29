/*
 * An empty class with only a public no-argument constructor.
 */
package com.garteno.jxqz.data;

public class CateData {

    public CateData() {
    }
}
