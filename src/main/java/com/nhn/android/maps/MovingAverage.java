/*
 * Keeps the last capacity samples in a ring buffer and returns their mean on each add.
 */
package com.nhn.android.maps;

public final class MovingAverage {
	private float[] samples;
	private int head;
	private int count;
	private int capacity;

	MovingAverage(int capacity) {
		this.capacity = capacity;
		this.samples = new float[capacity];
	}

	/**
	 * Example with capacity 3: adding 1, 2, 3 gives 2; adding 4 overwrites slot 0 and gives
	 * (4+2+3)/3 = 3.
	 */
	final float add(float value) {
		samples[head] = value;
		head++;
		if (head >= capacity) {
			head = 0;
		}
		count++;
		if (count > capacity) {
			count = capacity;
		}
		float total = 0f;
		for (int i = 0; i < count; i++) {
			total += samples[i];
		}
		return total / count;
	}

	final void reset() {
		head = 0;
		count = 0;
	}
}
