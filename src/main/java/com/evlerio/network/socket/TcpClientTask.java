package com.evlerio.network.socket;

import java.net.InetSocketAddress;

/**
 * Runs on the thread that TcpClient starts: connects the client's non-blocking channel, waiting up
 * to the client's timeout in ms (none when 0), then starts the reader and the writer and reports
 * the connection. A failed or late connect is reported as a disconnect or a timeout.
 */
class TcpClientTask implements Runnable {
  private final TcpClient client;

  TcpClientTask(TcpClient client) {
    this.client = client;
  }

  @Override
  public void run() {
    try {
      client.channel.connect(new InetSocketAddress(client.host, client.port));
      long end = System.currentTimeMillis() + client.timeout;
      while (!client.channel.finishConnect()) {
        if (client.timeout > 0 && System.currentTimeMillis() >= end) {
          client.channel.close();
          client.listener.onTimeout(client);
          return;
        }
        Thread.sleep(10);
      }
    } catch (Exception e) {
      e.printStackTrace();
      client.listener.onDisconnected(client);
      return;
    }
    client.writer = new SocketWriter(client.channel, client);
    client.reader = new SocketReader(client.channel, client);
    client.listener.onConnected(client);
  }
}
