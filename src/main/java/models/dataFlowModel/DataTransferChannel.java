/*
 * A channel whose members are sorted into input, output and reference roles. Each add method
 * registers the member with the base channel and then appends it to its role list, so every role
 * list is a subset of the full member list. A member added twice appears twice. getOutputResources
 * collects the output members' paths in order, without repeats.
 */
package models.dataFlowModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import models.algebra.Variable;
import models.dataConstraintModel.Channel;
import models.dataConstraintModel.ChannelMember;
import models.dataConstraintModel.ResourcePath;

public class DataTransferChannel extends Channel {
	/**
	 * The getters return these live lists, not copies, so changes made through them show up here.
	 */
	protected List<ChannelMember> inputChannelMembers = new ArrayList<>();
	protected List<ChannelMember> outputChannelMembers = new ArrayList<>();
	protected List<ChannelMember> referenceChannelMembers = new ArrayList<>();
	protected boolean isNative = false;

	public DataTransferChannel(String channelName, Variable... selectors) {
		super(channelName, selectors);
	}

	public void addChannelMemberAsInput(ChannelMember member) {
		addChannelMember(member);
		inputChannelMembers.add(member);
	}

	public void addChannelMemberAsOutput(ChannelMember member) {
		addChannelMember(member);
		outputChannelMembers.add(member);
	}

	public void addChannelMemberAsReference(ChannelMember member) {
		addChannelMember(member);
		referenceChannelMembers.add(member);
	}

	public List<ChannelMember> getInputChannelMembers() {
		return inputChannelMembers;
	}

	public List<ChannelMember> getOutputChannelMembers() {
		return outputChannelMembers;
	}

	public List<ChannelMember> getReferenceChannelMembers() {
		return referenceChannelMembers;
	}

	public Set<ResourcePath> getOutputResources() {
		// The LinkedHashSet drops repeated path objects and keeps first-seen order. Because the
		// parser reuses one path object per written path, the same written path is collected once.
		Set<ResourcePath> paths = new LinkedHashSet<>();
		for (ChannelMember m : outputChannelMembers) paths.add(m.getResource());
		return paths;
	}

	public void setNative(boolean isNative) {
		this.isNative = isNative;
	}
}
