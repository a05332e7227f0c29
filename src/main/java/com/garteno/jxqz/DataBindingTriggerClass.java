/*
 * Declares an empty public class with no fields or methods.
 */
package com.garteno.jxqz;

public class DataBindingTriggerClass {
}
