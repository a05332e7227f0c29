/*
 * A list of PCABeanItem entries that forms the top level of a code-and-name tree.
 */
package com.garteno.jxqz.http.bean

class PCABean : ArrayList<PCABeanItem>()
