/*
 * Keeps a pool of reusable objects that several threads can share. b() hands out a pooled object
 * or makes a new one through the subclass's a(). a(T) returns an object to the pool unless the
 * pool already holds more than 640.
 */
package org.bson.tat;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class kly<T> {
   
    private Queue<T> b;
    final int a;

    public kly() {
        b = new ConcurrentLinkedQueue<T>();
        a = 640;
    }

    protected abstract T a();


    public final void a(T obj) {
        // Drop the object once the pool is full
        if (b.size() > a) {
            return;
        }
        b.add(obj);
    }


    public final T b() {
        T obj = b.poll();
        if (obj == null) {
            obj = a();
        }
        return obj;
    }
}
