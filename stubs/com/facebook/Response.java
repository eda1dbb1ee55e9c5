/*
 * Stand-in for the Facebook SDK (the served builds lack members that the plug-in calls): the answer
 * to a request, with nothing in it, since no server is called.
 */
package com.facebook;

public class Response {
}
