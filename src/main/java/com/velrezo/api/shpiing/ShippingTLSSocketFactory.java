/*
 * Provides an SSLSocketFactory that hands every socket creation to the default TLS context's
 * factory and then widens each resulting SSL socket's enabled protocols. Cipher-suite queries pass
 * straight through. Each createSocket overload calls the matching delegate method and runs the
 * result through enableTLS.
 */
package com.velrezo.api.shpiing;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps the default TLS socket factory and switches on TLS 1.1 and 1.2 on every socket it makes,
 * which older Android versions support but leave off by default.
 */
public class ShippingTLSSocketFactory extends SSLSocketFactory {

    /**
     * Protocols are appended in this order after those already enabled.
     */
    private static final String[] WANTED = {"TLSv1.1", "TLSv1.2"};

    private final SSLSocketFactory delegate;

    public ShippingTLSSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null arguments select the platform's default key managers, trust managers and random
        // source.
        context.init(null, null, null);
        delegate = context.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the existing socket s; autoClose decides whether closing the TLS socket
        // also closes s.
        return enableTLS(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTLS(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLS(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLS(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLS(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Adds the wanted protocols that the socket supports to those it already has enabled.
     */
    private Socket enableTLS(Socket socket) {
        // Sockets that are not SSLSocket are returned unchanged.
        if (socket instanceof SSLSocket) {
            SSLSocket ssl = (SSLSocket) socket;
            List<String> supported = Arrays.asList(ssl.getSupportedProtocols());
            List<String> enabled = new ArrayList<>(Arrays.asList(ssl.getEnabledProtocols()));
            for (String p : WANTED) {
                // Only supported names are added because setEnabledProtocols rejects unknown ones.
                // Example: enabled [TLSv1] with TLSv1.2 supported but TLSv1.1 not gives [TLSv1,
                // TLSv1.2].
                if (supported.contains(p) && !enabled.contains(p)) {
                    enabled.add(p);
                }
            }
            // Replaces the socket's enabled set with the widened list.
            ssl.setEnabledProtocols(enabled.toArray(new String[0]));
        }
        return socket;
    }
}
