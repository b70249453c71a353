/*
 * Writes queued byte arrays to a socket channel on its own thread, one message at a time in queue
 * order. enqueue copies the caller's array into a queue of 128 and blocks when the queue is full.
 * stop discards unsent messages and queues Exit, which ends the thread. After each message, the
 * listener's onWritten receives the count of bytes written.
 */
package com.evlerio.network.socket;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class SocketWriter implements Runnable {
  private Thread thread = null;
  private SocketChannel channel = null;
  private BlockingQueue<Message2> queue = null;
  private WriterListener listener = null;

  public SocketWriter(SocketChannel channel, WriterListener listener) {
    this.channel = channel;
    this.listener = listener;
    queue = new ArrayBlockingQueue<>(128);

    thread = new Thread(this);
    thread.start();
  }

  public void stop() {
    synchronized (this) {
      /*stop message*/
      Message2 message = new Message2();
      message.type = MessageType.Exit;

      synchronized (this) {
        try {
          // Clearing before putting drops messages the thread has not taken, and leaves room for
          // the Exit message.
          queue.clear();
          queue.put(message);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }
  }

  public void enqueue(byte[] data) {
    synchronized (this) {
      Message2 munited = new Message2();
      munited.type = MessageType.Normal;
      // Cloning lets the caller reuse its array as soon as enqueue returns.
      munited.data = data.clone();

      synchronized (this) {
        try {
          queue.put(munited);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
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

      if (message.type == MessageType.Exit) {
        break;
      }

      ByteBuffer buffer = ByteBuffer.wrap(message.data);
      buffer.clear();

      int written = 0;
      while (true) {
        int count = 0;

        try {
          // A non-blocking channel may take only part of the buffer per call, so writing resumes
          // from the buffer's position after a 10 ms pause until the total reaches the array
          // length; e.g. 5000 bytes taken as 3000 then 2000 ends with written = 5000.
          count = channel.write(buffer);
        } catch (IOException e) {
          e.printStackTrace();
          // A failed write or an interrupted pause ends only this message; the thread goes on to
          // the next one.
          break;
        }

        written += count;
        // An empty array ends here at once with written = 0.
        if (written >= message.data.length) {
          break;
        }

        try {
          Thread.sleep(10);
        } catch (InterruptedException e) {
          e.printStackTrace();
          break;
        }
      }

      // Reports the bytes actually written, which is less than the message size if writing stopped.
      listener.onWritten(this, written);
    }

    queue.clear();
  }
}
