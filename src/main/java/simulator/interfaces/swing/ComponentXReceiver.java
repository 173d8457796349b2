/*
 * Moves a Swing component horizontally from a model value. When the message is a term whose first
 * child is a constant, its printed form is parsed as an int and set as x, keeping the current y.
 */
package simulator.interfaces.swing;

import java.awt.Component;

import models.algebra.Constant;
import models.algebra.Expression;
import models.algebra.Term;

import simulator.Event;
import simulator.SystemState;
import simulator.interfaces.INativeReceiver;

public class ComponentXReceiver implements INativeReceiver {
    protected Component component;

    public ComponentXReceiver(Component component) {
        this.component = component;
    }

    @Override
    public void onReceiveFromModel(Event event, SystemState nextSystemState) {
        Expression message = event.getMessage();
        if (message instanceof Term) {
            Expression x = ((Term) message).getChild(0);
            if (x instanceof Constant) {
                int curY = this.component.getLocation().y;
                this.component.setLocation(Integer.parseInt(x.toString()), curY);
            }
        }
    }
}
