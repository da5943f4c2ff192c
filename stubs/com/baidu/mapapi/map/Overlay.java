/*
 * Stand-in for Overlay of the Baidu map SDK (served by no registry): the base type of what a
 * MapView's overlay list holds.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
