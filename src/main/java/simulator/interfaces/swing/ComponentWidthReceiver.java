/*
 * Applies a model value to a Swing component's width. When the message is a term whose first child
 * is a constant, its printed form is parsed as an int and set as the width, keeping the current
 * height.
 */
package simulator.interfaces.swing;

import java.awt.Component;

import models.algebra.Constant;
import models.algebra.Expression;
import models.algebra.Term;

import simulator.Event;
import simulator.SystemState;
import simulator.interfaces.INativeReceiver;

public class ComponentWidthReceiver implements INativeReceiver {
    protected Component component;

    public ComponentWidthReceiver(Component component) {
        this.component = component;
    }

    @Override
    public void onReceiveFromModel(Event event, SystemState nextSystemState) {
        Expression message = event.getMessage();
        if (message instanceof Term) {
            Expression width = ((Term) message).getChild(0);
            if (width instanceof Constant) {
                int curHeight = this.component.getSize().height;
                this.component.setSize(Integer.parseInt(width.toString()), curHeight);
            }
        }
    }
}
