// Stand-in for the Baidu search SDK's MassTransitRouteResult (only a callback parameter type here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
