/*
 * Applies a model value to a Swing component's height. When the message is a term whose first
 * child is a constant, the constant's printed form is parsed as an int and set as the height,
 * keeping the current width.
 */
package simulator.interfaces.swing;

import java.awt.Component;

import models.algebra.Constant;
import models.algebra.Expression;
import models.algebra.Term;

import simulator.Event;
import simulator.SystemState;
import simulator.interfaces.INativeReceiver;

public class ComponentHeightReceiver implements INativeReceiver {
    protected Component component;

    public ComponentHeightReceiver(Component component) {
        this.component = component;
    }

    @Override
    public void onReceiveFromModel(Event event, SystemState nextSystemState) {
        Expression message = event.getMessage();
        if (message instanceof Term) {
            Expression height = ((Term) message).getChild(0);
            if (height instanceof Constant) {
                int curWidth = this.component.getSize().width;
                this.component.setSize(curWidth, Integer.parseInt(height.toString()));
            }
        }
    }
}
