// Stand-in for the NoHttp library: the error for a missing cache entry (this stand-in keeps no cache).
package com.yolanda.nohttp.error;

public class NotFoundCacheError extends Exception {
}
