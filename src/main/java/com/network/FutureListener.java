package com.network;

import io.netty.channel.ChannelFutureListener;

/**
 * Told when a queued link message has been written (or failed to be): LinkClient adds it to the
 * write's ChannelFuture, and ItalkMindMessage carries it until then.
 */
public interface FutureListener extends ChannelFutureListener {
}
