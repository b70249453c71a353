/*
 * Reads a socket channel on its own thread through a selector and passes each chunk to a
 * ReadDispatcher, which delivers it to the listener. The loop ends at end of stream, a zero-byte
 * or failed read, a selector error, or a select that returns no ready keys, as after wakeup. It
 * then closes the selector, stops the dispatcher and calls onReaderClosed.
 */
package com.evlerio.network.socket;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

public class SocketReader implements Runnable {
  ReaderListener listener = null;
  private Thread thread = null;
  private Selector selector = null;
  private boolean running = false;

  private ReadDispatcher dispatcher = null;

  public SocketReader(SocketChannel channel, ReaderListener listener) {
    try {
      selector = Selector.open();
      channel.register(selector, SelectionKey.OP_READ);
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }

    this.listener = listener;
    // The dispatcher exists before the thread starts, so handleKey always has one.
    this.dispatcher = new ReadDispatcher(this);

    thread = new Thread(this);
    thread.start();
  }

  private void handleKey(SelectionKey key) {
    if (!key.isValid() || !key.isReadable()) {
      return;
    }

    SocketChannel channel = (SocketChannel) key.channel();
    // Each ready read takes at most 1024 bytes; e.g. a read of 300 bytes enqueues a 300-byte copy.
    ByteBuffer buffer = ByteBuffer.allocateDirect(1024);
    int length = 0;

    try {
      length = channel.read(buffer);
    } catch (IOException e) {
      e.printStackTrace();
    }

    if (length > 0) {
      buffer.flip();

      byte[] bytes = new byte[length];
      buffer.get(bytes, 0, length);

      dispatcher.enqueue(bytes);
      buffer.clear();
    } else {
      // Zero, -1 at end of stream, or a failed read, which leaves length at 0, all stop the loop
      // after the current batch of keys.
      running = false;
    }
  }

  public void wakeup() {
    selector.wakeup();
  }

  @Override
  public void run() {
    running = true;

    while (running) {
      try {
        selector.select();
      } catch (IOException e) {
        break;
      }

      Set<SelectionKey> readySet = selector.selectedKeys();
      Iterator<SelectionKey> iter = readySet.iterator();
      if (!iter.hasNext())
        break;

      while (iter.hasNext()) {
        SelectionKey key = iter.next();
        // The key must leave the selected set, or the next select would report it again.
        iter.remove();

        handleKey(key);
      }
    }

    try {
      selector.close();
    } catch (IOException e) {
      e.printStackTrace();
    }

    // The dispatcher stops before onReaderClosed, so chunks not yet delivered are dropped.
    dispatcher.stop();
    listener.onReaderClosed(this);
  }
}
