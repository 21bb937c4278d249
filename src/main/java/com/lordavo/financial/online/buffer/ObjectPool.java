/*
 * Keeps up to capacity reusable objects on an array-backed stack: take returns the most recently
 * put item, or null when empty, and both methods lock the same private object.
 */
package com.lordavo.financial.online.buffer;

/**
 * Just a traditional object pool implementation that is
 * thread-safe.
 *
 */
public class ObjectPool<V>{
    private V[] items;
    private int maxIndex;
    private int top = -1;
    private Object lock;
    private int capacity;

    public ObjectPool(int capacity){
        this.capacity = capacity;
        maxIndex = capacity - 1;
        items = (V[]) new Object[capacity];
        lock = new Object();
    }

    public ObjectPool(){
        this(128);
    }

    public void put(V item){
        synchronized (lock) {
            // Once the stack holds capacity items, put drops the new item without any signal.
            if (top < maxIndex) {
                items[++top] = item;
            }
        }
    }

    public V take(){
        synchronized (lock) {
            V item = null;
            if(top >= 0){
                item = items[top];
                top--;
            }
            return item;
        }
    }

}
