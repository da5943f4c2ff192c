/*
 * Queue order kept by TaskQueue: FIFO is its default, and ImageLoader uses LIFO.
 */
package com.callenor.digititem.image.lib;

public enum TaskOrder {
	FIFO, LIFO;
}
