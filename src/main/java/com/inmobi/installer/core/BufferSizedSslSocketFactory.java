/*
 * Wraps the platform's default SSL socket factory so that every socket it creates passes through
 * configureSocket before it is returned. That step applies the owner's receive buffer size when it
 * is positive and adds the socket to the owner's openSockets collection, so the owner can reach
 * every socket made through this factory. Cipher suite queries go straight to the delegate without
 * any change.
 */
package com.inmobi.installer.core;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import javax.net.ssl.SSLSocketFactory;

public final  class BufferSizedSslSocketFactory extends SSLSocketFactory {
    public final  SocketOwner owner;
    /**
     * Fetched once when the factory is built; all socket creation and cipher suite lookups go
     * through this delegate.
     */
    public final  SSLSocketFactory delegate = (SSLSocketFactory)SSLSocketFactory.getDefault();

    public BufferSizedSslSocketFactory(final SocketOwner owner) {
      super();
      this.owner = owner;
    }

    // Applies the owner's receive buffer size and registers the socket with the owner.
    public final Socket configureSocket(final Socket socket) throws SocketException {
      // The size is read on each call, so a later change to the owner's receiveBufferSize affects
      // sockets created afterwards; zero or a negative value keeps the platform default.
      final int size = this.owner.receiveBufferSize;
      if (size > 0) {
        socket.setReceiveBufferSize(size);
      }

      // Registration comes after the buffer size is set, so if setReceiveBufferSize throws, the
      // socket is not added to the owner and the exception reaches the caller.
      this.owner.openSockets.add(socket);
      return socket;
    }

    @Override
    public final Socket createSocket(final String host, final int port) throws IOException {
      return this.configureSocket(this.delegate.createSocket(host, port));
    }

    @Override
    public final Socket createSocket(final String host, final int port, final InetAddress localAddress, final int localPort) throws IOException {
      return this.configureSocket(this.delegate.createSocket(host, port, localAddress, localPort));
    }

    @Override
    public final Socket createSocket(final InetAddress address, final int port) throws IOException {
      return this.configureSocket(this.delegate.createSocket(address, port));
    }

    @Override
    public final Socket createSocket(final InetAddress address, final int port, final InetAddress localAddress, final int localPort) throws IOException {
      return this.configureSocket(this.delegate.createSocket(address, port, localAddress, localPort));
    }

    @Override
    public final Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose) throws IOException {
      // The layered form wraps an existing socket; the SSL socket returned by the delegate, not
      // the one passed in, is the one configured and registered.
      return this.configureSocket(this.delegate.createSocket(socket, host, port, autoClose));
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
