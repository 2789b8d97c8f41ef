// Stand-in for the Tencent map SDK's BaseObject (tencent-map-vector-sdk's search, whose web service is out of reach here).
package com.tencent.lbssearch.httpresponse;

/**
 * Common type of the search service's answers.
 */
public class BaseObject {
}
