/*
 * Turns mouse presses and releases on a Swing component into model messages: a press sends int 1
 * and a release sends int 0. Each value becomes child 0 of a clone of the channel's first output
 * message and goes to sendToModel. Clicks, entering and exiting send nothing.
 */
package simulator.interfaces.swing;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import models.algebra.Constant;
import models.algebra.Term;
import models.dataConstraintModel.DataConstraintModel;
import models.dataConstraintModel.ResourcePath;
import models.dataFlowModel.DataTransferChannel;

import simulator.Resource;
import simulator.Simulator;
import simulator.interfaces.NativeSender;

public class ComponentMouseSender extends NativeSender implements MouseListener {
    public ComponentMouseSender(Simulator simulator, DataTransferChannel channel, ResourcePath resourcePath, Resource resource) {
        super(simulator, channel, resourcePath, resource);
    }

    @Override
    public void mouseClicked(MouseEvent e) {

    }

    @Override
    public void mousePressed(MouseEvent e) {
        Constant one = new Constant("1", DataConstraintModel.typeInt);
        // Cloning leaves the channel's template message unchanged between events.
        Term message = (Term) channel.getOutputChannelMembers().iterator().next().getStateTransition().getMessageExpression().clone();
        message.setChild(0, one);
        sendToModel(message);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        Constant zero = new Constant("0", DataConstraintModel.typeInt);
        Term message = (Term) channel.getOutputChannelMembers().iterator().next().getStateTransition().getMessageExpression().clone();
        message.setChild(0, zero);
        sendToModel(message);
    }

    @Override
    public void mouseEntered(MouseEvent e) {

    }

    @Override
    public void mouseExited(MouseEvent e) {

    }
}
