package com.inmobi.installer.core;

import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Holds the receive buffer size for new sockets and the sockets opened so far. */
public class SocketOwner {
  public int receiveBufferSize;
  public final List<Socket> openSockets = new CopyOnWriteArrayList<>();
}
