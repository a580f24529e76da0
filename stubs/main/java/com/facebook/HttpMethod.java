// Stand-in for the Facebook SDK 3: the methods of a Graph request.
package com.facebook;

public enum HttpMethod {
    GET, POST
}
