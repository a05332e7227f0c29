/*
 * Declares an empty class that holds no state and defines no behavior.
 */
package com.garteno.jxqz.data;

public class dd {
}
