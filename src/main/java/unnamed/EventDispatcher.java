/*
 * Runs tasks in due order: dispatch queues a task with a delay, and a thread takes the earliest one
 * from a PairingHeap ordered on due time once it is due and hands it to the display thread.
 */
package unnamed;

import javax.microedition.lcdui.Display;

public final class EventDispatcher implements Runnable {
    private final Display display;
    private final CanvasScreen canvas;
    private final PairingHeap queue = new PairingHeap(new HeapComparator() {
        public int compare(Object a, Object b) {
            long diff = ((Event) a).due - ((Event) b).due;
            return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
        }

        public boolean isComparable(Object obj) {
            return obj instanceof Event;
        }
    });
    private volatile boolean running = true;

    private final class Event implements Runnable {
        final Task task;
        final long due;

        Event(Task task, long due) {
            this.task = task;
            this.due = due;
        }

        public void run() {
            // A task handed to the display thread before stop does not run after it.
            if (!running) {
                return;
            }
            task.execute();
            if (canvas != null) {
                canvas.repaint();
            }
        }
    }

    public EventDispatcher(Display display, CanvasScreen canvas) {
        this.display = display;
        this.canvas = canvas;
        new Thread(this).start();
    }

    public void dispatch(Task task, int delayMs) {
        synchronized (queue) {
            queue.insert(new Event(task, System.currentTimeMillis() + delayMs));
            queue.notify();
        }
    }

    public void stop() {
        synchronized (queue) {
            running = false;
            queue.clear();
            queue.notify();
        }
    }

    public void run() {
        while (true) {
            Event next;
            synchronized (queue) {
                if (!running) {
                    return;
                }
                next = (Event) queue.poll();
                if (next == null || next.due > System.currentTimeMillis()) {
                    if (next != null) {
                        queue.insert(next);
                    }
                    try {
                        queue.wait(next == null ? 0 : Math.max(1, next.due - System.currentTimeMillis()));
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
            }
            if (display != null) {
                display.callSerially(next);
            } else {
                next.run();
            }
        }
    }
}
