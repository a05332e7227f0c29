/*
 * Holds one public, unchangeable string constant, SERVER_ADDRESS, for other classes to read.
 */
package com.garteno.jxqz.http;

public class HttpService {

    public static final String SERVER_ADDRESS = "";

}
