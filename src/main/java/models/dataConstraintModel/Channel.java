/*
 * A named channel with selectors made from the given variables, and members kept in the order
 * added.
 */
package models.dataConstraintModel;

import java.util.ArrayList;
import java.util.List;

import models.algebra.Variable;

public class Channel {
	protected String channelName;
	protected List<Selector> selectors = new ArrayList<>();
	protected List<ChannelMember> channelMembers = new ArrayList<>();

	public Channel(String channelName, Variable... selectors) {
		this.channelName = channelName;
		// Each variable is wrapped in a Selector, keeping argument order.
		for (Variable v : selectors) this.selectors.add(new Selector(v));
	}

	public String getChannelName() {
		return channelName;
	}

	public List<Selector> getSelectors() {
		return selectors;
	}

	public List<ChannelMember> getChannelMembers() {
		return channelMembers;
	}

	public void addChannelMember(ChannelMember member) {
		channelMembers.add(member);
	}

	public String toString() {
		return channelName;
	}
}
