package unnamed;

import android.os.Build;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;

import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.socket.ClientSocketChannelFactory;
import org.jboss.netty.channel.socket.SocketChannel;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.handler.ssl.SslHandler;

/**
 * NIO client channels that speak TLS to one host: each new channel gets an SslHandler at the head
 * of its pipeline, which starts the handshake on connect and gives up after the handshake timeout.
 */
final class SslChannelFactory implements ClientSocketChannelFactory {
    private final NioClientSocketChannelFactory factory = new NioClientSocketChannelFactory();
    private final long handshakeTimeoutMillis;
    private final String host;

    SslChannelFactory(long handshakeTimeoutMillis, String host) {
        this.handshakeTimeoutMillis = handshakeTimeoutMillis;
        this.host = host;
    }

    @Override
    public SocketChannel newChannel(ChannelPipeline pipeline) {
        SSLEngine engine;
        try {
            engine = SSLContext.getDefault().createSSLEngine(host, -1);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        engine.setUseClientMode(true);
        // The engine checks the certificate against the host name from API 24, which added it.
        if (Build.VERSION.SDK_INT >= 24) {
            SSLParameters sslParameters = engine.getSSLParameters();
            sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
            engine.setSSLParameters(sslParameters);
        }
        SslHandler sslHandler = new SslHandler(engine, SslHandler.getDefaultBufferPool(), false,
                LegyRequestManager.getInstance().getTimer(), handshakeTimeoutMillis);
        sslHandler.setIssueHandshake(true);
        pipeline.addFirst("ssl", sslHandler);
        return factory.newChannel(pipeline);
    }

    @Override
    public void shutdown() {
        factory.shutdown();
    }

    @Override
    public void releaseExternalResources() {
        factory.releaseExternalResources();
    }
}
