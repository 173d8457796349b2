/*
 * A data-flow graph node standing for one channel. It prints as that channel's name.
 */
package models.dataFlowModel;

import models.Node;

public class ChannelNode extends Node {
	protected DataTransferChannel channel;

	public ChannelNode(DataTransferChannel channel) {
		this.channel = channel;
	}

	public DataTransferChannel getChannel() {
		return channel;
	}

	public String toString() {
		return channel.getChannelName();
	}
}
