package com.garnolia.brad;

// Stores the result of compute() and wakes a thread waiting on the lock.
abstract class BlockingTask implements Runnable {
    private Object lock;
    public boolean result = false;

    public BlockingTask(Object lock) {
        this.lock = lock;
    }

    @Override
    public void run() {
        // compute() runs outside the lock. Only the notify holds it, and it comes after result is
        // stored.
        result = compute();
        synchronized (lock) {
            lock.notify();
        }
    }

    public abstract boolean compute();
}
