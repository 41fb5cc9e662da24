// Stand-in for the Baidu navigation SDK's RouteGuideKind: the kinds of turn a route guide shows.
package com.baidu.mapapi.bikenavi.model;

public enum RouteGuideKind {
    NONE, STRAIGHT, TURN_LEFT, TURN_RIGHT, TURN_BACK
}
