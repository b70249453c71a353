/*
 * Moves received byte chunks off the reader thread. enqueue copies each chunk into a bounded
 * queue, and a worker thread started by the constructor hands the chunks in order to the reader's
 * listener through onReaderData. stop discards chunks not yet taken and queues an Exit message,
 * which ends the worker.
 */
package com.evlerio.network.socket;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class ReadDispatcher implements Runnable {
  private Thread thread = null;
  private BlockingQueue<Message2> queue = null;
  final SocketReader reader;

  public ReadDispatcher(SocketReader reader) {
    this.reader = reader;
    thread = null;
    queue = null;

    // Holds at most 128 messages; enqueue blocks while the queue is full.
    queue = new ArrayBlockingQueue<>(128);

    thread = new Thread(this);
    thread.start();
  }

  public void stop() {
    Message2 message = new Message2();
    message.type = MessageType.Exit;

    synchronized (this) {
      // Clearing first drops undelivered chunks, and Exit then goes straight in.
      queue.clear();

      try {
        queue.put(message);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

  public void enqueue(byte[] data) {
    Message2 munited = new Message2();
    munited.type = MessageType.Normal;
    munited.data = data.clone();

    synchronized (this) {
      try {
        queue.put(munited);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void run() {
    while (true) {
      Message2 message = null;

      try {
        message = queue.take();
      } catch (InterruptedException e) {
        e.printStackTrace();
        break;
      }

      if (message.type == MessageType.Exit)
        break;

      // Listener callbacks run on this dispatcher thread.
      reader.listener.onReaderData(reader, message.data);
    }

    queue.clear();
  }
}
