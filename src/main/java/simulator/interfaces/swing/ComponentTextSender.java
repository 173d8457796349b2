/*
 * Sends the whole text of a Swing document to the model on every document event. As a
 * DocumentListener it handles insertions, removals and attribute changes the same way. Each reads
 * the full text from offset 0 to the document length and wraps it as a string constant. It puts
 * that constant as child 0 of a clone of the channel's first output message and sends it with
 * sendToModel. The model therefore gets the complete current text, not just the change.
 */
package simulator.interfaces.swing;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import models.algebra.Constant;
import models.algebra.Term;
import models.dataConstraintModel.DataConstraintModel;
import models.dataConstraintModel.ResourcePath;
import models.dataFlowModel.DataTransferChannel;

import simulator.Resource;
import simulator.Simulator;
import simulator.interfaces.NativeSender;

public class ComponentTextSender extends NativeSender implements DocumentListener {
    public ComponentTextSender(Simulator simulator, DataTransferChannel channel, ResourcePath resourcePath, Resource resource) {
        super(simulator, channel, resourcePath, resource);
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        Document d = e.getDocument();
        try {
            // Reading from 0 to getLength() covers the full text, so an emptied document sends an
            // empty string constant.
            Constant text = new Constant(d.getText(0, d.getLength()), DataConstraintModel.typeString);
            Term message = (Term) channel.getOutputChannelMembers().iterator().next().getStateTransition().getMessageExpression().clone();
            message.setChild(0, text);
            sendToModel(message);
        } catch (BadLocationException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        Document d = e.getDocument();
        try {
            Constant text = new Constant(d.getText(0, d.getLength()), DataConstraintModel.typeString);
            Term message = (Term) channel.getOutputChannelMembers().iterator().next().getStateTransition().getMessageExpression().clone();
            message.setChild(0, text);
            sendToModel(message);
        } catch (BadLocationException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This event reports attribute changes rather than text edits, yet the current full text is
     * still sent.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
        Document d = e.getDocument();
        try {
            Constant text = new Constant(d.getText(0, d.getLength()), DataConstraintModel.typeString);
            Term message = (Term) channel.getOutputChannelMembers().iterator().next().getStateTransition().getMessageExpression().clone();
            message.setChild(0, text);
            sendToModel(message);
        } catch (BadLocationException ex) {
            ex.printStackTrace();
        }
    }
}
