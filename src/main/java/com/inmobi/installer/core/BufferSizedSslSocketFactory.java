package com.inmobi.installer.core;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import javax.net.ssl.SSLSocketFactory;

/**
 * Creates every socket through the platform default SSLSocketFactory, then applies the owner's
 * receive buffer size and records the socket in the owner's openSockets.
 */
public final  class BufferSizedSslSocketFactory extends SSLSocketFactory {
    public final  SocketOwner owner;
    /**
     * Fixed when the factory is constructed, and the cipher suite queries are forwarded to it as
     * well.
     */
    public final  SSLSocketFactory delegate = (SSLSocketFactory)SSLSocketFactory.getDefault();

    public BufferSizedSslSocketFactory(final SocketOwner owner) {
      super();
      this.owner = owner;
    }

    // Applies the owner's receive buffer size and registers the socket with the owner.
    public final Socket configureSocket(final Socket socket) throws SocketException {
      final int size = this.owner.receiveBufferSize;
      // A size of zero or below leaves the socket's existing receive buffer size unchanged.
      if (size > 0) {
        socket.setReceiveBufferSize(size);
      }

      // Every created socket is added here, including layered ones, and nothing in this class
      // removes them.
      this.owner.openSockets.add(socket);
      return socket;
    }

    @Override
    public final Socket createSocket(final String s, final int i) throws IOException {
      Socket socket = this.delegate.createSocket(s, i);
      return this.configureSocket(socket);
    }

    @Override
    public final Socket createSocket(final String s, final int i, final InetAddress inetAddress, final int i2) throws IOException {
      Socket socket = this.delegate.createSocket(s, i, inetAddress, i2);
      return this.configureSocket(socket);
    }

    @Override
    public final Socket createSocket(final InetAddress inetAddress, final int i) throws IOException {
      Socket socket = this.delegate.createSocket(inetAddress, i);
      return this.configureSocket(socket);
    }

    @Override
    public final Socket createSocket(final InetAddress inetAddress, final int i, final InetAddress inetAddress2, final int i2) throws IOException {
      Socket socket = this.delegate.createSocket(inetAddress, i, inetAddress2, i2);
      return this.configureSocket(socket);
    }

    @Override
    public final Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose) throws IOException {
      // Layers a new socket over an existing one, and it is the returned socket that gets
      // configured and recorded, not the given one.
      Socket socket2 = this.delegate.createSocket(socket, host, port, autoClose);
      return this.configureSocket(socket2);
    }

    @Override
    public final String[] getDefaultCipherSuites() {
      return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
      return this.delegate.getSupportedCipherSuites();
    }
}
