/*
 * Shows a model string on a Swing text component, label or button. When the message is a term
 * whose first child is a constant, that constant's value is set as the text.
 */
package simulator.interfaces.swing;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import models.algebra.Constant;
import models.algebra.Expression;
import models.algebra.Term;

import simulator.Event;
import simulator.SystemState;
import simulator.interfaces.INativeReceiver;

public class ComponentTextReceiver implements INativeReceiver {
    protected Component component;

    public ComponentTextReceiver(Component component) {
        this.component = component;
    }

    @Override
    public void onReceiveFromModel(Event event, SystemState nextSystemState) {
        Expression message = event.getMessage();
        if (message instanceof Term) {
            Expression text = ((Term) message).getChild(0);
            if (text instanceof Constant) {
                // Only text components, labels and buttons are handled, checked in that order;
                // other component types are left unchanged. The constant's value must be a String,
                // or the cast throws.
                if (this.component instanceof JTextComponent) {
                    ((JTextComponent) this.component).setText((String)((Constant) text).getValue());
                }
                else if (this.component instanceof JLabel) {
                    ((JLabel) this.component).setText((String) ((Constant) text).getValue());
                }
                else if (this.component instanceof JButton) {
                    ((JButton) this.component).setText((String) ((Constant) text).getValue());
                }
            }
        }
    }
}
