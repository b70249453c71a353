/*
 * Client side of a TCP link, built from a non-blocking SocketChannel, a SocketReader and a
 * SocketWriter, that reports to a TcpClientListener. The constructor opens the channel and starts
 * a thread running a TcpClientTask for this client. send hands data to the writer, and close tears
 * down the channel and both workers. Worker events become listener calls on the worker threads:
 * data goes to onData, a finished reader to onTimeout, and each write count to onErrorCode.
 */
package com.evlerio.network.socket;

import java.io.IOException;
import java.nio.channels.SocketChannel;

public class TcpClient implements ReaderListener, WriterListener {
  static final String tag = TcpClient.class.getSimpleName();
  static final Integer defaultLimit = 100;

  TcpClientListener listener = null;
  SocketChannel channel = null;
  private Thread thread = null;

  String host = null;
  int port = 0;
  Integer timeout = 0;

  SocketWriter writer= null;
  SocketReader reader = null;

  public TcpClient(String host, int port, int timeout, TcpClientListener listener) {
    if (channel != null) {
      close();
      channel = null;
    }

    try {
      channel = SocketChannel.open();
      // Non-blocking mode lets SocketReader register the channel with a selector and gives
      // SocketWriter partial writes.
      channel.configureBlocking(false);
    }
    catch(IOException e) {
      // If opening fails the channel stays null, and send then returns false.
      e.printStackTrace();
    }

    this.host = host;
    this.port = port;
    this.timeout = timeout;
    this.listener = listener;
    this.thread = new Thread(new TcpClientTask(this));
    this.thread.start();
  }

  /**
   * Does nothing once the channel has been closed. The writer gets an Exit message, and the reader
   * is only woken.
   */
  public synchronized void close() {
    try {
      if (channel != null) {
        channel.close();
        channel = null;

        if (writer != null) {
          writer.stop();
          writer = null;
        }

        if (reader != null) {
          // wakeup makes the pending select return; with no ready keys, the SocketReader loop ends
          // and the reader stops its dispatcher.
          reader.wakeup();
          reader = null;
        }
      }
    }
    catch(java.io.IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onReaderClosed(SocketReader reader) {
    // Runs on the reader thread after its loop ends; onTimeout is sent before the reader and
    // writer references are cleared.
    listener.onTimeout(this);

    synchronized (this) {
      if (this.reader != null) {
        this.reader.wakeup();
        this.reader = null;
      }

      if (writer != null) {
        writer.stop();
        writer = null;
      }
    }

    return;
  }

  @Override
  public void onReaderData(SocketReader reader, byte[] data) {
    // Called on the dispatcher thread with the dispatcher's copy of the bytes.
    listener.onData(this, data);
  }

  @Override
  public void onWritten(SocketWriter writer, int length) {
    // Runs on the writer thread and passes the written byte count as the error code.
    listener.onErrorCode(this, length);
  }

  public boolean send(byte[] buffer) {
    // Returns true for any connected channel, even when no writer is set and nothing gets queued.
    if (channel == null || !channel.isConnected())
      return false;

    if (writer != null)
      writer.enqueue(buffer);

    return true;
  }

  public String getHost() {
    return host;
  }

  public int getPort() {
    return port;
  }

} /* class TcpClient */
